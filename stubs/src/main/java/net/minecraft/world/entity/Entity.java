// Host stand-in, not the real Entity: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.EntityMountEvent;

/**
 * An entity: id, UUID, level, position and previous position, rotation, motion, a bounding box
 * that follows the position and its dimensions, riding, tags, fire, synched flags, persistent data
 * and attachments, saved and loaded through NBT. Movement collides with the non-air blocks of the
 * level as full cubes; the level's ticking calls {@link #tick()}.
 */
public abstract class Entity extends net.neoforged.neoforge.attachment.AttachmentHolder implements net.minecraft.world.Nameable {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    protected static final EntityDataAccessor<Byte> DATA_SHARED_FLAGS_ID = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BYTE);
    protected static final int FLAG_ONFIRE = 0;
    private static final int FLAG_SHIFT_KEY_DOWN = 1;
    private static final int FLAG_SPRINTING = 3;
    private static final int FLAG_INVISIBLE = 5;
    protected static final int FLAG_GLOWING = 6;
    private static final double COLLISION_EPSILON = 1.0E-7;

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private final List<Entity> passengers = new ArrayList<>();
    protected int boardingCooldown;
    private Entity vehicle;
    private Level level;
    public double xo;
    public double yo;
    public double zo;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    private AABB bb;
    private boolean onGround;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public boolean hurtMarked;
    public boolean hasImpulse;
    private RemovalReason removalReason;
    public float fallDistance;
    public boolean noPhysics;
    protected final RandomSource random = RandomSource.create();
    public int tickCount;
    private int remainingFireTicks;
    protected boolean wasTouchingWater;
    protected boolean firstTick = true;
    protected final SynchedEntityData entityData;
    public int invulnerableTime;
    private boolean invulnerable;
    protected UUID uuid;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private final Set<String> tags = new HashSet<>();
    private boolean noGravity;
    private boolean silent;
    private Component customName;
    private boolean customNameVisible;
    private int airSupply = 300;
    private int ticksFrozen;
    private Pose pose = Pose.STANDING;
    private float yHeadRotFallback;
    private CompoundTag persistentData;
    private Vec3 stuckSpeedMultiplier = Vec3.ZERO;
    private Collection<ItemEntity> captureDrops;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.eyeHeight = dimensions.eyeHeight();
        setUUID(createUUID(random));
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        // Only the shared flags byte is synched here; Minecraft also syncs the air supply, custom
        // name and its visibility, silence, no-gravity, pose and frozen ticks, which this stub
        // keeps as plain fields.
        builder.define(DATA_SHARED_FLAGS_ID, (byte) 0);
        defineSynchedData(builder);
        this.entityData = builder.build();
        this.bb = dimensions.makeBoundingBox(position);
    }

    private static UUID createUUID(RandomSource random) {
        long most = random.nextLong() & -61441L | 16384L;
        long least = random.nextLong() & 4611686018427387903L | Long.MIN_VALUE;
        return new UUID(most, least);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    // ---- identity ----

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Set<String> getTags() {
        return tags;
    }

    public boolean addTag(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    public boolean removeTag(String tag) {
        return tags.remove(tag);
    }

    /** NeoForge's per-entity data, saved with the entity. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public MinecraftServer getServer() {
        return level.getServer();
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public RandomSource getRandom() {
        return random;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    // ---- position and box ----

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public double getX(double scale) {
        return position.x + getBbWidth() * scale;
    }

    /** The height at a fraction of the box: 0 feet, 0.5 middle, 1 top. */
    public double getY(double scale) {
        return position.y + getBbHeight() * scale;
    }

    public double getZ(double scale) {
        return position.z + getBbWidth() * scale;
    }

    public BlockPos blockPosition() {
        return blockPosition;
    }

    public BlockPos getOnPos() {
        return BlockPos.containing(position.x, position.y - 0.2, position.z);
    }

    public final float getEyeHeight() {
        return eyeHeight;
    }

    public final double getEyeY() {
        return position.y + eyeHeight;
    }

    public final Vec3 getEyePosition() {
        return new Vec3(getX(), getEyeY(), getZ());
    }

    public final Vec3 getEyePosition(float partialTick) {
        double x = xo + (getX() - xo) * partialTick;
        double y = yo + (getY() - yo) * partialTick + eyeHeight;
        double z = zo + (getZ() - zo) * partialTick;
        return new Vec3(x, y, z);
    }

    public Vec3 getPosition(float partialTick) {
        return new Vec3(xo + (getX() - xo) * partialTick, yo + (getY() - yo) * partialTick, zo + (getZ() - zo) * partialTick);
    }

    public void setPos(double x, double y, double z) {
        setPosRaw(x, y, z);
        setBoundingBox(makeBoundingBox());
    }

    public final void setPos(Vec3 pos) {
        setPos(pos.x(), pos.y(), pos.z());
    }

    public final void setPosRaw(double x, double y, double z) {
        if (position.x != x || position.y != y || position.z != z) {
            position = new Vec3(x, y, z);
            blockPosition = BlockPos.containing(x, y, z);
            for (Entity passenger : passengers) positionRider(passenger);
        }
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPosRaw(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot;
        xRotO = xRot;
        setBoundingBox(makeBoundingBox());
    }

    public void moveTo(double x, double y, double z) {
        moveTo(x, y, z, getYRot(), getXRot());
    }

    public void moveTo(Vec3 pos) {
        moveTo(pos.x, pos.y, pos.z);
    }

    public void moveTo(BlockPos pos, float yRot, float xRot) {
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot);
    }

    public void teleportTo(double x, double y, double z) {
        if (level instanceof ServerLevel) {
            moveTo(x, y, z, getYRot(), getXRot());
            for (Entity passenger : passengers) positionRider(passenger);
        }
    }

    /** Moves to a place in a level; another level takes the entity over through its level. */
    public boolean teleportTo(ServerLevel target, double x, double y, double z, Set<?> relative, float yRot, float xRot) {
        if (target == level) {
            moveTo(x, y, z, yRot, xRot);
            setYHeadRot(yRot);
            return true;
        }
        Entity moved = changeDimension(new DimensionTransition(target, new Vec3(x, y, z), getDeltaMovement(), yRot, xRot,
                DimensionTransition.DO_NOTHING));
        if (moved != null) moved.setYHeadRot(yRot);
        return moved != null;
    }

    /**
     * Moves the entity into another level: a copy of it (its saved state) arrives there at the
     * transition's place and motion, and this one is removed as changing dimension.
     */
    public Entity changeDimension(DimensionTransition transition) {
        if (!(level instanceof ServerLevel) || isRemoved()) return null;
        ServerLevel target = transition.newLevel();
        unRide();
        Entity moved = getType().create(target);
        if (moved == null) return null;
        moved.restoreFrom(this);
        moved.moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
        moved.setDeltaMovement(transition.speed());
        setRemoved(RemovalReason.CHANGED_DIMENSION);
        if (!target.addFreshEntity(moved)) return null;
        transition.postDimensionTransition().onTransition(moved);
        return moved;
    }

    /** Copies this entity's saved state from another (a dimension change or a copy). */
    public void restoreFrom(Entity other) {
        CompoundTag tag = other.saveWithoutId(new CompoundTag());
        tag.remove("Dimension");
        load(tag);
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public final void setBoundingBox(AABB bb) {
        this.bb = bb;
    }

    protected AABB makeBoundingBox() {
        return dimensions.makeBoundingBox(position);
    }

    public EntityDimensions getDimensions(Pose pose) {
        return type.getDimensions();
    }

    public void refreshDimensions() {
        dimensions = getDimensions(getPose());
        eyeHeight = dimensions.eyeHeight();
        setBoundingBox(makeBoundingBox());
    }

    public final float getBbWidth() {
        return dimensions.width();
    }

    public final float getBbHeight() {
        return dimensions.height();
    }

    public Pose getPose() {
        return pose;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
    }

    public boolean hasPose(Pose pose) {
        return this.pose == pose;
    }

    public float distanceTo(Entity other) {
        double dx = getX() - other.getX(), dy = getY() - other.getY(), dz = getZ() - other.getZ();
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.position());
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public boolean closerThan(Entity other, double distance) {
        return distanceToSqr(other) < distance * distance;
    }

    // ---- rotation ----

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        if (Float.isFinite(xRot)) this.xRot = xRot;
    }

    protected void setRot(float yRot, float xRot) {
        setYRot(yRot % 360.0F);
        setXRot(xRot % 360.0F);
    }

    /**
     * Keeps the head rotation in a field of its own, unlike Minecraft's Entity, whose getYHeadRot
     * gives 0 and whose setYHeadRot does nothing; there only LivingEntity stores one.
     */
    public float getYHeadRot() {
        return yHeadRotFallback;
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRotFallback = yHeadRot;
    }

    public void setYBodyRot(float yBodyRot) {
    }

    public float getViewYRot(float partialTick) {
        return partialTick == 1.0F ? getYRot() : yRotO + (getYRot() - yRotO) * partialTick;
    }

    public float getViewXRot(float partialTick) {
        return partialTick == 1.0F ? getXRot() : xRotO + (getXRot() - xRotO) * partialTick;
    }

    public Vec3 getViewVector(float partialTick) {
        return calculateViewVector(getViewXRot(partialTick), getViewYRot(partialTick));
    }

    public Vec3 getLookAngle() {
        return getViewVector(1.0F);
    }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        float cosYaw = (float) Math.cos(yaw);
        float sinYaw = (float) Math.sin(yaw);
        float cosPitch = (float) Math.cos(pitch);
        float sinPitch = (float) Math.sin(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    public Direction getDirection() {
        return Direction.from2DDataValue((int) Math.floor(getYRot() / 90.0 + 0.5) & 3);
    }

    /** Turns to face a point from the feet or the eyes, as the look-at command does. */
    public void lookAt(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? getEyePosition() : position();
        double dx = target.x - from.x, dy = target.y - from.y, dz = target.z - from.z;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        setXRot(wrapDegrees((float) (-(Math.atan2(dy, horizontal) * 180.0F / (float) Math.PI))));
        setYRot(wrapDegrees((float) (Math.atan2(dz, dx) * 180.0F / (float) Math.PI) - 90.0F));
        setYHeadRot(getYRot());
        xRotO = getXRot();
        yRotO = getYRot();
    }

    protected static float wrapDegrees(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    // ---- motion ----

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public void addDeltaMovement(Vec3 add) {
        setDeltaMovement(getDeltaMovement().add(add));
    }

    public void push(double x, double y, double z) {
        setDeltaMovement(getDeltaMovement().add(x, y, z));
        hasImpulse = true;
    }

    public void push(Vec3 add) {
        push(add.x, add.y, add.z);
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    protected double getDefaultGravity() {
        return 0.0;
    }

    public final double getGravity() {
        return isNoGravity() ? 0.0 : getDefaultGravity();
    }

    protected void applyGravity() {
        double gravity = getGravity();
        if (gravity != 0.0) setDeltaMovement(getDeltaMovement().add(0.0, -gravity, 0.0));
    }

    /** Marks the motion for sending to clients, as vanilla does after knockback. */
    public void markHurt() {
        hurtMarked = true;
    }

    /**
     * Moves by the given amount, stopped by the collision shapes of the blocks in the way along
     * each axis, vertical first; landing sets onGround, clears vertical motion and settles fall
     * damage. Then the block below is stepped on and the blocks inside are told (entityInside).
     */
    public void move(MoverType type, Vec3 delta) {
        // Ignores the mover type; unlike Minecraft, there is no stepping up onto ledges and no
        // collision with other entities or the world border, and the horizontal order is always x
        // then z, where Minecraft takes z first when it is the larger move.
        if (noPhysics) {
            setPos(getX() + delta.x, getY() + delta.y, getZ() + delta.z);
            horizontalCollision = false;
            verticalCollision = false;
            return;
        }
        if (stuckSpeedMultiplier.lengthSqr() > 1.0E-7) {
            delta = delta.multiply(stuckSpeedMultiplier.x, stuckSpeedMultiplier.y, stuckSpeedMultiplier.z);
            stuckSpeedMultiplier = Vec3.ZERO;
            setDeltaMovement(Vec3.ZERO);
        }
        AABB box = getBoundingBox();
        double dy = clipAxis(box, 1, delta.y);
        box = box.move(0.0, dy, 0.0);
        double dx = clipAxis(box, 0, delta.x);
        box = box.move(dx, 0.0, 0.0);
        double dz = clipAxis(box, 2, delta.z);
        setPos(getX() + dx, getY() + dy, getZ() + dz);
        boolean xHit = dx != delta.x, zHit = dz != delta.z;
        horizontalCollision = xHit || zHit;
        verticalCollision = dy != delta.y;
        onGround = verticalCollision && delta.y < 0.0;
        checkFallDamage(dy, onGround);
        Vec3 motion = getDeltaMovement();
        if (horizontalCollision) setDeltaMovement(xHit ? 0.0 : motion.x, motion.y, zHit ? 0.0 : motion.z);
        if (verticalCollision) setDeltaMovement(getDeltaMovement().x, 0.0, getDeltaMovement().z);
        if (level.isClientSide) return;
        if (onGround && !isPassenger() && !isSteppingCarefully()) {
            BlockPos below = getOnPos();
            level.getBlockState(below).getBlock().stepOn(level, below, level.getBlockState(below), this);
        }
        checkInsideBlocks();
    }

    /** How far the box may go along one axis (0 x, 1 y, 2 z) before a block's collision box stops it. */
    private double clipAxis(AABB box, int axis, double d) {
        if (d == 0.0) return 0.0;
        AABB swept = box.expandTowards(axis == 0 ? d : 0.0, axis == 1 ? d : 0.0, axis == 2 ? d : 0.0);
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(swept.minX - 1, swept.minY - 1, swept.minZ - 1),
                BlockPos.containing(swept.maxX, swept.maxY, swept.maxZ))) {
            BlockState state = level.getBlockState(pos);
            if (state.isAir()) continue;
            for (AABB shape : state.getCollisionShape(level, pos).toAabbs()) {
                AABB solid = shape.move(pos.getX(), pos.getY(), pos.getZ());
                if (!overlaps(box, solid, axis)) continue;
                double lo = axis == 0 ? solid.minX : axis == 1 ? solid.minY : solid.minZ;
                double hi = axis == 0 ? solid.maxX : axis == 1 ? solid.maxY : solid.maxZ;
                double boxLo = axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ;
                double boxHi = axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ;
                if (d > 0.0 && lo >= boxHi - COLLISION_EPSILON) d = Math.min(d, lo - boxHi);
                else if (d < 0.0 && hi <= boxLo + COLLISION_EPSILON) d = Math.max(d, hi - boxLo);
            }
        }
        return d;
    }

    /** Whether two boxes overlap on the two axes other than the given one. */
    private static boolean overlaps(AABB a, AABB b, int axis) {
        boolean x = a.maxX - COLLISION_EPSILON > b.minX && a.minX + COLLISION_EPSILON < b.maxX;
        boolean y = a.maxY - COLLISION_EPSILON > b.minY && a.minY + COLLISION_EPSILON < b.maxY;
        boolean z = a.maxZ - COLLISION_EPSILON > b.minZ && a.minZ + COLLISION_EPSILON < b.maxZ;
        return axis == 0 ? y && z : axis == 1 ? x && z : x && y;
    }

    /** Tells each block the box is inside that the entity is there (cobwebs, portals, traps...). */
    protected void checkInsideBlocks() {
        AABB box = getBoundingBox().deflate(1.0E-5);
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            if (isRemoved()) return;
            BlockState state = level.getBlockState(pos);
            if (!state.isAir()) state.entityInside(level, pos, this);
        }
    }

    /** Slows the next move to the given fraction (cobwebs, berry bushes...), and resets the fall. */
    public void makeStuckInBlock(BlockState state, Vec3 motionMultiplier) {
        resetFallDistance();
        stuckSpeedMultiplier = motionMultiplier;
    }

    /** Whether a block with collision is at the eyes. */
    public boolean isInWall() {
        // Tests only collision shapes, unlike Minecraft, which also requires the block at the eyes
        // to be suffocating before it counts.
        if (noPhysics) return false;
        float w = getBbWidth() * 0.8F;
        return collidesWithBlocks(new AABB(getX() - w / 2, getEyeY() - 5.0E-7, getZ() - w / 2, getX() + w / 2, getEyeY() + 5.0E-7, getZ() + w / 2));
    }

    /** Whether the box meets the collision shape of a block. */
    protected boolean collidesWithBlocks(AABB box) {
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            BlockState state = level.getBlockState(pos);
            if (state.isAir()) continue;
            for (AABB shape : state.getCollisionShape(level, pos).toAabbs())
                if (shape.move(pos.getX(), pos.getY(), pos.getZ()).intersects(box)) return true;
        }
        return false;
    }

    /** The block the feet are in. */
    public BlockState getInBlockState() {
        return level.getBlockState(blockPosition());
    }

    protected void checkFallDamage(double dy, boolean onGround) {
        if (onGround) {
            // Calls causeFallDamage directly with a multiplier of 1, unlike Minecraft, which
            // passes the landing through the block's fallOn, so that blocks such as hay bales or
            // slime can change or cancel the damage.
            if (fallDistance > 0.0F) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            resetFallDistance();
        } else if (dy < 0.0) {
            fallDistance -= (float) dy;
        }
    }

    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        // Skips Minecraft's check of the fall-damage-immune entity type tag, which there returns
        // false before the passengers are reached.
        for (Entity passenger : getPassengers()) passenger.causeFallDamage(distance, multiplier, source);
        return false;
    }

    public void resetFallDistance() {
        fallDistance = 0.0F;
    }

    public boolean isInWater() {
        return wasTouchingWater;
    }

    /** Whether the eyes are in a block of the fluid (the water block is the only fluid placed). */
    public boolean isEyeInFluid(TagKey<Fluid> fluid) {
        // Only a placed water block counts, unlike Minecraft, which reads the fluid state at the
        // eyes, so waterlogged blocks and flowing water count there and lava matches the lava tag.
        return fluid.equals(FluidTags.WATER) && level.getBlockState(BlockPos.containing(getEyePosition())).is(Blocks.WATER);
    }

    private boolean touchesWater() {
        AABB box = getBoundingBox().deflate(0.001);
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ)))
            if (level.getBlockState(pos).is(Blocks.WATER)) return true;
        return false;
    }

    public boolean isInLava() {
        // Always false, unlike Minecraft, which reports whether the box touches lava.
        return false;
    }

    /** True when the entity handles a player's blow itself (Player.attack then does no more). */
    public boolean skipAttackInteraction(Entity attacker) {
        return false;
    }

    /** Called when this entity picks an item entity up; nothing happens by default. */
    public void onItemPickup(ItemEntity item) {
    }

    // ---- ticking ----

    public void setOldPosAndRot() {
        xo = getX();
        yo = getY();
        zo = getZ();
        yRotO = getYRot();
        xRotO = getXRot();
    }

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        if (vehicle != null && vehicle.isRemoved()) stopRiding();
        if (boardingCooldown > 0) boardingCooldown--;
        // Only records the touch, unlike Minecraft, which here also pushes the entity along the
        // current, resets its fall distance and puts out its fire while it is in water.
        wasTouchingWater = touchesWater();
        if (!level.isClientSide) {
            if (remainingFireTicks > 0) {
                if (fireImmune()) {
                    setRemainingFireTicks(Math.max(0, remainingFireTicks - 4));
                } else {
                    if (remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1.0F);
                    setRemainingFireTicks(remainingFireTicks - 1);
                }
            }
            setSharedFlag(FLAG_ONFIRE, remainingFireTicks > 0);
        }
        if (getY() < level.getMinBuildHeight() - 64) onBelowWorld();
        firstTick = false;
    }

    protected void onBelowWorld() {
        discard();
    }

    /** A passenger's tick: it moves with its vehicle instead of by its own motion. */
    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (isPassenger()) getVehicle().positionRider(this);
    }

    // ---- removal ----

    public void kill() {
        remove(RemovalReason.KILLED);
    }

    public final void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void remove(RemovalReason reason) {
        setRemoved(reason);
    }

    public final void setRemoved(RemovalReason reason) {
        if (removalReason == null) {
            boolean inLevel = level != null && level.getEntity(id) == this;
            removalReason = reason;
            if (reason.shouldDestroy()) stopRiding();
            new ArrayList<>(getPassengers()).forEach(Entity::stopRiding);
            if (inLevel && level instanceof ServerLevel server) server.getChunkSource().removeEntity(this);
            onRemovedFromLevel();
            if (inLevel) NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(this, level));
        }
    }

    /** Called once the entity has left its level. */
    public void onRemovedFromLevel() {
    }

    public void onClientRemoval() {
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public RemovalReason getRemovalReason() {
        return removalReason;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isAttackable() {
        return true;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    public boolean canBeCollidedWith() {
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean shouldRenderAtSqrDistance(double distance) {
        AABB box = getBoundingBox();
        // Leaves out Minecraft's view scale, which multiplies this size there; it matches
        // Minecraft only while that scale is at its default of 1.
        double size = (box.getXsize() + box.getYsize() + box.getZsize()) / 3.0 * 64.0;
        if (Double.isNaN(size)) size = 1.0;
        return distance < size * size;
    }

    // ---- damage ----

    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        markHurt();
        return false;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        return isRemoved()
                || invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY) && !source.isCreativePlayer()
                || source.is(DamageTypeTags.IS_FIRE) && fireImmune();
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean fireImmune() {
        return getType().fireImmune();
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        remainingFireTicks = ticks;
    }

    public void igniteForSeconds(float seconds) {
        igniteForTicks((int) Math.floor(seconds * 20.0F));
    }

    public void igniteForTicks(int ticks) {
        if (remainingFireTicks < ticks) setRemainingFireTicks(ticks);
    }

    public void clearFire() {
        setRemainingFireTicks(0);
    }

    public boolean isOnFire() {
        return !fireImmune() && (remainingFireTicks > 0 || getSharedFlag(FLAG_ONFIRE));
    }

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticks) {
        ticksFrozen = ticks;
    }

    public int getTicksRequiredToFreeze() {
        return 140;
    }

    public boolean isFullyFrozen() {
        return ticksFrozen >= getTicksRequiredToFreeze();
    }

    public int getAirSupply() {
        return airSupply;
    }

    public void setAirSupply(int air) {
        airSupply = air;
    }

    public int getMaxAirSupply() {
        return 300;
    }

    /** A sound from this entity (recorded by the level), unless it is silent. */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!silent) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    /** NeoForge: whether the entity is in its level's storage now. */
    public boolean isAddedToLevel() {
        return level != null && !isRemoved() && level.getEntity(id) == this;
    }

    // ---- flags ----

    protected boolean getSharedFlag(int flag) {
        return (entityData.get(DATA_SHARED_FLAGS_ID) & 1 << flag) != 0;
    }

    protected void setSharedFlag(int flag, boolean set) {
        byte b = entityData.get(DATA_SHARED_FLAGS_ID);
        entityData.set(DATA_SHARED_FLAGS_ID, (byte) (set ? b | 1 << flag : b & ~(1 << flag)));
    }

    public boolean isShiftKeyDown() {
        return getSharedFlag(FLAG_SHIFT_KEY_DOWN);
    }

    public void setShiftKeyDown(boolean down) {
        setSharedFlag(FLAG_SHIFT_KEY_DOWN, down);
    }

    public boolean isSteppingCarefully() {
        return isShiftKeyDown();
    }

    public boolean isCrouching() {
        return hasPose(Pose.CROUCHING);
    }

    public boolean isSprinting() {
        return getSharedFlag(FLAG_SPRINTING);
    }

    public boolean isInvisible() {
        return getSharedFlag(FLAG_INVISIBLE);
    }

    public void setInvisible(boolean invisible) {
        setSharedFlag(FLAG_INVISIBLE, invisible);
    }

    public boolean isCurrentlyGlowing() {
        return getSharedFlag(FLAG_GLOWING);
    }

    public void setGlowingTag(boolean glowing) {
        setSharedFlag(FLAG_GLOWING, glowing);
    }

    public boolean hasGlowingTag() {
        return getSharedFlag(FLAG_GLOWING);
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    // ---- names ----

    public Component getName() {
        Component name = getCustomName();
        return name != null ? name : getTypeName();
    }

    protected Component getTypeName() {
        return type.getDescription();
    }

    public Component getDisplayName() {
        return getName();
    }

    public Component getCustomName() {
        return customName;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    /** Whether its name shows above it: a custom name set to be visible. (Added by the client part.) */
    public boolean shouldShowName() {
        return isCustomNameVisible() && hasCustomName();
    }

    /** How much wider than its box it is to pick with the cursor. (Added by the client part.) */
    public float getPickRadius() {
        return 0.0F;
    }

    /** The block (or miss) along its view, up to the distance. (Added by the client part.) */
    public net.minecraft.world.phys.HitResult pick(double distance, float partialTick, boolean hitFluids) {
        Vec3 from = getEyePosition(partialTick);
        Vec3 to = from.add(getViewVector(partialTick).scale(distance));
        return level().clip(new net.minecraft.world.level.ClipContext(from, to, net.minecraft.world.level.ClipContext.Block.OUTLINE,
                hitFluids ? net.minecraft.world.level.ClipContext.Fluid.ANY : net.minecraft.world.level.ClipContext.Fluid.NONE, this));
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + getX() + ", y=" + getY() + ", z=" + getZ() + "]";
    }

    // ---- riding ----

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean hasPassenger(Entity entity) {
        return passengers.contains(entity);
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public java.util.stream.Stream<Entity> getSelfAndPassengers() {
        return java.util.stream.Stream.concat(java.util.stream.Stream.of(this), passengers.stream().flatMap(Entity::getSelfAndPassengers));
    }

    public Entity getRootVehicle() {
        Entity root = this;
        while (root.isPassenger()) root = root.getVehicle();
        return root;
    }

    public LivingEntity getControllingPassenger() {
        return null;
    }

    public boolean hasControllingPassenger() {
        return getControllingPassenger() != null;
    }

    public boolean startRiding(Entity vehicle) {
        return startRiding(vehicle, false);
    }

    /** Mounts a vehicle; EntityMountEvent may refuse it. */
    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle) return false;
        for (Entity v = vehicle; v != null; v = v.vehicle) if (v == this) return false;
        if (!force && (!canRide(vehicle) || !vehicle.canAddPassenger(this))) return false;
        if (NeoForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, level, true)).isCanceled()) return false;
        if (isPassenger()) stopRiding();
        setPose(Pose.STANDING);
        this.vehicle = vehicle;
        vehicle.addPassenger(this);
        return true;
    }

    protected boolean canRide(Entity vehicle) {
        return !isShiftKeyDown() && boardingCooldown <= 0;
    }

    protected boolean canAddPassenger(Entity passenger) {
        return passengers.isEmpty();
    }

    protected void addPassenger(Entity passenger) {
        if (passenger.getVehicle() != this) throw new IllegalStateException("Use x.startRiding(y), not y.addPassenger(x)");
        passengers.add(passenger);
        positionRider(passenger);
    }

    protected void removePassenger(Entity passenger) {
        passengers.remove(passenger);
        passenger.boardingCooldown = 60;
    }

    public void stopRiding() {
        removeVehicle();
    }

    public void removeVehicle() {
        if (vehicle != null) {
            Entity old = vehicle;
            if (!NeoForge.EVENT_BUS.post(new EntityMountEvent(this, old, level, false)).isCanceled() || isRemoved()) {
                vehicle = null;
                old.removePassenger(this);
            }
        }
    }

    public void unRide() {
        ejectPassengers();
        if (isPassenger()) stopRiding();
    }

    public void ejectPassengers() {
        for (Entity passenger : getPassengers()) passenger.stopRiding();
    }

    public final void positionRider(Entity passenger) {
        if (hasPassenger(passenger)) positionRider(passenger, Entity::setPos);
    }

    protected void positionRider(Entity passenger, MoveFunction callback) {
        // Seats each passenger at the top centre of the box, unlike Minecraft, which uses the
        // vehicle's passenger attachment point minus the passenger's own vehicle attachment point;
        // the two differ for types with their own attachment points.
        callback.accept(passenger, getX(), getY() + getBbHeight(), getZ());
    }

    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        return new Vec3(getX(), getBoundingBox().maxY, getZ());
    }

    public boolean isControlledByLocalInstance() {
        LivingEntity controller = getControllingPassenger();
        return controller instanceof Player player ? player.isLocalPlayer() : isEffectiveAi();
    }

    public boolean isEffectiveAi() {
        return !level.isClientSide;
    }

    // ---- client interpolation (positions arrive from the server) ----

    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
        setPos(x, y, z);
        setRot(yRot, xRot);
    }

    public double lerpTargetX() {
        return getX();
    }

    public double lerpTargetY() {
        return getY();
    }

    public double lerpTargetZ() {
        return getZ();
    }

    public float lerpTargetXRot() {
        return getXRot();
    }

    public float lerpTargetYRot() {
        return getYRot();
    }

    protected void lerpPositionAndRotationStep(int steps, double x, double y, double z, double yRot, double xRot) {
        double f = 1.0 / steps;
        setPos(getX() + (x - getX()) * f, getY() + (y - getY()) * f, getZ() + (z - getZ()) * f);
        setRot(getYRot() + (float) (wrapDegrees((float) (yRot - getYRot())) * f), getXRot() + (float) ((xRot - getXRot()) * f));
    }

    /** Where the client counts position deltas from; positions are exact in process. */
    public void syncPacketPositionCodec(double x, double y, double z) {
    }

    // ---- tracking by players ----

    public void startSeenByPlayer(ServerPlayer player) {
    }

    public void stopSeenByPlayer(ServerPlayer player) {
    }

    // ---- interaction and drops ----

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public ItemStack getPickResult() {
        return null;
    }

    /**
     * NeoForge's drop capture: while a collection is set, spawnAtLocation adds the ItemEntity to
     * it instead of the level (how the drops of a death reach LivingDropsEvent).
     */
    public Collection<ItemEntity> captureDrops(Collection<ItemEntity> value) {
        Collection<ItemEntity> old = captureDrops;
        captureDrops = value;
        return old;
    }

    public Collection<ItemEntity> captureDrops() {
        return captureDrops;
    }

    public ItemEntity spawnAtLocation(ItemLike item) {
        return spawnAtLocation(new ItemStack(item), 0.0F);
    }

    public ItemEntity spawnAtLocation(ItemStack stack) {
        return spawnAtLocation(stack, 0.0F);
    }

    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        if (captureDrops != null) captureDrops.add(item);
        else level.addFreshEntity(item);
        return item;
    }

    // ---- saving ----

    public boolean save(CompoundTag tag) {
        if (removalReason != null && !removalReason.shouldSave()) return false;
        String id = getEncodeId();
        if (id == null || isPassenger()) return false;
        tag.putString("id", id);
        saveWithoutId(tag);
        return true;
    }

    public final String getEncodeId() {
        return getType().canSerialize() ? EntityType.getKey(getType()).toString() : null;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.put("Pos", newDoubleList(getX(), getY(), getZ()));
        Vec3 motion = getDeltaMovement();
        tag.put("Motion", newDoubleList(motion.x, motion.y, motion.z));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(getYRot()));
        rotation.add(FloatTag.valueOf(getXRot()));
        tag.put("Rotation", rotation);
        tag.putFloat("FallDistance", fallDistance);
        tag.putShort("Fire", (short) remainingFireTicks);
        tag.putShort("Air", (short) getAirSupply());
        tag.putBoolean("OnGround", onGround());
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putUUID("UUID", getUUID());
        if (customName != null) tag.putString("CustomName", Component.Serializer.toJson(customName, registryAccess()));
        if (customNameVisible) tag.putBoolean("CustomNameVisible", true);
        if (silent) tag.putBoolean("Silent", true);
        if (noGravity) tag.putBoolean("NoGravity", true);
        if (hasGlowingTag()) tag.putBoolean("Glowing", true);
        if (ticksFrozen > 0) tag.putInt("TicksFrozen", ticksFrozen);
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String t : tags) list.add(StringTag.valueOf(t));
            tag.put("Tags", list);
        }
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        CompoundTag attachments = serializeAttachments(registryAccess());
        if (attachments != null) tag.put("neoforge:attachments", attachments);
        addAdditionalSaveData(tag);
        if (isVehicle()) {
            ListTag list = new ListTag();
            for (Entity passenger : getPassengers()) {
                CompoundTag p = new CompoundTag();
                if (passenger.saveAsPassenger(p)) list.add(p);
            }
            if (!list.isEmpty()) tag.put("Passengers", list);
        }
        return tag;
    }

    private boolean saveAsPassenger(CompoundTag tag) {
        String id = getEncodeId();
        if (id == null || removalReason != null && !removalReason.shouldSave()) return false;
        tag.putString("id", id);
        saveWithoutId(tag);
        return true;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
        ListTag motion = tag.getList("Motion", Tag.TAG_DOUBLE);
        ListTag rotation = tag.getList("Rotation", Tag.TAG_FLOAT);
        // Takes the saved values as they are and reads a list only when it has the right length,
        // unlike Minecraft, which zeroes any motion component over 10, clamps each coordinate to
        // fixed world limits and throws on a non-finite position or rotation.
        if (motion.size() == 3) setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        if (pos.size() == 3) {
            setPosRaw(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
            xo = getX();
            yo = getY();
            zo = getZ();
        }
        if (rotation.size() == 2) {
            setYRot(rotation.getFloat(0));
            setXRot(rotation.getFloat(1));
            yRotO = getYRot();
            xRotO = getXRot();
            setYHeadRot(getYRot());
            setYBodyRot(getYRot());
        }
        fallDistance = tag.getFloat("FallDistance");
        remainingFireTicks = tag.getShort("Fire");
        if (tag.contains("Air")) setAirSupply(tag.getShort("Air"));
        onGround = tag.getBoolean("OnGround");
        invulnerable = tag.getBoolean("Invulnerable");
        if (tag.hasUUID("UUID")) setUUID(tag.getUUID("UUID"));
        if (tag.contains("CustomName", Tag.TAG_STRING))
            customName = Component.Serializer.fromJson(tag.getString("CustomName"), registryAccess());
        customNameVisible = tag.getBoolean("CustomNameVisible");
        silent = tag.getBoolean("Silent");
        noGravity = tag.getBoolean("NoGravity");
        setGlowingTag(tag.getBoolean("Glowing"));
        ticksFrozen = tag.getInt("TicksFrozen");
        tags.clear();
        ListTag tagList = tag.getList("Tags", Tag.TAG_STRING);
        for (int i = 0; i < tagList.size(); i++) tags.add(tagList.getString(i));
        if (tag.contains("NeoForgeData", Tag.TAG_COMPOUND)) persistentData = tag.getCompound("NeoForgeData").copy();
        if (tag.contains("neoforge:attachments", Tag.TAG_COMPOUND))
            deserializeAttachments(registryAccess(), tag.getCompound("neoforge:attachments"));
        readAdditionalSaveData(tag);
        setBoundingBox(makeBoundingBox());
    }

    protected final ListTag newDoubleList(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.valueOf(v));
        return list;
    }

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    @FunctionalInterface
    public static interface MoveFunction {
        void accept(Entity entity, double x, double y, double z);
    }

    public static enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean shouldDestroy() {
            return destroy;
        }

        public boolean shouldSave() {
            return save;
        }
    }
}
