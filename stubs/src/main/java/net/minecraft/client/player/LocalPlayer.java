// Host stand-in, not the real LocalPlayer: only what the mod calls, written from its calls.
package net.minecraft.client.player;

public class LocalPlayer extends AbstractClientPlayer {
    // Minimal member the entity part needs until the client helper's players land.
    public LocalPlayer(net.minecraft.client.Minecraft minecraft, net.minecraft.client.multiplayer.ClientLevel level,
                       com.mojang.authlib.GameProfile profile) {
        super(level, profile);
    }
}
