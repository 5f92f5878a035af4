package dev.privera.gametest;

import com.google.gson.JsonObject;

import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.journey.Journey;
import dev.privera.ritual.RitualOutcome;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** A Jornada: um grafo para percorrer, não uma lista para acumular. */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class JourneyTests {

	private JourneyTests() {
	}

	/** O grafo de dependências é coerente, e cada marco tem ícone, página e texto. */
	@GameTest(template = "platform")
	public static void journeyGraph(GameTestHelper h) {
		List<String> problems = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		Set<String> cells = new HashSet<>();
		JsonObject pt = AssetTests.json("assets/privera/lang/pt_br.json");
		JsonObject en = AssetTests.json("assets/privera/lang/en_us.json");
		for (var m : Journey.MILESTONES) {
			// seen holds only ids of earlier milestones, so every requirement must come earlier in
			// MILESTONES. This also rules out cycles and a milestone requiring itself.
			for (var r : m.requires())
				if (!seen.contains(r))
					problems.add(m.id() + " depende de " + r + ", que não vem antes");
			// The col,row pair is the grid cell. A second milestone in the same cell is reported.
			if (!cells.add(m.col() + "," + m.row()))
				problems.add(m.id() + " em cima de outro marco");
			if (!BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse(m.icon())))
				problems.add(m.id() + ": ícone inexistente " + m.icon());
			// a página que ele abre TEM de existir, nos dois idiomas do diário
			for (var lang : List.of("pt_br", "en_us"))
				if (AssetTests.json("assets/privera/patchouli_books/diario_da_bruxa/" + lang + "/entries/"
						+ m.entry() + ".json") == null)
					problems.add(m.id() + ": sem a página " + m.entry() + " (" + lang + ")");
			// Arrays.asList aceita um idioma ausente (null), que conta como sem texto
			for (var json : Arrays.asList(pt, en))
				if (json == null || !json.has("journey.privera." + m.id())
						|| !json.has("journey.privera." + m.id() + ".desc"))
					problems.add(m.id() + ": sem texto");
			// Added only after the checks, so a milestone that requires itself is reported.
			seen.add(m.id());
		}
		// The first milestone has no requirements and is the root that every path starts from.
		TestUtil.check(h, Journey.MILESTONES.size() >= 20
				&& Journey.MILESTONES.get(0).requires().isEmpty(),
				"a Jornada começa no Despertar e tem os marcos do mod");
		// Problems are collected across all milestones and reported together in one failure.
		TestUtil.check(h, problems.isEmpty(), "Jornada: " + problems);
		TestUtil.succeed(h);
	}

	/** A Jornada anda sozinha: condições entram, marcos ritual ficam. */
	@GameTest(template = "platform", timeoutTicks = 60)
	public static void journeyProgress(GameTestHelper h) {
		ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(3.5, 2, 3.5));
		WitchData d = Witch.get(p);
		// Clears recorded progress so update starts from empty.
		d.getJourney().clear();
		// o começo: só o Despertar
		var start = Journey.update(p);
		TestUtil.check(h, start.contains("despertar") && !start.contains("magia") && !start.contains("praticante"),
				"no começo, só o Despertar: " + start);
		// The first milestone in list order that is not yet marked and whose requirements are met.
		var next = Journey.MILESTONES.stream()
				.filter(m -> !start.contains(m.id()) && Journey.available(m, start))
				.findFirst().orElse(null);
		TestUtil.check(h, next != null && next.id().equals("magia"), "o próximo passo é a primeira magia");

		// condições cumpridas marcam os seus passos sozinhas
		d.setMasteryLevel(1);
		d.setRank(Rank.PRATICANTE);
		d.setPathsCompleted(1);
		var later = Journey.update(p);
		TestUtil.check(h, later.contains("magia") && later.contains("praticante") && later.contains("caminho_1"),
				"Maestria, rank e Caminho cumprem os seus: " + later);
		// o Renascimento não apaga: o passo segue andado
		d.rebirth(Specialty.SPIRIT);
		TestUtil.check(h, d.getRank() == Rank.APRENDIZ && Journey.update(p)
				.contains("praticante"), "o que foi feito fica feito, mesmo depois do Renascimento");
		// um ritual feito no Altar cumpre o passo do ritual
		BlockPos core = AltarTests.altar(h, 7, 7);
		// The ritual's id is recorded with the "ritual:" prefix, as the check below expects.
		RitualOutcome o = AltarTests.perform(h, core, p, new ItemStack(Items.AMETHYST_BLOCK),
				new ItemStack(Items.AMETHYST_SHARD, PriveraConfig.RITUAL_GEODO_SHARDS.v()));
		TestUtil.check(h, o.success() && d.getJourney().contains("ritual:semente_de_geodo"),
				"o ritual feito no Altar fica marcado na Jornada");
		// e um Ofício marca o passo dos Ofícios
		Journey.mark(p, "ritual:oficio");
		TestUtil.check(h, Journey.update(p).contains("oficio"),
				"um Ofício cumpre o marco dos Ofícios");
		TestUtil.succeed(h);
	}
}
