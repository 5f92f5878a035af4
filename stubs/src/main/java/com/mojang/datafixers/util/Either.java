// Host stand-in, not the real Either: only what the mod calls, written from its calls.
package com.mojang.datafixers.util;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/** One of two values: a left or a right. */
public abstract class Either<L, R> {
    private Either() {}

    public static <L, R> Either<L, R> left(L value) { return new Left<>(value); }
    public static <L, R> Either<L, R> right(R value) { return new Right<>(value); }

    /**
     * Only left() and map(...) are offered here. DataFixerUpper's Either also has right(),
     * mapLeft, mapRight, ifLeft, ifRight, orThrow and swap, among others.
     */
    public abstract Optional<L> left();
    public abstract <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r);


    public static <U> U unwrap(Either<? extends U, ? extends U> e) { return e.map(Function.identity(), Function.identity()); }

    private static final class Left<L, R> extends Either<L, R> {
        private final L value;
        Left(L value) { this.value = value; }
        @Override public Optional<L> left() { return Optional.of(value); }
        @Override public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) { return l.apply(value); }
        @Override public boolean equals(Object o) { return o instanceof Left<?, ?> e && Objects.equals(value, e.value); }
        @Override public int hashCode() { return Objects.hashCode(value); }
        @Override public String toString() { return "Left[" + value + "]"; }
    }

    private static final class Right<L, R> extends Either<L, R> {
        private final R value;
        Right(R value) { this.value = value; }
        @Override public Optional<L> left() { return Optional.empty(); }
        @Override public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) { return r.apply(value); }
        @Override public boolean equals(Object o) { return o instanceof Right<?, ?> e && Objects.equals(value, e.value); }
        @Override public int hashCode() { return Objects.hashCode(value); }
        @Override public String toString() { return "Right[" + value + "]"; }
    }
}
