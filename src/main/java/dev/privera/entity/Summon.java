package dev.privera.entity;

import dev.privera.ability.TargetRules;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Uma criatura invocada reconhece como amigo: o mago, quem o mago reconhece, e
 * qualquer invocado do mesmo mago.
 */
public interface Summon {
    @Nullable UUID getOwnerId();

    void setOwnerId(@Nullable UUID ownerId);

    int getLifetime();

    void setLifetime(int rawLifetime);

    /**
     * Null when there is no owner id or no player with that UUID is in this level.
     */
    default @Nullable Player owner(ServerLevel level) {
        UUID id = getOwnerId();
        return id == null ? null : level.getPlayerByUUID(id);
    }

    /**
     * The id and sibling checks need no online owner. The TargetRules checks run only when the
     * owner is in this level.
     */
    default boolean isFriendly(ServerLevel level, Entity other) {
        UUID owner = getOwnerId();
        if (owner == null) return false;
        if (other.getUUID().equals(owner)) return true;
        // Irmão da mesma invocação.
        if (other instanceof Summon sibling && owner.equals(sibling.getOwnerId())) return true;
        // Tudo o que o mago reconhece, a invocação reconhece.
        Player magus = owner(level);
        if (magus == null) return false;
        if (TargetRules.isFriend(magus, other)) return true;
        // Other players the magus cannot harm also count as friends.
        return other instanceof Player p && !TargetRules.canHarm(magus, p);
    }

    default boolean mayTarget(ServerLevel level, LivingEntity other) {
        // Dead or friendly entities are never targets.
        if (!other.isAlive() || isFriendly(level, other)) return false;
        if (other instanceof Player p) {
            // Jogadores só se o mago os tem como inimigos.
            Player magus = owner(level);
            return magus != null && dev.privera.ability.CombatFocus.isFoe(magus, p);
        }
        // Aldeões e criaturas com dono nunca; os demais, sim.
        return !(other instanceof net.minecraft.world.entity.npc.AbstractVillager)
                && (!(other instanceof net.minecraft.world.entity.OwnableEntity pet) || pet.getOwnerUUID() == null);
    }

    /**
     * False for anything that is not a Summon. The owner argument must not be null.
     */
    static boolean belongsTo(LivingEntity entity, UUID owner) {
        return entity instanceof Summon s && owner.equals(s.getOwnerId());
    }
}
