// Host stand-in, not the real DamageSources: only what the mod calls, written from its calls.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSources(net.minecraft.core.RegistryAccess registryAccess) {
    }
}
