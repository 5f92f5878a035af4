// Host stand-in, not the real ClientGamePacketListener: what a client does with the game packets the mod sends.
package net.minecraft.network.protocol.game;

/**
 * Declares only ten of the game packet handlers; the game's real interface has one for each
 * clientbound game packet.
 */
public interface ClientGamePacketListener extends net.minecraft.network.protocol.common.ClientCommonPacketListener {
    void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);

    void handleContainerSetSlot(ClientboundContainerSetSlotPacket packet);

    void handleSetEntityData(ClientboundSetEntityDataPacket packet);

    void setTitleText(ClientboundSetTitleTextPacket packet);

    void setSubtitleText(ClientboundSetSubtitleTextPacket packet);

    void setTitlesAnimation(ClientboundSetTitlesAnimationPacket packet);

    void handleSystemChat(ClientboundSystemChatPacket packet);

    void handlePlayerAbilities(ClientboundPlayerAbilitiesPacket packet);

    void handleOpenScreen(ClientboundOpenScreenPacket packet);

    void handleParticleEvent(ClientboundLevelParticlesPacket packet);
}
