// Host stand-in, not the real TagsProvider: only what the mod calls, written from its calls.
package net.minecraft.data.tags;

public abstract class TagsProvider<T> implements net.minecraft.data.DataProvider {
    public static class TagAppender<T> {
    }
    public static interface TagLookup<T> {
    }
}
