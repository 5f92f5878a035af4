// Host stand-in, not the real LevelReader: only what the mod calls, written from its calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/** Reads a level: blocks, heights, biomes, light, collisions. */
public interface LevelReader extends BlockGetter {
    boolean hasChunk(int x, int z);

    int getHeight(Heightmap.Types type, int x, int z);

    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ()); }

    Holder<Biome> getBiome(BlockPos pos);

    DimensionType dimensionType();

    RegistryAccess registryAccess();

    FeatureFlagSet enabledFeatures();

    boolean isClientSide();

    int getSkyDarken();

    /** The brighter of the block light and the sky light less the given darkening. */
    int getRawBrightness(BlockPos pos, int skyDarken);

    default int getMaxLocalRawBrightness(BlockPos pos) { return getRawBrightness(pos, getSkyDarken()); }

    /** Open to the sky: no motion-blocking block above. */
    default boolean canSeeSky(BlockPos pos) { return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()); }

    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    default boolean hasChunkAt(BlockPos pos) { return hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    /** No block's collision shape meets the box. */
    default boolean noCollision(AABB box) {
        // Only block shapes are tested here; Minecraft's version also fails when an entity with a
        // hard collision box, such as a boat, meets the box.
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = (int) Math.floor(box.minX - 1.0E-7); x < Math.ceil(box.maxX + 1.0E-7); x++) {
            for (int y = (int) Math.floor(box.minY - 1.0E-7) - 1; y < Math.ceil(box.maxY + 1.0E-7); y++) {
                for (int z = (int) Math.floor(box.minZ - 1.0E-7); z < Math.ceil(box.maxZ + 1.0E-7); z++) {
                    p.set(x, y, z);
                    for (AABB b : getBlockState(p).getCollisionShape(this, p).toAabbs()) {
                        if (b.move(x, y, z).intersects(box)) return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * The entity argument is ignored, unlike Minecraft, which also tests the world border for a
     * given entity.
     */
    default boolean noCollision(net.minecraft.world.entity.Entity entity, AABB box) { return noCollision(box); }

    default boolean containsAnyLiquid(AABB box) {
        for (BlockPos p : BlockPos.betweenClosed((int) Math.floor(box.minX), (int) Math.floor(box.minY), (int) Math.floor(box.minZ),
                (int) Math.ceil(box.maxX) - 1, (int) Math.ceil(box.maxY) - 1, (int) Math.ceil(box.maxZ) - 1)) {
            if (!getFluidState(p).isEmpty()) return true;
        }
        return false;
    }
}
