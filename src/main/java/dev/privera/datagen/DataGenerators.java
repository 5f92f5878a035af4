/*
 * Registers a listener that, when the data-generation run fires GatherDataEvent, adds every
 * generated-data provider to the DataGenerator. The handler first adds the builtin
 * datapack-entries provider and takes from it a lookup that also holds those entries. That lookup
 * goes to the providers whose content refers to datapack registries, while the rest use the
 * event's plain lookup. Server data is gated by includeServer and assets by includeClient.
 */
package dev.privera.datagen;

import dev.privera.datagen.book.BookProvider;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

@EventBusSubscriber(modid = "privera")
public final class DataGenerators {
    private DataGenerators() {}

    @SubscribeEvent
    public static void gather(GatherDataEvent event) {
        DataGenerator gen = event.getGenerator();
        PackOutput out = gen.getPackOutput();
        ExistingFileHelper files = event.getExistingFileHelper();
        CompletableFuture<HolderLookup.Provider> lookup = event.getLookupProvider();

        // Builds the builtin registry entries from ModWorldgen.builder() and writes them only for
        // the privera namespace.
        DatapackBuiltinEntriesProvider datapack = new DatapackBuiltinEntriesProvider(
            out, lookup, ModWorldgen.builder(), Set.of("privera"));
        gen.addProvider(event.includeServer(), datapack);
        // getRegistryProvider yields the event lookup extended with the entries from
        // ModWorldgen.builder(). Damage type, biome and structure tags, loot modifiers,
        // advancements and the enchanting providers receive it so that keys for those entries
        // resolve.
        CompletableFuture<HolderLookup.Provider> full = datapack.getRegistryProvider();

        gen.addProvider(event.includeServer(), new GameTestStructureProvider(out));

        // The block tag provider is kept in a variable because the item tag provider below takes
        // its contentsGetter, so item tags can copy block tag contents; it must therefore be
        // created first.
        ModTagsProvider.BlockTagGen blockTags =
            gen.addProvider(event.includeServer(), new ModTagsProvider.BlockTagGen(out, lookup, files));
        gen.addProvider(event.includeServer(), new ModTagsProvider.ItemTagGen(out, lookup, blockTags.contentsGetter(), files));
        gen.addProvider(event.includeServer(), new ModRecipeProvider(out, lookup));
        gen.addProvider(event.includeServer(), new ModTagsProvider.EntityTagGen(out, lookup, files));
        gen.addProvider(event.includeServer(), ModLootProvider.create(out, lookup));
        gen.addProvider(event.includeServer(), new ModTagsProvider.DamageTypeTagGen(out, full, files));
        gen.addProvider(event.includeServer(), new ModTagsProvider.BiomeTagGen(out, full, files));
        gen.addProvider(event.includeServer(), new ModTagsProvider.StructureTagGen(out, full, files));
        gen.addProvider(event.includeServer(), new BookProvider(out));
        gen.addProvider(event.includeServer(), new ModLootModifierProvider(out, full));
        gen.addProvider(event.includeServer(), ModAdvancements.create(out, full, files));
        gen.addProvider(event.includeServer(), new AbilityDefinitionsProvider(out));

        // The two language providers differ only in the locale code, so each writes its own locale
        // file.
        gen.addProvider(event.includeClient(), new ModLanguageProvider(out, "pt_br"));
        gen.addProvider(event.includeClient(), new ModLanguageProvider(out, "en_us"));
        gen.addProvider(event.includeClient(), new ModBlockStateProvider(out, files));
        gen.addProvider(event.includeClient(), new ModItemModelProvider(out, files));
        gen.addProvider(event.includeClient(), new ModSoundsProvider(out, files));

        // EnchantingData and WorldSitesData register several providers themselves, so they receive
        // the generator and the server flag instead of returning a single provider.
        EnchantingData.providers(gen, out, full, files, event.includeServer());
        gen.addProvider(event.includeServer(), SpellbookLoot.provider(out, lookup));
        WorldSitesData.providers(gen, out, lookup, full, files, event.includeServer());
    }

}
