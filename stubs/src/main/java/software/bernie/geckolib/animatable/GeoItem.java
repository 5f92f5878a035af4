// Host stand-in, not the real GeoItem: only what the mod calls, written from its calls.
package software.bernie.geckolib.animatable;

public interface GeoItem extends SingletonGeoAnimatable {
}
