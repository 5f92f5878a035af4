package dev.privera.ability;

import dev.privera.data.Witch;
import dev.privera.registry.ModDamageTypes;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * One place for every power source, so the ability code doesn't care where a bonus came from.
 * The hooks are generic; nothing here knows about any particular feature.
 */
@EventBusSubscriber(modid = "privera")
public final class PowerModifiers {

    private PowerModifiers() {}

    @FunctionalInterface
    public interface PlayerBonus {
        double get(Player player);
    }

    @FunctionalInterface
    public interface AbilityFactor {
        double get(Player player, Ability ability);
    }

    /**
     * Copy-on-write lists let hooks be registered while an event handler is iterating; each loop
     * reads a snapshot, and a hook added twice counts twice.
     */
    private static final List<PlayerBonus> ESSENCE_MAX = new CopyOnWriteArrayList<>();
    private static final List<PlayerBonus> REGEN = new CopyOnWriteArrayList<>();
    private static final List<PlayerBonus> DAMAGE = new CopyOnWriteArrayList<>();
    private static final List<AbilityFactor> COST = new CopyOnWriteArrayList<>();
    private static final List<AbilityFactor> COOLDOWN = new CopyOnWriteArrayList<>();
    // mastery-XP bonuses (multiples), summed separately from the bonuses above.
    private static final List<PlayerBonus> MASTERY_XP = new CopyOnWriteArrayList<>();

    /** Floors so no stack of multipliers collapses a cost/cooldown to nothing. */
    public static final double MIN_COST_FACTOR = 0.5;
    public static final double MIN_COOLDOWN_FACTOR = 0.5;
    /** Ceiling for the spell-damage bonus: capping at +100% means spell damage never more than doubles. */
    public static final double MAX_DAMAGE_BONUS = 1.0;

    /**
     * Hooks can only be added, never removed, so each one applies for the rest of the session.
     */
    public static void essenceMax(PlayerBonus b) { ESSENCE_MAX.add(b); }

    public static void regen(PlayerBonus b) { REGEN.add(b); }

    public static void spellDamage(PlayerBonus b) { DAMAGE.add(b); }

    public static void cost(AbilityFactor f) { COST.add(f); }

    public static void cooldown(AbilityFactor f) { COOLDOWN.add(f); }

    public static void masteryXp(PlayerBonus b) { MASTERY_XP.add(b); }

    /** Summed bonus to mastery XP (multiples), clamped at 0 - a penalty only fully cancels gains. */
    public static double masteryXpBonus(Player player) {
        double d = 0;
        for (PlayerBonus b : MASTERY_XP) d += b.get(player);
        return Math.max(0, d);
    }

    public static int essenceMaxBonus(Player player) {
        double d = 0;
        for (PlayerBonus b : ESSENCE_MAX) d += b.get(player);
        // The sum is rounded to the nearest whole point and not clamped, so a net penalty lowers
        // max essence. For example, 2.4 + 1.3 gives 4.
        return (int) Math.round(d);
    }

    public static double regenBonus(Player player) {
        double d = 0;
        for (PlayerBonus b : REGEN) d += b.get(player);
        // Regen is clamped at 0 so penalties never turn it into drain.
        return Math.max(0, d);
    }

    public static double costFactor(Player player, Ability ability) {
        double f = 1;
        for (AbilityFactor fn : COST) f *= fn.get(player, ability);
        // Factors multiply and the result is held in [MIN_COST_FACTOR, 1], so a factor above 1 can
        // never raise a cost. For example, 0.8 * 0.7 = 0.56 is kept, 0.8 * 0.5 = 0.4 becomes 0.5,
        // and 1.2 becomes 1.
        return Math.max(MIN_COST_FACTOR, Math.min(1, f));
    }

    public static double cooldownFactor(Player player, Ability ability) {
        double f = 1;
        for (AbilityFactor fn : COOLDOWN) f *= fn.get(player, ability);
        return Math.max(MIN_COOLDOWN_FACTOR, Math.min(1, f));
    }

    /** Summed spell-damage bonus (e.g. 0.5 = +50% damage), clamped to 0..{@link #MAX_DAMAGE_BONUS}. */
    public static double damageBonus(Player player) {
        double d = 0;
        for (PlayerBonus b : DAMAGE) d += b.get(player);
        return Math.max(0, Math.min(MAX_DAMAGE_BONUS, d));
    }

    /** Whether a damage source is the Witch's magic (one of the Witch damage types). */
    public static boolean isWitchMagic(DamageSource source) {
        return source.is(ModDamageTypes.RAJADA) || source.is(ModDamageTypes.RAJADA_VERDADEIRA)
                || source.is(ModDamageTypes.FEITICO)
                || source.is(ModDamageTypes.ESPINHOS) || source.is(ModDamageTypes.DRENAGEM)
                || source.is(ModDamageTypes.RUNA);
    }

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onDamage(LivingIncomingDamageEvent event) {
        // With no damage hook registered, this skips the source and witch checks on every hit.
        if (DAMAGE.isEmpty()) return;
        if (!(event.getSource().getEntity() instanceof Player p)) return;
        if (!isWitchMagic(event.getSource())) return;
        if (!Witch.get(p).isAwakened()) return; // only awakened witches get the bonus
        double b = damageBonus(p);
        // A bonus of 0.5 turns 8 damage into 12; the cap keeps it at 16 at most.
        if (b > 0) event.setAmount((float) (event.getAmount() * (1 + b)));
    }
}
