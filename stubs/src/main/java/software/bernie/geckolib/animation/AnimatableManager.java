// Host stand-in, not the real AnimatableManager: only what the mod calls, written from its calls.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import software.bernie.geckolib.animatable.GeoAnimatable;

/** The controllers of one animatable instance, registered by the animatable itself. */
public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        List<AnimationController<? extends GeoAnimatable>> list = new ArrayList<>();
        animatable.registerControllers(new ControllerRegistrar(list));
        for (AnimationController<? extends GeoAnimatable> c : list) {
            controllers.put(c.getName(), (AnimationController<T>) c);
        }
    }

    public Map<String, AnimationController<T>> getAnimationControllers() {
        return Collections.unmodifiableMap(controllers);
    }

    /** Starts a triggerable animation on the named controller, or on the first that knows it. */
    public void tryTriggerAnimation(@Nullable String controllerName, String animName) {
        for (AnimationController<T> c : controllers.values()) {
            if ((controllerName == null || c.getName().equals(controllerName)) && c.tryTriggerAnimation(animName)) {
                return;
            }
        }
    }

    public record ControllerRegistrar(List<AnimationController<? extends GeoAnimatable>> controllers) {
        @SafeVarargs
        public final ControllerRegistrar add(AnimationController<? extends GeoAnimatable>... controllers) {
            this.controllers.addAll(List.of(controllers));
            return this;
        }
    }
}
