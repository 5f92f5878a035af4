/*
 * Holds a player's spread as its day number plus card ids, saved through CODEC. NONE, with day -1
 * and no cards, never counts as today's spread.
 */
package dev.privera.taro;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * A spread dealt to someone, and on which day.
 */
public record TaroReading(long day, List<ResourceLocation> cards) {
    public static final TaroReading NONE = new TaroReading(-1L, List.of());

    public static final Codec<TaroReading> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.fieldOf("day").forGetter(TaroReading::day),
            ResourceLocation.CODEC.listOf().fieldOf("cards").forGetter(TaroReading::cards)
    ).apply(i, TaroReading::new));

    public TaroReading {
        // List.copyOf keeps the record from changing through the list it was built from.
        cards = List.copyOf(cards);
    }

    public boolean isOf(long today) {
        return day == today && !cards.isEmpty();
    }
}
