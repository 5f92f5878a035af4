// Host stand-in, not the real MappedRegistry: a plain working registry of keyed, numbered entries with tags.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements WritableRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<T, Integer> toId = new IdentityHashMap<>();
    private final Map<ResourceLocation, ResourceLocation> aliases = new HashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();
    private final HolderLookup.RegistryLookup<T> lookup = new HolderLookup.RegistryLookup<>() {
        @Override public ResourceKey<? extends Registry<? extends T>> key() { return key; }
        @Override public Stream<Holder.Reference<T>> listElements() { return holders(); }
        @Override public Stream<HolderSet.Named<T>> listTags() { return List.copyOf(tags.values()).stream(); }
        @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return getHolder(k); }
        @Override public Optional<HolderSet.Named<T>> get(TagKey<T> tag) { return getTag(tag); }
    };

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    public synchronized Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        // Nothing here is ever frozen, so registering succeeds at any time; the game's registry
        // throws once it is frozen.
        if (value == null) throw new NullPointerException("null value for " + entryKey);
        Holder.Reference<T> ref = byLocation.get(entryKey.location());
        if (ref != null && ref.isBound()) throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry");
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.location());
        if (ref == null) {
            ref = new Holder.Reference<>(entryKey, null);
            byLocation.put(entryKey.location(), ref);
        }
        ref.bindValue(value);
        byValue.put(value, ref);
        toId.put(value, byId.size());
        byId.add(ref);
        return ref;
    }

    @Override
    public synchronized Holder.Reference<T> getOrCreateHolderOrThrow(ResourceKey<T> entryKey) {
        // Despite the name, this creates a holder on any call and never throws here; the game's
        // registry throws when it is frozen or when its holders are intrusive.
        return byLocation.computeIfAbsent(entryKey.location(), l -> new Holder.Reference<>(entryKey, null));
    }

    @Override
    public synchronized void addAlias(ResourceLocation from, ResourceLocation to) {
        if (!from.equals(to)) aliases.put(from, to);
    }

    private Holder.Reference<T> find(ResourceLocation id) {
        if (id == null) return null;
        for (int hops = 0; hops < 16; hops++) {
            Holder.Reference<T> ref = byLocation.get(id);
            if (ref != null && ref.isBound()) return ref;
            ResourceLocation next = aliases.get(id);
            if (next == null) return null;
            id = next;
        }
        return null;
    }

    @Override public ResourceLocation getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().location();
    }

    @Override public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    @Override public int getId(T value) { return toId.getOrDefault(value, -1); }

    @Override public T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id).value() : null; }

    @Override public int size() { return byId.size(); }

    @Override public T get(ResourceKey<T> k) {
        Holder.Reference<T> ref = k == null ? null : find(k.location());
        return ref == null ? null : ref.value();
    }

    @Override public T get(ResourceLocation id) {
        Holder.Reference<T> ref = find(id);
        return ref == null ? null : ref.value();
    }

    @Override public Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(byId.stream().map(r -> r.key().location()).toList()));
    }

    @Override public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Map<ResourceKey<T>, T> out = new LinkedHashMap<>();
        for (Holder.Reference<T> r : byId) out.put(r.key(), r.value());
        return Collections.unmodifiableSet(out.entrySet());
    }

    @Override public Set<ResourceKey<T>> registryKeySet() {
        return byId.stream().map(Holder.Reference::key).collect(Collectors.toUnmodifiableSet());
    }

    @Override public boolean containsKey(ResourceLocation id) { return find(id) != null; }

    @Override public boolean containsKey(ResourceKey<T> k) { return find(k.location()) != null; }

    @Override public Iterator<T> iterator() { return byId.stream().map(Holder.Reference::value).iterator(); }

    @Override public Optional<Holder.Reference<T>> getHolder(int id) {
        return id >= 0 && id < byId.size() ? Optional.of(byId.get(id)) : Optional.empty();
    }

    @Override public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(find(id)); }

    @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) { return Optional.ofNullable(find(k.location())); }

    @Override public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }

    @Override public Stream<Holder.Reference<T>> holders() { return List.copyOf(byId).stream(); }

    /** Keys asked for through {@link #getOrCreateHolderOrThrow} that nothing registered. */
    public synchronized List<ResourceKey<T>> unboundKeys() {
        return byLocation.values().stream().filter(r -> !r.isBound()).map(Holder.Reference::key).toList();
    }

    @Override public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }

    @Override public synchronized HolderSet.Named<T> getOrCreateTag(TagKey<T> tag) {
        return tags.computeIfAbsent(tag, HolderSet.Named::new);
    }

    @Override public Stream<TagKey<T>> getTagNames() { return List.copyOf(tags.keySet()).stream(); }

    @Override
    public synchronized void bindTags(Map<TagKey<T>, List<Holder<T>>> newTags) {
        Map<Holder.Reference<T>, Set<TagKey<T>>> byHolder = new IdentityHashMap<>();
        for (Holder.Reference<T> ref : byId) byHolder.put(ref, new HashSet<>());
        for (HolderSet.Named<T> named : tags.values()) named.bind(List.of());
        newTags.forEach((tag, members) -> {
            getOrCreateTag(tag).bind(members);
            for (Holder<T> h : members) {
                // Direct holders and holders of another registry stay in the tag's members but get
                // no tag recorded on them; the game's registry throws on either.
                if (h instanceof Holder.Reference<T> ref && byHolder.containsKey(ref)) byHolder.get(ref).add(tag);
            }
        });
        byHolder.forEach(Holder.Reference::bindTags);
    }

    @Override public HolderLookup.RegistryLookup<T> asLookup() { return lookup; }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
