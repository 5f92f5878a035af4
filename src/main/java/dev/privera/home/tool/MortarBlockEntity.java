/*
 * Holds one ingredient stack for a mortar recipe and counts grinding strokes on it until the
 * configured number is reached, then hands back the recipe result. canPut and put admit a stack
 * only while the slot is empty and the stack matches a mortar recipe; grind and takeBack are the
 * two ways the slot empties. Every change goes through changed, which marks the block entity dirty
 * and pushes a block update. The update tag and packet carry the same item and steps data that is
 * saved to disk, so clients see the current ingredient and progress.
 */
package dev.privera.home.tool;

import dev.privera.config.HomeConfig;
import dev.privera.home.HomeBlockEntities;
import dev.privera.home.HomeRecipeTypes;
import dev.privera.home.HomeSounds;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Almofariz: guarda o item da receita de almofariz, com o progresso dos socos. */
public class MortarBlockEntity extends BlockEntity {

    /**
     * Empty means the mortar is free, and steps is reset to 0 whenever this slot is set or
     * cleared.
     */
    private ItemStack item = ItemStack.EMPTY;
    private int steps;

    public MortarBlockEntity(BlockPos pos, BlockState state) {
        super(HomeBlockEntities.MORTAR.get(), pos, state);
    }

    public ItemStack item() {
        return item;
    }

    public int steps() {
        return steps;
    }

    public Optional<RecipeHolder<MortarRecipe>> recipe(ItemStack stack) {
        return HomeRecipeTypes.find(level, HomeRecipeTypes.MORTAR.get(), stack);
    }

    public boolean canPut(ItemStack stack) {
        return item.isEmpty() && recipe(stack).isPresent();
    }

    /**
     * The passed stack object is stored as it is, not split. A false result leaves the caller's
     * stack untouched.
     */
    public boolean put(ItemStack one) {
        if (!canPut(one)) return false;
        item = one;
        steps = 0;
        changed();
        return true;
    }

    public ItemStack takeBack() {
        ItemStack out = item;
        item = ItemStack.EMPTY;
        steps = 0;
        changed();
        return out;
    }

    /** Um soque. Devolve o resultado da receita quando a moagem conclui, senao ItemStack.EMPTY. */
    public ItemStack grind() {
        // The recipe is looked up on every stroke, so if the ingredient no longer matches any
        // recipe the stroke is ignored and steps does not advance.
        Optional<RecipeHolder<MortarRecipe>> r = recipe(item);
        if (item.isEmpty() || r.isEmpty()) return ItemStack.EMPTY;
        steps++;
        if (level instanceof ServerLevel sl) {
            // Pitch varies between 0.9 and 1.1. Sound and particles happen only on the server
            // side.
            sl.playSound(null, worldPosition, HomeSounds.PILAO.get(), SoundSource.BLOCKS,
                    0.8F, 0.9F + sl.random.nextFloat() * 0.2F);
            sl.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, item),
                    worldPosition.getX() + 0.5, worldPosition.getY() + 0.4, worldPosition.getZ() + 0.5,
                    6, 0.12, 0.05, 0.12, 0.03);
        }
        // Example: with the configured count at 3, the first and second strokes return EMPTY and
        // the third returns the result, after which the slot is emptied and steps goes back to 0.
        if (steps < HomeConfig.MORTAR_STEPS.v()) {
            changed();
            return ItemStack.EMPTY;
        }
        // The result is copied so the caller can change or insert the returned stack without
        // touching the recipe's stored result.
        ItemStack out = r.get().value().result().copy();
        item = ItemStack.EMPTY;
        steps = 0;
        changed();
        return out;
    }

    private void changed() {
        setChanged();
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // An empty stack is not written. On load, a missing key gives EMPTY, a stack that fails to
        // parse also becomes EMPTY, and a missing steps value reads as 0.
        if (!item.isEmpty()) tag.put("item", item.save(registries));
        tag.putInt("steps", steps);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        item = tag.contains("item")
                ? ItemStack.parse(registries, tag.get("item")).orElse(ItemStack.EMPTY)
                : ItemStack.EMPTY;
        steps = tag.getInt("steps");
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client receives the same item and steps fields as the save, so it can show the
        // ingredient and progress.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
