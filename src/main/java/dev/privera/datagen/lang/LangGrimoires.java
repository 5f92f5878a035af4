/*
 * Supplies the Portuguese and English texts for grimoire spells, six enchantments, altar rituals
 * and coven messages, passing each key with its two texts to Lang.ability or Lang.add. register
 * runs four private helpers one after another, and they share no state beyond the Lang calls they
 * make. Enchantment and ritual-name keys are built by joining a fixed prefix to ids taken from
 * inline string tables, while every other key is written out in full. Texts with %s placeholders
 * carry the same number of them in the Portuguese and the English string of each key.
 */
package dev.privera.datagen.lang;

/**
 * Feitiços de grimório, encantamentos, rituais do altar e mensagens do coven.
 */
final class LangGrimoires {

    /**
     * The empty private constructor means no instance is created; all work is done by the static
     * methods.
     */
    private LangGrimoires() {
    }

    /**
     * Each helper writes its own group of keys. Spells, rituals and coven all add keys under
     * message.privera.*, so a new key there must not reuse an id already taken by another helper.
     */
    static void register() {
        // The call order only decides the order in which keys reach Lang, since no helper reads
        // anything another one wrote.
        spells();
        enchantments();
        rituals();
        coven();
    }

    /**
     * Each Lang.ability call takes an ability id, the Portuguese and English names, then the
     * Portuguese and English descriptions. The ranges, durations and multipliers in the
     * descriptions are plain text, so they stay as written until edited here.
     */
    private static void spells() {
        // Grimório do Coven
        Lang.ability("chamado_do_coven", "Chamado do Coven", "Coven's Call",
                "No R (escolha no Grimório, V). Aprendido com o Grimório do Coven. " +
                        "Você some num anel de luz e aparece ao lado da irmã do coven " +
                        "mais próxima na mesma dimensão (que esteja a mais de 4 blocos).",
                "On R (pick it in the Grimoire, V). Learned from the Coven Grimoire. " +
                        "You vanish in a ring of light and appear next to the nearest coven " +
                        "sister in the same dimension (more than 4 blocks away).");
        // Balada da Estrada
        Lang.ability("passo_da_estrada", "Passo da Estrada", "Road Step",
                "Conjurar (R). Aprendido com a Balada da Estrada. Uma estrada de " +
                        "tijolos amarelos se estende 16 blocos à sua frente, na altura " +
                        "dos pés (atravessa buracos, rios e abismos), e some em 30 s. " +
                        "Você ganha Velocidade II por 8 s.",
                "Cast (R). Learned from the Ballad of the Road. A yellow brick road " +
                        "stretches 16 blocks ahead at foot level (across holes, rivers and " +
                        "chasms) and fades after 30 s. You gain Speed II for 8 s.");
        // Livro dos Vishanti
        Lang.ability("ventos_de_watoomb", "Ventos de Watoomb", "Winds of Watoomb",
                "Conjurar (R). Aprendido com o Livro dos Vishanti. Um cone de vento " +
                        "de 8 blocos à frente: hostis e inimigos são arremessados, " +
                        "projéteis voltam na direção do seu olhar (e passam a ser seus) " +
                        "e as irmãs do coven em chamas se apagam. Você fica com Queda " +
                        "Lenta por 6 s.",
                "Cast (R). Learned from the Book of the Vishanti. An 8-block cone of " +
                        "wind ahead: hostiles and enemies are hurled away, projectiles turn " +
                        "back where you look (and become yours) and burning coven sisters " +
                        "are put out. You gain Slow Falling for 6 s.");
        // Livro de Cagliostro
        Lang.ability("acelerar_o_tempo", "Acelerar o Tempo", "Hasten Time",
                "Conjurar (R): segure para mirar um bloco, solte para lançar. " +
                        "Aprendido com o Livro de Cagliostro. Por 10 s, a área 5×3×5 " +
                        "em volta do bloco vive 8× mais depressa: fornalhas, suportes " +
                        "de poção e tudo o que funciona sozinho trabalham 8 vezes por " +
                        "tick, e as plantas recebem 8× mais ticks aleatórios.",
                "Cast (R): hold to aim at a block, release to cast. Learned from the " +
                        "Book of Cagliostro. For 10 s, the 5×3×5 area around the block " +
                        "lives 8× faster: furnaces, brewing stands and anything that " +
                        "works on its own run 8 times per tick, and plants get 8× more " +
                        "random ticks.");
        // This spell shares the Book of Cagliostro source with the one above. Its 6 s duration and
        // 6-block radius are repeated in both languages, so the two strings have to change
        // together.
        Lang.ability("bolha_temporal", "Bolha Temporal", "Time Bubble",
                "Conjurar (R). Aprendido com o Livro de Cagliostro. Por 6 s, num " +
                        "raio de 6 em volta de onde você está, os hostis quase param " +
                        "(Lentidão IV) e os projéteis de fora congelam no ar; quando a " +
                        "bolha estoura, eles caem.",
                "Cast (R). Learned from the Book of Cagliostro. For 6 s, within 6 " +
                        "blocks of where you stand, hostiles nearly stop (Slowness IV) " +
                        "and outside projectiles freeze in the air; when the bubble " +
                        "bursts, they drop.");
        // Feitiços de grimório
        Lang.ability("bandas_carmesins", "Bandas Carmesins de Cyttorak", "Crimson Bands of Cyttorak",
                "Conjurar (R): segure para mirar uma criatura (até 16 blocos), solte para " +
                        "lançar. Aprendido com o Livro dos Vishanti. Faixas vermelhas prendem " +
                        "o alvo por 3 s (chefes, 1 s): ele não anda, não ataca e não conjura.",
                "Cast (R): hold to aim at a creature (up to 16 blocks), release to cast. " +
                        "Learned from the Book of the Vishanti. Red bands bind the target for " +
                        "3 s (bosses, 1 s): it cannot move, attack or cast.");
        // Each translation repeats the same figures (8 blocks, 8 damage, 6 s, +2 Corruption), so
        // changing one number means editing both the Portuguese and the English description.
        Lang.ability("toque_de_chthon", "Toque de Chthon", "Touch of Chthon",
                "Conjurar (R): mire uma criatura a até 8 blocos. Aprendido com o Darkhold. " +
                        "8 de dano e Wither II por 6 s; você cura metade do dano causado. " +
                        "Cada uso soma +2 de Corrupção.",
                "Cast (R): aim at a creature up to 8 blocks away. Learned from the Darkhold. " +
                        "8 damage and Wither II for 6 s; you heal half the damage dealt. Each " +
                        "use adds +2 Corruption.");
        // This text matches ritual.privera.fail.no_sisters word for word, but the keys are
        // separate. Rewording one leaves the other unchanged.
        Lang.add("message.privera.no_sister", "Nenhuma irmã do coven nesta dimensão.",
                "No coven sister in this dimension.");
    }

