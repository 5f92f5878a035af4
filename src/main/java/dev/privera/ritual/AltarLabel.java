package dev.privera.ritual;

import dev.privera.data.EssenceLogic;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

/**
 * O que o núcleo do Altar escreve em letras-fantasma no ar:
 * <ul>
 * <li>o rito reconhecido, e se já está pronto;</li>
 * <li>as oferendas que faltam — <strong>e o ícone de cada uma</strong>
 * ({@code ghosts}): o ingrediente, não só o nome;</li>
 * <li>quando várias escolhas cabem, os nomes delas e o convite a escolher.</li>
 * </ul>
 */
public record AltarLabel(Component title, Component status, int color, List<ItemStack> ghosts) {

	/** Pronto. */
	public static final int READY = 0x90E090;
	/** Falta oferenda, ou é preciso escolher. */
	public static final int MISSING = 0xE8BC38;
	/** Oferendas a mais. */
	public static final int WRONG = 0xE05050;
	/** Nenhum rito reconhecido. */
	public static final int DIM = 0xA098B0;

	/** Sem rito pendente: projeção nenhuma. */
	public static final AltarLabel NONE = new AltarLabel(null, null, 0, List.of());

	// Quantas oferendas o texto lista — além disso, "…".
	private static final int LISTED = 3;

	/**
	 * O rótulo do núcleo do altar: o rito {@code chosen} se o jogador o
	 * escolheu; senão, os ritos que as oferendas permitem — um só vira
	 * "pronto", vários pedem escolha.
	 */
	public static AltarLabel of(Level level, List<ItemStack> items, ResourceLocation chosen) {
		// A chosen rite takes precedence: the label then only measures the altar against that
		// rite, even when the altar is empty.
		var fixed = RitualPlan.byId(level, chosen).orElse(null);
		if (fixed != null) return fixed(fixed.value(), items);
		// With no chosen rite, an empty altar projects nothing at all, not the "none" text.
		if (items.stream().allMatch(ItemStack::isEmpty)) return NONE;
		var matching = RitualPlan.candidates(level, items);
		if (matching.isEmpty()) return new AltarLabel(null,
				Component.translatable("altar.privera.label.none"), DIM, List.of());
		// Fora da lua cheia, se algum rito não a exige, mostra só esses.
		if (!EssenceLogic.isFullMoonNight(level)
				&& matching.stream().anyMatch(r -> !r.value().fullMoon())) {
			// The filter runs only if at least one non-full-moon rite would remain, so rites that
			// need the full moon still show when they are the only matches.
			matching = matching.stream().filter(r -> !r.value().fullMoon()).toList();
		}
		// One group counts as one answer; the title is then the first matching rite's name.
		if (RitualPlan.groups(matching) == 1) {
			return new AltarLabel(matching.getFirst().value().displayName(),
					Component.translatable("altar.privera.label.ready"), READY, List.of());
		}
		// Vários grupos: um nome por grupo, separados por "ou".
		var names = Component.empty();
		// Holds group keys already named, so the first rite of each group names it, in matching
		// order. Rites A and B in one group and C in another give "A or C".
		var seen = new java.util.ArrayList<String>();
		for (var r : matching) {
			if (seen.contains(RitualPlan.group(r.value()))) continue;
			if (!seen.isEmpty()) names.append(Component.translatable("altar.privera.label.or"));
			seen.add(RitualPlan.group(r.value()));
			names.append(r.value().displayName());
		}
		return new AltarLabel(names, Component.translatable("altar.privera.label.choose"),
				MISSING, List.of());
	}

	private static AltarLabel fixed(dev.privera.ritual.RitualRecipe recipe,
			List<ItemStack> items) {
		var match = RitualMatch.of(recipe.ingredients(), items);
		var title = recipe.displayName();
		// Surplus is checked before completeness, so extra offerings show red even when every
		// required one is present.
		if (match.extra()) return new AltarLabel(title,
				Component.translatable("altar.privera.label.extra"), WRONG, List.of());
		if (match.complete()) return new AltarLabel(title,
				Component.translatable("altar.privera.label.ready"), READY, List.of());
		var ghosts = new ArrayList<ItemStack>();
		var list = Component.empty();
		var missing = match.missing(recipe.ingredients());
		// Positions count every missing entry, including ones skipped for having no items. With
		// five missing, positions 0 to 2 are named, position 3 adds "…" once, and position 4 only
		// gets a ghost.
		for (int i = 0; i < missing.size(); i++) {
			var holders = missing.get(i).ingredient().getItems();
			if (holders.length == 0) continue; // ingrediente sem itens: nada a mostrar
			// The first accepted item stands in for the ingredient, sized to the missing count.
			var example = holders[0].copyWithCount(missing.get(i).count());
			ghosts.add(example);
			if (i < LISTED) {
				if (i > 0) list.append(", ");
				list.append(missing.get(i).count() + "× ").append(example.getHoverName());
			} else if (i == LISTED) {
				list.append("…");
			}
		}
		return new AltarLabel(title,
				Component.translatable("altar.privera.label.missing", list),
				MISSING, ghosts);
	}
}
