/*
 * Builds the five grimoire books, each as a Book with a landing text, one category, a few lore
 * entries and a shared "Rituais" entry. build() calls one private builder per book. Each builder
 * gets its Book from book(), adds a category and entries to it, then calls ritualPages with the
 * book's own id. ritualPages pulls the rituals from BookPages.rituals() and the spells from
 * ModAbilities.spells() whose grimoire path equals that id. Some texts embed PriveraConfig values,
 * which are read when the builders run.
 */
package dev.privera.datagen.book;

import dev.privera.ability.ModAbilities;
import dev.privera.ability.grimoire.GrimoireSpell;
import dev.privera.config.PriveraConfig;
import dev.privera.ritual.RitualRecipe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Os livros-conteúdo: os grimórios. */
final class GrimoireBooks {

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private GrimoireBooks() {
    }

    /**
     * Returns a new mutable list on each call. The books appear in the order balada, coven,
     * cagliostro, darkhold, vishanti, which is the order of the calls below.
     */
    static List<Book> build() {
        List<Book> out = new ArrayList<>();
        out.add(balada());
        out.add(coven());
        out.add(cagliostro());
        out.add(darkhold());
        out.add(vishanti());
        return out;
    }

    /**
     * The id is used twice: as the book id and, prefixed with "privera:", as the item reference.
     * So each id must also be an item path in the privera namespace. The book's name comes from
     * BookPages.item for that same id.
     */
    private static Book book(String id, String color, String landingPt, String landingEn) {
        Book.Text name = BookPages.item(id);
        // The two landing strings are wrapped into one Book.Text in the same
        // Portuguese-then-English order as the parameters. The color string is passed through
        // unchanged.
        return new Book(id, "privera:" + id, color, name, new Book.Text(landingPt, landingEn));
    }

    /** Entrada "Rituais" com as páginas de todos os rituais de um grimório e os feitiços que ele ensina. */
    private static void ritualPages(Book b, Book.Category c, String grimoire, String pt, String en) {
        // Every grimoire gets an entry with the same id "rituais" in its own category, with the
        // altar core as icon. The pt/en text given by the caller becomes the entry's opening text,
        // before the ritual pages that follow.
        Book.Entry e = b.entry(c, "rituais", "Rituais", "Rituals", "privera:nucleo_do_altar")
                .text(pt, en);
        // The ritual pages are appended to the entry in the iteration order of the map returned by
        // BookPages.rituals().
        for (Map.Entry<ResourceLocation, RitualRecipe> entry : BookPages.rituals().entrySet()) {
            RitualRecipe r = entry.getValue();
            // grimoire() is an Optional. A ritual with no grimoire, or whose grimoire path differs
            // from the given id, is skipped. Only the path is compared, not the namespace.
            if (r.grimoire().map(ResourceLocation::getPath).filter(grimoire::equals).isEmpty()) {
                continue;
            }
            // The page key drops the first seven characters of the recipe path, the length of
            // "ritual/". For example, "ritual/abc" becomes "abc". A path shorter than seven
            // characters makes substring throw StringIndexOutOfBoundsException.
            BookPages.ritual(e, entry.getKey().getPath().substring("ritual/".length()));
        }
        // Feitiços ensinados pelo estudo vivem aqui: a aquisição é o ritual.
        for (GrimoireSpell spell : ModAbilities.spells()) {
            // The spell's grimoire is an item, so its id is looked up in the item registry, and
            // only the path is matched against the grimoire string. Spells belonging to other
            // grimoires are skipped.
            if (!BuiltInRegistries.ITEM.getKey(spell.grimoire()).getPath().equals(grimoire)) {
                continue;
            }
            // Each matching spell gets its own ability entry in category c, not a page inside the
            // Rituals entry. Every such spell carries the same fixed note pointing to the Study
            // ritual as the way to learn it.
            BookPages.ability(b, c, spell,
                    "Aprenda pelo ritual de Estudo (página de Rituais).",
                    "Learn it through the Study ritual (Rituals page).");
        }
    }

