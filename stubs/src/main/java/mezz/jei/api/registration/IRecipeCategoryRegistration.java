// Host stand-in, not the real IRecipeCategoryRegistration: only what the mod calls, written from its calls.
package mezz.jei.api.registration;

public interface IRecipeCategoryRegistration {
}
