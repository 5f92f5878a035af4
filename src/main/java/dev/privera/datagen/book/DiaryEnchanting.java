/*
 * Builds the Arcane Enchanting category of the diary book during data generation, writing every
 * page in Portuguese and English side by side. build creates the category and then calls the
 * section builders in a fixed sequence: the rite, statistics, shelves, small ornaments, cap,
 * circle and reading, then one entry per Arcane enchantment, then disenchanting. Figures in the
 * text are read from config defaults through getDefault() and from the stat definitions in
 * EnchantingData.STATS, so the pages show those default values and not whatever a running server
 * has configured. pct, num and numEn format those figures, and statPt and statEn turn one stat
 * entry into a short comma-separated summary reused by the statistics page and every ornament
 * spotlight.
 */
package dev.privera.datagen.book;

import static dev.privera.config.EnchantingConfig.*;

import dev.privera.config.PriveraConfig;
import dev.privera.datagen.EnchantingData;
import dev.privera.enchanting.ArcaneEnchantments;
import dev.privera.enchanting.EnchantingStats;
import dev.privera.specialty.Rank;

import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * Section of the diary: Arcane Enchanting. One entry per Arcane enchantment,
 * plus the rite, the world statistics, the caps and the capabilities (reading
 * the altar, circle, disenchant). Descriptions come from the enchantments' lang.
 */
final class DiaryEnchanting {

	/**
	 * Holds only static builders, so the private constructor keeps it from being instantiated.
	 */
	private DiaryEnchanting() {}

	/**
	 * Entry order in the category follows the order of the calls below, with the Arcane
	 * enchantment entries placed between the reading and disenchanting sections.
	 */
	static void build(Book b) {
		var c = b.category("encantamento", "Encantamento Arcano", "Arcane Enchanting",
			"O Altar também encanta: do básico ao apelão, conforme a bruxa cresce.",
			"The Altar also enchants: from basic to overpowered, as the witch grows.",
			"privera:estante_de_grimorios");
		rite(b, c);
		stats(b, c);
		shelves(b, c);
		smallOrnaments(b, c);
		cap(b, c);
		circle(b, c);
		reading(b, c);
		// Adds one entry per Arcane enchantment, in the order ArcaneEnchantments.all() returns
		// them.
		for (var a : ArcaneEnchantments.all()) enchantment(b, c, a);
		disenchant(b, c);
	}

	/**
	 * Turns a fraction into a whole percent by rounding to the nearest integer: 0.25 gives 25 and
	 * 0.333 gives 33.
	 */
	private static int pct(double v) {
		return (int) Math.round(v * 100);
	}

	/**
	 * Portuguese number format. A whole value drops its decimals, so 3.0f becomes "3". Any other
	 * value keeps Float's shortest decimal form with a comma as separator, so 1.5f becomes "1,5".
	 */
	private static String num(float v) {
		return v == Math.floor(v) ? String.valueOf((int) v) : String.valueOf(v).replace('.', ',');
	}

	/**
	 * English counterpart of num. It uses the same whole-value test but keeps the dot, so 1.5f
	 * becomes "1.5".
	 */
	private static String numEn(float v) {
		return v == Math.floor(v) ? String.valueOf((int) v) : String.valueOf(v);
	}

	// --- The rite: one lapis, one row -------------------------------------

