// Host stand-in, not the real Font: only what the mod calls, written from its calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/** A font where every character is {@link #CHAR_WIDTH} pixels wide and lines are 9 pixels apart. */
public class Font {
    public static final int CHAR_WIDTH = 6;
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/font/ascii.png");
    public final int lineHeight = 9;

    public int width(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(plain(text));
    }

    /** The characters of a sequence, without their styles. */
    public static String plain(FormattedCharSequence text) {
        StringBuilder sb = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            sb.appendCodePoint(codePoint);
            return true;
        });
        return sb.toString();
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        return text.codePointCount(0, text.length()) <= chars ? text : text.substring(0, text.offsetByCodePoints(0, chars));
    }

    /**
     * Styles are dropped, unlike the game's font, which keeps them.
     */
    public Component substrByWidth(Component text, int maxWidth) {
        return Component.literal(plainSubstrByWidth(text.getString(), maxWidth));
    }

    /** Wraps the text at spaces (and inside words longer than a line) to lines no wider than maxWidth. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                if (line.length() > 0 && line.length() + 1 + word.length() > perLine) {
                    lines.add(FormattedCharSequence.forward(line.toString(), Style.EMPTY));
                    line.setLength(0);
                }
                while (word.length() > perLine) {
                    if (line.length() > 0) {
                        lines.add(FormattedCharSequence.forward(line.toString(), Style.EMPTY));
                        line.setLength(0);
                    }
                    lines.add(FormattedCharSequence.forward(word.substring(0, perLine), Style.EMPTY));
                    word = word.substring(perLine);
                }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            lines.add(FormattedCharSequence.forward(line.toString(), Style.EMPTY));
        }
        return lines;
    }

    /** Draws one quad per character into the buffer (text render type) and returns the x after the text. */
    public int drawInBatch(String text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
            MultiBufferSource bufferSource, DisplayMode displayMode, int backgroundColor, int packedLightCoords) {
        var vc = bufferSource.getBuffer(RenderType.text(TEXTURE));
        int n = text.codePointCount(0, text.length());
        if ((backgroundColor >>> 24) != 0 && n > 0) {
            quad(vc, pose, x - 1, y - 1, x + n * CHAR_WIDTH, y + lineHeight - 1, backgroundColor, packedLightCoords);
        }
        for (int i = 0; i < n; i++) {
            float cx = x + i * CHAR_WIDTH;
            quad(vc, pose, cx, y, cx + CHAR_WIDTH - 1, y + lineHeight - 1, color, packedLightCoords);
        }
        return (int) x + n * CHAR_WIDTH;
    }

    public int drawInBatch(Component text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
            MultiBufferSource bufferSource, DisplayMode displayMode, int backgroundColor, int packedLightCoords) {
        return drawInBatch(text.getString(), x, y, color, dropShadow, pose, bufferSource, displayMode, backgroundColor,
                packedLightCoords);
    }

    private static void quad(com.mojang.blaze3d.vertex.VertexConsumer vc, Matrix4f pose, float x0, float y0, float x1,
            float y1, int color, int light) {
        vc.addVertex(pose, x0, y0, 0).setColor(color).setUv(0, 0).setLight(light);
        vc.addVertex(pose, x0, y1, 0).setColor(color).setUv(0, 1).setLight(light);
        vc.addVertex(pose, x1, y1, 0).setColor(color).setUv(1, 1).setLight(light);
        vc.addVertex(pose, x1, y0, 0).setColor(color).setUv(1, 0).setLight(light);
    }

    public static enum DisplayMode {
        NORMAL, SEE_THROUGH, POLYGON_OFFSET
    }
}
