// Host stand-in, not the real GeoEntity: only what the mod calls, written from its calls.
package software.bernie.geckolib.animatable;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.network.GeckoLibNetwork;

public interface GeoEntity extends GeoAnimatable {
    /** On the client the animation starts here; on the server it is sent to the clients. */
    default void triggerAnim(@Nullable String controllerName, String animName) {
        Entity self = (Entity) this;
        if (self.level().isClientSide) {
            getAnimatableInstanceCache().getManagerForId(self.getId()).tryTriggerAnimation(controllerName, animName);
        } else {
            GeckoLibNetwork.sendEntityTrigger(self.getId(), controllerName, animName);
        }
    }

    @Override
    default double getTick(Object entity) {
        return ((Entity) this).tickCount;
    }
}
