// Host stand-in, not the real VoxelShape: only what the mod calls, written from its calls.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A block's shape: a union of boxes in block-local units (0..1). */
public class VoxelShape {
    final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public boolean isEmpty() { return boxes.isEmpty(); }

    public List<AABB> toAabbs() { return boxes; }

    /** The box around every part; throws on an empty shape, as the game does. */
    public AABB bounds() {
        if (isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB b = boxes.get(0);
        for (AABB o : boxes) b = b.minmax(o);
        return b;
    }

    public double max(Direction.Axis axis) {
        if (isEmpty()) return Double.NEGATIVE_INFINITY;
        AABB b = bounds();
        return switch (axis) { case X -> b.maxX; case Y -> b.maxY; case Z -> b.maxZ; };
    }

    public void forAllBoxes(Shapes.DoubleLineConsumer action) {
        for (AABB b : boxes) action.consume(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ);
    }

    /** Boxes are kept as given; dropping exact duplicates is all the merging this stand-in does. */
    public VoxelShape optimize() { return new VoxelShape(boxes.stream().distinct().toList()); }

    /** The first hit of the segment from a to b on this shape placed at pos, or null on a miss. */
    public BlockHitResult clip(Vec3 a, Vec3 b, BlockPos pos) {
        double best = Double.NaN;
        AABB hitBox = null;
        for (AABB box : boxes) {
            AABB placed = box.move(pos.getX(), pos.getY(), pos.getZ());
            double t = placed.clipFraction(a, b);
            if (!Double.isNaN(t) && (Double.isNaN(best) || t < best)) { best = t; hitBox = placed; }
        }
        if (hitBox == null) return null;
        Vec3 d = b.subtract(a), hit = a.add(d.scale(best));
        return new BlockHitResult(hit, face(hitBox, hit, d), pos, best == 0 && hitBox.contains(a));
    }

    private static Direction face(AABB box, Vec3 hit, Vec3 d) {
        double e = 1.0E-7;
        if (d.x > 0 && Math.abs(hit.x - box.minX) < e) return Direction.WEST;
        if (d.x < 0 && Math.abs(hit.x - box.maxX) < e) return Direction.EAST;
        if (d.y > 0 && Math.abs(hit.y - box.minY) < e) return Direction.DOWN;
        if (d.y < 0 && Math.abs(hit.y - box.maxY) < e) return Direction.UP;
        if (d.z > 0 && Math.abs(hit.z - box.minZ) < e) return Direction.NORTH;
        if (d.z < 0 && Math.abs(hit.z - box.maxZ) < e) return Direction.SOUTH;
        return Direction.getNearest(-d.x, -d.y, -d.z);
    }
}
