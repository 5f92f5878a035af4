package dev.privera.ritual;

import dev.privera.blockentity.AltarCoreBlockEntity;
import dev.privera.blockentity.TrackedBlocks;
import dev.privera.config.PriveraConfig;
import dev.privera.data.CovenData;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.effect.ModEffects;
import dev.privera.item.ModTags;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

/**
 * Where the effects of the four persistent rites are applied: the periodic
 * aura pulse and the event handlers for explosions, deaths, spawns and joins.
 *
 * <p>An area is covered by every altar running the rite whose core lies
 * within the rite's radius; areas of several altars may overlap.
 */
@EventBusSubscriber(modid = "privera")
public final class PersistentRites {

    private PersistentRites() {}

    /** The loaded altars running the rite whose core is within its radius of the point. */
    public static List<AltarCoreBlockEntity> covering(Level level, Vec3 pos, PersistentRite rite) {
        List<AltarCoreBlockEntity> out = new ArrayList<>();
        long now = level.getGameTime();
        double r = rite.radius();
        for (BlockPos p : TrackedBlocks.all(level, TrackedBlocks.Kind.ALTAR)) {
            // Distance is measured from the altar block's centre. It is tested before isLoaded so
            // far altars are skipped cheaply.
            if (p.getCenter().distanceToSqr(pos) > r * r) continue;
            // The loaded check keeps getBlockEntity from touching unloaded chunks.
            if (!level.isLoaded(p)) continue;
            if (level.getBlockEntity(p) instanceof AltarCoreBlockEntity be
                    && be.activeRite(now) == rite) {
                out.add(be);
            }
        }
        return out;
    }

