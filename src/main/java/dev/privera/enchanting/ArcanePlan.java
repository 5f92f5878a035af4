package dev.privera.enchanting;

import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.ritual.CovenCircle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The three intensity rolls for an item on the altar, with the altar stats, the
 * power cap and the seed they were rolled from.
 *
 * <p>{@link #seed} is kept per player ({@link EnchantingRegistry#SEED}) and can be
 * replaced with {@link #rotateSeed}.
 */
public record ArcanePlan(AltarStats stats, int cap, int seed, ItemStack item,
                         String problem, List<ArcaneEnchanting.Roll> rolls) {
	/** Builds the plan for the item at the altar core; no rolls if the item is empty. */
	public static ArcanePlan of(ServerPlayer performer, BlockPos core, ItemStack item) {
		WitchData d = Witch.get(performer);
		AltarStats stats = AltarStats.gather(performer.serverLevel(), core)
				.withCircle(CovenCircle.around(performer, core).specialties());
		int cap = ArcaneEnchanting.personalCap(d);
		int seed = seed(performer);
		// An empty item gets neither a problem nor rolls.
		String problem = item.isEmpty() ? null : ArcaneEnchanting.problem(item);
		List<ArcaneEnchanting.Roll> rolls = new ArrayList<>();
		if (!item.isEmpty()) {
			// All three rolls share the stored seed, so the plan repeats until the seed is
			// rotated.
			for (int intensidade = 1; intensidade <= 3; intensidade++) {
				rolls.add(ArcaneEnchanting.roll(performer.registryAccess(), item, stats, cap, d.getRank(), seed,
						intensidade));
			}
		}
		return new ArcanePlan(stats, cap, seed, item, problem, List.copyOf(rolls));
	}

	/** Roll for an intensity, clamped to 1..3. */
	public ArcaneEnchanting.Roll roll(int intensidade) {
		// Only valid when the plan has rolls; with an empty item the list is empty.
		return rolls.get(Math.max(1, Math.min(3, intensidade)) - 1);
	}

	/**
	 * Checks whether the player can pay for the roll; players in creative always can.
	 *
	 * @return impediment {@code [message, value]}, or null
	 */
	public static Object[] unaffordable(ServerPlayer player, ArcaneEnchanting.Roll roll) {
		if (player.getAbilities().instabuild) {
			return null;
		}
		// The level requirement is checked before the level cost, so it is the one reported when
		// both fail.
		if (player.experienceLevel < roll.xpRequired()) {
			return new Object[] {"arcane_level", roll.xpRequired()};
		}
		if (player.experienceLevel < roll.xpCost()) {
			return new Object[] {"arcane_level", roll.xpCost()};
		}
		// A zero essence cost skips the essence lookup entirely.
		if (roll.essenceCost() > 0 && EssenceLogic.available(player) < roll.essenceCost()) {
			return new Object[] {"essence", roll.essenceCost()};
		}
		return null;
	}

	/** The player's stored seed, created on first use. */
	public static int seed(Player player) {
		int s = player.getData(EnchantingRegistry.SEED);
		// 0 marks a player with no seed yet; newSeed never returns 0, so a stored seed isn't
		// replaced.
		if (s == 0) {
			s = newSeed(player);
			player.setData(EnchantingRegistry.SEED, s);
		}
		return s;
	}

	/** Replaces the player's seed with a new one. */
	public static void rotateSeed(Player player) {
		player.setData(EnchantingRegistry.SEED, newSeed(player));
	}

	private static int newSeed(Player player) {
		int s;
		do {
			s = player.getRandom().nextInt(); // 0 means "no seed yet"
		} while (s == 0);
		return s;
	}

	/**
	 * True when, apart from lapis, the core holds at most one item and that item is
	 * a single arcane-enchantable one.
	 */
	public static boolean wantsReading(List<ItemStack> coreItems) {
		int targets = 0;
		for (ItemStack s : coreItems) {
			if (s.isEmpty() || s.is(Items.LAPIS_LAZULI)) {
				continue;
			}
			// Any non-lapis stack that isn't arcane-enchantable, or has a count other than 1,
			// rejects the whole core. A core holding only lapis or nothing gives true.
			if (!s.is(EnchantingTags.ARCANE_ENCHANTABLE) || s.getCount() != 1) {
				return false;
			}
			targets++;
		}
		return targets <= 1;
	}

	/** First non-empty item that isn't lapis, or empty if there is none. */
	public static ItemStack target(List<ItemStack> coreItems) {
		for (ItemStack s : coreItems) {
			// Returns the first match. When wantsReading is true there is at most one.
			if (!s.isEmpty() && !s.is(Items.LAPIS_LAZULI)) {
				return s;
			}
		}
		return ItemStack.EMPTY;
	}

	/** Total count of lapis lazuli in the core. */
	public static int lapis(List<ItemStack> coreItems) {
		int n = 0;
		for (ItemStack s : coreItems) {
			if (s.is(Items.LAPIS_LAZULI)) {
				n += s.getCount();
			}
		}
		return n;
	}
}
