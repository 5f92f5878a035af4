// Host stand-in, not the real SynchedEntityData: only what the mod calls, written from its calls.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The synched values of one entity, by accessor id. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private final Object[] values;
    private final Object[] defaults;
    private final EntityDataSerializer<?>[] serializers;
    private final boolean[] dirty;
    private boolean isDirty;

    private SynchedEntityData(Object[] values, EntityDataSerializer<?>[] serializers) {
        this.values = values;
        this.defaults = values.clone();
        this.serializers = serializers;
        this.dirty = new boolean[values.length];
    }

    /** Ids follow the class chain: a class's first id comes after its nearest superclass's last. */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> clazz, EntityDataSerializer<T> serializer) {
        int id = 0;
        if (LAST_ID.containsKey(clazz)) {
            id = LAST_ID.get(clazz) + 1;
        } else {
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_ID.containsKey(c)) {
                    id = LAST_ID.get(c) + 1;
                    break;
                }
            }
        }
        // The game rejects ids above 254 with an exception; this stub puts no upper limit on ids.
        LAST_ID.put(clazz, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    public boolean hasItem(EntityDataAccessor<?> accessor) {
        return accessor.id() < values.length && serializers[accessor.id()] != null;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!hasItem(accessor)) throw new IllegalArgumentException("Unknown synched data id " + accessor.id());
        return (T) values[accessor.id()];
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        set(accessor, value, false);
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
        T old = get(accessor);
        if (force || !java.util.Objects.equals(old, value)) {
            // The game also calls the entity's onSyncedDataUpdated for this accessor here; this
            // stub notifies nothing.
            values[accessor.id()] = value;
            dirty[accessor.id()] = true;
            isDirty = true;
        }
    }

    /** The values set since the last call (null if none), as the server sends them to the clients each tick. (Added by the client part.) */
    public List<DataValue<?>> packDirty() {
        if (!isDirty) return null;
        List<DataValue<?>> out = new java.util.ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            if (dirty[i]) {
                dirty[i] = false;
                out.add(value(i));
            }
        }
        isDirty = false;
        return out;
    }

    /** The values that differ from their defaults, as sent when a client starts tracking. */
    public List<DataValue<?>> getNonDefaultValues() {
        List<DataValue<?>> out = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            if (serializers[i] != null && !java.util.Objects.equals(values[i], defaults[i])) out.add(value(i));
        }
        return out.isEmpty() ? null : out;
    }

    public void assignValues(List<DataValue<?>> list) {
        for (DataValue<?> v : list) {
            // The game checks each value's serializer against the slot's and calls the entity's
            // onSyncedDataUpdated after assigning; this stub skips unknown ids silently and does
            // neither.
            if (v.id() < values.length && serializers[v.id()] != null) values[v.id()] = v.value();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private DataValue<?> value(int i) {
        return new DataValue(i, serializers[i], values[i]);
    }

    public static class Builder {
        private final Object holder;
        private final List<Object> values = new ArrayList<>();
        private final List<EntityDataSerializer<?>> serializers = new ArrayList<>();

        public Builder(Object holder) {
            this.holder = holder;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            int id = accessor.id();
            while (values.size() <= id) {
                values.add(null);
                serializers.add(null);
            }
            if (serializers.get(id) != null)
                throw new IllegalArgumentException("Duplicate id value for " + id + " in " + holder.getClass().getName());
            values.set(id, value);
            serializers.set(id, accessor.serializer());
            return this;
        }

        public SynchedEntityData build() {
            // The game's build throws if any id below the highest was never defined; this stub
            // keeps such gaps as null slots, which hasItem then reports as absent.
            return new SynchedEntityData(values.toArray(), serializers.toArray(new EntityDataSerializer<?>[0]));
        }
    }

    public static record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
        public static <T> DataValue<T> create(EntityDataAccessor<T> accessor, T value) {
            return new DataValue<>(accessor.id(), accessor.serializer(), accessor.serializer().copy(value));
        }
    }
}
