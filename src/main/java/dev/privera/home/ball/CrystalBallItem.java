/*
 * Turns right-clicks with a held crystal ball into calls on CrystalBallLogic, wrapping the stack
 * in BallSource.of so the logic reads and writes its components in place. Shift-use on a block
 * places the ball or, in REMOTE mode, marks the anchor; plain use runs the current mode with the
 * other hand's item as a hint, and shift-use in the air cycles the mode. State changes run only on
 * the server, and inventoryTick announces the mode once per draw through a set of player UUIDs
 * shared by all balls.
 */
package dev.privera.home.ball;

import dev.privera.home.HomeComponents;
import dev.privera.item.ModDataComponents;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * The crystal ball as a held item. It has four modes, chosen with shift-use:
 * {@link BallMode#SEARCH} sweeps loaded containers within range for an item;
 * {@link BallMode#REMOTE} opens a remote view of the marked anchor;
 * {@link BallMode#OMEN} reads an omen; {@link BallMode#COVEN} reports the
 * coven's members. Shift-use on a block places the ball, except in REMOTE mode
 * where it marks the anchor. See {@link CrystalBallLogic}.
 */
public class CrystalBallItem extends BlockItem {

    public CrystalBallItem(Block block, net.minecraft.world.item.Item.Properties properties) {
        // Whatever the given properties say, the stack size is capped at 1.
        super(block, properties.stacksTo(1));
    }

    public static BallMode mode(ItemStack stack) {
        // Same decoding as BallSource.of: with no component the value is 0, so SEARCH.
        return BallMode.of(stack.getOrDefault(HomeComponents.BALL_MODE.get(), 0));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        if (player == null) {
            return InteractionResult.PASS;
        }
        // Without sneaking this returns PASS, so the game goes on to use() and a plain click on a
        // block still performs the current mode.
        if (!player.isShiftKeyDown()) {
            return InteractionResult.PASS;
        }
        ItemStack stack = context.getItemInHand();
        // Remote view: shift-right-click marks the clicked block as the anchor.
        if (mode(stack) == BallMode.REMOTE) {
            // The client side only reports success; the anchor is written to the server copy of
            // the stack.
            if (player instanceof ServerPlayer sp) {
                CrystalBallLogic.mark(sp, BallSource.of(stack), context.getClickedPos());
            }
            return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
        }
        // In every other mode BlockItem places the ball as a block, and the new block entity takes
        // the stack's components through applyImplicitComponents.
        return super.useOn(context);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (player instanceof ServerPlayer sp) {
            if (player.isShiftKeyDown()) {
                CrystalBallLogic.cycle(sp, BallSource.of(stack));
            } else {
                // The item in the opposite hand becomes the search hint; with that hand empty,
                // SEARCH falls back to the last sought item.
                ItemStack other = player.getItemInHand(hand == InteractionHand.MAIN_HAND
                        ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
                CrystalBallLogic.use(sp, BallSource.of(stack), other);
            }
        }
        // Success is returned on both sides even when the mode did nothing on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    // --- mode HUD: a one-shot message when the ball is drawn and re-armed ---

    private static final Set<UUID> HOLDING = new HashSet<>();

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        if (level.isClientSide || !(entity instanceof ServerPlayer sp)) {
            return;
        }
        // add returns false while the UUID is already present, so the mode shows on the action bar
        // only on the first selected tick after a re-arm.
        if (isSelected && HOLDING.add(sp.getUUID())) {
            sp.displayClientMessage(Component.translatable("home.privera.ball.mode", mode(stack).displayName())
                    .withStyle(ChatFormatting.GOLD), true);
        } else if (!isSelected && !(sp.getMainHandItem().getItem() instanceof CrystalBallItem)) {
            HOLDING.remove(sp.getUUID());
        }
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Any stored anchor gives the ball the enchantment glint, whatever its mode.
        return stack.has(ModDataComponents.ANCHOR.get());
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("home.privera.ball.mode", mode(stack).displayName())
                .withStyle(ChatFormatting.GOLD));
        GlobalPos anchor = stack.get(ModDataComponents.ANCHOR.get());
        if (anchor == null) {
            tooltip.add(Component.translatable("tooltip.privera.crystal_empty").withStyle(ChatFormatting.GRAY));
        } else {
            // Only the anchor's coordinates are shown, not its dimension.
            tooltip.add(Component.translatable("tooltip.privera.crystal_anchor",
                    anchor.pos().getX(), anchor.pos().getY(), anchor.pos().getZ())
                    .withStyle(ChatFormatting.AQUA));
        }
        net.minecraft.world.item.Item search = stack.get(HomeComponents.BALL_SEARCH.get());
        // The last-search line appears only once a search item has been stored.
        if (search != null) {
            tooltip.add(Component.translatable("home.privera.ball.last_search",
                    new ItemStack(search).getHoverName()).withStyle(ChatFormatting.GRAY));
        }
        tooltip.add(Component.translatable("home.privera.ball.tooltip").withStyle(ChatFormatting.DARK_GRAY));
    }
}
