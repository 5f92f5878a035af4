// Host stand-in, not the real Biome: only what the mod calls, written from its calls.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;

/** A biome: its climate, look, spawns and features. Terrain is not generated, so only these values are kept. */
public final class Biome {
    /**
     * This codec reads no temperature_modifier field, which Minecraft's biome codec accepts as
     * optional, so a biome with that field loses its modifier in this stub.
     */
    public static final Codec<Biome> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.BOOL.fieldOf("has_precipitation").forGetter(b -> b.hasPrecipitation),
            Codec.FLOAT.fieldOf("temperature").forGetter(b -> b.temperature),
            Codec.FLOAT.fieldOf("downfall").forGetter(b -> b.downfall),
            BiomeSpecialEffects.CODEC.fieldOf("effects").forGetter(Biome::getSpecialEffects),
            BiomeGenerationSettings.CODEC.forGetter(Biome::getGenerationSettings),
            MobSpawnSettings.CODEC.forGetter(Biome::getMobSettings)
    ).apply(i, Biome::new));
    public static final Codec<Holder<Biome>> CODEC = RegistryFileCodec.create(Registries.BIOME, DIRECT_CODEC);

    private final boolean hasPrecipitation;
    private final float temperature, downfall;
    private final BiomeSpecialEffects specialEffects;
    private final BiomeGenerationSettings generationSettings;
    private final MobSpawnSettings mobSettings;

    Biome(boolean hasPrecipitation, float temperature, float downfall, BiomeSpecialEffects specialEffects,
            BiomeGenerationSettings generationSettings, MobSpawnSettings mobSettings) {
        this.hasPrecipitation = hasPrecipitation;
        this.temperature = temperature;
        this.downfall = downfall;
        this.specialEffects = specialEffects;
        this.generationSettings = generationSettings;
        this.mobSettings = mobSettings;
    }

    public boolean hasPrecipitation() { return hasPrecipitation; }

    public BiomeSpecialEffects getSpecialEffects() { return specialEffects; }

    public BiomeGenerationSettings getGenerationSettings() { return generationSettings; }

    public MobSpawnSettings getMobSettings() { return mobSettings; }

    public static class BiomeBuilder {
        private boolean hasPrecipitation = true;
        private Float temperature, downfall;
        private BiomeSpecialEffects specialEffects;
        private MobSpawnSettings mobSpawnSettings;
        private BiomeGenerationSettings generationSettings;

        public BiomeBuilder hasPrecipitation(boolean value) { hasPrecipitation = value; return this; }
        public BiomeBuilder temperature(float value) { temperature = value; return this; }
        public BiomeBuilder downfall(float value) { downfall = value; return this; }
        public BiomeBuilder specialEffects(BiomeSpecialEffects value) { specialEffects = value; return this; }
        public BiomeBuilder mobSpawnSettings(MobSpawnSettings value) { mobSpawnSettings = value; return this; }
        public BiomeBuilder generationSettings(BiomeGenerationSettings value) { generationSettings = value; return this; }

        public Biome build() {
            if (temperature == null || downfall == null || specialEffects == null || mobSpawnSettings == null || generationSettings == null) {
                throw new IllegalStateException("You are missing parameters to build a proper biome");
            }
            return new Biome(hasPrecipitation, temperature, downfall, specialEffects, generationSettings, mobSpawnSettings);
        }
    }
}
