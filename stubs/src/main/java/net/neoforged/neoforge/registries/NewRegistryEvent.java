// Host stand-in, not the real NewRegistryEvent: mods add their own code registries to the root registry.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.registries.BuiltInRegistries;

public class NewRegistryEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    public NewRegistryEvent() {
    }

    public <T> void register(Registry<T> registry) {
        if (BuiltInRegistries.REGISTRY.containsKey(registry.key().location()))
            throw new IllegalStateException("Registry " + registry.key().location() + " is already registered");
        BuiltInRegistries.register((WritableRegistry<T>) registry);
    }
}
