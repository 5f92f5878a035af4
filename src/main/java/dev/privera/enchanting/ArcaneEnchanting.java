package dev.privera.enchanting;

import dev.privera.config.EnchantingConfig;
import dev.privera.data.MasteryLogic;
import dev.privera.data.WitchData;
import dev.privera.specialty.Rank;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedEntry;
import net.minecraft.util.random.WeightedRandom;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

/**
 * Arcane enchanting: turns the altar's power into enchantment levels through the
 * vanilla minimum-cost curve, picks enchantments by weight and computes the costs.
 *
 * <p>Every roll is deterministic for a given seed and intensity.
 */
public final class ArcaneEnchanting {
	/**
	 * Draw weights by mystery step (rows, one per 10 points of mystery) and by the
	 * rarity of the enchantment's base weight (columns: 10 or more, 5 or more,
	 * 2 or more, rarer).
	 */
	static final int[][] MYSTERY_WEIGHTS = {
			{10,        5,          2,        1},
			{ 8,        5,          3,        1},
			{ 7,        5,          4,        2},
			{ 5,        5,          4,        2},
			{ 5,        5,          4,        3},
			{ 5,        5,          5,        5},
			{ 3,        4,          5,        5},
			{ 2,        4,          5,        5},
			{ 2,        4,          5,        6},
			{ 1,        3,          5,        7},
			{ 1,        2,          5,       10},
	};

	/**
	 * A roll result.
	 *
	 * @param intensity    1 to 3
	 * @param power        power spent by this roll
	 * @param effective    power after chaos, used to find the levels
	 * @param xpCost       experience levels consumed (after the discount)
	 * @param xpRequired   experience level the player must have
	 * @param essenceCost  essence consumed (after the discount)
	 * @param enchants     enchantments obtained; empty if none fit
	 */
	public record Roll(int intensity, int power, int effective, int xpCost, int xpRequired, int essenceCost,
			List<EnchantmentInstance> enchants) {
		public boolean isEmpty() {
			return enchants.isEmpty();
		}
	}

	private ArcaneEnchanting() {
	}

	// --- power limits -------------------------------------------------

	/** Power cap from the witch's mastery tier. */
	public static int personalCap(WitchData data) {
		// The mastery tier is clamped to 0..5 before it indexes CAP_TIER, so a tier outside that
		// range reads an end entry instead of going out of bounds.
		return EnchantingConfig.CAP_TIER[Math.max(0, Math.min(5, MasteryLogic.tier(data)))].v();
	}

	/** Extra levels above the maximum granted by the rank. */
	public static int rankBonus(Rank rank) {
		// Indexed by the rank's ordinal, so RANK_BONUS needs one entry per Rank constant in
		// declaration order. Reordering Rank changes which bonus each rank gets.
		return EnchantingConfig.RANK_BONUS[rank.ordinal()].v();
	}

	/**
	 * Only enchantments with more than one level that are neither arcane nor
	 * curses may go beyond their maximum level.
	 */
	public static boolean canExceed(Holder<Enchantment> e) {
		return e.value().getMaxLevel() > 1
				&& !e.is(ArcaneEnchantments.ARCANE)
				&& !e.is(EnchantmentTags.CURSE);
	}

	/**
	 * Highest level allowed for this enchantment at this rank: the maximum level,
	 * plus the rank bonus when {@linkplain #canExceed it can exceed}.
	 */
	public static int allowedMax(Holder<Enchantment> e, Rank rank) {
		int max = e.value().getMaxLevel();
		return canExceed(e) ? max + rankBonus(rank) : max;
	}

	// --- cost of a level ----------------------------------------------

	/**
	 * Power needed for a level: the enchantment's own {@link Enchantment#getMinCost}
	 * up to its maximum level, and beyond it the cost of the maximum plus a
	 * configurable power curve over the extra levels.
	 */
	public static int minCost(Holder<Enchantment> e, int level) {
		int max = e.value().getMaxLevel();
		if (level <= max) {
			return e.value().getMinCost(level);
		}
		// Past the maximum, the cost is the maximum's own cost plus slope * (extra
		// levels)^exponent, rounded up. Example: max 5, level 7, slope 3, exponent 2 gives
		// getMinCost(5) + 12.
		double extra = EnchantingConfig.OVER_MAX_SLOPE.v()
				* Math.pow(level - max, EnchantingConfig.OVER_MAX_EXPONENT.v());
		return e.value().getMinCost(max) + (int) Math.ceil(extra);
	}

