/*
 * Defines tag keys for items and entity types that other code tests against; a key only names a
 * tag, whose members come from data files. Most keys live in the mod's own namespace via
 * Privera.id, while the three slot keys use the "curios" namespace so they match the tags Curios
 * reads for its grimoire, necklace and charm slots.
 */
package dev.privera.item;

import dev.privera.Privera;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class ModTags {
    public static final TagKey<Item> WITCH_ARMOR = TagKey.create(
            Registries.ITEM, Privera.id("witch_armor"));

    public static final TagKey<Item> GRIMOIRES = TagKey.create(
            Registries.ITEM, Privera.id("grimoires"));

    public static final TagKey<Item> TRANSCENDABLE = TagKey.create(
            Registries.ITEM, Privera.id("transcendable"));

    /** Items accepted in the Curios grimoire slot. */
    public static final TagKey<Item> CURIOS_GRIMOIRE = TagKey.create(
            Registries.ITEM, ResourceLocation.fromNamespaceAndPath("curios", "grimoire"));

    /**
     * Uses the "curios" namespace, so the tag is shared with Curios and any other mod filling that
     * slot.
     */
    public static final TagKey<Item> CURIOS_NECKLACE = TagKey.create(
            Registries.ITEM, ResourceLocation.fromNamespaceAndPath("curios", "necklace"));

    public static final TagKey<Item> CURIOS_CHARM = TagKey.create(
            Registries.ITEM, ResourceLocation.fromNamespaceAndPath("curios", "charm"));

    public static final TagKey<Item> LIGHT_HOLD = TagKey.create(
            Registries.ITEM, Privera.id("light_hold"));

    public static final TagKey<Item> BLOCKS_CASTING = TagKey.create(
            Registries.ITEM, Privera.id("blocks_casting"));

    public static final TagKey<Item> DEATH_BARGAIN = TagKey.create(
            Registries.ITEM, Privera.id("death_bargain"));

    /**
     * This key and BOSSES tag entity types, not items, so they are tested against an entity's
     * type.
     */
    public static final TagKey<EntityType<?>> CASTERS = TagKey.create(
            Registries.ENTITY_TYPE, Privera.id("casters"));

    public static final TagKey<EntityType<?>> BOSSES = TagKey.create(
            Registries.ENTITY_TYPE, Privera.id("bosses"));

    private ModTags() {
    }
}
