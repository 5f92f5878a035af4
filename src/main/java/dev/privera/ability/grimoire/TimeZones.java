package dev.privera.ability.grimoire;

import dev.privera.ability.TargetRules;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Zonas temporais — efeitos no próprio mundo, não numa ficha. Todo o estado fica em memória
 * no servidor e se perde no restart.
 *
 * <ul>
 *   <li><b>Aceleração</b>: chama o {@code getTicker} dos blocos da área vezes extras — o bloco
 *       "trabalha" como se o tempo passasse X vezes mais rápido; random ticks também são
 *       acelerados. {@code LevelTickEvent.Post} roda no fim de cada tick do servidor.</li>
 *   <li><b>Bolha</b>: esfera ao redor de um ponto que congela projéteis não amigos e
 *       lentifica inimigos dentro dela.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "privera")
public final class TimeZones {
    private TimeZones() {}

    /** Saved with the entity, so a projectile frozen by a bubble can be released after reload. */
    private static final String FROZEN_TAG = "privera_time_frozen";

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) return;
        Entity e = event.getEntity();
        // An active bubble refreezes it on its next tick.
        if (e.removeTag(FROZEN_TAG)) e.setNoGravity(false);
    }

    /**
     * endsAt is an absolute game time. The zone is dropped on the first level tick where game time
     * reaches it.
     */
    public record Acceleration(BlockPos center, int radius, int multiplier, long endsAt) {}

    /**
     * frozen keeps the projectiles whose gravity this bubble turned off, so it can turn gravity
     * back on when the bubble expires.
     */
    public static final class Bubble {
        final Vec3 center;
        final double radius;
        final long endsAt;
        final UUID caster;
        final Set<Entity> frozen = new HashSet<>();
        Bubble(Vec3 center, double radius, long endsAt, UUID caster) {
            this.center = center; this.radius = radius; this.endsAt = endsAt; this.caster = caster;
        }
    }

    /**
     * Weak keys let entries go away with their Level. The synchronized wrapper guards only the
     * map, not the lists inside it.
     */
    private static final Map<Level, List<Acceleration>> ACCELERATIONS =
            Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<Level, List<Bubble>> BUBBLES =
            Collections.synchronizedMap(new WeakHashMap<>());

    public static void accelerate(ServerLevel level, BlockPos center, int radius, int multiplier, int ticks) {
        // For example, 100 ticks at game time 5000 ends at 5100. With ticks of 0 or less, the zone
        // is removed before it ever runs.
        ACCELERATIONS.computeIfAbsent(level, l -> new ArrayList<>())
                .add(new Acceleration(center.immutable(), radius, multiplier, level.getGameTime() + ticks));
    }

    public static Bubble bubble(ServerLevel level, Vec3 center, double radius, int ticks, Player caster) {
        Bubble b = new Bubble(center, radius, level.getGameTime() + ticks, caster.getUUID());
        BUBBLES.computeIfAbsent(level, l -> new ArrayList<>()).add(b);
        tickBubble(level, b); // efeito imediato, não espera o próximo tick do servidor
        return b;
    }

    /** Há uma bolha ativa cobrindo {@code pos}? */
    public static boolean inBubble(Level level, Vec3 pos) {
        for (Bubble b : BUBBLES.getOrDefault(level, List.of())) {
            if (b.center.distanceToSqr(pos) <= b.radius * b.radius) return true;
        }
        return false;
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Client levels fire this event too, but zones only exist on the server.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        long now = level.getGameTime();

        List<Acceleration> accs = ACCELERATIONS.get(level);
        if (accs != null) {
            // Expired zones are removed before running, so a zone never runs at or after endsAt.
            accs.removeIf(a -> now >= a.endsAt());
            // Iterating a copy lets a ticker add a new zone in this level without a
            // ConcurrentModificationException.
            for (Acceleration a : List.copyOf(accs)) tickAcceleration(level, a);
        }

        List<Bubble> bubbles = BUBBLES.get(level);
        if (bubbles != null) {
            for (Bubble b : List.copyOf(bubbles)) {
                if (now >= b.endsAt) {
                    // Only gravity is restored. The velocity stays zeroed, so freed projectiles
                    // fall from rest. Dead ones are skipped.
                    for (Entity e : b.frozen) { if (e.isAlive()) { e.setNoGravity(false); e.removeTag(FROZEN_TAG); } }
                    bubbles.remove(b);
                    continue;
                }
                tickBubble(level, b);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void tickAcceleration(ServerLevel level, Acceleration a) {
        // Multiplier 3 gives 2 extra calls per tick. A multiplier of 1 or less gives none.
        int extra = a.multiplier() - 1; // 1 tick extra por tick normal já dá "x2" no total
        int randomTickSpeed = level.getGameRules().getInt(GameRules.RULE_RANDOMTICKING);
        // The box covers the full radius horizontally but only one block above and below the
        // centre. Radius 2 covers 5×3×5 = 75 positions.
        for (BlockPos p : BlockPos.betweenClosed(
                a.center().offset(-a.radius(), -1, -a.radius()),
                a.center().offset(a.radius(), 1, a.radius()))) {
            // Unloaded positions are skipped so the loop never loads chunks.
            if (!level.isLoaded(p)) continue;
            BlockState state = level.getBlockState(p);
            BlockEntity be = level.getBlockEntity(p);
            if (be != null && !be.isRemoved()) {
                BlockEntityTicker ticker = state.getTicker(level, be.getType());
                if (ticker != null) {
                    for (int i = 0; i < extra; i++) ticker.tick(level, p, state, be);
                }
            }
            // random ticks também são acelerados na zona
            if (state.isRandomlyTicking() && level.random.nextInt(4096) < extra * randomTickSpeed) {
                // betweenClosed reuses one mutable position, so a copy is passed to code that may
                // keep it.
                state.randomTick(level, p.immutable(), level.random);
            }
        }
    }

    static void tickBubble(ServerLevel level, Bubble b) {
        // The cube has side 2·radius. The filter below trims it to the sphere.
        AABB box = new AABB(b.center, b.center).inflate(b.radius);
        double r2 = b.radius * b.radius;
        // This is null when the caster is offline or in another level. Then only the caster's own
        // projectiles are spared, not allies'.
        Player caster = level.getPlayerByUUID(b.caster);
        for (Entity e : level.getEntities((Entity) null, box, e -> e.position().distanceToSqr(b.center) <= r2)) {
            if (e instanceof Projectile proj) {
                Entity owner = proj.getOwner();
                boolean ownProjectile = owner != null && (owner.getUUID().equals(b.caster)
                        || (caster != null && owner instanceof Player op && TargetRules.isFriend(caster, op)));
                if (ownProjectile) continue; // a bolha não congela projéteis do caster nem de aliados
                // This is reapplied every tick while the projectile is inside, so it stays held
                // until the bubble ends.
                proj.setDeltaMovement(Vec3.ZERO);
                proj.setNoGravity(true);
                proj.addTag(FROZEN_TAG);
                b.frozen.add(proj);
            } else if (e instanceof Mob mob && e instanceof Enemy) {
                // inimigos dentro da bolha ficam lentos
                mob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
                        10, 3, true, false));
                // Both effects last 10 ticks and are renewed each bubble tick, so they fade
                // shortly after the mob leaves. The amplifiers give Slowness IV and Mining Fatigue
                // III.
                mob.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN,
                        10, 2, true, false));
            }
        }
    }
}
