// Host stand-in, not the real DynamicOps: only what the mod calls, written from its calls.
package com.mojang.serialization;

public interface DynamicOps<T> {
}