    /** A Balada da Estrada: a missão do Caminho das Bruxas. */
    private static Book balada() {
        // Because book() also uses the id as an item reference, the id "balada_da_estrada" gives
        // both the book id and the item privera:balada_da_estrada.
        Book b = book("balada_da_estrada", "brown",
                "Desça a estrada, a Estrada das Bruxas... Esta balada abre o Caminho: uma trilha de "
                        + "provações embaixo do altar, que só se revela quando as cinco especialidades "
                        + "cantam juntas.",
                "Down, down, down the road, the Witches' Road... This ballad opens the Road: a trail "
                        + "of trials beneath the altar, revealed only when all five specialties sing "
                        + "together.");
        // Arguments follow the pattern used by every builder: category id, Portuguese and English
        // names, Portuguese and English descriptions, then the icon item.
        Book.Category c = b.category("balada", "A Balada", "The Ballad", "O canto que abre o Caminho.",
                "The song that opens the Road.", "privera:balada_da_estrada");
        // MASTERY_CAP_PER_PATH.v() is concatenated into both languages when this runs. The
        // generated text therefore holds the value present at that moment; later changes to the
        // setting do not alter it.
        b.entry(c, "lore", "A Estrada", "The Road", "privera:balada_da_estrada").text(
                "Dizem que no fim da Estrada a bruxa recebe o que mais deseja. Quem canta a Balada "
                        + "leva a cabo uma jornada de provações, uma para cada especialidade, e encontra "
                        + "no fim um guardião antigo.$(br2)Cada Caminho completado quebra o teto da sua "
                        + "Maestria em +" + PriveraConfig.MASTERY_CAP_PER_PATH.v() + ".",
                "They say at the Road's end a witch receives what she desires most. Whoever sings the "
                        + "Ballad undertakes a journey of trials, one per specialty, and meets an "
                        + "ancient guardian at the end.$(br2)Each completed Road breaks your Mastery cap "
                        + "by +" + PriveraConfig.MASTERY_CAP_PER_PATH.v() + ".");
        // Config fractions are shown as whole percentages with Math.round(v * 100.0); for example,
        // 0.25 gives 25. The chained second text call adds more text to this same entry.
        b.entry(c, "canto", "O Canto", "The Song", "privera:pedestal").text(
                "$(li)Coloque a Balada da Estrada no pedestal do altar."
                        + "$(li)Cada uma das 5 especialidades precisa de uma bruxa real no círculo "
                        + "ou de uma representação (efígie, efígie + sacrifício, ou rito do Darkhold)."
                        + "$(li)Cada participante canta 5 notas em Conjurar (R). Efígies erram "
                        + Math.round(PriveraConfig.PATH_EFFIGY_MISS.v() * 100.0) + "% das notas; cada "
                        + "erro deixa a run " + Math.round(PriveraConfig.PATH_DIFFICULTY_PER_MISS.v()
                        * 100.0) + "% mais difícil.",
                "$(li)Put the Ballad of the Road on the altar's pedestal."
                        + "$(li)Each of the 5 specialties needs a real witch in the circle or a "
                        + "stand-in (effigy, effigy + sacrifice, or Darkhold rite)."
                        + "$(li)Each participant sings 5 notes with Cast (R). Effigies miss "
                        + Math.round(PriveraConfig.PATH_EFFIGY_MISS.v() * 100.0) + "% of notes; each "
                        + "miss makes the run " + Math.round(PriveraConfig.PATH_DIFFICULTY_PER_MISS.v()
                        * 100.0) + "% harder.")
                .text("Terminado o canto, o chão se abre e a entrada do Caminho aparece embaixo do "
                        + "altar. O Caminho desmorona 5 minutos depois da queda do guardião.",
                        "When the song ends, the ground opens and the Road's entrance appears "
                                + "beneath the altar. The Road collapses 5 minutes after the guardian "
                                + "falls.");
        // The icon is the Yellow Brick, the block the rune and Road Step rituals use, as the
        // ritual intro below states.
        b.entry(c, "runas", "Runas de Harkness", "Harkness Runes", "privera:tijolo_amarelo").text(
                "No porão de Agatha, runas impediam qualquer outra bruxa de usar magia. Gravadas no "
                        + "Altar, elas duram um dia: num raio de 16, só o seu coven conjura. Outros "
                        + "jogadores e mobs conjuradores ficam Silenciados (bruxas não arremessam "
                        + "poções, evocadores não invocam).",
                "In Agatha's basement, runes kept any other witch from using magic. Carved into the "
                        + "Altar, they last a day: within 16 blocks, only your coven casts. Other "
                        + "players and caster mobs are Silenced (witches throw no potions, evokers "
                        + "summon nothing).");

        // Passing the book id as the grimoire means only rituals and spells tied to
        // privera:balada_da_estrada end up here.
        ritualPages(b, c, "balada_da_estrada",
                "A Balada não põe nada no núcleo: só o livro e o círculo completo. As Runas e o "
                        + "Estudo do Passo da Estrada usam o Tijolo Amarelo da própria Estrada.",
                "The Ballad places nothing on the core: only the book and the full circle. The Runes "
                        + "and the Road Step Study use the Road's own Yellow Brick.");
        // The finished Book is returned for build() to add to its list.
        return b;
    }

