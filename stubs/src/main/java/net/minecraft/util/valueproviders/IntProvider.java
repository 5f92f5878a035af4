// Host stand-in, not the real IntProvider: only what the mod calls, written from its calls.
package net.minecraft.util.valueproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.util.RandomSource;

/** An int drawn from some distribution; the stand-in has constant ones, written as a plain number. */
public abstract class IntProvider {
    public static final Codec<IntProvider> CODEC = Codec.INT.flatXmap(i -> DataResult.success(ConstantInt.of(i)),
            p -> p instanceof ConstantInt c ? DataResult.success(c.getValue()) : DataResult.error(() -> "Not a constant: " + p));

    public static Codec<IntProvider> codec(int min, int max) {
        return CODEC.validate(p -> p.getMinValue() >= min && p.getMaxValue() <= max ? DataResult.success(p)
                : DataResult.error(() -> "Value provider too wide: [" + p.getMinValue() + "-" + p.getMaxValue() + "] outside [" + min + "-" + max + "]"));
    }

    public abstract int sample(RandomSource random);
    public abstract int getMinValue();
    public abstract int getMaxValue();
}
