// Host stand-in, not the real GeoRenderProvider: only what the mod calls, written from its calls.
package software.bernie.geckolib.animatable.client;

public interface GeoRenderProvider {
}
