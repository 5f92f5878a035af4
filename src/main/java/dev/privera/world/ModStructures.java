/*
 * Creates deferred registers for structure types and structure pieces in the "privera" namespace
 * and registers Wundagore's entry in each. It also builds the resource keys and tags through which
 * data files and code refer to the Wundagore structure, its structure set, the biomes it may use
 * and maps that point to it.
 */
package dev.privera.world;

import dev.privera.Privera;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Worldgen registrations for the Wundagore structure.
 */
public final class ModStructures {

    public static final DeferredRegister<StructureType<?>> TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "privera");
    public static final DeferredRegister<StructurePieceType> PIECES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "privera");

    /**
     * The outer lambda is the registration supplier; the inner one is the StructureType itself,
     * whose only job is returning the codec that decodes Wundagore structure data.
     */
    public static final Supplier<StructureType<WundagoreStructure>> WUNDAGORE =
            TYPES.register("wundagore", () -> () -> WundagoreStructure.CODEC);

    /**
     * The constructor reference serves as the piece type's loader, so WundagorePiece needs a
     * constructor matching the piece-loading arguments.
     */
    public static final Supplier<StructurePieceType> WUNDAGORE_PIECE =
            PIECES.register("wundagore_castelo", () -> WundagorePiece::new);

    /** Keys and tags. */
    public static final ResourceKey<Structure> WUNDAGORE_KEY =
            ResourceKey.create(Registries.STRUCTURE, Privera.id("wundagore"));
    public static final ResourceKey<StructureSet> WUNDAGORE_SET =
            ResourceKey.create(Registries.STRUCTURE_SET, Privera.id("wundagore"));

    public static final TagKey<Biome> HAS_WUNDAGORE =
            TagKey.create(Registries.BIOME, Privera.id("has_structure/wundagore"));

    public static final TagKey<Structure> WUNDAGORE_MAPS =
            TagKey.create(Registries.STRUCTURE, Privera.id("on_wundagore_maps"));

    /**
     * Holds only static registrations, so it is never instantiated.
     */
    private ModStructures() {}
}
