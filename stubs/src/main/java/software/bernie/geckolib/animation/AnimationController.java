// Host stand-in, not the real AnimationController: only what the mod calls, written from its calls.
package software.bernie.geckolib.animation;

public class AnimationController<T extends software.bernie.geckolib.animatable.GeoAnimatable> {
}
