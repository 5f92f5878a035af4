/*
 * Charges a wearer of the stone maximum health through an attribute modifier, raises their damage
 * against Enemy or undead targets, and slowly heals them once they have been out of combat long
 * enough. Per-player Clock objects in CLOCKS count ticks since the last combat call and ticks
 * toward the next heal; tick advances them and drops them when the stone is not worn.
 */
package dev.privera.relic;

import dev.privera.Privera;
import dev.privera.config.RelicConfig;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;

/**
 * Pedra de Sangue: custa vida máxima em troca de bônus de dano contra
 * Enemy/mortos-vivos; fora de combate, regenera vida aos poucos.
 */
public final class Bloodstone {

    private Bloodstone() {}

    /** Preço pago em vida máxima. */
    public static final ResourceLocation HEALTH_PRICE = Privera.id("pedra_de_sangue");

    public static boolean wears(LivingEntity entity) {
        return RelicSlots.wears(entity, RelicRegistry.PEDRA_DE_SANGUE.get());
    }

    // --- combate ---

    private static final Map<UUID, Clock> CLOCKS = new ConcurrentHashMap<>();

    private static Clock clock(Player player) {
        return CLOCKS.computeIfAbsent(player.getUUID(), k -> new Clock());
    }

    public static void combat(Player player) {
        Clock c = clock(player);
        // Entering combat restarts both counters, so a heal cycle in progress is lost.
        c.sinceCombat = 0;
        c.heal = 0;
    }

    public static boolean inCombat(Player player) {
        return clock(player).sinceCombat < RelicConfig.BLOODSTONE_COMBAT_TICKS.v();
    }

    public static void forget(Player player) {
        CLOCKS.remove(player.getUUID());
    }

    // --- presa ---

    /** Puro sobre a entidade já resolvida. */
    public static boolean prey(Entity target) {
        return target instanceof Enemy || target.getType().is(EntityTypeTags.UNDEAD);
    }

    public static float damageDealt(Player attacker, Entity target, float amount) {
        if (prey(target) && wears(attacker)) {
            // With a bonus of 0.25, 8 damage becomes 10.
            return (float) (amount * (1.0 + RelicConfig.BLOODSTONE_DAMAGE_BONUS.v()));
        }
        return amount;
    }

    // --- fisiologia (servidor) ---

    public static void tick(ServerPlayer player) {
        boolean wears = wears(player);

        // Set every tick, with 0 when the stone is not worn, so taking it off gives back the
        // health the modifier took.
        RelicPowers.setModifier(player, Attributes.MAX_HEALTH, HEALTH_PRICE,
                wears ? -RelicConfig.BLOODSTONE_HEALTH_PENALTY.v() : 0.0,
                AttributeModifier.Operation.ADD_VALUE);
        // After the penalty lowers max health, current health is clamped down; with a max of 20
        // and a penalty of 6, 20 health becomes 14.
        if (player.getHealth() > player.getMaxHealth()) {
            player.setHealth(player.getMaxHealth());
        }

        if (!wears) {
            CLOCKS.remove(player.getUUID());
            return;
        }

        Clock c = clock(player);
        // Stops counting at the start value so the int cannot overflow during long peaceful
        // stretches.
        if (c.sinceCombat < 1073741823) c.sinceCombat++;

        // Heal progress resets whenever healing is not allowed, so the interval counts only
        // consecutive eligible ticks.
        if (!player.isAlive() || inCombat(player) || player.getHealth() >= player.getMaxHealth()) {
            c.heal = 0;
            return;
        }
        // With an interval of 40, one heal happens every 40 eligible ticks.
        if (++c.heal >= RelicConfig.BLOODSTONE_HEAL_INTERVAL.v()) {
            c.heal = 0;
            player.heal((float) RelicConfig.BLOODSTONE_HEAL.v());
        }
    }

    /** Ticks sem combate e ticks desde a última cura. */
    private static final class Clock {
        /**
         * Starts at the cap so a fresh clock reads as out of combat, as long as the configured
         * combat window is below that value.
         */
        int sinceCombat = 1073741823;
        int heal;
    }
}
