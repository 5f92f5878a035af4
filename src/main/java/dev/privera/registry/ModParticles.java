/*
 * Registers nineteen particle types in a deferred register and also exposes them as holders and as
 * one ordered list. Every type carries MagicParticleOptions. Each type is an anonymous
 * ParticleType whose map codec and stream codec are built from a supplier that points back at that
 * same instance, so options decoded through a type always name that type. The holders only resolve
 * once the register's entries have been created during registration.
 */
package dev.privera.registry;

import com.mojang.serialization.MapCodec;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Particulas magicas. Cada tipo usa MagicParticleOptions com codecs ligados ao
 * proprio tipo.
 */
public final class ModParticles {
    /**
     * The namespace is written out here as a literal instead of coming from Privera.id, so it has
     * to be kept equal to the mod id by hand.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "privera");

    /**
     * Static fields initialize top to bottom, so PARTICLES must stay above these register calls
     * and ALL must stay below them; otherwise they would read null.
     */
    public static final DeferredHolder<ParticleType<?>, ParticleType<MagicParticleOptions>> MAGIA = register("magia");
    public static final DeferredHolder<ParticleType<?>, ParticleType<MagicParticleOptions>> FAISCA = register("faisca");
    public static final DeferredHolder<ParticleType<?>, ParticleType<MagicParticleOptions>> RUNA = register("runa");
    public static final DeferredHolder<ParticleType<?>, ParticleType<MagicParticleOptions>> ANEL = register("anel");
    public static final DeferredHolder<ParticleType<?>, ParticleType<MagicParticleOptions>> ALMA = register("alma");
    public static final DeferredHolder<ParticleType<?>, ParticleType<MagicParticleOptions>> PETALA = register("petala");
    public static final DeferredHolder<ParticleType<?>, ParticleType<MagicParticleOptions>> FOLHA = register("folha");
    public static final DeferredHolder<ParticleType<?>, ParticleType<MagicParticleOptions>> TRILHA = register("trilha");
    public static final DeferredHolder<ParticleType<?>, ParticleType<MagicParticleOptions>> CLARAO = register("clarao");
    public static final DeferredHolder<ParticleType<?>, ParticleType<MagicParticleOptions>> NEVOA = register("nevoa");
    public static final DeferredHolder<ParticleType<?>, ParticleType<MagicParticleOptions>> ARCO = register("arco");
    public static final DeferredHolder<ParticleType<?>, ParticleType<MagicParticleOptions>> FIO = register("fio");
    public static final DeferredHolder<ParticleType<?>, ParticleType<MagicParticleOptions>> ESTRELA = register("estrela");
    public static final DeferredHolder<ParticleType<?>, ParticleType<MagicParticleOptions>> CARTA = register("carta");
    public static final DeferredHolder<ParticleType<?>, ParticleType<MagicParticleOptions>> BOLHA = register("bolha");
    public static final DeferredHolder<ParticleType<?>, ParticleType<MagicParticleOptions>> GOTA = register("gota");
    public static final DeferredHolder<ParticleType<?>, ParticleType<MagicParticleOptions>> HEXA = register("hexa");
    public static final DeferredHolder<ParticleType<?>, ParticleType<MagicParticleOptions>> FLOR = register("flor");
    public static final DeferredHolder<ParticleType<?>, ParticleType<MagicParticleOptions>> CIRCULO = register("circulo");

    /** Todos os tipos registrados, na ordem de declaracao. */
    public static final List<DeferredHolder<ParticleType<?>, ParticleType<MagicParticleOptions>>> ALL = List.of(
            MAGIA, FAISCA, RUNA, ANEL, ALMA, PETALA, FOLHA, TRILHA, CLARAO, NEVOA,
            ARCO, FIO, ESTRELA, CARTA, BOLHA, GOTA, HEXA, FLOR, CIRCULO);

    private ModParticles() {
    }

    /**
     * Each call adds one named entry, and the lambda defers building the type until the register
     * creates its entries.
     */
    private static DeferredHolder<ParticleType<?>, ParticleType<MagicParticleOptions>> register(String name) {
        // Passing false leaves the vanilla particle limiter in effect for these types.
        return PARTICLES.register(name, () -> new ParticleType<MagicParticleOptions>(false) {
            // This is a supplier rather than the instance because field initializers run inside
            // the constructor. The codecs call get only while decoding, and by then the object is
            // fully built.
            private final Supplier<ParticleType<MagicParticleOptions>> self = () -> this;
            // Decoding through this codec always stamps the result with this type, so the MAGIA
            // codec never yields FAISCA options, even though both read identical fields.
            private final MapCodec<MagicParticleOptions> codec = MagicParticleOptions.codec(self);
            // Only color, scale and variant go over the wire. The particle type is not written,
            // because vanilla particle packets pick the codec from the type id they have already
            // read.
            private final StreamCodec<ByteBuf, MagicParticleOptions> stream = MagicParticleOptions.streamCodec(self);

            @Override
            public MapCodec<MagicParticleOptions> codec() {
                // Returns the codec built once per type instance, never a new one.
                return this.codec;
            }

            @Override
            public StreamCodec<? super RegistryFriendlyByteBuf, MagicParticleOptions> streamCodec() {
                // The codec is typed on ByteBuf, which RegistryFriendlyByteBuf extends, so it fits
                // the wildcard bound without a cast.
                return this.stream;
            }
        });
    }
}
