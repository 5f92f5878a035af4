/*
 * Adds a tooltip line to herb jar items. It shows the count and item name when the JAR_CONTENTS
 * component holds something; otherwise it shows an empty-jar line carrying the current configured
 * capacity.
 */
package dev.privera.home.decor;

import dev.privera.home.HomeComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

public class HerbJarItem extends BlockItem {
    public HerbJarItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip,
            TooltipFlag flag) {
        // A missing component, a count of zero or below and an empty item all give the empty line.
        JarContents c = stack.get(HomeComponents.JAR_CONTENTS.get());
        if (c == null || c.isEmpty()) {
            tooltip.add(Component.translatable("home.privera.jar.empty", HerbJarBlockEntity.capacity())
                    .withStyle(ChatFormatting.GRAY));
        } else {
            tooltip.add(Component.translatable("home.privera.jar.holds", c.count(), c.item().getHoverName())
                    .withStyle(ChatFormatting.GOLD));
        }
    }
}
