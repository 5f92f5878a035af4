// Host stand-in, not the real GeoRenderLayer: only what the mod calls, written from its calls.
package software.bernie.geckolib.renderer.layer;

public abstract class GeoRenderLayer<T extends software.bernie.geckolib.animatable.GeoAnimatable> {
}
