package dev.privera.compat.emi;

import dev.privera.Privera;
import dev.privera.compat.RecipeViews;
import dev.privera.item.ModItems;
import dev.privera.ritual.ModRecipes;
import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.BasicEmiRecipe;
import dev.emi.emi.api.recipe.EmiInfoRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.render.EmiTexture;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * EMI plugin over the shared {@link dev.privera.compat.RecipeViews}.
 */
@EmiEntrypoint
public class PriveraEmiPlugin implements EmiPlugin {
  /**
   * Public so the home plugin and the view-backed recipe can share this category set-up.
   */
  public static final EmiRecipeCategory CAULDRON = new EmiRecipeCategory(
      Privera.id("caldeirao"), EmiStack.of(ModItems.CALDEIRAO_DA_BRUXA.get()));
  public static final EmiRecipeCategory RITUAL = new EmiRecipeCategory(
      Privera.id("ritual"), EmiStack.of(ModItems.NUCLEO_DO_ALTAR.get()));

  @Override
  public void register(EmiRegistry registry) {
    // Categories are registered before their workstations and recipes refer to them.
    registry.addCategory(CAULDRON);
    registry.addCategory(RITUAL);
    for (ItemStack s : RecipeViews.cauldronCatalysts()) {
      registry.addWorkstation(CAULDRON, EmiStack.of(s));
    }
    for (ItemStack s : RecipeViews.ritualCatalysts()) {
      registry.addWorkstation(RITUAL, EmiStack.of(s));
    }

    var manager = registry.getRecipeManager();
    // One display recipe per loaded cauldron recipe, built from the shared view.
    for (var holder : manager.getAllRecipesFor(ModRecipes.CAULDRON.get())) {
      registry.addRecipe(new ViewRecipe(CAULDRON, RecipeViews.cauldron(holder.id(), holder.value())));
    }
    for (var holder : manager.getAllRecipesFor(ModRecipes.RITUAL.get())) {
      registry.addRecipe(new ViewRecipe(RITUAL, RecipeViews.ritual(holder.id(), holder.value())));
    }
    // night_only info page (see RecipeViews.nightOnlyStacks).
    registry.addRecipe(new EmiInfoRecipe(
        RecipeViews.nightOnlyStacks().stream().map(EmiStack::of).toList(),
        List.of(Component.translatable("compat.privera.night_only")),
        Privera.id("/info/night_only")));
  }

  /** Generic view-backed recipe: alternatives per slot, output, note lines. */
  static final class ViewRecipe extends BasicEmiRecipe {
    /**
     * Fixed width; the output slot at x=140 plus its 18 px ends at 158.
     */
    static final int WIDTH = 160;
    private final RecipeViews.View view;

    ViewRecipe(EmiRecipeCategory category, RecipeViews.View view) {
      // Height grows 10 px per note line above a 30 px base, e.g. three lines give 60, and 19 px
      // for a second slot row.
      super(category, view.id(), WIDTH, 30 + 10 * view.lines().size() + (view.inputs().size() > 6 ? 19 : 0));
      this.view = view;
      List<EmiIngredient> in = new ArrayList<>();
      for (List<ItemStack> alternatives : view.inputs()) {
        List<EmiStack> stacks = alternatives.stream().map(EmiStack::of).toList();
        in.add(EmiIngredient.of(stacks));
      }
      this.inputs = in;
      this.outputs = List.of(EmiStack.of(view.output()));
    }

    @Override
    public void addWidgets(WidgetHolder widgets) {
      for (int i = 0; i < inputs.size(); i++) {
        // Inputs step 19 px (an 18 px slot and a 1 px gap) from x=2, e.g. the fourth sits at x=59;
        // six to a row, so that none reaches the arrow at x=114.
        widgets.addSlot(inputs.get(i), 2 + (i % 6) * 19, 4 + (i / 6) * 19);
      }
      widgets.addTexture(EmiTexture.EMPTY_ARROW, 114, 5);
      widgets.addSlot(outputs.get(0), 140, 4).recipeContext(this);
      // Notes start below the slot rows and step 10 px, matching the height given to the
      // constructor.
      int y = inputs.size() > 6 ? 45 : 26;
      for (Component line : view.lines()) {
        // Opaque dark grey, drawn without shadow.
        widgets.addText(line, 2, y, 0xFF404040, false);
        y += 10;
      }
    }
  }
}
