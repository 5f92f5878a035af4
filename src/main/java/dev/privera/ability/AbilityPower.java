package dev.privera.ability;

import dev.privera.config.PriveraConfig;
import dev.privera.gadget.GadgetItems;
import dev.privera.relic.RelicSlots;
import dev.privera.specialty.Specialty;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * A força das magias de uma escola na mão de quem as conjura: o amuleto da especialidade, vestido
 * no colar, soma {@link PriveraConfig#GADGET_AMULET_BONUS}.
 */
public final class AbilityPower {

    /** O slot do Curios onde o amuleto vai. */
    public static final String AMULET_SLOT = RelicSlots.NECKLACE;

    private AbilityPower() {
    }

    /** O multiplicador das magias da escola {@code specialty} para este jogador (1 = nenhum). */
    public static double multiplier(Player player, Specialty specialty) {
        return wearsAmulet(player, specialty) ? 1.0 + PriveraConfig.GADGET_AMULET_BONUS.v() : 1.0;
    }

    /** Um valor da magia (dano, cura, duração) com o multiplicador aplicado. */
    public static float scale(Player player, Specialty specialty, float value) {
        return (float) (value * multiplier(player, specialty));
    }

    /** Veste, no colar, o amuleto desta especialidade? */
    public static boolean wearsAmulet(Player player, Specialty specialty) {
        return CuriosApi.getCuriosInventory(player)
                .flatMap(inv -> inv.getStacksHandler(AMULET_SLOT))
                .map(handler -> {
                    var stacks = handler.getStacks();
                    for (int i = 0; i < stacks.getSlots(); i++) {
                        ItemStack s = stacks.getStackInSlot(i);
                        if (s.getItem() instanceof GadgetItems.Amulet a && a.specialty() == specialty) return true;
                    }
                    return false;
                })
                .orElse(false);
    }
}
