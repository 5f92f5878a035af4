/*
 * Keeps a server-wide list of timed mist spheres and drives their effects from game events. raise
 * records a Mist for the casting player and pulses it once at once. After that, onLevelTick, run
 * for each level, drops mists whose end tick has passed, pulses live ones every 5 ticks and draws
 * their particles every 2. onTarget uses active to cancel new targets picked by affected mobs
 * standing inside a mist. onStopped empties the list; the list is static, so every level and
 * caller shares it.
 */
package dev.privera.relic;

import dev.privera.ability.TargetRules;
import dev.privera.config.RelicConfig;
import dev.privera.registry.MagicParticleOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = "privera")
public final class ValtorrMist {

    /**
     * A sphere of mist in one dimension. until is an absolute game time in ticks, so the mist is
     * live only while the level's game time is below it.
     */
    public record Mist(ResourceKey<Level> dimension, Vec3 center, double radius,
                       long until, UUID owner) {

        public boolean contains(Entity e) {
            // Compares squared distances, which avoids a square root. With radius 4, an entity 3.9
            // blocks away gives 15.21 ≤ 16 and counts, while one 4.1 away gives 16.81 and does
            // not.
            return e.level().dimension().equals(dimension)
                    && e.position().distanceToSqr(center) <= radius * radius;
        }
    }

    /**
     * Copy-on-write lets onLevelTick remove expired mists during its loop, because each loop walks
     * a snapshot taken when it started.
     */
    private static final List<Mist> MISTS = new CopyOnWriteArrayList<>();

    private ValtorrMist() {
    }

    public static Mist raise(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        Mist mist = new Mist(level.dimension(), player.position(),
                RelicConfig.VALTORR_RADIUS.v(),
                level.getGameTime() + RelicConfig.VALTORR_TICKS.v(),
                player.getUUID());
        // Added before the first pulse, so the mist is already tracked for targeting and ticking.
        MISTS.add(mist);
        // Cortina de fundação.
        double r = mist.radius();
        // With a particle count of 0, sendParticles treats the three offsets as a motion direction
        // scaled by the last argument. Each of the 40 puffs, spaced 9 degrees apart on a 0.6-block
        // ring, therefore flies outward; a radius of 5 gives speed 0.3.
        for (int i = 0; i < 40; i++) {
            double a = i * Math.PI * 2 / 40;
            level.sendParticles(ParticleTypes.CLOUD, mist.center().x + Math.cos(a) * 0.6,
                    mist.center().y + 0.4, mist.center().z + Math.sin(a) * 0.6, 0,
                    Math.cos(a), 0.02, Math.sin(a), r * 0.06);
        }
        level.playSound(null, player.blockPosition(), RelicSounds.VALTORR.get(),
                SoundSource.PLAYERS, 1.0F, 1.0F);
        // Pulses at once, so allies and targets are affected on the cast tick instead of waiting
        // for the next tick divisible by 5.
        pulse(level, mist);
        return mist;
    }

    /**
     * Builds a new list of unexpired mists in this level's dimension. Expired entries are skipped
     * here but only removed by onLevelTick.
     */
    public static List<Mist> active(Level level) {
        List<Mist> out = new ArrayList<>();
        long now = level.getGameTime();
        for (Mist m : MISTS) {
            if (m.dimension().equals(level.dimension()) && now < m.until()) {
                out.add(m);
            }
        }
        return out;
    }

