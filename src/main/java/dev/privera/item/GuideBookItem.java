package dev.privera.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import vazkii.patchouli.api.PatchouliAPI;

/** Livro-guia: o clique direito abre o livro do Patchouli de mesmo id. */
public class GuideBookItem extends Item {

    private final ResourceLocation book;

    public GuideBookItem(ResourceLocation book, Properties properties) {
        super(properties.stacksTo(1));
        this.book = book;
    }

    /** O id do livro do Patchouli (data/&lt;ns&gt;/patchouli_books/&lt;id&gt;). */
    public ResourceLocation book() {
        return book;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // The server asks Patchouli to open the book on the player's client.
        if (player instanceof ServerPlayer sp) PatchouliAPI.get().openBookGUI(sp, book);
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide);
    }
}