	/** Highest allowed level whose cost the power covers, or 0 if none. */
	public static int levelFor(Holder<Enchantment> e, int power, Rank rank) {
		// Walks down from the allowed maximum, so the first affordable level found is the highest
		// one. If even the minimum level costs more than the power, the result is 0.
		for (int lvl = allowedMax(e, rank); lvl >= e.value().getMinLevel(); lvl--) {
			if (power >= minCost(e, lvl)) {
				return lvl;
			}
		}
		return 0;
	}

	// --- pool of possible enchantments ----------------------------------

	/**
	 * Enchanting-table enchantments plus the arcane ones the rank unlocks, limited
	 * to those the item is a primary item for.
	 */
	public static List<Holder<Enchantment>> pool(RegistryAccess access, ItemStack item, Rank rank) {
		HolderLookup.RegistryLookup<Enchantment> registry = access.lookupOrThrow(Registries.ENCHANTMENT);
		// The LinkedHashSet drops an enchantment that appears in both tags, so it can't enter the
		// pool twice.
		Set<Holder<Enchantment>> all = new LinkedHashSet<>();
		registry.get(EnchantmentTags.IN_ENCHANTING_TABLE).ifPresent(set -> set.forEach(all::add));
		registry.get(ArcaneEnchantments.ARCANE).ifPresent(set -> set.forEach(h -> {
			if (rank.atLeast(ArcaneEnchantments.minRank(h))) {
				all.add(h);
			}
		}));
		List<Holder<Enchantment>> out = new ArrayList<>();
		for (Holder<Enchantment> h : all) {
			if (item.isPrimaryItemFor(h)) {
				out.add(h);
			}
		}
		// Sorted by id so the same seed always yields the same rolls.
		out.sort(Comparator.comparing(h -> h.unwrapKey().map(k -> k.location().toString()).orElse("")));
		return out;
	}

	/** Reason the item can't take an arcane enchantment, or null if it can. */
	public static String problem(ItemStack item) {
		if (item.isEmpty()) {
			return "invalid";
		}
		// A plain book skips the already-enchanted check and goes straight to the enchantability
		// test.
		boolean ordinaryBook = item.is(Items.BOOK);
		if (!ordinaryBook && EnchantmentHelper.hasAnyEnchantments(item)) {
			return "arcane_enchanted";
		}
		if (!item.isEnchantable() || item.getEnchantmentValue() <= 0) {
			return "arcane_item";
		}
		return null;
	}

	// --- weights ------------------------------------------------------

	/** Draw weight of an enchantment for the given mystery. */
	public static int weight(Holder<Enchantment> e, float mystery) {
		int base = e.value().getWeight();
		// Curses keep their base weight (at least 1); mystery doesn't touch them.
		return e.is(EnchantmentTags.CURSE) ? Math.max(1, base) : mysteryWeight(base, mystery);
	}

	/**
	 * Weight from {@link #MYSTERY_WEIGHTS} for the mystery step and the rarity of
	 * the base weight; mystery below 0 counts as step 0.
	 */
	public static int mysteryWeight(int baseWeight, float mystery) {
		// Example: mystery 37 gives step 3, and a base weight of 7 gives rarity 1, so the weight
		// is MYSTERY_WEIGHTS[3][1] = 5. Mystery of 110 or more stays on the last row.
		int step = Mth.clamp((int) Math.floor(mystery / 10f), 0, MYSTERY_WEIGHTS.length - 1);
		int rarity = baseWeight >= 10 ? 0
				: baseWeight >= 5 ? 1
				: baseWeight >= 2 ? 2 : 3;
		return MYSTERY_WEIGHTS[step][rarity];
	}

	// --- randomness ---------------------------------------------------

	/**
	 * Share of the usable power an intensity spends: all of it at 3, otherwise a
	 * random fraction within the configured range for intensity 1 or 2.
	 */
	static double fraction(int intensidade, RandomSource r) {
		if (intensidade >= 3) {
			return 1.0;
		}
		double lo = intensidade == 2 ? EnchantingConfig.INTENSITY_2_MIN.v() : EnchantingConfig.INTENSITY_1_MIN.v();
		double hi = intensidade == 2 ? EnchantingConfig.INTENSITY_2_MAX.v() : EnchantingConfig.INTENSITY_1_MAX.v();
		// If the configured maximum is below the minimum, the range collapses to the minimum
		// rather than going negative.
		if (hi < lo) {
			hi = lo;
		}
		return lo + (hi - lo) * r.nextDouble();
	}

	/** Chaos factor in [-1, 1]; stability gives a chance to turn a negative factor positive. */
	static double chaosFactor(RandomSource r, float stability) {
		// Dividing the Gaussian by 3 puts about three standard deviations inside [-1, 1]; the
		// clamp trims the rest. Stability is a percentage: at 100 every negative factor is
		// flipped, at 40 a negative factor flips 40% of the time.
		double f = Mth.clamp(r.nextGaussian() / 3f, -1f, 1f);
		float flip = r.nextFloat();
		if (f < 0f && flip < stability / 100f) {
			f = -f;
		}
		return f;
	}

