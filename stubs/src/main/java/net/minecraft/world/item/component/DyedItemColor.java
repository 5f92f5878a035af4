// Host stand-in, not the real DyedItemColor: only what the mod calls, written from its calls.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import io.netty.buffer.ByteBuf;
import java.util.List;
import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record DyedItemColor(int rgb, boolean showInTooltip) {
    /**
     * Only the object form with an rgb field decodes here, while Minecraft's codec also accepts a
     * bare integer colour and reads it as shown in the tooltip.
     */
    public static final Codec<DyedItemColor> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("rgb").forGetter(DyedItemColor::rgb),
            Codec.BOOL.optionalFieldOf("show_in_tooltip", true).forGetter(DyedItemColor::showInTooltip)
    ).apply(i, DyedItemColor::new));
    public static final StreamCodec<ByteBuf, DyedItemColor> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, DyedItemColor::rgb, ByteBufCodecs.BOOL, DyedItemColor::showInTooltip, DyedItemColor::new);

    /** One dyeable item dyed with the dyes: the average of its old colour and theirs, kept as bright as they were. */
    public static ItemStack applyDyes(ItemStack stack, List<DyeItem> dyes) {
        if (!stack.is(ItemTags.DYEABLE)) return ItemStack.EMPTY;
        ItemStack out = stack.copyWithCount(1);
        DyedItemColor old = out.get(DataComponents.DYED_COLOR);
        int[] sum = new int[3];
        int brightness = 0, n = 0;
        List<Integer> colors = new java.util.ArrayList<>();
        if (old != null) colors.add(old.rgb());
        for (DyeItem d : dyes) colors.add(d.getDyeColor().getTextureDiffuseColor());
        for (int c : colors) {
            int r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255;
            brightness += Math.max(r, Math.max(g, b));
            sum[0] += r;
            sum[1] += g;
            sum[2] += b;
            n++;
        }
        int r = sum[0] / n, g = sum[1] / n, b = sum[2] / n;
        float scale = (float) brightness / n / Math.max(r, Math.max(g, b));
        int rgb = (int) (r * scale) << 16 | (int) (g * scale) << 8 | (int) (b * scale);
        out.set(DataComponents.DYED_COLOR, new DyedItemColor(rgb, old == null || old.showInTooltip()));
        return out;
    }
}
