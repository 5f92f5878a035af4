/*
 * Applies what happens when a server-side player drinks a flask. `drink` is the entry point. It
 * computes one duration multiplier, applies each listed effect to the drinker, runs the flask's
 * special action, then may heal and grant essence. For an awakened Potions witch, it finally
 * reapplies the same effects to nearby allies with a reduced multiplier. `apply` is the one place
 * that separates instant effects from timed ones, so drinker and allies follow the same rule.
 */
package dev.privera.cauldron;

import dev.privera.ability.PassiveAbility;
import dev.privera.ability.potions.PotionAbilities;
import dev.privera.armor.WitchArmor;
import dev.privera.config.PriveraConfig;
import dev.privera.data.CovenLogic;
import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.item.FlaskContents;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Efeito de beber um frasco. */
public final class FlaskLogic {
    private FlaskLogic() {}

    /**
     * Returns 1.0 plus the configured bonus when the player wears the full Potions set, otherwise
     * 1.0. For example, a bonus of 0.5 gives 1.5, so timed effects last half again as long.
     */
    public static double drinkerMultiplier(Player player) {
        return WitchArmor.hasSet(player, Specialty.POTIONS) ? 1.0 + PriveraConfig.SET_ALQUIMISTA_DURATION.v() : 1.0;
    }

    /** Aplica um efeito a um alvo, multiplicando a duração (ignorada para instantâneos). */
    public static void apply(LivingEntity target, MobEffectInstance e, double mult, LivingEntity source) {
        // Instant effects have no duration, so mult is not used here. The source is passed as both
        // direct and indirect cause, and it is null when `drink` shares effects with allies.
        if (e.getEffect().value().isInstantenous()) {
            e.getEffect().value().applyInstantenousEffect(source, source, target, e.getAmplifier(), 1.0);
        } else {
            // Timed effects are scaled by `CauldronLogic.scaled` using mult, and source is
            // recorded as the cause.
            target.addEffect(CauldronLogic.scaled(e, mult), source);
        }
    }

    /** Bebida: bônus do alquimista, especial, Sangue Alquímico e — se despertada de Poções — compartilhamento com a aura. */
    public static void drink(ServerPlayer player, FlaskContents contents) {
        double mult = drinkerMultiplier(player);
        for (MobEffectInstance e : contents.effects()) apply(player, e, mult, player);
        // Runs after the drinker's own effects are added, so a "vinculo" flask copies the effects
        // just drunk along with any others already active.
        special(player, contents.special());

        WitchData d = Witch.get(player);
        if (PotionAbilities.SANGUE_ALQUIMICO.get().isUnlocked(d)) {
            // Health is read before healing so the amount actually restored is reported, not the
            // configured amount. At 18 of 20 health with a heal of 4, `onHeal` receives 2.
            float before = player.getHealth();
            player.heal(PriveraConfig.POT_BLOOD_HEAL.v());
            MasteryLogic.onHeal(player, player.getHealth() - before);
            d.addEssence(PriveraConfig.POT_BLOOD_ESSENCE.v());
            // Sends the essence change to the client.
            Witch.sync(player);
        }
        if (d.isAwakened() && d.getSpecialty() == Specialty.POTIONS) {
            double share = PriveraConfig.AURA_POTION_SHARE.v();
            for (Player ally : CovenLogic.alliesNear(player, PriveraConfig.AURA_RADIUS.v())) {
                // Allies get only the listed effects, not the special action, at mult times share.
                // For example, 1.5 × 0.5 gives 0.75.
                for (MobEffectInstance e : contents.effects()) apply(ally, e, mult * share, null);
            }
        }
    }

    /** Efeitos especiais do frasco. */
    public static void special(ServerPlayer player, String special) {
        if ("vinculo".equals(special)) {
            List<MobEffectInstance> mine = new ArrayList<>();
            // Takes a snapshot of copies, and each ally then gets its own new instance, so no
            // effect instance is shared between entities.
            for (MobEffectInstance e : player.getActiveEffects()) mine.add(new MobEffectInstance(e));
            for (Player ally : CovenLogic.alliesNear(player, PriveraConfig.POT_VINCULO_RADIUS.v())) {
                for (MobEffectInstance e : mine) ally.addEffect(new MobEffectInstance(e));
            }
        } else if ("juventude".equals(special)) {
            // Sets food and saturation to 20, the vanilla maximum food level.
            player.getFoodData().setFoodLevel(20);
            player.getFoodData().setSaturation(20.0F);
        }
    }
}