    /**
     * Each row holds five strings read by position: id, Portuguese name, English name, Portuguese
     * description, English description. A row with fewer than five entries throws
     * ArrayIndexOutOfBoundsException when the loop reaches it, after the earlier rows' keys have
     * already been passed on.
     */
    private static void enchantments() {
        // Names such as Presságio and Égide use non-ASCII letters, so the source must be compiled
        // as UTF-8 for these strings to come through intact.
        for (String[] e : new String[][] {
            {"pressagio", "Presságio", "Omen",
                "Hostis a até 16 blocos que miram você ficam com contorno.",
                "Hostiles within 16 blocks that target you are outlined."},
            {"peconha", "Peçonha", "Venom",
                "Cada golpe aplica veneno, lentidão ou fraqueza por 3 s.",
                "Each hit applies poison, slowness or weakness for 3 s."},
            {"egide", "Égide", "Aegis",
                "Anula por completo um golpe a cada 20 s.",
                "Completely negates one hit every 20 s."},
            {"seiva", "Seiva", "Sap",
                "Sob o céu, de dia, recupera 1 de durabilidade a cada 5 s.",
                "Under the open sky, by day, restores 1 durability every 5 s."},
            {"sifao", "Sifão", "Siphon",
                "Cura 10% do dano corpo a corpo causado.",
                "Heals 10% of the melee damage dealt."},
            {"chamas_de_faltine", "Chamas de Faltine", "Flames of Faltine",
                "Incendeia o alvo por 4 s; cada golpe tira um efeito negativo de quem ataca.",
                "Sets the target ablaze for 4 s; each hit removes one negative effect from the wielder."},
        }) {
            // For the row "pressagio" this yields enchantment.privera.pressagio and
            // enchantment.privera.pressagio.desc.
            Lang.add("enchantment.privera." + e[0], e[1], e[2]);
            // The description key is the name key plus .desc, so every row yields exactly two
            // keys: twelve keys for the six rows.
            Lang.add("enchantment.privera." + e[0] + ".desc", e[3], e[4]);
        }
    }

