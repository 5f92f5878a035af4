// Host stand-in, not the real WorldVersion: only what the mod calls, written from its calls.
package net.minecraft;

import net.minecraft.world.level.storage.DataVersion;

/** The game version: the data version its saves carry. */
public interface WorldVersion {
    DataVersion getDataVersion();
}
