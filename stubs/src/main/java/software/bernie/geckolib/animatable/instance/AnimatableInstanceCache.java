// Host stand-in, not the real AnimatableInstanceCache: only what the mod calls, written from its calls.
package software.bernie.geckolib.animatable.instance;

public abstract class AnimatableInstanceCache {
}
