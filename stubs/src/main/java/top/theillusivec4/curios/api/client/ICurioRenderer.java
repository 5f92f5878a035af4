// Host stand-in, not the real ICurioRenderer: only what the mod calls, written from its calls.
package top.theillusivec4.curios.api.client;

public interface ICurioRenderer {
}
