package dev.privera.relic;

import dev.privera.ability.PowerModifiers;
import dev.privera.ability.base.BaseKit;
import dev.privera.config.RelicConfig;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Os efeitos das relíquias encaixados pelas PowerModifiers: essência máxima e xp de maestria pelas
 * dádivas, e o cooldown do feitiço com a coroa.
 */
public final class RelicPowers {

    private RelicPowers() {}

    static void init() {
        // essência extra por dádiva de Oshtur
        PowerModifiers.essenceMax(p -> (double) RelicData.get(p).boons(Boons.Boon.OSHTUR)
                * RelicConfig.BOON_OSHTUR_ESSENCE.v());
        // xp de maestria extra por dádiva de Agamotto
        PowerModifiers.masteryXp(p -> RelicData.get(p).boons(Boons.Boon.AGAMOTTO)
                * RelicConfig.BOON_AGAMOTTO_XP.v());
        // a coroa encurta o cooldown do feitiço HEX
        PowerModifiers.cooldown((p, ability) -> ability == BaseKit.HEX.get()
                && RelicSlots.wears(p, RelicRegistry.COROA_DA_FEITICEIRA_ESCARLATE.get())
                ? 1.0 - RelicConfig.CROWN_HEX_COOLDOWN.v() : 1.0);
    }

    /**
     * Aplica um modificador transitório de atributo; zero o remove. Se o modificador atual já tem o
     * mesmo valor e operação, nada muda.
     */
    public static void setModifier(LivingEntity entity, Holder<Attribute> attribute, ResourceLocation id, double amount,
                                   AttributeModifier.Operation op) {
        AttributeInstance inst = entity.getAttribute(attribute);
        // An entity without this attribute is left untouched.
        if (inst == null) return;
        AttributeModifier current = inst.getModifier(id);
        if (amount == 0) {
            if (current != null) inst.removeModifier(id);
            return;
        }
        // Exact equality check: an identical modifier is not re-added, so repeated calls with the
        // same value do nothing.
        if (current != null && current.amount() == amount && current.operation() == op) return;
        inst.addOrUpdateTransientModifier(new AttributeModifier(id, amount, op));
    }


}
