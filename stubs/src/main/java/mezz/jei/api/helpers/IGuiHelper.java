// Host stand-in, not the real IGuiHelper: only what the mod calls, written from its calls.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

public interface IGuiHelper {
    /** A 16x16 drawable of the stack. */
    default IDrawable createDrawableItemStack(ItemStack stack) {
        return new IDrawable() {
            @Override public int getWidth() { return 16; }

            @Override public int getHeight() { return 16; }

            @Override public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) { guiGraphics.renderItem(stack, xOffset, yOffset); }
        };
    }
}
