/*
 * Routes right-click, item-use and left-click events inside the road dimension to the Trial found
 * at the relevant position, and cancels vanilla handling when the trial takes the action. Each
 * handler requires a server-side level and player and a trial that has started and is not yet
 * completed.
 */
package dev.privera.witchroad;

import dev.privera.witchroad.trial.GreenTrial;
import dev.privera.witchroad.trial.Trial;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** Forwards player interactions in the road dimension to the active trial. */
@EventBusSubscriber(modid = "privera")
public final class TrialEvents {

    private TrialEvents() {}

    @SubscribeEvent
    public static void onUse(PlayerInteractEvent.RightClickBlock event) {
        // Only the main hand is passed on, so a single click does not reach the trial twice
        // through both hands.
        if (event.getHand() != InteractionHand.MAIN_HAND || !(event.getLevel() instanceof ServerLevel level)
                || !(event.getEntity() instanceof ServerPlayer p)) return;
        if (!RoadDimension.isDimension(level)) return;
        Trial t = RoadManager.trialAt(level, event.getPos());
        // Cancelling with SUCCESS stops the vanilla block and item use only when the trial's onUse
        // reports it consumed the click; otherwise normal interaction proceeds.
        if (t != null && t.isStarted() && !t.isCompleted() && t.onUse(level, event.getPos(), p)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    /** A water bucket used without aiming at a block still reaches the Green trial,
     *  so it is handled on the item path, not only through block clicks. */
    @SubscribeEvent
    public static void onUseItem(PlayerInteractEvent.RightClickItem event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getEntity() instanceof ServerPlayer p)
                || !RoadDimension.isDimension(level)) return;
        if (!event.getItemStack().is(Items.WATER_BUCKET)) return;
        // The trial is found from the player's own position here, not a clicked block, and only a
        // GreenTrial qualifies.
        if (!(RoadManager.trialAt(level, p.blockPosition()) instanceof GreenTrial t)
                || !t.isStarted() || t.isCompleted()) return;
        // a água vai para o bloco mirado; sem alvo, 5 blocos abaixo do jogador
        HitResult hit = p.pick(5.0D, 0.0F, false);
        BlockPos at = hit.getType() == HitResult.Type.BLOCK && hit instanceof BlockHitResult bh
                ? bh.getBlockPos() : p.blockPosition().offset(0, -5, 0);
        t.useItem(level, at, p, event.getItemStack());
        // Always cancelled once the Green trial handles it, so the bucket does not also place
        // water normally.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    @SubscribeEvent
    public static void onHit(PlayerInteractEvent.LeftClickBlock event) {
        // Only the START action is forwarded, giving the trial one call per press instead of
        // further calls as digging stops or aborts.
        if (event.getAction() != PlayerInteractEvent.LeftClickBlock.Action.START
                || !(event.getLevel() instanceof ServerLevel level)
                || !(event.getEntity() instanceof ServerPlayer p)) return;
        if (!RoadDimension.isDimension(level)) return;
        Trial t = RoadManager.trialAt(level, event.getPos());
        if (t != null && t.isStarted() && !t.isCompleted() && t.onHit(level, event.getPos(), p)) {
            event.setCanceled(true);
        }
    }

}
