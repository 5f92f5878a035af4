/*
 * Game tests for the mod's world sites. Each site is built well away from the test platform, then
 * its landmark blocks, loot chest, sealed chest and resident are checked. Structure generation
 * runs against a fresh overworld generator, with config values forced and then restored. Residents
 * are spawned to check their trades, their fighting, their quests and their lessons. The three
 * trials are driven from start through their waves to a win or a failure. Build tests go through
 * build, verify and common, which gather every problem before one report; trial tests share trial,
 * arca and defender for setup, and clearWaves and checkWon for the ending.
 */
package dev.privera.gametest;

import dev.privera.block.ModBlocks;
import dev.privera.config.WorldSitesConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.entity.ModEntities;
import dev.privera.home.HomeBlocks;
import dev.privera.item.ModItems;
import dev.privera.site.ResidentWitch;
import dev.privera.site.SealedChestBlock;
import dev.privera.site.SealedChestBlockEntity;
import dev.privera.site.Site;
import dev.privera.site.SiteData;
import dev.privera.site.SitePiece;
import dev.privera.site.SiteQuests;
import dev.privera.site.SiteRegistry;
import dev.privera.site.SiteTalk;
import dev.privera.site.TrialBlock;
import dev.privera.site.TrialBlockEntity;
import dev.privera.site.build.AlchemistHut;
import dev.privera.site.build.CovenCircle;
import dev.privera.site.build.HerbalistGarden;
import dev.privera.site.build.SeerObservatory;
import dev.privera.site.build.SiteBuilder;
import dev.privera.site.build.SoulCemetery;
import dev.privera.site.build.WardSanctuary;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterLists;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Os lugares do mundo: a construção de cada lugar, a geração no mundo, a
 * moradora, as missões, as lições e as provações.
 */
@PrefixGameTestTemplate(false)
@GameTestHolder("privera")
public final class WorldSitesTests {

    /**
     * Batch name shared by the vigil, crypt and coven trial tests.
     */
    static final String TRIALS = "lugares_provacoes";
    /**
     * Batch of its own for the test in which the player walks away from a running trial.
     */
    static final String ALONE = "lugares_abandono";

    private WorldSitesTests() {
    }

    // ===== subir cada lugar =====

    /** Constrói um lugar longe da plataforma, sem passar pela geração de estruturas. */
    static SiteBuilder build(GameTestHelper h, Site site) {
        // Sites are spaced 48 blocks apart along X by ordinal, always at Y 150; for example,
        // ordinal 2 starts 5096 blocks west and 5000 north of the test origin.
        ServerLevel level = h.getLevel();
        BlockPos origin = h.absolutePos(BlockPos.ZERO)
                .offset(-5000 - site.ordinal() * 48, 0, -5000)
                .atY(150);
        // Cycles through the four rotations by ordinal (0 NONE, 1 CLOCKWISE_90, 2 CLOCKWISE_180, 3
        // COUNTERCLOCKWISE_90, 4 NONE again), so different sites cover different rotations.
        Rotation rotation = Rotation.values()[site.ordinal() % 4];
        SitePiece piece = new SitePiece(site, rotation, origin);
        BoundingBox b = piece.getBoundingBox();
        // The area handed to the builder reaches 26 blocks below the piece's own box and is
        // otherwise the same, so anything placed under the piece's footprint still lies inside it.
        BoundingBox all = new BoundingBox(b.minX(), b.minY() - 24 - 2, b.minZ(),
                b.maxX(), b.maxY(), b.maxZ());
        // The fixed seed 7 makes every random choice during the build repeat from run to run.
        SiteBuilder builder = piece.builder(level, all, RandomSource.create(7L));
        piece.build(builder);
        return builder;
    }

    /**
     * Builds the site, runs the site's own checks and then the shared ones into one list, and
     * reports every problem at once, prefixed with the site id, before succeeding.
     */
    static void verify(GameTestHelper h, Site site,
            int[] chest, int[] arca,
            java.util.function.BiConsumer<SiteBuilder, List<String>> checks) {
        SiteBuilder b = build(h, site);
        List<String> problems = new java.util.ArrayList<>();
        checks.accept(b, problems);
        common(h, b, chest, arca, problems);
        TestUtil.check(h, problems.isEmpty(), site.id() + ": " + problems);
        TestUtil.succeed(h);
    }

    static BlockState at(SiteBuilder b, int[] p) {
        // The three ints are builder-local x, y, z; b.pos turns them into a world position.
        return b.level().getBlockState(b.pos(p[0], p[1], p[2]));
    }

    static AABB area(SiteBuilder b) {
        // Spans local (0, -below, 0) to (width-1, height, depth-1), then grows 1.5 blocks on every
        // side. The AABB constructor orders each axis itself, so corners swapped by rotation still
        // make a valid box.
        BlockPos a = b.pos(0, -b.site().below(), 0);
        BlockPos c = b.pos(b.width() - 1, b.site().height(), b.depth() - 1);
        return new AABB(Vec3.atLowerCornerOf(a), Vec3.atLowerCornerOf(c)).inflate(1.5);
    }

    static int count(SiteBuilder b, net.minecraft.world.level.block.Block block) {
        AABB box = area(b);
        int n = 0;
        // The int casts truncate toward zero, and all X and Z here are negative: a minX of -5097.5
        // becomes -5097 and a maxX of -5078.5 becomes -5078. betweenClosed includes both ends.
        // Every call rescans the whole box, so repeated counts in a message cost a full scan each.
        for (BlockPos p : BlockPos.betweenClosed((int) box.minX, (int) box.minY, (int) box.minZ,
                (int) box.maxX, (int) box.maxY, (int) box.maxZ)) {
            if (b.level().getBlockState(p).is(block)) n++;
        }
        return n;
    }

