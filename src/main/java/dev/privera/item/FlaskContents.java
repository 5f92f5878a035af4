/*
 * Immutable contents of a flask: a recipe id, its effect instances, a colour and a special string.
 * CODEC reads and writes it in saved data, and STREAM_CODEC sends the same four fields over the
 * network in declaration order. withEffects makes a new instance with a different effect list.
 */
package dev.privera.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;

public record FlaskContents(ResourceLocation recipe, List<MobEffectInstance> effects, int color,
        String special) {

    /** special fica "" quando ausente no dado salvo. */
    public static final Codec<FlaskContents> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.fieldOf("recipe").forGetter(FlaskContents::recipe),
            MobEffectInstance.CODEC.listOf().fieldOf("effects").forGetter(FlaskContents::effects),
            Codec.INT.fieldOf("color").forGetter(FlaskContents::color),
            Codec.STRING.optionalFieldOf("special", "").forGetter(FlaskContents::special))
            .apply(i, FlaskContents::new));

    /**
     * Unlike CODEC, the network form always writes special, even when it is empty.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FlaskContents> STREAM_CODEC =
            StreamCodec.composite(
                    ResourceLocation.STREAM_CODEC, FlaskContents::recipe,
                    MobEffectInstance.STREAM_CODEC.apply(ByteBufCodecs.list()), FlaskContents::effects,
                    ByteBufCodecs.INT, FlaskContents::color,
                    ByteBufCodecs.STRING_UTF8, FlaskContents::special,
                    FlaskContents::new);

    /**
     * recipe, color and special carry over unchanged, and the given list is used as the new
     * effects.
     */
    public FlaskContents withEffects(List<MobEffectInstance> list) {
        return new FlaskContents(recipe, list, color, special);
    }
}
