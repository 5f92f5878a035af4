// Host stand-in, not the real IAttachmentSerializer: how an attachment is written to and read from NBT.
package net.neoforged.neoforge.attachment;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.Tag;

public interface IAttachmentSerializer<S extends Tag, T> {
    T read(IAttachmentHolder holder, S tag, HolderLookup.Provider provider);

    /** Null when there is nothing to save. */
    S write(T attachment, HolderLookup.Provider provider);
}
