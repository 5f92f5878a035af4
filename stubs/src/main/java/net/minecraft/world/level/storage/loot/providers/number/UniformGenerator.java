// Host stand-in, not the real UniformGenerator: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.providers.number;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.util.Mth;
import net.minecraft.world.level.storage.loot.LootContext;

/** Uniformly between min and max (both included for whole numbers). */
public record UniformGenerator(NumberProvider min, NumberProvider max) implements NumberProvider {
    public static final MapCodec<UniformGenerator> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            NumberProvider.CODEC.fieldOf("min").forGetter(UniformGenerator::min),
            NumberProvider.CODEC.fieldOf("max").forGetter(UniformGenerator::max)
    ).apply(i, UniformGenerator::new));

    public static UniformGenerator between(float min, float max) {
        return new UniformGenerator(ConstantValue.exactly(min), ConstantValue.exactly(max));
    }

    @Override public int getInt(LootContext context) {
        return Mth.nextInt(context.getRandom(), min.getInt(context), max.getInt(context));
    }

    @Override public float getFloat(LootContext context) {
        return Mth.nextFloat(context.getRandom(), min.getFloat(context), max.getFloat(context));
    }
}
