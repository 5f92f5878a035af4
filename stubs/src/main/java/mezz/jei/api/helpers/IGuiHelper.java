// Host stand-in, not the real IGuiHelper: only what the mod calls, written from its calls.
package mezz.jei.api.helpers;

public interface IGuiHelper {
}
