package dev.privera.armor;

import com.mojang.serialization.MapCodec;

import dev.privera.data.EssenceLogic;

import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Custom recipe serializers for the armor system.
 *
 * All three reuse the vanilla shapeless format and only change behaviour: recipes that
 * only work at night, and changes of cloth that keep the piece's components.
 */
public final class ArmorRecipes {

    private ArmorRecipes() {
    }

    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "privera");

    /**
     * Recipe files refer to these registry names in their type field, so renaming one stops those
     * recipes from loading.
     */
    public static final Supplier<RecipeSerializer<LunarRecipe>> LUNAR =
            SERIALIZERS.register("costura_lunar", () -> new Wrapped<>(LunarRecipe::new));

    public static final Supplier<RecipeSerializer<UpgradeRecipe>> UPGRADE =
            SERIALIZERS.register("troca_de_tecido", () -> new Wrapped<>(UpgradeRecipe::new));

    public static final Supplier<RecipeSerializer<NightUpgradeRecipe>> NIGHT_UPGRADE =
            SERIALIZERS.register("troca_de_tecido_noturna", () -> new Wrapped<>(NightUpgradeRecipe::new));

    /**
     * A crafting recipe that only matches at night.
     *
     * {@link #matchesAnyTime} ignores the time of day, so callers can tell whether the grid
     * would match once night falls.
     */
    public interface NightOnly {

        boolean matchesAnyTime(CraftingInput input, Level level);
    }

    /**
     * Builds a ShapelessRecipe subclass from the parts of a decoded shapeless recipe.
     */
    public interface Factory<R extends ShapelessRecipe> {

        R create(String group, CraftingBookCategory category, ItemStack result, NonNullList<Ingredient> ingredients);
    }

    /**
     * Serializer that reuses the vanilla shapeless codecs and wraps the decoded recipe
     * into the subclass made by the factory.
     */
    public static final class Wrapped<R extends ShapelessRecipe> implements RecipeSerializer<R> {

        private final Factory<R> factory;

        Wrapped(Factory<R> factory) {
            this.factory = factory;
        }

        /**
         * Rebuilds the decoded vanilla recipe as the subclass. A shapeless result does not depend
         * on registries, so an empty registry access is enough to read it.
         */
        private R wrap(ShapelessRecipe r) {
            return factory.create(r.getGroup(), r.category(), r.getResultItem(RegistryAccess.EMPTY), r.getIngredients());
        }

        @Override
        public MapCodec<R> codec() {
            // Encoding is the identity because every R is a ShapelessRecipe. Files therefore keep
            // the plain shapeless layout in both directions.
            return RecipeSerializer.SHAPELESS_RECIPE.codec().xmap(this::wrap, r -> r);
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, R> streamCodec() {
            // The network codec wraps in the same way, so the client decodes the same subclass and
            // its matches and assemble behave as on the server.
            return RecipeSerializer.SHAPELESS_RECIPE.streamCodec().map(this::wrap, r -> r);
        }
    }

    /**
     * A shapeless recipe that only matches at night.
     */
    public static class LunarRecipe extends ShapelessRecipe implements NightOnly {

        public LunarRecipe(String group, CraftingBookCategory category, ItemStack result, NonNullList<Ingredient> ingredients) {
            super(group, category, result, ingredients);
        }

        @Override
        public boolean matches(CraftingInput input, Level level) {
            // Time is checked first, so during the day the grid is never compared with the
            // ingredients.
            return EssenceLogic.isNight(level) && super.matches(input, level);
        }

        @Override
        public boolean matchesAnyTime(CraftingInput input, Level level) {
            return super.matches(input, level);
        }

        @Override
        public RecipeSerializer<?> getSerializer() {
            return LUNAR.get();
        }
    }

    /**
     * A shapeless recipe whose result keeps the components of the witch armor piece in the grid,
     * so embroidery, dye or the hidden hood survive the change of cloth.
     */
    public static class UpgradeRecipe extends ShapelessRecipe {

        public UpgradeRecipe(String group, CraftingBookCategory category, ItemStack result, NonNullList<Ingredient> ingredients) {
            super(group, category, result, ingredients);
        }

        @Override
        public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
            ItemStack out = super.assemble(input, registries);
            // Slots are scanned in grid order. If the grid holds several armor pieces, only the
            // first one counts.
            for (int i = 0; i < input.size(); i++) {
                ItemStack s = input.getItem(i);
                if (s.getItem() instanceof WitchArmorItem) {
                    // Copies the whole component patch of the first armor piece found.
                    out.applyComponents(s.getComponentsPatch());
                    // Stops after the first piece, so later pieces never overwrite its components.
                    break;
                }
            }
            return out;
        }

        @Override
        public RecipeSerializer<?> getSerializer() {
            return UPGRADE.get();
        }
    }

    /**
     * A change of cloth that only matches at night.
     */
    public static class NightUpgradeRecipe extends UpgradeRecipe implements NightOnly {

        public NightUpgradeRecipe(String group, CraftingBookCategory category, ItemStack result, NonNullList<Ingredient> ingredients) {
            super(group, category, result, ingredients);
        }

        @Override
        public boolean matches(CraftingInput input, Level level) {
            // UpgradeRecipe does not override matches, so this is still the plain shapeless match.
            return EssenceLogic.isNight(level) && super.matches(input, level);
        }

        @Override
        public boolean matchesAnyTime(CraftingInput input, Level level) {
            return super.matches(input, level);
        }

        @Override
        public RecipeSerializer<?> getSerializer() {
            // Each subclass returns its own serializer so that it is written back with its own
            // recipe type.
            return NIGHT_UPGRADE.get();
        }
    }
}
