// Host stand-in, not the real BlockParticleOption: only what the mod calls, written from its calls.
package net.minecraft.core.particles;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.block.state.BlockState;

/** Bits of a block (breaking, falling dust...): the particle type and the block state. */
public class BlockParticleOption implements ParticleOptions {
    private final ParticleType<BlockParticleOption> type;
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.type = type;
        this.state = state;
    }

    static MapCodec<BlockParticleOption> codec(ParticleType<BlockParticleOption> type) {
        return BuiltInRegistries.BLOCK.byNameCodec().xmap(b -> new BlockParticleOption(type, b.defaultBlockState()), o -> o.state.getBlock())
                .fieldOf("block_state");
    }

    /** Saved and sent as the block's id (the state is its block's default: particles are not drawn here). */
    static StreamCodec<RegistryFriendlyByteBuf, BlockParticleOption> streamCodec(ParticleType<BlockParticleOption> type) {
        return StreamCodec.of((buf, o) -> buf.writeResourceLocation(BuiltInRegistries.BLOCK.getKey(o.state.getBlock())),
                buf -> new BlockParticleOption(type, BuiltInRegistries.BLOCK.get(buf.readResourceLocation()).defaultBlockState()));
    }

    @Override public ParticleType<BlockParticleOption> getType() { return type; }
}
