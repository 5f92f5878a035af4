// Host stand-in, not the real Rarity: only what the mod calls, written from its calls.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import net.minecraft.ChatFormatting;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public enum Rarity implements net.minecraft.util.StringRepresentable {
    COMMON("common", ChatFormatting.WHITE),
    UNCOMMON("uncommon", ChatFormatting.YELLOW),
    RARE("rare", ChatFormatting.AQUA),
    EPIC("epic", ChatFormatting.LIGHT_PURPLE);

    public static final Codec<Rarity> CODEC = net.minecraft.util.StringRepresentable.fromEnum(Rarity::values);
    /**
     * An out-of-range id throws here, unlike Minecraft, where an unknown id decodes as COMMON.
     */
    public static final StreamCodec<ByteBuf, Rarity> STREAM_CODEC =
            ByteBufCodecs.VAR_INT.map(i -> values()[i], Rarity::ordinal);

    private final String name;
    private final ChatFormatting color;

    Rarity(String name, ChatFormatting color) {
        this.name = name;
        this.color = color;
    }

    public ChatFormatting color() { return color; }

    @Override public String getSerializedName() { return name; }
}
