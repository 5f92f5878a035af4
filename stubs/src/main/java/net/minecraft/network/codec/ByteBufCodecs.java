// Host stand-in, not the real ByteBufCodecs: only what the mod calls, written from its calls.
package net.minecraft.network.codec;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.Utf8String;
import net.minecraft.network.VarInt;
import net.minecraft.network.VarLong;
import net.minecraft.resources.ResourceKey;
import org.joml.Vector3f;

/** The stream codecs of plain values, and the ones that build collections, optionals and maps of others. */
public interface ByteBufCodecs {
    int MAX_INITIAL_COLLECTION_SIZE = 65536;

    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Byte> BYTE = StreamCodec.of((buf, v) -> buf.writeByte(v), ByteBuf::readByte);
    StreamCodec<ByteBuf, Short> SHORT = StreamCodec.of((buf, v) -> buf.writeShort(v), ByteBuf::readShort);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
    StreamCodec<ByteBuf, Long> LONG = StreamCodec.of(ByteBuf::writeLong, ByteBuf::readLong);
    StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(VarLong::write, VarLong::read);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    StreamCodec<ByteBuf, byte[]> BYTE_ARRAY = StreamCodec.of((buf, v) -> { VarInt.write(buf, v.length); buf.writeBytes(v); }, buf -> {
        int n = VarInt.read(buf);
        if (n > buf.readableBytes()) throw new IllegalStateException("ByteArray with size " + n + " is bigger than allowed");
        byte[] a = new byte[n];
        buf.readBytes(a);
        return a;
    });
    StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(FriendlyByteBuf.MAX_STRING_LENGTH);
    StreamCodec<ByteBuf, Tag> TAG = StreamCodec.of(FriendlyByteBuf::writeNbt, buf -> {
        Tag t = FriendlyByteBuf.readNbt(buf);
        if (t == null) throw new IllegalStateException("Expected a tag, got none");
        return t;
    });
    StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = TAG.map(t -> {
        if (t instanceof CompoundTag c) return c;
        throw new IllegalStateException("Not a compound tag: " + t);
    }, c -> c);
    StreamCodec<ByteBuf, Vector3f> VECTOR3F = StreamCodec.of((buf, v) -> { buf.writeFloat(v.x()); buf.writeFloat(v.y()); buf.writeFloat(v.z()); },
            buf -> new Vector3f(buf.readFloat(), buf.readFloat(), buf.readFloat()));

    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((buf, s) -> Utf8String.write(buf, s, maxLength), buf -> Utf8String.read(buf, maxLength));
    }

    /** A value through a codec, carried as NBT. */
    static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        // In the game this throws DecoderException on a failed parse and EncoderException on a
        // failed encode; this stub throws IllegalStateException for both.
        return TAG.map(t -> codec.parse(NbtOps.INSTANCE, t).getOrThrow(e -> new IllegalStateException("Failed to decode: " + e + " " + t)),
                v -> codec.encodeStart(NbtOps.INSTANCE, v).getOrThrow(e -> new IllegalStateException("Failed to encode: " + e + " " + v)));
    }

    /**
     * The game parses and encodes through RegistryOps built from the buffer's registryAccess; this
     * stub ignores the registries and uses plain NbtOps, so a codec that looks up registry entries
     * gets no registry here.
     */
    static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) { return fromCodec(codec).cast(); }

    /** A presence flag, then the value if present. */
    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
        return StreamCodec.of((buf, o) -> {
            buf.writeBoolean(o.isPresent());
            o.ifPresent(v -> codec.encode(buf, v));
        }, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }

    private static int readCount(ByteBuf buf, int max) {
        int n = VarInt.read(buf);
        // The game throws DecoderException for an oversized count; this stub throws
        // IllegalStateException.
        if (n > max) throw new IllegalStateException(n + " elements exceeded max size of: " + max);
        return n;
    }

    private static void writeCount(ByteBuf buf, int n, int max) {
        // The game throws EncoderException for an oversized count; this stub throws
        // IllegalStateException.
        if (n > max) throw new IllegalStateException(n + " elements exceeded max size of: " + max);
        VarInt.write(buf, n);
    }

    /** A VarInt count, then each element. */
    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> element, int max) {
        return StreamCodec.of((buf, c) -> {
            writeCount(buf, c.size(), max);
            for (V v : c) element.encode(buf, v);
        }, buf -> {
            int n = readCount(buf, max);
            C c = factory.apply(Math.min(n, MAX_INITIAL_COLLECTION_SIZE));
            for (int i = 0; i < n; i++) c.add(element.decode(buf));
            return c;
        });
    }

    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> element) {
        return collection(factory, element, Integer.MAX_VALUE);
    }

    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec.CodecOperation<B, V, C> collection(IntFunction<C> factory) {
        return codec -> collection(factory, codec);
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() { return codec -> collection(ArrayList::new, codec); }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int max) { return codec -> collection(ArrayList::new, codec, max); }

    /** A VarInt count, then each key and its value. */
    static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory,
            StreamCodec<? super B, K> keys, StreamCodec<? super B, V> values, int max) {
        return StreamCodec.of((buf, m) -> {
            writeCount(buf, m.size(), max);
            m.forEach((k, v) -> { keys.encode(buf, k); values.encode(buf, v); });
        }, buf -> {
            int n = readCount(buf, max);
            M m = factory.apply(Math.min(n, MAX_INITIAL_COLLECTION_SIZE));
            for (int i = 0; i < n; i++) m.put(keys.decode(buf), values.decode(buf));
            return m;
        });
    }

    static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory,
            StreamCodec<? super B, K> keys, StreamCodec<? super B, V> values) {
        return map(factory, keys, values, Integer.MAX_VALUE);
    }

    /** A registry entry as its VarInt id in the buffer's registries. */
    static <T> StreamCodec<RegistryFriendlyByteBuf, T> registry(ResourceKey<? extends Registry<T>> key) {
        return StreamCodec.of((buf, v) -> VarInt.write(buf, buf.registryAccess().<T>registryOrThrow(key).getId(v)), buf -> {
            int id = VarInt.read(buf);
            T value = buf.registryAccess().<T>registryOrThrow(key).byId(id);
            if (value == null) throw new IllegalStateException("Unknown id " + id + " in registry " + key.location());
            return value;
        });
    }

    /** A registry entry's holder as the entry's VarInt id in the buffer's registries. */
    static <T> StreamCodec<RegistryFriendlyByteBuf, Holder<T>> holderRegistry(ResourceKey<? extends Registry<T>> key) {
        return StreamCodec.of((buf, h) -> VarInt.write(buf, buf.registryAccess().<T>registryOrThrow(key).getId(h.value())), buf -> {
            int id = VarInt.read(buf);
            return buf.registryAccess().<T>registryOrThrow(key).getHolder(id)
                    .orElseThrow(() -> new IllegalStateException("Unknown id " + id + " in registry " + key.location()));
        });
    }

    /** A value as its VarInt id. */
    static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> byId, ToIntFunction<T> toId) {
        return StreamCodec.of((buf, v) -> VarInt.write(buf, toId.applyAsInt(v)), buf -> byId.apply(VarInt.read(buf)));
    }
}
