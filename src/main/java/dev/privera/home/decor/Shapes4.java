package dev.privera.home.decor;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Pre-computed horizontal rotations of a model, so a box list written for NORTH
 *  can be reused by the other three rotations without hand-rotated coordinates. */
public final class Shapes4 {

    private final Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);

    public Shapes4(double[]... boxes) {
        for (Direction d : Direction.Plane.HORIZONTAL) {
            VoxelShape shape = Shapes.empty();
            for (double[] b : boxes) {
                shape = Shapes.or(shape, rotate(b, d));
            }
            // Boxes are merged once here, so get() does no shape work.
            shapes.put(d, shape.optimize());
        }
    }

    public VoxelShape get(Direction facing) {
        // UP and DOWN are not stored and fall back to the NORTH shape.
        return shapes.getOrDefault(facing, shapes.get(Direction.NORTH));
    }

    /** {@code b} is {x0,y0,z0,x1,y1,z1} in 0..16 for the NORTH rendering; every
     *  other facing swaps and mirrors the horizontal axes. */
    private static VoxelShape rotate(double[] b, Direction d) {
        double x0 = b[0], y0 = b[1], z0 = b[2], x1 = b[3], y1 = b[4], z1 = b[5];
        return switch (d) {
            // SOUTH mirrors both axes. For example, x 2..5 becomes 11..14.
            case SOUTH -> Block.box(16 - x1, y0, 16 - z1, 16 - x0, y1, 16 - z0);
            // EAST maps z onto x. For example, a NORTH box at z 0..2 lies at x 14..16 here and at
            // x 0..2 for WEST.
            case EAST -> Block.box(16 - z1, y0, x0, 16 - z0, y1, x1);
            case WEST -> Block.box(z0, y0, 16 - x1, z1, y1, 16 - x0);
            default -> Block.box(x0, y0, z0, x1, y1, z1);
        };
    }
}
