/*
 * Registers the Portuguese and English text for a group of game strings. Each call hands Lang a
 * key, then the Portuguese text, then the English one. The keys cover the spell wheel, night-only
 * sewing, the road antidote and its sealed room, the sling ring, backpack upgrades, the cauldron
 * book and its labels, and the altar reading. The class cannot be instantiated from outside, and
 * its only work is the static register() method, which runs straight through with no branching.
 * Both texts of a key must use the same placeholders in the same order, because one argument list
 * is formatted into whichever language is shown.
 */
package dev.privera.datagen.lang;

final class LangW {
	private LangW() {}

	static void register() {
		// Grimório (a roda).
		Lang.add("screen.privera.wheel.title",
				"Grimório", "Grimoire");
		Lang.add("screen.privera.wheel.passives",
				"Passivas", "Passives");
		// Takes two arguments, because %1$s points back at the first one. With a key G and a slot
		// X, the English reads "Hold G, point and release: it goes on X · tap G: the wheel stays
		// open …". The Portuguese keeps the same slot order, so one argument list serves both
		// languages.
		Lang.add("screen.privera.wheel.hint4",
				"Segure %s, aponte e solte: vai para o %s · toque em %1$s: a roda fica aberta · clique: escolhe · direito: fecha",
				"Hold %s, point and release: it goes on %s · tap %1$s: the wheel stays open · click: pick · right click: close");
		// The active and passive kind lines take the same two arguments in the same order. A
		// caller can therefore pick the key by kind and pass an unchanged argument list.
		Lang.add("screen.privera.wheel.kind.active",
				"Ativa · %s · %s",
				"Active · %s · %s");
		Lang.add("screen.privera.wheel.kind.passive",
				"Passiva (sempre valendo) · %s · %s",
				"Passive (always on) · %s · %s");
		// Cada traço diz COMO a magia entra no mundo: um toque, uma mira, mantida,
		// ou o toque-escolha que reaproveita o último alvo.
		Lang.add("screen.privera.wheel.how.tap",
				"%s: conjura na hora, na mira",
				"%s: casts at once, at the crosshair");
		Lang.add("screen.privera.wheel.how.aim",
				"Segure %s para ver onde cai; solte para conjurar (clique direito cancela)",
				"Hold %s to preview; release to cast (right click cancels)");
		Lang.add("screen.privera.wheel.how.hold",
				"Segure %s para manter; solte para parar",
				"Hold %s to keep it up; release to stop");
		// Only one argument is needed, because %1$s repeats it. With R as the argument it reads
		// "R: repeats the last target · hold R: pick another".
		Lang.add("screen.privera.wheel.how.options",
				"%s: repete o último alvo · segure %1$s: escolhe outro",
				"%s: repeats the last target · hold %1$s: pick another");
		// "Shift" is literal text in both languages, so only the key after it is an argument.
		Lang.add("screen.privera.wheel.how.shift",
				"Shift + %s: versão alternativa (leia abaixo)",
				"Shift + %s: alternate version (see below)");
		// Costura só à noite.
		Lang.add("message.privera.night_craft.wait",
				"🌙 %s só se costura à noite: anoitece em ~%s min.",
				"🌙 %s can only be sewn at night: night falls in ~%s min.");
		// Takes just the item name, unlike the wait message above, which also needs the minutes
		// until night. It covers places where night never comes, so no countdown can be shown.
		Lang.add("message.privera.night_craft.never",
				"🌙 %s só se costura à noite, e aqui não anoitece.",
				"🌙 %s can only be sewn at night, and night never falls here.");
		// Dica: a troca para o Lunar só pega à noite.
		Lang.add("tooltip.privera.lunar_night",
				"🌙 A troca para o Lunar só pega à noite.",
				"🌙 Swapping to Lunar only works at night.");
		// Dicas da cadeia do Tecido Lunar.
		Lang.add("tooltip.privera.tecido_lunar",
				"🌙 Costura-se à noite: Tecido Encantado + diamante.",
				"🌙 Sewn at night: Enchanted Fabric + diamond.");
		Lang.add("tooltip.privera.tecido_encantado",
				"À noite, com um diamante, vira Tecido Lunar.",
				"At night, with a diamond, it becomes Lunar Fabric.");
		// The 13000 to 23000 window is written literally into both strings and is not a format
		// argument. Any change to that range means editing both texts by hand.
		Lang.add("compat.privera.night_only",
				"A Costura Lunar (Tecido Lunar) e a troca de cada peça para o Lunar só pegam à noite (13000 a 23000), numa dimensão com dia e noite. De dia a bancada fica vazia: espere anoitecer.",
				"Lunar Sewing (Lunar Fabric) and swapping each piece to Lunar only work at night (13000 to 23000), in a dimension with day and night. By day the bench stays empty: wait for nightfall.");
		// O Antídoto do Caminho.
		Lang.item("antidoto_do_caminho", "Antídoto do Caminho", "Road Antidote");
		Lang.add("tooltip.privera.antidoto_do_caminho",
				"Beba para livrar da Peçonha do Caminho e do veneno (não pega dentro da sala das Poções em andamento).",
				"Drink to be rid of the Road Venom and poison (it doesn't take inside a Potions room in progress).");
		// Has no placeholders, so it reads the same wherever it is shown. The tooltip above names
		// the same exception for the Potions room.
		Lang.add("message.privera.antidote_in_room",
				"Aqui dentro a Peçonha só sai com o antídoto do caldeirão.",
				"In here the Venom only yields to the cauldron's antidote.");
		// A sala: contagem da porta ("%s" = segundos até fechar) e o veneno que se desfaz.
		Lang.add("road.privera.door_closing",
				"A porta da sala se fecha em %s s: entre todas agora.",
				"The room's door closes in %s s: everyone get in now.");
		Lang.add("road.privera.door_sealed",
				"A porta se fechou. Só se sai vencendo.",
				"The door has closed. The only way out is to win.");
		Lang.add("road.privera.poison_lifted",
				"Fora da sala, o veneno da provação se desfaz.",
				"Out of the room, the trial's poison fades.");
		// O Anel de Funda: a tela do Lar e dos lugares gravados.
		Lang.add("screen.privera.ring",
				"Anel de Funda: para onde?", "Sling Ring: where to?");
		Lang.add("screen.privera.ring.home",
				"Lar (onde você renasce)", "Home (where you respawn)");
		Lang.add("screen.privera.ring.place",
				"Lugar gravado", "Recorded place");
		// Five slots sit in identical positions in both languages, and the three middle ones are
		// separated only by spaces. The caller's argument order must match this fixed layout.
		Lang.add("screen.privera.ring.where",
				"%s · %s %s %s · %s", "%s · %s %s %s · %s");
		Lang.add("screen.privera.ring.blocks",
				"%s blocos", "%s blocks");
		Lang.add("screen.privera.ring.other_dim",
				"outra dimensão", "another dimension");
		// Cooldown em minutos:segundos.
		Lang.add("screen.privera.ring.cooldown",
				"O anel esfria: %s:%s", "The ring is cooling: %s:%s");
		// Takes no arguments. The cooldown string above only joins two arguments with a colon and
		// pads nothing, so arguments 1 and 5 would read "1:5" unless the caller pads the seconds.
		Lang.add("screen.privera.ring.ready",
				"Pronto: clique num lugar para abrir o portal",
				"Ready: click a place to open the portal");
		// Takes one argument, the number of places. The tooltip below takes two, a count first and
		// then a ceiling, giving for example "Recorded places: 3/8 (and Home)".
		Lang.add("screen.privera.ring.hint",
				"Shift + uso grava onde você está (até %s lugares; ✖ apaga)",
				"Shift + use records where you stand (up to %s places; ✖ deletes)");
		// Dica do Anel de Funda: lugares gravados e o teto.
		Lang.add("tooltip.privera.anel_de_funda.lista",
				"Lugares gravados: %s/%s (e o Lar)",
				"Recorded places: %s/%s (and Home)");
		// Melhorar de mochila pela Obra no Altar.
		Lang.add("gui.privera.mochila.upgrade_tip",
				"Melhorar para %s. A Obra pede: %s · Maestria %s · %s de Essência. Com um Altar perto, o clique fixa a Obra nele.",
				"Upgrade to %s. The Work needs: %s · Mastery %s · %s Essence. With an Altar nearby, clicking sets the Work on it.");
		// Has no arguments, unlike the neighbouring upgrade lines, which need a backpack name and
		// its costs.
		Lang.add("gui.privera.mochila.upgrade_max",
				"Esta já é a maior mochila.", "This is already the largest backpack.");
		// Takes only the backpack name; the costs are not repeated once the Work is set.
		Lang.add("gui.privera.mochila.upgrade_set",
				"Obra da %s fixada no Altar: complete os componentes e clique no núcleo.",
				"Work for the %s set on the Altar: complete the components and click the core.");
		// Uses the same four arguments in the same order as upgrade_tip above: target backpack,
		// component list, mastery, then the Essence amount. A caller can reuse one argument list
		// for both messages.
		Lang.add("gui.privera.mochila.upgrade_how",
				"Para a %s, faça a Obra no Altar (aba Obras): %s · Maestria %s · %s de Essência. Perto de um Altar, o botão ⬆ da mochila já a fixa.",
				"For the %s, do the Work at the Altar (Works tab): %s · Mastery %s · %s Essence. Near an Altar, the backpack's ⬆ button sets it for you.");

		// A aba Bancada da Mesa do Altar.
		Lang.add("screen.privera.altar_table.category.bancada",
				"Bancada", "Workbench");

		// A Bancada da Bruxa nos ofícios; "%s" o nome do item.
		Lang.add("oficio.privera.bancada", "Bancada da Bruxa", "Witch's Workbench");
		Lang.add("oficio.privera.bancada_of", "Bancada: %s", "Workbench: %s");

		// A dica do HUD: clique direito dispara a Rajada.
		Lang.add("hud.privera.force_cast",
				"✦ clique direito = Rajada",
				"✦ right click = Blast");

		// O Livro do Caldeirão.
		Lang.add("screen.privera.cauldron_table",
				"Livro do Caldeirão", "Cauldron Book");
		Lang.add("screen.privera.cauldron_table.fix",
				"Fixar", "Set");
		Lang.add("screen.privera.cauldron_table.search",
				"Buscar poção...", "Search potion...");
		Lang.add("screen.privera.cauldron_table.order",
				"Ordem dos ingredientes (verde = você tem):",
				"Ingredient order (green = you have it):");
		// The single argument appears inside the parentheses after the sentence in both languages.
		Lang.add("screen.privera.cauldron_table.unknown",
				"Você ainda não sabe esta receita (%s).",
				"You don't know this recipe yet (%s).");
		Lang.add("screen.privera.cauldron_table.no_water",
				"O caldeirão está sem água.", "The cauldron has no water.");
		Lang.add("screen.privera.cauldron_table.no_fire",
				"Ponha fogo embaixo do caldeirão (fogueira, fogo ou magma).",
				"Put fire under the cauldron (campfire, fire or magma).");
		// A long instruction with no placeholders; the same steps are echoed piecewise by the
		// shorter messages and labels below.
		Lang.add("screen.privera.cauldron_table.how",
				"Fixe a receita: o próximo ingrediente flutua sobre o caldeirão, o errado volta para a mão e Shift + clique de mão vazia põe em ordem o que você leva. Com tudo dentro, clique de mão vazia para mexer.",
				"Set the recipe: the next ingredient floats over the cauldron, a wrong one goes back to your hand and Shift + empty-hand click adds what you carry in order. With everything in, click with an empty hand to stir.");
		// Mensagens do caldeirão.
		Lang.add("message.privera.cauldron_expects",
				"O caldeirão espera: %s", "The cauldron expects: %s");
		Lang.add("message.privera.cauldron_released",
				"O caldeirão soltou a receita.",
				"The cauldron let go of the recipe.");
		Lang.add("message.privera.cauldron_chosen",
				"%s fixada no caldeirão.", "%s set on the cauldron.");
		// Takes the recipe name and then a count. "ingrediente(s)" and "ingredient(s)" cover one
		// or many without a separate plural key.
		Lang.add("message.privera.cauldron_chosen_fed",
				"%s fixada no caldeirão; %s ingrediente(s) já foram.",
				"%s set on the cauldron; %s ingredient(s) went in.");
		Lang.add("message.privera.cauldron_missing",
				"Falta: %s", "Missing: %s");
		Lang.add("message.privera.cauldron_stir_now",
				"Tudo dentro: clique de mão vazia para mexer.",
				"Everything is in: click with an empty hand to stir.");
		// Os rótulos sobre o caldeirão; "%s" o nome do ingrediente.
		Lang.add("cauldron.privera.label.next",
				"Próximo: %s", "Next: %s");
		// None of the state labels here takes an argument; only the "next" label above names an
		// ingredient.
		Lang.add("cauldron.privera.label.stir",
				"Pronto: clique de mão vazia para mexer",
				"Ready: click with an empty hand to stir");
		Lang.add("cauldron.privera.label.sealed",
				"Selada: recolha com Frascos Vazios",
				"Sealed: collect with Empty Flasks");
		Lang.add("cauldron.privera.label.ruined",
				"Estragou: clique de mão vazia para limpar",
				"Ruined: click with an empty hand to clear");
		Lang.add("cauldron.privera.label.off_recipe",
				"A mistura saiu da receita",
				"The mix left the recipe");

		// A Leitura do Altar (encanto escolhido).
		Lang.add("screen.privera.altar_reading.choose",
				"Nível máximo: pelo rank e pelo Poder", "Top level: from rank and Power");
		// Three numbers in a fixed order: levels, Essence, lapis. The abbreviations after each
		// slot tell which is which.
		Lang.add("screen.privera.altar_reading.choice_cost",
				"%s nív · %s Ess · %s lápis", "%s lvl · %s Ess · %s lapis");
		Lang.add("screen.privera.altar_reading.tab_luck", "Sorte (lápis)", "Luck (lapis)");
		Lang.add("screen.privera.altar_reading.tab_choose", "Escolher o encanto", "Choose the enchantment");
		Lang.add("screen.privera.altar_reading.luck", "Voltar à sorte", "Back to luck");
		Lang.add("screen.privera.altar_reading.luck_on", "Sorte (nada escolhido)", "Luck (nothing chosen)");
		Lang.add("screen.privera.altar_reading.only_choice",
				"Já encantado: só o Encanto Escolhido entra (um que combine).",
				"Already enchanted: only a Chosen Enchantment fits (one that combines).");
		// Takes the enchantment name, then levels, then Essence, with no lapis. The order differs
		// from choice_cost, so its argument list cannot be reused unchanged.
		Lang.add("message.privera.arcane_chosen_preview",
				"Encanto Escolhido: %s (%s níveis, %s Essência).",
				"Chosen Enchantment: %s (%s levels, %s Essence).");
		Lang.add("ritual.privera.fail.arcane_chosen_lapis",
				"O encanto escolhido pede %s lápis-lazúli no núcleo.",
				"The chosen enchantment needs %s lapis lazuli on the core.");
		// The enchantment name is the only argument and leads the sentence in both languages.
		Lang.add("ritual.privera.fail.arcane_chosen_fit",
				"%s não serve mais neste item (ou o altar perdeu Poder). Escolha de novo na Leitura (Shift + clique).",
				"%s no longer fits this item (or the altar lost Power). Choose again in the Reading (Shift + click).");
		// Sits at the end of the method but belongs with the cauldron labels by its key. Only the
		// key groups it, not where the call appears.
		Lang.add("cauldron.privera.label.hint",
				"Shift + clique: pôr o que você leva",
				"Shift + click: add what you carry");
	}
}
