// Host stand-in, not the real StructureManager: only what the mod calls, written from its calls.
package net.minecraft.world.level;

public class StructureManager {
    // Minimal member the items part calls (the world helper owns StructureManager): no structure is tracked yet.
    public net.minecraft.world.level.levelgen.structure.StructureStart getStructureWithPieceAt(net.minecraft.core.BlockPos pos,
            net.minecraft.core.HolderSet<net.minecraft.world.level.levelgen.structure.Structure> structures) {
        return net.minecraft.world.level.levelgen.structure.StructureStart.INVALID_START;
    }
}