    static void common(GameTestHelper h, SiteBuilder b,
            int[] chest, int[] arca, List<String> problems) {
        Site site = b.site();
        BlockPos chestPos = b.pos(chest[0], chest[1], chest[2]);
        // The plain chest must be a vanilla ChestBlockEntity whose loot table equals the site's
        // chestLoot; a missing entity and a wrong table both give the same problem.
        if (!(b.level().getBlockEntity(chestPos) instanceof net.minecraft.world.level.block.entity.ChestBlockEntity c)
                || !site.chestLoot().equals(c.getLootTable()))
            problems.add(site.id() + ": sem o baú com o loot do lugar");

        // Only residents still in the level and standing inside the site's area count; removed
        // ones and ones that wandered out are ignored.
        List<ResidentWitch> residents = b.residents().stream()
                .filter(w -> w.isAddedToLevel() && !w.isRemoved()
                        && area(b).contains(w.position()))
                .toList();
        // A site without a resident must have none inside its area.
        if (site.resident() == null) {
            if (!residents.isEmpty()) problems.add(site.id() + ": não devia ter moradora");
        } else {
            // Otherwise exactly one resident must be found, with the site's specialty; the message
            // lists the specialties that were actually found.
            if (residents.size() != 1 || residents.get(0).specialty() != site.resident())
                problems.add(site.id() + ": moradora errada "
                        + residents.stream().map(ResidentWitch::specialty).toList());
            else {
                ResidentWitch w = residents.get(0);
                // The single resident must need persistence, must not ask to be removed when far
                // away, and must have a home set.
                if (!w.isPersistenceRequired() || w.removeWhenFarAway(1000)
                        || w.home() == null)
                    problems.add(site.id() + ": a moradora não é persistente");
            }
        }
        // Every resident counted above is discarded after the checks, so none stays in the level
        // once this site's test ends.
        residents.forEach(net.minecraft.world.entity.Entity::discard);

        // Sites without a trial pass null and skip the sealed chest checks.
        if (arca != null) {
            BlockPos arcaPos = b.pos(arca[0], arca[1], arca[2]);
            BlockState s = b.level().getBlockState(arcaPos);
            // The block state must be sealed, and separately its block entity must carry the
            // site's trialLoot table.
            if (!SealedChestBlock.isSealed(s)) problems.add(site.id() + ": sem Arca Selada");
            if (!(b.level().getBlockEntity(arcaPos) instanceof SealedChestBlockEntity a)
                    || !site.trialLoot().equals(a.getLootTable()))
                problems.add(site.id() + ": a Arca não tem o loot da provação");
        }
    }

    // ===== cada lugar na estrutura certa =====

    @GameTest(template = "platform", timeoutTicks = 100)
    public static void gardenBuilds(GameTestHelper h) {
        // The garden passes no sealed chest. Counts cover the whole inflated area, so a matching
        // block anywhere in it counts.
        verify(h, Site.GARDEN, HerbalistGarden.CHEST, null, (b, problems) -> {
            if (!at(b, HerbalistGarden.GREENHOUSE_CORE)
                    .is(ModBlocks.ESTUFA_RITUAL.get()))
                problems.add("sem a Estufa Ritual");
            // Each of the three herbs must appear at least 4 times.
            for (net.minecraft.world.level.block.Block herb : List.of(
                    ModBlocks.BELADONA.get(), ModBlocks.MANDRAGORA.get(),
                    ModBlocks.ERVA_LUNAR.get()))
                if (count(b, herb) < 4)
                    problems.add("canteiro sem " + herb);
            // Exactly one beehive and one composter; a second copy also fails.
            if (count(b, Blocks.BEEHIVE) != 1 || count(b, Blocks.COMPOSTER) != 1)
                problems.add("sem colmeia e composteiro");
            // Exactly one herb rack and at least 10 glass blocks make the greenhouse complete.
            if (count(b, HomeBlocks.VARAL_DE_ERVAS.get()) != 1
                    || count(b, Blocks.GLASS) < 10)
                problems.add("estufa incompleta");
        });
    }

    /**
     * The sanctuary has both a plain chest and a sealed chest.
     */
    @GameTest(template = "platform", timeoutTicks = 100)
    public static void sanctuaryBuilds(GameTestHelper h) {
        verify(h, Site.SANCTUARY, WardSanctuary.CHEST,
                WardSanctuary.ARCA, (b, problems) -> {
                    if (!at(b, WardSanctuary.STONE).is(SiteRegistry.PEDRA_DA_VIGILIA.get()))
                        problems.add("sem a Pedra da Vigília");
                    // At least 8 rune stones; the count is scanned again for the message.
                    if (count(b, SiteRegistry.PEDRA_RUNICA.get()) < 8)
                        problems.add("poucas runas nas paredes: "
                                + count(b, SiteRegistry.PEDRA_RUNICA.get()));
                    // Exactly 4 campfires.
                    if (count(b, Blocks.CAMPFIRE) != 4)
                        problems.add("braseiros: " + count(b, Blocks.CAMPFIRE));
                    // Exactly 4 guard stones and at least 8 consecrated salt blocks.
                    if (count(b, ModBlocks.PEDRA_DE_GUARDA.get()) != 4
                            || count(b, ModBlocks.SAL_CONSAGRADO.get()) < 8)
                        problems.add("estrado incompleto");
                });
    }

    /**
     * The observatory has no sealed chest.
     */
    @GameTest(template = "platform", timeoutTicks = 100)
    public static void observatoryBuilds(GameTestHelper h) {
        verify(h, Site.OBSERVATORY, SeerObservatory.CHEST, null, (b, problems) -> {
            if (!at(b, SeerObservatory.BALL).is(HomeBlocks.BOLA_DE_CRISTAL.get()))
                problems.add("sem a Bola de Cristal no topo");
            // The tarot table is checked as a dark oak fence at the TABLE position.
            if (!at(b, SeerObservatory.TABLE).is(Blocks.DARK_OAK_FENCE))
                problems.add("sem a mesa de tarô");
            // The dome needs at least 4 yellow glass and the ladder at least 10 ladders; both
            // counts go into the message.
            if (count(b, Blocks.YELLOW_STAINED_GLASS) < 4
                    || count(b, Blocks.LADDER) < 10)
                problems.add("cúpula ou escada incompletas: vidro âmbar "
                        + count(b, Blocks.YELLOW_STAINED_GLASS)
                        + ", escada " + count(b, Blocks.LADDER));
            // At least 6 bookshelves and exactly one cartography table.
            if (count(b, Blocks.BOOKSHELF) < 6
                    || count(b, Blocks.CARTOGRAPHY_TABLE) != 1)
                problems.add("sem estantes e mesa de mapas");
        });
    }

