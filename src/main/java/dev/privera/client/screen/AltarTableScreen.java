/*
 * Client screen that turns a server-sent altar view into rows, lists them filtered by category tab
 * and search text, and shows the selected ritual's details beside the list. init builds and
 * de-duplicates the rows, sorts them, recreates the widgets and ends with refilter, which
 * recomputes the visible rows and keeps a valid selection. renderBackground draws the panel, tabs,
 * list, footer and detail pane, and records the item under the mouse; render then draws that
 * item's tooltip above the widgets. The mouse handlers use the same layout helpers as drawing, so
 * hit areas match what is drawn. Choosing or releasing sends a packet and closes the screen.
 */
package dev.privera.client.screen;

import dev.privera.ritual.AltarTable;
import dev.privera.ritual.RitualCategory;
import dev.privera.ritual.RitualIngredient;
import dev.privera.ritual.RitualPlan;
import dev.privera.ritual.RitualRecipe;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/** Altar table sheet: rituals listed by category with a search box, the selected one's ingredients,
 result and requirements on the right, and buttons to fix or release the choice. */
public class AltarTableScreen extends Screen {

    /**
     * Layout sizes in GUI pixels; PANEL_W and PANEL_H are upper bounds that panelW and panelH
     * shrink to leave an 8-pixel margin on each side of small windows.
     */
    private static final int PANEL_W = 392;
    private static final int PANEL_H = 232;
    private static final int PAD = 8;
    private static final int LIST_W = 172;
    private static final int ROW_H = 11;
    private static final int ING_H = 18;

    private static final int GOLD = 0xFFE8BC38;
    private static final int TEXT = 0xFFE8E0F0;
    private static final int DIM = 0xFF8078A0;
    private static final int BAD = 0xFFE05050;
    private static final int GOOD = 0xFF90E090;

    /**
     * One row per view entry whose recipe resolves; search is the lowercased display name and
     * drives filtering, sorting and name-collision checks, and stocked means every ingredient
     * index has at least its required count.
     */
    private record Row(AltarTable.Entry e, RitualRecipe recipe, Component name, String search,
                       RitualCategory category, boolean stocked) {
        boolean ready() { return stocked && e.allowed(); }
        /**
         * Primary sort key: 0 when ready, 1 when allowed but lacking ingredients, 2 when not
         * allowed.
         */
        int rank() { return ready() ? 0 : e.allowed() ? 1 : 2; }
    }

    private final AltarTable.View view;
    /**
     * all holds every row in sorted order, shown is its filtered subset, a null tab means every
     * category, and selected can briefly be a row outside shown until refilter corrects it.
     */
    private final List<Row> all = new ArrayList<>();
    private List<Row> shown = List.of();
    private RitualCategory tab;
    private Row selected;

    private int listScroll;
    private int detailScroll;
    /**
     * Full content height of the detail pane, measured on the last draw; it bounds detailScroll
     * when the mouse wheel moves.
     */
    private int detailHeight;

    private EditBox search;
    private Button prepare;

    /** Set while drawing the background; its tooltip is drawn in render() above the widgets. */
    private ItemStack hovered = ItemStack.EMPTY;

    public AltarTableScreen(AltarTable.View view) {
        super(Component.translatable("screen.privera.altar_table"));
        this.view = view;
    }

    /**
     * For example, a window 300 wide gives min(392, 284) = 284.
     */
    private int panelW() { return Math.min(PANEL_W, width - 16); }
    private int panelH() { return Math.min(PANEL_H, height - 16); }
    private int x0() { return (width - panelW()) / 2; }
    private int y0() { return (height - panelH()) / 2; }

    /**
     * Stacks the title line (14), the tab row (14, dropped when narrowed because tabs are hidden)
     * and the search row (18); with y0 = 10 and tabs shown this is 10 + 8 + 14 + 14 + 18 = 64.
     */
    private int listTop() { return y0() + PAD + 14 + (view.narrowed() ? 0 : 14) + 18; }
    /**
     * Reserves 9 pixels per footer line plus a 3-pixel gap, so the footer drawn in
     * renderBackground never overlaps list rows.
     */
    private int listBottom() { return y0() + panelH() - PAD - (footer().isEmpty() ? 0 : footer().size() * 9 + 3); }
    /**
     * Never below 1, so the scroll clamps and the scrollbar math always see a positive row count;
     * 100 pixels of room gives 9 rows.
     */
    private int listRows() { return Math.max(1, (listBottom() - listTop()) / ROW_H); }