    /**
     * One pulse of a running rite: particles over the core, and the area
     * effects of HARKNESS and MORFEU on the entities within its radius.
     */
    public static void pulse(ServerLevel level, BlockPos core, AltarCoreBlockEntity be, PersistentRite rite) {
        Vec3 c = core.getCenter();
        // runes rising over the core
        level.sendParticles(MagicParticleOptions.of(ModParticles.RUNA, rite.color(), 1.2f),
                c.x, c.y + 1.4, c.z, 3, 0.8, 0.2, 0.8, 0.0);
        // the rite's ring around the core
        level.sendParticles(MagicParticleOptions.of(ModParticles.ANEL, rite.color(), 1.6f),
                c.x, c.y + 0.55, c.z, 1, 0.0, 0.0, 0.0, 0.0);

        // The box is a cube prefilter; the r2 test in each query trims it to a sphere around the
        // core's centre.
        AABB box = new AABB(core).inflate(rite.radius());
        double r2 = (double) rite.radius() * rite.radius();
        switch (rite) {
            case HARKNESS -> {
                // silence players (except creative, spectators and the rite's friends)
                // and mobs tagged as casters
                for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box,
                        en -> en.isAlive() && en.distanceToSqr(c) <= r2)) {
                    boolean silence = e instanceof Player p
                            ? !p.isCreative() && !p.isSpectator() && !be.isRiteFriend(p)
                            : e.getType().is(ModTags.CASTERS);
                    if (silence) {
                        // Silence lasts 40 ticks (2 s) and wears off unless a later pulse applies
                        // it again.
                        e.addEffect(new MobEffectInstance(ModEffects.SILENCIADO,
                                40, 0, true, true));
                    }
                }
            }
            case MORFEU -> {
                // At night hostiles are slowed and weakened, and drop a target
                // that is farther away than the configured distance.
                if (!EssenceLogic.isNight(level.getDayTime())) return;
                double keep = PriveraConfig.RITE_MORFEU_KEEP_TARGET.v();
                for (Mob mob : level.getEntitiesOfClass(Mob.class, box,
                        m -> m instanceof Enemy && m.isAlive() && m.distanceToSqr(c) <= r2)) {
                    mob.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SLOWDOWN, 40, 1, true, true));
                    mob.addEffect(new MobEffectInstance(
                            MobEffects.WEAKNESS, 40, 0, true, true));
                    if (mob.getTarget() != null
                            && mob.distanceTo(mob.getTarget()) > keep) {
                        mob.setTarget(null);
                    }
                }
            }
            case POCO -> { /* acts in onDeath */ }
            case TEMPO -> { /* acts in onDetonate */ }
        }
    }

    /**
     * TEMPO: each block an explosion would destroy within a covering altar's
     * radius is recorded by that altar, replaced by its fluid (or air) and
     * taken out of the explosion, so {@link #revert} can put it back later.
     */
    @SubscribeEvent
    public static void onDetonate(ExplosionEvent.Detonate event) {
        Level level = event.getLevel();
        // Server only. Block changes and the altar records must not happen on the client.
        if (level.isClientSide) return;
        List<BlockPos> affected = event.getAffectedBlocks();
        if (affected.isEmpty()) return;

        List<AltarCoreBlockEntity> altars = covering(level,
                event.getExplosion().center(), PersistentRite.TEMPO);
        if (altars.isEmpty()) return;

        // covering() filtered by the explosion's centre; each block is tested again against each
        // altar's own position.
        double r2 = (double) PersistentRite.TEMPO.radius() * PersistentRite.TEMPO.radius();
        for (Iterator<BlockPos> it = affected.iterator(); it.hasNext(); ) {
            BlockPos p = it.next();
            BlockState st = level.getBlockState(p);
            if (st.isAir() || level.getBlockEntity(p) != null) continue;   // air and block entities are left to the explosion
            for (AltarCoreBlockEntity be : altars) {
                // Only the first altar in range is tried. If its record refuses the block, the
                // break leaves the block to the explosion, and later altars are never tried.
                if (be.getBlockPos().getCenter().distanceToSqr(p.getCenter()) > r2) continue;
                if (be.record(p, st)) {
                    // An empty fluid state becomes air, while a waterlogged block leaves its
                    // water. UPDATE_ALL updates neighbours and sends the change to clients.
                    level.setBlock(p, st.getFluidState().createLegacyBlock(), Block.UPDATE_ALL);
                    // Taking the position out of the affected list stops the explosion from
                    // breaking it or dropping items.
                    it.remove();
                }
                break;
            }
        }
    }

    /**
     * Puts back the blocks the altar recorded where the spot is now air,
     * replaceable or a liquid; anything else placed there since stays.
     * Clears the record and returns how many blocks were restored.
     */
    public static int revert(ServerLevel level, AltarCoreBlockEntity be) {
        int restored = 0;
        for (Map.Entry<BlockPos, BlockState> e : be.timeRecord().entrySet()) {
            BlockState now = level.getBlockState(e.getKey());
            // Only air, replaceable blocks and liquid source or flow blocks are overwritten;
            // anything solid placed since then survives.
            if (now.isAir() || now.canBeReplaced()
                    || (!now.getFluidState().isEmpty()
                            && now.getBlock() instanceof LiquidBlock)) {
                // UPDATE_CLIENTS sends the change to clients without neighbour updates.
                level.setBlock(e.getKey(), e.getValue(), Block.UPDATE_CLIENTS);
                restored++;
            }
        }
        // The whole record is cleared, so entries that could not be restored are dropped.
        be.timeRecord().clear();
        be.setChanged();
        return restored;
    }

    // ---- POCO: kills while it lasts feed the circle ----

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        // Player deaths and client-side events give no essence.
        if (!(dead.level() instanceof ServerLevel level) || dead instanceof Player) return;
        for (AltarCoreBlockEntity be : covering(level, dead.position(), PersistentRite.POCO)) {
            // bosses give more essence
            boolean boss = dead.getType().is(Tags.EntityTypes.BOSSES);
            feedWell(level, be, (float) (boss ? PriveraConfig.RITE_POCO_BOSS_ESSENCE.v()
                                              : PriveraConfig.RITE_POCO_ESSENCE.v()));
            Vec3 c = dead.position();
            level.sendParticles(MagicParticleOptions.of(ModParticles.ALMA, PersistentRite.POCO.color(), 1.0f),
                    c.x, c.y + 0.8, c.z, 6, 0.3, 0.4, 0.3, 0.02);
            // Only the first covering altar is fed, so overlapping wells never pay twice for one
            // kill.
            break;      // feeds ONE circle per death
        }
    }

    /**
     * Splits the essence evenly among the rite's owner and its coven members
     * who are alive and within the coven share radius of the altar, capped at
     * each one's maximum. Returns the receivers.
     */
    public static List<ServerPlayer> feedWell(ServerLevel level, AltarCoreBlockEntity be, float amount) {
        List<ServerPlayer> receivers = new ArrayList<>();
        double r = PriveraConfig.COVEN_SHARE_RADIUS.v();
        // Without a coven only the rite's owner can receive.
        CovenData.Coven coven = be.riteCoven() == null ? null
                : CovenData.get(level.getServer()).get(be.riteCoven());
        for (ServerPlayer p : level.players()) {
            boolean member = p.getUUID().equals(be.riteOwner())
                    || (coven != null && coven.members().contains(p.getUUID()));
            if (!member || !p.isAlive()) continue;
            if (p.distanceToSqr(be.getBlockPos().getCenter()) > r * r) continue;
            receivers.add(p);
        }
        // No receivers or no positive amount: nothing changes, and any receivers found are still
        // returned.
        if (receivers.isEmpty() || amount <= 0) return receivers;
        // 6 essence among 3 receivers gives 2 each.
        float share = amount / receivers.size();
        for (ServerPlayer p : receivers) {
            WitchData d = Witch.get(p);
            // Essence above a receiver's maximum is lost, not passed on to the others.
            d.setEssence(Math.min(EssenceLogic.computeMax(p, d), d.getEssence() + share));
            // Pushes the new essence to that player's client.
            Witch.sync(p);
        }
        return receivers;
    }

    // ---- MORFEU: no phantoms spawn inside the rite ----

    @SubscribeEvent
    public static void onFinalizeSpawn(FinalizeSpawnEvent event) {
        if (!(event.getEntity() instanceof Phantom)) return;
        // Cancelling only on the server, where spawning happens.
        if (event.getLevel().isClientSide()) return;
        Level level = event.getEntity().level();
        if (!covering(level, event.getEntity().position(), PersistentRite.MORFEU).isEmpty()) {
            event.setSpawnCancelled(true);
        }
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Entities loaded from saved chunks are let through; only new spawns are blocked.
        if (event.getLevel().isClientSide() || event.loadedFromDisk()) return;
        // Entities without an owner give null, which fails the instanceof test and is never
        // cancelled.
        Entity owner = ownerOf(event.getEntity());
        // projectiles and summons of a silenced mob don't enter the world
        if (owner instanceof Mob mob && mob.hasEffect(ModEffects.SILENCIADO)) {
            event.setCanceled(true);
        }
    }

    /**
     * Projectile is checked first; the first matching type decides whose owner is returned.
     */
    private static Entity ownerOf(Entity e) {
        if (e instanceof Projectile p) return p.getOwner();
        if (e instanceof Vex v) return v.getOwner();
        if (e instanceof TraceableEntity t) return t.getOwner();
        if (e instanceof OwnableEntity o) return o.getOwner();
        return null;
    }
}
