// Host stand-in for EMI's own runtime (not its API): loads the @EmiEntrypoint plugins when the player joins a world.
package dev.emi.emi.runtime;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiExclusionArea;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.widget.Widget;
import dev.emi.emi.api.widget.WidgetHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

/** What the plugins registered: categories, workstations, recipes and exclusion areas, from the client level's recipes. */
public final class EmiRuntime implements EmiRegistry {
    private static EmiRuntime current;

    static {
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingIn e) -> load(Minecraft.getInstance().level.getRecipeManager()));
    }

    private final RecipeManager recipeManager;
    private final List<EmiRecipeCategory> categories = new ArrayList<>();
    private final Map<EmiRecipeCategory, List<EmiIngredient>> workstations = new LinkedHashMap<>();
    private final List<EmiRecipe> recipes = new ArrayList<>();
    private final Map<Class<?>, List<EmiExclusionArea<?>>> exclusionAreas = new LinkedHashMap<>();

    private EmiRuntime(RecipeManager recipeManager) {
        this.recipeManager = recipeManager;
    }

    public static EmiRuntime load(RecipeManager recipes) {
        EmiRuntime runtime = new EmiRuntime(recipes);
        for (EmiPlugin p : ModLoader.annotatedInstances(EmiEntrypoint.class, EmiPlugin.class)) p.register(runtime);
        return current = runtime;
    }

    /** The runtime of the last load, or null before any. */
    public static EmiRuntime get() {
        return current;
    }

    public List<EmiRecipeCategory> getCategories() { return categories; }

    public Map<EmiRecipeCategory, List<EmiIngredient>> getWorkstations() { return workstations; }

    public List<EmiRecipe> getRecipes() { return recipes; }

    public Map<Class<?>, List<EmiExclusionArea<?>>> getExclusionAreas() { return exclusionAreas; }

    /** The widgets the recipe lays out in its display. */
    public static List<Widget> widgets(EmiRecipe recipe) {
        List<Widget> out = new ArrayList<>();
        recipe.addWidgets(new WidgetHolder() {
            @Override public int getWidth() { return recipe.getDisplayWidth(); }

            @Override public int getHeight() { return recipe.getDisplayHeight(); }

            @Override public <T extends Widget> T add(T widget) {
                out.add(widget);
                return widget;
            }
        });
        return out;
    }

    @Override public RecipeManager getRecipeManager() { return recipeManager; }

    @Override public void addCategory(EmiRecipeCategory category) { categories.add(category); }

    @Override public void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation) {
        workstations.computeIfAbsent(category, k -> new ArrayList<>()).add(workstation);
    }

    @Override public void addRecipe(EmiRecipe recipe) {
        if (!categories.contains(recipe.getCategory()) && recipe.getCategory() != dev.emi.emi.api.recipe.EmiInfoRecipe.INFO)
            throw new IllegalStateException("Recipe " + recipe.getId() + " of an unregistered category " + recipe.getCategory().getId());
        recipes.add(recipe);
    }

    @Override public <T extends Screen> void addExclusionArea(Class<T> clazz, EmiExclusionArea<T> area) {
        exclusionAreas.computeIfAbsent(clazz, k -> new ArrayList<>()).add(area);
    }
}
