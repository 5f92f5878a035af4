// Host stand-in, not the real NbtOps: only what the mod calls, written from its calls.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/** NBT tags as a serialized form. Lists of mixed types are kept as lists of compounds that hold each value under "". */
public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {}

    @Override public Tag empty() { return EndTag.INSTANCE; }
    @Override public Tag createString(String s) { return StringTag.valueOf(s); }
    @Override public Tag createByte(byte v) { return ByteTag.valueOf(v); }
    @Override public Tag createShort(short v) { return ShortTag.valueOf(v); }
    @Override public Tag createInt(int v) { return IntTag.valueOf(v); }
    @Override public Tag createLong(long v) { return LongTag.valueOf(v); }
    @Override public Tag createFloat(float v) { return FloatTag.valueOf(v); }
    @Override public Tag createDouble(double v) { return DoubleTag.valueOf(v); }
    @Override public Tag createBoolean(boolean v) { return ByteTag.valueOf(v); }
    /**
     * Keeps the number's own width; Minecraft's NbtOps turns every number given here into a double
     * tag.
     */
    @Override public Tag createNumeric(Number n) {
        if (n instanceof Byte b) return createByte(b);
        if (n instanceof Short s) return createShort(s);
        if (n instanceof Integer i) return createInt(i);
        if (n instanceof Long l) return createLong(l);
        if (n instanceof Float f) return createFloat(f);
        return createDouble(n.doubleValue());
    }

    /**
     * Always yields a ListTag; Minecraft turns an all-byte, all-int or all-long list into the
     * matching array tag.
     */
    @Override public Tag createList(Stream<Tag> values) {
        List<Tag> all = values.toList();
        boolean mixed = all.stream().map(Tag::getId).distinct().count() > 1;
        ListTag list = new ListTag();
        for (Tag t : all) {
            if (mixed) {
                CompoundTag wrapper = new CompoundTag();
                wrapper.put("", t);
                t = wrapper;
            }
            list.add(t);
        }
        return list;
    }

    @Override public Tag createMap(Stream<Pair<Tag, Tag>> entries) {
        CompoundTag c = new CompoundTag();
        entries.forEach(p -> c.put(p.getFirst().getAsString(), p.getSecond()));
        return c;
    }

    @Override public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override public DataResult<Stream<Tag>> getStream(Tag input) {
        if (!(input instanceof CollectionTag<?> c)) return DataResult.error(() -> "Not a list: " + input);
        List<Tag> out = new ArrayList<>();
        for (Tag t : c) out.add(t instanceof CompoundTag w && w.size() == 1 && w.contains("") ? w.get("") : t);
        return DataResult.success(out.stream());
    }

    @Override public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
        return DataResult.success(c.getAllKeys().stream().map(k -> Pair.of(createString(k), c.get(k))));
    }

    @Override public DataResult<Tag> mergeToMap(Tag map, Tag key, Tag value) {
        if (!(map instanceof CompoundTag) && map != EndTag.INSTANCE) return DataResult.error(() -> "mergeToMap called with not a map: " + map, map);
        if (!(key instanceof StringTag)) return DataResult.error(() -> "key is not a string: " + key, map);
        CompoundTag out = new CompoundTag();
        if (map instanceof CompoundTag old) old.getAllKeys().forEach(k -> out.put(k, old.get(k)));
        out.put(key.getAsString(), value);
        return DataResult.success(out);
    }

    @Override public String toString() { return "NBT"; }
}
