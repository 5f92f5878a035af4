// Host stand-in, not the real GeoEntity: only what the mod calls, written from its calls.
package software.bernie.geckolib.animatable;

public interface GeoEntity extends GeoAnimatable {
}