    private int detailX() { return x0() + PAD + LIST_W + PAD; }
    private int detailW() { return x0() + panelW() - PAD - detailX(); }
    /**
     * Aligned with the search box top, which sits 17 pixels above listTop.
     */
    private int detailTop() { return listTop() - 17; }
    /**
     * Leaves 24 pixels for the 20-pixel button row and a gap.
     */
    private int detailBottom() { return y0() + panelH() - PAD - 24; }

    /**
     * The extra notice takes precedence over the narrowed notice; the text is wrapped to the list
     * width, and an empty list means no footer space is reserved.
     */
    private List<FormattedCharSequence> footer() {
        Component c = view.extra() ? Component.translatable("screen.privera.altar_table.extra").withStyle(net.minecraft.ChatFormatting.RED)
                : view.narrowed() ? Component.translatable("screen.privera.altar_table.narrowed") : null;
        return c == null ? List.of() : font.split(c, LIST_W);
    }

    @Override
    protected void init() {
        // Runs on open and again on every resize, so rows are rebuilt from the view each time; the
        // typed search text and selection are carried over below.
        all.clear();

        Minecraft mc = Minecraft.getInstance();
        // Without a level no rows are built, and entries whose id does not resolve to a recipe are
        // skipped.
        if (mc.level != null)
            for (AltarTable.Entry e : view.entries()) {
                RitualPlan.byId(mc.level, e.id()).ifPresent(holder -> {
                    RitualRecipe recipe = holder.value();
                    boolean stocked = true;
                    // The have list is parallel to the ingredient list; a shorter have list counts
                    // as missing, e.g. needing [2, 1] with have [2] fails at index 1.
                    for (int idx = 0; idx < recipe.ingredients().size(); idx++)
                        if (idx >= e.have().size() || e.have().get(idx) < recipe.ingredients().get(idx).count())
                            stocked = false;
                    Component name = recipe.displayName();
                    all.add(new Row(e, recipe, name, name.getString().toLowerCase(Locale.ROOT),
                            RitualCategory.of(recipe), stocked));
                });
            }

        // Colliding names get the result item (or the first ingredient's first option) appended.
        Map<String, Integer> names = new HashMap<>();
        // Counts how many rows share each lowercased name.
        for (Row r : all) names.merge(r.search(), 1, Integer::sum);
        for (int i = 0; i < all.size(); i++) {
            Row r = all.get(i);
            // Two rows named "Ward", one yielding a lantern, would become "Ward · Lantern"; when a
            // row has neither a result nor any ingredient option its name stays unchanged.
            if (names.get(r.search()) >= 2) {
                ItemStack mark = r.recipe().result();
                if (mark.isEmpty() && !r.recipe().ingredients().isEmpty()) {
                    ItemStack[] options = r.recipe().ingredients().get(0).ingredient().getItems();
                    if (options.length > 0) mark = options[0];
                }
                if (!mark.isEmpty()) {
                    Component name = r.name().copy().append(" · ").append(mark.getHoverName());
                    all.set(i, new Row(r.e(), r.recipe(), name, name.getString().toLowerCase(Locale.ROOT), r.category(), r.stocked()));
                }
            }
        }

        // Names that still collide get the total ingredient count appended.
        names.clear();
        // Recounts after the first pass because the appended marks may already have split some
        // duplicates.
        for (Row r : all) names.merge(r.search(), 1, Integer::sum);
        for (int i = 0; i < all.size(); i++) {
            Row r = all.get(i);
            if (names.get(r.search()) >= 2) {
                // Ingredients needing 3 and 2 give " (5)"; rows that still collide after this keep
                // identical names.
                int total = r.recipe().ingredients().stream().mapToInt(RitualIngredient::count).sum();
                Component name = r.name().copy().append(" (" + total + ")");
                all.set(i, new Row(r.e(), r.recipe(), name, name.getString().toLowerCase(Locale.ROOT), r.category(), r.stocked()));
            }
        }

        // Doable first, then what is lacking but allowed, then what is locked — inside each group, alphabetical.
        all.sort(Comparator.comparingInt(Row::rank).thenComparing(Row::search));

        // The search box is recreated on each init, so its text is read first and restored into
        // the new box.
        String typed = search == null ? "" : search.getValue();
        search = new EditBox(font, x0() + PAD, listTop() - 17, LIST_W, 14,
                Component.translatable("screen.privera.altar_table.search"));
        search.setHint(Component.translatable("screen.privera.altar_table.search").withStyle(net.minecraft.ChatFormatting.DARK_GRAY));
        search.setMaxLength(40);
        search.setValue(typed);
        // Every text change refilters the list immediately.
        search.setResponder(text -> refilter());
        addRenderableWidget(search);

        int by = y0() + panelH() - PAD - 20;
        // Splits the detail width into two buttons with a 4-pixel gap between them.
        int bw = (detailW() - 4) / 2;
        prepare = addRenderableWidget(Button.builder(Component.translatable("screen.privera.altar_table.prepare"),
                btn -> choose(true)).bounds(detailX(), by, bw, 20).build());
        Button release = addRenderableWidget(Button.builder(Component.translatable("screen.privera.altar_table.release"),
                btn -> choose(false)).bounds(detailX() + bw + 4, by, bw, 20).build());
        // Releasing only makes sense while something is chosen.
        release.active = view.chosen().isPresent();

        // Only when nothing is selected yet, such as on first open, the row for the currently
        // chosen ritual is preselected.
        if (selected == null) selected = all.stream().filter(r -> view.chosen().isPresent() && r.e().id().equals(view.chosen().get())).findFirst().orElse(null);
        // Also sets the prepare button's active state, which starts out enabled as built.
        refilter();
    }

