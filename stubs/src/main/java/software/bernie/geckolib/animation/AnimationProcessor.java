// Host stand-in, not the real AnimationProcessor: what a controller reports as playing.
package software.bernie.geckolib.animation;

public final class AnimationProcessor {
    private AnimationProcessor() {
    }

    public record QueuedAnimation(Animation animation, Animation.LoopType loopType) {
    }
}
