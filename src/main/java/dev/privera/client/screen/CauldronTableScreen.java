/*
 * Shows the potions of one cauldron, taken from a CauldronTable.View, as a searchable list, with
 * the recipe of the selected potion beside it. Pressing fix sends the selected potion's id to pin
 * it, and release sends an empty choice. init builds the sorted rows, recreates the search box and
 * buttons, preselects the pinned potion and then calls refilter, which derives the shown list, the
 * selection and the scroll. Each frame, renderBackground draws the panel, list and detail and
 * records the item under the mouse; render then draws the widgets and that item's tooltip. choose
 * sends ChoosePayload with the cauldron position and closes the screen.
 */
package dev.privera.client.screen;

import dev.privera.cauldron.CauldronTable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * A Mesa do Caldeirão: lista as poções deste caldeirão, com busca, e mostra a receita da
 * selecionada. Fixar exige a receita conhecida; soltar só vale com uma poção já fixada.
 */
public class CauldronTableScreen extends Screen {

    /**
     * Preferred panel size; panelW and panelH shrink it on small windows.
     */
    private static final int PANEL_W = 360;
    private static final int PANEL_H = 220;
    private static final int PAD = 8;
    private static final int LIST_W = 150;
    /**
     * Height of one list row in pixels; list layout, scrollbar and click mapping all use it.
     */
    private static final int ROW_H = 11;

    private static final int GOLD = 0xFFE8BC38;
    private static final int TEXT = 0xFFE8E0F0;
    private static final int DIM = 0xFF8078A0;
    private static final int BAD = 0xFFE05050;
    private static final int GOOD = 0xFF90E090;

    /**
     * search is the lower-cased translated name, used both for filtering and as the tiebreak
     * inside each rank.
     */
    private record Row(CauldronTable.Entry entry, Component name, String search) {
        /** 0 pronta · 1 conhecida · 2 desconhecida: as prontas primeiro. */
        int rank() {
            return entry.ready() ? 0 : entry.known() ? 1 : 2;
        }
    }

    private final CauldronTable.View view;
    /**
     * Every row, rebuilt on each init; shown is the filtered subset in the same order.
     */
    private final List<Row> all = new ArrayList<>();
    private List<Row> shown = List.of();
    /**
     * Survives re-init, because init only fills it when null; refilter keeps it while an equal row
     * is still shown.
     */
    private Row selected;
    /**
     * Index in shown of the first visible row.
     */
    private int listScroll;

    private EditBox search;
    private Button fix;
    /**
     * Reset each background pass and set by detail when the pointer is over the flask or a recipe
     * step.
     */
    private ItemStack hovered = ItemStack.EMPTY;

    public CauldronTableScreen(CauldronTable.View view) {
        super(Component.translatable("screen.privera.cauldron_table"));
        this.view = view;
    }

    private int panelW() {
        // Keeps an 8 px margin on each side when the window is narrower than the panel.
        return Math.min(PANEL_W, width - 16);
    }

    private int panelH() {
        return Math.min(PANEL_H, height - 16);
    }

    private int x0() {
        return (width - panelW()) / 2;
    }

    private int y0() {
        return (height - panelH()) / 2;
    }

    private int listTop() {
        // Leaves 14 px for the title and 18 px for the search box above the list.
        return y0() + PAD + 14 + 18;
    }

    private int listRows() {
        // At least one row. A full 220 px panel gives (212 - 40) / 11 = 15 rows.
        return Math.max(1, (y0() + panelH() - PAD - listTop()) / ROW_H);
    }

    private int detailX() {
        return x0() + PAD + LIST_W + PAD;
    }

    private int detailW() {
        // For a full 360 px panel, detailX is x0 + 166 and detailW is 186.
        return x0() + panelW() - PAD - detailX();
    }

    /** O nome traduzido de uma poção. */
    public static Component potionName(CauldronTable.Entry e) {
        return Component.translatable("potion.privera." + e.id().getPath());
    }

    @Override
    protected void init() {
        // Cleared first so a re-init on resize does not duplicate rows.
        all.clear();
        for (CauldronTable.Entry e : view.entries()) {
            Component name = potionName(e);
            all.add(new Row(e, name, name.getString().toLowerCase(Locale.ROOT)));
        }
        // Ready potions first, then known, then unknown, each group sorted alphabetically by
        // lower-cased name.
        all.sort(Comparator.comparingInt(Row::rank).thenComparing(Row::search));

        // The box is recreated on every init, so the typed text is carried over.
        String typed = search == null ? "" : search.getValue();
        search = new EditBox(font, x0() + PAD, listTop() - 17, LIST_W, 14,
                Component.translatable("screen.privera.cauldron_table.search"));
        search.setHint(Component.translatable("screen.privera.cauldron_table.search").withStyle(ChatFormatting.DARK_GRAY));
        search.setMaxLength(40);
        search.setValue(typed);
        // Each edit refilters. The responder is attached after setValue, so init's own refilter
        // call below does the first pass.
        search.setResponder(s -> refilter());
        addRenderableWidget(search);

        int by = y0() + panelH() - PAD - 20;
        // Two half-width buttons along the bottom of the detail column with a 4 px gap.
        int bw = (detailW() - 4) / 2;
        fix = addRenderableWidget(Button.builder(Component.translatable("screen.privera.cauldron_table.fix"),
                b -> choose(true)).bounds(detailX(), by, bw, 20).build());
        Button release = addRenderableWidget(Button.builder(Component.translatable("screen.privera.altar_table.release"),
                b -> choose(false)).bounds(detailX() + bw + 4, by, bw, 20).build());
        // Release only makes sense when the cauldron already has a pinned potion.
        release.active = view.chosen().isPresent();

        if (selected == null) {
            // Já abre sobre a poção marcada, se houver.
            selected = all.stream()
                    .filter(r -> view.chosen().isPresent() && r.entry().id().equals(view.chosen().get()))
                    .findFirst().orElse(null);
        }
        refilter();
    }

