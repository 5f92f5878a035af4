/*
 * Holds every kind of ritual in one recipe record and tells the game how to read and send it.
 * CODEC reads the data file, filling defaults for absent fields. STREAM_CODEC carries the same
 * twelve fields to clients. type() maps the ritual string to its handler. displayName() and
 * description() switch on that same string to build the translatable text. matches() and
 * assemble() plug the record into the vanilla recipe contract, and Serializer exposes both codecs.
 */
package dev.privera.ritual;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * A receita unica do nexo: o mesmo formato para todos os tipos de rito. O campo {@code ritual}
 * escolhe o {@link RitualType}, e o {@code param} aponta para o objeto do efeito. Os campos nao
 * usados por um tipo ficam ausentes (Optional ou valor padrao).
 */
public record RitualRecipe(String ritual, List<RitualIngredient> ingredients,
                           Optional<Specialty> specialty, Optional<Rank> rank,
                           Optional<ResourceLocation> grimoire, int essence,
                           boolean fullMoon, boolean sacrifice,
                           String param, ItemStack result,
                           int harmony, List<Specialty> circle) implements Recipe<RitualInput> {

    /**
     * {@code harmony} acima de 0 ou um {@code circle} nao vazio tornam o rito uma operacao de
     * coven; {@code circle} lista as especialidades exigidas no circulo.
     */
    public static final MapCodec<RitualRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.STRING.fieldOf("ritual").forGetter(RitualRecipe::ritual),
            RitualIngredient.CODEC.listOf().optionalFieldOf("ingredients", List.of()).forGetter(RitualRecipe::ingredients),
            Specialty.CODEC.optionalFieldOf("specialty").forGetter(RitualRecipe::specialty),
            Rank.CODEC.optionalFieldOf("rank").forGetter(RitualRecipe::rank),
            ResourceLocation.CODEC.optionalFieldOf("grimoire").forGetter(RitualRecipe::grimoire),
            Codec.INT.optionalFieldOf("essence", 0).forGetter(RitualRecipe::essence),
            Codec.BOOL.optionalFieldOf("full_moon", false).forGetter(RitualRecipe::fullMoon),
            Codec.BOOL.optionalFieldOf("sacrifice", false).forGetter(RitualRecipe::sacrifice),
            Codec.STRING.optionalFieldOf("param", "").forGetter(RitualRecipe::param),
            ItemStack.OPTIONAL_CODEC.optionalFieldOf("result", ItemStack.EMPTY).forGetter(RitualRecipe::result),
            Codec.INT.optionalFieldOf("harmony", 0).forGetter(RitualRecipe::harmony),
            Specialty.CODEC.listOf().optionalFieldOf("circle", List.of()).forGetter(RitualRecipe::circle)
    ).apply(instance, RitualRecipe::new));

    /**
     * The encoder writes the fields in record order and the decoder reads them back in the same
     * order. The buffer carries no field names, so an edit to one lambda without the other shifts
     * every later field.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RitualRecipe> STREAM_CODEC = StreamCodec.of(
            (buf, r) -> {
                ByteBufCodecs.STRING_UTF8.encode(buf, r.ritual);
                RitualIngredient.STREAM_CODEC.apply(ByteBufCodecs.list()).encode(buf, r.ingredients);
                ByteBufCodecs.optional(Specialty.STREAM_CODEC).encode(buf, r.specialty);
                // Rank travels as its ordinal in a VarInt and is rebuilt with Rank::byOrdinal, so
                // server and client must share the same Rank constant order.
                ByteBufCodecs.optional(ByteBufCodecs.VAR_INT.map(Rank::byOrdinal, Rank::ordinal)).encode(buf, r.rank);
                ByteBufCodecs.optional(ResourceLocation.STREAM_CODEC).encode(buf, r.grimoire);
                ByteBufCodecs.VAR_INT.encode(buf, r.essence);
                ByteBufCodecs.BOOL.encode(buf, r.fullMoon);
                ByteBufCodecs.BOOL.encode(buf, r.sacrifice);
                ByteBufCodecs.STRING_UTF8.encode(buf, r.param);
                // The optional stack codec accepts the empty stack that CODEC puts in result when
                // the data file omits it.
                ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, r.result);
                ByteBufCodecs.VAR_INT.encode(buf, r.harmony);
                Specialty.STREAM_CODEC.apply(ByteBufCodecs.list()).encode(buf, r.circle);
            },
            buf -> new RitualRecipe(
                    ByteBufCodecs.STRING_UTF8.decode(buf),
                    RitualIngredient.STREAM_CODEC.apply(ByteBufCodecs.list()).decode(buf),
                    ByteBufCodecs.optional(Specialty.STREAM_CODEC).decode(buf),
                    ByteBufCodecs.optional(ByteBufCodecs.VAR_INT.map(Rank::byOrdinal, Rank::ordinal)).decode(buf),
                    ByteBufCodecs.optional(ResourceLocation.STREAM_CODEC).decode(buf),
                    ByteBufCodecs.VAR_INT.decode(buf),
                    ByteBufCodecs.BOOL.decode(buf),
                    ByteBufCodecs.BOOL.decode(buf),
                    ByteBufCodecs.STRING_UTF8.decode(buf),
                    ItemStack.OPTIONAL_STREAM_CODEC.decode(buf),
                    ByteBufCodecs.VAR_INT.decode(buf),
                    Specialty.STREAM_CODEC.apply(ByteBufCodecs.list()).decode(buf)
            )
    );

    /** Construtor curto: receita sem harmonia nem circulo de coven. */
    public RitualRecipe(String ritual, List<RitualIngredient> ingredients, Optional<Specialty> specialty,
                        Optional<Rank> rank, Optional<ResourceLocation> grimoire, int essence,
                        boolean fullMoon, boolean sacrifice, String param, ItemStack result) {
        // Recipes built here get harmony 0 and an empty circle, so isCovenRite() is false for
        // them.
        this(ritual, ingredients, specialty, rank, grimoire, essence, fullMoon, sacrifice, param, result, 0, List.of());
    }

    public RitualType type() {
        // This looks the type up on every call. RitualPlan.requirements treats a null return as an
        // invalid recipe and stops listing checks there.
        return RitualType.byId(ritual);
    }

    /**
     * O nome exibido da receita (chaves {@code ritual.privera.name.*}), completado conforme o
     * tipo de rito.
     */
    public Component displayName() {
        // Only some cases below extend this base key. The "rito", "obra" and "oficio" cases build
        // their own keys and never use it.
        MutableComponent base = Component.translatable("ritual.privera.name." + ritual);
        return switch (ritual) {
            // The param is a namespaced id, and its colon becomes a dot. For example,
            // "minecraft:sharpness" gives the key "enchantment.minecraft.sharpness".
            case "encantamento" -> base.append(": ").append(
                    Component.translatable("enchantment." + param.replace(':', '.')));
            case "estudo" -> base.append(": ").append(
                    Component.translatable("ability." + param.replace(':', '.')));
            case "rito" -> Component.translatable("ritual.privera.name.rito." + param);
            case "obra" -> Component.translatable(RitualHandlers.nameKey(param));
            // The workbench case names the produced stack by its hover name. Any other param picks
            // a fixed "oficio.privera.<param>" key.
            case "oficio" -> "bancada".equals(param)
                    ? Component.translatable("oficio.privera.bancada_of", result.getHoverName())
                    : Component.translatable("oficio.privera." + param);
            // When no rank is set, the plain base name is shown without a suffix.
            case "rank_up" -> rank.map(r -> base.append(": ").append(r.displayName())).orElse(base);
            case "embroidery" -> specialty.map(s -> base.append(": ").append(s.displayName())).orElse(base);
            default -> base;
        };
    }

    /**
     * A descricao da receita (chaves {@code ritual.privera.desc.*}), com os argumentos de cada
     * tipo de rito.
     */
    public Component description() {
        String base = "ritual.privera.desc." + ritual;
        return switch (ritual) {
            // An absent rank still passes an empty component, so the translation always gets its
            // one argument.
            case "rank_up" -> Component.translatable(base,
                    rank.map(Rank::displayName).orElse(Component.empty()));
            case "embroidery" -> Component.translatable(base,
                    specialty.map(Specialty::displayName).orElse(Component.empty()));
            // The text gets two arguments: the enchantment's name key and the same key with
            // ".desc" appended.
            case "encantamento" -> Component.translatable(base,
                    Component.translatable("enchantment." + param.replace(':', '.')),
                    Component.translatable("enchantment." + param.replace(':', '.') + ".desc"));
            case "estudo" -> Component.translatable(base,
                    Component.translatable("ability." + param.replace(':', '.')),
                    Component.translatable("ability." + param.replace(':', '.') + ".desc"));
            case "rito" -> Component.translatable(base + "." + param);
            // Quantidade e nome da saida, mais a afinidade e a lua quando a receita as tem.
            case "oficio" -> {
                // The first argument is the output count and the second its name, so a result of
                // four items passes 4.
                MutableComponent text = Component.translatable(base, result.getCount(), result.getHoverName());
                if (specialty.isPresent()) {
                    // The affinity sentence is appended only when a specialty is set. It gets the
                    // specialty name and the value from Oficios.output(this, true).
                    text.append(" ").append(Component.translatable(base + ".affinity",
                            specialty.get().displayName(),
                            Oficios.output(this, true)));
                }
                if (fullMoon) text.append(" ").append(Component.translatable(base + ".moon"));
                yield text;
            }
            case "obra" -> {
                // A chave usa so o caminho do param, sem o namespace.
                String path = param.substring(param.indexOf(':') + 1);
                // With "privera:inscrever" the path is "inscrever" and the key ends
                // ".obra.inscrever". A param without a colon makes indexOf return -1, so
                // substring(0) keeps the whole string.
                String key = base + "." + path;
                if (path.equals("costura_de_patua")) {
                    // The leading "patua_da_", "patua_de_" or "patua_do_" is stripped from the
                    // item's registry path. For example, "patua_do_x" becomes "x" and selects
                    // "tooltip.privera.patua.x".
                    String charm = BuiltInRegistries.ITEM.getKey(result.getItem()).getPath()
                            .replaceFirst("^patua_d[aeo]_", "");
                    yield Component.translatable(key, result.getHoverName(),
                            Component.translatable("tooltip.privera.patua." + charm));
                }
                // Only "inscrever" passes the output name; every other obra key is used without
                // arguments.
                yield path.equals("inscrever") ? Component.translatable(key, result.getHoverName())
                        : Component.translatable(key);
            }
            default -> Component.translatable(base);
        };
    }

    /** Rito de coven: exige harmonia ou especialidades no circulo. */
    public boolean isCovenRite() { return harmony > 0 || !circle.isEmpty(); }

    /** Casa so com os ingredientes exatos, sem itens a mais. */
    @Override
    public boolean matches(RitualInput input, Level level) {
        // The level is ignored; the answer comes only from the input's exact check against the
        // ingredient list.
        return input.matchesExactly(ingredients);
    }

    @Override
    public ItemStack assemble(RitualInput input, HolderLookup.Provider registries) {
        // Returning a copy keeps changes made by the caller out of the recipe's stored result.
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Ritual input is not a crafting grid, so any width and height is accepted.
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // This returns the stored stack itself, so changing it would change the recipe.
        return result;
    }

    @Override
    public boolean isSpecial() {
        // Marking the recipe special keeps it out of the vanilla recipe book.
        return true;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        // This must be the same serializer registered in ModRecipes, otherwise saved recipes would
        // not find their codecs.
        return ModRecipes.RITUAL_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        // RitualPlan.all queries this same type, so each ritual recipe is found only through
        // ModRecipes.RITUAL.
        return ModRecipes.RITUAL.get();
    }

    /**
     * The recipe system takes CODEC from here for data files and STREAM_CODEC for sending recipes
     * to clients.
     */
    public static class Serializer implements RecipeSerializer<RitualRecipe> {
        @Override
        public MapCodec<RitualRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, RitualRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
