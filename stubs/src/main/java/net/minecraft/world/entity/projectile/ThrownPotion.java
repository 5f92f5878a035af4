// Host stand-in, not the real ThrownPotion: only what the mod calls, written from its calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** A splash potion: on impact its effects reach the living within 4 blocks, weaker with distance. */
public class ThrownPotion extends ThrowableItemProjectile {
    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) {
        super(type, level);
    }

    public ThrownPotion(Level level, LivingEntity shooter) {
        super(EntityType.POTION, shooter, level);
    }

    public ThrownPotion(Level level, double x, double y, double z) {
        super(EntityType.POTION, x, y, z, level);
    }

    @Override
    protected Item getDefaultItem() {
        return Items.SPLASH_POTION;
    }

    @Override
    protected double getDefaultGravity() {
        return 0.05;
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (level().isClientSide) return;
        PotionContents contents = getItem().getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        Entity direct = result.getType() == HitResult.Type.ENTITY ? ((EntityHitResult) result).getEntity() : null;
        // Unlike the game, this stub has no water-bottle or lingering-cloud case, sends no splash
        // level event, and skips the check that a target can be affected by potions, so every
        // living entity in range gets the effects.
        for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(4.0, 2.0, 4.0), e -> true)) {
            double distSqr = distanceToSqr(target);
            if (distSqr >= 16.0) continue;
            double proximity = target == direct ? 1.0 : 1.0 - Math.sqrt(distSqr) / 4.0;
            for (MobEffectInstance effect : contents.getAllEffects()) {
                if (effect.getEffect().value().isInstantenous()) {
                    effect.getEffect().value().applyInstantenousEffect(this, getOwner(), target, effect.getAmplifier(), proximity);
                } else {
                    int duration = (int) (proximity * effect.getDuration() + 0.5);
                    if (duration > 20) target.addEffect(new MobEffectInstance(effect.getEffect(), duration, effect.getAmplifier(),
                            effect.isAmbient(), effect.isVisible()), getEffectSource());
                }
            }
        }
        discard();
    }
}
