// Host stand-in, not the real EffectCures: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common;

import java.util.Set;

public class EffectCures {
    public static final EffectCure MILK = EffectCure.get("milk");
    public static final EffectCure PROTECTED_BY_TOTEM = EffectCure.get("protected_by_totem");
    public static final EffectCure HONEY = EffectCure.get("honey");
    /** The cures every effect has unless it says otherwise. */
    public static final Set<EffectCure> DEFAULT_CURES = Set.of(MILK, PROTECTED_BY_TOTEM);
}
