package dev.privera.ability.protection;

import dev.privera.ability.fx.SpellFx;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Specialty;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Gameplay events for the Protection specialty: shield deflection, Elo Protetor damage
 *  sharing, Domo damage absorption, Cântico da Mãe, and the guard-stone spawn wards. */
@EventBusSubscriber(modid = "privera")
public final class ProtectionEvents {
    private ProtectionEvents() {}

    /** Per-tick updates for the shield and Investida. */
    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post event) {
        // Only server players are ticked; client-side player ticks are ignored.
        if (event.getEntity() instanceof ServerPlayer sp) {
            dev.privera.ability.protection.ShieldLogic.tick(sp);
            dev.privera.ability.protection.InvestidaAbility.tick(sp);
        }
    }

    /** Elo Protetor upkeep, once per server level tick. */
    @SubscribeEvent
    public static void onLevelTick(net.neoforged.neoforge.event.tick.LevelTickEvent.Post event) {
        // Runs for each server level separately, so links are upkept per dimension.
        if (event.getLevel() instanceof net.minecraft.server.level.ServerLevel sl) {
            dev.privera.ability.protection.EloProtetorAbility.tick(sl);
        }
    }

    // --- Palma: shield block + parry -----------------------

    /** Deflect projectiles hitting a shielding player who faces them. A parrying player
     *  reverses them back at the shooter instead. */
    @SubscribeEvent
    public static void onProjectile(net.neoforged.neoforge.event.entity.ProjectileImpactEvent event) {
        // Only entity hits on players matter. Block hits and hits on other mobs pass through
        // untouched.
        if (!(event.getRayTraceResult() instanceof net.minecraft.world.phys.EntityHitResult hit)
                || !(hit.getEntity() instanceof net.minecraft.world.entity.player.Player player)) return;
        net.minecraft.world.entity.projectile.Projectile proj = event.getProjectile();
        if (!dev.privera.ability.protection.ShieldLogic.isShielding(player)) return;
        // Shielding alone is not enough: the projectile must be in front of the player.
        if (!dev.privera.ability.protection.ShieldLogic.facing(player, proj.position())) return;
        // Cancelling the impact stops the hit, and deflect then redirects the projectile.
        event.setCanceled(true);
        deflect(player, proj);
    }

    /** Deflects the projectile, reflecting it back when the player is parrying. */
    public static void deflect(net.minecraft.world.entity.player.Player player,
                               net.minecraft.world.entity.projectile.Projectile proj) {
        deflect(player, proj, dev.privera.ability.protection.ShieldLogic.isParrying(player));
    }

    /** Parry (reflect back) or just drop the projectile. The {@code privera_refletido} tag
     *  makes onDamage scale the reflected damage by {@code PROT_REFLETIR_MULT}. */
    public static void deflect(net.minecraft.world.entity.player.Player player,
                               net.minecraft.world.entity.projectile.Projectile proj, boolean reflect) {
        net.minecraft.world.entity.Entity shooter = proj.getOwner();
        if (reflect) {
            // With no owner the projectile is sent straight back along its own path.
            net.minecraft.world.phys.Vec3 dir = shooter != null
                    ? shooter.getEyePosition().subtract(proj.position()).normalize()
                    : proj.getDeltaMovement().scale(-1).normalize();
            // Speed is floored at 1.0 block per tick, so a slow shot still flies back. For
            // example, 0.4 becomes 1.0 and 2.5 stays 2.5.
            double speed = Math.max(1.0, proj.getDeltaMovement().length());
            proj.setDeltaMovement(dir.scale(speed));
            // The player becomes owner so later hits are credited to them. The tag makes onDamage
            // scale its damage.
            proj.setOwner(player);
            proj.getPersistentData().putBoolean("privera_refletido", true);
        } else {
            // A plain block reverses the motion and damps it to a fifth, so the projectile drops
            // near the shield.
            proj.setDeltaMovement(proj.getDeltaMovement().scale(-0.2));
        }
        // Makes the changed motion reach clients.
        proj.hurtMarked = true;
        player.level().playSound(null, player.blockPosition(), ModSounds.ESCUDO.get(), SoundSource.PLAYERS, 1f, 1f);
    }

    /** Shield block absorbs the hit + charges it; a parry additionally paralyses the
     *  attacker. Elo Protetor and Domo are used only when no shield takes the hit. */
    @SubscribeEvent(priority = net.neoforged.bus.api.EventPriority.LOW)
    public static void onDamage(net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent event) {
        // Runs at LOW priority, after higher-priority listeners have adjusted the amount.
        net.minecraft.world.entity.LivingEntity victim = event.getEntity();
        net.minecraft.world.damagesource.DamageSource source = event.getSource();

        // Reflected projectiles deal scaled damage.
        net.minecraft.world.entity.Entity direct = source.getDirectEntity();
        // Scaling happens before the shield check, so a shield blocking a reflected shot charges
        // with the scaled amount.
        if (direct != null && direct.getPersistentData().getBoolean("privera_refletido")) {
            event.setAmount(event.getAmount()
                    * (float) dev.privera.config.PriveraConfig.PROT_REFLETIR_MULT.v());
        }

        // 1) Shield block — a facing shield eats the hit, charges the shield, and a parry
        //    paralyses the attacker.
        if (victim instanceof net.minecraft.world.entity.player.Player player
                && dev.privera.ability.protection.ShieldLogic.isShielding(player)
                && source.getSourcePosition() != null
                && dev.privera.ability.protection.ShieldLogic.facing(player, source.getSourcePosition())) {
            // The full incoming amount charges the shield, then the hit is cancelled so none
            // reaches the player.
            dev.privera.ability.protection.ShieldLogic.charge(player, event.getAmount());
            event.setCanceled(true);
            if (dev.privera.ability.protection.ShieldLogic.isParrying(player)) parry(player, source);
            else player.level().playSound(null, player.blockPosition(), ModSounds.ESCUDO.get(),
                    SoundSource.PLAYERS, 0.8f, 1.2f);
            // Returning here means a blocked hit never reaches Elo Protetor or Domo.
            return;
        }

        // 2) Elo Protetor — share damage with linked allies.
        if (victim.level() instanceof net.minecraft.server.level.ServerLevel linkLevel
                && dev.privera.ability.protection.EloProtetorAbility.isLinked(victim)) {
            // share returns what the victim still takes. Zero or less means allies took it all.
            event.setAmount(dev.privera.ability.protection.EloProtetorAbility
                    .share(linkLevel, victim, event.getAmount()));
            if (event.getAmount() <= 0f) { event.setCanceled(true); return; }
        }

        // 3) Mechanical barriers — each Domo the victim is inside absorbs the residue.
        if (!(victim.level() instanceof net.minecraft.server.level.ServerLevel sl)) return;
        // Searches domes within 8 blocks of the victim's box; each must also contain and protect
        // the victim.
        java.util.List<dev.privera.entity.DomeEntity> domes = sl.getEntitiesOfClass(
                dev.privera.entity.DomeEntity.class, victim.getBoundingBox().inflate(8),
                d -> d.isAlive() && d.contains(victim) && d.protects(victim));
        for (dev.privera.entity.DomeEntity dome : domes) {
            // Domes absorb in list order, each seeing only what earlier ones left. For example, 10
            // damage, first absorbs 6, second sees 4.
            float absorbed = dome.absorb(event.getAmount());
            event.setAmount(event.getAmount() - absorbed);
            if (dome.ownerId() != null) {
                net.minecraft.world.entity.player.Player owner = sl.getPlayerByUUID(dome.ownerId());
                // The absorbed amount charges the dome owner's shield, but only if that owner is
                // in this level.
                if (owner != null) dev.privera.ability.protection.ShieldLogic.charge(owner, absorbed);
            }
            if (event.getAmount() <= 0f) { event.setCanceled(true); return; }
        }
    }

    /** Palma parry: paralyse the attacker and play the parry effects. */
    public static void parry(net.minecraft.world.entity.player.Player player,
                             net.minecraft.world.damagesource.DamageSource source) {
        // Only a living direct attacker other than the player is paralysed. A projectile is not a
        // LivingEntity, so a parried shot stuns no one.
        if (source.getDirectEntity() instanceof net.minecraft.world.entity.LivingEntity attacker
                && attacker != player) {
            attacker.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                    dev.privera.effect.ModEffects.PARALISADO,
                    dev.privera.config.PriveraConfig.PROT_PALMA_PARRY_STUN_TICKS.v(), 0, false, true),
                    player); // attribute the parry
        }
        if (player.level() instanceof net.minecraft.server.level.ServerLevel sl) {
            net.minecraft.world.phys.Vec3 at = player.getEyePosition()
                    .add(player.getLookAngle().scale(1.1));
            SpellFx.impact(sl, at, Specialty.PROTECTION, Specialty.PROTECTION.color(), 1.3f, player);
            if (source.getDirectEntity() != null)
                SpellFx.arc(sl, at, SpellFx.center(source.getDirectEntity()), Specialty.PROTECTION.color(), 1.2f);
        }
        player.level().playSound(null, player.blockPosition(), net.minecraft.sounds.SoundEvents.ANVIL_LAND,
                SoundSource.PLAYERS, 0.5f, 1.8f);
    }

    /** Cântico da Mãe: a fatal blow within range of a singer (the victim or an ally) is
     *  refused — the dying player survives at the configured health and a Domo appears
     *  around them. Once per in-game day per singer. */
    @SubscribeEvent(priority = net.neoforged.bus.api.EventPriority.HIGH)
    public static void onDeath(net.neoforged.neoforge.event.entity.living.LivingDeathEvent event) {
        // HIGH priority refuses the death before normal-priority listeners handle it.
        if (!(event.getEntity() instanceof net.minecraft.world.entity.player.Player victim)
                || !(victim.level() instanceof net.minecraft.server.level.ServerLevel sl)) return;
        net.minecraft.server.level.ServerPlayer singer = findSinger(sl, victim);
        if (singer == null) return;

        // Cancelling the death event keeps the player alive, and health is then set to the
        // configured value.
        event.setCanceled(true);
        victim.setHealth(dev.privera.config.PriveraConfig.PROT_CANCAO_HEALTH.v());
        dev.privera.data.Witch.get(singer)
                .setLastMotherSongDay(sl.getDayTime() / 24000L);
        dev.privera.ability.protection.DomoAbility.spawn(singer, victim,
                dev.privera.config.PriveraConfig.PROT_CANCAO_DOMO_TICKS.v());
        sl.playSound(null, victim.blockPosition(), ModSounds.RITUAL.get(), SoundSource.PLAYERS, 1.5f, 1.2f);
        victim.sendSystemMessage(net.minecraft.network.chat.Component
                .translatable("message.privera.mother_song", singer.getDisplayName()));
        // Syncs the singer so clients see the song as used.
        dev.privera.data.Witch.sync(singer);
    }

    /** A player within range who knows Cântico da Mãe, has not sung today, and is the
     *  victim or an ally of the victim. */
    public static net.minecraft.server.level.ServerPlayer findSinger(
            net.minecraft.server.level.ServerLevel level, net.minecraft.world.entity.player.Player victim) {
        // Returns the first match in level player order, so a single death spends only one singer.
        long day = level.getDayTime() / 24000L;
        int r = dev.privera.config.PriveraConfig.PROT_CANCAO_RADIUS.v();
        for (net.minecraft.server.level.ServerPlayer p : level.players()) {
            // Compares squared distances to avoid a square root; r 16 compares against 256.
            if (p.distanceToSqr(victim) > r * r) continue;
            dev.privera.data.WitchData d = dev.privera.data.Witch.get(p);
            if (!ProtectionAbilities.CANCAO_DA_MAE.get().isUnlocked(d)) continue;
            // Already sung on this day or a later one. If day time is set back, the song stays
            // blocked until that day is reached again.
            if (d.getLastMotherSongDay() >= day) continue;
            // The victim may be their own singer.
            if (p != victim && !dev.privera.data.CovenLogic.isAlly(p, victim)) continue;
            return p;
        }
        return null;
    }

    /** Guard stones: a MONSTER-category mob does not spawn inside a warded column. */
    public static boolean guardBlocksSpawn(net.minecraft.world.level.Level level,
                                           net.minecraft.core.BlockPos pos,
                                           net.minecraft.world.entity.MobCategory category) {
        // Half the configured size is the reach around each stone; size 9 gives 4 by integer
        // division.
        return category == net.minecraft.world.entity.MobCategory.MONSTER
                && dev.privera.blockentity.TrackedBlocks.isWithinColumn(level,
                        dev.privera.blockentity.TrackedBlocks.Kind.GUARD_STONE, pos,
                        dev.privera.config.PriveraConfig.PROT_GUARDA_SIZE.v() / 2);
    }

    @SubscribeEvent
    public static void onSpawn(net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent event) {
        net.minecraft.world.entity.MobSpawnType type = event.getSpawnType();
        // Only world-driven spawn types are blocked. Spawn eggs, commands, breeding and other
        // types still spawn inside a ward.
        boolean natural = type == net.minecraft.world.entity.MobSpawnType.NATURAL
                || type == net.minecraft.world.entity.MobSpawnType.CHUNK_GENERATION
                || type == net.minecraft.world.entity.MobSpawnType.SPAWNER
                || type == net.minecraft.world.entity.MobSpawnType.PATROL
                || type == net.minecraft.world.entity.MobSpawnType.REINFORCEMENT
                || type == net.minecraft.world.entity.MobSpawnType.EVENT;
        if (natural && guardBlocksSpawn(event.getEntity().level(), event.getEntity().blockPosition(),
                event.getEntity().getType().getCategory())) {
            event.setSpawnCancelled(true);
        }
    }
}
