// Host stand-in, not the real Heightmap: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    private static final Predicate<BlockState> NOT_AIR = s -> !s.isAir();
    /**
     * Minecraft's motion-blocking test also leaves out bamboo saplings, but this one counts them
     * when they are solid.
     */
    private static final Predicate<BlockState> MATERIAL_MOTION_BLOCKING = s -> (s.isSolid() && !s.is(Blocks.COBWEB)) || !s.getFluidState().isEmpty();

    /** Which blocks count as the top of a column. */
    public static enum Types implements net.minecraft.util.StringRepresentable {
        WORLD_SURFACE_WG(NOT_AIR), WORLD_SURFACE(NOT_AIR), MOTION_BLOCKING(MATERIAL_MOTION_BLOCKING),
        MOTION_BLOCKING_NO_LEAVES(s -> MATERIAL_MOTION_BLOCKING.test(s) && !(s.getBlock() instanceof LeavesBlock));

        public static final com.mojang.serialization.Codec<Types> CODEC = net.minecraft.util.StringRepresentable.fromEnum(Types::values);

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) { this.isOpaque = isOpaque; }

        public Predicate<BlockState> isOpaque() { return isOpaque; }

        @Override public String getSerializedName() { return name(); }
    }
}
