/*
 * Redirects a mob under the effect toward another hostile. On the server, every tenth remaining
 * tick, a mob whose target is null, not an Enemy or dead gets a new target from nearestHostile.
 * That target is the nearest living Enemy mob inside the mob's bounding box grown 16 blocks each
 * way, ranked by squared distance. Non-mob entities such as players are skipped, and a living
 * hostile target is kept.
 */
package dev.privera.effect;

import java.util.Comparator;
import java.util.List;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;

/** Discórdia — faz o mob afetado mirar o hostil mais próximo. */
public class DiscordEffect extends PriveraEffect {
    public DiscordEffect(final MobEffectCategory category, final int color) {
        super(category, color);
    }

    public boolean shouldApplyEffectTickThisTick(final int duration, final int amplifier) {
        return duration % 10 == 0;
    }

    @Override
    public boolean applyEffectTick(final LivingEntity entity, final int amplifier) {
        if (!(entity instanceof Mob mob) || entity.level().isClientSide) return true;
        // sem alvo hostil vivo: mira o hostil mais próximo num raio de 16 blocos
        LivingEntity cur = mob.getTarget();
        if (cur == null || !(cur instanceof Enemy) || !cur.isAlive()) {
            LivingEntity next = nearestHostile(mob);
            if (next != null) mob.setTarget(next);
        }
        return true;
    }

    public static LivingEntity nearestHostile(final Mob m) {
        List<Mob> list = m.level().getEntitiesOfClass(Mob.class, m.getBoundingBox().inflate(16),
                e -> e != m && e.isAlive() && e instanceof Enemy);
        // Returns null when nothing qualifies, which applyEffectTick checks before calling
        // setTarget.
        return list.stream().min(Comparator.comparingDouble(e -> e.distanceToSqr(m))).orElse(null);
    }
}
