// Host stand-in, not the real IJeiHelpers: only what the mod calls, written from its calls.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
