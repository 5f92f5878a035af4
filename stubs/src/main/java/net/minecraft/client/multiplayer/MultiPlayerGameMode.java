// Host stand-in, not the real MultiPlayerGameMode: the player's actions, carried out by its player on the
// in-process server (each stands for the packet the game would send).
package net.minecraft.client.multiplayer;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final ClientPacketListener connection;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    @Nullable
    private ServerPlayer server() {
        return connection.serverPlayer();
    }

    public GameType getPlayerMode() {
        ServerPlayer sp = server();
        return sp == null ? GameType.SURVIVAL : sp.gameMode.getGameModeForPlayer();
    }

    public GameType getGameModeForPlayer() {
        return getPlayerMode();
    }

    public InteractionResult useItemOn(net.minecraft.client.player.LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        connection.pushPlayerState();
        ServerPlayer sp = server();
        if (sp == null) return InteractionResult.FAIL;
        return sp.gameMode.useItemOn(sp, sp.level(), sp.getItemInHand(hand), hand, hit);
    }

    public InteractionResult useItem(Player player, InteractionHand hand) {
        connection.pushPlayerState();
        ServerPlayer sp = server();
        if (sp == null) return InteractionResult.FAIL;
        return sp.gameMode.useItem(sp, sp.level(), sp.getItemInHand(hand), hand);
    }

    public void attack(Player player, Entity target) {
        connection.pushPlayerState();
        ServerPlayer sp = server();
        Entity onServer = sp == null ? null : sp.serverLevel().getEntity(target.getId());
        if (onServer != null) sp.attack(onServer);
    }

    /** Starts breaking the block; the stand-in does not time the breaking, so the block breaks at once. */
    public boolean startDestroyBlock(BlockPos pos, Direction face) {
        connection.pushPlayerState();
        ServerPlayer sp = server();
        return sp != null && sp.gameMode.destroyBlock(pos);
    }

    public void releaseUsingItem(Player player) {
        ServerPlayer sp = server();
        if (sp != null) sp.releaseUsingItem();
    }

    /** A click in a menu: done on the client's menu at once, and on the server's (the one that counts). */
    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        if (player.containerMenu.containerId == containerId) player.containerMenu.clicked(slotId, mouseButton, clickType, player);
        ServerPlayer sp = server();
        if (sp != null && sp.containerMenu.containerId == containerId) {
            sp.containerMenu.clicked(slotId, mouseButton, clickType, sp);
            sp.containerMenu.broadcastChanges();
        }
    }

    /** A stack the creative inventory put in a slot of the player's inventory menu: the server's player gets it too, in creative. */
    public void handleCreativeModeItemAdd(ItemStack stack, int slotId) {
        ServerPlayer sp = server();
        if (sp != null && sp.isCreative()) sp.inventoryMenu.getSlot(slotId).setByPlayer(stack.copy());
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        ServerPlayer sp = server();
        if (sp != null && sp.containerMenu.containerId == containerId && sp.containerMenu.clickMenuButton(sp, buttonId)) {
            sp.containerMenu.broadcastChanges();
        }
    }
}