    /** Pulso periódico: invisibilidade em aliados, cegueira + esquecimento em criaturas. */
    static void pulse(ServerLevel level, Mist mist) {
        // Null when the owner is offline. Then only the owner-UUID test below can grant
        // invisibility, and nothing is blinded.
        ServerPlayer owner = level.getServer().getPlayerList().getPlayer(mist.owner());
        // The cube around the center encloses the sphere; mist::contains then trims the corners
        // and rejects entities in other dimensions.
        AABB box = new AABB(mist.center(), mist.center()).inflate(mist.radius());
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box, mist::contains)) {
            if (e instanceof Player p
                    && (p.getUUID().equals(mist.owner())
                    || (owner != null && TargetRules.isFriend(owner, p)))) {
                // Lasts 15 ticks while pulses come every 5, so it keeps renewing while the ally
                // stays in a live mist and lapses soon after they leave.
                e.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY,
                        15, 0, true, false, true));
                continue;
            }
            // The owner and friends were handled above, so this branch sees only other entities,
            // gated by TargetRules.canAffectAuto.
            if (owner != null && TargetRules.canAffectAuto(owner, e)) {
                // The owner is passed as the source of the effect.
                e.addEffect(new MobEffectInstance(MobEffects.BLINDNESS,
                        40, 0, true, true, true), owner);
                if (e instanceof Mob mob) {
                    forget(mob);
                }
            }
        }
    }

    /** Esquecimento: a criatura larga o alvo e qualquer raiva pendente. */
    public static void forget(Mob mob) {
        // Clears the direct target and also the brain memories, since brain-driven mobs can keep
        // ATTACK_TARGET or ANGRY_AT apart from getTarget.
        mob.setTarget(null);
        mob.getBrain().eraseMemory(MemoryModuleType.ATTACK_TARGET);
        mob.getBrain().eraseMemory(MemoryModuleType.ANGRY_AT);
        if (mob instanceof NeutralMob neutral) {
            neutral.stopBeingAngry();
        }
    }

    private static void particles(ServerLevel level, Mist mist) {
        RandomSource r = level.getRandom();
        // Volume de névoa espalhado pelo disco do raio.
        MagicParticleOptions fog = MagicParticleOptions.of(Wands.MIST_COLOR, 2.4F);
        for (int i = 0; i < 10; i++) {
            // The square root of a uniform draw spreads points evenly over the disk's area.
            // Without it, half the points would land within half the radius, which is only a
            // quarter of the area.
            double d = Math.sqrt(r.nextDouble()) * mist.radius();
            double a = r.nextDouble() * Math.PI * 2;
            level.sendParticles(fog, mist.center().x + Math.cos(a) * d,
                    mist.center().y + r.nextDouble() * 1.8,
                    mist.center().z + Math.sin(a) * d, 1, 0.1, 0.05, 0.1, 0.0);
        }
        // particles is only called on even ticks, so with % 6 this fires every 6 ticks, sending 6
        // cloud puffs from the rim moving inward.
        if (level.getGameTime() % 6 == 0) {
            for (int i = 0; i < 6; i++) {
                double a = r.nextDouble() * Math.PI * 2;
                level.sendParticles(ParticleTypes.CLOUD,
                        mist.center().x + Math.cos(a) * mist.radius(),
                        mist.center().y + 0.3 + r.nextDouble(),
                        mist.center().z + Math.sin(a) * mist.radius(), 0,
                        -Math.cos(a), 0.0, -Math.sin(a), 0.03);
            }
        }
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Runs for every level on every tick; only server levels are handled, and an empty list
        // skips all work.
        if (!(event.getLevel() instanceof ServerLevel level) || MISTS.isEmpty()) {
            return;
        }
        long now = level.getGameTime();
        for (Mist m : MISTS) {
            // Each mist is handled only during the tick of its own dimension, so it pulses at most
            // once per game tick.
            if (!m.dimension().equals(level.dimension())) {
                continue;
            }
            // Expiry uses >=, which matches active, where a mist counts as live only while now <
            // until.
            if (now >= m.until()) {
                MISTS.remove(m);
                continue;
            }
            if (now % 5 == 0) {
                pulse(level, m);
            }
            if (now % 2 == 0) {
                particles(level, m);
            }
        }
    }

    /** Criaturas sob a névoa não acham alvo. */
    @SubscribeEvent
    public static void onTarget(LivingChangeTargetEvent event) {
        // A null new target means the mob is dropping its target, as forget does, so such changes
        // always pass uncancelled.
        LivingEntity target = event.getNewAboutToBeSetTarget();
        if (target == null || !(event.getEntity() instanceof Mob mob)
                || !(mob.level() instanceof ServerLevel level)) {
            return;
        }
        // Cancels on the first live mist that holds the mob and whose online owner may affect it.
        // Mists with an offline owner never block targeting.
        for (Mist m : active(level)) {
            if (m.contains(mob)) {
                ServerPlayer owner = level.getServer().getPlayerList().getPlayer(m.owner());
                if (owner != null && TargetRules.canAffectAuto(owner, mob)) {
                    event.setCanceled(true);
                    return;
                }
            }
        }
    }

    @SubscribeEvent
    public static void onStopped(ServerStoppedEvent event) {
        // The static list outlives a server. Clearing it keeps mists from one world from being
        // checked against another world's game time and dimensions.
        MISTS.clear();
    }
}
