// Host stand-in, not the real Accessor: only what the mod calls, written from its calls.
package snownee.jade.api;

public interface Accessor<T> {
}
