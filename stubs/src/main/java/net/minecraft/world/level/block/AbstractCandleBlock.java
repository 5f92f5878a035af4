// Host stand-in, not the real AbstractCandleBlock: only what the mod calls, written from its calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public abstract class AbstractCandleBlock extends Block {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    protected AbstractCandleBlock(Properties properties) {
        super(properties);
    }

    @Override protected abstract MapCodec<? extends AbstractCandleBlock> codec();
}
