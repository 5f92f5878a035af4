/*
 * Doll item whose fixed kind sets its maximum damage, its tooltip text and, for the death doll
 * only, a server-side check that keeps one per inventory. All stacks of one item share that kind.
 */
package dev.privera.home.doll;

import dev.privera.config.HomeConfig;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A doll: an item that protects its carrier from the inventory, wearing down with
 * each save (the death doll is used up at once).
 */
public class DollItem extends Item {
	private final DollKind kind;

	public DollItem(DollKind kind, Properties properties) {
		super(properties);
		this.kind = kind;
	}

	public DollKind kind() {
		return kind;
	}

	@Override
	public int getMaxDamage(ItemStack stack) {
		// Durable kinds read the live config each call, so a config change resizes every stack's
		// durability bar. The death doll keeps the max damage from its registration properties.
		return kind.durable() ? kind.currentDurability() : super.getMaxDamage(stack);
	}

	/** Keeps a single death doll in the inventory. */
	@Override
	public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
		if (kind == DollKind.DEATH && !level.isClientSide && entity instanceof Player p)
			Dolls.keepOneDeathDoll(p, stack);
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		// Integer division by 20 turns ticks into whole seconds: 600 or 610 ticks shows 30. The
		// water value adds one, so 300 air ticks shows 16. Earth and death pass no arguments.
		Object[] args = switch (kind) {
			case FIRE -> new Object[]{
					HomeConfig.DOLL_FIRE_RESIST_TICKS.v() / 20,
					HomeConfig.DOLL_FIRE_RECHARGE.v() / 20};
			case HUNGER -> new Object[]{
					HomeConfig.DOLL_HUNGER_THRESHOLD.v(),
					HomeConfig.DOLL_HUNGER_FILL.v()};
			case WATER -> new Object[]{HomeConfig.DOLL_WATER_AIR_TICKS.v() / 20 + 1};
			default -> new Object[0];
		};
		
		tooltip.add(Component.translatable("home.privera.doll." + kind.id(), args).withStyle(ChatFormatting.GRAY));
		tooltip.add(Component.translatable("home.privera.doll.inventory").withStyle(ChatFormatting.DARK_GRAY));
	}
}
