// Host stand-in, not the real CollectionTag: an NBT list or array, as a list of tags.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.stream.Collectors;

public abstract class CollectionTag<T extends Tag> extends AbstractList<T> implements Tag {
    /** The id of the elements' tag type (0 for an empty list). */
    public abstract byte getElementType();

    String join(String prefix) {
        return stream().map(Tag::toString).collect(Collectors.joining(",", "[" + prefix, "]"));
    }
}
