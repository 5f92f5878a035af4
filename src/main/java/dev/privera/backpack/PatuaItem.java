/*
 * An item that holds one fixed PatuaType, set when it is built. It glints only for ETERNIDADE. Its
 * tooltip shows, in order, the type's description, an optional specialty line, a filter summary
 * when a list is set, and an install hint.
 */
package dev.privera.backpack;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** Patuá — amuleto que se instala dentro de uma mochila. */
public class PatuaItem extends Item {
    private final PatuaType type;

    public PatuaItem(PatuaType type, Properties properties) {
        super(properties);
        this.type = type;
    }

    public PatuaType type() {
        return type;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Only the ETERNIDADE type shows the enchantment glint.
        return type == PatuaType.ETERNIDADE;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The translation key is built from type.key().
        tooltip.add(Component.translatable("tooltip.privera.patua." + type.key()).withStyle(ChatFormatting.GRAY));
        // The specialty line is added only when the type names one.
        if (type.specialty() != null) {
            tooltip.add(Component.translatable("tooltip.privera.patua.only", type.specialty().displayName())
                    .withStyle(ChatFormatting.DARK_PURPLE));
        }
        // Resumo do filtro, só quando o patuá tem lista.
        if (type.filterSize() > 0 && CharmOptions.hasFilter(stack)) {
            // Counts the non-empty entries in the list after it is cut or padded to the type's
            // filterSize.
            long n = CharmOptions.filter(stack, type.filterSize()).stream().filter(s -> !s.isEmpty()).count();
            // Vazio e Reposição sempre mostram a lista como whitelist.
            String mode = type != PatuaType.VAZIO && type != PatuaType.REPOSICAO
                    ? (CharmOptions.has(stack, CharmOptions.WHITELIST) ? "whitelist" : "blacklist") : "whitelist";
            tooltip.add(Component.translatable("tooltip.privera.patua.filter." + mode, n)
                    .withStyle(ChatFormatting.DARK_AQUA));
        }
        // The install hint is always the last line, whether or not a filter is shown.
        tooltip.add(Component.translatable("tooltip.privera.patua.install")
                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }
}
