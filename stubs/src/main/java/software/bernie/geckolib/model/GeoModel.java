// Host stand-in, not the real GeoModel: only what the mod calls, written from its calls.
package software.bernie.geckolib.model;

public abstract class GeoModel<T extends software.bernie.geckolib.animatable.GeoAnimatable> {
}
