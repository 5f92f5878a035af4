package dev.privera.ability.divination;

import dev.privera.armor.WitchArmor;
import dev.privera.config.AbilityScalingConfig;
import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.registry.ModDamageTypes;
import dev.privera.specialty.Specialty;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Divination's event subscriptions: paralysis, dodge, marks, crits, sight and
 * explosion warnings.
 *
 * Precedence in {@link #onDamage}:
 * 1. a paralysed attacker's direct hits are cancelled;
 * 2. a player dodges before any modifier applies;
 * 3. the marks amplify afterwards, on whatever did get through;
 * 4. crits are decided last, because a dodged hit never gets there.
 */
@EventBusSubscriber(modid = "privera")
public final class DivinationEvents {

    /** Already-warned explosions, so the message does not repeat while the fuse burns. */
    public static final String WARNED_TAG = "privera_avisado";

    private DivinationEvents() {
    }

    /** Returns the player who caused this damage, or {@code null}. */
    public static Player attackerPlayer(DamageSource source) {
        // getEntity is the responsible entity, not the direct one. A player's arrow therefore
        // still yields that player.
        Entity entity = source.getEntity();
        return entity instanceof Player player ? player : null;
    }

    /**
     * HIGH priority lets the cancels and amount changes below happen before normal-priority
     * listeners see the event.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onDamage(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        DamageSource source = event.getSource();

        // 1. A paralysed attacker's direct hits are cancelled.
        if (source.getEntity() instanceof LivingEntity attacker
                && attacker.hasEffect(dev.privera.effect.ModEffects.PARALISADO)
                && source.getDirectEntity() == attacker) {
            // This requires the attacker to also be the direct entity. Projectiles still land,
            // because their direct entity is the projectile itself.
            event.setCanceled(true);
            return;
        }

        // 2. Premonition works before anything can reduce the severity.
        if (victim instanceof Player player && tryDodge(player, source, event.getAmount())) {
            // Returning here skips the marks and the crit, so a dodged hit never spends a
            // guaranteed crit.
            event.setCanceled(true);
            return;
        }

        // 3. Mark of Destiny bonus on top of what came through.
        if (victim.hasEffect(dev.privera.effect.ModEffects.MARCA_DO_DESTINO)) {
            // The two marks stack multiplicatively. For example, 10 damage with bonus 0.5 becomes
            // 15, and with MARCADO_BONUS 0.25 as well it becomes 18.75.
            event.setAmount(event.getAmount() * (float) (1.0 + PriveraConfig.DIV_MARCA_BONUS.v()));
        }

        if (victim.hasEffect(dev.privera.effect.ModEffects.MARCADO) && !dev.privera.registry.ModDamageTypes.isRajada(source)) {
            // Marked targets take extra damage from everything but rajadas.
            event.setAmount(event.getAmount() * (float) (1.0 + dev.privera.config.AbilityScalingConfig.MARCADO_BONUS.v()));
        }

        // 4. Destiny Sealed: guaranteed critical on the next attacks.
        Player attackingPlayer = attackerPlayer(source);
        // Damage from non-players and self-damage never use crit charges.
        if (attackingPlayer == null || attackingPlayer == victim) return;

        WitchData data = Witch.get(attackingPlayer);
        // && binds tighter than ||. So strike means either a rajada while not beaming, or a direct
        // melee PLAYER_ATTACK.
        boolean strike = ModDamageTypes.isRajada(source) && !dev.privera.ability.base.RajadaLogic.isBeaming(attackingPlayer)
                || source.getDirectEntity() == attackingPlayer
                && source.is(net.minecraft.world.damagesource.DamageTypes.PLAYER_ATTACK);
        // Hits that are not strikes leave the charge count untouched.
        if (data.getGuaranteedCrits() <= 0 || !strike) return;

        data.setGuaranteedCrits(data.getGuaranteedCrits() - 1);
        // The crit multiplies after the marks. For example, 15 after Marca with multiplier 2
        // becomes 30.
        event.setAmount(event.getAmount() * (float) dev.privera.config.PriveraConfig.SIG_DIV_CRIT_MULT.v());
        // The critical ignores armour.
        event.addReductionModifier(net.neoforged.neoforge.common.damagesource.DamageContainer.Reduction.ARMOR,
                (container, reduction) -> 0.0f);
        // Sync so the client sees the reduced charge count.
        if (attackingPlayer instanceof ServerPlayer sp) {
            Witch.sync(sp);
        }
    }

    // ====================================================================
    // SET VIDENTE — slow time around the wearer.
    // ====================================================================

    /** Slows nearby hostiles, the attacker and all projectiles around; returns how many mobs were slowed. */
    public static int slowTime(Player player, DamageSource source) {
        // The search area is a box of half-width r, not a sphere.
        int r = PriveraConfig.SET_VIDENTE_SLOW_RADIUS.v();
        int n = 0;
        // Hostiles, plus the attacker even when it is not an Enemy, such as a player. The wearer
        // and dead entities are excluded.
        for (LivingEntity e : player.level().getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(r),
                candidate -> candidate != player && candidate.isAlive()
                        && (candidate instanceof net.minecraft.world.entity.monster.Enemy
                        || candidate == source.getEntity()))) {
            e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
                    PriveraConfig.SET_VIDENTE_SLOW_TICKS.v(),
                    PriveraConfig.SET_VIDENTE_SLOW_AMP.v()));
            n++;
        }
        // Every projectile in the box is slowed, including the wearer's own. Each dodge cuts their
        // speed again.
        for (net.minecraft.world.entity.projectile.Projectile p
                : player.level().getEntitiesOfClass(net.minecraft.world.entity.projectile.Projectile.class,
                player.getBoundingBox().inflate(r))) {
            // Projectiles keep a fifth of their speed.
            p.setDeltaMovement(p.getDeltaMovement().scale(0.2));
        }
        // Only living entities are counted, not projectiles.
        return n;
    }

    // ====================================================================
    // PREMONITION — predicts attacks: sidesteps, absorbing heavy hits.
    // ====================================================================

    /** Returns {@code true} if the attack was absorbed by sidestepping. */
    public static boolean tryDodge(Player player, DamageSource source, float amount) {
        // Damage with no responsible entity (falls, fire), self-damage and rajadas can never be
        // dodged.
        if (source.getEntity() == null || source.getEntity() == player || ModDamageTypes.isRajada(source)) return false;

        // Only matters for attacks worth reacting to — not for every zombie's nibble.
        boolean worth = amount >= AbilityScalingConfig.PREMONICAO_MIN_DAMAGE.v()
                || source.getDirectEntity() instanceof net.minecraft.world.entity.projectile.Projectile
                || source.getEntity() instanceof LivingEntity le && OlharParalisanteAbility.isBoss(le);
        if (!worth) return false;

        WitchData data = Witch.get(player);
        if (!DivinationAbilities.PREMONICAO.get().isUnlocked(data)) return false;

        long now = player.level().getGameTime();
        // The dodge is on cooldown until getPremonitionReadyAt. The interval is stamped only once
        // a dodge is committed, so rejected hits do not reset it.
        if (now < data.getPremonitionReadyAt()) return false;

        data.setPremonitionReadyAt(now + PriveraConfig.DIV_PREMONICAO_INTERVAL.v());

        // Prefer the source position, for example where a projectile is, and fall back to the
        // attacker's position.
        Vec3 from = source.getSourcePosition() != null ? source.getSourcePosition() : source.getEntity().position();
        // Keep only the horizontal component, so the sidestep never pushes the player up or down
        // toward the source.
        Vec3 away = player.position().subtract(from).multiply(1, 0, 1);
        // Perpendicular = a sidestep, not a shove into the attacker.
        Vec3 side = away.lengthSqr() < 1.0e-4 ? new Vec3(1, 0, 0) : new Vec3(-away.z, 0, away.x).normalize();
        // side always has length 1. The player moves 0.6 sideways with a small 0.15 hop. When the
        // source is directly on the player, +X is used.
        player.push(side.x * 0.6, 0.15, side.z * 0.6);
        // This marks the player so the new velocity is sent to the client.
        player.hurtMarked = true;

        if (WitchArmor.hasSet(player, Specialty.DIVINATION)) {
            // With the full Vidente set, the dodge also slows the surroundings.
            slowTime(player, source);
        }
        // Sync so the client learns the new premonition ready time.
        if (player instanceof ServerPlayer sp) Witch.sync(sp);
        return true;
    }

    // ====================================================================
    // ALL-SEEING EYE — passive sight over minerals and chests.
    // ====================================================================

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Server players only.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Channels and Clarividência need every tick, so they run before the 40-tick gate below.
        dev.privera.ability.Channels.tick(player);
        dev.privera.ability.divination.ClarividenciaAbility.tick(player);

        // This is per-player tickCount, so players are not in phase. The reveal lasts 60 ticks
        // against a 40-tick refresh, which leaves a 20-tick overlap.
        if (player.tickCount % 40 != 0) return;
        WitchData data = Witch.get(player);
        if (!DivinationAbilities.OLHO_TOTAL.get().isUnlocked(data)) return;

        List<BlockPos> seen = allSeeingEye(player);
        dev.privera.network.RevealPayload.send(player,
                new dev.privera.network.RevealPayload("olho_total", seen, 0xFFD070, 60));
    }

    /** The ores and containers the eye sees, with radii scaled by {@code Sight.range}. */
    public static List<BlockPos> allSeeingEye(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // The cast truncates the scaled radius toward zero.
        int ore = (int) Sight.range(player, PriveraConfig.DIV_OLHO_ORE_RADIUS.v());
        int chest = (int) Sight.range(player, PriveraConfig.DIV_OLHO_CHEST_RADIUS.v());

        List<BlockPos> out = new java.util.ArrayList<>();
        for (String kind : List.of("diamond", "emerald", "ancient_debris", "gold")) {
            // The limit is applied per ore kind, so the ore list can hold up to four times
            // TUNE_OLHO_TOTAL_LIMIT. Containers get no limit argument.
            out.addAll(Sight.findBlocks(level, player.blockPosition(), ore, Sight.oreTag(kind), PriveraConfig.TUNE_OLHO_TOTAL_LIMIT.v()));
        }
        out.addAll(Sight.findContainers(level, player.blockPosition(), chest));
        return out;
    }

    // ====================================================================
    // WARNINGS — watches creepers which are about to detonate.
    // ====================================================================

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        Entity entity = event.getEntity();
        // Only server-side creepers are tracked.
        if (!(entity instanceof Creeper creeper) || entity.level().isClientSide) return;
        boolean swelling = creeper.getSwellDir() > 0;
        boolean warned = creeper.getPersistentData().getBoolean(WARNED_TAG);
        // The tag is cleared once the creeper stops swelling. A creeper that defuses and reignites
        // is therefore warned again.
        if (swelling && !warned) {
            creeper.getPersistentData().putBoolean(WARNED_TAG, true);
            PremonitionLogic.telegraph(creeper, "explosion");
        } else if (!swelling && warned) {
            creeper.getPersistentData().putBoolean(WARNED_TAG, false);
        }
    }
}
