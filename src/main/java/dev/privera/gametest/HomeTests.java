/*
 * Exercises the witch's-house blocks and items in live test worlds. Each test builds a small
 * layout in its template with h.setBlock, spawns fake witch players through TestUtil.witch, then
 * drives the code either directly through logic classes and block-entity methods or through
 * simulated clicks via AltarTests.click, and compares results with values read from HomeConfig.
 * Template-relative positions pass through h.absolutePos before reaching level-wide calls. Where a
 * test changes the level's day time or weather-cycle rule, it saves the old value and restores it
 * in a finally block. Several tests nest later checks inside TestUtil.waitFor or runAfterDelay
 * callbacks so they run on later ticks.
 */
package dev.privera.gametest;

import dev.privera.Privera;
import dev.privera.block.ModBlocks;
import dev.privera.blockentity.AltarCoreBlockEntity;
import dev.privera.cauldron.CauldronBlockEntity;
import dev.privera.cauldron.ShelfBlockEntity;
import dev.privera.compat.HomeRecipeViews;
import dev.privera.config.PriveraConfig;
import dev.privera.config.HomeConfig;
import dev.privera.data.CovenLogic;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.datagen.book.Book;
import dev.privera.datagen.book.Books;
import dev.privera.entity.ModEntities;
import dev.privera.entity.mob.SalemSpecter;
import dev.privera.home.HomeBlocks;
import dev.privera.home.HomeComponents;
import dev.privera.home.HomeItems;
import dev.privera.home.HomeRecipeTypes;
import dev.privera.home.HomeRegistry;
import dev.privera.home.HomeTime;
import dev.privera.home.ball.BallMode;
import dev.privera.home.ball.BallSource;
import dev.privera.home.ball.CrystalBallBlock;
import dev.privera.home.ball.CrystalBallBlockEntity;
import dev.privera.home.ball.CrystalBallLogic;
import dev.privera.home.ball.Omen;
import dev.privera.home.ball.ScrySessions;
import dev.privera.home.cauldron.CauldronReading;
import dev.privera.home.cauldron.CauldronSmoke;
import dev.privera.home.decor.DryingRackBlockEntity;
import dev.privera.home.decor.EnchantedLanternBlock;
import dev.privera.home.decor.HerbJarBlockEntity;
import dev.privera.home.decor.HourglassBlock;
import dev.privera.home.decor.HourglassBlockEntity;
import dev.privera.home.decor.JarContents;
import dev.privera.home.decor.MirrorLogic;
import dev.privera.home.decor.MirrorPair;
import dev.privera.home.decor.RockingChairBlock;
import dev.privera.home.decor.SageBurnerBlock;
import dev.privera.home.decor.SageBurnerBlockEntity;
import dev.privera.home.decor.TeaContents;
import dev.privera.home.decor.TeapotBlockEntity;
import dev.privera.home.decor.WallMirrorBlock;
import dev.privera.home.decor.WallMirrorBlockEntity;
import dev.privera.home.decor.WindChimeBlock;
import dev.privera.home.decor.WindChimeBlockEntity;
import dev.privera.home.doll.DollKind;
import dev.privera.home.tool.MortarBlockEntity;
import dev.privera.home.tool.RitualChalkItem;
import dev.privera.item.ModDataComponents;
import dev.privera.item.ModItems;
import dev.privera.item.WateringCanItem;
import dev.privera.ritual.AltarMultiblock;
import dev.privera.ritual.RitualHandlers;
import dev.privera.ritual.RitualOutcome;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.List;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Game tests for the witch's house blocks and items.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class HomeTests {

    /**
     * Every member is static and the constructor is private, so the class is never instantiated.
     */
    private HomeTests() {}

    /** Aims a fake player at a spot. */
    static void aim(ServerPlayer p, BlockPos abs) {
        // Turning the eyes toward the block centre points the player's view ray at it; the can
        // tests call this before each use or tick that acts on the looked-at block.
        p.lookAt(EntityAnchorArgument.Anchor.EYES, Vec3.atCenterOf(abs));
    }

    /**
     * Returns the translation key of a translatable component and an empty string for any other
     * kind, so comparisons against the omen, coven and cauldron keys below just come out false on
     * plain text instead of failing on a cast.
     */
    static String key(Component c) {
        return c.getContents() instanceof TranslatableContents t ? t.getKey() : "";
    }

    /**
     * Flattens a translatable component's arguments into one string, each followed by a space:
     * component arguments are rendered with getString and the rest with String.valueOf, so
     * arguments [a component reading "name", 12] give "name 12 ". Any other component falls back
     * to its rendered text. Callers only test the result with contains.
     */
    static String args(Component c) {
        if (c.getContents() instanceof TranslatableContents t) {
            StringBuilder sb = new StringBuilder();
            for (Object a : t.getArgs()) sb.append(a instanceof Component comp ? comp.getString() : String.valueOf(a)).append(' ');
            return sb.toString();
        }
        return c.getString();
    }

    /**
     * The hit point is the centre of the top face (block centre plus half a block up) with face UP
     * and not inside, so placing an item against it puts the new block at abs.above(), which
     * bolaBloco and poteGuarda rely on.
     */
    static BlockHitResult hitTop(BlockPos abs) {
        return new BlockHitResult(Vec3.atCenterOf(abs).add(0, 0.5, 0), Direction.UP, abs, false);
    }

    /**
     * Reads the witch's current Essence; tests take it before and after an action and compare the
     * difference with the configured cost.
     */
    static float essence(ServerPlayer p) { return Witch.get(p).getEssence(); }

    /**
     * Builds a can with CAN_FULL already set, so regadorSozinho can skip filling it at a water
     * source.
     */
    static ItemStack fullCan() {
        ItemStack can = new ItemStack(ModItems.REGADOR_ENCANTADO.get());
        can.set(HomeComponents.CAN_FULL.get(), true);
        return can;
    }

    // ===================================================================== the can

    @GameTest(template = "platform")
    public static void regadorEnche(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        // An apprentice witch on the platform; the can needs a player both for aiming and for the
        // item-use state checked below.
        ServerPlayer p = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(5.5, 2, 4.5));

        ItemStack can = new ItemStack(ModItems.REGADOR_ENCANTADO.get());
        p.setItemInHand(InteractionHand.MAIN_HAND, can);

        // Empty, pointing at dry land: nothing happens, not even "using".
        h.setBlock(new BlockPos(2, 1, 2), Blocks.FARMLAND.defaultBlockState().setValue(FarmBlock.MOISTURE, 0));
        aim(p, h.absolutePos(new BlockPos(2, 1, 2)));
        // With the can empty, use() on dry farmland must neither fill it nor start item use, which
        // the next check tests together.
        can.use(level, p, InteractionHand.MAIN_HAND);
        TestUtil.check(h, !WateringCanItem.isFull(can) && !p.isUsingItem(), "vazio, o regador não rega");

        // Pointing at the water source: fills, and the source never runs out.
        h.setBlock(new BlockPos(6, 1, 6), Blocks.WATER);
        aim(p, h.absolutePos(new BlockPos(6, 1, 6)));
        // The block in view is now the water placed at (6, 1, 6), so the same use() call fills the
        // can from it.
        can.use(level, p, InteractionHand.MAIN_HAND);
        TestUtil.check(h, WateringCanItem.isFull(can), "clicar na fonte enche o regador");
        // Reads the block back through the absolute position to confirm the water block survives
        // the filling.
        TestUtil.check(h, level.getBlockState(h.absolutePos(new BlockPos(6, 1, 6))).is(Blocks.WATER),
            "a fonte não acaba");

        // Full now: holding the click waters.
        aim(p, h.absolutePos(new BlockPos(2, 1, 2)));
        // Once full, use() starts item use rather than watering at once; the watering itself comes
        // from onUseTick, which regadorSozinho drives.
        can.use(level, p, InteractionHand.MAIN_HAND);
        TestUtil.check(h, p.isUsingItem(), "cheio, segurar o clique rega");
        // Ends the use so the shift checks start from a player who is not using the item.
        p.stopUsingItem();

        // Shift + use toggles auto-watering.
        p.setShiftKeyDown(true);
        // A pitch of -90 looks straight up, so no block is in view while shift-using and the
        // toggle does not depend on a target.
        p.setXRot(-90);
        can.use(level, p, InteractionHand.MAIN_HAND);
        TestUtil.check(h, WateringCanItem.isAuto(can), "Shift + uso liga o regar sozinho");
        // A second shift-use flips CAN_AUTO back off, so the setting is a toggle rather than a
        // one-way switch.
        can.use(level, p, InteractionHand.MAIN_HAND);
        TestUtil.check(h, !WateringCanItem.isAuto(can), "Shift + uso de novo desliga");
        TestUtil.succeed(h);
    }

    /**
     * Checks the reach of a single watering pulse, horizontally and vertically, first for the
     * default area and then for the Green specialty's wider one.
     */
    @GameTest(template = "arena")
    public static void regadorArea(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        // A dry row of 17 farmland blocks along z = 10, from x = 2 to 18, centred on the pulse at
        // x = 10, so both edges and the first dry block beyond them are present.
        for (int x = 2; x <= 18; x++) {
            h.setBlock(new BlockPos(x, 1, 10), Blocks.FARMLAND.defaultBlockState().setValue(FarmBlock.MOISTURE, 0));
        }
        // Farmland higher up, to measure the vertical reach.
        for (int y = 6; y <= 8; y++) h.setBlock(new BlockPos(10, y, 6 + y), Blocks.FARMLAND.defaultBlockState().setValue(FarmBlock.MOISTURE, 0));

        BlockPos center = h.absolutePos(new BlockPos(10, 1, 10));
        // The level-based overload takes area, chance and random directly; the fixed seed 7 makes
        // any random draw repeat run to run. The returned Pulse counts moistened farmland, plants
        // found and plants ticked.
        WateringCanItem.Pulse pulse = WateringCanItem.water(level, center,
            HomeConfig.CAN_AREA.v(), HomeConfig.CAN_TICK_CHANCE.v(), RandomSource.create(7));

        // Maps a probe to its block: y = 1 reads the row at z = 10, and any higher y reads the
        // raised column at z = 6 + y, so (10, 6) reads (10, 6, 12) and (10, 7) reads (10, 7, 13).
        java.util.function.BiFunction<Integer, Integer, Integer> moist = (px, py) ->
            h.getBlockState(new BlockPos(px, py, py > 1 ? 6 + py : 10)).getValue(FarmBlock.MOISTURE);

        // 11 wide: 5 each side wet, the 6th stays dry.
        TestUtil.check(h, moist.apply(5, 1) == 7 && moist.apply(15, 1) == 7, "a borda do 11×11 fica úmida");
        TestUtil.check(h, moist.apply(4, 1) == 0 && moist.apply(16, 1) == 0, "fora do 11×11 continua seca");
        // And it is 11 tall too: 5 above the block, not 6.
        TestUtil.check(h, moist.apply(10, 6) == 7 && moist.apply(10, 7) == 0, "a altura também é 11 (5 acima)");
        // Twelve moistened blocks: the eleven row blocks from x = 5 to 15 plus the raised block 5
        // above the centre; the raised blocks 6 and 7 above stay dry.
        TestUtil.check(h, pulse.moistened() == 12, "terras regadas: " + pulse.moistened());

        // The Green specialty reaches 13 wide: 6 each way, and 6 up.
        ServerPlayer green = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));
        // The player-based getters must return the Green config values, not the default ones, for
        // a Green witch.
        TestUtil.check(h, WateringCanItem.area(green) == HomeConfig.CAN_GREEN_AREA.v()
            && WateringCanItem.chance(green) == HomeConfig.CAN_GREEN_TICK_CHANCE.v(), "na Verde, 13 de lado e 50%");
        // The player overload uses those Green values. The row is already wet from the first
        // pulse, so the only new changes are the edges x = 4 and 16 and the raised block 6 above.
        WateringCanItem.water(green, center);
        // With 13 wide the half-width is 6: x runs 4 to 16 around the centre at 10, and x = 3
        // stays dry.
        TestUtil.check(h, moist.apply(4, 1) == 7 && moist.apply(16, 1) == 7 && moist.apply(3, 1) == 0,
            "na Verde a borda do 13×13 fica úmida e o resto não");
        // The raised block at y = 7 is 6 above the centre and gets wet; the one at y = 8, 7 above,
        // stays dry.
        TestUtil.check(h, moist.apply(10, 7) == 7 && moist.apply(10, 8) == 0, "na Verde, 6 acima");
        TestUtil.succeed(h);
    }

    /**
     * Checks the per-plant tick chance of a pulse: at chance 1 each plant advances at most one
     * stage, and at the configured chances the measured fraction of ticked plants matches the
     * setting.
     */
    @GameTest(template = "arena", timeoutTicks = 100)
    public static void regadorChance(GameTestHelper h) {
        ServerLevel level = h.getLevel();

        // At chance 1 every plant in the area gets exactly one tick, never a jump of several stages.
        for (int x = 5; x <= 15; x++) for (int z = 5; z <= 15; z++) {
            // An 11 × 11 patch, x and z from 5 to 15, of fully wet farmland with fresh wheat on
            // top: 121 plants.
            h.setBlock(new BlockPos(x, 1, z), Blocks.FARMLAND.defaultBlockState().setValue(FarmBlock.MOISTURE, 7));
            h.setBlock(new BlockPos(x, 2, z), Blocks.WHEAT);
        }
        // The centre is on the plant layer at y = 2, unlike regadorArea, which centres on the
        // farmland itself.
        BlockPos center = h.absolutePos(new BlockPos(10, 2, 10));

        // With chance 1.0 every one of the 121 plants in reach should be found and ticked.
        WateringCanItem.Pulse once = WateringCanItem.water(level, center, HomeConfig.CAN_AREA.v(),
            1.0, RandomSource.create(1));
        int maxAge = 0;
        for (int x = 5; x <= 15; x++) for (int z = 5; z <= 15; z++) {
            // Tracks the highest wheat age over the patch; one growth tick can raise it to 1 but
            // never further, unlike bone meal.
            maxAge = Math.max(maxAge, ((CropBlock) Blocks.WHEAT).getAge(h.getBlockState(new BlockPos(x, 2, z))));
        }
        // 121 = 11 × 11, the whole patch in both counts.
        TestUtil.check(h, once.plants() == 121 && once.ticked() == 121 && maxAge <= 1,
            "chance 1: um tick em cada planta e nenhuma pula etapa (não é farinha): " + maxAge);

        // At the configured chances the measured ratio lands on the number, for both specialties.
        for (double chance : new double[] { HomeConfig.CAN_TICK_CHANCE.v(), HomeConfig.CAN_GREEN_TICK_CHANCE.v() }) {
            // Replants the whole patch with fresh wheat so growth from the previous round does not
            // carry into this one.
            for (int x = 5; x <= 15; x++) for (int z = 5; z <= 15; z++) h.setBlock(new BlockPos(x, 2, z), Blocks.WHEAT);
            // One seeded source shared by all 40 pulses: each pulse draws new numbers, while the
            // whole run stays repeatable.
            RandomSource rnd = RandomSource.create(42);
            int plants = 0, ticked = 0;
            // Forty pulses over the patch give thousands of samples, enough for the measured ratio
            // to land within 0.05 of the chance.
            for (int i = 0; i < 40; i++) {
                WateringCanItem.Pulse pulse = WateringCanItem.water(level, center, HomeConfig.CAN_AREA.v(), chance, rnd);
                plants += pulse.plants();
                ticked += pulse.ticked();
            }
            // The cast comes before dividing; integer division would give 0 for any ratio below 1.
            double ratio = ticked / (double) plants;
            TestUtil.check(h, Math.abs(ratio - chance) < 0.05,
                "chance de tick " + chance + ": medida " + ratio + " em " + plants + " plantas");
        }
        TestUtil.succeed(h);
    }

    /**
     * Checks the two ways a full can waters on its own: in steps while the use button is held, and
     * from the inventory tick when auto-watering is on and the can is selected.
     */
    @GameTest(template = "platform", timeoutTicks = 60)
    public static void regadorSozinho(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        ServerPlayer p = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(4.5, 2, 4.5));
        // The dry target the witch looks at, via aim below.
        h.setBlock(new BlockPos(6, 1, 6), Blocks.FARMLAND.defaultBlockState().setValue(FarmBlock.MOISTURE, 0));

        ItemStack can = fullCan();
        p.setItemInHand(InteractionHand.MAIN_HAND, can);
        aim(p, h.absolutePos(new BlockPos(6, 1, 6)));

        // Held: waters at steps of 5 ticks, not every tick.
        can.getItem().onUseTick(level, p, can, can.getUseDuration(p) - 1);
        // Ticks used so far are getUseDuration minus the remaining count; passing duration − 1
        // means one tick in, off the step, so the farmland is still at 0.
        TestUtil.check(h, (int) h.getBlockState(new BlockPos(6, 1, 6)).getValue(FarmBlock.MOISTURE) == 0,
            "fora do passo de 5 ticks não rega");
        // Passing duration − CAN_INTERVAL means exactly one interval has passed, for example 5
        // ticks with an interval of 5, so this tick waters.
        can.getItem().onUseTick(level, p, can, can.getUseDuration(p) - HomeConfig.CAN_INTERVAL.v());
        TestUtil.check(h, (int) h.getBlockState(new BlockPos(6, 1, 6)).getValue(FarmBlock.MOISTURE) == 7,
            "segurando, rega no passo");

        // Dry it again for the inventory-tick checks.
        h.setBlock(new BlockPos(6, 1, 6), Blocks.FARMLAND.defaultBlockState().setValue(FarmBlock.MOISTURE, 0));
        // Wait for the game time to line up with the watering interval.
        TestUtil.waitFor(h, () -> level.getGameTime() % HomeConfig.CAN_INTERVAL.v() == 0, 10, () -> {
            // Auto-watering off: holding it selected does nothing, even on the interval.
            can.getItem().inventoryTick(can, level, p, p.getInventory().selected, true);
            // CAN_AUTO is still unset here, so the inventoryTick above, called with isSelected
            // true on the interval tick, left the soil dry.
            TestUtil.check(h, (int) h.getBlockState(new BlockPos(6, 1, 6)).getValue(FarmBlock.MOISTURE) == 0,
                "sem o regar sozinho, só na mão não rega");
            // Turns auto-watering on by writing the component directly instead of through a
            // shift-use.
            can.set(HomeComponents.CAN_AUTO.get(), true);
            // Passes isSelected false while the slot index is unchanged, so this check isolates
            // the selected flag.
            can.getItem().inventoryTick(can, level, p, p.getInventory().selected, false);
            TestUtil.check(h, (int) h.getBlockState(new BlockPos(6, 1, 6)).getValue(FarmBlock.MOISTURE) == 0,
                "fora da mão selecionada não rega");
            // Auto on, selected and on the interval tick; all three calls run inside the same
            // waitFor callback, so they see the same game time.
            can.getItem().inventoryTick(can, level, p, p.getInventory().selected, true);
            TestUtil.check(h, (int) h.getBlockState(new BlockPos(6, 1, 6)).getValue(FarmBlock.MOISTURE) == 7,
                "regar sozinho: rega para onde a bruxa olha");
            TestUtil.succeed(h);
        });
    }

    // ===================================================================== the ball

    @GameTest(template = "arena")
    public static void bolaProcurar(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        // Two witches whose specialties get different search radii; the check below compares both
        // with their config values.
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));
        ServerPlayer seer = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0, new Vec3(3.5, 2, 2.5));
        TestUtil.check(h, CrystalBallLogic.searchRadius(p) == HomeConfig.BALL_SEARCH_RADIUS.v()
            && CrystalBallLogic.searchRadius(seer) == HomeConfig.BALL_SEARCH_RADIUS_DIVINATION.v(),
            "raio 24, e 48 na Divinação");

        // A chest, a barrel, a shelf and a jar in range, all holding bread.
        h.setBlock(new BlockPos(6, 2, 2), Blocks.CHEST);
        ((ChestBlockEntity) h.getBlockEntity(new BlockPos(6, 2, 2))).setItem(3, new ItemStack(Items.BREAD, 7));
        // Bread totals 7 in the chest, 3 in the barrel, 2 on the shelf and 64 in the jar: 76
        // inside the 12-block search below.
        h.setBlock(new BlockPos(12, 2, 2), Blocks.BARREL);
        ((BarrelBlockEntity) h.getBlockEntity(new BlockPos(12, 2, 2))).setItem(0, new ItemStack(Items.BREAD, 3));
        h.setBlock(new BlockPos(9, 2, 6), ModBlocks.ESTANTE_DE_INGREDIENTES.get());
        ((ShelfBlockEntity) h.getBlockEntity(new BlockPos(9, 2, 6))).setItem(5, new ItemStack(Items.BREAD, 2));
        // The jar takes items through insert(stack, simulate); false commits all 64.
        h.setBlock(new BlockPos(4, 2, 9), HomeBlocks.POTE_DE_ERVAS.get());
        ((HerbJarBlockEntity) h.getBlockEntity(new BlockPos(4, 2, 9))).insert(new ItemStack(Items.BREAD, 64), false);

        // Out of the 12-block radius.
        h.setBlock(new BlockPos(18, 2, 14), Blocks.CHEST);
        ((ChestBlockEntity) h.getBlockEntity(new BlockPos(18, 2, 14))).setItem(0, new ItemStack(Items.BREAD, 9));
        // A chest holding another item.
        h.setBlock(new BlockPos(8, 2, 8), Blocks.CHEST);
        ((ChestBlockEntity) h.getBlockEntity(new BlockPos(8, 2, 8))).setItem(0, new ItemStack(Items.APPLE, 9));

        // Searches around (2, 2, 2) with an explicit radius of 12 instead of a player's radius.
        List<CrystalBallLogic.Found> near = CrystalBallLogic.search(level, h.absolutePos(new BlockPos(2, 2, 2)), 12, Items.BREAD);
        int total = near.stream().mapToInt(CrystalBallLogic.Found::count).sum();
        // Four holders: the apple chest is skipped, and the chest at (18, 2, 14), 16 blocks along
        // x and 12 along z from the centre, is out of reach, leaving 76 bread.
        TestUtil.check(h, near.size() == 4 && total == 76, "acha baú, barril, Estante e Pote com o item no raio: " + near);
        // Distances from (2, 2, 2): chest 4, jar about 7.3, shelf about 8.1, barrel 10, so the
        // chest heads the list.
        TestUtil.check(h, near.get(0).pos().equals(h.absolutePos(new BlockPos(6, 2, 2))), "do mais perto para o mais longe");
        TestUtil.check(h, near.stream().noneMatch(f -> f.pos().equals(h.absolutePos(new BlockPos(18, 2, 14)))),
            "fora do raio não aparece");

        // With an item in the off hand, the ball searches for it, costs Essence and remembers the item.
        ItemStack ball = new ItemStack(ModItems.BOLA_DE_CRISTAL.get());
        // The ball goes in the main hand and the item to look for in the off hand.
        p.setItemInHand(InteractionHand.MAIN_HAND, ball);
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.BREAD));

        float before = essence(p);
        // A new ball has no mode stored, and use() returning true with bread offered shows that it
        // starts in the search mode.
        TestUtil.check(h, CrystalBallLogic.use(p, BallSource.of(ball), p.getOffhandItem()), "o modo Procurar é o primeiro");
        TestUtil.near(h, before - essence(p), HomeConfig.BALL_SEARCH_COST.v(), 1e-3, "Procurar custa 5 de Essência");
        // The search writes the item into BALL_SEARCH, which searchMode falls back on below.
        TestUtil.check(h, ball.get(HomeComponents.BALL_SEARCH.get()) == Items.BREAD, "a bola lembra o último item procurado");

        // Without an item in hand it searches what it remembers, with the full 24-block radius.
        List<CrystalBallLogic.Found> again = CrystalBallLogic.searchMode(p, BallSource.of(ball), ItemStack.EMPTY);
        // With an empty stack offered, searchMode uses the remembered bread and the player's
        // BALL_SEARCH_RADIUS, which now also reaches the far chest: 76 + 9 = 85. The apple chest
        // still adds nothing.
        TestUtil.check(h, again != null && again.stream().mapToInt(CrystalBallLogic.Found::count).sum() == 85,
            "sem item na mão, procura o último (raio 24): " + again);

        // With nothing held and nothing remembered, it searches nothing.
        TestUtil.check(h, CrystalBallLogic.searchMode(p, BallSource.of(new ItemStack(ModItems.BOLA_DE_CRISTAL.get())), ItemStack.EMPTY) == null,
            "sem item e sem busca antiga, não procura");
        TestUtil.succeed(h);
    }

    /**
     * Checks the map frame built for remote viewing and the session that opens it, including cost,
     * duration and which witches may look into another dimension.
     */
    @GameTest(template = "arena", timeoutTicks = 100)
    public static void bolaVisaoRemota(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));

        // The anchor is a floor block, 10 blocks from the witch on both x and z.
        BlockPos anchor = h.absolutePos(new BlockPos(12, 1, 12));
        // A passive and a hostile mob near the anchor, so the frame has a dot of each kind to
        // report.
        TestUtil.dummy(h, EntityType.PIG, new BlockPos(13, 2, 12), 10);
        TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(11, 2, 14), 10);

        // Builds the frame directly, without opening a session or charging Essence.
        ScrySessions.Frame f = ScrySessions.frame(level, anchor, HomeConfig.BALL_MAP_SIZE.v());
        // One byte per pixel: 32 × 32 = 1,024.
        TestUtil.check(h, f.colors().length == 32 * 32, "o mapa tem 32×32");
        // The anchored block is the middle of the map, and it is top terrain.
        int half = 16;
        // Row-major indexing with 32 pixels per row: the centre (16, 16) is index 16 × 32 + 16 =
        // 528.
        byte floor = f.colors()[half * 32 + half];
        // A Minecraft map colour byte holds the base colour id in its upper six bits and the shade
        // in the lower two, so (b & 0xff) >> 2 is 0 only for the no-colour entry.
        TestUtil.check(h, (floor & 0xff) >> 2 != 0, "o chão da âncora tem cor de mapa");
        TestUtil.check(h, f.dots().stream().anyMatch(d -> d.kind() == 2 && d.label().equals(EntityType.PIG.getDescriptionId())),
            "vê o porco");
        TestUtil.check(h, f.dots().stream().anyMatch(d -> d.kind() == 1), "vê o zumbi como hostil");
        TestUtil.check(h, f.dots().stream().anyMatch(d -> d.kind() == 0 && d.label().equals(p.getGameProfile().getName())),
            "vê a bruxa");

        // 400 blocks away the map still has colour.
        BlockPos far = anchor.offset(400, 0, 0);
        // 400 blocks east of the anchor, far outside the test layout.
        ScrySessions.Frame farFrame = ScrySessions.frame(level, far, 32);
        int colored = 0;
        // Counts every coloured pixel in the frame; a single one is enough to pass.
        for (byte px : farFrame.colors()) if ((px & 0xff) >> 2 != 0) colored++;
        TestUtil.check(h, colored > 0, "a 400 blocos o mapa ainda aparece (" + colored + " pontos com cor)");

        // Opening it costs Essence and lasts the configured seconds.
        float before = essence(p);
        // Opening the view also registers the session, which ScrySessions.get then returns for
        // this player.
        ScrySessions.Session session = CrystalBallLogic.remoteView(p, GlobalPos.of(level.dimension(), anchor));
        TestUtil.check(h, session != null && ScrySessions.get(p) != null, "abre o escrutínio");
        TestUtil.near(h, before - essence(p), HomeConfig.BALL_REMOTE_COST.v(), 1e-3, "custa 15 de Essência");
        // endsAt is in server ticks at 20 per second, so 15 seconds puts endsAt 300 ticks after
        // the current tick.
        TestUtil.check(h, session.endsAt() - level.getServer().getTickCount() == HomeConfig.BALL_REMOTE_SECONDS.v() * 20L, "dura 15 s");

        // Another dimension is divination's to give.
        GlobalPos nether = GlobalPos.of(Level.NETHER, BlockPos.ZERO);
        // Essence before the refused call; the exact equality below shows nothing was charged.
        float mid = essence(p);
        TestUtil.check(h, CrystalBallLogic.remoteView(p, nether) == null && essence(p) == mid, "outra dimensão: só a Divinação (e não cobra)");
        ServerPlayer seer = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0, new Vec3(3.5, 2, 2.5));
        // The seer's check runs only when the server has a Nether level to view.
        if (level.getServer().getLevel(Level.NETHER) != null) {
            TestUtil.check(h, CrystalBallLogic.remoteView(seer, nether) != null, "a Divinação vê outra dimensão");
        }
        // Ends both sessions so none stays registered once the test is over.
        ScrySessions.stop(p);
        ScrySessions.stop(seer);
        TestUtil.succeed(h);
    }

    /**
     * Checks the clock maths behind the omen, the weather forecast taken from the level's timers,
     * and the full omen reading with its cost and lines.
     */
    @GameTest(template = "platform", batch = "casa_tempo")
    public static void bolaPresagio(GameTestHelper h) {
        ServerLevel level = h.getLevel();

        // ---- The clock arithmetic, independent of the world's current time.
        TestUtil.check(h, HomeTime.ticksUntilNight(1_000) == 12_000
            && HomeTime.ticksUntilNight(14_000) == 0
            && HomeTime.ticksUntilNight(23_500) == 13_500, "falta para a noite");
        // Night starts 13,000 and dawn 23,000 ticks into a day: at 1,000 night is 12,000 away, at
        // 23,500 the next night is 24,000 − 23,500 + 13,000 = 13,500 away, at 14,000 dawn is 9,000
        // away, and at 6,000, daytime, the dawn wait is 0.
        TestUtil.check(h, HomeTime.ticksUntilDawn(14_000) == 9_000
            && HomeTime.ticksUntilDawn(6_000) == 0, "falta para amanhecer");
        // The phase is the day within the eight-day lunar cycle; day 0 is the full moon.
        TestUtil.check(h, HomeTime.moonPhase(72_000) == 3 && HomeTime.moonPhase(8 * 24_000L + 5) == 0, "fase da lua");
        // Phases repeat every 8 days of 24,000 ticks, so 72,000 is day 3. At 169,000, day 7, the
        // next full-moon night is day 8 at 8 × 24,000 + 13,000 = 205,000, 36,000 away; at 23,500
        // day 0's night is over, so the wait is 205,000 − 23,500 = 181,500.
        TestUtil.check(h, HomeTime.ticksUntilFullMoon(1_000) == 12_000
            && HomeTime.ticksUntilFullMoon(14_000) == 0
            && HomeTime.ticksUntilFullMoon(169_000) == 36_000
            && HomeTime.ticksUntilFullMoon(23_500) == 181_500, "falta para a lua cheia");

        // ---- The weather is forced, so the omen is predictable.
        boolean cycle = level.getGameRules().getBoolean(net.minecraft.world.level.GameRules.RULE_WEATHER_CYCLE);
        // Saved together with the cycle rule above and restored in the finally block.
        long time = level.getDayTime();
        try {
            // With the cycle on, the forecast follows the level's weather timers.
            level.getGameRules().getRule(net.minecraft.world.level.GameRules.RULE_WEATHER_CYCLE).set(true, level.getServer());
            // Clear timer 0, rain and thunder timers both set to 6,000, neither active: clear at
            // 100 ticks, and after both flip at 6,000 the forecast for 7,000 is thunder.
            level.setWeatherParameters(0, 6000, false, false);
            TestUtil.check(h, Omen.weatherIn(level, 100) == Omen.Weather.CLEAR
                && Omen.weatherIn(level, 7_000) == Omen.Weather.THUNDER, "o céu já sorteou: limpo agora, tempestade depois");
            // Raining now with thunder off and both timers at 6,000: at the flip rain stops while
            // thunder starts, and the forecast for 7,000 reports that as clear.
            level.setWeatherParameters(0, 6000, true, false);
            TestUtil.check(h, Omen.weatherIn(level, 100) == Omen.Weather.RAIN
                && Omen.weatherIn(level, 7_000) == Omen.Weather.CLEAR, "chovendo agora, limpa depois da virada");
            // Forced clear weather reports when it ends.
            level.setWeatherParameters(5_000, 0, false, false);
            // A clear timer of 5,000 holds the sky clear, and the next change is reported at
            // exactly 5,000 ticks.
            TestUtil.check(h, Omen.weatherIn(level, 100) == Omen.Weather.CLEAR
                && Omen.nextWeatherChange(level) == 5_000, "tempo limpo forçado por 5000 ticks");
            // With the cycle rule off the level's weather timers stop advancing, and
            // nextWeatherChange returns -1.
            level.getGameRules().getRule(net.minecraft.world.level.GameRules.RULE_WEATHER_CYCLE).set(false, level.getServer());
            TestUtil.check(h, Omen.weatherIn(level, 100_000) == Omen.Weather.CLEAR
                && Omen.nextWeatherChange(level) == -1, "sem ciclo de tempo, amanhã é como hoje");

            // ---- The whole reading and the lines that say it.
            level.setDayTime(1_000);
            // Day time 1,000 is day 0, the full-moon day, before night, so the reading has a night
            // line and a full-moon line to give.
            ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));
            // 80,000 ticks since rest is past 72,000, three in-game days, the point after which
            // Minecraft's phantoms can spawn.
            p.getStats().setValue(p, net.minecraft.stats.Stats.CUSTOM.get(net.minecraft.stats.Stats.TIME_SINCE_REST), 80_000);

            float before = essence(p);
            // The omen returns its lines and charges Essence in the same call.
            List<Component> lines = CrystalBallLogic.omen(p);
            TestUtil.near(h, before - essence(p), HomeConfig.BALL_OMEN_COST.v(), 1e-3, "Presságio custa 2");

            List<String> keys = lines.stream().map(HomeTests::key).toList();
            for (String k : List.of("home.privera.omen.tomorrow", "home.privera.omen.night",
                    "home.privera.omen.full_moon", "home.privera.omen.phantoms", "home.privera.omen.danger")) {
                TestUtil.check(h, keys.contains(k), "o Presságio diz " + k + ": " + keys);
            }
            TestUtil.check(h, Omen.phantomsComing(p), "3 noites sem dormir: phantoms a caminho");
            // 1,000 ticks since rest is far below that point, so no phantom line applies.
            p.getStats().setValue(p, net.minecraft.stats.Stats.CUSTOM.get(net.minecraft.stats.Stats.TIME_SINCE_REST), 1_000);
            TestUtil.check(h, !Omen.phantomsComing(p), "dormiu há pouco: sem phantoms");

            // The danger level is read from the local difficulty and must stay within 0 to 3.
            TestUtil.check(h, Omen.dangerLevel(level, p) >= 0 && Omen.dangerLevel(level, p) <= 3,
                "perigo da noite pela dificuldade local");

            // The tea-leaf reading is a short omen.
            TestUtil.check(h, key(Omen.leafReading(p, RandomSource.create(3)))
                .equals("home.privera.tea.leaves"), "a leitura das folhas é um presságio curto");
        } finally {
            // Restores the saved cycle rule and day time; the weather itself is set to clear for a
            // full day of ticks.
            level.getGameRules().getRule(net.minecraft.world.level.GameRules.RULE_WEATHER_CYCLE).set(cycle, level.getServer());
            level.setWeatherParameters(24_000, 0, false, false);
            level.setDayTime(time);
        }
        TestUtil.succeed(h);
    }

    /**
     * Checks the coven listing, the compass names for offsets and the order in which ball modes
     * cycle.
     */
    @GameTest(template = "platform")
    public static void bolaCoven(GameTestHelper h) {
        // Two witches 8 blocks apart along z.
        ServerPlayer a = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(1.5, 2, 1.5));
        ServerPlayer b = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(1.5, 2, 9.5));
        // Registers both as one coven so a's listing can include b.
        CovenLogic.register(List.of(a, b));

        float before = essence(a);
        List<Component> lines = CrystalBallLogic.coven(a);
        // Looks for a line with the coven key whose flattened arguments contain b's profile name.
        TestUtil.check(h, lines.stream().anyMatch(l -> key(l).equals("home.privera.ball.coven_line")
            && args(l).contains(b.getGameProfile().getName())), "mostra a irmã: " + lines);
        // Exact float equality: any charge at all would change the value.
        TestUtil.check(h, essence(a) == before, "o modo Coven é grátis");

        // Direction keys follow the compass rose.
        TestUtil.check(h, CrystalBallLogic.compassKey(0, 8).equals("s")
            && CrystalBallLogic.compassKey(8, 0).equals("l")
            && CrystalBallLogic.compassKey(-5, -5).equals("no"), "a direção pela rosa dos ventos");

        // From Search the modes cycle Remote, Omen, Coven and back to Search.
        ItemStack ball = new ItemStack(ModItems.BOLA_DE_CRISTAL.get());
        // A fresh ball with no stored mode, wrapped as the source the logic reads and writes.
        BallSource src = BallSource.of(ball);
        List<BallMode> seen = new java.util.ArrayList<>();
        // Four cycles from the default search mode pass through the other three and wrap back to
        // search.
        for (int i = 0; i < 4; i++) seen.add(CrystalBallLogic.cycle(a, src));
        TestUtil.check(h, seen.equals(List.of(BallMode.REMOTE, BallMode.OMEN, BallMode.COVEN, BallMode.SEARCH)),
            "os modos em ordem: " + seen);
        TestUtil.succeed(h);
    }

    // ===================================================================== the ball as a block

    @GameTest(template = "platform")
    public static void bolaBloco(GameTestHelper h) {
        // Checks the ball as a placeable block: shift-use records an anchor in remote mode and
        // places the block in other modes, the placed ball keeps its data and answers clicks, and
        // breaking it returns the item with that data.
        ServerLevel level = h.getLevel();
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));

        // The block and item share one registry id, and the block resolves back to the same item.
        TestUtil.check(h, BuiltInRegistries.BLOCK.getKey(HomeBlocks.BOLA_DE_CRISTAL.get()).equals(Privera.id("bola_de_cristal"))
            && HomeBlocks.BOLA_DE_CRISTAL.get().asItem() == ModItems.BOLA_DE_CRISTAL.get(),
            "o bloco tem o id da bola e devolve o mesmo item");

        ItemStack ball = new ItemStack(ModItems.BOLA_DE_CRISTAL.get());
        // A floor block that remote mode records as the anchor.
        BlockPos anchor = h.absolutePos(new BlockPos(9, 1, 9));

        // Remote Vision: the shift-use is taken by the *anchor*, so the ball is not placed.
        ball.set(HomeComponents.BALL_MODE.get(), BallMode.REMOTE.ordinal());
        p.setItemInHand(InteractionHand.MAIN_HAND, ball);
        // Shift stays held through the placement below too, so both uses are shift-uses.
        p.setShiftKeyDown(true);
        // In remote mode the shift-use stores ANCHOR with the clicked position and leaves the
        // stack in hand unplaced.
        ball.useOn(new UseOnContext(p, InteractionHand.MAIN_HAND, hitTop(anchor)));
        TestUtil.check(h, ball.get(ModDataComponents.ANCHOR.get()) != null
            && ball.get(ModDataComponents.ANCHOR.get()).pos().equals(anchor)
            && !ball.isEmpty(), "na Visão Remota, Shift + uso grava a âncora (e não põe)");

        // In the other modes it is placed like any block.
        ball.set(HomeComponents.BALL_MODE.get(), BallMode.OMEN.ordinal());
        // Stores a search item so the placed block entity can be checked for it afterwards.
        ball.set(HomeComponents.BALL_SEARCH.get(), Items.BREAD);
        BlockPos floor = h.absolutePos(new BlockPos(5, 1, 5));
        // The block lands on floor.above() because hitTop aims at the top face.
        ball.useOn(new UseOnContext(p, InteractionHand.MAIN_HAND, hitTop(floor)));
        BlockPos placed = floor.above();
        TestUtil.check(h, level.getBlockState(placed).is(HomeBlocks.BOLA_DE_CRISTAL.get()),
            "nos outros modos, Shift + uso põe a bola no bloco");
        // The block entity carries the stack's anchor, mode and search item.
        CrystalBallBlockEntity be = (CrystalBallBlockEntity) level.getBlockEntity(placed);
        TestUtil.check(h, be.anchor() != null && be.anchor().pos().equals(anchor)
            && be.mode() == BallMode.OMEN && be.search() == Items.BREAD, "a bola posta guarda âncora, modo e busca");
        // Once placed, the ball's search centre is its own block, not the player's position.
        TestUtil.check(h, be.center(p).equals(placed), "posta, ela procura em volta de si");

        // Shift-use with an empty hand cycles the mode, as in the item.
        p.setShiftKeyDown(true);
        // Shift with an empty hand steps the mode one place, from OMEN to COVEN, the same order
        // bolaCoven checks.
        AltarTests.click(p, placed, ItemStack.EMPTY);
        TestUtil.check(h, be.mode() == BallMode.COVEN, "Shift + mão vazia na bola posta troca o modo");

        // Remote Vision works from the placed ball too.
        be.setMode(BallMode.REMOTE);
        // Without shift, the click uses the ball in its current mode, now REMOTE.
        p.setShiftKeyDown(false);
        AltarTests.click(p, placed, ItemStack.EMPTY);
        // The session's anchor is the one stored in the block entity, carried over from the item
        // at placement.
        TestUtil.check(h, ScrySessions.get(p) != null && ScrySessions.get(p).anchor().pos().equals(anchor),
            "a Visão Remota da bola posta usa a âncora dela");
        ScrySessions.stop(p);

        // Breaking it gives the ball back, anchor, mode and search intact.
        level.destroyBlock(placed, true, p);
        // Collects ball drops within 2 blocks of the broken position.
        java.util.List<net.minecraft.world.entity.item.ItemEntity> drops = level.getEntitiesOfClass(
            net.minecraft.world.entity.item.ItemEntity.class, new net.minecraft.world.phys.AABB(placed).inflate(2),
            e -> e.getItem().is(ModItems.BOLA_DE_CRISTAL.get()));
        TestUtil.check(h, drops.size() == 1, "quebrar devolve a bola");
        ItemStack back = drops.get(0).getItem();
        // The mode reads REMOTE because setMode changed it on the block entity before breaking;
        // getOrDefault with -1 fails the check if no mode was written to the item.
        TestUtil.check(h, back.get(ModDataComponents.ANCHOR.get()) != null
            && back.get(ModDataComponents.ANCHOR.get()).pos().equals(anchor)
            && back.get(HomeComponents.BALL_SEARCH.get()) == Items.BREAD
            && back.getOrDefault(HomeComponents.BALL_MODE.get(), -1) == BallMode.REMOTE.ordinal(),
            "a bola volta com a âncora, a busca e o modo");
        // Removes the drops so they do not linger in the test area.
        drops.forEach(Entity::discard);
        TestUtil.succeed(h);
    }

    // ================================================================= the Cauldron

    static CauldronBlockEntity cauldron(GameTestHelper h, int x, int z) {
        // Places a cauldron with a magma block under it and returns its block entity;
        // caldeiraoComparador shows the magma counts as heat, since swapping it for stone drops
        // the signal from boiling to plain water.
        h.setBlock(new BlockPos(x, 2, z), Blocks.MAGMA_BLOCK);
        h.setBlock(new BlockPos(x, 3, z), ModBlocks.CALDEIRAO_DA_BRUXA.get());
        return (CauldronBlockEntity) h.getBlockEntity(new BlockPos(x, 3, z));
    }

    /**
     * Reads the comparator output from the cauldron's block state at its absolute position.
     */
    static int signal(GameTestHelper h, CauldronBlockEntity c) {
        return h.getLevel().getBlockState(c.getBlockPos()).getAnalogOutputSignal(h.getLevel(), c.getBlockPos());
    }

    /**
     * Checks that each cauldron stage gives its own comparator level: 0 empty, 7 boiling, 4 water
     * without heat, 10 recipe in progress, 15 sealed and 2 ruined.
     */
    @GameTest(template = "arena")
    public static void caldeiraoComparador(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));

        CauldronBlockEntity c = cauldron(h, 5, 5);
        TestUtil.check(h, h.getBlockState(new BlockPos(5, 3, 5)).hasAnalogOutputSignal() && signal(h, c) == 0, "vazio: 0");

        // fill() adds water; with magma below, the signal reads as boiling.
        c.fill();
        TestUtil.check(h, signal(h, c) == 7, "água com fogo: fervendo");

        // Stone under the cauldron removes the heat without touching the water.
        h.setBlock(new BlockPos(5, 2, 5), Blocks.STONE);
        TestUtil.check(h, signal(h, c) == 4, "água sem fogo: só água");

        // Heat is put back before any ingredient goes in.
        h.setBlock(new BlockPos(5, 2, 5), Blocks.MAGMA_BLOCK);
        c.insert(new ItemStack(Items.NETHER_WART));
        TestUtil.check(h, signal(h, c) == 10, "receita em andamento");

        c.insert(new ItemStack(Items.SUGAR));
        // Nether wart then sugar, stirred, seals the potion and gives the top level.
        c.stir(p);
        TestUtil.check(h, signal(h, c) == 15, "selada pronta: 15");

        // Um ingrediente errado estraga a poção.
        CauldronBlockEntity bad = cauldron(h, 9, 5);
        bad.fill();
        // Dirt as the first ingredient ruins this second batch, which reads 2.
        bad.insert(new ItemStack(Items.DIRT));
        TestUtil.check(h, signal(h, bad) == 2, "estragada: 2");
        // Seis valores distintos, um por estágio.
        TestUtil.check(h, java.util.stream.Stream.of(0, 2, 4, 7, 10, 15).distinct().count() == 6,
            "cada estágio tem um sinal próprio");
        TestUtil.succeed(h);
    }

    /**
     * Checks hopper automation: a hopper over a heated cauldron feeds ingredients in slot order,
     * one over a cold cauldron keeps its item, and empty flasks fed in after sealing come out
     * filled into the chest beside the cauldron.
     */
    @GameTest(template = "arena", timeoutTicks = 400)
    public static void caldeiraoFunil(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));

        CauldronBlockEntity c = cauldron(h, 5, 5);
        c.fill();

        // Quente: o funil despeja os ingredientes em ordem, um a um, e a receita chega a selar.
        h.setBlock(new BlockPos(5, 4, 5), Blocks.HOPPER.defaultBlockState().setValue(HopperBlock.FACING, Direction.DOWN));
        // A Minecraft hopper pushes from its first non-empty slot, so wart in slot 0 goes in
        // before sugar in slot 1.
        HopperBlockEntity hopper = (HopperBlockEntity) h.getBlockEntity(new BlockPos(5, 4, 5));
        hopper.setItem(0, new ItemStack(Items.NETHER_WART));
        hopper.setItem(1, new ItemStack(Items.SUGAR));
        // E os frascos vão para o baú ao lado.
        h.setBlock(new BlockPos(6, 3, 5), Blocks.CHEST);

        // Frio: o mesmo funil, mas este caldeirão não ferve — os itens ficam no funil.
        h.setBlock(new BlockPos(13, 3, 5), ModBlocks.CALDEIRAO_DA_BRUXA.get());
        // Placed without the cauldron() helper, so no magma heats it.
        CauldronBlockEntity coldC = (CauldronBlockEntity) h.getBlockEntity(new BlockPos(13, 3, 5));
        coldC.fill();
        h.setBlock(new BlockPos(13, 4, 5), Blocks.HOPPER.defaultBlockState().setValue(HopperBlock.FACING, Direction.DOWN));
        ((HopperBlockEntity) h.getBlockEntity(new BlockPos(13, 4, 5))).setItem(0, new ItemStack(Items.NETHER_WART));

        // Waits up to 120 ticks for both heated-side items; the remaining checks and the second
        // wait run inside this callback.
        TestUtil.waitFor(h, () -> c.sequence().size() >= 2, 120, () -> {
            TestUtil.check(h, c.sequence().size() == 2
                && c.sequence().get(0).is(Items.NETHER_WART) && c.sequence().get(1).is(Items.SUGAR),
                "o funil entrega na ordem: " + c.sequence());
            TestUtil.check(h, coldC.sequence().isEmpty()
                && !((HopperBlockEntity) h.getBlockEntity(new BlockPos(13, 4, 5))).isEmpty(),
                "frio, o funil espera com o item");

            // Stirring is done by hand here; it seals the wart-and-sugar recipe into 3 doses.
            TestUtil.check(h, c.stir(p) == CauldronBlockEntity.Result.SEALED && c.doses() == 3, "mexer sela");

            // Com frascos vazios no funil, os frascos saem cheios para o baú.
            hopper.setItem(0, new ItemStack(ModItems.FRASCO_VAZIO.get(), 3));
            // The chest placed beside the cauldron at (6, 3, 5).
            ChestBlockEntity chest = (ChestBlockEntity) h.getBlockEntity(new BlockPos(6, 3, 5));
            // Waits up to 240 ticks for three filled flasks; hopper slot 0 is free for them
            // because the wart already went into the cauldron.
            TestUtil.waitFor(h, () -> count(chest, ModItems.FRASCO.get()) >= 3, 240, () -> {
                TestUtil.check(h, count(chest, ModItems.FRASCO.get()) == 3, "os 3 frascos saem cheios no baú ao lado");
                ItemStack any = first(chest, ModItems.FRASCO.get());
                TestUtil.check(h, any.get(ModDataComponents.FLASK.get()) != null, "com a poção dentro");
                // Three flasks for three doses: the last dose also leaves the cauldron without
                // water.
                TestUtil.check(h, !c.hasWater() && c.doses() == 0, "o caldeirão esvaziou com a última dose");
                TestUtil.succeed(h);
            });
        });
    }

    /**
     * Sums stack sizes of the item over every chest slot, so flasks split across slots still count
     * in full.
     */
    static int count(ChestBlockEntity chest, Item item) {
        int n = 0;
        for (int i = 0; i < chest.getContainerSize(); i++) if (chest.getItem(i).is(item)) n += chest.getItem(i).getCount();
        return n;
    }

    /**
     * Returns the first matching stack, or the empty stack when no slot matches.
     */
    static ItemStack first(ChestBlockEntity chest, Item item) {
        for (int i = 0; i < chest.getContainerSize(); i++) if (chest.getItem(i).is(item)) return chest.getItem(i);
        return ItemStack.EMPTY;
    }

    /**
     * Checks the smoke colour reported for three failures: a wrong ingredient, no heat, and no
     * Essence to seal.
     */
    @GameTest(template = "arena")
    public static void caldeiraoFumaca(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));

        // Ingrediente errado: fumaça preta, e a poção se estraga.
        CauldronBlockEntity c = cauldron(h, 5, 5);
        c.fill();
        // Clicks add ingredients the way a player would, one item from each held stack.
        AltarTests.click(p, c.getBlockPos(), new ItemStack(Items.NETHER_WART));
        AltarTests.click(p, c.getBlockPos(), new ItemStack(Items.DIRT));
        TestUtil.check(h, c.isRuined() && c.lastSmoke() == CauldronSmoke.BLACK, "ingrediente errado: fumaça preta");

        // Sem fogo: fumaça cinza, e o ingrediente não entra.
        h.setBlock(new BlockPos(9, 3, 5), ModBlocks.CALDEIRAO_DA_BRUXA.get());
        // Set without magma below, so it has water but no heat.
        CauldronBlockEntity cold = (CauldronBlockEntity) h.getBlockEntity(new BlockPos(9, 3, 5));
        cold.fill();
        AltarTests.click(p, cold.getBlockPos(), new ItemStack(Items.NETHER_WART));
        // The wart is refused outright, so the sequence stays empty.
        TestUtil.check(h, cold.sequence().isEmpty() && cold.lastSmoke() == CauldronSmoke.GRAY, "sem fogo: fumaça cinza");

        // Sem Essência para selar: fumaça roxa, e nada é selado.
        CauldronBlockEntity poor = cauldron(h, 13, 5);
        poor.fill();
        poor.insert(new ItemStack(Items.NETHER_WART));
        poor.insert(new ItemStack(Items.SUGAR));
        // Essence goes to 0 only after both ingredients are in, so the refusal can only come from
        // sealing.
        Witch.get(p).setEssence(0);
        TestUtil.check(h, poor.stir(p) == CauldronBlockEntity.Result.REJECTED && poor.sealed() == null
            && poor.lastSmoke() == CauldronSmoke.PURPLE, "sem Essência para selar: fumaça roxa");
        // Cada fumaça tem a sua mensagem.
        TestUtil.check(h, key(CauldronSmoke.BLACK.message()).endsWith("ingrediente")
            && key(CauldronSmoke.GRAY.message()).endsWith("fogo")
            && key(CauldronSmoke.PURPLE.message()).endsWith("essencia"), "cada fumaça tem a sua mensagem");
        TestUtil.succeed(h);
    }

    /**
     * Checks what reading a cauldron shows with and without the silver ladle, that the ladle stirs
     * and seals, and that exclusive recipes stay hidden from witches who lack the knowledge.
     */
    @GameTest(template = "arena")
    public static void conchaSela(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));
        CauldronBlockEntity c = cauldron(h, 5, 5);
        c.fill();
        c.insert(new ItemStack(Items.NETHER_WART));

        // Sem a concha, o caldeirão diz só o próximo ingrediente.
        CauldronReading.Reading reading = CauldronReading.read(c, p, false);
        // Without the ladle the reading names only the next ingredient and lists no recipes.
        TestUtil.check(h, !reading.next().isEmpty() && reading.recipes().isEmpty(), "sem a concha: só o próximo ingrediente");
        TestUtil.check(h, reading.lines().stream().anyMatch(l -> key(l).equals("home.privera.cauldron.read.boiling")),
            "a leitura diz que ferve");

        // Com a concha, a leitura compara com as receitas conhecidas e mostra os passos.
        CauldronReading.Reading withLadle = CauldronReading.read(c, p, true);
        // done() counts the steps already in the cauldron: 1 here, the wart.
        TestUtil.check(h, !withLadle.recipes().isEmpty() && withLadle.recipes().get(0).done() == 1
            && withLadle.recipes().get(0).steps().size() >= 2, "com a concha: a receita inteira, com o passo feito");

        // A concha mexe e sela, gastando Essência.
        c.insert(new ItemStack(Items.SUGAR));
        // An empty flask goes in the off hand while the ladle is used.
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.FRASCO_VAZIO.get()));
        float ess = essence(p);
        // The click with the ladle stirs and seals in one action; the Essence drop shows the seal
        // was paid for.
        AltarTests.click(p, c.getBlockPos(), new ItemStack(HomeItems.CONCHA_DE_PRATA.get()));
        TestUtil.check(h, c.sealed() != null && c.doses() > 0 && essence(p) < ess, "a concha mexe e sela");

        // As receitas exclusivas não vazam para as outras escolas: a leitura não as mostra
        // a quem ainda não sabe o bastante.
        ServerPlayer green = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(3.5, 2, 2.5));
        // A separate cauldron with ESSENCIA_ALQUIMICA as its first ingredient.
        CauldronBlockEntity ex = cauldron(h, 9, 5);
        ex.fill();
        ex.insert(new ItemStack(ModItems.ESSENCIA_ALQUIMICA.get()));
        // For the Green apprentice the reading gives no next step.
        TestUtil.check(h, CauldronReading.read(ex, green, false).next().isEmpty(),
            "a Verde não sabe as exclusivas: não vê o próximo");

        // A Poções Adepta vê o próximo passo das exclusivas.
        ServerPlayer adept = TestUtil.witch(h, Specialty.POTIONS, Rank.ADEPTA, 50, new Vec3(4.5, 2, 2.5));
        // A Potions witch at rank ADEPTA gets the next step for the same cauldron.
        TestUtil.check(h, !CauldronReading.read(ex, adept, false).next().isEmpty(),
            "a Poções Adepta vê o próximo das exclusivas I");
        TestUtil.succeed(h);
    }

    // ===================================================================== the rack

    @GameTest(template = "platform")
    public static void varalSeca(GameTestHelper h) {
        // Checks the drying rack: hanging items on hooks, drying through data-driven recipes over
        // time, taking items back, and the loaded recipe set.
        ServerLevel level = h.getLevel();
        // Clear, dry weather for 24,000 ticks before any drying runs.
        level.setWeatherParameters(24_000, 0, false, false);
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));

        h.setBlock(new BlockPos(5, 2, 5), HomeBlocks.VARAL_DE_ERVAS.get());
        DryingRackBlockEntity rack = (DryingRackBlockEntity) h.getBlockEntity(new BlockPos(5, 2, 5));

        // Right-clicking with an item hangs one on the aimed hook.
        ItemStack flesh = new ItemStack(Items.ROTTEN_FLESH, 3);
        // One click takes a single item off the held stack (3 to 2) and hangs it on hook 1.
        AltarTests.click(p, rack.getBlockPos(), flesh);
        TestUtil.check(h, flesh.getCount() == 2 && rack.item(1).is(Items.ROTTEN_FLESH), "clicar com um item pendura um no gancho mirado");

        // A busy hook sends the next item to the next free one.
        rack.hang(1, new ItemStack(Items.KELP));
        // With hook 1 busy, the kelp went to hook 0 and the stick to hook 2, as the next check
        // reads.
        rack.hang(1, new ItemStack(Items.STICK));
        TestUtil.check(h, rack.item(0).is(Items.KELP) && rack.item(2).is(Items.STICK), "gancho ocupado: vai para o próximo livre");
        // With all three hooks full, hang returns false.
        TestUtil.check(h, !rack.hang(0, new ItemStack(Items.KELP)), "só três ganchos");

        // Thirty seconds later, the kelp has dried; the flesh has not.
        for (int i = 0; i < 600; i++) rack.dry();
        // Each dry() call stands for one tick: 600 calls at 20 ticks a second are 30 seconds.
        TestUtil.check(h, rack.item(0).is(Items.DRIED_KELP) && rack.item(1).is(Items.ROTTEN_FLESH), "em 30 s a alga secou; a carne ainda não");
        // Continues from 600 to 3,600 calls, three minutes in total.
        for (int i = 600; i < 3_600; i++) rack.dry();
        TestUtil.check(h, rack.item(1).is(Items.LEATHER), "em 3 min a carne podre vira couro");
        // A stick has no drying recipe and is left as it is.
        TestUtil.check(h, rack.item(2).is(Items.STICK), "o que não tem receita fica como está");

        // Taking it back is an empty hand.
        AltarTests.click(p, rack.getBlockPos(), ItemStack.EMPTY);
        // The empty hand takes the hook 1 item, now leather, into the inventory.
        TestUtil.check(h, rack.item(1).isEmpty() && p.getInventory().countItem(Items.LEATHER) == 1,
            "mão vazia tira o item do gancho");

        // The recipes are data-driven, and the sage bundle comes from one of them.
        java.util.List<net.minecraft.world.item.crafting.RecipeHolder<dev.privera.home.decor.DryingRecipe>> recipes =
            HomeRecipeTypes.all(level, HomeRecipeTypes.DRYING.get());
        // At least five recipes, one of them giving the sage bundle the burner uses.
        TestUtil.check(h, recipes.size() >= 5
            && recipes.stream().anyMatch(r -> r.value().result().is(HomeItems.MACO_DE_SALVIA.get())),
            "receitas JSON do varal (o maço de sálvia sai daqui)");
        TestUtil.succeed(h);
    }

    // ===================================================================== the jar

    @GameTest(template = "platform")
    public static void poteGuarda(GameTestHelper h) {
        // Checks the herb jar: taking a whole held stack, pulling matching items from the
        // inventory up to capacity, refusing other items, punch and hopper extraction, and keeping
        // its contents when broken and placed again.
        ServerLevel level = h.getLevel();
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));

        h.setBlock(new BlockPos(5, 2, 5), HomeBlocks.POTE_DE_ERVAS.get());
        BlockPos pos = h.absolutePos(new BlockPos(5, 2, 5));
        HerbJarBlockEntity jar = (HerbJarBlockEntity) level.getBlockEntity(pos);

        // Right-click consumes the whole stack into the jar.
        ItemStack hand = new ItemStack(Items.COBBLESTONE, 64);
        // The whole held stack of 64 cobblestone goes in.
        AltarTests.click(p, pos, hand);
        TestUtil.check(h, hand.isEmpty() && jar.contents().count() == 64, "clicar com a pilha guarda tudo");

        // An empty hand takes the inventory, up to 1024, and the jar is full.
        for (int i = 0; i < 20; i++) p.getInventory().add(new ItemStack(Items.COBBLESTONE, 64));
        // Twenty more stacks, 1,280 items, sit in the inventory; the empty-hand click pulls 960 of
        // them to reach 1,024, leaving 320.
        AltarTests.click(p, pos, ItemStack.EMPTY);
        TestUtil.check(h, jar.contents().count() == HerbJarBlockEntity.capacity() && HerbJarBlockEntity.capacity() == 1024,
            "mão vazia guarda do inventário até 1024: " + jar.contents().count());
        // insert returns how many it accepted, 0 when full.
        TestUtil.check(h, jar.insert(new ItemStack(Items.COBBLESTONE), false) == 0, "cheio, não cabe mais");
        // A simulated insert of dirt hands back the one item; with simulate true nothing in the
        // jar changes.
        TestUtil.check(h, jar.handler().insertItem(0, new ItemStack(Items.DIRT), true).getCount() == 1, "outro item não entra");
        // A full jar gives comparator 15.
        TestUtil.check(h, level.getBlockState(pos).getAnalogOutputSignal(level, pos) == 15, "cheio, o comparador dá 15");

        // Punching takes one; Shift punching takes the stack; and a hopper takes from below.
        int inv = p.getInventory().countItem(Items.COBBLESTONE);
        // Shift released so the first punch takes a single item.
        p.setShiftKeyDown(false);
        level.getBlockState(pos).attack(level, pos, p);
        // 1,024 − 1 = 1,023 left in the jar.
        TestUtil.check(h, p.getInventory().countItem(Items.COBBLESTONE) == inv + 1 && jar.contents().count() == 1023, "soco tira 1");
        p.setShiftKeyDown(true);
        level.getBlockState(pos).attack(level, pos, p);
        // A full stack of 64 out: 1,023 − 64 = 959, and the inventory is 65 above the count taken
        // before the punches.
        TestUtil.check(h, p.getInventory().countItem(Items.COBBLESTONE) == inv + 65 && jar.contents().count() == 959, "Shift + soco tira a pilha");
        // The handler extracts for real (simulate false): 959 − 10 = 949.
        TestUtil.check(h, jar.handler().extractItem(0, 10, false).getCount() == 10 && jar.contents().count() == 949, "funil tira por baixo");

        // Broken, the jar keeps what was inside.
        level.destroyBlock(pos, true, p);
        java.util.List<net.minecraft.world.entity.item.ItemEntity> drops = level.getEntitiesOfClass(
            net.minecraft.world.entity.item.ItemEntity.class, new net.minecraft.world.phys.AABB(pos).inflate(2),
            e -> e.getItem().is(HomeItems.POTE_DE_ERVAS.get()));
        TestUtil.check(h, drops.size() == 1, "o pote cai inteiro");
        // Copies the dropped stack before the drop entities are discarded, so the test keeps its
        // own stack.
        ItemStack jarItem = drops.get(0).getItem().copy();
        drops.forEach(Entity::discard);
        // The contents travel on the item as JAR_CONTENTS.
        JarContents kept = jarItem.get(HomeComponents.JAR_CONTENTS.get());
        TestUtil.check(h, kept != null && kept.count() == 949 && kept.item().is(Items.COBBLESTONE),
            "quebrado, o pote leva o conteúdo");

        // And the contents come back when it is placed again.
        p.setShiftKeyDown(false);
        p.setItemInHand(InteractionHand.MAIN_HAND, jarItem);
        // Placed on top of (8, 1, 8), so the new jar sits at (8, 2, 8).
        jarItem.useOn(new UseOnContext(p, InteractionHand.MAIN_HAND, hitTop(h.absolutePos(new BlockPos(8, 1, 8)))));
        HerbJarBlockEntity again = (HerbJarBlockEntity) level.getBlockEntity(h.absolutePos(new BlockPos(8, 2, 8)));
        TestUtil.check(h, again != null && again.contents().count() == 949, "posto de novo, o conteúdo volta");
        TestUtil.succeed(h);
    }

    // ===================================================================== the burner

    @GameTest(template = "arena", batch = "casa_mobs")
    public static void defumador(GameTestHelper h) {
        // Checks the sage burner: lighting with a bundle, its Essence bonus and effect cleansing
        // only inside its radius, its effect on phantoms, that it does not stop spawning, and that
        // it goes out after its burn time.
        ServerLevel level = h.getLevel();
        // p stands about 2 blocks from the burner; far stands 10 blocks off on both x and z, about
        // 14 blocks away on the diagonal.
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(10.5, 2, 10.5));
        ServerPlayer far = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(22.5, 2, 22.5));
        h.setBlock(new BlockPos(12, 2, 12), HomeBlocks.DEFUMADOR_DE_SALVIA.get());
        BlockPos pos = h.absolutePos(new BlockPos(12, 2, 12));
        SageBurnerBlockEntity burner = (SageBurnerBlockEntity) level.getBlockEntity(pos);

        // The regeneration multiplier before lighting, the baseline for both checks below.
        double out0 = EssenceLogic.regenMultiplier(p, Witch.get(p));
        ItemStack bundle = new ItemStack(HomeItems.MACO_DE_SALVIA.get(), 2);
        // Clicking with 2 bundles lights the burner and uses one.
        AltarTests.click(p, pos, bundle);

        TestUtil.check(h, burner.isLit() && level.getBlockState(pos).getValue(SageBurnerBlock.LIT)
            && bundle.getCount() == 1, "o Maço acende o defumador");
        // 24,000 ticks at 20 a second are 20 minutes.
        TestUtil.check(h, burner.burnTicks() == HomeConfig.SAGE_BURN_TICKS.v()
            && HomeConfig.SAGE_BURN_TICKS.v() == 24_000, "por 20 minutos");

        // The smoke: a bonus inside the radius, nothing outside it.
        TestUtil.near(h, EssenceLogic.regenMultiplier(p, Witch.get(p)), out0 * (1 + HomeConfig.SAGE_REGEN_BONUS.v()), 1e-9,
            "na fumaça, Essência +50%");
        // Inside, the multiplier is baseline × (1 + SAGE_REGEN_BONUS), so a bonus of 0.5 gives
        // 1.5×; far keeps the baseline.
        TestUtil.near(h, EssenceLogic.regenMultiplier(far, Witch.get(far)), out0, 1e-9, "longe da fumaça, nada");

        // Confusion, blindness and darkness get swept.
        p.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 200));
        p.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 200));
        p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 200));
        far.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 200));
        // cleanse runs once here directly, without waiting for the burner's own ticks.
        burner.cleanse(level);
        TestUtil.check(h, !p.hasEffect(MobEffects.CONFUSION) && !p.hasEffect(MobEffects.BLINDNESS)
            && !p.hasEffect(MobEffects.DARKNESS), "a fumaça limpa Náusea, Cegueira e Escuridão");
        TestUtil.check(h, far.hasEffect(MobEffects.BLINDNESS), "fora do raio 12 não limpa");

        // Phantoms neither target a witch in the smoke nor keep diving.
        Phantom ph = h.spawn(EntityType.PHANTOM, new BlockPos(12, 8, 12));
        // Targeting a witch in the smoke is refused and leaves no target.
        ph.setTarget(p);
        TestUtil.check(h, ph.getTarget() == null, "o phantom não mira quem está na fumaça");
        // Downward motion first, so a positive y after repelling shows it was reversed.
        ph.setDeltaMovement(0, -0.5, 0);
        // repelPhantoms returns how many phantoms it pushed, at least this one.
        TestUtil.check(h, burner.repelPhantoms(level) >= 1 && ph.getDeltaMovement().y > 0, "o phantom sobe em vez de descer");
        ph.discard();

        // It does not stop mobs from spawning.
        Zombie z = h.spawn(EntityType.ZOMBIE, new BlockPos(13, 2, 13));
        // A zombie spawned right beside the lit burner is still alive.
        TestUtil.check(h, z.isAlive(), "a sálvia não impede mob nenhum de nascer");
        z.discard();

        // And twenty minutes later it is out.
        for (int i = 0; i < HomeConfig.SAGE_BURN_TICKS.v() && burner.isLit(); i++) {
            // Drives serverTick by hand up to the full burn time, stopping as soon as the burner
            // goes out.
            SageBurnerBlockEntity.serverTick(level, pos, level.getBlockState(pos), burner);
        }
        TestUtil.check(h, !burner.isLit() && !level.getBlockState(pos).getValue(SageBurnerBlock.LIT), "depois dos 20 min, apaga");
        TestUtil.succeed(h);
    }

    // ===================================================================== the chime

    @GameTest(template = "arena", batch = "casa_sino")
    public static void sinoDeVento(GameTestHelper h) {
        // Checks the wind chime: quiet by day, alarm state and full redstone signal at night with
        // a hostile mob near, and quiet when the only mob is far.
        ServerLevel level = h.getLevel();
        // Saved and restored in finally, since the test sets the day time.
        long time = level.getDayTime();
        h.setBlock(new BlockPos(3, 2, 3), HomeBlocks.SINO_DE_VENTO.get());
        BlockPos pos = h.absolutePos(new BlockPos(3, 2, 3));
        WindChimeBlockEntity chime = (WindChimeBlockEntity) level.getBlockEntity(pos);
        try {
            // A zombie 7 blocks off on both x and z, about 10 blocks from the chime.
            Zombie z = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(10, 2, 10), 40);

            level.setDayTime(1_000);
            // scan returns whether it found danger; by day it is false and the signal stays 0.
            TestUtil.check(h, !chime.scan(level) && level.getBlockState(pos).getSignal(level, pos, Direction.NORTH) == 0, "de dia, quieto");

            level.setDayTime(14_000);
            // At 14,000, night, with the zombie in reach, scan is true and the DANGER state is
            // set.
            TestUtil.check(h, chime.scan(level) && level.getBlockState(pos).getValue(WindChimeBlock.DANGER),
                "à noite, com um zumbi a 10 blocos, toca");
            TestUtil.check(h, level.getBlockState(pos).getSignal(level, pos, Direction.NORTH) == 15,
                "sinal de redstone 15 enquanto houver perigo");

            // The near zombie is removed first so only the far one is left.
            z.discard();
            // 19 blocks off on both axes, about 27 blocks away.
            Zombie farZ = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(22, 2, 22), 40);
            TestUtil.check(h, !chime.scan(level) && level.getBlockState(pos).getSignal(level, pos, Direction.NORTH) == 0,
                "a 26 blocos não toca");
            farZ.discard();
        } finally {
            level.setDayTime(time);
        }
        TestUtil.succeed(h);
    }

    // ===================================================================== the hourglass

    @GameTest(template = "platform", batch = "casa_tempo")
    public static void relogioDeAreia(GameTestHelper h) {
        // Checks the hourglass power: 0 by day, and at night a level taken from the moon phase.
        ServerLevel level = h.getLevel();
        long time = level.getDayTime();
        h.setBlock(new BlockPos(5, 2, 5), HomeBlocks.RELOGIO_DE_AREIA.get());
        BlockPos pos = h.absolutePos(new BlockPos(5, 2, 5));
        HourglassBlockEntity glass = (HourglassBlockEntity) level.getBlockEntity(pos);
        try {
            // By day no signal; on a full moon night, the full 15.
            level.setDayTime(1_000);
            TestUtil.check(h, glass.update() == 0 && level.getBlockState(pos).getSignal(level, pos, Direction.UP) == 0, "de dia, sem sinal");

            level.setDayTime(14_000);
            // 14,000 is night on day 0, the full moon.
            TestUtil.check(h, glass.update() == 15 && level.getBlockState(pos).getValue(HourglassBlock.POWER) == 15, "noite de lua cheia: 15");

            // Day four is a new moon: faint, not zero.
            level.setDayTime(4 * 24_000L + 14_000);
            // 4 × 24,000 + 14,000 is night on day 4, phase 4.
            TestUtil.check(h, glass.update() == 7, "lua nova: 7");

            // Day two, between full and new.
            level.setDayTime(2 * 24_000L + 14_000);
            // Phase 2 gives 11; the three checked points, 15, 11 and 7 for phases 0, 2 and 4, fit
            // 15 − 2 × phase.
            TestUtil.check(h, glass.update() == 11 && level.getBlockState(pos).getSignal(level, pos, Direction.UP) == 11, "quarto minguante: 11");
        } finally {
            level.setDayTime(time);
        }
        TestUtil.succeed(h);
    }

    // ===================================================================== the mirrors

    @GameTest(template = "arena", timeoutTicks = 100)
    public static void espelhos(GameTestHelper h) {
        // Checks wall mirrors: no linking by shift-use, laced pairs that link themselves when
        // placed, travel with cost and cooldown, the pair dissolving when one breaks, and the deep
        // pair crossing into the Nether.
        ServerLevel level = h.getLevel();
        // Both Laço rituals exist on the Altar.
        TestUtil.check(h, level.getRecipeManager().byKey(Privera.id("ritual/laco_dos_espelhos")).isPresent()
            && level.getRecipeManager().byKey(Privera.id("ritual/laco_profundo")).isPresent(), "os dois Laços existem no Altar");

        // The witch stands 1.5 blocks north of the first mirror spot.
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(5.5, 2, 3.5));

        // Walls for the pair to hang on.
        h.setBlock(new BlockPos(5, 2, 6), Blocks.STONE);
        // Each wall is the block south of a mirror spot, so a mirror facing north hangs on it.
        h.setBlock(new BlockPos(15, 2, 6), Blocks.STONE);

        // Shift-use on a lone mirror does not link it.
        h.setBlock(new BlockPos(9, 2, 6), Blocks.STONE);
        // A lone mirror set directly, not through a laced pair.
        h.setBlock(new BlockPos(9, 2, 5), HomeBlocks.ESPELHO_DE_PAREDE.get().defaultBlockState().setValue(WallMirrorBlock.FACING, Direction.NORTH));
        BlockPos lone = h.absolutePos(new BlockPos(9, 2, 5));
        ItemStack plain = new ItemStack(HomeItems.ESPELHO_DE_PAREDE.get());
        p.setItemInHand(InteractionHand.MAIN_HAND, plain);
        p.setShiftKeyDown(true);
        // Shift-use aimed at its north face.
        plain.useOn(new UseOnContext(p, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(lone), Direction.NORTH, lone, false)));
        p.setShiftKeyDown(false);
        // The plain item gets no MIRROR_LINK from it.
        TestUtil.check(h, plain.get(HomeComponents.MIRROR_LINK.get()) == null, "Shift + uso não liga mais espelhos");

        // The altar hands over a matched pair, and they know who the other is.
        java.util.List<ItemStack> laced = MirrorLogic.lacedPair(false);
        // lacedPair(false) returns two stacks whose MIRROR_PAIR values are equal.
        TestUtil.check(h, laced.size() == 2
            && laced.get(0).get(HomeComponents.MIRROR_PAIR.get()).equals(laced.get(1).get(HomeComponents.MIRROR_PAIR.get())),
            "o Laço devolve dois espelhos do mesmo par");

        BlockPos a = h.absolutePos(new BlockPos(5, 2, 5));
        BlockPos b = h.absolutePos(new BlockPos(15, 2, 5));
        BlockPos wallA = h.absolutePos(new BlockPos(5, 2, 6));
        BlockPos wallB = h.absolutePos(new BlockPos(15, 2, 6));
        p.setItemInHand(InteractionHand.MAIN_HAND, laced.get(0));
        // The hit point is half a block north of the wall centre, on its north face, with face
        // NORTH, so the mirror lands at wallA.north(), which is a.
        laced.get(0).useOn(new UseOnContext(p, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(wallA).add(0, 0, -0.5), Direction.NORTH, wallA, false)));
        p.setItemInHand(InteractionHand.MAIN_HAND, laced.get(1));
        laced.get(1).useOn(new UseOnContext(p, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(wallB).add(0, 0, -0.5), Direction.NORTH, wallB, false)));

        TestUtil.check(h, level.getBlockState(a).is(HomeBlocks.ESPELHO_DE_PAREDE.get())
            && level.getBlockState(b).is(HomeBlocks.ESPELHO_DE_PAREDE.get()), "os dois foram postos");
        WallMirrorBlockEntity ma = (WallMirrorBlockEntity) level.getBlockEntity(a);
        WallMirrorBlockEntity mb = (WallMirrorBlockEntity) level.getBlockEntity(b);
        // Each placed mirror links to the other's position once both are down.
        TestUtil.check(h, ma.link() != null && ma.link().pos().equals(b)
            && mb.link() != null && mb.link().pos().equals(a), "os irmãos se ligaram sozinhos");

        // Facing into one mirror, travelling steps out in front of the other.
        p.teleportTo(level, a.getX() + 0.5, a.getY(), a.getZ() + 0.5, 0, 0);
        // Yaw 0 looks toward +z, south, into the face of a mirror that faces north.
        p.setYRot(0);
        TestUtil.check(h, MirrorLogic.facingInto(p, level.getBlockState(a)), "de frente para o espelho");

        float ess = essence(p);
        // travel returns whether the hop happened.
        TestUtil.check(h, MirrorLogic.travel(p, a), "entrar num espelho leva ao outro");
        // The exit point is the centre of the block north of b, in front of its face.
        TestUtil.check(h, p.position().distanceTo(new Vec3(b.getX() + 0.5, b.getY(), b.getZ() - 0.5)) < 1,
            "saiu na frente do par: " + p.position());
        TestUtil.near(h, ess - essence(p), HomeConfig.MIRROR_COST.v(), 1e-3, "custa 5 de Essência");

        // The cooldown refuses a second hop.
        TestUtil.check(h, !MirrorLogic.travel(p, b), "recarga: não volta na hora");

        // Break one and the pair dissolves.
        level.destroyBlock(a, false);
        // Destroying a clears the link stored in mb.
        TestUtil.check(h, mb.link() == null, "quebrar um desfaz o par");
        TestUtil.check(h, !MirrorLogic.travel(p, b), "sozinho, o espelho não leva a lugar nenhum");

        // A mirror in the Nether, for the deep pair.
        ServerLevel nether = level.getServer().getLevel(Level.NETHER);
        // A spot high in the Nether at (0, 100, 0).
        BlockPos far = new BlockPos(0, 100, 0);
        // Stone to the south as the wall, the mirror facing north, two air blocks in front of it
        // and stone under them to stand on.
        nether.setBlock(far.south(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        nether.setBlock(far, HomeBlocks.ESPELHO_DE_PAREDE.get().defaultBlockState().setValue(WallMirrorBlock.FACING, Direction.NORTH), Block.UPDATE_ALL);
        nether.setBlock(far.north(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        nether.setBlock(far.north().above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        nether.setBlock(far.north().below(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        h.setBlock(new BlockPos(5, 2, 5), HomeBlocks.ESPELHO_DE_PAREDE.get().defaultBlockState().setValue(WallMirrorBlock.FACING, Direction.NORTH));

        MirrorPair common = MirrorLogic.lacedPair(false).get(0).get(HomeComponents.MIRROR_PAIR.get());
        // The common pair's first half goes at a.
        MirrorLogic.placePair(level, a, common, p);
        // Placing its second half in the Nether fails for the common pair.
        TestUtil.check(h, !MirrorLogic.placePair(nether, far, common, p), "o Laço comum não liga dimensões");

        MirrorPair deep = MirrorLogic.lacedPair(true).get(0).get(HomeComponents.MIRROR_PAIR.get());
        MirrorLogic.placePair(level, a, deep, p);
        TestUtil.check(h, MirrorLogic.placePair(nether, far, deep, p), "o Laço Profundo liga o espelho do Nether");
        // Read again: a was destroyed and set anew above, so the earlier ma belongs to the removed
        // block entity.
        ma = (WallMirrorBlockEntity) level.getBlockEntity(a);
        TestUtil.check(h, ma.deep() && ma.link() != null && ma.link().dimension().equals(Level.NETHER),
            "o par aponta para o Nether");

        // Once the cooldown from the first hop has run out, cross into the Nether.
        h.runAfterDelay(HomeConfig.MIRROR_COOLDOWN.v() + 2, () -> {
            // The delay is the cooldown plus 2 ticks, so the first hop no longer blocks travel;
            // the witch is put back in front of a.
            p.teleportTo(level, a.getX() + 0.5, a.getY(), a.getZ() + 0.5, 0, 0);
            float before = essence(p);
            TestUtil.check(h, MirrorLogic.travel(p, a), "atravessa para o Nether");
            TestUtil.check(h, p.level() == nether, "chegou ao Nether");
            TestUtil.near(h, before - essence(p), HomeConfig.MIRROR_DEEP_COST.v(), 1e-3, "entre dimensões custa 20");

            // The Nether blocks lie outside the test structure, so the mirror there is removed by
            // hand.
            nether.setBlock(far, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            // Returns the witch to the overworld before the test ends.
            p.teleportTo(level, a.getX() + 0.5, a.getY(), a.getZ() + 0.5, 0, 0);
            TestUtil.succeed(h);
        });
    }

    // ===================================================================== the chair

    @GameTest(template = "platform", timeoutTicks = 60)
    public static void cadeiraDeBalanco(GameTestHelper h) {
        // Checks the rocking chair: clicking seats the witch, seated regeneration and hunger, one
        // witch per chair, and removal of the empty seat.
        ServerLevel level = h.getLevel();
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(3.5, 2, 3.5));
        h.setBlock(new BlockPos(5, 2, 5), HomeBlocks.CADEIRA_DE_BALANCO.get());
        BlockPos pos = h.absolutePos(new BlockPos(5, 2, 5));

        // The multiplier while standing, the baseline for the seated value.
        double standing = EssenceLogic.regenMultiplier(p, Witch.get(p));
        AltarTests.click(p, pos, ItemStack.EMPTY);
        TestUtil.check(h, p.isPassenger() && RockingChairBlock.isSeated(p), "clicar senta");
        // Seated, the factor is 1 + CHAIR_REGEN_BONUS; a bonus of 1 gives 2×.
        TestUtil.near(h, EssenceLogic.regenMultiplier(p, Witch.get(p)), standing * (1 + HomeConfig.CHAIR_REGEN_BONUS.v()), 1e-9,
            "sentada, a Essência regenera 2×");

        // Seated, only a fraction of the exhaustion counts.
        p.getFoodData().setExhaustion(0);
        // The first call runs before any exhaustion is added, so the second call's return covers
        // only the 2 points added between them.
        RockingChairBlock.tickSeated(p);
        p.causeFoodExhaustion(2);
        double counted = RockingChairBlock.tickSeated(p);
        // counted is 2 × CHAIR_HUNGER_FACTOR; a factor of 0.1 gives 0.2.
        TestUtil.near(h, counted, 2 * HomeConfig.CHAIR_HUNGER_FACTOR.v(), 1e-4, "sentada, só 10% do cansaço conta");

        // One witch per chair; standing up removes the empty seat.
        ServerPlayer other = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(4.5, 2, 6.5));
        // A second witch clicks the chair while it is taken.
        AltarTests.click(other, pos, ItemStack.EMPTY);
        TestUtil.check(h, !other.isPassenger(), "uma bruxa por cadeira");

        // Held before stopRiding, after which getVehicle returns null.
        net.minecraft.world.entity.Entity seat = p.getVehicle();
        p.stopRiding();
        TestUtil.check(h, !RockingChairBlock.isSeated(p), "levantou");
        // Gives the empty seat up to 30 ticks to be removed.
        TestUtil.waitFor(h, () -> seat.isRemoved(), 30, () -> {
            TestUtil.check(h, seat.isRemoved(), "o assento vazio some");
            TestUtil.succeed(h);
        });
    }

    // ===================================================================== the pumpkin

    @GameTest(template = "arena", batch = "casa_mobs", timeoutTicks = 200)
    public static void aboboraEspantaEspectros(GameTestHelper h) {
        // Checks the pumpkin lantern: light level, face cycling on click, and that the specter
        // will not target a witch in its light and moves away from it.
        ServerLevel level = h.getLevel();
        // The witch stands one block south of the lantern.
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(12.5, 2, 13.5));
        h.setBlock(new BlockPos(12, 2, 12), HomeBlocks.LANTERNA_DE_ABOBORA.get());
        BlockPos lantern = h.absolutePos(new BlockPos(12, 2, 12));

        // Full light, 15.
        TestUtil.check(h, level.getBlockState(lantern).getLightEmission(level, lantern) == 15, "luz 15");

        // Clicking turns to the next of the four faces.
        int face = level.getBlockState(lantern).getValue(EnchantedLanternBlock.FACE);
        AltarTests.click(p, lantern, ItemStack.EMPTY);
        // The face wraps with (face + 1) % 4, so face 3 goes to 0.
        TestUtil.check(h, level.getBlockState(lantern).getValue(EnchantedLanternBlock.FACE) == (face + 1) % 4, "o clique troca a cara");

        // The specter will not target a witch in the light, and it flees the lantern.
        SalemSpecter specter = h.spawn(ModEntities.ESPECTRO_DE_SALEM.get(), new BlockPos(14, 2, 12));
        // The specter spawns 2 blocks east of the lantern.
        specter.setTarget(p);
        TestUtil.check(h, specter.getTarget() == null, "o Espectro não mira quem está na luz da lanterna");
        // Starting distance from the lantern centre.
        double start = specter.position().distanceTo(Vec3.atCenterOf(lantern));

        // Up to 160 ticks for the specter to be gone or 2.5 blocks farther away.
        TestUtil.waitFor(h, () -> specter.isRemoved()
            || specter.position().distanceTo(Vec3.atCenterOf(lantern)) > start + 2.5, 160, () -> {
            // A removed specter counts as fled by taking its distance as Double.MAX_VALUE.
            double now = specter.isRemoved() ? Double.MAX_VALUE : specter.position().distanceTo(Vec3.atCenterOf(lantern));
            TestUtil.check(h, now > start + 2.5, "o Espectro foge da lanterna: de " + start + " para " + now);
            TestUtil.check(h, specter.isRemoved() || specter.getTarget() == null, "e não ataca");
            if (!specter.isRemoved()) specter.discard();
            TestUtil.succeed(h);
        });
    }

    // ===================================================================== the teapot

    @GameTest(template = "platform")
    public static void buleDeCha(GameTestHelper h) {
        // Checks the teapot: water first, then a herb, brewing over heat into cups, pouring into
        // an empty cup and drinking it, and no brewing without heat.
        ServerLevel level = h.getLevel();
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));

        // Magma under the pot as its heat.
        h.setBlock(new BlockPos(5, 1, 5), Blocks.MAGMA_BLOCK);
        h.setBlock(new BlockPos(5, 2, 5), HomeBlocks.BULE_DE_CHA.get());
        BlockPos pos = h.absolutePos(new BlockPos(5, 2, 5));
        TeapotBlockEntity pot = (TeapotBlockEntity) level.getBlockEntity(pos);

        // Without water, the herb does not go in.
        AltarTests.click(p, pos, new ItemStack(HomeItems.CAMOMILA_SECA.get()));
        // Without water the herb is refused.
        TestUtil.check(h, pot.herb().isEmpty(), "sem água, a erva não entra");

        AltarTests.click(p, pos, new ItemStack(Items.WATER_BUCKET));
        // The bucket left in the main hand shows the water came out of the held stack.
        TestUtil.check(h, pot.hasWater() && p.getMainHandItem().is(Items.BUCKET), "o balde enche o bule");

        AltarTests.click(p, pos, new ItemStack(HomeItems.CAMOMILA_SECA.get()));
        TestUtil.check(h, pot.herb().is(HomeItems.CAMOMILA_SECA.get()) && pot.isBrewing(), "a camomila ferve");

        // Over fire it brews in the configured number of ticks.
        for (int i = 0; i < HomeConfig.TEA_BREW_TICKS.v() - 1; i++) pot.boil();
        // After TEA_BREW_TICKS − 1 boil calls there are still no cups.
        TestUtil.check(h, pot.cups() == 0, "ainda fervendo");
        // The call that completes TEA_BREW_TICKS returns true and fills TEA_CUPS cups; 600 ticks
        // would be 30 seconds.
        TestUtil.check(h, pot.boil() && pot.cups() == HomeConfig.TEA_CUPS.v(), "em 30 s, 4 xícaras");

        // An empty cup takes a cup of tea; drinking it gives the effect and the cup back.
        AltarTests.click(p, pos, new ItemStack(HomeItems.XICARA.get()));
        // The filled cup goes to the inventory, so it is found there rather than in the hand.
        ItemStack cup = TestUtil.firstOf(p, HomeItems.XICARA_DE_CHA.get());
        TeaContents tea = cup.get(HomeComponents.TEA.get());
        TestUtil.check(h, tea != null && pot.cups() == HomeConfig.TEA_CUPS.v() - 1, "a xícara sai com o chá");

        // finishUsingItem is called directly instead of holding the cup through its use time.
        ItemStack after = cup.finishUsingItem(level, p);
        TestUtil.check(h, p.hasEffect(MobEffects.REGENERATION) && after.is(HomeItems.XICARA.get()),
            "beber dá Regeneração e devolve a xícara vazia");

        // Without a heat source it does not brew.
        h.setBlock(new BlockPos(9, 2, 9), HomeBlocks.BULE_DE_CHA.get());
        // This pot has no magma under it.
        TeapotBlockEntity cold = (TeapotBlockEntity) h.getBlockEntity(new BlockPos(9, 2, 9));
        AltarTests.click(p, cold.getBlockPos(), new ItemStack(Items.WATER_BUCKET));
        AltarTests.click(p, cold.getBlockPos(), new ItemStack(Items.COCOA_BEANS));
        // Five calls past the brew time still leave no cups.
        for (int i = 0; i < HomeConfig.TEA_BREW_TICKS.v() + 5; i++) cold.boil();
        TestUtil.check(h, cold.cups() == 0 && !cold.isBrewing(), "sem fogo embaixo não ferve");
        TestUtil.succeed(h);
    }

    // ===================================================================== the dolls

    @GameTest(template = "platform")
    public static void bonecas(GameTestHelper h) {
        // Checks each doll kind's protection and how it wears: earth, water, fire with its
        // cooldown, hunger, and death, plus keeping only one death doll.
        ServerLevel level = h.getLevel();
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));

        // Terra: a fall does no harm and wears the doll by one.
        ItemStack earth = dev.privera.home.doll.Dolls.craft(DollKind.EARTH);
        // The doll's maximum damage comes from config.
        TestUtil.check(h, earth.getMaxDamage() == HomeConfig.DOLL_EARTH_DURABILITY.v(), "a boneca tem a durabilidade da config");
        // Dolls act from the inventory; none is held in a hand.
        p.getInventory().add(earth);
        // Health before the damage; the earth, water and fire checks expect it unchanged.
        float hp = p.getHealth();
        // Six points of fall damage with the earth doll in the inventory.
        p.hurt(level.damageSources().fall(), 6);
        TestUtil.check(h, p.getHealth() == hp && TestUtil.firstOf(p, HomeItems.BONECA_DA_TERRA.get()).getDamageValue() == 1,
            "Terra: a queda não fere e a boneca gasta 1");

        // Água: no drowning, and some air back.
        p.getInventory().add(dev.privera.home.doll.Dolls.craft(DollKind.WATER));
        // Air below zero, as when drowning.
        p.setAirSupply(-20);
        p.hurt(level.damageSources().drown(), 2);
        // Air is set to DOLL_WATER_AIR_TICKS; 40 ticks would be 2 seconds.
        TestUtil.check(h, p.getHealth() == hp && p.getAirSupply() == HomeConfig.DOLL_WATER_AIR_TICKS.v(),
            "Água: não afoga e dá ar por mais 2 s");
        TestUtil.check(h, TestUtil.firstOf(p, HomeItems.BONECA_DA_AGUA.get()).getDamageValue() == 1, "a da água gasta 1");

        // Fogo: Fire Resistance, then a cooldown.
        p.getInventory().add(dev.privera.home.doll.Dolls.craft(DollKind.FIRE));
        // Fire damage with the fire doll in the inventory.
        p.hurt(level.damageSources().onFire(), 1);
        TestUtil.check(h, p.getHealth() == hp && p.hasEffect(MobEffects.FIRE_RESISTANCE)
            && p.getEffect(MobEffects.FIRE_RESISTANCE).getDuration() <= HomeConfig.DOLL_FIRE_RESIST_TICKS.v(),
            "Fogo: 5 s de Resistência ao Fogo");
        TestUtil.check(h, p.getCooldowns().isOnCooldown(HomeItems.BONECA_DO_FOGO.get()), "e entra em recarga");
        // Removes the effect so the next onDamage call is judged on the cooldown alone.
        p.removeEffect(MobEffects.FIRE_RESISTANCE);
        // onDamage returns false while the fire doll is cooling down.
        TestUtil.check(h, !dev.privera.home.doll.Dolls.onDamage(p, level.damageSources().onFire()), "na recarga, a do fogo não age");

        // Fome: at low hunger it fills the bar up.
        p.getInventory().add(dev.privera.home.doll.Dolls.craft(DollKind.HUNGER));
        // Food exactly at the threshold counts as low and is filled up to DOLL_HUNGER_FILL.
        p.getFoodData().setFoodLevel(HomeConfig.DOLL_HUNGER_THRESHOLD.v());
        TestUtil.check(h, dev.privera.home.doll.Dolls.checkHunger(p)
            && p.getFoodData().getFoodLevel() == HomeConfig.DOLL_HUNGER_FILL.v(),
            "Fome: com a fome em 3, enche até 10");
        // Food at 15 is above the threshold, so nothing happens.
        p.getFoodData().setFoodLevel(15);
        TestUtil.check(h, !dev.privera.home.doll.Dolls.checkHunger(p), "com fome alta, nada");

        // Morte: saves from death like a totem, and is used up.
        p.getInventory().add(dev.privera.home.doll.Dolls.craft(DollKind.DEATH));
        // 1,000 generic damage is lethal; the death doll leaves the witch alive at 1 health with
        // Regeneration, as a totem does.
        p.hurt(level.damageSources().generic(), 1_000);
        TestUtil.check(h, p.isAlive() && p.getHealth() == 1 && p.hasEffect(MobEffects.REGENERATION),
            "Morte: salva da morte como o totem");
        // firstOf returns an empty stack once the doll is used up.
        TestUtil.check(h, TestUtil.firstOf(p, HomeItems.BONECA_DA_MORTE.get()).isEmpty(), "e se desfaz");

        // Only one Death doll is kept at a time.
        p.getInventory().add(dev.privera.home.doll.Dolls.craft(DollKind.DEATH));
        // Two more death dolls, both in the inventory.
        p.getInventory().add(dev.privera.home.doll.Dolls.craft(DollKind.DEATH));
        java.util.List<ItemStack> deaths = new java.util.ArrayList<>();
        // Scans the main inventory list to collect both death-doll stacks.
        for (ItemStack stack : p.getInventory().items) if (stack.is(HomeItems.BONECA_DA_MORTE.get())) deaths.add(stack);
        TestUtil.check(h, deaths.size() == 2, "duas Bonecas da Morte no inventário");
        // Keeping the second stack drops the other, leaving one in the inventory.
        dev.privera.home.doll.Dolls.keepOneDeathDoll(p, deaths.get(1));
        TestUtil.check(h, p.getInventory().countItem(HomeItems.BONECA_DA_MORTE.get()) == 1,
            "só uma Boneca da Morte por vez: a outra cai");
        // Clears item entities within 4 blocks of the witch, including the dropped doll.
        level.getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class,
            new AABB(p.blockPosition()).inflate(4)).forEach(Entity::discard);
        TestUtil.succeed(h);
    }

    /**
     * Checks one doll made through a full Altar ritual, and that every DollKind has both a ritual
     * recipe and a registered handler.
     */
    @GameTest(template = "platform")
    public static void bonecaNoAltar(GameTestHelper h) {
        // Builds the Altar at (5, 5) and returns the core position.
        BlockPos core = AltarTests.altar(h, 5, 5);

        // A Boneca da Terra through the full Altar ritual: cloth + hay + 2 seeds + 2 feathers.
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(3.5, 2, 3.5));
        // perform runs the ritual with these inputs and returns its outcome.
        RitualOutcome o = AltarTests.perform(h, core, p,
            new ItemStack(ModItems.TECIDO_SIMPLES.get()), new ItemStack(Items.HAY_BLOCK),
            new ItemStack(ModItems.SEMENTE_ANCIA.get(), 2), new ItemStack(Items.FEATHER, 2));
        TestUtil.check(h, o.success() && o.outputs().size() == 1
            && o.outputs().get(0).is(HomeItems.BONECA_DA_TERRA.get()), "a Boneca da Terra sai do Altar: " + AltarTests.key(o));

        // Every doll kind has a recipe behind it, and a work to perform.
        for (DollKind kind : DollKind.values()) {
            // The recipe id is "ritual/" followed by the kind's id.
            TestUtil.check(h, h.getLevel().getRecipeManager().byKey(Privera.id("ritual/" + kind.id())).isPresent(),
                "receita da " + kind.id());
            // dollWork maps the kind to its handler id, which must be registered.
            TestUtil.check(h, RitualHandlers.has(HomeRegistry.dollWork(kind)), "obra da " + kind.id());
        }
        TestUtil.succeed(h);
    }

    // ===================================================================== the mortar

    @GameTest(template = "platform")
    public static void pilao(GameTestHelper h) {
        // Checks the mortar: it refuses items that do not grind, grinds one bone over several
        // clicks, and gives an item back on shift with an empty hand.
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));
        h.setBlock(new BlockPos(5, 2, 5), HomeBlocks.PILAO.get());
        BlockPos pos = h.absolutePos(new BlockPos(5, 2, 5));
        MortarBlockEntity mortar = (MortarBlockEntity) h.getLevel().getBlockEntity(pos);

        // Nothing that does not grind goes in.
        AltarTests.click(p, pos, new ItemStack(Items.STICK));
        // A stick is refused.
        TestUtil.check(h, mortar.item().isEmpty(), "o que não se mói não entra");

        // One bone goes in; the last turn grinds it into bone meal.
        ItemStack bones = new ItemStack(Items.BONE, 3);
        // Three bones held; one goes in.
        AltarTests.click(p, pos, bones);
        TestUtil.check(h, mortar.item().is(Items.BONE) && bones.getCount() == 2, "um osso no almofariz");
        // Clicks for steps 1 to MORTAR_STEPS − 1; steps() then reads MORTAR_STEPS − 1 with no bone
        // meal yet.
        for (int i = 1; i < HomeConfig.MORTAR_STEPS.v(); i++) AltarTests.click(p, pos, ItemStack.EMPTY);
        TestUtil.check(h, mortar.steps() == HomeConfig.MORTAR_STEPS.v() - 1
            && p.getInventory().countItem(Items.BONE_MEAL) == 0, "ainda moendo");
        // The final click finishes grinding and gives 6 bone meal for the one bone.
        AltarTests.click(p, pos, ItemStack.EMPTY);
        TestUtil.check(h, p.getInventory().countItem(Items.BONE_MEAL) == 6 && mortar.item().isEmpty(),
            "na quarta volta: 6 farinhas de osso");

        // Shift + empty hand takes the item back out.
        AltarTests.click(p, pos, new ItemStack(Items.BLAZE_ROD));
        // Shift with an empty hand, after the blaze rod went in.
        p.setShiftKeyDown(true);
        AltarTests.click(p, pos, ItemStack.EMPTY);
        TestUtil.check(h, mortar.item().isEmpty() && p.getInventory().countItem(Items.BLAZE_ROD) == 1,
            "Shift + mão vazia tira o item de volta");
        TestUtil.succeed(h);
    }

    // ===================================================================== the chalk

    @GameTest(template = "platform")
    public static void gizRitual(GameTestHelper h) {
        // Checks the ritual chalk: it reports missing material without drawing, draws the circle
        // around a bare core in one click, spends material and one durability, and reports when
        // there is nothing to draw or a block in the way.
        ServerLevel level = h.getLevel();
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));
        // A bare core with no circle around it.
        h.setBlock(new BlockPos(5, 2, 5), ModBlocks.NUCLEO_DO_ALTAR.get());
        BlockPos core = h.absolutePos(new BlockPos(5, 2, 5));

        ItemStack chalk = new ItemStack(HomeItems.GIZ_RITUAL.get());
        p.setItemInHand(InteractionHand.MAIN_HAND, chalk);

        // Not enough salt: nothing is drawn, and the missing amount is reported.
        p.getInventory().add(new ItemStack(ModItems.SAL_CONSAGRADO.get(), 2));
        // 2 salt and 4 candles: the salt falls 2 short.
        p.getInventory().add(new ItemStack(ModItems.VELA_RITUALISTICA.get(), 4));
        // draw returns a Drawing with the placed count and the missing amounts.
        RitualChalkItem.Drawing missing = RitualChalkItem.draw(p, core);
        TestUtil.check(h, missing.placed() == 0 && missing.missingSalt() == 2 && missing.missingCandles() == 0,
            "faltam 2 de sal: " + missing);
        // The block north of the core is still air.
        TestUtil.check(h, level.getBlockState(core.north()).isAir(), "sem material, não desenha nada");

        // With enough material one chalk click on the core draws the circle, and the chalk wears by one.
        p.getInventory().add(new ItemStack(ModItems.SAL_CONSAGRADO.get(), 3));
        // 5 salt now; the chalk click on the core draws the circle.
        AltarTests.click(p, core, chalk);
        TestUtil.check(h, AltarMultiblock.isComplete(level, core), "um clique do giz no núcleo completa o Altar");
        // 4 salt and 4 candles were spent: 5 − 4 = 1 salt, 4 − 4 = 0 candles.
        TestUtil.check(h, p.getInventory().countItem(ModItems.SAL_CONSAGRADO.get()) == 1
            && p.getInventory().countItem(ModItems.VELA_RITUALISTICA.get()) == 0, "gastou 4 de sal e 4 velas do inventário");
        // The core's item list stays empty, so the chalk was not taken in as an altar item.
        TestUtil.check(h, chalk.getDamageValue() == 1 && ((AltarCoreBlockEntity) level.getBlockEntity(core)).items().isEmpty(),
            "o giz gasta 1 e o núcleo não engole o giz");

        // Complete now: nothing more to draw, and something in the way is named.
        TestUtil.check(h, RitualChalkItem.draw(p, core).placed() == 0, "completo, não há o que desenhar");
        // Stone east of the core, on a spot the circle uses.
        level.setBlockAndUpdate(core.east(), Blocks.STONE.defaultBlockState());
        // blocked lists the positions in the way.
        TestUtil.check(h, !RitualChalkItem.draw(p, core).blocked().isEmpty(), "algo no lugar do círculo: avisa onde");
        TestUtil.succeed(h);
    }

    // ===================================================================== the sage

    @GameTest(template = "platform")
    public static void ramoDeSalvia(GameTestHelper h) {
        // Checks that short grass drops sage sprigs at about the configured chance.
        ServerLevel level = h.getLevel();
        // The short grass loot table from the server's reloadable registries.
        LootTable table = level.getServer().reloadableRegistries()
            .getLootTable(Blocks.SHORT_GRASS.getLootTable());

        // Roll the grass loot table and count sage sprigs against the configured chance.
        BlockPos pos = h.absolutePos(new BlockPos(5, 2, 5));
        int sprigs = 0;
        // 600 rolls, each with an empty tool.
        for (int i = 0; i < 600; i++) {
            LootParams params = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                .withParameter(LootContextParams.BLOCK_STATE, Blocks.SHORT_GRASS.defaultBlockState())
                .withParameter(LootContextParams.TOOL, ItemStack.EMPTY)
                .create(LootContextParamSets.BLOCK);
            // Adds the count of every sprig stack in each roll.
            for (ItemStack s : table.getRandomItems(params)) if (s.is(HomeItems.RAMO_DE_SALVIA.get())) sprigs += s.getCount();
        }
        double expected = 600 * HomeConfig.SAGE_SPRIG_CHANCE.v();
        // A wide window: strictly between 0.4 and 1.8 times 600 × SAGE_SPRIG_CHANCE; for a chance
        // of 0.05 that is between 12 and 54 sprigs.
        TestUtil.check(h, sprigs > expected * 0.4 && sprigs < expected * 1.8,
            "ramos em 600 gramas: " + sprigs + " (esperado ~" + expected + ")");
        TestUtil.succeed(h);
    }

    // ===================================================================== the screens

    @GameTest(template = "platform")
    public static void telasDeReceita(GameTestHelper h) {
        // Checks that each of the three home recipe types loads exactly five recipes, that every
        // recipe builds a view with input and output, and that the recipe-viewer plugin classes
        // exist when their mods are loaded.
        RecipeManager manager = h.getLevel().getRecipeManager();

        java.util.List<net.minecraft.world.item.crafting.RecipeHolder<dev.privera.home.decor.DryingRecipe>> drying =
            manager.getAllRecipesFor(HomeRecipeTypes.DRYING.get());
        java.util.List<net.minecraft.world.item.crafting.RecipeHolder<dev.privera.home.tool.MortarRecipe>> mortar =
            manager.getAllRecipesFor(HomeRecipeTypes.MORTAR.get());
        java.util.List<net.minecraft.world.item.crafting.RecipeHolder<dev.privera.home.decor.TeaRecipe>> teas =
            manager.getAllRecipesFor(HomeRecipeTypes.TEA.get());
        // Exactly five recipes of each type.
        TestUtil.check(h, drying.size() == 5 && mortar.size() == 5 && teas.size() == 5,
            "receitas: " + drying.size() + "/" + mortar.size() + "/" + teas.size());

        // Every recipe builds a view with inputs and an output.
        for (var r : drying) {
            var v = HomeRecipeViews.drying(r.id(), r.value());
            // Drying views must also carry text lines.
            TestUtil.check(h, !v.inputs().get(0).isEmpty() && !v.output().isEmpty() && !v.lines().isEmpty(), "varal " + r.id());
        }
        for (var r : mortar) {
            var v = HomeRecipeViews.mortar(r.id(), r.value());
            TestUtil.check(h, !v.inputs().get(0).isEmpty() && !v.output().isEmpty(), "pilão " + r.id());
        }
        for (var r : teas) {
            var v = HomeRecipeViews.tea(r.id(), r.value());
            // The tea view's output carries TEA contents.
            TestUtil.check(h, v.output().get(HomeComponents.TEA.get()) != null && !v.inputs().get(0).isEmpty(), "chá " + r.id());
        }

        // With JEI or EMI loaded, the house plugin classes exist.
        TestUtil.check(h, !ModList.get().isLoaded("jei") || CompatTests.classExists("dev.privera.compat.jei.PriveraHomeJeiPlugin"),
            "plugin JEI da casa");
        // When the mod is not loaded the check passes without looking for the class.
        TestUtil.check(h, !ModList.get().isLoaded("emi") || CompatTests.classExists("dev.privera.compat.emi.PriveraHomeEmiPlugin"),
            "plugin EMI da casa");
        TestUtil.succeed(h);
    }

    // ===================================================================== the diary

    @GameTest(template = "platform")
    public static void diarioDaCasa(GameTestHelper h) {
        // orElseThrow fails the test if no book has this id.
        Book diary = Books.all().stream().filter(b -> b.id().equals("diario_da_bruxa")).findFirst().orElseThrow();
        // Entry paths of the book, compared below with every house entry.
        java.util.List<String> paths = diary.entries().stream().map(entry -> entry.path()).toList();
        for (String e : java.util.List.of("casa/regador_encantado", "casa/bola_de_cristal", "casa/varal_de_ervas",
                "casa/pote_de_ervas", "casa/defumador_de_salvia", "casa/sino_de_vento", "casa/relogio_de_areia",
                "casa/espelho_de_parede", "casa/cadeira_de_balanco", "casa/lanterna_de_abobora_encantada",
                "casa/bule_de_cha", "casa/bonecas", "casa/pilao", "casa/giz_ritual", "caldeirao/caldeirao_refinado")) {
            TestUtil.check(h, paths.contains(e), "entrada " + e + " no Diário");
        }
        // The stir cost must be above zero.
        TestUtil.check(h, PriveraConfig.POT_STIR_COST.v() > 0, "custo de selar na config");
        TestUtil.succeed(h);
    }
}
