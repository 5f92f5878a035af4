/*
 * Registers the three home categories with EMI and attaches each category's workstation items. It
 * then adds one display recipe for each loaded recipe of each home type, built by HomeRecipeViews
 * and drawn by PriveraEmiPlugin's ViewRecipe. Categories are registered first, because the
 * workstations and recipes refer to them.
 */
package dev.privera.compat.emi;

import dev.privera.Privera;
import dev.privera.compat.HomeRecipeViews;
import dev.privera.home.HomeItems;
import dev.privera.home.HomeRecipeTypes;
import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiStack;

import net.minecraft.world.item.ItemStack;

/**
 * EMI plugin for the home recipes over the shared
 * {@link dev.privera.compat.HomeRecipeViews}, reusing the view-backed
 * display recipe of {@link PriveraEmiPlugin}.
 */
@EmiEntrypoint
public class PriveraHomeEmiPlugin implements EmiPlugin {
  public static final EmiRecipeCategory DRYING = new EmiRecipeCategory(
      Privera.id("varal"), EmiStack.of(HomeItems.VARAL_DE_ERVAS.get()));
  public static final EmiRecipeCategory MORTAR = new EmiRecipeCategory(
      Privera.id("pilao"), EmiStack.of(HomeItems.PILAO.get()));
  public static final EmiRecipeCategory TEA = new EmiRecipeCategory(
      Privera.id("cha"), EmiStack.of(HomeItems.BULE_DE_CHA.get()));

  @Override
  public void register(EmiRegistry registry) {
    registry.addCategory(DRYING);
    registry.addCategory(MORTAR);
    registry.addCategory(TEA);

    for (ItemStack s : HomeRecipeViews.dryingCatalysts()) {
      registry.addWorkstation(DRYING, EmiStack.of(s));
    }
    for (ItemStack s : HomeRecipeViews.mortarCatalysts()) {
      registry.addWorkstation(MORTAR, EmiStack.of(s));
    }
    for (ItemStack s : HomeRecipeViews.teaCatalysts()) {
      registry.addWorkstation(TEA, EmiStack.of(s));
    }

    // Recipes come from the registry's recipe manager, so a home type with no loaded recipes adds
    // nothing to its category.
    var manager = registry.getRecipeManager();
    for (var holder : manager.getAllRecipesFor(HomeRecipeTypes.DRYING.get())) {
      // A drying view has one slot and two note lines, so its ViewRecipe height is 30 + 10 × 2 =
      // 50 px.
      registry.addRecipe(new PriveraEmiPlugin.ViewRecipe(DRYING,
          HomeRecipeViews.drying(holder.id(), holder.value())));
    }
    for (var holder : manager.getAllRecipesFor(HomeRecipeTypes.MORTAR.get())) {
      // Mortar has a single note line, giving a height of 30 + 10 = 40 px.
      registry.addRecipe(new PriveraEmiPlugin.ViewRecipe(MORTAR,
          HomeRecipeViews.mortar(holder.id(), holder.value())));
    }
    for (var holder : manager.getAllRecipesFor(HomeRecipeTypes.TEA.get())) {
      // Tea's three slots stay within the first row of six, so no extra row is added and the
      // height with one note line is 40 px.
      registry.addRecipe(new PriveraEmiPlugin.ViewRecipe(TEA,
          HomeRecipeViews.tea(holder.id(), holder.value())));
    }
  }
}
