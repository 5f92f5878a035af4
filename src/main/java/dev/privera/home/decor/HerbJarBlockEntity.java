/*
 * Stores a single item kind as a count-1 template plus a running count, up to a configured
 * capacity, instead of as real stacks. accepts decides eligibility; insert and extract change the
 * count, and handler exposes the same operations to automation as one slot. The contents move
 * through JarContents in three ways: as an item component when the jar is picked up or placed, as
 * a "contents" tag when saved, and in the update tag for clients. Every change goes through
 * changed, so clients and comparators follow the count.
 */
package dev.privera.home.decor;

import dev.privera.config.HomeConfig;
import dev.privera.home.HomeBlockEntities;
import dev.privera.home.HomeComponents;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

public class HerbJarBlockEntity extends BlockEntity {
    /**
     * Count-1 copy that defines what matches; EMPTY whenever count is 0.
     */
    private ItemStack template = ItemStack.EMPTY;
    /**
     * Total held, which can exceed one stack's size; insert keeps it within capacity.
     */
    private int count;

    public HerbJarBlockEntity(BlockPos pos, BlockState state) {
        super(HomeBlockEntities.HERB_JAR.get(), pos, state);
    }

    /**
     * Read from config on each call, so a changed setting applies at the next check.
     */
    public static int capacity() {
        return HomeConfig.JAR_CAPACITY.v();
    }

    public JarContents contents() {
        return new JarContents(template, count);
    }

    public boolean accepts(ItemStack stack) {
        if (stack.isEmpty() || count >= capacity()) return false;
        // a jar that already holds something can't go into another jar
        JarContents nested = stack.get(HomeComponents.JAR_CONTENTS.get());
        if (nested != null && !nested.isEmpty()) return false;
        // An empty jar takes anything. Otherwise item and components must equal the template's, so
        // an item that differs only by a custom name is refused.
        return count == 0 || ItemStack.isSameItemSameComponents(template, stack);
    }

    /** @return how many can be moved into the jar (and were, when not simulating) */
    public int insert(ItemStack stack, boolean simulate) {
        if (!accepts(stack)) return 0;
        // Moves at most the free space: capacity 256, count 250 and a stack of 16 move 6. A
        // simulated call changes nothing.
        int moved = Math.min(stack.getCount(), capacity() - count);
        if (!simulate && moved > 0) {
            // The template is set only by the first insert; later inserts raise only the count.
            if (count == 0) template = stack.copyWithCount(1);
            count += moved;
            changed();
        }
        return moved;
    }

    /** Moves every matching stack of the player's main inventory into a jar that already holds something. */
    public int insertAll(Player player) {
        // An empty jar has no template to match against, so nothing moves.
        if (count == 0) return 0;
        int total = 0;
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.items.size(); i++) {
            ItemStack s = inv.items.get(i);
            if (s.isEmpty() || !accepts(s)) continue;
            int moved = insert(s, false);
            // insert leaves the source stack unchanged, so it is shrunk here; once the jar fills,
            // accepts skips the remaining stacks.
            s.shrink(moved);
            total += moved;
        }
        if (total > 0 && level != null) {
            level.playSound(null, worldPosition, SoundEvents.BUNDLE_INSERT, SoundSource.BLOCKS, 0.7f, 1.0f);
        }
        return total;
    }

    public ItemStack extract(int max, boolean simulate) {
        if (count <= 0 || max <= 0) return ItemStack.EMPTY;
        // Capped at one stack of the template: count 100 of a 64-stack item with max 80 gives 64.
        int n = Math.min(Math.min(max, count), template.getMaxStackSize());
        ItemStack out = template.copyWithCount(n);
        if (!simulate) {
            count -= n;
            // Clearing the template lets any item go in next.
            if (count <= 0) {
                count = 0;
                template = ItemStack.EMPTY;
            }
            changed();
            if (level != null) {
                level.playSound(null, worldPosition, SoundEvents.BUNDLE_REMOVE_ONE, SoundSource.BLOCKS, 0.7f, 1.0f);
            }
        }
        return out;
    }

    public int comparatorSignal() {
        if (count <= 0) return 0;
        // Scales to 1..15, and any content gives at least 1: count 128 of 256 gives 1 + floor(7.0)
        // = 8, and a full jar gives 15.
        return 1 + (int) Math.floor(14.0 * count / capacity());
    }

    private void changed() {
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            // Makes adjacent comparators re-read comparatorSignal after every change.
            level.updateNeighbourForOutputSignal(worldPosition, getBlockState().getBlock());
        }
    }

    /** Hopper/pipe side: one fake slot holding the stored stack. */
    public IItemHandler handler() {
        return new IItemHandler() {
            @Override
            public int getSlots() {
                return 1;
            }

            @Override
            public ItemStack getStackInSlot(int slot) {
                // Reports at most one stack's worth as a new copy; the rest stays uncounted until
                // extracted.
                return count <= 0 ? ItemStack.EMPTY
                        : template.copyWithCount(Math.min(count, template.getMaxStackSize()));
            }

            @Override
            public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                int moved = insert(stack, simulate);
                // Returns the unmoved remainder as a new stack, or the same stack when nothing
                // moved.
                return moved <= 0 ? stack : stack.copyWithCount(stack.getCount() - moved);
            }

            @Override
            public ItemStack extractItem(int slot, int amount, boolean simulate) {
                // The single slot index is ignored.
                return extract(amount, simulate);
            }

            @Override
            public int getSlotLimit(int slot) {
                // The limit is the whole capacity, not one stack.
                return capacity();
            }

            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                return accepts(stack);
            }
        };
    }

    // ---- serialization ----

    @Override
    protected void applyImplicitComponents(DataComponentInput input) {
        super.applyImplicitComponents(input);
        // Reads the JAR_CONTENTS component of the placing item; a missing component means empty.
        JarContents c = input.getOrDefault(HomeComponents.JAR_CONTENTS.get(), JarContents.EMPTY);
        template = c.isEmpty() ? ItemStack.EMPTY : c.item().copyWithCount(1);
        count = c.isEmpty() ? 0 : c.count();
    }

    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder components) {
        super.collectImplicitComponents(components);
        // Empty jars write no component.
        if (count > 0) components.set(HomeComponents.JAR_CONTENTS.get(), contents());
    }

    @Override
    public void removeComponentsFromTag(CompoundTag tag) {
        // Drops the contents tag when block data is copied to an item, so the component is the
        // only copy.
        tag.remove("contents");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (count > 0) {
            // Empty jars write no tag, and neither does a failed encode; both load as EMPTY.
            JarContents.CODEC.encodeStart(registries.createSerializationContext(NbtOps.INSTANCE), contents())
                    .result().ifPresent(t -> tag.put("contents", t));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // An unparsable tag also falls back to EMPTY.
        JarContents c = tag.contains("contents")
                ? JarContents.CODEC.parse(registries.createSerializationContext(NbtOps.INSTANCE),
                        tag.get("contents")).result().orElse(JarContents.EMPTY)
                : JarContents.EMPTY;
        template = c.isEmpty() ? ItemStack.EMPTY : c.item().copyWithCount(1);
        count = c.isEmpty() ? 0 : c.count();
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The full save, contents included, is what clients receive.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