	private static void rite(Book b, Book.Category c) {
		// The divisor is rounded to an int only for display. A fractional default such as 2.5
		// would print as 3, because Math.round rounds halves up.
		var div = (int) Math.round(ESSENCE_DIVISOR.getDefault().doubleValue());
		// The priority entry for the rite. Its percentage ranges come from the INTENSITY_*
		// defaults through pct, so changing those defaults updates both languages.
		var e = b.entry(c, "rito", "O Rito", "The Rite", "minecraft:lapis_lazuli").priority()
			.text("No núcleo do Altar: o item a encantar (ou um livro) e $(l)1, 2 ou 3 lápis-lazúli$(), e a mão vazia. "
				+ "Como as três linhas da mesa, os lápis dizem quanto do Poder o rito usa: 1 lápis, de "
				+ pct(INTENSITY_1_MIN.getDefault()) + " a " + pct(INTENSITY_1_MAX.getDefault()) + "%; 2, de "
				+ pct(INTENSITY_2_MIN.getDefault()) + " a " + pct(INTENSITY_2_MAX.getDefault()) + "%; 3, tudo."
				+ "$(br2)O rito gasta 1 nível de XP por lápis e Essência igual ao Poder usado ÷ " + div
				+ ", e exige nível de XP igual ao Poder usado (até " + XP_REQUIRED_MAX.getDefault() + ").",
				"On the Altar core: the item to enchant (or a book) and $(l)1, 2 or 3 lapis lazuli$(), then an "
				+ "empty hand. Like the table's three rows, the lapis set how much of the Power the rite uses: "
				+ "1 lapis, " + pct(INTENSITY_1_MIN.getDefault()) + " to "
				+ pct(INTENSITY_1_MAX.getDefault()) + "%; 2, " + pct(INTENSITY_2_MIN.getDefault()) + " to "
				+ pct(INTENSITY_2_MAX.getDefault()) + "%; 3, all of it."
				+ "$(br2)The rite costs 1 XP level per lapis and Essence equal to the Power used ÷ " + div
				+ ", and needs an XP level equal to the Power used (up to "
				+ XP_REQUIRED_MAX.getDefault() + ").")
			.text("Itens já encantados não recebem (desencante antes); o livro vira livro encantado e leva o "
				+ "encantamento a qualquer peça na bigorna.$(br2)O resultado sai de uma semente sua, trocada "
				+ "depois de cada rito: o que a $(l)Leitura do Altar$() mostra é exatamente o que vai sair. "
				+ "Mudar os ornamentos, o item ou os lápis muda o resultado.",
				"Already enchanted items are refused (disenchant first); the book becomes an enchanted book "
				+ "that carries the enchantment to any piece at the anvil.$(br2)The result comes from a seed of "
				+ "yours, changed after every rite: what the $(l)Altar Reading$() shows is exactly what comes "
				+ "out. Changing ornaments, item or lapis changes the result.")
			.text("Sai o que a mesa de encantamentos dá ($(l)Afiação$(), $(l)Proteção$(), $(l)Eficiência$()...), "
				+ "mais os $(l)Encantamentos Arcanos$() que o seu rank já alcança. Os $(l)Ecos$() (de Raggadorr, "
				+ "Cyttorak, Ikthalon, Valtorr e Ikonn) guardam no item um pouco do feitiço daquele nome. Os "
				+ "encantamentos do coven (Presságio, Peçonha...) continuam só nos ritos do coven.",
				"Out comes what the enchanting table gives ($(l)Sharpness$(), $(l)Protection$(), $(l)Efficiency$"
				+ "()...), plus the $(l)Arcane Enchantments$() your rank already reaches. The $(l)Echoes$() (of "
				+ "Raggadorr, Cyttorak, Ikthalon, Valtorr and Ikonn) keep a little of the spell of that name "
				+ "in the item. The coven enchantments (Omen, Venom...) remain exclusive to coven rites.");
		// These three arrays are indexed by lapis count minus one, matching the loop below that
		// runs from 1 to 3. With three lapis the rite uses all the Power, so no range is shown for
		// it.
		var roman = new String[]{"I", "II", "III"};
		var partPt = new String[]{
			pct(INTENSITY_1_MIN.getDefault()) + "–" + pct(INTENSITY_1_MAX.getDefault()) + "% do Poder",
			pct(INTENSITY_2_MIN.getDefault()) + "–" + pct(INTENSITY_2_MAX.getDefault()) + "% do Poder",
			"Todo o Poder"};
		var partEn = new String[]{
			pct(INTENSITY_1_MIN.getDefault()) + "–" + pct(INTENSITY_1_MAX.getDefault()) + "% of the Power",
			pct(INTENSITY_2_MIN.getDefault()) + "–" + pct(INTENSITY_2_MAX.getDefault()) + "% of the Power",
			"All the Power"};
		for (int i = 1; i <= 3; i++) {
			// The XP cost scales with the lapis count. With an XP_PER_LAPIS default of 1, two
			// lapis give "2 níveis" / "2 levels", and only a total of exactly 1 takes the
			// singular.
			int xp = i * XP_PER_LAPIS.getDefault().intValue();
			// Adds one ritual page per lapis count, with ids encantamento_arcano_1 to _3, each
			// followed by a short cost note in both languages.
			BookPages.ritual(e, "encantamento_arcano_" + i, "Encantamento Arcano · " + roman[i - 1],
				"Arcane Enchanting · " + roman[i - 1],
				partPt[i - 1] + "; " + xp + (xp == 1 ? " nível" : " níveis")
					+ " de XP e Essência = Poder ÷ " + div + ". ",
				partEn[i - 1] + "; " + xp + (xp == 1 ? " level" : " levels")
					+ " of XP and Essence = Power ÷ " + div + ". ");
		}
	}

