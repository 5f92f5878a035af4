/*
 * Supplies Portuguese and English display text for the relic items, their two blocks, tooltips,
 * chat messages, ritual lines, sound subtitles and a few loose keys, by calling Lang.item,
 * Lang.block and Lang.add with an id or full key, then the Portuguese text, then the English one.
 * register() is the only way in and runs six private groups in a fixed sequence. No group keeps
 * state or reads another group's results. Many texts hold %s slots that the code showing them
 * fills in order, so each pair keeps the same slot count and order in both languages.
 */
package dev.privera.datagen.lang;

/** Lang das Relíquias. */
final class LangRelics {

    /**
     * The private constructor means no instance can ever exist, and every member is static, so the
     * class serves only as a holder for register().
     */
    private LangRelics() {}

    /**
     * Runs the six groups one after another. Each call adds its own key and depends on no earlier
     * call, so the order only sets the sequence in which keys reach Lang.
     */
    static void register() {
        items();
        tooltips();
        messages();
        rituals();
        sounds();
        misc();
    }

    /**
     * Gives each item its name through Lang.item and, for most relics, a flavour line under
     * item.privera.<id>.lore. That key is spelled out by hand, so its middle part must match the
     * id passed to Lang.item just above it.
     */
    private static void items() {
        // Lang.item takes the bare id. The lore call that follows repeats the same id inside a
        // full key, so renaming the item means editing both strings.
        Lang.item("varinha_de_fogo_fatuo", "Varinha de Fogo-Fátuo", "Will-o'-Wisp Wand");
        Lang.add("item.privera.varinha_de_fogo_fatuo.lore",
                "As luzes que tiram viajantes da estrada. Esta obedece.",
                "The lights that lure travelers off the road. This one obeys.");

        Lang.item("varinha_de_ikthalon", "Varinha de Ikthalon", "Wand of Ikthalon");
        Lang.add("item.privera.varinha_de_ikthalon.lore",
                "Ikthalon, senhor do frio entre as estrelas, empresta o hálito a quem tem Essência.",
                "Ikthalon, lord of the cold between the stars, lends his breath to those with Essence.");

        Lang.item("varinha_de_valtorr", "Varinha de Valtorr", "Wand of Valtorr");
        Lang.add("item.privera.varinha_de_valtorr.lore",
                "Valtorr esconde os seus; a bruma dele não pergunta nomes.",
                "Valtorr hides his own; his mist asks no names.");

        // The Watoomb wand's lore comes a few calls later, after the Firm Earth rod's entries.
        // Grouping in the source is not required, because each call stands on its own key.
        Lang.item("varinha_de_watoomb", "Varinha de Watoomb", "Wand of Watoomb");
        Lang.item("varinha_da_terra_firme", "Vara da Terra Firme", "Rod of Firm Earth");
        Lang.add("item.privera.varinha_da_terra_firme.lore",
                "A terra obedece a quem a escuta.", "The earth obeys whoever listens to it.");
        // This is a tooltip that describes holding use. Its single %s is the largest radius the
        // flattening reaches, and the same value fills the slot in both languages.
        Lang.add("tooltip.privera.varinha_da_terra_firme",
                "Segure o uso: aplaina em volta num raio que cresce até %s, tapa os buracos e arranca o que está acima",
                "Hold use: flattens around you in a radius that grows up to %s, fills holes and clears what is above");
        // The %s is a per-block amount. The halving for the Green witch appears only in the
        // wording, so whatever number fills the slot is shown unchanged.
        Lang.add("tooltip.privera.varinha_da_terra_firme.custo",
                "%s de Essência por bloco (a bruxa Verde paga metade)",
                "%s Essence per block (the Green witch pays half)");
        Lang.add("item.privera.varinha_de_watoomb.lore",
                "O vento de Watoomb devolve cada golpe com o peso dele.",
                "Watoomb's wind returns every blow with its own weight.");

        Lang.item("manto_da_levitacao", "Manto da Levitação", "Cloak of Levitation");
        Lang.add("item.privera.manto_da_levitacao.lore",
                "Um manto que escolhe a quem servir, e nunca deixa a dona cair.",
                "A cloak that chooses whom to serve, and never lets its wearer fall.");

        Lang.item("botas_de_valtorr", "Botas de Valtorr", "Boots of Valtorr");
        Lang.add("item.privera.botas_de_valtorr.lore",
                "Cada passo no ar é um disco de força que Valtorr empresta.",
                "Every step in the air is a disc of force on loan from Valtorr.");

        Lang.item("anel_de_funda", "Anel de Funda", "Sling Ring");
        Lang.add("item.privera.anel_de_funda.lore",
                "Dois dedos, um círculo de faíscas, e a distância deixa de importar.",
                "Two fingers, a circle of sparks, and distance stops mattering.");

        Lang.item("olho_de_agamotto", "Olho de Agamotto", "Eye of Agamotto");
        Lang.add("item.privera.olho_de_agamotto.lore",
                "Forjado antes dos reis: o que se esconde não fica escondido diante dele.",
                "Forged before kings: what hides does not stay hidden before it.");

        Lang.item("pedra_de_sangue", "Pedra de Sangue", "Bloodstone");
        Lang.add("item.privera.pedra_de_sangue.lore",
                "Ela cura e fortalece, mas bebe um pouco de quem a carrega.",
                "It heals and strengthens, but drinks a little from its bearer.");

        Lang.item("broche_da_deusa_triplice", "Broche da Deusa Tríplice", "Brooch of the Triple Goddess");
        Lang.add("item.privera.broche_da_deusa_triplice.lore",
                "Donzela, Mãe e Anciã: a lua decide quem responde.",
                "Maiden, Mother and Crone: the moon decides who answers.");

        Lang.item("medalhao_de_agatha", "Medalhão de Agatha", "Agatha's Medallion");
        Lang.add("item.privera.medalhao_de_agatha.lore",
                "Já viu a morte de perto e aprendeu a recusá-la, uma vez.",
                "It has seen death up close and learned to refuse it, once.");

        Lang.item("coroa_da_feiticeira_escarlate", "Coroa da Feiticeira Escarlate", "Crown of the Scarlet Witch");
        Lang.add("item.privera.coroa_da_feiticeira_escarlate.lore",
                "Caos e vontade: o acaso se curva a quem a usa.",
                "Chaos and will: chance bows to its wearer.");

        Lang.item("disco_lorna_wu", "Disco de Lorna Wu", "Lorna Wu's Disc");
        Lang.add("item.privera.disco_lorna_wu.lore",
                "Uma canção de mãe, gravada para que ninguém precise cantá-la sozinha.",
                "A mother's song, pressed so no one has to sing it alone.");

        Lang.item("dadiva_de_oshtur", "Dádiva de Oshtur", "Boon of Oshtur");
        Lang.add("item.privera.dadiva_de_oshtur.lore",
                "A Senhora dos Céus guarda luz para quem atravessa o Caminho.",
                "The Lady of the Skies keeps light for those who walk the Road.");

        Lang.item("dadiva_de_hoggoth", "Dádiva de Hoggoth", "Boon of Hoggoth");
        Lang.add("item.privera.dadiva_de_hoggoth.lore",
                "O mais velho dos Vishanti dá à carne a teimosia das montanhas.",
                "The eldest of the Vishanti gives flesh the stubbornness of mountains.");

        Lang.item("dadiva_de_agamotto", "Dádiva de Agamotto", "Boon of Agamotto");
        Lang.add("item.privera.dadiva_de_agamotto.lore",
                "Ver mais é aprender mais depressa.", "To see more is to learn faster.");

        // These two items get names but no lore key, unlike the relics above. Their explanatory
        // lines live under tooltip.privera in tooltips().
        Lang.item("assento_da_vassoura", "Assento da Vassoura", "Broom Seat");
        Lang.item("apito_da_vassoura", "Apito da Vassoura", "Broom Whistle");
        // Lang.block handles the two blocks, separately from Lang.item, even though the pattern of
        // id, Portuguese and English is the same.
        Lang.block("luz_fatua", "Luz Fátua", "Wisp Light");
        Lang.block("gelo_de_ikthalon", "Gelo de Ikthalon", "Ikthalon Ice");
    }

