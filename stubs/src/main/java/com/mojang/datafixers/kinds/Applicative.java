// Host stand-in, not the real Applicative: what Products.apply needs to combine its parts.
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

public interface Applicative<F extends K1> {
    /** Combines the parts, in order, into one whose value the function makes from the parts' values. */
    <R> App<F, R> lift(List<? extends App<F, ?>> parts, Function<Object[], R> f);
}
