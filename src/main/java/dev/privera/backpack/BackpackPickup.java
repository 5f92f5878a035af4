package dev.privera.backpack;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

/**
 * Mochilas carregadas absorvem o que o jogador apanha do chão, conforme os
 * patuás de coleta e de vazio.
 */
@EventBusSubscriber(modid = "privera")
public final class BackpackPickup {

    private BackpackPickup() {}

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onPickup(ItemEntityPickupEvent.Pre event) {
        // Skips when another listener has already forced pickup on or off, so their decision takes
        // precedence.
        if (!(event.getPlayer() instanceof ServerPlayer player)
                || !event.canPickup().isDefault() || player.isSpectator()) return;
        ItemEntity entity = event.getItemEntity();
        // Honors the pickup delay, as vanilla pickup does.
        if (entity.hasPickUpDelay()) return;
        // Item com alvo só pode ser apanhado pelo próprio alvo.
        if (entity.getTarget() != null && !entity.getTarget().equals(player.getUUID())) return;

        ItemStack stack = entity.getItem();
        if (stack.isEmpty()) return;
        // Cópia íntegra antes de a mochila consumir a pilha.
        Item item = stack.getItem();
        ItemStack original = stack.copy();
        int before = stack.getCount();

        absorb(player, stack);

        // Zero means no backpack took anything, and vanilla pickup goes ahead untouched.
        int taken = before - stack.getCount();
        if (taken <= 0) return;
        // The post event gets the copy, because 'stack' has already been reduced.
        EventHooks.fireItemPickupPost(entity, player, original);
        player.take(entity, taken);
        // Vanilla pickup is cancelled only when everything was absorbed. On a partial take, the
        // remainder stays on the entity for normal pickup.
        if (stack.isEmpty()) {
            event.setCanPickup(TriState.FALSE);
            entity.discard();
            stack.setCount(taken); // a entidade descartada guarda a quantia tomada
        }
        player.awardStat(Stats.ITEM_PICKED_UP.get(item), taken);
        player.onItemPickup(entity);
    }

    /**
     * Distribui 'stack' pelas mochilas carregadas, na ordem de
     * BackpackFinder.carried, reduzindo a pilha pelo que foi absorvido.
     */
    public static void absorb(ServerPlayer player, ItemStack stack) {
        // The order is fixed: void without option 2 beats collection, collection fills backpacks
        // in turn, and void with option 2 catches the overflow last.
        List<BackpackFinder.Ref> carried = BackpackFinder.carried(player);
        if (carried.isEmpty()) return;

        // Vazio sem a opção 2: o item filtrado simplesmente some.
        for (BackpackFinder.Ref r : carried) {
            ItemStack v = Backpacks.charm(r.stack(), PatuaType.VAZIO);
            if (v.isEmpty() || !CharmOptions.inFilter(v, stack)) continue;
            if (CharmOptions.has(v, 2)) continue;
            // The whole stack is destroyed at once, even if some other backpack's collection would
            // accept it.
            stack.setCount(0);
            return;
        }

        // Coleta: o item entra na primeira mochila cuja coleta o aceite.
        for (BackpackFinder.Ref r : carried) {
            ItemStack coleta = Backpacks.charm(r.stack(), PatuaType.COLETA);
            if (coleta.isEmpty() || !CharmOptions.accepts(coleta, stack)) continue;
            Backpacks.ensureId(r.stack());
            ItemStack rest = BackpackMenu.storageFor(player, r.stack()).insert(stack, false);
            // insert returns the part that did not fit, and the stack shrinks to that count before
            // the next backpack is tried.
            stack.setCount(rest.getCount());
            if (stack.isEmpty()) return;
        }

        // Vazio com a opção 2: guarda o que couber na mochila e descarta o resto.
        for (BackpackFinder.Ref r : carried) {
            ItemStack v = Backpacks.charm(r.stack(), PatuaType.VAZIO);
            if (v.isEmpty() || !CharmOptions.inFilter(v, stack)
                    || !CharmOptions.has(v, 2)) continue;
            Backpacks.ensureId(r.stack());
            // The remainder from insert is not kept, so whatever does not fit is destroyed.
            BackpackMenu.storageFor(player, r.stack()).insert(stack, false);
            stack.setCount(0);
            return;
        }
    }
}