    private void refilter() {
        // An empty or blank query keeps every row; otherwise a row matches when its name contains
        // the query as a substring.
        String q = search == null ? "" : search.getValue().trim().toLowerCase(Locale.ROOT);
        List<Row> out = new ArrayList<>();
        for (Row r : all) {
            if (!q.isEmpty() && !r.search().contains(q)) continue;
            out.add(r);
        }
        shown = out;
        // A selection hidden by the filter falls back to the first shown row, or null when nothing
        // matches.
        if (selected == null || !shown.contains(selected)) selected = shown.isEmpty() ? null : shown.get(0);
        // Clamps to 0..size - rows; with 20 shown and 15 rows the limit is 5, and a shorter list
        // clamps to 0.
        listScroll = Math.max(0, Math.min(listScroll, shown.size() - listRows()));
        // fix is null until init creates it; pinning needs a known recipe.
        if (fix != null) fix.active = selected != null && selected.entry().known();
    }

    private void choose(boolean pin) {
        // Pinning with nothing selected sends nothing; releasing sends an empty Optional.
        if (pin && selected == null) return;
        PacketDistributor.sendToServer(new CauldronTable.ChoosePayload(view.pos(),
                pin ? Optional.of(selected.entry().id()) : Optional.empty()));
        onClose();
    }

    @Override
    public void added() {
        super.added();
        Panels.pageTurn();
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Drawn in the background pass so the search box and buttons, rendered later by
        // super.render, appear on top.
        super.renderBackground(g, mouseX, mouseY, partialTick);
        int x = x0();
        int y = y0();
        int w = panelW();
        int h = panelH();
        // The frame extends 6 px beyond the panel on every side.
        Panels.draw(g, Panels.DARK, x - 6, y - 6, w + 12, h + 12, 0xF26A1E);
        g.drawCenteredString(font, title.copy().withStyle(ChatFormatting.BOLD), x + w / 2, y + PAD, GOLD);
        hovered = ItemStack.EMPTY;
        list(g, mouseX, mouseY);
        // A 1 px divider between the list and the detail column.
        g.fill(detailX() - 5, listTop() - 17, detailX() - 4, y + h - PAD, 0x60F2A060);
        detail(g, mouseX, mouseY);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The tooltip comes after the widgets so it covers them.
        super.render(g, mouseX, mouseY, partialTick);
        if (!hovered.isEmpty()) {
            g.renderTooltip(font, hovered, mouseX, mouseY);
        }
    }

    private void list(GuiGraphics g, int mouseX, int mouseY) {
        int x = x0() + PAD;
        int top = listTop();
        if (shown.isEmpty()) {
            g.drawString(font, Component.translatable("screen.privera.altar_table.empty"), x, top + 2, DIM, false);
            return;
        }
        int rows = listRows();
        // Draws at most listRows rows, starting at listScroll.
        for (int i = 0; i < rows && listScroll + i < shown.size(); i++) {
            Row r = shown.get(listScroll + i);
            int y = top + i * ROW_H;
            boolean over = mouseX >= x && mouseX < x + LIST_W && mouseY >= y && mouseY < y + ROW_H;
            if (r.equals(selected)) g.fill(x, y, x + LIST_W, y + ROW_H, 0x90804020);
            else if (over) g.fill(x, y, x + LIST_W, y + ROW_H, 0x50603020);
            // The pinned potion gets a ◆ prefix and is drawn in GOLD ahead of the other states.
            boolean pinned = view.chosen().isPresent() && view.chosen().get().equals(r.entry().id());
            String name = (pinned ? "◆ " : "") + r.name().getString();
            // Over-long names are cut 6 px shorter than the fit limit to leave room for the
            // ellipsis.
            if (font.width(name) > LIST_W - 6) name = font.plainSubstrByWidth(name, LIST_W - 12) + "…";
            g.drawString(font, name, x + 3, y + 2,
                    pinned ? GOLD : r.entry().ready() ? GOOD : r.entry().known() ? TEXT : DIM, false);
        }
        if (shown.size() > rows) {
            int track = rows * ROW_H;
            // Bar length is proportional to the visible share, at least 8 px. With 15 rows (track
            // 165) and 30 shown, the bar is 82 px and moves (165 - 82) × listScroll / 15.
            int bar = Math.max(8, track * rows / shown.size());
            int at = (track - bar) * listScroll / Math.max(1, shown.size() - rows);
            g.fill(x + LIST_W + 1, top + at, x + LIST_W + 3, top + at + bar, 0xA0F2A060);
        }
    }

