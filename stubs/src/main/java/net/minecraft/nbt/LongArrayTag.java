// Host stand-in, not the real LongArrayTag: an NBT array of longs.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class LongArrayTag extends CollectionTag<LongTag> {
    private long[] data;

    public LongArrayTag(long[] data) { this.data = data; }

    public long[] getAsLongArray() { return data; }

    @Override public byte getId() { return TAG_LONG_ARRAY; }
    @Override public byte getElementType() { return TAG_LONG; }
    @Override public void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (long v : data) out.writeLong(v);
    }
    @Override public LongArrayTag copy() { return new LongArrayTag(data.clone()); }
    @Override public int size() { return data.length; }
    @Override public LongTag get(int i) { return LongTag.valueOf(data[i]); }
    @Override public LongTag set(int i, LongTag tag) {
        long old = data[i];
        data[i] = tag.getAsLong();
        return LongTag.valueOf(old);
    }
    @Override public void add(int i, LongTag tag) {
        long[] next = new long[data.length + 1];
        System.arraycopy(data, 0, next, 0, i);
        next[i] = tag.getAsLong();
        System.arraycopy(data, i, next, i + 1, data.length - i);
        data = next;
    }
    @Override public LongTag remove(int i) {
        long old = data[i];
        long[] next = new long[data.length - 1];
        System.arraycopy(data, 0, next, 0, i);
        System.arraycopy(data, i + 1, next, i, data.length - i - 1);
        data = next;
        return LongTag.valueOf(old);
    }
    @Override public boolean equals(Object o) { return o instanceof LongArrayTag a && Arrays.equals(data, a.data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    @Override public String toString() { return join("L;"); }
}
