// Host stand-in, not the real DynamicOps: only what the mod calls, written from its calls.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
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
    default T emptyList() { return createList(Stream.empty()); }
    default T createByte(byte v) { return createNumeric(v); }
    default T createShort(short v) { return createNumeric(v); }
    default T createInt(int v) { return createNumeric(v); }
    default T createLong(long v) { return createNumeric(v); }
    default T createFloat(float v) { return createNumeric(v); }
    default T createDouble(double v) { return createNumeric(v); }
    default T createBoolean(boolean v) { return createByte((byte) (v ? 1 : 0)); }
    default T createIntList(IntStream values) { return createList(values.mapToObj(this::createInt)); }
    default T createLongList(LongStream values) { return createList(values.mapToObj(this::createLong)); }
    default T createMap(Map<T, T> map) {
        return createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue())));
    }

    default Number getNumberValue(T input, Number fallback) { return getNumberValue(input).result().orElse(fallback); }
    default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.byteValue() != 0); }
    default DataResult<IntStream> getIntStream(T input) {
        return getStream(input).flatMap(s -> numbers(s).map(l -> l.stream().mapToInt(Number::intValue)));
    }
    default DataResult<LongStream> getLongStream(T input) {
        return getStream(input).flatMap(s -> numbers(s).map(l -> l.stream().mapToLong(Number::longValue)));
    }
    private DataResult<java.util.List<Number>> numbers(Stream<T> s) {
        java.util.List<Number> out = new java.util.ArrayList<>();
        for (T t : (Iterable<T>) s::iterator) {
            DataResult<Number> n = getNumberValue(t);
            if (n.isError()) return DataResult.error(() -> "Not a number list: " + t);
            out.add(n.getOrThrow());
        }
        return DataResult.success(out);
    }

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

    /** The same value in another form: maps, lists, strings, numbers and booleans carry over. */
    default <U> U convertTo(DynamicOps<U> out, T input) {
        if (input == null || input.equals(empty())) return out.empty();
        var map = getMapValues(input).result();
        if (map.isPresent())
            return out.createMap(map.get().map(p -> Pair.of(convertTo(out, p.getFirst()), convertTo(out, p.getSecond()))));
        var list = getStream(input).result();
        if (list.isPresent()) return out.createList(list.get().map(e -> convertTo(out, e)));
        var s = getStringValue(input).result();
        if (s.isPresent()) return out.createString(s.get());
        var n = getNumberValue(input).result();
        if (n.isPresent()) return out.createNumeric(n.get());
        return getBooleanValue(input).result().map(out::createBoolean).orElseGet(out::empty);
    }
}
