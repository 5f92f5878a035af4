package dev.privera.backpack;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Where a carried backpack lives — a slot of the player's inventory or a curios slot. Every read
 * goes back to the slot itself, so the stack returned is always the live one.
 */
public sealed interface BackpackLocation permits BackpackLocation.Inventory, BackpackLocation.Curio {
    String BACK = "back";

    ItemStack get(Player player);

    void set(Player player, ItemStack stack);

    void write(FriendlyByteBuf buf);

    /** Reads a location written by {@link #write}: kind byte 1 is a curio slot, anything else an inventory slot. */
    static BackpackLocation read(FriendlyByteBuf buf) {
        // Field order must match write(): kind byte first, then the type string (curio only), then
        // the index as a VarInt.
        int kind = buf.readByte();
        if (kind == 1) {
            // The 64-character limit must match the one passed to writeUtf in Curio.write, or
            // reading fails.
            return new Curio(buf.readUtf(64), buf.readVarInt());
        }
        return new Inventory(buf.readVarInt());
    }

    /** A slot index in the player's inventory; out-of-range indices read as empty. */
    record Inventory(int slot) implements BackpackLocation {
        /** Inventory index of the offhand slot. */
        public static final int OFFHAND = 40;

        @Override
        public ItemStack get(Player player) {
            var inv = player.getInventory();
            // Guards against a stale or received index so reads never throw.
            return slot >= 0 && slot < inv.getContainerSize() ? inv.getItem(slot) : ItemStack.EMPTY;
        }

        @Override
        public void set(Player player, ItemStack stack) {
            player.getInventory().setItem(slot, stack);
        }

        @Override
        public void write(FriendlyByteBuf buf) {
            buf.writeByte(0);
            buf.writeVarInt(slot);
        }
    }

    record Curio(String type, int index) implements BackpackLocation {
        @Override
        public ItemStack get(Player player) {
            // A player without a curios inventory, or without this slot type, reads as empty, as
            // does an index past the handler's slot count.
            return CuriosApi.getCuriosInventory(player).flatMap(inv -> inv.getStacksHandler(type))
                    .map(h -> index < h.getSlots() ? h.getStacks().getStackInSlot(index) : ItemStack.EMPTY)
                    .orElse(ItemStack.EMPTY);
        }

        @Override
        public void set(Player player, ItemStack stack) {
            CuriosApi.getCuriosInventory(player).flatMap(inv -> inv.getStacksHandler(type))
                    .ifPresent(h -> {
                        // Writes to an index past the handler's slot count are dropped silently.
                        if (index < h.getSlots()) h.getStacks().setStackInSlot(index, stack);
                    });
        }

        @Override
        public void write(FriendlyByteBuf buf) {
            buf.writeByte(1);
            buf.writeUtf(type, 64);
            buf.writeVarInt(index);
        }
    }
}
