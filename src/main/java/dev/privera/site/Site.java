package dev.privera.site;

import com.mojang.serialization.Codec;

import dev.privera.config.PriveraConfig;
import dev.privera.config.WorldSitesConfig;
import dev.privera.specialty.Specialty;

import java.util.Locale;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Os 6 locais de bruxa. Cada um tem um id, a especialidade da residente ({@link Specialty}), as
 * dimensões da construção, o valor {@code below}, se fica sobre a água e seus parâmetros de geração.
 */
public enum Site implements StringRepresentable {
    //                id                         dom                         w   d  h  below water  spac sep
    GARDEN     ("jardim_da_herbalista",   Specialty.GREEN,      15, 13, 9, 1, false, 30, 10),
    SANCTUARY  ("santuario_de_guarda",    Specialty.PROTECTION, 15, 15, 8, 1, false, 34, 12),
    OBSERVATORY("observatorio_da_vidente",Specialty.DIVINATION, 11, 11,17, 1, false, 34, 12),
    CEMETERY   ("cemiterio_das_almas",    Specialty.SPIRIT,     17, 15, 7, 8, false, 32, 11),
    ALCHEMIST  ("cabana_da_alquimista",   Specialty.POTIONS,    13, 13,13, 1, true,  28,  9),
    /**
     * CIRCLE has no resident, so of(null) returns CIRCLE.
     */
    CIRCLE     ("circulo_do_coven",       null,                 13, 13, 5, 1, false, 40, 16);

    /**
     * Serializes by the lowercased constant name (e.g. "garden"), not by the id column.
     */
    public static final Codec<Site> CODEC = StringRepresentable.fromEnum(Site::values);

    /** salt base de geração (único por site via {@link #salt()}). */
    public static final int SALT = 20261029;

    /**
     * The id also names the structure, the structure set, the biome tag and both loot tables.
     */
    private final String id;
    private final Specialty resident;   // null = sem bruxa dedicada
    private final int width, depth, height, below;
    private final boolean onWater;
    private final int spacing, separation;

    Site(String id, Specialty resident, int width, int depth, int height, int below,
         boolean onWater, int spacing, int separation) {
        this.id = id; this.resident = resident;
        this.width = width; this.depth = depth; this.height = height; this.below = below;
        this.onWater = onWater; this.spacing = spacing; this.separation = separation;
    }

    public String id() { return id; }
    public Specialty resident() { return resident; }
    public int width() { return width; }
    public int depth() { return depth; }
    public int height() { return height; }
    public int below() { return below; }
    public boolean onWater() { return onWater; }
    public int spacing() { return spacing; }
    public int separation() { return separation; }

    /** salt deste site (distribuição independente por site). */
    public int salt() { return SALT + ordinal() * 7919; }

    // --- lidos da config
    public boolean enabled() { return enabledValue().v() != 0; }
    public double chance() { return chanceValue().v(); }
    public PriveraConfig.CInt enabledValue() {
        // Exhaustive switch with no default, so a new constant will not compile until it has an
        // entry here and in chanceValue.
        return switch (this) {
            case GARDEN -> WorldSitesConfig.GARDEN_ENABLED;
            case SANCTUARY -> WorldSitesConfig.SANCTUARY_ENABLED;
            case OBSERVATORY -> WorldSitesConfig.OBSERVATORY_ENABLED;
            case CEMETERY -> WorldSitesConfig.CEMETERY_ENABLED;
            case ALCHEMIST -> WorldSitesConfig.ALCHEMIST_ENABLED;
            case CIRCLE -> WorldSitesConfig.CIRCLE_ENABLED;
        };
    }
    public PriveraConfig.CDouble chanceValue() {
        return switch (this) {
            case GARDEN -> WorldSitesConfig.GARDEN_CHANCE;
            case SANCTUARY -> WorldSitesConfig.SANCTUARY_CHANCE;
            case OBSERVATORY -> WorldSitesConfig.OBSERVATORY_CHANCE;
            case CEMETERY -> WorldSitesConfig.CEMETERY_CHANCE;
            case ALCHEMIST -> WorldSitesConfig.ALCHEMIST_CHANCE;
            case CIRCLE -> WorldSitesConfig.CIRCLE_CHANCE;
        };
    }

    // --- chaves derivadas da id
    public ResourceKey<Structure> structureKey() {
        return ResourceKey.create(Registries.STRUCTURE, dev.privera.Privera.id(id));
    }
    public ResourceKey<StructureSet> setKey() {
        return ResourceKey.create(Registries.STRUCTURE_SET, dev.privera.Privera.id(id));
    }
    public TagKey<Biome> biomes() {
        // Biome tag path is has_structure/<id>, e.g. has_structure/jardim_da_herbalista.
        return TagKey.create(Registries.BIOME, dev.privera.Privera.id("has_structure/" + id));
    }
    /** loot table do baú (lugares/<id>). */
    public ResourceKey<LootTable> chestLoot() {
        return ResourceKey.create(Registries.LOOT_TABLE, dev.privera.Privera.id("lugares/" + id));
    }
    /** loot table da provação (lugares/<id>_provacao); usada pelos sites com provação ({@link #hasTrial}). */
    public ResourceKey<LootTable> trialLoot() {
        return ResourceKey.create(Registries.LOOT_TABLE, dev.privera.Privera.id("lugares/" + id + "_provacao"));
    }
    /** Este lugar tem provação? (sim: santuário/cemitério/círculo). */
    public boolean hasTrial() {
        // Only these three sites use trialLoot.
        return this == SANCTUARY || this == CEMETERY || this == CIRCLE;
    }
    /** nome (lang: site.privera.<id>). */
    public Component displayName() {
        return Component.translatable("site.privera." + id);
    }
    /** alvo de visão deste site: {@code structure:privera:<id>}. */
    public String visionTarget() {
        return "structure:privera:" + id;
    }

    // --- StringRepresentable
    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }

    /** site cuja residente tem a especialidade dada, ou null. */
    public static Site of(Specialty s) {
        // Returns the first match in declaration order, or null when no site has that resident.
        for (Site site : values()) if (site.resident == s) return site;
        return null;
    }
}