    /**
     * The cemetery has both chests.
     */
    @GameTest(template = "platform", timeoutTicks = 100)
    public static void cemeteryBuilds(GameTestHelper h) {
        verify(h, Site.CEMETERY, SoulCemetery.CHEST,
                SoulCemetery.ARCA, (b, problems) -> {
                    if (!at(b, SoulCemetery.SEAL).is(SiteRegistry.SELO_DA_CRIPTA.get()))
                        problems.add("sem o Selo da Cripta");
                    // At least 12 alliums on the graves.
                    if (count(b, Blocks.ALLIUM) < 12)
                        problems.add("covas sem flores roxas: " + count(b, Blocks.ALLIUM));
                    // Exactly 5 deepslate brick stairs lead down to the crypt.
                    if (count(b, Blocks.DEEPSLATE_BRICK_STAIRS) != 5)
                        problems.add("sem a escada da cripta");
                    if (count(b, Blocks.SKELETON_SKULL) < 4
                            || count(b, Blocks.SOUL_LANTERN) < 6)
                        problems.add("cripta sem crânios ou lanternas de alma");
                    // The seal needs a solid block under it and air above it.
                    BlockPos seal = b.pos(SoulCemetery.SEAL[0],
                            SoulCemetery.SEAL[1], SoulCemetery.SEAL[2]);
                    if (!b.level().getBlockState(seal.below()).isSolid()
                            || !b.level().getBlockState(seal.above()).isAir())
                        problems.add("a cripta não tem piso ou ar");
                });
    }

    /**
     * The alchemist's hut has no sealed chest.
     */
    @GameTest(template = "platform", timeoutTicks = 100)
    public static void alchemistBuilds(GameTestHelper h) {
        verify(h, Site.ALCHEMIST, AlchemistHut.CHEST, null, (b, problems) -> {
            if (!at(b, AlchemistHut.CAULDRON).is(ModBlocks.CALDEIRAO_DA_BRUXA.get()))
                problems.add("sem o Caldeirão da Bruxa");
            BlockPos cauldron = b.pos(AlchemistHut.CAULDRON[0],
                    AlchemistHut.CAULDRON[1], AlchemistHut.CAULDRON[2]);
            // The campfire must sit directly under the cauldron.
            if (!b.level().getBlockState(cauldron.below()).is(Blocks.CAMPFIRE))
                problems.add("sem fogo sob o caldeirão");
            // Exactly 2 ingredient shelves and one brewing stand.
            if (count(b, ModBlocks.ESTANTE_DE_INGREDIENTES.get()) != 2
                    || count(b, Blocks.BREWING_STAND) != 1)
                problems.add("sem estante e suporte de poções");
            // The stilt house needs at least 16 mangrove logs and 20 cherry planks.
            if (count(b, Blocks.MANGROVE_LOG) < 16
                    || count(b, Blocks.CHERRY_PLANKS) < 20)
                problems.add("palafita incompleta");
        });
    }

    /**
     * The circle has both chests.
     */
    @GameTest(template = "platform", timeoutTicks = 100)
    public static void circleBuilds(GameTestHelper h) {
        verify(h, Site.CIRCLE, CovenCircle.CHEST,
                CovenCircle.ARCA, (b, problems) -> {
                    if (!at(b, CovenCircle.MARKER).is(SiteRegistry.MARCO_DO_COVEN.get()))
                        problems.add("sem o Marco do Coven");
                    // Counts purple candles that are placed but not lit.
                    int unlit = 0;
                    for (int[] c : CovenCircle.CANDLES) {
                        // CANDLES entries are offsets around local (6, 2, 6); for example an entry
                        // (3, 0) is read at local (9, 2, 6).
                        BlockState s = b.level().getBlockState(b.pos(6 + c[0], 2, 6 + c[1]));
                        if (s.is(Blocks.PURPLE_CANDLE)
                                && !s.getValue(CandleBlock.LIT)) unlit++;
                    }
                    // Exactly six listed positions must hold an unlit purple candle. Lit candles
                    // or other blocks at a listed position lower the count.
                    if (unlit != 6)
                        problems.add("velas apagadas: " + unlit);
                    if (count(b, Blocks.DIRT_PATH) < 12)
                        problems.add("sem a trilha em anel");
                });
    }

    // ===== nasce no mundo gerado, nos biomas dele =====

