/*
 * Handles a client-to-server request to show or hide the Witch Hood. The payload has no fields, so
 * STREAM_CODEC writes no bytes and always decodes to the same instance; handle forwards a server
 * player to toggle, which server code can also call directly.
 */
package dev.privera.network;

import dev.privera.Privera;
import dev.privera.armor.WitchArmor;
import dev.privera.armor.WitchArmorItem;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** C→S : the player toggles their Witch Hood visibility. */
public record ToggleHoodPayload() implements CustomPacketPayload {
    public static final Type<ToggleHoodPayload> TYPE = new Type<>(Privera.id("toggle_hood"));
    /**
     * A unit codec puts nothing on the wire; only the packet type tells the server a toggle was
     * requested.
     */
    public static final StreamCodec<ByteBuf, ToggleHoodPayload> STREAM_CODEC =
            StreamCodec.unit(new ToggleHoodPayload());

    public static void handle(ToggleHoodPayload payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer sp) toggle(sp);
    }

    /**
     * Does nothing unless the head slot holds a WitchArmorItem. After toggling it reads the new
     * state back from the same stack to pick the message key, so the action-bar text reflects the
     * result.
     */
    public static void toggle(ServerPlayer sp) {
        ItemStack head = sp.getItemBySlot(EquipmentSlot.HEAD);
        if (head.getItem() instanceof WitchArmorItem) {
            WitchArmor.toggleHood(head);
            sp.displayClientMessage(Component.translatable(WitchArmor.isHoodHidden(head)
                    ? "message.privera.hood_hidden" : "message.privera.hood_shown"), true);
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
