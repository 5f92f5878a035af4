package dev.privera.registry;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.privera.specialty.Specialty;

import io.netty.buffer.ByteBuf;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ExtraCodecs;

import org.joml.Vector3f;

/**
 * Opcoes das particulas magicas da Privera: levam a cor em RGB (Vector3f,
 * 0..1), a escala, o tipo e a variante.
 */
public record MagicParticleOptions(Vector3f color, float scale, ParticleType<MagicParticleOptions> type, int variant) implements ParticleOptions {

    /** Variante generica da particula. */
    public static final int GENERIC = 5;

    /**
     * Uses the MAGIA type, so it can only be called once the particle types are registered. The
     * variant defaults to 0.
     */
    public MagicParticleOptions(Vector3f color, float scale) {
        this(color, scale, ModParticles.MAGIA.get());
    }

    public MagicParticleOptions(Vector3f color, float scale, ParticleType<MagicParticleOptions> type) {
        this(color, scale, type, 0);
    }

    /** Codecs construidos a partir do fornecedor do tipo. */
    public static MapCodec<MagicParticleOptions> codec(Supplier<ParticleType<MagicParticleOptions>> type) {
        // The type is never serialized. Decoding always takes it from the supplier, so options
        // read by one type's codec carry that type.
        return RecordCodecBuilder.mapCodec(i -> i.group(
                ExtraCodecs.VECTOR3F.fieldOf("color").forGetter(MagicParticleOptions::color),
                Codec.FLOAT.fieldOf("scale").forGetter(MagicParticleOptions::scale),
                // variant é opcional: por padrão é 0.
                Codec.INT.optionalFieldOf("variant", 0).forGetter(MagicParticleOptions::variant))
                .apply(i, (c, s, v) -> new MagicParticleOptions(c, s, type.get(), v)));
    }

    public static StreamCodec<ByteBuf, MagicParticleOptions> streamCodec(Supplier<ParticleType<MagicParticleOptions>> type) {
        // Wire order is color, scale, variant. The type is not written and comes from the supplier
        // on read.
        return StreamCodec.composite(
                ByteBufCodecs.VECTOR3F, MagicParticleOptions::color,
                ByteBufCodecs.FLOAT, MagicParticleOptions::scale,
                ByteBufCodecs.VAR_INT, MagicParticleOptions::variant,
                (c, s, v) -> new MagicParticleOptions(c, s, type.get(), v));
    }

    /** Cor (RGB 0..1) da Specialty, com a MAGIA comum. */
    public static MagicParticleOptions of(Specialty spec, float scale) {
        return new MagicParticleOptions(spec.colorVector(), scale);
    }

    /** Cor a partir de RGB empacotado, com a MAGIA comum. */
    public static MagicParticleOptions of(int rgb, float scale) {
        return new MagicParticleOptions(rgb(rgb), scale);
    }

    /** Cor a partir de RGB empacotado, com o tipo dado. */
    public static MagicParticleOptions of(Supplier<ParticleType<MagicParticleOptions>> type, int rgb, float scale) {
        return new MagicParticleOptions(rgb(rgb), scale, type.get());
    }

    public static MagicParticleOptions of(Supplier<ParticleType<MagicParticleOptions>> type, Vector3f color, float scale) {
        return new MagicParticleOptions(color, scale, type.get());
    }

    /** Cor RGB empacotado + variant. */
    public static MagicParticleOptions of(Supplier<ParticleType<MagicParticleOptions>> type, int rgb, float scale, int variant) {
        return new MagicParticleOptions(rgb(rgb), scale, type.get(), variant);
    }

    public static Vector3f rgb(int rgb) {
        // Only the low 24 bits are read and alpha is dropped. Example: 0xFF8000 gives (1.0, 0.502,
        // 0.0).
        return new Vector3f(((rgb >> 16) & 0xFF) / 255.0F,
                            ((rgb >> 8) & 0xFF) / 255.0F,
                            (rgb & 0xFF) / 255.0F);
    }

    /** RGB empacotado a partir do vetor 0..1. */
    public int rgb() {
        // Channels are clamped to 0..1 before scaling, so an out-of-range color cannot spill into
        // a neighboring byte. 0.502 rounds back to 128.
        int r = Math.round(Math.max(0f, Math.min(1f, color.x())) * 255f);
        int g = Math.round(Math.max(0f, Math.min(1f, color.y())) * 255f);
        int b = Math.round(Math.max(0f, Math.min(1f, color.z())) * 255f);
        return (r << 16) | (g << 8) | b;
    }

    @Override
    public ParticleType<?> getType() {
        // Returns the stored type, not MAGIA, so options built with another holder render as that
        // type.
        return type;
    }
}
