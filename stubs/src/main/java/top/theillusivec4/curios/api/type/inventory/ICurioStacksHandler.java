// Host stand-in, not the real ICurioStacksHandler: only what the mod calls, written from its calls.
package top.theillusivec4.curios.api.type.inventory;

/** One slot type of an entity: its worn stacks and its cosmetic stacks. */
public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();

    IDynamicStackHandler getCosmeticStacks();

    int getSlots();

    String getIdentifier();
}
