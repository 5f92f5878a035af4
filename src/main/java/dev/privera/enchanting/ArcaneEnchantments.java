/*
 * Declares the arcane enchantments as a static table: each constant's initializer calls add, which
 * stores the definition in an insertion-ordered map and returns its key, so iteration follows
 * declaration order. The bootstrap method turns every table entry into an enchantment definition
 * for data generation and links the helmet pair, the chest pair and the armor blessing to their
 * exclusive sets. Rank lookups read the same table. The query methods instead resolve keys against
 * a live level's registry and fall back to 0 when the enchantment isn't registered there.
 */
package dev.privera.enchanting;

import dev.privera.Privera;
import dev.privera.specialty.Rank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

/**
 * The arcane enchantments: their definitions with the minimum rank for each,
 * the datagen bootstrap and level queries.
 */
public final class ArcaneEnchantments {
	/** Tag of all arcane enchantments. */
	public static final TagKey<Enchantment> ARCANE = TagKey.create(Registries.ENCHANTMENT,
			Privera.id("arcano"));
	/** Mutually exclusive helmet enchantments ({@code exclusive_set}). */
	public static final TagKey<Enchantment> EXCLUSIVE_HELMET = TagKey.create(Registries.ENCHANTMENT,
			Privera.id("exclusive_set/elmo_arcano"));
	/** Mutually exclusive chest enchantments (Parcimonia and Ressonancia). */
	public static final TagKey<Enchantment> EXCLUSIVE_CHEST = TagKey.create(Registries.ENCHANTMENT,
			Privera.id("exclusive_set/peitoral_arcano"));
	/** Damage types counted as arcane magic. */
	public static final TagKey<DamageType> ARCANE_MAGIC = TagKey.create(Registries.DAMAGE_TYPE,
			Privera.id("magia_arcana"));
	/** Items that can take Aneis de Raggadorr. */
	public static final TagKey<Item> RINGS_ITEMS = TagKey.create(Registries.ITEM,
			Privera.id("enchantable/aneis_de_raggadorr"));

	/**
	 * One arcane definition. The rank is the lowest rank that can obtain it, items is the tag of
	 * items that accept it, and minBase with minPerLevel define the minimum-cost curve that
	 * bootstrap feeds to the enchantment.
	 */
	public record Arcane(ResourceKey<Enchantment> key, Rank rank, TagKey<Item> items,
			int weight, int maxLevel, int minBase, int minPerLevel, int anvilCost,
			List<EquipmentSlotGroup> slots) {
		/**
		 * Only the path part of the key, without its namespace.
		 */
		public String id() {
			return key.location().getPath();
		}
	}

	/**
	 * Must stay declared above the constants: static fields initialize in textual order, so add
	 * would otherwise write into a null map while the class is loading.
	 */
	private static final Map<ResourceKey<Enchantment>, Arcane> TABLE = new LinkedHashMap<>();

