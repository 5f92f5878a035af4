package dev.privera.backpack;

import dev.privera.Privera;
import dev.privera.blockentity.AltarCoreBlockEntity;
import dev.privera.blockentity.TrackedBlocks;
import dev.privera.ritual.AltarTable;
import dev.privera.ritual.RitualIngredient;
import dev.privera.ritual.RitualPlan;
import dev.privera.ritual.RitualRecipe;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

/**
 * Pedido de evolução da mochila: escolhe o rito no altar mais próximo ou,
 * sem altar, explica o que é preciso.
 */
public final class BackpackUpgrade {

    private BackpackUpgrade() {}

    /** Próxima tier, ou null na última. */
    public static BackpackTier next(BackpackTier tier) {
        int i = tier.ordinal() + 1;
        // Returns null past the last constant, the same result as BackpackTier.next() for the
        // current five tiers.
        return i < BackpackTier.values().length ? BackpackTier.values()[i] : null;
    }

    /** Id da receita de ritual que evolui para a tier dada. */
    public static ResourceLocation recipeId(BackpackTier to) {
        // For example, LUNAR gives "ritual/mochila/mochila_lunar" under Privera.id. This must
        // match the recipe's data path.
        return Privera.id("ritual/mochila/" + to.id());
    }

    /** Os ingredientes da receita de evolução, em texto ("N× item"). */
    public static Component requirements(Level level, BackpackTier to) {
        // A missing recipe, or one that is no RitualRecipe, yields an empty component.
        RecipeHolder<RitualRecipe> r = RitualPlan.byId(level, recipeId(to)).orElse(null);
        MutableComponent out = Component.empty();
        if (r == null) return out; // receita ausente
        boolean first = true;
        for (RitualIngredient ing : r.value().ingredients()) {
            // Only the first matching item names each ingredient, and ingredients that match
            // nothing are left out. Example: "3× Amethyst Shard, 1× Enchanted Backpack".
            ItemStack[] options = ing.ingredient().getItems();
            if (options.length == 0) continue;
            if (!first) out.append(", ");
            first = false;
            out.append(ing.count() + "× ").append(options[0].getHoverName());
        }
        return out;
    }

    /**
     * O altar mais próximo do jogador dentro do alcance do AltarTable, ou
     * null se não houver.
     */
    static BlockPos nearestAltar(ServerPlayer player) {
        double reach = AltarTable.reach();
        BlockPos best = null;
        // The search starts at reach squared, so only altars within reach can win. On a distance
        // tie, the later altar replaces the earlier one.
        double bd = reach * reach;
        for (BlockPos p : TrackedBlocks.all(player.level(), TrackedBlocks.Kind.ALTAR)) {
            double d = player.distanceToSqr(p.getCenter());
            // A tracked position counts only if it still holds an AltarCoreBlockEntity.
            if (d <= bd && player.level().getBlockEntity(p) instanceof AltarCoreBlockEntity) {
                bd = d;
                best = p;
            }
        }
        return best;
    }

    /** Perto de um altar, fecha a tela e escolhe o rito de evolução; sem
     *  altar (ou se a escolha falhar), explica ingredientes, maestria e
     *  essência necessárias. */
    public static void request(ServerPlayer player, BackpackTier tier) {
        BackpackTier to = next(tier);
        if (to == null) {
            player.displayClientMessage(Component
                .translatable("gui.privera.mochila.upgrade_max")
                .withStyle(ChatFormatting.GOLD), true);
            return;
        }
        Component name = Component.translatable("item.privera." + to.id());
        BlockPos altar = nearestAltar(player);
        if (altar != null) {
            // The screen is closed before choosing, even if the choice then fails.
            player.closeContainer();
            // On failure, control falls through to the explanation message below.
            if (AltarTable.choose(player, altar, java.util.Optional.of(recipeId(to)))) {
                player.displayClientMessage(Component
                    .translatable("gui.privera.mochila.upgrade_set", name)
                    .withStyle(ChatFormatting.LIGHT_PURPLE), false);
                return;
            }
        }
        // With false the text goes to chat, not the action bar, so the requirement list stays
        // readable.
        player.displayClientMessage(Component
            .translatable("gui.privera.mochila.upgrade_how",
                name, requirements(player.level(), to),
                to.minMastery(), to.essenceCost())
            .withStyle(ChatFormatting.YELLOW), false);
    }
}
