// Host stand-in, not the real IBlockComponentProvider: only what the mod calls, written from its calls.
package snownee.jade.api;

public interface IBlockComponentProvider extends IJadeProvider {
}
