// Host stand-in, not the real DataPackRegistryEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public abstract class DataPackRegistryEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    /** A registry whose entries are read from data packs ({@code data/<ns>/<registry path>/*.json}). */
    public record DataPackRegistry<T>(ResourceKey<Registry<T>> key, Codec<T> codec, Codec<T> networkCodec) {
    }

    public static class NewRegistry extends DataPackRegistryEvent {
        private final List<DataPackRegistry<?>> registries = new ArrayList<>();

        public <T> void dataPackRegistry(ResourceKey<Registry<T>> key, Codec<T> codec) {
            dataPackRegistry(key, codec, null);
        }

        public <T> void dataPackRegistry(ResourceKey<Registry<T>> key, Codec<T> codec, Codec<T> networkCodec) {
            registries.add(new DataPackRegistry<>(key, codec, networkCodec));
        }

        /** What the mods asked for, in order. */
        public List<DataPackRegistry<?>> getRegistries() {
            return List.copyOf(registries);
        }
    }
}
