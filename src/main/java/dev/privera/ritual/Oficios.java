package dev.privera.ritual;

import dev.privera.config.PriveraConfig;
import dev.privera.specialty.Specialty;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Ofício rituals: the recipe yields its result item, and a circle with the
 * recipe's specialty yields more of it.
 */
public final class Oficios {

    private Oficios() {}

    /** Does the performer, or the circle, have the recipe's specialty? */
    public static boolean hasAffinity(RitualContext ctx) {
        // A recipe without a specialty never grants affinity.
        Specialty affinity = ctx.recipe().specialty().orElse(null);
        if (affinity == null) return false;
        if (ctx.data().getSpecialty() == affinity) return true;
        // The circle may be absent; then only the performer's own specialty counts.
        return ctx.circle() != null && ctx.circle().has(affinity);
    }

    /** The real yield: the recipe's count, multiplied with affinity but never below the recipe's count. */
    public static int output(RitualRecipe recipe, boolean affinity) {
        int base = recipe.result().getCount();
        if (!affinity) return base;
        // Base 2 with a multiplier of 1.5 gives 3. A multiplier below 1 still yields the base
        // count, because of max.
        return Math.max(base, (int) Math.round(base * PriveraConfig.OFICIO_AFFINITY_MULT.v()));
    }

    public static RitualOutcome perform(RitualContext ctx) {
        ItemStack base = ctx.recipe().result();
        if (base.isEmpty()) return RitualOutcome.fail("invalid");  // data sanity
        boolean affinity = hasAffinity(ctx);
        ItemStack out = base.copyWithCount(output(ctx.recipe(), affinity));
        Component name  = Component.translatable("oficio.privera." + ctx.recipe().param());
        if (affinity) {
            // The specialty is present here, because affinity is only true when the recipe has
            // one.
            Specialty s = ctx.recipe().specialty().get();
            return RitualOutcome.ok(out, "oficio_afinidade", name,
                    out.getCount(), out.getHoverName(), s.displayName());
        }
        return RitualOutcome.ok(out, "oficio", name, out.getCount(), out.getHoverName());
    }
}
