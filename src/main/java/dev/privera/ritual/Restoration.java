/*
 * Finds every damaged item that can take damage and is held in either hand or worn in an armor
 * slot by the ritual performer or a circle participant, then sets each one's damage to zero.
 * restore calls worn and fails with "nothing_to_repair" when nothing qualifies; otherwise it
 * reports how many items it repaired.
 */
package dev.privera.ritual;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public final class Restoration {
    private Restoration() {
    }

    /**
     * Todo item danificado empunhado/vestido pelos participantes do círculo (o performer incluso).
     * Mãos e armadura inteira.
     */
    public static List<ItemStack> worn(RitualContext ctx) {
        // The LinkedHashSet keeps the performer first and drops a repeat if the performer is also
        // listed as a participant, so no gear is scanned twice.
        Set<ServerPlayer> players = new LinkedHashSet<>();
        players.add(ctx.performer());
        // With no circle, only the performer's gear is scanned.
        if (ctx.circle() != null) {
            players.addAll(ctx.circle().participants());
        }

        List<ItemStack> out = new ArrayList<>();
        for (ServerPlayer p : players) {
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR
                        || slot.getType() == EquipmentSlot.Type.HAND) {
                    ItemStack stack = p.getItemBySlot(slot);
                    if (stack.isDamageableItem() && stack.isDamaged()) {
                        out.add(stack);
                    }
                }
            }
        }
        return out;
    }

    /**
     * A cura em si — zera o dano de cada item achado.
     */
    public static RitualOutcome restore(RitualContext ctx) {
        List<ItemStack> worn = worn(ctx);
        if (worn.isEmpty()) {
            return RitualOutcome.fail("nothing_to_repair");
        }
        for (ItemStack stack : worn) {
            stack.setDamageValue(0);
        }
        return RitualOutcome.ok("restauracao", worn.size());
    }
}
