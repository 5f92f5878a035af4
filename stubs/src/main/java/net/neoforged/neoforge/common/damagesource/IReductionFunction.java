// Host stand-in, not the real IReductionFunction: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.damagesource;

/** Changes one reduction of a damage container (armour, effects, absorption...). */
@FunctionalInterface
public interface IReductionFunction {
    float modify(DamageContainer container, float reductionIn);
}
