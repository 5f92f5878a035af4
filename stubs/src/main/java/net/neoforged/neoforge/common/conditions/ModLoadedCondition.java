// Host stand-in, not the real ModLoadedCondition: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.conditions;

public record ModLoadedCondition() implements ICondition {
}
