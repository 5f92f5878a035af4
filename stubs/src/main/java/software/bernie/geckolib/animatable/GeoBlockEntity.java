// Host stand-in, not the real GeoBlockEntity: only what the mod calls, written from its calls.
package software.bernie.geckolib.animatable;

public interface GeoBlockEntity extends GeoAnimatable {
}
