/*
 * Melee companion that fights beside its owner until its lifetime, 900 ticks unless set, runs out.
 * Target goals take whatever OwnerFocusGoal picks from the owner's fights first, then fall back to
 * nearby hostile mobs that are not summons. Movement goals put swimming and attacking ahead of
 * following the owner. Every server tick drops a target that mayTarget no longer allows, and NBT
 * keeps owner, lifetime and age across reloads.
 */
package dev.privera.entity.summon;

import dev.privera.entity.GeoAnims;
import dev.privera.entity.Summon;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Lobo de Raízes: companheiro enraizado que ataca corpo-a-corpo ao lado do dono. */
public class RootWolf extends PathfinderMob implements GeoEntity, Summon {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private UUID ownerId;
    /**
     * At the standard 20 ticks per second, 900 ticks is 45 seconds.
     */
    private int lifetime = 900;

    public RootWolf(EntityType<? extends RootWolf> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 16)
                .add(Attributes.MOVEMENT_SPEED, 0.33)
                .add(Attributes.ATTACK_DAMAGE, 3)
                .add(Attributes.FOLLOW_RANGE, 24);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win. Swimming beats everything, the melee chase outranks following, and
        // looking at players is idle behaviour. MeleeAttackGoal runs at speed 1.3, and true keeps
        // it chasing a target it cannot see.
        goalSelector.addGoal(1, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.3, true));
        goalSelector.addGoal(3, new FollowOwnerGoal(this));
        goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 8));
        targetSelector.addGoal(1, new OwnerFocusGoal<>(this));
        // Sem foco do dono: caça mobs hostis que não sejam invocações.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Mob.class, 10, true, false,
                e -> e instanceof Enemy && !(e instanceof Summon)));
    }

    /** Define o dano de ataque herdado do conjurador. */
    public void setInheritedDamage(double damage) {
        AttributeInstance attr = getAttribute(Attributes.ATTACK_DAMAGE);
        // This replaces the base value of 3 from createAttributes; attribute modifiers still apply
        // on top of it.
        if (attr != null) attr.setBaseValue(damage);
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        // The animation is triggered before the hit resolves, so it plays even if the attack
        // fails.
        GeoAnims.attack(this); // animação de mordida
        if (target instanceof LivingEntity l) l.invulnerableTime = 0; // mordidas seguidas sempre contam
        return super.doHurtTarget(target);
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel sl)) return;
        if (tickCount > lifetime) discard();
        LivingEntity t = getTarget();
        // Goals can set any target. This per-tick recheck stops the wolf from chasing one that
        // mayTarget now rejects.
        if (t != null && !mayTarget(sl, t)) {
            setTarget(null);
        }
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        return false;
    }

    @Override
    public UUID getOwnerId() {
        return ownerId;
    }

    @Override
    public void setOwnerId(UUID id) {
        ownerId = id;
    }

    @Override
    public int getLifetime() {
        return lifetime;
    }

    @Override
    public void setLifetime(int ticks) {
        lifetime = ticks;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (ownerId != null) tag.putUUID("owner", ownerId);
        tag.putInt("lifetime", lifetime);
        // Age is stored from tickCount and restored on read, so expiry keeps counting after a
        // reload. A missing "age" key reads as 0.
        tag.putInt("age", tickCount);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.hasUUID("owner")) ownerId = tag.getUUID("owner");
        if (tag.contains("lifetime")) lifetime = tag.getInt("lifetime");
        tickCount = tag.getInt("age");
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        GeoAnims.standard(this, controllers);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /** Segue o dono quando sem alvo; teleporta se ficar muito longe. */
    static class FollowOwnerGoal extends Goal {

        private final RootWolf wolf;

        FollowOwnerGoal(RootWolf wolf) {
            this.wolf = wolf;
            // With only the MOVE flag it can run alongside LookAtPlayerGoal but not with
            // MeleeAttackGoal, which also claims MOVE.
            setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            if (!(wolf.level() instanceof ServerLevel sl)) return false;
            Player owner = wolf.owner(sl);
            // It starts only when there is no target and the owner is more than 6 blocks away (36
            // is 6 squared). Goal's default canContinueToUse repeats this test, so following stops
            // inside 6 blocks or once a target appears.
            return owner != null && wolf.getTarget() == null && wolf.distanceToSqr(owner) > 36;
        }

        @Override
        public void tick() {
            if (!(wolf.level() instanceof ServerLevel sl)) return;
            Player owner = wolf.owner(sl);
            if (owner == null) return;
            // Beyond 20 blocks (400 is 20 squared) the wolf jumps to the owner's exact position.
            // Between 6 and 20 blocks it walks there at speed 1.2.
            if (wolf.distanceToSqr(owner) > 400) {
                wolf.teleportTo(owner.getX(), owner.getY(), owner.getZ());
            } else {
                wolf.getNavigation().moveTo(owner, 1.2);
            }
        }
    }
}
