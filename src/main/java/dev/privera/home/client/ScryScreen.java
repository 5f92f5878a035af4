/*
 * Draws a non-pausing screen that paints a square colour grid from the current payload, outlines
 * the centre cell, marks dots in colours chosen by kind, and shows a hover tooltip and a footer of
 * counts. The session comes from the first payload and never changes. update swaps in a newer
 * frame, and each render reads only the current frame, so sizes and contents follow the latest
 * payload.
 */
package dev.privera.home.client;

import dev.privera.client.screen.Panels;
import dev.privera.home.ball.ScryPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.material.MapColor;

/** The Scrying Ball viewer — a read-only map of the area around the ball. */
public class ScryScreen extends net.minecraft.client.gui.screens.Screen {
    private static final int GOLD = 0xFFE0A030;

    /**
     * Replaced by update, and read afresh on every render, so a new payload shows on the next
     * draw.
     */
    private ScryPayload frame;
    /**
     * Fixed at construction; update does not change it even if a later frame carries another
     * session.
     */
    private final int session;

    public ScryScreen(ScryPayload first) {
        super(Component.translatable("home.privera.scry.title"));
        this.frame = first;
        this.session = first.session();
    }

    public int session() { return session; }
    public void update(ScryPayload next) { this.frame = next; }

    @Override
    public boolean isPauseScreen() { return false; }

    private int cell() {
        // Cell size is the smaller of width-40 and height-70, divided by the grid size and clamped
        // to 2..6 px. A 400x300 window with size 33 gives 230/33 = 6 px; size 129 gives 1, which
        // is raised to 2. max(1, …) avoids dividing by zero.
        int avail = Math.min(this.width - 40, this.height - 70);
        return Math.max(2, Math.min(6, avail / Math.max(1, frame.size())));
    }

    /** Map-palette packed id → ARGB via MapColor; unknown ids become a dark fill. */
    static int argb(byte packed) {
        int abgr = MapColor.getColorFromPackedId(packed & 0xFF);
        if (abgr == 0) return 0xFF101018;
        // MapColor gives red in the low byte, so red and blue swap into ARGB with full alpha: abgr
        // 0x00332211 becomes 0xFF112233.
        int r = abgr & 0xFF, g = abgr >> 8 & 0xFF, b = abgr >> 16 & 0xFF;
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    @Override
    public void added() {
        super.added();
        Panels.pageTurn();
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        int size = frame.size();
        int c = cell();
        int w = size * c;
        int x0 = (this.width - w) / 2;
        // The grid sits 8 px below centre, which leaves room for the title and location lines
        // above it.
        int y0 = (this.height - w) / 2 + 8;

        // The panel reaches 30 px above for the text lines and 24 px below for the footer at
        // y0+w+6.
        Panels.draw(g, Panels.GLASS, x0 - 10, y0 - 30, w + 20, w + 54, Panels.accent());
        g.renderOutline(x0 - 1, y0 - 1, w + 2, w + 2, GOLD);
        g.drawCenteredString(this.font, this.title, this.width / 2, y0 - 22, GOLD);
        g.drawCenteredString(this.font, Component.translatable("home.privera.scry.where",
                        frame.anchor().getX(), frame.anchor().getY(), frame.anchor().getZ(),
                        frame.dimension()),
                this.width / 2, y0 - 11, 0xFFC8B8E0);

        byte[] colors = frame.colors();
        for (int z = 0; z < size; z++) {
            for (int x = 0; x < size; x++) {
                int i = z * size + x;
                // Colours run row-major by z; cells beyond a short array stay unpainted.
                if (i < colors.length) {
                    g.fill(x0 + x * c, y0 + z * c, x0 + (x + 1) * c, y0 + (z + 1) * c, argb(colors[i]));
                }
            }
        }
        // the ball stands at the center
        int mid = size / 2;
        g.renderOutline(x0 + mid * c - 1, y0 + mid * c - 1, c + 2, c + 2, 0xFFFFFFFF);

        String hover = null;
        for (ScryPayload.Dot d : frame.dots()) {
            // Off-grid dots are neither drawn nor hoverable, but the footer still counts them.
            if (d.x() < 0 || d.z() < 0 || d.x() >= size || d.z() >= size) continue;
            int color = switch (d.kind()) {
                case 0 -> 0xFF60C8FF;
                case 1 -> 0xFFFF4040;   // hostile
                default -> 0xFF70E070;
            };
            int px = x0 + d.x() * c, pz = y0 + d.z() * c;
            g.fill(px - 1, pz - 1, px + c + 1, pz + c + 1, 0xFF000000);
            g.fill(px, pz, px + c, pz + c, color);
            // The hit box includes the black border. When dots overlap, the last one in the list
            // sets the tooltip.
            if (mouseX >= px - 1 && mouseX <= px + c + 1 && mouseY >= pz - 1 && mouseY <= pz + c + 1) {
                // Kind 0 labels are shown as plain text; any other kind is read as a translation
                // key.
                hover = d.kind() == 0 ? d.label()
                        : Component.translatable(d.label()).getString();
            }
        }

        // Kind 1 is counted as hostile; all other kinds are counted together.
        long hostiles = frame.dots().stream().filter(d -> d.kind() == 1).count();
        long others = frame.dots().size() - hostiles;
        g.drawCenteredString(this.font, Component.translatable("home.privera.scry.footer",
                        hostiles, others, frame.secondsLeft()),
                this.width / 2, y0 + w + 6, 0xFFE8E0F0);
        if (hover != null) g.renderTooltip(this.font, Component.literal(hover), mouseX, mouseY);
    }
}