    /**
     * The coven grimoire uses the same order as the other builders: book, category, lore entries,
     * then ritualPages.
     */
    private static Book coven() {
        // The id "grimorio_do_coven" also has to exist as the item privera:grimorio_do_coven,
        // since book() builds the item reference from it.
        Book b = book("grimorio_do_coven", "green",
                "Uma bruxa sozinha é uma chama; um coven é um incêndio. Este grimório registra os laços "
                        + "entre irmãs.",
                "A lone witch is a flame; a coven is a wildfire. This grimoire records the bonds between sisters.");
        Book.Category c = b.category("coven", "Coven", "Coven", "Rituais de coven.", "Coven rituals.",
                "privera:grimorio_do_coven");
        // The icon is the Coven Bell item, the one this entry's text describes.
        b.entry(c, "lore", "Irmãs", "Sisters", "privera:sino_do_coven").text(
                "Até cinco bruxas podem se unir. Perto umas das outras, compartilham a Essência e as "
                        + "auras das especialidades. O Sino do Coven encontra as irmãs e puxa uma delas para perto.",
                "Up to five witches may bind together. Near each other, they share Essence and "
                        + "specialty auras. The Coven Bell finds sisters and pulls one of them close.");
        // $(l) starts bold text and $() resets it; $(br2) is a paragraph break. These are
        // Patchouli formatting codes, and the same ones appear in both languages.
        b.entry(c, "harmonia", "Círculo e Harmonia", "Circle and Harmony", "privera:vela_ritualistica").text(
                "O círculo é quem conduz mais as irmãs do coven a até 4 blocos do núcleo. A "
                        + "$(l)Harmonia$() conta as especialidades diferentes nele (1 a 5). Os "
                        + "encantamentos pedem a especialidade dona deles no círculo; a Transcendência "
                        + "pede as cinco. O custo é dividido entre todas."
                        + "$(br2)$(l)/coven$() mostra as irmãs; $(l)/coven sair$() deixa o coven.",
                "The circle is the leader plus her coven sisters within 4 blocks of the core. "
                        + "$(l)Harmony$() counts the different specialties in it (1 to 5). "
                        + "Enchantments need their owning specialty in the circle; Transcendence needs "
                        + "all five. The cost is split among everyone."
                        + "$(br2)$(l)/coven$() shows your sisters; $(l)/coven leave$() leaves the coven.");

        // Rituals and spells are selected by the path "grimorio_do_coven".
        ritualPages(b, c, "grimorio_do_coven",
                "Todas as participantes ficam a até 4 blocos do núcleo. Quem conduz ativa com o "
                        + "grimório no slot ou no pedestal. Nos encantamentos, o item a encantar vai "
                        + "no núcleo com os componentes.",
                "Every participant stands within 4 blocks of the core. The leader activates it with "
                        + "the grimoire in the slot or on the pedestal. For enchantments, the item "
                        + "goes on the core with the components.");
        return b;
    }

