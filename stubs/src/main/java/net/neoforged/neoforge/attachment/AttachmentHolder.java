// Host stand-in, not the real AttachmentHolder: keeps a holder's attachments and saves them with its NBT
// (under "neoforge:attachments", by the attachment type's registry id).
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * NeoForge rejects an attachment type that is not registered when it is read, set or removed; this
 * stub checks no registration and accepts any type.
 */
public abstract class AttachmentHolder implements IAttachmentHolder {
    public static final String ATTACHMENTS_NBT_KEY = "neoforge:attachments";
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    /** The holder handed to the attachments' default-value factories. */
    protected IAttachmentHolder getExposedHolder() {
        return this;
    }

    public final boolean hasAttachments() {
        return !attachments.isEmpty();
    }

    @Override
    public final boolean hasData(AttachmentType<?> type) {
        return attachments.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T> T getData(AttachmentType<T> type) {
        T value = (T) attachments.get(type);
        if (value == null) {
            value = type.defaultValueSupplier.apply(getExposedHolder());
            attachments.put(type, value);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T> Optional<T> getExistingData(AttachmentType<T> type) {
        return Optional.ofNullable((T) attachments.get(type));
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T> T setData(AttachmentType<T> type, T data) {
        if (data == null) throw new NullPointerException("Attachment data may not be null");
        return (T) attachments.put(type, data);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T> T removeData(AttachmentType<T> type) {
        return (T) attachments.remove(type);
    }

    /** The serializable attachments as a compound, or null when there are none. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final CompoundTag serializeAttachments(HolderLookup.Provider provider) {
        CompoundTag tag = null;
        for (Map.Entry<AttachmentType<?>, Object> e : attachments.entrySet()) {
            IAttachmentSerializer serializer = e.getKey().serializer;
            if (serializer == null) continue;
            Tag written = serializer.write(e.getValue(), provider);
            if (written == null) continue;
            if (tag == null) tag = new CompoundTag();
            tag.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(e.getKey()).toString(), written);
        }
        return tag;
    }

    /** Reads attachments written by {@link #serializeAttachments}; unknown or unsaved types are skipped. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void deserializeAttachments(HolderLookup.Provider provider, CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            ResourceLocation id = ResourceLocation.tryParse(key);
            AttachmentType<?> type = id == null ? null : NeoForgeRegistries.ATTACHMENT_TYPES.get(id);
            // NeoForge logs each key it skips and catches a failing read, logging it and going on.
            // Here keys are skipped without a word, and an exception from read escapes the loop,
            // so the keys after it stay unread.
            if (type == null || type.serializer == null) continue;
            attachments.put(type, ((IAttachmentSerializer) type.serializer).read(getExposedHolder(), tag.get(key), provider));
        }
    }

    /** On respawn after death: the copyOnDeath attachments of the old player, copied (through NBT) to this one. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void copyAttachmentsOnDeath(AttachmentHolder from, HolderLookup.Provider provider) {
        for (Map.Entry<AttachmentType<?>, Object> e : from.attachments.entrySet()) {
            AttachmentType<?> type = e.getKey();
            if (!type.copyOnDeath) continue;
            IAttachmentSerializer serializer = type.serializer;
            Tag written = serializer.write(e.getValue(), provider);
            if (written != null) attachments.put(type, serializer.read(getExposedHolder(), written, provider));
        }
    }
}
