/*
 * Draws a client-side panel for one altar reading: a power bar, stats and circle text, the held
 * item, and then one of two tabs. The luck tab shows a row per intensity, and the choose tab shows
 * a scrollable list of options with level arrows. Each render measures the panel height from
 * wrapped lines, centres the panel and draws the same lines. It also stores the tab row position
 * and the click rectangles in fields that mouseClicked reads, so clicks act on the latest frame's
 * layout. Picking or clearing an option sends a payload to the server, while the level arrows
 * change only the level shown here.
 */
package dev.privera.enchanting.client;

import dev.privera.client.screen.Panels;
import dev.privera.enchanting.AltarReading;
import dev.privera.enchanting.ArcaneChoice;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/** The reading itself: the altar's power and the observations it grants. */
public class AltarReadingScreen extends Screen {
    /**
     * PANEL_W caps the panel width and PAD is the inner margin that every section is offset by.
     */
    private static final int PANEL_W = 300, PAD = 8;
    /**
     * Colours are ARGB with full alpha, as the draw calls take them.
     */
    private static final int GOLD = 0xFFE8BC38, TEXT = 0xFFE8E0F0,
            DIM = 0xFFA098B0, BAD = 0xFFE05050, GOOD = 0xFF90E090;

    /**
     * Every value drawn and the server target in send() come from this single view.
     */
    private final AltarReading.View view;
    /** The level on display per option; starts at the current choice's level or the option's maximum. */
    private final java.util.Map<ResourceLocation, Integer> shownLevel = new java.util.HashMap<>();
    /** Click targets from the last layout pass: {x, y, x2, y2, option index, delta}. */
    private final java.util.List<int[]> hits = new java.util.ArrayList<>();
    /**
     * Index of the first option row drawn; options() clamps it to 0..options-visibleRows before
     * each draw.
     */
    private int optionScroll;
    private static final int OPTION_ROWS = 6;
    /**
     * Recomputed each render from the window height, so mouseScrolled works with the row count of
     * the latest frame.
     */
    private int visibleRows = OPTION_ROWS;
    /**
     * Null means no tab has been picked yet; choosing() fills it on first use.
     */
    private Boolean chooseTab;
    /** The tab row's top edge, kept from the last render for click handling. */
    private int tabY = -100;

    /** Switches to the choose tab. */
    public void showChoose() {
        // This sets the tab even when there are no options, but choosing() still reports the luck
        // tab in that case.
        this.chooseTab = true;
    }

    /** Whether the options tab is up; until a tab is picked, it opens on the choice if one is already made. */
    private boolean choosing() {
        // A view that already carries a choice opens on the choose tab; an empty option list
        // forces the luck tab whatever chooseTab holds.
        if (chooseTab == null) chooseTab = view.choice().isPresent();
        return chooseTab && !view.options().isEmpty();
    }

    public AltarReadingScreen(AltarReading.View view) {
        super(Component.translatable("screen.privera.altar_reading"));
        this.view = view;
    }

    /**
     * On narrow windows 8 pixels stay free on each side: a width of 250 gives a 234-pixel panel
     * and 218 pixels inside.
     */
    private int panelWidth() { return Math.min(PANEL_W, width - 16); }
    private int inner() { return panelWidth() - PAD * 2; }

    /** Each row's reading lines, computed once: the height pass and the draw pass must agree. */
    private java.util.List<java.util.List<FormattedCharSequence>> rowLines() {
        // Each row becomes the revealed names joined by grey commas, then a hidden-count phrase,
        // or a "none" phrase when both are empty. The text wraps at the inner width minus 52
        // because row() draws it at x + 52.
        var out = new java.util.ArrayList<java.util.List<FormattedCharSequence>>();
        for (var r : view.rows()) {
            var lines = new java.util.ArrayList<FormattedCharSequence>();
            var list = net.minecraft.network.chat.Component.empty();
            for (int i = 0; i < r.revealed().size(); i++) {
                if (i > 0) list.append(net.minecraft.network.chat.Component.literal(", ")
                        .withStyle(net.minecraft.ChatFormatting.GRAY));
                list.append(r.revealed().get(i).copy().withStyle(net.minecraft.ChatFormatting.AQUA));
            }
            if (r.hidden() > 0) {
                // The comma is added only when revealed names come before the hidden count.
                if (!r.revealed().isEmpty()) list.append(net.minecraft.network.chat.Component.literal(", ")
                        .withStyle(net.minecraft.ChatFormatting.GRAY));
                list.append(net.minecraft.network.chat.Component.translatable(
                        "screen.privera.altar_reading.hidden", r.hidden()).withStyle(net.minecraft.ChatFormatting.DARK_PURPLE));
            }
            if (r.revealed().isEmpty() && r.hidden() == 0)
                list.append(net.minecraft.network.chat.Component.translatable(
                        "screen.privera.altar_reading.none").withStyle(net.minecraft.ChatFormatting.GRAY));
            lines.addAll(font.split(list, inner() - 52));
            // A lacking message follows the reading in red and wraps to the same width, so it adds
            // to the row's line count.
            r.lacking().ifPresent(l -> lines.addAll(font.split(
                    l.copy().withStyle(net.minecraft.ChatFormatting.RED), inner() - 52)));
            out.add(lines);
        }
        return out;
    }

