package dev.privera.client.screen;

import dev.privera.Privera;
import dev.privera.client.ClientOverlays;
import dev.privera.journey.Journey;
import dev.privera.network.JourneyPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import vazkii.patchouli.api.PatchouliAPI;

/** The journey map: milestones laid out on a grid of columns and rows,
 *  joined to their prerequisites by thin lines and grouped into four
 *  acts. Finished milestones are green, available ones pulse, the rest
 *  are dimmed. Clicking a milestone opens its entry in the Patchouli
 *  book. The map scrolls horizontally when it is wider than the screen. */
public class JourneyScreen extends Screen {
    /**
     * Horizontal spacing between columns, in map units; a node at column c starts at x = c * 40.
     */
    private static final int COL = 40;
    private static final int ROW = 44;
    /**
     * Node side. The 16-unit gap left by COL holds the connector elbow drawn 8 units left of each
     * node.
     */
    private static final int NODE = 24;
    /**
     * Screen y of the map's top row. The act bands and labels sit in the space above it.
     */
    private static final int TOP = 58;

    /** The acts, as inclusive column spans over the chained rows. */
    private static final int[][] ACTS = {{0,4},{5,6},{7,8},{9,10}};

    /**
     * Lower bound on zoom. Below this the map keeps its size and scrolls instead.
     */
    private static final float MIN_ZOOM = 0.6f;

    /** Horizontal camera offset. First set so the next available
     *  milestone sits in the middle of the screen. */
    private double scroll;
    /**
     * Set once the initial centering has run, so later frames keep the player's own scroll.
     */
    private boolean scrollReady;

    /** True between a press and its release when the release counts as
     *  a drag, not a click. */
    private boolean dragged;

    /** Milestone whose tooltip is shown when the mouse is over none. */
    private Journey.Milestone preview;

    public JourneyScreen() {
        super(Component.translatable("screen.privera.journey"));
    }

    private static Set<String> done() {
        // With no journey payload received yet, nothing counts as done.
        JourneyPayload p = ClientOverlays.get(JourneyPayload.class, Integer.MAX_VALUE);
        return p == null ? Set.of() : Set.copyOf(p.done());
    }

    /**
     * Map width in map units: the last column's left edge plus one node, e.g. max column 10 gives
     * 424. Zero milestones give 24.
     */
    private static int graphWidth() {
        int cols = 0;
        for (Journey.Milestone m : Journey.MILESTONES) cols = Math.max(cols, m.col());
        return cols * COL + NODE;
    }

    private static int graphHeight() {
        int rows = 0;
        for (Journey.Milestone m : Journey.MILESTONES) rows = Math.max(rows, m.row());
        return rows * ROW + NODE;
    }

    /** Never above 100%: a wider screen just centers the same map. */
    private float zoom() {
        // Leaves 8 px on each side and 20 px below for the footer. E.g. a 400 px wide screen and a
        // 424-unit map give 384 / 424 ≈ 0.91.
        float fit = Math.min((width - 16f) / graphWidth(), (height - TOP - 20f) / graphHeight());
        return Math.max(MIN_ZOOM, Math.min(1f, fit));
    }

    private boolean scrolls() {
        // The map scrolls when its scaled width plus both 8 px margins exceeds the screen.
        return graphWidth() * zoom() + 16 > width;
    }

    private float originX() {
        float z = zoom();
        float w = graphWidth() * z;
        if (!scrolls()) return (width - w) / 2f;
        if (!scrollReady) {
            // Center on the next available milestone; with all done, start at the left edge.
            Journey.Milestone next = next(done());
            // Places the middle of that node at the screen's horizontal centre.
            scroll = next == null ? 8 : width / 2.0 - (next.col() * COL + NODE / 2.0) * z;
            scrollReady = true;
        }
        // Clamped on every call, so drags and wheel input can never move the map's left edge past
        // 8 px or its right edge within 8 px of the screen's right side.
        scroll = Math.max(width - w - 8, Math.min(8, scroll));
        return (float) scroll;
    }

    /** The milestone under a screen point, or null. */
    private Journey.Milestone at(double mx, double my) {
        float z = zoom();
        // Inverts the translate-then-scale used in render to get map units.
        double lx = (mx - originX()) / z;
        double ly = (my - TOP) / z;
        for (Journey.Milestone m : Journey.MILESTONES) {
            int x = m.col() * COL, y = m.row() * ROW;
            // The 2-unit frame around a node is not part of its hit box.
            if (lx >= x && lx < x + NODE && ly >= y && ly < y + NODE) return m;
        }
        return null;
    }

