/*
 * Wall mirror item that checks its stack for two data components, a mirror link and a mirror pair,
 * to decide whether it glints and which tooltip lines it shows. It only reads them; nothing here
 * writes either component.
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

/**
 * The wall mirror as an item, showing the link or the pair it carries.
 */
public class WallMirrorItem extends BlockItem {
	public WallMirrorItem(Block block, Properties properties) {
		super(block, properties);
	}

	/** Glints when it carries a link or a pair. */
	@Override
	public boolean isFoil(ItemStack stack) {
		// Only whether each component is present matters here; its contents are not checked.
		return stack.has(HomeComponents.MIRROR_LINK.get())
				|| stack.has(HomeComponents.MIRROR_PAIR.get());
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		var link = stack.get(HomeComponents.MIRROR_LINK.get());
		// The link and pair lines are added independently, so a stack with both shows both, link
		// first. The general mirror line is always added last.
		if (link != null)
			tooltip.add(Component.translatable("home.privera.mirror.item_linked",
					link.pos().getX(), link.pos().getY(), link.pos().getZ())
					.withStyle(ChatFormatting.LIGHT_PURPLE));
		var pair = stack.get(HomeComponents.MIRROR_PAIR.get());
		if (pair != null)
			tooltip.add(Component.translatable(
					pair.deep() ? "home.privera.mirror.item_pair_deep" : "home.privera.mirror.item_pair")
					.withStyle(ChatFormatting.LIGHT_PURPLE));
		tooltip.add(Component.translatable("home.privera.mirror.tooltip").withStyle(ChatFormatting.GRAY));
	}
}
