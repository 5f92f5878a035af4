// Host stand-in, not the real RecipeType: only what the mod calls, written from its calls.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

/** A kind of recipe JEI shows: its id and the class of its recipes. */
public final class RecipeType<T> {
    private final ResourceLocation uid;
    private final Class<? extends T> recipeClass;

    public RecipeType(ResourceLocation uid, Class<? extends T> recipeClass) {
        this.uid = uid;
        this.recipeClass = recipeClass;
    }

    public static <T> RecipeType<T> create(String nameSpace, String path, Class<? extends T> recipeClass) {
        return new RecipeType<>(ResourceLocation.fromNamespaceAndPath(nameSpace, path), recipeClass);
    }

    public ResourceLocation getUid() { return uid; }

    public Class<? extends T> getRecipeClass() { return recipeClass; }

    @Override public boolean equals(Object o) { return o instanceof RecipeType<?> t && t.uid.equals(uid) && t.recipeClass == recipeClass; }

    @Override public int hashCode() { return uid.hashCode(); }

    @Override public String toString() { return "RecipeType[" + uid + "]"; }
}
