// Host stand-in, not the real Axis: only what the mod calls, written from its calls.
package com.mojang.math;

public interface Axis {
}