    /**
     * Most relics have numbered lines under tooltip.privera.<id>.1, .2 and .3. A few shared
     * patterns, such as the wand cost lines and the boon limit, sit under tooltip.privera.varinha
     * and tooltip.privera.dadiva so several items can reuse one text.
     */
    private static void tooltips() {
        // This is a generic relic label with one slot. For example, an argument "Wand" gives
        // "Relic · Wand" in English.
        Lang.add("tooltip.privera.reliquia", "Relíquia · %s", "Relic · %s");
        Lang.add("tooltip.privera.varinha.custo",
                "%s de Essência por uso", "%s Essence per use");
        // The two slots are the cost and then the cooldown in seconds, in that order in both
        // languages. Arguments 5 and 10 give "5 Essence per use · 10 s cooldown".
        Lang.add("tooltip.privera.varinha.custo_recarga",
                "%s de Essência por uso · recarga de %s s", "%s Essence per use · %s s cooldown");
        Lang.add("tooltip.privera.varinha.custo_rajada",
                "%s de Essência por rajada", "%s Essence per blast");

        Lang.add("tooltip.privera.varinha_de_fogo_fatuo.1",
                "Acende uma luz mágica no bloco mirado (até %s blocos)",
                "Lights a magic light on the targeted block (up to %s blocks)");
        Lang.add("tooltip.privera.varinha_de_fogo_fatuo.2",
                "Shift + uso: apaga a luz mirada", "Shift + use: puts out the targeted light");
        // Both languages keep the beam length first and the freeze time second. The English
        // pattern glues the first slot to "-block", so 12 gives "A 12-block ice beam".
        Lang.add("tooltip.privera.varinha_de_ikthalon.1",
                "Raio de gelo de %s blocos: a água atingida congela por %s s",
                "A %s-block ice beam: the water it hits freezes for %s s");
        Lang.add("tooltip.privera.varinha_de_ikthalon.2",
                "Lentidão %s por %s s nos hostis no caminho", "Slowness %s for %s s on hostiles in its path");
        Lang.add("tooltip.privera.varinha_de_valtorr.1",
                "Bruma de %s blocos por %s s em volta de você", "A %s-block mist around you for %s s");
        Lang.add("tooltip.privera.varinha_de_valtorr.2",
                "Hostis dentro ficam cegos e esquecem o alvo; você fica invisível nela",
                "Hostiles inside are blinded and forget their target; you turn invisible inside it");
        Lang.add("tooltip.privera.varinha_de_watoomb.1",
                "Segure: absorve projéteis e magia que vêm pela frente (até %s de força)",
                "Hold: absorbs projectiles and magic coming from the front (up to %s force)");
        Lang.add("tooltip.privera.varinha_de_watoomb.2",
                "Solte: rajada de vento em cone de %s blocos que empurra e fere com a força guardada",
                "Release: a %s-block cone of wind that pushes and hurts with the stored force");
        // The two slots are the stored amount and then the cap. Arguments 12 and 40 render as
        // "Stored force: 12/40".
        Lang.add("tooltip.privera.varinha_de_watoomb.forca",
                "Força guardada: %s/%s", "Stored force: %s/%s");

        Lang.add("tooltip.privera.manto_da_levitacao.1",
                "Segure o pulo no ar: paira por até %s s (recarrega no chão)",
                "Hold jump in the air: hover for up to %s s (recharges on the ground)");
        Lang.add("tooltip.privera.manto_da_levitacao.2",
                "Sem dano de queda; numa queda de mais de %s blocos, o manto desacelera sozinho",
                "No fall damage; in a fall of more than %s blocks, the cloak slows you by itself");
        Lang.add("tooltip.privera.botas_de_valtorr.1",
                "Até %s passos no ar antes de tocar o chão (aperte o pulo no ar)",
                "Up to %s steps in the air before touching the ground (press jump midair)");

        Lang.add("tooltip.privera.anel_de_funda.1",
                "Shift + uso: grava o lugar onde você está", "Shift + use: records where you stand");
        // There are three slots: the portal's open time in seconds, the Essence cost and the
        // cooldown in minutes. Both languages keep that order so the same argument list works for
        // either.
        Lang.add("tooltip.privera.anel_de_funda.2",
                "Uso: escolha um lugar (ou o Lar) e abre um portal de duas vias por %s s (%s de Essência, recarga de %s min)",
                "Use: pick a place (or Home) and open a two-way portal for %s s (%s Essence, %s min cooldown)");
        Lang.add("tooltip.privera.anel_de_funda.3",
                "No slot de anel: atalho na roda (%s); com Shift, grava", "In the ring slot: shortcut on the wheel (%s); with Shift, records");
        Lang.add("tooltip.privera.anel_de_funda.vazio", "Nenhum lugar gravado", "No place recorded");
        // There are four slots: a name followed by three values in parentheses. Arguments "Camp",
        // 10, 64 and -5 give "Destination: Camp (10, 64, -5)".
        Lang.add("tooltip.privera.anel_de_funda.destino",
                "Destino: %s (%s, %s, %s)", "Destination: %s (%s, %s, %s)");

        Lang.add("tooltip.privera.olho_de_agamotto.1",
                "Revela criaturas invisíveis e as cópias do Reflexo",
                "Reveals invisible creatures and the Reflection's copies");
        Lang.add("tooltip.privera.olho_de_agamotto.2",
                "Imune a Cegueira e Escuridão", "Immune to Blindness and Darkness");
        // In a translated pattern, %% prints one literal percent sign, so the argument 25 renders
        // as "+25% damage to the Damned, Cultists and Chthon". A bare % here would break the
        // formatting.
        Lang.add("tooltip.privera.olho_de_agamotto.3",
                "+%s%% de dano em Condenados, Cultistas e Chthon",
                "+%s%% damage to the Damned, Cultists and Chthon");

        Lang.add("tooltip.privera.pedra_de_sangue.1",
                "Regeneração I depois de %s s fora de combate",
                "Regeneration I after %s s out of combat");
        Lang.add("tooltip.privera.pedra_de_sangue.2",
                "+%s%% de dano em mortos-vivos e monstros",
                "+%s%% damage to undead and monsters");
        // The pattern already carries a minus sign (the Unicode minus, not a hyphen), so the
        // argument is meant to be a positive count. A value of 2 shows "Price: −2 hearts of max
        // health".
        Lang.add("tooltip.privera.pedra_de_sangue.3",
                "Preço: −%s corações de vida máxima",
                "Price: −%s hearts of max health");

        Lang.add("tooltip.privera.broche_da_deusa_triplice.1",
                "Donzela (lua nova e crescente): +%s%% de velocidade",
                "Maiden (new and waxing moon): +%s%% speed");
        Lang.add("tooltip.privera.broche_da_deusa_triplice.2",
                "Mãe (lua cheia): −%s%% de dano recebido",
                "Mother (full moon): −%s%% damage taken");
        Lang.add("tooltip.privera.broche_da_deusa_triplice.3",
                "Anciã (lua minguante): +%s%% de cura recebida",
                "Crone (waning moon): +%s%% healing received");
        // There are two slots, filled in the same order in Portuguese and English. The moon and
        // aspect names registered in misc() are plain keys, so they must be resolved and passed in
        // by the caller.
        Lang.add("tooltip.privera.broche_da_deusa_triplice.fase",
                "Lua de hoje: %s · %s", "Tonight's moon: %s · %s");

        Lang.add("tooltip.privera.medalhao_de_agatha.1",
                "Uma vez: salva você da morte, e você volta com %s corações",
                "Once: saves you from death, and you come back with %s hearts");
        // The full state has no slot. The empty state below has one slot for the number of Soul
        // Fragments that the recharge Work needs.
        Lang.add("tooltip.privera.medalhao_de_agatha.cheio", "Cheio", "Charged");
        Lang.add("tooltip.privera.medalhao_de_agatha.vazio",
                "Vazio: recarregue com %s Fragmentos de Alma numa Obra no Altar",
                "Empty: recharge it with %s Soul Fragments in a Work at the Altar");

        Lang.add("tooltip.privera.coroa_da_feiticeira_escarlate.1",
                "Os efeitos do seu Hex duram +%s%%", "Your Hex effects last +%s%%");
        Lang.add("tooltip.privera.coroa_da_feiticeira_escarlate.2",
                "A recarga do Hex cai %s%%", "Hex cooldown drops %s%%");

        Lang.add("tooltip.privera.disco_lorna_wu.1",
                "Tocando: quem não é monstro a até %s blocos ganha Resistência I e Regeneração I",
                "While playing: everyone but monsters within %s blocks gains Resistance I and Regeneration I");
        Lang.add("tooltip.privera.disco_lorna_wu.2",
                "Os mortos-vivos em volta ficam Fracos", "Undead around it are Weakened");

        Lang.add("tooltip.privera.dadiva_de_oshtur.1",
                "+%s de Essência máxima", "+%s max Essence");
        Lang.add("tooltip.privera.dadiva_de_hoggoth.1",
                "+%s coração de vida máxima", "+%s heart of max health");
        Lang.add("tooltip.privera.dadiva_de_agamotto.1",
                "+%s%% de XP de Maestria", "+%s%% Mastery XP");
        // This one limit line is shared by all three boons. Its single %s is the cap per witch,
        // the same number that fills the second slot of the boon messages.
        Lang.add("tooltip.privera.dadiva.limite",
                "Permanente; até %s por bruxa (sobrevive à morte)",
                "Permanent; up to %s per witch (survives death)");

        Lang.add("tooltip.privera.assento_da_vassoura.1",
                "Numa Obra com a Vassoura, ela passa a levar uma garupa",
                "In a Work with the Broom, it learns to carry a passenger");
        Lang.add("tooltip.privera.assento_da_vassoura.2",
                "A garupa não pilota: voem juntas", "The passenger doesn't steer: fly together");

        Lang.add("tooltip.privera.apito_da_vassoura.1",
                "Chama a última vassoura que você montou (até %s blocos)",
                "Calls the last broom you rode (up to %s blocks)");
        Lang.add("tooltip.privera.apito_da_vassoura.2",
                "Recarga de %s s", "%s s cooldown");
        Lang.add("tooltip.privera.vassoura_assento",
                "Com assento: leva uma garupa", "With a seat: carries a passenger");
    }

