package dev.privera.entity;

import net.minecraft.world.entity.LivingEntity;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;

/**
 * Nomes de animação padrão para os modelos GeckoLib: um único controlador
 * "main" que escolhe entre idle/walk/morte, com triggers para "attack" e
 * "cast" (disparados via {@code triggerAnim}).
 */
public final class GeoAnims {
    private GeoAnims() {
    }

    public static final String CONTROLLER = "main";

    public static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    public static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    public static final RawAnimation ATTACK = RawAnimation.begin().thenPlay("attack");
    public static final RawAnimation CAST = RawAnimation.begin().thenPlay("cast");
    public static final RawAnimation DEATH = RawAnimation.begin().thenPlayAndHold("death");

    /**
     * Adiciona o controlador padrão: idle/walk por padrão, death se o mob
     * morrer, e expõe triggers "attack" e "cast".
     */
    public static <T extends LivingEntity & GeoEntity> void standard(T entity, AnimatableManager.ControllerRegistrar controllers) {
        // The 4 is the blend time in ticks when switching animations. Triggers go through "main",
        // so attack and cast must use this same controller name.
        controllers.add(new AnimationController<>(entity, CONTROLLER, 4, state -> {
            if (entity.isDeadOrDying()) {
                // Death is checked first so a dying mob that is still sliding plays death, not
                // walk. DEATH holds its last frame.
                return state.setAndContinue(DEATH);
            }
            return state.setAndContinue(state.isMoving() ? WALK : IDLE);
        }).triggerableAnim("attack", ATTACK).triggerableAnim("cast", CAST));
    }

    /**
     * Dispara a trigger anim "attack". Só age no lado servidor.
     */
    public static <T extends LivingEntity & GeoEntity> void attack(T entity) {
        // Triggered animations are started on the server and synced to clients, so calling this on
        // the client does nothing.
        if (!entity.level().isClientSide) {
            entity.triggerAnim(CONTROLLER, "attack");
        }
    }

    /**
     * Dispara a trigger anim "cast". Só age no lado servidor.
     */
    public static <T extends LivingEntity & GeoEntity> void cast(T entity) {
        if (!entity.level().isClientSide) {
            entity.triggerAnim(CONTROLLER, "cast");
        }
    }
}
