package dev.privera.backpack;

import dev.privera.data.EssenceLogic;
import dev.privera.data.WitchData;
import dev.privera.item.ModDataComponents;
import dev.privera.item.ModItems;
import dev.privera.ritual.RitualContext;
import dev.privera.ritual.RitualHandlers;
import dev.privera.ritual.RitualIngredient;
import dev.privera.ritual.RitualOutcome;
import dev.privera.specialty.Specialty;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Ritos da mochila: as evoluções de tier e a costura de patuás, registrados
 * como obras do altar.
 */
public final class BackpackObras {

    /** Obra de cada tier, pelo ordinal. */
    public static final String[] TIER_OBRAS = {
        "",                                   // RETALHOS: sem rito
        "privera:mochila_encantada",
        "privera:mochila_lunar",
        "privera:mochila_sombria",
        "privera:mochila_do_caminho",
    };
    public static final String CHARM_OBRA = "privera:costura_de_patua";

    private BackpackObras() {}

    /**
     * Registers one pure ritual for each tier above the first, keyed by TIER_OBRAS at the same
     * ordinal. The array must stay aligned with BackpackTier in both order and length.
     */
    static void register() {
        for (BackpackTier t : BackpackTier.values()) {
            if (t.ordinal() == 0) continue; // a primeira tier não nasce de rito
            RitualHandlers.registerPure(TIER_OBRAS[t.ordinal()], ctx -> upgrade(ctx, t));
        }
        RitualHandlers.registerPure(CHARM_OBRA, BackpackObras::sewCharm);
    }

    /** Evolução genérica: a mochila do primeiro ingrediente entra; sai a
     *  da tier seguinte, com o mesmo conteúdo. */
    static RitualOutcome upgrade(RitualContext ctx, BackpackTier to) {
        // The bag is always taken from the first ingredient. A recipe with no ingredients fails as
        // invalid instead of throwing.
        if (ctx.recipe().ingredients().isEmpty()) return RitualOutcome.fail("invalid");
        ItemStack bag = ctx.input().find(ctx.recipe().ingredients().get(0));
        // Only a backpack exactly one tier below 'to' is accepted. Skipping a tier fails, and so
        // does CAMINHO, because its next() is null.
        if (!Backpacks.is(bag) || Backpacks.tier(bag).next() != to) {
            return RitualOutcome.fail("invalid");
        }
        WitchData d = ctx.data();
        if (d.getMasteryLevel() < to.minMastery()) {
            return RitualOutcome.fail("mastery", to.minMastery());
        }
        if (to == BackpackTier.LUNAR) {
            // Só de noite.
            if (!EssenceLogic.isNight(ctx.level())) return RitualOutcome.fail("mochila_night");
            // Pelo menos um item refinado da especialidade do bruxo.
            Specialty s = d.getSpecialty();
            // With no specialty, affinity is false, and the failure message carries an empty
            // component instead of an item name.
            boolean affinity = s != null && ctx.input().items().stream()
                .anyMatch(stack -> stack.is(s.refined()));
            if (!affinity) {
                return RitualOutcome.fail("mochila_affinity",
                    s == null ? Component.empty() : s.refined().getDescription());
            }
        }
        if (to == BackpackTier.CAMINHO) {
            // Glória com dono só serve ao próprio dono; sem dono, serve a
            // qualquer um.
            for (ItemStack i : ctx.input().items()) {
                if (!i.is((Item) ModItems.GLORIA_DO_CAMINHO.get())) continue;
                UUID owner = i.get(ModDataComponents.OWNER.get());
                // Unowned glories pass. A single glory owned by someone else fails the whole
                // ritual.
                if (owner != null && !owner.equals(ctx.performer().getUUID())) {
                    return RitualOutcome.fail("mochila_glory");
                }
            }
        }
        // transmuteCopy keeps the bag's data components on the new item, so contents, charms and
        // id carry over.
        ItemStack out = bag.transmuteCopy(to.item(), 1);
        Backpacks.ensureId(out);
        return RitualOutcome.ok(out, "mochila_tier", out.getHoverName());
    }

    /** Costura de patuá: o resultado vem da receita; aqui só se confere a
     *  maestria mínima do tipo. */
    static RitualOutcome sewCharm(RitualContext ctx) {
        ItemStack result = ctx.recipe().result();
        // The mastery threshold comes from the charm type of the recipe result. The ok outcome
        // carries no stack of its own.
        if (!(result.getItem() instanceof PatuaItem p)) return RitualOutcome.fail("invalid");
        if (ctx.data().getMasteryLevel() < p.type().minMastery()) {
            return RitualOutcome.fail("mastery", p.type().minMastery());
        }
        return RitualOutcome.ok("mochila_patua", result.getHoverName());
    }
}
