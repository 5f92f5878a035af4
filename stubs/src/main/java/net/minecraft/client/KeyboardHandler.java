// Host stand-in, not the real KeyboardHandler: the keyboard the client start presses on the player's behalf.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** A key goes down (GLFW_PRESS) or up (GLFW_RELEASE): to the open screen first, else to the key mappings. */
    public void keyPress(int key, int scanCode, int action, int modifiers) {
        boolean press = action != GLFW.GLFW_RELEASE;
        InputConstants.setKeyHeld(key, press);
        if (minecraft.screen != null) {
            boolean used = press ? minecraft.screen.keyPressed(key, scanCode, modifiers)
                    : minecraft.screen.keyReleased(key, scanCode, modifiers);
            // Any open screen keeps keys from the mappings here, releases too; in the game an
            // unused release still lets go of the mappings.
            if (used || minecraft.screen != null) return;
        }
        if (key == GLFW.GLFW_KEY_ESCAPE && action == GLFW.GLFW_PRESS && minecraft.level != null) {
            minecraft.setScreen(new net.minecraft.client.gui.screens.PauseScreen(true));
            return;
        }
        InputConstants.Key k = InputConstants.Type.KEYSYM.getOrCreate(key);
        KeyMapping.set(k, press);
        if (action == GLFW.GLFW_PRESS) KeyMapping.click(k);
    }

    /** A typed character, for the open screen's text boxes. */
    public void charTyped(char character, int modifiers) {
        if (minecraft.screen != null) minecraft.screen.charTyped(character, modifiers);
    }

    /** The game's use of the attack and use keys each tick, as vanilla handles them. */
    void handleKeybinds() {
        // Only these keys are handled, and a held use key does not repeat, where the game calls
        // startUseItem again every four ticks while it stays down.
        Options o = minecraft.options;
        while (o.keyInventory.consumeClick()) {
            // In creative it is the creative inventory, as the game's inventory screen hands over to it.
            minecraft.setScreen(minecraft.gameMode.getPlayerMode().isCreative()
                    ? new net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen(minecraft.player)
                    : new net.minecraft.client.gui.screens.inventory.InventoryScreen(minecraft.player));
        }
        for (int i = 0; i < 9; i++) {
            while (o.keyHotbarSlots[i].consumeClick()) minecraft.player.getInventory().selected = i;
        }
        if (minecraft.player.isUsingItem()) {
            if (!o.keyUse.isDown()) minecraft.gameMode.releaseUsingItem(minecraft.player);
            while (o.keyAttack.consumeClick()) {
            }
            while (o.keyUse.consumeClick()) {
            }
            return;
        }
        while (o.keyAttack.consumeClick()) startAttack();
        while (o.keyUse.consumeClick()) startUseItem();
    }

    private void startAttack() {
        var event = new InputEvent.InteractionKeyMappingTriggered(0, InteractionHand.MAIN_HAND);
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) {
            if (event.shouldSwingHand()) minecraft.player.swing(InteractionHand.MAIN_HAND);
            return;
        }
        if (minecraft.hitResult instanceof EntityHitResult e) {
            minecraft.gameMode.attack(minecraft.player, e.getEntity());
        } else if (minecraft.hitResult instanceof BlockHitResult b && !minecraft.level.getBlockState(b.getBlockPos()).isAir()) {
            minecraft.gameMode.startDestroyBlock(b.getBlockPos(), b.getDirection());
        }
        minecraft.player.swing(InteractionHand.MAIN_HAND);
    }

    private void startUseItem() {
        for (InteractionHand hand : InteractionHand.values()) {
            var event = new InputEvent.InteractionKeyMappingTriggered(1, hand);
            if (NeoForge.EVENT_BUS.post(event).isCanceled()) {
                if (event.shouldSwingHand()) minecraft.player.swing(hand);
                return;
            }
            // An entity under the crosshair gets no interaction here, only useItem; the game tries
            // interactAt and then interact on it first.
            var result = minecraft.hitResult instanceof BlockHitResult b
                    && !minecraft.level.getBlockState(b.getBlockPos()).isAir()
                    ? minecraft.gameMode.useItemOn(minecraft.player, hand, b)
                    : minecraft.gameMode.useItem(minecraft.player, hand);
            if (result.consumesAction()) {
                if (result.shouldSwing()) minecraft.player.swing(hand);
                return;
            }
        }
    }
}
