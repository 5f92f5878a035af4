// Host stand-in, not the real NumberProvider: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.providers.number;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import java.util.List;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTypes;

/** A number a loot roll draws (a count, a number of rolls). Saved as a plain number or {"type": ..., ...}. */
public interface NumberProvider {
    Codec<NumberProvider> CODEC = Codec.lazyInitialized(() -> Codec.either(Codec.FLOAT, LootTypes.<NumberProvider>dispatch("type", List.of(
            LootTypes.Type.of("minecraft:constant", ConstantValue.class, ConstantValue.CODEC),
            LootTypes.Type.of("minecraft:uniform", UniformGenerator.class, UniformGenerator.CODEC))))
            .xmap(e -> e.map(ConstantValue::new, p -> p), p -> p instanceof ConstantValue c ? Either.left(c.value()) : Either.right(p)));

    float getFloat(LootContext context);

    default int getInt(LootContext context) { return Math.round(getFloat(context)); }
}
