package dev.privera.ability;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

/**
 * Trava um slot da barra como mão livre para o feitiço: itens recolhidos do
 * chão não entram nele, vão para os outros slots do inventário.
 */
@EventBusSubscriber(modid = "privera")
public final class HandSlotLock {

    private HandSlotLock() {
    }

    /** Reserva o slot (ou solta, com {@code -1}) e avisa o estado. */
    public static void set(ServerPlayer player, int slot) {
        dev.privera.data.WitchData data = dev.privera.data.Witch.get(player);
        data.setLockedSlot(slot);
        // Relê o slot: o valor gravado pode diferir do pedido.
        int locked = data.getLockedSlot();
        // -1 means unlocked. The message shows in the action bar.
        if (locked < 0) {
            player.displayClientMessage(Component.translatable("message.privera.hand_unlocked"), true);
        } else if (player.getInventory().items.get(locked).isEmpty()) {
            player.displayClientMessage(Component.translatable("message.privera.hand_locked",
                    locked + 1), true);
        } else {
            player.displayClientMessage(Component.translatable("message.privera.hand_locked_busy",
                    locked + 1), true);
        }
        dev.privera.data.Witch.sync(player);
    }

    /**
     * O slot reservado está vazio e é o próximo slot livre do inventário, onde
     * o add() colocaria o item?
     */
    static boolean wouldFillLocked(net.minecraft.world.entity.player.Inventory inv, int locked) {
        // If the slot is out of range or already occupied, add() can't fill it, so normal pickup
        // proceeds.
        if (locked < 0 || locked >= inv.items.size() || !inv.items.get(locked).isEmpty()) {
            return false;
        }
        // Only when the locked slot is the first free slot. Otherwise add() fills an earlier slot
        // anyway.
        return inv.getFreeSlot() == locked;
    }

    /**
     * Item temporário que ocupa o slot reservado durante o add(), marcado com
     * um nome próprio.
     */
    private static net.minecraft.world.item.ItemStack placeholder() {
        net.minecraft.world.item.ItemStack stack =
                new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.BARRIER);
        stack.set(net.minecraft.core.component.DataComponents.CUSTOM_NAME,
                Component.literal("privera:mao_livre"));
        return stack;
    }

    /**
     * Adiciona o stack ao inventário sem usar o slot reservado; devolve quantos
     * itens entraram.
     */
    public static int addSkippingLocked(Player player, int locked, net.minecraft.world.item.ItemStack stack) {
        net.minecraft.world.entity.player.Inventory inv = player.getInventory();
        int before = stack.getCount();
        net.minecraft.world.item.ItemStack previous = inv.items.get(locked);
        // The placeholder makes the slot non-empty, so add() skips it. Its custom name keeps a
        // real barrier stack from merging into it.
        inv.items.set(locked, placeholder());
        try {
            inv.add(stack);
        } finally {
            // Restored even if add() throws.
            inv.items.set(locked, previous);
        }
        // add() shrinks the stack. For example, 64 with 10 left over means 54 were taken.
        return before - stack.getCount();
    }

    @SubscribeEvent
    public static void onPickup(net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent.Pre event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        // Only acts when no other handler has decided the pickup.
        if (!event.canPickup().isDefault()) {
            return;
        }
        net.minecraft.world.entity.item.ItemEntity entity = event.getItemEntity();
        int locked = dev.privera.data.Witch.get(player).getLockedSlot();
        net.minecraft.world.item.ItemStack stack = entity.getItem();
        if (!wouldFillLocked(player.getInventory(), locked)) {
            return;
        }

        // A recolha padrão encheria o slot reservado: é cancelada e refeita
        // aqui, pulando esse slot.
        event.setCanPickup(net.neoforged.neoforge.common.util.TriState.FALSE);

        if (entity.hasPickUpDelay()
                || entity.getTarget() != null && !entity.getTarget().equals(player.getUUID())) {
            return;
        }
        net.minecraft.world.item.Item item = stack.getItem();
        // Copied before add(), because add() shrinks the stack.
        net.minecraft.world.item.ItemStack original = stack.copy();
        int taken = addSkippingLocked(player, locked, stack);
        // If nothing fit, the item entity stays and no events fire.
        if (taken <= 0) {
            return;
        }
        // Mesma sequência da recolha vanilla: evento pós, animação, estatística.
        net.neoforged.neoforge.event.EventHooks.fireItemPickupPost(entity, player, original);
        // take() comes before discard() so the pickup animation has an entity.
        player.take(entity, taken);
        if (stack.isEmpty()) {
            entity.discard();
            // After discarding, the count is set back to what was taken, as vanilla does.
            stack.setCount(taken);
        }
        player.awardStat(net.minecraft.stats.Stats.ITEM_PICKED_UP.get(item), taken);
        player.onItemPickup(entity);
    }

}