    /**
     * The Cagliostro book: one time category with two lore entries, followed by its rituals.
     */
    private static Book cagliostro() {
        // The book id still has to be a privera item path, but the category and its entries below
        // use the vanilla minecraft:clock as icon.
        Book b = book("livro_de_cagliostro", "blue",
                "O feiticeiro Cagliostro dobrou o tempo como quem dobra um lenço. Suas notas ensinam "
                        + "a apressar o sol e a chamar a chuva.",
                "The sorcerer Cagliostro folded time like a handkerchief. His notes teach "
                        + "how to hurry the sun and call the rain.");
        Book.Category c = b.category("tempo", "Tempo", "Time", "Rituais de hora e clima.", "Time and weather rituals.",
                "minecraft:clock");
        b.entry(c, "lore", "O Relojoeiro", "The Clockmaker", "minecraft:clock").text(
                "Este livro é encontrado raramente no Caminho das Bruxas. Com ele no slot de grimório "
                        + "ou num pedestal, o altar aceita os ritos do tempo.",
                "This book is rarely found on the Witches' Road. With it in the grimoire slot or on "
                        + "a pedestal, the altar accepts the rites of time.");
        // Unlike most entries here, this one has a single text block.
        b.entry(c, "olho", "O Olho do Tempo", "The Eye of Time", "minecraft:clock").text(
                "Cagliostro estudou o Olho de Agamotto e aprendeu a envelhecer uma maçã e a devolvê-la "
                        + "inteira. O $(l)Olho do Tempo$() faz o Altar lembrar, por um dia, de cada bloco "
                        + "que uma explosão destruir num raio de 16 (os blocos somem sem soltar itens). "
                        + "A $(l)Reversão$() devolve tudo ao lugar.",
                "Cagliostro studied the Eye of Agamotto and learned to age an apple and restore it "
                        + "whole. The $(l)Eye of Time$() makes the Altar remember, for a day, every "
                        + "block an explosion destroys within 16 blocks (they vanish without dropping "
                        + "items). The $(l)Reversal$() puts everything back.");

        // The ritual intro summarises each time ritual in one paragraph per language, and points
        // back to the Eye of Time entry for two of them.
        ritualPages(b, c, "livro_de_cagliostro",
                "Hora: avança para o próximo amanhecer ou anoitecer. Clima: alterna entre chuva e "
                        + "céu limpo. Olho do Tempo e Reversão: veja a entrada anterior. "
                        + "$(l)Restauração$(): tudo o que você e as irmãs do círculo vestem e seguram "
                        + "nas mãos volta com a durabilidade cheia; o relógio volta para você.",
                "Time: skips to the next dawn or dusk. Weather: toggles between rain and clear skies. "
                        + "Eye of Time and Reversal: see the previous entry. $(l)Restoration$(): everything "
                        + "you and your circle sisters wear and hold returns at full durability; the clock "
                        + "comes back to you.");
        return b;
    }

    /**
     * The Darkhold book: the forbidden-rites category, the Chthon and Well entries, then its
     * rituals.
     */
    private static Book darkhold() {
        Book b = book("darkhold", "red",
                "O Livro dos Condenados. Cada página cobra um preço. Quem lê o Darkhold não sai igual.",
                "The Book of the Damned. Every page demands a price. No one reads the Darkhold and stays the same.");
        // The category icon is the book's own item, privera:darkhold.
        Book.Category c = b.category("proibido", "Ritos Proibidos", "Forbidden Rites", "Poder em troca de Corrupção.",
                "Power in exchange for Corruption.", "privera:darkhold");
        // The Corruption thresholds 25/50/75/100 and the +15 are written as fixed numbers here,
        // not read from PriveraConfig as the Ballad's percentages are. The second text block uses
        // $(li) to lay out the rites as a list.
        b.entry(c, "lore", "Chthon", "Chthon", "privera:darkhold").text(
                "Escrito pelo deus ancião Chthon, o Darkhold foi guardado no trono do Monte Wundagore. "
                        + "Seu Avatar o protege; vencê-lo entrega o livro."
                        + "$(br2)Todo rito do Darkhold dá Corrupção. Em 25, a mineração fica lenta; em 50, "
                        + "vêm os sussurros; em 75, a possessão; em 100, o Avatar vem buscar você.",
                "Written by the elder god Chthon, the Darkhold was kept at the throne of Mount "
                        + "Wundagore. His Avatar guards it; defeating it yields the book."
                        + "$(br2)Every Darkhold rite grants Corruption. At 25, mining slows; at 50, the "
                        + "whispers come; at 75, possession; at 100, the Avatar comes for you.")
                .text("$(li)$(l)Substituir um sacrifício$(): no canto da Balada, +15 de Corrupção no "
                        + "lugar de uma efígie. Os Condenados aparecem na run.$(li)$(l)Condenados "
                        + "aliados$(): invoca Condenados que lutam por você por 5 minutos."
                        + "$(li)$(l)Invocar Chthon$(): no trono de Wundagore.",
                        "$(li)$(l)Replace a sacrifice$(): during the Ballad, +15 Corruption instead of "
                                + "an effigy. The Damned appear in the run.$(li)$(l)Damned allies$(): "
                                + "summons Damned who fight for you for 5 minutes."
                                + "$(li)$(l)Summon Chthon$(): at the throne of Wundagore.");
        // The icon is the vanilla minecraft:bone. The numbers 12, 4, 50, 16 and +5 are fixed in
        // the text.
        b.entry(c, "poco", "O Poço de Agatha", "Agatha's Well", "minecraft:bone").text(
                "Agatha se alimentava do poder de outras bruxas. O $(l)Poço$() faz o Altar beber a "
                        + "vida que se apaga num raio de 12, por um dia: cada mob que morre vira 4 de "
                        + "Essência (chefes, 50), dividida entre as irmãs a até 16 do altar. Conduzir o "
                        + "Poço soma +5 de Corrupção.",
                "Agatha fed on the power of other witches. The $(l)Well$() makes the Altar drink the "
                        + "life that fades within 12 blocks, for a day: every mob that dies becomes 4 "
                        + "Essence (bosses, 50), split among the sisters within 16 blocks of the altar. "
                        + "Performing the Well adds +5 Corruption.");

        // This intro is short because the lore entry above already lists the rites.
        ritualPages(b, c, "darkhold",
                "Os ritos do Darkhold, feitos no Altar. Todos cobram Corrupção.",
                "The Darkhold rites, performed at the Altar. All of them cost Corruption.");
        return b;
    }

