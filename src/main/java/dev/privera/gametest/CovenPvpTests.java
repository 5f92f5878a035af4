/*
 * GameTests that place witches in the "arena" template, put some of them in one coven with
 * CovenLogic.register, and use TestUtil.check to assert how TargetRules, CombatFocus, abilities
 * and summons treat a coven sister. All but one test turn server PvP on before anything else. Two
 * tests switch PvP off inside try/finally and switch it back on afterwards. CombatFocus keeps
 * engagement state between calls. The witch's own hit, a cast, a charge sweep or a harmful effect
 * she applies engages the target, and from then on automatic effects stop sparing that sister. So
 * the order of steps inside each test is part of what it checks, and every test ends with
 * TestUtil.succeed, either inline or in a delayed callback.
 */
package dev.privera.gametest;

import dev.privera.Privera;
import dev.privera.ability.Ability;
import dev.privera.ability.AbilityCaster;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.Channels;
import dev.privera.ability.CombatFocus;
import dev.privera.ability.TargetRules;
import dev.privera.ability.base.BaseKit;
import dev.privera.ability.base.HexAbility;
import dev.privera.ability.divination.DivinationAbilities;
import dev.privera.ability.green.EspinheiroAbility;
import dev.privera.ability.protection.InvestidaAbility;
import dev.privera.ability.protection.SeloDeGuardaAbility;
import dev.privera.ability.spirit.SpiritAbilities;
import dev.privera.cauldron.FlaskLogic;
import dev.privera.config.PriveraConfig;
import dev.privera.data.CovenLogic;
import dev.privera.effect.ModEffects;
import dev.privera.entity.ModEntities;
import dev.privera.entity.WardSeal;
import dev.privera.entity.summon.RootWolf;
import dev.privera.entity.summon.ThornTurret;
import dev.privera.item.FlaskContents;
import dev.privera.registry.ModDamageTypes;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.List;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * The coven against PvP on:
 *
 *   - aimed hits reach a sister; the server's PvP switch still holds.
 *   - what acts on its own spares a sister until the witch attacks her.
 *   - an attack only counts from the witch's own hand.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class CovenPvpTests {

    /**
     * Holds only static test methods, so it is never instantiated.
     */
    private CovenPvpTests() {}

    /** The owner hits the victim, ignoring invulnerability frames. */
    private static void hit(ServerPlayer owner, LivingEntity victim, float amount) {
        // Clearing the invulnerability frames lets two calls in the same tick both land, where the
        // second could otherwise be reduced or dropped by vanilla damage cooldown.
        victim.invulnerableTime = 0;
        // The source names the owner as attacker, and the tests expect this hit to engage the
        // victim in CombatFocus.
        victim.hurt(ModDamageTypes.source(owner.level(), ModDamageTypes.RAJADA, owner),
                amount);
    }

    @GameTest(template = "arena", timeoutTicks = 40)
    public static void covenDoesNotShieldAimedHits(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0,
                new Vec3(10.5, 2, 10.5));
        ServerPlayer sister = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0,
                new Vec3(10.5, 2, 13.5));
        MinecraftServer server = h.getLevel().getServer();
        // PvP is switched on first so the coven rule is checked apart from the server switch,
        // which gets its own check further down.
        server.setPvpAllowed(true);
        CovenLogic.register(List.of(p, sister));
        // Confirms register really made them allies, so the targeting checks that follow are about
        // a true sister.
        TestUtil.check(h, CovenLogic.isAlly(p, sister), "são do mesmo coven");
        // Both must hold: canHarm says yes and whyNotHarm gives no refusal key, so membership adds
        // no reason to refuse.
        TestUtil.check(h, TargetRules.canHarm(p, sister)
                && TargetRules.whyNotHarm(p, sister) == null, "o coven não impede ferir a irmã");
        // Both values of the boolean flag are exercised, the single-target and aimed-area cases
        // named in the message.
        TestUtil.check(h, TargetRules.canAffect(p, sister, false)
                && TargetRules.canAffect(p, sister, true), "alvo único e área mirada pegam a irmã");
        TestUtil.check(h, HexAbility.hexable(p, sister),
                "o Hex pega a irmã que a bruxa mirou");
        // Self-targeting stays refused even with PvP on and no coven involved.
        TestUtil.check(h, !TargetRules.canAffect(p, p, false), "nunca a própria bruxa");

        // With PvP off the refusal must come back with the pvp_off key, which shows the server
        // switch still outranks coven membership.
        server.setPvpAllowed(false);
        try {
            TestUtil.check(h, !TargetRules.canAffect(p, sister, false)
                    && "message.privera.harm.pvp_off".equals(TargetRules.whyNotHarm(p, sister)),
                    "o PvP desligado no servidor continua valendo, irmã ou não");
        } finally {
            // Restored in finally so a failed check does not leave the server with PvP off for the
            // rest of this test.
            server.setPvpAllowed(true);
        }
        // Creative mode excludes her on its own terms; survival is set back right after so no
        // later step sees a creative player.
        sister.setGameMode(GameType.CREATIVE);
        TestUtil.check(h, !TargetRules.canAffect(p, sister, false), "criativo nunca");
        sister.setGameMode(GameType.SURVIVAL);
        TestUtil.succeed(h);
    }

    /**
     * The 80-tick timeout leaves room for the 30-tick delayed check at the end.
     */
    @GameTest(template = "arena", timeoutTicks = 80)
    public static void autoEffectsSpareSisterUntilAttacked(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0,
                new Vec3(10.5, 2, 10.5));
        ServerPlayer sister = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0,
                new Vec3(10.5, 2, 13.5));
        // A witch outside the coven, used as the control against which the sister's treatment is
        // compared.
        ServerPlayer stranger = TestUtil.witch(h, Specialty.PROTECTION, Rank.APRENDIZ, 0,
                new Vec3(13.5, 2, 10.5));
        h.getLevel().getServer().setPvpAllowed(true);
        CovenLogic.register(List.of(p, sister));

        // Before any hit the sister counts as a friend and canAffectAuto refuses her.
        TestUtil.check(h, TargetRules.isFriend(p, sister)
                        && !TargetRules.canAffectAuto(p, sister),
                "irmã: poupada pelo que age sozinho");
        TestUtil.check(h, TargetRules.canAffectAuto(p, stranger)
                        && !TargetRules.isFriend(p, stranger),
                "quem não é do coven não é poupada");
        // Focus starts empty, so any focus seen later comes from the hits below.
        TestUtil.check(h, CombatFocus.focus(p) == null, "ainda não bateu em ninguém");

        // One point of damage from the witch is enough to engage the sister.
        hit(p, sister, 1);
        TestUtil.check(h, CombatFocus.isEngaged(p, sister) && CombatFocus.focus(p) == sister,
                "bater na irmã a põe em foco");
        // Now she is not a sister for the automatic things either.
        TestUtil.check(h, TargetRules.canAffectAuto(p, sister)
                        && !TargetRules.isFriend(p, sister),
                "a irmã que a bruxa atacou deixa de ser poupada");
        // Engagement runs one way: being hit does not engage the sister against the witch.
        TestUtil.check(h, !CombatFocus.isEngaged(sister, p),
                "só vale o golpe de quem atacou");

        // After a second victim, focus moves to the stranger, so focus tracks the latest hit
        // rather than the first.
        hit(p, stranger, 1);
        TestUtil.check(h, CombatFocus.focus(p) == stranger,
                "o foco é o último a apanhar");

        // The window falls and the sister is a sister again.
        int old = PriveraConfig.COVEN_ENGAGE_TICKS.v();
        PriveraConfig.COVEN_ENGAGE_TICKS.value().set(20);
        h.runAfterDelay(30, () -> {
            try {
                TestUtil.check(h, !CombatFocus.isEngaged(p, sister)
                        && CombatFocus.focus(p) == null, "passada a janela, o foco some");
                TestUtil.check(h, !TargetRules.canAffectAuto(p, sister),
                        "e a irmã volta a ser poupada");
            } finally {
                // Restored in finally so a failed check cannot leave the shortened window behind.
                PriveraConfig.COVEN_ENGAGE_TICKS.value().set(old);
            }
            // Success is declared inside the callback so the test cannot pass before the delayed
            // checks run.
            TestUtil.succeed(h);
        });
    }

    @GameTest(template = "arena", timeoutTicks = 20)
    public static void hexOnSisterEngagesHer(GameTestHelper h) {
        // A SUPREMA caster, with the sister four blocks away on z.
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.SUPREMA, 0,
                new Vec3(10.5, 2, 10.5));
        ServerPlayer sister = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0,
                new Vec3(10.5, 2, 14.5));
        h.getLevel().getServer().setPvpAllowed(true);
        CovenLogic.register(List.of(p, sister));
        // Turning the caster's eyes onto the sister's eyes makes her the aimed target for the cast
        // that follows.
        p.lookAt(EntityAnchorArgument.Anchor.EYES,
                sister.getEyePosition());
        TestUtil.check(h, AbilityCaster.tryCast(p, BaseKit.HEX.get(), CastContext.EMPTY).success(),
                "o Hex sai na irmã mirada");
        TestUtil.check(h, sister.hasEffect(ModEffects.MAO_DA_MORTE), "e pega");
        // Landing the Hex counts as the witch's own attack, so it engages the sister just as a
        // direct hit does.
        TestUtil.check(h, CombatFocus.isEngaged(p, sister), "o Hex também a põe em foco");
        TestUtil.succeed(h);
    }

    @GameTest(template = "arena", timeoutTicks = 20)
    public static void hexSpreadSparesSisters(GameTestHelper h) {
        // The caster stands at z 6.5, well behind the group around the husk.
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.SUPREMA, 100,
                new Vec3(10.5, 2, 6.5));
        // The sister and the stranger stand on either side of the husk's block at the same z, so
        // coven membership is the only thing that separates them.
        ServerPlayer sister = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0,
                new Vec3(12.5, 2, 13.5));
        ServerPlayer stranger = TestUtil.witch(h, Specialty.PROTECTION, Rank.APRENDIZ, 0,
                new Vec3(8.5, 2, 13.5));
        h.getLevel().getServer().setPvpAllowed(true);
        CovenLogic.register(List.of(p, sister));
        Husk husk = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(10, 2, 13), 40);
        // The husk is the primary target, and the result lists every entity the Hex would reach.
        java.util.List<net.minecraft.world.entity.LivingEntity> hit =
                HexAbility.targets(p, husk, 3);
        TestUtil.check(h, hit.contains(husk) && hit.contains(stranger),
                "espalha no hostil e na jogadora inimiga");
        TestUtil.check(h, !hit.contains(sister), "mas poupa a irmã que está em volta");
        // When the sister herself is the primary target she is included, since aiming at her is
        // the witch's choice.
        TestUtil.check(h, HexAbility.targets(p, sister, 3).contains(sister),
                "mirando a irmã, ela é o alvo");
        TestUtil.succeed(h);
    }

    /**
     * The turret and the wolf go after hostiles, a stranger who hurt the
     * witch, and whoever the witch last hit; a sister only once the witch
     * has hit her.
     */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void summonsFocusOnWhoTheWitchHit(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.PRATICANTE, 3,
                new Vec3(10.5, 2, 10.5));
        ServerPlayer sister = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0,
                new Vec3(10.5, 2, 14.5));
        ServerPlayer stranger = TestUtil.witch(h, Specialty.PROTECTION, Rank.APRENDIZ, 0,
                new Vec3(14.5, 2, 10.5));
        level.getServer().setPvpAllowed(true);
        CovenLogic.register(List.of(p, sister));
        // Spawned one block in front of the witch; the null check catches a failed placement
        // before the turret is used.
        ThornTurret turret = EspinheiroAbility.spawn(level, p, h.absolutePos(new BlockPos(10, 2, 11)));
        TestUtil.check(h, turret != null, "o Espinheiro nasceu");
        // The wolf is built by hand, and its owner id is set before addFreshEntity so it belongs
        // to the witch from the moment it joins the level.
        RootWolf wolf = ModEntities.LOBO_DE_RAIZ.get().create(level);
        wolf.moveTo(h.absoluteVec(new Vec3(11.5, 2, 11.5)));
        wolf.setOwnerId(p.getUUID());
        level.addFreshEntity(wolf);

        // Only players nearby and the witch has hit none of them:
        // neither turret nor wolf takes either of them.
        TestUtil.check(h, turret.findTarget(level) == null,
                "só há jogadoras por perto e a bruxa não bateu em nenhuma: a torreta não atira");
        // Neither player is a valid wolf target while the witch has hit no one and no one has hurt
        // her.
        TestUtil.check(h, !wolf.mayTarget(level, sister) && !wolf.mayTarget(level, stranger),
                "o lobo também não escolhe nenhuma");

        // Hurting the witch makes a stranger a target, but not a sister.
        p.setLastHurtByMob(sister);
        // A sister who hurt the witch is still spared by both summons until the witch strikes
        // back.
        TestUtil.check(h, !wolf.mayTarget(level, sister)
                && turret.findTarget(level) == null,
                "a irmã que feriu a bruxa sem revide não vira alvo");
        // A non-member who hurt the witch becomes a valid wolf target.
        p.setLastHurtByMob(stranger);
        TestUtil.check(h, wolf.mayTarget(level, stranger),
                "quem não é do coven e feriu a bruxa vira alvo");
        // Clearing the last attacker removes that route, so the stranger is no longer a target.
        p.setLastHurtByMob(null);
        TestUtil.check(h, !wolf.mayTarget(level, stranger),
                "sem ferir nem apanhar, não");

        // A mob is always fair game.
        Husk husk = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(10, 2, 9), 100);
        // A hostile mob is picked with no engagement needed.
        TestUtil.check(h, turret.findTarget(level) == husk, "o hostil é alvo normal");

        // The witch opens on her: only then does a sister ever bite.
        hit(p, sister, 1);
        // Once the witch has hit the sister, the wolf may go after her.
        TestUtil.check(h, wolf.mayTarget(level, sister),
                "a bruxa bateu na irmã: o lobo pode ir nela");
        // The husk sits two blocks from the turret and the sister about three and a half, so
        // returning the sister shows that focus beats a nearer hostile.
        TestUtil.check(h, turret.findTarget(level) == sister,
                "o foco vem antes do hostil mais perto");
        // Hitting the husk moves focus back to it, so the turret follows whichever target the
        // witch hit last.
        hit(p, husk, 1);
        TestUtil.check(h, turret.findTarget(level) == husk,
                "o foco é o último em quem a bruxa bateu");
        // Summons are discarded so they do not keep acting after the test passes.
        turret.discard();
        wolf.discard();
        TestUtil.succeed(h);
    }

    @GameTest(template = "arena", timeoutTicks = 20)
    public static void wardSealSparesSisterUnlessAttacked(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        // The seal's owner stands far from it; the sister stands next to the seal block.
        ServerPlayer p = TestUtil.witch(h, Specialty.PROTECTION, Rank.PRATICANTE, 25,
                new Vec3(4.5, 2, 4.5));
        ServerPlayer sister = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0,
                new Vec3(11.5, 2, 12.5));
        level.getServer().setPvpAllowed(true);
        CovenLogic.register(List.of(p, sister));
        WardSeal seal = SeloDeGuardaAbility.place(p, h.absolutePos(new BlockPos(11, 1, 11)));
        float hp = sister.getHealth();
        // An unengaged sister gets Resistance from the pulse, takes no damage, and is not counted
        // among those the pulse hurt.
        TestUtil.check(h, seal.pulse(level) == 0 && sister.getHealth() == hp
                        && sister.hasEffect(MobEffects.DAMAGE_RESISTANCE),
                "irmã: Resistência e nenhum dano");
        // Resistance is removed so it cannot soften the pulse damage measured next, and so the
        // later check can see it was not reapplied.
        sister.removeEffect(MobEffects.DAMAGE_RESISTANCE);
        // Half a point of damage from the witch engages the sister; health is read again
        // afterwards so only the pulse's damage is compared.
        hit(p, sister, 0.5f);
        hp = sister.getHealth();
        // Frames from the hit are cleared so the pulse damage right after it is not absorbed.
        sister.invulnerableTime = 0;
        // Once engaged, the sister counts as one hurt target and loses health.
        TestUtil.check(h, seal.pulse(level) == 1 && sister.getHealth() < hp,
                "irmã atacada pela bruxa: o selo a fere");
        // She is slowed, and the pulse no longer grants her Resistance.
        TestUtil.check(h, sister.hasEffect(MobEffects.MOVEMENT_SLOWDOWN)
                        && !sister.hasEffect(MobEffects.DAMAGE_RESISTANCE),
                "e a atrasa, sem Resistência");
        seal.discard();
        TestUtil.succeed(h);
    }

    @GameTest(template = "arena", timeoutTicks = 20)
    public static void investidaTramplesSisterButShockwaveSpares(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.PROTECTION, Rank.PRATICANTE, 25,
                new Vec3(10.5, 2, 8.5));
        ServerPlayer sister = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0,
                new Vec3(10.5, 2, 10.5));
        h.getLevel().getServer().setPvpAllowed(true);
        CovenLogic.register(List.of(p, sister));
        // Start her at rest so any knockback from the shockwave would show.
        sister.setDeltaMovement(Vec3.ZERO);
        // A speed below 1e-6 squared means the shockwave gave her no knockback at all.
        InvestidaAbility.shockwave(p);
        TestUtil.check(h, sister.getDeltaMovement().lengthSqr() < 1.0e-6,
                "a onda de choque em volta poupa a irmã");
        // The charge's sweep along the path does hit her.
        float hp = sister.getHealth();
        // The sweep runs six blocks along +z from the witch, passing through the sister two blocks
        // ahead, and returns how many it struck.
        int n = InvestidaAbility.sweep(p, p.position(), p.position().add(0, 0, 6));
        TestUtil.check(h, n >= 1 && sister.getHealth() < hp,
                "o atropelo acerta a irmã no caminho");
        // Being trampled by the charge engages her like any other direct hit.
        TestUtil.check(h, CombatFocus.isEngaged(p, sister),
                "e a põe em foco: dali em diante o que age sozinho não a poupa");
        TestUtil.succeed(h);
    }

    @GameTest(template = "arena", timeoutTicks = 20)
    public static void drainWorksOnSister(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0,
                new Vec3(10.5, 2, 10.5));
        ServerPlayer sister = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0,
                new Vec3(10.5, 2, 13.5));
        h.getLevel().getServer().setPvpAllowed(true);
        CovenLogic.register(List.of(p, sister));
        // Aims at the sister so Drenar picks her as its target.
        p.lookAt(EntityAnchorArgument.Anchor.EYES,
                sister.getEyePosition());
        TestUtil.check(h, AbilityCaster.tryCast(p, SpiritAbilities.DRENAR.get(),
                CastContext.EMPTY).success(), "o Drenar prende a irmã");
        // Drenar keeps running as a channel after the cast, so it is cancelled before the test
        // ends.
        Channels.cancel(p);
        TestUtil.succeed(h);
    }

    @GameTest(template = "arena", timeoutTicks = 30)
    public static void marksRespectPvpButNotCoven(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.MESTRA, 75,
                new Vec3(10.5, 2, 10.5));
        ServerPlayer sister = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0,
                new Vec3(10.5, 2, 14.5));
        MinecraftServer server = h.getLevel().getServer();
        CovenLogic.register(List.of(p, sister));
        p.lookAt(EntityAnchorArgument.Anchor.EYES,
                sister.getEyePosition());

        // PvP is off from the start here, so the first cast tests the server switch against a
        // player target.
        server.setPvpAllowed(false);
        try {
            CastResult r = AbilityCaster.tryCast(p, DivinationAbilities.MARCA_DO_DESTINO.get(),
                    CastContext.EMPTY);
            // The cast must fail outright and leave no mark on her.
            TestUtil.check(h, !r.success() && !sister.hasEffect(ModEffects.MARCA_DO_DESTINO),
                    "PvP desligado: a Marca não pega a jogadora");
        } finally {
            // Restored in finally so the second cast, and the rest of the server, run with PvP on.
            server.setPvpAllowed(true);
        }
        // With PvP on, a mark aimed at a sister lands, because the coven does not shield aimed
        // casts.
        TestUtil.check(h, AbilityCaster.tryCast(p, DivinationAbilities.MARCA_DO_DESTINO.get(),
                CastContext.EMPTY).success() && sister.hasEffect(ModEffects.MARCA_DO_DESTINO),
                "PvP ligado: a Marca pega até a irmã que a bruxa mirou");
        TestUtil.succeed(h);
    }

    @GameTest(template = "arena", timeoutTicks = 30)
    public static void sharingPotionsIsNotAnAttack(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0,
                new Vec3(10.5, 2, 10.5));
        // The sister stands two blocks away on x, within reach of the aura the checks below rely
        // on.
        ServerPlayer sister = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0,
                new Vec3(12.5, 2, 10.5));
        h.getLevel().getServer().setPvpAllowed(true);
        CovenLogic.register(List.of(p, sister));
        // Veneno is hurtful, and the aura carries it to her: that is the
        // potion doing its job, not the witch opening a fight.
        FlaskLogic.drink(p, new FlaskContents(Privera.id("veneno"),
                List.of(new MobEffectInstance(MobEffects.POISON, 200, 0)), 0x00FF00, ""));
        TestUtil.check(h, sister.hasEffect(MobEffects.POISON),
                "a aura da Poções passou a poção para a irmã");
        // Spreading through the aura leaves the sister unengaged and still a friend.
        TestUtil.check(h, !CombatFocus.isEngaged(p, sister)
                && TargetRules.isFriend(p, sister), "mas isso não a põe em foco");
        // A harmful effect put on her by the witch herself does engage her.
        sister.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 0), p);
        TestUtil.check(h, CombatFocus.isEngaged(p, sister),
                "um efeito ruim posto pela bruxa, sim");
        TestUtil.succeed(h);
    }
}
