package dev.privera.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Base class for the mod's effects; without overrides it has no tick behaviour of its own. */
public class PriveraEffect extends MobEffect {
    /**
     * Category and colour pass straight to MobEffect; subclasses supply any ticking or cure
     * changes.
     */
    public PriveraEffect(final MobEffectCategory category, final int color) {
        super(category, color);
    }
}
