/*
 * Registers four ritual handlers with RitualHandlers under their ids. Two always succeed with only
 * a message key. recharge and seat look for a required item in the ritual input and refuse with a
 * named failure key when it is absent or already in the target state. Otherwise they return a
 * one-item copy with one component changed, leaving the input stack untouched.
 */
package dev.privera.relic;

import dev.privera.item.ModItems;
import dev.privera.ritual.RitualContext;
import dev.privera.ritual.RitualHandlers;
import dev.privera.ritual.RitualOutcome;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Rituais ligados às relíquias. Cada um devolve uma falha nomeada se o reagente
 * esperado não estiver na entrada.
 */
public final class RelicRituals {

    public static final String WATOOMB = "privera:varinha_de_watoomb";
    public static final String TERRA_FIRME = "privera:varinha_da_terra_firme";
    public static final String MEDALLION = "privera:recarregar_medalhao";
    public static final String SEAT = "privera:assento_da_vassoura";

    private RelicRituals() {
    }

    static void init() {
        RitualHandlers.registerPure(WATOOMB, ctx -> RitualOutcome.ok("obra.varinha_de_watoomb"));
        RitualHandlers.registerPure(TERRA_FIRME, ctx -> RitualOutcome.ok("obra.varinha_da_terra_firme"));
        RitualHandlers.registerPure("privera:recarregar_medalhao", RelicRituals::recharge);
        RitualHandlers.registerPure("privera:assento_da_vassoura", RelicRituals::seat);
    }

    /**
     * Returns the first matching stack in input order, or ItemStack.EMPTY. It returns the input's
     * own stack, which is why the callers copy it before editing.
     */
    private static ItemStack find(RitualContext ctx, Item item) {
        for (ItemStack s : ctx.input().items()) {
            if (s.is(item)) return s;
        }
        return ItemStack.EMPTY;
    }

    /**
     * Example: an input holding a stack of two emptied medallions yields one medallion with the
     * empty flag cleared, while a medallion that is already full fails as medalhao_cheio.
     */
    static RitualOutcome recharge(RitualContext ctx) {
        ItemStack medallion = find(ctx, RelicRegistry.MEDALHAO_DE_AGATHA.get());
        if (medallion.isEmpty()) return RitualOutcome.fail("invalid");
        if (!MedallionItem.isEmpty(medallion)) return RitualOutcome.fail("medalhao_cheio");

        ItemStack out = medallion.copyWithCount(1);
        MedallionItem.setEmpty(out, false);
        return RitualOutcome.ok(out, "obra.recarregar_medalhao");
    }

    static RitualOutcome seat(RitualContext ctx) {
        ItemStack broom = find(ctx, ModItems.VASSOURA.get());
        if (broom.isEmpty()) return RitualOutcome.fail("invalid");
        // A broom that already has a seat is refused, so this ritual only ever sets BROOM_SEAT to
        // true and never clears it.
        if (BroomGear.hasSeat(broom)) return RitualOutcome.fail("vassoura_com_assento");

        ItemStack out = broom.copyWithCount(1);
        out.set(RelicRegistry.BROOM_SEAT.get(), true);
        return RitualOutcome.ok(out, "obra.assento_da_vassoura");
    }
}
