/*
 * Data stored on a brewed cup, with a codec for saving it and a stream codec for sending it over
 * the network.
 */
package dev.privera.home.decor;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * <p>The tea in a cup: the recipe it was brewed from, the effects it gives and
 * its colour.</p>
 */
public record TeaContents(ResourceLocation recipe, List<MobEffectInstance> effects, int color) {

    /**
     * All three fields are required, so decoding fails when any is missing; the group order
     * matches the record constructor.
     */
    public static final Codec<TeaContents> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.fieldOf("recipe").forGetter(TeaContents::recipe),
            MobEffectInstance.CODEC.listOf().fieldOf("effects").forGetter(TeaContents::effects),
            Codec.INT.fieldOf("color").forGetter(TeaContents::color)
    ).apply(i, TeaContents::new));

    /**
     * Writes the recipe id, the effect list and the colour in that order, and reads them back in
     * the same order; the colour is a plain 32-bit int.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TeaContents> STREAM_CODEC =
            StreamCodec.composite(
                    ResourceLocation.STREAM_CODEC, TeaContents::recipe,
                    MobEffectInstance.STREAM_CODEC.apply(ByteBufCodecs.list()), TeaContents::effects,
                    ByteBufCodecs.INT, TeaContents::color,
                    TeaContents::new);
}
