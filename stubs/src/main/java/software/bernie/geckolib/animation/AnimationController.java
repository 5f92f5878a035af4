// Host stand-in, not the real AnimationController: only what the mod calls, written from its calls.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nullable;

import software.bernie.geckolib.animatable.GeoAnimatable;

/**
 * Plays a raw animation chosen by its state handler, or a triggered one until it ends. The
 * animations themselves (their lengths) come from the model's animation file; a stage whose
 * animation the file lacks is skipped.
 */
public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    private final T animatable;
    private final String name;
    private final int transitionLength;
    private final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    @Nullable private RawAnimation triggeredAnimation;
    @Nullable private RawAnimation playing;
    private int stage;
    private double stageStart;
    @Nullable private AnimationProcessor.QueuedAnimation currentAnimation;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> stateHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = stateHandler;
    }

    public AnimationController<T> triggerableAnim(String animName, RawAnimation animation) {
        triggerableAnimations.put(animName, animation);
        return this;
    }

    public String getName() {
        return name;
    }

    public T getAnimatable() {
        return animatable;
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) return false;
        triggeredAnimation = anim;
        playing = null;
        return true;
    }

    @Nullable
    public AnimationProcessor.QueuedAnimation getCurrentAnimation() {
        return currentAnimation;
    }

    /** Advances to the given tick; the animations are looked up by name in the model's animation file. */
    public void process(AnimationState<T> state, double tick, Function<String, Animation> animations) {
        RawAnimation wanted = triggeredAnimation;
        if (wanted == null) {
            state.animation = null;
            if (stateHandler.handle(state) == PlayState.STOP || state.animation == null) {
                playing = null;
                currentAnimation = null;
                return;
            }
            wanted = state.animation;
        }
        if (!wanted.equals(playing)) {
            playing = wanted;
            stage = 0;
            stageStart = tick;
        }
        List<RawAnimation.Stage> stages = playing.getAnimationStages();
        while (stage < stages.size()) {
            RawAnimation.Stage s = stages.get(stage);
            Animation anim = animations.apply(s.animationName());
            if (anim != null && (s.loopType() != Animation.LoopType.PLAY_ONCE || tick - stageStart < anim.length())) {
                currentAnimation = new AnimationProcessor.QueuedAnimation(anim, s.loopType());
                return;
            }
            if (anim != null) stageStart += anim.length();
            stage++;
        }
        currentAnimation = null;
        if (triggeredAnimation != null) {
            // A triggered animation that has ended hands the controller back to its state handler.
            triggeredAnimation = null;
            playing = null;
            process(state, tick, animations);
        }
    }
}
