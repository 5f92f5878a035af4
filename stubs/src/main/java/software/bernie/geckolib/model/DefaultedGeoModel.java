// Host stand-in, not the real DefaultedGeoModel: only what the mod calls, written from its calls.
package software.bernie.geckolib.model;

public class DefaultedGeoModel<T extends software.bernie.geckolib.animatable.GeoAnimatable> extends GeoModel<T> {
}
