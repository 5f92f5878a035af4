// Host stand-in for JEI's own runtime (not its API): loads the @JeiPlugin plugins when the player joins a world.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * What the plugins registered: categories, recipes and catalysts by recipe type, and information pages.
 * Each join of a world loads the plugins again (categories first, then recipes, then catalysts).
 */
public final class JeiRuntime implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration, IJeiHelpers, IGuiHelper {
    private static JeiRuntime current;

    static {
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingIn e) -> load());
    }

    private final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    private final List<Map.Entry<List<ItemStack>, List<Component>>> info = new ArrayList<>();

    /** A laid-out slot of a recipe. */
    public record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> stacks) {
    }

    public static JeiRuntime load() {
        JeiRuntime runtime = new JeiRuntime();
        List<IModPlugin> plugins = ModLoader.annotatedInstances(JeiPlugin.class, IModPlugin.class);
        for (IModPlugin p : plugins) p.registerCategories(runtime);
        for (IModPlugin p : plugins) p.registerRecipes(runtime);
        for (IModPlugin p : plugins) p.registerRecipeCatalysts(runtime);
        return current = runtime;
    }

    /** The runtime of the last load, or null before any. */
    public static JeiRuntime get() {
        return current;
    }

    public Map<RecipeType<?>, IRecipeCategory<?>> getCategories() { return categories; }

    public Map<RecipeType<?>, List<Object>> getRecipes() { return recipes; }

    public Map<RecipeType<?>, List<ItemStack>> getCatalysts() { return catalysts; }

    public List<Map.Entry<List<ItemStack>, List<Component>>> getInfo() { return info; }

    /** The slots the recipe's category lays out for it. */
    public <T> List<Slot> layout(RecipeType<T> type, T recipe) {
        @SuppressWarnings("unchecked")
        IRecipeCategory<T> category = (IRecipeCategory<T>) categories.get(type);
        List<Slot> slots = new ArrayList<>();
        IRecipeLayoutBuilder builder = (role, x, y) -> {
            List<ItemStack> stacks = new ArrayList<>();
            slots.add(new Slot(role, x, y, stacks));
            return new IRecipeSlotBuilder() {
                @Override public IRecipeSlotBuilder addItemStacks(List<ItemStack> more) { stacks.addAll(more); return this; }

                @Override public IRecipeSlotBuilder addItemStack(ItemStack stack) { stacks.add(stack); return this; }
            };
        };
        // Passes a focus group with nothing in it, while JEI passes the foci of the current
        // lookup.
        category.setRecipe(builder, recipe, new IFocusGroup() { });
        return slots;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        for (IRecipeCategory<?> c : recipeCategories)
            if (categories.put(c.getRecipeType(), c) != null) throw new IllegalArgumentException("Duplicate recipe category " + c.getRecipeType());
    }

    @Override
    public IJeiHelpers getJeiHelpers() { return this; }

    @Override
    public IGuiHelper getGuiHelper() { return this; }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
        if (!categories.containsKey(recipeType)) throw new IllegalStateException("No recipe category registered for " + recipeType);
        recipes.computeIfAbsent(recipeType, k -> new ArrayList<>()).addAll(list);
    }

    @Override
    public void addItemStackInfo(List<ItemStack> stacks, Component... descriptionComponents) {
        info.add(Map.entry(List.copyOf(stacks), List.of(descriptionComponents)));
    }

    @Override
    public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> t : recipeTypes) catalysts.computeIfAbsent(t, k -> new ArrayList<>()).add(ingredient);
    }
}
