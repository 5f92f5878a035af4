/*
 * Registers three JEI recipe categories for the home workstations, all drawn by the shared
 * PriveraJeiPlugin.ViewCategory. Each RecipeType constant is the key that links a category, its
 * recipe list and its catalyst items. Recipes come from the client level's recipe manager, and
 * HomeRecipeViews turns each one into a View.
 */
package dev.privera.compat.jei;

import dev.privera.Privera;
import dev.privera.compat.HomeRecipeViews;
import dev.privera.compat.RecipeViews;
import dev.privera.home.HomeItems;
import dev.privera.home.HomeRecipeTypes;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * JEI categories for the home blocks, built on
 * {@link PriveraJeiPlugin.ViewCategory}: the drying rack, the mortar and
 * the tea pot.
 */
@JeiPlugin
public class PriveraHomeJeiPlugin implements IModPlugin {
    /**
     * These uids share the "privera" namespace with the main plugin's types, so each path must
     * stay distinct from "caldeirao" and "ritual".
     */
    public static final RecipeType<RecipeViews.View> DRYING =
            RecipeType.create("privera", "varal", RecipeViews.View.class);
    public static final RecipeType<RecipeViews.View> MORTAR =
            RecipeType.create("privera", "pilao", RecipeViews.View.class);
    public static final RecipeType<RecipeViews.View> TEA =
            RecipeType.create("privera", "cha", RecipeViews.View.class);

    @Override
    public ResourceLocation getPluginUid() {
        // Must differ from the main plugin's "jei" uid so JEI treats the two plugins as separate.
        return Privera.id("jei_casa");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IGuiHelper gui = registration.getJeiHelpers().getGuiHelper();
        // With maxInputs 1, ViewCategory shows at most 1 + 2 = 3 input slots, at x = 2, 21 and 40,
        // and the category stays 80 pixels high.
        registration.addRecipeCategories(new PriveraJeiPlugin.ViewCategory(DRYING,
                Component.translatable("block.privera.varal_de_ervas"),
                gui.createDrawableItemStack(new ItemStack(HomeItems.VARAL_DE_ERVAS.get())), 1));
        registration.addRecipeCategories(new PriveraJeiPlugin.ViewCategory(MORTAR,
                Component.translatable("block.privera.pilao"),
                gui.createDrawableItemStack(new ItemStack(HomeItems.PILAO.get())), 1));
        // The tea pot gets maxInputs 3, so up to 5 slots (x = 2 to 78). That still fits in one
        // row, since 5 is not above 6, so the height stays 80.
        registration.addRecipeCategories(new PriveraJeiPlugin.ViewCategory(TEA,
                Component.translatable("block.privera.bule_de_cha"),
                gui.createDrawableItemStack(new ItemStack(HomeItems.BULE_DE_CHA.get())), 3));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        ClientLevel level = Minecraft.getInstance().level;
        // With no client level there is no recipe manager yet, so no recipes are added and the
        // three categories stay empty.
        if (level == null) return;
        net.minecraft.world.item.crafting.RecipeManager manager = level.getRecipeManager();
        // Each recipe holder gives its id and recipe to the matching HomeRecipeViews builder. The
        // stream keeps the manager's order.
        registration.addRecipes(DRYING, manager.getAllRecipesFor(HomeRecipeTypes.DRYING.get()).stream()
                .map(h -> HomeRecipeViews.drying(h.id(), h.value())).toList());
        registration.addRecipes(MORTAR, manager.getAllRecipesFor(HomeRecipeTypes.MORTAR.get()).stream()
                .map(h -> HomeRecipeViews.mortar(h.id(), h.value())).toList());
        registration.addRecipes(TEA, manager.getAllRecipesFor(HomeRecipeTypes.TEA.get()).stream()
                .map(h -> HomeRecipeViews.tea(h.id(), h.value())).toList());
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Each workstation stack is linked only to the RecipeType of the recipes it crafts, so it
        // shows only under that category.
        for (ItemStack s : HomeRecipeViews.dryingCatalysts()) registration.addRecipeCatalyst(s, DRYING);
        for (ItemStack s : HomeRecipeViews.mortarCatalysts()) registration.addRecipeCatalyst(s, MORTAR);
        for (ItemStack s : HomeRecipeViews.teaCatalysts()) registration.addRecipeCatalyst(s, TEA);
    }
}