	// --- The statistics: read from the stat definitions --------------------

	private static String statPt(EnchantingStats.Entry s) {
		// Appends "label value, " for each non-zero field and then drops the trailing separator.
		// For example, power −2, powerMax 0 and chaos 1.5 give "Poder −2, Caos +1,5". The cap
		// appears only when powerMax is positive, and "por vela" is added only when scaleBy is
		// present. An all-zero entry yields an empty string.
		var sb = new StringBuilder();
		// Negative power is shown with a typographic minus sign and the absolute value, formatted
		// by num.
		if (s.power() != 0) sb.append("Poder ").append(s.power() < 0 ? "−" + num(-s.power()) : num(s.power()))
			.append(s.powerMax() > 0 ? " (teto " + num(s.powerMax()) + ")" : "").append(", ");
		// Chaos gets an explicit sign of its own, + or −, in front of its absolute value, so
		// negative chaos reads "Caos −1" rather than showing a hyphen from num.
		if (s.chaos() != 0) sb.append("Caos ").append(s.chaos() > 0 ? "+" : "−").append(num(Math.abs(s.chaos()))).append(", ");
		if (s.mystery() != 0) sb.append("Mistério +").append(num(s.mystery()))
			.append(s.scaleBy().isPresent() ? " por vela" : "").append(", ");
		if (s.visions() != 0) sb.append("Visões +").append(num(s.visions())).append(", ");
		if (s.stability() != 0) sb.append("Estabilidade +").append(num(s.stability())).append("%, ");
		// Any field that was appended adds at least a label plus ", ", so a length above 2 means
		// there is a trailing separator to strip.
		return sb.length() > 2 ? sb.substring(0, sb.length() - 2) : "";
	}

	/**
	 * English mirror of statPt with the same field order and rules. A change to one should be made
	 * to the other, or the two languages will disagree.
	 */
	private static String statEn(EnchantingStats.Entry s) {
		var sb = new StringBuilder();
		if (s.power() != 0) sb.append("Power ").append(s.power() < 0 ? "−" + numEn(-s.power()) : numEn(s.power()))
			.append(s.powerMax() > 0 ? " (cap " + numEn(s.powerMax()) + ")" : "").append(", ");
		if (s.chaos() != 0) sb.append("Chaos ").append(s.chaos() > 0 ? "+" : "−").append(numEn(Math.abs(s.chaos()))).append(", ");
		if (s.mystery() != 0) sb.append("Mystery +").append(numEn(s.mystery()))
			.append(s.scaleBy().isPresent() ? " per candle" : "").append(", ");
		if (s.visions() != 0) sb.append("Visions +").append(numEn(s.visions())).append(", ");
		if (s.stability() != 0) sb.append("Stability +").append(numEn(s.stability())).append("%, ");
		return sb.length() > 2 ? sb.substring(0, sb.length() - 2) : "";
	}

	/**
	 * Finds the stat definition whose file name matches. If two match, the first wins. If none
	 * match, orElseThrow throws NoSuchElementException, so a renamed or removed stat file stops
	 * data generation instead of printing an empty summary.
	 */
	private static EnchantingStats.Entry stat(String file) {
		return EnchantingData.STATS.stream().filter(s -> s.file().equals(file)).findFirst().orElseThrow().entry();
	}