    private void detail(GuiGraphics g, int mouseX, int mouseY) {
        int x = detailX();
        int w = detailW();
        int y = listTop() - 17;
        // With no selection the detail column stays empty.
        if (selected == null) return;
        CauldronTable.Entry e = selected.entry();

        // The bold name wraps in w - 20, leaving room for the flask icon to its left.
        for (FormattedCharSequence line : font.split(selected.name().copy().withStyle(ChatFormatting.BOLD), w - 20)) {
            g.drawString(font, line, x + 20, y + 4, GOLD, false);
            y += 10;
        }
        // Drawn 10 px above the running y, next to the last title line.
        g.renderItem(e.flask(), x, y - 10);
        if (mouseX >= x && mouseX < x + 16 && mouseY >= y - 10 && mouseY < y + 6) hovered = e.flask();
        y += 6;

        List<Component> lines = e.flask().getTooltipLines(Item.TooltipContext.of(minecraft.level), minecraft.player,
                TooltipFlag.NORMAL);
        for (int i = 1; i < lines.size() && i < 5; i++) {
            for (FormattedCharSequence part : font.split(lines.get(i), w)) {
                g.drawString(font, part, x, y, TEXT, false);
                y += 9;
            }
        }
        y += 4;
        g.drawString(font, Component.translatable("screen.privera.cauldron_table.order"), x, y, DIM, false);
        y += 11;
        int ix = x;
        for (int i = 0; i < e.steps().size(); i++) {
            ItemStack step = e.steps().get(i);
            // Entries missing from have count as not present, so the step gets a red background
            // instead of green.
            boolean have = i < e.have().size() && e.have().get(i);
            g.fill(ix - 1, y - 1, ix + 17, y + 17, have ? 0x6040A040 : 0x60A04040);
            g.renderItem(step, ix, y);
            g.drawString(font, String.valueOf(i + 1), ix + 1, y + 9, 0xFFFFFFFF, true);
            if (mouseX >= ix && mouseX < ix + 16 && mouseY >= y && mouseY < y + 16) hovered = step;
            // Steps are 21 px apart; the › separator sits in the gap and appears only between
            // steps.
            ix += 21;
            if (i < e.steps().size() - 1) g.drawString(font, "›", ix - 5, y + 4, DIM, false);
        }
        y += 22;

        List<Component> notes = new ArrayList<>();
        if (!e.known()) {
            notes.add(Component.translatable("screen.privera.cauldron_table.unknown",
                    Component.translatable("compat.privera.cauldron.tier." + e.tier())).withStyle(ChatFormatting.RED));
        }
        // Without water, the missing-heat note is not shown; the how-to note is always added last.
        if (!view.water()) notes.add(Component.translatable("screen.privera.cauldron_table.no_water").withStyle(ChatFormatting.RED));
        else if (!view.heated()) notes.add(Component.translatable("screen.privera.cauldron_table.no_fire").withStyle(ChatFormatting.RED));
        notes.add(Component.translatable("screen.privera.cauldron_table.how"));
        for (Component c : notes) {
            for (FormattedCharSequence part : font.split(c, w)) {
                // Stops drawing 30 px above the panel's inner bottom, where the buttons sit.
                if (y > y0() + panelH() - PAD - 30) return;
                // Notes that carry their own colour (the red ones) keep it; uncoloured ones use
                // DIM.
                g.drawString(font, part, x, y, c.getStyle().getColor() == null ? DIM : 0xFFFFFFFF, false);
                y += 9;
            }
            y += 2;
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Widgets get the click first, so the search box and buttons are not also treated as row
        // clicks.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        int x = x0() + PAD;
        int top = listTop();
        if (button == 0 && mouseX >= x && mouseX < x + LIST_W && mouseY >= top && mouseY < top + listRows() * ROW_H) {
            // Maps the pointer to a row: 25 px below top gives row 2, that is shown[listScroll +
            // 2]. Clicks below the last shown row are ignored.
            int i = listScroll + (int) ((mouseY - top) / ROW_H);
            if (i >= 0 && i < shown.size()) {
                selected = shown.get(i);
                // Updated here directly because a click changes the selection without going
                // through refilter.
                if (fix != null) fix.active = selected.entry().known();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolls three rows per notch wherever the pointer is, clamped like in refilter.
        int step = scrollY > 0 ? -1 : 1;
        listScroll = Math.max(0, Math.min(listScroll + step * 3, Math.max(0, shown.size() - listRows())));
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

}
