package dev.privera.ability;

import dev.privera.config.PriveraConfig;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A mira das magias: o raio exato do olhar, a mira assistida (alguns graus de folga, até
 * {@link PriveraConfig#AIM_ASSIST_BLOCKS} de lado) e o alvo que o cliente marcou, que vale se
 * ainda estiver ao alcance (com a folga {@link PriveraConfig#AIM_LAG_BLOCKS}) e à vista.
 */
public final class Targeting {

    private Targeting() {
    }

    /** O bloco que o olhar toca dentro do alcance (colisores, sem fluidos). */
    public static BlockHitResult lookedAtBlock(Player player, double range) {
        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getLookAngle().scale(range));
        return player.level().clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
    }

    /** A posição do bloco olhado, ou {@code null} se nenhum está ao alcance. */
    public static BlockPos lookedAtPos(Player player, double range) {
        BlockHitResult hit = lookedAtBlock(player, range);
        return hit.getType() == HitResult.Type.MISS ? null : hit.getBlockPos();
    }

    /** A entidade que o raio exato do olhar acerta antes de um bloco, ou {@code null}. */
    public static Entity lookedAt(Player player, double range, Predicate<Entity> filter) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        BlockHitResult block = lookedAtBlock(player, range);
        // The ray stops at the first block, so nothing behind a wall is hit.
        Vec3 end = block.getType() == HitResult.Type.MISS ? eye.add(look.scale(range)) : block.getLocation();
        AABB box = player.getBoundingBox().expandTowards(look.scale(range)).inflate(1.0D);
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(player.level(), player, eye, end, box,
                e -> e != player && !e.isSpectator() && filter.test(e), 0.0F);
        return hit == null ? null : hit.getEntity();
    }

    /**
     * A mira assistida: o raio exato primeiro; senão, a entidade à vista mais perto do raio, desde
     * que o desvio caiba no cone de {@link PriveraConfig#AIM_ASSIST_DEGREES} graus e não passe de
     * {@link PriveraConfig#AIM_ASSIST_BLOCKS} blocos. Com 0 graus, só o raio exato.
     */
    public static Entity aimed(Player player, double range, Predicate<Entity> filter) {
        Entity exact = lookedAt(player, range, filter);
        if (exact != null) return exact;
        if (PriveraConfig.AIM_ASSIST_DEGREES.v() <= 0) return null;
        Entity best = null;
        double bestAngle = Double.MAX_VALUE;
        for (Entity e : player.level().getEntities(player, player.getBoundingBox().inflate(range),
                x -> !x.isSpectator() && filter.test(x))) {
            double[] off = offAim(player, e, range, 0);
            if (off == null) continue;
            if (!player.hasLineOfSight(e)) continue;
            double angle = off[1] / off[0];
            if (angle < bestAngle) {
                bestAngle = angle;
                best = e;
            }
        }
        return best;
    }

    /**
     * {along, side} of the entity against the look ray, if it lies ahead within range and its near
     * side within the assist cone (capped at AIM_ASSIST_BLOCKS) plus {@code slack} blocks; else null.
     */
    private static double[] offAim(Player player, Entity e, double range, double slack) {
        Vec3 look = player.getLookAngle();
        Vec3 to = e.getBoundingBox().getCenter().subtract(player.getEyePosition());
        double along = to.dot(look);
        if (along <= 0 || along > range) return null;
        // Distance from the ray to the near side of the entity, not to its centre.
        double side = Math.max(0, to.subtract(look.scale(along)).length() - e.getBbWidth() / 2);
        double cone = Math.min(along * Math.tan(Math.toRadians(PriveraConfig.AIM_ASSIST_DEGREES.v())),
                PriveraConfig.AIM_ASSIST_BLOCKS.v());
        return side > cone + slack ? null : new double[] {along, side};
    }

    /** O alvo marcado pelo cliente, se ainda vale; senão, a mira assistida do servidor. */
    public static Entity aimed(ServerPlayer player, CastContext ctx, double range, Predicate<Entity> filter) {
        Entity marked = markedTarget(player, ctx.markedId(), range, filter);
        return marked != null ? marked : aimed(player, range, filter);
    }

    /** A criatura viva da mira assistida. */
    public static LivingEntity lookedAtLiving(Player player, double range) {
        return aimed(player, range, Targeting::living) instanceof LivingEntity l ? l : null;
    }

    /** A criatura viva marcada pelo cliente, ou a da mira assistida. */
    public static LivingEntity lookedAtLiving(ServerPlayer player, CastContext ctx, double range) {
        return aimed(player, ctx, range, Targeting::living) instanceof LivingEntity l ? l : null;
    }

    private static boolean living(Entity e) {
        return e instanceof LivingEntity l && l.isAlive();
    }

    /**
     * A entidade de id {@code marked}, se existe, não é a própria bruxa, está viva, passa no
     * filtro, está ao alcance (com folga) e à vista; senão {@code null}. Um id negativo não marca
     * nada.
     */
    public static Entity markedTarget(ServerPlayer caster, int marked, double range, Predicate<Entity> filter) {
        if (marked < 0) return null;
        Entity e = caster.level().getEntity(marked);
        if (e == null || e == caster || !e.isAlive() || !filter.test(e)) return null;
        if (!withinReach(caster, e, range)) return null;
        return caster.hasLineOfSight(e) ? e : null;
    }

    /** Ao alcance, com a folga da marcação (o alvo pode ter andado desde que foi visto). */
    public static boolean withinReach(Player caster, Entity target, double range) {
        return caster.distanceTo(target) <= range + PriveraConfig.AIM_LAG_BLOCKS.v();
    }

    /** O olhar ainda está no alvo: vivo, ao alcance (com folga), à vista e na mira assistida. */
    public static boolean stillAimed(Player player, Entity target, double range) {
        if (!target.isAlive() || !withinReach(player, target, range) || !player.hasLineOfSight(target)) return false;
        // The lag slack also widens the aim sideways: the target may have stepped aside since.
        double lag = PriveraConfig.AIM_LAG_BLOCKS.v();
        return lookedAt(player, range + lag, e -> e == target) == target
                || offAim(player, target, range + lag, lag) != null;
    }
}
