/*
 * Registers the Portuguese and English names and text for the Wundagore content. Blocks, items and
 * entities go through Lang.block, Lang.item and Lang.entity with a short id and both names, and
 * everything else goes through Lang.add with a full key. Besides the trophies, the Chthon fight
 * messages and the Condenados ritual, it holds carved lore split into groups of four numbered keys
 * and three Darkhold books, each a title with two pages. The only work is the static register()
 * method, run straight through in order.
 */
package dev.privera.datagen.lang;

final class LangWundagore {
	private LangWundagore() {}

	static void register() {
		// O trono e os troféus.
		Lang.block("trono_de_chthon", "Trono de Chthon", "Throne of Chthon");
		// Six trophy blocks follow the throne, each registered by id with its Portuguese and
		// English name.
		Lang.block("trofeu_de_chthon", "Troféu de Chthon", "Trophy of Chthon");
		Lang.block("trofeu_do_avatar", "Troféu do Avatar de Chthon", "Trophy of the Avatar of Chthon");
		Lang.block("trofeu_dos_salem_seven", "Troféu dos Salem Seven", "Trophy of the Salem Seven");
		Lang.block("trofeu_de_agatha", "Troféu de Agatha", "Trophy of Agatha");
		Lang.block("trofeu_do_coro", "Troféu do Coro dos Condenados", "Trophy of the Choir of the Damned");
		Lang.block("trofeu_da_morte", "Troféu da Morte", "Trophy of Death");

		Lang.item("mapa_de_wundagore", "Mapa de Wundagore", "Map of Wundagore");
		Lang.item("fragmento_de_vishanti", "Fragmento de Vishanti", "Vishanti Fragment");
		Lang.item("coracao_de_chthon", "Coração de Chthon", "Heart of Chthon");
		Lang.entity("avatar_de_chthon", "Avatar de Chthon", "Avatar of Chthon");
		Lang.entity("chthon", "Chthon", "Chthon");
		Lang.entity("tentaculo_de_chthon", "Tentáculo de Chthon", "Tentacle of Chthon");

		// The tooltip and the consume message both take one argument, the max Essence gained, so
		// the same number can feed either one. The refusal below takes none.
		Lang.add("tooltip.privera.coracao_de_chthon",
				"Uso: +%s de Essência máxima (uma vez)",
				"Use: +%s max Essence (once)");
		Lang.add("message.privera.heart_consumed",
				"O coração do deus ancião bate no seu peito: +%s de Essência máxima.",
				"The elder god's heart beats in your chest: +%s max Essence.");
		Lang.add("message.privera.heart_refused",
				"Você já carrega um coração de Chthon.",
				"You already carry a heart of Chthon.");
		// Has no placeholders, so the map reports a failure without naming a distance or
		// direction.
		Lang.add("message.privera.wundagore_not_found",
				"O mapa não encontra nenhum Monte Wundagore por perto.",
				"The map finds no Mount Wundagore nearby.");
		Lang.add("message.privera.throne_guarded",
				"O Avatar ainda guarda o trono.", "The Avatar still guards the throne.");
		Lang.add("message.privera.chthon_here",
				"Chthon já despertou.", "Chthon has already awoken.");
		// As fases da luta.
		Lang.add("message.privera.chthon_phase_2",
				"Chthon ruge: o Darkhold desperta! Os ataques ficam mais rápidos.",
				"Chthon roars: the Darkhold awakens! His attacks grow faster.");
		Lang.add("message.privera.chthon_phase_3",
				"A prisão se rompe: o chão vai estourar sob os seus pés!",
				"The prison breaks: the ground will burst beneath your feet!");
		// A possessão: Chthon toma o corpo do jogador.
		Lang.add("message.privera.chthon_possession",
				"Chthon toma o seu corpo!", "Chthon seizes your body!");
		// Takes no arguments and is worded as the end of the Corruption rather than as a phase of
		// the fight.
		Lang.add("message.privera.avatar_comes",
				"A Corrupção chegou ao fim: o Avatar de Chthon veio buscar você.",
				"Corruption is complete: the Avatar of Chthon has come for you.");
		Lang.block("runa_de_chthon", "Runa de Chthon", "Rune of Chthon");

		// Os textos de lore do Wundagore.
		Lang.add("lore.privera.wundagore.entrance.0",
				"Aqui jaz", "Here lies");
		// Each lore group is four keys, .0 to .3, of a few words each, read in order as one
		// sentence. For the entrance they read "Here lies / what must / not wake. / — Darkhold".
		Lang.add("lore.privera.wundagore.entrance.1",
				"o que não", "what must");
		Lang.add("lore.privera.wundagore.entrance.2",
				"deve acordar.", "not wake.");
		Lang.add("lore.privera.wundagore.entrance.3",
				"— Darkhold", "— Darkhold");

		Lang.add("lore.privera.wundagore.warning.0",
				"Desça, e", "Go down, and");
		Lang.add("lore.privera.wundagore.warning.1",
				"o livro", "the book");
		Lang.add("lore.privera.wundagore.warning.2",
				"lerá você.", "will read you.");
		// Empty in both languages, so the warning's words end at .2 while the group still keeps
		// all four keys.
		Lang.add("lore.privera.wundagore.warning.3",
				"", "");

		Lang.add("lore.privera.wundagore.spell_1.0",
				"Pelo nome", "By the name");
		Lang.add("lore.privera.wundagore.spell_1.1",
				"que não se diz,", "never spoken,");
		Lang.add("lore.privera.wundagore.spell_1.2",
				"a carne cede", "flesh yields");
		Lang.add("lore.privera.wundagore.spell_1.3",
				"à vontade.", "to the will.");

		Lang.add("lore.privera.wundagore.spell_2.0",
				"Quem lê", "Who reads");
		Lang.add("lore.privera.wundagore.spell_2.1",
				"estas runas", "these runes");
		Lang.add("lore.privera.wundagore.spell_2.2",
				"empresta a", "lends out");
		Lang.add("lore.privera.wundagore.spell_2.3",
				"própria alma.", "their soul.");

		Lang.add("lore.privera.wundagore.spell_3.0",
				"Prendemos o", "We bound the");
		Lang.add("lore.privera.wundagore.spell_3.1",
				"deus ancião", "elder god");
		Lang.add("lore.privera.wundagore.spell_3.2",
				"sob a pedra", "beneath the");
		Lang.add("lore.privera.wundagore.spell_3.3",
				"da montanha.", "mountain stone.");

		Lang.add("lore.privera.wundagore.spell_4.0",
				"Não pise", "Do not step");
		Lang.add("lore.privera.wundagore.spell_4.1",
				"nas runas", "on the red");
		// The English redistributes words across lines: the Portuguese .1 "nas runas" pairs with
		// "on the red", and "vermelhas." pairs with "runes.". A single key is not a translation of
		// its Portuguese counterpart, so edit a group as a whole.
		Lang.add("lore.privera.wundagore.spell_4.2",
				"vermelhas.", "runes.");
		Lang.add("lore.privera.wundagore.spell_4.3",
				"Elas lembram.", "They remember.");

		Lang.add("lore.privera.wundagore.library.0",
				"Páginas do", "Pages of the");
		Lang.add("lore.privera.wundagore.library.1",
				"livro sombrio,", "dark book,");
		Lang.add("lore.privera.wundagore.library.2",
				"copiadas por", "copied by");
		Lang.add("lore.privera.wundagore.library.3",
				"quem enlouqueceu.", "those gone mad.");

		Lang.add("lore.privera.wundagore.table.0",
				"A mesa dos", "The table of");
		Lang.add("lore.privera.wundagore.table.1",
				"símbolos pede", "symbols asks");
		Lang.add("lore.privera.wundagore.table.2",
				"um coração", "for a heart");
		Lang.add("lore.privera.wundagore.table.3",
				"que ainda bata.", "still beating.");

		Lang.add("lore.privera.wundagore.ossuary.0",
				"Os que vieram", "Those who came");
		Lang.add("lore.privera.wundagore.ossuary.1",
				"antes de você", "before you");
		Lang.add("lore.privera.wundagore.ossuary.2",
				"ainda guardam", "still guard");
		Lang.add("lore.privera.wundagore.ossuary.3",
				"a descida.", "the way down.");

		Lang.add("lore.privera.wundagore.throne.0",
				"Ajoelhem-se", "Kneel before");
		Lang.add("lore.privera.wundagore.throne.1",
				"diante da", "the one who");
		Lang.add("lore.privera.wundagore.throne.2",
				"que ainda", "is yet");
		Lang.add("lore.privera.wundagore.throne.3",
				"virá reinar.", "to reign.");

		// Os livros do Darkhold. Mesmo tom em EN/PT.
		Lang.add("lore.privera.darkhold.title_0",
				"Darkhold, Livro I: A Prisão", "Darkhold, Book I: The Prison");
		// Each book is a title_N key plus two pages, page_Na and page_Nb. This page and title_0
		// above make up Book I.
		Lang.add("lore.privera.darkhold.page_0a",
				"Antes dos homens, Chthon escreveu o que sabia em pergaminhos que nenhum fogo consome e fugiu para além do véu. Seus servos tentaram chamá-lo de volta, mas só conseguiram prender o espírito dele sob esta montanha.",
				"Before mankind, Chthon wrote what he knew on scrolls no fire can consume and fled beyond the veil. His servants tried to call him back, but they only managed to bind his spirit beneath this mountain.");
		Lang.add("lore.privera.darkhold.page_0b",
				"Quem abre estas páginas abre também a porta. O deus ancião não precisa de um corpo: basta-lhe um leitor.",
				"Whoever opens these pages also opens the door. The elder god needs no body: a reader is enough.");

		Lang.add("lore.privera.darkhold.title_1",
				"Darkhold, Livro II: O Preço", "Darkhold, Book II: The Price");
		Lang.add("lore.privera.darkhold.page_1a",
				"Cada feitiço daqui cobra duas vezes: o poder que entra e a alma que sai. A ponta dos dedos escurece primeiro; depois, a vontade.",
				"Every spell here is paid for twice: the power that comes in and the soul that goes out. The fingertips darken first; then, the will.");
		Lang.add("lore.privera.darkhold.page_1b",
				"Os cativos da mesa de símbolos foram os primeiros a pagar. Os ossos do Ossário, os últimos a ter dúvidas.",
				"The captives at the table of symbols were the first to pay. The bones in the Ossuary, the last to have doubts.");

		// N counts from zero while the visible title counts from one: title_2 holds "Book III", so
		// N is the book number minus one.
		Lang.add("lore.privera.darkhold.title_2",
				"Darkhold, Livro III: A Coroa", "Darkhold, Book III: The Crown");
		Lang.add("lore.privera.darkhold.page_2a",
				"Está escrito que uma bruxa nascerá nesta montanha numa noite em que o selo se romper, e que o caos fará dela o seu trono.",
				"It is written that a witch will be born on this mountain on a night when the seal breaks, and that chaos will make her its throne.");
		Lang.add("lore.privera.darkhold.page_2b",
				"Os de pedra se ajoelham à espera dela. O Avatar guarda o trono até que alguém digno, ou tolo o bastante, traga o livro de volta.",
				"The stone ones kneel awaiting her. The Avatar guards the throne until someone worthy, or foolish enough, brings the book back.");

		// O ritual dos Condenados.
		Lang.add("ritual.privera.name.condenados", "Condenados", "The Damned");
		// Takes the number of Damned raised as its one argument. The ritual's display name comes
		// from the separate name key just above.
		Lang.add("ritual.privera.condenados",
				"%s Condenados se erguem para lutar por você.",
				"%s Damned rise to fight for you.");
	}
}