    private void refilter() {
        String q = search == null ? "" : search.getValue().trim().toLowerCase(Locale.ROOT);
        List<Row> out = new ArrayList<>();
        for (Row r : all) {
            if (tab != null && r.category() != tab) continue;
            if (!q.isEmpty() && !r.search().contains(q)) continue;
            out.add(r);
        }
        shown = out;
        // Whenever shown is non-empty the selection is kept inside it; a missing or filtered-out
        // selection falls back to the first shown row, and select resets the detail scroll.
        if (selected == null || !shown.contains(selected)) select(shown.isEmpty() ? null : shown.get(0));
        // With 30 rows shown and 9 visible the scroll caps at 21; with fewer rows than fit it
        // becomes 0.
        listScroll = Math.max(0, Math.min(listScroll, shown.size() - listRows()));
        if (prepare != null) prepare.active = selected != null;
    }

    private void select(Row row) {
        selected = row;
        detailScroll = 0;
        if (prepare != null) prepare.active = row != null;
    }

    private void choose(boolean fix) {
        // Releasing needs no selection and sends an empty Optional.
        if (fix && selected == null) return;
        // view.core() tells the server which altar the choice applies to.
        PacketDistributor.sendToServer(new AltarTable.ChoosePayload(view.core(),
                fix ? Optional.of(selected.e().id()) : Optional.empty()));
        onClose();
    }

