// Host stand-in, not the real CuriosApi: only what the mod calls, written from its calls.
package top.theillusivec4.curios.api;

public final class CuriosApi {
}