    /**
     * Produces three groups: twelve ritual names from the table, eight success messages keyed by
     * the bare id, and twelve failure messages under ritual.privera.fail. A few compat and message
     * keys come last.
     */
    private static void rituals() {
        // Rows hold three strings: id, Portuguese name and English name. Ids may contain dots, so
        // the "rito.olho_do_tempo" row becomes ritual.privera.name.rito.olho_do_tempo.
        for (String[] r : new String[][] {
            {"encantamento", "Encantamento", "Enchantment"},
            {"transcendencia", "Transcendência", "Transcendence"},
            {"estudo", "Estudo", "Study"},
            {"convocacao", "Convocação", "Summoning"},
            {"formula_de_montesi", "Fórmula de Montesi", "Montesi Formula"},
            {"rito", "Rito Persistente", "Persistent Rite"},
            {"reversao", "Reversão", "Reversal"},
            {"restauracao", "Restauração", "Restoration"},
            {"rito.runas_de_harkness", "Runas de Harkness", "Harkness Runes"},
            {"rito.brumas_de_morfeu", "Brumas de Morfeu", "Mists of Morpheus"},
            {"rito.olho_do_tempo", "Olho do Tempo", "Eye of Time"},
            {"rito.poco_de_agatha", "Poço de Agatha", "Agatha's Well"},
        }) {
            // The ".name." segment keeps these titles apart from the result messages below, which
            // use the same ids directly. For example, ritual.privera.name.estudo is a different
            // key from ritual.privera.estudo.
            Lang.add("ritual.privera.name." + r[0], r[1], r[2]);
        }
        // The success messages reuse the ids of the first eight name rows without the .name.
        // segment, and each carries one %s. The four rito.* rows get name keys only.
        Lang.add("ritual.privera.encantamento", "O círculo canta e o item desperta: %s.",
                "The circle sings and the item awakens: %s.");
        Lang.add("ritual.privera.transcendencia", "O coven inteiro canta. O encantamento passa do limite: %s.",
                "The whole coven sings. The enchantment breaks its limit: %s.");
        // The V key hint is literal text in both languages and does not follow any key binding.
        Lang.add("ritual.privera.estudo", "Você aprendeu %s. Escolha na roda (V).",
                "You learned %s. Pick it on the wheel (V).");
        // Both languages open with the %s, for example "3 sisters answered the call."
        Lang.add("ritual.privera.convocacao", "%s irmãs atenderam ao chamado.",
                "%s sisters answered the call.");
        Lang.add("ritual.privera.formula_de_montesi", "O Darkhold arde até as cinzas. A Corrupção se desfaz; %s mortos-vivos queimam.",
                "The Darkhold burns to ashes. Corruption fades; %s undead burn.");
        // This is the single message for the Persistent Rite id. It does not vary with which
        // rito.* rite is held.
        Lang.add("ritual.privera.rito", "O altar sustenta %s por um dia.",
                "The altar sustains %s for a day.");
        Lang.add("ritual.privera.reversao", "O tempo volta: %s blocos retornam.",
                "Time rewinds: %s blocks return.");
        Lang.add("ritual.privera.restauracao", "O tempo volta para o equipamento: %s peças como novas.",
                "Time rewinds on the gear: %s pieces good as new.");
        // fails
        Lang.add("ritual.privera.fail.nothing_to_repair", "Nada gasto no círculo: vista ou segure o que quer restaurar.",
                "Nothing worn out in the circle: wear or hold what you want restored.");
        // This is the only failure text with two placeholders: the required Harmony comes first
        // and the current one second, in the same order in both languages, for example "Requires
        // Harmony 4 in the circle (now: 2)."
        Lang.add("ritual.privera.fail.harmony", "É preciso Harmonia %s no círculo (agora: %s). Chame irmãs de outras especialidades.",
                "Requires Harmony %s in the circle (now: %s). Call sisters of other specialties.");
        Lang.add("ritual.privera.fail.circle", "Falta uma bruxa de %s no círculo.",
                "A %s witch is missing from the circle.");
        Lang.add("ritual.privera.fail.known", "Você já sabe %s.",
                "You already know %s.");
        Lang.add("ritual.privera.fail.no_coven", "Você não tem coven.",
                "You have no coven.");
        Lang.add("ritual.privera.fail.no_sisters", "Nenhuma irmã do coven nesta dimensão.",
                "No coven sister in this dimension.");
        Lang.add("ritual.privera.fail.no_time_eye", "O altar não sustenta o Olho do Tempo.",
                "The altar does not sustain the Eye of Time.");
        Lang.add("ritual.privera.fail.enchant_item", "%s não serve para esse item.",
                "%s does not fit this item.");
        Lang.add("ritual.privera.fail.enchant_already", "O item já tem %s.",
                "The item already has %s.");
        Lang.add("ritual.privera.fail.enchant_incompatible", "Não combina com %s.",
                "Incompatible with %s.");
        Lang.add("ritual.privera.fail.transcend_once", "Este item já foi transcendido.",
                "This item has already been transcended.");
        Lang.add("ritual.privera.fail.transcend_none", "Nenhum encantamento no nível máximo para transcender.",
                "No enchantment at max level to transcend.");
        // The compat.privera keys sit outside the ritual and message prefixes. altar.rite takes a
        // rite name and then a number of seconds, and the unit "s" is part of the text.
        Lang.add("compat.privera.ritual.harmony", "Harmonia do círculo: %s", "Circle Harmony: %s");
        Lang.add("compat.privera.ritual.circle", "No círculo: %s", "In the circle: %s");
        Lang.add("compat.privera.altar.rite", "Rito: %s (%s s)", "Rite: %s (%s s)");
        // The %s is whoever summons, since the text reads "%s summons you." The key uses the
        // message prefix even though it is written inside rituals().
        Lang.add("message.privera.convocada", "%s convoca você ao altar.", "%s summons you to the altar.");
    }

