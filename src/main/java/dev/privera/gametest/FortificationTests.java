package dev.privera.gametest;

import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.ritual.Fortification;
import dev.privera.ritual.RitualOutcome;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * O Fortalecimento de Afinidade: até dez graus, cada um um modificador
 * permanente com a conta escrita na config.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class FortificationTests {

	private FortificationTests() {
	}

	/** Os atributos de cada afinidade e quanto cada grau soma neles. */
	static final Map<Specialty, Map<Holder<Attribute>, Double>> DESIGN = Map.of(Specialty.DIVINATION,
			Map.of(Attributes.MOVEMENT_SPEED, 0.02, Attributes.LUCK, 0.5), Specialty.POTIONS,
			Map.of(Attributes.MAX_HEALTH, 1.0, Attributes.OXYGEN_BONUS, 0.5), Specialty.PROTECTION,
			Map.of(Attributes.ARMOR, 1.0, Attributes.ARMOR_TOUGHNESS, 0.5), Specialty.GREEN,
			Map.of(Attributes.MAX_HEALTH, 1.5, Attributes.KNOCKBACK_RESISTANCE, 0.03), Specialty.SPIRIT,
			Map.of(Attributes.ATTACK_DAMAGE, 0.5, Attributes.ATTACK_SPEED, 0.02));

	/** Carrega com o material do preço pedido e executa o Fortalecimento. */
	static RitualOutcome fortify(GameTestHelper h, BlockPos core, ServerPlayer p, boolean greater) {
		var s = Witch.get(p).getSpecialty();
		// Refills essence to the cached maximum on every call, so casts made one after another in
		// a test all start from the same essence.
		Witch.get(p).setEssence(Witch.get(p).getMaxEssenceCache());
		var refined = new ItemStack(s.refined(), PriveraConfig.FORT_REFINED.v());
		// The greater form adds the pure material as a second stack. The lesser form offers only
		// the refined stack. Both counts come from the config, so the test follows whatever price
		// it sets.
		return greater ? AltarTests.perform(h, core, p, refined,
				new ItemStack(s.pure(), PriveraConfig.FORT_PURE.v())) : AltarTests.perform(h, core, p, refined);
	}

	static double base(ServerPlayer p, Holder<Attribute> a) {
		return p.getAttribute(a).getBaseValue();
	}

	/** Cada especialidade tem a sua carne, e só ela. */
	@GameTest(template = "arena")
	public static void fortalecimentoDaEspecialidade(GameTestHelper h) {
		var core = AltarTests.altar(h, 6, 6);
		for (var s : Specialty.values()) {
			var p = TestUtil.witch(h, s, Rank.APRENDIZ, 0, new Vec3(4.5, 2, 6.5));
			var want = DESIGN.get(s);
			var before = new HashMap<Holder<Attribute>, Double>();
			for (var a : want.keySet())
				before.put(a, p.getAttributeValue(a));
			var o = fortify(h, core, p, false);
			TestUtil.check(h, o.success(), "Fortalecimento de " + s.id() + ": " + AltarTests.key(o));
			TestUtil.check(h, Witch.get(p).getFortificationCount() == 1, "grau 1 de " + s.id());
			for (var e : want.entrySet()) {
				// % só nas velocidades (vem do base); o resto é ADD na conta
				var ofBase = e.getKey() == Attributes.MOVEMENT_SPEED || e.getKey() == Attributes.ATTACK_SPEED;
				// Example for a speed attribute: a base of 4.0 with 0.02 per grade rises by 4.0 ×
				// 0.02 = 0.08. For any other attribute the design value is added as is, e.g. ARMOR
				// +1.0.
				var delta = ofBase ? base(p, e.getKey()) * e.getValue() : e.getValue();
				TestUtil.near(h, p.getAttributeValue(e.getKey()), before.get(e.getKey()) + delta, 1.0e-6,
						s.id() + ": " + e.getKey().getRegisteredName() + " sobe " + delta);
			}
			// os atributos só das outras afinidades não ganham o modificador
			for (var other : Specialty.values())
				if (other != s)
					for (var a : DESIGN.get(other).keySet())
						if (!want.containsKey(a))
							TestUtil.check(h, p.getAttribute(a).getModifier(Fortification.ID) == null,
									s.id() + " não ganha " + a.getRegisteredName());
			// Each specialty gets a new witch at the same spot. Discarding this one leaves only
			// one player at the altar.
			p.discard();
		}
		TestUtil.succeed(h);
	}

	/** As regras do texto: maestria para o grau, puro a partir do 6º, teto de 10. */
	@GameTest(template = "arena")
	public static void fortalecimentoRegras(GameTestHelper h) {
		var core = AltarTests.altar(h, 6, 6);
		var p = TestUtil.witch(h, Specialty.PROTECTION, Rank.APRENDIZ, 0, new Vec3(4.5, 2, 6.5));
		var d = Witch.get(p);

		// o 6º grau pede o puro, e antes disso o puro não é aceito
		var early = fortify(h, core, p, true);
		// A greater cast before grade 6 fails with the lesser-form key, not a material or mastery
		// key.
		TestUtil.check(h, !early.success()
				&& AltarTests.key(early).equals("ritual.privera.fail.fortalecimento_menor"),
				"antes do grau 6 não leva puro: " + AltarTests.key(early));
		TestUtil.check(h, fortify(h, core, p, false).success(), "grau 1 na Maestria 0");

		// grau 2 pede Maestria 10
		var mastery = fortify(h, core, p, false);
		TestUtil.check(h, !mastery.success() && AltarTests.key(mastery).equals("ritual.privera.fail.mastery"),
				"grau 2 pede Maestria 10: " + AltarTests.key(mastery));

		// material ERRADO (refinado de outra afinidade): não fortalece a Guardiã
		Witch.get(p).setEssence(100f);
		var wrong = new ItemStack(Specialty.GREEN.refined(), PriveraConfig.FORT_REFINED.v());
		TestUtil.check(h, !AltarTests.perform(h, core, p, wrong).success(),
				"material de outra afinidade não fortalece a Guardiã");

		// suba a Maestria; com o refinado, leva do 2º ao 5º
		d.setMasteryLevel(125);
		for (var g = 2; g <= 5; g++)
			TestUtil.check(h, fortify(h, core, p, false).success(), "grau " + g + " com refinado");
		// a partir do 6º, o refinado sozinho já não basta — pede o puro
		var needsPure = fortify(h, core, p, false);
		TestUtil.check(h, !needsPure.success()
				&& AltarTests.key(needsPure).equals("ritual.privera.fail.fortalecimento_maior"),
				"grau 6 pede puro: " + AltarTests.key(needsPure));
		for (var g = 6; g <= 10; g++)
			TestUtil.check(h, fortify(h, core, p, true).success(), "grau " + g + " com puro");
		// Exactly 10 also shows that none of the three failed casts above added a grade: 1 + 4 + 5
		// successes.
		TestUtil.check(h, d.getFortificationCount() == 10, "10 graus");
		// An eleventh cast with the greater material fails with max_times, not with a material or
		// mastery key.
		var max = fortify(h, core, p, true);
		TestUtil.check(h, !max.success() && AltarTests.key(max).equals("ritual.privera.fail.max_times"),
				"teto de 10 graus: " + AltarTests.key(max));
		// 10 camadas de armadura na Guardiã
		TestUtil.near(h, p.getAttribute(Attributes.ARMOR).getModifier(Fortification.ID).amount(),
				10 * PriveraConfig.FORT_PROT_ARMOR.v(), 1.0e-6, "+10 de armadura no grau 10");
		TestUtil.check(h, Fortification.requiredMastery(10) == 90, "o grau 10 pede Maestria 90");
		TestUtil.succeed(h);
	}

	/** O modifier PERMANENTE vai para o save: sair e voltar não perde grau nenhum. */
	@GameTest(template = "platform")
	public static void fortalecimentoPersiste(GameTestHelper h) {
		var p = TestUtil.witch(h, Specialty.GREEN, 0);
		// Grades are written directly and applied by sync, without going through the altar.
		Witch.get(p).setFortificationCount(4);
		Fortification.sync(p);
		// If the config value is the 1.5 per grade that DESIGN gives GREEN, this is 20 + 4 × 1.5 =
		// 26.
		var health = 20.0 + 4.0 * PriveraConfig.FORT_GREEN_HEALTH.v();
		TestUtil.near(h, p.getMaxHealth(), health, 1.0e-6, "+6 de vida com 4 graus da Verde");
		// ...e depois da morte a vida extra volta
		var back = p.server.getPlayerList().respawn(p, false, Entity.RemovalReason.KILLED);
		TestUtil.near(h, back.getMaxHealth(), health, 1.0e-6, "a vida extra volta depois da morte");
		// renasce com a vida cheia, já com os 4 graus
		TestUtil.near(h, back.getHealth(), health, 1.0e-6, "e renasce com a vida cheia");

		// o save sai e volta intacto
		var tag = back.saveWithoutId(new CompoundTag());
		// A new ServerPlayer from the same profile, so after load it holds only what the tag
		// carried.
		var reloaded = new ServerPlayer(back.server, h.getLevel(), back.getGameProfile(),
				ClientInformation.createDefault());
		reloaded.load(tag);
		TestUtil.check(h, Witch.get(reloaded).getFortificationCount() == 4, "graus salvos");
		TestUtil.near(h, reloaded.getMaxHealth(), health, 1.0e-6, "modificador permanente vai para o save");
		// Health above 20 must not be cut down when the tag is loaded.
		TestUtil.near(h, reloaded.getHealth(), health, 1.0e-6, "a vida acima de 20 não é cortada ao carregar");

		// Renascimento como Guardiã: a vida da Verde sai e os 4 graus viram armadura.
		Witch.get(back).setSpecialty(Specialty.PROTECTION);
		Fortification.sync(back);
		TestUtil.near(h, back.getMaxHealth(), 20.0, 1.0e-6, "depois do Renascimento a vida da Verde sai");
		TestUtil.near(h, back.getAttribute(Attributes.ARMOR).getModifier(Fortification.ID).amount(),
				4 * PriveraConfig.FORT_PROT_ARMOR.v(), 1.0e-6, "e os 4 graus viram armadura da Guardiã");
		TestUtil.succeed(h);
	}

	/** O texto de cada grau mostra o número sem ponto solto: 0,02 × 7 × 100 dá "14", não "14.". */
	@GameTest(template = "platform")
	public static void fortalecimentoTextoDoGrau(GameTestHelper h) {
		for (var s : Specialty.values())
			for (var g = 1; g <= 10; g++) {
				var args = ((TranslatableContents) Fortification.describe(s, g).getContents()).getArgs();
				for (var i = 0; i < 2; i++) {
					var shown = (String) args[i];
					var want = Fortification.bonuses(s).get(i).display(g);
					TestUtil.check(h, !shown.endsWith(".") && Math.abs(Double.parseDouble(shown) - want) < 0.005,
							s.id() + " grau " + g + ": " + want + " aparece como \"" + shown + "\"");
				}
			}
		TestUtil.succeed(h);
	}
}
