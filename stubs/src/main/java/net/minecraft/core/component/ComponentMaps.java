// Host stand-in: the stand-in's own helper for component maps saved as {"ns:type": value...}.
package net.minecraft.core.component;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.RecordBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

final class ComponentMaps {
    private ComponentMaps() {}

    /** A map whose keys (read by the key codec from strings) each choose the codec of their value. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <K> Codec<Map<K, Object>> dispatchedMap(Codec<K> keyCodec, Function<K, Codec<?>> valueCodec) {
        return new Codec<>() {
            @Override public <T> DataResult<T> encode(Map<K, Object> input, DynamicOps<T> ops, T prefix) {
                RecordBuilder<T> b = new RecordBuilder<>(ops);
                for (Map.Entry<K, Object> e : input.entrySet()) {
                    DataResult<String> key = keyCodec.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue);
                    if (key.isError()) return DataResult.error(() -> "Component key: " + key.error().get().message());
                    b.add(key.getOrThrow(), ((Codec) valueCodec.apply(e.getKey())).encodeStart(ops, e.getValue()));
                }
                return b.build(prefix);
            }

            @Override public <T> DataResult<Pair<Map<K, Object>, T>> decode(DynamicOps<T> ops, T input) {
                return MapCodec.asMap(ops, input).flatMap(m -> {
                    Map<K, Object> out = new LinkedHashMap<>();
                    for (Map.Entry<String, T> e : m.entrySet()) {
                        DataResult<K> key = keyCodec.parse(ops, ops.createString(e.getKey()));
                        if (key.isError()) return DataResult.error(() -> key.error().get().message());
                        DataResult<?> value = valueCodec.apply(key.getOrThrow()).parse(ops, e.getValue());
                        if (value.isError()) return DataResult.error(() -> e.getKey() + ": " + value.error().get().message());
                        out.put(key.getOrThrow(), value.getOrThrow());
                    }
                    return DataResult.success(Pair.of(out, input));
                });
            }
        };
    }
}
