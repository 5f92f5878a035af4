// Host stand-in, not the real AutoGlowingGeoLayer: only what the mod calls, written from its calls.
package software.bernie.geckolib.renderer.layer;

public class AutoGlowingGeoLayer<T extends software.bernie.geckolib.animatable.GeoAnimatable> extends GeoRenderLayer<T> {
}