	// --- the roll -----------------------------------------------------

	/**
	 * Rolls one intensity: the power it spends, the effective power after chaos,
	 * the enchantments drawn and the costs.
	 *
	 * @param stats      altar values
	 * @param cap        power cap (see {@link #personalCap})
	 * @param seed       the player's enchanting seed
	 */
	public static Roll roll(RegistryAccess access, ItemStack item, AltarStats stats, int cap, Rank rank,
			int seed, int intensidade) {
		// The intensity is mixed into the seed so each intensity gets its own stream, and the
		// stream is repeatable for the same seed. The multiply is done in long, so it can't
		// overflow int.
		var r = RandomSource.create(seed * 31L + intensidade);

		// Usable power never exceeds the cap.
		int portion = (int) Math.floor(Math.min(stats.power(), cap));

		// Spends at least 1 power even when the portion is 0.
		int power = Math.max(1, (int) Math.round(portion * fraction(intensidade, r)));

		// Chaos moves the power up or down by up to chaos percent.
		double f = chaosFactor(r, stats.stability());

		// Example: power 20, chaos 50, factor -0.4 gives 20 * (1 - 0.2) = 16. The result is held
		// between 1 and MAX_EFFECTIVE_POWER.
		int effective = Mth.clamp(
				(int) Math.round(power * (1.0 + stats.chaos() / 100.0 * f)),
				1, EnchantingConfig.MAX_EFFECTIVE_POWER.v());

		List<EnchantmentInstance> chosen = new ArrayList<>();
		// An item with a problem still gets costs, but no enchantments.
		if (problem(item) == null) {
			List<WeightedEntry.Wrapper<EnchantmentInstance>> available = new ArrayList<>();
			for (Holder<Enchantment> h : pool(access, item, rank)) {
				// Levels come from the effective power after chaos, not from the power spent.
				int lvl = levelFor(h, effective, rank);
				if (lvl > 0) {
					available.add(WeightedEntry.wrap(new EnchantmentInstance(h, lvl), weight(h, stats.mystery())));
				}
			}

			// Mystery thresholds grant extra draws.
			pick(r, available, chosen);
			if (stats.mystery() >= EnchantingConfig.MYSTERY_SECOND.v()) {
				pick(r, available, chosen);
			}
			if (stats.mystery() >= EnchantingConfig.MYSTERY_THIRD.v()) {
				pick(r, available, chosen);
			}

			// Further draws while a random roll stays within the power, halved each time.
			for (int l = effective; !available.isEmpty()
					&& r.nextInt(EnchantingConfig.EXTRA_ROLL_BOUND.v()) <= l; l /= 2) {
				pick(r, available, chosen);
			}
		}

		// The green circle discounts both the experience and the essence cost.
		double discount = stats.greenDiscount() ? EnchantingConfig.CIRCLE_GREEN_DISCOUNT.v() : 0.0;
		int xp = intensidade * EnchantingConfig.XP_PER_LAPIS.v();
		// A positive experience cost stays at least 1 after any discount.
		int xpCost = xp <= 0 ? 0 : Math.max(1, (int) Math.round(xp * (1.0 - discount)));
		// The discount is applied after rounding the essence up, and there is no minimum of 1
		// here, unlike the experience cost.
		int essence = (int) Math.round(Math.ceil(power / EnchantingConfig.ESSENCE_DIVISOR.v()) * (1.0 - discount));

		int xpRequired = Math.min(EnchantingConfig.XP_REQUIRED_MAX.v(), power);

		return new Roll(intensidade, power, effective, xpCost, xpRequired, essence, List.copyOf(chosen));
	}

	/** Draws one enchantment and removes the remaining ones incompatible with it. */
	private static void pick(RandomSource r, List<WeightedEntry.Wrapper<EnchantmentInstance>> available,
			List<EnchantmentInstance> chosen) {
		if (available.isEmpty()) {
			return;
		}
		WeightedRandom.getRandomItem(r, available).ifPresent(w -> {
			EnchantmentInstance inst = w.data();
			chosen.add(inst);
			// Vanilla areCompatible is false for an enchantment with itself, so the drawn entry is
			// removed too and can't be picked twice.
			available.removeIf(x -> !Enchantment.areCompatible(x.data().enchantment, inst.enchantment));
		});
	}

	/** Applies the enchantments to a single-item copy of the stack. */
	public static ItemStack apply(ItemStack item, List<EnchantmentInstance> enchants) {
		// The copy with count 1 leaves the caller's stack unchanged.
		return item.getItem().applyEnchantments(item.copyWithCount(1), enchants);
	}
}
