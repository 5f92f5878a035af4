package dev.privera.compat.jei;

import dev.privera.Privera;
import dev.privera.compat.RecipeViews;
import dev.privera.item.ModItems;
import dev.privera.ritual.ModRecipes;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Recipe categories for the cauldron and the rituals: input slots, an
 * output slot and the printed hint lines, all supplied by
 * {@link RecipeViews}.
 */
@JeiPlugin
public class PriveraJeiPlugin implements IModPlugin {
    public static final RecipeType<RecipeViews.View> CAULDRON =
            RecipeType.create("privera", "caldeirao", RecipeViews.View.class);
    public static final RecipeType<RecipeViews.View> RITUAL =
            RecipeType.create("privera", "ritual", RecipeViews.View.class);

    @Override
    public ResourceLocation getPluginUid() {
        return Privera.id("jei");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IGuiHelper gui = registration.getJeiHelpers().getGuiHelper();
        registration.addRecipeCategories(new ViewCategory(CAULDRON,
                Component.translatable("block.privera.caldeirao_da_bruxa"),
                gui.createDrawableItemStack(new ItemStack(ModItems.CALDEIRAO_DA_BRUXA.get())), 4));
        registration.addRecipeCategories(new ViewCategory(RITUAL,
                Component.translatable("compat.privera.rituals"),
                gui.createDrawableItemStack(new ItemStack(ModItems.NUCLEO_DO_ALTAR.get())), 6));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // This uses the same client-level lookup as the home plugin, so without a loaded level
        // nothing is registered.
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;
        net.minecraft.world.item.crafting.RecipeManager manager = level.getRecipeManager();
        registration.addRecipes(CAULDRON, manager.getAllRecipesFor(ModRecipes.CAULDRON.get()).stream()
                .map(h -> RecipeViews.cauldron(h.id(), h.value())).toList());
        registration.addRecipes(RITUAL, manager.getAllRecipesFor(ModRecipes.RITUAL.get()).stream()
                .map(h -> RecipeViews.ritual(h.id(), h.value())).toList());
        // Info page for the stacks whose recipes only work at night.
        registration.addItemStackInfo(RecipeViews.nightOnlyStacks(),
                Component.translatable("compat.privera.night_only"));
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Each workstation is shown only under the category it crafts for.
        for (ItemStack s : RecipeViews.cauldronCatalysts()) registration.addRecipeCatalyst(s, CAULDRON);
        for (ItemStack s : RecipeViews.ritualCatalysts()) registration.addRecipeCatalyst(s, RITUAL);
    }

    /**
     * One category class serves every View-based type, including the home ones. Only the type,
     * title, icon and input count differ.
     */
    static final class ViewCategory implements IRecipeCategory<RecipeViews.View> {
        /**
         * Within this 160-pixel width the arrow sits at x = 128 and the output slot at x = 140.
         */
        static final int WIDTH = 160;
        private final RecipeType<RecipeViews.View> type;
        private final Component title;
        private final IDrawable icon;
        private final int maxInputs;

        /**
         * maxInputs is not a hard cap, because two slots beyond it are still laid out.
         */
        ViewCategory(RecipeType<RecipeViews.View> type, Component title, IDrawable icon, int maxInputs) {
            this.type = type;
            this.title = title;
            this.icon = icon;
            this.maxInputs = maxInputs;
        }

        @Override
        public RecipeType<RecipeViews.View> getRecipeType() {
            return type;
        }

        @Override
        public Component getTitle() {
            return title;
        }

        @Override
        public int getWidth() {
            return WIDTH;
        }

        @Override
        public int getHeight() {
            // Room below the slots for the printed hint lines, 19 pixels more for a second slot row.
            return maxInputs + 2 > 6 ? 99 : 80;
        }

        @Override
        public IDrawable getIcon() {
            return icon;
        }

        @Override
        public void setRecipe(IRecipeLayoutBuilder builder, RecipeViews.View view, IFocusGroup focuses) {
            List<List<ItemStack>> inputs = view.inputs();
            // Slots run left to right 19 pixels apart from x = 2, six to a row, and inputs past
            // maxInputs + 2 are dropped. With maxInputs 4 the cauldron shows up to 6 slots, the last at x = 97.
            for (int i = 0; i < Math.min(maxInputs + 2, inputs.size()); i++) {
                builder.addSlot(RecipeIngredientRole.INPUT, 2 + (i % 6) * 19, 4 + (i / 6) * 19)
                        .addItemStacks(inputs.get(i));
            }
            builder.addSlot(RecipeIngredientRole.OUTPUT, 140, 4).addItemStack(view.output());
        }

        @Override
        public void draw(RecipeViews.View view, IRecipeSlotsView slots, GuiGraphics g, double mouseX, double mouseY) {
            // Every hint line, one below the other.
            Font font = Minecraft.getInstance().font;
            // The arrow is opaque dark grey with the shadow off, matching the hint lines below.
            g.drawString(font, "\u2192", 128, 8, 0xFF404040, false);
            // Hint lines start under the slot rows and step down 10 pixels each. With one row, at
            // y = 26, 36, 46, 56 and 66, five lines start within the 80-pixel height.
            int y = Math.min(maxInputs + 2, view.inputs().size()) > 6 ? 45 : 26;
            for (Component line : view.lines()) {
                g.drawString(font, line, 2, y, 0xFF404040, false);
                y += 10;
            }
        }
    }
}
