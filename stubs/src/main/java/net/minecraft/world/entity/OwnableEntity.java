// Host stand-in, not the real OwnableEntity: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

public interface OwnableEntity {
    UUID getOwnerUUID();

    /** The owner, looked up by UUID in the owner's level (only on the server). */
    default LivingEntity getOwner() {
        UUID uuid = getOwnerUUID();
        return uuid != null && this instanceof Entity self && self.level() instanceof ServerLevel level
                && level.getEntity(uuid) instanceof LivingEntity living ? living : null;
    }
}
