// Host stand-in, not the real ClientboundOpenScreenPacket: a menu the server opened, for the client to open too.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;

/** extraData: what the server's openMenu wrote for the menu type's client factory (empty for plain menus). */
public record ClientboundOpenScreenPacket(int containerId, MenuType<?> type, Component title, byte[] extraData)
        implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
    @Override public void handle(ClientGamePacketListener listener) { listener.handleOpenScreen(this); }
}
