// Host stand-in, not the real SkullBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SkullBlock extends AbstractSkullBlock {
    public static final MapCodec<SkullBlock> CODEC = simpleCodec(SkullBlock::new);
    public static final IntegerProperty ROTATION = BlockStateProperties.ROTATION_16;

    /**
     * Minecraft's skull block also takes a skull type, which this constructor lacks.
     */
    public SkullBlock(Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends SkullBlock> codec() { return CODEC; }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ROTATION);
    }
}
