// Host stand-in, not the real ICurioStacksHandler: only what the mod calls, written from its calls.
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
}
