// Host stand-in, not the real FlatLevelGeneratorSettings: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen.flat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryCodecs;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.StructureSet;

/** A superflat world: its layers of blocks from the bottom, its biome, and which structure sets it allows. */
public class FlatLevelGeneratorSettings {
    private record Layer(int height, Block block) {
        /**
         * Height takes any int here, and a negative one adds no rows; the game's layer codec
         * rejects heights outside zero to the world height.
         */
        static final Codec<Layer> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("height").forGetter(Layer::height),
                BuiltInRegistries.BLOCK.byNameCodec().fieldOf("block").forGetter(Layer::block)
        ).apply(i, Layer::new));
    }

    /**
     * Here lakes is read as placed features and biome must be given, while the game reads lakes as
     * a flag and falls back to plains when biome is absent.
     */
    public static final Codec<FlatLevelGeneratorSettings> CODEC = RecordCodecBuilder.create(i -> i.group(
            RegistryCodecs.homogeneousList(Registries.STRUCTURE_SET).optionalFieldOf("structure_overrides").forGetter(s -> s.structureOverrides),
            Layer.CODEC.listOf().fieldOf("layers").forGetter(s -> s.layers),
            Biome.CODEC.fieldOf("biome").forGetter(s -> s.biome),
            RegistryFileCodec.create(Registries.PLACED_FEATURE, PlacedFeature.DIRECT_CODEC).listOf().optionalFieldOf("lakes", List.of()).forGetter(s -> s.lakes)
    ).apply(i, FlatLevelGeneratorSettings::new));

    private final Optional<HolderSet<StructureSet>> structureOverrides;
    private final List<Layer> layers;
    private final Holder<Biome> biome;
    private final List<Holder<PlacedFeature>> lakes;
    private final List<BlockState> layerStates = new ArrayList<>();

    public FlatLevelGeneratorSettings(Optional<HolderSet<StructureSet>> structureOverrides, Holder<Biome> biome, List<Holder<PlacedFeature>> lakes) {
        this(structureOverrides, List.of(), biome, lakes);
    }

    private FlatLevelGeneratorSettings(Optional<HolderSet<StructureSet>> structureOverrides, List<Layer> layers, Holder<Biome> biome, List<Holder<PlacedFeature>> lakes) {
        this.structureOverrides = structureOverrides;
        this.layers = layers;
        this.biome = biome;
        this.lakes = lakes;
        for (Layer l : layers) for (int k = 0; k < l.height; k++) layerStates.add(l.block.defaultBlockState());
    }

    public Holder<Biome> getBiome() { return biome; }

    /** The block of the layer at this height from the bottom; air above the layers. */
    public BlockState getLayer(int fromBottom) {
        return fromBottom >= 0 && fromBottom < layerStates.size() ? layerStates.get(fromBottom) : Blocks.AIR.defaultBlockState();
    }
}
