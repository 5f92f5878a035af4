/*
 * A recipe that maps one herb ingredient to a list of effects and a colour. Finding one is a
 * matter of matches on a single item. The usual result methods return an empty stack, and the
 * filled cup is built instead by cup, which needs the recipe's id to record in the TEA component.
 * Serializer hands the registry the two codecs defined here.
 */
package dev.privera.home.decor;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.privera.home.HomeComponents;
import dev.privera.home.HomeItems;
import dev.privera.home.HomeRecipeTypes;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

/**
 * <p>One herb into the pot, giving a tea with the listed effects and colour.</p>
 */
public record TeaRecipe(Ingredient herb, List<MobEffectInstance> effects, int color)
        implements Recipe<SingleRecipeInput> {

    /**
     * CODEC_NONEMPTY makes a recipe file with an empty herb ingredient fail to load.
     */
    public static final MapCodec<TeaRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Ingredient.CODEC_NONEMPTY.fieldOf("herb").forGetter(TeaRecipe::herb),
            MobEffectInstance.CODEC.listOf().fieldOf("effects").forGetter(TeaRecipe::effects),
            Codec.INT.fieldOf("color").forGetter(TeaRecipe::color)
    ).apply(i, TeaRecipe::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, TeaRecipe> STREAM_CODEC =
            StreamCodec.composite(
                    Ingredient.CONTENTS_STREAM_CODEC, TeaRecipe::herb,
                    MobEffectInstance.STREAM_CODEC.apply(ByteBufCodecs.list()), TeaRecipe::effects,
                    ByteBufCodecs.INT, TeaRecipe::color,
                    TeaRecipe::new);

    /** A filled cup of this tea, tagged with the recipe {@code id}. */
    public ItemStack cup(ResourceLocation id) {
        ItemStack cup = new ItemStack(HomeItems.XICARA_DE_CHA.get());
        // The cup's contents share this recipe's effects and colour, with the id naming the tea
        // through TeaCupItem.teaName.
        cup.set(HomeComponents.TEA.get(), new TeaContents(id, effects, color));
        return cup;
    }

    /**
     * Only the input item is tested against herb; the level is ignored.
     */
    @Override public boolean matches(SingleRecipeInput in, Level level) { return herb.test(in.item()); }
    /**
     * Both result methods give an empty stack, so any output must come from cup.
     */
    @Override public ItemStack assemble(SingleRecipeInput in, HolderLookup.Provider registries) { return ItemStack.EMPTY; }
    /**
     * Accepts any grid size; the input is a single item.
     */
    @Override public boolean canCraftInDimensions(int width, int height) { return true; }
    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return ItemStack.EMPTY; }
    /**
     * Marked special, which in vanilla keeps it out of the recipe book.
     */
    @Override public boolean isSpecial() { return true; }

    @Override public RecipeSerializer<?> getSerializer() { return HomeRecipeTypes.TEA_SERIALIZER.get(); }
    @Override public RecipeType<?> getType() { return HomeRecipeTypes.TEA.get(); }

    public static class Serializer implements RecipeSerializer<TeaRecipe> {
        @Override public MapCodec<TeaRecipe> codec() { return CODEC; }
        @Override public StreamCodec<RegistryFriendlyByteBuf, TeaRecipe> streamCodec() { return STREAM_CODEC; }
    }
}
