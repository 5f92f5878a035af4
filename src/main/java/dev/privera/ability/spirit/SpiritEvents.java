package dev.privera.ability.spirit;

import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.effect.ModEffects;
import dev.privera.item.ModTags;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Hooks do Espírito: imunidades e reações das graças (Blaze, Creeper, Enderman, Axolotl,
 * Undead, Golem) e os efeitos do Grilhão da Alma — todos via eventos padrão do NeoForge.
 */
@EventBusSubscriber(modid = "privera")
public final class SpiritEvents {
    private SpiritEvents() {}

    /** Tick só em SERVER. */
    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post event) {
        // Only server-side players tick this logic; the client copy of the player is skipped.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        SpiritLogic.tick(sp);
        DeathMarkLogic.tick(sp);
    }

    /** Imunidades das graças e esquiva do Enderman. */
    @SubscribeEvent
    public static void onDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;

        // imunidades passivas
        if (event.getSource().is(DamageTypeTags.IS_FIRE) && SpiritLogic.hasGift(player, WitchData.Gift.BLAZE)) {
            // Immunities return before the Enderman check, so a fire or explosion hit never uses
            // up the dodge cooldown.
            event.setCanceled(true);
            return;
        }
        if (event.getSource().is(DamageTypeTags.IS_EXPLOSION) && SpiritLogic.hasGift(player, WitchData.Gift.CREEPER)) {
            event.setCanceled(true);
            return;
        }

        // Enderman: esquiva o PRÓXIMO golpe de entidade (teleporte), com cooldown
        if (event.getSource().getEntity() != null && event.getSource().getEntity() != player
                && SpiritLogic.hasGift(player, WitchData.Gift.ENDERMAN)) {
            long now = player.level().getGameTime();
            // A player with no entry is ready. The cooldown is set only when a teleport point was
            // found; a failed dodge lets the hit through and stays ready.
            if (now >= ENDER_READY.getOrDefault(player.getUUID(), 0L) && enderDodge(player)) {
                ENDER_READY.put(player.getUUID(), now + PriveraConfig.TUNE_ENDER_DODGE_COOLDOWN.v());
                event.setCanceled(true);
            }
        }
    }

    /**
     * Cooldowns live only in memory, keyed by player UUID, and are compared against the current
     * level's game time.
     */
    private static final Map<UUID, Long> ENDER_READY = new HashMap<>();
    private static final Map<UUID, Long> AXOLOTL_READY = new HashMap<>();

    /** Axolotl: com a graça, ao ficar com 50% de vida ou menos, Regen II curto — com cooldown. */
    @SubscribeEvent
    public static void onHurt(LivingDamageEvent.Post event) {
        if (!(event.getEntity() instanceof Player player) || player.level().isClientSide) return;
        if (!SpiritLogic.hasGift(player, WitchData.Gift.AXOLOTL)) return;
        // The Post event also fires on the lethal hit, so a dead player is skipped.
        if (!player.isAlive()) return; // morreu: não cura postumamente
        // The negated test fires at exactly half health or below. With max health 20, it fires at
        // 10 or less.
        if (!(player.getHealth() > player.getMaxHealth() * 0.5F)) {
            long now = player.level().getGameTime();
            // The cooldown is only checked and set once health is low, so hits above half never
            // consume it.
            if (now < AXOLOTL_READY.getOrDefault(player.getUUID(), 0L)) return;
            AXOLOTL_READY.put(player.getUUID(), now + PriveraConfig.SPIRIT_AXOLOTL_COOLDOWN.v());
            // Regen II curto
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, PriveraConfig.SPIRIT_AXOLOTL_TICKS.v(), 1));
        }
    }

    /** Undead: com a graça, mortos-vivos não te miram (exceto chefes e quem te atacou). */
    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        if (!(event.getNewAboutToBeSetTarget() instanceof Player player)) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (!mob.getType().is(EntityTypeTags.UNDEAD)) return;
        // Bosses from either tag always keep their target.
        if (mob.getType().is(Tags.EntityTypes.BOSSES) || mob.getType().is(ModTags.BOSSES)) return;
        // An undead last hurt by this player may still target it, so retaliation works.
        if (SpiritLogic.hasGift(player, WitchData.Gift.UNDEAD) && mob.getLastHurtByMob() != player) {
            event.setCanceled(true); // ignora
        }
    }

    /**
     * Efeitos do Grilhão da Alma: cura reduzida e não pode se teleportar.
     */
    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        if (event.getEntity().hasEffect(ModEffects.GRILHAO_DA_ALMA)) {
            // Scales every heal by the config factor. A factor of 0.5 turns a 4-point heal into 2.
            event.setAmount((float) (event.getAmount() * PriveraConfig.SPIRIT_GRILHAO_HEAL.v()));
        }
    }

    @SubscribeEvent
    public static void onTeleport(EntityTeleportEvent event) {
        if (!(event.getEntity() instanceof LivingEntity living)) return;
        // Teleport commands and spreadplayers are exempt; every other teleport event is cancelled.
        if (living.hasEffect(ModEffects.GRILHAO_DA_ALMA)
                && !(event instanceof EntityTeleportEvent.TeleportCommand)
                && !(event instanceof EntityTeleportEvent.SpreadPlayersCommand)) {
            event.setCanceled(true); // bloqueia teleportes (comandos passam)
        }
    }

    @SubscribeEvent
    public static void onKnockback(LivingKnockBackEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (SpiritLogic.hasGift(player, WitchData.Gift.GOLEM)) event.setCanceled(true); // força bruta: firmeza
    }

    /** Teleporte aleatório curto. Retorna true se algum ponto livre foi encontrado. */
    public static boolean enderDodge(Player player) {
        // o Grilhão da Alma também impede o teleporte defensivo
        if (player.hasEffect(ModEffects.GRILHAO_DA_ALMA)) return false;
        // Up to 16 random tries; stops at the first spot that works.
        for (int i = 0; i < 16; i++) {
            // The horizontal offset spans half the range each way. A range of 16 gives up to ±8
            // blocks; y varies by -2 to +2.
            double x = player.getX() + (player.getRandom().nextDouble() - 0.5) * PriveraConfig.TUNE_ENDER_DODGE_RANGE.v();
            double y = player.getY() + player.getRandom().nextInt(5) - 2;
            double z = player.getZ() + (player.getRandom().nextDouble() - 0.5) * PriveraConfig.TUNE_ENDER_DODGE_RANGE.v();
            if (player.randomTeleport(x, y, z, true)) return true;
        }
        return false;
    }
}
