/*
 * Draws and drives a backpack container screen made of three parts: a charm column left of the
 * background, one tab on the right for each non-empty charm, and an expanded options panel for the
 * selected tab. layout() rebuilds the button list and contentY from menu state (tier, selected
 * charm type and its option bits). renderBg, panelHeight, hasClickedOutside and extraAreas all
 * read those values, so layout must run before they do. A left click on a button or tab goes
 * through press, which asks the local menu first and, only if it accepts, sends the id to the
 * server. All Button and tab coordinates are relative to leftPos/topPos.
 */
package dev.privera.backpack.client;

import dev.privera.backpack.BackpackEffects;
import dev.privera.backpack.BackpackMenu;
import dev.privera.backpack.BackpackRegistry;
import dev.privera.backpack.BackpackTier;
import dev.privera.backpack.BackpackUpgrade;
import dev.privera.backpack.Backpacks;
import dev.privera.backpack.CharmOptions;
import dev.privera.backpack.PatuaType;
import dev.privera.client.KeyBindings;
import dev.privera.client.screen.Panels;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class BackpackScreen extends AbstractContainerScreen<BackpackMenu> {
    /**
     * Colours are ARGB with full alpha, because fill draws with the alpha it is given.
     */
    private static final int BG = 0xFFC6C6C6;
    private static final int LIGHT = 0xFFFFFFFF;
    private static final int SHADOW = 0xFF555555;
    private static final int OUTLINE = 0xFF000000;
    private static final int SLOT_DARK = 0xFF373737;
    private static final int SLOT_FILL = 0xFF8B8B8B;
    private static final int GHOST_FILL = 0xFF7D8798;
    private static final int TEXT = 0xFF404040;

    /**
     * Tabs are stacked every 24 px by tabY, so a 22 px tab leaves a 2 px gap between tabs.
     */
    private static final int TAB_W = 26;
    private static final int TAB_H = 22;
    private static final int TAB_X = 173; // alças saem pelo lado direito
    private static final int CHARM_PANEL_X = -27; // charms de patua saem pela esquerda
    /**
     * Top of the first hint line in the expanded panel, relative to the background.
     */
    private static final int HINT_Y = 19;

    /** Botão clicável com rótulo e dica, em coordenadas relativas ao fundo. */
    private record Button(int x, int y, int w, int h, int id, Component label, Component tooltip) {
        /**
         * Half-open bounds, so a button at x=175 with w=12 hits 175 through 186, and a neighbour
         * starting at 187 never shares a pixel with it.
         */
        boolean hit(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    /**
     * Holds the header buttons plus the buttons of the open panel. It is cleared and refilled by
     * every layout() call.
     */
    private final List<Button> buttons = new ArrayList<>();
    private List<FormattedCharSequence> hint = List.of();
    /**
     * Only set for non-grid types; for grid types it keeps whatever the last non-grid layout left
     * in it.
     */
    private int contentY; // origem y do conteúdo do encosto aberto (rótulos + botões)

    public BackpackScreen(BackpackMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = BackpackMenu.WIDTH;
        this.imageHeight = menu.imageHeight();
        // Places the inventory label 11 px above the first player-inventory row.
        this.inventoryLabelY = menu.inventoryY() - 11;
    }

    @Override
    public void added() {
        super.added();
        Panels.pageTurn();
    }

    @Override
    protected void init() {
        super.init();
        // o painel expandido não pode ultrapassar a borda direita da
        // tela: empurra o fundo para a esquerda se preciso
        int right = this.leftPos + BackpackMenu.PANEL_X + BackpackMenu.PANEL_W + 4; // fim do painel expandido
        if (right > this.width) {
            this.leftPos = Math.max(29, this.leftPos - (right - this.width));
        }
        // Built here as well as in render, so clicks that land before the first frame still find
        // buttons.
        layout();
    }

    /**
     * Derives buttons, hint and contentY from the menu; calling it again always gives the same
     * result for the same menu state.
     */
    private void layout() {
        buttons.clear();
        int w = BackpackMenu.WIDTH;
        // sempre na faixa do encosto: A e # (ordenar por nome e por quantidade)
        buttons.add(new Button(w - 8 - 25, 3, 12, 11, BackpackMenu.BUTTON_SORT_NAME,
                Component.literal("A"), Component.translatable("gui.privera.mochila.sort_name")));
        buttons.add(new Button(w - 8 - 12, 3, 12, 11, BackpackMenu.BUTTON_SORT_COUNT,
                Component.literal("#"), Component.translatable("gui.privera.mochila.sort_count")));
        buttons.add(new Button(w - 8 - 38, 3, 12, 11, BackpackMenu.BUTTON_COVEN_BAG,
                Component.literal("C"), Component.translatable("gui.privera.mochila.coven_bag")));
        // A null next tier means the top tier, which gets a "max" tooltip. Requirements are only
        // listed when a level is loaded.
        BackpackTier next = BackpackUpgrade.next(menu.tier());
        Component upTip = next == null
                ? Component.translatable("gui.privera.mochila.upgrade_max")
                : Component.translatable("gui.privera.mochila.upgrade_tip",
                        Component.translatable("item.privera." + next.id()),
                        minecraft != null && minecraft.level != null
                                ? BackpackUpgrade.requirements(minecraft.level, next) : Component.empty(),
                        next.minMastery(), next.essenceCost());
        buttons.add(new Button(w - 8 - 51, 3, 12, 11, BackpackMenu.BUTTON_UPGRADE, Component.literal("⬆"), upTip));
        PatuaType t = menu.selectedType();
        // With no tab open only the four header buttons exist, and the hint is emptied so
        // renderLabels draws nothing stale.
        if (t == null) {
            hint = List.of();
            return;
        }
        // Grid types show slots (a filter grid or the bench), so their hint is cut to one line to
        // leave room.
        boolean grid = t.filterSize() > 0 || t == PatuaType.BANCADA;
        ItemStack selected = menu.selectedCharm();
        // For types with option bit 0, the hint text variant follows that bit: ".white" when set,
        // ".black" otherwise.
        String mode = t.hasOption(0)
                ? (CharmOptions.has(selected, 0) ? ".white" : ".black") : "";
        // Wrapped to 108 px, the same width as the panel buttons at bx.
        List<FormattedCharSequence> lines = font.split(
                Component.translatable("gui.privera.mochila.hint." + t.key() + mode), 108);
        hint = lines.subList(0, Math.min(lines.size(), grid ? 1 : 7));
        int by;
        if (grid) {
            // Filter rows round up: size 9 gives (9+2)/3 = 3 rows and size 4 gives 2. With 3 rows
            // the buttons start at 34 + 54 + 4 = 92.
            int rows = t == PatuaType.BANCADA ? 3 : (t.filterSize() + 2) / 3;
            by = 34 + rows * 18 + 4; // por baixo da grade
        } else {
            // Example: two hint lines give 19 + 20 + 4 = 43, where the radius or essence label is
            // drawn.
            contentY = HINT_Y + hint.size() * 10 + 4; // rótulos "Raio/Essência"
            by = contentY;
            if (t == PatuaType.IMA) by += 13;       // caixa do valor do raio
            if (t == PatuaType.ESSENCIA) by += 22;   // caixa da barra de essência
        }
        ItemStack charm = menu.selectedCharm();
        // x 206 is the same content column renderLabels uses for the panel text.
        int bx = 206, bw = 108;
        // opções primeiro, limpar grade logo abaixo
        for (int bit : t.options()) {
            String key = "gui.privera.mochila.option." + CharmOptions.name(bit);
            buttons.add(new Button(bx, by, bw, 14, BackpackMenu.BUTTON_OPTION + bit,
                    Component.translatable(key + (CharmOptions.has(charm, bit) ? ".on" : ".off")),
                    Component.translatable(key + ".tip")));
            by += 16;
        }
        if (t == PatuaType.BANCADA) {
            buttons.add(new Button(bx, by, bw, 14, BackpackMenu.BUTTON_CLEAR_GRID,
                    Component.translatable("gui.privera.mochila.clear_grid"),
                    Component.translatable("gui.privera.mochila.clear_grid.tip")));
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Rebuilt every frame so on/off labels, tooltips and panel height follow the current menu
        // state.
        layout(); // refaz os botões a cada quadro
        super.render(g, mouseX, mouseY, partialTick);
        this.renderTooltip(g, mouseX, mouseY);
        // Button, tab and empty-charm tooltips are only shown when no item tooltip is showing and
        // nothing is held, so two tooltips never stack.
        if ((hoveredSlot == null || !hoveredSlot.hasItem()) && menu.getCarried().isEmpty()) {
            double rx = mouseX - leftPos, ry = mouseY - topPos;
            for (Button b : buttons) {
                if (b.hit(rx, ry)) {
                    g.renderTooltip(font, font.split(b.tooltip(), 200), mouseX, mouseY);
                }
            }
            for (int i = 0; i < menu.charmSlotCount(); i++) {
                int ty = tabY(i);
                // The hit area runs from the background's right edge to the tab's right edge. Tabs
                // of empty charms (ty -1) are skipped.
                if (ty >= 0 && rx >= BackpackMenu.WIDTH && rx < TAB_X + TAB_W && ry >= ty && ry < ty + TAB_H) {
                    g.renderTooltip(font, java.util.List.of(
                            menu.charm(i).getHoverName().getVisualOrderText(),
                            Component.translatable("gui.privera.mochila.tab").getVisualOrderText()), mouseX, mouseY);
                }
            }
            Slot s = hoveredSlot;
            // An empty charm slot gets an explanatory tooltip, since it otherwise only shows a
            // dimmed placeholder.
            if (s != null && !s.hasItem()
                    && s.index >= menu.charmSlotStart()
                    && s.index < menu.charmSlotStart() + menu.charmSlotCount()) {
                g.renderTooltip(font, font.split(Component.translatable("gui.privera.mochila.charm_slot"), 200), mouseX, mouseY);
            }
        }
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos, y = topPos;
        // selected is the open tab index, negative when none is open.
        int charms = menu.charmSlotCount(), selected = menu.selectedTab();
        // The tier colour is plain RGB; the OR adds full alpha.
        int accent = 0xFF000000 | menu.tier().color();
        // painel dos charms à esquerda
        if (charms > 0) {
            // Made 4 px wider than the gap it fills, so its right edge tucks under the background
            // drawn later. It is 20 px tall per charm plus 12.
            panel(g, x + CHARM_PANEL_X, y + 10, -CHARM_PANEL_X + 4, 12 + charms * 20);
        }
        // alças fechadas por baixo do encosto; a aberta por cima (borda única)
        for (int i = 0; i < charms; i++) {
            int ty = tabY(i);
            if (ty >= 0 && i != selected) tab(g, x + TAB_X, y + ty, false);
        }
        // painel de opções da alça aberta (por baixo da mochila)
        if (selected >= 0) panel(g, x + BackpackMenu.PANEL_X, y, BackpackMenu.PANEL_W, panelHeight());
        panel(g, x, y, imageWidth, imageHeight);
        if (selected >= 0) tab(g, x + TAB_X, y + tabY(selected), true);
        // ícones dos charms sobre as alças
        for (int i = 0; i < charms; i++) {
            int ty = tabY(i);
            if (ty >= 0) g.renderItem(menu.charm(i), x + TAB_X + 6, y + ty + 3);
        }
        // linha de acento abaixo do título, na cor do tier
        g.fill(x + 7, y + 14, x + imageWidth - 7, y + 15, accent);
        // A two-pixel rule: the tier colour on top, its darkened shade below.
        g.fill(x + 7, y + 15, x + imageWidth - 7, y + 16, darken(menu.tier().color()));
        // caixas dos slots: escura no topo-esquerda, clara na base-direita, como na vanilla
        for (Slot s : menu.slots) {
            if (!s.isActive()) continue;
            if (menu.isResult(s)) {
                bigSlot(g, x + s.x, y + s.y);
            } else {
                slot(g, x + s.x, y + s.y, menu.isGhost(s) ? GHOST_FILL : SLOT_FILL);
            }
        }
        for (int i = 0; i < charms; i++) {
            Slot s = menu.slots.get(menu.charmSlotStart() + i);
            if (!s.hasItem()) {
                // A placeholder item is drawn, then a translucent grey quad at z 300 covers it so
                // it reads as empty.
                g.renderItem(new ItemStack(BackpackRegistry.PATUA_VAZIO.get()), x + s.x, y + s.y);
                g.fill(x + s.x, y + s.y, x + s.x + 16, y + s.y + 16, 300, 0xB08B8B8B);
            }
        }
        int locked = menu.lockedMenuSlot();
        // A 1 px accent frame is made by filling 18×18 and then refilling the inner 16×16.
        if (locked >= 0) { // slot travado: moldura na cor de acento
            Slot s = menu.slots.get(locked);
            g.fill(x + s.x - 1, y + s.y - 1, x + s.x + 17, y + s.y + 17, accent);
            g.fill(x + s.x, y + s.y, x + s.x + 16, y + s.y + 16, SLOT_FILL);
        }
        if (menu.selectedType() == PatuaType.BANCADA) {
            // The arrow sits 4 px right of the three 18 px filter columns, level with the result
            // slot.
            arrow(g, x + BackpackMenu.FILTER_X + 54 + 4, y + BackpackMenu.RESULT_Y);
        }
        // Placed 11 px below the essence label drawn at contentY.
        if (menu.selectedType() == PatuaType.ESSENCIA) essenceBar(g, x + BackpackMenu.PANEL_X + 8, y + contentY + 11);
        for (Button b : buttons) {
            // Hover uses the same relative coordinates as Button.hit.
            button(g, x + b.x, y + b.y, b.w, b.h, b.hit(mouseX - x, mouseY - y), b.label);
        }
    }

    @Override
    protected void renderSlot(GuiGraphics g, Slot slot) {
        super.renderSlot(g, slot);
        int locked = menu.lockedMenuSlot();
        // Here slot coordinates need no leftPos/topPos, because the container renderer has already
        // translated the pose. z 250 puts the veil above the item.
        if (slot.index == locked) // slot travado, velado
            g.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, 250, 0x70202020);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(font, title, titleLabelX, titleLabelY, darken(menu.tier().color()), false);
        g.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, TEXT, false);
        PatuaType t = menu.selectedType();
        if (t == null) return;
        int px = 206;
        g.drawString(font, menu.selectedCharm().getHoverName(),
                px, 7, darken(t == PatuaType.VAZIO ? 0x8A78C0 : t.color()), false);
        for (int i = 0; i < hint.size(); i++) {
            g.drawString(font, hint.get(i), px, HINT_Y + i * 10, TEXT, false);
        }
        if (t == PatuaType.IMA) {
            g.drawString(font, Component.translatable("gui.privera.mochila.radius",
                    fmt(BackpackEffects.magnetRadius(menu.tier()))), px, contentY, TEXT, false);
        }
        if (t == PatuaType.ESSENCIA) {
            // Capacity comes from a fresh stack of the tier's item, so it depends only on the
            // tier.
            int cap = Backpacks.essenceCapacity(new ItemStack(menu.tier().item()));
            g.drawString(font, Component.translatable("gui.privera.mochila.essence",
                    menu.essenceStored(), cap), px, contentY, TEXT, false);
        }
    }

    private void essenceBar(GuiGraphics g, int x, int y) {
        int cap = Backpacks.essenceCapacity(new ItemStack(menu.tier().item()));
        int w = 108;
        g.fill(x, y, x + w, y + 6, SLOT_DARK);
        // The inner track is 106 px. Example: 50 of 200 gives round(106 × 0.25) = 27 px. A zero
        // capacity gives 0, and overfilling is clamped to full.
        int fill = cap <= 0 ? 0 : Math.round((w - 2) * Math.min(1f, menu.essenceStored() / (float) cap));
        g.fill(x + 1, y + 1, x + 1 + fill, y + 5, 0xFF8A3FC0); // cor da essência
        g.fill(x + 1, y + 1, x + 1 + fill, y + 2, 0xFFB888F0);  // brilho no topo
    }

    private static String fmt(double v) {
        // Whole values drop the decimal: 3.0 prints "3", while 2.5 stays "2.5".
        return v == Math.floor(v) ? String.valueOf((int) v) : String.valueOf(v);
    }

    /** Altura do painel expandido, em px. */
    private int panelHeight() {
        PatuaType t = menu.selectedType();
        if (t == null) return 0;
        // Non-grid panels end 8 px below contentY, grid panels at 96. Essence needs 26 px below
        // contentY for its bar, any button at or past PANEL_X pushes the bottom 7 px below itself,
        // and 40 is the minimum.
        int bottom = t.filterSize() <= 0 && t != PatuaType.BANCADA ? contentY + 8 : 96;
        if (t == PatuaType.ESSENCIA) bottom = Math.max(bottom, contentY + 26);
        for (Button b : buttons) {
            if (b.x >= BackpackMenu.PANEL_X) bottom = Math.max(bottom, b.y + b.h + 7);
        }
        return Math.max(bottom, 40);
    }

    private int tabY(int slot) {
        // Returns -1 for an empty charm. Others are packed with no gaps: charms [a, empty, b] put
        // b at 5 + 1×24 = 29.
        if (menu.charm(slot).isEmpty()) return -1;
        int k = 0;
        for (int i = 0; i < slot; i++) if (!menu.charm(i).isEmpty()) k++;
        return 5 + k * 24;
    }

    private static int darken(int rgb) {
        // Each channel is scaled to 45 % with integer division: 0xC0 (192) becomes 86.
        int r = (rgb >> 16 & 0xFF) * 45 / 100, gr = (rgb >> 8 & 0xFF) * 45 / 100, b = (rgb & 0xFF) * 45 / 100;
        return 0xFF000000 | r << 16 | gr << 8 | b;
    }

    /** Fundo de pergaminho desenhado por Panels. */
    static void panel(GuiGraphics g, int x, int y, int w, int h) {
        Panels.draw(g, Panels.PARCHMENT, x, y, w, h, 0, 4);
    }

    private static void tab(GuiGraphics g, int x, int y, boolean open) {
        // The open tab is 3 px wider with no vertical outline, so it blends into the background it
        // overlaps. Closed tabs get a right outline and bevel instead.
        if (open) {
            g.fill(x, y, x + TAB_W + 2, y + 1, OUTLINE);
            g.fill(x, y + TAB_H - 1, x + TAB_W + 2, y + TAB_H, OUTLINE);
            g.fill(x, y + 1, x + TAB_W + 3, y + TAB_H - 1, BG);
            g.fill(x, y + 1, x + TAB_W + 3, y + 3, LIGHT);
            g.fill(x, y + TAB_H - 3, x + TAB_W + 3, y + TAB_H - 1, SHADOW);
        } else {
            g.fill(x, y, x + TAB_W - 1, y + 1, OUTLINE);
            g.fill(x, y + TAB_H - 1, x + TAB_W - 1, y + TAB_H, OUTLINE);
            g.fill(x + TAB_W - 1, y + 1, x + TAB_W, y + TAB_H - 1, OUTLINE);
            g.fill(x, y + 1, x + TAB_W - 1, y + TAB_H - 1, 0xFFA9A9A9);
            g.fill(x, y + 1, x + TAB_W - 2, y + 2, 0xFFD4D4D4);
            g.fill(x, y + TAB_H - 2, x + TAB_W - 1, y + TAB_H - 1, SHADOW);
            g.fill(x + TAB_W - 2, y + 2, x + TAB_W - 1, y + TAB_H - 1, SHADOW);
        }
    }

    private static void slot(GuiGraphics g, int x, int y, int fill) {
        // The 1 px border sits outside the 16×16 cell: dark on top and left, light on bottom and
        // right.
        g.fill(x - 1, y - 1, x + 17, y, SLOT_DARK);
        g.fill(x - 1, y, x, y + 17, SLOT_DARK);
        g.fill(x, y + 16, x + 17, y + 17, LIGHT);
        g.fill(x + 16, y, x + 17, y + 16, LIGHT);
        g.fill(x, y, x + 16, y + 16, fill);
    }

    private static void bigSlot(GuiGraphics g, int x, int y) {
        // The same bevel as slot, but with a 4 px margin, giving a 24×24 well around the result
        // item.
        g.fill(x - 5, y - 5, x + 21, y - 4, SLOT_DARK);
        g.fill(x - 5, y - 4, x - 4, y + 21, SLOT_DARK);
        g.fill(x - 4, y + 20, x + 21, y + 21, LIGHT);
        g.fill(x + 20, y - 4, x + 21, y + 20, LIGHT);
        g.fill(x - 4, y - 4, x + 20, y + 20, SLOT_FILL);
    }

    private static void arrow(GuiGraphics g, int x, int y) {
        int c = SLOT_FILL;
        // A shaft 11×4, then six one-pixel columns that shrink from 12 px to 2 px tall, forming
        // the head.
        g.fill(x, y + 6, x + 11, y + 10, c);
        for (int i = 0; i < 6; i++) {
            g.fill(x + 11 + i, y + 2 + i, x + 12 + i, y + 14 - i, c);
        }
    }

    /** Botão de texto com bisel, mais claro no hover, rótulo encolhido se não couber. */
    private void button(GuiGraphics g, int x, int y, int w, int h, boolean hover, Component label) {
        g.fill(x, y, x + w, y + h, OUTLINE);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, hover ? 0xFF7E7EAE : 0xFF6F6F6F);
        g.fill(x + 1, y + 1, x + w - 1, y + 2, hover ? 0xFFBEBEEA : 0xFFA8A8A8);
        g.fill(x + 1, y + h - 2, x + w - 1, y + h - 1, 0xFF3A3A3A);
        int tw = font.width(label);
        // Labels wider than the button minus 4 px are shrunk: a 150 px label in a 108 px button
        // scales to 104/150 ≈ 0.69.
        float scale = tw > w - 4 ? (float) (w - 4) / tw : 1f;
        g.pose().pushPose();
        // Text is 8 px tall before scaling. It is centred vertically here and horizontally by
        // drawing at -tw/2 in scaled space.
        g.pose().translate(x + w / 2f, y + (h - 8 * scale) / 2f + 0.5f, 0);
        g.pose().scale(scale, scale, 1f);
        g.drawString(font, label, -tw / 2, 0, 0xFFFFFFFF, true);
        g.pose().popPose();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        double rx = mouseX - leftPos, ry = mouseY - topPos;
        // Only a left click with nothing carried can hit buttons or tabs; anything else goes
        // straight to the slot handling in super.
        if (button == 0 && menu.getCarried().isEmpty()) {
            for (Button b : buttons) {
                if (b.hit(rx, ry)) {
                    press(b.id);
                    return true;
                }
            }
            for (int i = 0; i < menu.charmSlotCount(); i++) {
                int ty = tabY(i);
                if (ty >= 0 && rx >= BackpackMenu.WIDTH && rx < TAB_X + TAB_W && ry >= ty && ry < ty + TAB_H) {
                    // A tab press sends the charm slot index itself as the button id.
                    press(i);
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void press(int id) {
        if (minecraft == null || minecraft.player == null || minecraft.gameMode == null) return;
        // The local menu checks the id first; only if it accepts is the id sent to the server, the
        // click sound played and the layout rebuilt at once.
        if (menu.clickMenuButton(minecraft.player, id)) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1f));
            layout();
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The backpack key that opens the screen also closes it.
        if (KeyBindings.BACKPACK.matches(keyCode, scanCode)) {
            this.onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    protected boolean hasClickedOutside(double mouseX, double mouseY, int left, int top, int button) {
        double rx = mouseX - left, ry = mouseY - top;
        int charms = menu.charmSlotCount();
        // Clicks on the charm column, the tab strip or the open panel count as inside, so they are
        // not treated as clicks outside the window.
        if (charms > 0
                && rx >= CHARM_PANEL_X && rx < 0 && ry >= 10 && ry < 22 + charms * 20) {
            return false;
        }
        // The strip height covers every possible tab (24 px each); with no charms it is 5 px.
        if (rx >= TAB_X && rx < TAB_X + TAB_W && ry >= 0 && ry < 5 + charms * 24) return false;
        if (menu.selectedType() != null
                && rx >= BackpackMenu.PANEL_X && rx < BackpackMenu.PANEL_X + BackpackMenu.PANEL_W && ry >= 0 && ry < panelHeight()) {
            return false;
        }
        return super.hasClickedOutside(mouseX, mouseY, left, top, button);
    }

    /** Áreas ocupadas fora do fundo principal: charms, alças e painel de opções
     * expandido no lado direito. */
    public java.util.List<net.minecraft.client.renderer.Rect2i> extraAreas() {
        var out = new java.util.ArrayList<net.minecraft.client.renderer.Rect2i>();
        int charms = menu.charmSlotCount();
        if (charms > 0) {
            // The rects use absolute screen coordinates, unlike Button.
            out.add(new net.minecraft.client.renderer.Rect2i(
                    leftPos + CHARM_PANEL_X, topPos + 10, -CHARM_PANEL_X, 12 + charms * 20));
        }
        out.add(new net.minecraft.client.renderer.Rect2i(
                leftPos + TAB_X, topPos, TAB_W, 5 + Math.max(1, charms) * 24));
        if (menu.selectedType() != null) {
            out.add(new net.minecraft.client.renderer.Rect2i(
                    leftPos + BackpackMenu.PANEL_X, topPos, BackpackMenu.PANEL_W, panelHeight()));
        }
        return out;
    }
}