	private static void stats(Book b, Book.Category c) {
		// Radius and height are the config defaults for the scan area around the core, shown on
		// the second page.
		var r = RADIUS.getDefault();
		var h = HEIGHT.getDefault();
		// The third page lists vanilla blocks by their stat file names. Those summaries follow the
		// JSON stats, but the "15 bookshelves reach Power 30" figure is fixed in the text rather
		// than read from the bookshelf stat.
		b.entry(c, "estatisticas", "As Estatísticas", "The Statistics", "minecraft:bookshelf")
			.text("O que fica em volta do Altar decide o rito:"
				+ "$(li)$(l)Poder$(): até onde o rito chega (os níveis)"
				+ "$(li)$(l)Caos$(): o quanto o Poder oscila, para mais ou para menos"
				+ "$(li)$(l)Mistério$(): " + MYSTERY_SECOND.getDefault() + " garante 2 encantamentos, "
				+ MYSTERY_THIRD.getDefault() + " garante 3, e puxa os raros"
				+ "$(li)$(l)Visões$(): quantos a Leitura revela"
				+ "$(li)$(l)Estabilidade$(): chance de um Caos ruim virar bom (100%: o Caos só ajuda)",
				"What stands around the Altar shapes the rite:"
				+ "$(li)$(l)Power$(): how far the rite reaches (the levels)"
				+ "$(li)$(l)Chaos$(): how much the Power swings, up or down"
				+ "$(li)$(l)Mystery$(): " + MYSTERY_SECOND.getDefault() + " guarantees 2 enchantments, "
				+ MYSTERY_THIRD.getDefault() + " guarantees 3, and pulls in the rare ones"
				+ "$(li)$(l)Visions$(): how many the Reading reveals"
				+ "$(li)$(l)Stability$(): chance of bad Chaos turning good (100%: Chaos only helps)")
			.text("Contam os blocos até " + r + " para cada lado do núcleo, da altura dele até " + h
				+ " acima, com a linha até o núcleo livre: só um bloco opaco que não seja ornamento corta o "
				+ "fluxo (estante atrás de estante conta). O próprio altar já dá Poder "
				+ num(BASE_POWER.getDefault().floatValue()) + ".$(br2)Cada bloco tem um $(l)teto$(): 15 estantes "
				+ "de livros chegam a Poder 30, e mais estantes não passam disso. Para ir "
				+ "além, ornamentos de teto maior.",
				"Blocks up to " + r + " to each side of the core count, from its height up to " + h
				+ " above, with a clear line to the core: only an opaque block that is not an ornament cuts "
				+ "the flow (a shelf behind a shelf counts). The altar itself already gives Power "
				+ numEn(BASE_POWER.getDefault().floatValue()) + ".$(br2)Each block has a $(l)cap$(): 15 "
				+ "bookshelves reach Power " + 30 + ", and more bookshelves won't go past it. To go further, "
				+ "ornaments with a higher cap.")
			.text("$(l)O que já existe no mundo:$()"
				+ "$(li)Estante de livros: " + statPt(stat("estante_de_livros"))
				+ "$(li)Vela: " + statPt(stat("velas")) + " (até 4 no bloco)"
				+ "$(li)Crânio: " + statPt(stat("cranio"))
				+ "$(li)Crânio de wither: " + statPt(stat("cranio_de_wither"))
				+ "$(li)Aglomerado de ametista: " + statPt(stat("aglomerado_de_ametista"))
				+ "$(br2)Estantes de outros mods contam como estantes de livros. Tudo isso vem de JSON e um "
				+ "datapack pode mudar.",
				"$(l)What already exists in the world:$()"
				+ "$(li)Bookshelf: " + statEn(stat("estante_de_livros"))
				+ "$(li)Candle: " + statEn(stat("velas")) + " (up to 4 in the block)"
				+ "$(li)Skull: " + statEn(stat("cranio"))
				+ "$(li)Wither skull: " + statEn(stat("cranio_de_wither"))
				+ "$(li)Amethyst cluster: " + statEn(stat("aglomerado_de_ametista"))
				+ "$(br2)Other mods' bookshelves count as bookshelves. All of this comes from JSON and a "
				+ "datapack can change it.");
	}

