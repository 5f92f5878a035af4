/*
 * Runs in-game tests for the witch abilities. Each static method spawns a witch player through
 * TestUtil and places mobs at positions relative to the test structure, then asserts one rule
 * through the ability classes' public entry points. Tests that depend on time schedule their
 * checks with runAfterDelay and call the per-tick logic they need themselves through onEachTick.
 * Every test ends by calling TestUtil.succeed.
 */
package dev.privera.gametest;

import dev.privera.Privera;
import dev.privera.ability.Ability;
import dev.privera.ability.AbilityCaster;
import dev.privera.ability.AbilityOptions;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.Channels;
import dev.privera.ability.HandsLogic;
import dev.privera.ability.MainActive;
import dev.privera.ability.Scaling;
import dev.privera.ability.base.BaseKit;
import dev.privera.ability.base.RajadaLogic;
import dev.privera.ability.divination.DivinationAbilities;
import dev.privera.ability.divination.DivinationEvents;
import dev.privera.ability.divination.PressentirAbility;
import dev.privera.ability.potions.PotionAbilities;
import dev.privera.ability.protection.ShieldLogic;
import dev.privera.ability.spirit.SpiritAbilities;
import dev.privera.config.AbilityScalingConfig;
import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.effect.ModEffects;
import dev.privera.entity.projectile.ThrownFlask;
import dev.privera.item.ModItems;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Testes das habilidades — cada um prova UMA coisa que virou regra.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class AbilityV2Tests {

    /**
     * The class only holds static test methods, so it is never instantiated.
     */
    private AbilityV2Tests() {
    }

    /** A nuvem deixa o aldeão de fora, pega o inimigo, e no morto-vivo o veneno vira Murchar. */
    @GameTest(template = "arena", timeoutTicks = 80)
    public static void witchCloudsChooseTargets(GameTestHelper helper) {
        // The fourth argument is the Mastery value; the damage test below compares 25 against 125
        // through the same parameter.
        ServerPlayer player = TestUtil.witch(helper, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));

        // os três no ponto — a nuvem nasce onde o frasco estoura (logo ao lado)
        Mob villager = TestUtil.dummy(helper, EntityType.VILLAGER, new BlockPos(10, 2, 10), 40);
        // The pillager is one block east of the villager and the husk is one block south, so all
        // three sit within a block of where the cloud is placed.
        Mob pillager = TestUtil.dummy(helper, EntityType.PILLAGER, new BlockPos(11, 2, 10), 40);
        Mob husk = TestUtil.dummy(helper, EntityType.HUSK, new BlockPos(10, 2, 11), 40);

        // The flask is never thrown; it is only built so that its cloud-making logic can be reused
        // at a chosen spot.
        ThrownFlask flask = new ThrownFlask(helper.getLevel(), player, new ItemStack((ItemLike) ModItems.FRASCO.get()), Rank.APRENDIZ);
        // The point (10.8, 2, 10.8) lies between the three mobs; absoluteVec turns it into world
        // coordinates for the test structure.
        Vec3 at = helper.absoluteVec(new Vec3(10.8, 2, 10.8));
        flask.setPos(at.x, at.y, at.z);
        AreaEffectCloud cloud = flask.makeCloud();
        // makeCloud only returns the cloud, so the test adds it to the level itself.
        helper.getLevel().addFreshEntity(cloud);

        // Thirty ticks gives the cloud time to apply its effects before the checks run.
        helper.runAfterDelay(30, () -> {
            TestUtil.check(helper, !villager.hasEffect(MobEffects.POISON)
                            && !villager.hasEffect(MobEffects.MOVEMENT_SLOWDOWN),
                    "o aldeão fica de fora da nuvem");
            TestUtil.check(helper, pillager.hasEffect(MobEffects.POISON), "o saqueador é envenenado");
            TestUtil.check(helper, !husk.hasEffect(MobEffects.POISON)
                            && husk.hasEffect(MobEffects.WITHER),
                    "no morto-vivo, o veneno vira Murchar");
            // The cloud is discarded before succeeding so it does not keep acting in the level.
            cloud.discard();
            TestUtil.succeed(helper);
        });
    }

    /** Pressentir sem nada achado não gasta; a Visão de Estruturas saiu. */
    @GameTest(template = "platform", timeoutTicks = 40)
    public static void structureSightOnG(GameTestHelper helper) {
        // The Adept witch starts with Mastery 50.
        ServerPlayer player = TestUtil.witch(helper, Specialty.DIVINATION, Rank.ADEPTA, 50, new Vec3(2.5, 2, 2.5));

        // o Pressentir ganhou a aba de estruturas — e a Visão de Estruturas pura saiu
        ResourceLocation senseId = DivinationAbilities.PRESSENTIR.get().id();
        TestUtil.check(helper, AbilityOptions.hasOptions(senseId)
                        && AbilityOptions.categories(senseId).containsKey("structure"),
                "o Pressentir tem a aba de estruturas");
        // The old structure-sight id must no longer have any option categories.
        TestUtil.check(helper, !AbilityOptions.hasOptions(Privera.id("visao_de_estruturas")),
                "a Visão de Estruturas saiu");
        // Essence is read before the cast so an exact equality check can prove that nothing was
        // spent.
        float before = Witch.get(player).getEssence();
        // The context asks Pressentir to search for "ore:ancient_debris" on a bare platform, where
        // nothing can be found, so the cast must report failure.
        CastResult nothing = AbilityCaster.tryCast(player, (Ability) DivinationAbilities.PRESSENTIR.get(),
                new CastContext("ore:ancient_debris", false, 0));
        TestUtil.check(helper, !nothing.success() && Witch.get(player).getEssence() == before,
                "Pressentir sem nada achado não gasta Essência");
        TestUtil.succeed(helper);
    }

    /** Sem inimigos, a ultimate não sai, nada é gasto e não entra em recarga. */
    @GameTest(template = "platform", timeoutTicks = 20)
    public static void ultimateNeedsEnemies(GameTestHelper helper) {
        // The platform template has no mobs, so the ultimate finds no enemies.
        ServerPlayer player = TestUtil.witch(helper, Specialty.SPIRIT, Rank.SUPREMA, 100, new Vec3(2.5, 2, 2.5));
        float before = Witch.get(player).getEssence();
        CastResult r = AbilityCaster.tryCast(player, (Ability) SpiritAbilities.DRENAGEM_TOTAL.get(), CastContext.EMPTY);
        TestUtil.check(helper, !r.success() && Witch.get(player).getEssence() == before,
                "sem inimigos, nada sai e nada é gasto");
        // The cooldown check takes the current game time, so a cooldown started by the failed cast
        // would show here.
        TestUtil.check(helper, !Witch.get(player).isOnCooldown(SpiritAbilities.DRENAGEM_TOTAL.getId(),
                        helper.getLevel().getGameTime()),
                "e não entra em recarga");
        TestUtil.succeed(helper);
    }

    /** O clique guardado no fim da recarga dispara quando ela acaba. */
    @GameTest(template = "arena", timeoutTicks = 60)
    public static void rajadaClickBuffer(GameTestHelper helper) {
        // The witch looks along the arena, toward a point 15.5 blocks away, so the first Rajada
        // has a direction to fire in.
        ServerPlayer player = TestUtil.witch(helper, Specialty.DIVINATION, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));
        player.lookAt(EntityAnchorArgument.Anchor.EYES,
                helper.absoluteVec(new Vec3(2.5, 3, 18)));
        // The first shot starts the Rajada cooldown whose end the rest of the test targets.
        TestUtil.check(helper, RajadaLogic.fire(player, false).success(), "primeira Rajada");
        // tickBuffer runs every tick; it is what releases a buffered click once the cooldown is
        // over.
        helper.onEachTick(() -> RajadaLogic.tickBuffer(player));

        // o clique vem pouco antes de a recarga acabar — tem que guardar
        long ready = Witch.get(player).getCooldownReadyAt(BaseKit.RAJADA.getId());
        // The click is aimed two ticks before the cooldown ends; for example, if the cooldown is
        // ready 20 ticks from now, the wait is 18. Math.max keeps the delay at least one tick for
        // very short cooldowns.
        int wait = (int) (ready - helper.getLevel().getGameTime()) - 2;
        helper.runAfterDelay(Math.max(1, wait), () -> {
            // The press and the release come one tick apart, giving a complete click while the
            // cooldown is still running.
            RajadaLogic.onInput(player, true, 0);
            RajadaLogic.onInput(player, false, 1);
            TestUtil.check(helper, RajadaLogic.hasBuffered(player), "o clique no fim da recarga ficou guardado");
            // Four ticks later the cooldown has ended; an empty buffer together with a later ready
            // time proves that a second Rajada was fired.
            helper.runAfterDelay(4, () -> {
                TestUtil.check(helper, !RajadaLogic.hasBuffered(player)
                        && Witch.get(player).getCooldownReadyAt(BaseKit.RAJADA.getId()) > ready,
                        "e saiu quando a recarga acabou");
                TestUtil.succeed(helper);
            });
        });
    }

    /** Sem alvo, o G seguro do Drenar fica esperando; quando o alvo entra na mira, o fio começa. */
    @GameTest(template = "arena", timeoutTicks = 60)
    public static void drenarRetargets(GameTestHelper helper) {
        // The witch stands near the south edge and looks north toward (10.5, 3, 9.5), which is
        // still empty when the key is pressed.
        ServerPlayer player = TestUtil.witch(helper, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(10.5, 2, 4.5));
        player.lookAt(EntityAnchorArgument.Anchor.EYES,
                helper.absoluteVec(new Vec3(10.5, 3, 9.5)));
        // Drenar is bound to G, so the MainActive input below goes to it.
        Witch.get(player).setGAbility(SpiritAbilities.DRENAR.getId());

        // G is pressed with no target in sight, which must leave the ability in the retargeting
        // state.
        MainActive.onInput(player, true, 0);
        TestUtil.check(helper, MainActive.retargeting(player), "sem alvo, o G seguro fica esperando");
        // Retargeting and channelling both advance only through these per-tick calls.
        helper.onEachTick(() -> { MainActive.tickRetarget(player); Channels.tick(player); });

        // o alvo entra na mira no meio da espera — e o fio pega ele
        TestUtil.dummy(helper, EntityType.PILLAGER, new BlockPos(10, 2, 9), 40);
        // After ten ticks the spawned pillager must have been picked up by the held key and
        // retargeting must have ended.
        helper.runAfterDelay(10, () -> {
            TestUtil.check(helper, Channels.isChanneling(player) && !MainActive.retargeting(player),
                    "o alvo entrou na mira e o fio começou");
            // G is released at tick 10 so the held input does not stay active.
            MainActive.onInput(player, false, 10);
            TestUtil.succeed(helper);
        });
    }

    /** O dano escala — Investida com Maestria 25 vs 125, teto da Retaliação. */
    @GameTest(template = "platform", timeoutTicks = 20)
    public static void damageScalesWithMastery(GameTestHelper helper) {
        ServerPlayer low = TestUtil.witch(helper, Specialty.PROTECTION, Rank.PRATICANTE, 25, new Vec3(2.5, 2, 2.5));
        ServerPlayer high = TestUtil.witch(helper, Specialty.PROTECTION, Rank.SUPREMA, 125, new Vec3(3.5, 2, 3.5));
        // Both witches use the same base damage and per-step value, so only rank and Mastery
        // differ. The expected values rise from 4.5 at Mastery 25 to 8.5 at Mastery 125, a gap of
        // 4 over 100 points.
        float a = Scaling.byRajada(low, PriveraConfig.PROT_INVESTIDA_DAMAGE.v(),
                AbilityScalingConfig.INVESTIDA_PER_D.v());
        float b = Scaling.byRajada(high, PriveraConfig.PROT_INVESTIDA_DAMAGE.v(),
                AbilityScalingConfig.INVESTIDA_PER_D.v());
        TestUtil.near(helper, a, 4.5, 1e-4, "Investida na Maestria 25");
        TestUtil.near(helper, b, 8.5, 1e-4, "Investida na Maestria 125");
        // The check requires the high witch's retaliation cap to be exactly 26, which the message
        // ties to twice her Rajada.
        TestUtil.check(helper, ShieldLogic.retaliationCap(high) == 26,
                "Retaliação até 2 × Rajada");
        TestUtil.succeed(helper);
    }

    /** Premonição ignora arranhões e esquiva golpes de verdade; Marcado leva +15%. */
    @GameTest(template = "arena", timeoutTicks = 20)
    public static void divinationTweaks(GameTestHelper helper) {
        ServerPlayer player = TestUtil.witch(helper, Specialty.DIVINATION, Rank.PRATICANTE, 25, new Vec3(2.5, 2, 2.5));
        Mob zombie = TestUtil.dummy(helper, EntityType.ZOMBIE, new BlockPos(4, 2, 2), 40);
        // The same zombie-attack source is used for both dodge calls, so only the amount changes.
        DamageSource scratch =
                helper.getLevel().damageSources().mobAttack(zombie);
        // The 1-damage hit goes first: if it used up the Premonition, the 6-damage dodge after it
        // could fail.
        TestUtil.check(helper, !DivinationEvents.tryDodge(player, scratch, 1),
                "um arranhão (1) não gasta a Premonição");
        TestUtil.check(helper, DivinationEvents.tryDodge(player, scratch, 6), "um golpe de 6 é esquivado");

        // This pillager is spawned with 100 health, which the damage check below depends on.
        Mob target = TestUtil.dummy(helper, EntityType.PILLAGER, new BlockPos(8, 2, 8), 100);
        target.addEffect(new MobEffectInstance(ModEffects.MARCADO, 100, 0));
        target.hurt(helper.getLevel().damageSources().generic(), 10);
        // The expected loss is 10 × (1 + bonus); with the +15% from the message, that is 11.5.
        TestUtil.near(helper, 100 - target.getHealth(), 10 * (1 + AbilityScalingConfig.MARCADO_BONUS.v()), 1e-3,
                "marcado leva +15%");
        TestUtil.succeed(helper);
    }

    /** Bálsamo cura o lobo dela; Exorcismo sai mesmo sem o que roubar. */
    @GameTest(template = "arena", timeoutTicks = 20)
    public static void supportTweaks(GameTestHelper helper) {
        // The wolf spawns one block away, so it is close to the witch when Bálsamo is cast.
        ServerPlayer player = TestUtil.witch(helper, Specialty.POTIONS, Rank.ADEPTA, 50, new Vec3(5.5, 2, 5.5));
        Wolf wolf =
                helper.spawn(EntityType.WOLF, new BlockPos(6, 2, 6));
        // Taming links the wolf to this witch, which is what makes it count as hers for Bálsamo.
        wolf.tame(player);
        // Starting at 4 health, any rise shows healing happened.
        wolf.setHealth(4);
        TestUtil.check(helper, AbilityCaster.tryCast(player, (Ability) PotionAbilities.BALSAMO.get(),
                CastContext.EMPTY).success(), "Bálsamo");
        TestUtil.check(helper, wolf.getHealth() > 4 && wolf.hasEffect(MobEffects.REGENERATION),
                "o lobo dela também foi curado");

        // o Exorcismo não pode falhar mudo — se não rouba nada, pelo menos fere e prende
        ServerPlayer spirit = TestUtil.witch(helper, Specialty.SPIRIT, Rank.PRATICANTE, 25, new Vec3(12.5, 2, 5.5));
        Mob mark = TestUtil.dummy(helper, EntityType.PILLAGER, new BlockPos(12, 2, 9), 40);
        // The spirit witch looks at the pillager's eyes so Exorcismo aims at it.
        spirit.lookAt(EntityAnchorArgument.Anchor.EYES, mark.getEyePosition());
        // The pillager has no beneficial effects, so there is nothing for Exorcismo to steal.
        float hp = mark.getHealth();
        TestUtil.check(helper, AbilityCaster.tryCast(spirit, (Ability) SpiritAbilities.EXORCISMO.get(),
                CastContext.EMPTY).success(), "W16: o Exorcismo sai mesmo sem efeito bom para roubar");
        // The health drop and the Grilhão effect show the cast still had an effect without
        // anything to steal.
        TestUtil.check(helper, mark.getHealth() < hp && mark.hasEffect(ModEffects.GRILHAO_DA_ALMA),
                "W16: arranca vida e prende no Grilhão");
        TestUtil.succeed(helper);
    }

    /** A Rajada no clique direito vale para o lobo selvagem, não para o lobo dela nem para o aldeão. */
    @GameTest(template = "arena", timeoutTicks = 20)
    public static void rajadaOnWildNeutrals(GameTestHelper helper) {
        // The witch stands in line with the three mobs at x = 5, 7 and 9.
        ServerPlayer player = TestUtil.witch(helper, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));
        Wolf wild =
                helper.spawn(EntityType.WOLF, new BlockPos(5, 2, 2));
        Wolf tame =
                helper.spawn(EntityType.WOLF, new BlockPos(7, 2, 2));
        // Only the middle wolf is tamed, so the two wolves differ only in ownership.
        tame.tame(player);
        Villager villager =
                helper.spawn(EntityType.VILLAGER, new BlockPos(9, 2, 2));
        // Each check passes an entity hit built straight from the mob, with no raycast, so only
        // the target's kind and ownership decide the result.
        TestUtil.check(helper, HandsLogic.rightClickCasts(player,
                new EntityHitResult(wild), false), "lobo selvagem: Rajada");
        TestUtil.check(helper, !HandsLogic.rightClickCasts(player,
                new EntityHitResult(tame), false), "lobo dela: não");
        TestUtil.check(helper, !HandsLogic.rightClickCasts(player,
                new EntityHitResult(villager), false), "aldeão: não (troca)");
        TestUtil.succeed(helper);
    }
}
