// Host stand-in, not the real ComposterBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import it.unimi.dsi.fastutil.objects.Object2FloatMap;
import it.unimi.dsi.fastutil.objects.Object2FloatOpenHashMap;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class ComposterBlock extends Block {
    public static final MapCodec<ComposterBlock> CODEC = simpleCodec(ComposterBlock::new);
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_COMPOSTER;

    public ComposterBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(LEVEL, 0));
    }

    @Override protected MapCodec<? extends ComposterBlock> codec() { return CODEC; }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LEVEL);
    }

    /** Each compostable item with its chance to raise the level; filled by bootStrap once items exist. */
    public static final Object2FloatMap<ItemLike> COMPOSTABLES = new Object2FloatOpenHashMap<>();

    /** The game's compost chances for the vanilla items the stand-in has; run once the items are registered. */
    public static void bootStrap() {
        COMPOSTABLES.defaultReturnValue(-1.0F);
        // The game lists many more compostables, such as leaves, other saplings and more foods.
        // Here only these items are put, so any other item gets the -1 default and cannot be
        // composted in this stub.
        for (ItemLike i : new ItemLike[] {Items.OAK_SAPLING, Items.BIRCH_SAPLING, Items.BEETROOT_SEEDS, Items.DRIED_KELP, Items.SHORT_GRASS, Items.KELP, Items.SWEET_BERRIES, Items.GLOW_BERRIES, Items.WHEAT_SEEDS, Items.TORCHFLOWER_SEEDS}) add(0.3F, i);
        for (ItemLike i : new ItemLike[] {Items.CACTUS, Items.SUGAR_CANE, Items.VINE, Items.MELON_SLICE}) add(0.5F, i);
        for (ItemLike i : new ItemLike[] {Items.LILY_PAD, Items.PUMPKIN, Items.CARVED_PUMPKIN, Items.MELON, Items.APPLE, Items.BEETROOT, Items.CARROT, Items.COCOA_BEANS, Items.POTATO, Items.WHEAT, Items.BROWN_MUSHROOM, Items.RED_MUSHROOM, Items.NETHER_WART, Items.DANDELION, Items.POPPY, Items.BLUE_ORCHID, Items.ALLIUM, Items.AZURE_BLUET, Items.RED_TULIP, Items.ORANGE_TULIP, Items.WHITE_TULIP, Items.PINK_TULIP, Items.OXEYE_DAISY, Items.CORNFLOWER, Items.LILY_OF_THE_VALLEY, Items.WITHER_ROSE, Items.FERN, Items.SUNFLOWER, Items.LILAC, Items.ROSE_BUSH, Items.PEONY, Items.MOSS_BLOCK}) add(0.65F, i);
        for (ItemLike i : new ItemLike[] {Items.HAY_BLOCK, Items.BREAD}) add(0.85F, i);
    }

    private static void add(float chance, ItemLike item) { COMPOSTABLES.put(item.asItem(), chance); }
}
