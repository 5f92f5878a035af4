// Host stand-in, not the real Options: the client's options, as far as the mod reads and sets them.
package net.minecraft.client;

import java.util.Arrays;

import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.categories.gameplay");
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    public final KeyMapping keyJump = new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement");
    public final KeyMapping keyShift = new KeyMapping("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", GLFW.GLFW_KEY_E, "key.categories.inventory");
    public final KeyMapping keyChat = new KeyMapping("key.chat", GLFW.GLFW_KEY_T, "key.categories.multiplayer");
    /** The hotbar slots' keys, 1 to 9. */
    public final KeyMapping[] keyHotbarSlots = new KeyMapping[9];
    /** Every key mapping the controls screen lists: the game's, then those mods register. */
    public KeyMapping[] keyMappings = {keyAttack, keyUse, keyJump, keyShift, keyInventory, keyChat};

    {
        for (int i = 0; i < 9; i++) keyHotbarSlots[i] = new KeyMapping("key.hotbar." + (i + 1), GLFW.GLFW_KEY_1 + i, "key.categories.inventory");
        addKeyMappings(keyHotbarSlots);
    }
    public boolean hideGui;
    public boolean pauseOnLostFocus = true;
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private final OptionInstance<Integer> guiScale;
    /**
     * Changing fov runs no hook here, where the game marks the level renderer for an update.
     */
    private final OptionInstance<Integer> fov = new OptionInstance<>(70, v -> { });

    /**
     * Unlike the game's, reads no options file and saves nothing, so every option starts at its
     * default.
     */
    public Options(Minecraft minecraft) {
        guiScale = new OptionInstance<>(0, v -> minecraft.resizeDisplay());
    }

    /** Adds mappings registered by mods (RegisterKeyMappingsEvent) after the game's. */
    public void addKeyMappings(KeyMapping... mappings) {
        KeyMapping[] all = Arrays.copyOf(keyMappings, keyMappings.length + mappings.length);
        System.arraycopy(mappings, 0, all, keyMappings.length, mappings.length);
        keyMappings = all;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    public OptionInstance<Integer> guiScale() {
        return guiScale;
    }

    public OptionInstance<Integer> fov() {
        return fov;
    }
}
