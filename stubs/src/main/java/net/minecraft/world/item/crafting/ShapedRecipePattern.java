// Host stand-in, not the real ShapedRecipePattern: the grid of a shaped recipe (ShapedRecipeBuilder makes one).
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** A width x height grid of ingredients (empty cells accept only empty), saved as a key and rows of symbols. */
public final class ShapedRecipePattern {
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> ingredients;
    private final Map<Character, Ingredient> key;
    private final List<String> pattern;

    private ShapedRecipePattern(Map<Character, Ingredient> key, List<String> pattern, int width, int height,
                                NonNullList<Ingredient> ingredients) {
        this.key = key;
        this.pattern = pattern;
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
    }

    /** The rows are trimmed of blank (' ') columns and rows around the symbols. */
    public static ShapedRecipePattern of(Map<Character, Ingredient> key, List<String> pattern) {
        return unpack(key, pattern).getOrThrow();
    }

    private static DataResult<ShapedRecipePattern> unpack(Map<Character, Ingredient> key, List<String> rows) {
        int left = Integer.MAX_VALUE, right = -1, top = -1, bottom = -1;
        for (int y = 0; y < rows.size(); y++) {
            String row = rows.get(y);
            for (int x = 0; x < row.length(); x++) {
                char c = row.charAt(x);
                if (c == ' ') continue;
                // Key symbols that the pattern never uses pass through this unpacking, while the
                // game's unpacking returns an error that lists them.
                if (!key.containsKey(c)) return DataResult.error(() -> "Pattern references symbol '" + c + "' but it's not defined in the key");
                left = Math.min(left, x);
                right = Math.max(right, x);
                if (top < 0) top = y;
                bottom = y;
            }
        }
        if (right < 0) return DataResult.error(() -> "Empty pattern");
        int w = right - left + 1, h = bottom - top + 1;
        NonNullList<Ingredient> cells = NonNullList.withSize(w * h, Ingredient.EMPTY);
        for (int y = 0; y < h; y++) {
            String row = rows.get(top + y);
            for (int x = 0; x < w; x++) {
                int at = left + x;
                // A row shorter than the others is padded with blanks here, whereas the game's
                // pattern codec rejects rows of unequal width.
                char c = at < row.length() ? row.charAt(at) : ' ';
                cells.set(x + y * w, c == ' ' ? Ingredient.EMPTY : key.get(c));
            }
        }
        return DataResult.success(new ShapedRecipePattern(key, rows, w, h, cells));
    }

    private static final Codec<Character> SYMBOL_CODEC = Codec.STRING.comapFlatMap(s -> s.length() != 1 || s.equals(" ")
            ? DataResult.error(() -> "Invalid key entry: '" + s + "' is an invalid symbol (must be 1 character, not ' ')")
            : DataResult.success(s.charAt(0)), String::valueOf);

    /**
     * No row or column limit is checked here, whereas the game's codec by default rejects patterns
     * of more than three rows or three columns.
     */
    public static final MapCodec<ShapedRecipePattern> MAP_CODEC = RecordCodecBuilder.<Map.Entry<Map<Character, Ingredient>, List<String>>>mapCodec(i -> i.group(
            Codec.unboundedMap(SYMBOL_CODEC, Ingredient.CODEC_NONEMPTY).fieldOf("key").forGetter(Map.Entry::getKey),
            Codec.STRING.listOf().fieldOf("pattern").forGetter(Map.Entry::getValue)
    ).apply(i, Map::entry)).flatXmap(e -> unpack(e.getKey(), e.getValue()),
            p -> DataResult.success(Map.entry(p.key, p.pattern)));

    public static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipePattern> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, p -> p.width,
            ByteBufCodecs.VAR_INT, p -> p.height,
            Ingredient.CONTENTS_STREAM_CODEC.apply(ByteBufCodecs.list()), p -> (List<Ingredient>) p.ingredients,
            (w, h, cells) -> {
                // The key and rows rebuilt from the network use symbols made from 'A' plus each
                // cell's index, so such a pattern can be encoded back to JSON; the game keeps no
                // key or rows for a pattern read from the network and fails to encode it.
                Map<Character, Ingredient> key = new LinkedHashMap<>();
                StringBuilder[] rows = new StringBuilder[h];
                for (int y = 0; y < h; y++) {
                    rows[y] = new StringBuilder();
                    for (int x = 0; x < w; x++) {
                        Ingredient cell = cells.get(x + y * w);
                        char c = cell.isEmpty() ? ' ' : (char) ('A' + x + y * w);
                        if (!cell.isEmpty()) key.put(c, cell);
                        rows[y].append(c);
                    }
                }
                NonNullList<Ingredient> list = NonNullList.withSize(cells.size(), Ingredient.EMPTY);
                for (int n = 0; n < cells.size(); n++) list.set(n, cells.get(n));
                return new ShapedRecipePattern(key, java.util.Arrays.stream(rows).map(StringBuilder::toString).toList(), w, h, list);
            });

    public int width() { return width; }

    public int height() { return height; }

    public NonNullList<Ingredient> ingredients() { return ingredients; }

    /** The trimmed input fits the grid exactly, as it is or mirrored left to right. */
    public boolean matches(CraftingInput input) {
        if (input.ingredientCount() != (int) ingredients.stream().filter(i -> !i.isEmpty()).count()) return false;
        if (input.width() != width || input.height() != height) return false;
        return matches(input, false) || matches(input, true);
    }

    private boolean matches(CraftingInput input, boolean mirrored) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Ingredient cell = ingredients.get((mirrored ? width - 1 - x : x) + y * width);
                if (!cell.test(input.getItem(x, y))) return false;
            }
        }
        return true;
    }
}
