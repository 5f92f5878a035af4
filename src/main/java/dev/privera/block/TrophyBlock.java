/*
 * Defines a boss trophy block that carries a boss id string, turns to face whoever places it, and
 * creates a TrophyBlockEntity for each placed block. The codec writes the boss id alongside the
 * block properties, so each trophy variant keeps its id when rebuilt from the codec. The outline
 * is one low box, the same for every facing.
 */
package dev.privera.block;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.privera.blockentity.TrophyBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Troféu de um chefe: o pedestal de mármore; a estatueta animada em cima é a
 * {@link TrophyBlockEntity}. Olha para quem o põe.
 */
public class TrophyBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Pairs a "boss" string field with the properties codec and rebuilds through the two-argument
     * constructor, with boss() as the field's getter.
     */
    public static final MapCodec<TrophyBlock> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            Codec.STRING.fieldOf("boss").forGetter(TrophyBlock::boss),
            propertiesCodec()
    ).apply(inst, TrophyBlock::new));
    /**
     * Reuses the parent's property, so facing reads and writes go through
     * HorizontalDirectionalBlock.FACING.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    /** The marble pedestal, five pixels high, where the statuette stands. */
    private static final VoxelShape SHAPE = Block.box(1, 0, 1, 15, 5, 15);

    /** O id do chefe: nomeia o modelo, a animação e a placa. */
    private final String boss;

    public TrophyBlock(String boss, BlockBehaviour.Properties properties) {
        super(properties);
        this.boss = boss;
        // NORTH is the default; getStateForPlacement overrides it when a player places the trophy.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    public String boss() {
        return boss;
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
        // The trophy faces opposite the placer's horizontal look, so a player looking east places
        // one facing west, toward them.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The box spans 1 to 15 on both x and z, so it is symmetric and needs no turning with
        // FACING.
        return SHAPE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The entity receives only the position and state; the boss id is not passed to it here.
        return new TrophyBlockEntity(pos, state);
    }
}
