package dev.privera.entity.summon;

import dev.privera.ability.CombatFocus;
import dev.privera.entity.Summon;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.player.Player;

/**
 * O que está causando problema com o DONO vira o alvo — em ordem: o foco de combate do jogador,
 * o que o agrediu por último, o que ele agrediu por último. Regras de alvo
 * ({@link Summon#mayTarget}) ainda filtram cada candidato.
 */
public class OwnerFocusGoal<T extends Mob & Summon> extends TargetGoal {

    private final T summon;

    public OwnerFocusGoal(T summon) {
        super(summon, false); // não exige linha de visão
        this.summon = summon;
    }

    /**
     * Returns null off the server or without a loaded owner. Otherwise the first candidate that
     * passes mayTarget wins, and null if none does.
     */
    private LivingEntity candidate() {
        if (!(summon.level() instanceof ServerLevel sl)) return null;
        Player owner = summon.owner(sl);
        if (owner == null) return null;

        // Combat focus is read only for server players.
        if (owner instanceof ServerPlayer sp) {
            LivingEntity focus = CombatFocus.focus(sp);
            if (focus != null && summon.mayTarget(sl, focus)) return focus;
        }
        LivingEntity hurtBy = owner.getLastHurtByMob();
        if (hurtBy != null && summon.mayTarget(sl, hurtBy)) return hurtBy;
        LivingEntity hurt = owner.getLastHurtMob();
        if (hurt != null && summon.mayTarget(sl, hurt)) return hurt;
        return null;
    }

    @Override
    public boolean canUse() {
        LivingEntity candidate = candidate();
        // Refusing when the candidate is already the target keeps the goal from restarting on
        // every check.
        return candidate != null && candidate != summon.getTarget();
    }

    @Override
    public void start() {
        // The candidate is looked up again here rather than reusing the one seen in canUse.
        summon.setTarget(candidate());
        super.start();
    }
}
