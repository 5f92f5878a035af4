// Host stand-in, not the real AnimatableManager: only what the mod calls, written from its calls.
package software.bernie.geckolib.animation;

public class AnimatableManager<T extends software.bernie.geckolib.animatable.GeoAnimatable> {
    public static record ControllerRegistrar() {
    }
}
