// Host stand-in, not the real SingletonGeoAnimatable: only what the mod calls, written from its calls.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;

/** One animatable object (an item) shared by many users, each with its own animation state. */
public interface SingletonGeoAnimatable extends GeoAnimatable {
    @Override
    default double getTick(Object relatedObject) {
        return relatedObject instanceof Entity e ? e.tickCount : 0;
    }
}
