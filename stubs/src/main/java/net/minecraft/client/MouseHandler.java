// Host stand-in, not the real MouseHandler: the mouse the client start moves and clicks on the player's behalf.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private boolean mouseGrabbed;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }

    public boolean isMouseGrabbed() {
        return mouseGrabbed;
    }

    /** Takes the cursor for the game (centred, hidden), as when no screen is open. */
    public void grabMouse() {
        if (!minecraft.isWindowActive() || mouseGrabbed) return;
        mouseGrabbed = true;
        xpos = minecraft.getWindow().getScreenWidth() / 2.0;
        ypos = minecraft.getWindow().getScreenHeight() / 2.0;
        KeyMapping.releaseAll();
    }

    public void releaseMouse() {
        if (!mouseGrabbed) return;
        mouseGrabbed = false;
        xpos = minecraft.getWindow().getScreenWidth() / 2.0;
        ypos = minecraft.getWindow().getScreenHeight() / 2.0;
    }

    /** The cursor moves to the window's pixel (x, y); while the game holds the mouse the cursor stays centred. */
    public void onMove(double x, double y) {
        if (mouseGrabbed) return;
        xpos = x;
        ypos = y;
    }

    /**
     * The mouse moves while the game holds it: the player's look turns by the given degrees (to the
     * right and down are positive), the pitch kept between straight up and straight down.
     */
    public void turnPlayer(double yRot, double xRot) {
        LocalPlayer player = minecraft.player;
        if (!mouseGrabbed || player == null) return;
        float yaw = player.getYRot() + (float) yRot;
        float pitch = Mth.clamp(player.getXRot() + (float) xRot, -90.0F, 90.0F);
        player.yRotO += yaw - player.getYRot();
        player.xRotO += pitch - player.getXRot();
        player.setYRot(yaw);
        player.setXRot(pitch);
    }

    private double guiX() {
        return xpos * minecraft.getWindow().getGuiScaledWidth() / minecraft.getWindow().getScreenWidth();
    }

    private double guiY() {
        return ypos * minecraft.getWindow().getGuiScaledHeight() / minecraft.getWindow().getScreenHeight();
    }

    /** A button goes down (GLFW_PRESS) or up (GLFW_RELEASE): to the open screen, else to the key mappings. */
    public void onPress(int button, int action, int modifiers) {
        if (NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, action)).isCanceled()) return;
        boolean press = action == GLFW.GLFW_PRESS;
        if (minecraft.screen != null) {
            if (press) minecraft.screen.mouseClicked(guiX(), guiY(), button);
            else minecraft.screen.mouseReleased(guiX(), guiY(), button);
        } else {
            InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(button);
            KeyMapping.set(key, press);
            if (press) KeyMapping.click(key);
        }
    }

    public void onScroll(double scrollX, double scrollY) {
        if (minecraft.screen != null) {
            minecraft.screen.mouseScrolled(guiX(), guiY(), scrollX, scrollY);
            return;
        }
        if (NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(scrollY)).isCanceled()) {
            return;
        }
        if (minecraft.player != null) {
            var inventory = minecraft.player.getInventory();
            inventory.selected = Math.floorMod(inventory.selected - (int) Math.signum(scrollY), 9);
        }
    }
}