    /**
     * Cada estrutura está no mundo gerado de verdade: nos conjuntos de estruturas
     * da dimensão, com biomas, nascendo num bioma do próprio, e a config pode
     * desligar qualquer um.
     */
    @GameTest(template = "platform", timeoutTicks = 800)
    public static void generatesInRealWorld(GameTestHelper h) {
        // Builds a separate overworld generator from the registry's noise settings and multi-noise
        // biome preset instead of using the test level's own, so biome search and structure
        // placement follow a normal overworld.
        ServerLevel level = h.getLevel();
        var access = level.registryAccess();
        var noise = access.registryOrThrow(Registries.NOISE_SETTINGS)
                .getHolderOrThrow(NoiseGeneratorSettings.OVERWORLD);
        var params = access.registryOrThrow(Registries.MULTI_NOISE_BIOME_SOURCE_PARAMETER_LIST)
                .getHolderOrThrow(MultiNoiseBiomeSourceParameterLists.OVERWORLD);
        MultiNoiseBiomeSource biomes = MultiNoiseBiomeSource.createFromPreset(params);
        NoiseBasedChunkGenerator generator = new NoiseBasedChunkGenerator(biomes, noise);
        // A fixed seed keeps the biome search and placement repeatable.
        long seed = 20261029L;
        var random = net.minecraft.world.level.levelgen.RandomState.create(noise.value(),
                access.lookupOrThrow(Registries.NOISE), seed);
        var state = net.minecraft.world.level.chunk.ChunkGeneratorStructureState.createForNormal(
                random, seed, biomes, access.lookupOrThrow(Registries.STRUCTURE_SET));

        List<String> problems = new java.util.ArrayList<>();
        // Each site must have placements in the structure-set state, a registered structure set,
        // and a biome tag with at least one biome; a tag absent from the registry counts as empty.
        for (Site site : Site.values()) {
            Holder<Structure> holder = access.registryOrThrow(Registries.STRUCTURE)
                    .getHolderOrThrow(site.structureKey());
            if (state.getPlacementsForStructure(holder).isEmpty())
                problems.add(site.id() + ": fora dos conjuntos de estruturas");
            if (access.registryOrThrow(Registries.STRUCTURE_SET).get(site.setKey()) == null)
                problems.add(site.id() + ": sem conjunto");
            if (access.registryOrThrow(Registries.BIOME).getTag(site.biomes())
                    .map(t -> t.size() == 0).orElse(true))
                problems.add(site.id() + ": sem biomas");

            // Força chance e ativação no máximo, procura um bioma do próprio e
            // gera a estrutura lá; os valores da config voltam no fim.
            double chance = site.chanceValue().v();
            // .v() reads the current value and .value().set writes it; both readings are kept for
            // the finally block.
            int enabled = site.enabledValue().v();
            site.chanceValue().value().set(1.0);
            site.enabledValue().value().set(1);
            try {
                ChunkPos found = null;
                // Seeded per site, so sites search with different random streams and each search
                // repeats between runs.
                RandomSource rng = RandomSource.create(seed + site.ordinal());
                // Up to 8 biome searches, stopping at the first chunk where the structure
                // generates.
                for (int attempt = 0; attempt < 8 && found == null; attempt++) {
                    // Search centres move with the attempt: attempt 0 is at (-9000, -7000),
                    // attempt 7 at (9200, 6300), with a 3200-block radius sampled every 32 blocks
                    // at Y 64; true asks for the closest match.
                    var spot = biomes.findBiomeHorizontal(
                            attempt * 2600 - 9000, 64, attempt * 1900 - 7000,
                            3200, 32, b -> b.is(site.biomes()), rng, true,
                            random.sampler());
                    // A null result means no biome of the site's tag was found near this centre.
                    if (spot == null) continue;
                    ChunkPos base = new ChunkPos(spot.getFirst());
                    // Tenta uma vizinhança de 5x5 chunks em volta do bioma achado.
                    for (int i = 0; i < 25 && found == null; i++) {
                        // Offsets are (i % 5 - 2) * 2 and (i / 5 - 2) * 2 chunks: i 0 gives (-4,
                        // -4), i 12 gives (0, 0), i 24 gives (4, 4), so 25 chunks two apart around
                        // the found biome.
                        ChunkPos cp = new ChunkPos(base.x + (i % 5 - 2) * 2,
                                base.z + (i / 5 - 2) * 2);
                        // Generation is only accepted if the start is valid and its first piece is
                        // a SitePiece for this very site, so another structure's start does not
                        // count.
                        StructureStart start = holder.value().generate(access, generator,
                                biomes, random, level.getStructureManager(), seed, cp, 0,
                                level, b -> b.is(site.biomes()));
                        if (start.isValid() && start.getPieces().get(0)
                                instanceof SitePiece p && p.site() == site) found = cp;
                    }
                }
                // The continue still passes through finally, so the config is restored even for a
                // site that never generated.
                if (found == null) {
                    problems.add(site.id() + ": não nasceu em nenhum bioma dele");
                    continue;
                }
                // With chance 0, the same chunk that generated before must now give an invalid
                // start.
                site.chanceValue().value().set(0.0);
                if (holder.value().generate(access, generator, biomes, random,
                        level.getStructureManager(), seed, found, 0, level,
                        b -> b.is(site.biomes())).isValid())
                    problems.add(site.id() + ": chance 0 não desligou");
                // Chance goes back to 1 so that only the enabled flag is being tested.
                site.chanceValue().value().set(1.0);
                site.enabledValue().value().set(0);
                if (holder.value().generate(access, generator, biomes, random,
                        level.getStructureManager(), seed, found, 0, level,
                        b -> b.is(site.biomes())).isValid())
                    problems.add(site.id() + ": enabled 0 não desligou");
            } finally {
                // Restores both values on every path, including continue and thrown failures.
                site.chanceValue().value().set(chance);
                site.enabledValue().value().set(enabled);
            }
        }
        // One report covers all sites, so every failing site shows up together.
        TestUtil.check(h, problems.isEmpty(), "geração: " + problems);
        TestUtil.succeed(h);
    }

    // ===== a moradora =====

    /** Põe uma moradora da especialidade, com casa na própria posição e sem IA. */
    static ResidentWitch resident(GameTestHelper h, Specialty s, BlockPos rel) {
        ResidentWitch w = h.spawn(SiteRegistry.BRUXA_RESIDENTE.get(), rel);
        w.setSpecialty(s);
        // Home is the spawn position in absolute coordinates.
        w.setHome(h.absolutePos(rel));
        // With no AI the resident stays where it was spawned.
        w.setNoAi(true);
        return w;
    }

