// Host stand-in, not the real ByteArrayTag: an NBT array of bytes.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class ByteArrayTag extends CollectionTag<ByteTag> {
    private byte[] data;

    public ByteArrayTag(byte[] data) { this.data = data; }

    public byte[] getAsByteArray() { return data; }

    @Override public byte getId() { return TAG_BYTE_ARRAY; }
    @Override public byte getElementType() { return TAG_BYTE; }
    @Override public void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (byte v : data) out.writeByte(v);
    }
    @Override public ByteArrayTag copy() { return new ByteArrayTag(data.clone()); }
    @Override public int size() { return data.length; }
    @Override public ByteTag get(int i) { return ByteTag.valueOf(data[i]); }
    @Override public ByteTag set(int i, ByteTag tag) {
        byte old = data[i];
        data[i] = tag.getAsByte();
        return ByteTag.valueOf(old);
    }
    @Override public void add(int i, ByteTag tag) {
        byte[] next = new byte[data.length + 1];
        System.arraycopy(data, 0, next, 0, i);
        next[i] = tag.getAsByte();
        System.arraycopy(data, i, next, i + 1, data.length - i);
        data = next;
    }
    @Override public ByteTag remove(int i) {
        byte old = data[i];
        byte[] next = new byte[data.length - 1];
        System.arraycopy(data, 0, next, 0, i);
        System.arraycopy(data, i + 1, next, i, data.length - i - 1);
        data = next;
        return ByteTag.valueOf(old);
    }
    @Override public boolean equals(Object o) { return o instanceof ByteArrayTag a && Arrays.equals(data, a.data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    /**
     * Elements print as 1b here, giving [B;1b,2b]; Minecraft prints byte-array elements with an
     * upper-case B, as [B;1B,2B].
     */
    @Override public String toString() { return join("B;"); }
}
