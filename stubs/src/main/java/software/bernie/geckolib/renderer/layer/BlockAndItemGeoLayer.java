// Host stand-in, not the real BlockAndItemGeoLayer: only what the mod calls, written from its calls.
package software.bernie.geckolib.renderer.layer;

public class BlockAndItemGeoLayer<T extends software.bernie.geckolib.animatable.GeoAnimatable> extends GeoRenderLayer<T> {
}
