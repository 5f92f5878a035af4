/*
 * Turns the home recipes (drying, mortar and tea) into RecipeViews.View records so viewer plugins
 * can draw them with the same layout as the cauldron and ritual views. Each builder copies the
 * recipe's result, gives each slot its list of alternative stacks and adds translated note lines.
 * The catalyst methods list each category's workstation items.
 */
package dev.privera.compat;

import dev.privera.config.HomeConfig;
import dev.privera.home.HomeItems;
import dev.privera.home.HomeTime;
import dev.privera.home.decor.DryingRecipe;
import dev.privera.home.decor.TeaRecipe;
import dev.privera.home.tool.MortarRecipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

/** Display views of the home recipes; sibling of
 *  {@link RecipeViews} built to the same contract. */
public final class HomeRecipeViews {
  private HomeRecipeViews() {}

  /**
   * Each alternative is copied at count 1, since these recipes show one item per slot, and the
   * ingredient's own stacks stay unchanged.
   */
  private static List<ItemStack> stacks(Ingredient ingredient) {
    List<ItemStack> out = new ArrayList<>();
    for (ItemStack s : ingredient.getItems()) out.add(s.copyWithCount(1));
    return out;
  }

  public static RecipeViews.View drying(ResourceLocation id, DryingRecipe r) {
    return new RecipeViews.View(id, List.of(stacks(r.input())), r.result().copy(),
        List.of(Component.translatable("compat.privera.varal.time",
                HomeTime.duration(r.ticks())),
            Component.translatable("compat.privera.varal.rain")));
  }

  /**
   * The turn count comes from config and is read once, when the view is built.
   */
  public static RecipeViews.View mortar(ResourceLocation id, MortarRecipe r) {
    return new RecipeViews.View(id, List.of(stacks(r.input())), r.result().copy(),
        List.of(Component.translatable("compat.privera.pilao.turns",
            HomeConfig.MORTAR_STEPS.v())));
  }

  /**
   * Tea shows three slots in this order: herb alternatives, a water bucket and a cup. The brew
   * time and cup count in its note are also read from config when the view is built.
   */
  public static RecipeViews.View tea(ResourceLocation id, TeaRecipe r) {
    return new RecipeViews.View(id,
        List.of(stacks(r.herb()), List.of(new ItemStack(Items.WATER_BUCKET)),
            List.of(new ItemStack(HomeItems.XICARA.get()))),
        r.cup(id),
        List.of(Component.translatable("compat.privera.cha.brew",
            HomeTime.duration(HomeConfig.TEA_BREW_TICKS.v()),
            HomeConfig.TEA_CUPS.v())));
  }

  public static List<ItemStack> dryingCatalysts() {
    return List.of(new ItemStack(HomeItems.VARAL_DE_ERVAS.get()));
  }

  public static List<ItemStack> mortarCatalysts() {
    return List.of(new ItemStack(HomeItems.PILAO.get()));
  }

  public static List<ItemStack> teaCatalysts() {
    return List.of(new ItemStack(HomeItems.BULE_DE_CHA.get()),
        new ItemStack(HomeItems.XICARA.get()));
  }
}
