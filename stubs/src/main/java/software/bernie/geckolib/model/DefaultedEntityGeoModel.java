// Host stand-in, not the real DefaultedEntityGeoModel: only what the mod calls, written from its calls.
package software.bernie.geckolib.model;

public class DefaultedEntityGeoModel<T extends software.bernie.geckolib.animatable.GeoAnimatable> extends DefaultedGeoModel<T> {
}
