// Host stand-in, not the real CauldronInteraction: only what the mod calls, written from its calls.
package net.minecraft.core.cauldron;

import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** What using an item on a filled cauldron does, by the cauldron's contents and the item. */
public interface CauldronInteraction {
    InteractionMap WATER = new InteractionMap("water", new IdentityHashMap<>());

    /** Washes the dye off the item, using up a level of water. */
    CauldronInteraction DYED_ITEM = (state, level, pos, player, hand, stack) -> {
        if (!stack.has(DataComponents.DYED_COLOR)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        if (!level.isClientSide) {
            stack.remove(DataComponents.DYED_COLOR);
            if (state.hasProperty(BlockStateProperties.LEVEL_CAULDRON)) {
                int left = state.getValue(BlockStateProperties.LEVEL_CAULDRON) - 1;
                level.setBlockAndUpdate(pos, left == 0 ? net.minecraft.world.level.block.Blocks.AIR.defaultBlockState()
                        : state.setValue(BlockStateProperties.LEVEL_CAULDRON, left));
            }
        }
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    };

    ItemInteractionResult interact(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, ItemStack stack);

    record InteractionMap(String name, Map<Item, CauldronInteraction> map) {
    }
}
