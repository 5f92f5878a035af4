/*
 * Game tests that drive the mod's four bosses (the Salem Seven, Agatha's ghost, the Choir core and
 * Death) by direct calls such as kill, drainPulse, absorb, hurt and bargain, then assert outcomes
 * with TestUtil.check and TestUtil.near. Results that need server ticks are awaited through nested
 * TestUtil.waitFor or runAfterDelay callbacks, so each later stage runs only after the earlier
 * condition has held. Road tests register a RoadRun, move the witch into the road level's arena,
 * spawn the bosses once the arena has loaded, and close with RoadManager.finish and
 * RoadTests.release. Every test ends by calling TestUtil.succeed inside its last callback;
 * otherwise the framework fails it at timeoutTicks.
 */
package dev.privera.gametest;

import dev.privera.block.ModBlocks;
import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.effect.ModEffects;
import dev.privera.entity.ModEntities;
import dev.privera.entity.boss.AgathaGhost;
import dev.privera.entity.boss.BossBase;
import dev.privera.entity.boss.ChoirCore;
import dev.privera.entity.boss.DeathEntity;
import dev.privera.entity.boss.SalemSeven;
import dev.privera.entity.mob.SalemSpecter;
import dev.privera.item.ModItems;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;
import dev.privera.witchroad.Representation;
import dev.privera.witchroad.RoadBosses;
import dev.privera.witchroad.RoadManager;
import dev.privera.witchroad.RoadRun;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class BossTests {
    /**
     * Only static test methods live here, so instances are never created.
     */
    private BossTests() {}

    /**
     * Thin wrapper over RoadTests.registered that fixes the run's representations to
     * EFFIGY_SACRIFICE with null as the second value. dx, players and road pass through unchanged,
     * and the two callers use different dx values (6000 and 6800).
     */
    static RoadRun registered(GameTestHelper h, int dx, List<ServerPlayer> players, int road) {
        return RoadTests.registered(h, dx, players, RoadTests.reps(Representation.EFFIGY_SACRIFICE, null), road);
    }

    /** Os sete Salems: extinção em duas ondas, cada queda fortalece os que ficam. */
    @GameTest(template = "arena", timeoutTicks = 700)
    public static void salemSeven(GameTestHelper h) {
        var p = TestUtil.witch(h, Specialty.PROTECTION, Rank.APRENDIZ, 0, new Vec3(12.5, 2.0, 12.5));
        var run = registered(h, 6000, List.of(p), 1);
        ServerLevel level = RoadTests.road(h);
        BlockPos arena = run.layout().arena().center().above();
        RoadTests.into(p, level, arena);
        // In vanilla, Resistance at amplifier 4 (level V) cancels all incoming damage, so the
        // witch survives the bosses for the whole 700-tick test.
        p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 1000, 4));
        // All later steps run inside this callback, so nothing is spawned in the road level before
        // the arena area has loaded.
        RoadTests.whenLoaded(h, level, arena, () -> {
            // Primeira onda: só três — o resto vem quando alguém cair.
            List<BossBase> wave1 = RoadBosses.spawnBoss(level, run);
            // The size comes from BOSS_SALEM_WAVE1 rather than the literal 3 in the message, so
            // the check follows the config.
            TestUtil.check(h, wave1.size() == PriveraConfig.BOSS_SALEM_WAVE1.v(), "primeira onda com 3");

            Set<SalemSeven.Power> powers = new HashSet<>();
            for (BossBase b : wave1) powers.add(((SalemSeven) b).power());
            // A set drops duplicates, so a set as large as the wave means no two bosses in the
            // first wave share a Power.
            TestUtil.check(h, powers.size() == wave1.size(), "poderes distintos");
            TestUtil.near(h, wave1.get(0).getMaxHealth(), PriveraConfig.BOSS_SALEM_HP.v(), 0.001, "50 de vida cada");
            // Speed of a surviving brother, read before any death, is the baseline for the buff
            // check after the first kill.
            double speed = wave1.get(1).getAttributeValue(Attributes.MOVEMENT_SPEED);

            // Um cai: o bônus de força de cada um que ficou sobe.
            wave1.get(0).kill();
            // Waits up to 120 ticks for both the entity removal and the run's boss list to fall
            // from three to two. Checking the stats before both have happened would read a stale
            // fallenSiblings count.
            TestUtil.waitFor(h, () -> wave1.get(0).isRemoved() && run.bosses().size() == 2, 120, () -> {
                SalemSeven s1 = (SalemSeven) wave1.get(1);
                // The message carries the sibling count, list size, removal flag and deathTime, so
                // a failure shows which condition was missing.
                TestUtil.check(h, s1.fallenSiblings() == 1 && s1.getAttributeValue(Attributes.MOVEMENT_SPEED) > speed,
                        "irmão caído: mais forte (" + s1.fallenSiblings() + ", " + run.bosses().size()
                                + ", removido=" + wave1.get(0).isRemoved() + ", morte=" + wave1.get(0).deathTime + ")");

                // Segunda onda de quatro.
                wave1.get(1).kill();
                // With the other two gone the first wave is empty, and the wait below passes only
                // once salemSpawned reaches BOSS_SALEM_COUNT, meaning the second wave has spawned.
                wave1.get(2).kill();
                TestUtil.waitFor(h, () -> run.salemSpawned() == PriveraConfig.BOSS_SALEM_COUNT.v(), 120, () -> {
                    TestUtil.check(h, run.salemSpawned() == PriveraConfig.BOSS_SALEM_COUNT.v(),
                            "segunda onda com 4: " + run.salemSpawned());
                    // COUNT minus WAVE1 bosses should be alive: with 7 and 3, four.
                    TestUtil.check(h, run.bosses().size() == PriveraConfig.BOSS_SALEM_COUNT.v() - PriveraConfig.BOSS_SALEM_WAVE1.v(),
                            "4 vivos");
                    // A queda da onda anterior veio junto com o reforço.
                    SalemSeven late = (SalemSeven) level.getEntity(run.bosses().get(0));
                    TestUtil.check(h, late != null && late.fallenSiblings() == PriveraConfig.BOSS_SALEM_WAVE1.v(),
                            "a segunda onda já nasce fortalecida");

                    // Extinguir os sete: trofeu e saída.
                    for (UUID u : List.copyOf(run.bosses())) level.getEntity(u).kill();
                    TestUtil.waitFor(h, () -> run.bosses().isEmpty(), 120, () -> {
                        // The spawned flag is forced to true, and the run gets one manual tick if
                        // it is still in BOSS, so the check can read the state RoadManager.tick
                        // produces with an empty boss list.
                        run.setBossSpawned(true);
                        if (run.state() == RoadRun.State.BOSS) RoadManager.tick(level, run);
                        TestUtil.check(h, run.state() == RoadRun.State.EXIT,
                                "os sete caíram: vitória (" + run.state() + ")");
                        // Searches 40 blocks around the arena centre for a dropped item entity
                        // holding the Salem Seven trophy.
                        TestUtil.check(h, !level.getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class,
                                        new AABB(arena).inflate(40),
                                        ie -> ie.getItem().is(ModItems.TROFEU_DOS_SALEM_SEVEN.get())).isEmpty(),
                                "o último dos sete deixa o troféu");
                        // Ends the run and releases the arena so later road tests start without
                        // this run's state.
                        RoadManager.finish(level, run);
                        RoadTests.release(h, level, arena);
                        TestUtil.succeed(h);
                    });
                });
            });
        });
    }

    /** Os Espectros chamados pelos Salems têm teto, e um Espectro não chamado fica. */
    @GameTest(template = "arena", timeoutTicks = 100)
    public static void salemSummonCap(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        SalemSeven s = h.spawn(ModEntities.SALEM_SEVEN.get(), new BlockPos(8, 2, 8));
        // Only the INVOCACAO power is exercised here; the summon checks are made on a boss holding
        // it.
        s.setPower(SalemSeven.Power.INVOCACAO);
        TestUtil.check(h, s.canSummon(level), "sem Espectros: chama");
        // Spawns exactly BOSS_SALEM_SUMMON_CAP specters, each tagged in its persistent data as a
        // Salem summon, to fill the cap.
        for (int i = 0; i < PriveraConfig.BOSS_SALEM_SUMMON_CAP.v(); i++) {
            SalemSpecter m = h.spawn(ModEntities.ESPECTRO_DE_SALEM.get(), new BlockPos(4 + i, 2, 4));
            m.getPersistentData().putBoolean("privera_salem_summon", true);
        }
        // Um Espectro que o Salem não chamou não conta.
        SalemSpecter wild = h.spawn(ModEntities.ESPECTRO_DE_SALEM.get(), new BlockPos(12, 2, 4));
        TestUtil.check(h, !s.canSummon(level), "no teto: não chama mais");
        s.kill();
        // After the Salem dies, liveSummons around its position must reach 0 within 60 ticks; the
        // untagged specter must still be alive.
        TestUtil.waitFor(h, () -> SalemSeven.liveSummons(level, s.position()) == 0, 60, () -> {
            TestUtil.check(h, wild.isAlive(), "um Espectro que não foi chamado por eles fica");
            TestUtil.succeed(h);
        });
    }

    /** Agatha: drena Essência, a Essência cura Agatha, uma rajada carregada para o canto. */
    @GameTest(template = "arena", timeoutTicks = 100)
    public static void agatha(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        var p = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 75, new Vec3(12.5, 2.0, 16.5));
        AgathaGhost a = ModEntities.FANTASMA_DE_AGATHA.get()
                .spawn(level, h.absolutePos(new BlockPos(12, 3, 8)), MobSpawnType.SPAWN_EGG);
        TestUtil.near(h, a.getMaxHealth(), PriveraConfig.BOSS_AGATHA_HP.v(), 0.001, "450 de vida");
        // Starting at 300 leaves room below max health, so the heal from the drain is visible
        // rather than capped.
        a.setHealth(300);

        float ess = Witch.get(p).getEssence();
        float drained = a.drainPulse(level);
        TestUtil.near(h, drained, PriveraConfig.BOSS_AGATHA_DRAIN.v(), 0.001, "drena Essência");
        TestUtil.near(h, Witch.get(p).getEssence(), ess - drained, 0.001, "a bruxa perdeu Essência");
        // Healing is twice the Essence drained: a drain of 10 would raise 300 to 320.
        TestUtil.near(h, a.getHealth(), 300 + drained * 2.0F, 0.001, "e ela se cura");

        // Rajada fraca não interrompe; carregada para o canto no tempo.
        a.startDrain();
        TestUtil.check(h, a.isChanneling(), "canalizando");
        // The weak and charged bolts differ in damage (5 and 10) and in the boolean argument,
        // which is false here and true for the charged one.
        var weak = new dev.privera.entity.projectile.MagicBolt(level, p, 5f, 0xFFFFFF, false, 0, 0, 16, 0);
        // Clears vanilla hurt cooldown so this hit is applied, as it would be fully or partly
        // ignored inside the invulnerability window.
        a.invulnerableTime = 0;
        a.hurt(dev.privera.registry.ModDamageTypes.source(level, dev.privera.registry.ModDamageTypes.RAJADA, weak, p), 5f);
        TestUtil.check(h, a.isChanneling(), "Rajada comum não interrompe");
        var charged = new dev.privera.entity.projectile.MagicBolt(level, p, 10f, 0xFFFFFF, true, 0, 0, 16, 0);
        a.invulnerableTime = 0;
        a.hurt(dev.privera.registry.ModDamageTypes.source(level, dev.privera.registry.ModDamageTypes.RAJADA, charged, p), 10f);
        // The charged hit must both stop channeling and leave Agatha with the PARALISADO effect.
        TestUtil.check(h, !a.isChanneling() && a.hasEffect(dev.privera.effect.ModEffects.PARALISADO),
                "Rajada carregada interrompe");

        // Com 45% da vida, a fase 2 abre.
        a.setTarget(p);
        // 45% of max health; with the target set, the boss's own ticks must open phase 2, checked
        // three ticks later.
        a.setHealth(a.getMaxHealth() * 0.45f);
        h.runAfterDelay(3, () -> {
            TestUtil.check(h, a.isPhase2(), "fase 2");
            // Counts drained witches within 8 blocks of Agatha; at least BOSS_AGATHA_SUMMONS must
            // exist.
            int drained2 = level.getEntitiesOfClass(net.minecraft.world.entity.Mob.class, a.getBoundingBox().inflate(8),
                    m -> m.getType() == ModEntities.BRUXA_DRENADA.get()).size();
            TestUtil.check(h, drained2 >= PriveraConfig.BOSS_AGATHA_SUMMONS.v(), "invoca Bruxas Drenadas");
            TestUtil.succeed(h);
        });
    }

    /** Coro: onda de almas, absorver cura, o núcleo caído dispersa. */
    @GameTest(template = "arena", timeoutTicks = 60)
    public static void coro(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        var p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(3.5, 2.0, 3.5));
        ChoirCore core = ModEntities.CORO_NUCLEO.get()
                .spawn(level, h.absolutePos(new BlockPos(12, 2, 12)), MobSpawnType.SPAWN_EGG);
        TestUtil.near(h, core.getMaxHealth(), PriveraConfig.BOSS_CORO_HP.v(), 0.001, "600 de vida");

        // Spawning the wave and later checks run with the witch as the core's target.
        core.setTarget(p);
        List<net.minecraft.world.entity.Mob> wave = core.spawnWave(level);
        // The wave must hold at least three souls, and the core's souls() list must track exactly
        // the mobs returned.
        TestUtil.check(h, wave.size() >= 3 && core.souls().size() == wave.size(), "onda de almas");
        core.setHealth(100);

        // Absorver a alma mais próxima cura.
        net.minecraft.world.entity.Mob near = wave.get(0);
        // Placing this soul 2 blocks from the core makes it the nearest, so absorb must pick it.
        near.teleportTo(core.getX() + 2.0, core.getY(), core.getZ());
        net.minecraft.world.entity.Mob absorbed = core.absorb(level);
        TestUtil.check(h, absorbed == near && !near.isAlive() && absorbed != null, "absorveu a alma mais próxima");
        // Health rises from 100 by exactly BOSS_CORO_ABSORB_HEAL.
        TestUtil.near(h, core.getHealth(), 100 + PriveraConfig.BOSS_CORO_ABSORB_HEAL.v(), 0.001, "e se curou");

        // O núcleo cai: as almas que sobraram se vão.
        core.kill();
        // Three ticks after the core dies, no soul from the wave may still be alive.
        h.runAfterDelay(3, () -> {
            TestUtil.check(h, wave.stream().noneMatch(net.minecraft.world.entity.LivingEntity::isAlive),
                    "com o núcleo caído, as almas se vão");
            TestUtil.succeed(h);
        });
    }

    /** A Morte: imune à Rajada comum, teleporta deixando flores, a barganha manda ir embora. */
    @GameTest(template = "arena", timeoutTicks = 400)
    public static void morte(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        var divination = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0, new Vec3(12.5, 2.0, 18.5));
        var green = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(14.5, 2.0, 18.5));
        // Resistance V keeps the Divination witch, Death's target, alive for the 400 ticks of the
        // test.
        divination.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 400, 4));

        DeathEntity d = ModEntities.A_MORTE.get()
                .spawn(level, h.absolutePos(new BlockPos(12, 2, 10)), MobSpawnType.SPAWN_EGG);
        TestUtil.near(h, d.getMaxHealth(), PriveraConfig.BOSS_MORTE_HP.v(), 0.001, "700 de vida");
        // Zero armor keeps armor reduction out of the damage amount checked below.
        d.getAttribute(Attributes.ARMOR).setBaseValue(0);

        // Rajada comum
        var bolt = new dev.privera.entity.projectile.MagicBolt(level, divination, 5f, 0xFFFFFF, false, 0, 0, 16, 0);
        // hurt returning false means the plain bolt did no damage.
        TestUtil.check(h, !d.hurt(dev.privera.registry.ModDamageTypes.source(level, dev.privera.registry.ModDamageTypes.RAJADA,
                bolt, divination), 5f), "imune à Rajada comum");
        d.addEffect(new MobEffectInstance(ModEffects.HEX_REALIDADE, 100, 0));
        // Reset so the hurt cooldown from the earlier hit does not block this one.
        d.invulnerableTime = 0;
        TestUtil.check(h, d.hurt(dev.privera.registry.ModDamageTypes.source(level, dev.privera.registry.ModDamageTypes.RAJADA,
                bolt, divination), 5f), "sob Hex de Realidade a Rajada funciona");
        // Removed so the next hit is tested without the hex.
        d.removeEffect(ModEffects.HEX_REALIDADE);

        // A Verde fere a Morte com mais força.
        float before = d.getHealth();
        d.invulnerableTime = 0;
        var greenBolt = new dev.privera.entity.projectile.MagicBolt(level, green, 5f, 0x4CAF50, false, 0, 0, 16, 0);
        d.hurt(dev.privera.registry.ModDamageTypes.source(level, dev.privera.registry.ModDamageTypes.RAJADA,
                greenBolt, green), 4f);
        // Expected loss is 4 × 1.5 = 6 with a tolerance of 0.6, and the Green witch's plain bolt
        // lands even without the hex.
        TestUtil.near(h, before - d.getHealth(), 6.0, 0.6,
                "a Verde fere a Morte com +50%");

        // Teleporte para o alvo, deixando flores no caminho
        d.setTarget(divination);
        // The wait is 100 ticks plus BOSS_WARNING_LEAD plus 10, giving time for a warned teleport
        // to finish before distance and flowers are checked.
        h.runAfterDelay(100 + PriveraConfig.BOSS_WARNING_LEAD.v() + 10, () -> {
            TestUtil.check(h, d.distanceTo(divination) < 5f, "teleportou para perto do alvo");
            boolean flowers = false;
            // Scans the 24 × 24 area of the template between heights 1 and 4 for any Death flower
            // block.
            for (var pp : net.minecraft.core.BlockPos.betweenClosed(h.absolutePos(new BlockPos(0, 1, 0)),
                    h.absolutePos(new BlockPos(23, 4, 23))))
                if (level.getBlockState(pp).is(ModBlocks.FLORES_DA_MORTE.get())) { flowers = true; }
            TestUtil.check(h, flowers, "rastro de flores da Morte");

            // A barganha manda ir embora.
            d.bargain(divination, new ItemStack(Items.NETHER_STAR));
            // Bargaining with a Nether Star must remove Death outright.
            TestUtil.check(h, d.isRemoved(), "barganha: a Morte parte");

            // A Morte guarda o Caminho IV.
            var run = registered(h, 6800, List.of(divination), 4);
            ServerLevel road = RoadTests.road(h);
            BlockPos arena = run.layout().arena().center().above();
            RoadTests.into(divination, road, arena);
            RoadTests.whenLoaded(h, road, arena, () -> {
                List<BossBase> bosses = RoadBosses.spawnBoss(road, run);
                TestUtil.check(h, bosses.size() == 1 && bosses.get(0) instanceof DeathEntity,
                        "A Morte guarda o Caminho IV");
                // The spawned boss must carry the "privera_road_boss" flag in its persistent data.
                TestUtil.check(h, bosses.get(0).getPersistentData().getBoolean("privera_road_boss"),
                        "marcada como guardiã da run");
                RoadManager.finish(road, run);
                RoadTests.release(h, road, arena);
                TestUtil.succeed(h);
            });
        });
    }

    /** Registros e config: os chefes existem ponta a ponta. */
    @GameTest(template = "platform")
    public static void bossBasics(GameTestHelper h) {
        for (EntityType<? extends BossBase> type : List.of(
                ModEntities.SALEM_SEVEN.get(), ModEntities.FANTASMA_DE_AGATHA.get(),
                ModEntities.CORO_NUCLEO.get(), ModEntities.A_MORTE.get())) {
            // create builds the entity without adding it to the level, so applyConfig can be
            // checked in isolation.
            BossBase b = (BossBase) type.create(h.getLevel());
            TestUtil.check(h, b != null, "chefe cria");
            // A escala da config entra no atributo.
            b.applyConfig(2.0);
            // strength() must report the 2.0 scale, and max health must exceed 1.
            TestUtil.check(h, b.strength() == 2.0 && b.getMaxHealth() > 1f, "vida da config × força");
            // Discarded right away; the entity was never added to the level.
            b.discard();
        }
        TestUtil.check(h, ModSounds.BOSS_MUSICA.get() != null && ModSounds.BOSS_MORTE.get() != null, "sons de chefe");
        TestUtil.check(h, ModItems.MAO_DA_MORTE.get() != null, "Mão da Morte");
        TestUtil.succeed(h);
    }
}
