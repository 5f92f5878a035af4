// Host stand-in, not the real IDynamicStackHandler: only what the mod calls, written from its calls.
package top.theillusivec4.curios.api.type.inventory;

public interface IDynamicStackHandler extends net.neoforged.neoforge.items.IItemHandlerModifiable {
}