    /**
     * Holds the coven command texts plus one departure message. The four per-member suffixes
     * (elder, offline, distance, elsewhere) start with a space that is part of the stored text.
     */
    private static void coven() {
        Lang.add("message.privera.coven_left", "%s deixou o coven.",
                "%s left the coven.");
        Lang.add("command.privera.coven.none",
                "Você não está em um coven. Faça o Laço do Coven no Altar com o Grimório do Coven.",
                "You are not in a coven. Perform the Coven Bond at the Altar with the Coven Grimoire.");
        Lang.add("command.privera.coven.left", "Você deixou o coven.", "You left the coven.");
        // The three placeholders are the owner's name and then two counts. Both languages keep
        // that order, for example "X's coven (3/5)."
        Lang.add("command.privera.coven.header", "Coven de %s (%s/%s)",
                "%s's coven (%s/%s)");
        Lang.add("command.privera.coven.elder", " [Anciã]", " [Elder]");
        Lang.add("command.privera.coven.offline", " (fora)", " (offline)");
        // The middle-dot separator is literal. distance fills %s with a number of blocks, while
        // elsewhere takes no placeholder at all.
        Lang.add("command.privera.coven.distance", " · a %s blocos",
                " · %s blocks away");
        Lang.add("command.privera.coven.elsewhere", " · em outra dimensão", " · in another dimension");
    }
}
