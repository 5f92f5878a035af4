package dev.privera.relic;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** Relic worn in a named slot; the tooltip shows the slot, the relic's lines and its lore. */
public class RelicItem extends Item {
    @FunctionalInterface
    public interface Tooltip {
        void lines(ItemStack stack, TooltipContext context, List<Component> out);
    }

    private final String slot;
    private final Tooltip tooltip;

    public RelicItem(String slot, Tooltip tooltip, Properties properties) {
        // Every relic is forced to a stack size of 1, whatever properties the caller passed.
        super(properties.stacksTo(1));
        this.slot = slot;
        this.tooltip = tooltip;
    }

    public String slot() {
        return slot;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> out, TooltipFlag flag) {
        // The tooltip order is fixed: the slot header, then the relic's own lines, then the lore.
        out.add(Component.translatable("tooltip.privera.reliquia",
                Component.translatable(RelicSlots.slotKey(slot))).withStyle(ChatFormatting.DARK_PURPLE));
        tooltip.lines(stack, context, out);
        // The lore key is the description id plus ".lore". For example, "item.privera.x" becomes
        // "item.privera.x.lore".
        out.add(Component.translatable(getDescriptionId() + ".lore")
                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }
}
