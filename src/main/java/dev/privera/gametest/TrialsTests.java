/*
 * Game tests for the road trials, driven from outside the normal game loop. Each test builds a run
 * with the RoadTests helpers, moves its witches into a trial room and, inside a
 * RoadTests.whenLoaded callback, starts the trial and pushes it forward by calling tick,
 * spawnWave, grow, water and onHit directly. Each test ends by closing its runs, releasing the
 * loaded area and calling TestUtil.succeed. placedWell and allPlaced carry the spawn-placement
 * rule that several tests share. greenToRot and greenDuel replay the Green rot phase second by
 * second. bossStep and hudStep walk a list by recursing from inside each load callback, so each
 * step starts only after the previous one has finished.
 */
package dev.privera.gametest;

import com.google.gson.JsonObject;

import dev.privera.ability.spirit.SpiritLogic;
import dev.privera.block.ModBlocks;
import dev.privera.block.RoadBlocks;
import dev.privera.config.PriveraConfig;
import dev.privera.config.TrialsConfig;
import dev.privera.data.Witch;
import dev.privera.effect.ModEffects;
import dev.privera.item.TarotCardItem;
import dev.privera.entity.DomeEntity;
import dev.privera.entity.ModEntities;
import dev.privera.entity.boss.BossBase;
import dev.privera.entity.mob.Damned;
import dev.privera.entity.mob.DrainedWitch;
import dev.privera.entity.mob.Reflection;
import dev.privera.network.TrialHudPayload;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;
import dev.privera.witchroad.ArenaSpawns;
import dev.privera.witchroad.Representation;
import dev.privera.witchroad.RoadBosses;
import dev.privera.witchroad.RoadData;
import dev.privera.witchroad.RoadLayout;
import dev.privera.witchroad.RoadManager;
import dev.privera.witchroad.RoadRun;
import dev.privera.witchroad.trial.DivinationTrial;
import dev.privera.witchroad.trial.GreenTrial;
import dev.privera.witchroad.trial.PotionsTrial;
import dev.privera.witchroad.trial.ProtectionTrial;
import dev.privera.witchroad.trial.SpiritTrial;
import dev.privera.witchroad.trial.Trial;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * As Provações do Caminho por dentro: salas, fases, ondas, chefes e o painel.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class TrialsTests {

    /**
     * Holds only static tests and helpers, so the private constructor keeps it from being
     * instantiated.
     */
    private TrialsTests() {}

    /** Alcance da mão da bruxa, em blocos. */
    static final double HAND_REACH = 4.5;

    /**
     * Two per second, the same cap greenDuel applies when it strikes blight spots within one
     * simulated second.
     */
    static final int HAND_PUNCHES_PER_SECOND = 2;

    /** Segundos ocupados depois de regar. */
    static final int HAND_WATER_SECONDS = 1;

    /**
     * Dentro da sala, sem colidir com a parede e, se cai, apoiado no chão.
     */
    static boolean placedWell(ServerLevel level, RoadLayout.Room room, Mob m) {
        // The box is shrunk by 0.05 so that a mob standing flush against a wall, touching but not
        // overlapping it, still counts as free of collision.
        boolean inside = room.contains(m.blockPosition())
                && level.noCollision(m, m.getBoundingBox().deflate(0.05));
        if (!inside) {
            return false;
        }
        // Mobs without gravity and Vexes are accepted as soon as they are inside. They hover, so
        // no floor is required under them.
        if (m.isNoGravity() || m instanceof Vex) {
            return true;
        }
        // Grounded mobs need a sturdy top face on the block below, or must stand above the base of
        // their own block. For example, a mob at y 64.5 in block 64, as on a slab, gives 0.5 >
        // 0.01 and passes without looking at block 63.
        BlockPos below = m.blockPosition().below();
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)
                || m.getY() - m.blockPosition().getY() > 0.01;
    }

    /** Nasceu alguém, e todos estão bem colocados. */
    static void allPlaced(GameTestHelper h, ServerLevel level, RoadLayout.Room room,
            List<? extends Mob> mobs, String what) {
        // An empty list fails here, so a spawn method that produced nothing cannot pass the
        // placement loop vacuously.
        TestUtil.check(h, !mobs.isEmpty(), what + ": nasceu alguém");
        for (Mob m : mobs) {
            // Each failing mob is reported with its type id and block position, so one bad spawn
            // points straight at the offending creature.
            TestUtil.check(h, placedWell(level, room, m), what + ": "
                    + m.getType().getDescriptionId() + " em "
                    + m.blockPosition().toShortString() + " fora da sala ou na parede");
        }
    }

    /** As três fases da Proteção: ondas, o Cerco dos Selos e o Demônio. */
    @GameTest(template = "platform", timeoutTicks = 600)
    public static void protectionTrial(GameTestHelper h) {
        // The level that holds the road, where all rooms, blocks and mobs of these runs live.
        ServerLevel road = RoadTests.road(h);
        ServerPlayer guard = TestUtil.witch(h, Specialty.PROTECTION, Rank.ADEPTA, 50, new Vec3(2.5, 2, 2.5));
        RoadRun run = RoadTests.registered(h, 1200, List.of(guard),
                RoadTests.reps(Representation.EFFIGY_SACRIFICE, Specialty.PROTECTION), 1);
        ProtectionTrial t = (ProtectionTrial) run.trial(Specialty.PROTECTION);
        // half is the distance from the centre to the edge, so 11 gives 2 × 11 + 1 = 23 blocks per
        // side.
        TestUtil.check(h, t.room().half() == 11, "sala de 23 × 23");
        TestUtil.check(h, road.getBlockState(t.pedestal()).is(ModBlocks.PEDESTAL_DO_CAMINHO.get()), "pedestal na sala");
        // Only the block one above each listed pillar position is checked for tuff bricks.
        TestUtil.check(h, t.pillars().stream().allMatch(p -> road.getBlockState(p.above()).is(Blocks.TUFF_BRICKS)),
                "pilares para se esconder das maldições");
        // A seal is two blocks: a jukebox with a lightning rod directly on top. Both seal checks
        // below, and onUse later, rely on this stacking.
        TestUtil.check(h, t.sealPositions().stream().allMatch(p -> road.getBlockState(p).is(Blocks.JUKEBOX)
                        && road.getBlockState(p.above()).is(Blocks.LIGHTNING_ROD)),
                "os quatro Selos da Balada (gravador e para-raios) ao pé dos pilares");

        // The guard stands 4 blocks off centre on both axes. The 0.5 damage-factor check later
        // counts this spot as near the pedestal, while the later move to (9, 1, 9) counts as far.
        RoadTests.into(guard, road, t.room().center().offset(4, 1, 4));

        // espera a sala em volta do pedestal carregar
        RoadTests.whenLoaded(h, road, t.pedestal(), () -> {
            // Starting the trial spawns the first wave at once, so phase and wave are both 1
            // before any tick.
            t.start(road);
            TestUtil.check(h, t.phase() == 1 && t.waves() == 1, "fase 1, primeira onda");
            // as ondas nascem dentro da sala
            List<Mob> first = road.getEntitiesOfClass(Mob.class,
                            new AABB(t.pedestal()).inflate(t.room().half() + 1),
                            mob -> mob.isAlive() && t.room().containsLoose(mob.position()));
            allPlaced(h, road, t.room(), first, "primeira onda");
            // spawnWave returns the mobs it just created, which are checked apart from the first
            // wave.
            List<Mob> second = t.spawnWave(road);
            allPlaced(h, road, t.room(), second, "segunda onda");

            // conjuradores caçam a bruxa; o Espectro vai no pedestal
            boolean casters = false;
            // A mob hunts when its target selector holds a NearestAttackableTargetGoal. Casters
            // must have one, and every non-caster, the Specter, must not.
            for (Mob m : Stream.concat(first.stream(), second.stream()).toList()) {
                boolean hunts = m.targetSelector.getAvailableGoals().stream()
                        .anyMatch(g -> g.getGoal() instanceof NearestAttackableTargetGoal<?>);
                if (ProtectionTrial.isCaster(m)) {
                    casters = true;
                    TestUtil.check(h, hunts, "conjurador caça a bruxa: " + m.getType());
                } else {
                    TestUtil.check(h, !hunts, "o Espectro vai no pedestal, não na bruxa");
                }
            }
            // At least one caster must appear across the two waves, or the loop above would have
            // checked nothing about hunting.
            TestUtil.check(h, casters, "a onda traz conjuradores");

            // a Bruxa Drenada já vem na 1ª onda
            TestUtil.check(h, first.stream().anyMatch(m -> m instanceof DrainedWitch),
                    "Bruxas Drenadas desde o começo");
            // no máximo uma viva por vez: derrubada a de agora, a próxima onda traz outra
            TestUtil.check(h, second.stream().noneMatch(m -> m instanceof DrainedWitch)
                    && second.size() >= 2, "no máximo uma Drenada viva na sala");
            // Removing the living Drained Witch frees the single slot, so the next call to
            // spawnWave must bring a new one.
            first.stream().filter(m -> m instanceof DrainedWitch).forEach(Entity::discard);
            TestUtil.check(h, t.spawnWave(road).stream().anyMatch(m -> m instanceof DrainedWitch),
                    "derrubada a Drenada, a onda seguinte traz outra");

            // waveMob is asked for wave 3 and wave 4 with a second argument of 3 and 4, and must
            // return vanilla witches and Cultists respectively.
            TestUtil.check(h, t.waveMob(3, 3) == EntityType.WITCH
                    && t.waveMob(4, 4) == ModEntities.CULTISTA_DE_CHTHON.get(),
                    "bruxas da 3ª onda, Cultistas da 4ª");

            // guardiã real perto do pedestal corta o dano pela metade
            TestUtil.near(h, t.damageFactor(road), 0.5, 1e-9, "guardiã real perto: metade do dano");
            // o Domo sobre o pedestal bloqueia tudo
            DomeEntity dome = new DomeEntity(road, guard, 4, 30, 200);
            dome.moveTo(Vec3.atBottomCenterOf(t.pedestal()));
            road.addFreshEntity(dome);
            TestUtil.near(h, t.damageFactor(road), 0.0, 1e-9, "Domo sobre o pedestal bloqueia");
            // The dome is removed before the guard moves, so the next reading shows full damage
            // and not a leftover block.
            dome.discard();
            RoadTests.into(guard, road, t.room().center().offset(9, 1, 9));
            TestUtil.near(h, t.damageFactor(road), 1.0, 1e-9, "fase 1 sem defesa: dano cheio (os Selos ainda dormem)");

            // as maldições ferem o pedestal; ao cair ele explode e a fase recomeça
            float before = t.health();
            // One hit through RoadManager must lower pedestal health by exactly the configured
            // spell damage, within 1e-4.
            RoadManager.onPedestalHit(road, t.pedestal());
            TestUtil.near(h, before - t.health(), PriveraConfig.PATH_PEDESTAL_SPELL_DAMAGE.v(),
                    1e-4, "a maldição fere o pedestal");
            float hp = guard.getHealth();
            // Repeated spellHit calls drain the pedestal to zero. The fall itself is only handled
            // on the next tick.
            while (t.health() > 0) {
                t.spellHit(road);
            }
            t.tick(road); // a explosão vem no tick
            // After the explosion the guard has lost health and the trial is back at phase 1, wave
            // 1, with the pedestal at full health.
            TestUtil.check(h, guard.getHealth() < hp && t.phase() == 1 && t.waves() == 1
                    && t.health() == t.maxHealth(), "o pedestal caiu: explodiu e a fase recomeçou");
            // passado o tempo da fase, começa o Cerco
            for (int i = 0; i < t.phaseLength() + 1 && t.phase() == 1; i++) {
                t.tick(road);
            }
            TestUtil.check(h, t.phase() == 2 && t.litSeals() == 4, "fim do tempo: o Cerco, com os quatro Selos acesos");
            // Each lit seal removes PROT_SEAL_SHIELD from the factor. With a shield of 0.1, four
            // seals would give 1 − 0.4 = 0.6.
            TestUtil.near(h, t.damageFactor(road), 1.0 - 4 * TrialsConfig.PROT_SEAL_SHIELD.v(), 1e-6,
                    "cada Selo aceso corta o dano");
            // Twenty ticks is one second, and the charge of seal 0 must fall over it without help.
            int seal = t.seal(0);
            for (int i = 0; i < 20; i++) {
                t.tick(road);
            }
            TestUtil.check(h, t.seal(0) < seal, "o Selo apaga sozinho");
            // colado no Selo, o Espectro drena a carga mais rápido
            Mob specter = road.getEntitiesOfClass(Mob.class, new AABB(t.pedestal()).inflate(t.room().half() + 1),
                    mob -> mob.isAlive() && !ProtectionTrial.isCaster(mob)).stream().findFirst().orElse(null);
            if (specter != null) {
                BlockPos s1 = t.sealPositions().get(1);
                // The Specter is placed beside seal 1 (x + 1.5, z + 0.5) with its AI off, so it
                // stays in contact for the whole second.
                specter.teleportTo(s1.getX() + 1.5, s1.getY(), s1.getZ() + 0.5);
                specter.setNoAi(true);
                int s1charge = t.seal(1);
                for (int i = 0; i < 20; i++) {
                    t.tick(road);
                }
                // After one second, seal 1 must have lost at least its normal decay plus the
                // Specter's extra drain. For example, a charge of 100 with decay 5 and drain 10
                // must end at 90 or lower.
                TestUtil.check(h, t.seal(1) <= s1charge - TrialsConfig.PROT_SEAL_DECAY.v()
                        - TrialsConfig.PROT_SEAL_SPECTER_DRAIN.v(), "o Espectro colado arranha o Selo");
                specter.discard();
            }

            // clicar no gravador ou no para-raios reacende o Selo
            TestUtil.check(h, t.onUse(road, t.sealPositions().get(0), guard)
                    && t.seal(0) == 100, "o clique reacende o Selo");
            // The lightning rod one block above the jukebox is accepted as the same seal.
            TestUtil.check(h, t.onUse(road, t.sealPositions().get(0).above(), guard),
                    "o clique no para-raios também conta");
            // The same bounded loop as in phase 1 carries the siege into phase 3, which must leave
            // a demon UUID.
            for (int i = 0; i < t.phaseLength() + 1 && t.phase() == 2; i++) {
                t.tick(road);
            }
            TestUtil.check(h, t.phase() == 3 && t.demon() != null, "o Demônio da Maldição chega");
            Damned demon = (Damned) road.getEntity(t.demon());
            TestUtil.check(h, demon != null && demon.isCurrentlyGlowing() && demon.hasCustomName()
                    && placedWell(road, t.room(), demon), "brilhando, com nome e dentro da sala");
            // The demon's max health is the configured value scaled by the trial's hardness.
            TestUtil.near(h, demon.getMaxHealth(), TrialsConfig.PROT_DEMON_HP.v() * t.hardness(), 1e-3, "vida da config");

            // o Demônio golpeia o pedestal
            demon.teleportTo(t.pedestal().getX() + 1.5, t.pedestal().getY(), t.pedestal().getZ() + 0.5);
            float ped = t.health();
            // HIT_INTERVAL + 2 ticks guarantees that at least one full hit interval passes while
            // the demon is adjacent.
            for (int i = 0; i < TrialsConfig.PROT_DEMON_HIT_INTERVAL.v() + 2; i++) {
                t.tick(road);
            }
            TestUtil.check(h, t.health() < ped, "o Demônio golpeia o pedestal");

            // After the kill, two ticks pass before the trial ticks again, so the trial sees the
            // death before completion is checked.
            demon.kill();
            h.runAfterDelay(2, () -> {
                t.tick(road);
                TestUtil.check(h, t.isCompleted() && t.liveCount(road) == 0,
                        "derrubar o Demônio conclui e as ondas somem");

                // a efígie traz ondas maiores sem mudar o pedestal
                RoadRun harder = RoadTests.run(h, 1300, List.of(),
                        RoadTests.reps(Representation.EFFIGY, null), 1, 1.0);
                ProtectionTrial hardTrial = (ProtectionTrial) harder.trial(Specialty.PROTECTION);
                TestUtil.check(h, hardTrial.waveSize(6) > t.waveSize(6)
                        && hardTrial.maxHealth() == t.maxHealth(), "efígie: ondas maiores, o mesmo pedestal");
                // Both runs are closed and the pedestal area is released before success is
                // reported.
                RoadTests.close(h, harder);
                RoadTests.close(h, run);
                RoadTests.release(h, road, t.pedestal());
                TestUtil.succeed(h);
            });
        });
    }

    /** A Verde: regar o broto, a Podridão e as pragas, até florescer. */
    @GameTest(template = "platform", timeoutTicks = 900)
    public static void greenTrial(GameTestHelper h) {
        ServerLevel road = RoadTests.road(h);
        // A second witch of another specialty tests the items everyone can use and the bloom
        // reserved for the real Green.
        ServerPlayer gardener = TestUtil.witch(h, Specialty.GREEN, Rank.PRATICANTE, 25, new Vec3(2.5, 2, 2.5));
        ServerPlayer other = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(3.5, 2, 3.5));
        RoadRun run = RoadTests.registered(h, 1400, List.of(gardener, other),
                RoadTests.reps(Representation.EFFIGY_SACRIFICE, Specialty.GREEN), 1);
        GreenTrial t = (GreenTrial) run.trial(Specialty.GREEN);
        // The sprout must sit on rooted dirt, the crack beneath it.
        TestUtil.check(h, road.getBlockState(t.plant()).is(ModBlocks.PLANTA_DO_CAMINHO.get())
                && road.getBlockState(t.plant().below()).is(Blocks.ROOTED_DIRT), "o broto na rachadura");
        TestUtil.check(h, road.getBlockState(t.well()).is(Blocks.WATER), "o poço");
        // o baú traz um balde de água e nenhuma farinha
        ChestBlockEntity chest = (ChestBlockEntity) road.getBlockEntity(t.chest());
        // meal sums bone-meal items across stacks, while buckets counts water-bucket stacks.
        int meal = 0;
        int buckets = 0;
        for (int i = 0; i < chest.getContainerSize(); i++) {
            if (chest.getItem(i).is(Items.BONE_MEAL)) {
                meal += chest.getItem(i).getCount();
            }
            if (chest.getItem(i).is(Items.WATER_BUCKET)) {
                buckets++;
            }
        }
        TestUtil.check(h, meal == 0 && buckets == 1,
                "o baú tem um balde de água e nada de farinha");

        // Both witches stand two blocks off centre on opposite sides of the x axis.
        RoadTests.into(gardener, road, t.room().center().offset(2, 1, 2));
        RoadTests.into(other, road, t.room().center().offset(-2, 1, 2));

        // espera a sala em volta do coração carregar
        RoadTests.whenLoaded(h, road, t.heart(), () -> {
            t.start(road);
            TestUtil.check(h, t.phase() == 1, "fase 1");

            // o broto tem sede
            int water = t.water();
            for (int tick = 0; tick < 20; tick++) {
                t.tick(road);
            }
            TestUtil.check(h, t.water() == water - PriveraConfig.PATH_GREEN_THIRST.v(), "o broto tem sede");
            // Water is emptied so that the bucket use below must raise it from zero.
            t.setWater(0);

            // o balde no broto rega e continua cheio
            other.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WATER_BUCKET));
            // Using the bucket on the plant must report handled, add water and leave the bucket
            // full.
            TestUtil.check(h, t.useItem(road, t.plant(), other, other.getMainHandItem()) && t.water() > 0
                    && other.getMainHandItem().is(Items.WATER_BUCKET),
                    "balde no broto rega e continua cheio");
            // longe do broto o balde não derrama nem rega
            BlockPos away = t.room().center().offset(5, 0, 5);
            int before = t.water();
            TestUtil.check(h, t.useItem(road, away, other, other.getMainHandItem())
                    && t.water() == before
                    && !road.getBlockState(away.above()).is(Blocks.WATER),
                    "balde longe do broto não derrama nem rega (errar não faz mal)");

            // a farinha não faz o broto crescer
            ItemStack bone = new ItemStack(Items.BONE_MEAL, 8);
            int st0 = t.stage(road);
            TestUtil.check(h, t.useItem(road, t.plant(), other, bone) && bone.getCount() == 8
                    && t.stage(road) == st0, "a farinha não serve: só a água");

            // o Regador na sala também rega
            int w2 = t.water();
            // RoadManager.onWater must report handled and raise water from its current level.
            TestUtil.check(h, RoadManager.onWater(road, t.plant()) && t.water() > w2, "o Regador na sala rega");
            // florescer é só da Verde real
            TestUtil.check(h, !t.bloom(road, t.plant(), other), "Florescer de quem não é a Verde real não funciona");

            // o poço se refaz sozinho
            road.setBlock(t.well(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            for (int tick = 0; tick < 20; tick++) {
                t.tick(road);
            }
            TestUtil.check(h, road.getBlockState(t.well()).is(Blocks.WATER), "o poço nunca seca");
            // With water at zero, grow must refuse to advance the stage.
            t.setWater(0);
            TestUtil.check(h, !t.grow(road), "seco, o broto não cresce");

            // regado várias vezes, o broto cresce sozinho
            int grown = t.stage(road);
            // The loop gives one grow period plus one second, tops water up whenever it falls
            // under 60, and stops at the first stage gain.
            for (int tick = 0; tick < 20 * PriveraConfig.PATH_GREEN_GROW_SECONDS.v() + 20
                    && t.stage(road) == grown; tick++) {
                t.tick(road);
                if (t.water() < 60) {
                    t.water(road);
                }
            }
            TestUtil.check(h, t.stage(road) > grown, "regado várias vezes, o broto cresce sozinho");
            // Watering and forcing growth until the phase leaves 1 brings the trial to the rot
            // phase without waiting on timers.
            while (t.phase() == 1) {
                t.water(road);
                t.grow(road);
            }

            // na fase 2 a Podridão sai das paredes e se espalha
            TestUtil.check(h, t.phase() == 2 && t.blightCount() > 0, "na etapa 2: a Podridão sai das paredes");
            // Up to 400 single spread steps are allowed for the blight to reach the plant's foot.
            for (int k = 0; k < 400 && !t.blightTouches(); k++) {
                t.spreadBlight(road, 1);
            }
            TestUtil.check(h, t.blightTouches(), "a Podridão chega ao pé do broto");
            // encostada no pé, ela come o broto
            int s = t.stage(road);
            // Water is full, so any stage loss over the bite window can only come from the blight.
            t.setWater(100);
            for (int tick = 0; tick < 20 * TrialsConfig.GREEN_BLIGHT_BITE_SECONDS.v() + 20
                    && t.stage(road) >= s; tick++) {
                t.tick(road);
            }
            // Either a stage is lost, or the plant withered all the way back to phase 1, which
            // also counts as eaten.
            TestUtil.check(h, t.stage(road) < s || t.phase() == 1, "encostada no pé, ela come o broto");

            // a Podridão é um bloco no chão: um soco a limpa (vira musgo),
            // e o chão limpo fica imune por um tempo
            BlockPos rot = null;
            for (BlockPos p : BlockPos.betweenClosed(t.room().center().offset(-8, 0, -8),
                    t.room().center().offset(8, 0, 8))) {
                if (rot == null && t.isBlight(p)) {
                    rot = p.immutable();
                }
            }
            // If no blight is left at this point, the punch and immunity checks are skipped.
            if (rot != null) {
                TestUtil.check(h, road.getBlockState(rot).is(ModBlocks.PODRIDAO_DO_CAMINHO.get()),
                        "a Podridão é um bloco no chão");
                // A punch must report handled, clear the blight flag and leave a moss block in its
                // place.
                TestUtil.check(h, t.onHit(road, rot, gardener)
                                && !t.isBlight(rot)
                                && road.getBlockState(rot).is(net.minecraft.world.level.block.Blocks.MOSS_BLOCK),
                        "um soco limpa a Podridão (vira musgo)");
                // Forty spread steps must not re-infect the spot just cleaned.
                for (int k = 0; k < 40; k++) {
                    t.spreadBlight(road, 1);
                }
                TestUtil.check(h, !t.isBlight(rot), "o chão limpo fica imune por um tempo");
            }

            // Growth resumes until the phase is above 1 again, since the bite above may have reset
            // it.
            while (t.phase() == 1) {
                t.water(road);
                t.grow(road);
            }

            // murcho: as raízes ferem e tudo volta à fase 1
            float hp = other.getHealth();
            other.invulnerableTime = 0;
            // Setting the plant to AGE 1 leaves it with almost no stage to lose, so one bite is
            // enough to wither it while water is full.
            road.setBlock(t.plant(), ModBlocks.PLANTA_DO_CAMINHO.get().defaultBlockState()
                    .setValue(RoadBlocks.RoadPlantBlock.AGE, 1), Block.UPDATE_ALL);
            t.setWater(100);
            for (int k = 0; k < 400 && !t.blightTouches(); k++) {
                t.spreadBlight(road, 1);
            }
            // Ticking stops once the phase falls to 1, within the bite window plus two seconds.
            for (int tick = 0; tick < 20 * TrialsConfig.GREEN_BLIGHT_BITE_SECONDS.v() + 40
                    && t.phase() > 1; tick++) {
                t.tick(road);
            }
            // Withering resets to phase 1, clears all blight and hurts the nearby witch, but the
            // trial stays started and not completed.
            TestUtil.check(h, t.phase() == 1 && t.blightCount() == 0 && other.getHealth() < hp
                    && !t.isCompleted() && t.isStarted(),
                    "murcho: as raízes ferem e tudo volta à fase 1, sem acabar a provação");

            // na etapa das pragas elas chegam e vão no broto
            while (t.phase() < 3) {
                t.water(road);
                t.grow(road);
            }
            // Pests must already be alive from reaching the phase, before any manual spawn.
            TestUtil.check(h, t.liveMobs(road) > 0, "na etapa das pragas, elas chegam");
            List<Mob> pests = t.spawnPests(road);
            allPlaced(h, road, t.room(), pests, "pragas");
            // No pest may carry a NearestAttackableTargetGoal, so none of them hunts the witch.
            TestUtil.check(h, pests.stream().noneMatch(m -> m.targetSelector.getAvailableGoals().stream()
                    .anyMatch(g -> g.getGoal() instanceof NearestAttackableTargetGoal<?>)),
                    "as pragas vão no broto");

            // florescido: pragas e Podridão somem, o chão floresce e a copa aparece
            while (!t.isCompleted()) {
                t.water(road);
                t.grow(road);
            }
            // Completion requires the stage to be at least GreenTrial.goal(), with no mobs and no
            // blight left.
            TestUtil.check(h, t.stage(road) >= GreenTrial.goal() && t.liveMobs(road) == 0 && t.blightCount() == 0,
                    "o broto floriu, a Podridão e as pragas sumiram");
            int flowers = 0;
            // Flowers are counted in the 17 × 17 square one block above the centre. At least 10
            // are needed.
            for (BlockPos p : BlockPos.betweenClosed(t.room().center().offset(-8, 1, -8),
                    t.room().center().offset(8, 1, 8))) {
                if (road.getBlockState(p).is(BlockTags.FLOWERS)) {
                    flowers++;
                }
            }
            TestUtil.check(h, flowers >= 10, "o chão floresce: " + flowers + " flores");
            // The canopy counts if leaves sit either 6 or 7 blocks above the centre.
            TestUtil.check(h, road.getBlockState(t.room().center().above(7)).getBlock()
                            instanceof net.minecraft.world.level.block.LeavesBlock
                            || road.getBlockState(t.room().center().above(6)).getBlock()
                            instanceof net.minecraft.world.level.block.LeavesBlock,
                    "a copa florida sobre a rachadura");

            // a efígie traz mais pragas por onda
            RoadRun harder = RoadTests.run(h, 1500, List.of(), RoadTests.reps(Representation.EFFIGY, null), 1, 1.0);
            GreenTrial hardGreen = (GreenTrial) harder.trial(Specialty.GREEN);
            TestUtil.check(h, hardGreen.mobsPerWave() > t.mobsPerWave(), "efígie: mais pragas");
            RoadTests.close(h, harder);
            RoadTests.close(h, run);
            RoadTests.release(h, road, t.heart());
            TestUtil.succeed(h);
        });
    }

    /**
     * Simula a fase da Podridão segundo a segundo. Ativa, a bruxa tira os mobs
     * de perto, rega quando falta água e soca as manchas ao alcance da mão.
     * Devolve os segundos passados.
     */
    static int greenDuel(ServerLevel road, GreenTrial t, ServerPlayer witch, boolean active, int limit) {
        // seconds counts full simulated seconds and is both the loop bound and the return value.
        int seconds = 0;
        // busy is the number of seconds still spent on watering. Each watering costs one extra
        // second, the same as HAND_WATER_SECONDS.
        int busy = 0; // segundos ainda ocupados com a rega
        BlockPos foot = t.plant().below();
        // The witch's standing point is 1.2 blocks east of the plant's foot and one block up, and
        // reach is measured from there.
        Vec3 stand = Vec3.atCenterOf(foot).add(1.2, 1, 0);
        // The loop ends on bloom, on withering back to phase 1, or when the limit of seconds is
        // reached.
        while (!t.isCompleted() && t.phase() > 1 && seconds < limit) {
            // Twenty trial ticks make one simulated second. The inner loop stops early if the
            // trial completes mid-second.
            for (int k = 0; k < 20 && !t.isCompleted(); k++) {
                t.tick(road);
            }
            seconds++;
            // In the box of half + 2 around the foot, an active witch removes every mob each
            // second. A passive one leaves them.
            for (Mob m : road.getEntitiesOfClass(Mob.class,
                    new AABB(foot).inflate(t.room().half() + 2))) {
                if (active) {
                    m.discard();
                }
            }
            // A passive witch only lets time pass, so the loop measures how long neglect takes to
            // wither the plant.
            if (!active) {
                continue;
            }
            if (busy > 0) {
                busy--;
                continue;
            }
            // Below 50 water, the second goes to watering and the next one is spent busy.
            if (t.water() < 50) {
                t.water(road);
                busy = 1;
                continue;
            }
            // Blight is searched in an 11 × 11 square around the foot and kept only within
            // HAND_REACH of the standing point. A spot 5 east of the foot is about 3.93 blocks
            // away and is reached. A spot 5 west is about 6.28 away and is not.
            List<BlockPos> reach = new ArrayList<>();
            for (BlockPos p : BlockPos.betweenClosed(foot.offset(-5, 0, -5), foot.offset(5, 0, 5))) {
                if (t.isBlight(p) && Vec3.atCenterOf(p).distanceTo(stand) <= HAND_REACH) {
                    reach.add(p.immutable());
                }
            }
            // The blight closest to the foot comes first, since those spots are the ones about to
            // bite.
            reach.sort(Comparator.comparingDouble(p -> p.distSqr(foot)));
            // At most two spots are punched per second, and fewer if fewer are in reach.
            for (int k = 0; k < Math.min(2, reach.size()); k++) {
                t.onHit(road, reach.get(k), witch);
            }
        }
        return seconds;
    }

    /** Começa a Verde e a leva até a fase da Podridão. */
    static void greenToRot(ServerLevel road, GreenTrial t) {
        // The trial is started here, so the caller must not have started it already.
        t.start(road);
        while (t.phase() == 1) {
            t.water(road);
            t.grow(road);
        }
        // 70 water sits above greenDuel's threshold of 50, so an active witch does not spend her
        // first second watering.
        t.setWater(70);
    }

    /**
     * Deixado de lado, o broto murcha de volta à fase 1; cuidado no ritmo de
     * quem joga, ele floresce.
     */
    @GameTest(template = "platform", timeoutTicks = 400)
    public static void greenRotIsFair(GameTestHelper h) {
        // Two separate runs give two independent Green trials: one left alone, one tended.
        ServerLevel road = RoadTests.road(h);
        ServerPlayer idle = TestUtil.witch(h, Specialty.GREEN, Rank.PRATICANTE, 25, new Vec3(2.5, 2, 2.5));
        ServerPlayer gardener = TestUtil.witch(h, Specialty.GREEN, Rank.PRATICANTE, 25, new Vec3(3.5, 2, 3.5));
        RoadRun passive = RoadTests.registered(h, 3200, List.of(idle),
                RoadTests.reps(Representation.EFFIGY_SACRIFICE, Specialty.GREEN), 1);
        RoadRun active = RoadTests.registered(h, 3400, List.of(gardener),
                RoadTests.reps(Representation.EFFIGY_SACRIFICE, Specialty.GREEN), 1);
        GreenTrial lazy = (GreenTrial) passive.trial(Specialty.GREEN);
        GreenTrial held = (GreenTrial) active.trial(Specialty.GREEN);
        RoadTests.into(idle, road, lazy.room().center().offset(0, 1, 2));
        RoadTests.into(gardener, road, held.room().center().offset(0, 1, 2));

        // dois corações, duas bruxas, ambas invulneráveis
        RoadTests.whenLoaded(h, road, lazy.heart(), () -> RoadTests.whenLoaded(h, road, held.heart(), () -> {
            // Both witches are made invulnerable so that roots and mobs cannot kill them during
            // the simulated hundreds of seconds.
            idle.setInvulnerable(true);
            gardener.setInvulnerable(true);
            // a ociosa não faz nada
            greenToRot(road, lazy);
            TestUtil.check(h, lazy.phase() == 2, "a parada chegou à Podridão");
            // The passive duel has up to 400 seconds, and the seconds it took are printed in the
            // message. These seconds are direct trial ticks and do not advance server time.
            int lost = greenDuel(road, lazy, idle, false, 400);
            TestUtil.check(h, lazy.phase() == 1 && !lazy.isCompleted(),
                    "sem ninguém cuidando, o broto murcha e volta à fase 1 (em " + lost + " s)");
            // a cuidadosa rega e soca
            greenToRot(road, held);
            // The tended trial gets the same 400-second budget and must bloom inside it. The
            // message reports time, phase and stage on failure.
            int kept = greenDuel(road, held, gardener, true, 400);
            TestUtil.check(h, held.isCompleted(), "no ritmo de quem joga, regando e socando, o broto floresce ("
                    + kept + " s, fase " + held.phase() + ", etapa " + held.stage(road) + "/"
                    + GreenTrial.goal() + ")");
            RoadTests.close(h, passive);
            RoadTests.close(h, active);
            RoadTests.release(h, road, lazy.heart());
            RoadTests.release(h, road, held.heart());
            TestUtil.succeed(h);
        }));
    }

    /**
     * Uma rega só não leva o broto longe: é preciso regar várias vezes.
     */
    @GameTest(template = "platform", timeoutTicks = 400)
    public static void greenHeartBloomsInTime(GameTestHelper h) {
        ServerLevel road = RoadTests.road(h);
        ServerPlayer full = TestUtil.witch(h, Specialty.GREEN, Rank.PRATICANTE, 25, new Vec3(2.5, 2, 2.5));
        RoadRun once = RoadTests.registered(h, 3600, List.of(full),
                RoadTests.reps(Representation.EFFIGY_SACRIFICE, Specialty.GREEN), 1);
        GreenTrial t = (GreenTrial) once.trial(Specialty.GREEN);
        RoadTests.into(full, road, t.room().center().offset(0, 1, 2));
        RoadTests.whenLoaded(h, road, t.heart(), () -> {
            // Invulnerability keeps the witch alive through three grow periods of ticking.
            full.setInvulnerable(true);
            t.start(road);
            // A single watering is the only water this trial gets.
            t.water(road);
            int start = t.stage(road);
            // Ticking runs for three grow periods, stopping early on completion.
            for (int i = 0; i < 20 * PriveraConfig.PATH_GREEN_GROW_SECONDS.v() * 3 && !t.isCompleted(); i++) {
                t.tick(road);
            }
            // Growth from one watering must be at most two stages.
            TestUtil.check(h, t.stage(road) - start <= 2,
                    "uma rega só não leva longe: é preciso regar várias vezes (cresceu "
                            + (t.stage(road) - start) + ")");
            // uma rega dura menos que duas etapas
            int perUse = PriveraConfig.PATH_GREEN_WATER_PER_USE.v()
                    / Math.max(1, PriveraConfig.PATH_GREEN_THIRST.v());
            TestUtil.check(h, perUse < 2 * PriveraConfig.PATH_GREEN_GROW_SECONDS.v(),
                    "uma rega dura menos que duas etapas (" + perUse + " s)");
            RoadTests.close(h, once);
            RoadTests.release(h, road, t.heart());
            TestUtil.succeed(h);
        });
    }

    /** O Espírito: drenar o Reflexo, o véu das Velas e as cópias. */
    @GameTest(template = "platform", timeoutTicks = 300)
    public static void spiritTrial(GameTestHelper h) {
        ServerLevel road = RoadTests.road(h);
        ServerPlayer spirit = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));
        RoadRun run = RoadTests.registered(h, 1600, List.of(spirit),
                RoadTests.reps(Representation.EFFIGY, Specialty.SPIRIT), 1);
        SpiritTrial t = (SpiritTrial) run.trial(Specialty.SPIRIT);
        // The wall checked is the one at z = centre + half, one block east of centre and two up.
        TestUtil.check(h, road.getBlockState(t.room().center().offset(1, 2, t.room().half())).is(Blocks.TINTED_GLASS), "sala de espelhos");
        // a Ouija no centro da sala
        TestUtil.check(h, road.getBlockState(t.room().center()).is(Blocks.CRYING_OBSIDIAN)
                && road.getBlockState(t.room().center().offset(1, 0, 1)).is(Blocks.BIRCH_PLANKS), "a Ouija no meio");
        // as quatro velas nascem apagadas
        TestUtil.check(h, t.candles().stream()
                .allMatch(p -> road.getBlockState(p).is(Blocks.BLACK_CANDLE)), "as Velas do Véu, apagadas");

        RoadTests.into(spirit, road, t.room().center().offset(3, 1, 3));
        // espera a sala em volta da Ouija carregar
        RoadTests.whenLoaded(h, road, t.center(), () -> {
            t.start(road);
            // The Reflection is looked up by the UUID the trial keeps. A null here fails the next
            // check.
            Reflection r = (Reflection) road.getEntity(t.reflection());
            TestUtil.check(h, r != null && !r.isIllusion() && placedWell(road, t.room(), r), "o Reflexo apareceu dentro da sala");
            // Max health must equal reflectionHealth() within 1e-3.
            TestUtil.near(h, r.getMaxHealth(), t.reflectionHealth(), 1e-3, "vida da config");

            // a bruxa Espírito drena o Reflexo
            TestUtil.check(h, SpiritLogic.canDrain(r), "a bruxa Espírito drena o Reflexo mesmo com vida cheia");
            float before = r.getHealth();
            SpiritLogic.drain(spirit, r);
            TestUtil.check(h, r.getHealth() < before, "drenar fere o Reflexo");
            // sem Essência, a drenagem fere a bruxa
            Witch.get(spirit).setEssence(0f);
            float hp = spirit.getHealth();
            r.drain(spirit);
            TestUtil.check(h, spirit.getHealth() < hp, "sem Essência, a drenagem fere");

            // o véu
            r.setHealth(r.getMaxHealth() * (float) (TrialsConfig.SPIRIT_VEIL_AT.v() - 0.05));
            t.tick(road);
            TestUtil.check(h, t.phase() == 2 && r.isInvulnerable() && t.litCandles(road) == 4,
                    "no véu: intocável, e as quatro Velas acendem");

            // a alma errante que sai da sala volta para dentro
            var soul = t.spawnSoul(road);
            TestUtil.check(h, soul != null && t.room().containsLoose(soul.position()), "uma alma errante entra na sala");
            // The soul is placed 6 blocks past the room's east edge.
            soul.teleportTo(t.room().center().getX() + t.room().half() + 6, soul.getY(), soul.getZ());
            for (int i = 0; i < 20; i++) {
                t.tick(road);
            }
            // After one second the soul must be back inside the room, or gone.
            TestUtil.check(h, !soul.isAlive() || t.room().containsLoose(soul.position()),
                    "a alma que atravessou a parede volta para dentro");
            // a vela só apaga depois de vários golpes
            TestUtil.check(h, t.onHit(road, t.candles().get(0), spirit) && t.litCandles(road) == 4,
                    "um soco não basta");
            // The remaining SPIRIT_CANDLE_HITS − 1 hits land on the block under candle 0. With 3
            // hits needed, that is one punch plus two at the base.
            for (int i = 1; i < TrialsConfig.SPIRIT_CANDLE_HITS.v(); i++) {
                t.onHit(road, t.candles().get(0).below(), spirit); // no pé também conta
            }
            TestUtil.check(h, t.litCandles(road) == 3, "a vela apaga depois dos golpes (no pé dela também conta)");

            // apagadas as quatro velas, o véu fecha e o Reflexo volta partido em cópias
            for (int k = 1; k < 4; k++) {
                for (int i = 0; i < TrialsConfig.SPIRIT_CANDLE_HITS.v(); i++) {
                    t.hitCandle(road, k);
                }
            }
            // After the split the Reflection is vulnerable again, there has been one split, and
            // the illusion count equals MOB_REFLEXO_ILLUSIONS.
            TestUtil.check(h, t.phase() == 3 && !r.isInvulnerable() && t.splits() == 1
                    && t.illusions().size() == PriveraConfig.MOB_REFLEXO_ILLUSIONS.v(),
                    "o véu fechou: ele volta partido em cópias");
            List<Mob> copies = new ArrayList<>();
            // Illusion UUIDs are resolved to entities. Any that are missing or are not mobs are
            // left out of the placement check.
            for (var u : t.illusions()) {
                var e = road.getEntity(u);
                if (e instanceof Mob m) {
                    copies.add(m);
                }
            }
            allPlaced(h, road, t.room(), copies, "cópias");
            TestUtil.check(h, placedWell(road, t.room(), r), "o verdadeiro foi para um lugar válido");
            // The first illusion must be marked as such and drain nothing.
            Reflection fake = (Reflection) road.getEntity(t.illusions().get(0));
            TestUtil.check(h, fake.isIllusion() && fake.drain(spirit) == 0f, "a ilusão não drena");

            // na fase 3 a drenagem não cura o Reflexo
            r.setHealth(r.getMaxHealth() * 0.5f);
            float drained = r.getHealth();
            Witch.get(spirit).setEssence(50f);
            TestUtil.check(h, r.drain(spirit) > 0 && r.getHealth() <= drained + 1e-3,
                    "na fase 3 a drenagem não cura o Reflexo (vida " + drained + " → " + r.getHealth() + ")");

            // a possessão pega a bruxa perto
            TestUtil.check(h, t.possess(road, r) == spirit && spirit.hasEffect(ModEffects.POSSESSAO),
                    "a possessão pega quem está perto");
            // entre as almas nascidas há as de cura, que devolvem vida ao Reflexo
            Vex healer = null;
            // Up to 40 souls are spawned until one is a healer. Non-healers are discarded so they
            // do not pile up in the room.
            for (int k = 0; k < 40 && healer == null; k++) {
                var v = t.spawnSoul(road);
                if (v != null && SpiritTrial.healer(v.getUUID())) {
                    healer = v;
                } else if (v != null) {
                    v.discard();
                }
            }
            TestUtil.check(h, healer != null, "uma alma de cura");
            // The Reflection is lowered to 40% and the healer is placed on it. mend must report
            // success, raise health and consume the healer.
            r.setHealth(r.getMaxHealth() * 0.4f);
            float real = r.getHealth();
            healer.teleportTo(r.getX(), r.getY() + 0.5, r.getZ());
            TestUtil.check(h, t.mend(road, r, healer) && r.getHealth() > real && !healer.isAlive(),
                    "a alma que chega ao Reflexo o cura");
            // The witch is moved onto the illusion, so its death blast must hit her.
            RoadTests.into(spirit, road, fake.blockPosition());
            float hp2 = spirit.getHealth();
            fake.kill();
            TestUtil.check(h, spirit.getHealth() < hp2, "a ilusão explode em quem está perto");

            // derrubar o verdadeiro conclui a provação
            r.kill();
            h.runAfterDelay(2, () -> {
                t.tick(road);
                TestUtil.check(h, t.isCompleted() && t.illusions().isEmpty() && t.souls().isEmpty()
                                && !spirit.hasEffect(ModEffects.POSSESSAO),
                        "derrubar o verdadeiro conclui: ilusões, almas e possessão somem");
                RoadTests.close(h, run);
                RoadTests.release(h, road, t.center());
                TestUtil.succeed(h);
            });
        });
    }

    /**
     * Nenhuma criatura das provações nasce fora da sala ou na parede, e a
     * coleira traz de volta quem sai.
     */
    @GameTest(template = "platform", timeoutTicks = 400)
    public static void spawnsInsideTheArena(GameTestHelper h) {
        ServerLevel road = RoadTests.road(h);
        ServerPlayer p = TestUtil.witch(h, Specialty.PROTECTION, Rank.ADEPTA, 50, new Vec3(2.5, 2, 2.5));
        RoadRun run = RoadTests.registered(h, 1700, List.of(p), RoadTests.reps(Representation.EFFIGY, null), 1);
        ProtectionTrial prot = (ProtectionTrial) run.trial(Specialty.PROTECTION);
        RoadTests.into(p, road, prot.room().center().offset(2, 1, 2));
        RoadTests.whenLoaded(h, road, prot.pedestal(), () -> {
            // um bloco de pedra num canto da sala, como obstáculo
            BlockPos corner = prot.room().center().offset(prot.room().half() - 2, 1, prot.room().half() - 2);
            for (BlockPos b : BlockPos.betweenClosed(corner.offset(-1, 0, -1), corner.offset(1, 2, 1))) {
                road.setBlock(b, net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
            }
            prot.start(road);
            // seis ondas inteiras
            List<Mob> all = new ArrayList<>();
            // Six waves are spawned back to back and checked together.
            for (int w = 0; w < 6; w++) {
                all.addAll(prot.spawnWave(road));
            }
            allPlaced(h, road, prot.room(), all, "ondas da Proteção");
            var demon = prot.spawnDemon(road);
            allPlaced(h, road, prot.room(), List.of(demon), "Demônio da Maldição");

            // a coleira: quem está na parede volta, quem saiu da sala também,
            // e quem está bem fica onde está
            Mob wanderer = all.get(0);
            BlockPos wall = prot.room().center().offset(prot.room().half() + 1, 1, 3);
            wanderer.teleportTo(wall.getX() + 0.5, wall.getY(), wall.getZ() + 0.5);
            TestUtil.check(h, ArenaSpawns.leash(road, prot.room(), wanderer)
                    && placedWell(road, prot.room(), wanderer), "a coleira traz de volta quem está na parede");
            // The second mob is moved 8 blocks past the edge, fully outside the room.
            Mob outside = all.get(1);
            outside.teleportTo(prot.room().center().getX() + prot.room().half() + 8, prot.room().center().getY() + 1,
                    prot.room().center().getZ());
            TestUtil.check(h, ArenaSpawns.leash(road, prot.room(), outside)
                    && placedWell(road, prot.room(), outside), "e quem saiu da sala");
            // The third mob is untouched. Either leash leaves it alone, or whatever it did still
            // leaves it well placed.
            TestUtil.check(h, !ArenaSpawns.leash(road, prot.room(), all.get(2))
                    || placedWell(road, prot.room(), all.get(2)), "quem está bem fica onde está");
            all.forEach(Entity::discard);
            demon.discard();

            // a Verde: as pragas de três ondas
            GreenTrial green = (GreenTrial) run.trial(Specialty.GREEN);
            RoadTests.into(p, road, green.room().center().offset(2, 1, 2));
            RoadTests.whenLoaded(h, road, green.heart(), () -> {
                green.start(road);
                green.advance(road, 3);
                List<Mob> pests = new ArrayList<>();
                // Three rounds of pests are gathered and checked as one list.
                for (int round = 0; round < 3; round++) {
                    pests.addAll(green.spawnPests(road));
                }
                allPlaced(h, road, green.room(), pests, "pragas da Verde");
                pests.forEach(Entity::discard);

                // o Espírito: o Reflexo, suas cópias e as almas
                SpiritTrial spirit = (SpiritTrial) run.trial(Specialty.SPIRIT);
                RoadTests.into(p, road, spirit.room().center().offset(2, 1, 2));
                RoadTests.whenLoaded(h, road, spirit.center(), () -> {
                    spirit.start(road);
                    Reflection r = (Reflection) road.getEntity(spirit.reflection());
                    allPlaced(h, road, spirit.room(), List.of(r), "Reflexo");
                    // split returns the copies, and the real Reflection is added so its new spot
                    // is checked too.
                    List<Mob> copies = new ArrayList<>(spirit.split(road, r));
                    copies.add(r);
                    allPlaced(h, road, spirit.room(), copies, "cópias do Reflexo");
                    List<Mob> souls = new ArrayList<>();
                    for (int i = 0; i < 4; i++) {
                        souls.add(spirit.spawnSoul(road));
                    }
                    // Null results from spawnSoul are dropped. If all four are null, allPlaced
                    // fails on the empty list.
                    souls.removeIf(java.util.Objects::isNull);
                    allPlaced(h, road, spirit.room(), souls, "almas");
                    copies.forEach(Entity::discard);
                    souls.forEach(Entity::discard);

                    // as Poções: as Bruxas Drenadas, todas dentro
                    PotionsTrial potions = (PotionsTrial) run.trial(Specialty.POTIONS);
                    RoadTests.into(p, road, potions.room().center().offset(2, 1, 2));
                    RoadTests.whenLoaded(h, road, potions.center(), () -> {
                        potions.start(road);
                        // Drained Witches are collected from the room's box right after start.
                        List<Mob> witches = road.getEntitiesOfClass(Mob.class,
                                RoadTests.roomBox(potions.room()),
                                mob -> mob instanceof DrainedWitch && mob.isAlive());
                        allPlaced(h, road, potions.room(), witches, "Bruxas Drenadas das Poções");
                        witches.forEach(Entity::discard);
                        RoadTests.close(h, run);
                        RoadTests.release(h, road, potions.center());
                        TestUtil.succeed(h);
                    });
                });
            });
        });
    }

    /** Os guardiões dos quatro Caminhos nascem dentro da arena. */
    @GameTest(template = "platform", timeoutTicks = 300)
    public static void bossesSpawnInsideTheArena(GameTestHelper h) {
        ServerLevel road = RoadTests.road(h);
        List<RoadRun> runs = new ArrayList<>();
        // Four runs are built, with road numbers 1 to 4 and ids 1900 to 2200, each at its own
        // offset.
        for (int n = 1; n <= 4; n++) {
            runs.add(RoadTests.built(h, 1800 + n * 100, List.of(), RoadTests.reps(Representation.EFFIGY, null), n));
        }
        bossStep(h, road, runs, 0);
    }

    private static void bossStep(GameTestHelper h, ServerLevel road, List<RoadRun> runs, int i) {
        if (i >= runs.size()) {
            TestUtil.succeed(h);
            return;
        }
        RoadRun run = runs.get(i);
        RoadLayout.Room arena = run.layout().arena();
        RoadTests.whenLoaded(h, road, arena.center(), () -> {
            // Two stone blocks on the arena centre act as an obstacle that boss spawns must avoid.
            road.setBlock(arena.center().above(), net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
            road.setBlock(arena.center().above(2), net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
            List<BossBase> bosses = RoadBosses.spawnBoss(road, run);
            allPlaced(h, road, arena, bosses, "guardião do Caminho " + run.roadNumber());
            bosses.forEach(Entity::discard);
            RoadTests.close(h, run);
            RoadTests.release(h, road, arena.center());
            // Recursing from inside the callback makes the next arena wait until this one is
            // checked, closed and released.
            bossStep(h, road, runs, i + 1);
        });
    }

    /**
     * Toda provação mostra no painel a fase atual, o total de fases, um
     * objetivo traduzido e um payload que vai e volta intacto.
     */
    @GameTest(template = "platform", timeoutTicks = 300)
    public static void everyTrialHasAnObjective(GameTestHelper h) {
        ServerLevel road = RoadTests.road(h);
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));
        RoadRun run = RoadTests.registered(h, 2400, List.of(p), RoadTests.reps(Representation.EFFIGY, null), 1);
        // A copy of the trial list is walked by hudStep, starting from index 0.
        hudStep(h, road, run, p, new ArrayList<>(run.trials()), 0);
    }

    /** As chaves de tradução do componente, com seus argumentos e irmãos. */
    static void collectKeys(Component c, List<String> out) {
        // A translatable node adds its key, then recurses into arguments that are Components.
        // Other arguments are ignored.
        if (c.getContents() instanceof TranslatableContents tc) {
            out.add(tc.getKey());
            for (Object a : tc.getArgs()) {
                if (a instanceof Component ac) {
                    collectKeys(ac, out);
                }
            }
        }
        // Siblings are walked whatever their content, so a literal parent still yields its
        // translatable children. For example, literal "x" with a sibling "a" whose argument is "b"
        // gives [a, b].
        for (Component sib : c.getSiblings()) {
            collectKeys(sib, out);
        }
    }

    private static void hudStep(GameTestHelper h, ServerLevel road, RoadRun run, ServerPlayer p, List<Trial> trials, int i) {
        // Past the last trial, the run is closed and the test succeeds.
        if (i >= trials.size()) {
            RoadTests.close(h, run);
            TestUtil.succeed(h);
            return;
        }
        Trial t = trials.get(i);
        RoadTests.into(p, road, t.room().center().offset(2, 1, 2));
        RoadTests.whenLoaded(h, road, t.center(), () -> {
            t.start(road);
            Trial.Hud hud = t.hud(road);
            String what = t.specialty().id();
            // as colunas da porta na cor da provação
            BlockPos column = new BlockPos(t.room().center().getX() - t.room().half() - 2, 65,
                    t.room().center().getZ() + 1 + 1);
            TestUtil.check(h, !road.getBlockState(column).isAir()
                    && !road.getBlockState(column).is(BlockTags.LEAVES),
                    what + ": a porta tem as colunas na cor da provação");
            // The first phase is 1, and there must be at least two phases in total.
            TestUtil.check(h, hud.phase() == 1 && hud.phases() >= 2, what + ": fases no painel");
            TestUtil.check(h, !hud.objective().getString().isBlank()
                            && !hud.phaseName().getString().isBlank(), what + ": objetivo e nome da fase");

            // toda chave usada no painel existe nos dois idiomas
            List<String> keys = new ArrayList<>();
            // Keys come from the phase name, objective and detail, including nested arguments and
            // siblings.
            for (Component c : List.of(hud.phaseName(), hud.objective(), hud.detail())) {
                collectKeys(c, keys);
            }
            JsonObject pt = AssetTests.json("assets/privera/lang/pt_br.json");
            JsonObject en = AssetTests.json("assets/privera/lang/en_us.json");
            for (String k : keys) {
                // Each key must exist in both the Portuguese and English language files.
                TestUtil.check(h, pt.has(k) && en.has(k), what + ": o painel usa uma chave sem tradução: " + k);
            }
            TestUtil.check(h, !keys.isEmpty(), what + ": o painel é traduzido");

            // o payload do painel vai e volta intacto
            TrialHudPayload payload = new TrialHudPayload(Component.literal("t"), hud.phaseName(),
                    hud.objective(), hud.phase(), hud.phases(), hud.progress(), hud.seconds(),
                    t.specialty().color(), hud.detail());
            // Encoding and decoding use one buffer built with the level's registry access, so
            // components round-trip through the registry-aware codec.
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(io.netty.buffer.Unpooled.buffer(),
                    road.registryAccess());
            TrialHudPayload.STREAM_CODEC.encode(buf, payload);
            TrialHudPayload back = TrialHudPayload.STREAM_CODEC.decode(buf);
            TestUtil.check(h, back.phase() == hud.phase() && back.phases() == hud.phases()
                            && back.objective().equals(hud.objective()) && back.color() == t.specialty().color(),
                    what + ": o payload do painel vai e volta");

            // This trial is completed before the next one is started and loaded.
            t.complete(road);
            hudStep(h, road, run, p, trials, i + 1);
        });
    }

    /** A carta certa numa posição tira só o enigma dela; as outras posições guardam os seus. */
    @GameTest(template = "platform", timeoutTicks = 300)
    public static void divinationKeepsOtherRiddles(GameTestHelper h) {
        ServerLevel road = RoadTests.road(h);
        ServerPlayer seer = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0, new Vec3(2.5, 2.0, 2.5));
        RoadRun run = RoadTests.registered(h, 7200, List.of(seer),
                RoadTests.reps(Representation.EFFIGY_SACRIFICE, Specialty.DIVINATION), 1);
        DivinationTrial t = (DivinationTrial) run.trial(Specialty.DIVINATION);
        RoadTests.into(seer, road, t.room().center().offset(2, 1, 2));

        RoadTests.whenLoaded(h, road, t.center(), () -> {
            t.start(road);
            AABB box = RoadTests.roomBox(t.room());
            // Slot 1 stays open, so the phase does not change and the riddles are not spread again.
            TestUtil.check(h, t.place(road, seer, 0, TarotCardItem.of(t.expected(0), run.id())),
                    "carta certa na posição 0");
            // The remaining riddles are counted as text displays in the room box, and four must be
            // left.
            int left = road.getEntitiesOfClass(Display.TextDisplay.class, box).size();
            TestUtil.check(h, left == 4, "as outras quatro posições guardam o enigma: " + left);
            RoadTests.close(h, run);
            RoadTests.release(h, road, t.center());
            TestUtil.succeed(h);
        });
    }

    /** Morta numa run que acaba nessa morte: os itens ficam no chão onde ela caiu, não somem. */
    @GameTest(template = "platform", timeoutTicks = 200)
    public static void deathInEndedRunKeepsItems(GameTestHelper h) {
        ServerLevel road = RoadTests.road(h);
        ServerPlayer a = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2.0, 2.5));
        RoadRun run = RoadTests.registered(h, 7400, List.of(a),
                RoadTests.reps(Representation.EFFIGY_SACRIFICE, Specialty.GREEN), 1);
        // The witch is put at the run's arrival point, and emeralds are searched around it later.
        BlockPos at = run.layout().arrival();
        RoadTests.into(a, road, at);
        // At LOWEST, after the Caminho has scheduled the death, the run is no longer stored.
        Consumer<LivingDeathEvent> ends = e -> {
            if (e.getEntity() == a) RoadData.get(h.getLevel().getServer()).remove(run);
        };
        // Registered at LOWEST with canceled events skipped.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, LivingDeathEvent.class, ends);

        RoadTests.whenLoaded(h, road, at, () -> {
            // Seven emeralds are added to the inventory just before the death.
            a.getInventory().add(new ItemStack(Items.EMERALD, 7));
            a.kill();
            // The listener is unregistered right after the kill.
            NeoForge.EVENT_BUS.unregister(ends);
            // Both sweeps have run after 25 ticks.
            h.runAfterDelay(25, () -> {
                int loose = 0;
                // Emerald counts from every item entity within 10 blocks of the arrival point are
                // summed.
                for (ItemEntity i : road.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(10)))
                    if (i.getItem().is(Items.EMERALD)) loose += i.getItem().getCount();
                // Exactly 7 must be on the ground: none lost and none doubled.
                TestUtil.check(h, loose == 7, "as esmeraldas ficaram no chão: " + loose);
                RoadTests.close(h, run);
                RoadTests.release(h, road, at);
                TestUtil.succeed(h);
            });
        });
    }
}
