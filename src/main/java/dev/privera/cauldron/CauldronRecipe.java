/*
 * Describes a cauldron potion as an ordered list of ingredient steps plus the effects, tier,
 * colour and optional special tag of the flask it yields. CODEC reads it from data files and
 * STREAM_CODEC sends the same five fields over the network. matchesPrefix checks a partial
 * insertion step by step, and matches accepts only when every step is filled in order. The crafted
 * result is always empty: CauldronLogic.contents turns the recipe into flask contents instead.
 */
package dev.privera.cauldron;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.privera.ritual.ModRecipes;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * Uma poção que se cozinha, ingrediente a ingrediente, dentro de um caldeirão.
 *
 * <p>Daí o formato de lista e não de grade: a ordem não é só conteúdo, ela É
 * a receita.
 */
public record CauldronRecipe(
        List<Ingredient> sequence,
        List<MobEffectInstance> effects,
        Tier tier,
        int color,
        String special)
        implements Recipe<CauldronInput> {

    /** O nível da receita, que decide quem pode cozinhá-la. */
    public enum Tier implements StringRepresentable {
        /**
         * The strings here are what data files write in "tier". The declaration order also
         * matters, because STREAM_CODEC sends the ordinal.
         */
        BASIC("basic"),
        EXCLUSIVE_I("exclusive_1"),
        EXCLUSIVE_II("exclusive_2"),
        SUPREME("supreme");

        /**
         * fromEnum decodes through getSerializedName, so any string other than these four fails to
         * parse.
         */
        public static final Codec<Tier> CODEC = StringRepresentable.fromEnum(Tier::values);

        private final String id;

        Tier(String id) {
            this.id = id;
        }

        @Override
        public String getSerializedName() {
            return id;
        }
    }

    /**
     * Every step must be a non-empty ingredient. When "effects" is absent it becomes an empty
     * list, and when "special" is absent it becomes "".
     */
    public static final MapCodec<CauldronRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Ingredient.CODEC_NONEMPTY.listOf().fieldOf("sequence").forGetter(CauldronRecipe::sequence),
            MobEffectInstance.CODEC.listOf().optionalFieldOf("effects", List.of()).forGetter(CauldronRecipe::effects),
            Tier.CODEC.fieldOf("tier").forGetter(CauldronRecipe::tier),
            Codec.INT.fieldOf("color").forGetter(CauldronRecipe::color),
            Codec.STRING.optionalFieldOf("special", "").forGetter(CauldronRecipe::special)
    ).apply(i, CauldronRecipe::new));

    /**
     * The tier is sent as its ordinal and read back by indexing values(), so both sides need the
     * same constant order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CauldronRecipe> STREAM_CODEC = StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC.apply(ByteBufCodecs.list()), CauldronRecipe::sequence,
            MobEffectInstance.STREAM_CODEC.apply(ByteBufCodecs.list()), CauldronRecipe::effects,
            ByteBufCodecs.idMapper(i -> Tier.values()[i], Enum::ordinal), CauldronRecipe::tier,
            ByteBufCodecs.INT, CauldronRecipe::color,
            ByteBufCodecs.STRING_UTF8, CauldronRecipe::special,
            CauldronRecipe::new);

    /**
     * Se os itens já colocados batem, na ordem, com o começo da sequência.
     */
    public boolean matchesPrefix(List<net.minecraft.world.item.ItemStack> inserted) {
        // More items than steps can never be a prefix. This also keeps the loop from indexing past
        // the end of sequence.
        if (inserted.size() > sequence.size()) {
            return false;
        }
        // Positions are compared one to one: items [a, b] against steps [A, B, C] pass if A
        // accepts a and B accepts b. An empty list passes trivially.
        for (int i = 0; i < inserted.size(); i++) {
            if (!sequence.get(i).test(inserted.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Equal length plus a matching prefix means the whole sequence was followed in order.
     */
    @Override
    public boolean matches(CauldronInput input, Level level) {
        // A sequência INTEIRA, na ORDEM, e só então.
        return input.items().size() == sequence.size() && matchesPrefix(input.items());
    }

    @Override
    public ItemStack assemble(CauldronInput input, HolderLookup.Provider registries) {
        // A poção não sai na mão: sai na garrafa, num momento dela.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return ItemStack.EMPTY;
    }

    /** Fica fora do livro de receitas vanilla. */
    @Override
    public boolean isSpecial() {
        return true;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.CAULDRON_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.CAULDRON.get();
    }

    /**
     * Only exposes the two codecs, which getSerializer returns through
     * ModRecipes.CAULDRON_SERIALIZER.
     */
    public static class Serializer implements RecipeSerializer<CauldronRecipe> {
        @Override
        public MapCodec<CauldronRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, CauldronRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
