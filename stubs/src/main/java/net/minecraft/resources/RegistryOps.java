// Host stand-in, not the real RegistryOps: a serialized form (JSON, NBT, ...) that also carries the
// registries, so codecs of registry entries can find them. Everything else is its delegate's.
package net.minecraft.resources;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.stream.Stream;
import net.minecraft.core.HolderLookup;

/**
 * Only the methods overridden here reach the delegate. Others, such as compressMaps, getMap or
 * getList, run DynamicOps' default bodies instead, whereas the game's RegistryOps forwards nearly
 * every call to the ops it wraps.
 */
public final class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;
    private final HolderLookup.Provider registries;

    private RegistryOps(DynamicOps<T> delegate, HolderLookup.Provider registries) {
        this.delegate = delegate instanceof RegistryOps<T> r ? r.delegate : delegate;
        this.registries = registries;
    }

    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider registries) {
        return new RegistryOps<>(delegate, registries);
    }

    /** The registries these ops carry. */
    public HolderLookup.Provider registries() { return registries; }

    @Override public T empty() { return delegate.empty(); }
    @Override public T createNumeric(Number n) { return delegate.createNumeric(n); }
    @Override public T createString(String s) { return delegate.createString(s); }
    @Override public T createList(Stream<T> values) { return delegate.createList(values); }
    @Override public T createMap(Stream<Pair<T, T>> entries) { return delegate.createMap(entries); }
    @Override public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }
    @Override public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }
    @Override public DataResult<Stream<T>> getStream(T input) { return delegate.getStream(input); }
    @Override public DataResult<Stream<Pair<T, T>>> getMapValues(T input) { return delegate.getMapValues(input); }
    @Override public T createByte(byte v) { return delegate.createByte(v); }
    @Override public T createShort(short v) { return delegate.createShort(v); }
    @Override public T createInt(int v) { return delegate.createInt(v); }
    @Override public T createLong(long v) { return delegate.createLong(v); }
    @Override public T createFloat(float v) { return delegate.createFloat(v); }
    @Override public T createDouble(double v) { return delegate.createDouble(v); }
    @Override public T createBoolean(boolean v) { return delegate.createBoolean(v); }
    @Override public DataResult<Boolean> getBooleanValue(T input) { return delegate.getBooleanValue(input); }
    @Override public DataResult<T> mergeToMap(T map, T key, T value) { return delegate.mergeToMap(map, key, value); }
    @Override public DataResult<T> mergeToList(T list, T value) { return delegate.mergeToList(list, value); }
    @Override public String toString() { return delegate + " with registries"; }
}