	/**
	 * Arguments after the item tag are weight, max level, minimum-cost base, minimum-cost per
	 * level and anvil cost, followed by the equipment slot groups.
	 */
	public static final ResourceKey<Enchantment> RESERVATORIO = add("reservatorio", Rank.APRENDIZ,
			ItemTags.HEAD_ARMOR_ENCHANTABLE, 5, 5, 1, 10, 2, EquipmentSlotGroup.HEAD);
	public static final ResourceKey<Enchantment> MARE_ARCANA = add("mare_arcana", Rank.APRENDIZ,
			ItemTags.LEG_ARMOR_ENCHANTABLE, 5, 5, 1, 10, 2, EquipmentSlotGroup.LEGS);
	public static final ResourceKey<Enchantment> PARCIMONIA = add("parcimonia", Rank.PRATICANTE,
			ItemTags.CHEST_ARMOR_ENCHANTABLE, 2, 4, 8, 12, 4, EquipmentSlotGroup.CHEST);
	public static final ResourceKey<Enchantment> FOCO_DE_AGAMOTTO = add("foco_de_agamotto", Rank.ADEPTA,
			ItemTags.HEAD_ARMOR_ENCHANTABLE, 2, 4, 10, 12, 4, EquipmentSlotGroup.HEAD);
	public static final ResourceKey<Enchantment> RESSONANCIA = add("ressonancia", Rank.ADEPTA,
			ItemTags.CHEST_ARMOR_ENCHANTABLE, 2, 5, 10, 11, 4, EquipmentSlotGroup.CHEST);
	public static final ResourceKey<Enchantment> GRACA_DE_OSHTUR = add("graca_de_oshtur", Rank.PRATICANTE,
			ItemTags.FOOT_ARMOR_ENCHANTABLE, 5, 3, 5, 12, 2, EquipmentSlotGroup.FEET);
	/**
	 * Uses this file's own ring tag and spans two slot groups, so either chest or hand equipment
	 * can carry it.
	 */
	public static final ResourceKey<Enchantment> ANEIS_DE_RAGGADORR = add("aneis_de_raggadorr", Rank.ADEPTA,
			RINGS_ITEMS, 2, 3, 15, 15, 4, EquipmentSlotGroup.CHEST, EquipmentSlotGroup.HAND);
	public static final ResourceKey<Enchantment> BANDAS_DE_CYTTORAK = add("bandas_de_cyttorak", Rank.ADEPTA,
			ItemTags.WEAPON_ENCHANTABLE, 2, 3, 15, 15, 4, EquipmentSlotGroup.MAINHAND);
	public static final ResourceKey<Enchantment> TENTACULOS_DE_IKTHALON = add("tentaculos_de_ikthalon", Rank.PRATICANTE,
			ItemTags.WEAPON_ENCHANTABLE, 5, 3, 10, 12, 2, EquipmentSlotGroup.MAINHAND);
	public static final ResourceKey<Enchantment> VAPORES_DE_VALTORR = add("vapores_de_valtorr", Rank.MESTRA,
			ItemTags.CHEST_ARMOR_ENCHANTABLE, 1, 3, 20, 15, 8, EquipmentSlotGroup.CHEST);
	public static final ResourceKey<Enchantment> IMAGENS_DE_IKONN = add("imagens_de_ikonn", Rank.MESTRA,
			ItemTags.LEG_ARMOR_ENCHANTABLE, 1, 2, 25, 20, 8, EquipmentSlotGroup.LEGS);
	public static final ResourceKey<Enchantment> BENCAO_DOS_VISHANTI = add("bencao_dos_vishanti", Rank.ADEPTA,
			ItemTags.ARMOR_ENCHANTABLE, 2, 4, 10, 12, 4, EquipmentSlotGroup.ARMOR);
	/**
	 * Max level 1 with a per-level step of 0 gives a flat minimum cost of 30.
	 */
	public static final ResourceKey<Enchantment> VINCULO_DA_ALMA = add("vinculo_da_alma", Rank.MESTRA,
			ItemTags.VANISHING_ENCHANTABLE, 1, 1, 30, 0, 8, EquipmentSlotGroup.ANY);
	public static final ResourceKey<Enchantment> MACULA_DO_DARKHOLD = add("macula_do_darkhold", Rank.SUPREMA,
			ItemTags.WEAPON_ENCHANTABLE, 1, 3, 30, 15, 8, EquipmentSlotGroup.MAINHAND);

	private ArcaneEnchantments() {
	}