	/**
	 * Adds a spotlight page for a mod block. The id has to work as the block id, the lang key
	 * suffix and a stat file name all at once, because stat(id) and the "privera:" item id both
	 * use it. The block's translated name is followed by its stat summary and the extra text.
	 */
	private static void ornament(Book.Entry e, String id, String extraPt, String extraEn) {
		var s = stat(id);
		e.spotlight("privera:" + id,
			BookPages.pt("block.privera." + id) + ": " + statPt(s) + ". " + extraPt,
			BookPages.en("block.privera." + id) + ": " + statEn(s) + ". " + extraEn);
	}

	/**
	 * The cap values named on the intro page are literal text, unlike the per-shelf spotlights,
	 * which read each shelf's stat.
	 */
	private static void shelves(Book b, Book.Category c) {
		var e = b.entry(c, "estantes", "As Estantes", "The Shelves", "privera:estante_de_grimorios")
			.text("As estantes da bruxa são decoração da casa e alimentam o Altar (na mesa vanilla, contam como "
				+ "estantes comuns). Cada uma sobe o teto do Poder: as de Grimórios e de Frascos chegam a 45; "
				+ "a Lunar a 60; a das Almas a 75; a de Wundagore a 90; só a dos Vishanti chega a 100.",
				"The witch's shelves decorate the house and feed the Altar (at the vanilla table, they count "
				+ "as plain bookshelves). Each raises the Power cap: Grimoire and Flask shelves reach 45; the "
				+ "Lunar one 60; the Soul one 75; the Wundagore one 90; only the Vishanti one reaches 100.");
		// Each shelf is introduced by its spotlight page and followed by a crafting page whose
		// recipe id matches the block id.
		ornament(e, "estante_de_grimorios", "Tábuas, livros e Tecido Simples.", "Planks, books and Simple Fabric.");
		e.crafting("privera:estante_de_grimorios", "privera:estante_de_grimorios");
		ornament(e, "prateleira_de_frascos", "Tábuas, frascos de vidro e Essência Alquímica.",
			"Planks, glass bottles and Alchemical Essence.");
		e.crafting("privera:prateleira_de_frascos", "privera:prateleira_de_frascos");
		// The lunar shelf has a ritual page instead of a crafting page, because the text says it
		// is made at the Altar.
		ornament(e, "estante_lunar", "Feita no Altar, à noite.", "Made at the Altar, at night.");
		// Uses a ritual page with id estante_lunar and adds a note that it works only at night.
		BookPages.ritual(e, "estante_lunar", "Estante Lunar", "Lunar Shelf", "Só à noite. ", "Night only. ");
		ornament(e, "estante_das_almas", "Estante de Grimórios, 4 Fragmentos de Alma e areia das almas.",
			"Grimoire Shelf, 4 Soul Fragments and soul sand.");
		e.crafting("privera:estante_das_almas", "privera:estante_das_almas");
		ornament(e, "estante_de_wundagore",
			"Estante das Almas, 2 Páginas de Lore dos cultistas, pedra-negra cinzelada e ouro.",
			"Soul Shelf, 2 Lore Pages from the cultists, chiseled blackstone and gold.");
		e.crafting("privera:estante_de_wundagore", "privera:estante_de_wundagore");
		ornament(e, "estante_dos_vishanti", "Estante Lunar, um Fragmento de Vishanti, ouro e calcita.",
			"Lunar Shelf, a Vishanti Fragment, gold and calcite.");
		e.crafting("privera:estante_dos_vishanti", "privera:estante_dos_vishanti");
	}

