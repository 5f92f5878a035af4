// Host stand-in, not the real CommonHooks: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEnchantItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/** NeoForge's common hooks the stand-in's vanilla code (and the mod) call. */
public class CommonHooks {
    public static PlayerInteractEvent.LeftClickBlock onLeftClickBlock(Player player, BlockPos pos, Direction face, ServerboundPlayerActionPacket.Action action) {
        PlayerInteractEvent.LeftClickBlock.Action a = switch (action) {
            case START_DESTROY_BLOCK -> PlayerInteractEvent.LeftClickBlock.Action.START;
            case STOP_DESTROY_BLOCK -> PlayerInteractEvent.LeftClickBlock.Action.STOP;
            default -> PlayerInteractEvent.LeftClickBlock.Action.ABORT;
        };
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, face, a));
    }

    public static PlayerInteractEvent.RightClickBlock onRightClickBlock(Player player, InteractionHand hand, BlockPos pos, BlockHitResult hit) {
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos));
    }

    /** Null when the item may be used; else the result a listener set when cancelling. */
    public static InteractionResult onItemRightClick(Player player, InteractionHand hand) {
        PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand));
        return event.isCanceled() ? event.getCancellationResult() : null;
    }

    /** BreakEvent, already cancelled where the game mode forbids breaking (adventure, spectator). */
    public static BlockEvent.BreakEvent fireBlockBreak(Level level, GameType gameType, ServerPlayer player, BlockPos pos, BlockState state) {
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, player);
        if (gameType == GameType.SPECTATOR || gameType == GameType.ADVENTURE) event.setCanceled(true);
        return NeoForge.EVENT_BUS.post(event);
    }

    public static void onPlayerEnchantItem(Player player, ItemStack stack, List<EnchantmentInstance> enchantments) {
        NeoForge.EVENT_BUS.post(new PlayerEnchantItemEvent(player, stack, enchantments));
    }

    /** The anvil's inputs changed: the posted event, whose output (if set) replaces vanilla's result. */
    public static net.neoforged.neoforge.event.AnvilUpdateEvent onAnvilChange(ItemStack left, ItemStack right, String name, long baseCost, Player player) {
        return NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.AnvilUpdateEvent(left, right, name, baseCost, player));
    }

    /** A stack's attribute modifiers after ItemAttributeModifierEvent's listeners changed them. */
    public static ItemAttributeModifiers computeModifiedAttributes(ItemStack stack, ItemAttributeModifiers defaults) {
        return NeoForge.EVENT_BUS.post(new ItemAttributeModifierEvent(stack, defaults)).build();
    }
}
