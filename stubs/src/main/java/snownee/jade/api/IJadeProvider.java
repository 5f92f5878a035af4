// Host stand-in, not the real IJadeProvider: only what the mod calls, written from its calls.
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;

public interface IJadeProvider {
    ResourceLocation getUid();
}
