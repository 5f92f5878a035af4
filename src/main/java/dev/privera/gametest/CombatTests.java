/*
 * In-game tests that create witch players with TestUtil on the "platform" or "arena" templates and
 * call the combat code directly. They cover MainActive slot resolution and swapping, the slot key
 * through InputPayload, the AbilityCaster global cooldown, DodgeLogic, and CrowdControl
 * diminishing returns and silence. Each test asserts with TestUtil.check and ends with
 * TestUtil.succeed. Tests that need time to pass schedule their last checks with runAfterDelay,
 * using the configured tick counts. CrowdControl.reset and DodgeLogic.reset clear per-player state
 * between steps, so a later check is not blocked by an earlier one.
 */
package dev.privera.gametest;

import dev.privera.Privera;
import dev.privera.ability.AbilityCaster;
import dev.privera.ability.CastContext;
import dev.privera.ability.Channels;
import dev.privera.ability.CrowdControl;
import dev.privera.ability.MainActive;
import dev.privera.ability.base.BaseKit;
import dev.privera.ability.base.DodgeLogic;
import dev.privera.ability.spirit.FormaEspectralAbility;
import dev.privera.ability.spirit.SpiritAbilities;
import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.effect.ModEffects;
import dev.privera.network.InputPayload;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Testes de combate dentro do jogo: slots das ativas, recarga global,
 * esquiva e controle de grupo.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class CombatTests {

    private CombatTests() {}

    @GameTest(template = "platform")
    public static void slotsDefaultAndSwap(GameTestHelper h) {
        var p = TestUtil.witch(h, Specialty.SPIRIT, Rank.SUPREMA, 100, new Vec3(3.5, 2, 3.5));
        var d = Witch.get(p);

        // The returned array is indexed by key: 0 is R, 1 is Z and 2 is X, which is why the checks
        // below read slots[0] for the main active.
        var slots = MainActive.resolve(d);
        TestUtil.check(h, Privera.id("drenar").equals(slots[0]),
                "slot 1 (R) = a principal: " + slots[0]);
        TestUtil.check(h, slots[1] != null && slots[2] != null, "Z e X já têm ativa sem abrir a roda");
        // Putting the three ids into a set and expecting size 3 means no ability fills two slots.
        TestUtil.check(h, new java.util.HashSet<>(java.util.Arrays.asList(slots)).size() == 3,
                "sem repetir: " + java.util.Arrays.toString(slots));

        // Pôr a Forma Espectral no R tira o Drenar de lá, mas ele continua num slot.
        var forma = SpiritAbilities.FORMA_ESPECTRAL.getId();
        // select returns a boolean success flag, so a refused placement fails here rather than in
        // the later state check.
        TestUtil.check(h, MainActive.select(p, forma, 0), "pôr o Véu no R");
        TestUtil.check(h, forma.equals(MainActive.current(d, 0))
                && MainActive.slotOf(d, Privera.id("drenar")) >= 0,
                "o Véu no R e o Drenar continua num slot");

        // Mover para um slot ocupado troca os dois de lugar.
        var onX = MainActive.current(d, 2);
        // onX is read before the move because moving the Véu from R (index 0) into the occupied X
        // (index 2) must swap the two. The former X ability is then expected at index 0.
        TestUtil.check(h, MainActive.select(p, forma, 2), "mover o Véu para o X");
        TestUtil.check(h, forma.equals(MainActive.current(d, 2))
                && onX.equals(MainActive.current(d, 0)), "R e X trocaram");

        // Kit base não vai para slot.
        TestUtil.check(h, !MainActive.select(p, dev.privera.ability.base.BaseKit.RAJADA.getId(), 1),
                "o kit base não vai para slot");
        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void slotKeyCasts(GameTestHelper h) {
        var p = TestUtil.witch(h, Specialty.SPIRIT, Rank.PRATICANTE, 25, new Vec3(3.5, 2, 3.5));
        MainActive.select(p, SpiritAbilities.FORMA_ESPECTRAL.getId(), 0);

        // O R lança qualquer coisa que tenha colocado ali.
        InputPayload.apply(p, InputPayload.Action.MAIN, true, 0, -1);
        // A press followed by a release of the MAIN action. The check runs only after both, so it
        // holds whichever of the two triggers the cast.
        InputPayload.apply(p, InputPayload.Action.MAIN, false, 1, -1);
        TestUtil.check(h, FormaEspectralAbility.active(p), "R lançou a Forma Espectral escolhida");
        TestUtil.succeed(h);
    }

    @GameTest(template = "arena", timeoutTicks = 40)
    public static void globalCooldown(GameTestHelper h) {
        var p = TestUtil.witch(h, Specialty.SPIRIT, Rank.PRATICANTE, 25, new Vec3(10.5, 2, 10.5));
        var pig = TestUtil.dummy(h, EntityType.PIG, new BlockPos(10, 2, 13), 20);
        pig.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 400));
        // The witch is aimed at the pig three blocks ahead, so both spirit casts have a target in
        // front of them.
        p.lookAt(EntityAnchorArgument.Anchor.EYES, pig.getEyePosition());

        TestUtil.check(h, AbilityCaster.tryCast(p, SpiritAbilities.FORMA_ESPECTRAL.get(), CastContext.EMPTY).success(),
                "Forma Espectral");
        var blocked = AbilityCaster.tryCast(p, SpiritAbilities.EXORCISMO.get(), CastContext.EMPTY);
        // The result is compared by identity with the GLOBAL_WAIT sentinel, so any other failure
        // result, such as a cost or cooldown refusal, fails this check.
        TestUtil.check(h, blocked == AbilityCaster.GLOBAL_WAIT,
                "a segunda ativa espera a recarga global (sem mensagem)");

        // O kit base não entra na recarga global.
        TestUtil.check(h, !AbilityCaster.usesGlobalCooldown(BaseKit.HEX.get())
                && !AbilityCaster.usesGlobalCooldown(BaseKit.RAJADA.get()),
                "o kit base não entra na recarga global");

        // The delay is one tick past the configured global cooldown so the retry happens after it
        // has ended. With timeoutTicks = 40, this only completes while the configured value stays
        // below 39 ticks.
        h.runAfterDelay(PriveraConfig.GLOBAL_COOLDOWN_TICKS.v() + 1, () -> {
            TestUtil.check(h, AbilityCaster.tryCast(p, SpiritAbilities.EXORCISMO.get(), CastContext.EMPTY).success(),
                    "passada a recarga global, sai");
            TestUtil.succeed(h);
        });
    }

    /** Esquiva de uma bruxa Verde presa no fio de uma bruxa do Espírito. */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void dodge(GameTestHelper h) {
        var p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(10.5, 2, 6.5));
        var spirit = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(10.5, 2, 3.5));
        // PvP is switched on so the spirit witch's Drenar may target another player at all.
        h.getLevel().getServer().setPvpAllowed(true);
        spirit.lookAt(EntityAnchorArgument.Anchor.EYES, p.getEyePosition());
        TestUtil.check(h, AbilityCaster.tryCast(spirit, SpiritAbilities.DRENAR.get(), CastContext.EMPTY).success()
                && Channels.isChanneling(spirit), "o fio prende a bruxa");

        // Presa pelo Grilhão e pelas raízes, a esquiva ainda sai e os parte.
        p.addEffect(new MobEffectInstance(ModEffects.GRILHAO_DA_ALMA, 100));
        p.addEffect(new MobEffectInstance(ModEffects.ENRAIZADO, 100));
        float ess = Witch.get(p).getEssence();
        // Velocity is zeroed first so the checks after the dodge measure only the dodge's own
        // push.
        p.setDeltaMovement(Vec3.ZERO);
        TestUtil.check(h, DodgeLogic.dodge(p, 0), "esquiva");
        // In Minecraft yaw 0 faces +Z, so a dodge with yaw 0 must push z above 1 and leave x near
        // zero.
        TestUtil.check(h, p.getDeltaMovement().z > 1.0 && Math.abs(p.getDeltaMovement().x) < 0.001,
                "avança para onde andava (yaw 0 = +Z)");
        TestUtil.check(h, Witch.get(p).getEssence() < ess, "custa Essência");
        // The dodge removes both control effects from the dodger, and the next check shows it also
        // ends the other witch's channel on her.
        TestUtil.check(h, !p.hasEffect(ModEffects.GRILHAO_DA_ALMA) && !p.hasEffect(ModEffects.ENRAIZADO),
                "o Grilhão e as raízes se partem");
        TestUtil.check(h, !Channels.isChanneling(spirit), "e o fio da outra bruxa também");

        // I-frames: nos ticks da esquiva, o dano não fere.
        float hp = p.getHealth();
        p.hurt(h.getLevel().damageSources().generic(), 6f);
        // The 6-point hit must leave health unchanged while isSafe reports the dodge window.
        TestUtil.check(h, p.getHealth() == hp && DodgeLogic.isSafe(p), "nos ticks da esquiva, nada fere");

        // Recarga e bloqueios.
        TestUtil.check(h, !DodgeLogic.dodge(p, 90), "em recarga");
        p.addEffect(new MobEffectInstance(ModEffects.PARALISADO, 40));
        // Resetting the cooldown first means the next refusal can only come from PARALISADO.
        DodgeLogic.reset(p);
        TestUtil.check(h, !DodgeLogic.dodge(p, 0), "paralisada não esquiva");
        p.removeEffect(ModEffects.PARALISADO);

        // Passados os ticks da esquiva, o dano volta a ferir.
        h.runAfterDelay(PriveraConfig.DODGE_IFRAMES.v() + 1, () -> {
            // Clearing invulnerableTime removes the vanilla post-hit immunity, so the 2-point hit
            // can only be stopped by the dodge's own ticks, which have run out by now.
            p.invulnerableTime = 0;
            float before = p.getHealth();
            p.hurt(h.getLevel().damageSources().generic(), 2f);
            TestUtil.check(h, p.getHealth() < before, "passados os ticks da esquiva, fere de novo");
            TestUtil.succeed(h);
        });
    }

    /** Diminishing returns: cada controle seguido dura metade; no quarto, a
     *  bruxa fica imune. Mobs não têm esse desconto. */
    @GameTest(template = "arena", timeoutTicks = 20)
    public static void crowdControlDiminishes(GameTestHelper h) {
        var p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(10.5, 2, 10.5));
        // Each pass applies a fresh 100-tick PARALISADO, records the duration actually granted,
        // then removes it, so the next pass counts as a new control.
        int[] got = new int[4];
        for (int i = 0; i < 4; i++) {
            p.addEffect(new MobEffectInstance(ModEffects.PARALISADO, 100));
            var e = p.getEffect(ModEffects.PARALISADO);
            // A missing effect is recorded as 0, which is how the fourth, immune application shows
            // up: 100, 50, 25, then 0.
            got[i] = e == null ? 0 : e.getDuration();
            p.removeEffect(ModEffects.PARALISADO);
        }
        TestUtil.check(h, got[0] == 100 && got[1] == 50 && got[2] == 25 && got[3] == 0,
                "100%, 50%, 25%, imune: " + java.util.Arrays.toString(got));
        p.addEffect(new MobEffectInstance(ModEffects.ENRAIZADO, 100));
        // While immune, a different control (ENRAIZADO) is rejected too, so the count is shared
        // across control effects.
        TestUtil.check(h, !p.hasEffect(ModEffects.ENRAIZADO), "na imunidade, nenhum controle pega");
        // Clears the counter before the Grilhão stage, otherwise immunity would block it.
        CrowdControl.reset(p);

        // Renovar o Grilhão não conta como controle novo.
        p.addEffect(new MobEffectInstance(ModEffects.GRILHAO_DA_ALMA, 40));
        p.addEffect(new MobEffectInstance(ModEffects.GRILHAO_DA_ALMA, 40));
        p.addEffect(new MobEffectInstance(ModEffects.GRILHAO_DA_ALMA, 40));
        // After three 40-tick applications the remaining duration must still be the full 40.
        TestUtil.check(h, p.getEffect(ModEffects.GRILHAO_DA_ALMA).getDuration() == 40,
                "o fio renovando o Grilhão não conta como controle novo");

        // Mob não tem DR: o controle pega sempre, inteiro.
        var zombie = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(14, 2, 14), 20);
        // The zombie gets the full 100 ticks on every one of four applications, where a witch
        // would have dropped to immunity.
        for (int i = 0; i < 4; i++) {
            zombie.addEffect(new MobEffectInstance(ModEffects.ENRAIZADO, 100));
            TestUtil.check(h, zombie.getEffect(ModEffects.ENRAIZADO).getDuration() == 100,
                    "mob: sempre inteiro");
            zombie.removeEffect(ModEffects.ENRAIZADO);
        }
        // Clears the witch's crowd-control state so it does not carry into other tests on the same
        // player.
        CrowdControl.reset(p);
        TestUtil.succeed(h);
    }

    /** Silenciar corta o canal na hora — o fio cai junto com a voz. */
    @GameTest(template = "arena", timeoutTicks = 20)
    public static void silenceBreaksChannel(GameTestHelper h) {
        var p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(10.5, 2, 10.5));
        var husk = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(10, 2, 13), 40);
        p.lookAt(EntityAnchorArgument.Anchor.EYES, husk.getEyePosition());
        TestUtil.check(h, AbilityCaster.tryCast(p, SpiritAbilities.DRENAR.get(), CastContext.EMPTY).success()
                && Channels.isChanneling(p), "fio preso");
        p.addEffect(new MobEffectInstance(ModEffects.SILENCIADO, 60));
        // Channels.tick is called directly so the silence is evaluated at once, without waiting
        // for a server tick.
        Channels.tick(p);
        TestUtil.check(h, !Channels.isChanneling(p), "silenciada, o fio cai");
        p.removeEffect(ModEffects.SILENCIADO);
        // The silence is removed and the crowd-control state reset so nothing is left on the
        // player.
        CrowdControl.reset(p);
        TestUtil.succeed(h);
    }
}
