package dev.privera.ability;

import dev.privera.data.CovenLogic;
import dev.privera.entity.Summon;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;

/** Shared, context-free targeting rules usable by both abilities and wards (no ability state). */
public final class TargetRules {
    private TargetRules() {}

    /**
     * Whether a caster-driven magic effect may affect this entity. It never affects non-living or
     * dead entities, the caster itself, its own summons or its own tamed pets. Players follow
     * {@link #canHarm}.
     *
     * @param area true when scanning a whole area, where only hostile creatures count; false for
     *             single targeting, where the attack itself is the declaration of hostility.
     */
    public static boolean canAffect(ServerPlayer caster, Entity target, boolean area) {
        // Players are checked before the ownership rules, so a player is judged only by canHarm.
        if (!(target instanceof LivingEntity le) || target == caster || !le.isAlive()) return false;
        if (target instanceof Player p) return canHarm(caster, p);
        // UUID.equals(null) is false, so a summon or pet with no owner stays affectable.
        if (target instanceof Summon s && caster.getUUID().equals(s.getOwnerId())) return false;
        if (target instanceof OwnableEntity tamed && caster.getUUID().equals(tamed.getOwnerUUID())) return false;
        // Single targeting accepts any living entity that got this far; area scans accept only
        // hostile ones.
        return !area || isHostile(target);
    }

    /**
     * Whether a witch ward may launch an attack at this entity: anything that isn't one of the
     * witch's companions ({@link #isFriend}) and passes the area rule of {@link #canAffect}.
     */
    public static boolean canAffectAuto(ServerPlayer caster, Entity target) {
        // isFriend is checked first so a coven ally's summons and pets are spared, even though
        // canAffect alone would allow them.
        return !isFriend(caster, target) && canAffect(caster, target, true);
    }

    /**
     * Whether the entity is a companion of the witch: a coven ally, or a summon or tamed pet owned
     * by one - unless the witch is engaged in combat with the entity or its owner
     * ({@link CombatFocus#isEngaged}).
     */
    public static boolean isFriend(Player witch, Entity e) {
        Player ally = null;
        if (e instanceof Player p) ally = p;
        else if (e instanceof Summon s && s.getOwnerId() != null) {
            // getPlayerByUUID finds only players in this level, so an owner elsewhere makes the
            // entity not a friend.
            ally = witch.level().getPlayerByUUID(s.getOwnerId());
        } else if (e instanceof OwnableEntity pet && pet.getOwnerUUID() != null) {
            ally = witch.level().getPlayerByUUID(pet.getOwnerUUID());
        }
        // an active fight with the entity or its owner cancels the friendship
        if (ally == null || ally == witch || !CovenLogic.isAlly(witch, ally)) return false;
        // For a player target, the entity and the ally are the same, so this checks one engagement
        // twice.
        return !CombatFocus.isEngaged(witch, e)
                && !CombatFocus.isEngaged(witch, ally);
    }

    /** Creatures that take part in a fight: anything categorized MONSTER, plus vanilla {@link Enemy}. */
    public static boolean isHostile(Entity e) {
        // Enemy catches hostile mobs registered under a category other than MONSTER.
        return e instanceof Enemy || isMonsterType(e.getType());
    }

    /** Whether the entity type is in the MONSTER category. */
    public static boolean isMonsterType(EntityType<?> type) {
        return type.getCategory() == MobCategory.MONSTER;
    }

    /**
     * Null when {@link #canHarm} says yes, otherwise a translation key for why not
     * (creative/spectator target, PvP off on the server, or the team rules).
     */
    public static String whyNotHarm(ServerPlayer attacker, Player target) {
        if (canHarm(attacker, target)) return null;
        if (target.isCreative() || target.isSpectator()) {
            return "message.privera.harm.creative";
        }
        // Creative and spectator targets are reported first; the server PvP switch is reported
        // next; anything else is blamed on team rules.
        return !attacker.server.isPvpAllowed() ? "message.privera.harm.pvp_off" : "message.privera.harm.team";
    }

    /** PvP policy between two players. */
    public static boolean canHarm(Player attacker, Player target) {
        // Spectators and creative players are never harmed, whatever the server settings; the rest
        // goes to vanilla's team and PvP check.
        if (attacker == target || target.isSpectator() || target.isCreative()) return false;
        return attacker.canHarmPlayer(target);
    }
}
