// Host stand-in, not the real ItemFrame: only what the mod calls, written from its calls.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A frame hung on a block face, holding one item: using it puts the held item in (or turns it),
 * hitting it takes the item out, then breaks the frame. It drops off when its wall goes.
 */
public class ItemFrame extends Entity {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.defineId(ItemFrame.class, EntityDataSerializers.ITEM_STACK);
    protected BlockPos pos = BlockPos.ZERO;
    protected Direction direction = Direction.SOUTH;
    private int rotation;
    private int checkInterval;

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
    }

    public ItemFrame(Level level, BlockPos pos, Direction direction) {
        this(EntityType.ITEM_FRAME, level, pos, direction);
    }

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level, BlockPos pos, Direction direction) {
        this(type, level);
        this.pos = pos;
        setDirection(direction);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_ITEM, ItemStack.EMPTY);
    }

    protected void setDirection(Direction direction) {
        this.direction = direction;
        setYRot(direction.getAxis().isHorizontal() ? direction.toYRot() : 0.0F);
        setXRot(-90 * direction.getStepY());
        Vec3 center = Vec3.atCenterOf(pos).add(direction.getStepX() * -0.46875, direction.getStepY() * -0.46875, direction.getStepZ() * -0.46875);
        setPosRaw(center.x, center.y, center.z);
        setBoundingBox(makeBoundingBox());
    }

    @Override
    protected AABB makeBoundingBox() {
        Vec3 c = position();
        double x = direction.getStepX() != 0 ? 0.03125 : 0.375;
        double y = direction.getStepY() != 0 ? 0.03125 : 0.375;
        double z = direction.getStepZ() != 0 ? 0.03125 : 0.375;
        return new AABB(c.x - x, c.y - y, c.z - z, c.x + x, c.y + y, c.z + z);
    }

    public BlockPos getPos() {
        return pos;
    }

    @Override
    public Direction getDirection() {
        return direction;
    }

    public ItemStack getItem() {
        return getEntityData().get(DATA_ITEM);
    }

    public void setItem(ItemStack stack) {
        setItem(stack, true);
    }

    /** Puts a copy of one of the stack in the frame (block updates are not modelled). */
    public void setItem(ItemStack stack, boolean updateNeighbours) {
        // The game also plays the add-item sound here when the stack is not empty; this stub plays
        // none.
        getEntityData().set(DATA_ITEM, stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1));
    }

    public int getRotation() {
        return rotation;
    }

    /** Whether the block it hangs on is still there. */
    public boolean survives() {
        // Any non-air block counts here; the game also needs a solid block (or a diode on a wall),
        // no collisions and no overlapping hanging entity.
        return !level().getBlockState(pos.relative(direction.getOpposite())).isAir();
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide && checkInterval++ == 100) {
            checkInterval = 0;
            if (!isRemoved() && !survives()) {
                discard();
                dropItem(null);
            }
        }
    }

    @Override
    public boolean isPickable() {
        return true;
    }

    public boolean skipAttackInteraction(Entity attacker) {
        return false;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        boolean hasItem = !getItem().isEmpty();
        if (level().isClientSide) return !hasItem && held.isEmpty() ? InteractionResult.PASS : InteractionResult.SUCCESS;
        if (!hasItem) {
            if (held.isEmpty() || isRemoved()) return InteractionResult.PASS;
            setItem(held);
            if (!player.getAbilities().instabuild) held.shrink(1);
        } else {
            // Only the counter moves; the game also plays the rotate sound here.
            rotation = (rotation + 1) % 8;
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || isRemoved() || level().isClientSide) return false;
        if (!getItem().isEmpty()) {
            // The item drops even when a creative player hits it; the game's frame drops nothing
            // for a creative breaker, or when the doEntityDrops game rule is off.
            spawnAtLocation(getItem().copy());
            setItem(ItemStack.EMPTY);
        } else {
            kill();
            dropItem(source.getEntity());
        }
        return true;
    }

    /** Drops the frame (and what it holds), unless a creative player broke it. */
    public void dropItem(Entity brokenBy) {
        if (!getItem().isEmpty()) spawnAtLocation(getItem().copy());
        setItem(ItemStack.EMPTY);
        if (!(brokenBy instanceof Player player && player.getAbilities().instabuild)) spawnAtLocation(getFrameItemStack());
    }

    protected ItemStack getFrameItemStack() {
        return new ItemStack(Items.ITEM_FRAME);
    }

    /**
     * Movement is ignored; in the game a server-side move or push by a nonzero amount breaks a
     * hanging entity and drops it.
     */
    @Override
    public void move(net.minecraft.world.entity.MoverType type, Vec3 delta) {
    }

    @Override
    public void push(double x, double y, double z) {
    }

    public SoundEvent getRemoveItemSound() {
        return SoundEvents.ITEM_FRAME_REMOVE_ITEM;
    }

    public SoundEvent getBreakSound() {
        return SoundEvents.ITEM_FRAME_BREAK;
    }

    public SoundEvent getPlaceSound() {
        return SoundEvents.ITEM_FRAME_PLACE;
    }

    public SoundEvent getAddItemSound() {
        return SoundEvents.ITEM_FRAME_ADD_ITEM;
    }

    public SoundEvent getRotateItemSound() {
        return SoundEvents.ITEM_FRAME_ROTATE_ITEM;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("TileX", pos.getX());
        tag.putInt("TileY", pos.getY());
        tag.putInt("TileZ", pos.getZ());
        tag.putByte("Facing", (byte) direction.ordinal());
        if (!getItem().isEmpty()) tag.put("Item", getItem().save(registryAccess()));
        tag.putByte("ItemRotation", (byte) rotation);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        pos = new BlockPos(tag.getInt("TileX"), tag.getInt("TileY"), tag.getInt("TileZ"));
        setDirection(Direction.values()[Math.floorMod(tag.getByte("Facing"), Direction.values().length)]);
        setItem(tag.contains("Item", 10) ? ItemStack.parse(registryAccess(), tag.getCompound("Item")).orElse(ItemStack.EMPTY) : ItemStack.EMPTY);
        rotation = tag.getByte("ItemRotation");
    }
}
