package dev.privera.gametest;

import dev.privera.ability.PowerModifiers;
import dev.privera.block.ModBlocks;
import dev.privera.blockentity.AltarCoreBlockEntity;
import dev.privera.config.PriveraConfig;
import dev.privera.config.EnchantingConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.effect.ModEffects;
import dev.privera.enchanting.AltarReading;
import dev.privera.enchanting.AltarStats;
import dev.privera.enchanting.ArcaneAnvil;
import dev.privera.enchanting.ArcaneEffects;
import dev.privera.enchanting.ArcaneEnchanting;
import dev.privera.enchanting.ArcaneEnchantments;
import dev.privera.enchanting.ArcanePlan;
import dev.privera.enchanting.EnchantingRegistry;
import dev.privera.enchanting.EnchantingStats;
import dev.privera.enchanting.EnchantingTags;
import dev.privera.enchanting.OrnamentBlock;
import dev.privera.enchanting.SoulBond;
import dev.privera.enchantment.ModEnchantments;
import dev.privera.item.ModItems;
import dev.privera.ritual.AltarMultiblock;
import dev.privera.ritual.CovenEnchanting;
import dev.privera.ritual.RitualOutcome;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class EnchantingTests {

    private EnchantingTests() {
    }

    /**
     * The core sits at relative (x, 2, z), and the absolute position is returned. The tests use
     * (12, 12) in the arena so the radius-6 reach fits inside it.
     */
    static BlockPos altar(GameTestHelper h, int x, int z) {
        BlockPos core = h.absolutePos(new BlockPos(x, 2, z));
        AltarMultiblock.build(h.getLevel(), core);
        return core;
    }

    /** Posição absoluta da borda quadrada de Chebyshev {@code r} em volta do núcleo. */
    static List<BlockPos> ring(BlockPos core, int r, int dy) {
        // For r = 3 the border is the 7×7 square minus the inner 5×5, so 49 − 25 = 24 positions.
        // For r = 0 it is only the core offset by dy. The order, dx outer and dz inner, is fixed,
        // and place relies on the same index always giving the same block.
        List<BlockPos> out = new ArrayList<>();
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                if (Math.max(Math.abs(dx), Math.abs(dz)) == r) {
                    out.add(core.offset(dx, dy, dz));
                }
            }
        }
        return out;
    }

    /**
     * Spots are the radius-3 square border around the core on layers dy 0 to 3. That is 24 blocks
     * per layer and 96 in all, listed layer by layer. Index i lands on layer i / 24, so indices 24
     * to 47 sit one block above the core. startAt + count must stay at or below 96, or spots.get
     * throws.
     */
    static void place(GameTestHelper h, BlockPos core, BlockState state, int count, int startAt) {
        List<BlockPos> spots = new ArrayList<>();
        for (int dy = 0; dy <= 3; dy++) {
            spots.addAll(ring(core, 3, dy));
        }
        for (int i = startAt; i < startAt + count; i++) {
            h.getLevel().setBlock(spots.get(i), state, Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Both lookups throw if the key is not registered, which fails the test at the call.
     */
    static Holder<Enchantment> ench(GameTestHelper h, net.minecraft.resources.ResourceKey<Enchantment> key) {
        return h.getLevel().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
    }

    static ItemStack enchanted(GameTestHelper h, net.minecraft.world.item.Item item,
                               net.minecraft.resources.ResourceKey<Enchantment> key, int level) {
        ItemStack s = new ItemStack(item);
        s.enchant(ench(h, key), level);
        return s;
    }

    /**
     * getEnchantmentsForCrafting reads stored enchantments from an enchanted book and regular ones
     * from other items, so one helper covers both swords and books.
     */
    static int level(GameTestHelper h, ItemStack s, net.minecraft.resources.ResourceKey<Enchantment> key) {
        return EnchantmentHelper.getEnchantmentsForCrafting(s).getLevel(ench(h, key));
    }

    /**
     * The sixth field is left at 0 and specialties are empty, so no circle bonus applies and
     * greenDiscount is false.
     */
    static AltarStats stats(float power, float chaos, float mystery, float visions, float stability) {
        return new AltarStats(power, chaos, mystery, visions, stability, 0, EnumSet.noneOf(Specialty.class));
    }

    static BlockState shelf(String name) {
        return EnchantingRegistry.ORNAMENTS.get(name).get().defaultBlockState();
    }

    /**
     * Checks throw on failure. The previous value is restored in finally so a failed check does
     * not leave the forced chance in force for tests that run later against the same config.
     */
    static void with(PriveraConfig.CDouble cfg, double value, Runnable body) {
        double old = cfg.v();
        cfg.value().set(value);
        try {
            body.run();
        } finally {
            cfg.value().set(old);
        }
    }

    @GameTest(template = "platform")
    public static void ornamentsRegistered(GameTestHelper h) {
        ServerLevel level = h.getLevel();

        // The expected total is 9 ornaments.
        TestUtil.check(h, EnchantingRegistry.ORNAMENTS.size() == 9,
                "deveriam ser 9 ornamentos, são " + EnchantingRegistry.ORNAMENTS.size());

        // estantes: contam para a mesa vanilla (a tag enchantment_power_provider)
        for (var shelf : EnchantingRegistry.shelves()) {
            BlockState s = shelf.get().defaultBlockState();
            TestUtil.check(h, s.is(BlockTags.ENCHANTMENT_POWER_PROVIDER),
                    shelf.getId() + " deveria contar para a mesa vanilla");
            TestUtil.check(h, shelf.get().kind().isShelf(), shelf.getId() + " é estante");
        }

        // candelabros: iluminam como velas
        BlockPos at = h.absolutePos(new BlockPos(3, 2, 3));
        BlockState candelabra = EnchantingRegistry.CANDELABRO_DE_PRATA.get().defaultBlockState();
        level.setBlockAndUpdate(at, candelabra);
        TestUtil.check(h, level.getBlockState(at).getLightEmission(level, at) == 14, "o candelabro ilumina como velas");

        // a forma do candelabro não é um bloco inteiro e gira com a frente
        var north = level.getBlockState(at).getShape(level, at, net.minecraft.world.phys.shapes.CollisionContext.empty()).bounds();
        level.setBlockAndUpdate(at, candelabra.setValue(OrnamentBlock.FACING, Direction.EAST));
        var east = level.getBlockState(at).getShape(level, at, net.minecraft.world.phys.shapes.CollisionContext.empty()).bounds();
        // Facing north the shape is wider along X than along Z. Facing east it must be the other
        // way round.
        TestUtil.check(h, north.getXsize() > north.getZsize() && east.getZsize() > east.getXsize(),
                "a forma do candelabro gira com a frente");
        TestUtil.check(h, north.maxY < 1.01 && north.minX > 0.1, "o candelabro não é um bloco inteiro");

        // todos têm item colocável
        for (var o : EnchantingRegistry.ORNAMENTS.values()) {
            TestUtil.check(h, BuiltInRegistries.ITEM.containsKey(o.getId()), "ornamento sem item: " + o.getId());
        }

        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void statsFromDatapack(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        BlockPos p = h.absolutePos(new BlockPos(1, 2, 1));

        int[] loaded = EnchantingStats.loaded();
        // At least 15 block entries and one tag entry must come from the datapack.
        TestUtil.check(h, loaded[0] >= 15 && loaded[1] >= 1,
                "estatísticas carregadas: " + loaded[0] + " blocos, " + loaded[1] + " tags");

        // a estante de livros vale +2, com teto 30
        EnchantingStats.Entry shelf = EnchantingStats.of(Blocks.BOOKSHELF.defaultBlockState(), level, p);
        TestUtil.check(h, shelf != null && shelf.power() == 2 && shelf.powerMax() == 30,
                "estante de livros: Poder 2, teto 30");

        // velas: o valor escala com o número de velas no bloco
        BlockState candles = Blocks.CANDLE.defaultBlockState().setValue(net.minecraft.world.level.block.CandleBlock.CANDLES, 4);
        EnchantingStats.Entry candle = EnchantingStats.of(candles, level, p);
        // With 4 candles, per-block mystery × scale must give 5, which is 1.25 per candle.
        TestUtil.near(h, candle.mystery() * candle.scale(candles), 5.0, 1e-4, "4 velas no bloco = 1,25 cada");

        TestUtil.check(h, EnchantingStats.of(Blocks.WITHER_SKELETON_SKULL.defaultBlockState(), level, p).chaos() == 10,
                "crânio de wither +10 Caos");

        EnchantingStats.Entry amethyst = EnchantingStats.of(Blocks.AMETHYST_CLUSTER.defaultBlockState(), level, p);
        TestUtil.check(h, amethyst.power() == 1 && amethyst.powerMax() == 40 && amethyst.chaos() == -1,
                "ametista: Poder 1 (teto 40), −1 Caos");

        // as estantes especiais valem mais que a estante de livros
        EnchantingStats.Entry vishanti = EnchantingStats.of(shelf("estante_dos_vishanti"), level, p);
        TestUtil.check(h, vishanti.power() == 10 && vishanti.powerMax() == 100
                        && vishanti.mystery() == 8 && vishanti.stability() == 10,
                "Estante dos Vishanti");

        // uma estante sem entrada no datapack ainda conta como estante de livros
        EnchantingStats.Entry fallback = EnchantingStats.fallback(shelf("estante_de_grimorios"), level, p);
        TestUtil.check(h, fallback != null && fallback.power() == 2 && fallback.powerMax() == 30,
                "estante sem JSON conta como estante de livros");

        TestUtil.check(h, EnchantingStats.of(Blocks.STONE.defaultBlockState(), level, p) == null,
                "pedra não dá nada");

        TestUtil.succeed(h);
    }

    @GameTest(template = "arena")
    public static void statsCapsPerBlock(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        BlockPos core = altar(h, 12, 12);

        // sem ornamentos, só o Poder de base
        AltarStats bare = AltarStats.gather(level, core);
        TestUtil.near(h, bare.power(), EnchantingConfig.BASE_POWER.v(), 1e-4, "altar sem ornamento: o Poder de base");

        // 20 estantes de livros, cada uma +2, param no teto de 30
        place(h, core, Blocks.BOOKSHELF.defaultBlockState(), 20, 0);
        AltarStats books = AltarStats.gather(level, core);
        // Twenty bookshelves at +2 each would give 40. The bookshelf ceiling stops the total at
        // 30.
        TestUtil.near(h, books.power(), 30, 1e-4, "20 estantes de livros param no teto 30");
        TestUtil.check(h, books.ornaments() == 20, "20 ornamentos contados, foram " + books.ornaments());

        // as estantes especiais ultrapassam: teto de cada uma
        place(h, core, shelf("estante_de_grimorios"), 6, 20);
        AltarStats grim = AltarStats.gather(level, core);
        // Six grimoire shelves at +3 each would take 30 up to 48. The expected 45 shows the total
        // is bounded by the grimoire shelves' own ceiling, which sits above the bookshelf ceiling
        // of 30.
        TestUtil.near(h, grim.power(), 45, 1e-4, "Estantes de Grimórios empurram até 45");
        TestUtil.near(h, grim.mystery(), 6, 1e-4, "6 Estantes de Grimórios: +6 Mistério");

        // o Pote tira Poder depois dos tetos e acalma o Caos
        place(h, core, EnchantingRegistry.POTE_DE_ERVAS_CALMANTES.get().defaultBlockState(), 1, 26);
        place(h, core, Blocks.WITHER_SKELETON_SKULL.defaultBlockState(), 1, 27);
        AltarStats calm = AltarStats.gather(level, core);
        // The pot's −1 is taken after the ceilings, so 45 − 1 = 44. Taken before them, it would
        // vanish into the 48 → 45 clamp and the total would stay at 45.
        TestUtil.near(h, calm.power(), 44, 1e-4, "o Pote tira 1 de Poder depois dos tetos");
        // The wither skull adds +10 chaos and the pot takes 8, leaving 2.
        TestUtil.near(h, calm.chaos(), 2, 1e-4, "crânio de wither (+10) e Pote (−8)");

        // …e o Caos não fica negativo
        place(h, core, EnchantingRegistry.POTE_DE_ERVAS_CALMANTES.get().defaultBlockState(), 1, 28);
        // A second pot would give 2 − 8 = −6. Chaos is clamped at zero.
        TestUtil.near(h, AltarStats.gather(level, core).chaos(), 0, 1e-4, "o Caos não fica negativo");

        TestUtil.succeed(h);
    }

    @GameTest(template = "arena")
    public static void statsLineOfSight(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        BlockPos core = altar(h, 12, 12);
        float base = (float) EnchantingConfig.BASE_POWER.v();

        // visão: atravessa vidro, não atravessa pedra
        level.setBlock(core.east(5), shelf("estante_de_grimorios"), Block.UPDATE_CLIENTS);
        // Each visible grimoire shelf adds exactly 3 over base power. Distance 5 east is inside
        // the horizontal reach of 6.
        TestUtil.near(h, AltarStats.gather(level, core).power(), base + 3, 1e-4, "estante a 5 blocos conta");

        // Stone at distance 3 sits on the straight line to the shelf at 5 and hides it completely.
        level.setBlock(core.east(3), Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
        TestUtil.near(h, AltarStats.gather(level, core).power(), base, 1e-4, "pedra no caminho corta o fluxo");

        level.setBlock(core.east(3), Blocks.GLASS.defaultBlockState(), Block.UPDATE_CLIENTS);
        TestUtil.near(h, AltarStats.gather(level, core).power(), base + 3, 1e-4, "vidro deixa passar");

        // uma estante na frente de outra não a bloqueia
        level.setBlock(core.east(3), shelf("estante_de_grimorios"), Block.UPDATE_CLIENTS);
        TestUtil.near(h, AltarStats.gather(level, core).power(), base + 6, 1e-4, "estante atrás de estante conta");

        // fora do raio (oeste a 7) e alto demais (4 acima do núcleo)
        level.setBlock(core.west(7), shelf("estante_de_grimorios"), Block.UPDATE_CLIENTS);
        level.setBlock(core.north(4).above(4), shelf("estante_de_grimorios"), Block.UPDATE_CLIENTS);
        // West 7 is past the horizontal radius of 6, and 4 above the core is past the vertical
        // reach of 3. Neither adds anything, so the total stays at base + 6.
        TestUtil.near(h, AltarStats.gather(level, core).power(), base + 6, 1e-4, "fora do raio 6 e acima de 3 não conta");

        level.setBlock(core.north(4).above(3), shelf("estante_de_grimorios"), Block.UPDATE_CLIENTS);
        // Exactly 3 above the core is still inside the reach, giving base + 9.
        TestUtil.near(h, AltarStats.gather(level, core).power(), base + 9, 1e-4, "3 acima do núcleo conta");

        TestUtil.succeed(h);
    }

    @GameTest(template = "arena")
    public static void circleSpecialties(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        BlockPos core = altar(h, 12, 12);
        AltarStats s = AltarStats.gather(level, core);

        TestUtil.near(h, s.withCircle(EnumSet.of(Specialty.DIVINATION)).visions(), s.visions() + 1, 1e-4, "Divinação +1 Visões");
        // The expected 50 assumes the bare altar has zero stability of its own, so Protection's
        // +50% of 100 reads as 50.
        TestUtil.near(h, s.withCircle(EnumSet.of(Specialty.PROTECTION)).stability(), 0.5 * 100, 1e-4, "Proteção +50% Estabilidade");
        TestUtil.near(h, s.withCircle(EnumSet.of(Specialty.SPIRIT)).mystery(), s.mystery() + 10, 1e-4, "Espírito +10 Mistério");
        TestUtil.near(h, s.withCircle(EnumSet.of(Specialty.POTIONS)).chaos(), s.chaos() + 10, 1e-4, "Poções +10 Caos");
        TestUtil.check(h, s.withCircle(EnumSet.of(Specialty.GREEN)).greenDiscount() && !s.greenDiscount(), "Verde barateia");

        // o Verde barateia XP e Essência
        net.minecraft.world.item.ItemStack sword = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.DIAMOND_SWORD);
        ArcaneEnchanting.Roll normal = ArcaneEnchanting.roll(level.registryAccess(), sword,
                stats(60, 0, 0, 1, 0), 100, Rank.SUPREMA, 7, 3);
        ArcaneEnchanting.Roll cheap = ArcaneEnchanting.roll(level.registryAccess(), sword,
                stats(60, 0, 0, 1, 0).withCircle(EnumSet.of(Specialty.GREEN)), 100, Rank.SUPREMA, 7, 3);
        TestUtil.check(h, normal.xpCost() == 3 && cheap.xpCost() == 2, "Verde: 3 níveis viram 2 (" + cheap.xpCost() + ")");
        TestUtil.check(h, normal.essenceCost() == 30 && cheap.essenceCost() == 21, "Verde: 30 de Essência viram 21 (" + cheap.essenceCost() + ")");

        // a vidente que conduz ganha uma Visão; a efígie de Poções não soma Caos
        level.setBlock(core.offset(2, 0, 2), ModBlocks.EFIGIES.get(Specialty.POTIONS).get().defaultBlockState(), Block.UPDATE_CLIENTS);
        // The witch stands at relative (13.5, 14.5), next to the core at (12, 12). The test
        // expects her to conduct, so her Divination adds one vision.
        ServerPlayer seer = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0, new Vec3(13.5, 2, 14.5));
        ArcanePlan plan = ArcanePlan.of(seer, core, net.minecraft.world.item.ItemStack.EMPTY);
        TestUtil.near(h, plan.stats().visions(), EnchantingConfig.BASE_VISIONS.v() + 1, 1e-4, "a vidente que conduz vê mais");
        TestUtil.near(h, plan.stats().chaos(), 0, 1e-4, "a efígie de Poções não agita o Caos");

        TestUtil.succeed(h);
    }

    @GameTest(template = "arena")
    public static void personalCapByMastery(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        BlockPos core = altar(h, 12, 12);

        // poder sobrando: 10 Estantes dos Vishanti dão Poder 100
        place(h, core, shelf("estante_dos_vishanti"), 10, 0);
        TestUtil.near(h, AltarStats.gather(level, core).power(), 100, 1e-4, "10 Estantes dos Vishanti: Poder 100");

        // o teto pessoal sobe com a Maestria, até 100
        int[] masteries = {0, 25, 50, 75, 100, 125};
        // The expected cap is min(100, 30 + 0.6 × mastery). For example, 0 gives 30, 50 gives 60
        // and 100 gives 90. 125 would give 105, which is clamped to 100.
        int[] caps      = {30, 45, 60, 75, 90, 100};
        for (int i = 0; i < masteries.length; i++) {
            ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.SUPREMA, masteries[i], new Vec3(13.5, 2, 14.5));
            int cap = ArcaneEnchanting.personalCap(Witch.get(p));
            TestUtil.check(h, cap == caps[i], "Maestria " + masteries[i] + ": teto " + caps[i] + ", deu " + cap);

            // 3 lápis usam o teto inteiro (o Poder do altar sobra)
            ArcanePlan plan = ArcanePlan.of(p, core, new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.DIAMOND_SWORD));
            // Ten Vishanti shelves give the altar power 100, which is at or above every cap here.
            // So three lapis are limited by the witch's cap, not by the altar.
            TestUtil.check(h, plan.roll(3).power() == caps[i], "3 lápis usam o teto: " + plan.roll(3).power());
        }

        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void intensityByLapis(GameTestHelper h) {
        net.minecraft.core.RegistryAccess access = h.getLevel().registryAccess();
        net.minecraft.world.item.ItemStack sword = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.DIAMOND_SWORD);
        AltarStats s = stats(100, 0, 0, 1, 0);

        for (int seed = 1; seed <= 60; seed++) {
            ArcaneEnchanting.Roll r1 = ArcaneEnchanting.roll(access, sword, s, 100, Rank.SUPREMA, seed, 1);
            ArcaneEnchanting.Roll r2 = ArcaneEnchanting.roll(access, sword, s, 100, Rank.SUPREMA, seed, 2);
            ArcaneEnchanting.Roll r3 = ArcaneEnchanting.roll(access, sword, s, 100, Rank.SUPREMA, seed, 3);

            // One lapis rolls between 30% and 40% of power 100, two roll between 60% and 80%, and
            // three always give the full 100.
            TestUtil.check(h, r1.power() >= 30 && r1.power() <= 40, "1 lápis: " + r1.power());
            TestUtil.check(h, r2.power() >= 60 && r2.power() <= 80, "2 lápis: " + r2.power());
            TestUtil.check(h, r3.power() == 100,                    "3 lápis: " + r3.power());

            TestUtil.check(h, r1.xpCost() == 1 && r2.xpCost() == 2 && r3.xpCost() == 3, "XP igual aos lápis");
            // Essence is ceil(power / 2). For example, 100 costs 50 and 35 costs 18.
            TestUtil.check(h, r3.essenceCost() == 50 && r1.essenceCost() == (int) Math.ceil(r1.power() / 2.0),
                    "Essência = Poder ÷ 2");
            // The required level equals the power, but is never above 30.
            TestUtil.check(h, r3.xpRequired() == 30 && r1.xpRequired() == Math.min(30, r1.power()),
                    "nível exigido = Poder, até 30");
        }

        // com pouco Poder, o altar decide
        ArcaneEnchanting.Roll weak = ArcaneEnchanting.roll(access, sword, stats(20, 0, 0, 1, 0), 100, Rank.SUPREMA, 3, 3);
        // With power 20 the altar decides, not the cap of 100. Three lapis give 20 and require
        // level 20.
        TestUtil.check(h, weak.power() == 20 && weak.xpRequired() == 20, "Poder 20 exige nível 20");

        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void levelsAboveMaxByRank(GameTestHelper h) {
        Holder<Enchantment> sharp = ench(h, Enchantments.SHARPNESS); // máximo V
        // This array is indexed by Rank.ordinal, so it assumes five ranks in this order. The first
        // two ranks stay at Sharpness's maximum of V, and each later rank allows one more level.
        int[] expected = {5, 5, 6, 7, 8}; // Aprendiz..Suprema com Poder de sobra

        for (Rank r : Rank.values()) {
            int lvl = ArcaneEnchanting.levelFor(sharp, 200, r);
            TestUtil.check(h, lvl == expected[r.ordinal()], r.id() + ": Afiação " + expected[r.ordinal()] + ", deu " + lvl);
        }

        // o limite é o custo: VI custa o V + 10 níveis, VIII o V + 10·3^1,6
        int five = sharp.value().getMinCost(5);
        TestUtil.check(h, ArcaneEnchanting.minCost(sharp, 6) == five + 10, "Afiação VI custa o V + 10");
        TestUtil.check(h, ArcaneEnchanting.minCost(sharp, 8) == five + (int) Math.ceil(10 * Math.pow(3, 1.6)),
                "Afiação VIII = V + 10 × 3^1,6");
        // Power equal to V's cost + 9 is one short of VI, so the level stays at V. At + 10 it
        // reaches VI.
        TestUtil.check(h, ArcaneEnchanting.levelFor(sharp, five + 9, Rank.SUPREMA) == 5
                && ArcaneEnchanting.levelFor(sharp, five + 10, Rank.SUPREMA) == 6, "o nível acima precisa do Poder");

        // Remendo não passa de I.
        TestUtil.check(h, ArcaneEnchanting.levelFor(ench(h, Enchantments.MENDING), 200, Rank.SUPREMA) == 1,
                "Remendo não passa de I");

        // Os Arcanos têm máximo próprio e pronto.
        TestUtil.check(h, ArcaneEnchanting.levelFor(ench(h, ArcaneEnchantments.RESERVATORIO), 200, Rank.SUPREMA) == 5,
                "Arcanos não passam do máximo");

        // Power 0 yields level 0, meaning no enchantment at all.
        TestUtil.check(h, ArcaneEnchanting.levelFor(sharp, 0, Rank.SUPREMA) == 0, "sem Poder, nada");

        // E sai mesmo: com Poder 100, a Suprema tira Afiação acima do máximo.
        boolean seen = false;
        // The loop stops at the first seed whose roll holds Sharpness VII. The 400 seeds are only
        // the budget for that to happen at all.
        for (int seed = 1; seed <= 400 && !seen; seed++) {
            ArcaneEnchanting.Roll roll = ArcaneEnchanting.roll(h.getLevel().registryAccess(),
                    new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.DIAMOND_SWORD),
                    stats(100, 0, 0, 1, 0), 100, Rank.SUPREMA, seed, 3);
            for (net.minecraft.world.item.enchantment.EnchantmentInstance e : roll.enchants()) {
                if (e.enchantment.is(Enchantments.SHARPNESS)) {
                    seen = (e.level == 7);
                }
            }
        }
        TestUtil.check(h, seen, "Suprema com Poder 100 tira Afiação VII");

        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void stabilityRemovesNegativeChaos(GameTestHelper h) {
        net.minecraft.core.RegistryAccess access = h.getLevel().registryAccess();
        net.minecraft.world.item.ItemStack sword = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.DIAMOND_SWORD);

        // Com Estabilidade 100%, o Poder NUNCA cai: ou fica ou sobe.
        int below = 0, above = 0;
        // All runs use chaos 50 over 200 seeds. With stability 100 the effective power must never
        // fall below raw power, and must rise in more than half the seeds. Without stability, more
        // than 20 seeds must fall.
        for (int seed = 1; seed <= 200; seed++) {
            ArcaneEnchanting.Roll stable = ArcaneEnchanting.roll(access, sword, stats(80, 50, 0, 1, 100), 100, Rank.SUPREMA, seed, 3);
            TestUtil.check(h, stable.effective() >= stable.power(), "com Estabilidade o Poder não cai: " + stable.effective());
            if (stable.effective() > stable.power()) above++;

            ArcaneEnchanting.Roll wild = ArcaneEnchanting.roll(access, sword, stats(80, 50, 0, 1, 0), 100, Rank.SUPREMA, seed, 3);
            if (wild.effective() < wild.power()) below++;
        }
        TestUtil.check(h, below > 20, "sem Estabilidade o Caos tira Poder às vezes (" + below + ")");
        TestUtil.check(h, above > 100, "com Estabilidade o Caos ajuda (" + above + ")");

        // Caos 0: o Poder é o bruto, ponto.
        ArcaneEnchanting.Roll calm = ArcaneEnchanting.roll(access, sword, stats(80, 0, 0, 1, 0), 100, Rank.SUPREMA, 11, 3);
        // With chaos 0 the effective power equals raw power for any seed. Seed 11 is just one
        // sample.
        TestUtil.check(h, calm.effective() == calm.power(), "sem Caos o Poder fica");

        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void mysteryGuarantees(GameTestHelper h) {
        net.minecraft.core.RegistryAccess access = h.getLevel().registryAccess();
        net.minecraft.world.item.ItemStack sword = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.DIAMOND_SWORD);

        // Mistério 0/25/75 garantem 1/2/3 encantamentos.
        int[] min = {99, 99, 99};
        float[] mysteries = {0, 25, 75};
        for (int seed = 1; seed <= 60; seed++) {
            for (int i = 0; i < 3; i++) {
                // Apprentice rank and power 30 keep the roll modest, so the minimum counts come
                // from mystery. Mystery 0, 25 and 75 must guarantee 1, 2 and 3 enchantments.
                ArcaneEnchanting.Roll roll = ArcaneEnchanting.roll(access, sword, stats(30, 0, mysteries[i], 1, 0), 100, Rank.APRENDIZ, seed, 3);
                min[i] = Math.min(min[i], roll.enchants().size());
            }
        }
        TestUtil.check(h, min[0] >= 1 && min[1] >= 2 && min[2] >= 3,
                "garantidos por Mistério: " + min[0] + "/" + min[1] + "/" + min[2]);

        // Sem Mistério, os pesos são vanilla.
        TestUtil.check(h, ArcaneEnchanting.mysteryWeight(10, 0) == 10 && ArcaneEnchanting.mysteryWeight(1, 0) == 1,
                "sem Mistério, pesos vanilla");

        // Com Mistério alto, o muito raro passa a pesar mais.
        TestUtil.check(h, ArcaneEnchanting.mysteryWeight(1, 100) > ArcaneEnchanting.mysteryWeight(10, 100),
                "com Mistério 100, o muito raro pesa mais que o comum");

        // O Mistério não mexe no peso da maldição.
        TestUtil.check(h, ArcaneEnchanting.weight(ench(h, ArcaneEnchantments.VAPORES_DE_VALTORR), 100) == 10
                && ArcaneEnchanting.weight(ench(h, ArcaneEnchantments.MACULA_DO_DARKHOLD), 100) == 1,
                "o Mistério não puxa a maldição");

        TestUtil.succeed(h);
    }

    @GameTest(template = "arena")
    public static void previewMatchesResult(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        BlockPos core = altar(h, 12, 12);
        place(h, core, shelf("estante_dos_vishanti"), 10, 0);
        place(h, core, shelf("estante_de_wundagore"), 3, 10);

        // Mastery 125 puts the cap at 100, matching the power 100 from ten Vishanti shelves, so
        // the full altar power is usable.
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.SUPREMA, 125, new Vec3(13.5, 2, 14.5));
        p.setExperienceLevels(50);
        WitchData d = Witch.get(p);

        // The seed is read before the ritual so the check at the end can prove the ritual rotated
        // it.
        int seed = ArcanePlan.seed(p);
        ArcanePlan plan = ArcanePlan.of(p, core, new ItemStack(Items.DIAMOND_SWORD));
        // The preview and the ritual both use the witch's seed, so this roll for 3 lapis must
        // equal what the ritual applies.
        ArcaneEnchanting.Roll expected = plan.roll(3);
        TestUtil.check(h, !expected.isEmpty(), "Poder 100 encanta a espada");

        AltarCoreBlockEntity be = AltarTests.core(h, core);
        be.items().clear();
        be.insert(new ItemStack(Items.DIAMOND_SWORD));
        be.insert(new ItemStack(Items.LAPIS_LAZULI, 3));

        // a Leitura mostra o que o rito entrega, até onde as Visões enxergam
        AltarReading.View view = AltarReading.build(p, core, be.items());
        // Only whole visions reveal anything, so the stat is floored.
        int visions = (int) Math.floor(plan.stats().visions());
        TestUtil.check(h, view.rows().size() == 3, "a Leitura mostra 3 intensidades");
        // Row 2 is the three-lapis intensity, which matches the 3 lapis placed in the core.
        AltarReading.Row row = view.rows().get(2);
        // Revealed rows are min(visions, enchantments) and the remainder is counted as hidden. The
        // order must match the roll's enchantment list.
        TestUtil.check(h, row.revealed().size() == Math.min(visions, expected.enchants().size())
                        && row.hidden() == expected.enchants().size() - row.revealed().size(),
                "as Visões revelam " + visions + " e escondem o resto");
        for (int i = 0; i < row.revealed().size(); i++) {
            net.minecraft.world.item.enchantment.EnchantmentInstance e = expected.enchants().get(i);
            TestUtil.check(h, row.revealed().get(i).getString().equals(net.minecraft.world.item.enchantment.Enchantment
                    .getFullname(e.enchantment, e.level).getString()),
                    "a Leitura mostra o mesmo encantamento");
        }

        float essence = d.getEssence();
        RitualOutcome out = be.performRitual(p);
        TestUtil.check(h, out.success(), "o rito deveria sair: " + AltarTests.key(out));

        // o rito = a prévia: mesmos encantamentos, nos mesmos níveis
        ItemStack sword = TestUtil.firstOf(p, Items.DIAMOND_SWORD);
        ItemEnchantments got = EnchantmentHelper.getEnchantmentsForCrafting(sword);
        TestUtil.check(h, got.size() == expected.enchants().size(), "mesmo número de encantamentos que a prévia");
        for (net.minecraft.world.item.enchantment.EnchantmentInstance e : expected.enchants()) {
            TestUtil.check(h, got.getLevel(e.enchantment) == e.level, "prévia = resultado: " + e.enchantment.getRegisteredName());
        }

        // nível, Essência e lápis
        TestUtil.check(h, p.experienceLevel == 47, "3 lápis gastam 3 níveis: " + p.experienceLevel);
        TestUtil.near(h, d.getEssence(), essence - expected.essenceCost(), 1e-3, "Essência = Poder ÷ 2");
        TestUtil.check(h, be.items().isEmpty(), "os lápis foram consumidos");

        // e a semente virou: o próximo rito não repete o resultado
        TestUtil.check(h, ArcanePlan.seed(p) != seed, "a semente muda depois do rito");

        TestUtil.succeed(h);
    }

    @GameTest(template = "arena")
    public static void bookAndRefusals(GameTestHelper h) {
        BlockPos core = altar(h, 12, 12);
        place(h, core, Blocks.BOOKSHELF.defaultBlockState(), 15, 0);
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 10, new Vec3(13.5, 2, 14.5));

        // o livro sai com o que a prévia mostra
        p.setExperienceLevels(30);
        // The plan is built before the ritual because performing it rotates the seed, after which
        // roll(2) would no longer match.
        ArcanePlan plan = ArcanePlan.of(p, core, new ItemStack(Items.BOOK));
        RitualOutcome book = AltarTests.perform(h, core, p, new ItemStack(Items.BOOK),
                new ItemStack(Items.LAPIS_LAZULI, 2));
        TestUtil.check(h, book.success(), "livro encanta: " + AltarTests.key(book));

        ItemStack enchantedBook = TestUtil.firstOf(p, Items.ENCHANTED_BOOK);
        ItemEnchantments stored = EnchantmentHelper.getEnchantmentsForCrafting(enchantedBook);
        // Two lapis were used, so the comparison is with roll(2).
        TestUtil.check(h, !enchantedBook.isEmpty() && stored.size() == plan.roll(2).enchants().size(),
                "o livro vira livro encantado com a prévia");

        // item já encantado é recusado
        ItemStack sharp = enchanted(h, Items.IRON_SWORD, Enchantments.SHARPNESS, 1);
        RitualOutcome refused = AltarTests.perform(h, core, p, sharp, new ItemStack(Items.LAPIS_LAZULI, 1));
        TestUtil.check(h, !refused.success() && AltarTests.key(refused).equals("ritual.privera.fail.arcane_enchanted"),
                "item encantado recusado: " + AltarTests.key(refused));

        // sem o nível: não começa
        p.setExperienceLevels(0);
        RitualOutcome poor = AltarTests.perform(h, core, p, new ItemStack(Items.IRON_SWORD), new ItemStack(Items.LAPIS_LAZULI, 3));
        TestUtil.check(h, !poor.success() && AltarTests.key(poor).equals("ritual.privera.fail.arcane_level"),
                "sem XP: " + AltarTests.key(poor));
        // The iron sword and the 3 lapis are still in the core: a refused ritual consumes nothing.
        TestUtil.check(h, AltarTests.core(h, core).items().size() == 2, "nada é gasto quando o rito não sai");

        // terra não é encantável
        RitualOutcome dirt = AltarTests.perform(h, core, p, new ItemStack(Items.DIRT), new ItemStack(Items.LAPIS_LAZULI, 1));
        TestUtil.check(h, !dirt.success(), "terra não é encantável");

        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void arcanePoolByRank(GameTestHelper h) {
        net.minecraft.core.RegistryAccess access = h.getLevel().registryAccess();
        net.minecraft.world.item.ItemStack chest = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.DIAMOND_CHESTPLATE);
        net.minecraft.world.item.ItemStack sword = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.DIAMOND_SWORD);

        // escalonado: os menores no início, os raros com o posto
        TestUtil.check(h, !has(ArcaneEnchanting.pool(access, chest, Rank.APRENDIZ), ArcaneEnchantments.PARCIMONIA),
                "Aprendiz não tira Parcimônia");
        TestUtil.check(h, has(ArcaneEnchanting.pool(access, chest, Rank.PRATICANTE), ArcaneEnchantments.PARCIMONIA),
                "Praticante tira Parcimônia");
        TestUtil.check(h, !has(ArcaneEnchanting.pool(access, chest, Rank.PRATICANTE), ArcaneEnchantments.RESSONANCIA),
                "Praticante não tira Ressonância");
        TestUtil.check(h, has(ArcaneEnchanting.pool(access, chest, Rank.ADEPTA), ArcaneEnchantments.RESSONANCIA),
                "Adepta tira Ressonância");

        TestUtil.check(h, has(ArcaneEnchanting.pool(access, chest, Rank.MESTRA), ArcaneEnchantments.VAPORES_DE_VALTORR),
                "Mestra tira Vapores de Valtorr");

        // a Mácula do Darkhold só sai para a Suprema
        TestUtil.check(h, !has(ArcaneEnchanting.pool(access, sword, Rank.MESTRA), ArcaneEnchantments.MACULA_DO_DARKHOLD),
                "só a Suprema tira a Mácula");
        TestUtil.check(h, has(ArcaneEnchanting.pool(access, sword, Rank.SUPREMA), ArcaneEnchantments.MACULA_DO_DARKHOLD),
                "Suprema tira a Mácula");

        // os encantamentos da mesa também saem no Altar
        TestUtil.check(h, has(ArcaneEnchanting.pool(access, sword, Rank.APRENDIZ), Enchantments.SHARPNESS),
                "os da mesa estão no pool");

        // e fica de fora o que não faz sentido no item
        TestUtil.check(h, !has(ArcaneEnchanting.pool(access, chest, Rank.SUPREMA), ArcaneEnchantments.RESERVATORIO),
                "Reservatório não vai no peitoral");
        // PECONHA belongs to ModEnchantments and must stay out of the altar pool even at Suprema.
        TestUtil.check(h, !has(ArcaneEnchanting.pool(access, sword, Rank.SUPREMA), ModEnchantments.PECONHA),
                "os do coven ficam nos ritos do coven");

        // os Arcanos: tag própria, máximos da tabela, Mácula maldição, incompatibilidades
        for (ArcaneEnchantments.Arcane a : ArcaneEnchantments.all()) {
            Holder<Enchantment> e = ench(h, a.key());
            // Every arcane enchantment needs the ARCANE tag and must be absent from the
            // enchanting-table and tradeable tags.
            TestUtil.check(h, e.is(ArcaneEnchantments.ARCANE) && !e.is(net.minecraft.tags.EnchantmentTags.IN_ENCHANTING_TABLE)
                            && !e.is(net.minecraft.tags.EnchantmentTags.TRADEABLE),
                    a.id() + " só sai do Altar");
            TestUtil.check(h, e.value().getMaxLevel() == a.maxLevel(), a.id() + " tem " + a.maxLevel() + " níveis");
        }
        TestUtil.check(h, ench(h, ArcaneEnchantments.MACULA_DO_DARKHOLD).is(net.minecraft.tags.EnchantmentTags.CURSE),
                "a Mácula é maldição");

        TestUtil.check(h, !Enchantment.areCompatible(ench(h, ArcaneEnchantments.RESERVATORIO),
                ench(h, ArcaneEnchantments.FOCO_DE_AGAMOTTO)), "Reservatório × Foco");

        TestUtil.check(h, !Enchantment.areCompatible(ench(h, ArcaneEnchantments.PARCIMONIA),
                ench(h, ArcaneEnchantments.RESSONANCIA)), "Parcimônia × Ressonância");
        TestUtil.check(h, !Enchantment.areCompatible(ench(h, ArcaneEnchantments.BENCAO_DOS_VISHANTI),
                ench(h, Enchantments.PROTECTION)), "Bênção × Proteção");

        // os Anéis de Raggadorr também vão no escudo
        TestUtil.check(h, ench(h, ArcaneEnchantments.ANEIS_DE_RAGGADORR).value().canEnchant(new ItemStack(Items.SHIELD)),
                "Anéis no escudo");

        TestUtil.succeed(h);
    }

    private static boolean has(List<Holder<Enchantment>> pool, net.minecraft.resources.ResourceKey<Enchantment> key) {
        return pool.stream().anyMatch(e -> e.is(key));
    }

    @GameTest(template = "platform")
    public static void powerEnchantments(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.ADEPTA, 50, new Vec3(2.5, 2, 2.5));
        WitchData d = Witch.get(p);
        int before = EssenceLogic.computeMax(p, d);
        double regen = PowerModifiers.regenBonus(p);

        // Reservatório III no elmo: +12 · 3
        p.setItemSlot(EquipmentSlot.HEAD, enchanted(h, Items.IRON_HELMET, ArcaneEnchantments.RESERVATORIO, 3));
        // Reservatório adds 12 maximum essence per level, so III adds 36.
        TestUtil.check(h, EssenceLogic.computeMax(p, d) == before + 36, "Reservatório III: +36 de Essência máxima");

        // Maré Arcana V nas pernas: +40% de regeneração
        p.setItemSlot(EquipmentSlot.LEGS, enchanted(h, Items.IRON_LEGGINGS, ArcaneEnchantments.MARE_ARCANA, 5));
        // Maré Arcana adds 8% regeneration per level, so V adds 0.40.
        TestUtil.near(h, PowerModifiers.regenBonus(p) - regen, 0.40, 1e-6, "Maré Arcana V: +40% de regeneração");

        // Parcimônia reduz o custo de conjuração
        net.minecraft.world.item.ItemStack chest = enchanted(h, Items.IRON_CHESTPLATE, ArcaneEnchantments.PARCIMONIA, 4);
        p.setItemSlot(EquipmentSlot.CHEST, chest);
        // Parcimônia takes 4% per level off the cost factor, so IV leaves 0.84.
        TestUtil.near(h, PowerModifiers.costFactor(p, null), 1.0 - 0.04 * 4, 1e-6, "Parcimônia IV: −16% no custo");
        float full = EssenceLogic.spellCost(p, 100f);
        // The spell cost is base × mastery multiplier × Parcimônia factor: 100 ×
        // costMultiplier(50) × 0.84.
        TestUtil.near(h, full, 100f * MasteryLogic.costMultiplier(50) * (1.0 - 0.04 * 4), 1e-3, "o custo da conjuração cai");

        // e o Foco de Agamotto a recarga
        p.setItemSlot(EquipmentSlot.HEAD, enchanted(h, Items.IRON_HELMET, ArcaneEnchantments.FOCO_DE_AGAMOTTO, 4));
        // Foco de Agamotto uses the same 4% per level on the cooldown factor.
        TestUtil.near(h, PowerModifiers.cooldownFactor(p, null), 1.0 - 0.04 * 4, 1e-6, "Foco de Agamotto IV: −16% na recarga");

        // Ressonância: +0.05 · 5 de dano da magia
        p.setItemSlot(EquipmentSlot.CHEST, enchanted(h, Items.IRON_CHESTPLATE, ArcaneEnchantments.RESSONANCIA, 5));
        // Ressonância adds 0.05 spell damage per level, so V adds 0.25.
        TestUtil.near(h, PowerModifiers.damageBonus(p), 0.05 * 5, 1e-6, "Ressonância V: +25% de dano da magia");

        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void gracaDeOshtur(GameTestHelper h) {
        ServerPlayer p = TestUtil.player(h, new Vec3(2.5, 2, 2.5));

        // sem a Graça, 10 blocos inteiros
        TestUtil.near(h, ArcaneEffects.fallDistance(p, 10f), 10.0, 1e-6, "sem a Graça, a queda inteira");

        // nível II nas botas: 8 blocos a menos
        p.setItemSlot(EquipmentSlot.FEET, enchanted(h, Items.IRON_BOOTS, ArcaneEnchantments.GRACA_DE_OSHTUR, 2));
        // Graça removes 4 blocks of fall per level, so II turns 10 into 2.
        TestUtil.near(h, ArcaneEffects.fallDistance(p, 10f), 2.0, 1e-6, "Graça II: 8 blocos a menos");

        // 10 blocos de queda com a Graça II: sem dano (sobram 2 blocos)
        float hp = p.getHealth();
        // Only 2 blocks of fall remain after Graça II. Vanilla fall damage only starts past 3
        // blocks, so health must not change.
        p.causeFallDamage(10f, 1f, p.damageSources().fall());
        TestUtil.near(h, p.getHealth(), hp, 1e-4, "10 blocos de queda com a Graça II: sem dano");

        // e o voo fica 20% mais rápido
        TestUtil.near(h, ArcaneEffects.flightSpeedFactor(p), 1.0 + 0.10 * 2, 1e-6, "Graça II: voo 20% mais rápido");

        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void aneisDeRaggadorr(GameTestHelper h) {
        ServerPlayer p = TestUtil.player(h, new Vec3(2.5, 2, 2.5));
        p.setItemSlot(EquipmentSlot.CHEST, enchanted(h, Items.IRON_CHESTPLATE, ArcaneEnchantments.ANEIS_DE_RAGGADORR, 1));
        var archer = TestUtil.dummy(h, EntityType.SKELETON, new BlockPos(6, 2, 6), 20);

        // 100%: a flecha morre no ar
        with(EnchantingConfig.ANEIS_CHANCE, 1.0, () -> {
            net.minecraft.world.entity.projectile.Arrow arrow = new net.minecraft.world.entity.projectile.Arrow(
                    h.getLevel(), archer, new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.ARROW), null);
            float hp = p.getHealth();

            p.hurt(p.damageSources().arrow(arrow, archer), 4f);
            TestUtil.near(h, p.getHealth(), hp, 1e-4, "a flecha foi anulada");

            // corpo a corpo não é anulado
            p.invulnerableTime = 0;
            p.hurt(p.damageSources().mobAttack(archer), 2f);
            TestUtil.check(h, p.getHealth() < hp, "golpe corpo a corpo passa");
        });

        // valem no peitoral e no escudo
        TestUtil.check(h, ArcaneEnchantments.level(p, ArcaneEnchantments.ANEIS_DE_RAGGADORR) == 1, "vale no peitoral");
        // The chestplate is cleared first so that only the shield's level III is counted.
        p.setItemSlot(EquipmentSlot.CHEST, net.minecraft.world.item.ItemStack.EMPTY);
        p.setItemSlot(EquipmentSlot.OFFHAND, enchanted(h, Items.SHIELD, ArcaneEnchantments.ANEIS_DE_RAGGADORR, 3));
        TestUtil.check(h, ArcaneEnchantments.level(p, ArcaneEnchantments.ANEIS_DE_RAGGADORR) == 3, "vale no escudo");

        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void bandasDeCyttorak(GameTestHelper h) {
        ServerPlayer p = TestUtil.player(h, new Vec3(2.5, 2, 2.5));
        p.setItemSlot(EquipmentSlot.MAINHAND, enchanted(h, Items.IRON_SWORD, ArcaneEnchantments.BANDAS_DE_CYTTORAK, 1));

        var zombie = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(3, 2, 3), 100);
        // The chance is forced to 1 only for this one hit.
        with(EnchantingConfig.BANDAS_CHANCE, 1.0, () -> zombie.hurt(p.damageSources().playerAttack(p), 2f));

        net.minecraft.world.effect.MobEffectInstance bound = zombie.getEffect(ModEffects.PARALISADO);
        // The paralysis duration must not exceed BANDAS_TICKS, and silencing must come with it.
        TestUtil.check(h, bound != null && bound.getDuration() <= EnchantingConfig.BANDAS_TICKS.v()
                && zombie.hasEffect(ModEffects.SILENCIADO), "o alvo foi preso");

        // chefes seguram menos tempo
        TestUtil.check(h, EnchantingConfig.BANDAS_BOSS_TICKS.v() < EnchantingConfig.BANDAS_TICKS.v(),
                "chefes ficam presos menos tempo");

        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void tentaculosDeIkthalon(GameTestHelper h) {
        ServerPlayer p = TestUtil.player(h, new Vec3(2.5, 2, 2.5));
        p.setItemSlot(EquipmentSlot.MAINHAND, enchanted(h, Items.IRON_SWORD, ArcaneEnchantments.TENTACULOS_DE_IKTHALON, 3));
        var zombie = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(3, 2, 3), 100);

        // lentidão por nível + chance de congelar (0% = nunca)
        with(EnchantingConfig.TENTACULOS_FREEZE_CHANCE, 0.0, () ->
                zombie.hurt(p.damageSources().playerAttack(p), 2f));
        net.minecraft.world.effect.MobEffectInstance slow = zombie.getEffect(net.minecraft.world.effect.MobEffects.MOVEMENT_SLOWDOWN);
        // Effect amplifiers are zero-based, so Tentáculos III gives amplifier 2, which is Slowness
        // III.
        TestUtil.check(h, slow != null && slow.getAmplifier() == 2, "Tentáculos III: Lentidão III");
        TestUtil.check(h, !zombie.hasEffect(ModEffects.PARALISADO), "sem sorte, não congela");

        // A fresh zombie is used so the first one's effects and hurt cooldown cannot mask the
        // freeze result.
        var other = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(5, 2, 3), 100);
        with(EnchantingConfig.TENTACULOS_FREEZE_CHANCE, 1.0, () ->
                other.hurt(p.damageSources().playerAttack(p), 2f));
        TestUtil.check(h, other.hasEffect(ModEffects.PARALISADO) && other.isFullyFrozen(), "com sorte, congela");

        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void maculaDoDarkhold(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.SUPREMA, 100, new Vec3(2.5, 2, 2.5));

        // dano bônus por nível; abate soma +1 de Corrupção
        var target = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(3, 2, 3), 100);
        target.hurt(p.damageSources().playerAttack(p), 3f);
        // This is the damage dealt without the curse, used as the baseline.
        float plain = 100f - target.getHealth();

        p.setItemSlot(EquipmentSlot.MAINHAND, enchanted(h, Items.IRON_SWORD, ArcaneEnchantments.MACULA_DO_DARKHOLD, 2));
        var cursed = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(5, 2, 3), 100);
        cursed.hurt(p.damageSources().playerAttack(p), 3f);
        // Mácula adds +2 damage per level, so II deals 4 more than the baseline.
        TestUtil.near(h, 100f - cursed.getHealth() - plain, 2f * 2, 0.01, "Mácula II: +4 de dano");

        int corruption = Witch.get(p).getCorruption();
        // The cooldown is cleared so the lethal hit is not ignored. 1000 damage against 100 health
        // always kills.
        cursed.invulnerableTime = 0;
        cursed.hurt(p.damageSources().playerAttack(p), 1000f);
        TestUtil.check(h, !cursed.isAlive() && Witch.get(p).getCorruption() == corruption + 1,
                "cada abate soma +1 de Corrupção");

        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void vaporesDeValtorr(GameTestHelper h) {
        ServerPlayer p = TestUtil.player(h, new Vec3(2.5, 2, 2.5));
        p.setItemSlot(EquipmentSlot.CHEST, enchanted(h, Items.IRON_CHESTPLATE, ArcaneEnchantments.VAPORES_DE_VALTORR, 1));
        var zombie = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(3, 2, 3), 20);

        with(EnchantingConfig.VAPORES_CHANCE, 1.0, () ->
                p.hurt(p.damageSources().mobAttack(zombie), 2f));

        // quem bate respira; a bruxa não
        TestUtil.check(h, zombie.hasEffect(net.minecraft.world.effect.MobEffects.BLINDNESS)
                        && zombie.hasEffect(net.minecraft.world.effect.MobEffects.WEAKNESS),
                "quem bateu respira a nuvem");
        TestUtil.check(h, !p.hasEffect(net.minecraft.world.effect.MobEffects.BLINDNESS), "a bruxa não");

        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void imagensDeIkonn(GameTestHelper h) {
        ServerPlayer p = TestUtil.player(h, new Vec3(2.5, 2, 2.5));
        p.setItemSlot(EquipmentSlot.LEGS, enchanted(h, Items.IRON_LEGGINGS, ArcaneEnchantments.IMAGENS_DE_IKONN, 2));
        var zombie = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(4, 2, 4), 20);
        // The AI is turned on so the zombie actually holds and drops a target.
        zombie.setNoAi(false);
        zombie.setTarget(p);

        with(EnchantingConfig.IKONN_CHANCE, 1.0, () -> p.hurt(p.damageSources().mobAttack(zombie), 2f));

        // invisibilidade real + a "plena"
        TestUtil.check(h, p.hasEffect(net.minecraft.world.effect.MobEffects.INVISIBILITY)
                && p.hasEffect(ModEffects.INVISIBILIDADE_PLENA), "a bruxa some");
        TestUtil.check(h, zombie.getTarget() == null, "o zumbi perdeu o alvo");

        // e enquanto durar, não acha de novo — mesmo apontando o alvo à mão
        zombie.setTarget(p);
        // Even a target set by hand must be refused while the invisibility lasts.
        TestUtil.check(h, zombie.getTarget() == null, "e não acha de novo enquanto durar");

        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void bencaoDosVishanti(GameTestHelper h) {
        ServerPlayer p = TestUtil.player(h, new Vec3(2.5, 2, 2.5));

        // nível II numa peça só: 10%
        p.setItemSlot(EquipmentSlot.HEAD, enchanted(h, Items.LEATHER_HELMET, ArcaneEnchantments.BENCAO_DOS_VISHANTI, 2));
        // Bênção gives 5% per level, so one piece at II gives 10%.
        TestUtil.near(h, ArcaneEffects.blessing(p), 2 * (0.10 / 2), 1e-6, "uma peça com II: 10%");

        // as quatro peças: 14 níveis, no teto de 60%
        p.setItemSlot(EquipmentSlot.CHEST, enchanted(h, Items.LEATHER_CHESTPLATE, ArcaneEnchantments.BENCAO_DOS_VISHANTI, 4));
        p.setItemSlot(EquipmentSlot.LEGS, enchanted(h, Items.LEATHER_LEGGINGS, ArcaneEnchantments.BENCAO_DOS_VISHANTI, 4));
        p.setItemSlot(EquipmentSlot.FEET, enchanted(h, Items.LEATHER_BOOTS, ArcaneEnchantments.BENCAO_DOS_VISHANTI, 4));
        // 2 + 4 + 4 + 4 = 14 levels would be 70%, so the cap of 60% applies.
        TestUtil.near(h, ArcaneEffects.blessing(p), 0.6, 1e-6, "14 níveis param no teto de 60%");

        // e corta o dano de magia
        float hp = p.getHealth();
        p.hurt(p.damageSources().magic(), 10f);
        // A 60% cut turns 10 magic damage into 4.
        TestUtil.near(h, hp - p.getHealth(), 4.0, 0.05, "10 de magia viram 4");

        // o resto passa
        TestUtil.check(h, ArcaneEffects.isMagic(p.damageSources().magic())
                        && !ArcaneEffects.isMagic(p.damageSources().fall()),
                "só a magia");

        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void vinculoDaAlma(GameTestHelper h) {
        ServerPlayer p = TestUtil.player(h, new Vec3(5.5, 2, 5.5));
        // The inventory is emptied so the item counts only see the items this test adds.
        p.getInventory().clearContent();
        net.minecraft.world.item.ItemStack bound = enchanted(h, Items.DIAMOND_SWORD, ArcaneEnchantments.VINCULO_DA_ALMA, 1);
        // Slot 3 is used so the return can be checked against the exact original slot.
        p.getInventory().setItem(3, bound);
        p.getInventory().setItem(4, new net.minecraft.world.item.ItemStack(Items.DIRT, 5)); // não vinculado
        p.setItemSlot(EquipmentSlot.HEAD, enchanted(h, Items.IRON_HELMET, ArcaneEnchantments.VINCULO_DA_ALMA, 1));

        p.kill();
        // Two items are held: the sword and the helmet. The unbound dirt is not kept.
        TestUtil.check(h, SoulBond.pending(p) == 2, "dois itens guardados: " + SoulBond.pending(p));

        // o vinculado não cai no chão (nem na lápide)
        net.minecraft.world.phys.AABB around = new net.minecraft.world.phys.AABB(
                h.absolutePos(BlockPos.ZERO).getCenter(), h.absolutePos(new BlockPos(12, 6, 12)).getCenter()).inflate(2);
        // Any graves in the area are opened first, so bound items hidden in a grave would still
        // show up as drops.
        TestUtil.openGraves(h.getLevel(), around);
        List<ItemEntity> drops = h.getLevel().getEntitiesOfClass(ItemEntity.class, around);
        TestUtil.check(h, drops.stream().noneMatch(e -> e.getItem().is(Items.DIAMOND_SWORD)
                        || e.getItem().is(Items.IRON_HELMET)), "o vinculado não cai no chão nem na lápide");
        TestUtil.check(h, drops.stream().anyMatch(e -> e.getItem().is(Items.DIRT)), "o resto cai como sempre (ou na lápide)");

        // volta ao espaço de origem (o capacete volta para a cabeça)
        ServerPlayer back = p.server.getPlayerList().respawn(p, false, net.minecraft.world.entity.Entity.RemovalReason.KILLED);
        TestUtil.check(h, back.getInventory().getItem(3).is(Items.DIAMOND_SWORD), "a espada volta no mesmo espaço");
        TestUtil.check(h, back.getItemBySlot(EquipmentSlot.HEAD).is(Items.IRON_HELMET), "o capacete volta para a cabeça");
        // After respawn there must be exactly one sword, and the dropped dirt must not come back
        // with the bound items.
        TestUtil.check(h, back.getInventory().countItem(Items.DIAMOND_SWORD) == 1
                && back.getInventory().countItem(Items.DIRT) == 0, "sem duplicar");
        TestUtil.check(h, SoulBond.pending(back) == 0, "nada mais guardado");

        // um LivingDeathEvent avulso tira os vinculados do inventário e os guarda
        drops.forEach(net.minecraft.world.entity.Entity::discard);
        // The death event is posted while back is still alive. Bound items must still leave the
        // inventory and be held.
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(
                new net.neoforged.neoforge.event.entity.living.LivingDeathEvent(back, back.damageSources().generic()));
        TestUtil.check(h, back.getInventory().countItem(Items.DIAMOND_SWORD) == 0 && SoulBond.pending(back) == 2,
                "na morte, sai do inventário");

        // com a bruxa ainda viva, os itens voltam no tick seguinte
        h.runAfterDelay(2, () -> {
            TestUtil.check(h, back.getInventory().getItem(3).is(Items.DIAMOND_SWORD) && SoulBond.pending(back) == 0,
                    "viva no tick seguinte: devolvido");
            TestUtil.check(h, back.getInventory().countItem(Items.DIAMOND_SWORD) == 1, "uma espada só");
            TestUtil.succeed(h);
        });
    }

    @GameTest(template = "arena")
    public static void desencantar(GameTestHelper h) {
        BlockPos core = altar(h, 12, 12);
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 10, new Vec3(13.5, 2, 14.5));
        // Ten levels are enough for the 5-level cost.
        p.setExperienceLevels(10);

        net.minecraft.world.item.ItemStack sword = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.DIAMOND_SWORD);
        sword.enchant(ench(h, Enchantments.SHARPNESS), 5);
        sword.enchant(ench(h, Enchantments.UNBREAKING), 3);
        sword.enchant(ench(h, Enchantments.VANISHING_CURSE), 1);
        // Damage is set to 100 so the test can show disenchanting leaves durability untouched.
        sword.setDamageValue(100);

        float essence = Witch.get(p).getEssence();
        RitualOutcome out = AltarTests.perform(h, core, p, sword, new ItemStack(Items.BOOK),
                new ItemStack(ModItems.ESSENCIA_CRISTALIZADA.get()));
        TestUtil.check(h, out.success(), "Desencantar: " + AltarTests.key(out));

        // a espada volta sem encantamentos; a Maldição do Esquecimento fica no item
        ItemStack clean = TestUtil.firstOf(p, Items.DIAMOND_SWORD);
        ItemStack book = TestUtil.firstOf(p, Items.ENCHANTED_BOOK);
        TestUtil.check(h, level(h, clean, Enchantments.SHARPNESS) == 0
                        && level(h, clean, Enchantments.VANISHING_CURSE) == 1, "a espada volta limpa, com a maldição");
        TestUtil.check(h, clean.getDamageValue() == 100, "sem estrago (o desgaste é o mesmo)");
        TestUtil.check(h, level(h, book, Enchantments.SHARPNESS) == 5
                        && level(h, book, Enchantments.UNBREAKING) == 3
                        && level(h, book, Enchantments.VANISHING_CURSE) == 0, "o livro leva os encantamentos");

        // 10 − 5 = 5 levels left.
        TestUtil.check(h, p.experienceLevel == 5, "custa 5 níveis: " + p.experienceLevel);
        TestUtil.near(h, Witch.get(p).getEssence(), essence - 20f, 1e-3, "custa 20 de Essência");

        // só a maldição: nada a desencantar
        net.minecraft.world.item.ItemStack cursed = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.IRON_SWORD);
        cursed.enchant(ench(h, Enchantments.VANISHING_CURSE), 1);
        RitualOutcome none = AltarTests.perform(h, core, p, cursed, new ItemStack(Items.BOOK),
                new ItemStack(ModItems.ESSENCIA_CRISTALIZADA.get()));
        TestUtil.check(h, !none.success() && AltarTests.key(none).equals("ritual.privera.fail.disenchant_none"),
                "só maldição: nada a desencantar");

        TestUtil.succeed(h);
    }

    @GameTest(template = "arena")
    public static void altarReadingGesture(GameTestHelper h) {
        BlockPos core = altar(h, 12, 12);
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0, new Vec3(13.5, 2, 14.5));
        p.getInventory().clearContent();
        p.setShiftKeyDown(true);

        // um item para estudar, dois lápis
        AltarCoreBlockEntity be = AltarTests.core(h, core);
        be.items().clear();
        be.insert(new ItemStack(Items.IRON_SWORD));
        be.insert(new ItemStack(Items.LAPIS_LAZULI, 2));

        // o evento de verdade (CommonHooks), não o método direto
        BlockHitResult hit = new BlockHitResult(core.getCenter(), Direction.UP, core, false);
        PlayerInteractEvent.RightClickBlock read = net.neoforged.neoforge.common.CommonHooks
                .onRightClickBlock(p, net.minecraft.world.InteractionHand.MAIN_HAND, core, hit);
        // A canceled event means the reading handled the click, and the core must still hold both
        // stacks.
        TestUtil.check(h, read.isCanceled() && be.items().size() == 2, "a Leitura não tira nada do núcleo");

        AltarReading.View view = AltarReading.build(p, core, be.items());
        TestUtil.check(h, view.rows().size() == 3 && view.item().is(Items.IRON_SWORD), "a Leitura mostra o item e as 3 intensidades");
        // o Poder cresce com os lápis
        TestUtil.check(h, view.rows().get(0).power() <= view.rows().get(1).power()
                && view.rows().get(1).power() <= view.rows().get(2).power(), "mais lápis, mais Poder");
        // a vidente Aprendiz sem Maestria: teto 30 e uma Visão a mais
        TestUtil.check(h, view.cap() == 30 && view.visions() == EnchantingConfig.BASE_VISIONS.v() + 1,
                "o teto e as Visões da vidente");

        // Shift com o núcleo vazio também lê o altar
        be.items().clear();
        TestUtil.check(h, ArcanePlan.wantsReading(be.items()), "núcleo vazio também lê o altar");

        // e Shift com outro componente continua devolvendo a pilha
        be.insert(new ItemStack(Items.STICK));
        be.insert(new ItemStack(Items.BONE));
        net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.RightClickBlock other = net.neoforged.neoforge.common.CommonHooks.onRightClickBlock(
                p, net.minecraft.world.InteractionHand.MAIN_HAND, core, hit);
        // With a stick and a bone in the core this is not a reading, so the event must pass
        // through uncanceled.
        TestUtil.check(h, !other.isCanceled(), "com outros componentes, o Shift continua devolvendo a pilha");

        // dois itens na mesa nunca são "um item para ler"
        TestUtil.check(h, !ArcanePlan.wantsReading(List.of(new ItemStack(Items.IRON_SWORD), new ItemStack(Items.IRON_SWORD))),
                "dois itens: não é encantamento");

        p.setShiftKeyDown(false);
        TestUtil.succeed(h);
    }

    @GameTest(template = "arena")
    public static void estanteLunarAtNight(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        BlockPos core = altar(h, 12, 12);
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(13.5, 2, 14.5));

        long time = level.getDayTime();
        try {
            // Day time 6000 is noon and 18000 is midnight.
            level.setDayTime(6000); // meio-dia
            RitualOutcome day = AltarTests.perform(h, core, p,
                    new ItemStack(EnchantingRegistry.item("estante_de_grimorios")),
                    new ItemStack(ModItems.TECIDO_LUNAR.get()), new ItemStack(ModItems.ERVA_LUNAR.get()));
            TestUtil.check(h, !day.success() && AltarTests.key(day).equals("ritual.privera.fail.lunar_shelf_night"),
                    "de dia não: " + AltarTests.key(day));

            level.setDayTime(18000); // meia-noite
            RitualOutcome night = AltarTests.perform(h, core, p,
                    new ItemStack(EnchantingRegistry.item("estante_de_grimorios")),
                    new ItemStack(ModItems.TECIDO_LUNAR.get()), new ItemStack(ModItems.ERVA_LUNAR.get()));
            TestUtil.check(h, night.success() && !TestUtil.firstOf(p, EnchantingRegistry.item("estante_lunar")).isEmpty(),
                    "à noite sai a Estante Lunar");
        } finally {
            // The original time is put back so later tests in the same level do not start at
            // night.
            level.setDayTime(time);
        }
        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void arcaneLang(GameTestHelper h) {
        com.google.gson.JsonObject pt = AssetTests.json("assets/privera/lang/pt_br.json");
        com.google.gson.JsonObject en = AssetTests.json("assets/privera/lang/en_us.json");

        List<String> missing = new ArrayList<>();
        for (ArcaneEnchantments.Arcane a : ArcaneEnchantments.all()) {
            for (String k : List.of("enchantment.privera." + a.id(),
                    "enchantment.privera." + a.id() + ".desc")) {
                if (!pt.has(k) || !en.has(k)) {
                    missing.add(k);
                }
            }
        }
        // os algarismos romanos de XI a XV
        Map<Integer, String> roman = Map.of(11, "XI", 12, "XII", 13, "XIII", 14, "XIV", 15, "XV");
        roman.forEach((n, r) -> {
            if (!pt.has("enchantment.level." + n) || !pt.get("enchantment.level." + n).getAsString().equals(r)) {
                missing.add("enchantment.level." + n);
            }
        });

        TestUtil.check(h, missing.isEmpty(), "lang faltando: " + missing);
        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void seedPerWitch(GameTestHelper h) {
        ServerPlayer a = TestUtil.player(h, new Vec3(2.5, 2, 2.5));
        int seed = ArcanePlan.seed(a);
        // The seed must be nonzero and must stay the same across reads until something rotates it.
        TestUtil.check(h, seed != 0 && ArcanePlan.seed(a) == seed, "a semente fica até o próximo rito");

        // a morte não a leva
        ServerPlayer back = a.server.getPlayerList().respawn(a, false, net.minecraft.world.entity.Entity.RemovalReason.KILLED);
        TestUtil.check(h, ArcanePlan.seed(back) == seed, "a semente sobrevive à morte");

        ArcanePlan.rotateSeed(back);
        TestUtil.check(h, ArcanePlan.seed(back) != seed, "trocar a semente muda o próximo resultado");

        // cada bruxa a sua
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        for (int i = 0; i < 4; i++) {
            seen.add(ArcanePlan.seed(TestUtil.player(h, new Vec3(3.5 + i, 2, 2.5))));
        }
        // At least 3 distinct seeds out of 4 players allows for one chance collision.
        TestUtil.check(h, seen.size() >= 3, "cada bruxa tem a sua semente");

        // o livro entra para encantar, não para desencantar
        TestUtil.check(h, new net.minecraft.world.item.ItemStack(Items.BOOK).is(EnchantingTags.ARCANE_ENCHANTABLE)
                && !new ItemStack(Items.BOOK).is(EnchantingTags.DISENCHANTABLE),
                "o livro vai no núcleo para encantar, não para desencantar");

        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void anvilKeepsLevelsAboveMax(GameTestHelper h) {
        ServerPlayer p = TestUtil.player(h, new Vec3(2.5, 2, 2.5));

        // um livro de Afiação VII numa espada sem encantamentos
        net.minecraft.world.item.ItemStack book = new net.minecraft.world.item.ItemStack(Items.ENCHANTED_BOOK);
        net.minecraft.world.item.enchantment.EnchantmentHelper.updateEnchantments(book,
                m -> m.set(ench(h, Enchantments.SHARPNESS), 7));
        ArcaneAnvil.Result r = ArcaneAnvil.combine(p, new ItemStack(Items.DIAMOND_SWORD), book, "");
        TestUtil.check(h, r != null && level(h, r.output(), Enchantments.SHARPNESS) == 7, "o livro de Afiação VII dá Afiação VII");
        // Vanilla refuses anvil jobs of 40 levels or more in survival, so the cost must stay
        // between 1 and 39.
        TestUtil.check(h, r.cost() > 0 && r.cost() <= 39, "custa níveis, nunca caro demais: " + r.cost());

        // na bigorna de verdade (o evento)
        net.neoforged.neoforge.event.AnvilUpdateEvent event =
                net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.AnvilUpdateEvent(
                        new ItemStack(Items.DIAMOND_SWORD), book, "", 0, p));
        TestUtil.check(h, level(h, event.getOutput(), Enchantments.SHARPNESS) == 7, "na bigorna de verdade (o evento) também");

        // mesmo nível acima do máximo: não soma
        net.minecraft.world.item.ItemStack sword7 = enchanted(h, Items.DIAMOND_SWORD, Enchantments.SHARPNESS, 7);
        // Equal levels above the maximum do not combine upward: VII + VII stays VII.
        TestUtil.check(h, level(h, ArcaneAnvil.combine(p, sword7, book, "").output(), Enchantments.SHARPNESS) == 7,
                "VII + VII = VII (não soma acima do máximo)");

        // livro comum: fica com a bigorna vanilla
        net.minecraft.world.item.ItemStack normal = new net.minecraft.world.item.ItemStack(Items.ENCHANTED_BOOK);
        net.minecraft.world.item.enchantment.EnchantmentHelper.updateEnchantments(normal,
                m -> m.set(ench(h, Enchantments.SHARPNESS), 5));
        // A null result means ArcaneAnvil leaves the job to the vanilla anvil.
        TestUtil.check(h, ArcaneAnvil.combine(p, new ItemStack(Items.DIAMOND_SWORD), normal, "") == null,
                "livro comum: bigorna vanilla");
        // um livro V NÃO rebaixa a espada VII
        TestUtil.check(h, level(h, ArcaneAnvil.combine(p, sword7, normal, "").output(), Enchantments.SHARPNESS) == 7,
                "um livro V não rebaixa a espada VII");
        // Sharpness and Smite are incompatible, so there is no result.
        TestUtil.check(h, ArcaneAnvil.combine(p, enchanted(h, Items.DIAMOND_SWORD, Enchantments.SMITE, 1), book, "") == null,
                "Afiação não entra com Julgamento");

        // a Transcendência do coven escolhe Afiação na espada VII
        TestUtil.check(h, CovenEnchanting.best(sword7).is(Enchantments.SHARPNESS),
                "a Transcendência eleva o nível acima do máximo");

        TestUtil.succeed(h);
    }
}
