// Host stand-in, not the real PatchouliAPI: only what the mod calls, written from its calls.
package vazkii.patchouli.api;

public class PatchouliAPI {
}
