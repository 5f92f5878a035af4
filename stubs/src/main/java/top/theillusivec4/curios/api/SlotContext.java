// Host stand-in, not the real SlotContext: only what the mod calls, written from its calls.
package top.theillusivec4.curios.api;

public record SlotContext() {
}
