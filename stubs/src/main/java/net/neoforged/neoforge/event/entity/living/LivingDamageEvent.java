// Host stand-in, not the real LivingDamageEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.damagesource.DamageContainer;

/** Around the health change of a hurt: Pre may change the damage, Post reports what was dealt. */
public abstract class LivingDamageEvent extends LivingEvent {
    private LivingDamageEvent(LivingEntity entity) {
        super(entity);
    }

    public static class Pre extends LivingDamageEvent {
        private final DamageContainer container;

        public Pre(LivingEntity entity, DamageContainer container) {
            super(entity);
            this.container = container;
        }

        public DamageContainer getContainer() {
            return container;
        }

        public float getOriginalDamage() {
            return container.getOriginalDamage();
        }

        public DamageSource getSource() {
            return container.getSource();
        }

        public float getNewDamage() {
            return container.getNewDamage();
        }

        public void setNewDamage(float damage) {
            container.setNewDamage(damage);
        }
    }

    public static class Post extends LivingDamageEvent {
        private final float originalDamage;
        private final DamageSource source;
        private final float newDamage;
        private final DamageContainer container;

        public Post(LivingEntity entity, DamageContainer container) {
            super(entity);
            this.container = container;
            this.originalDamage = container.getOriginalDamage();
            this.source = container.getSource();
            this.newDamage = container.getNewDamage();
        }

        public float getOriginalDamage() {
            return originalDamage;
        }

        public DamageSource getSource() {
            return source;
        }

        public float getNewDamage() {
            return newDamage;
        }

        /**
         * Unlike the three values above, which the constructor copies, the blocked damage, shield
         * damage, invulnerability ticks and reductions are read from the container on each call in
         * this stub, so they show any later change to it; NeoForge's Post copies these too when it
         * is built.
         */
        public float getBlockedDamage() {
            return container.getBlockedDamage();
        }

        public float getShieldDamage() {
            return container.getShieldDamage();
        }

        public int getPostAttackInvulnerabilityTicks() {
            return container.getPostAttackInvulnerabilityTicks();
        }

        public float getReduction(DamageContainer.Reduction type) {
            return container.getReduction(type);
        }
    }
}