    @Override
    public void added() {
        super.added();
        // Runs when the screen is shown, after the superclass has done its own setup.
        Panels.pageTurn();
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        int w = panelWidth();

        // Measure then draw with the same lines.
        var rows = rowLines();
        var circle = font.split(circleText(), inner());
        var stats = font.split(statsLine(), inner());
        var hint = font.split(Component.translatable("screen.privera.altar_reading.hint"), inner());
        var noItem = font.split(Component.translatable("screen.privera.altar_reading.no_item"), inner());

        // The height adds fixed pixel steps, plus 10 pixels for each wrapped line of every section
        // that will be drawn.
        int h = PAD + 12 + 14 + 8 + stats.size() * 10 + 2 + circle.size() * 10 + PAD;
        if (view.item().isEmpty()) h += noItem.size() * 10 + 4;
        else {
            h += 22;                                                   // item
            if (!view.options().isEmpty()) h += 4 + 12;                // choose/read tab
            if (view.problem().isPresent()) h += 12;                   // diagnosis
            // Rows count only on the luck tab. A row with no lines still takes one line of height,
            // which mirrors the extra 10 pixels in row().
            if (!choosing()) for (var lines : rows)                    // readings
                h += 12 + Math.max(1, lines.size()) * 10 + 4;
        }
        // The option list shrinks to fit the window, down to a single row.
        int rest = h + 2 + hint.size() * 10 + PAD + 28; // 28: done button + margin
        // With a window height of 240 and rest at 200, (240 - 8 - 200) / 11 gives 2 rows. The
        // result is also capped by the option count and 6, and floored at 1 even when the division
        // goes negative.
        visibleRows = Math.max(1, Math.min(OPTION_ROWS,
                Math.min(view.options().size(), (height - PAD - rest) / 11)));
        // The option block is added only when the choose tab is up, so switching tabs changes the
        // panel height.
        if (choosing())
            h += 4 + 10 + visibleRows * 11 + 2 + 12;
        // The hint is dropped when the panel would not fit otherwise.
        if (h + 2 + hint.size() * 10 + PAD > height - PAD) hint = java.util.List.of();
        h += 2 + hint.size() * 10 + PAD;
        // The top edge is held at 4 or more, so a panel taller than the window starts near the top
        // instead of above it.
        int x0 = (width - w) / 2, y0 = Math.max(4, (height - h) / 2);
        // The frame reaches 6 pixels beyond the content area on every side.
        Panels.draw(g, Panels.DARK, x0 - 6, y0 - 6, w + 12, h + 12, Panels.accent());

        int x = x0 + PAD, y = y0 + PAD;
        g.drawCenteredString(font, title.copy().withStyle(ChatFormatting.BOLD), x0 + w / 2, y, GOLD);
        y += 14;
        y = powerBar(g, x, y);
        for (var line : stats) {
            g.drawString(font, line, x, y, TEXT, false);
            y += 10;
        }
        y += 2;
        for (var line : circle) {
            g.drawString(font, line, x, y, DIM, false);
            y += 10;
        }
        y += 3;
        // A one-pixel translucent divider between the altar stats and the item section.
        g.fill(x, y, x0 + w - PAD, y + 1, 0x80CA8AF0);
        y += 5;

        if (view.item().isEmpty()) {
            for (var line : noItem) {
                g.drawString(font, line, x, y, DIM, false);
                y += 10;
            }
            y += 4;
        } else {
            g.renderItem(view.item(), x, y);
            g.drawString(font, view.item().getHoverName(), x + 20, y + 4, TEXT, false);
            y += 22;
            // Two tabs: the altar's luck or a chosen enchantment.
            if (!view.options().isEmpty()) {
                // Kept for mouseClicked. It stays at -100 until a tab row has been drawn, so the
                // tab test there cannot match before then.
                tabY = y;
                // Two equal halves with a 4-pixel gap between them.
                int tw = (inner() - 4) / 2;
                for (int k = 0; k < 2; k++) {
                    // Tab 0 is luck and tab 1 is choose; a tab is lit when its index agrees with
                    // choosing().
                    boolean on = (k == 1) == choosing();
                    int tx = x + k * (tw + 4);
                    boolean over = mouseX >= tx && mouseX < tx + tw && mouseY >= y && mouseY < y + 12;
                    g.fill(tx, y, tx + tw, y + 12,
                            on ? 0x90503878 : over ? 0x60403060 : 0x40201830);
                    if (on) g.fill(tx, y + 11, tx + tw, y + 12, 0xFF000000 | Panels.accent());
                    Component label = Component.translatable(k == 0
                            ? "screen.privera.altar_reading.tab_luck"
                            : "screen.privera.altar_reading.tab_choose");
                    g.drawCenteredString(font, label, tx + tw / 2, y + 2, on ? GOLD : TEXT);
                }
                y += 16;
            }
            if (view.problem().isPresent()) {
                g.drawString(font, view.problem().get(), x, y, BAD, false);
                y += 12;
            }
            // The reading rows show only on the luck tab.
            if (!choosing())
                for (int i = 0; i < view.rows().size(); i++)
                    y = row(g, x, y, view.rows().get(i), rows.get(i));
        }

        // Cleared every frame before options() refills it, so on the luck tab no hit rectangles
        // exist and clicks fall through to the superclass.
        hits.clear();
        if (choosing()) y = options(g, x, y, mouseX, mouseY);

        y += 2;
        for (var line : hint) {
            g.drawCenteredString(font, line, x0 + w / 2, y, 0xFF8078A0);
            y += 10;
        }
    }

