// Host stand-in, not the real DataComponentPatch: only what the mod calls, written from its calls.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Unit;

/** The changes a stack makes to its item's default components: set values, or removals (empty). */
public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());

    /** Saved as {"ns:id": value, "!ns:id": {}}, the removed ones with a leading '!'. */
    private record Key(DataComponentType<?> type, boolean removed) {
        static final Codec<Key> CODEC = Codec.STRING.comapFlatMap(s -> {
            boolean removed = s.startsWith("!");
            ResourceLocation id = ResourceLocation.tryParse(removed ? s.substring(1) : s);
            DataComponentType<?> type = id == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(id);
            if (type == null) return DataResult.error(() -> "No component with type: '" + s + "'");
            if (type.isTransient()) return DataResult.error(() -> "'" + s + "' is not a persistent component");
            return DataResult.success(new Key(type, removed));
        }, k -> (k.removed ? "!" : "") + BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(k.type));

        Codec<?> valueCodec() { return removed ? Codec.unit(Unit.INSTANCE) : type.codec(); }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Codec<DataComponentPatch> CODEC = ComponentMaps.dispatchedMap(Key.CODEC, Key::valueCodec)
            .xmap(map -> {
                Map<DataComponentType<?>, Optional<?>> out = new LinkedHashMap<>();
                map.forEach((k, v) -> out.put(k.type, k.removed ? Optional.empty() : Optional.of(v)));
                return new DataComponentPatch(out);
            }, patch -> {
                Map<Key, Object> out = new LinkedHashMap<>();
                patch.map.forEach((t, v) -> {
                    if (t.isTransient()) return;
                    out.put(new Key(t, v.isEmpty()), v.isPresent() ? v.get() : Unit.INSTANCE);
                });
                return out;
            });

    /** Over the network: the count of set and removed entries, each type by id, then its value. */
    public static final StreamCodec<RegistryFriendlyByteBuf, DataComponentPatch> STREAM_CODEC = new StreamCodec<>() {
        @Override public DataComponentPatch decode(RegistryFriendlyByteBuf buf) {
            int set = buf.readVarInt(), removed = buf.readVarInt();
            Map<DataComponentType<?>, Optional<?>> out = new LinkedHashMap<>();
            for (int i = 0; i < set; i++) {
                DataComponentType<?> type = typeOf(buf.readResourceLocation());
                out.put(type, Optional.of(type.streamCodec().decode(buf)));
            }
            for (int i = 0; i < removed; i++) out.put(typeOf(buf.readResourceLocation()), Optional.empty());
            return new DataComponentPatch(out);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override public void encode(RegistryFriendlyByteBuf buf, DataComponentPatch patch) {
            long set = patch.map.values().stream().filter(Optional::isPresent).count();
            buf.writeVarInt((int) set);
            buf.writeVarInt(patch.map.size() - (int) set);
            patch.map.forEach((t, v) -> {
                if (v.isEmpty()) return;
                if (t.streamCodec() == null) throw new IllegalStateException("component " + t + " is not synchronized");
                // Vanilla writes each type as its numeric registry id, a var-int, not as its
                // resource location, so these bytes differ from vanilla's.
                buf.writeResourceLocation(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(t));
                ((StreamCodec) t.streamCodec()).encode(buf, v.get());
            });
            patch.map.forEach((t, v) -> {
                if (v.isEmpty()) buf.writeResourceLocation(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(t));
            });
        }
    };

    private static DataComponentType<?> typeOf(ResourceLocation id) {
        DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(id);
        if (type == null) throw new IllegalStateException("unknown component " + id);
        return type;
    }

    final Map<DataComponentType<?>, Optional<?>> map;

    DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) {
        this.map = Collections.unmodifiableMap(new LinkedHashMap<>(map));
    }

    public static Builder builder() { return new Builder(); }

    public boolean isEmpty() { return map.isEmpty(); }

    public int size() { return map.size(); }

    @Override public boolean equals(Object o) { return o instanceof DataComponentPatch p && map.equals(p.map); }

    @Override public int hashCode() { return map.hashCode(); }

    /**
     * Vanilla prints each set entry as type=>value and each removal as !type; this prints the
     * plain map.
     */
    @Override public String toString() { return map.toString(); }

    public static class Builder {
        private final Map<DataComponentType<?>, Optional<?>> map = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            map.put(type, Optional.of(value));
            return this;
        }

        public DataComponentPatch build() { return map.isEmpty() ? EMPTY : new DataComponentPatch(map); }
    }
}
