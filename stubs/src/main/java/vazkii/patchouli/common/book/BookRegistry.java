// Host stand-in, not the real BookRegistry: only what the mod calls, written from its calls.
package vazkii.patchouli.common.book;

public class BookRegistry {
}
