// Host stand-in, not the real Ingredient: only what the mod calls, written from its calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** What a recipe slot accepts: any of some items, or the items of a tag. Empty accepts only empty. */
public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(new Value[0]);

    private final Value[] values;
    @Nullable private ItemStack[] itemStacks;

    private Ingredient(Value[] values) { this.values = values; }

    /**
     * Codec.either takes the first form that decodes, so an object with both an item and a tag
     * field reads as an item value here, while Minecraft's codec rejects such an object.
     */
    private static final Codec<Value> VALUE_CODEC = Codec.either(ItemValue.CODEC, TagValue.CODEC)
            .xmap(e -> e.map(i -> i, t -> t), v -> v instanceof TagValue t ? com.mojang.datafixers.util.Either.right(t)
                    : com.mojang.datafixers.util.Either.left((ItemValue) v));

    private static Codec<Ingredient> codec(boolean allowEmpty) {
        Codec<Value[]> list = VALUE_CODEC.listOf().comapFlatMap(l -> !allowEmpty && l.isEmpty()
                ? DataResult.error(() -> "Item array cannot be empty, at least one item must be defined")
                : DataResult.success(l.toArray(Value[]::new)), Arrays::asList);
        // With CODEC_NONEMPTY, an empty ingredient encodes here as an empty list, while
        // Minecraft's encoder returns an error for it.
        return Codec.either(list, VALUE_CODEC).xmap(
                e -> e.map(Ingredient::new, v -> new Ingredient(new Value[] {v})),
                i -> i.values.length == 1 ? com.mojang.datafixers.util.Either.right(i.values[0])
                        : com.mojang.datafixers.util.Either.left(i.values));
    }

    public static final Codec<Ingredient> CODEC = codec(true);
    public static final Codec<Ingredient> CODEC_NONEMPTY = codec(false);

    /** Over the network an ingredient is the list of stacks it accepts. */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC =
            ItemStack.STREAM_CODEC.apply(ByteBufCodecs.list())
                    .map(l -> l.isEmpty() ? EMPTY : new Ingredient(l.stream().map(ItemValue::new).toArray(Value[]::new)),
                            i -> Arrays.asList(i.getItems()));
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> STREAM_CODEC = CONTENTS_STREAM_CODEC;

    public static Ingredient of(ItemLike... items) { return of(Arrays.stream(items).map(ItemStack::new)); }

    public static Ingredient of(ItemStack... stacks) { return of(Arrays.stream(stacks)); }

    public static Ingredient of(Stream<ItemStack> stacks) {
        Value[] values = stacks.filter(s -> !s.isEmpty()).map(ItemValue::new).toArray(Value[]::new);
        return values.length == 0 ? EMPTY : new Ingredient(values);
    }

    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(new Value[] {new TagValue(tag)}); }

    public Value[] getValues() { return values; }

    /** Every stack the ingredient accepts, tags resolved against the current item tags. */
    public ItemStack[] getItems() {
        if (itemStacks == null) {
            List<ItemStack> all = new ArrayList<>();
            for (Value v : values) all.addAll(v.getItems());
            itemStacks = all.toArray(ItemStack[]::new);
        }
        return itemStacks;
    }

    @Override public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (isEmpty()) return stack.isEmpty();
        for (Value v : values) {
            if (v instanceof TagValue t ? stack.is(t.tag()) : stack.is(((ItemValue) v).item().getItem())) return true;
        }
        return false;
    }

    public boolean isEmpty() { return values.length == 0; }

    @Override public boolean equals(Object o) { return o instanceof Ingredient i && Arrays.equals(values, i.values); }

    @Override public int hashCode() { return Arrays.hashCode(values); }

    public static interface Value {
        Collection<ItemStack> getItems();
    }

    public static record ItemValue(ItemStack item) implements Ingredient.Value {
        static final Codec<ItemValue> CODEC = RecordCodecBuilder.create(i -> i.group(
                BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").forGetter(v -> v.item.getItem())
        ).apply(i, item -> new ItemValue(new ItemStack(item))));

        @Override public Collection<ItemStack> getItems() { return List.of(item); }

        @Override public boolean equals(Object o) { return o instanceof ItemValue v && ItemStack.matches(item, v.item); }

        @Override public int hashCode() { return ItemStack.hashItemAndComponents(item); }
    }

    public static record TagValue(TagKey<Item> tag) implements Ingredient.Value {
        static final Codec<TagValue> CODEC = RecordCodecBuilder.create(i -> i.group(
                TagKey.codec(Registries.ITEM).fieldOf("tag").forGetter(TagValue::tag)
        ).apply(i, TagValue::new));

        /**
         * An empty or unknown tag gives an empty list in this stub, while Minecraft puts in a
         * barrier stack named after the tag so the slot still shows something.
         */
        @Override public Collection<ItemStack> getItems() {
            List<ItemStack> out = new ArrayList<>();
            for (Holder<Item> h : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) out.add(new ItemStack(h));
            return out;
        }
    }
}
