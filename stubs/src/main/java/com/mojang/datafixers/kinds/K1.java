// Host stand-in, not the real K1: the marker of a type constructor, as RecordCodecBuilder's Mu needs.
package com.mojang.datafixers.kinds;

public interface K1 {
}
