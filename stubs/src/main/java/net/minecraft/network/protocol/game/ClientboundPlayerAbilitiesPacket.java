// Host stand-in, not the real ClientboundPlayerAbilitiesPacket: the server player's abilities, for the client's player.
package net.minecraft.network.protocol.game;

import net.minecraft.world.entity.player.Abilities;

public record ClientboundPlayerAbilitiesPacket(boolean invulnerable, boolean flying, boolean mayfly, boolean instabuild, float flyingSpeed)
        implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
    public ClientboundPlayerAbilitiesPacket(Abilities a) {
        this(a.invulnerable, a.flying, a.mayfly, a.instabuild, a.getFlyingSpeed());
    }

    @Override public void handle(ClientGamePacketListener listener) { listener.handlePlayerAbilities(this); }
}
