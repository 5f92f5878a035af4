// Host stand-in, not the real EntityTickEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.entity.Entity;

/** Posted around each entity's tick by its level; cancelling Pre skips that tick. */
public abstract class EntityTickEvent extends net.neoforged.neoforge.event.entity.EntityEvent {
    protected EntityTickEvent(Entity entity) {
        super(entity);
    }

    public static class Pre extends EntityTickEvent implements net.neoforged.bus.api.ICancellableEvent {
        public Pre(Entity entity) { super(entity); }
    }

    public static class Post extends EntityTickEvent {
        public Post(Entity entity) { super(entity); }
    }
}
