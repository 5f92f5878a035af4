// Host stand-in, not the real ICondition: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.conditions;

public interface ICondition {
}
