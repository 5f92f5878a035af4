/*
 * Registers the global loot modifiers, with two witch-drop injections restricted to swamp huts
 * plus the modifiers supplied by RelicLoot, HomeLoot and SpellbookLoot, each under its own name.
 */
package dev.privera.datagen;

import dev.privera.home.HomeLoot;
import dev.privera.relic.RelicLoot;
import dev.privera.world.LootInjection;

import java.util.concurrent.CompletableFuture;

import net.minecraft.advancements.critereon.LocationPredicate;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.loot.predicates.LocationCheck;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.data.GlobalLootModifierProvider;
import net.neoforged.neoforge.common.loot.LootTableIdCondition;

public class ModLootModifierProvider extends GlobalLootModifierProvider {
    public ModLootModifierProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        super(output, registries, "privera");
    }

    @Override
    protected void start() {
        // The structure registry lookup throws if the provider lacks it; the swamp hut holder
        // taken from it feeds both location checks.
        HolderLookup.RegistryLookup<Structure> structures = registries.lookupOrThrow(Registries.STRUCTURE);
        // Both conditions must hold: the loot table is the witch's default one and the loot
        // position lies inside a swamp hut, so witches killed elsewhere are unaffected.
        add("cabana_de_bruxa", new LootInjection.InjectTable(new LootItemCondition[]{
                LootTableIdCondition.builder(EntityType.WITCH.getDefaultLootTable().location()).build(),
                LocationCheck.checkLocation(LocationPredicate.Builder.inStructure(structures.getOrThrow(BuiltinStructures.SWAMP_HUT))).build()
        }, LootInjection.CABANA_DE_BRUXA));
        // RelicLoot hands back name-to-modifier pairs, and each one is added here.
        RelicLoot.modifiers().forEach((name, modifier) -> add(name, modifier));
        add("casa_ramo_de_salvia", HomeLoot.sageSprig());
        SpellbookLoot.modifiers((name, modifier) -> add(name, modifier));
        // Uses the same witch-in-swamp-hut conditions as cabana_de_bruxa, but injects
        // SpellbookLoot.LOW instead.
        add("paginas_cabana", new LootInjection.InjectTable(new LootItemCondition[]{
                LootTableIdCondition.builder(EntityType.WITCH.getDefaultLootTable().location()).build(),
                LocationCheck.checkLocation(LocationPredicate.Builder.inStructure(structures.getOrThrow(BuiltinStructures.SWAMP_HUT))).build()
        }, SpellbookLoot.LOW));
    }
}
