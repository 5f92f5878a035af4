// Host stand-in, not the real StringRepresentable: only what the mod calls, written from its calls.
package net.minecraft.util;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/** A value with a name for serialization (enum constants, mostly). */
public interface StringRepresentable {
    /** The name it is written under; by default an enum constant's name in lower case. */
    default String getSerializedName() {
        return this instanceof Enum<?> e ? e.name().toLowerCase(java.util.Locale.ROOT) : toString();
    }

    /** The enum's constants by their serialized names. */
    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnum(Supplier<E[]> values) {
        return new EnumCodec<>(values.get());
    }

    class EnumCodec<E extends Enum<E> & StringRepresentable> implements Codec<E> {
        private final Map<String, E> byName;
        private final Codec<E> codec;

        EnumCodec(E[] values) {
            byName = Arrays.stream(values).collect(Collectors.toMap(StringRepresentable::getSerializedName, Function.identity()));
            codec = Codec.STRING.comapFlatMap(n -> {
                E e = byName.get(n);
                return e != null ? DataResult.success(e) : DataResult.error(() -> "Unknown element name: " + n);
            }, StringRepresentable::getSerializedName);
        }

        public E byName(String name) { return name == null ? null : byName.get(name); }
        public E byName(String name, E fallback) { E e = byName(name); return e != null ? e : fallback; }

        @Override public <T> DataResult<T> encode(E input, DynamicOps<T> ops, T prefix) { return codec.encode(input, ops, prefix); }
        @Override public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) { return codec.decode(ops, input); }
    }
}
