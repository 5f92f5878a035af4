/*
 * Game tests for the Wundagore structure, its two bosses, the rune trap block and the Darkhold
 * rites. Each test gets a GameTestHelper and builds what it needs in the test level: blocks, witch
 * players made by TestUtil.witch, and entities. It then drives the logic directly, by calling
 * postProcess, aiStep, stepOn or ritual methods, instead of waiting for it to happen. Results are
 * checked with TestUtil.check, and TestUtil.succeed is called last, often inside runAfterDelay
 * callbacks so timed effects can play out first. dungeonBuild uses walkable, free and reachable, a
 * breadth-first search, to prove the throne can be reached on foot. Tests share no state, but each
 * one's timeoutTicks must cover the delays it schedules.
 */
package dev.privera.gametest;

import com.mojang.datafixers.util.Pair;

import dev.privera.Privera;
import dev.privera.ability.AbilityOptions;
import dev.privera.ability.divination.StructureSense;
import dev.privera.block.ModBlocks;
import dev.privera.block.RuneTrapBlock;
import dev.privera.block.ThroneBlock;
import dev.privera.blockentity.ThroneBlockEntity;
import dev.privera.config.PriveraConfig;
import dev.privera.config.ChthonConfig;
import dev.privera.data.CorruptionLogic;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.effect.ModEffects;
import dev.privera.entity.ModEntities;
import dev.privera.entity.RuneEntity;
import dev.privera.entity.boss.AvatarOfChthon;
import dev.privera.entity.boss.Chthon;
import dev.privera.entity.mob.ChthonCultist;
import dev.privera.entity.mob.ChthonTentacle;
import dev.privera.entity.mob.Damned;
import dev.privera.item.ModItems;
import dev.privera.item.WundagoreItems;
import dev.privera.ritual.AltarMultiblock;
import dev.privera.ritual.RitualLogic;
import dev.privera.site.Site;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;
import dev.privera.world.ModStructures;
import dev.privera.world.WundagoreLoot;
import dev.privera.world.WundagorePiece;
import dev.privera.world.WundagoreStructure;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterLists;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Testes do Monte Wundagore: a estrutura, seus chefes, a armadilha de runa e os ritos.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class WundagoreTests {

    /**
     * The private constructor stops the holder from being instantiated, since the framework only
     * calls its static methods.
     */
    private WundagoreTests() {
    }

    /** Entidades de bloco criadas sem mundo, como no worldgen, recebem as inscrições certas. */
    @GameTest(template = "platform", timeoutTicks = 20)
    public static void dungeonBlockEntitiesWithoutLevel(GameTestHelper h) {
        // The level here only supplies registry access and, at the end, a real sign to compare
        // with the detached block entities.
        ServerLevel level = h.getLevel();
        // The position is arbitrary because these three block entities are never placed in the
        // level, just as during worldgen.
        BlockPos pos = new BlockPos(0, 64, 0);
        SignBlockEntity sign = new SignBlockEntity(pos, Blocks.DARK_OAK_WALL_SIGN.defaultBlockState());
        // This check proves the test really runs the no-level path, so inscribe must work only
        // from the registry access it is passed.
        TestUtil.check(h, sign.getLevel() == null, "a placa do worldgen não tem mundo");
        WundagorePiece.inscribe(sign, "entrance", level.registryAccess());
        SignText front = sign.getFrontText();
        TestUtil.check(h, sign.isWaxed(), "a placa sai encerada");
        TestUtil.check(h, front.hasGlowingText() && front.getColor() == DyeColor.ORANGE, "laranja e brilhando");
        TestUtil.check(h, front.getMessage(0, false).getContents() instanceof TranslatableContents t
                        && t.getKey().equals("lore.privera.wundagore.entrance.0"),
                "com a inscrição traduzível");

        // The Darkhold page must attach to a lectern that has no level, because worldgen fills
        // lecterns before they exist in the world.
        LecternBlockEntity lectern = new LecternBlockEntity(pos, Blocks.LECTERN.defaultBlockState());
        lectern.setBook(WundagorePiece.darkholdPage(1));
        TestUtil.check(h, lectern.hasBook(), "o púlpito sem mundo recebe a página do Darkhold");

        SpawnerBlockEntity spawner = new SpawnerBlockEntity(pos, Blocks.SPAWNER.defaultBlockState());
        // A fixed RandomSource seed keeps the spawner setup the same on every run.
        spawner.setEntityId(ModEntities.CONDENADO.get(), RandomSource.create(1));
        // The saved data is searched as text for the entity id, so the check does not depend on
        // the exact NBT layout.
        TestUtil.check(h, spawner.saveCustomOnly(level.registryAccess()).toString().contains("privera:condenado"),
                "o spawner sem mundo guarda o Condenado");

        // E com mundo também.
        h.setBlock(new BlockPos(1, 2, 1), Blocks.DARK_OAK_WALL_SIGN);
        // h.setBlock takes test-relative coordinates, so absolutePos turns the same relative
        // position into the one the level uses for the lookup.
        SignBlockEntity live = (SignBlockEntity) level.getBlockEntity(h.absolutePos(new BlockPos(1, 2, 1)));
        // The "warning" key goes down the path where the sign already belongs to a level.
        WundagorePiece.inscribe(live, "warning", level.registryAccess());
        TestUtil.check(h, live.isWaxed() && live.getFrontText().hasGlowingText(), "e com mundo também");

        TestUtil.succeed(h);
    }

    /** Monta a peça inteira e confere o trono, o conteúdo, a luz e o caminho até o trono. */
    @GameTest(template = "platform", timeoutTicks = 200)
    public static void dungeonBuild(GameTestHelper h) {
        // This test builds a full piece and checks the throne, fixed counts of content, lighting
        // in each room and a walking path.
        ServerLevel level = h.getLevel();
        // Monta a peça longe da plataforma do teste.
        BlockPos origin = h.absolutePos(BlockPos.ZERO).offset(-3000, 0, -3000).atY(140);
        // postProcess is called directly with the piece's whole bounding box as the write area, so
        // the full piece is placed in one call. The fixed seed 7 makes the counts below
        // repeatable.
        WundagorePiece piece = new WundagorePiece(origin);
        piece.postProcess(level, level.structureManager(), level.getChunkSource().getGenerator(),
                RandomSource.create(7), piece.getBoundingBox(), new ChunkPos(origin), origin);

        // Every later throne-relative position, such as ahead(4) and ahead(3), comes from this
        // position through the throne block entity.
        BlockPos throne = piece.thronePos();
        TestUtil.check(h, level.getBlockState(throne).is(ModBlocks.TRONO_DE_CHTHON.get())
                        && level.getBlockEntity(throne) instanceof ThroneBlockEntity,
                "trono na Câmara");
        // The cast relies on the check above having found a ThroneBlockEntity at this position.
        ThroneBlockEntity be = (ThroneBlockEntity) level.getBlockEntity(throne);
        // The expected facing is north, which the arena and the path checks below depend on.
        TestUtil.check(h, level.getBlockState(throne).getValue(ThroneBlock.FACING) == Direction.NORTH,
                "o trono olha para a arena");

        // Chthon tem de caber à frente do trono.
        BlockPos front = be.ahead(4);
        // The spawn box is centred on the block returned by ahead(4), at +0.5 on X and Z.
        // noCollision needs it to overlap no solid block, so the boss has room to appear there.
        AABB chthonBox = ModEntities.CHTHON.get().getSpawnAABB(
                front.getX() + 0.5, front.getY(), front.getZ() + 0.5);
        TestUtil.check(h, level.noCollision(chthonBox), "Chthon cabe à frente do trono");

        // Conta o conteúdo da peça.
        int damned = 0;
        int cultists = 0;
        int chests = 0;
        int traps = 0;
        int lecterns = 0;
        int signs = 0;
        int statues = 0;

        // Every position in the box is visited once. Air is skipped early, and each other block is
        // tested against all six kinds below, so one block could count for more than one.
        BoundingBox bb = piece.getBoundingBox();
        for (BlockPos p : BlockPos.betweenClosed(bb.minX(), bb.minY(), bb.minZ(),
                bb.maxX(), bb.maxY(), bb.maxZ())) {
            BlockState state = level.getBlockState(p);
            if (state.isAir()) {
                continue;
            }
            // Spawners are told apart by searching their saved data as text for an entity id. A
            // spawner that named both ids would count as both.
            if (level.getBlockEntity(p) instanceof SpawnerBlockEntity sp) {
                String nbt = sp.saveWithoutMetadata(level.registryAccess()).toString();
                if (nbt.contains("privera:condenado")) {
                    damned++;
                }
                if (nbt.contains("privera:cultista_de_chthon")) {
                    cultists++;
                }
            }
            // Only chests whose loot table is WundagoreLoot.CHEST count. Chests with any other
            // table, or with none, are ignored.
            if (level.getBlockEntity(p) instanceof ChestBlockEntity chest
                    && WundagoreLoot.CHEST.equals(chest.getLootTable())) {
                chests++;
            }
            // Traps are counted by block type only, whatever their ARMED state.
            if (state.is(ModBlocks.RUNA_DE_CHTHON.get())) {
                traps++;
            }
            // A lectern counts only if it holds a written book.
            if (level.getBlockEntity(p) instanceof LecternBlockEntity l
                    && l.getBook().is(Items.WRITTEN_BOOK)) {
                lecterns++;
            }
            if (level.getBlockEntity(p) instanceof SignBlockEntity sign
                    && sign.getFrontText().getMessage(0, false).getContents()
                    instanceof TranslatableContents tc
                    && tc.getKey().startsWith("lore.privera.wundagore.")) {
                signs++;
            }
            // Any red concrete inside the box counts toward the statue.
            if (state.is(Blocks.RED_CONCRETE)) {
                statues++;
            }
        }
        // The spawner, chest, trap, lectern and sign counts are exact. Adding or removing any of
        // these in the piece means updating the numbers here.
        TestUtil.check(h, damned == 3 && cultists == 2, "spawners de Condenados e Cultistas: " + damned + "/" + cultists);
        TestUtil.check(h, chests == 5, "baús com o loot de Wundagore: " + chests);
        TestUtil.check(h, traps == 8, "Runas de Chthon no chão: " + traps);
        TestUtil.check(h, lecterns == 3, "púlpitos com as páginas do Darkhold: " + lecterns);
        TestUtil.check(h, signs == 10, "inscrições do Darkhold: " + signs);
        // Only the statue is checked with a lower bound, so its shape can grow without breaking
        // the test.
        TestUtil.check(h, statues >= 10, "a estátua da Feiticeira Escarlate atrás do trono");
        // The armor stands are searched in the local box from (0, 0, 0) to (48, 4, 64), and
        // exactly six are expected.
        long knights = level.getEntitiesOfClass(ArmorStand.class,
                        AABB.encapsulatingFullBlocks(piece.local(0, 0, 0), piece.local(48, 4, 64))).size();
        TestUtil.check(h, knights == 6, "os Cavaleiros de Wundagore guardam a trilha: " + knights);
        // This local position is also where the path search below begins.
        TestUtil.check(h, level.getBlockState(piece.local(24, 1, 61)).isAir(), "portão aberto ao sul");

        // Cada sala precisa de fontes de luz.
        // (x0, y, z0, x1, z1 em coordenadas locais; confere 16 blocos de altura a partir de y.)
        int[][] rooms = {
                {22, -12, 8, 25, 20},   // corredor
                {6, -12, 9, 18, 17},    // biblioteca
                {29, -12, 9, 41, 17},   // mesa de símbolos
                {15, -12, 1, 32, 6},    // ossário
                {12, -30, 6, 36, 30},   // Câmara
        };
        // The names match the rooms array above by index, so the two must stay the same length and
        // in the same order.
        String[] names = {"corredor", "biblioteca", "mesa de símbolos", "ossário", "Câmara"};
        // Each row holds (x0, y, z0, x1, z1) in local coordinates, and the scan covers y to y+15.
        // For example, the Chamber row {12, -30, 6, 36, 30} scans local x 12 to 36, y -30 to -15
        // and z 6 to 30.
        for (int k = 0; k < rooms.length; k++) {
            int[] r = rooms[k];
            int lights = 0;
            for (BlockPos p : BlockPos.betweenClosed(
                    piece.local(r[0], r[1], r[2]), piece.local(r[3], r[1] + 15, r[4]))) {
                // Only blocks that emit light at level 10 or more count as light sources. Dimmer
                // blocks are not counted.
                if (level.getBlockState(p).getLightEmission(level, p) >= 10) {
                    lights++;
                }
            }
            // A room passes only with at least four such sources inside its box.
            TestUtil.check(h, lights >= 4, names[k] + " iluminada: " + lights + " fontes");
        }

        // O caminho a pé: do portão sul até diante do trono.
        BlockPos start = piece.local(24, 1, 61);
        // The goal is one block below the cell three steps ahead of the throne, so the search must
        // reach that foot position.
        BlockPos goal = be.ahead(3).below();
        // reachable never tests the start itself and only tests the goal when it is about to be
        // queued, so both ends are checked here.
        TestUtil.check(h, walkable(level, start) && walkable(level, goal), "começo e fim do caminho em pé");
        // The search stays inside the piece's bounding box, so a route that leaves the piece does
        // not count.
        TestUtil.check(h, reachable(level, bb, start, goal), "dá para ir a pé do portão até o trono");
        TestUtil.succeed(h);
    }

    /** Pé e cabeça livres, e algo embaixo para apoiar. */
    static boolean walkable(ServerLevel level, BlockPos p) {
        // A position is walkable when the feet and head cells are free and the block below has a
        // collision shape to stand on.
        return free(level, p) && free(level, p.above())
                && !level.getBlockState(p.below()).getCollisionShape(level, p.below()).isEmpty();
    }

    private static boolean free(ServerLevel level, BlockPos p) {
        // A cell is free only if it has no collision, no fluid and no fire. Water, lava and fire
        // block the path even though they have no collision shape.
        BlockState s = level.getBlockState(p);
        return s.getCollisionShape(level, p).isEmpty()
                && s.getFluidState().isEmpty()
                && !(s.getBlock() instanceof BaseFireBlock);
    }

    /** Busca em largura por passos horizontais, subindo ou descendo um bloco, dentro da caixa. */
    static boolean reachable(ServerLevel level, BoundingBox bb, BlockPos start, BlockPos goal) {
        // The queue holds cells waiting to be expanded. Positions are stored as packed longs in
        // seen.
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        Set<Long> seen = new HashSet<>();
        queue.add(start);
        // The start is marked before the loop so that no neighbour can queue it again.
        seen.add(start.asLong());
        while (!queue.isEmpty()) {
            BlockPos p = queue.poll();
            // The goal is tested when a cell is taken from the queue, not when it is added.
            if (p.equals(goal)) {
                return true;
            }
            // Each cell has up to twelve candidate neighbours: four horizontal directions, each
            // level with it, one block up or one block down.
            for (Direction d : Direction.Plane.HORIZONTAL) {
                for (int dy = -1; dy <= 1; dy++) {
                    BlockPos n = p.relative(d).above(dy);
                    // A neighbour is skipped if it is outside the box, already seen, or not
                    // walkable.
                    if (!bb.isInside(n) || seen.contains(n.asLong()) || !walkable(level, n)) {
                        continue;
                    }
                    // Subir um bloco exige espaço acima da cabeça onde se está.
                    if (dy == 1 && !free(level, p.above(2))) {
                        // Stepping up needs clearance above one's own head. For example, going
                        // east from (0, 64, 0) to (1, 65, 0) needs (1, 65), (1, 66) free and (1,
                        // 64) solid, and also (0, 66) free.
                        continue;
                    }
                    // Descer um bloco exige espaço acima do ponto de chegada.
                    if (dy == -1 && !free(level, n.above(2))) {
                        // Stepping down needs the cell two above the landing spot free, since the
                        // body passes through it while dropping.
                        continue;
                    }
                    // Cells are marked when they are queued, not when they are taken out, so each
                    // cell enters the queue at most once.
                    seen.add(n.asLong());
                    queue.add(n);
                }
            }
        }
        // The queue ran out without reaching the goal. The bounded box keeps the search finite.
        return false;
    }

    /**
     * Wundagore é colocado pelo conjunto de estruturas, gera num pico alto do Overworld
     * e é achado pela Visão de Estruturas e pelo mapa.
     */
    @GameTest(template = "platform", timeoutTicks = 400)
    public static void generatesAndLocates(GameTestHelper h) {
        // A standalone overworld generator is built from the registries, so placement and biome
        // search do not depend on the test level's own generator.
        ServerLevel level = h.getLevel();
        RegistryAccess access = level.registryAccess();

        // The structure holder is needed twice: to ask for its placements and to call generate.
        Holder<Structure> wundagore = access.registryOrThrow(Registries.STRUCTURE)
                .getHolderOrThrow(ModStructures.WUNDAGORE_KEY);
        // The overworld noise settings and biome parameter presets are taken from the registries
        // to build the generator and random state below.
        Holder.Reference<NoiseGeneratorSettings> noise = access.registryOrThrow(Registries.NOISE_SETTINGS)
                .getHolderOrThrow(NoiseGeneratorSettings.OVERWORLD);
        Holder.Reference<MultiNoiseBiomeSourceParameterList> params =
                access.registryOrThrow(Registries.MULTI_NOISE_BIOME_SOURCE_PARAMETER_LIST)
                        .getHolderOrThrow(MultiNoiseBiomeSourceParameterLists.OVERWORLD);

        var biomes = MultiNoiseBiomeSource.createFromPreset(params);
        var generator = new NoiseBasedChunkGenerator(biomes, noise);
        // A fixed seed makes the biome search, surface heights and structure generation
        // repeatable.
        long seed = 20260926L;
        var random = RandomState.create(noise.value(), access.lookupOrThrow(Registries.NOISE), seed);
        // The placement state is built from every registered structure set. If none places
        // Wundagore, the list checked next is empty.
        var state = ChunkGeneratorStructureState.createForNormal(
                random, seed, biomes, access.lookupOrThrow(Registries.STRUCTURE_SET));

        // O conjunto de estruturas tem de colocar Wundagore, senão /locate não o acha.
        TestUtil.check(h, !state.getPlacementsForStructure(wundagore).isEmpty(),
                "o conjunto de estruturas coloca Wundagore no Overworld (locate)");

        // Procura picos com o bioma certo e altura suficiente e tenta gerar a estrutura ali.
        StructureStart found = null;
        // This RandomSource is only consumed by the biome search.
        RandomSource rng = RandomSource.create(seed);
        // There are at most twelve attempts, and the loop stops at the first start that is valid.
        for (int attempt = 0; attempt < 12 && found == null; attempt++) {
            // Each attempt searches a radius of 6400 at 64-block steps around (attempt×3000, 180,
            // attempt×1700), asking for the closest biome in the HAS_WUNDAGORE tag. For example,
            // attempt 2 is centred at (6000, 180, 3400).
            Pair<BlockPos, Holder<Biome>> peak = biomes.findBiomeHorizontal(attempt * 3000, 180, attempt * 1700, 6400, 64,
                    b -> b.is(ModStructures.HAS_WUNDAGORE), rng, true, random.sampler());
            // The search returns null when no matching biome lies within range.
            if (peak == null) {
                continue;
            }
            BlockPos p = peak.getFirst();
            // The surface height comes from the standalone generator's worldgen surface heightmap,
            // not from the test level.
            int y = generator.getFirstOccupiedHeight(p.getX(), p.getZ(),
                    Heightmap.Types.WORLD_SURFACE_WG, level, random);
            // Peaks lower than the structure's minimum height are skipped before trying to
            // generate.
            if (y < WundagoreStructure.minHeight()) {
                continue; // baixo demais
            }
            // generate is given the peak's chunk, a reference count of 0 and the same biome
            // predicate. Its result is kept only if it is valid.
            StructureStart start = wundagore.value().generate(access, generator, biomes, random,
                    level.getStructureManager(), seed, new ChunkPos(p), 0, level, b -> b.is(ModStructures.HAS_WUNDAGORE));
            if (start.isValid()) {
                found = start;
            }
        }

        TestUtil.check(h, found != null, "o castelo nasce num pico alto do Overworld");
        // As ruínas ficam no alto, o dungeon embaixo.
        TestUtil.check(h, found.getPieces().get(0) instanceof WundagorePiece wp
                && wp.surfaceY() >= WundagoreStructure.minHeight() - 2, "as ruínas no alto, o dungeon embaixo");

        // A tag de biomas só cobre os picos.
        HolderSet.Named<Biome> peaks =
                access.registryOrThrow(Registries.BIOME)
                        .getTag(ModStructures.HAS_WUNDAGORE).orElseThrow();
        // The tag must hold exactly three biomes.
        TestUtil.check(h, peaks.size() == 3, "só nos picos");

        // Visão de Estruturas lista e procura Wundagore e também estruturas vanilla.
        TestUtil.check(h, AbilityOptions.isValid(Privera.id("pressentir"), "structure:privera:wundagore"),
                "Visão de Estruturas lista Wundagore");
        // The ability target string must resolve to the Wundagore holder.
        TestUtil.check(h, StructureSense.targets(level, "structure:privera:wundagore").contains(wundagore),
                "a Visão procura o Monte Wundagore");
        // A vanilla structure key must resolve to exactly one structure too.
        TestUtil.check(h, StructureSense.targets(level, "structure:minecraft:stronghold").size() == 1,
                "e estruturas vanilla");

        // O mapa de Wundagore.
        TestUtil.check(h, access.registryOrThrow(Registries.STRUCTURE).getTag(ModStructures.WUNDAGORE_MAPS)
                .orElseThrow().contains(wundagore), "tag dos mapas");
        // The map is made from a position 100 blocks off on X and Z, relative to the test.
        ItemStack map = WundagoreItems.WundagoreMap.filledMap(level, h.absolutePos(new BlockPos(100, 2, 100)));
        // The map passes only if it is a filled map that carries decoration data.
        TestUtil.check(h, map.is(Items.FILLED_MAP) && map.get(DataComponents.MAP_DECORATIONS) != null,
                "o mapa marca o X");
        TestUtil.succeed(h);
    }

    /** Cada local da Feiticeira aparece na Visão de Estruturas e é encontrado. */
    @GameTest(template = "platform", timeoutTicks = 40)
    public static void structureSightFindsWitchPlaces(GameTestHelper h) {
        // Each Site constant is checked. Its id is turned into a target string that must be both
        // listed and found.
        ServerLevel level = h.getLevel();
        for (Site site : Site.values()) {
            String target = "structure:privera:" + site.id();
            TestUtil.check(h, AbilityOptions.isValid(Privera.id("pressentir"), target),
                    "a Visão lista " + site.id());
            // Each site target must resolve to exactly one structure.
            TestUtil.check(h, StructureSense.targets(level, target).size() == 1,
                    "e acha a estrutura " + site.id());
        }
        TestUtil.succeed(h);
    }

    @GameTest(template = "arena", timeoutTicks = 120)
    public static void avatar(GameTestHelper h) {
        // This test wakes the Avatar from a throne, then checks its aura, runes, summons at half
        // health, loot and what happens to the throne on its death.
        ServerLevel level = h.getLevel();
        // The witch stands at Z 16.5, eight blocks from the throne placed at Z 8.
        ServerPlayer p = TestUtil.witch(h, Specialty.PROTECTION, Rank.APRENDIZ, 0, new Vec3(12.5, 2, 16.5));
        // In vanilla, each Resistance level cuts damage by 20%, so amplifier 4 (level V) blocks
        // all of it. Only corruption and effects are measured here, not health.
        p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 400, 4));
        h.setBlock(new BlockPos(12, 2, 8), ModBlocks.TRONO_DE_CHTHON.get());
        BlockPos thronePos = h.absolutePos(new BlockPos(12, 2, 8));

        // The 25-tick wait gives the throne time to notice the nearby witch and wake the Avatar.
        h.runAfterDelay(25, () -> {
            ThroneBlockEntity throne = (ThroneBlockEntity) level.getBlockEntity(thronePos);
            TestUtil.check(h, throne.avatar() != null, "o Avatar despertou com a bruxa perto do trono");
            // The throne keeps an id that is looked up through the level. The cast relies on the
            // check above.
            AvatarOfChthon a = (AvatarOfChthon) level.getEntity(throne.avatar());

            // Max health must match the config value within 0.001.
            TestUtil.near(h, a.getMaxHealth(), PriveraConfig.BOSS_AVATAR_HP.v(), 0.001, "800 de vida");

            // A aura dá +1 de Corrupção a quem está perto.
            int before = Witch.get(p).getCorruption();
            // The rise must be exactly one, so nothing else may add corruption between the two
            // readings.
            TestUtil.check(h, a.auraPulse(level) >= 1 && Witch.get(p).getCorruption() == before + 1,
                    "aura: +1 de Corrupção");
            // At least one rune must be placed, and a RuneEntity must lie within 2 blocks of the
            // witch.
            TestUtil.check(h, a.runes(level) >= 1
                            && !level.getEntitiesOfClass(RuneEntity.class, p.getBoundingBox().inflate(2)).isEmpty(),
                    "runas sob a bruxa");

            // Na metade da vida: invoca Condenados.
            a.setHealth(a.getMaxHealth() * 0.45F);
            // Three ticks let the Avatar's own tick react to the lowered health.
            h.runAfterDelay(3, () -> {
                TestUtil.check(h, a.hasSummoned(), "na metade invoca Condenados");
                // At least the configured number of Damned must be found within 6 blocks of the
                // Avatar.
                TestUtil.check(h, level.getEntitiesOfClass(Damned.class, a.getBoundingBox().inflate(6)).size()
                                >= PriveraConfig.BOSS_AVATAR_SUMMONS.v(),
                        "Condenados em volta");

                // O loot: Darkhold e Fragmentos.
                List<ItemStack> loot = MobTests.rollLoot(h, a, p, 1);
                TestUtil.check(h, loot.stream().anyMatch(s -> s.is(ModItems.DARKHOLD.get()))
                                && loot.stream().anyMatch(s -> s.is(ModItems.FRAGMENTO_DE_VISHANTI.get())),
                        "Darkhold e Fragmentos de Vishanti");

                // The throne must report the defeat right after kill, with no extra ticks.
                a.kill();
                TestUtil.check(h, throne.avatarDefeated(), "o trono fica livre");
                // The summoned Damned are removed so they do not outlive the test.
                for (Damned d : level.getEntitiesOfClass(Damned.class, new AABB(thronePos).inflate(20))) {
                    d.discard();
                }
                TestUtil.succeed(h);
            });
        });
    }

    @GameTest(template = "arena", timeoutTicks = 300)
    public static void chthonPhases(GameTestHelper h) {
        // This test pushes Chthon through all three phases by setting its health and calling
        // aiStep, then checks the slow death.
        ServerLevel level = h.getLevel();
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(12.5, 2, 12.5));
        // Amplifier 2 (level III) cuts damage by only 60%, so the shockwave and eruption can still
        // lower health as the checks expect.
        p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 600, 2));

        // The position is set before finalizeSpawn, which reads the difficulty at that spot. The
        // entity is added to the level only after that.
        Chthon c = ModEntities.CHTHON.get().create(level);
        BlockPos at = h.absolutePos(new BlockPos(12, 2, 8));
        c.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0, 0);
        c.finalizeSpawn(level, level.getCurrentDifficultyAt(at), MobSpawnType.EVENT, null);
        level.addFreshEntity(c);
        c.setTarget(p);
        // A new Chthon starts in phase 1 with speed 1.0.
        TestUtil.check(h, c.phase() == 1 && c.speed() == 1.0, "fase 1");

        // Abaixo de 66%: o rugido da fase 2, com onda de choque, Cultistas e invulnerabilidade.
        c.setHealth(c.getMaxHealth() * 0.6F);
        // Health is recorded before aiStep so any shockwave damage shows up in the comparison.
        float hp = p.getHealth();
        // One aiStep at 60% health, below two thirds, is enough to start the phase 2 transition.
        c.aiStep();
        TestUtil.check(h, c.phase() == 2 && c.inTransition(), "em 66%: o rugido da fase 2");
        TestUtil.check(h, p.getHealth() < hp, "a onda de choque fere quem está perto");
        TestUtil.check(h, !level.getEntitiesOfClass(ChthonCultist.class, c.getBoundingBox().inflate(10)).isEmpty(),
                "o rugido chama Cultistas");
        // Phase 2 speed must equal the config value within 1e-09.
        TestUtil.near(h, c.speed(), ChthonConfig.PHASE2_SPEED.v(), 1e-09, "ataques mais rápidos");
        float before = c.getHealth();
        // The 50-point hit must leave health exactly unchanged while the transition lasts.
        c.hurt(level.damageSources().playerAttack(p), 50);
        TestUtil.check(h, c.getHealth() == before, "intocável no rugido");

        // A transição acaba.
        for (int i = 0; i < ChthonConfig.TRANSITION_TICKS.v() + 1; i++) {
            // TRANSITION_TICKS+1 steps are one more than the transition length, so it must be
            // over.
            c.aiStep();
        }
        TestUtil.check(h, !c.inTransition(), "a transição acaba");

        c.setHealth(c.getMaxHealth() * 0.3F);
        // 30% health is below one third, so one step moves Chthon into phase 3.
        c.aiStep();
        TestUtil.check(h, c.phase() == 3, "em 33%: a fase 3");
        // Depois da transição da fase 3, as erupções são avisadas no chão.
        for (int i = 0; i < ChthonConfig.TRANSITION_TICKS.v() + 1; i++) {
            // The phase 3 transition has to end before eruptions are used.
            c.aiStep();
        }
        // eruptions must return the configured count and leave warnings pending.
        TestUtil.check(h, c.eruptions(level) == ChthonConfig.ERUPTIONS.v() && c.pendingEruptions() > 0,
                "erupções avisadas no chão");
        // Health is refilled and invulnerableTime is reset to 0 so the vanilla post-damage
        // immunity window cannot absorb the eruption hit.
        p.setHealth(p.getMaxHealth());
        p.invulnerableTime = 0;
        float hp2 = p.getHealth();
        // The wait is three ticks longer than the warning, so each pending eruption has had time
        // to go off.
        h.runAfterDelay(ChthonConfig.ERUPTION_WARNING.v() + 3, () -> {
            TestUtil.check(h, p.getHealth() < hp2, "a erupção estoura sob a bruxa depois do aviso");

            // The cultists called by the roar are removed before Chthon dies.
            for (ChthonCultist cu : level.getEntitiesOfClass(ChthonCultist.class, c.getBoundingBox().inflate(16))) {
                cu.discard();
            }
            c.kill();
            // Forty ticks after kill the body must still exist. The inner delay adds
            // DEATH_TICKS−30, so removal is checked DEATH_TICKS+10 ticks after kill.
            h.runAfterDelay(40, () -> {
                TestUtil.check(h, !c.isRemoved(), "a morte é longa: ainda afundando");
                h.runAfterDelay(ChthonConfig.DEATH_TICKS.v() - 30, () -> {
                    TestUtil.check(h, c.isRemoved(), "e então ele some");
                    TestUtil.succeed(h);
                });
            });
        });
    }

    @GameTest(template = "platform", timeoutTicks = 400)
    public static void runeTrap(GameTestHelper h) {
        // This test checks that the rune trap fires once, stays off while disarmed, rearms after
        // the configured time, and does not fire for a creative player.
        ServerLevel level = h.getLevel();
        BlockPos pos = h.absolutePos(new BlockPos(2, 1, 2));
        // UPDATE_ALL updates neighbours and sends the change to clients.
        level.setBlock(pos, ModBlocks.RUNA_DE_CHTHON.get().defaultBlockState(), Block.UPDATE_ALL);
        // The witch stands over the rune at its block centre.
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));

        BlockState state = level.getBlockState(pos);
        // stepOn is called directly instead of waiting for the player's movement to trigger it.
        state.getBlock().stepOn(level, pos, state, p);
        // A fired rune switches ARMED to false.
        TestUtil.check(h, !level.getBlockState(pos).getValue(RuneTrapBlock.ARMED), "pisou: a runa apagou");
        TestUtil.check(h, !level.getEntitiesOfClass(RuneEntity.class, p.getBoundingBox().inflate(1.5)).isEmpty(),
                "e armou uma runa sob a bruxa");

        // Pisar de novo na runa apagada não dispara outra.
        int runes = level.getEntitiesOfClass(RuneEntity.class, p.getBoundingBox().inflate(1.5)).size();
        // The state is read again, so the disarmed state is what gets passed in.
        level.getBlockState(pos).getBlock().stepOn(level, pos, level.getBlockState(pos), p);
        TestUtil.check(h, level.getEntitiesOfClass(RuneEntity.class, p.getBoundingBox().inflate(1.5)).size() == runes,
                "apagada, não dispara de novo");

        // No criativo a runa não dispara.
        p.setGameMode(GameType.CREATIVE);
        // The wait is five ticks longer than the rearm time. The 400-tick timeout must stay above
        // this value.
        h.runAfterDelay(ChthonConfig.TRAP_REARM_TICKS.v() + 5, () -> {
            // Depois do tempo da config, volta a armar.
            TestUtil.check(h, level.getBlockState(pos).getValue(RuneTrapBlock.ARMED), "rearmada depois do tempo da config");
            BlockState armed = level.getBlockState(pos);
            // Runes are counted within 3 blocks before stepping, so a new rune would change the
            // count.
            int now = level.getEntitiesOfClass(RuneEntity.class, p.getBoundingBox().inflate(3)).size();
            armed.getBlock().stepOn(level, pos, armed, p);
            // A creative player must leave the rune armed and spawn no rune.
            TestUtil.check(h, level.getBlockState(pos).getValue(RuneTrapBlock.ARMED)
                            && level.getEntitiesOfClass(RuneEntity.class, p.getBoundingBox().inflate(3)).size() == now,
                    "no criativo não dispara");
            TestUtil.succeed(h);
        });
    }

    @GameTest(template = "arena", timeoutTicks = 120)
    public static void chthon(GameTestHelper h) {
        // This test covers the throne's refusal while the Avatar is alive, the summon cost,
        // Chthon's attacks, the Darkhold rite heal, the loot and the tentacle strike.
        ServerLevel level = h.getLevel();
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(12.5, 2, 16.5));
        // Amplifier 3 (level IV) cuts damage by 80%, so the tentacle strike still lowers health.
        p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 400, 3));
        p.setGameMode(GameType.CREATIVE);

        // Com o Avatar vivo, o trono recusa invocar Chthon.
        h.setBlock(new BlockPos(12, 2, 4), ModBlocks.TRONO_DE_CHTHON.get());
        // The relative position is turned into an absolute one so the block entity can be fetched
        // from the level.
        BlockPos thronePos = h.absolutePos(new BlockPos(12, 2, 4));
        ThroneBlockEntity throne = (ThroneBlockEntity) level.getBlockEntity(thronePos);
        // invokeChthon returns null when it refuses.
        TestUtil.check(h, throne.invokeChthon(p) == null, "com o Avatar vivo, o trono recusa");

        // Marking the Avatar as defeated is what lets the next summon go through.
        throne.markAvatarDefeated();
        p.setGameMode(GameType.SURVIVAL);
        // The corruption reading is taken right before the summon, so the check below measures
        // only its cost.
        int corruption = Witch.get(p).getCorruption();
        Chthon summoned = throne.invokeChthon(p);
        TestUtil.check(h, summoned != null && Witch.get(p).getCorruption() == corruption + PriveraConfig.RITUAL_CHTHON_CORRUPTION.v(),
                "Chthon invocado (+20 de Corrupção)");
        // Max health must match the config value within 0.001.
        TestUtil.near(h, summoned.getMaxHealth(), PriveraConfig.BOSS_CHTHON_HP.v(), 0.001, "1.500 de vida");

        // Um tentáculo sob cada bruxa ao alcance.
        summoned.setTarget(p);
        // victims gives the witches in range. tentacles must return the same count, one per witch.
        List<ServerPlayer> inRange = summoned.victims(level);
        TestUtil.check(h, inRange.contains(p) && summoned.tentacles(level) == inRange.size(),
                "um tentáculo sob cada bruxa ao alcance, inclusive esta");
        // The tentacle near the witch is taken now and checked after its windup. get(0) relies on
        // one having been made.
        ChthonTentacle t = level.getEntitiesOfClass(ChthonTentacle.class, p.getBoundingBox().inflate(2)).get(0);
        TestUtil.check(h, summoned.runes(level) >= 1, "runas");
        // possess returns the player it possessed, and that player must also carry the POSSESSAO
        // effect.
        TestUtil.check(h, summoned.possess(level) == p && p.hasEffect(ModEffects.POSSESSAO), "possessão");

        // O rito do Darkhold perto do trono cura Chthon.
        summoned.setHealth(500);
        // The rite must heal exactly one Chthon near the throne, by exactly the configured amount
        // added to 500.
        TestUtil.check(h, Chthon.onDarkholdRite(level, thronePos) == 1
                        && summoned.getHealth() == 500 + PriveraConfig.BOSS_CHTHON_RITE_HEAL.v(),
                "rito do Darkhold cura Chthon");

        // The Coração de Chthon and the trophy must both be in the loot.
        List<ItemStack> loot = MobTests.rollLoot(h, summoned, p, 1);
        TestUtil.check(h, loot.stream().anyMatch(s -> s.is(ModItems.CORACAO_DE_CHTHON.get()))
                        && loot.stream().anyMatch(s -> s.is(ModItems.TROFEU_DE_CHTHON.get())),
                "Coração e troféu");

        // O tentáculo golpeia depois do aviso.
        float hp = p.getHealth();
        // Two ticks past the windup, the tentacle must have struck and lowered the witch's health.
        h.runAfterDelay(PriveraConfig.BOSS_CHTHON_TENTACLE_WINDUP.v() + 2, () -> {
            TestUtil.check(h, t.hasStruck() && p.getHealth() < hp, "o tentáculo golpeou depois do aviso");
            // Chthon is removed so it does not outlive the test.
            summoned.discard();
            TestUtil.succeed(h);
        });
    }

    @GameTest(template = "arena", timeoutTicks = 40)
    public static void damnedRite(GameTestHelper h) {
        // This test checks that the Damned rite needs a Darkhold, and what it gives and costs when
        // it works.
        ServerLevel level = h.getLevel();
        BlockPos core = h.absolutePos(new BlockPos(12, 1, 12));
        // The altar multiblock is built around the core position that perform is given.
        AltarMultiblock.build(level, core);
        // The witch stands two blocks west of the core.
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(10.5, 2, 12.5));

        // The same offering, three soul fragments and one rotten flesh, is used for both attempts.
        List<ItemStack> items = List.of(new ItemStack(ModItems.FRAGMENTO_DE_ALMA.get(), 3),
                new ItemStack(Items.ROTTEN_FLESH));
        // Only the missing Darkhold differs between this failed attempt and the later one that
        // works.
        TestUtil.check(h, !RitualLogic.perform(p, core, items).success(), "sem o Darkhold o rito não sai");

        // The Darkhold goes into slot 0 of the "grimoire" curio slot. If the player has no curios
        // inventory, nothing is equipped and the next check fails.
        CuriosApi.getCuriosInventory(p).ifPresent(inv ->
                inv.setEquippedCurio("grimoire", 0, new ItemStack(ModItems.DARKHOLD.get())));
        // The corruption reading is taken right before the successful rite.
        int before = Witch.get(p).getCorruption();
        TestUtil.check(h, RitualLogic.perform(p, core, items).success(), "rito dos Condenados");

        // The Damned are searched within 4 blocks of the core.
        List<Damned> damned = level.getEntitiesOfClass(Damned.class, new AABB(core).inflate(4));
        // The count must equal the config value, and every Damned must be an ally owned by this
        // witch.
        TestUtil.check(h, damned.size() == PriveraConfig.RITUAL_CONDENADOS_COUNT.v()
                        && damned.stream().allMatch(d -> d.isAlly() && p.getUUID().equals(d.getOwnerId())),
                "Condenados aliados");
        // This is checked in the tick of the summon, so the remaining lifetime must equal the
        // configured duration.
        TestUtil.check(h, damned.get(0).getLifetime() - damned.get(0).tickCount == PriveraConfig.RITUAL_CONDENADOS_TICKS.v(),
                "por 5 minutos");
        TestUtil.check(h, Witch.get(p).getCorruption() == before + PriveraConfig.RITUAL_CONDENADOS_CORRUPTION.v(),
                "+10 de Corrupção");

        // The allied Damned are removed so they do not outlive the test.
        for (Damned d : damned) {
            d.discard();
        }
        TestUtil.succeed(h);
    }

    /** Corrupção 100 chama o Avatar; o Coração de Chthon aumenta a Essência máxima uma única vez. */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void corruptionAvatarAndHeart(GameTestHelper h) {
        // This test checks that reaching 100 corruption summons the Avatar, and that the Coração
        // de Chthon raises maximum Essence only once.
        ServerLevel level = h.getLevel();
        // The witch stands at the arena centre, where the Avatar is searched for.
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(12.5, 2, 12.5));

        // Em Corrupção 100 o Avatar vem buscar a bruxa.
        Witch.get(p).setCorruption(95);
        // Starting at 95 and adding 10 crosses 100, which must summon an Avatar within 12 blocks
        // that targets this witch.
        CorruptionLogic.add(p, 10);
        List<AvatarOfChthon> avatars = level.getEntitiesOfClass(AvatarOfChthon.class, p.getBoundingBox().inflate(12));
        TestUtil.check(h, avatars.size() == 1 && avatars.get(0).getTarget() == p,
                "Corrupção 100: o Avatar vem buscar a bruxa");
        // The Avatar is removed so it does not act during the rest of the test.
        avatars.get(0).discard();

        // O coração: mais Essência máxima, limitada ao teto da config, e só uma vez.
        int max = EssenceLogic.computeMax(p, Witch.get(p));
        // Maximum Essence is read right before eating the heart, so the check after measures only
        // the heart.
        ItemStack heart = new ItemStack(ModItems.CORACAO_DE_CHTHON.get(), 1);
        // consume returns true the first time the witch uses the heart.
        TestUtil.check(h, WundagoreItems.HeartOfChthon.consume(p, heart), "consumiu o coração");
        // The expected value is the old maximum plus the heart bonus, capped at the hard maximum.
        // For example, if the old maximum were 80, the bonus 50 and the cap 100, the expected
        // result is 100.
        TestUtil.check(h, EssenceLogic.computeMax(p, Witch.get(p))
                        == Math.min(PriveraConfig.ESSENCE_HARD_MAX.v(), max + PriveraConfig.HEART_OF_CHTHON_ESSENCE.v()),
                "+50 de Essência máxima");
        // A second heart on the same witch must be refused, so consume returns false.
        TestUtil.check(h, !WundagoreItems.HeartOfChthon.consume(p, new ItemStack(ModItems.CORACAO_DE_CHTHON.get())),
                "só uma vez");

        // A receita do Livro dos Vishanti existe.
        TestUtil.check(h, level.getRecipeManager().byKey(Privera.id("livro_dos_vishanti")).isPresent(),
                "Livro dos Vishanti forjado com os fragmentos");
        // Succeed only if the recipe is registered under the livro_dos_vishanti id.
        TestUtil.succeed(h);
    }
}
