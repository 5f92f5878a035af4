// Host stand-in, not the real IRecipeSlotsView: only what the mod calls, written from its calls.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