    /** The power bar: the altar's full power, the usable share below the cap, and a gold tick at the cap. */
    private int powerBar(GuiGraphics g, int x, int y) {
        // The label shows the usable power (power limited by the cap), the full power and the cap.
        Component label = Component.translatable("screen.privera.altar_reading.power",
                Math.round(Math.min(view.power(), view.cap())), Math.round(view.power()), view.cap());
        g.drawString(font, label, x, y, TEXT, false);
        y += 11;
        int bw = inner();
        // The scale is at least 100, so small values don't fill the bar. With power 60, cap 40 and
        // a 200-pixel bar, the scale is 100: usable fills 80 pixels, the altar 120, and the tick
        // sits at 80.
        float scale = Math.max(100f, Math.max(view.cap(), view.power()));
        int usable = Math.round(Math.min(view.power(), view.cap()) / scale * bw);
        int altar = Math.round(view.power() / scale * bw);
        int cap = Math.round(view.cap() / scale * bw);
        g.fill(x, y, x + bw, y + 6, 0xFF2A2234);
        g.fill(x, y, x + altar, y + 6, 0xFF4E3478);
        g.fill(x, y, x + usable, y + 6, 0xFFA050D8);
        // The tick is one pixel wide and 10 tall, and is clamped so it stays inside the bar's
        // right edge.
        g.fill(x + Math.min(bw - 1, cap), y - 2, x + Math.min(bw, cap + 1), y + 8, GOLD);
        return y + 11;
    }

    private Component statsLine() {
        // Chaos, mystery and stability are rounded and visions are floored; guaranteed is passed
        // as it is.
        return Component.translatable("screen.privera.altar_reading.stats",
                Math.round(view.chaos()), Math.round(view.mystery()),
                view.guaranteed(), (int) Math.floor(view.visions()), Math.round(view.stability()));
    }

    /** The ornament count, then the altar's circle of specialties, if any. */
    private Component circleText() {
        var c = Component.translatable("screen.privera.altar_reading.ornaments", view.ornaments());
        if (view.circle().isEmpty()) return c;
        // The circle part is appended only when the view has specialties.
        c.append(" · ").append(Component.translatable("screen.privera.altar_reading.circle"));
        boolean first = true;
        for (var s : view.circle()) {
            c.append(first ? " " : ", ");
            first = false;
            // Each specialty in its own colour, with its effect on the cast beside it.
            c.append(s.displayName().copy().withColor(s.color()));
            c.append(Component.literal(" (")
                    .append(Component.translatable("screen.privera.altar_reading.circle." + s.id()))
                    .append(")"));
        }
        return c;
    }

