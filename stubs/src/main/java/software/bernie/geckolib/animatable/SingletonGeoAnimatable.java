// Host stand-in, not the real SingletonGeoAnimatable: only what the mod calls, written from its calls.
package software.bernie.geckolib.animatable;

public interface SingletonGeoAnimatable extends GeoAnimatable {
}
