/*
 * Immutable value holding the grimoire's spell id list and three upgrade counters, with a codec
 * for saved data and a stream codec for the network. Each with-method returns a new instance
 * instead of changing this one, and the compact constructor copies the list, so every instance
 * holds an unmodifiable list.
 */
package dev.privera.spellbook;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/** Conteúdo do Grimório: feitiços e upgrades permanentes. */
public record SpellbookContents(List<ResourceLocation> spells, int costUpgrades,
                                int cooldownUpgrades, int powerUpgrades) {
    public static final SpellbookContents EMPTY = new SpellbookContents(List.of(), 0, 0, 0);

    /**
     * Every key is optional with an empty default, so saved data without a "power" key decodes
     * with powerUpgrades 0; the keys are cost, cooldown and power, not the record names.
     */
    public static final Codec<SpellbookContents> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.listOf().optionalFieldOf("spells", List.of()).forGetter(SpellbookContents::spells),
            Codec.INT.optionalFieldOf("cost", 0).forGetter(SpellbookContents::costUpgrades),
            Codec.INT.optionalFieldOf("cooldown", 0).forGetter(SpellbookContents::cooldownUpgrades),
            Codec.INT.optionalFieldOf("power", 0).forGetter(SpellbookContents::powerUpgrades)
    ).apply(i, SpellbookContents::new));

    /**
     * The field order here is the wire order (spells, cost, cooldown, power), and both sides must
     * read it the same way.
     */
    public static final StreamCodec<ByteBuf, SpellbookContents> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC.apply(ByteBufCodecs.list()), SpellbookContents::spells,
            ByteBufCodecs.VAR_INT, SpellbookContents::costUpgrades,
            ByteBufCodecs.VAR_INT, SpellbookContents::cooldownUpgrades,
            ByteBufCodecs.VAR_INT, SpellbookContents::powerUpgrades,
            SpellbookContents::new
    );

    public SpellbookContents {
        // List.copyOf makes the list unmodifiable and throws on null elements, so withSpell(null)
        // fails here.
        spells = List.copyOf(spells);
    }

    public int upgrades() {
        // With costUpgrades=2, cooldownUpgrades=1 and powerUpgrades=0 this returns 3.
        return costUpgrades + cooldownUpgrades + powerUpgrades;
    }

    /**
     * There is no duplicate check: adding the same id twice keeps both entries.
     */
    public SpellbookContents withSpell(ResourceLocation spell) {
        List<ResourceLocation> out = new ArrayList<>(spells);
        out.add(spell);
        return new SpellbookContents(out, costUpgrades, cooldownUpgrades, powerUpgrades);
    }

    public SpellbookContents withoutLast() {
        // Drops the spell added last; on an empty list it returns this same instance.
        if (spells.isEmpty()) return this;
        return new SpellbookContents(spells.subList(0, spells.size() - 1),
                costUpgrades, cooldownUpgrades, powerUpgrades);
    }

    public SpellbookContents withUpgrade(Upgrade upgrade) {
        // Each upgrade raises exactly one counter by one, with no cap: MARCADOR raises cost, FITA
        // raises cooldown and FECHO raises power.
        return switch (upgrade) {
            case MARCADOR -> new SpellbookContents(spells, costUpgrades + 1, cooldownUpgrades, powerUpgrades);
            case FITA -> new SpellbookContents(spells, costUpgrades, cooldownUpgrades + 1, powerUpgrades);
            case FECHO -> new SpellbookContents(spells, costUpgrades, cooldownUpgrades, powerUpgrades + 1);
        };
    }

    public enum Upgrade {
        MARCADOR("marcador_de_prata"),
        FITA("fita_de_seda"),
        FECHO("fecho_de_ametista");

        private final String id;

        Upgrade(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }
    }
}