    /** One row: intensity with lapis glyphs, cost, then the reading — revealed, hidden, or lacking. */
    private int row(GuiGraphics g, int x, int y, AltarReading.Row r, java.util.List<FormattedCharSequence> lines) {
        boolean ok = r.lacking().isEmpty();
        // Any intensity other than 1 or 2 is labelled III.
        String roman = r.intensity() == 1 ? "I" : r.intensity() == 2 ? "II" : "III";
        g.drawString(font, Component.literal(roman).withStyle(ChatFormatting.BOLD), x, y + 2,
                ok ? GOLD : DIM, false);
        // The lapis icons are drawn in a pushed pose scaled to 0.75, so their 11-unit spacing
        // lands about 8 pixels apart; popPose restores the transform for later draws.
        g.pose().pushPose();
        g.pose().translate(x + 16, y, 0);
        g.pose().scale(0.75f, 0.75f, 1f);
        var lapis = new ItemStack(net.minecraft.world.item.Items.LAPIS_LAZULI);
        for (int i = 0; i < r.intensity(); i++) g.renderItem(lapis, i * 11, 0);
        g.pose().popPose();
        Component cost = Component.translatable("screen.privera.altar_reading.row",
                r.power(), r.xpCost(), r.essenceCost(), r.xpRequired());
        // The cost is green when nothing is lacking and red otherwise.
        g.drawString(font, cost, x + 52, y + 2, ok ? GOOD : BAD, false);
        y += 12;

        for (var line : lines) {
            g.drawString(font, line, x + 52, y, TEXT, false);
            y += 10;
        }
        // An empty line list still advances one line, matching the measured height.
        if (lines.isEmpty()) y += 10;
        return y + 4;
    }

    @Override
    public boolean isPauseScreen() { return false; }

    /**
     * On the first call for an option, the shown level is seeded from the current choice when its
     * id matches, otherwise from the option's maximum, and then stored. The returned value is
     * clamped to 1..maxLevel, so a stored 7 on a maximum of 5 gives 5.
     */
    private int levelOf(ArcaneChoice.Option o) {
        Integer l = shownLevel.get(o.id());
        if (l == null) {
            l = view.choice().filter(c -> c.id().equals(o.id()))
                    .map(ArcaneChoice.Choice::level).orElse(o.maxLevel());
            shownLevel.put(o.id(), l);
        }
        return Math.max(1, Math.min(o.maxLevel(), l));
    }

    private static String roman(int n) {
        String[] r = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
        // Numbers outside 1..10 fall back to plain digits.
        return n >= 1 && n <= r.length ? r[n - 1] : String.valueOf(n);
    }

