/*
 * End-to-end game tests for the road dimension, driven by the road classes (RoadRun, RoadBuilder,
 * RoadData, RoadManager) and the ballad, ritual and trial logic. Each test places an altar core
 * far from its structure by its own dx offset, creates a run on a slot allocated by RoadData,
 * builds it in the road level, and registers it when death handling, ticking or the return command
 * must find it. Bodies that touch the road wait inside whenLoaded callbacks until their chunks
 * tick entities, and they release those forced chunks at the end. Time-dependent steps such as
 * ritual duration, ballad notes and grave cleanup are chained through runAfterDelay so they run in
 * game-time order. Shared state is the server's RoadData registry and slot allocator, plus
 * event-bus listeners that some death tests add before a kill and unregister right after it.
 */
package dev.privera.gametest;

import com.google.gson.JsonObject;

import dev.privera.Privera;
import dev.privera.backpack.BackpackTier;
import dev.privera.block.ModBlocks;
import dev.privera.block.RoadBlocks;
import dev.privera.blockentity.AltarCoreBlockEntity;
import dev.privera.blockentity.PedestalBlockEntity;
import dev.privera.cauldron.CauldronBlockEntity;
import dev.privera.cauldron.CauldronRecipe;
import dev.privera.command.PriveraCommands;
import dev.privera.config.PriveraConfig;
import dev.privera.config.TrialsConfig;
import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.effect.ModEffects;
import dev.privera.effect.RoadVenomEffect;
import dev.privera.entity.ReadingFrame;
import dev.privera.entity.mob.DrainedWitch;
import dev.privera.item.ModDataComponents;
import dev.privera.item.ModItems;
import dev.privera.item.RoadGloryItem;
import dev.privera.item.TarotCardItem;
import dev.privera.relic.RelicRegistry;
import dev.privera.ritual.AltarMultiblock;
import dev.privera.ritual.AltarTable;
import dev.privera.ritual.RitualLogic;
import dev.privera.ritual.RitualOutcome;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;
import dev.privera.witchroad.BalladLogic;
import dev.privera.witchroad.Representation;
import dev.privera.witchroad.RoadBosses;
import dev.privera.witchroad.RoadBuilder;
import dev.privera.witchroad.RoadData;
import dev.privera.witchroad.RoadDeath;
import dev.privera.witchroad.RoadDimension;
import dev.privera.witchroad.RoadLayout;
import dev.privera.witchroad.RoadLoot;
import dev.privera.witchroad.RoadManager;
import dev.privera.witchroad.RoadRun;
import dev.privera.witchroad.trial.Arcana;
import dev.privera.witchroad.trial.DivinationTrial;
import dev.privera.witchroad.trial.PotionsTrial;
import dev.privera.witchroad.trial.Trial;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.decoration.GlowItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CarvedPumpkinBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.EffectCures;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * O Caminho ponta a ponta, na dimensão vazia: cada teste monta a sua run num sulco próprio
 * e a desmonta ao fim.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class RoadTests {

    /**
     * Only static test methods and helpers live here, so the class is never instantiated.
     */
    private RoadTests() {}

    /**
     * Every helper and test that touches the road dimension resolves it through here, from the
     * test level's server, rather than using the test level itself.
     */
    static ServerLevel road(GameTestHelper h) {
        return RoadDimension.level(h.getLevel().getServer());
    }

    /** O núcleo do altar do teste, deslocado 3000 blocos da estrutura do teste. */
    static BlockPos farCore(GameTestHelper h, int dx) {
        // absolutePos(ZERO) is the test structure's origin in world space. For example, origin
        // (100, -60, 200) and dx 900 give a core at (4000, 150, 3200), always at Y 150 whatever
        // the structure's height.
        BlockPos o = h.absolutePos(BlockPos.ZERO);
        return new BlockPos(o.getX() + 3000 + dx, 150, o.getZ() + 3000);
    }

    static Map<Specialty, Representation> reps(Representation fill, Specialty realOne) {
        Map<Specialty, Representation> m = new EnumMap<>(Specialty.class);
        // Every Specialty gets an entry: the one equal to realOne is REAL and the rest take fill.
        // Passing null as realOne leaves no REAL entry, because no enum constant equals null.
        for (Specialty s : Specialty.values()) m.put(s, s == realOne ? Representation.REAL : fill);
        return m;
    }

    /** Uma run ainda não montada, num sulco próprio. */
    static RoadRun run(GameTestHelper h, int dx, List<ServerPlayer> players,
            Map<Specialty, Representation> reps, int road, double difficulty, long seed) {
        // Player order matters: the first UUID becomes the leader, and an empty list, which
        // generation-only tests use, gets a fresh random leader.
        List<UUID> ids = players.stream().map(Entity::getUUID).toList();
        UUID leader = ids.isEmpty() ? UUID.randomUUID() : ids.get(0);
        // The slot comes from the server-wide RoadData allocator, and close later demolishes that
        // same slot with the run's seed.
        int slot = RoadData.get(h.getLevel().getServer()).allocateSlot();
        return new RoadRun(UUID.randomUUID(), h.getLevel().dimension(), farCore(h, dx), seed, slot,
                road, leader, ids, reps, difficulty, false);
    }

    static RoadRun run(GameTestHelper h, int dx, List<ServerPlayer> players,
            Map<Specialty, Representation> reps, int road, double difficulty) {
        // The default seed is 1234 + dx, so dx 100 gives seed 1334. Two calls with the same dx
        // build the same layout.
        return run(h, dx, players, reps, road, difficulty, 1234L + dx);
    }

    /** Uma run montada na dimensão do Caminho. */
    static RoadRun built(GameTestHelper h, int dx, List<ServerPlayer> players,
            Map<Specialty, Representation> reps, int road) {
        // Built runs always use difficulty 1.0; tests that need another value call run() and build
        // it themselves.
        RoadRun r = run(h, dx, players, reps, road, 1.0);
        // The build happens in the road level, while the core stays in the game level passed to
        // the RoadRun constructor.
        RoadBuilder.build(road(h), r);
        return r;
    }

    /** A run montada e registrada onde a morte e o comando podem achá-la. */
    static RoadRun registered(GameTestHelper h, int dx, List<ServerPlayer> players,
            Map<Specialty, Representation> reps, int road) {
        RoadRun r = built(h, dx, players, reps, road);
        // The run is fully built before it is added to RoadData, so anything that scans the
        // registry only ever sees a complete layout.
        r.setManual(true);
        RoadData.get(h.getLevel().getServer()).add(r);
        return r;
    }

    /** Desmonta a run: tira as entidades, remove o registro e solta o sulco. */
    static void close(GameTestHelper h, RoadRun run) {
        ServerLevel road = road(h);
        // Entities are cleared from the layout first, while the run still knows its layout.
        RoadBuilder.clearEntities(road, run.layout());
        RoadData data = RoadData.get(h.getLevel().getServer());
        // Runs made by run() or built() were never added, and runs that RoadManager already
        // finished were removed, so the registry is only touched when the run is still present.
        if (data.runs().contains(run)) data.remove(run);
        // The slot is always demolished, whether or not the run was registered.
        data.demolish(run.slot(), run.seed());
    }

    /** Teleporta para o centro do bloco. */
    static void into(ServerPlayer p, ServerLevel level, BlockPos pos) {
        // Adding 0.5 on X and Z centres the player in the block column. Y is used as given, so
        // passing a floor-level position puts the feet on the block below; yaw and pitch are reset
        // to 0.
        p.teleportTo(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
    }

    /**
     * Força os chunks em volta da posição e espera ela ficar tickável para entidades
     * (desiste depois de 150 ticks e segue mesmo assim).
     */
    static void whenLoaded(GameTestHelper h, ServerLevel level, BlockPos pos, Runnable then) {
        // The arithmetic shift turns block coordinates into chunk coordinates, flooring negatives.
        // X 4000 gives chunk 250 and X -1 gives chunk -1.
        int cx = pos.getX() >> 4, cz = pos.getZ() >> 4;
        // A 3×3 ring of chunks around the target is forced, so entities near the position can tick
        // as well.
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) {
            level.setChunkForced(cx + x, cz + z, true);
        }
        poll(h, level, pos, then, 0);
    }

    private static void poll(GameTestHelper h, ServerLevel level, BlockPos pos,
            Runnable then, int tries) {
        // Tries start at 0 and increase by one per tick, so at worst the callback runs after 151
        // waits even if the position never became entity-ticking. Test timeouts have to cover that
        // wait plus the test body.
        if (level.isPositionEntityTicking(pos) || tries > 150) { then.run(); return; }
        // Each retry is scheduled one tick later through the helper, so the polling never grows
        // the call stack.
        h.runAfterDelay(1, () -> poll(h, level, pos, then, tries + 1));
    }

    /** No mundo do jogo. */
    static void whenLoaded(GameTestHelper h, BlockPos pos, Runnable then) {
        // This overload loads around a position in the test's own level; the road overload takes
        // the level explicitly.
        whenLoaded(h, h.getLevel(), pos, then);
    }

    /** Solta os chunks forçados por {@link #whenLoaded}. */
    static void release(GameTestHelper h, ServerLevel level, BlockPos pos) {
        // Pass the same position given to whenLoaded, because the 3×3 chunk block is worked out
        // from it again and a different position would unforce other chunks.
        int cx = pos.getX() >> 4, cz = pos.getZ() >> 4;
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) {
            level.setChunkForced(cx + x, cz + z, false);
        }
    }

    static void release(GameTestHelper h, BlockPos pos) {
        release(h, h.getLevel(), pos);
    }

    static AABB roomBox(RoadLayout.Room room) {
        // AABB(BlockPos) is the unit cube of the centre block, and inflate grows it on both sides.
        // With half 7 and height 5 the box is 17 wide, 13 tall and 17 deep, and it reaches below
        // the centre as far as above it.
        return new AABB(room.center()).inflate(room.half() + 1, room.height() + 1, room.half() + 1);
    }

    /** Da Balada no altar até a volta pela Saída. */
    @GameTest(template = "platform", timeoutTicks = 2400)
    public static void baladaAteASaida(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        // Core offset 900 puts this altar far from the test platform, in world chunks that
        // whenLoaded forces.
        BlockPos core = farCore(h, 900);
        whenLoaded(h, core, () -> {
        // Chão sólido à volta do núcleo.
        for (int dx = -6; dx <= 6; dx++) for (int dz = -6; dz <= 6; dz++) {
            level.setBlockAndUpdate(core.offset(dx, -1, dz), Blocks.STONE_BRICKS.defaultBlockState());
        }
        // The altar multiblock is built on top of the brick floor laid just before, and the
        // pedestal sits three blocks north of the core.
        AltarMultiblock.build(level, core);
        BlockPos ped = core.offset(0, 0, -3);
        level.setBlockAndUpdate(ped, ModBlocks.PEDESTAL.get().defaultBlockState());

        // Uma efígie para cada especialidade além da Divination, que a bruxa representa.
        List<Specialty> others = List.of(Specialty.POTIONS, Specialty.PROTECTION, Specialty.GREEN, Specialty.SPIRIT);
        // The four corners each get one effigy. Direction.from2DDataValue(i) gives each a
        // different horizontal facing, so the test also covers effigies that do not all face the
        // same way.
        int[][] spots = {{-3, -3}, {3, -3}, {-3, 3}, {3, 3}};
        for (int i = 0; i < 4; i++) {
            BlockPos at = core.offset(spots[i][0], 0, spots[i][1]);
            level.setBlockAndUpdate(at, ModBlocks.EFIGIES.get(others.get(i)).get().defaultBlockState()
                    .setValue(RoadBlocks.EffigyBlock.FACING, Direction.from2DDataValue(i)));
        }
        // A Divination apprentice leads, so her own specialty is represented in person and only
        // the other four need effigies.
        ServerPlayer leader = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0,
                new Vec3(2.5, 2.0, 2.5));
        into(leader, level, core.offset(2, 0, 0));
        // O XP das quatro efígies, e sobram 5 níveis.
        leader.giveExperienceLevels(4 * PriveraConfig.PATH_EFFIGY_XP_LEVELS.v() + 5);

        // The pedestal item is set two ticks after the block was placed, and its block entity is
        // read from the level at that point.
        h.runAfterDelay(2, () -> {
            ((PedestalBlockEntity) level.getBlockEntity(ped))
                    .setItem(new ItemStack(ModItems.BALADA_DA_ESTRADA.get()));
            // A mão vazia num núcleo vazio abre a Mesa e não começa nada.
            AltarTests.click(leader, core, ItemStack.EMPTY);
            AltarCoreBlockEntity be = AltarTests.core(h, core);
            // With no ritual pinned at the Table, an empty-hand click must neither start the altar
            // nor open a ballad session.
            TestUtil.check(h, !be.isRitualRunning() && BalladLogic.sessionOf(leader) == null,
                    "o clique no núcleo vazio abre a Mesa e não começa nada sozinho");
            // A Mesa lista a Balada e a líder a fixa.
            ResourceLocation balada = Privera.id("ritual/balada");
            // The Table is built for the leader and this core, and the ballad entry is found by
            // its id. A missing entry becomes null, which the check below reports.
            AltarTable.Entry entry = AltarTable.build(leader, be, null).entries().stream()
                    .filter(e -> e.id().equals(balada)).findFirst().orElse(null);
            TestUtil.check(h, entry != null && entry.allowed(), "a Mesa lista a Balada como pronta");
            TestUtil.check(h, AltarTable.choose(leader, core, Optional.of(balada)),
                    "a líder fixa a Balada na Mesa");
            // Agora a mão vazia começa.
            AltarTests.click(leader, core, ItemStack.EMPTY);
            TestUtil.check(h, be.isRitualRunning(), "com a Balada fixada, a mão vazia a começa no altar");

            // Waiting the full ritual duration plus 2 ticks lets the altar finish its sequence,
            // which is when the ballad session should appear.
            h.runAfterDelay(AltarCoreBlockEntity.ritualDuration() + 2, () -> {
                BalladLogic.Session s = BalladLogic.sessionOf(leader);
                TestUtil.check(h, s != null, "ao fim da sequência, o canto começa");
                TestUtil.check(h, leader.experienceLevel == 5,
                        "XP das 4 efígies pago: " + leader.experienceLevel);
                // Corner (-3,-3) held the POTIONS effigy (index 0 of others), so its absence shows
                // the effigies were consumed.
                TestUtil.check(h, !level.getBlockState(core.offset(-3, 0, -3))
                        .is(ModBlocks.EFIGIES.get(Specialty.POTIONS).get()), "as efígies queimam");

                // A bruxa canta cada nota do verso dela no tempo certo.
                long now = level.getGameTime();
                for (int j = 0; j < PriveraConfig.PATH_NOTES.v(); j++) {
                    long at = s.noteTime(Specialty.DIVINATION, j);
                    h.runAfterDelay(at - now, () -> BalladLogic.press(leader));
                }
                // The checks run 3 ticks after the session's end, once the ballad has closed and
                // opened the road.
                h.runAfterDelay(s.end() - now + 3, () -> {
                    ServerLevel road = road(h);
                    TestUtil.check(h, s.hitsOf(Specialty.DIVINATION) == PriveraConfig.PATH_NOTES.v(),
                            "verso da bruxa perfeito: " + s.hitsOf(Specialty.DIVINATION));
                    TestUtil.check(h, BalladLogic.sessionOf(leader) == null, "o canto terminou");

                    // The run opened by this ritual is found by its core position, since the test
                    // never created it directly.
                    RoadRun run = RoadManager.runs(level.getServer()).stream()
                            .filter(r -> r.core().equals(core)).findFirst().orElse(null);
                    TestUtil.check(h, run != null && run.state() == RoadRun.State.TRIALS
                            && run.roadNumber() == 1, "o Caminho I se abriu");
                    TestUtil.check(h, leader.level() == road
                            && leader.blockPosition().closerThan(run.layout().arrival(), 3),
                            "a bruxa foi levada para a clareira do Caminho: "
                            + leader.level().dimension().location() + " " + leader.blockPosition());
                    TestUtil.check(h, road.getBlockState(run.layout().arrival().below())
                            .is(ModBlocks.TIJOLO_AMARELO.get()), "chegou na estrada de tijolos amarelos");
                    // Y 74 above the arrival point is the clearing's ceiling in this layout.
                    BlockPos roof = run.layout().arrival().atY(74);
                    TestUtil.check(h, road.getBlockState(roof).is(ModBlocks.PEDRA_SELADA.get()),
                            "o teto da clareira é de Pedra Selada");

                    // Vencer as cinco (a lógica de cada uma tem os testes dela).
                    for (Trial t : run.trials()) t.complete(road);
                    TestUtil.check(h, run.allTrialsDone(), "as cinco provações vencidas");

                    BlockPos arena = run.layout().arena().center();
                    // The arena may lie in chunks not yet loaded, so the leader is moved there
                    // only after they tick.
                    whenLoaded(h, road, arena, () -> {
                    into(leader, road, arena.above());

                    // Espera o chefe nascer e o mata.
                    awaitBossesAndKill(h, road, run, 0, () -> {
                        TestUtil.check(h, run.state() == RoadRun.State.EXIT,
                                "chefe vencido: a Saída abriu (" + run.state() + ")");
                        TestUtil.check(h, leader.getInventory().countItem(ModItems.GLORIA_DO_CAMINHO.get()) == 1,
                                "Glória do Caminho");
                        TestUtil.check(h, road.getBlockState(run.layout().rewardChest()).is(Blocks.CHEST),
                                "baú de recompensa ao lado da Saída");

                        // The block checked is the fifth position of the exit portal list, which
                        // must already be the exit block once the run reaches EXIT.
                        BlockPos door = run.layout().exitPortal().get(4);
                        TestUtil.check(h, road.getBlockState(door).is(ModBlocks.SAIDA_DO_CAMINHO.get()),
                                "a Saída na parede da arena");
                        into(leader, road, door);
                        // Stepping into the exit is enough to trigger the return. waitFor gives up
                        // to 40 ticks for the leader to appear within 4 blocks of the core in the
                        // game level.
                        TestUtil.waitFor(h, () -> leader.level() == level
                                && leader.blockPosition().closerThan(core, 4), 40, () -> {
                            TestUtil.check(h, leader.level() == level
                                    && leader.blockPosition().closerThan(core, 4),
                                    "pela Saída, a bruxa volta ao altar");
                            TestUtil.check(h, RoadManager.runs(level.getServer()).stream()
                                    .noneMatch(r -> r.core().equals(core)), "todas saíram: o Caminho fechou");

                            // Usar a Glória sobe o teto da Maestria.
                            int cap = MasteryLogic.cap(Witch.get(leader));
                            RoadGloryItem.consume(leader, TestUtil.firstOf(leader, ModItems.GLORIA_DO_CAMINHO.get()));
                            TestUtil.check(h, MasteryLogic.cap(Witch.get(leader))
                                    == cap + PriveraConfig.MASTERY_CAP_PER_PATH.v(), "a Glória sobe o teto da Maestria");

                            // Both forced areas are released before succeeding: the arena in the
                            // road dimension and the core in the game level.
                            release(h, road, arena);
                            release(h, core);
                            TestUtil.succeed(h);
                        });
                    });
                    });
                });
            });
        });
        });
    }

    /** Mata os chefes vivos até a run chegar na Saída ou no fim (desiste após 400 tentativas). */
    static void awaitBossesAndKill(GameTestHelper h, ServerLevel road, RoadRun run, int tries, Runnable then) {
        // The loop stops on EXIT or DONE, or after 401 attempts at 2 ticks each, which is about
        // 800 ticks. then runs in every case, so callers must check the state themselves.
        if (run.state() == RoadRun.State.EXIT || run.state() == RoadRun.State.DONE || tries > 400) {
            then.run();
            return;
        }
        // Nothing is killed before the run reports its boss spawned, so the loop keeps waiting
        // through the spawn delay.
        if (run.bossSpawned()) {
            // The loop iterates a copy of the boss UUIDs, so it is unaffected if the run's boss
            // set changes while bosses die.
            for (UUID u : List.copyOf(run.bosses())) {
                // UUIDs that resolve to no loaded living entity, or to one already dead, are
                // skipped, and the next pass tries again.
                if (road.getEntity(u) instanceof LivingEntity b && b.isAlive()) b.kill();
            }
        }
        h.runAfterDelay(2, () -> awaitBossesAndKill(h, road, run, tries + 1, then));
    }

    /** As notas da Balada: janela de acerto, dificuldade e os erros das efígies. */
    @GameTest(template = "platform", timeoutTicks = 40)
    public static void balladMinigame(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0,
                new Vec3(2.5, 2.0, 2.5));

        // The plan marks Divination as REAL, sung by p, and every other specialty as a plain
        // effigy. The session below therefore has one player verse and four effigy verses.
        BalladLogic.Plan plan = new BalladLogic.Plan(
                reps(Representation.EFFIGY, Specialty.DIVINATION), Map.of(Specialty.DIVINATION, p),
                List.of(p), List.of(), List.of(), 40, 0, null);
        // Start tick 1000 is an arbitrary absolute time; presses are given explicit ticks, so the
        // level clock plays no part.
        long start = 1000;
        BalladLogic.Session s = new BalladLogic.Session(level, h.absolutePos(new BlockPos(5, 2, 5)), p, plan, start);

        int window = PriveraConfig.PATH_NOTE_WINDOW.v();
        // Pressing 3 ticks before the window opens must return -1 and not count as a hit.
        TestUtil.check(h, s.press(p, s.noteTime(Specialty.DIVINATION, 0) - window - 3) == -1,
                "fora da janela não conta");

        for (int j = 0; j < PriveraConfig.PATH_NOTES.v(); j++) {
            // Even notes are pressed at +window and odd notes at -window. With window 4, note 0 is
            // pressed 4 ticks late and note 1 is pressed 4 ticks early, which shows both edges of
            // the window are inclusive.
            long off = (j % 2 == 0) ? window : -window; // na borda da janela ainda conta
            // press returns the index of the note it hit, so getting j back shows each press
            // matched its own note and not a neighbour.
            TestUtil.check(h, s.press(p, s.noteTime(Specialty.DIVINATION, j) + off) == j, "nota " + j + " no tempo");
        }
        TestUtil.check(h, s.hitsOf(Specialty.DIVINATION) == PriveraConfig.PATH_NOTES.v(), "verso perfeito");
        // The difficulty must equal 1 plus the session's miss count times the per-miss step,
        // within 1e-9, using whatever misses the session itself recorded.
        TestUtil.near(h, s.difficulty(), 1.0 + s.misses() * PriveraConfig.PATH_DIFFICULTY_PER_MISS.v(),
                1e-9, "+5% por nota errada");

        // Em muitas sessões, a fração de notas erradas pelas efígies segue a config.
        int notes = 0, misses = 0;
        // 250 sessions × 4 effigy specialties × PATH_NOTES notes give a large enough sample for
        // the 0.03 tolerance on the effigy miss rate.
        for (int k = 0; k < 250; k++) {
            BalladLogic.Session t = new BalladLogic.Session(level,
                    h.absolutePos(new BlockPos(5, 2, 5)), p, plan, start);
            for (Specialty sp : Specialty.values()) {
                // Only effigy verses are counted; the Divination verse belongs to the player and
                // nobody presses in these sessions.
                if (sp == Specialty.DIVINATION) continue;
                notes += PriveraConfig.PATH_NOTES.v();
                misses += PriveraConfig.PATH_NOTES.v() - t.hitsOf(sp);
            }
        }
        TestUtil.near(h, misses / (double) notes, PriveraConfig.PATH_EFFIGY_MISS.v(), 0.03,
                             "efígies erram a fração de notas da config");
        // The POTIONS verse must begin after Divination's note 4, so verses play one after another
        // and do not overlap.
        TestUtil.check(h, s.verseStart(Specialty.POTIONS) > s.noteTime(Specialty.DIVINATION, 4),
                "versos em sequência");
        TestUtil.succeed(h);
    }

    /** Quem representa cada especialidade no círculo, e o que a Balada cobra. */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void balladRepresentation(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        // The core sits at relative (12,1,12) of the arena template, and the effigy spots are the
        // corners three blocks from it.
        BlockPos core = h.absolutePos(new BlockPos(12, 1, 12));
        AltarMultiblock.build(level, core);

        ServerPlayer leader = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0,
                new Vec3(10.5, 2.0, 12.5));

        // Três das quatro efígies; o porco é o alvo do sacrifício.
        List<Specialty> others = List.of(Specialty.POTIONS, Specialty.PROTECTION, Specialty.GREEN, Specialty.SPIRIT);
        int[][] spots = {{9, 9}, {15, 9}, {9, 15}, {15, 15}};
        // Only the first three corners get effigies. The SPIRIT corner (spots[3]) stays empty so
        // the missing-representative case can be tested first.
        for (int i = 0; i < 3; i++) {
            h.setBlock(new BlockPos(spots[i][0], 2, spots[i][1]), ModBlocks.EFIGIES.get(others.get(i)).get());
        }
        // The pig is placed inside the circle before any plan is made, so every plan below can
        // count it as a sacrifice.
        Pig pig = TestUtil.dummy(h, EntityType.PIG, new BlockPos(13, 2, 14), 10.0);

        // Sem a efígie do Espírito nem Darkhold, o círculo não fecha.
        BalladLogic.Plan noDark = BalladLogic.plan(leader, level, core);
        TestUtil.check(h, !noDark.valid() && noDark.missing() == Specialty.SPIRIT,
                "sem efígie nem Darkhold, falta o Espírito");

        h.setBlock(new BlockPos(spots[3][0], 2, spots[3][1]), ModBlocks.EFIGIES.get(Specialty.SPIRIT).get());
        BalladLogic.Plan plan = BalladLogic.plan(leader, level, core);
        TestUtil.check(h, plan.valid() && plan.reps().get(Specialty.DIVINATION) == Representation.REAL,
                "bruxa real no círculo");
        // With four effigies and one pig, exactly one effigy must be upgraded to EFFIGY_SACRIFICE
        // and three must stay plain.
        long sacrificed = plan.reps().values().stream().filter(r -> r == Representation.EFFIGY_SACRIFICE).count();
        long plain = plan.reps().values().stream().filter(r -> r == Representation.EFFIGY).count();
        TestUtil.check(h, sacrificed == 1 && plain == 3, "um sacrifício cobre uma efígie: " + plan.reps());
        // The XP cost still counts all four effigies, so the sacrifice does not reduce the charge.
        TestUtil.check(h, plan.xpLevels() == 4 * PriveraConfig.PATH_EFFIGY_XP_LEVELS.v(),
                "10 níveis por efígie");

        // Sem a efígie do Espírito, o Darkhold carregado o representa, com Corrupção.
        h.setBlock(new BlockPos(spots[3][0], 2, spots[3][1]), Blocks.AIR);
        // Equipping the Darkhold in the "grimoire" curio slot, index 0, is what lets it stand in
        // for the SPIRIT effigy removed just before.
        CuriosApi.getCuriosInventory(leader).ifPresent(inv ->
                inv.setEquippedCurio("grimoire", 0, new ItemStack(ModItems.DARKHOLD.get())));
        BalladLogic.Plan dark = BalladLogic.plan(leader, level, core);
        TestUtil.check(h, dark.valid()
                && dark.reps().get(Specialty.SPIRIT) == Representation.DARKHOLD
                && dark.corruption() == PriveraConfig.PATH_DARKHOLD_CORRUPTION.v(),
                "Darkhold representa com +15 de Corrupção");

        BlockPos ped = core.offset(0, 0, -3);
        level.setBlockAndUpdate(ped, ModBlocks.PEDESTAL.get().defaultBlockState());
        // Pedestal contents are set two ticks after the pedestal block was placed.
        h.runAfterDelay(2, () -> {
            ((PedestalBlockEntity) level.getBlockEntity(ped))
                    .setItem(new ItemStack(ModItems.BALADA_DA_ESTRADA.get()));
            // Ten levels fall short of three effigy costs, so the first perform must fail before
            // the extra 50 levels are added.
            leader.giveExperienceLevels(10);
            RitualOutcome poor = RitualLogic.perform(leader, core, List.of());
            TestUtil.check(h, !poor.success(), "sem XP suficiente falha");
            leader.giveExperienceLevels(50);
            int before = leader.experienceLevel;
            RitualOutcome ok = RitualLogic.perform(leader, core, List.of());
            TestUtil.check(h, ok.success(), "a Balada começou: " + ok.message());
            // After the Darkhold replaced the SPIRIT effigy, three effigies remain, so exactly
            // three effigy costs are charged.
            TestUtil.check(h, leader.experienceLevel == before - 3 * PriveraConfig.PATH_EFFIGY_XP_LEVELS.v(),
                    "XP das 3 efígies");
            // The sacrifice happens as part of a successful perform, so the pig placed at the
            // start must be dead.
            TestUtil.check(h, !pig.isAlive(), "o sacrifício foi feito");
            TestUtil.check(h, !level.getBlockState(h.absolutePos(new BlockPos(9, 2, 9)))
                    .is(ModBlocks.EFIGIES.get(Specialty.POTIONS).get()), "as efígies queimam");
            TestUtil.check(h, Witch.get(leader).getCorruption() == PriveraConfig.PATH_DARKHOLD_CORRUPTION.v(),
                    "Corrupção do Darkhold");
            TestUtil.check(h, BalladLogic.sessionOf(leader) != null, "canto em andamento");
            // With a session open, press must route the key to the ballad and return true.
            TestUtil.check(h, BalladLogic.press(leader), "G vai para o canto");
            // Sessions in which the leader sings are removed from the shared sessions map, so this
            // session does not outlive the test.
            BalladLogic.sessions().values().removeIf(s -> s.singerSpecialty(leader) != null);
            TestUtil.succeed(h);
        });
    }

    /** A dimensão, as salas, a estrada, a floresta e as saídas de um Caminho montado. */
    @GameTest(template = "platform", timeoutTicks = 200)
    public static void roadGeneration(GameTestHelper h) {
        ServerLevel road = road(h);
        // dx 0 and no players: reps has no REAL entry, because null matches no specialty, and
        // every specialty is covered by a sacrificed effigy.
        RoadRun run = built(h, 0, List.of(), reps(Representation.EFFIGY_SACRIFICE, null), 1);
        RoadLayout layout = run.layout();

        DimensionType type = road.registryAccess().registryOrThrow(Registries.DIMENSION_TYPE).get(RoadDimension.TYPE);
        // The dimension type must have no skylight, a ceiling and a fixed time.
        TestUtil.check(h, type != null && !type.hasSkyLight() && type.hasCeiling() && type.hasFixedTime(),
                "dimensão subterrânea: sem céu, com teto e noite eterna");
        Biome biome = road.registryAccess().registryOrThrow(Registries.BIOME)
                .get(RoadDimension.BIOME);
        TestUtil.check(h, biome != null && biome.getSpecialEffects().getFoliageColorOverride().isPresent()
                && biome.getMobSettings().getMobs(MobCategory.MONSTER).isEmpty(),
                "bioma do Caminho: folhas de outono e nenhum mob natural");
        // The dimension JSON is read from resources. It must name the road's own generator
        // settings and have an empty layer list, so the world itself places no blocks.
        JsonObject stem = AssetTests.json("data/privera/dimension/caminho.json");
        TestUtil.check(h, stem != null && stem.toString().contains("privera:caminho")
                && stem.getAsJsonObject("generator").getAsJsonObject("settings")
                        .getAsJsonArray("layers").isEmpty(),
                "a dimensão do Caminho é vazia (o Caminho é montado por código)");

        Set<Specialty> trials = new HashSet<>();
        for (RoadLayout.Room r : layout.rooms()) trials.add(r.trial());
        // Five rooms with five different trial specialties means no specialty is repeated.
        TestUtil.check(h, layout.rooms().size() == 5 && trials.size() == 5, "5 salas, uma por especialidade");
        TestUtil.check(h, layout.roomFor(Specialty.PROTECTION).half() > 7, "a sala da Proteção é maior");

        // Nenhum ar fora das regiões do plano encosta no ar delas.
        List<String> holes = new ArrayList<>();
        // Every planned air cell is checked against its six neighbours. A neighbour that is not
        // planned air but is air in the world is a leak, and only the first five are kept for the
        // message.
        for (long l : layout.air().keySet()) {
            BlockPos p = BlockPos.of(l);
            for (Direction d : Direction.values()) {
                BlockPos n = p.relative(d);
                if (!layout.air().containsKey(n.asLong()) && road.getBlockState(n).isAir() && holes.size() < 5) {
                    holes.add(n.toShortString());
                }
            }
        }
        TestUtil.check(h, holes.isEmpty(), "buracos na casca: " + holes);
        RoadLayout.Sector entrance = layout.sector(0);
        // Entrance sector 0's wall is checked one block past its +Z half-width at Y 66.
        TestUtil.check(h, road.getBlockState(new BlockPos(entrance.centerX(), 66, entrance.zc() + entrance.half() + 1))
                .is(ModBlocks.PEDRA_SELADA.get()), "parede de Pedra Selada");
        TestUtil.check(h, road.getBlockState(layout.arrival().below()).is(ModBlocks.TIJOLO_AMARELO.get()),
                "a estrada começa na clareira");
        // Tijolos, troncos, folhas e lanternas ao longo dos trechos.
        int bricks = 0, logs = 0, leaves = 0, lanterns = 0;
        boolean decaying = false;
        for (int k = 0; k < 6; k++) {
            RoadLayout.Sector s = layout.path(k);
            for (int x = s.x0(); x <= s.x1(); x++) {
                // Each x of a path sector counts once if the road cell at Y0 and roadZ(k, x) is
                // yellow brick or quicksand. Quicksand counts because tunnels replace brick with
                // it.
                if (road.getBlockState(new BlockPos(x, RoadLayout.Y0, layout.roadZ(k, x)))
                        .is(ModBlocks.TIJOLO_AMARELO.get())
                        || road.getBlockState(new BlockPos(x, RoadLayout.Y0, layout.roadZ(k, x)))
                        .is(ModBlocks.LAMA_MOVEDICA.get())) bricks++;
                // The forest scan covers the sector's full width from zc-half to zc+half, and
                // heights from Y 65 up to Y0 plus the sector height.
                for (int z = s.zc() - s.half(); z <= s.zc() + s.half(); z++) {
                    for (int y = 65; y <= RoadLayout.Y0 + s.height(); y++) {
                        BlockState st = road.getBlockState(new BlockPos(x, y, z));
                        if (st.is(BlockTags.LOGS)) logs++;
                        if (st.getBlock() instanceof LeavesBlock) {
                            leaves++;
                            // One non-persistent leaf block is enough to fail the check, since
                            // such leaves could decay.
                            decaying |= !st.getValue(LeavesBlock.PERSISTENT);
                        }
                        if (st.is(Blocks.LANTERN) || st.is(Blocks.SOUL_LANTERN)) lanterns++;
                    }
                }
            }
        }
        int pathLength = 0;
        for (int k = 0; k < 6; k++) pathLength += layout.path(k).length();
        TestUtil.check(h, bricks == pathLength, "a estrada de tijolos amarelos corre por todos os trechos: "
                + bricks + "/" + pathLength);
        // Thresholds are per sector times six: at least 120 logs, 480 leaves and 18 lanterns
        // across the path.
        TestUtil.check(h, logs >= 20 * 6 && leaves >= 80 * 6 && !decaying,
                "floresta: " + logs + " troncos, " + leaves + " folhas (persistentes)");
        TestUtil.check(h, lanterns >= 3 * 6, "lanternas ao longo da estrada: " + lanterns);
        // Cada sala tem a sua saída, selada.
        for (RoadLayout.Room r : layout.rooms()) {
            TestUtil.check(h, !layout.exitOf(r.index()).isEmpty(), "sala " + r.index() + " tem saída");
            // Each room's exit cells are packed longs, and every one must be the road seal until
            // its trial is won.
            for (long l : layout.exitOf(r.index())) {
                TestUtil.check(h, road.getBlockState(BlockPos.of(l)).is(ModBlocks.SELO_DO_CAMINHO.get()), "saída selada");
            }
        }
        // Da clareira se chega a todas as salas e à arena, contando os selos como passagem.
        Set<Long> walk = new HashSet<>(layout.air().keySet());
        walk.addAll(layout.seals());
        ArrayDeque<Long> queue = new ArrayDeque<>();
        Set<Long> seen = new HashSet<>();
        queue.add(layout.arrival().asLong());
        seen.add(layout.arrival().asLong());
        // This is a breadth-first flood over six neighbours from the arrival point; seen.add
        // returning false stops cells being queued twice.
        while (!queue.isEmpty()) {
            BlockPos p = BlockPos.of(queue.poll());
            for (Direction d : Direction.values()) {
                long n = p.relative(d).asLong();
                if (walk.contains(n) && seen.add(n)) queue.add(n);
            }
        }
        for (RoadLayout.Room r : layout.rooms()) {
            // Reachability is tested one block above each room centre, the air cell a player would
            // stand in.
            TestUtil.check(h, seen.contains(r.center().above().asLong()),
                    "sala " + r.trial() + " conectada");
        }
        TestUtil.check(h, seen.contains(layout.arena().center().above().asLong()), "arena conectada");
        for (RoadLayout.Tunnel t : layout.tunnels()) {
            TestUtil.check(h, road.getBlockState(t.mud()).is(ModBlocks.LAMA_MOVEDICA.get()),
                    "lama movediça na estrada");
            TestUtil.check(h, road.getBlockState(t.chest()).is(Blocks.CHEST)
                    && road.getBlockState(t.spawner()).is(Blocks.SPAWNER), "ninho com baú e spawner");
            TestUtil.check(h, seen.contains(t.chest().asLong()), "Túnel conectado");
        }
        // The whole block plan is checked so that no carved pumpkin appears anywhere in it.
        TestUtil.check(h, RoadBuilder.plan(layout).values().stream()
                .noneMatch(s -> s.getBlock() instanceof CarvedPumpkinBlock),
                "nenhuma abóbora esculpida no plano do Caminho");
        // A mesma semente dá o mesmo Caminho; outra semente, outro.
        RoadLayout same = new RoadLayout(run.slot(), run.seed());
        TestUtil.check(h, same.rooms().equals(layout.rooms()), "determinístico pela semente");
        boolean differs = false;
        // Seeds +1 to +5 are tried in turn, and one differing room list is enough to pass.
        for (long s = 1; s <= 5 && !differs; s++) {
            differs = !new RoadLayout(run.slot(), run.seed() + s).rooms().equals(layout.rooms());
        }
        TestUtil.check(h, differs, "semente diferente gera outro Caminho");

        close(h, run);
        TestUtil.succeed(h);
    }

    /** Paredes, chão, explosões, teleporte, Balada e spawn natural no Caminho. */
    @GameTest(template = "platform", timeoutTicks = 200)
    public static void roadIsSealed(GameTestHelper h) {
        ServerLevel road = road(h);
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2.0, 2.5));
        // The player is GREEN, so GREEN is REAL and every other specialty is a sacrificed effigy.
        RoadRun run = registered(h, 100, List.of(p), reps(Representation.EFFIGY_SACRIFICE, Specialty.GREEN), 1);
        BlockPos at = run.layout().arrival();
        into(p, road, at);

        whenLoaded(h, road, at, () -> {
        // The wall block sits 2 blocks east and 7 blocks south of the arrival at Y 66, one block
        // past the clearing edge.
        BlockPos wall = new BlockPos(at.getX() + 2, 66, at.getZ() + 6 + 1);
        // destroyBlock must return false, and the block must still be sealed stone afterwards.
        TestUtil.check(h, !p.gameMode.destroyBlock(wall) && road.getBlockState(wall).is(ModBlocks.PEDRA_SELADA.get()),
                "a Pedra Selada não se quebra");
        TestUtil.check(h, !p.gameMode.destroyBlock(at.below().offset(2, 0, 3))
                && !road.getBlockState(at.below().offset(2, 0, 3)).isAir(), "o chão do Caminho não se cava");
        // O que a bruxa pôs, ela quebra.
        BlockPos mine = at.offset(3, 0, 2);
        road.setBlockAndUpdate(mine, Blocks.COBBLESTONE.defaultBlockState());
        // A block counts as player-placed only once its packed position is in run.placed().
        // Without that line the cobblestone would be as unbreakable as the rest.
        run.placed().add(mine.asLong());
        TestUtil.check(h, p.gameMode.destroyBlock(mine) && road.getBlockState(mine).isAir(),
                "o que a bruxa pôs, ela quebra");
        // The power 4 blast is centred 1.5 blocks inside the clearing from the wall and uses TNT
        // interaction. Neither the wall nor the floor may change.
        road.explode(null, wall.getX() + 0.5, wall.getY(), wall.getZ() - 1.5, 4.0f,
                Level.ExplosionInteraction.TNT);
        TestUtil.check(h, road.getBlockState(wall).is(ModBlocks.PEDRA_SELADA.get())
                && !road.getBlockState(at.below().offset(2, 0, 3)).isAir(), "explosão não abre o Caminho");
        // Teleporting 3.5 blocks east stays in the clearing and is allowed. Teleporting to x0 +
        // 2.5 of path sector 0 crosses the wall and is refused.
        TestUtil.check(h, RoadDimension.allowsTeleport(p, at.getX() + 3.5, at.getY(), at.getZ() + 0.5),
                "teleporte no mesmo salão vale");
        RoadLayout.Sector path0 = run.layout().path(0);
        TestUtil.check(h, !RoadDimension.allowsTeleport(p, path0.x0() + 2.5, at.getY(), at.getZ() + 0.5),
                "teleporte não atravessa a parede para o trecho seguinte");
        // BalladLogic.check returns a failed outcome, not null, when called inside the road.
        RitualOutcome refused = BalladLogic.check(p, road, at);
        TestUtil.check(h, refused != null && !refused.success(), "a Balada não se canta dentro do Caminho");
        // NATURAL spawns are blocked and EVENT spawns are not, so mobs the road spawns itself are
        // still allowed.
        TestUtil.check(h, RoadManager.blocksNaturalSpawn(road, at, MobSpawnType.NATURAL)
                && !RoadManager.blocksNaturalSpawn(road, at, MobSpawnType.EVENT),
                "nenhum mob da noite; os do Caminho nascem");

        close(h, run);
        release(h, road, at);
        TestUtil.succeed(h);
        });
    }

    /** A morte tira da run; com uma viva lá dentro, segue; sem ninguém, falha. */
    @GameTest(template = "platform", timeoutTicks = 200)
    public static void deathEndsTheRun(GameTestHelper h) {
        ServerLevel road = road(h);
        ServerPlayer a = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2.0, 2.5));
        ServerPlayer b = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(3.5, 2.0, 3.5));
        // Both players are in the run, so one death must leave the run going.
        RoadRun run = registered(h, 200, List.of(a, b), reps(Representation.EFFIGY_SACRIFICE, Specialty.GREEN), 1);
        BlockPos at = run.layout().arrival();
        into(a, road, at);
        into(b, road, at.east());

        whenLoaded(h, road, at, () -> {
        // Chão no núcleo para o baú ao lado do altar ter onde ficar.
        for (int dx = -5; dx <= 5; dx++) for (int dz = -5; dz <= 5; dz++) {
            h.getLevel().setBlockAndUpdate(run.core().offset(dx, -1, dz), Blocks.STONE_BRICKS.defaultBlockState());
        }
        a.getInventory().add(new ItemStack(Items.DIAMOND, 3));
        // kill() runs the road's death handling before it returns, so the run membership and the
        // returned chest can be checked right away.
        a.kill();
        TestUtil.check(h, !run.isAlive(a) && run.isAlive(b), "quem morreu está fora; a outra segue");
        boolean returned = false;
        ServerLevel home = h.getLevel();
        // Chests are searched on the core's own Y layer within 4 blocks. A stack of exactly 3
        // diamonds shows the dead player's items were moved there.
        for (BlockPos q : BlockPos.betweenClosed(run.core().offset(-4, 0, -4), run.core().offset(4, 0, 4))) {
            if (home.getBlockEntity(q) instanceof ChestBlockEntity c) {
                for (int i = 0; i < c.getContainerSize(); i++) {
                    returned |= c.getItem(i).is(Items.DIAMOND) && c.getItem(i).getCount() == 3;
                }
            }
        }
        TestUtil.check(h, returned, "os itens de quem morreu esperam num baú ao lado do altar");

        // While one member is alive, a tick must not end the run.
        RoadManager.tick(road, run);
        TestUtil.check(h, run.state() != RoadRun.State.DONE, "com uma viva lá dentro, a run continua");
        b.kill();
        RoadManager.tick(road, run);
        // After the last death, one tick fails the run, sets it to DONE and removes it from
        // RoadData.
        TestUtil.check(h, run.failed() && run.state() == RoadRun.State.DONE && !RoadData.get(road.getServer()).runs().contains(run),
                "sem ninguém viva, a run falha");
        // A demolition entry whose first element is this run's slot shows the layout was queued
        // for teardown. close is not called here, since the run is already gone from the registry.
        TestUtil.check(h, RoadData.get(road.getServer()).demolitions().stream().anyMatch(d -> d[0] == run.slot()),
                "o Caminho é desmontado");

        release(h, road, at);
        TestUtil.succeed(h);
        });
    }

    /** Quantos itens do tipo estão nos baús em volta do altar. */
    static int returnedCount(GameTestHelper h, RoadRun run, Item item) {
        // Only chests on the core's Y layer within a 9×9 square of the game level are counted, and
        // matching stacks are summed across all their slots.
        int n = 0;
        for (BlockPos q : BlockPos.betweenClosed(run.core().offset(-4, 0, -4), run.core().offset(4, 0, 4))) {
            if (h.getLevel().getBlockEntity(q) instanceof ChestBlockEntity c) {
                for (int i = 0; i < c.getContainerSize(); i++) if (c.getItem(i).is(item)) n += c.getItem(i).getCount();
            }
        }
        return n;
    }

    static void floorAtCore(GameTestHelper h, RoadRun run) {
        // An 11×11 stone brick floor under the core gives returned chests solid ground.
        for (int dx = -5; dx <= 5; dx++) for (int dz = -5; dz <= 5; dz++) {
            h.getLevel().setBlockAndUpdate(run.core().offset(dx, -1, dz), Blocks.STONE_BRICKS.defaultBlockState());
        }
    }

    @GameTest(template = "platform", timeoutTicks = 200)
    public static void deathWithGraveModAtDrops(GameTestHelper h) {
        ServerLevel road = road(h);
        ServerPlayer a = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2.0, 2.5));
        RoadRun run = registered(h, 1800, List.of(a), reps(Representation.EFFIGY_SACRIFICE, Specialty.GREEN), 1);
        BlockPos at = run.layout().arrival();
        into(a, road, at);
        // Uma lápide falsa que recolhe os drops em LOWEST.
        int[] graveGot = {0};
        // The listener counts and clears the drops of this player only. Any nonzero count means
        // the road left items in the drop list for a grave to take.
        Consumer<LivingDropsEvent> grave = e -> {
            if (e.getEntity() != a) return;
            for (ItemEntity drop : e.getDrops()) graveGot[0] += drop.getItem().getCount();
            e.getDrops().clear();
        };
        // LOWEST priority runs after other drop handlers, so graveGot is 0 only if the road
        // already emptied the drops.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, LivingDropsEvent.class, grave);

        whenLoaded(h, road, at, () -> {
        floorAtCore(h, run);
        a.getInventory().add(new ItemStack(Items.DIAMOND, 5));
        a.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        CuriosApi.getCuriosInventory(a).ifPresent(inv ->
                inv.setEquippedCurio("necklace", 0, new ItemStack(ModItems.amulet(Specialty.GREEN))));
        a.kill();

        // kill() fires the death and drop events before it returns, so the listener can be removed
        // straight away.
        NeoForge.EVENT_BUS.unregister(grave);
        TestUtil.check(h, graveGot[0] == 0, "a lápide não achou nada para guardar: " + graveGot[0]);
        // Inventory, armour and Curios items must each arrive at the altar in full: 5 diamonds, 1
        // helmet and 1 amulet.
        TestUtil.check(h, returnedCount(h, run, Items.DIAMOND) == 5
                && returnedCount(h, run, Items.IRON_HELMET) == 1
                && returnedCount(h, run, ModItems.amulet(Specialty.GREEN)) == 1,
                "inventário, armadura e Curios foram para o altar");

        // Twenty-five ticks later, nothing may be loose within 10 blocks of the arrival and the
        // diamond count must still be 5, so nothing was added twice.
        h.runAfterDelay(25, () -> {
            TestUtil.check(h, road.getEntitiesOfClass(ItemEntity.class,
                    new AABB(at).inflate(10)).isEmpty(), "nada ficou solto no Caminho");
            TestUtil.check(h, returnedCount(h, run, Items.DIAMOND) == 5, "nada duplicou");
            close(h, run);
            release(h, road, at);
            TestUtil.succeed(h);
        });
        });
    }

    @GameTest(template = "platform", timeoutTicks = 200)
    public static void deathWithEarlyGraveIsRescued(GameTestHelper h) {
        ServerLevel road = road(h);
        ServerPlayer a = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2.0, 2.5));
        RoadRun run = registered(h, 2000, List.of(a), reps(Representation.EFFIGY_SACRIFICE, Specialty.GREEN), 1);
        BlockPos at = run.layout().arrival();
        into(a, road, at);
        // Uma lápide falsa em prioridade NORMAL: põe um barril e guarda nele o inventário.
        BlockPos[] gravePos = {null};
        // At NORMAL priority this handler places a barrel above the dying player and moves every
        // non-empty inventory stack into it, stopping when the barrel is full. Items are then in a
        // world block, not in the player.
        Consumer<LivingDeathEvent> grave = e -> {
            if (e.getEntity() != a) return;
            BlockPos g = a.blockPosition().above();
            road.setBlockAndUpdate(g, Blocks.BARREL.defaultBlockState());
            if (road.getBlockEntity(g) instanceof BarrelBlockEntity barrel) {
                int slot = 0;
                for (int i = 0; i < a.getInventory().getContainerSize(); i++) {
                    ItemStack s = a.getInventory().getItem(i);
                    if (!s.isEmpty() && slot < barrel.getContainerSize()) {
                        barrel.setItem(slot++, s.copy());
                        a.getInventory().setItem(i, ItemStack.EMPTY);
                    }
                }
            }
            gravePos[0] = g;
        };
        // NORMAL runs before LOWEST, so the road's rescue must work even when the items already
        // sit in a placed container.
        NeoForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingDeathEvent.class, grave);

        whenLoaded(h, road, at, () -> {
        floorAtCore(h, run);
        a.getInventory().add(new ItemStack(Items.EMERALD, 7));
        a.kill();
        NeoForge.EVENT_BUS.unregister(grave);
        // gravePos being set shows the handler ran during kill().
        TestUtil.check(h, gravePos[0] != null, "a lápide falsa foi posta");

        h.runAfterDelay(25, () -> {
            // After 25 ticks the barrel must be gone from the road and all 7 emeralds must be in
            // the altar chests.
            TestUtil.check(h, road.getBlockState(gravePos[0]).isAir(), "a lápide foi removida do Caminho");
            TestUtil.check(h, returnedCount(h, run, Items.EMERALD) == 7,
                    "os itens dela foram para o altar: " + returnedCount(h, run, Items.EMERALD));
            close(h, run);
            release(h, road, at);
            TestUtil.succeed(h);
        });
        });
    }

    @GameTest(template = "platform", timeoutTicks = 100)
    public static void undoneDeathGivesItemsBack(GameTestHelper h) {
        ServerLevel road = road(h);
        ServerPlayer a = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2.0, 2.5));
        RoadRun run = registered(h, 2200, List.of(a), reps(Representation.EFFIGY_SACRIFICE, Specialty.GREEN), 1);
        BlockPos at = run.layout().arrival();
        into(a, road, at);
        // Quem desfaz a morte: em LOWEST, cancela o evento.
        boolean[] saved = {false};
        // At LOWEST, after other death handlers, the death event is cancelled and the player is
        // put back at 10 health.
        Consumer<LivingDeathEvent> savior = e -> {
            if (e.getEntity() != a) return;
            e.setCanceled(true);
            a.setHealth(10.0f);
            saved[0] = true;
        };
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, LivingDeathEvent.class, savior);

        whenLoaded(h, road, at, () -> {
        floorAtCore(h, run);
        a.getInventory().add(new ItemStack(Items.GOLD_INGOT, 4));
        // The lethal damage goes through hurt, not kill, so the death event can be cancelled and
        // the player survive.
        a.hurt(road.damageSources().generic(), 1000.0f);
        NeoForge.EVENT_BUS.unregister(savior);
        // RoadDeath.pending(a) being true right after the cancelled death shows the road handled
        // the death before it was undone.
        TestUtil.check(h, saved[0] && RoadDeath.pending(a), "a morte aconteceu (e passou pelo Caminho) antes de ser desfeita");

        // Three ticks later the pending death must resolve the other way: items back with the
        // player, membership kept and nothing sent to the altar.
        h.runAfterDelay(3, () -> {
            TestUtil.check(h, a.isAlive(), "a morte foi desfeita");
            TestUtil.check(h, TestUtil.firstOf(a, Items.GOLD_INGOT).getCount() == 4,
                    "os itens voltaram para ela");
            TestUtil.check(h, run.isAlive(a), "e ela continua na run");
            TestUtil.check(h, returnedCount(h, run, Items.GOLD_INGOT) == 0, "nada foi para o altar");
            close(h, run);
            release(h, road, at);
            TestUtil.succeed(h);
        });
        });
    }

    /** Cópias das pilhas nos baús em volta do altar. */
    static List<ItemStack> returnedStacks(GameTestHelper h, RoadRun run) {
        List<ItemStack> out = new ArrayList<>();
        for (BlockPos q : BlockPos.betweenClosed(run.core().offset(-4, 0, -4), run.core().offset(4, 0, 4))) {
            if (h.getLevel().getBlockEntity(q) instanceof ChestBlockEntity c) {
                // Copies are taken so later checks never see changes that happen to the chest
                // contents.
                for (int i = 0; i < c.getContainerSize(); i++) if (!c.getItem(i).isEmpty()) out.add(c.getItem(i).copy());
            }
        }
        return out;
    }

    static int countLike(List<ItemStack> stacks, ItemStack like) {
        // isSameItemSameComponents means damage and custom name must match too, so a returned
        // sword that lost its name or wear counts as 0.
        return stacks.stream().filter(s -> ItemStack.isSameItemSameComponents(s, like))
                .mapToInt(ItemStack::getCount).sum();
    }

    /** Tudo na bruxa, no inventário e nos slots do Curios. */
    static List<ItemStack> carried(ServerPlayer p) {
        List<ItemStack> out = new ArrayList<>();
        // getContainerSize covers the main slots, armour and offhand, so equipped gear is
        // collected here along with the rest.
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            if (!p.getInventory().getItem(i).isEmpty()) out.add(p.getInventory().getItem(i).copy());
        }
        CuriosApi.getCuriosInventory(p).ifPresent(inv -> inv.getCurios().values().forEach(handler -> {
            // Both the normal and cosmetic stacks of every Curios slot type are collected.
            for (IDynamicStackHandler st : List.of(handler.getStacks(), handler.getCosmeticStacks())) {
                for (int i = 0; i < st.getSlots(); i++) if (!st.getStackInSlot(i).isEmpty()) out.add(st.getStackInSlot(i).copy());
            }
        }));
        return out;
    }

    static void realGraveDeath(GameTestHelper h, int dx, String mod) {
        boolean loaded = ModList.get().isLoaded(mod);
        // Se o build pediu o mod de lápide, ele tem de estar carregado.
        boolean expected = List.of(System.getProperty("privera.expectGraves", "").split(",")).contains(mod);
        TestUtil.check(h, loaded || !expected, "o -PwithGraves pediu o " + mod + ", mas ele não carregou");
        ServerLevel road = road(h);
        ServerPlayer a = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2.0, 2.5));
        RoadRun run = registered(h, dx, List.of(a), reps(Representation.EFFIGY_SACRIFICE, Specialty.GREEN), 1);
        BlockPos at = run.layout().arrival();
        into(a, road, at);
        whenLoaded(h, road, at, () -> {
        floorAtCore(h, run);

        // Uma lâmina gasta e com nome, para conferir que os componentes voltam intactos.
        ItemStack blade = new ItemStack(Items.IRON_SWORD);
        // Damage 37 and a custom name let countLike show the stack returned with its components
        // unchanged.
        blade.setDamageValue(37);
        blade.set(DataComponents.CUSTOM_NAME, Component.literal("Lâmina da bruxa"));
        a.getInventory().setItem(0, blade);
        a.getInventory().setItem(1, new ItemStack(Items.DIAMOND, 5));
        a.getInventory().setItem(20, new ItemStack(Items.EMERALD, 40));
        a.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        a.setItemSlot(EquipmentSlot.FEET, new ItemStack(Items.LEATHER_BOOTS));
        a.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
        // The backpack holds 9 gold ingots, but those live inside the bag item and do not count as
        // separate stacks.
        ItemStack bag = BackpackTests.bag(BackpackTier.RETALHOS);
        BackpackTests.fill(bag, new ItemStack(Items.GOLD_INGOT, 9));
        BackpackTests.equipBack(a, bag);
        CuriosApi.getCuriosInventory(a).ifPresent(inv -> {
            inv.setEquippedCurio("necklace", 0, new ItemStack(ModItems.amulet(Specialty.GREEN)));
            inv.setEquippedCurio("ring", 0, new ItemStack(RelicRegistry.ANEL_DE_FUNDA.get()));
        });

        List<ItemStack> had = carried(a);
        int total = had.stream().mapToInt(ItemStack::getCount).sum();
        // Stacks: sword 1, diamonds 5, emeralds 40, helmet 1, boots 1, shield 1, bag 1, amulet 1
        // and ring 1. That makes 9 stacks and 52 items.
        TestUtil.check(h, had.size() == 9 && total == 52, "a bruxa leva 9 pilhas, 52 itens (inventário, armadura, outra mão e 3 no Curios): "
                + had.size() + ", " + total);

        a.hurt(road.damageSources().generic(), 1000.0f);
        TestUtil.check(h, a.isDeadOrDying(), "ela morreu no Caminho");

        AABB around = new AABB(at).inflate(12);
        // Only with the mod loaded must a grave exist right after the death, proving the mod acted
        // before the road rescued the items.
        if (loaded) {
            TestUtil.check(h, TestUtil.graves(road, around, mod) > 0,
                    "o " + mod + " agiu: a lápide apareceu no Caminho na hora da morte");
        }

        h.runAfterDelay(25, () -> {
            // A null mod id counts graves of any kind in the box; none may remain after 25 ticks.
            TestUtil.check(h, TestUtil.graves(road, around, null) == 0, "nenhuma lápide ficou no Caminho");
            TestUtil.check(h, road.getEntitiesOfClass(ItemEntity.class, around).isEmpty(),
                    "nada ficou solto no Caminho");
            // Item a item, na quantidade exata.
            List<ItemStack> back = returnedStacks(h, run);
            // Each original stack must come back in its exact count with matching components, and
            // the grand total must equal 52, so nothing was lost or duplicated.
            for (ItemStack s : had) {
                TestUtil.check(h, countLike(back, s) == s.getCount(),
                        "voltou inteiro para o altar: " + s + " (" + countLike(back, s) + ")");
            }
            int returned = back.stream().mapToInt(ItemStack::getCount).sum();
            TestUtil.check(h, returned == total, "nada duplicou: " + returned + " de " + total);
            List<ItemStack> left = carried(a);
            TestUtil.check(h, had.stream().allMatch(s -> countLike(left, s) == 0),
                    "nada ficou com a bruxa morta");
            close(h, run);
            release(h, road, at);
            TestUtil.succeed(h);
        });
        });
    }

    @GameTest(template = "platform", timeoutTicks = 200)
    public static void deathWithRealGraveStone(GameTestHelper h) { realGraveDeath(h, 2400, "gravestone"); }

    @GameTest(template = "platform", timeoutTicks = 200)
    public static void deathWithRealCorpse(GameTestHelper h) { realGraveDeath(h, 2600, "corpse"); }

    /** O que fica para trás vira bruma, depois do aviso, e a bruma fere. */
    @GameTest(template = "platform", timeoutTicks = 200)
    public static void goingBackIsDeadly(GameTestHelper h) {
        ServerLevel road = road(h);
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2.0, 2.5));
        RoadRun run = registered(h, 300, List.of(p), reps(Representation.EFFIGY_SACRIFICE, Specialty.GREEN), 1);
        RoadLayout.Room r0 = run.layout().rooms().get(0);
        into(p, road, r0.center().above());

        whenLoaded(h, road, r0.center(), () -> {
        long now = road.getGameTime();
        // Crumbling is requested up to the sector just before room 1, which covers room 0 and
        // everything earlier.
        RoadManager.crumbleBehind(road, run, run.layout().rooms().get(1).sector() - 1, now);
        // At the same tick the sectors are only warned, not yet crumbled.
        TestUtil.check(h, !run.isCrumbled(r0.sector(), now), "aviso antes de virar bruma");
        float hp = p.getHealth();
        RoadManager.applyCrumble(road, run, now);
        TestUtil.check(h, p.getHealth() == hp, "durante o aviso, nada");
        // Passado o aviso: bruma atrás, frente segura.
        long later = now + PriveraConfig.PATH_CRUMBLE_GRACE.v();
        TestUtil.check(h, run.isCrumbled(r0.sector(), later) && run.isCrumbled(0, later)
                && !run.isCrumbled(run.layout().path(1).index(), later), "a sala vencida e tudo antes dela viram bruma; o trecho à frente não");
        RoadManager.applyCrumble(road, run, later);
        // The player stands in room 0, now crumbled, so applying the crumble must lower her
        // health.
        TestUtil.check(h, p.getHealth() < hp, "na bruma, o Caminho fere (ignora armadura): " + hp + " → " + p.getHealth());
        // A crumble request for a lower index than the one already set returns false.
        TestUtil.check(h, !run.crumble(1, later), "a bruma nunca recua");
        close(h, run);
        release(h, road, r0.center());
        TestUtil.succeed(h);
        });
    }

    /** Vitória, glórias, recompensa e Saída; quem não sai a tempo morre. */
    @GameTest(template = "platform", timeoutTicks = 200)
    public static void exitOrDie(GameTestHelper h) {
        ServerLevel road = road(h);
        ServerPlayer a = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2.0, 2.5));
        ServerPlayer b = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(3.5, 2.0, 3.5));
        RoadRun run = registered(h, 400, List.of(a, b), reps(Representation.EFFIGY_SACRIFICE, Specialty.GREEN), 1);
        BlockPos arena = run.layout().arena().center().above();
        into(a, road, arena);
        into(b, road, arena.east(2));

        whenLoaded(h, road, arena, () -> {
        // O chefe já nasceu e não há nenhum vivo.
        run.setState(RoadRun.State.BOSS);
        run.setBossSpawned(true);
        RoadManager.tick(road, run);
        TestUtil.check(h, run.state() == RoadRun.State.EXIT, "sem chefe vivo: vitória e Saída");
        ItemStack gloryA = TestUtil.firstOf(a, ModItems.GLORIA_DO_CAMINHO.get());
        ItemStack gloryB = TestUtil.firstOf(b, ModItems.GLORIA_DO_CAMINHO.get());
        TestUtil.check(h, !gloryA.isEmpty() && !gloryB.isEmpty(), "cada uma recebe a sua glória");
        // The glory stores its owner's UUID, so another player cannot consume a copy of it.
        TestUtil.check(h, a.getUUID().equals(gloryA.get(ModDataComponents.OWNER.get()))
                && !RoadGloryItem.consume(b, gloryA.copy()), "glória com dona");
        int capA = MasteryLogic.cap(Witch.get(a));
        TestUtil.check(h, RoadGloryItem.consume(a, gloryA)
                && MasteryLogic.cap(Witch.get(a)) == capA + PriveraConfig.MASTERY_CAP_PER_PATH.v(), "teto +25");
        TestUtil.check(h, road.getBlockEntity(run.layout().rewardChest()) instanceof ChestBlockEntity,
                "baú de recompensa");
        for (BlockPos q : run.layout().exitPortal()) {
            TestUtil.check(h, road.getBlockState(q).is(ModBlocks.SAIDA_DO_CAMINHO.get()), "Saída aberta");
        }
        // The exit deadline is exactly PATH_EXIT_TICKS after the current tick.
        TestUtil.check(h, run.exitAt() - road.getGameTime() == PriveraConfig.PATH_EXIT_TICKS.v(), "20 s para sair");
        // Sector index 11 must crumble immediately once the exit opens.
        TestUtil.check(h, run.isCrumbled(11, road.getGameTime()), "fora da arena, bruma na hora");

        LootTable table = road.getServer().reloadableRegistries().getLootTable(RoadLoot.reward(1));
        // The loot context uses the chest parameter set with the origin at the reward chest's
        // centre.
        LootParams params = new LootParams.Builder(road)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(run.layout().rewardChest()))
                .create(LootContextParamSets.CHEST);
        // One roll of road I's reward table must contain at least one specialty's pure material.
        TestUtil.check(h, table.getRandomItems(params).stream()
                .anyMatch(s -> List.of(Specialty.values()).stream().anyMatch(sp -> s.is(sp.pure()))),
                "material puro no baú");
        LootTable second = road.getServer().reloadableRegistries().getLootTable(RoadLoot.reward(2));
        boolean cagliostro = false;
        // Up to 40 rolls of road II's table are tried until the book appears.
        for (int i = 0; i < 40 && !cagliostro; i++) {
            cagliostro = second.getRandomItems(params).stream()
                    .anyMatch(s -> s.is(ModItems.LIVRO_DE_CAGLIOSTRO.get()));
        }
        TestUtil.check(h, cagliostro, "Livro de Cagliostro nos baús do Caminho II");

        // leave() returns the player to the game level within 4 blocks of the core, while the run
        // stays in EXIT for the other player.
        RoadManager.leave(a);
        TestUtil.check(h, a.level() == h.getLevel() && a.blockPosition().closerThan(run.core(), 4),
                "pela Saída, volta ao altar");
        TestUtil.check(h, run.state() == RoadRun.State.EXIT, "a outra ainda está lá");
        // Setting the deadline to now makes the next tick treat the exit time as passed.
        run.setExitAt(road.getGameTime());
        RoadManager.tick(road, run);
        TestUtil.check(h, b.isDeadOrDying(), "quem não saiu a tempo foi engolida pelo Caminho");
        TestUtil.check(h, run.state() == RoadRun.State.DONE && !RoadData.get(road.getServer()).runs().contains(run),
                "o Caminho fechou");

        // Do Caminho V em diante, a vitória só dá loot.
        ServerPlayer c = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(4.5, 2.0, 4.5));
        // Road 5 at dx 500 checks that a win there opens the exit without giving any glory.
        RoadRun late = registered(h, 500, List.of(c), reps(Representation.EFFIGY_SACRIFICE, Specialty.GREEN), 5);
        into(c, road, late.layout().arena().center().above());
        whenLoaded(h, road, late.layout().arena().center(), () -> {
            late.setState(RoadRun.State.BOSS);
            late.setBossSpawned(true);
            RoadManager.tick(road, late);
            TestUtil.check(h, late.state() == RoadRun.State.EXIT
                    && TestUtil.firstOf(c, ModItems.GLORIA_DO_CAMINHO.get()).isEmpty(),
                    "Caminho V+: só loot");
            // finish ends the road-5 run. The road-1 run was already removed by the failed exit
            // above.
            RoadManager.finish(road, late);
            release(h, road, arena);
            release(h, road, late.layout().arena().center());
            TestUtil.succeed(h);
        });
        });
    }

    /** O Túnel: fundo, fechado, e a escotilha só abre sem o spawner. */
    @GameTest(template = "platform", timeoutTicks = 200)
    public static void tunnelHatch(GameTestHelper h) {
        ServerLevel road = road(h);
        // A primeira semente cujo Caminho tem Túnel.
        long seed = 1;
        while (new RoadLayout(0, seed).tunnels().isEmpty()) seed++;
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2.0, 2.5));
        // The found seed is passed explicitly, and the build and registration are done by hand
        // rather than through registered().
        RoadRun run = run(h, 600, List.of(p), reps(Representation.EFFIGY_SACRIFICE, Specialty.GREEN), 1, 1.0, seed);
        RoadBuilder.build(road, run);
        run.setManual(true);
        RoadData.get(road.getServer()).add(run);
        RoadLayout.Tunnel t = run.layout().tunnels().get(0);
        TestUtil.check(h, t.floorY() <= 52, "o Túnel é fundo");
        TestUtil.check(h, road.getBlockState(t.hatch()).is(ModBlocks.SELO_DO_CAMINHO.get()),
                "a escotilha começa selada");
        TestUtil.check(h, road.getBlockState(t.hatch().below()).is(Blocks.LADDER), "a escada sobe até a escotilha");
        // The tunnel's spawner must map to the path sector above it, so crumble and teleport rules
        // treat it as that sector.
        TestUtil.check(h, run.layout().sectorAt(t.spawner()) == run.layout().path(t.path()).index(),
                "o Túnel conta como o trecho de cima");
        // The block one above and four east of the spawner must be sealed stone, closing the nest.
        TestUtil.check(h, road.getBlockState(t.spawner().offset(4, 1, 0)).is(ModBlocks.PEDRA_SELADA.get()),
                "o ninho é fechado em Pedra Selada");
        into(p, road, t.spawner().east());

        whenLoaded(h, road, t.spawner(), () -> {
        // While the spawner stands, opening hatches leaves the seal in place; after it is broken,
        // the hatch becomes air.
        RoadManager.openHatches(road, run);
        TestUtil.check(h, road.getBlockState(t.hatch()).is(ModBlocks.SELO_DO_CAMINHO.get()),
                "com o spawner de pé, a escotilha não abre");
        TestUtil.check(h, p.gameMode.destroyBlock(t.spawner()), "o spawner do ninho se quebra");
        RoadManager.openHatches(road, run);
        TestUtil.check(h, road.getBlockState(t.hatch()).isAir(), "spawner caído: a escotilha abre");
        close(h, run);
        release(h, road, t.spawner());
        TestUtil.succeed(h);
        });
    }

    /** A prova da Divinação: cartas nas molduras, enigmas, o teto de espadas e o esmagamento. */
    @GameTest(template = "platform", timeoutTicks = 300)
    public static void divinationTrial(GameTestHelper h) {
        ServerLevel road = road(h);
        ServerPlayer seer = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0, new Vec3(2.5, 2.0, 2.5));
        ServerPlayer other = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(3.5, 2.0, 3.5));
        RoadRun run = registered(h, 700, List.of(seer, other),
                reps(Representation.EFFIGY_SACRIFICE, Specialty.DIVINATION), 1);
        DivinationTrial t = (DivinationTrial) run.trial(Specialty.DIVINATION);
        into(seer, road, t.room().center().offset(2, 1, 2));
        into(other, road, t.room().center().offset(-2, 1, 2));

        whenLoaded(h, road, t.center(), () -> {
        for (int i = 0; i < 5; i++) {
            TestUtil.check(h, road.getBlockState(t.slotPos(i)).is(ModBlocks.POSICAO_DA_LEITURA.get()),
                    "posição " + i);
        }
        t.start(road);
        AABB box = roomBox(t.room());
        List<ReadingFrame> frames = road.getEntitiesOfClass(ReadingFrame.class, box);
        // Five reading cards plus decoyCount decoys must be hung, and each card must belong to
        // this run.
        TestUtil.check(h, frames.size() == 5 + t.decoyCount()
                && frames.stream().allMatch(f -> TarotCardItem.fromRun(f.getItem(), run.id())),
                "cartas nas molduras: " + frames.size());
        ReadingFrame first = frames.get(0);
        ReadingFrame second = frames.get(1);
        Arcana firstCard = TarotCardItem.arcana(first.getItem());
        Arcana secondCard = TarotCardItem.arcana(second.getItem());
        // Right-clicking with an empty main hand must move the card to the hand, empty the frame
        // and reset its rotation to 0.
        seer.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        seer.interactOn(first, InteractionHand.MAIN_HAND);
        TestUtil.check(h, TarotCardItem.arcana(seer.getMainHandItem()) == firstCard
                && TarotCardItem.fromRun(seer.getMainHandItem(), run.id()) && first.getItem().isEmpty()
                && first.getRotation() == 0, "clique direito na moldura: a carta vai para a mão");
        // The attack is made in creative with the main hand already holding the first card. The
        // second card must go to the inventory and the frame must survive.
        seer.setGameMode(GameType.CREATIVE);
        seer.attack(second);
        seer.setGameMode(GameType.SURVIVAL);
        boolean stored = false;
        for (ItemStack s : seer.getInventory().items) {
            stored |= TarotCardItem.arcana(s) == secondCard && TarotCardItem.fromRun(s, run.id());
        }
        TestUtil.check(h, stored && second.getItem().isEmpty() && second.isAlive(),
                "soco na moldura (no criativo, mão ocupada): a carta vai para o inventário");
        // Hitting the now-empty first frame must neither break it nor drop anything.
        seer.attack(first);
        TestUtil.check(h, first.isAlive() && second.isAlive() && road.getEntitiesOfClass(ItemEntity.class, box).isEmpty(),
                "a moldura vazia não quebra nem solta nada");
        TestUtil.check(h, road.getEntitiesOfClass(Display.TextDisplay.class, box).size() == 5,
                "um enigma sobre cada posição");
        // Only the seer, who is the REAL Divination witch, gets the placement hint.
        TestUtil.check(h, t.isAdvantaged(seer) && !t.isAdvantaged(other),
                "a vidente real sente onde cada carta vai");

        // Carta errada: recusada, o teto desce e a espada cai em quem errou.
        Arcana wrong = t.decoys().get(0);
        ItemStack bad = TarotCardItem.of(wrong, run.id());
        float hp = other.getHealth();
        int ceiling = t.ceilingY();
        TestUtil.check(h, !t.place(road, other, 0, bad) && t.errors() == 1 && !bad.isEmpty(),
                "carta errada é recusada");
        // The ceiling drops by errorStep, and the sword ceiling block appears in the centre column
        // at its new Y.
        TestUtil.check(h, t.ceilingY() == ceiling - t.errorStep() && road.getBlockState(new BlockPos(t.center().getX(),
                t.ceilingY(), t.center().getZ())).is(ModBlocks.TETO_DE_ESPADAS.get()),
                "o teto de espadas desceu");
        TestUtil.check(h, other.getHealth() < hp, "a espada caiu em quem errou");
        // A correct arcana with no run id is refused without adding an error.
        TestUtil.check(h, !t.place(road, other, 0, TarotCardItem.of(t.expected(0), null)) && t.errors() == 1,
                "carta de fora da leitura não conta");
        for (int i = 0; i < 5; i++) {
            TestUtil.check(h, t.place(road, other, i, TarotCardItem.of(t.expected(i), run.id())),
                    "carta certa na posição " + i);
        }
        TestUtil.check(h, t.isCompleted(), "a leitura completa conclui");
        for (long l : run.layout().exitOf(t.room().index())) {
            TestUtil.check(h, road.getBlockState(BlockPos.of(l)).isAir(), "selo aberto");
        }
        // The whole room height above the centre is scanned, so any sword block left anywhere
        // fails the check.
        boolean swords = false;
        for (int y = t.room().center().getY() + 1; y <= t.room().center().getY() + t.room().height(); y++) {
            swords |= road.getBlockState(new BlockPos(t.center().getX(), y, t.center().getZ()))
                    .is(ModBlocks.TETO_DE_ESPADAS.get());
        }
        TestUtil.check(h, !swords, "as espadas sobem");

        // This run is only created, never built. Its trial parameters show that an unsacrificed
        // effigy gives fewer allowed errors and more decoys.
        RoadRun harder = run(h, 800, List.of(), reps(Representation.EFFIGY, null), 1, 1.0);
        DivinationTrial hard = (DivinationTrial) harder.trial(Specialty.DIVINATION);
        TestUtil.check(h, hard.maxErrors() < t.maxErrors() && hard.decoyCount() > t.decoyCount(),
                "efígie sem sacrifício: mais difícil");
        close(h, harder);
        close(h, run);

        // Errar até o teto esmagar: a leitura recomeça e as cartas voltam às paredes.
        ServerPlayer victim = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(4.5, 2.0, 4.5));
        RoadRun crushRun = registered(h, 900, List.of(victim), reps(Representation.EFFIGY_SACRIFICE, null), 1);
        DivinationTrial c = (DivinationTrial) crushRun.trial(Specialty.DIVINATION);
        into(victim, road, c.room().center().offset(2, 1, 2));
        whenLoaded(h, road, c.center(), () -> {
            c.start(road);
            // The victim carries a correct card for position 1 as well, so the later check shows
            // that all run cards, not only decoys, go back to the walls.
            victim.getInventory().add(TarotCardItem.of(c.expected(1), crushRun.id()));
            victim.getInventory().add(TarotCardItem.of(c.decoys().get(0), crushRun.id()));
            // Wrong placements repeat until the first reshuffle, with at most 20 attempts.
            for (int i = 0; i < 20 && c.shuffles() == 0; i++) {
                c.place(road, victim, 0, TarotCardItem.of(c.decoys().get(0), crushRun.id()));
            }
            // A crush resets errors and the ceiling descent to 0 and counts one shuffle.
            TestUtil.check(h, c.shuffles() == 1 && c.errors() == 0 && c.descent() == 0,
                    "esmagou e a leitura recomeçou");
            // The player is either dead or has lost more than half of the crush damage.
            TestUtil.check(h, victim.isDeadOrDying()
                    || victim.getHealth() < victim.getMaxHealth() - PriveraConfig.PATH_TAROT_CRUSH_DAMAGE.v() / 2,
                    "o teto esmaga (dano letal)");
            boolean kept = false;
            for (int i = 0; i < victim.getInventory().getContainerSize(); i++) {
                kept |= TarotCardItem.fromRun(victim.getInventory().getItem(i), crushRun.id());
            }
            TestUtil.check(h, !kept, "as cartas da leitura voltam para as paredes");
            close(h, crushRun);
            // Both trials' forced areas are released: t from the first run and c from the crush
            // run.
            release(h, road, t.center());
            release(h, road, c.center());
            TestUtil.succeed(h);
        });
        });
    }

    /** As Molduras da Leitura continuam funcionando com o Fast Item Frames carregado. */
    @GameTest(template = "platform", timeoutTicks = 200)
    public static void readingFramesWithFrameMods(GameTestHelper h) {
        boolean loaded = ModList.get().isLoaded("fastitemframes");
        // The frame mod is required only when the privera.expectFrames property is set.
        TestUtil.check(h, loaded || !Boolean.getBoolean("privera.expectFrames"),
                "o -PwithFrames pediu o Fast Item Frames, mas ele não carregou");
        ServerLevel road = road(h);
        ServerPlayer seer = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0, new Vec3(2.5, 2.0, 2.5));
        seer.setGameMode(GameType.SURVIVAL);
        RoadRun run = registered(h, 2800, List.of(seer), reps(Representation.EFFIGY_SACRIFICE, Specialty.DIVINATION), 1);
        DivinationTrial t = (DivinationTrial) run.trial(Specialty.DIVINATION);
        into(seer, road, t.room().center().offset(2, 1, 2));

        whenLoaded(h, road, t.center(), () -> {
        t.start(road);
        // Uma moldura vanilla de controle, que o mod transforma em bloco.
        h.setBlock(new BlockPos(0, 2, 0), Blocks.STONE);
        GlowItemFrame control = new GlowItemFrame(h.getLevel(), h.absolutePos(new BlockPos(0, 2, 1)),
                Direction.SOUTH);
        control.setItem(new ItemStack(Items.DIAMOND), false);
        h.getLevel().addFreshEntity(control);
        h.runAfterDelay(5, () -> {
            // The control frame being removed after 5 ticks must match exactly whether the frame
            // mod is loaded.
            TestUtil.check(h, control.isRemoved() == loaded,
                    "a moldura vanilla de controle vira bloco só com o Fast Item Frames (carregado: " + loaded
                    + ")");
            // The control frame is discarded in both cases, so it cannot be confused with the
            // trial's frames.
            control.discard();
            AABB box = roomBox(t.room());
            List<ReadingFrame> frames = road.getEntitiesOfClass(ReadingFrame.class, box);
            TestUtil.check(h, frames.size() == 5 + t.decoyCount()
                    && frames.stream().allMatch(f -> TarotCardItem.fromRun(f.getItem(), run.id())),
                    "as cartas continuam nas Molduras da Leitura: " + frames.size());
            ReadingFrame first = frames.get(0);
            ReadingFrame second = frames.get(1);
            Arcana firstCard = TarotCardItem.arcana(first.getItem());
            Arcana secondCard = TarotCardItem.arcana(second.getItem());
            seer.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            seer.interactOn(first, InteractionHand.MAIN_HAND);
            TestUtil.check(h, TarotCardItem.arcana(seer.getMainHandItem()) == firstCard && first.getItem().isEmpty()
                    && first.getRotation() == 0,
                    "clique direito em sobrevivência: a carta vai para a mão");
            seer.attack(second);
            boolean stored = false;
            for (ItemStack s : seer.getInventory().items) {
                stored |= TarotCardItem.arcana(s) == secondCard && TarotCardItem.fromRun(s, run.id());
            }
            TestUtil.check(h, stored && second.getItem().isEmpty() && second.isAlive(),
                    "soco em sobrevivência: a carta vai para o inventário e a moldura fica");
            TestUtil.check(h, road.getEntitiesOfClass(ItemEntity.class, box).isEmpty(), "nada caiu no chão");
            close(h, run);
            release(h, road, t.center());
            TestUtil.succeed(h);
        });
        });
    }

    /** As molduras perdidas são repostas, sem repetir as cartas da Mesa e da mão. */
    @GameTest(template = "platform", timeoutTicks = 200)
    public static void readingRepairsLostFrames(GameTestHelper h) {
        ServerLevel road = road(h);
        ServerPlayer seer = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0, new Vec3(2.5, 2.0, 2.5));
        seer.setGameMode(GameType.SURVIVAL);
        RoadRun run = registered(h, 3000, List.of(seer), reps(Representation.EFFIGY_SACRIFICE, Specialty.DIVINATION), 1);
        DivinationTrial t = (DivinationTrial) run.trial(Specialty.DIVINATION);
        into(seer, road, t.room().center().offset(2, 1, 2));

        whenLoaded(h, road, t.center(), () -> {
        t.start(road);
        AABB box = roomBox(t.room());
        List<ReadingFrame> frames = road.getEntitiesOfClass(ReadingFrame.class, box);
        int total = frames.size();
        // The frame holding the expected card for position 0 is taken, and the test fails if none
        // holds it.
        ReadingFrame rootFrame = frames.stream()
                .filter(f -> TarotCardItem.arcana(f.getItem()) == t.expected(0)).findFirst().orElseThrow();
        seer.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        seer.interactOn(rootFrame, InteractionHand.MAIN_HAND);
        TestUtil.check(h, t.place(road, seer, 0, seer.getMainHandItem()) && t.isFilled(0),
                "a carta da Raiz foi posta");
        // rootFrame is empty by now, so full holds only frames still carrying a card, and the next
        // three picks are all different frames.
        List<ReadingFrame> full = frames.stream().filter(f -> !f.getItem().isEmpty()).toList();
        // The card from the first full frame stays in the player's hand as held.
        seer.interactOn(full.get(0), InteractionHand.MAIN_HAND);
        Arcana held = TarotCardItem.arcana(seer.getMainHandItem());
        ReadingFrame legacyAt = full.get(1);
        ReadingFrame blockedAt = full.get(2);
        Arcana legacyCard = TarotCardItem.arcana(legacyAt.getItem());
        Arcana blockedCard = TarotCardItem.arcana(blockedAt.getItem());
        // Some com todas as molduras; num lugar fica uma moldura vanilla, noutro um bloco.
        for (ReadingFrame f : frames) {
            f.discard();
        }
        // A vanilla glow frame with the run's card fills one old spot, and an oak block fills
        // another.
        GlowItemFrame legacy = new GlowItemFrame(road, legacyAt.getPos(), legacyAt.getDirection());
        legacy.setItem(TarotCardItem.of(legacyCard, run.id()), false);
        road.addFreshEntity(legacy);
        // UPDATE_ALL updates neighbours and sends the change to clients.
        road.setBlock(blockedAt.getPos(), Blocks.OAK_PLANKS.defaultBlockState(), Block.UPDATE_ALL);
        h.runAfterDelay(3, () -> {
            // Twenty trial ticks give the repair logic time to replace frames and clear what is
            // blocking their spots.
            for (int i = 0; i < 20; i++) {
                t.tick(road);
            }
            List<ReadingFrame> back = road.getEntitiesOfClass(ReadingFrame.class, box);
            List<Arcana> onWall = back.stream().map(f -> TarotCardItem.arcana(f.getItem())).toList();
            // Every card is back except the root on the Table and the one in the hand, so the
            // count is total - 2.
            TestUtil.check(h, back.size() == total - 2
                    && back.stream().allMatch(f -> TarotCardItem.fromRun(f.getItem(), run.id())),
                    "as molduras voltaram, menos as das cartas na Mesa e na mão: " + back.size() + " de "
                    + total);
            TestUtil.check(h, onWall.contains(legacyCard) && onWall.contains(blockedCard) && !onWall.contains(t.expected(0))
                    && !onWall.contains(held) && new HashSet<>(onWall).size() == onWall.size(),
                    "cada carta perdida volta uma vez; as da Mesa e da mão não se repetem");
            // The vanilla frame must be gone and both spots must be air, so the repair removed
            // what stood in them.
            TestUtil.check(h, road.getEntitiesOfClass(GlowItemFrame.class, box).isEmpty()
                    && road.getBlockState(legacyAt.getPos()).isAir()
                    && road.getBlockState(blockedAt.getPos()).isAir(),
                    "a moldura vanilla e o bloco no lugar sumiram");
            TestUtil.check(h, road.getEntitiesOfClass(ItemEntity.class, box).isEmpty(),
                    "nenhuma carta ficou no chão");
            TestUtil.check(h, TarotCardItem.arcana(seer.getMainHandItem()) == held && t.isFilled(0),
                    "a bruxa segue com a carta e a Raiz segue posta");
            int before = back.size();
            // Forty more ticks with every frame in place must not hang any extra frames.
            for (int i = 0; i < 40; i++) {
                t.tick(road);
            }
            TestUtil.check(h, road.getEntitiesOfClass(ReadingFrame.class, box).size() == before,
                    "com as molduras de pé, nada é reposto de novo");
            close(h, run);
            release(h, road, t.center());
            TestUtil.succeed(h);
        });
        });
    }

    /** A prova das Poções: a Peçonha, o caldeirão, a maré e os antídotos. */
    @GameTest(template = "platform", timeoutTicks = 300)
    public static void potionsTrial(GameTestHelper h) {
        ServerLevel road = road(h);
        ServerPlayer alchemist = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(2.5, 2.0, 2.5));
        ServerPlayer other = TestUtil.witch(h, Specialty.PROTECTION, Rank.APRENDIZ, 0, new Vec3(3.5, 2.0, 3.5));
        RoadRun run = registered(h, 1000, List.of(alchemist, other),
                reps(Representation.EFFIGY_SACRIFICE, Specialty.POTIONS), 1);
        PotionsTrial t = (PotionsTrial) run.trial(Specialty.POTIONS);
        into(alchemist, road, t.room().center().offset(3, 1, 3));
        into(other, road, t.cauldronPos().south());

        whenLoaded(h, road, t.center(), () -> {
        t.start(road);
        TestUtil.check(h, other.hasEffect(ModEffects.PECONHA_DO_CAMINHO) && alchemist.hasEffect(ModEffects.PECONHA_DO_CAMINHO),
                "a sala envenena");
        // The milk cure is applied directly, and the road venom must survive it.
        other.removeEffectsCuredBy(EffectCures.MILK);
        TestUtil.check(h, other.hasEffect(ModEffects.PECONHA_DO_CAMINHO),
                "o leite não cura a Peçonha do Caminho");
        // Um tick da Peçonha num porco com 1 de vida.
        Pig pig = EntityType.PIG.create(road);
        pig.moveTo(Vec3.atCenterOf(t.room().center().offset(-3, 1, -3)));
        road.addFreshEntity(pig);
        pig.setHealth(1.0f);
        // The pig's tick count is set to the value interval(0) returns before one effect tick at
        // amplifier 0 is applied directly.
        pig.tickCount = RoadVenomEffect.interval(0);
        ModEffects.PECONHA_DO_CAMINHO.value().applyEffectTick(pig, 0);
        TestUtil.check(h, pig.isDeadOrDying(),
                "a Peçonha mata (não para em meio coração como o veneno)");
        TestUtil.check(h, !road.getEntitiesOfClass(DrainedWitch.class, roomBox(t.room())).isEmpty(),
                "Bruxas Drenadas na sala");
        // Only the REAL Potions witch gets the ordered recipe, marked by arrows in her
        // announcement.
        String forAlchemist = t.announce(road, alchemist).getString();
        String forOther = t.announce(road, other).getString();
        TestUtil.check(h, forAlchemist.contains("→") && !forOther.contains("→"),
                "só a alquimista real lembra a ordem");
        CauldronBlockEntity be = (CauldronBlockEntity) road.getBlockEntity(t.cauldronPos());
        TestUtil.check(h, be != null && be.hasWater() && be.isHeated(), "caldeirão pronto");
        // The requested id is parsed and looked up as a cauldron recipe, and the test fails if it
        // is missing.
        CauldronRecipe recipe = (CauldronRecipe) road.getRecipeManager()
                .byKey(ResourceLocation.parse(t.requested())).orElseThrow().value();
        List<Ingredient> seq = recipe.sequence();

        // Começar pelo último ingrediente está fora da ordem.
        float hp = other.getHealth();
        // Inserting the last ingredient first is out of order. If the first ingredient also
        // accepts that item, dirt is added as well so the sequence is wrong in any case.
        be.insert(seq.get(seq.size() - 1).getItems()[0].copy());
        if (seq.get(0).test(seq.get(seq.size() - 1).getItems()[0])) {
            be.insert(new ItemStack(Items.DIRT));
        }
        // One tick lets the trial react: the sequence is cleared and the other player, next to the
        // cauldron, takes damage.
        t.tick(road);
        TestUtil.check(h, be.sequence().isEmpty() && other.getHealth() < hp,
                "fora da ordem: o caldeirão explode e recomeça");
        for (Ingredient ing : seq) {
            be.insert(ing.getItems()[0].copy());
        }
        // The PROTECTION witch seals it, showing the basic antidote does not need the real
        // alchemist.
        TestUtil.check(h, be.stir(other) == CauldronBlockEntity.Result.SEALED,
                "qualquer bruxa prepara o antídoto básico");
        t.tick(road);
        TestUtil.check(h, !t.isCompleted() && t.brewed() == 1 && t.phase() == 2 && t.phases() == 2,
                "o primeiro antídoto abre a segunda fase");
        // Running twice the tide interval plus one tick must raise the tide at least twice. Water
        // then shows at the room's wall, two blocks along Z from the centre line.
        for (int i = 0; i < TrialsConfig.POT_TIDE_INTERVAL.v() * 2 + 1; i++) {
            t.tick(road);
        }
        TestUtil.check(h, t.tide() >= 2
                && road.getBlockState(t.room().center().offset(t.room().half(), 1, 2)).is(Blocks.WATER),
                "a maré sobe das paredes");
        int tide = t.tide();
        // After the first brew, requested() names the second recipe, which is looked up the same
        // way.
        CauldronRecipe secondRecipe = (CauldronRecipe) road.getRecipeManager()
                .byKey(ResourceLocation.parse(t.requested())).orElseThrow().value();
        for (Ingredient ing : secondRecipe.sequence()) {
            be.insert(ing.getItems()[0].copy());
        }
        TestUtil.check(h, be.stir(other) == CauldronBlockEntity.Result.SEALED, "o segundo antídoto");
        t.tick(road);
        TestUtil.check(h, t.isCompleted(), "o último antídoto conclui");
        // Completing the trial drains the tide to 0 and clears the water, and tide > 0 before
        // shows water really rose.
        TestUtil.check(h, t.tide() == 0
                && !road.getBlockState(t.room().center().offset(t.room().half(), 1, 2)).is(Blocks.WATER) && tide > 0,
                "e a água some");
        TestUtil.check(h, !other.hasEffect(ModEffects.PECONHA_DO_CAMINHO)
                && !alchemist.hasEffect(ModEffects.PECONHA_DO_CAMINHO), "e cura a peçonha");
        close(h, run);

        // Road II, built with no players, must ask for three antidotes with three distinct recipe
        // ids.
        RoadRun second = built(h, 1100, List.of(), reps(Representation.EFFIGY_SACRIFICE, null), 2);
        PotionsTrial t2 = (PotionsTrial) second.trial(Specialty.POTIONS);
        TestUtil.check(h, t2.brewsNeeded() == 3 && t2.allRequested().size() == 3
                && new HashSet<>(t2.allRequested()).size() == 3,
                "Caminho II: três antídotos, todos diferentes");
        close(h, second);
        release(h, road, t.center());
        TestUtil.succeed(h);
        });
    }

    /** Qual chefe cada Caminho traz, e a força extra do V em diante. */
    @GameTest(template = "platform")
    public static void bossChoice(GameTestHelper h) {
        TestUtil.check(h, RoadBosses.choose(1, 7L) == RoadBosses.Kind.SALEM_SEVEN, "I Salem Seven");
        TestUtil.check(h, RoadBosses.choose(2, 7L) == RoadBosses.Kind.AGATHA, "II Agatha");
        TestUtil.check(h, RoadBosses.choose(3, 7L) == RoadBosses.Kind.CORO, "III Coro");
        TestUtil.check(h, RoadBosses.choose(4, 7L) == RoadBosses.Kind.MORTE, "IV A Morte");
        Set<RoadBosses.Kind> seen = new HashSet<>();
        // Over 64 seeds, road V must pick every one of the four kinds at least once.
        for (long s = 0; s < 64; s++) {
            seen.add(RoadBosses.choose(5, s));
        }
        TestUtil.check(h, seen.size() == 4, "V+: qualquer um dos quatro");
        RoadRun five = run(h, 3600, List.of(), reps(Representation.EFFIGY_SACRIFICE, null), 5, 1.0);
        RoadRun one = run(h, 3600, List.of(), reps(Representation.EFFIGY_SACRIFICE, null), 1, 1.0);
        // Both runs share dx 3600 and so share a seed. Their strength ratio must equal
        // PATH_LOOP_BOSS_MULT within 1e-9.
        TestUtil.near(h, RoadBosses.strength(five) / RoadBosses.strength(one), PriveraConfig.PATH_LOOP_BOSS_MULT.v(),
                1e-9, "V+ mais forte");
        // Both runs were only allocated, never registered, so close just demolishes their slots.
        close(h, five);
        close(h, one);
        TestUtil.succeed(h);
    }

    /** A efígie posta olha para quem a põe e gira com a estrutura. */
    @GameTest(template = "platform")
    public static void efigieOlhaParaQuemColoca(GameTestHelper h) {
        ServerPlayer p = TestUtil.player(h, new Vec3(2.5, 2.0, 2.5));
        BlockPos pos = h.absolutePos(new BlockPos(2, 2, 4));
        for (Specialty s : Specialty.values()) {
            RoadBlocks.EffigyBlock block = ModBlocks.EFIGIES.get(s).get();
            // For each horizontal look direction, the placed effigy must face the opposite way,
            // toward the player.
            for (Direction look : Direction.Plane.HORIZONTAL) {
                p.setYRot(look.toYRot());
                BlockPlaceContext ctx = new BlockPlaceContext(p, InteractionHand.MAIN_HAND, new ItemStack(block),
                        new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos.below(), false));
                BlockState state = block.getStateForPlacement(ctx);
                TestUtil.check(h, state != null && state.getValue(RoadBlocks.EffigyBlock.FACING) == look.getOpposite(),
                        "efígie de " + s.id() + " deveria olhar para " + look.getOpposite()
                        + " (bruxa olhando " + look + ")");
            }
            BlockState north = block.defaultBlockState();
            // Rotating the default state clockwise by 90 degrees must give EAST, which holds when
            // the default facing is north.
            TestUtil.check(h, north.rotate(Rotation.CLOCKWISE_90).getValue(RoadBlocks.EffigyBlock.FACING)
                    == Direction.EAST, "efígie gira com a estrutura");
        }
        TestUtil.succeed(h);
    }

    /** O comando devolve à run a bruxa morta, perto da irmã ainda viva. */
    @GameTest(template = "platform", timeoutTicks = 150)
    public static void commandReturnToRoad(GameTestHelper h) {
        ServerLevel road = road(h);
        ServerPlayer dead = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0, new Vec3(2.5, 2.0, 2.5));
        ServerPlayer alive = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(3.5, 2.0, 3.5));
        RoadRun run = registered(h, 250, List.of(dead, alive), reps(Representation.EFFIGY_SACRIFICE, Specialty.DIVINATION), 1);
        BlockPos at = run.layout().arrival();
        into(dead, road, at);
        into(alive, road, at.east());

        whenLoaded(h, road, at, () -> {
        TestUtil.check(h, run.isAlive(dead) && run.isAlive(alive), "ambas vivas inicialmente");
        // kill() removes the player from the run at once, before the command is tried.
        dead.kill();
        TestUtil.check(h, !run.isAlive(dead) && run.isAlive(alive), "morte tira da run");
        // The command, run from the server's own command source, must put the dead player back
        // into the run and into the road dimension.
        PriveraCommands.returnToRoad(h.getLevel().getServer().createCommandSourceStack(), dead);
        TestUtil.check(h, run.isAlive(dead), "comando reinsere a bruxa na run");
        TestUtil.check(h, dead.level() == road, "ela está no Caminho");
        // The distance to the living sister is checked against 3 with a tolerance of 20.
        TestUtil.near(h, dead.distanceTo(alive), 3, 20, "ela foi teleportada perto da irmã");

        close(h, run);
        release(h, road, at);
        TestUtil.succeed(h);
        });
    }
}
