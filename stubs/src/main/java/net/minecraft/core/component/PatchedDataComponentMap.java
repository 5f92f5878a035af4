// Host stand-in, not the real PatchedDataComponentMap: the stand-in's own helper for ItemStack.
package net.minecraft.core.component;

import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import javax.annotation.Nullable;

/** An item's default components with a stack's own changes on top. */
public final class PatchedDataComponentMap implements DataComponentMap {
    private final DataComponentMap prototype;
    private final Map<DataComponentType<?>, Optional<?>> patch;

    public PatchedDataComponentMap(DataComponentMap prototype) { this(prototype, new LinkedHashMap<>()); }

    private PatchedDataComponentMap(DataComponentMap prototype, Map<DataComponentType<?>, Optional<?>> patch) {
        this.prototype = prototype;
        this.patch = patch;
    }

    @SuppressWarnings("unchecked")
    @Nullable @Override public <T> T get(DataComponentType<? extends T> type) {
        Optional<?> changed = patch.get(type);
        return changed != null ? (T) changed.orElse(null) : prototype.get(type);
    }

    @Override public Set<DataComponentType<?>> keySet() {
        Set<DataComponentType<?>> keys = new LinkedHashSet<>(prototype.keySet());
        patch.forEach((t, v) -> { if (v.isPresent()) keys.add(t); else keys.remove(t); });
        return keys;
    }

    /** Sets a value (null removes it); returns the previous value. */
    @SuppressWarnings("unchecked")
    @Nullable public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        T old = (T) get(type);
        Object base = prototype.get(type);
        if (java.util.Objects.equals(base, value)) patch.remove(type);
        else patch.put(type, Optional.ofNullable(value));
        return old;
    }

    public void applyPatch(DataComponentPatch changes) {
        changes.map.forEach((t, v) -> {
            if (java.util.Objects.equals(prototype.get(t), v.orElse(null))) patch.remove(t); else patch.put(t, v);
        });
    }

    public DataComponentPatch asPatch() { return new DataComponentPatch(patch); }

    public PatchedDataComponentMap copy() { return new PatchedDataComponentMap(prototype, new LinkedHashMap<>(patch)); }

    @Override public boolean equals(Object o) {
        return o instanceof PatchedDataComponentMap m && prototype.equals(m.prototype) && patch.equals(m.patch);
    }

    @Override public int hashCode() { return prototype.hashCode() * 31 + patch.hashCode(); }
}
