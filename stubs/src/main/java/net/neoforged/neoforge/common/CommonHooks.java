// Host stand-in, not the real CommonHooks: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common;

public class CommonHooks {
    // Minimal member the items part calls (copied from the server helper's CommonHooks).
    /** A stack's attribute modifiers after ItemAttributeModifierEvent's listeners changed them. */
    public static net.minecraft.world.item.component.ItemAttributeModifiers computeModifiedAttributes(
            net.minecraft.world.item.ItemStack stack, net.minecraft.world.item.component.ItemAttributeModifiers defaults) {
        return NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.ItemAttributeModifierEvent(stack, defaults)).build();
    }
}
