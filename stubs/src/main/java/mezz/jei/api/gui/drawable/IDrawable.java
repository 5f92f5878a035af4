// Host stand-in, not the real IDrawable: only what the mod calls, written from its calls.
package mezz.jei.api.gui.drawable;

public interface IDrawable {
}
