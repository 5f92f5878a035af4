package dev.privera.ability.base;

import dev.privera.Privera;
import dev.privera.config.PriveraConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Holds a transient {@link Attributes#MAX_ABSORPTION} modifier, sized by config, so the Egide
 * shield's absorption hearts have room while it is up.
 */
public final class AegisAbsorption {
    private AegisAbsorption() {}

    public static final ResourceLocation ID = Privera.id("egide");

    /** Sets the modifier to the configured maximum. No-op when unchanged. */
    public static void ensureCapacity(LivingEntity entity) {
        AttributeInstance attr = entity.getAttribute(Attributes.MAX_ABSORPTION);
        // Entities without the attribute are left alone.
        if (attr == null) return;
        double amount = PriveraConfig.SIG_PROT_ABSORB_MAX.v();
        AttributeModifier current = attr.getModifier(ID);
        // The amount is compared so a config change takes effect on the next call. The old
        // modifier is removed first because vanilla refuses to add a second modifier under the
        // same id.
        if (current == null || current.amount() != amount) {
            attr.removeModifier(ID);
            // The modifier is transient, so it is not saved with the entity.
            attr.addTransientModifier(new AttributeModifier(ID, amount, AttributeModifier.Operation.ADD_VALUE));
        }
    }

    public static void remove(LivingEntity entity) {
        AttributeInstance attr = entity.getAttribute(Attributes.MAX_ABSORPTION);
        if (attr != null) attr.removeModifier(ID);
    }
}
