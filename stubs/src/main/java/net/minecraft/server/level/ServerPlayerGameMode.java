// Host stand-in, not the real ServerPlayerGameMode: only what the mod calls, written from its calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * A server player's game mode and the plain interaction path: breaking blocks, using items and
 * using items on blocks, each posting NeoForge's events before the block and item hooks run.
 */
public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;
    private GameType previousGameModeForPlayer;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
        gameModeForPlayer.updatePlayerAbilities(player.getAbilities());
    }

    public GameType getGameModeForPlayer() { return gameModeForPlayer; }
    public GameType getPreviousGameModeForPlayer() { return previousGameModeForPlayer; }

    public boolean changeGameModeForPlayer(GameType mode) {
        if (mode == gameModeForPlayer) return false;
        setGameModeForPlayer(mode, gameModeForPlayer);
        return true;
    }

    protected void setGameModeForPlayer(GameType mode, GameType previous) {
        previousGameModeForPlayer = previous;
        gameModeForPlayer = mode;
        mode.updatePlayerAbilities(player.getAbilities());
    }

    public boolean isCreative() {
        return gameModeForPlayer.isCreative();
    }

    private ServerLevel level() {
        return player.serverLevel();
    }

    /** A left click on a block: LeftClickBlock, then a break when the tool breaks it at once (or in creative). */
    public void handleBlockBreakAction(BlockPos pos, ServerboundPlayerActionPacket.Action action, Direction face, int maxBuildHeight, int sequence) {
        PlayerInteractEvent.LeftClickBlock event = CommonHooks.onLeftClickBlock(player, pos, face, action);
        if (event.isCanceled() || action != ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK) return;
        BlockState state = level().getBlockState(pos);
        if (state.isAir()) return;
        if (event.getUseBlock() != TriState.FALSE) state.attack(level(), pos, player);
        if (isCreative()) {
            destroyBlock(pos);
            return;
        }
        float hardness = state.getDestroySpeed(level(), pos);
        if (hardness < 0.0F) return;
        float speed = player.getDigSpeed(state, pos);
        if (hardness == 0.0F || speed / hardness / 30.0F >= 1.0F) destroyBlock(pos);
    }

    /** BreakEvent first; then the block goes, dropping its loot unless in creative. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = level();
        BlockState state = level.getBlockState(pos);
        if (CommonHooks.fireBlockBreak(level, gameModeForPlayer, player, pos, state).isCanceled()) return false;
        if (state.isAir()) return false;
        if (isCreative()) return level.destroyBlock(pos, false, player);
        boolean removed = level.destroyBlock(pos, true, player);
        if (removed) player.causeFoodExhaustion(0.005F);
        return removed;
    }

    /** A right click in the air: RightClickItem, then the item's own use. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
        if (player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
        InteractionResult cancel = CommonHooks.onItemRightClick(player, hand);
        if (cancel != null) return cancel;
        int count = stack.getCount();
        InteractionResultHolder<ItemStack> held = stack.use(level, player, hand);
        ItemStack result = held.getObject();
        if (isCreative() && result == stack) result.setCount(count);
        if (result != stack) player.setItemInHand(hand, result);
        if (result.isEmpty()) player.setItemInHand(hand, ItemStack.EMPTY);
        return held.getResult();
    }

    /** A right click on a block: RightClickBlock, the item's first use, the block, then the item. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickBlock event = CommonHooks.onRightClickBlock(player, hand, pos, hit);
        if (event.isCanceled()) return event.getCancellationResult();
        UseOnContext context = new UseOnContext(player, hand, hit);
        if (event.getUseItem() != TriState.FALSE) {
            InteractionResult first = stack.getItem().onItemUseFirst(stack, context);
            if (first != InteractionResult.PASS) return first;
        }
        boolean holding = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        boolean bypass = player.isShiftKeyDown() && holding;
        if (event.getUseBlock() == TriState.TRUE || (event.getUseBlock() != TriState.FALSE && !bypass)) {
            if (hand == InteractionHand.MAIN_HAND) {
                InteractionResult r = state.useWithoutItem(level, player, hit);
                if (r.consumesAction()) return r;
            }
        }
        if (event.getUseItem() == TriState.TRUE || (!stack.isEmpty() && event.getUseItem() != TriState.FALSE)) {
            if (player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
            int count = stack.getCount();
            InteractionResult r = stack.useOn(context);
            if (isCreative()) stack.setCount(count);
            return r;
        }
        return InteractionResult.PASS;
    }
}
