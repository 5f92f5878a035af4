// Host stand-in, not the real ParticleTypes: the vanilla particles the mod names, registered under their vanilla ids.
package net.minecraft.core.particles;

import com.mojang.serialization.MapCodec;
import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * Only the particle types named here are registered in this stub, while vanilla's ParticleTypes
 * registers many more, such as BUBBLE and DRIPPING_WATER, so other vanilla particle ids are
 * missing from PARTICLE_TYPE.
 */
public class ParticleTypes {
    public static final SimpleParticleType ASH = register("ash", false);
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = register("campfire_cosy_smoke", false);
    public static final SimpleParticleType CLOUD = register("cloud", false);
    public static final SimpleParticleType CRIT = register("crit", false);
    public static final SimpleParticleType DAMAGE_INDICATOR = register("damage_indicator", false);
    public static final SimpleParticleType ENCHANT = register("enchant", false);
    public static final SimpleParticleType ENCHANTED_HIT = register("enchanted_hit", false);
    public static final SimpleParticleType END_ROD = register("end_rod", false);
    public static final SimpleParticleType EXPLOSION = register("explosion", true);
    public static final SimpleParticleType EXPLOSION_EMITTER = register("explosion_emitter", true);
    public static final SimpleParticleType FALLING_WATER = register("falling_water", false);
    public static final SimpleParticleType FLAME = register("flame", false);
    public static final SimpleParticleType GUST = register("gust", true);
    public static final SimpleParticleType HAPPY_VILLAGER = register("happy_villager", false);
    public static final SimpleParticleType HEART = register("heart", false);
    public static final SimpleParticleType ITEM_SLIME = register("item_slime", false);
    public static final SimpleParticleType LARGE_SMOKE = register("large_smoke", false);
    public static final SimpleParticleType LAVA = register("lava", false);
    public static final SimpleParticleType NOTE = register("note", false);
    public static final SimpleParticleType PORTAL = register("portal", false);
    public static final SimpleParticleType REVERSE_PORTAL = register("reverse_portal", false);
    public static final SimpleParticleType SMALL_FLAME = register("small_flame", false);
    public static final SimpleParticleType SMOKE = register("smoke", false);
    public static final SimpleParticleType SNOWFLAKE = register("snowflake", false);
    public static final SimpleParticleType SONIC_BOOM = register("sonic_boom", true);
    public static final SimpleParticleType SOUL = register("soul", false);
    public static final SimpleParticleType SOUL_FIRE_FLAME = register("soul_fire_flame", false);
    public static final SimpleParticleType SPLASH = register("splash", false);
    public static final SimpleParticleType SPORE_BLOSSOM_AIR = register("spore_blossom_air", false);
    public static final SimpleParticleType SQUID_INK = register("squid_ink", false);
    public static final SimpleParticleType SWEEP_ATTACK = register("sweep_attack", false);
    public static final SimpleParticleType TOTEM_OF_UNDYING = register("totem_of_undying", false);
    public static final SimpleParticleType WHITE_ASH = register("white_ash", false);
    public static final SimpleParticleType WITCH = register("witch", false);
    public static final ParticleType<DustParticleOptions> DUST = register("dust", false,
            t -> DustParticleOptions.CODEC, t -> DustParticleOptions.STREAM_CODEC);
    public static final ParticleType<BlockParticleOption> BLOCK = register("block", false,
            BlockParticleOption::codec, BlockParticleOption::streamCodec);
    public static final ParticleType<ItemParticleOption> ITEM = register("item", false,
            ItemParticleOption::codec, ItemParticleOption::streamCodec);

    /** Any particle's options as data: {"type": id, ...the type's own fields}. */
    public static final com.mojang.serialization.Codec<ParticleOptions> CODEC = BuiltInRegistries.PARTICLE_TYPE.byNameCodec()
            .dispatch("type", ParticleOptions::getType, ParticleType::codec);

    /** Any particle's options: its type's registry id, then the options by the type's own codec. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final StreamCodec<RegistryFriendlyByteBuf, ParticleOptions> STREAM_CODEC = StreamCodec.of(
            (buf, o) -> {
                // This stub writes the type as its full resource location, while vanilla's stream
                // codec writes the type's numeric registry id as a VarInt.
                buf.writeResourceLocation(BuiltInRegistries.PARTICLE_TYPE.getKey(o.getType()));
                ((StreamCodec) o.getType().streamCodec()).encode(buf, o);
            },
            buf -> BuiltInRegistries.PARTICLE_TYPE.get(buf.readResourceLocation()).streamCodec().decode(buf));

    private static SimpleParticleType register(String id, boolean overrideLimiter) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, ResourceLocation.withDefaultNamespace(id),
                new SimpleParticleType(overrideLimiter));
    }

    private static <T extends ParticleOptions> ParticleType<T> register(String id, boolean overrideLimiter,
            Function<ParticleType<T>, MapCodec<T>> codec,
            Function<ParticleType<T>, StreamCodec<? super RegistryFriendlyByteBuf, T>> streamCodec) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, ResourceLocation.withDefaultNamespace(id),
                new ParticleType<T>(overrideLimiter) {
                    private final MapCodec<T> mapCodec = codec.apply(this);
                    private final StreamCodec<? super RegistryFriendlyByteBuf, T> stream = streamCodec.apply(this);

                    @Override public MapCodec<T> codec() { return mapCodec; }

                    @Override public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() { return stream; }
                });
    }
}
