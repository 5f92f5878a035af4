package dev.privera.ritual;

import dev.privera.item.ModDataComponents;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Os encantamentos feitos por rito.
 *
 * <ul>
 * <li><strong>de item</strong> — põe no alvo o encantamento do parâmetro do
 * rito, no nível 1, se o item o aceita.</li>
 * <li><strong>mais que máximo</strong> — leva um encantamento que já está no
 * máximo um nível acima. Uma vez por item.</li>
 * </ul>
 */
public final class CovenEnchanting {
	private CovenEnchanting() {
	}

	/** O item que o rito olha: uma cópia do primeiro ingrediente. Vazio se o rito não tem ingredientes. */
	private static ItemStack target(RitualContext ctx) {
		if (ctx.recipe().ingredients().isEmpty())return ItemStack.EMPTY;
		// A one-item copy: the result never touches the input stack.
		return ctx.input().find(ctx.recipe().ingredients().get(0)).copyWithCount(1);
	}

	// --- de item -------------------------------------------------

	/** Encanta o alvo com o encantamento do parâmetro do rito, no nível 1. */
	public static RitualOutcome enchant(RitualContext ctx) {
		ItemStack item = target(ctx);
		if (item.isEmpty())return RitualOutcome.fail("invalid");

		// param must be a valid resource id; parse throws on malformed text.
		ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(ctx.recipe().param()));
		var holder = ctx.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(key);
		if (holder.isEmpty())return RitualOutcome.fail("invalid");

		Holder<Enchantment> ench = holder.get();
		RitualOutcome problem = check(item, ench);
		if (problem != null)return problem;
		item.enchant(ench, 1);
		return RitualOutcome.ok(item, "encantamento", Enchantment.getFullname(ench, 1));
	}

	/**
	 * O que recusa este encantamento neste item — {@code null} se nada recusa.
	 * <ul>
	 * <li>{@code enchant_item} — o encantamento não serve para o item.</li>
	 * <li>{@code enchant_already} — o item já carrega este encantamento.</li>
	 * <li>{@code enchant_incompatible} — o item já carrega outro encantamento
	 * incompatível com este.</li>
	 * </ul>
	 */
	public static RitualOutcome check(ItemStack item, Holder<Enchantment> ench) {
		if (!ench.value().canEnchant(item))
			return RitualOutcome.fail("enchant_item", ench.value().description());

		// For enchanted books this reads stored enchantments, so books are judged by what they
		// carry.
		ItemEnchantments current = EnchantmentHelper.getEnchantmentsForCrafting(item);

		// Checked before compatibility because an enchantment is never compatible with itself;
		// otherwise the reason given would be "incompatible".
		if (current.getLevel(ench) > 0)
			return RitualOutcome.fail("enchant_already", ench.value().description());

		for (Holder<Enchantment> other : current.keySet()) {
			if (!Enchantment.areCompatible(ench, other))
				return RitualOutcome.fail("enchant_incompatible", other.value().description());
		}

		return null;
	}

	// --- mais que máximo ---------------------------------------------

	/** Empurra o encantamento para além do teto. Uma vez por item. */
	public static RitualOutcome transcend(RitualContext ctx) {
		ItemStack item = target(ctx);
		if (item.isEmpty())return RitualOutcome.fail("invalid");

		// A missing component counts as not transcended.
		if (Boolean.TRUE.equals(item.get(ModDataComponents.TRANSCENDED.get())))
			return RitualOutcome.fail("transcend_once");

		Holder<Enchantment> best = best(item);

		if (best == null)return RitualOutcome.fail("transcend_none");

		// Always one above the current level, which is at least the maximum: Sharpness V becomes
		// VI.
		int level = EnchantmentHelper.getEnchantmentsForCrafting(item).getLevel(best)+1;
		EnchantmentHelper.updateEnchantments(item, m->m.set(best, level));
		item.set(ModDataComponents.TRANSCENDED.get(), true);

		return RitualOutcome.ok(item, "transcendencia", Enchantment.getFullname(best, level));
	}

	/** O encantamento de nível mais alto entre os que já estão no máximo (e cujo
	 * máximo passa de 1). {@code null} se nenhum. */
	public static Holder<Enchantment> best(ItemStack item) {
		Holder<Enchantment> best = null;
		int bestLevel = 0;
		ItemEnchantments current = EnchantmentHelper.getEnchantmentsForCrafting(item);

		for (var entry : current.entrySet()) {
			Enchantment e = entry.getKey().value();
			int lvl = entry.getIntValue();

			// Strict > keeps the first one found on ties. Single-level enchantments never qualify.
			if (e.getMaxLevel()>1&&lvl>=e.getMaxLevel()&&lvl>bestLevel) {
				best = entry.getKey();
				bestLevel = lvl;
			}
		}

		return best;
	}
}
