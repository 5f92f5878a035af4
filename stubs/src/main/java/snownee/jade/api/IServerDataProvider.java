// Host stand-in, not the real IServerDataProvider: only what the mod calls, written from its calls.
package snownee.jade.api;

public interface IServerDataProvider<T extends Accessor<?>> extends IJadeProvider {
}
