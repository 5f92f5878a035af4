// Host stand-in, not the real IFocusGroup: only what the mod calls, written from its calls.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
