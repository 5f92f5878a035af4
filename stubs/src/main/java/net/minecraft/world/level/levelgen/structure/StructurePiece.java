// Host stand-in, not the real StructurePiece: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * One part of a structure: a box, and an orientation that maps the piece's local coordinates into the world
 * (x and z turned and mirrored, y from the box bottom). Blocks go in only inside the chunk box being written.
 */
public abstract class StructurePiece {
    protected BoundingBox boundingBox;
    protected int genDepth;
    private final StructurePieceType type;
    private Direction orientation;
    private Mirror mirror = Mirror.NONE;
    private Rotation rotation = Rotation.NONE;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox box) {
        this.type = type;
        this.genDepth = genDepth;
        this.boundingBox = box;
    }

    /** Reads the box (BB), orientation (O) and depth (GD) back from a saved piece. */
    public StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.getInt("GD"), BoundingBox.CODEC.parse(NbtOps.INSTANCE, tag.get("BB")).getOrThrow());
        int o = tag.getInt("O");
        setOrientation(o == -1 ? null : Direction.from2DDataValue(o));
    }

    protected abstract void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag);

    /** Writes the piece's blocks that fall inside the box. */
    public abstract void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random,
            BoundingBox box, ChunkPos chunk, BlockPos pivot);

    public BoundingBox getBoundingBox() { return boundingBox; }

    public StructurePieceType getType() { return type; }

    public Mirror getMirror() { return mirror; }

    public Rotation getRotation() { return rotation; }

    /** The orientation sets the mirror and rotation blocks are placed with, as the game pairs them. */
    public void setOrientation(Direction orientation) {
        this.orientation = orientation;
        if (orientation == null) {
            rotation = Rotation.NONE;
            mirror = Mirror.NONE;
        } else {
            switch (orientation) {
                case SOUTH -> { mirror = Mirror.LEFT_RIGHT; rotation = Rotation.NONE; }
                case WEST -> { mirror = Mirror.LEFT_RIGHT; rotation = Rotation.CLOCKWISE_90; }
                case EAST -> { mirror = Mirror.NONE; rotation = Rotation.CLOCKWISE_90; }
                default -> { mirror = Mirror.NONE; rotation = Rotation.NONE; }
            }
        }
    }

    public void move(int dx, int dy, int dz) { boundingBox.move(dx, dy, dz); }

    protected int getWorldX(int x, int z) {
        if (orientation == null) return x;
        return switch (orientation) {
            case NORTH, SOUTH -> boundingBox.minX() + x;
            case WEST -> boundingBox.maxX() - z;
            case EAST -> boundingBox.minX() + z;
            default -> x;
        };
    }

    protected int getWorldY(int y) { return orientation == null ? y : y + boundingBox.minY(); }

    protected int getWorldZ(int x, int z) {
        if (orientation == null) return z;
        return switch (orientation) {
            case NORTH -> boundingBox.maxZ() - z;
            case SOUTH -> boundingBox.minZ() + z;
            case WEST, EAST -> boundingBox.minZ() + x;
            default -> z;
        };
    }

    protected BlockPos.MutableBlockPos getWorldPos(int x, int y, int z) {
        return new BlockPos.MutableBlockPos(getWorldX(x, z), getWorldY(y), getWorldZ(x, z));
    }

    /** Places the state, mirrored and rotated with the piece, if its world position is inside the box. */
    protected void placeBlock(WorldGenLevel level, BlockState state, int x, int y, int z, BoundingBox box) {
        BlockPos pos = getWorldPos(x, y, z);
        if (!box.isInside(pos)) return;
        if (mirror != Mirror.NONE) state = state.mirror(mirror);
        if (rotation != Rotation.NONE) state = state.rotate(rotation);
        level.setBlock(pos, state, 2);
    }

    protected BlockState getBlock(BlockGetter level, int x, int y, int z, BoundingBox box) {
        BlockPos pos = getWorldPos(x, y, z);
        return box.isInside(pos) ? level.getBlockState(pos) : Blocks.AIR.defaultBlockState();
    }

    /** A box of the boundary state with the inside state within (only over existing blocks if asked). */
    protected void generateBox(WorldGenLevel level, BoundingBox box, int minX, int minY, int minZ, int maxX, int maxY, int maxZ,
            BlockState boundary, BlockState inside, boolean existingOnly) {
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    if (existingOnly && getBlock(level, x, y, z, box).isAir()) continue;
                    boolean edge = y == minY || y == maxY || x == minX || x == maxX || z == minZ || z == maxZ;
                    placeBlock(level, edge ? boundary : inside, x, y, z, box);
                }
            }
        }
    }

    protected boolean createChest(ServerLevelAccessor level, BoundingBox box, RandomSource random, int x, int y, int z, ResourceKey<LootTable> lootTable) {
        return createChest(level, box, random, getWorldPos(x, y, z), lootTable, null);
    }

    /** A chest holding the loot table, unless one is already there or the position is outside the box. */
    protected boolean createChest(ServerLevelAccessor level, BoundingBox box, RandomSource random, BlockPos pos, ResourceKey<LootTable> lootTable, BlockState state) {
        if (!box.isInside(pos) || level.getBlockState(pos).is(Blocks.CHEST)) return false;
        level.setBlock(pos, state != null ? state : Blocks.CHEST.defaultBlockState(), 2);
        if (level.getBlockEntity(pos) instanceof ChestBlockEntity chest) chest.setLootTable(lootTable, random.nextLong());
        return true;
    }

    /** Air and liquids (and glow lichen) give way to structures. */
    protected static boolean isReplaceableByStructures(BlockState state) {
        return state.isAir() || !state.getFluidState().isEmpty() || state.is(Blocks.GLOW_LICHEN);
    }
}
