/*
 * Registers, in the privera namespace, the witch_data attachment type; WitchData is built by its
 * constructor, saved through serialization, and copied on death so it survives respawn.
 */
package dev.privera.data;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModAttachments {

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
        DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "privera");

    public static final Supplier<AttachmentType<WitchData>> WITCH_DATA =
        ATTACHMENTS.register("witch_data", () -> AttachmentType.serializable(WitchData::new).copyOnDeath().build());

    private ModAttachments() {}
}
