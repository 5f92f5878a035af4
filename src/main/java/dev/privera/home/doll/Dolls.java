package dev.privera.home.doll;

import dev.privera.config.HomeConfig;
import dev.privera.home.HomeItems;
import dev.privera.home.HomeSounds;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The saving moments of the dolls: fall (earth), drowning (water), fire (fire),
 * hunger and death (death). Server side only: the decisions (damage type,
 * hunger, death) are never client's.
 */
@EventBusSubscriber(modid = "privera")
public final class Dolls {
	private Dolls() {
	}

	public static Item item(DollKind kind) {
		return switch (kind) {
			case EARTH -> HomeItems.BONECA_DA_TERRA.get();
			case WATER -> HomeItems.BONECA_DA_AGUA.get();
			case FIRE -> HomeItems.BONECA_DO_FOGO.get();
			case HUNGER -> HomeItems.BONECA_DA_FOME.get();
			case DEATH -> HomeItems.BONECA_DA_MORTE.get();
		};
	}

	/** The doll in the inventory (off hand first!), or empty. */
	public static ItemStack find(Player player, DollKind kind) {
		Item item = item(kind);
		Inventory inv = player.getInventory();
		// The off hand is searched first, so a doll there is worn before any in the main
		// inventory.
		if (inv.offhand.get(0).is(item))
			return inv.offhand.get(0);
		
		// Only the main inventory is searched, not the armor slots.
		for (ItemStack s : inv.items)
			if (s.is(item))
				return s;
		
		return ItemStack.EMPTY;
	}

	/** A fresh doll of the given kind. */
	public static ItemStack craft(DollKind kind) {
		return new ItemStack(item(kind));
	}

	/** Wears a doll down by one, with a message when it breaks. */
	private static void wear(ServerPlayer player, ItemStack doll) {
		// The name is read before hurtAndBreak, because the stack may be emptied when it breaks.
		Component name = doll.getHoverName();
		doll.hurtAndBreak(1, player.serverLevel(), player,
				item -> player.displayClientMessage(Component.translatable("home.privera.doll.broke", name)
						.withStyle(ChatFormatting.RED), true));
	}

	private static void puff(ServerPlayer player, float pitch) {
		player.serverLevel().playSound(null, player.blockPosition(), HomeSounds.BONECA.get(),
				SoundSource.PLAYERS, 0.6f, pitch);
	}

	/**
	 * Earth (fall), water (drowning) and fire. Returns whether a doll
	 * protected the player.
	 */
	public static boolean onDamage(ServerPlayer player, DamageSource source) {
		// Fall is checked first, then drowning, then fire. A source that matches more than one is
		// handled by the first match.
		if (source.is(DamageTypeTags.IS_FALL)) {
			ItemStack doll = find(player, DollKind.EARTH);
			if (doll.isEmpty())
				return false;
			
			wear(player, doll);
			player.resetFallDistance();
			puff(player, 0.8f);
			return true;
		}
		
		if (source.is(DamageTypes.DROWN)) {
			ItemStack doll = find(player, DollKind.WATER);
			if (doll.isEmpty())
				return false;
			
			wear(player, doll);
			player.setAirSupply(HomeConfig.DOLL_WATER_AIR_TICKS.v());
			puff(player, 1.6f);
			return true;
		}
		
		if (source.is(DamageTypeTags.IS_FIRE)) {
			ItemStack doll = find(player, DollKind.FIRE);
			// The cooldown is per item, so every fire doll shares it. While it runs, fire damage
			// goes through.
			if (doll.isEmpty() || player.getCooldowns().isOnCooldown(doll.getItem()))
				return false;
			
			player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, HomeConfig.DOLL_FIRE_RESIST_TICKS.v(), 0));
			player.clearFire();
			// Recharges before it can save again.
			player.getCooldowns().addCooldown(doll.getItem(), HomeConfig.DOLL_FIRE_RECHARGE.v());
			wear(player, doll);
			puff(player, 1.2f);
			return true;
		}
		return false;
	}

	/** Hunger: at or below the threshold the doll tops up food. Returns whether it acted. */
	public static boolean checkHunger(ServerPlayer player) {
		// The threshold is inclusive.
		if (player.getFoodData().getFoodLevel() > HomeConfig.DOLL_HUNGER_THRESHOLD.v())
			return false;
		
		ItemStack doll = find(player, DollKind.HUNGER);
		if (doll.isEmpty())
			return false;
		
		// Math.max never lowers food. With threshold 6 and fill 14, a food level of 6 becomes 14.
		player.getFoodData().setFoodLevel(Math.max(player.getFoodData().getFoodLevel(), HomeConfig.DOLL_HUNGER_FILL.v()));
		wear(player, doll);
		puff(player, 1f);
		return true;
	}

	/** Reviving: the death doll is used up and the player comes back with half a heart. */
	public static boolean saveFromDeath(ServerPlayer player) {
		ItemStack doll = find(player, DollKind.DEATH);
		if (doll.isEmpty())
			return false;
		
		// The death doll is used up at once instead of worn down.
		doll.shrink(1);
		player.setHealth(1f);
		player.removeAllEffects();
		// All effects are cleared, then regeneration, absorption and fire resistance are granted.
		player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 300 * 3, 1));
		player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 100, 1));
		player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 40 * 20, 0));
		player.level().broadcastEntityEvent(player, (byte) 35);
		puff(player, 0.6f);
		player.displayClientMessage(Component.translatable("home.privera.doll.saved").withStyle(ChatFormatting.GOLD), true);
		return true;
	}

	/** Only one death doll: the extras drop. */
	public static void keepOneDeathDoll(Player player, ItemStack stack) {
		ItemStack first = find(player, DollKind.DEATH);
		// The check compares by identity: only the stack that find() returns first is kept.
		if (first.isEmpty() || first == stack)
			return;
		
		// This stack is not the first death doll found: drop it.
		Inventory inv = player.getInventory();
		// The whole container is searched by identity, which includes the off hand, and the
		// matching stack is dropped.
		for (int i = 0; i < inv.getContainerSize(); i++) {
			if (inv.getItem(i) == stack) {
				inv.setItem(i, ItemStack.EMPTY);
				player.drop(stack, false);
				player.displayClientMessage(Component.translatable("home.privera.doll.only_one")
						.withStyle(ChatFormatting.RED), true);
				return;
			}
		}
	}

	@SubscribeEvent
	public static void onIncomingDamage(LivingIncomingDamageEvent event) {
		// Cancelling the incoming damage event stops the damage entirely.
		if (event.getEntity() instanceof ServerPlayer p && onDamage(p, event.getSource()))
			event.setCanceled(true);
	}

	/**
	 * LOW priority lets normal-priority handlers act first. If one of them cancels the death, this
	 * handler is not called and the doll is kept.
	 */
	@SubscribeEvent(priority = EventPriority.LOW)
	public static void onDeath(LivingDeathEvent event) {
		if (event.getEntity() instanceof ServerPlayer p && saveFromDeath(p))
			event.setCanceled(true);
	}

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		// Runs every 20 ticks of the player's own tick count.
		if (event.getEntity() instanceof ServerPlayer p && p.tickCount % 20 == 0)
			checkHunger(p);
	}

	/** While you have the death doll, you can't pick up another. */
	@SubscribeEvent
	public static void onPickup(ItemEntityPickupEvent.Pre event) {
		// A second death doll stays on the ground while one is already carried.
		if (event.getItemEntity().getItem().is(HomeItems.BONECA_DA_MORTE.get()))
			if (!find(event.getPlayer(), DollKind.DEATH).isEmpty())
				event.setCanPickup(TriState.FALSE);
	}
}