    /** Sets the milestone whose tooltip shows while the mouse is over
     *  no milestone. */
    public void previewHover(String id) {
        preview = Journey.get(id);
    }

    /**
     * The first milestone in list order that is not done and whose prerequisites allow it. Null
     * when no milestone qualifies.
     */
    private static Journey.Milestone next(Set<String> done) {
        for (Journey.Milestone m : Journey.MILESTONES) {
            if (!done.contains(m.id()) && Journey.available(m, done)) return m;
        }
        return null;
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);
        // A dark panel over the whole screen, with the specialty accent.
        Panels.draw(g, Panels.DARK, 0, 0, width, height, Panels.accent());
    }

    /** Plays the page-turn sound when the screen opens. */
    @Override
    public void added() {
        super.added();
        Panels.pageTurn();
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        Set<String> done = done();

        g.drawCenteredString(font, title.copy().withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
                width / 2, 8, 0xFFFFFFFF);
        Journey.Milestone next = next(done);
        Component sub = next == null
                ? Component.translatable("screen.privera.journey_complete")
                : Component.translatable("screen.privera.journey_next", next.title());
        g.drawCenteredString(font, sub, width / 2, 22, 0xFFE0C060);

        var footer = Component.translatable("screen.privera.journey_progress", done.size(), Journey.MILESTONES.size());
        // The drag hint wraps the progress text only while the map scrolls.
        if (scrolls()) footer = Component.translatable("screen.privera.journey_drag", footer);
        small(g, footer, width / 2, height - 12, 0xFFA0A0A0, 0.66f);

        // The acts: a thin line over each act's columns, its label above.
        float z = zoom();
        float ox = originX();
        for (int i = 0; i < ACTS.length; i++) {
            // Each act band reaches 4 units beyond its first and last nodes. E.g. act 1 (columns
            // 0–4) spans map x −4 to 188.
            int x0 = Math.round(ox + (ACTS[i][0] * COL - 4) * z);
            int x1 = Math.round(ox + (ACTS[i][1] * COL + NODE + 4) * z);
            g.fill(x0, TOP - 14, x1, TOP - 13, 0x60E0C060);

            MutableComponent act = Component.translatable("screen.privera.journey_act_" + (i + 1));
            // Shrinks the label to fit the band with 2 px to spare, never above 0.66.
            float scale = Math.min(0.66f, (x1 - x0 - 2f) / font.width(act));
            small(g, act, (x0 + x1) / 2, TOP - 22, 0xFFC8B080, scale);
        }

        // From here on coordinates are map units: point p lands at ox + p * z, the same mapping
        // that at() inverts.
        g.pose().pushPose();
        g.pose().translate(ox, TOP, 0);
        g.pose().scale(z, z, 1f);

        // Connectors: an elbow line from each prerequisite to the milestone.
        // Green once the milestone is done, amber once the prerequisite is
        // done, grey otherwise.
        for (Journey.Milestone m : Journey.MILESTONES) {
            for (String r : m.requires()) {
                Journey.Milestone from = Journey.get(r);
                // A prerequisite id with no milestone draws no connector.
                if (from == null) continue;
                int color = done.contains(m.id()) ? 0xFF4CAF50
                          : done.contains(r) ? 0xFFE0A030 : 0xFF505058;
                // Starts at the right edge of the prerequisite and ends at the left edge of the
                // milestone, both at node mid-height.
                int ax = from.col() * COL + NODE, ay = from.row() * ROW + NODE / 2;
                int bx = m.col() * COL, by = m.row() * ROW + NODE / 2;
                // Vertical segment of the elbow, 8 units before the target node.
                int mid = bx - 8;
                g.fill(ax, ay - 1, mid + 1, ay + 1, color);
                g.fill(mid - 1, Math.min(ay, by) - 1, mid + 1, Math.max(ay, by) + 1, color);
                g.fill(mid, by - 1, bx, by + 1, color);
            }
        }

        // The frame of an available node alternates colour every 10 game ticks. Without a level,
        // time stays 0 and the pulse stops.
        long time = minecraft != null && minecraft.level != null ? minecraft.level.getGameTime() : 0L;
        for (Journey.Milestone m : Journey.MILESTONES) {
            int x = m.col() * COL, y = m.row() * ROW;
            boolean ok = done.contains(m.id());
            boolean open = !ok && Journey.available(m, done);

            // The node: a frame (green when done, pulsing when available,
            // dark when locked), a fill and the icon.
            int frame = ok ? 0xFF4CAF50
                      : open ? (time / 10 % 2 == 0 ? 0xFFE0A030 : 0xFFFFD060)
                      : 0xFF404048;
            g.fill(x - 2, y - 2, x + NODE + 2, y + NODE + 2, frame);
            g.fill(x, y, x + NODE, y + NODE, ok ? 0xFF1E3020 : 0xFF181420);

            // ResourceLocation.parse throws on a malformed icon id.
            ItemStack icon = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(m.icon())));
            g.renderItem(icon, x + 4, y + 4);
            // Drawn after the icon so locked nodes dim their icon too.
            if (!ok && !open) g.fill(x, y, x + NODE, y + NODE, 0xA0101014);
            if (ok) g.drawString(font, "\u2714", x + NODE - 7, y + NODE - 9, 0xFF80FF80);
        }
        // Popped before the tooltip so it draws at screen scale, not map zoom.
        g.pose().popPose();

        // The milestone under the cursor, or else the preview one.
        Journey.Milestone hover = at(mouseX, mouseY);
        int tx = mouseX, ty = mouseY;
        if (hover == null && preview != null) {
            hover = preview;
            // The preview tooltip is anchored at the node's centre, converted to screen
            // coordinates.
            tx = Math.round(ox + (hover.col() * COL + NODE / 2f) * z);
            ty = Math.round(TOP + (hover.row() * ROW + NODE / 2f) * z);
        }
        if (hover != null) g.renderTooltip(font, tooltip(hover, done), tx, ty);
    }

    /** Draws a component centered at (cx, y), scaled by the given
     *  factor. */
    private void small(GuiGraphics g, Component text, int cx, int y, int color, float scale) {
        g.pose().pushPose();
        g.pose().translate(cx, y, 0);
        g.pose().scale(scale, scale, 1f);
        g.drawCenteredString(font, text, 0, 0, color);
        g.pose().popPose();
    }

    private List<FormattedCharSequence> tooltip(Journey.Milestone m, Set<String> done) {
        var out = new ArrayList<FormattedCharSequence>();
        out.add(m.title().copy().withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD).getVisualOrderText());
        // Description wrapped at 220 px.
        out.addAll(font.split(m.description(), 220));
        if (done.contains(m.id())) {
            out.add(Component.translatable("screen.privera.journey_done").withStyle(ChatFormatting.GREEN).getVisualOrderText());
        } else if (Journey.available(m, done)) {
            out.add(Component.translatable("screen.privera.journey_available").withStyle(ChatFormatting.YELLOW).getVisualOrderText());
        } else {
            // Lists only the prerequisites not yet done, comma-separated.
            var before = Component.empty();
            boolean first = true;
            for (String r : m.requires()) {
                if (done.contains(r)) continue;
                if (!first) before.append(", ");
                before.append(Journey.get(r).title());
                first = false;
            }
            out.add(Component.translatable("screen.privera.journey_locked", before).withStyle(ChatFormatting.GRAY).getVisualOrderText());
        }
        out.add(Component.translatable("screen.privera.journey_click").withStyle(ChatFormatting.DARK_AQUA, ChatFormatting.ITALIC).getVisualOrderText());
        return out;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Reset on every press, so only a drag after this press suppresses the click.
        dragged = false;
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        Journey.Milestone m = at(mouseX, mouseY);
        // Only a left-button release with no drag since the press opens the book.
        if (button == 0 && !dragged && m != null) {
            PatchouliAPI.get().openBookEntry(Privera.id("diario_da_bruxa"), Privera.id(m.entry()), 0);
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drags pan only when the map scrolls. Otherwise dragged stays false and the release still
        // counts as a click.
        if (scrolls()) {
            scroll += dragX;
            dragged = true;
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // 20 px per wheel step on either axis. The clamp in originX applies on the next frame.
        scroll += (scrollY + scrollX) * 20;
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running behind the map.
        return false;
    }
}
