// Host stand-in, not the real IDynamicStackHandler: only what the mod calls, written from its calls.
package top.theillusivec4.curios.api.type.inventory;

/** The stacks of one slot type of an entity. */
public interface IDynamicStackHandler extends net.neoforged.neoforge.items.IItemHandlerModifiable {
}
