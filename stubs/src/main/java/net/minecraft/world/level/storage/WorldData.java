// Host stand-in, not the real WorldData: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.levelgen.WorldOptions;

/** The world's saved settings: here, its generation options (seed, structures). */
public interface WorldData {
    WorldOptions worldGenOptions();
}
