// Host stand-in, not the real Filterable: only what the mod calls, written from its calls.
package net.minecraft.server.network;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import io.netty.buffer.ByteBuf;
import java.util.Optional;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** A text with its chat-filtered form (none here: filtering is not modelled). */
public record Filterable<T>(T raw, Optional<T> filtered) {
    public static <T> Filterable<T> passThrough(T value) {
        return new Filterable<>(value, Optional.empty());
    }

    /** Saved as the plain value, or {"raw": ..., "filtered": ...}. */
    public static <T> Codec<Filterable<T>> codec(Codec<T> codec) {
        Codec<Filterable<T>> full = RecordCodecBuilder.create(i -> i.group(
                codec.fieldOf("raw").forGetter(Filterable::raw),
                codec.optionalFieldOf("filtered").forGetter(Filterable::filtered)
        ).apply(i, Filterable::new));
        Codec<Filterable<T>> plain = codec.xmap(Filterable::passThrough, Filterable::raw);
        return Codec.withAlternative(full, plain);
    }

    public static <B extends ByteBuf, T> StreamCodec<B, Filterable<T>> streamCodec(StreamCodec<B, T> codec) {
        return StreamCodec.composite(codec, Filterable::raw, ByteBufCodecs.optional(codec), Filterable::filtered, Filterable::new);
    }
}
