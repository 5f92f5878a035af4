package dev.privera.site;

import dev.privera.Privera;
import dev.privera.config.WorldSitesConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.item.FlaskContents;
import dev.privera.item.ModDataComponents;
import dev.privera.item.ModItems;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntSupplier;
import java.util.function.Predicate;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * The quests a resident witch hands out, and what she pays for them. Quests are a fixed,
 * per-specialty catalogue matched by predicates over stacks ("any bone meal", "any flask of cura").
 * {@link #assign} picks one at random when the quest is given, and the pin carried on
 * {@link SiteData} keeps it.
 * <p>
 * The reward is mastery XP and essence for awakened witches, plus a roll on the specialty's
 * reward loot table.
 */
public final class SiteQuests {

	/** One quest: what to gather and how much of it is wanted. */
	public record Quest(Specialty specialty, String id, Predicate<ItemStack> matches, IntSupplier count) {

		/** The configured amount to gather, never less than one. */
		public int needed() {
			// A config value of zero or less still asks for one item.
			return Math.max(1, count.getAsInt());
		}

		/** The translated ask, with the needed amount. */
		public Component describe() {
			// The key is built from the specialty id and the quest id, so renaming either changes
			// which translation is used.
			return Component.translatable(
					"site.privera.quest." + specialty.id() + "." + id,
					needed());
		}
	}

	/**
	 * Within a specialty, the order of the add calls fixes the index pinned in SiteData. Inserting
	 * or reordering entries moves saved quests onto other entries.
	 */
	private static final Map<Specialty, List<Quest>> QUESTS = new EnumMap<>(Specialty.class);

	static {
		// Counts are read from config each time needed() is called, not once at class load.
		add(Specialty.GREEN, "mudas", s -> s.is(ItemTags.SAPLINGS),
				() -> WorldSitesConfig.QUEST_GREEN_SAPLINGS.v());
		// ERVA_LUNAR matches here and in the DIVINATION "erva_lunar" quest.
		add(Specialty.GREEN, "ervas", s -> s.is(ModItems.BELADONA.get())
				|| s.is(ModItems.MANDRAGORA.get())
				|| s.is(ModItems.ERVA_LUNAR.get()),
				() -> WorldSitesConfig.QUEST_GREEN_HERBS.v());
		add(Specialty.GREEN, "farinha", s -> s.is(Items.BONE_MEAL),
				() -> WorldSitesConfig.QUEST_GREEN_BONE_MEAL.v());

		add(Specialty.PROTECTION, "ferro", s -> s.is(Items.IRON_INGOT),
				() -> WorldSitesConfig.QUEST_PROTECTION_IRON.v());
		add(Specialty.PROTECTION, "quartzo", s -> s.is(Items.QUARTZ),
				() -> WorldSitesConfig.QUEST_PROTECTION_QUARTZ.v());
		add(Specialty.PROTECTION, "sal", s -> s.is(ModItems.SAL_CONSAGRADO.get()),
				() -> WorldSitesConfig.QUEST_PROTECTION_SALT.v());

		add(Specialty.DIVINATION, "ametista", s -> s.is(Items.AMETHYST_SHARD),
				() -> WorldSitesConfig.QUEST_DIVINATION_AMETHYST.v());
		add(Specialty.DIVINATION, "erva_lunar", s -> s.is(ModItems.ERVA_LUNAR.get()),
				() -> WorldSitesConfig.QUEST_DIVINATION_MOONWORT.v());
		add(Specialty.DIVINATION, "perolas", s -> s.is(Items.ENDER_PEARL),
				() -> WorldSitesConfig.QUEST_DIVINATION_PEARLS.v());

		add(Specialty.SPIRIT, "fragmentos", s -> s.is(ModItems.FRAGMENTO_DE_ALMA.get()),
				() -> WorldSitesConfig.QUEST_SPIRIT_FRAGMENTS.v());
		add(Specialty.SPIRIT, "ossos", s -> s.is(Items.BONE),
				() -> WorldSitesConfig.QUEST_SPIRIT_BONES.v());
		add(Specialty.SPIRIT, "areia_das_almas", s -> s.is(Items.SOUL_SAND) || s.is(Items.SOUL_SOIL),
				() -> WorldSitesConfig.QUEST_SPIRIT_SOUL_SAND.v());

		add(Specialty.POTIONS, "frascos_de_cura", SiteQuests::isHealingFlask,
				() -> WorldSitesConfig.QUEST_POTIONS_HEALING.v());
		add(Specialty.POTIONS, "verruga", s -> s.is(Items.NETHER_WART),
				() -> WorldSitesConfig.QUEST_POTIONS_WART.v());
		add(Specialty.POTIONS, "olhos_de_aranha", s -> s.is(Items.SPIDER_EYE),
				() -> WorldSitesConfig.QUEST_POTIONS_SPIDER_EYES.v());
	}

	private SiteQuests() {
	}

	private static void add(Specialty s, String id, Predicate<ItemStack> matches, IntSupplier count) {
		QUESTS.computeIfAbsent(s, k -> new ArrayList<>()).add(new Quest(s, id, matches, count));
	}

	public static boolean isHealingFlask(ItemStack s) {
		if (!s.is(ModItems.FRASCO.get())) {
			return false;
		}
		FlaskContents contents = s.get(ModDataComponents.FLASK.get());
		// A flask without the FLASK component, or with any other recipe, does not count.
		return contents != null && contents.recipe().equals(Privera.id("cura"));
	}

	/** The quests a resident of {@code specialty} offers, in order. */
	public static List<Quest> of(Specialty s) {
		// A specialty with no entries gets an empty list, never null.
		return QUESTS.getOrDefault(s, List.of());
	}

	/**
	 * The loot table a witch of {@code specialty} rolls when the player completes her quest —
	 * {@code privera:lugares/missao_<specialty>}.
	 */
	public static ResourceKey<LootTable> rewardLoot(Specialty s) {
		return ResourceKey.create(Registries.LOOT_TABLE,
				Privera.id("lugares/missao_" + s.id()));
	}

	/** The quest state carried on {@code player}. */
	public static SiteData data(Player player) {
		return player.getData(SiteRegistry.SITE_DATA);
	}

	/** The player's active quest, or {@code null} when none is given. */
	public static Quest active(Player player) {
		SiteData d = data(player);
		if (!d.hasQuest()) {
			return null;
		}
		List<Quest> list = of(d.questSpecialty());
		if (list.isEmpty()) {
			return null;
		}
		// floorMod keeps any saved index in range, negative ones included. Index 4 with 3 quests
		// gives 1.
		return list.get(Math.floorMod(d.questIndex(), list.size()));
	}

	/**
	 * Assigns a random quest of {@code s} to {@code player} and pins the choice on the player's data.
	 * Returns the quest given.
	 */
	public static Quest assign(Player player, Specialty s, RandomSource random) {
		List<Quest> list = of(s);
		// The specialty must have at least one quest, because nextInt needs a positive bound.
		int index = random.nextInt(list.size());
		data(player).setQuest(s, index);
		return list.get(index);
	}

	/** How many items matching {@code quest} the player carries in the main inventory and offhand. */
	public static int carried(Player player, Quest q) {
		int n = 0;

		// Only the main inventory and offhand are counted, the same slots take() draws from.
		for (ItemStack s : player.getInventory().items) {
			if (!s.isEmpty() && q.matches().test(s)) {
				n += s.getCount();
			}
		}

		for (ItemStack s : player.getInventory().offhand) {
			if (!s.isEmpty() && q.matches().test(s)) {
				n += s.getCount();
			}
		}

		return n;
	}

	private static void take(Player player, Quest q, int amount) {
		int left = amount;

		// The main inventory is drained before the offhand, in slot order. Stacks are shrunk in
		// place.
		for (NonNullList<ItemStack> list : List.of(player.getInventory().items, player.getInventory().offhand)) {
			for (ItemStack s : list) {
				// tryComplete checks carried() first, so the full amount is taken before both
				// lists run out.
				if (left <= 0) {
					return;
				}

				if (!s.isEmpty() && q.matches().test(s)) {
					int t = Math.min(left, s.getCount());
					s.shrink(t);
					left -= t;
				}
			}
		}
	}

	/**
	 * Tries to pay out the player's active quest, if it belongs to the witch's specialty and the
	 * player carries enough for it. On success it pulls the items from the inventory, clears the
	 * pin, counts the quest as done and pays the reward.
	 * <p>
	 * Returns {@code true} when the quest was completed.
	 */
	public static boolean tryComplete(ServerPlayer player, ResidentWitch witch) {
		Quest q = active(player);
		// A quest for another specialty stays pinned; only a witch of its own specialty pays it
		// out.
		if (q == null || q.specialty() != witch.specialty()) {
			return false;
		}

		if (carried(player, q) < q.needed()) {
			return false;
		}

		// Items are taken and the pin cleared before the reward, so reward loot that matches the
		// quest is never pulled back out.
		take(player, q, q.needed());
		SiteData d = data(player);
		d.clearQuest();
		d.addQuestDone();
		reward(player, witch, q);
		return true;
	}

	/** Pays for the finished quest: mastery XP and essence, then the specialty's reward loot. */
	static void reward(ServerPlayer player, ResidentWitch witch, Quest q) {
		WitchData wd = Witch.get(player);

		// Only awakened witches receive mastery XP and essence.
		if (wd.isAwakened()) {
			MasteryLogic.addXp(player, WorldSitesConfig.QUEST_MASTERY_XP.v());
			// The max is refreshed before the clamp so the cap reflects the player's current
			// state.
			EssenceLogic.refreshMax(player, wd);
			wd.setEssence(Math.min(wd.getMaxEssenceCache(), wd.getEssence() + WorldSitesConfig.QUEST_ESSENCE.v()));
			Witch.sync(player);
		}

		ServerLevel level = player.serverLevel();
		LootTable table = level.getServer()
				.reloadableRegistries()
				.getLootTable(rewardLoot(q.specialty()));
		// The loot is rolled with the witch's position as origin and the player as this entity.
		LootParams params = new LootParams.Builder(level)
				.withParameter(LootContextParams.ORIGIN, witch.position())
				.withParameter(LootContextParams.THIS_ENTITY, player)
				.create(LootContextParamSets.GIFT);

		for (ItemStack s : table.getRandomItems(params)) {
			// Items that do not fit in the inventory are dropped at the player rather than lost.
			if (!player.getInventory().add(s)) {
				player.drop(s, false);
			}
		}

		player.displayClientMessage(Component.translatable(
				"site.privera.quest.done",
				witch.getDisplayName(),
				WorldSitesConfig.QUEST_MASTERY_XP.v(),
				WorldSitesConfig.QUEST_ESSENCE.v()), false);
		level.playSound(null, witch.blockPosition(), SoundEvents.VILLAGER_YES, SoundSource.NEUTRAL, 1f, 1.3f);
		level.playSound(null, player.blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.6f, 1.2f);
	}
}