    @GameTest(template = "platform")
    public static void residentTrades(GameTestHelper h) {
        List<String> problems = new java.util.ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Specialty s : Specialty.values()) {
            // Residents stand 2 blocks apart along X by ordinal; ordinal 4 stands at x 10.
            ResidentWitch w = resident(h, s, new BlockPos(2 + s.ordinal() * 2, 1, 6));
            var results = new HashSet<net.minecraft.world.item.Item>();
            // Collects only the result items of the offers, not their costs.
            for (MerchantOffer o : w.getOffers()) results.add(o.getResult().getItem());
            // The switch expression has no default, so a new Specialty constant will not compile
            // until it is given a signature item here.
            net.minecraft.world.item.Item signature = switch (s) {
                case GREEN -> ModItems.SEMENTE_ANCIA.get();
                case PROTECTION -> ModItems.SAL_CONSAGRADO.get();
                case DIVINATION -> ModItems.OLHO_DE_AMETISTA.get();
                case SPIRIT -> ModItems.FRAGMENTO_DE_ALMA.get();
                case POTIONS -> ModItems.ESSENCIA_ALQUIMICA.get();
            };
            if (!results.contains(signature))
                problems.add(s.id() + " não vende " + signature);
            // An offer that yields emeralds is taken to mean the resident buys something from the
            // player.
            if (!results.contains(Items.EMERALD))
                problems.add(s.id() + " não compra nada");
            names.add(w.getName().getString());
        }
        // Names go into a set, so any repeated name makes the set smaller than the number of
        // specialties.
        if (names.size() != Specialty.values().length)
            problems.add("nomes repetidos: " + names);
        TestUtil.check(h, problems.isEmpty(), "trocas: " + problems);
        TestUtil.succeed(h);
    }

    @GameTest(template = "platform", timeoutTicks = 60)
    public static void residentFightsBack(GameTestHelper h) {
        ServerPlayer p = TestUtil.player(h, new Vec3(2.5, 1, 2.5));
        // Amplifier 4 is Resistance V, which cancels incoming damage, so the resident's
        // counterattack cannot kill the player.
        p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 200, 4));

        // A moradora não some quando fica longe das jogadoras.
        ResidentWitch w = h.spawn(SiteRegistry.BRUXA_RESIDENTE.get(),
                new BlockPos(8, 1, 8));
        // Spawned directly rather than through resident, so it keeps its AI and can take a target.
        w.setSpecialty(Specialty.SPIRIT);
        // A far-away distance of 10,000 must still not remove it, and it must require custom
        // persistence.
        TestUtil.check(h, !w.removeWhenFarAway(10_000) && w.requiresCustomPersistence(),
                "persistente");

        // Atacada por uma jogadora, revida; o dano de monstro chega reduzido.
        ResidentWitch tough = resident(h, Specialty.GREEN, new BlockPos(3, 1, 9));
        Mob zombie = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(9, 1, 2), 20.0);
        // Delayed 2 ticks after spawning. The player's hit on w provokes it. The 8-point mob hit
        // on tough must come out scaled by the config factor; for example, a factor of 0.5 must
        // cost 4.0 health, within 0.01.
        h.runAfterDelay(2, () -> {
            w.hurt(h.getLevel().damageSources().playerAttack(p), 2.0f);
            float before = tough.getHealth();
            tough.hurt(h.getLevel().damageSources().mobAttack(zombie), 8.0f);
            TestUtil.near(h, before - tough.getHealth(),
                    8.0 * WorldSitesConfig.RESIDENT_MOB_DAMAGE_FACTOR.v(), 0.01,
                    "monstro fere pouco a moradora");
            tough.discard();
            zombie.discard();
        });
        // Waits up to 30 ticks for w to target the player who hit it.
        TestUtil.waitFor(h, () -> w.getTarget() == p, 30, () -> {
            TestUtil.check(h, w.getTarget() == p && w.isAngry(), "revida em quem a atacou");
            // Brava não negocia.
            w.mobInteract(p, InteractionHand.MAIN_HAND);
            TestUtil.check(h, w.getTradingPlayer() == null, "brava, não negocia");
            // Pouca vida foge.
            w.setHealth(w.getMaxHealth() * 0.1f);
            TestUtil.check(h, w.fleeing(), "foge com pouca vida");
            w.discard();
            TestUtil.succeed(h);
        });
    }

    // ===== a missão =====

    /**
     * Missão: a moradora dá uma da especialidade dela, outra moradora oferece a
     * troca, e a entrega consome só o pedido e paga Maestria, Essência e loot.
     */
    @GameTest(template = "platform", timeoutTicks = 60)
    public static void questCompletesAndPays(GameTestHelper h) {
        // The player is a potions witch, so the warden's quest belongs to her own specialty.
        ServerPlayer p = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(3.5, 1, 3.5));
        ResidentWitch warden = resident(h, Specialty.POTIONS, new BlockPos(5, 1, 5));
        ResidentWitch seer = resident(h, Specialty.DIVINATION, new BlockPos(8, 1, 8));

        // Agachada, a conversa com a moradora dá uma missão.
        p.setShiftKeyDown(true);
        warden.mobInteract(p, InteractionHand.MAIN_HAND);
        SiteQuests.Quest given = SiteQuests.active(p);
        TestUtil.check(h, given != null && given.specialty() == Specialty.POTIONS,
                "a Alquimista deu uma missão dela");
        // Each SiteTalk.quest call is one conversation, so these two checks must stay in this
        // order. The first talk with the seer only offers the swap, and the second performs it and
        // turns the quest to divination.
        TestUtil.check(h, SiteTalk.quest(p, seer) == SiteTalk.QuestTalk.SWAP_OFFERED,
                "oferece troca");
        TestUtil.check(h, SiteTalk.quest(p, seer) == SiteTalk.QuestTalk.SWAPPED
                && SiteQuests.active(p).specialty() == Specialty.DIVINATION,
                "troca na segunda conversa");
        // Forces the quest back to potions, index 2, which the next check expects to be the spider
        // eye quest.
        SiteData d = SiteQuests.data(p);
        d.setQuest(Specialty.POTIONS, 2);

        SiteQuests.Quest eyes = SiteQuests.active(p);
        TestUtil.check(h, eyes.id().equals("olhos_de_aranha") && eyes.needed()
                == WorldSitesConfig.QUEST_POTIONS_SPIDER_EYES.v(), "missão dos olhos de aranha");

        // Sem os itens, nada; a outra especialidade não aceita a dela; com os
        // itens, a alquimista recebe.
        p.setShiftKeyDown(false);
        TestUtil.check(h, !SiteQuests.tryComplete(p, warden), "sem os itens não entrega");
        TestUtil.check(h, !SiteQuests.tryComplete(p, seer), "outra especialidade não recebe");
        // Adds one eye more than needed; for example, needed 3 adds 4, and exactly 1 must be left
        // after delivery.
        p.getInventory().add(new ItemStack(Items.SPIDER_EYE, eyes.needed() + 1));
        WitchData wd = Witch.get(p);
        // Essence starts at 0 so that any payout shows up.
        wd.setEssence(0);
        int levelBefore = wd.getMasteryLevel();
        float xpBefore = wd.getMasteryXp();
        warden.mobInteract(p, InteractionHand.MAIN_HAND);

        TestUtil.check(h, SiteQuests.active(p) == null && d.questsDone() == 1,
                "missão entregue");
        TestUtil.check(h, TestUtil.firstOf(p, Items.SPIDER_EYE).getCount() == 1,
                "consumiu só o pedido");
        TestUtil.check(h, wd.getMasteryLevel() > levelBefore || wd.getMasteryXp() > xpBefore,
                "pagou Maestria");
        // The essence payout may be capped by the maximum essence, hence the min, with a 0.01
        // margin for float error.
        TestUtil.check(h, wd.getEssence() >= Math.min(wd.getMaxEssenceCache(),
                WorldSitesConfig.QUEST_ESSENCE.v()) - 0.01F, "pagou Essência");
        // O loot da missão traz esmeraldas ao inventário.
        TestUtil.check(h, !TestUtil.firstOf(p, Items.EMERALD).isEmpty(),
                "pagou o loot da missão (esmeraldas)");

        // Delivering through the interaction must not also open the trade screen.
        TestUtil.check(h, !warden.isTrading(), "a entrega não abre a troca");
        warden.discard();
        seer.discard();
        TestUtil.succeed(h);
    }

    // ===== a lição =====

    /** Uma lição por dia dá Maestria; a dica a outra especialidade ou a quem não despertou não dá. */
    @GameTest(template = "platform", timeoutTicks = 40)
    public static void lessonCooldownAndSpecialty(GameTestHelper h) {
        ServerPlayer green = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(3.5, 1, 3.5));
        ServerPlayer seer = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0, new Vec3(5.5, 1, 3.5));
        // A plain player, not awakened as a witch, for the hint case.
        Player novice = TestUtil.player(h, new Vec3(7.5, 1, 3.5));
        Component name = Component.literal("Herbalista");

        WitchData gd = Witch.get(green);
        // Folds level and xp into one number; for example, level 2 with 150 xp gives 2150, so a
        // level gained also counts as a rise.
        float xp0 = gd.getMasteryLevel() * 1000.0F + gd.getMasteryXp();
        TestUtil.check(h, SiteTalk.teach(green, Specialty.GREEN, name) == SiteTalk.Lesson.LESSON,
                "lição para a Verde");
        float xp1 = gd.getMasteryLevel() * 1000.0F + gd.getMasteryXp();
        TestUtil.check(h, xp1 > xp0, "a lição dá Maestria");
        // A second lesson on the same day returns COOLDOWN and must leave mastery exactly
        // unchanged.
        TestUtil.check(h, SiteTalk.teach(green, Specialty.GREEN, name) == SiteTalk.Lesson.COOLDOWN,
                "uma lição por dia");
        TestUtil.check(h, gd.getMasteryLevel() * 1000.0F + gd.getMasteryXp() == xp1,
                "sem Maestria na recarga");

        SiteData d = SiteQuests.data(green);
        // Moving the last lesson day back by the cooldown, for example day 10 with a 1-day
        // cooldown to day 9, makes a new lesson due.
        d.setLastLessonDay(SiteTalk.day(green) - WorldSitesConfig.LESSON_COOLDOWN_DAYS.v());
        TestUtil.check(h, SiteTalk.teach(green, Specialty.GREEN, name) == SiteTalk.Lesson.LESSON,
                "no dia seguinte, outra lição");

        WitchData sd = Witch.get(seer);
        float s0 = sd.getMasteryLevel() * 1000.0F + sd.getMasteryXp();
        // A divination witch taught the green lesson gets only a hint and no mastery.
        TestUtil.check(h, SiteTalk.teach(seer, Specialty.GREEN, name) == SiteTalk.Lesson.HINT,
                "outra especialidade ouve uma dica");
        TestUtil.check(h, sd.getMasteryLevel() * 1000.0F + sd.getMasteryXp() == s0,
                "a dica não dá Maestria");
        // The cast relies on TestUtil.player handing back a ServerPlayer at runtime.
        TestUtil.check(h, SiteTalk.teach((ServerPlayer) novice, Specialty.GREEN, name) == SiteTalk.Lesson.HINT,
                "quem não despertou ouve a dica");
        TestUtil.succeed(h);
    }

    // ===== a provação =====

    static TrialBlockEntity trial(GameTestHelper h, Block block, BlockPos rel) {
        // Places the block and casts its block entity; a block without a TrialBlockEntity throws
        // ClassCastException.
        h.setBlock(rel, block);
        return (TrialBlockEntity) h.getLevel().getBlockEntity(h.absolutePos(rel));
    }

    static BlockPos arca(GameTestHelper h, BlockPos rel) {
        // The sealed chest is placed with SEALED set to true; the returned position is absolute.
        h.setBlock(rel, SiteRegistry.ARCA_SELADA.get().defaultBlockState()
                .setValue(SealedChestBlock.SEALED, true));
        return h.absolutePos(rel);
    }

    static ServerPlayer defender(GameTestHelper h) {
        // Stands 6 blocks south of the trial stone at (12, 1, 12), with Resistance V and fire
        // resistance for 2000 ticks so the waves cannot kill the player.
        ServerPlayer p = TestUtil.witch(h, Specialty.PROTECTION, Rank.APRENDIZ, 0, new Vec3(12.5, 1, 18.5));
        p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 2000, 4));
        p.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 2000, 0));
        return p;
    }

    /** Mata as criaturas da provação a cada tick enquanto ela está ativa, até o limite de ticks. */
    static void clearWaves(GameTestHelper h, TrialBlockEntity be, int ticksLeft, Runnable then) {
        // Runs then exactly once: when the trial leaves ACTIVE, or when the tick budget runs out,
        // so the caller's checks still report.
        if (be.phase() != TrialBlockEntity.Phase.ACTIVE || ticksLeft <= 0) {
            then.run();
            return;
        }
        // Kills every spawned mob each tick, so each new wave dies as soon as it appears and the
        // trial moves on.
        for (Mob m : be.spawnedMobs(h.getLevel())) m.kill();
        // Reschedules itself one tick later with one tick fewer in the budget.
        h.runAfterDelay(1, () -> clearWaves(h, be, ticksLeft - 1, then));
    }

    static void checkWon(GameTestHelper h, TrialBlockEntity be, BlockPos arca, String what) {
        ServerLevel level = h.getLevel();
        // A won trial needs the WON phase, the block's WON property, an unsealed chest and no mobs
        // left. Starting again, even with a null player, must report WON rather than restart.
        TestUtil.check(h, be.phase() == TrialBlockEntity.Phase.WON,
                what + ": vencida (fase " + be.phase() + ")");
        TestUtil.check(h, be.getBlockState().getValue(TrialBlock.WON),
                what + ": o bloco acendeu");
        TestUtil.check(h, !SealedChestBlock.isSealed(level.getBlockState(arca)),
                what + ": a Arca abriu");
        TestUtil.check(h, be.spawnedMobs(level).isEmpty(), what + ": nada sobrou");
        TestUtil.check(h, be.start(level, null) == TrialBlockEntity.Start.WON,
                what + ": não recomeça");
    }

    /**
     * A Vigília de ponta a ponta: a Arca começa selada, a primeira onda tem o
     * tamanho da config, quem toca a pedra racha a guarda, e ao fim do tempo a
     * Arca abre.
     */
    @GameTest(template = "arena", timeoutTicks = 200, batch = TRIALS)
    public static void vigilTrial(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        ServerPlayer p = defender(h);
        TrialBlockEntity be = trial(h, SiteRegistry.PEDRA_DA_VIGILIA.get(), new BlockPos(12, 1, 12));
        BlockPos arca = arca(h, new BlockPos(12, 1, 8));

        // The chest stays sealed until the trial is won.
        SealedChestBlockEntity chest = (SealedChestBlockEntity) level.getBlockEntity(arca);
        // While sealed it cannot be opened, and slot 0 gives up no item.
        TestUtil.check(h, !chest.canOpen(p) && !chest.canTakeItem(chest, 0, ItemStack.EMPTY),
                "selada: não abre nem solta itens");
        // A destroy progress of 0 means the player cannot break it while it is sealed.
        TestUtil.check(h, level.getBlockState(arca)
                .getDestroyProgress(p, level, arca) == 0.0F, "selada: não quebra");

        // The second start during a running vigil must report ACTIVE, not start again.
        TestUtil.check(h, be.start(level, p) == TrialBlockEntity.Start.STARTED, "a Vigília começa");
        TestUtil.check(h, be.start(level, p) == TrialBlockEntity.Start.ACTIVE, "não começa duas vezes");

        // Waits up to 10 ticks for the first wave to spawn.
        TestUtil.waitFor(h, () -> !be.spawnedMobs(level).isEmpty(), 10, () -> {
            List<Mob> wave = be.spawnedMobs(level);
            TestUtil.check(h, wave.size() == WorldSitesConfig.VIGIL_MOBS_PER_WAVE.v(),
                    "a primeira onda: " + wave.size());

            // Um invasor chega à pedra: a integridade cai, a guarda racha.
            Mob runner = wave.get(0);
            // Bottom centre of the stone in absolute coordinates; the runner is placed one block
            // east of it.
            Vec3 stone = Vec3.atBottomCenterOf(h.absolutePos(new BlockPos(12, 1, 12)));
            // O teste põe o invasor junto à pedra em vez de esperar que ele chegue lá.
            runner.teleportTo(stone.x + 1, stone.y, stone.z);
            // The runner must die on reaching the stone, and the integrity must fall below its
            // configured starting value.
            TestUtil.waitFor(h, () -> !runner.isAlive(), 20, () -> {
                TestUtil.check(h, be.integrity() < WorldSitesConfig.VIGIL_INTEGRITY.v()
                        && !runner.isAlive(), "quem toca a pedra racha a guarda");

                // Adianta o tempo da Vigília: ao fim, a Arca abre.
                be.fastForward(WorldSitesConfig.VIGIL_DURATION.v() * 20);
                // Once the phase leaves ACTIVE, the vigil must be won and the chest must open.
                TestUtil.waitFor(h, () -> be.phase() != TrialBlockEntity.Phase.ACTIVE, 10, () -> {
                    checkWon(h, be, arca, "Vigília");
                    TestUtil.check(h, chest.canOpen(p), "a Arca aberta abre");
                    TestUtil.succeed(h);
                });
            });
        });
    }

    /** Sem ninguém por perto, a provação se desfaz, a Arca segue selada e há recarga antes de tentar de novo. */
    @GameTest(template = "arena", timeoutTicks = 100, batch = ALONE)
    public static void trialFailsWhenEveryoneLeaves(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        ServerPlayer p = defender(h);
        TrialBlockEntity be = trial(h, SiteRegistry.PEDRA_DA_VIGILIA.get(), new BlockPos(12, 1, 12));
        BlockPos arca = arca(h, new BlockPos(12, 1, 8));
        TestUtil.check(h, be.start(level, p) == TrialBlockEntity.Start.STARTED, "começa");

        TestUtil.waitFor(h, () -> !be.spawnedMobs(level).isEmpty(), 10, () -> {
            List<Mob> wave = be.spawnedMobs(level);
            // Leva a jogadora para além da coleira da provação.
            Vec3 far = h.absoluteVec(new Vec3(12.0, 1, 12.0))
                    .add(0, 0, WorldSitesConfig.TRIAL_LEASH_RADIUS.v() + 40);
            p.teleportTo(level, far.x, far.y, far.z, 0, 0);
            // Waits up to 45 ticks for the trial to fall back to IDLE.
            TestUtil.waitFor(h, () -> be.phase() == TrialBlockEntity.Phase.IDLE, 45, () -> {
                TestUtil.check(h, be.phase() == TrialBlockEntity.Phase.IDLE, "a provação se desfez");
                // Every mob of the first wave must be dead.
                TestUtil.check(h, wave.stream().noneMatch(LivingEntity::isAlive),
                        "as criaturas sumiram");
                TestUtil.check(h, SealedChestBlock.isSealed(level.getBlockState(arca)),
                        "a Arca segue selada");
                // Starting again must report COOLDOWN, unless the retry cooldown is configured as
                // 0.
                TestUtil.check(h, be.start(level, p) == TrialBlockEntity.Start.COOLDOWN
                        || WorldSitesConfig.TRIAL_RETRY_COOLDOWN.v() == 0,
                        "recarga antes de tentar de novo");
                TestUtil.succeed(h);
            });
        });
    }

    /**
     * Cripta: de dia o selo não se rompe, à noite sim; a primeira onda é de
     * Espectros e, vencidas todas as ondas, a Arca abre.
     */
    @GameTest(template = "arena", timeoutTicks = 400, batch = TRIALS)
    public static void cryptTrial(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        ServerPlayer p = defender(h);
        TrialBlockEntity be = trial(h, SiteRegistry.SELO_DA_CRIPTA.get(), new BlockPos(12, 1, 12));
        BlockPos arca = arca(h, new BlockPos(12, 1, 14));

        // The level's time is saved and restored in finally, so the day and night starts leave the
        // clock as it was.
        long time = level.getDayTime();
        TrialBlockEntity.Start byDay, byNight;
        try {
            level.setDayTime(6000); // plena luz
            byDay = be.start(level, p);
            level.setDayTime(18000); // meia-noite
            byNight = be.start(level, p);
        } finally {
            level.setDayTime(time);
        }
        // By day the start is refused with NOT_NIGHT; at midnight the same block starts.
        TestUtil.check(h, byDay == TrialBlockEntity.Start.NOT_NIGHT,
                "de dia o véu é grosso: " + byDay);
        TestUtil.check(h, byNight == TrialBlockEntity.Start.STARTED,
                "à noite o selo se rompe: " + byNight);

        TestUtil.waitFor(h, () -> !be.spawnedMobs(level).isEmpty(), 10, () -> {
            List<Mob> wave = be.spawnedMobs(level);
            // The first wave must have exactly the configured number of specters, all of the
            // specter type.
            TestUtil.check(h, wave.size() == WorldSitesConfig.CRYPT_SPECTERS.v()
                    && wave.stream().allMatch(m -> m.getType() == ModEntities.ESPECTRO_DE_SALEM.get()),
                    "a primeira onda de Espectros");
            // Up to 360 ticks of clearing, inside the 400-tick timeout.
            clearWaves(h, be, 360, () -> {
                // The final wave counter must equal the configured number of waves.
                TestUtil.check(h, be.wave() == WorldSitesConfig.CRYPT_WAVES.v(),
                        "todas as ondas: " + be.wave());
                checkWon(h, be, arca, "Cripta");
                TestUtil.succeed(h);
            });
        });
    }

    /** Círculo: com as velas apagadas não começa; acesas, a provação começa e, vencidas as ondas, a Arca abre. */
    @GameTest(template = "arena", timeoutTicks = 400, batch = TRIALS)
    public static void covenTrial(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        ServerPlayer p = defender(h);
        TrialBlockEntity be = trial(h, SiteRegistry.MARCO_DO_COVEN.get(), new BlockPos(12, 1, 12));
        BlockPos arca = arca(h, new BlockPos(12, 1, 10));

        // Três velas apagadas: o marco não começa.
        List<BlockPos> candles = List.of(new BlockPos(15, 1, 12),
                new BlockPos(9, 1, 12), new BlockPos(12, 1, 15));
        // Each block holds 3 candles and is placed unlit.
        for (BlockPos c : candles) h.setBlock(c, Blocks.PURPLE_CANDLE.defaultBlockState()
                .setValue(CandleBlock.CANDLES, 3));
        // With three unlit candles placed, index 0 of candles must read 3 and index 1 must read 0.
        TestUtil.check(h, be.candles(level)[0] == 3 && be.candles(level)[1] == 0,
                "três velas apagadas");
        TestUtil.check(h, be.start(level, p) == TrialBlockEntity.Start.CANDLES,
                "sem as velas acesas não começa");

        // Acesas as velas, a provação começa sozinha.
        for (BlockPos c : candles)
            h.setBlock(c, h.getBlockState(c).setValue(CandleBlock.LIT, true));
        // start is not called again; lighting the candles alone must bring the trial to ACTIVE
        // within 30 ticks.
        TestUtil.waitFor(h, () -> be.phase() == TrialBlockEntity.Phase.ACTIVE, 30, () -> {
            TestUtil.check(h, be.phase() == TrialBlockEntity.Phase.ACTIVE,
                    "acender as velas chama a provação");
            clearWaves(h, be, 360, () -> {
                // After clearing, the wave counter must equal the configured coven waves before
                // the win checks.
                TestUtil.check(h, be.wave() == WorldSitesConfig.COVEN_WAVES.v(),
                        "todas as ondas: " + be.wave());
                checkWon(h, be, arca, "Círculo");
                TestUtil.succeed(h);
            });
        });
    }
}