    /**
     * Chat and status messages live under message.privera.<name>. Several of them carry a slot for
     * a number the calling code supplies.
     */
    private static void messages() {
        Lang.add("message.privera.wand_not_witch",
                "Só uma bruxa desperta canaliza isto.", "Only an awakened witch can channel this.");
        // The single slot holds the Essence figure the message reports. The pattern adds no unit,
        // so something like "Not enough Essence (5)." is what appears.
        Lang.add("message.privera.wand_no_essence",
                "Essência insuficiente (%s).", "Not enough Essence (%s).");
        Lang.add("message.privera.wisp_no_target",
                "Nenhum bloco ao alcance para a luz.", "No block in reach for the light.");
        Lang.add("message.privera.wisp_blocked",
                "Não há espaço para a luz aí.", "There's no room for the light there.");
        Lang.add("message.privera.wisp_none",
                "Nenhuma Luz Fátua na mira.", "No Wisp Light in your sight.");
        Lang.add("message.privera.ring_recorded",
                "Lugar gravado no anel: %s %s %s.", "Place recorded in the ring: %s %s %s.");
        Lang.add("message.privera.ring_road",
                "O Caminho das Bruxas não deixa o anel abrir passagem.",
                "The Witches' Road won't let the ring open a way.");
        Lang.add("message.privera.ring_no_destination",
                "Grave um lugar primeiro (Shift + uso).", "Record a place first (Shift + use).");
        Lang.add("message.privera.ring_no_level",
                "O lugar gravado não existe mais.", "The recorded place no longer exists.");
        Lang.add("message.privera.ring_blocked",
                "Não há espaço para o portal na sua frente.",
                "There's no room for the portal in front of you.");
        Lang.add("message.privera.ring_not_worn",
                "Ponha o Anel de Funda no slot de anel.",
                "Put the Sling Ring in the ring slot.");
        // There are two values joined only by a colon. The pattern adds no zero padding, so a
        // seconds value of 5 shows as "3:5" unless the caller pads it first.
        Lang.add("message.privera.ring_cooldown",
                "O anel ainda esfria: %s:%s.", "The ring is still cooling: %s:%s.");
        Lang.add("message.privera.ring_opened",
                "O portal fica aberto por %s s.", "The portal stays open for %s s.");
        Lang.add("message.privera.medalhao_salvou",
                "O Medalhão de Agatha se apaga e devolve você à vida.",
                "Agatha's Medallion goes dark and gives you back your life.");
        // The pair of slots in the three boon messages is the current count over the limit. For
        // example, 2 and 3 give "(2/3)". The limit message below keeps just one slot.
        Lang.add("message.privera.dadiva_oshtur",
                "Oshtur abre o céu para você: mais Essência máxima (%s/%s).",
                "Oshtur opens the sky for you: more max Essence (%s/%s).");
        Lang.add("message.privera.dadiva_hoggoth",
                "Hoggoth endurece o seu corpo: mais vida máxima (%s/%s).",
                "Hoggoth hardens your body: more max health (%s/%s).");
        Lang.add("message.privera.dadiva_agamotto",
                "Agamotto abre os seus olhos: mais XP de Maestria (%s/%s).",
                "Agamotto opens your eyes: more Mastery XP (%s/%s).");
        Lang.add("message.privera.dadiva_limite",
                "Você já recebeu tudo o que esta dádiva dá (%s).",
                "You've already received all this boon gives (%s).");
        Lang.add("message.privera.dadiva_nao_bruxa",
                "Só uma bruxa desperta recebe esta dádiva.",
                "Only an awakened witch can receive this boon.");
        Lang.add("message.privera.apito_sem_vassoura",
                "Nenhuma vassoura sua ouviu o apito.", "None of your brooms heard the whistle.");
        Lang.add("message.privera.apito_longe",
                "A vassoura está longe demais (mais de %s blocos).",
                "The broom is too far away (more than %s blocks).");
        Lang.add("message.privera.apito_ocupada",
                "Alguém está voando na sua vassoura.",
                "Someone is flying your broom.");
    }

