// Host stand-in, not the real RecordBuilder: collects a map codec's fields (and their errors) into a map.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A single concrete class made from the ops, where the real RecordBuilder is an interface one gets
 * from DynamicOps.mapBuilder().
 */
public final class RecordBuilder<T> {
    private final DynamicOps<T> ops;
    private final Map<String, T> fields = new LinkedHashMap<>();
    private final List<String> errors = new ArrayList<>();

    public RecordBuilder(DynamicOps<T> ops) { this.ops = ops; }

    public RecordBuilder<T> add(String key, T value) { fields.put(key, value); return this; }

    public RecordBuilder<T> add(String key, DataResult<T> value) {
        value.resultOrPartial(e -> errors.add(key + ": " + e)).ifPresent(v -> fields.put(key, v));
        return this;
    }

    public RecordBuilder<T> withError(String message) { errors.add(message); return this; }

    /** The fields merged into the prefix (a new map when the prefix is empty). */
    public DataResult<T> build(T prefix) {
        DataResult<T> result;
        if (prefix.equals(ops.empty())) {
            result = DataResult.success(ops.createMap(fields.entrySet().stream().map(e -> Pair.of(ops.createString(e.getKey()), e.getValue()))));
        } else {
            result = DataResult.success(prefix);
            for (Map.Entry<String, T> e : fields.entrySet())
                result = result.flatMap(m -> ops.mergeToMap(m, ops.createString(e.getKey()), e.getValue()));
        }
        if (errors.isEmpty()) return result;
        String message = String.join("; ", errors);
        return result.result().map(r -> DataResult.error(() -> message, r)).orElseGet(() -> DataResult.error(() -> message));
    }
}
