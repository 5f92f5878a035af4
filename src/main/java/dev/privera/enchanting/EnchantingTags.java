package dev.privera.enchanting;

import dev.privera.Privera;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * Tags de item relacionadas a encantamento.
 */
public final class EnchantingTags {

    /** Itens encantáveis pela via arcana. */
    public static final TagKey<Item> ARCANE_ENCHANTABLE =
            TagKey.create(Registries.ITEM, Privera.id("encantavel_arcano"));

    /** Itens que podem ser desencantados. */
    public static final TagKey<Item> DISENCHANTABLE =
            TagKey.create(Registries.ITEM, Privera.id("desencantavel"));

    /**
     * This class only holds tag constants and is never instantiated.
     */
    private EnchantingTags() {
    }
}
