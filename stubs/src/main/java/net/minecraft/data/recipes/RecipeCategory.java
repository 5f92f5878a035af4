// Host stand-in, not the real RecipeCategory: only what the mod calls, written from its calls.
package net.minecraft.data.recipes;

/** The recipe book tab a generated recipe belongs to; it names the folder of its advancement. */
public enum RecipeCategory {
    BUILDING_BLOCKS("building_blocks"),
    DECORATIONS("decorations"),
    REDSTONE("redstone"),
    TRANSPORTATION("transportation"),
    TOOLS("tools"),
    COMBAT("combat"),
    FOOD("food"),
    BREWING("brewing"),
    MISC("misc");

    private final String recipeFolderName;

    RecipeCategory(String recipeFolderName) {
        this.recipeFolderName = recipeFolderName;
    }

    public String getFolderName() {
        return recipeFolderName;
    }
}
