// Host stand-in, not the real CaveVinesBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class CaveVinesBlock extends Block implements CaveVines {
    public static final MapCodec<CaveVinesBlock> CODEC = simpleCodec(CaveVinesBlock::new);

    public CaveVinesBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(BERRIES, false));
    }

    @Override protected MapCodec<? extends CaveVinesBlock> codec() { return CODEC; }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The game's cave vines head also carries an age property from its growing-plant parent,
        // while this stub registers only berries.
        builder.add(BERRIES);
    }
}
