// Host stand-in, not the real IRecipeRegistration: only what the mod calls, written from its calls.
package mezz.jei.api.registration;

public interface IRecipeRegistration {
}
