/*
 * Builds a model of which items a player can obtain starting only from surface materials, then
 * checks two game tests against it. surface() seeds the set from a hand list plus the log, sapling
 * and leaf tags, minus forbidden(). reachable() then applies every loaded recipe in repeated
 * passes until a pass adds nothing new. Rituals go through ritualOk, smithing transforms are
 * checked slot by slot, and other non-cauldron recipes need all their ingredients. goals() turns
 * the solved set into named pass/fail targets, and the first test gathers every unmet target
 * across all Specialties into one failure message.
 */
package dev.privera.gametest;

import dev.privera.armor.Fabric;
import dev.privera.block.ModBlocks;
import dev.privera.cauldron.CauldronRecipe;
import dev.privera.item.ModItems;
import dev.privera.ritual.RitualIngredient;
import dev.privera.ritual.RitualRecipe;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.SmithingTransformRecipe;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Solves the progression from the surface: starting from what a player can
 * gather without the Nether, the End or the deep, recipes and rituals are
 * applied again and again until nothing new becomes reachable. Every goal
 * is then checked against that reach, once per Specialty.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class ProgressionTests {

    /**
     * Holds only static members and tests, so it is never instantiated.
     */
    private ProgressionTests() {}

    // ------------------------------------------------------------------
    // Acquisition model
    // ------------------------------------------------------------------

    /** Obtainable from ground level with vanilla blocks and mobs. */
    static Set<Item> surface() {
        Set<Item> s = new HashSet<>();
        Item[] ground = {
                Items.DIRT, Items.GRASS_BLOCK, Items.SAND, Items.RED_SAND,
                Items.GRAVEL, Items.FLINT, Items.CLAY_BALL, Items.COBBLESTONE,
                Items.STONE, Items.ANDESITE, Items.DIORITE, Items.GRANITE,
                Items.SANDSTONE, Items.ICE, Items.SNOWBALL,
                Items.SUGAR_CANE, Items.CACTUS, Items.PUMPKIN, Items.MELON_SLICE,
                Items.WHEAT_SEEDS, Items.WHEAT, Items.CARROT, Items.POTATO,
                Items.BEETROOT, Items.BEETROOT_SEEDS, Items.APPLE,
                Items.SWEET_BERRIES, Items.BAMBOO, Items.KELP, Items.VINE,
                Items.LILY_PAD, Items.BROWN_MUSHROOM, Items.RED_MUSHROOM,
                Items.DANDELION, Items.POPPY, Items.BLUE_ORCHID, Items.ALLIUM,
                Items.AZURE_BLUET, Items.RED_TULIP, Items.ORANGE_TULIP,
                Items.WHITE_TULIP, Items.PINK_TULIP, Items.OXEYE_DAISY,
                Items.CORNFLOWER, Items.LILY_OF_THE_VALLEY, Items.SUNFLOWER,
                Items.LILAC, Items.ROSE_BUSH, Items.PEONY, Items.SHORT_GRASS,
                Items.FERN, Items.AMETHYST_SHARD, Items.COAL,
                Items.RAW_IRON, Items.RAW_COPPER,
                Items.BONE, Items.STRING, Items.SPIDER_EYE, Items.ROTTEN_FLESH,
                Items.GUNPOWDER, Items.ARROW, Items.FEATHER, Items.LEATHER,
                Items.BEEF, Items.PORKCHOP, Items.CHICKEN, Items.MUTTON,
                Items.WHITE_WOOL, Items.EGG, Items.INK_SAC, Items.SLIME_BALL,
                Items.PHANTOM_MEMBRANE, Items.WATER_BUCKET,
                // the mod's own starting item
                ModItems.LIVRO_DE_CAGLIOSTRO.get(),
        };
        for (Item i : ground) s.add(i);
        // An unbound tag adds nothing instead of failing, so every registered wood except the
        // Nether stems counts as gathered.
        for (var h : BuiltInRegistries.ITEM.getTagOrEmpty(ItemTags.LOGS)) {
            if (h.is(ItemTags.CRIMSON_STEMS) || h.is(ItemTags.WARPED_STEMS)) continue;
            s.add(h.value());
        }
        for (var h : BuiltInRegistries.ITEM.getTagOrEmpty(ItemTags.SAPLINGS)) {
            s.add(h.value());
        }
        for (var h : BuiltInRegistries.ITEM.getTagOrEmpty(ItemTags.LEAVES)) {
            s.add(h.value());
        }
        // nothing forbidden is ever part of the starting set
        for (Item forbidden : forbidden()) s.remove(forbidden);
        // A fresh mutable set is built on each call, so reachable() can grow it without affecting
        // other callers.
        return s;
    }

    /** Items out of reach from the surface: the Nether, the End and the deep. */
    static List<Item> forbidden() {
        return List.of(
                Items.NETHER_WART, Items.QUARTZ, Items.SOUL_SAND, Items.BLAZE_ROD,
                Items.BLAZE_POWDER, Items.GHAST_TEAR, Items.ENDER_PEARL, Items.ENDER_EYE,
                Items.DIAMOND, Items.NETHERITE_SCRAP, Items.NETHERITE_INGOT,
                Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE,
                Items.ECHO_SHARD, Items.SCULK, Items.WITHER_SKELETON_SKULL, Items.WITHER_ROSE,
                Items.TORCHFLOWER_SEEDS,
                Items.RAW_GOLD, Items.GOLD_INGOT,
                Items.REDSTONE, Items.LAPIS_LAZULI, Items.EMERALD,
                Items.NETHERRACK, Items.OBSIDIAN, Items.SHULKER_SHELL,
                Items.DRAGON_BREATH);
    }

    // ------------------------------------------------------------------
    // Solver
    // ------------------------------------------------------------------

    static boolean has(Set<Item> reach, Ingredient ing) {
        // An empty ingredient counts as met, so the blank slots of a shaped grid never block a
        // recipe.
        if (ing.isEmpty()) return true;
        // The matching stacks are alternatives: reaching any one of them, for example one plank
        // from a planks tag, satisfies the ingredient.
        for (var st : ing.getItems()) if (reach.contains(st.getItem())) return true;
        return false;
    }

    /**
     * A ritual passes only if it has a type, is not bound to a different Specialty, has its
     * grimoire in reach (when it names one), and has every ingredient in reach.
     */
    static boolean ritualOk(RitualRecipe r, Specialty s, Set<Item> reach) {
        if (r.type() == null) return false;
        // A specialty-bound type whose ritual names no specialty is allowed for every Specialty.
        if (r.type().specialtyBound() && r.specialty().isPresent()
                && r.specialty().get() != s) return false;
        // The grimoire is stored as a registry id, so it is looked up as an item before the reach
        // check.
        if (r.grimoire().isPresent() && !reach.contains(
                BuiltInRegistries.ITEM.get(r.grimoire().get()))) return false;
        for (RitualIngredient ing : r.ingredients()) {
            if (!has(reach, ing.ingredient())) return false;
        }
        return true;
    }

    static Set<Item> reachable(ServerLevel level, Specialty s) {
        Set<Item> reach = surface();
        var registries = level.registryAccess();
        // The recipes are copied into a list once, so every pass walks the same recipe list.
        var recipes = new ArrayList<>(level.getRecipeManager().getRecipes());

        // Runs to a fixed point. Reach only grows and the item registry is finite, so the first
        // pass that adds nothing ends the loop.
        boolean grew = true;
        while (grew) {
            grew = false;
            for (var holder : recipes) {
                var recipe = holder.value();
                // EMPTY stands for "no result this pass", and it is skipped at the add below.
                ItemStack out = ItemStack.EMPTY;
                if (recipe instanceof RitualRecipe r) {
                    if (ritualOk(r, s, reach)) out = r.result();
                } else if (recipe instanceof SmithingTransformRecipe st) {
                    // Each slot is satisfied independently by any reached item, which makes each
                    // smithing recipe cost one scan of the whole reach set.
                    boolean t = false, b = false, a = false;
                    for (Item i : reach) {
                        ItemStack is = new ItemStack(i);
                        t |= st.isTemplateIngredient(is);
                        b |= st.isBaseIngredient(is);
                        a |= st.isAdditionIngredient(is);
                    }
                    if (t && b && a) out = st.getResultItem(registries);
                } else if (!(recipe instanceof CauldronRecipe) && !recipe.getIngredients().isEmpty()) {
                    // cauldron brews are left out of the solver
                    boolean ok = true;
                    for (Ingredient ing : recipe.getIngredients()) {
                        if (!has(reach, ing)) { ok = false; break; }
                    }
                    if (ok) out = recipe.getResultItem(registries);
                }
                // add() returns true only for an item not yet in reach, so recipes that keep
                // producing known items do not extend the loop. Only the item type counts, not the
                // stack size.
                if (!out.isEmpty() && reach.add(out.getItem())) grew = true;
            }
            // a reachable glass bottle also makes the mod's empty flask reachable
            if (reach.contains(Items.GLASS_BOTTLE)
                    && reach.add(ModItems.FRASCO_VAZIO.get())) {
                grew = true;
            }
        }
        return reach;
    }

    /** Named goals: target -> found in the solved reach. */
    static Map<String, Boolean> goals(ServerLevel level, Specialty s, Set<Item> reach) {
        // Insertion order is kept, so failures are listed in the order goals are added. A repeated
        // key overwrites the earlier entry.
        Map<String, Boolean> goals = new LinkedHashMap<>();

        for (var holder : level.getRecipeManager().getRecipes()) {
            if (!(holder.value() instanceof RitualRecipe r) || r.type() == null) continue;
            // mine is true for rituals with no specialty, or with the specialty under test.
            boolean mine = r.specialty().isEmpty() || r.specialty().get() == s;
            switch (r.type()) {
                // Rank-ups count only when they name a specialty and it is s. Unbound rank-ups are
                // never goals.
                case RANK_UP -> {
                    if (mine && r.specialty().isPresent())
                        goals.put(holder.id().getPath(), ritualOk(r, s, reach));
                }
                // Same rule as rank-ups: only rituals tied to s are goals.
                case FORTIFY, FOCO, FLUXO -> {
                    if (mine && r.specialty().isPresent())
                        goals.put(holder.id().getPath(), ritualOk(r, s, reach));
                }
                // Embroidery is a goal when it is unbound or tied to s.
                case EMBROIDERY -> { if (mine) goals.put(holder.id().getPath(), ritualOk(r, s, reach)); }
                // checked for every Specialty, whatever the ritual's own
                case REBIRTH, BALLAD, RESTORATION ->
                        goals.put(holder.id().getPath(), ritualOk(r, s, reach));
                // Any other ritual type is not a goal.
                default -> {}
            }
        }
        // Each fabric gives four goals, keyed by "traje " plus the piece's registry path.
        for (Fabric f : Fabric.values()) {
            for (ArmorItem.Type t : List.of(ArmorItem.Type.HELMET, ArmorItem.Type.CHESTPLATE,
                    ArmorItem.Type.LEGGINGS, ArmorItem.Type.BOOTS)) {
                Item piece = ModItems.armor(f, t);
                goals.put("traje " + BuiltInRegistries.ITEM
                        .getKey(piece).getPath(), reach.contains(piece));
            }
        }
        // Loops over every Specialty, not just s, so each run also demands every effigy and
        // refined item.
        for (Specialty other : Specialty.values()) {
            Item effigy = ModBlocks.EFIGIES.get(other).get().asItem();
            goals.put("efígie " + other.id(), reach.contains(effigy));
            goals.put("refinado " + other.id(), reach.contains(other.refined()));
        }
        // Only the pure item of the Specialty under test is added here.
        for (Item i : List.of(
                ModItems.BALADA_DA_ESTRADA.get(),
                ModItems.GRIMORIO_DO_COVEN.get(),
                ModItems.NUCLEO_DO_ALTAR.get(),
                ModItems.PEDESTAL.get(),
                ModItems.ESSENCIA_CRISTALIZADA.get(),
                s.pure())) {
            goals.put(BuiltInRegistries.ITEM
                    .getKey(i).getPath(), reach.contains(i));
        }
        return goals;
    }

    // ------------------------------------------------------------------

    @GameTest(template = "platform")
    public static void cadaEspecialidadeSaiDaSuperficie(GameTestHelper h) {
        ServerLevel level = h.getLevel();

        // Sanity check that the starting set itself holds nothing from forbidden().
        TestUtil.check(h, surface().stream().noneMatch(forbidden()::contains),
                "a partida não tem nada do Nether, do End nem do fundo");

        List<String> missing = new ArrayList<>();
        for (Specialty s : Specialty.values()) {
            // The solve runs again per Specialty because ritualOk and goals() depend on it.
            Set<Item> reach = reachable(level, s);
            Map<String, Boolean> goals = goals(level, s, reach);
            // Demands more than 30 goals, so a run where few rituals or items load fails instead
            // of passing with little checked.
            TestUtil.check(h, goals.size() > 30,
                    s.id() + ": metas conferidas " + goals.size());
            // Unmet goals are collected across all Specialties, each prefixed with its id, so a
            // single failure reports them all.
            goals.forEach((goal, ok) -> {
                if (!ok) missing.add(s.id() + ": " + goal);
            });
        }
        TestUtil.check(h, missing.isEmpty(),
                "fora do alcance a partir da superfície: " + missing);
        // Reached only when all the checks above passed.
        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void oficiosTrazemONether(GameTestHelper h) {
        // the forbidden Nether and End items must still be reachable through recipes
        ServerLevel level = h.getLevel();
        // These items are stripped from surface(), so they can only appear here as recipe results.
        // Only SPIRIT is solved.
        Set<Item> reach = reachable(level, Specialty.SPIRIT);
        for (Item i : List.of(Items.NETHER_WART, Items.QUARTZ, Items.SOUL_SAND,
                Items.BLAZE_POWDER, Items.ENDER_PEARL)) {
            // Each item gets its own check and message, named by its registry path.
            TestUtil.check(h, reach.contains(i),
                    "o Altar faz " + BuiltInRegistries.ITEM
                            .getKey(i).getPath() + " a partir da superfície");
        }
        TestUtil.succeed(h);
    }
}
