// Host stand-in, not the real CandleBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import java.util.function.ToIntFunction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CandleBlock extends AbstractCandleBlock {
    public static final MapCodec<CandleBlock> CODEC = simpleCodec(CandleBlock::new);
    public static final IntegerProperty CANDLES = BlockStateProperties.CANDLES;

    public CandleBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(CANDLES, 1).setValue(LIT, false));
    }

    @Override protected MapCodec<? extends CandleBlock> codec() { return CODEC; }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The game's candle also registers a waterlogged property, while this stub registers only
        // the candle count and the lit flag.
        builder.add(CANDLES, LIT);
    }

    /** Three light levels per lit candle. */
    public static final ToIntFunction<BlockState> LIGHT_EMISSION = s -> s.getValue(LIT) ? 3 * s.getValue(CANDLES) : 0;
}