    private static void rituals() {
        // Each Obra has a title under ritual.privera.name.obra.<id> and a second line under
        // ritual.privera.obra.<id>. Both suffixes must equal the ritual's id.
        Lang.add("ritual.privera.name.obra.varinha_de_watoomb",
                "Forjar a Varinha de Watoomb", "Forge the Wand of Watoomb");
        // The Firm Earth rod's title and second line are written next to each other, while the
        // other Works have their titles first and their second lines after. Only the key suffixes
        // tie a pair together.
        Lang.add("ritual.privera.name.obra.varinha_da_terra_firme",
                "Talhar a Vara da Terra Firme", "Carve the Rod of Firm Earth");
        Lang.add("ritual.privera.obra.varinha_da_terra_firme",
                "A terra reconhece a vara.", "The earth recognizes the rod.");
        Lang.add("ritual.privera.name.obra.recarregar_medalhao",
                "Recarregar o Medalhão", "Recharge the Medallion");
        Lang.add("ritual.privera.name.obra.assento_da_vassoura",
                "Assento da Vassoura", "Broom Seat");
        Lang.add("ritual.privera.obra.varinha_de_watoomb",
                "O vento de Watoomb aceita a sua mão.", "Watoomb's wind accepts your hand.");
        Lang.add("ritual.privera.obra.recarregar_medalhao",
                "As almas acendem o medalhão de novo.",
                "The souls light the medallion again.");
        Lang.add("ritual.privera.obra.assento_da_vassoura",
                "A vassoura agora leva duas.", "The broom now carries two.");
        // Failure texts use their own ritual.privera.fail.<reason> prefix. The reason part is not
        // a ritual id, so the suffix rule above does not apply to these.
        Lang.add("ritual.privera.fail.medalhao_cheio",
                "O medalhão já está cheio.", "The medallion is already charged.");
        Lang.add("ritual.privera.fail.vassoura_com_assento",
                "Esta vassoura já tem assento.", "This broom already has a seat.");
    }

