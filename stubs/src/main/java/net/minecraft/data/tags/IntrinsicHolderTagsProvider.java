// Host stand-in, not the real IntrinsicHolderTagsProvider: only what the mod calls, written from its calls.
package net.minecraft.data.tags;

public abstract class IntrinsicHolderTagsProvider<T> extends TagsProvider<T> {
    public static class IntrinsicTagAppender<T> extends TagsProvider.TagAppender<T> {
    }
}
