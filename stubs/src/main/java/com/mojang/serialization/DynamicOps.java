// Host stand-in, not the real DynamicOps: only what the mod calls, written from its calls.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.stream.Stream;

/** A serialized form (JSON, NBT, ...): how to make and read its values, lists and maps. */
public interface DynamicOps<T> {
    T empty();
    T createNumeric(Number n);
    T createString(String s);
    T createList(Stream<T> values);
    T createMap(Stream<Pair<T, T>> entries);
    DataResult<Number> getNumberValue(T input);
    DataResult<String> getStringValue(T input);
    DataResult<Stream<T>> getStream(T input);
    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    default T emptyMap() { return createMap(Stream.empty()); }
    default T createByte(byte v) { return createNumeric(v); }
    default T createShort(short v) { return createNumeric(v); }
    default T createInt(int v) { return createNumeric(v); }
    default T createLong(long v) { return createNumeric(v); }
    default T createFloat(float v) { return createNumeric(v); }
    default T createDouble(double v) { return createNumeric(v); }
    default T createBoolean(boolean v) { return createByte((byte) (v ? 1 : 0)); }

    default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.byteValue() != 0); }

    /** A map with the entry added; the empty value counts as an empty map. */
    default DataResult<T> mergeToMap(T map, T key, T value) {
        DataResult<Stream<Pair<T, T>>> old = map.equals(empty()) ? DataResult.success(Stream.empty()) : getMapValues(map);
        return old.map(s -> createMap(Stream.concat(s, Stream.of(Pair.of(key, value)))));
    }
    default DataResult<T> mergeToList(T list, T value) {
        DataResult<Stream<T>> old = list.equals(empty()) ? DataResult.success(Stream.empty()) : getStream(list);
        return old.map(s -> createList(Stream.concat(s, Stream.of(value))));
    }
    default DataResult<T> mergeToPrimitive(T prefix, T value) {
        return prefix.equals(empty()) ? DataResult.success(value)
                : DataResult.error(() -> "Do not know how to append a primitive value " + value + " to " + prefix, value);
    }
}
