// Host stand-in, not the real WidgetHolder: only what the mod calls, written from its calls.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.render.EmiTexture;
import dev.emi.emi.api.stack.EmiIngredient;
import net.minecraft.network.chat.Component;

/** Where a recipe lays out its display. */
public interface WidgetHolder {
    int getWidth();

    int getHeight();

    <T extends Widget> T add(T widget);

    default SlotWidget addSlot(EmiIngredient stack, int x, int y) {
        return add(new SlotWidget(stack, x, y));
    }

    default Widget addTexture(EmiTexture texture, int x, int y) {
        return add(new Widget() {
            @Override public Bounds getBounds() { return new Bounds(x, y, texture.width, texture.height); }
        });
    }

    default Widget addText(Component text, int x, int y, int color, boolean shadow) {
        return add(new Widget() {
            @Override public Bounds getBounds() { return new Bounds(x, y, 0, 10); }

            @Override public String toString() { return text.getString(); }
        });
    }
}
