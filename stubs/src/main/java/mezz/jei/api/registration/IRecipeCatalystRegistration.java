// Host stand-in, not the real IRecipeCatalystRegistration: only what the mod calls, written from its calls.
package mezz.jei.api.registration;

public interface IRecipeCatalystRegistration {
}
