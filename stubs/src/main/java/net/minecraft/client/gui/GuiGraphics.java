// Host stand-in, not the real GuiGraphics: only what the mod calls, written from its calls.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.annotation.Nullable;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Records every draw call (fills, blits, text, items, tooltips) with the pose it was made under
 * and the scissor in force, so a run can read back what a screen or HUD drew.
 */
public class GuiGraphics {
    /** One recorded draw: its kind, GUI rectangle, color, texture, text or item, pose and scissor. */
    public record Drawn(String kind, int x0, int y0, int x1, int y1, int color, @Nullable ResourceLocation texture,
            @Nullable String text, @Nullable ItemStack item, Matrix4f pose, @Nullable ScreenRectangle scissor) {
    }

    public record ScreenRectangle(int x0, int y0, int x1, int y1) {
    }

    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();
    private final Deque<ScreenRectangle> scissors = new ArrayDeque<>();
    private final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public List<Drawn> drawn() {
        return drawn;
    }

    private void record(String kind, int x0, int y0, int x1, int y1, int color, @Nullable ResourceLocation texture,
            @Nullable String text, @Nullable ItemStack item) {
        drawn.add(new Drawn(kind, x0, y0, x1, y1, color, texture, text, item, new Matrix4f(pose.last().pose()),
                scissors.peekLast()));
    }

    public PoseStack pose() {
        return pose;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }

    public int guiWidth() {
        return minecraft.getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return minecraft.getWindow().getGuiScaledHeight();
    }

    public void flush() {
        bufferSource.endBatch();
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        ScreenRectangle r = new ScreenRectangle(minX, minY, maxX, maxY);
        ScreenRectangle outer = scissors.peekLast();
        if (outer != null) {
            r = new ScreenRectangle(Math.max(r.x0, outer.x0), Math.max(r.y0, outer.y0), Math.min(r.x1, outer.x1),
                    Math.min(r.y1, outer.y1));
        }
        scissors.addLast(r);
    }

    public void disableScissor() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.removeLast();
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        fill(minX, minY, maxX, maxY, 0, color);
    }

    /**
     * The z argument is ignored in this stub and the rectangle is only recorded, whereas Minecraft
     * uses z as the depth of the quad it draws.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int z, int color) {
        record("fill", Math.min(minX, maxX), Math.min(minY, maxY), Math.max(minX, maxX), Math.max(minY, maxY), color,
                null, null, null);
    }

    /** A fill in the given render type (recorded with the type's name as its kind). */
    public void fill(RenderType renderType, int minX, int minY, int maxX, int maxY, int color) {
        record("fill:" + renderType.name(), Math.min(minX, maxX), Math.min(minY, maxY), Math.max(minX, maxX),
                Math.max(minY, maxY), color, null, null, null);
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void blit(ResourceLocation atlas, int x, int y, float uOffset, float vOffset, int width, int height,
            int textureWidth, int textureHeight) {
        blit(atlas, x, y, width, height, uOffset, vOffset, width, height, textureWidth, textureHeight);
    }

    /**
     * Only the target rectangle and the atlas are recorded in this stub, and the UV offsets,
     * region and texture sizes are ignored, whereas Minecraft draws that region of the texture
     * scaled into the rectangle.
     */
    public void blit(ResourceLocation atlas, int x, int y, int width, int height, float uOffset, float vOffset,
            int uWidth, int vHeight, int textureWidth, int textureHeight) {
        record("blit", x, y, x + width, y + height, 0xFFFFFFFF, atlas, null, null);
    }

    public int drawString(Font font, @Nullable String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, @Nullable String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        record("text", x, y, x + font.width(text), y + font.lineHeight, color, null, text, null);
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    /**
     * Only the component's plain string is recorded in this stub, so its styling, such as colors,
     * is lost, unlike Minecraft, which renders each styled part.
     */
    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, Font.plain(text), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) {
        drawCenteredString(font, Font.plain(text), x, y, color);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) record("item", x, y, x + 16, y + 16, 0xFFFFFFFF, null, null, stack);
    }

    /** The stack's count when it is not one, drawn over the item's lower right corner. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        // This stub draws only the count, whereas Minecraft also draws the durability bar and the
        // cooldown overlay.
        if (stack.isEmpty()) return;
        if (stack.getCount() != 1) {
            String count = String.valueOf(stack.getCount());
            drawString(font, count, x + 19 - 2 - font.width(count), y + 6 + 3, 0xFFFFFFFF, true);
        }
    }

    /**
     * Lines are recorded 10 apart with no background box and no shifting to keep them on screen,
     * whereas Minecraft draws a framed box and moves it inside the window.
     */
    public void renderTooltip(Font font, List<FormattedCharSequence> lines, int mouseX, int mouseY) {
        for (int i = 0; i < lines.size(); i++) {
            String line = Font.plain(lines.get(i));
            int x = mouseX + 12, y = mouseY - 12 + i * 10;
            record("tooltip", x, y, x + font.width(line), y + font.lineHeight, 0xFFFFFFFF, null, line, null);
        }
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        renderTooltip(font, List.of(FormattedCharSequence.forward(text.getString(), net.minecraft.network.chat.Style.EMPTY)),
                mouseX, mouseY);
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (Component line : Screen.getTooltipFromItem(minecraft, stack)) {
            lines.add(FormattedCharSequence.forward(line.getString(), net.minecraft.network.chat.Style.EMPTY));
        }
        renderTooltip(font, lines, mouseX, mouseY);
    }
}