    @Override
    public void added() {super.added(); Panels.pageTurn(); }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);
        int x = x0(), y = y0(), w = panelW(), h = panelH();
        Panels.draw(g, Panels.DARK, x - 6, y - 6, w + 12, h + 12, Panels.accent());
        g.drawCenteredString(font, title.copy().withStyle(net.minecraft.ChatFormatting.BOLD), x + w / 2, y + PAD, GOLD);

        // Tabs are hidden when the view is narrowed, matching the 14 pixels listTop drops in that
        // case.
        if (!view.narrowed()) tabs(g, mouseX, mouseY, false, 0);
        list(g, mouseX, mouseY);

        int fy = listBottom() + 3;
        for (FormattedCharSequence line : footer()) {
            g.drawString(font, line, x + PAD, fy, DIM, false);
            fy += 9;
        }

        g.fill(detailX() - 5, detailTop(), detailX() - 4, y + h - PAD, 0x60C8A8F0);

        // Cleared before detail runs so a tooltip only appears for an item the mouse is over on
        // this frame.
        hovered = ItemStack.EMPTY;
        detail(g, mouseX, mouseY);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick); // widgets (search, buttons)

        // Drawn after super.render so the tooltip sits above the search box and buttons.
        if (!hovered.isEmpty()) g.renderTooltip(font, hovered, mouseX, mouseY);
    }

    /** Draws the category tabs, or with click set handles a click on them; returns whether a tab was clicked. */
    private boolean tabs(GuiGraphics g, int mouseX, int mouseY, boolean click, int button) {
        int x = x0() + PAD, y = y0() + PAD + 14;
        RitualCategory[] cats = RitualCategory.values();
        // Index -1 is the extra "all" tab, whose category is null.
        for (int i = -1; i < cats.length; i++) {
            RitualCategory c = i < 0 ? null : cats[i];
            Component label = c == null ? Component.translatable("screen.privera.altar_table.category.all") : c.displayName();
            int w = font.width(label) + 8;
            boolean over = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + 12;

            if (click) {
                // Only the left button switches tabs, and switching resets the list scroll to the
                // top.
                if (over && button == 0) { tab = c; listScroll = 0; refilter(); return true; }
            } else {
                boolean on = tab == c;
                g.fill(x, y, x + w, y + 12, on ? 0x90503878 : over ? 0x60403060 : 0x40201830);

                if (on) g.fill(x, y + 11, x + w, y + 12, 0xFF000000 | Panels.accent());
                g.drawString(font, label, x + 4, y + 2, on ? GOLD : TEXT, false);
            }
            x += w + 2;
        }
        return false;
    }

    private void list(GuiGraphics g, int mouseX, int mouseY) {
        int x = x0() + PAD, top = listTop();

        if (shown.isEmpty()) {
            g.drawString(font, Component.translatable("screen.privera.altar_table.empty"), x, top + 2, DIM, false);
            return;
        }

        int rows = listRows();
        for (int i = 0; i < rows && listScroll + i < shown.size(); i++) {
            Row r = shown.get(listScroll + i);
            int y = top + i * ROW_H;
            boolean over = mouseX >= x && mouseX < x + LIST_W && mouseY >= y && mouseY < y + ROW_H;

            if (r.equals(selected)) g.fill(x, y, x + LIST_W, y + ROW_H, 0x90503878);
            else if (over) g.fill(x, y, x + LIST_W, y + ROW_H, 0x50403060);

            // The ritual already fixed on the altar gets a diamond prefix and gold text, ahead of
            // the ready, allowed and locked colours.
            boolean fixed = view.chosen().isPresent() && view.chosen().get().equals(r.e().id());
            String name = (fixed ? "◆ " : "") + r.name().getString();
            // Truncates to 12 pixels under the list width, leaving room for the ellipsis.
            if (font.width(name) > LIST_W - 6) name = font.plainSubstrByWidth(name, LIST_W - 12) + "…";

            g.drawString(font, name, x + 3, y + 2,
                    fixed ? GOLD : r.ready() ? GOOD : r.e().allowed() ? TEXT : DIM, false);
        }

        // Scrollbar when the list overflows.
        if (shown.size() > rows) {
            // Bar length is proportional and at least 8 pixels; 9 rows in a 99-pixel track with 30
            // shown gives 99 * 9 / 30 = 29.
            int track = rows * ROW_H, bar = Math.max(8, track * rows / shown.size());
            // Offset scales listScroll over its range, e.g. (99 - 29) * 21 / 21 = 70 at the
            // bottom; the max(1, ...) guards the divisor.
            int at = (track - bar) * listScroll / Math.max(1, shown.size() - rows);
            g.fill(x + LIST_W + 1, top + at, x + LIST_W + 3, top + at + bar, 0xA0C8A8F0);
        }
    }

    private void detail(GuiGraphics g, int mouseX, int mouseY) {
        int x = detailX(), w = detailW(), top = detailTop(), bottom = detailBottom();

        if (selected == null) {
            for (FormattedCharSequence line : font.split(Component.translatable("screen.privera.altar_table.hint"), w)) {
                g.drawString(font, line, x, top, DIM, false);
                top += 10;
            }
            return;
        }

        RitualRecipe r = selected.recipe();
        // Clips the scrolled content to the pane between detailTop and detailBottom.
        g.enableScissor(x - 2, top, x + w + 2, bottom);

        int y = top - detailScroll;
        for (FormattedCharSequence line : font.split(selected.name().copy().withStyle(net.minecraft.ChatFormatting.BOLD), w)) {
            g.drawString(font, line, x, y, GOLD, false);
            y += 10;
        }
        y += 2;

        for (FormattedCharSequence line : font.split(r.description(), w)) {
            g.drawString(font, line, x, y, TEXT, false);
            y += 9;
        }
        y += 5;

        boolean inside = mouseY >= top && mouseY < bottom;
        // Whole seconds since the epoch, so ingredients with several options show a different item
        // each second.
        long cycle = System.currentTimeMillis() / 1000L;

        for (int i = 0; i < r.ingredients().size(); i++) {
            RitualIngredient ing = r.ingredients().get(i);
            ItemStack[] options = ing.ingredient().getItems();
            // Missing have entries count as zero, matching the stocked check in init.
            int have = i < selected.e().have().size() ? selected.e().have().get(i) : 0;
            boolean enough = have >= ing.count();

            if (options.length > 0) {
                ItemStack shownStack = options[(int) (cycle % options.length)];
                g.renderItem(shownStack, x, y);

                String name = shownStack.getHoverName().getString();
                String count = have + "/" + ing.count();
                int room = w - 22 - font.width(count) - 4;
                if (font.width(name) > room) name = font.plainSubstrByWidth(name, room - 6) + "…";

                g.drawString(font, name, x + 20, y + 4, TEXT, false);
                g.drawString(font, count, x + w - font.width(count), y + 4, enough ? GOOD : BAD, false);

                // The inside check stops items scrolled out of the clipped pane from setting the
                // tooltip.
                if (inside && mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16)
                    hovered = shownStack;
            }
            y += ING_H;
        }
        if (r.ingredients().isEmpty()) {
            g.drawString(font, Component.translatable("screen.privera.altar_table.no_components"), x, y, DIM, false);
            y += 12;
        }

        if (!r.result().isEmpty()) {
            y += 2;
            g.drawString(font, Component.translatable("screen.privera.altar_table.yields"), x, y + 4, DIM, false);
            int ix = x + font.width(Component.translatable("screen.privera.altar_table.yields")) + 4;
            g.renderItem(r.result(), ix, y);
            g.renderItemDecorations(font, r.result(), ix, y);

            if (inside && mouseX >= ix && mouseX < ix + 16 && mouseY >= y && mouseY < y + 16)
                hovered = r.result();
            y += ING_H;
        }
        y += 3;

        for (AltarTable.Req req : selected.e().reqs()) {
            Component line = Component.literal(req.ok() ? "✔ " : "✘ ").append(req.text());
            for (FormattedCharSequence part : font.split(line, w)) {
                g.drawString(font, part, x, y, req.ok() ? GOOD : BAD, false);
                y += 10;
            }
        }

        g.disableScissor();

        // Adds detailScroll back so the height measures the whole content, regardless of the
        // current scroll.
        detailHeight = y + detailScroll - top;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Widgets such as the search box and buttons get the click first.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        // The click branch of tabs never draws, so no graphics object is passed.
        if (!view.narrowed() && tabs(null, (int) mouseX, (int) mouseY, true, button)) return true;

        int x = x0() + PAD, top = listTop();
        if (button == 0 && mouseX >= x && mouseX < x + LIST_W && mouseY >= top && mouseY < top + listRows() * ROW_H) {
            // Converts the mouse height into a row offset from the first visible row.
            int i = listScroll + (int) ((mouseY - top) / ROW_H);
            if (i >= 0 && i < shown.size()) { select(shown.get(i)); return true; }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling up (positive) moves toward the top of the list or text.
        int step = scrollY > 0 ? -1 : 1;
        // Left of the divider scrolls the list three rows per notch; elsewhere the detail pane
        // scrolls 20 pixels per notch.
        if (mouseX < detailX() - 4)
            listScroll = Math.max(0, Math.min(listScroll + step * 3, Math.max(0, shown.size() - listRows())));
        else {
            // Content 300 pixels tall in a 150-pixel pane allows scrolling up to 150 pixels.
            int max = Math.max(0, detailHeight - (detailBottom() - detailTop()));
            detailScroll = Math.max(0, Math.min(detailScroll + step * 20, max));
        }
        return true;
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
