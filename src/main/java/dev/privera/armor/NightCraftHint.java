package dev.privera.armor;

import dev.privera.data.EssenceLogic;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Tells the player when the crafting grid holds a night-only recipe during the day,
 * since such a recipe otherwise just shows an empty result.
 *
 * <p>The open menu's crafting grid is polled every {@link #EVERY} ticks on the server.
 */
@EventBusSubscriber(modid = "privera")
public final class NightCraftHint {

    private NightCraftHint() {
    }

    /**
     * Ten ticks means two checks per second for each player.
     */
    private static final int EVERY = 10;

    // Cache of the night-only recipes, rebuilt when the recipe manager changes.
    private static WeakReference<RecipeManager> cachedFor = new WeakReference<>(null);
    /**
     * Compared by identity, so any new manager instance triggers a rebuild; the weak reference
     * does not keep an old manager alive.
     */
    private static List<RecipeHolder<CraftingRecipe>> cached = List.of();

    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer sp) || sp.tickCount % EVERY != 0) {
            return;
        }
        CraftingContainer grid = gridOf(sp.containerMenu);
        // An empty grid or a menu without a grid gives no hint.
        if (grid == null || grid.isEmpty()) {
            return;
        }
        // Shown in the action bar and resent every check, so it stays visible while the grid still
        // matches.
        hint(sp.level(), grid.asCraftInput()).ifPresent(msg -> sp.displayClientMessage(msg, true));
    }

    /**
     * The crafting container behind the menu's slots, or null if the menu has none.
     */
    public static CraftingContainer gridOf(AbstractContainerMenu menu) {
        if (menu == null) {
            return null;
        }
        // The first crafting container among the slots is used.
        for (Slot slot : menu.slots) {
            if (slot.container instanceof CraftingContainer grid) {
                return grid;
            }
        }
        return null;
    }

    /**
     * Message to show if the grid matches a night-only recipe while it isn't night: how long
     * until night, or that night never comes in a dimension with fixed time.
     */
    public static Optional<Component> hint(Level level, CraftingInput input) {
        if (input.isEmpty() || EssenceLogic.isNight(level)) {
            return Optional.empty();
        }
        // The first matching recipe supplies the message; any others are not reported.
        for (RecipeHolder<CraftingRecipe> r : nightRecipes(level.getRecipeManager())) {
            // The cast holds because nightRecipes keeps only NightOnly recipes.
            if (!((ArmorRecipes.NightOnly) r.value()).matchesAnyTime(input, level)) {
                continue;
            }
            Component what = r.value().getResultItem(level.registryAccess()).getHoverName();
            // In a fixed-time dimension waiting never helps, so a different message is shown.
            if (level.dimensionType().hasFixedTime()) {
                return Optional.of(Component.translatable("message.privera.night_craft.never", what)
                        .withStyle(ChatFormatting.AQUA));
            }
            // Ticks until day time 13000, shown in real minutes (1200 ticks each), at least 1.
            long wait = Math.floorMod(13000L - Math.floorMod(level.getDayTime(), 24000L), 24000L);
            // Rounds to the nearest minute; 500 ticks rounds to 0 and is raised to 1.
            long minutes = Math.max(1, Math.round(wait / 1200.0));
            return Optional.of(Component.translatable("message.privera.night_craft.wait", what, minutes)
                    .withStyle(ChatFormatting.AQUA));
        }
        return Optional.empty();
    }

    private static List<RecipeHolder<CraftingRecipe>> nightRecipes(RecipeManager manager) {
        if (cachedFor.get() != manager) {
            cached = manager.getAllRecipesFor(RecipeType.CRAFTING).stream()
                    .filter(r -> r.value() instanceof ArmorRecipes.NightOnly)
                    .toList();
            cachedFor = new WeakReference<>(manager);
        }
        return cached;
    }
}
