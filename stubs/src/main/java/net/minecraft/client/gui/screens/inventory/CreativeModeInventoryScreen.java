// Host stand-in, not the real CreativeModeInventoryScreen: the creative inventory, drawn plainly.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/**
 * The creative inventory (the inventory key opens it in creative): the tabs by their titles above
 * the panel, the chosen tab's items nine to a row, five rows at a time (a click on the scroll bar at
 * the right, or the wheel, moves them), and the hotbar below them. A click on a tab chooses it; a
 * click on an item puts a stack of it in the selected hotbar slot, the server's player's too.
 */
public class CreativeModeInventoryScreen extends Screen {
    private static final int IMAGE_WIDTH = 195, IMAGE_HEIGHT = 136, COLUMNS = 9, ROWS = 5, TAB_HEIGHT = 13;
    private static final int ITEMS_X = 9, ITEMS_Y = 18, SCROLL_X = 175, SCROLL_WIDTH = 12, SCROLL_HEIGHT = 112, HOTBAR_Y = 112;
    /** The hotbar's first slot in the player's inventory menu. */
    private static final int HOTBAR_SLOT = 36;
    /** The tab chosen last: the screen opens on it again. */
    @Nullable private static CreativeModeTab selectedTab;
    private final Player player;
    private final List<TabButton> tabs = new ArrayList<>();
    private int leftPos;
    private int topPos;
    private int scrollRow;

    private record TabButton(CreativeModeTab tab, int x, int y, int width) {
    }

    public CreativeModeInventoryScreen(Player player) {
        super(Component.empty());
        this.player = player;
    }

    /** The tabs in a row above the panel, each as wide as its title (a row that is full goes on above). */
    @Override
    protected void init() {
        leftPos = (width - IMAGE_WIDTH) / 2;
        topPos = (height - IMAGE_HEIGHT) / 2;
        tabs.clear();
        int x = leftPos, y = topPos - TAB_HEIGHT;
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            int w = font.width(tab.getDisplayName()) + 8;
            if (x + w > width && x > leftPos) {
                x = leftPos;
                y -= TAB_HEIGHT;
            }
            tabs.add(new TabButton(tab, x, y, w));
            x += w + 2;
        }
        if (selectedTab == null || tabs.stream().noneMatch(t -> t.tab() == selectedTab)) selectedTab = tabs.isEmpty() ? null : tabs.get(0).tab();
    }

    private List<ItemStack> items() {
        return selectedTab == null ? List.of() : selectedTab.getDisplayItems();
    }

    private int maxScrollRow() {
        return Math.max(0, (items().size() + COLUMNS - 1) / COLUMNS - ROWS);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        for (TabButton t : tabs) {
            g.fill(t.x(), t.y(), t.x() + t.width(), t.y() + TAB_HEIGHT, t.tab() == selectedTab ? 0xFFC6C6C6 : 0xFF8B8B8B);
            g.drawString(font, t.tab().getDisplayName(), t.x() + 4, t.y() + 3, 0xFF404040, false);
        }
        g.fill(leftPos, topPos, leftPos + IMAGE_WIDTH, topPos + IMAGE_HEIGHT, 0xFFC6C6C6);
        if (selectedTab != null) g.drawString(font, selectedTab.getDisplayName(), leftPos + 8, topPos + 6, 0xFF404040, false);
        scrollRow = Mth.clamp(scrollRow, 0, maxScrollRow());
        List<ItemStack> items = items();
        for (int i = scrollRow * COLUMNS; i < Math.min(items.size(), (scrollRow + ROWS) * COLUMNS); i++) {
            int x = leftPos + ITEMS_X + i % COLUMNS * 18, y = topPos + ITEMS_Y + (i / COLUMNS - scrollRow) * 18;
            g.renderItem(items.get(i), x, y);
            g.renderItemDecorations(font, items.get(i), x, y);
        }
        g.fill(leftPos + SCROLL_X, topPos + ITEMS_Y, leftPos + SCROLL_X + SCROLL_WIDTH, topPos + ITEMS_Y + SCROLL_HEIGHT, 0xFF8B8B8B);
        int thumb = topPos + ITEMS_Y + (maxScrollRow() == 0 ? 0 : (SCROLL_HEIGHT - 15) * scrollRow / maxScrollRow());
        g.fill(leftPos + SCROLL_X, thumb, leftPos + SCROLL_X + SCROLL_WIDTH, thumb + 15, 0xFFFFFFFF);
        for (int i = 0; i < 9; i++) {
            int x = leftPos + ITEMS_X + i * 18, y = topPos + HOTBAR_Y;
            if (i == player.getInventory().selected) g.renderOutline(x - 1, y - 1, 18, 18, 0xFFFFFFFF);
            g.renderItem(player.getInventory().getItem(i), x, y);
            g.renderItemDecorations(font, player.getInventory().getItem(i), x, y);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (TabButton t : tabs) {
            if (mouseX >= t.x() && mouseX < t.x() + t.width() && mouseY >= t.y() && mouseY < t.y() + TAB_HEIGHT) {
                selectedTab = t.tab();
                scrollRow = 0;
                return true;
            }
        }
        double x = mouseX - leftPos, y = mouseY - topPos - ITEMS_Y;
        if (x >= SCROLL_X && x < SCROLL_X + SCROLL_WIDTH && y >= 0 && y < SCROLL_HEIGHT) {
            scrollRow = (int) Math.round(y / SCROLL_HEIGHT * maxScrollRow());
            return true;
        }
        int column = (int) Math.floor((x - ITEMS_X) / 18), row = (int) Math.floor(y / 18);
        int index = (scrollRow + row) * COLUMNS + column;
        if (column >= 0 && column < COLUMNS && row >= 0 && row < ROWS && index < items().size()) {
            ItemStack stack = items().get(index).copyWithCount(items().get(index).getMaxStackSize());
            int slot = HOTBAR_SLOT + player.getInventory().selected;
            player.inventoryMenu.getSlot(slot).set(stack);
            minecraft.gameMode.handleCreativeModeItemAdd(stack, slot);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        scrollRow = Mth.clamp(scrollRow - (int) Math.signum(scrollY), 0, maxScrollRow());
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (super.keyPressed(keyCode, scanCode, modifiers)) return true;
        if (minecraft.options.keyInventory.matches(keyCode, scanCode)) {
            onClose();
            return true;
        }
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
