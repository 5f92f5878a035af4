// Host stand-in, not the real LocalPlayer: only what the mod calls, written from its calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.GameType;

/**
 * The player this client plays. Its state comes from the server's player (see ClientPacketListener);
 * what the client itself changes (look, motion) goes back to it.
 */
public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection;
    public Input input = new Input();
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection, GameProfile profile) {
        super(level, profile);
        this.minecraft = minecraft;
        this.connection = connection;
    }

    @Override
    public boolean isLocalPlayer() {
        return true;
    }

    private GameType gameType() {
        return minecraft.gameMode == null ? GameType.SURVIVAL : minecraft.gameMode.getPlayerMode();
    }

    @Override
    public boolean isSpectator() {
        return gameType() == GameType.SPECTATOR;
    }

    @Override
    public boolean isCreative() {
        return gameType() == GameType.CREATIVE;
    }

    @Override
    public void tick() {
        input.tick(minecraft.options);
        setShiftKeyDown(input.shiftKeyDown);
        super.tick();
    }

    @Override
    public boolean isShiftKeyDown() {
        return input.shiftKeyDown;
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        if (actionBar) minecraft.gui.setOverlayMessage(message, false);
        else minecraft.gui.getChat().addMessage(message);
    }

    /** Asks the server to respawn this (dead) player. */
    public void respawn() {
        connection.respawn();
    }

    @Override
    public void closeContainer() {
        connection.closeContainer(containerMenu.containerId);
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        super.closeContainer();
        minecraft.setScreen(null);
    }
}