	/**
	 * These ornaments follow the same spotlight-then-crafting pattern as the shelves. Their
	 * summaries come from their own stats, so Chaos and Mystery figures track the JSON data.
	 */
	private static void smallOrnaments(Book b, Book.Category c) {
		var e = b.entry(c, "ornamentos", "Velas, Crânios e Ervas", "Candles, Skulls and Herbs",
			"privera:candelabro_de_prata")
			.text("Não dão Poder, mas temperam o rito: as velas e o candelabro chamam o Mistério, os crânios "
				+ "trazem o Caos e as ervas acalmam.",
				"They give no Power, but they season the rite: candles and the candelabra call Mystery, skulls "
				+ "bring Chaos and herbs calm things down.");
		ornament(e, "candelabro_de_prata", "Ferro e velas.", "Iron and candles.");
		e.crafting("privera:candelabro_de_prata", "privera:candelabro_de_prata");
		ornament(e, "cranio_com_vela", "Crânio de esqueleto e uma vela.", "Skeleton skull and a candle.");
		e.crafting("privera:cranio_com_vela", "privera:cranio_com_vela");
		ornament(e, "pote_de_ervas_calmantes",
			"O ajuste fino: tira o Caos de sobra. Vaso, alho-silvestre, margarida e Erva Lunar.",
			"Fine tuning: removes excess Chaos. Flower pot, allium, oxeye daisy and Moonwort.");
		e.crafting("privera:pote_de_ervas_calmantes", "privera:pote_de_ervas_calmantes");
	}

	// --- Caps and capabilities --------------------------------------------

	private static void cap(Book b, Book.Category c) {
		// Builds the Mastery-to-cap list and the rank-bonus list as list items appended straight
		// into the page text.
		var tiersPt = new StringBuilder();
		var tiersEn = new StringBuilder();
		// The fixed bound of 6 requires both MASTERY_TIER_LEVEL and CAP_TIER to have at least six
		// elements, or the loop throws ArrayIndexOutOfBoundsException. Tier t pairs the Mastery
		// level at index t with the Power cap at the same index.
		for (int t = 0; t < 6; t++) {
			int lvl = PriveraConfig.MASTERY_TIER_LEVEL[t].getDefault();
			tiersPt.append("$(li)Maestria ").append(lvl).append(": Poder ").append(CAP_TIER[t].getDefault());
			tiersEn.append("$(li)Mastery ").append(lvl).append(": Power ").append(CAP_TIER[t].getDefault());
		}
		var ranksPt = new StringBuilder();
		var ranksEn = new StringBuilder();
		// RANK_BONUS is indexed by Rank ordinal, so it needs at least as many elements as there
		// are Rank values, in the same order. Reordering the Rank constants would attach different
		// bonuses to each rank name.
		for (var r : Rank.values()) {
			ranksPt.append("$(li)").append(BookPages.pt("rank.privera." + r.id())).append(": +")
				.append(RANK_BONUS[r.ordinal()].getDefault());
			ranksEn.append("$(li)").append(BookPages.en("rank.privera." + r.id())).append(": +")
				.append(RANK_BONUS[r.ordinal()].getDefault());
		}
		// The list items are concatenated straight after the lead sentence. The rank list is
		// followed by a paragraph break and fixed rules text.
		b.entry(c, "teto", "Teto e Ranks", "Cap and Ranks", "privera:diario_da_bruxa")
			.text("O altar pode ter Poder 100, mas a bruxa só sustenta o que a Maestria deixa:" + tiersPt,
				"The altar may have Power 100, but the witch only sustains what her Mastery allows:" + tiersEn)
			.text("O rank decide quantos níveis acima do máximo vanilla saem (Afiação VI, Eficiência VIII...):"
				+ ranksPt
				+ "$(br2)Cada nível acima custa mais Poder que o anterior. Os Encantamentos Arcanos, as "
				+ "maldições e os de nível único não passam do máximo. A $(l)Transcendência$() do coven ainda "
				+ "dá +1 por cima de tudo, uma vez por item. Na bigorna, um livro acima do máximo mantém o "
				+ "nível e nunca fica caro demais.",
				"Your rank decides how many levels above the vanilla maximum can come out (Sharpness VI, "
				+ "Efficiency VIII...):" + ranksEn
				+ "$(br2)Each level above costs more Power than the last. Arcane Enchantments, curses and "
				+ "single-level enchantments never exceed their maximum. The coven's $(l)Transcendence$() "
				+ "still adds +1 on top of everything, once per item. At the anvil, a book above the maximum "
				+ "keeps its level and is never too expensive.");
	}

