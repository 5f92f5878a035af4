// Host stand-in, not the real ClientboundLevelParticlesPacket: particles the server shows a client (added by the client part).
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;

/** count 0: one particle moving by (xDist, yDist, zDist) times maxSpeed; else count particles spread by the distances. */
public record ClientboundLevelParticlesPacket(ParticleOptions getParticle, boolean isOverrideLimiter, double getX, double getY,
        double getZ, float getXDist, float getYDist, float getZDist, float getMaxSpeed, int getCount)
        implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
    @Override public void handle(ClientGamePacketListener listener) { listener.handleParticleEvent(this); }
}
