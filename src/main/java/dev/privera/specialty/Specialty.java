/*
 * Fixed set of witch specialties, each carrying an id, an RGB colour, an element and three
 * deferred item suppliers for the raw, refined and pure ritual items. The id drives the
 * translation key, the string codec and the StringRepresentable name, while the network codec
 * sends the ordinal instead. byId resolves current ids case-insensitively and falls back to legacy
 * aliases, and the string codec decodes through it.
 */
package dev.privera.specialty;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import dev.privera.item.ModItems;

import io.netty.buffer.ByteBuf;

import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.joml.Vector3f;

/**
 * Especialidade: a identidade da bruxa. Cor própria, elemento, perfil de atributos inicial e os
 * itens do ritual (bruto, base e puro).
 */
public enum Specialty implements StringRepresentable {
    // id, cor, elemento,        bruto,                  base,                   essência/quintessência
    DIVINATION("divination", 0xE0A030, Element.AIR,    () -> Items.AMETHYST_SHARD,    () -> ModItems.OLHO_DE_AMETISTA.get(),   () -> ModItems.CRISTAL_VIDENTE.get()),
    POTIONS("potions",       0xC0307A, Element.WATER,  () -> Items.NETHER_WART,      () -> ModItems.ESSENCIA_ALQUIMICA.get(), () -> ModItems.QUINTESSENCIA.get()),
    PROTECTION("protection", 0xF26A1E, Element.FIRE,   () -> Items.QUARTZ,           () -> ModItems.SAL_CONSAGRADO.get(),     () -> ModItems.EGIDE_CRISTALIZADA.get()),
    GREEN("green",           0x4CAF50, Element.EARTH,  () -> Items.OAK_SAPLING,      () -> ModItems.SEMENTE_ANCIA.get(),      () -> ModItems.CORACAO_VERDE.get()),
    SPIRIT("spirit",         0x8A3FC0, Element.SPIRIT, () -> Items.SOUL_SAND,        () -> ModItems.FRAGMENTO_DE_ALMA.get(),  () -> ModItems.ALMA_CONDENSADA.get());

    /**
     * Decoding goes through byId, so "POTIONS" or the legacy "purple" (which gives SPIRIT) load
     * fine, and any unknown string becomes a DataResult error instead of a null; encoding always
     * writes the current id.
     */
    public static final Codec<Specialty> CODEC = Codec.STRING.comapFlatMap(
            s -> {
                Specialty sp = byId(s);
                return sp == null
                        ? DataResult.error(() -> "Especialidade desconhecida: " + s)
                        : DataResult.success(sp);
            },
            Specialty::id);

    /**
     * Sends the ordinal, not the id: values()[i] looks up by position, so both sides must list the
     * constants in the same order, and inserting or reordering a constant shifts every later
     * number.
     */
    public static final StreamCodec<ByteBuf, Specialty> STREAM_CODEC =
            ByteBufCodecs.idMapper(i -> values()[i], Enum::ordinal);

    private final String id;
    private final int color;
    private final Element element;
    /** Deferidos: os itens do mod só existem depois do registro. */
    private final Supplier<? extends Item> raw, refined, pure;

    Specialty(String id, int color, Element element,
              Supplier<? extends Item> raw, Supplier<? extends Item> refined, Supplier<? extends Item> pure) {
        this.id = id;
        this.color = color;
        this.element = element;
        this.raw = raw;
        this.refined = refined;
        this.pure = pure;
    }

    public String id() { return id; }

    /** Cor da especialidade em RGB. */
    public int color() { return color; }

    /** A cor como vetor em 0–1. */
    public Vector3f colorVector() {
        // Unpacks 0xRRGGBB into floats in 0–1; for DIVINATION's 0xE0A030 that gives 224/255≈0.878,
        // 160/255≈0.627 and 48/255≈0.188.
        return new Vector3f(
                (color >> 16 & 255) / 255f,
                (color >> 8 & 255) / 255f,
                (color & 255) / 255f);
    }

    public Element element() { return element; }

    /** Insumo bruto. */
    public Item raw() { return raw.get(); }

    /** Base refinada da especialidade. */
    public Item refined() { return refined.get(); }

    /** Essência/Quintessência. */
    public Item pure() { return pure.get(); }

    public Component displayName() {
        return Component.translatable("specialty.privera." + id);
    }

    /** Nome traduzível do elemento. */
    public Component elementName() {
        // Key built from the enum name, e.g. SPIRIT gives "element.privera.spirit".
        return Component.translatable("element.privera." + element.name().toLowerCase(Locale.ROOT));
    }

    /** Perfil de atributos inicial. */
    public int[] profile() {
        // Returns a new array on each call, so a caller may change it freely. Each profile has six
        // values summing to 16, and because the switch has no default, a new constant will not
        // compile until it gets a profile here.
        return switch (this) {
            case DIVINATION -> new int[]{4, 2, 2, 5, 1, 2};
            case POTIONS    -> new int[]{2, 3, 3, 2, 3, 3};
            case PROTECTION -> new int[]{2, 5, 4, 1, 1, 3};
            case GREEN      -> new int[]{3, 2, 3, 1, 5, 2};
            case SPIRIT     -> new int[]{4, 3, 2, 3, 1, 3};
        };
    }

    @Override
    public String getSerializedName() {
        return id;
    }

    /**
     * The input is lower-cased with Locale.ROOT before comparing, so "Green" matches GREEN;
     * LEGACY_IDS is consulted only after no current id matches, and anything else returns null. A
     * null id throws on toLowerCase.
     */
    public static Specialty byId(String id) {
        String key = id.toLowerCase(Locale.ROOT);
        for (Specialty s : values()) {
            if (s.id.equals(key)) return s;
        }
        return LEGACY_IDS.get(key);
    }

    /** Ids antigos ainda aceitos por {@link #byId}. */
    public static final Map<String, Specialty> LEGACY_IDS = Map.of("purple", SPIRIT);

    /** Os elementos das especialidades. */
    public enum Element { AIR, WATER, FIRE, EARTH, SPIRIT }
}
