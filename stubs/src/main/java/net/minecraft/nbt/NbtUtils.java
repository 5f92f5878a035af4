// Host stand-in, not the real NbtUtils: only what the mod calls, written from its calls.
package net.minecraft.nbt;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.core.UUIDUtil;

public final class NbtUtils {
    private NbtUtils() {}

    /** A position as an array of three ints. */
    public static Tag writeBlockPos(BlockPos pos) { return new IntArrayTag(new int[] {pos.getX(), pos.getY(), pos.getZ()}); }

    public static Optional<BlockPos> readBlockPos(CompoundTag tag, String key) {
        int[] a = tag.getIntArray(key);
        return a.length == 3 ? Optional.of(new BlockPos(a[0], a[1], a[2])) : Optional.empty();
    }

    /** A block state as its block's id ("Name") and its property values by name ("Properties"). */
    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        if (!state.getProperties().isEmpty()) {
            CompoundTag properties = new CompoundTag();
            for (Property<?> p : state.getProperties()) properties.putString(p.getName(), valueName(state, p));
            tag.put("Properties", properties);
        }
        return tag;
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.getName(state.getValue(property));
    }

    /** The block's default state with the named property values that the block has; air for an unknown block. */
    public static BlockState readBlockState(HolderGetter<Block> blocks, CompoundTag tag) {
        ResourceLocation id = tag.contains("Name", Tag.TAG_STRING) ? ResourceLocation.tryParse(tag.getString("Name")) : null;
        Optional<Holder.Reference<Block>> block = id == null ? Optional.empty() : blocks.get(ResourceKey.create(Registries.BLOCK, id));
        if (block.isEmpty()) return Blocks.AIR.defaultBlockState();
        BlockState state = block.get().value().defaultBlockState();
        CompoundTag properties = tag.getCompound("Properties");
        for (String name : properties.getAllKeys())
            for (Property<?> p : state.getProperties())
                if (p.getName().equals(name)) state = withValue(state, p, properties.getString(name));
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        return property.getValue(value).map(v -> state.setValue(property, v)).orElse(state);
    }

    public static IntArrayTag createUUID(UUID id) { return new IntArrayTag(UUIDUtil.uuidToIntArray(id)); }

    /** The UUID of a four-int array tag; anything else throws IllegalArgumentException. */
    public static UUID loadUUID(Tag tag) {
        if (!(tag instanceof IntArrayTag a)) throw new IllegalArgumentException("Expected UUID-Tag to be of type IntArrayTag, but found " + tag);
        return UUIDUtil.uuidFromIntArray(a.getAsIntArray());
    }
}
