// Host stand-in, not the real BiomeSpecialEffects: only what the mod calls, written from its calls.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;

/** A biome's colours and ambience; nothing is drawn, the values are kept. */
public class BiomeSpecialEffects {
    /**
     * Decoding skips the grass colour modifier and the sound and music fields other than
     * mood_sound, which Minecraft's codec reads as optional, so they are neither kept nor written
     * back in this stub.
     */
    public static final Codec<BiomeSpecialEffects> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("fog_color").forGetter(e -> e.fogColor),
            Codec.INT.fieldOf("water_color").forGetter(e -> e.waterColor),
            Codec.INT.fieldOf("water_fog_color").forGetter(e -> e.waterFogColor),
            Codec.INT.fieldOf("sky_color").forGetter(e -> e.skyColor),
            Codec.INT.optionalFieldOf("foliage_color").forGetter(e -> e.foliageColorOverride),
            Codec.INT.optionalFieldOf("grass_color").forGetter(e -> e.grassColorOverride),
            AmbientParticleSettings.CODEC.optionalFieldOf("particle").forGetter(e -> e.ambientParticle),
            AmbientMoodSettings.CODEC.optionalFieldOf("mood_sound").forGetter(e -> e.ambientMood)
    ).apply(i, BiomeSpecialEffects::new));

    private final int fogColor, waterColor, waterFogColor, skyColor;
    private final Optional<Integer> foliageColorOverride, grassColorOverride;
    private final Optional<AmbientParticleSettings> ambientParticle;
    private final Optional<AmbientMoodSettings> ambientMood;

    BiomeSpecialEffects(int fogColor, int waterColor, int waterFogColor, int skyColor, Optional<Integer> foliageColorOverride,
            Optional<Integer> grassColorOverride, Optional<AmbientParticleSettings> ambientParticle, Optional<AmbientMoodSettings> ambientMood) {
        this.fogColor = fogColor;
        this.waterColor = waterColor;
        this.waterFogColor = waterFogColor;
        this.skyColor = skyColor;
        this.foliageColorOverride = foliageColorOverride;
        this.grassColorOverride = grassColorOverride;
        this.ambientParticle = ambientParticle;
        this.ambientMood = ambientMood;
    }

    public Optional<Integer> getFoliageColorOverride() { return foliageColorOverride; }

    public static class Builder {
        private Integer fogColor, waterColor, waterFogColor, skyColor;
        private Optional<Integer> foliageColorOverride = Optional.empty(), grassColorOverride = Optional.empty();
        private Optional<AmbientParticleSettings> ambientParticle = Optional.empty();
        private Optional<AmbientMoodSettings> ambientMood = Optional.empty();

        public Builder fogColor(int value) { fogColor = value; return this; }
        public Builder waterColor(int value) { waterColor = value; return this; }
        public Builder waterFogColor(int value) { waterFogColor = value; return this; }
        public Builder skyColor(int value) { skyColor = value; return this; }
        public Builder foliageColorOverride(int value) { foliageColorOverride = Optional.of(value); return this; }
        public Builder grassColorOverride(int value) { grassColorOverride = Optional.of(value); return this; }
        public Builder ambientParticle(AmbientParticleSettings value) { ambientParticle = Optional.of(value); return this; }
        public Builder ambientMoodSound(AmbientMoodSettings value) { ambientMood = Optional.of(value); return this; }

        public BiomeSpecialEffects build() {
            if (fogColor == null || waterColor == null || waterFogColor == null || skyColor == null) throw new IllegalStateException("Missing biome colours");
            return new BiomeSpecialEffects(fogColor, waterColor, waterFogColor, skyColor, foliageColorOverride, grassColorOverride, ambientParticle, ambientMood);
        }
    }
}
