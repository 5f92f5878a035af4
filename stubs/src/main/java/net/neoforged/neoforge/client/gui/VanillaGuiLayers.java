// Host stand-in, not the real VanillaGuiLayers: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.ResourceLocation;

/** The ids of the game's own HUD layers, in drawing order. */
public final class VanillaGuiLayers {
    public static final ResourceLocation CROSSHAIR = ResourceLocation.withDefaultNamespace("crosshair");
    public static final ResourceLocation HOTBAR = ResourceLocation.withDefaultNamespace("hotbar");
    public static final ResourceLocation BOSS_OVERLAY = ResourceLocation.withDefaultNamespace("boss_overlay");
    public static final ResourceLocation OVERLAY_MESSAGE = ResourceLocation.withDefaultNamespace("overlay_message");
    public static final ResourceLocation TITLE = ResourceLocation.withDefaultNamespace("title");
    public static final ResourceLocation CHAT = ResourceLocation.withDefaultNamespace("chat");

    private VanillaGuiLayers() {
    }
}
