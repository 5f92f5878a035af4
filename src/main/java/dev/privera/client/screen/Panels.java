package dev.privera.client.screen;

import dev.privera.Privera;
import dev.privera.data.Witch;
import dev.privera.specialty.Specialty;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

/**
 * Nine-slice panel backgrounds shared by the mod's screens: corners
 * drawn whole, edges stretched, the center tiled, plus an optional
 * accent colour taken from the player's specialty.
 */
public final class Panels {
    public static final ResourceLocation PARCHMENT =
            Privera.id("textures/gui/panel_parchment.png");
    public static final ResourceLocation DARK =
            Privera.id("textures/gui/panel_dark.png");
    public static final ResourceLocation GLASS =
            Privera.id("textures/gui/panel_glass.png");

    /** Side of the square panel texture, in pixels. */
    public static final int SIZE = 48;

    /** Corner size in the texture, and the default on screen. */
    public static final int BORDER = 8;

    private Panels() {}

    /** Panel with the standard corner. */
    public static void draw(GuiGraphics g, ResourceLocation tex, int x, int y, int w, int h, int accent) {
        draw(g, tex, x, y, w, h, accent, BORDER);
    }

    /** Panel at (x, y) of size (w, h) with corners b pixels wide on
     *  screen. An accent of 0 draws no accent line or gem. */
    public static void draw(GuiGraphics g, ResourceLocation tex, int x, int y, int w, int h, int accent, int b) {
        // At least two corners wide and tall, so cw and ch are never negative.
        w = Math.max(w, b * 2);
        h = Math.max(h, b * 2);
        // 48 − 16 = 32.
        int i = SIZE - BORDER * 2; // size of the middle section in the texture
        int cw = w - b * 2;
        int ch = h - b * 2;

        // the 4 corners
        g.blit(tex, x,         y,         b, b, 0,             0,             BORDER, BORDER, SIZE, SIZE);
        g.blit(tex, x + w - b, y,         b, b, SIZE - BORDER, 0,             BORDER, BORDER, SIZE, SIZE);
        g.blit(tex, x,         y + h - b, b, b, 0,             SIZE - BORDER, BORDER, BORDER, SIZE, SIZE);
        g.blit(tex, x + w - b, y + h - b, b, b, SIZE - BORDER, SIZE - BORDER, BORDER, BORDER, SIZE, SIZE);

        // the edges, stretched
        g.blit(tex, x + b,     y,         cw, b, BORDER,        0,             i, BORDER, SIZE, SIZE);
        g.blit(tex, x + b,     y + h - b, cw, b, BORDER,        SIZE - BORDER, i, BORDER, SIZE, SIZE);
        g.blit(tex, x,         y + b,     b, ch, 0,             BORDER,        BORDER, i, SIZE, SIZE);
        g.blit(tex, x + w - b, y + b,     b, ch, SIZE - BORDER, BORDER,        BORDER, i, SIZE, SIZE);

        // the center, tiled from the center texture
        for (int dx = 0; dx < cw; dx += i) {
            // The last tile is cropped. E.g. cw = 70 gives tiles of 32, 32 and 6 px.
            int pw = Math.min(i, cw - dx);
            for (int dy = 0; dy < ch; dy += i) {
                int ph = Math.min(i, ch - dy);
                g.blit(tex, x + b + dx, y + b + dy, BORDER, BORDER, pw, ph, SIZE, SIZE);
            }
        }

        // Accent: a one-pixel line under the top border and a gem
        // centered in it.
        if (accent != 0) {
            // accent holds RGB only; this forces full opacity.
            g.fill(x + b, y + b, x + w - b, y + b + 1, 0xFF000000 | accent);
            // At least 2 px, half the border. With b = 8 the gem is 4 px, centered vertically in
            // the border. (gem + 1) / 2 rounds up, so an odd size still comes out gem pixels wide.
            int gem = Math.max(2, b / 2);
            g.fill(x + w / 2 - gem / 2, y + (b - gem) / 2,
                   x + w / 2 + (gem + 1) / 2, y + (b - gem) / 2 + gem,
                   0xFF000000 | accent);
        }
    }

    /** Accent colour of the local player's specialty, or a default. */
    public static int accent() {
        Minecraft mc = Minecraft.getInstance();
        // Default accent when there is no player or no specialty.
        if (mc.player == null) return 0xC8A8F0;
        Specialty s = Witch.get(mc.player).getSpecialty();
        return s == null ? 0xC8A8F0 : s.color();
    }

    /** Plays the book page-turn sound. */
    public static void pageTurn() {
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.0F, 0.8F));
    }
}