	/**
	 * A repeated name would replace the earlier value in the map but keep its original position.
	 */
	private static ResourceKey<Enchantment> add(String name, Rank rank, TagKey<Item> items, int weight,
			int maxLevel, int minBase, int minPerLevel, int anvil, EquipmentSlotGroup... slots) {
		// Returning this same key object lets bootstrap compare keys by identity.
		ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, Privera.id(name));
		TABLE.put(key, new Arcane(key, rank, items, weight, maxLevel, minBase, minPerLevel, anvil,
				List.of(slots)));
		return key;
	}

	public static List<Arcane> all() {
		// A snapshot copy, so later additions to the table don't appear in a list that was already
		// returned.
		return Collections.unmodifiableList(new ArrayList<>(TABLE.values()));
	}

	/**
	 * Returns null for any key not in the table, including vanilla enchantments.
	 */
	public static Arcane get(ResourceKey<Enchantment> key) {
		return TABLE.get(key);
	}

	/** Minimum rank to obtain the enchantment; APRENDIZ for non-arcane ones. */
	public static Rank minRank(Holder<Enchantment> holder) {
		// A holder without a key and a key missing from the table both fall through to APRENDIZ.
		Arcane a = holder.unwrapKey().map(TABLE::get).orElse(null);
		return a == null ? Rank.APRENDIZ : a.rank();
	}

	// --- registration -------------------------------------------------

	public static void bootstrap(BootstrapContext<Enchantment> ctx) {
		HolderGetter<Item> items = ctx.lookup(Registries.ITEM);
		HolderGetter<Enchantment> enchantments = ctx.lookup(Registries.ENCHANTMENT);
		// Entries are registered in declaration order.
		for (Arcane a : TABLE.values()) {
			// The maximum-cost curve is the minimum curve shifted up by 50. For example,
			// PARCIMONIA's minimum cost is 8 at level 1 and 8 + 12 * 2 = 32 at level 3, with
			// maximum costs of 58 and 82.
			Enchantment.Builder builder =
					Enchantment.enchantment(Enchantment.definition(items.getOrThrow(a.items()), a.weight(),
							a.maxLevel(), Enchantment.dynamicCost(a.minBase(), a.minPerLevel()),
							Enchantment.dynamicCost(a.minBase() + 50, a.minPerLevel()), a.anvilCost(),
							a.slots().toArray(EquipmentSlotGroup[]::new)));
			// Identity comparison works because the table stores exactly the key objects held by
			// these constants.
			if (a.key() == RESERVATORIO || a.key() == FOCO_DE_AGAMOTTO) {
				builder.exclusiveWith(enchantments.getOrThrow(EXCLUSIVE_HELMET));
			}
			if (a.key() == PARCIMONIA || a.key() == RESSONANCIA) {
				builder.exclusiveWith(enchantments.getOrThrow(EXCLUSIVE_CHEST));
			}
			// Only this enchantment joins the vanilla armor exclusive set, making it incompatible
			// with those protection enchantments.
			if (a.key() == BENCAO_DOS_VISHANTI) {
				// Incompatible with the vanilla armor protection enchantments.
				builder.exclusiveWith(enchantments.getOrThrow(EnchantmentTags.ARMOR_EXCLUSIVE));
			}
			ctx.register(a.key(), builder.build(a.key().location()));
		}
	}

	// --- queries ------------------------------------------------------

	/** Holder of the enchantment in the level's registry; empty if it isn't registered. */
	public static Optional<Holder.Reference<Enchantment>> holder(Level level, ResourceKey<Enchantment> key) {
		return level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(key);
	}

	/** Highest level of the enchantment across the entity's equipment. */
	public static int level(LivingEntity entity, ResourceKey<Enchantment> key) {
		// Reads across all of the entity's equipment through EnchantmentHelper, so a hand item
		// counts as well as armor.
		return holder(entity.level(), key).map(h -> EnchantmentHelper.getEnchantmentLevel(h, entity)).orElse(0);
	}

	/** Sum of the enchantment's levels over the armor pieces. */
	public static int armorSum(LivingEntity entity, ResourceKey<Enchantment> key) {
		Optional<Holder.Reference<Enchantment>> h = holder(entity.level(), key);
		if (h.isEmpty()) {
			return 0;
		}
		int sum = 0;
		// Only armor slots are summed, so three pieces at level 2 give 6.
		for (ItemStack s : entity.getArmorSlots()) {
			sum += s.getEnchantmentLevel(h.get());
		}
		return sum;
	}

	/** Level of the enchantment on one stack; 0 if the stack is empty or the enchantment unregistered. */
	public static int level(Level level, ResourceKey<Enchantment> key, ItemStack stack) {
		// Returns early so an empty stack never triggers a registry lookup.
		if (stack.isEmpty()) {
			return 0;
		}
		return holder(level, key).map(stack::getEnchantmentLevel).orElse(0);
	}
}
