/*
 * A horizontal seat block that mounts players on an invisible tagged text display and cuts the
 * hunger they gain while riding it. sit spawns and mounts the seat and records the player's
 * exhaustion in LAST_EXHAUSTION; tickSeated compares each tick against that value and scales any
 * increase, and drops it once the player is no longer seated. tickSeat and onRemove discard seats
 * whose rider or chair is gone, and seatAt finds an occupied seat so a chair holds one rider.
 */
package dev.privera.home.decor;

import com.mojang.serialization.MapCodec;

import dev.privera.config.HomeConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Senta e balança (sit-and-rock): a seat that scales down the hunger a
 * player builds up while sitting in it.
 */
public class RockingChairBlock extends HorizontalDirectionalBlock {
    public static final MapCodec<RockingChairBlock> CODEC = simpleCodec(RockingChairBlock::new);
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    /**
     * Entity tag that marks seat entities; every seat lookup in this class filters on it.
     */
    public static final String SEAT_TAG = "privera_assento";

    private static final Shapes4 SHAPE = new Shapes4(
            new double[]{2, 0, 1, 14, 9, 15},
            new double[]{2, 9, 11, 14, 19, 14});

    //Exhaustion level seen on the last seated tick, per player.
    private static final Map<UUID, Float> LAST_EXHAUSTION = new HashMap<>();

    public RockingChairBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Opposite of the placer's horizontal direction, so the chair faces the player who placed
        // it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE.get(state.getValue(FACING));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the server spawns seats; the client just reports success.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        // Passing lets sneaking players or riders interact with the block in other ways.
        if (player.isPassenger() || player.isShiftKeyDown()) return InteractionResult.PASS;
        if (seatAt(level, pos) != null) {
            player.displayClientMessage(Component.translatable("home.privera.chair.taken"), true);
            return InteractionResult.CONSUME;
        }
        return sit(level, pos, player) ? InteractionResult.CONSUME : InteractionResult.PASS;
    }

    /** Spawns an invisible seat entity on the chair and mounts the player on it. */
    public static boolean sit(Level level, BlockPos pos, Player player) {
        Display.TextDisplay seat = EntityType.TEXT_DISPLAY.create(level);
        if (seat == null) return false;
        seat.addTag(SEAT_TAG);
        // Needs a chair block at pos, since FACING is read from it; y+0.5 keeps the seat inside
        // the chair's block, which isSeated relies on.
        seat.moveTo(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                level.getBlockState(pos).getValue(FACING).toYRot(), 0);
        // The seat must be in the level before the player can ride it.
        level.addFreshEntity(seat);
        if (!player.startRiding(seat, true)) {
            // A seat that could not be ridden is removed at once so no empty seat is left behind.
            seat.discard();
            return false;
        }
        // Baseline for tickSeated, so only exhaustion gained after sitting down gets scaled.
        LAST_EXHAUSTION.put(player.getUUID(), player.getFoodData().getExhaustionLevel());
        return true;
    }

    public static Entity seatAt(Level level, BlockPos pos) {
        List<Display.TextDisplay> seats = level.getEntitiesOfClass(Display.TextDisplay.class,
                new AABB(pos).inflate(0.2), e -> e.getTags().contains(SEAT_TAG) && !e.getPassengers().isEmpty());
        return seats.isEmpty() ? null : seats.get(0);
    }

    public static boolean isSeat(Entity e) {
        // Null-safe, so a player with no vehicle is simply not seated.
        return e != null && e.getTags().contains(SEAT_TAG);
    }

    //Riding a seat that still stands in a rocking chair.
    public static boolean isSeated(Player player) {
        Entity vehicle = player.getVehicle();
        // The seat's block position is the chair's block because the seat sits half a block up
        // inside it.
        return isSeat(vehicle) && player.level().getBlockState(vehicle.blockPosition()).getBlock() instanceof RockingChairBlock;
    }

    //The seat checks on itself: once its rider is gone or the chair is
    //broken, it goes too.
    public static void tickSeat(Entity seat) {
        // Nothing is checked during a seat's first 5 ticks of life.
        if (seat.tickCount < 5) return;
        if (seat.getPassengers().isEmpty() || !(seat.level().getBlockState(seat.blockPosition()).getBlock() instanceof RockingChairBlock)) {
            seat.ejectPassengers();
            seat.discard();
        }
    }

    /**
     * While seated, scales the exhaustion gained since the last tick by the
     * chair hunger factor. Returns the current exhaustion level.
     */
    public static float tickSeated(Player player) {
        FoodData food = player.getFoodData();
        float now = food.getExhaustionLevel();
        if (!isSeated(player)) {
            LAST_EXHAUSTION.remove(player.getUUID());
            return now;
        }
        Float last = LAST_EXHAUSTION.get(player.getUUID());
        // Scales only the gain: last 1.0, now 1.4, factor 0.5 gives 1.0 + 0.4 × 0.5 = 1.2. If
        // exhaustion fell, or no baseline exists yet, the value is left alone and only recorded.
        if (last != null && now > last) {
            now = (float) (last + (now - last) * HomeConfig.CHAIR_HUNGER_FACTOR.v());
            food.setExhaustion(now);
        }
        // The possibly scaled value becomes the next baseline, so each increase is scaled once.
        LAST_EXHAUSTION.put(player.getUUID(), now);
        return now;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Runs only when the block becomes a different block, not on a state change such as
        // facing; every tagged seat in range goes, empty ones included.
        if (!state.is(newState.getBlock())) {
            for (Display.TextDisplay seat : level.getEntitiesOfClass(Display.TextDisplay.class,
                    new AABB(pos).inflate(0.2), e -> e.getTags().contains(SEAT_TAG))) {
                seat.ejectPassengers();
                seat.discard();
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
