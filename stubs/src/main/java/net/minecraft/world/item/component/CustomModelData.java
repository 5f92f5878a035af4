// Host stand-in, not the real CustomModelData: only what the mod calls, written from its calls.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record CustomModelData(int value) {
    public static final Codec<CustomModelData> CODEC = Codec.INT.xmap(CustomModelData::new, CustomModelData::value);
    public static final StreamCodec<ByteBuf, CustomModelData> STREAM_CODEC =
            ByteBufCodecs.VAR_INT.map(CustomModelData::new, CustomModelData::value);
}
