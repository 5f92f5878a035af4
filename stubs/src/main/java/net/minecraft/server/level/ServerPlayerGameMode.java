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
    private BlockPos destroyPos;
    private long destroyStart;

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

    /**
     * A left click on a block (START), its end (STOP) or its abandon (ABORT): LeftClickBlock each
     * time; the block breaks at once in creative or when one tick's progress does it, else on STOP
     * once the ticks since START have done it (vanilla's 0.7 leeway).
     */
    public void handleBlockBreakAction(BlockPos pos, ServerboundPlayerActionPacket.Action action, Direction face, int maxBuildHeight, int sequence) {
        PlayerInteractEvent.LeftClickBlock event = CommonHooks.onLeftClickBlock(player, pos, face, action);
        if (event.isCanceled()) return;
        ServerLevel level = level();
        BlockState state = level.getBlockState(pos);
        if (action == ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK) {
            if (state.isAir()) return;
            if (event.getUseBlock() != TriState.FALSE) state.attack(level, pos, player);
            if (isCreative() || state.getDestroyProgress(player, level, pos) >= 1.0F) {
                destroyBlock(pos);
            } else {
                destroyPos = pos;
                destroyStart = level.getGameTime();
            }
        } else if (action == ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK && pos.equals(destroyPos)) {
            float progress = state.getDestroyProgress(player, level, pos) * (level.getGameTime() - destroyStart + 1);
            destroyPos = null;
            if (progress >= 0.7F) destroyBlock(pos);
        } else if (action == ServerboundPlayerActionPacket.Action.ABORT_DESTROY_BLOCK) {
            destroyPos = null;
        }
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
