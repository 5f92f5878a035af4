// Host stand-in, not the real DamageContainer: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.damagesource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import net.minecraft.world.damagesource.DamageSource;

/**
 * One hurt in progress: the original and current damage, and each reduction taken off it, after
 * the reduction functions the damage events added for that kind.
 */
public class DamageContainer {
    private final EnumMap<Reduction, List<IReductionFunction>> reductionFunctions = new EnumMap<>(Reduction.class);
    private final EnumMap<Reduction, Float> reductions = new EnumMap<>(Reduction.class);
    private final float originalDamage;
    private final DamageSource source;
    private float newDamage;
    private float blockedDamage;
    private float shieldDamage;
    private int invulnerabilityTicksAfterAttack = 20;

    public DamageContainer(DamageSource source, float originalDamage) {
        this.source = source;
        this.originalDamage = originalDamage;
        this.newDamage = originalDamage;
    }

    public float getOriginalDamage() {
        return originalDamage;
    }

    public DamageSource getSource() {
        return source;
    }

    public void setNewDamage(float damage) {
        newDamage = damage;
    }

    public float getNewDamage() {
        return newDamage;
    }

    public void addModifier(Reduction type, IReductionFunction function) {
        reductionFunctions.computeIfAbsent(type, t -> new ArrayList<>()).add(function);
    }

    public float getBlockedDamage() {
        return blockedDamage;
    }

    public float getShieldDamage() {
        return shieldDamage;
    }

    public void setPostAttackInvulnerabilityTicks(int ticks) {
        invulnerabilityTicksAfterAttack = ticks;
    }

    public int getPostAttackInvulnerabilityTicks() {
        return invulnerabilityTicksAfterAttack;
    }

    public float getReduction(Reduction type) {
        return reductions.getOrDefault(type, 0.0F);
    }

    /** Records a reduction, as the reduction functions change it, and takes it off the damage. */
    public void setReduction(Reduction type, float amount) {
        for (IReductionFunction function : reductionFunctions.getOrDefault(type, List.of())) amount = function.modify(this, amount);
        reductions.put(type, amount);
        newDamage -= Math.max(0.0F, amount);
    }

    public static enum Reduction {
        INVULNERABILITY, MOB_EFFECTS, ARMOR, ENCHANTMENTS, ABSORPTION
    }
}