    private static void sounds() {
        // Each row is {key suffix, Portuguese, English}. The suffix becomes
        // subtitles.privera.<suffix>, so it must match the subtitle key the sound uses. A row
        // with fewer than three entries throws ArrayIndexOutOfBoundsException when this runs.
        String[][] subs = {
                {"fogo_fatuo", "Luz Fátua acende", "Wisp Light kindles"},
                {"fogo_fatuo_apaga", "Luz Fátua se apaga", "Wisp Light goes out"},
                {"ikthalon", "Raio de gelo", "Ice beam"},
                {"ikthalon_gelo", "Água congela", "Water freezes"},
                {"valtorr", "Bruma de Valtorr", "Mist of Valtorr"},
                {"watoomb_absorve", "Varinha absorve", "Wand absorbs"},
                {"watoomb_rajada", "Rajada de Watoomb", "Watoomb's blast"},
                {"portal_abre", "Portal se abre", "Portal opens"},
                {"portal_passa", "Alguém atravessa o portal", "Someone crosses the portal"},
                {"portal_fecha", "Portal se fecha", "Portal closes"},
                {"passo_no_ar", "Passo no ar", "Step in the air"},
                {"medalhao", "Medalhão salva da morte", "Medallion cheats death"},
                {"dadiva", "Dádiva recebida", "Boon received"},
                {"apito", "Apito da vassoura", "Broom whistle"},
                {"disco_lorna_wu", "Canção de Lorna Wu", "Lorna Wu's song"}
        };
        // This runs one Lang.add per row in array order, giving fifteen subtitle keys from the
        // fifteen rows above.
        for (String[] s : subs) Lang.add("subtitles.privera." + s[0], s[1], s[2]);
    }

