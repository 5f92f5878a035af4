// Host stand-in, not the real FallingBlockEntity: only what the mod calls, written from its calls.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A block in flight: falls, and sets itself down where it lands (or drops as an item if it cannot). */
public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.AIR.defaultBlockState();
    public int time;
    public boolean dropItem = true;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    private FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
        this(EntityType.FALLING_BLOCK, level);
        this.blockState = state;
        setPos(x, y, z);
        setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
        xo = x;
        yo = y;
        zo = z;
    }

    /** Lifts the block at pos out of the level as a falling block. */
    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, state);
        // This stub always leaves air behind, whereas Minecraft leaves the block's fluid, so a
        // waterlogged block leaves water.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        level.addFreshEntity(entity);
        return entity;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    /**
     * No synched data is defined in this stub, while Minecraft's falling block registers its start
     * position here.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected double getDefaultGravity() {
        return 0.04;
    }

    @Override
    public void tick() {
        if (blockState.isAir()) {
            discard();
            return;
        }
        time++;
        applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        if (!level().isClientSide) {
            BlockPos pos = blockPosition();
            if (onGround()) {
                setDeltaMovement(getDeltaMovement().multiply(0.7, -0.5, 0.7));
                // Here the block is set down only into air; Minecraft also lets it replace
                // replaceable blocks, and checks that it can survive there and that the block
                // below is not free.
                if (level().getBlockState(pos).isAir()) level().setBlock(pos, blockState, 3);
                else if (dropItem) spawnAtLocation(blockState.getBlock());
                discard();
            } else if (time > 100 && (pos.getY() <= level().getMinBuildHeight() || pos.getY() > level().getMaxBuildHeight()) || time > 600) {
                if (dropItem) spawnAtLocation(blockState.getBlock());
                discard();
            }
        }
        setDeltaMovement(getDeltaMovement().scale(0.98));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Only the block's id is saved, and its default state is loaded back, so properties are
        // lost; Minecraft saves the whole state under "BlockState".
        tag.putString("Block", net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(blockState.getBlock()).toString());
        tag.putInt("Time", time);
        tag.putBoolean("DropItem", dropItem);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        blockState = net.minecraft.core.registries.BuiltInRegistries.BLOCK.get(net.minecraft.resources.ResourceLocation.parse(tag.getString("Block"))).defaultBlockState();
        time = tag.getInt("Time");
        if (tag.contains("DropItem")) dropItem = tag.getBoolean("DropItem");
    }
}
