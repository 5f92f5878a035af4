// Host stand-in, not the real ItemContainerContents: only what the mod calls, written from its calls.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/** A container's stacks kept on an item: slot by slot, empty slots included. */
public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());

    private record Entry(int slot, ItemStack item) {
        static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.intRange(0, 255).fieldOf("slot").forGetter(Entry::slot),
                ItemStack.CODEC.fieldOf("item").forGetter(Entry::item)
        ).apply(i, Entry::new));
    }

    public static final Codec<ItemContainerContents> CODEC = Entry.CODEC.listOf().xmap(entries -> {
        int size = entries.stream().mapToInt(e -> e.slot + 1).max().orElse(0);
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < size; i++) items.add(ItemStack.EMPTY);
        for (Entry e : entries) items.set(e.slot, e.item);
        return new ItemContainerContents(items);
    }, contents -> {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < contents.items.size(); i++)
            if (!contents.items.get(i).isEmpty()) entries.add(new Entry(i, contents.items.get(i)));
        return entries;
    });

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemContainerContents> STREAM_CODEC =
            ItemStack.OPTIONAL_STREAM_CODEC.apply(ByteBufCodecs.list(256))
                    .map(ItemContainerContents::new, c -> c.items);

    private final List<ItemStack> items;

    /**
     * Minecraft's constructor throws an IllegalArgumentException for more than 256 stacks, but
     * this stub accepts a list of any length, so fromItems never rejects a long list.
     */
    private ItemContainerContents(List<ItemStack> items) {
        this.items = items.stream().map(ItemStack::copy).toList();
    }

    /** Trailing empty slots are dropped; the rest keep their positions. */
    public static ItemContainerContents fromItems(List<ItemStack> items) {
        int last = items.size() - 1;
        while (last >= 0 && items.get(last).isEmpty()) last--;
        return last < 0 ? EMPTY : new ItemContainerContents(items.subList(0, last + 1));
    }

    public int getSlots() { return items.size(); }

    public ItemStack getStackInSlot(int slot) { return items.get(slot).copy(); }

    public Stream<ItemStack> nonEmptyStream() { return items.stream().filter(s -> !s.isEmpty()); }

    public Iterable<ItemStack> nonEmptyItems() { return () -> nonEmptyStream().iterator(); }

    public Iterable<ItemStack> nonEmptyItemsCopy() { return () -> nonEmptyStream().map(ItemStack::copy).iterator(); }

    @Override public boolean equals(Object o) {
        if (!(o instanceof ItemContainerContents c) || c.items.size() != items.size()) return false;
        for (int i = 0; i < items.size(); i++) if (!ItemStack.matches(items.get(i), c.items.get(i))) return false;
        return true;
    }

    @Override public int hashCode() { return ItemStack.hashStackList(items); }
}