    /**
     * The Vishanti book: the light category, two lore entries, then the rituals filtered by
     * "livro_dos_vishanti".
     */
    private static Book vishanti() {
        Book b = book("livro_dos_vishanti", "cyan",
                "O Livro dos Vishanti é a luz que responde ao Darkhold. Suas páginas purificam e abençoam.",
                "The Book of the Vishanti is the light that answers the Darkhold. Its pages purify and bless.");
        // The category icon is the book's own item, privera:livro_dos_vishanti.
        Book.Category c = b.category("luz", "Luz", "Light", "Purificação e bênçãos.", "Purification and blessings.",
                "privera:livro_dos_vishanti");
        b.entry(c, "lore", "Os Vishanti", "The Vishanti", "privera:livro_dos_vishanti").text(
                "Forjado com Fragmentos de Vishanti, que o Avatar de Chthon deixa cair. É o remédio "
                        + "para quem se perdeu nos ritos proibidos.",
                "Forged from Vishanti Fragments, dropped by the Avatar of Chthon. It is the cure for "
                        + "those lost in the forbidden rites.");
        // The icon is the fragment item. The chained second text describes the Montesi Formula as
        // a separate block in the same entry.
        b.entry(c, "invocacoes", "As Invocações", "The Invocations", "privera:fragmento_de_vishanti").text(
                "Agamotto escreveu o que Oshtur e Hoggoth aprenderam entre as estrelas. Deste livro "
                        + "vêm as $(l)Chamas de Faltine$() (o fogo que queima e cura), as $(l)Bandas "
                        + "Carmesins de Cyttorak$(), os $(l)Ventos de Watoomb$() e as $(l)Brumas de "
                        + "Morfeu$(), que fazem os monstros cochilarem à noite.",
                "Agamotto wrote down what Oshtur and Hoggoth learned among the stars. From this book "
                        + "come the $(l)Flames of Faltine$() (the fire that burns and heals), the "
                        + "$(l)Crimson Bands of Cyttorak$(), the $(l)Winds of Watoomb$() and the "
                        + "$(l)Mists of Morpheus$(), which make monsters doze at night.")
                .text("A $(l)Fórmula de Montesi$() é a ironia do Darkhold: o antídoto mora no livro "
                        + "maldito. Com o Darkhold no núcleo e 3 Fragmentos de Vishanti, o livro arde, a "
                        + "Corrupção do círculo se desfaz e os mortos-vivos em volta queimam.",
                        "The $(l)Montesi Formula$() is the Darkhold's irony: the antidote lives in the "
                                + "cursed book. With the Darkhold on the core and 3 Vishanti Fragments, "
                                + "the book burns, the circle's Corruption fades and the undead around burn.");

        // The value "−20" uses the Unicode minus sign, not an ASCII hyphen, in both languages.
        ritualPages(b, c, "livro_dos_vishanti",
                "Purificação: −20 de Corrupção. Bênção: Sorte por um dia de jogo. Brumas de Morfeu: um "
                        + "dia de noites calmas num raio de 24.",
                "Purification: −20 Corruption. Blessing: Luck for one game day. Mists of Morpheus: a "
                        + "day of calm nights within 24 blocks.");
        // The Vishanti book is returned as the last of the five that build() collects.
        return b;
    }
}
