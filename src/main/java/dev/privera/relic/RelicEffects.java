/*
 * Connects NeoForge events to the relic helpers. A post-tick on each server player runs the
 * per-tick relic logic, with some relics run only every 5 or 20 ticks. Fall, damage, heal, effect,
 * projectile and death events are handed to the relic that may cancel them or change their amount.
 * Login and respawn reapply boons, and logout clears per-player relic state. The medallion rescue
 * and its flower placement are implemented here directly.
 */
package dev.privera.relic;

import dev.privera.config.RelicConfig;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Game events that make the relics tick. */
@EventBusSubscriber(modid = "privera")
public final class RelicEffects {
    /** Agatha color, used for the medallion's petal particles. */
    public static final int AGATHA_COLOR = 0x8A3FC0;

    private RelicEffects() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Only server players are ticked, so the relic logic never runs on the client copy of a
        // player.
        if (event.getEntity() instanceof ServerPlayer sp) {
            tick(sp);
        }
    }

    /** Ticks the relics of one player. */
    public static void tick(ServerPlayer player) {
        Cloak.tick(player);
        ValtorrBoots.tick(player);
        Bloodstone.tick(player);
        ScarletCrown.tick(player);
        long t = player.level().getGameTime();
        // Game time modulo 5 is 0 four times a second at 20 ticks per second, and modulo 20 once a
        // second; at tick 100 all three groups run.
        if (t % 5 == 0) {
            AgamottoEye.tick(player);
        }
        if (t % 20 == 0) {
            TripleBrooch.tick(player);
            Boons.apply(player);
        }
    }

    // ====================== Capa Celta ===========================================

    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        // Cancelling the fall event removes the fall for a cloak wearer, so no fall damage is
        // taken.
        if (event.getEntity() instanceof Player p && Cloak.wears(p)) {
            event.setCanceled(true);
        }
    }

    // ====================== Pedra de Sangue + Broche Tríplice ====================

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity target = event.getEntity();
        // Damage is settled on the server only, so client-side events are left untouched.
        if (target.level().isClientSide) {
            return;
        }

        // magic damage on a player with the wand may be absorbed
        if (target instanceof ServerPlayer sp
                && WatoombWand.absorbMagic(sp, event.getSource(), event.getAmount())) {
            // An absorbed hit is cancelled outright and returns before the brooch, eye or
            // bloodstone can adjust it.
            event.setCanceled(true);
            return;
        }

        // Broche: adjusts damage taken by players unless it bypasses resistance
        float amount = target instanceof Player
                && !event.getSource().is(DamageTypeTags.BYPASSES_RESISTANCE)
                ? TripleBrooch.damageTaken(target, event.getAmount()) : event.getAmount();

        // Eye and Pedra: adjust damage dealt by players to others
        if (event.getSource().getEntity() instanceof Player attacker && attacker != target) {
            // The modifiers chain: the bloodstone receives the amount already changed by the eye.
            // The check attacker != target keeps self-inflicted damage out of both.
            amount = AgamottoEye.damageDealt(attacker, target, amount);
            amount = Bloodstone.damageDealt(attacker, target, amount);
        }

        // The amount is written back only when some relic changed it.
        if (amount != event.getAmount()) {
            event.setAmount(amount);
        }
    }

    @SubscribeEvent
    public static void onDamaged(LivingDamageEvent.Post event) {
        // Only damage that actually landed counts, so a hit reduced to 0 marks neither side as in
        // combat.
        if (event.getNewDamage() <= 0) {
            return;
        }
        if (event.getEntity() instanceof Player victim) {
            // Both the victim and the attacking player are marked, so one hit can call combat
            // twice when both are players.
            Bloodstone.combat(victim);
        }
        if (event.getSource().getEntity() instanceof Player attacker) {
            Bloodstone.combat(attacker);
        }
    }

    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        // Only server-side heals on players go through the brooch, which may return a changed
        // amount.
        if (event.getEntity() instanceof Player && !event.getEntity().level().isClientSide) {
            float amount = TripleBrooch.healed(event.getEntity(), event.getAmount());
            if (amount != event.getAmount()) {
                event.setAmount(amount);
            }
        }
    }

    // ====================== Olho de Agamotto =====================================

    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        Holder<MobEffect> effect = event.getEffectInstance().getEffect();
        if ((effect.is(MobEffects.BLINDNESS) || effect.is(MobEffects.DARKNESS))
                && event.getEntity() instanceof Player p && AgamottoEye.wears(p)) {
            // DO_NOT_APPLY blocks blindness and darkness before they are added, for eye wearers
            // only.
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }

    // ====================== Varinha de Watoomb — projectiles =====================

    @SubscribeEvent
    public static void onProjectile(ProjectileImpactEvent event) {
        // Only entity hits on a server player are checked; block hits and hits on other entities
        // pass through.
        if (event.getRayTraceResult() instanceof EntityHitResult hit
                && hit.getEntity() instanceof ServerPlayer sp
                && WatoombWand.absorbProjectile(sp, event.getProjectile())) {
            event.setCanceled(true);
        }
    }

    // ====================== Medalhão de Agatha ===================================

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onDeath(LivingDeathEvent event) {
        // HIGH priority makes this run before NORMAL-priority listeners of the same death event.
        if (event.getEntity() instanceof ServerPlayer sp && saveFromDeath(sp)) {
            event.setCanceled(true);
        }
    }

    /** Spends a full worn medallion to save the player from death. {@code true} if it worked. */
    public static boolean saveFromDeath(ServerPlayer player) {
        ItemStack medallion = RelicSlots.worn(player, RelicRegistry.MEDALHAO_DE_AGATHA.get());
        // An empty stack means no medallion is worn; a spent one cannot save twice. Either way
        // death goes ahead.
        if (medallion.isEmpty() || MedallionItem.isEmpty(medallion)) {
            return false;
        }
        // The single charge is spent before any healing, so the rest of the rescue always follows
        // a used medallion.
        MedallionItem.setEmpty(medallion, true);
        // Health is the configured value capped at max health; a configured 10 with a max of 6
        // gives 6.
        player.setHealth((float) Math.min(player.getMaxHealth(), RelicConfig.MEDALLION_HEALTH.v()));
        // Math.max keeps a longer invulnerability the player already had.
        player.invulnerableTime = Math.max(player.invulnerableTime, RelicConfig.MEDALLION_INVULNERABLE_TICKS.v());
        player.clearFire();

        // "cleanses toxins from the body" — removes harmful effects
        List<MobEffectInstance> harmful = new ArrayList<>();
        // Harmful effects are collected first and removed afterwards, so the active-effect
        // collection is not changed while being iterated.
        for (MobEffectInstance e : player.getActiveEffects()) {
            if (e.getEffect().value().getCategory() == MobEffectCategory.HARMFUL) {
                harmful.add(e);
            }
        }
        harmful.forEach(e -> player.removeEffect(e.getEffect()));

        ServerLevel level = player.serverLevel();
        bloom(level, player.blockPosition());
        level.sendParticles(MagicParticleOptions.of(ModParticles.PETALA, AGATHA_COLOR, 1.3F),
                player.getX(), player.getY() + 1.0, player.getZ(), 40, 0.6, 0.8, 0.6, 0.05);
        level.sendParticles(ParticleTypes.SOUL,
                player.getX(), player.getY() + 1.0, player.getZ(), 16, 0.4, 0.6, 0.4, 0.04);
        level.playSound(null, player.blockPosition(), RelicSounds.MEDALHAO.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        player.displayClientMessage(Component.translatable("message.privera.medalhao_salvou"), false);
        return true;
    }

    /** "A flower blossoms at her feet" — places an allium on the nearest spot where it survives;
     *  returns that spot, or {@code null} after dropping the flower as an item. */
    public static BlockPos bloom(ServerLevel level, BlockPos at) {
        BlockState flower = Blocks.ALLIUM.defaultBlockState();
        List<BlockPos> spots = new ArrayList<>();
        // The box spans 5 by 3 by 5, which is 75 positions. betweenClosed reuses one mutable
        // position, so immutable() is needed to keep distinct entries.
        for (BlockPos p : BlockPos.betweenClosed(at.offset(-2, -1, -2), at.offset(2, 1, 2))) {
            spots.add(p.immutable());
        }
        // Candidates are ordered by squared distance to the feet position, nearest first; the
        // block directly below, at distance 1, comes before any diagonal.
        spots.sort(Comparator.comparingDouble(spot -> spot.distSqr(at)));
        for (BlockPos p : spots) {
            // A spot must be air and must satisfy the allium's own survival rule, for example a
            // suitable block beneath it.
            if (level.getBlockState(p).isAir() && flower.canSurvive(level, p)) {
                // UPDATE_ALL updates neighbours and sends the change to clients.
                level.setBlock(p, flower, Block.UPDATE_ALL);
                return p;
            }
        }
        Block.popResource(level, at, new ItemStack(Items.ALLIUM)); // no valid spot: drop the flower
        return null;
    }

    // ====================== Colar dos Boons ======================================

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Boons are reapplied on respawn so their effects return at once instead of waiting for
        // the next once-a-second tick.
        if (event.getEntity() instanceof ServerPlayer sp) {
            Boons.apply(sp);
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            Boons.apply(sp);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        Player p = event.getEntity();
        // Logout drops the per-player state kept by these relics, so nothing lingers for a player
        // who has left.
        AgamottoEye.forget(p);
        Bloodstone.forget(p);
        // clear the per-player state kept by the relics
        Cloak.forget(p);
        ValtorrBoots.forget(p);
        ScarletCrown.forget(p);
    }
}
