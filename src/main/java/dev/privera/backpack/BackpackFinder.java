package dev.privera.backpack;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Acha as bolsas que o jogador carrega: no slot {@code back} do Curios, na
 * mão secundária ou em qualquer slot do inventário principal.
 */
public final class BackpackFinder {

    private BackpackFinder() {}

    /** Uma bolsa achada e onde ela está. */
    public record Ref(BackpackLocation location, ItemStack stack) {
        public BackpackTier tier() {
            return Backpacks.tier(stack);
        }
    }

    /** Todas as bolsas carregadas, na ordem de prioridade: Curio, mão
     *  principal, mão secundária, depois o resto do inventário. */
    public static List<Ref> carried(Player player) {
        List<Ref> out = new ArrayList<>();

        // With no Curios inventory or no back slot type, nothing is added here.
        CuriosApi.getCuriosInventory(player)
                .flatMap(inv -> inv.getStacksHandler("back"))
                .ifPresent(handler -> {
                    for (int slot = 0; slot < handler.getSlots(); slot++) {
                        ItemStack s = handler.getStacks().getStackInSlot(slot);
                        if (Backpacks.is(s))
                            out.add(new Ref(new BackpackLocation.Curio("back", slot), s));
                    }
                });

        Inventory inv = player.getInventory();
        int selected = inv.selected;
        // Selected hotbar slot first, then offhand. The loop below skips selected so it is not
        // listed twice, and the offhand index lies outside inv.items.
        add(out, inv.getItem(selected), selected);
        add(out, inv.getItem(Inventory.SLOT_OFFHAND), Inventory.SLOT_OFFHAND);
        for (int i = 0; i < inv.items.size(); i++)
            if (i != selected) add(out, inv.items.get(i), i);

        return out;
    }

    private static void add(List<Ref> out, ItemStack s, int slot) {
        // The slot is the Inventory index: item positions for hand and main slots, SLOT_OFFHAND
        // for the offhand.
        if (Backpacks.is(s)) out.add(new Ref(new BackpackLocation.Inventory(slot), s));
    }

    /** A bolsa que a tecla abre: a primeira na ordem de {@link #carried}. */
    public static Optional<Ref> forKey(Player player) {
        List<Ref> all = carried(player);
        return all.isEmpty() ? Optional.empty() : Optional.of(all.get(0));
    }

    /** A bolsa na mão dada, se houver. */
    public static Optional<Ref> inHand(Player player, InteractionHand hand) {
        int slot = hand == InteractionHand.MAIN_HAND ? player.getInventory().selected
                : Inventory.SLOT_OFFHAND;
        ItemStack s = player.getItemInHand(hand);
        return Backpacks.is(s)
                ? Optional.of(new Ref(new BackpackLocation.Inventory(slot), s))
                : Optional.empty();
    }

    /** A primeira bolsa (pela ordem de {@link #carried}) que tem a Patua do
     *  tipo dado. */
    public static Optional<Ref> withCharm(Player player, PatuaType type) {
        // When several carried backpacks hold the same charm type, only the first in carried order
        // acts. The list is rebuilt on every call.
        for (Ref r : carried(player))
            if (Backpacks.hasCharm(r.stack(), type)) return Optional.of(r);
        return Optional.empty();
    }
}
