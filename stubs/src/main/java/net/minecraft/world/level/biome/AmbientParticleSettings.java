// Host stand-in, not the real AmbientParticleSettings: only what the mod calls, written from its calls.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;

public record AmbientParticleSettings(ParticleOptions options, float probability) {
    public static final Codec<AmbientParticleSettings> CODEC = RecordCodecBuilder.create(i -> i.group(
            ParticleTypes.CODEC.fieldOf("options").forGetter(AmbientParticleSettings::options),
            Codec.FLOAT.fieldOf("probability").forGetter(AmbientParticleSettings::probability)
    ).apply(i, AmbientParticleSettings::new));
}
