// Host stand-in, not the real ExtraCodecs: only what the mod calls, written from its calls.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DynamicOps;
import java.util.List;
import java.util.Optional;
import org.joml.Vector3f;

public class ExtraCodecs {
    /** A vector as a list of three floats. */
    public static final Codec<Vector3f> VECTOR3F = Codec.FLOAT.listOf().comapFlatMap(
            l -> l.size() == 3 ? DataResult.success(new Vector3f(l.get(0), l.get(1), l.get(2)))
                    : DataResult.error(() -> "Input is not a list of 3 elements: " + l),
            v -> List.of(v.x(), v.y(), v.z()));
    public static final Codec<Integer> NON_NEGATIVE_INT = intRange(0, Integer.MAX_VALUE, "Value must be non-negative");
    public static final Codec<Integer> POSITIVE_INT = intRange(1, Integer.MAX_VALUE, "Value must be positive");

    /** An optional value whose absence is written as an empty map. */
    public static <V> Codec<Optional<V>> optionalEmptyMap(Codec<V> codec) {
        return new Codec<>() {
            @Override public <T> DataResult<Pair<Optional<V>, T>> decode(DynamicOps<T> ops, T input) {
                boolean empty = ops.getMapValues(input).result().map(s -> s.findAny().isEmpty()).orElse(false);
                return empty ? DataResult.success(Pair.of(Optional.empty(), input)) : codec.decode(ops, input).map(p -> p.mapFirst(Optional::of));
            }
            @Override public <T> DataResult<T> encode(Optional<V> input, DynamicOps<T> ops, T prefix) {
                return input.isEmpty() ? DataResult.success(ops.emptyMap()) : codec.encode(input.get(), ops, prefix);
            }
        };
    }

    private static Codec<Integer> intRange(int min, int max, String message) {
        return Codec.INT.validate(i -> i >= min && i <= max ? DataResult.success(i) : DataResult.error(() -> message + ": " + i));
    }
}