	/**
	 * Lists each circle role's contribution from the CIRCLE_* defaults. The Green discount is a
	 * fraction passed through pct, so a default of 0.2 prints as "−20%".
	 */
	private static void circle(Book b, Book.Category c) {
		b.entry(c, "circulo", "O Círculo", "The Circle", "privera:sino_do_coven")
			.text("As bruxas de verdade no círculo (até "
				+ PriveraConfig.RITUAL_CIRCLE_RADIUS.getDefault()
				+ " blocos do núcleo, você inclusive; efígie não conta) mudam o rito:"
				+ "$(li)$(l)Divinação$(): +" + CIRCLE_DIVINATION_VISIONS.getDefault() + " Visões"
				+ "$(li)$(l)Proteção$(): +" + CIRCLE_PROTECTION_STABILITY.getDefault() + "% de Estabilidade"
				+ "$(li)$(l)Espírito$(): +" + CIRCLE_SPIRIT_MYSTERY.getDefault() + " Mistério"
				+ "$(li)$(l)Poções$(): +" + CIRCLE_POTIONS_CHAOS.getDefault() + " Caos"
				+ "$(li)$(l)Verde$(): −" + pct(CIRCLE_GREEN_DISCOUNT.getDefault()) + "% de XP e Essência",
				"The real witches in the circle (up to "
				+ PriveraConfig.RITUAL_CIRCLE_RADIUS.getDefault()
				+ " blocks from the core, you included; effigies don't count) change the rite:"
				+ "$(li)$(l)Divination$(): +" + CIRCLE_DIVINATION_VISIONS.getDefault() + " Visions"
				+ "$(li)$(l)Protection$(): +" + CIRCLE_PROTECTION_STABILITY.getDefault() + "% Stability"
				+ "$(li)$(l)Spirit$(): +" + CIRCLE_SPIRIT_MYSTERY.getDefault() + " Mystery"
				+ "$(li)$(l)Potions$(): +" + CIRCLE_POTIONS_CHAOS.getDefault() + " Chaos"
				+ "$(li)$(l)Green$(): −" + pct(CIRCLE_GREEN_DISCOUNT.getDefault()) + "% XP and Essence");
	}

	/**
	 * Describes the Altar Reading in plain prose. Apart from the entry icon and the text, no
	 * config values or pages are involved.
	 */
	private static void reading(Book b, Book.Category c) {
		b.entry(c, "leitura", "A Leitura do Altar", "The Altar Reading", "minecraft:spyglass")
			.text("$(l)Shift + clique direito$() com as duas mãos vazias no núcleo (vazio, ou só com o item e os "
				+ "lápis) abre a Leitura: o Poder do altar e o seu teto, o Caos, o Mistério, as Visões, a "
				+ "Estabilidade e quem está no círculo.$(br2)Com um item no núcleo, mostra as três "
				+ "intensidades (1, 2 e 3 lápis): o Poder, o custo e os encantamentos que as Visões revelam; o "
				+ "resto aparece como oculto.",
				"$(l)Shift + right-click$() with both hands empty on the core (empty, or holding only the item "
				+ "and the lapis) opens the Reading: the altar's Power and your cap, Chaos, Mystery, Visions, "
				+ "Stability and who is in the circle.$(br2)With an item on the core, it shows the three "
				+ "intensities (1, 2 and 3 lapis): the Power, the cost and the enchantments the Visions "
				+ "reveal; the rest shows as hidden.")
			.text("Com outros componentes no núcleo, o Shift continua devolvendo a última pilha, como sempre; "
				+ "o clique esquerdo também devolve. Quando o rito começa, o chat mostra a prévia.",
				"With other components on the core, Shift still hands back the last stack, as always; "
				+ "left-click does too. When the rite begins, chat shows the preview.");
	}

