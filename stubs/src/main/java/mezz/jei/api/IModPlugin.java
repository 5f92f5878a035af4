// Host stand-in, not the real IModPlugin: only what the mod calls, written from its calls.
package mezz.jei.api;

public interface IModPlugin {
}
