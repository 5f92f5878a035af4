/*
 * Identifies the two stacks of a laced pair by a shared UUID and carries whether the pair is deep,
 * with one codec for saved data and one for network sync.
 */
package dev.privera.home.decor;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** Laced twins share an id; placement order decides which waits. */
public record MirrorPair(UUID id, boolean deep) {
    public static final Codec<MirrorPair> CODEC = RecordCodecBuilder.create(i -> i.group(
            UUIDUtil.CODEC.fieldOf("id").forGetter(MirrorPair::id),
            Codec.BOOL.optionalFieldOf("deep", false).forGetter(MirrorPair::deep)
    ).apply(i, MirrorPair::new));

    /**
     * Writes the id then the flag, in the field order the constructor takes them.
     */
    public static final StreamCodec<ByteBuf, MirrorPair> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, MirrorPair::id,
            ByteBufCodecs.BOOL, MirrorPair::deep,
            MirrorPair::new
    );
}
