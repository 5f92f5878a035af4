// Host stand-in, not the real Type: only what the mod calls, written from its calls.
// The mod only passes null for a block entity type's data-fixer type; data fixing is not modelled.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
