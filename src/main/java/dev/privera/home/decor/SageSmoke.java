package dev.privera.home.decor;

import dev.privera.config.HomeConfig;
import dev.privera.home.HomeTracked;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * <p>The smudge smoke, as a function of a position and the lit burners.</p>
 */
public final class SageSmoke {

    /**
     * Height above a burner below which a repelled phantom is pushed upward.
     */
    public static final int PHANTOM_CEILING = 20;

    private SageSmoke() {}

    /** Whether the tracked burner at {@code pos} is lit. */
    static boolean lit(Level level, BlockPos pos) {
        // This is false once the block entity is gone or replaced, so a stale tracked position
        // counts as unlit.
        return level.getBlockEntity(pos) instanceof SageBurnerBlockEntity b && b.isLit();
    }

    /** Whether {@code player} is standing in sage smoke. Iterates the registered
     *  burners and filters on distance rather than probing every block in a radius. */
    public static boolean inSmoke(Player player) {
        Level level = player.level();
        int r = HomeConfig.SAGE_RADIUS.v();
        for (BlockPos p : HomeTracked.all(level, HomeTracked.Kind.SAGE_BURNER)) {
            // The cheap distance test runs before the block-entity lookup. The distance is
            // measured from the block centre, so the smoke is a sphere.
            if (p.distToCenterSqr(player.getX(), player.getY(), player.getZ()) <= (double) r * r
                    && lit(level, p)) return true;
        }
        return false;
    }

    /**
     * The lit burner whose column closes over {@code (x, y, z)} or {@code null}
     * where there is none.
     *
     * <p>The column is the burner's horizontal radius, reaching from four blocks
     * below the burner upward.</p>
     */
    public static BlockPos columnOver(Level level, double x, double y, double z) {
        int r = HomeConfig.SAGE_RADIUS.v();
        for (BlockPos p : HomeTracked.all(level, HomeTracked.Kind.SAGE_BURNER)) {
            double dx = p.getX() + 0.5 - x, dz = p.getZ() + 0.5 - z;
            // Only a lower bound on y is checked, so the column is an endless cylinder upward.
            if (dx * dx + dz * dz <= (double) r * r
                    && y >= p.getY() - 4 && lit(level, p)) return p;
        }
        return null;
    }

    /**
     * Turns a phantom away from {@code burner}: forgets its target and, below the
     * column's ceiling, pushes it upward.
     */
    public static void repel(Phantom phantom, BlockPos burner) {
        phantom.setTarget(null);
        // At or above burner Y + 20 the phantom only loses its target.
        if (phantom.getY() < burner.getY() + PHANTOM_CEILING) {
            Vec3 v = phantom.getDeltaMovement();
            // The max keeps a faster upward speed and only raises a slower one to 0.35. Setting
            // hurtMarked sends the new motion to clients.
            phantom.setDeltaMovement(v.x, Math.max(v.y, 0.35), v.z);
            phantom.hurtMarked = true;
        }
    }
}
