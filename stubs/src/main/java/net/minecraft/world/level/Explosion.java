// Host stand-in, not the real Explosion: only what the mod calls, written from its calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

/**
 * The game's explosion: rays from the centre lose strength through blocks by their resistance; the blocks
 * they still reach are to blow, and entities within twice the radius are hurt and pushed by how close they are.
 */
public class Explosion {
    private final Level level;
    private final Entity source;
    private final DamageSource damageSource;
    private final ExplosionDamageCalculator calculator;
    private final double x, y, z;
    private final float radius;
    private final BlockInteraction blockInteraction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator,
            double x, double y, double z, float radius, boolean fire, BlockInteraction blockInteraction) {
        this.level = level;
        this.source = source;
        // The game builds its default damage source from the explosion, whose indirect cause is
        // the source's owner, such as whoever lit the TNT; here both causes are the source.
        this.damageSource = damageSource != null ? damageSource : level.damageSources().explosion(source, source);
        // The game defaults to a calculator based on the source entity, which can change block
        // resistance; this one does not consult the entity.
        this.calculator = calculator != null ? calculator : new ExplosionDamageCalculator();
        this.x = x; this.y = y; this.z = z;
        this.radius = radius;
        this.blockInteraction = blockInteraction;
    }

    public Vec3 center() { return new Vec3(x, y, z); }

    public float radius() { return radius; }

    public List<BlockPos> getToBlow() { return toBlow; }

    public boolean interactsWithBlocks() { return blockInteraction != BlockInteraction.KEEP; }

    /** Finds the blocks to blow and the entities hit, posts the detonate event, then hurts and pushes the entities. */
    public void explode() {
        Set<BlockPos> blocks = new LinkedHashSet<>();
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                for (int k = 0; k < 16; k++) {
                    if (i != 0 && i != 15 && j != 0 && j != 15 && k != 0 && k != 15) continue;
                    Vec3 dir = new Vec3(i / 15.0 * 2 - 1, j / 15.0 * 2 - 1, k / 15.0 * 2 - 1).normalize().scale(0.3);
                    float strength = radius * (0.7F + level.random.nextFloat() * 0.6F);
                    for (Vec3 p = center(); strength > 0; p = p.add(dir), strength -= 0.225F) {
                        BlockPos pos = BlockPos.containing(p);
                        if (!level.isLoaded(pos)) break;
                        BlockState state = level.getBlockState(pos);
                        var resistance = calculator.getBlockExplosionResistance(this, level, pos, state, state.getFluidState());
                        if (resistance.isPresent()) strength -= (resistance.get() + 0.3F) * 0.3F;
                        if (strength > 0 && !state.isAir() && calculator.shouldBlockExplode(this, level, pos, state, strength)) blocks.add(pos);
                    }
                }
            }
        }
        toBlow.addAll(blocks);
        double reach = radius * 2.0;
        List<Entity> hit = level.getEntities(source, new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1));
        EventHooks.onExplosionDetonate(level, this, hit);
        for (Entity e : hit) {
            double dist = Math.sqrt(e.distanceToSqr(center())) / reach;
            if (dist > 1) continue;
            Vec3 push = new Vec3(e.getX() - x, e.getEyeY() - y, e.getZ() - z);
            if (push.length() == 0) continue;
            double impact = (1.0 - dist) * seenPercent(e);
            // The game skips entities that ignore explosions, takes the damage from the calculator
            // and reduces the push by knockback resistance; none of that happens here.
            e.hurt(damageSource, (float) (int) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            e.setDeltaMovement(e.getDeltaMovement().add(push.normalize().scale(impact)));
        }
    }

    /** The share of the entity's box corners and centre the centre sees without a block between. */
    private double seenPercent(Entity e) {
        AABB b = e.getBoundingBox();
        Vec3[] points = {b.getCenter(), new Vec3(b.minX, b.minY, b.minZ), new Vec3(b.maxX, b.minY, b.maxZ), new Vec3(b.minX, b.maxY, b.maxZ), new Vec3(b.maxX, b.maxY, b.minZ)};
        int seen = 0;
        for (Vec3 p : points) {
            if (level.clip(new ClipContext(p, center(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, e)).getType() == HitResult.Type.MISS) seen++;
        }
        return seen / (double) points.length;
    }


    /** Records the blast and breaks the blocks to blow, with their drops. Fire is not modelled. */
    public void finalizeExplosion(boolean spawnParticles) {
        level.record("explosion", this, x, y, z);
        if (interactsWithBlocks()) {
            for (BlockPos pos : toBlow) {
                BlockState state = level.getBlockState(pos);
                if (state.isAir()) continue;
                // The game lets such blocks react to the blast, such as a button being pressed;
                // here they are left untouched.
                if (blockInteraction == BlockInteraction.TRIGGER_BLOCK) continue;
                Block.dropResources(state, level, pos, level.getBlockEntity(pos), source, ItemStack.EMPTY);
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        level.gameEvent(source, net.minecraft.world.level.gameevent.GameEvent.EXPLODE, center());
    }

    public static enum BlockInteraction {
        KEEP, DESTROY, DESTROY_WITH_DECAY, TRIGGER_BLOCK
    }
}
