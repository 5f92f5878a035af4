// Host stand-in, not the real GeoAnimatable: only what the mod calls, written from its calls.
package software.bernie.geckolib.animatable;

public interface GeoAnimatable {
}
