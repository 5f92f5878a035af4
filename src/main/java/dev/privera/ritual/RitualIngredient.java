/*
 * Pairs an ingredient with a required count and supplies the codecs for reading it from recipe
 * JSON and sending it over the network; test checks only the item match, never the count.
 */
package dev.privera.ritual;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Um insumo de receita de ritual — ingrediente e quantidade (padrão 1).
 */
public record RitualIngredient(Ingredient ingredient, int count) {
    /**
     * The JSON form needs a non-empty "ingredient"; if "count" is absent it reads as 1.
     */
    public static final Codec<RitualIngredient> CODEC = RecordCodecBuilder.create(i -> i.group(
            Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(RitualIngredient::ingredient),
            Codec.INT.optionalFieldOf("count", 1).forGetter(RitualIngredient::count)
    ).apply(i, RitualIngredient::new));
    /**
     * The network form writes the ingredient, then the count as a varint, in constructor order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RitualIngredient> STREAM_CODEC = StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC, RitualIngredient::ingredient,
            ByteBufCodecs.VAR_INT, RitualIngredient::count,
            RitualIngredient::new
    );

    public boolean test(ItemStack stack) {
        return ingredient.test(stack);
    }
}
