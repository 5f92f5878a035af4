// Host stand-in, not the real FMLEnvironment: only what the mod calls, written from its calls.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    /** Set by the loader when a start loads the mods. */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
