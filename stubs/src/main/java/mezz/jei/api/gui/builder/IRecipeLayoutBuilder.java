// Host stand-in, not the real IRecipeLayoutBuilder: only what the mod calls, written from its calls.
package mezz.jei.api.gui.builder;

public interface IRecipeLayoutBuilder {
}
