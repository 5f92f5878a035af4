package dev.privera.home.cauldron;

import dev.privera.cauldron.CauldronBlockEntity;
import dev.privera.cauldron.CauldronLogic;
import dev.privera.cauldron.CauldronRecipe;
import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.ritual.ModRecipes;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * Reads a cauldron for the HUD: the brew's state, how far the sequence has
 * come, what it calls for next, and — with the ladle — every ingredient of
 * every recipe it could still become, checked off as it goes.
 *
 * (Elixir mode shows only a single line.)
 */
public final class CauldronReading {

	/** The next ingredients show at most this many distinct icons. */
	public static final int MAX_NEXT = 6;
	/** At most this many recipe rows are listed with the ladle. */
	public static final int MAX_ROWS = 4;

	/** One possible brew, ingredient by ingredient — the done-count makes the checklist. */
	public record Row(Component name, List<ItemStack> steps, int done) {}

	/** What the cauldron says of itself: its readout lines, the icons of what it calls for next, the recipe rows and its colour. */
	public record Reading(List<Component> lines, List<ItemStack> next, List<Row> recipes, int color) {}

	private CauldronReading() {}

	/**
	 * Builds the readout in a fixed order of checks: no water, ruined, sealed, transmutation,
	 * elixir. Each of these returns early, so only a plain brew reaches the recipe lookup below.
	 */
	public static Reading read(CauldronBlockEntity c, Player viewer, boolean ladle) {
		List<Component> lines = new ArrayList<>();
		List<ItemStack> next = new ArrayList<>();
		List<Row> rows = new ArrayList<>();
		// Taken before any check so that every reading, even an early return, carries the swatch
		// colour.
		int color = c.displayColor(0);

		if (!c.hasWater()) {
			lines.add(Component.translatable("home.privera.cauldron.read.no_water").withStyle(ChatFormatting.GRAY));
			return new Reading(lines, next, rows, color);
		}
		lines.add(c.isHeated()
				? Component.translatable("home.privera.cauldron.read.boiling").withStyle(ChatFormatting.GOLD)
				: Component.translatable("home.privera.cauldron.read.cold").withStyle(ChatFormatting.AQUA));

		if (c.isRuined()) {
			lines.add(Component.translatable("home.privera.cauldron.read.ruined").withStyle(ChatFormatting.RED));
			return new Reading(lines, next, rows, color);
		}
		if (c.sealed() != null) {
			lines.add(Component.translatable("home.privera.cauldron.read.sealed",
					Component.translatable("potion.privera." + c.sealed().recipe().getPath()),
					c.doses()).withStyle(ChatFormatting.LIGHT_PURPLE));
			if (c.emptyFlasks() > 0)
				lines.add(Component.translatable("home.privera.cauldron.read.flasks", c.emptyFlasks())
						.withStyle(ChatFormatting.GRAY));
			return new Reading(lines, next, rows, color);
		}

		if (c.isTransmutation()) {
			lines.add(Component.translatable("home.privera.cauldron.read.transmute",
					c.sequence().size(), PriveraConfig.POT_TRANSMUTE_INPUT.v()));
			return new Reading(lines, next, rows, color);
		}

		if (c.isElixirMode()) {
			lines.add(Component.translatable("home.privera.cauldron.read.elixir"));
			return new Reading(lines, next, rows, color);
		}

		WitchData d = Witch.get(viewer);
		List<RecipeHolder<CauldronRecipe>> holders = new ArrayList<>();
		int done = c.sequence().size();
		// With no level, no candidates are found: the step line falls back to step_unknown and
		// nothing is offered next.
		if (c.getLevel() != null)
			for (var r : c.getLevel().getRecipeManager().getAllRecipesFor(ModRecipes.CAULDRON.get()))
				if (r.value().matchesPrefix(c.sequence()) && (c.requested().isEmpty() || r.id().toString().equals(c.requested()))
						&& CauldronLogic.canBrew(d, r.value().tier()))
					holders.add(r);
		// Shortest sequence first, so the first holder sets the total and leads the rows. For
		// example, candidates of 3 and 5 steps with 2 done read "2/3".
		holders.sort(Comparator.comparingInt(h -> h.value().sequence().size()));

		if (done == 0) {
			lines.add(Component.translatable("home.privera.cauldron.read.start"));
		} else {
			int total = holders.isEmpty() ? 0 : holders.get(0).value().sequence().size();
			lines.add(total > 0
					? Component.translatable("home.privera.cauldron.read.step", done, total)
					: Component.translatable("home.privera.cauldron.read.step_unknown", done));
		}

		// Requiring done > 0 keeps an empty cauldron from reading as ready.
		boolean ready = holders.stream().anyMatch(h -> h.value().sequence().size() == done && done > 0);
		if (ready)
			lines.add(Component.translatable("home.privera.cauldron.read.ready").withStyle(ChatFormatting.GREEN));

		for (var h : holders) {
			List<Ingredient> seq = h.value().sequence();
			// A candidate already complete at this length has no next step to offer.
			if (seq.size() <= done)
				continue;
			ItemStack[] options = seq.get(done).getItems();
			if (options.length == 0)
				continue;
			ItemStack first = options[0].copyWithCount(1);
			// Icons are deduplicated by item, not by count. Only each ingredient's first option is
			// shown, and candidates past MAX_NEXT are dropped.
			if (next.stream().noneMatch(s -> ItemStack.isSameItem(s, first)) && next.size() < MAX_NEXT)
				next.add(first);
		}
		// "Unknown" shows only when something is in, nothing matches further, and the brew is not
		// ready.
		if (!next.isEmpty())
			lines.add(Component.translatable("home.privera.cauldron.read.next").withStyle(ChatFormatting.YELLOW));
		else if (!ready && done > 0)
			lines.add(Component.translatable("home.privera.cauldron.read.unknown").withStyle(ChatFormatting.GRAY));

		if (ladle)
			for (var h : holders) {
				if (rows.size() >= MAX_ROWS)
					break;
				List<ItemStack> steps = new ArrayList<>();
				for (Ingredient i : h.value().sequence()) {
					ItemStack[] opts = i.getItems();
					// An ingredient with no items still takes a slot, holding EMPTY, so positions
					// stay aligned with the done-count.
					steps.add(opts.length == 0 ? ItemStack.EMPTY : opts[0].copyWithCount(1));
				}
				rows.add(new Row(Component.translatable("potion.privera." + h.id().getPath()),
						steps, Math.min(done, steps.size())));
			}
		return new Reading(lines, next, rows, color);
	}
}
