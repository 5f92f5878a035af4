/*
 * Holds up to three items on separate hooks. On each server tick, an item that has a drying recipe
 * advances its hook's counter until that counter reaches the recipe's tick count, and then it is
 * replaced by the recipe result. hang and take choose a hook with fallbacks, reset that hook's
 * counter and push the change through changed. Counters are saved with the items and go into the
 * update tag, so clients receive both.
 */
package dev.privera.home.decor;

import dev.privera.home.HomeBlockEntities;
import dev.privera.home.HomeRecipeTypes;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** 3 independent hook slots, each with its own timer. Rain stops drying. */
public class DryingRackBlockEntity extends BlockEntity {
    public static final int HOOKS = 3;

    /**
     * Index i here and in progress describe the same hook; every item change resets that hook's
     * counter.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(HOOKS, ItemStack.EMPTY);
    private final int[] progress = new int[HOOKS];

    public DryingRackBlockEntity(BlockPos pos, BlockState state) {
        super(HomeBlockEntities.DRYING_RACK.get(), pos, state);
    }

    /**
     * hook must be 0..HOOKS-1, or the list throws.
     */
    public ItemStack item(int hook) {
        return items.get(hook);
    }

    public int progress(int hook) {
        return progress[hook];
    }

    public Optional<RecipeHolder<DryingRecipe>> recipe(int hook) {
        // Looked up on every call, so dry queries it once per occupied hook each tick.
        return HomeRecipeTypes.find(level, HomeRecipeTypes.DRYING.get(), items.get(hook));
    }

    /** Hang one item on the given hook, or on the first free one if that hook is taken. */
    public boolean hang(int hook, ItemStack one) {
        // The requested hook wins when it is free; otherwise the scan runs upward from 0 and stops
        // at the first free hook. With hook 1 taken and 0 free, the item goes on hook 0.
        int slot = items.get(hook).isEmpty() ? hook : -1;
        for (int i = 0; i < HOOKS && slot < 0; i++) {
            if (items.get(i).isEmpty()) slot = i;
        }
        if (slot < 0) return false;
        items.set(slot, one);
        progress[slot] = 0;
        changed();
        return true;
    }

    /** Take the item from the given hook, or from the highest occupied hook if that one is empty. */
    public ItemStack take(int hook) {
        // If the requested hook is empty, the scan runs downward. Asking for empty hook 0 while
        // hooks 1 and 2 are filled returns hook 2's item.
        int slot = items.get(hook).isEmpty() ? -1 : hook;
        for (int i = HOOKS - 1; i >= 0 && slot < 0; i--) {
            if (!items.get(i).isEmpty()) slot = i;
        }
        // When every hook is empty, nothing changes and no update is sent.
        if (slot < 0) return ItemStack.EMPTY;
        ItemStack out = items.get(slot);
        items.set(slot, ItemStack.EMPTY);
        progress[slot] = 0;
        changed();
        return out;
    }

    /** One tick of drying. Returns how many finished this tick. */
    public int dry() {
        if (level == null) return 0;
        // While it rains at the block above, no counter moves and nothing is marked dirty.
        if (level.isRainingAt(worldPosition.above())) return 0;
        int done = 0;
        for (int i = 0; i < HOOKS; i++) {
            if (items.get(i).isEmpty()) continue;
            var r = recipe(i);
            // items with no recipe just stay — a rack holds anything
            if (r.isEmpty()) continue;
            // The counter rises before the comparison, so a 100-tick recipe finishes on the 100th
            // dry tick, and a value of 0 or below finishes on the first.
            if (++progress[i] >= r.get().value().ticks()) {
                // The copy keeps the recipe's own result stack out of the rack. The reset restarts
                // timing in case the result is itself a drying input.
                items.set(i, r.get().value().result().copy());
                progress[i] = 0;
                done++;
                if (level instanceof ServerLevel sl) {
                    sl.sendParticles(ParticleTypes.WHITE_ASH,
                            worldPosition.getX() + 0.5, worldPosition.getY() + 0.5,
                            worldPosition.getZ() + 0.5, 8, 0.3, 0.2, 0.3, 0.0);
                }
            }
        }
        // Only finished items reach clients. Plain progress only marks the block entity for
        // saving.
        if (done > 0) changed(); else setChanged();
        return done;
    }

    /**
     * The count returned by dry is discarded.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, DryingRackBlockEntity be) {
        be.dry();
    }

    private void changed() {
        setChanged();
        // UPDATE_ALL updates neighbours and sends the change to clients.
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    // ---- serialization ----

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // true writes the item list even when all hooks are empty.
        ContainerHelper.saveAllItems(tag, items, true, registries);
        tag.putIntArray("progress", progress);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // loadAllItems sets only the slots present in the tag, so clearing first keeps a hook
        // emptied elsewhere from holding a stale item.
        for (int i = 0; i < HOOKS; i++) items.set(i, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, registries);
        int[] p = tag.getIntArray("progress");
        // A missing or short array pads with 0; an absent tag reads as an empty array.
        for (int i = 0; i < HOOKS; i++) progress[i] = i < p.length ? p[i] : 0;
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