    private static void misc() {
        // This is a jukebox song description key in the privera namespace. The "artist - title"
        // text is used exactly as written.
        Lang.add("jukebox_song.privera.disco_lorna_wu",
                "Lorna Wu - Canção de Proteção", "Lorna Wu - Song of Protection");
        // This key lives in the Curios namespace, not privera. It labels the Curios slot whose
        // identifier is "feet".
        Lang.add("curios.identifier.feet", "Pés", "Feet");
        // Minecraft uses the key.* prefix for the names of key mappings. This entry labels the
        // ring shortcut with text that states the ring must be worn.
        Lang.add("key.privera.anel_de_funda", "Anel de Funda (no slot)", "Sling Ring (worn)");

        // These are display names for the three vanilla dimensions under privera's own namespace.
        // The Nether and End texts are the same in both languages.
        Lang.add("dimension.privera.overworld", "Superfície", "Overworld");
        Lang.add("dimension.privera.the_nether", "Nether", "Nether");
        Lang.add("dimension.privera.the_end", "End", "End");

        // The array position is the key number: moon.privera.0 is full ("Cheia"), 4 is new
        // ("Nova"), and 7 is waxing gibbous. This follows Minecraft's eight-step moon phase count,
        // which starts at full moon. Reordering or removing rows shifts every later name onto the
        // wrong phase.
        String[][] moons = {
                {"Cheia", "Full"}, {"Gibosa minguante", "Waning gibbous"},
                {"Quarto minguante", "Last quarter"}, {"Minguante", "Waning crescent"},
                {"Nova", "New"}, {"Crescente", "Waxing crescent"},
                {"Quarto crescente", "First quarter"}, {"Gibosa crescente", "Waxing gibbous"}};
        // The key number comes from the loop index, so eight rows yield moon.privera.0 through
        // moon.privera.7. Each row needs at least two entries, Portuguese at index 0 and English
        // at index 1.
        for (int i = 0; i < moons.length; i++)
            Lang.add("moon.privera." + i, moons[i][0], moons[i][1]);

        // These are the three aspect names, and they match the Maiden, Mother and Crone lines of
        // the brooch tooltip. The keys use the Portuguese words as suffixes in both languages.
        Lang.add("aspect.privera.donzela", "Donzela", "Maiden");
        Lang.add("aspect.privera.mae", "Mãe", "Mother");
        Lang.add("aspect.privera.ancia", "Anciã", "Crone");
    }
}
