// Host stand-in, not the real GeoAnimatable: only what the mod calls, written from its calls.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;

public interface GeoAnimatable {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();

    /** The animatable's clock in ticks, which its animations play against. */
    double getTick(Object relatedObject);
}