    private int options(GuiGraphics g, int x, int y, int mouseX, int mouseY) {
        int w = inner();
        g.fill(x, y, x + w, y + 1, 0x80CA8AF0);
        y += 4;
        g.drawString(font, Component.translatable("screen.privera.altar_reading.choose").withStyle(ChatFormatting.BOLD),
                x, y, GOLD, false);
        y += 12;

        var all = view.options();
        // With no more options than visible rows, this resolves to 0.
        optionScroll = Math.max(0, Math.min(optionScroll, all.size() - visibleRows));
        for (int i = optionScroll; i < Math.min(all.size(), optionScroll + visibleRows); i++) {
            var o = all.get(i);
            int lvl = levelOf(o);
            // An option shows as picked only when both its id and its displayed level match the
            // choice, so moving the arrows away from the chosen level removes the highlight.
            boolean picked = view.choice().isPresent() && view.choice().get().id().equals(o.id())
                    && view.choice().get().level() == lvl;
            boolean over = mouseX >= x && mouseX < x + w && mouseY >= y - 1 && mouseY < y + 10;
            if (picked) g.fill(x - 2, y - 1, x + w + 2, y + 10, 0x80806020);
            else if (over) g.fill(x - 2, y - 1, x + w + 2, y + 10, 0x40403060);

            String name = (picked ? "◆ " : "") + o.name().getString();
            // 150 pixels are left for the arrows, the level and the cost. Longer names are cut to
            // nameW - 6 and an ellipsis is added.
            int nameW = w - 150;
            if (font.width(name) > nameW) name = font.plainSubstrByWidth(name, nameW - 6) + "…";
            g.drawString(font, name, x, y, picked ? GOLD : TEXT, false);
            // Hit entries carry the option index and an action: 0 selects, -1 and 1 step the
            // level.
            hits.add(new int[]{x, y - 1, x + nameW, y + 10, i, 0});

            int lx = x + nameW + 4;
            g.drawString(font, "◄", lx, y, lvl > 1 ? TEXT : DIM, false);
            // Each arrow's hit box is a little wider than its glyph.
            hits.add(new int[]{lx - 2, y - 1, lx + 8, y + 10, i, -1});
            String lv = roman(lvl) + "/" + roman(o.maxLevel());
            g.drawCenteredString(font, lv, lx + 26, y, GOLD);
            g.drawString(font, "►", lx + 46, y, lvl < o.maxLevel() ? TEXT : DIM, false);
            hits.add(new int[]{lx + 44, y - 1, lx + 54, y + 10, i, 1});

            // The price of the level on display.
            Component cost = Component.translatable("screen.privera.altar_reading.choice_cost",
                    o.xp().get(lvl - 1), o.essence().get(lvl - 1), o.lapis().get(lvl - 1));
            // The cost is right-aligned and indexed by lvl - 1, which is in range because levelOf
            // keeps lvl within 1..maxLevel.
            g.drawString(font, cost, x + w - font.width(cost), y, DIM, false);
            y += 11;
        }
        // The range is shown one-based: with 12 options, scroll 2 and 6 rows it reads 3–8/12.
        if (all.size() > visibleRows)
            g.drawString(font, (optionScroll + 1) + "–" + Math.min(all.size(), optionScroll + visibleRows)
                    + "/" + all.size(), x, y, DIM, false);

        // Clears the choice, leaving the outcome to the altar's luck.
        Component luck = Component.translatable(view.choice().isPresent()
                ? "screen.privera.altar_reading.luck" : "screen.privera.altar_reading.luck_on");
        int lw = font.width(luck) + 8;
        int bx = x + w - lw;
        boolean over = mouseX >= bx && mouseX < bx + lw && mouseY >= y - 1 && mouseY < y + 11;
        g.fill(bx, y - 1, bx + lw, y + 11, view.choice().isPresent()
                ? (over ? 0xA0604080 : 0x80403060) : 0x40202030);
        g.drawString(font, luck, bx + 4, y + 1, view.choice().isPresent() ? TEXT : DIM, false);
        // The luck button is clickable only when a choice exists. Its index -1 is never used
        // because action 9 is handled first.
        if (view.choice().isPresent()) hits.add(new int[]{bx, y - 1, bx + lw, y + 11, -1, 9});
        y += 14;
        return y;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Recomputes the left content edge the same way render does (x0 + PAD).
        int w0 = (width - panelWidth()) / 2 + PAD;
        if (button == 0 && !view.options().isEmpty()
                && mouseY >= tabY && mouseY < tabY + 12
                && mouseX >= w0 && mouseX < w0 + inner()) {
            // A click in the right half of the tab row picks the choose tab, and one in the left
            // half picks the luck tab.
            chooseTab = mouseX >= w0 + inner() / 2;
            return true;
        }
        // Rectangles are tested in the order they were added, and the first one containing the
        // point handles the click.
        if (button == 0) for (var h : hits) {
            if (mouseX < h[0] || mouseX >= h[2] || mouseY < h[1] || mouseY >= h[3]) continue;
            // This must come before the option lookup, since the luck entry's index is -1.
            if (h[5] == 9) { send(Optional.empty()); return true; } // the altar's luck
            var o = view.options().get(h[4]);
            int lvl = levelOf(o);
            if (h[5] == 0) {
                boolean picked = view.choice().isPresent() && view.choice().get().id().equals(o.id())
                        && view.choice().get().level() == lvl;
                // Clicking the option already chosen at its shown level clears the choice;
                // otherwise its id and shown level are sent.
                send(picked ? Optional.empty() : Optional.of(new ArcaneChoice.Choice(o.id(), lvl)));
            } else { // arrows: the level they mean to buy
                // Only the local level changes, clamped to 1..maxLevel, and no packet is sent. The
                // button click plays at pitch 1.4 and volume 0.3.
                shownLevel.put(o.id(), Math.max(1, Math.min(o.maxLevel(), lvl + h[5])));
                var mc = net.minecraft.client.Minecraft.getInstance();
                mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance
                        .forUI(net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK.value(), 1.4f, 0.3f));
            }
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling is consumed on either tab whenever the options outnumber the visible rows.
        // Scrolling up moves one row back and scrolling down moves one row on, within the clamp.
        if (view.options().size() > visibleRows) {
            optionScroll = Math.max(0, Math.min(view.options().size() - visibleRows,
                    optionScroll + (scrollY > 0 ? -1 : 1)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /** Sends the choice to the server; the screen stays open. */
    private void send(Optional<ArcaneChoice.Choice> choice) {
        // The payload names the view's core with the choice; an empty Optional asks for the
        // altar's luck.
        net.neoforged.neoforge.network.PacketDistributor.sendToServer(
                new ArcaneChoice.ChoosePayload(view.core(), choice));
    }
}
