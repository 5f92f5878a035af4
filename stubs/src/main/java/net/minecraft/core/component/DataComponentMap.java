// Host stand-in, not the real DataComponentMap: only what the mod calls, written from its calls.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;

public interface DataComponentMap extends Iterable<net.minecraft.core.component.TypedDataComponent<?>> {
    DataComponentMap EMPTY = new Builder().build();

    @Nullable <T> T get(DataComponentType<? extends T> type);

    Set<DataComponentType<?>> keySet();

    default <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    default boolean has(DataComponentType<?> type) { return get(type) != null; }

    default int size() { return keySet().size(); }

    default boolean isEmpty() { return size() == 0; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override default Iterator<TypedDataComponent<?>> iterator() {
        return keySet().stream().<TypedDataComponent<?>>map(t -> new TypedDataComponent(t, get(t))).iterator();
    }

    static Builder builder() { return new Builder(); }

    /** A map saved as {"ns:type": value}, each type found through the given codec. */
    @SuppressWarnings("unchecked")
    static com.mojang.serialization.Codec<DataComponentMap> makeCodec(com.mojang.serialization.Codec<DataComponentType<?>> typeCodec) {
        return ComponentMaps.dispatchedMap(typeCodec, DataComponentType::codec)
                .xmap(map -> {
                    Builder b = builder();
                    map.forEach((t, v) -> b.set((DataComponentType<Object>) t, v));
                    return b.build();
                }, dm -> {
                    Map<DataComponentType<?>, Object> out = new java.util.LinkedHashMap<>();
                    for (TypedDataComponent<?> c : dm) if (!c.type().isTransient()) out.put(c.type(), c.value());
                    return out;
                });
    }

    /** A fixed map of components: an item's defaults, or what a builder made. */
    public class Builder {
        private final Map<DataComponentType<?>, Object> values = new IdentityHashMap<>();

        public <T> Builder set(DataComponentType<T> type, @Nullable T value) {
            if (value == null) values.remove(type); else values.put(type, value);
            return this;
        }

        public Builder addAll(DataComponentMap map) {
            for (TypedDataComponent<?> c : map) values.put(c.type(), c.value());
            return this;
        }

        public DataComponentMap build() {
            Map<DataComponentType<?>, Object> copy = Collections.unmodifiableMap(new IdentityHashMap<>(values));
            // Vanilla returns EMPTY for an empty builder and otherwise a record compared by
            // contents; this anonymous map keeps identity equality, so two builds with the same
            // entries are not equal.
            return new DataComponentMap() {
                @SuppressWarnings("unchecked")
                @Override public <T> T get(DataComponentType<? extends T> type) { return (T) copy.get(type); }
                @Override public Set<DataComponentType<?>> keySet() { return copy.keySet(); }
                @Override public String toString() { return copy.toString(); }
            };
        }
    }
}
