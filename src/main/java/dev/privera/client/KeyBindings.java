/*
 * Declares the mod's client key mappings as static constants, each built once at class load
 * through one helper with the same conflict context, keyboard input type and category; the ones
 * given UNKNOWN start unbound.
 */
package dev.privera.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

public final class KeyBindings {
    /**
     * KeyConflictNotice tells our mappings from all others by comparing against this string, so
     * changing it changes which keys get checked.
     */
    public static final String CATEGORY = "key.categories.privera";

    public static final KeyMapping TELECINESE = key("key.privera.telecinese", GLFW.GLFW_KEY_C);
    public static final KeyMapping MAIN = key("key.privera.slot_1", GLFW.GLFW_KEY_R);
    // Sem tecla padrão: o jogador escolhe.
    public static final KeyMapping DODGE = key("key.privera.dodge", InputConstants.UNKNOWN.getValue());
    public static final KeyMapping WHEEL = key("key.privera.wheel", GLFW.GLFW_KEY_V);
    public static final KeyMapping HOOD = key("key.privera.hood", InputConstants.UNKNOWN.getValue());
    public static final KeyMapping TOGGLE_MAGIC = key("key.privera.toggle_magic", GLFW.GLFW_KEY_B);
    public static final KeyMapping LOCK_HAND = key("key.privera.lock_hand", InputConstants.UNKNOWN.getValue());
    public static final KeyMapping JOURNEY = key("key.privera.journey", GLFW.GLFW_KEY_J);
    public static final KeyMapping FORCE_CAST = key("key.privera.force_cast", GLFW.GLFW_KEY_LEFT_ALT);
    public static final KeyMapping BACKPACK = key("key.privera.backpack", InputConstants.UNKNOWN.getValue());

    private KeyBindings() {
    }

    @SuppressWarnings("deprecation")
    private static KeyMapping key(String name, int key) {
        // Every default is read as a GLFW keyboard code; an UNKNOWN code leaves the mapping
        // unbound, and conflict checks skip unbound mappings.
        return new KeyMapping(name, KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, key, CATEGORY);
    }
}
