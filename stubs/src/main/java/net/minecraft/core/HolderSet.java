// Host stand-in, not the real HolderSet: only what the mod calls, written from its calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    Optional<TagKey<T>> unwrapKey();

    default Stream<Holder<T>> stream() { return contents().stream(); }

    default int size() { return contents().size(); }

    default Holder<T> get(int index) { return contents().get(index); }

    default boolean contains(Holder<T> holder) {
        for (Holder<T> h : contents()) if (h == holder || h.is(holder)) return true;
        return false;
    }

    default Optional<Holder<T>> getRandomElement(RandomSource random) {
        return size() == 0 ? Optional.empty() : Optional.of(get(random.nextInt(size())));
    }

    @Override default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    @SafeVarargs
    static <T> HolderSet<T> direct(Holder<T>... holders) {
        return new Direct<>(List.of(holders));
    }

    static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) {
        return new Direct<>(List.copyOf(holders));
    }

    record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {
        @Override public Optional<TagKey<T>> unwrapKey() { return Optional.empty(); }
    }

    /** A tag's members, bound when the tag is loaded (empty until then). */
    class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        /**
         * Contents start empty here, so an unbound tag reads as having no members; the game's
         * named set throws from contents() until the tag is bound.
         */
        private List<Holder<T>> contents = List.of();

        public Named(TagKey<T> key) { this.key = key; }

        public TagKey<T> key() { return key; }

        @Override public List<Holder<T>> contents() { return contents; }

        @Override public Optional<TagKey<T>> unwrapKey() { return Optional.of(key); }

        void bind(List<Holder<T>> contents) { this.contents = List.copyOf(new ArrayList<>(contents)); }

        @Override public String toString() { return "NamedSet(" + key + ")" + contents; }
    }
}
