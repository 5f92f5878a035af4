// Host stand-in, not the real Gui: the HUD, drawn layer by layer (the game's and those mods register).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class Gui {
    private static final ResourceLocation CROSSHAIR_SPRITE = ResourceLocation.withDefaultNamespace("textures/gui/sprites/hud/crosshair.png");
    private static final ResourceLocation HOTBAR_SPRITE = ResourceLocation.withDefaultNamespace("textures/gui/sprites/hud/hotbar.png");

    public record NamedLayer(ResourceLocation name, LayeredDraw.Layer layer) {
    }

    private final Minecraft minecraft;
    private final ChatComponent chat = new ChatComponent();
    private final List<NamedLayer> layers = new ArrayList<>();
    @Nullable private Component overlayMessage;
    private int overlayMessageTime;
    @Nullable private Component title;
    @Nullable private Component subtitle;
    private int titleTime;
    private int titleFadeIn = 10;
    private int titleStay = 70;
    private int titleFadeOut = 20;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        layers.add(new NamedLayer(VanillaGuiLayers.CROSSHAIR, this::renderCrosshair));
        layers.add(new NamedLayer(VanillaGuiLayers.HOTBAR, this::renderHotbar));
        // The boss bar layer draws nothing here, unlike the game's, which draws the boss health
        // bars.
        layers.add(new NamedLayer(VanillaGuiLayers.BOSS_OVERLAY, (g, d) -> { }));
        layers.add(new NamedLayer(VanillaGuiLayers.OVERLAY_MESSAGE, this::renderOverlayMessage));
        layers.add(new NamedLayer(VanillaGuiLayers.TITLE, this::renderTitle));
        layers.add(new NamedLayer(VanillaGuiLayers.CHAT, this::renderChat));
    }

    /** The layers in drawing order; RegisterGuiLayersEvent inserts into it. */
    public List<NamedLayer> layers() {
        return layers;
    }

    public ChatComponent getChat() {
        return chat;
    }

    public void setOverlayMessage(Component message, boolean animateColor) {
        // The start prints a message above the hotbar when it appears, not while it is repeated.
        if (overlayMessageTime <= 0 || !message.getString().equals(overlayMessage.getString()))
            System.out.println("[ACTION BAR] " + message.getString());
        // animateColor is ignored here, where the game cycles the message's colour when it is set.
        overlayMessage = message;
        overlayMessageTime = 60;
    }

    public void setTitle(Component title) {
        this.title = title;
        titleTime = titleFadeIn + titleStay + titleFadeOut;
    }

    public void setSubtitle(Component subtitle) {
        this.subtitle = subtitle;
    }

    public void setTimes(int fadeIn, int stay, int fadeOut) {
        // Negative times are stored as given; the game's Gui keeps the old value for each negative
        // one.
        titleFadeIn = fadeIn;
        titleStay = stay;
        titleFadeOut = fadeOut;
        if (titleTime > 0) titleTime = fadeIn + stay + fadeOut;
    }

    @Nullable
    public Component getOverlayMessage() {
        return overlayMessageTime > 0 ? overlayMessage : null;
    }

    @Nullable
    public Component getTitle() {
        return titleTime > 0 ? title : null;
    }

    @Nullable
    public Component getSubtitle() {
        return titleTime > 0 ? subtitle : null;
    }

    /** Clears the titles and the action-bar message. */
    public void clear() {
        title = null;
        subtitle = null;
        titleTime = 0;
        overlayMessage = null;
        overlayMessageTime = 0;
    }

    public void tick() {
        if (overlayMessageTime > 0) overlayMessageTime--;
        if (titleTime > 0 && --titleTime == 0) {
            title = null;
            subtitle = null;
        }
    }

    public void render(GuiGraphics g, DeltaTracker deltaTracker) {
        if (minecraft.options.hideGui) return;
        for (NamedLayer layer : List.copyOf(layers)) {
            layer.layer().render(g, deltaTracker);
            g.pose().translate(0, 0, 200);
        }
    }

    private void renderCrosshair(GuiGraphics g, DeltaTracker d) {
        if (!minecraft.options.getCameraType().isFirstPerson()) return;
        g.blit(CROSSHAIR_SPRITE, (g.guiWidth() - 15) / 2, (g.guiHeight() - 15) / 2, 0, 0, 15, 15, 15, 15);
    }

    private void renderHotbar(GuiGraphics g, DeltaTracker d) {
        if (minecraft.player == null) return;
        int x = g.guiWidth() / 2 - 91, y = g.guiHeight() - 22;
        g.blit(HOTBAR_SPRITE, x, y, 0, 0, 182, 22, 182, 22);
        Inventory inventory = minecraft.player.getInventory();
        // No highlight marks the selected slot, unlike the game's hotbar.
        for (int i = 0; i < 9; i++) {
            g.renderItem(inventory.getItem(i), x + 3 + i * 20, y + 3);
            g.renderItemDecorations(minecraft.font, inventory.getItem(i), x + 3 + i * 20, y + 3);
        }
    }

    private void renderOverlayMessage(GuiGraphics g, DeltaTracker d) {
        Component message = getOverlayMessage();
        if (message != null) g.drawCenteredString(minecraft.font, message, g.guiWidth() / 2, g.guiHeight() - 68, 0xFFFFFFFF);
    }

    private void renderTitle(GuiGraphics g, DeltaTracker d) {
        // Drawn at normal size and full opacity, where the game draws the title four times and the
        // subtitle twice as large and fades them in and out.
        if (getTitle() != null) g.drawCenteredString(minecraft.font, title, g.guiWidth() / 2, g.guiHeight() / 2 - 20, 0xFFFFFFFF);
        if (getSubtitle() != null) g.drawCenteredString(minecraft.font, subtitle, g.guiWidth() / 2, g.guiHeight() / 2 + 5, 0xFFFFFFFF);
    }

    private void renderChat(GuiGraphics g, DeltaTracker d) {
        List<Component> messages = chat.getMessages();
        int y = g.guiHeight() - 48;
        // Always shows the last ten messages, without the game's fading of older messages while
        // chat is closed.
        for (int i = messages.size() - 1; i >= Math.max(0, messages.size() - 10); i--, y -= 9) {
            g.drawString(minecraft.font, messages.get(i), 2, y, 0xFFFFFFFF);
        }
    }
}
