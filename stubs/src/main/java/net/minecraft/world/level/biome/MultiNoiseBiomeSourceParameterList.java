// Host stand-in, not the real MultiNoiseBiomeSourceParameterList: only what the mod calls, written from its calls.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import java.util.List;
import net.minecraft.core.Holder;

/** A preset's biomes; climate parameters are not modelled. */
public record MultiNoiseBiomeSourceParameterList(List<Holder<Biome>> biomes) {
    public static final Codec<MultiNoiseBiomeSourceParameterList> DIRECT_CODEC = Biome.CODEC.listOf().fieldOf("biomes").codec()
            .xmap(MultiNoiseBiomeSourceParameterList::new, MultiNoiseBiomeSourceParameterList::biomes);
}
