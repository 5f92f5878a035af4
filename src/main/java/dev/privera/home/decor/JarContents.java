/*
 * Pairs a stack with a count held apart from the stack's own size. CODEC carries the pair in saved
 * NBT and components, and STREAM_CODEC carries it over the network.
 */
package dev.privera.home.decor;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/** One item type and how many of it a herb jar holds. */
public record JarContents(ItemStack item, int count) {
    public static final JarContents EMPTY = new JarContents(ItemStack.EMPTY, 0);

    /**
     * Optional item codecs accept an empty stack, so EMPTY can be encoded.
     */
    public static final Codec<JarContents> CODEC = RecordCodecBuilder.create(i -> i.group(
            ItemStack.OPTIONAL_CODEC.fieldOf("item").forGetter(JarContents::item),
            Codec.INT.fieldOf("count").forGetter(JarContents::count)
    ).apply(i, JarContents::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, JarContents> STREAM_CODEC =
            StreamCodec.composite(
                    ItemStack.OPTIONAL_STREAM_CODEC, JarContents::item,
                    ByteBufCodecs.VAR_INT, JarContents::count,
                    JarContents::new);

    public boolean isEmpty() {
        // True for a count of zero or below, or for an empty item, whatever the other field holds.
        return count <= 0 || item.isEmpty();
    }
}