	/**
	 * Maps an enchantment's item tag to the names of the pieces it applies to, returned as
	 * Portuguese at index 0 and English at index 1. The tags are compared by reference with ==,
	 * and any tag not listed falls through to "any item".
	 */
	private static String[] piece(ArcaneEnchantments.Arcane a) {
		TagKey<Item> t = a.items();
		if (t == ItemTags.HEAD_ARMOR_ENCHANTABLE) return new String[]{"capacete", "helmet"};
		if (t == ItemTags.CHEST_ARMOR_ENCHANTABLE) return new String[]{"peitoral", "chestplate"};
		if (t == ItemTags.LEG_ARMOR_ENCHANTABLE) return new String[]{"calça", "leggings"};
		if (t == ItemTags.FOOT_ARMOR_ENCHANTABLE) return new String[]{"botas", "boots"};
		if (t == ItemTags.ARMOR_ENCHANTABLE) return new String[]{"qualquer armadura", "any armor"};
		if (t == ItemTags.WEAPON_ENCHANTABLE) return new String[]{"arma", "weapon"};
		// The rings tag is shown as "chestplate or shield", not as jewellery.
		if (t == ArcaneEnchantments.RINGS_ITEMS) return new String[]{"peitoral ou escudo", "chestplate or shield"};
		return new String[]{"qualquer item", "any item"};
	}

	/**
	 * Clamps the index to the range 0 to 4, so 0 or less gives "I", and 6 or more gives "V" rather
	 * than throwing. For example, 7 gives "V".
	 */
	private static String roman(int n) {
		return new String[]{"I", "II", "III", "IV", "V"}[Math.max(0, Math.min(4, n - 1))];
	}

	private static void enchantment(Book b, Book.Category c,
		ArcaneEnchantments.Arcane a) {
		var piece = piece(a);
		var key = "enchantment.privera." + a.id();
		// A single-level enchantment shows just "I". Higher maxima show a range, so maxLevel 3
		// gives "I–III".
		var levels = a.maxLevel() == 1 ? "I" : "I–" + roman(a.maxLevel());
		// Only the Darkhold enchantment is a curse and gets the extra note.
		var extraPt = a.key() == ArcaneEnchantments.MACULA_DO_DARKHOLD
			? "$(br2)É uma $(4)maldição$(): não sai no rebolo nem no Desencantar." : "";
		var extraEn = a.key() == ArcaneEnchantments.MACULA_DO_DARKHOLD
			? "$(br2)It is a $(4)curse$(): neither the grindstone nor Disenchant removes it." : "";
		// The entry id is the enchantment id. The title comes from the enchantment's lang key and
		// the body from that key plus ".desc". The body line gives the piece name, the level range
		// and the rank that first reaches it.
		b.entry(c, a.id(), BookPages.pt(key), BookPages.en(key), "minecraft:enchanted_book")
			.text("$(l)" + piece[0] + "$() · " + levels + " · a partir de "
				+ BookPages.pt("rank.privera." + a.rank().id()) + "$(br2)" + BookPages.pt(key + ".desc") + extraPt,
				"$(l)" + piece[1] + "$() · " + levels + " · from "
				+ BookPages.en("rank.privera." + a.rank().id()) + "$(br2)" + BookPages.en(key + ".desc") + extraEn);
	}

	/**
	 * The essence and XP costs come from the DISENCHANT_* defaults and appear the same way in both
	 * languages.
	 */
	private static void disenchant(Book b, Book.Category c) {
		var e = b.entry(c, "desencantar", "Desencantar", "Disenchant", "minecraft:grindstone")
			.text("O item encantado, um livro e uma Essência Cristalizada no núcleo, "
				+ DISENCHANT_ESSENCE.getDefault() + " de Essência e " + DISENCHANT_XP.getDefault()
				+ " níveis de XP: todos os encantamentos vão para um livro encantado e o item volta limpo, "
				+ "sem estrago, pronto para outro rito. As maldições ficam no item.",
				"The enchanted item, a book and a Crystallized Essence on the core, "
				+ DISENCHANT_ESSENCE.getDefault() + " Essence and " + DISENCHANT_XP.getDefault()
				+ " XP levels: every enchantment moves to an enchanted book and the item comes back clean, "
				+ "unharmed, ready for another rite. Curses stay on the item.");
		// Adds the disenchant ritual page through the two-argument overload, with no extra note
		// text.
		BookPages.ritual(e, "desencantar");
	}
}
