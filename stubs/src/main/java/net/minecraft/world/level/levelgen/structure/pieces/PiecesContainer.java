// Host stand-in, not the real PiecesContainer: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.List;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public record PiecesContainer(List<StructurePiece> pieces) {
    public boolean isEmpty() { return pieces.isEmpty(); }

    /** The box around every piece. */
    public BoundingBox calculateBoundingBox() {
        BoundingBox b = null;
        for (StructurePiece p : pieces) {
            BoundingBox pb = p.getBoundingBox();
            b = b == null ? new BoundingBox(pb.minX(), pb.minY(), pb.minZ(), pb.maxX(), pb.maxY(), pb.maxZ()) : b.encapsulate(pb);
        }
        if (b == null) throw new IllegalStateException("Unable to calculate boundingbox without pieces");
        return b;
    }
}
