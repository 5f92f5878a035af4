// Host stand-in, not the real App: a value of type F<A>, as RecordCodecBuilder's fields need.
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {
}
