// Host stand-in, not the real RegistryBuilder: only what the mod calls, written from its calls.
package net.neoforged.neoforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class RegistryBuilder<T> {
    private final ResourceKey<? extends Registry<T>> key;

    public RegistryBuilder(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Whether the registry's ids are sent to clients; in process both sides share the one registry. */
    public RegistryBuilder<T> sync(boolean sync) {
        return this;
    }

    /** A new, empty registry; it joins the root registry on NewRegistryEvent. */
    public Registry<T> create() {
        return new MappedRegistry<>(key);
    }
}
