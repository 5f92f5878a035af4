// Host stand-in, not the real FoodProperties: only what the mod calls, written from its calls.
package net.minecraft.world.food;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * This record has no usingConvertsTo field and its codecs have no using_converts_to entry, so no
 * food here leaves an item such as a bowl behind; the game's FoodProperties carries that optional
 * stack and encodes it in both codecs.
 */
public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds,
                             List<PossibleEffect> effects) {
    public static final Codec<FoodProperties> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.intRange(0, Integer.MAX_VALUE).fieldOf("nutrition").forGetter(FoodProperties::nutrition),
            Codec.FLOAT.fieldOf("saturation").forGetter(FoodProperties::saturation),
            Codec.BOOL.optionalFieldOf("can_always_eat", false).forGetter(FoodProperties::canAlwaysEat),
            Codec.FLOAT.optionalFieldOf("eat_seconds", 1.6F).forGetter(FoodProperties::eatSeconds),
            PossibleEffect.CODEC.listOf().optionalFieldOf("effects", List.of()).forGetter(FoodProperties::effects)
    ).apply(i, FoodProperties::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, FoodProperties> DIRECT_STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, FoodProperties::nutrition,
            ByteBufCodecs.FLOAT, FoodProperties::saturation,
            ByteBufCodecs.BOOL, FoodProperties::canAlwaysEat,
            ByteBufCodecs.FLOAT, FoodProperties::eatSeconds,
            PossibleEffect.STREAM_CODEC.apply(ByteBufCodecs.list()), FoodProperties::effects,
            FoodProperties::new);

    public int eatDurationTicks() { return (int) (eatSeconds * 20.0F); }

    /** An effect eating may give, with its chance; effect() hands out a fresh instance. */
    public record PossibleEffect(Supplier<MobEffectInstance> effectSupplier, float probability) {
        public static final Codec<PossibleEffect> CODEC = RecordCodecBuilder.create(i -> i.group(
                MobEffectInstance.CODEC.fieldOf("effect").forGetter(PossibleEffect::effect),
                Codec.floatRange(0.0F, 1.0F).optionalFieldOf("probability", 1.0F).forGetter(PossibleEffect::probability)
        ).apply(i, (e, p) -> new PossibleEffect(() -> e, p)));
        public static final StreamCodec<RegistryFriendlyByteBuf, PossibleEffect> STREAM_CODEC = StreamCodec.composite(
                MobEffectInstance.STREAM_CODEC, PossibleEffect::effect, ByteBufCodecs.FLOAT, PossibleEffect::probability,
                (e, p) -> new PossibleEffect(() -> e, p));

        public MobEffectInstance effect() { return new MobEffectInstance(effectSupplier.get()); }
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;
        private float eatSeconds = 1.6F;
        private final List<PossibleEffect> effects = new ArrayList<>();

        public Builder nutrition(int nutrition) { this.nutrition = nutrition; return this; }

        public Builder saturationModifier(float modifier) { this.saturationModifier = modifier; return this; }

        public Builder alwaysEdible() { this.canAlwaysEat = true; return this; }

        public Builder fast() { this.eatSeconds = 0.8F; return this; }

        public Builder effect(Supplier<MobEffectInstance> effect, float probability) {
            effects.add(new PossibleEffect(effect, probability));
            return this;
        }

        public FoodProperties build() {
            return new FoodProperties(nutrition, nutrition * saturationModifier * 2.0F, canAlwaysEat, eatSeconds, List.copyOf(effects));
        }
    }
}
