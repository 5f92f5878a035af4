/*
 * Generates item model JSON for each item registered under the privera namespace. registerModels
 * walks the item registry and first lets customModel claim the item through the backpack, relic
 * and home helpers or the spell-page model. Only unclaimed items reach the fixed branch order:
 * tarot card, frasco, spawn egg, trophy block item, block item accepted by ModelRules, then a
 * plain generated item. tarotCard and trophyItem build the two layered models.
 */
package dev.privera.datagen;

import dev.privera.block.TrophyBlock;
import dev.privera.item.ModItems;
import dev.privera.spellbook.SpellbookRegistry;
import dev.privera.witchroad.trial.Arcana;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.SpawnEggItem;
import net.neoforged.neoforge.client.model.generators.ItemModelBuilder;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Writes an item model for every registered item in the "privera" namespace. The branch order
 * decides which model an item gets.
 */
public class ModItemModelProvider extends ItemModelProvider {

    public ModItemModelProvider(PackOutput output, ExistingFileHelper files) {
        super(output, "privera", files);
    }

    @Override
    protected void registerModels() {
        for (Item item : BuiltInRegistries.ITEM) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            // Short-circuiting means customModel is only called for privera items; a true result
            // means the item is already handled, so no branch below adds a second model for it.
            if (!id.getNamespace().equals("privera") || customModel(item)) {
                continue;
            }
            if (item == ModItems.CARTA_DE_TARO.get()) {
                tarotCard();
            } else if (item == ModItems.FRASCO.get()) {
                withExistingParent("frasco", mcLoc("item/generated"))
                        .texture("layer0", modLoc("item/frasco"))
                        .texture("layer1", modLoc("item/frasco_overlay"));
            } else if (item instanceof SpawnEggItem) {
                withExistingParent(id.getPath(), mcLoc("item/template_spawn_egg"));
            } else if (item instanceof BlockItem blockItem && blockItem.getBlock() instanceof TrophyBlock) {
                trophyItem(id.getPath());
            } else if (item instanceof BlockItem blockItem && ModelRules.usesBlockModel(blockItem)) {
                withExistingParent(id.getPath(), modLoc("block/" + ModelRules.blockItemModel(blockItem)));
            } else {
                basicItem(item);
            }
        }
    }

    private boolean customModel(Item item) {
        // The checks run in order and stop at the first one that claims the item, so a later
        // helper never sees an item that an earlier one accepted.
        if (BackpackModels.item(this, item)) {
            return true;
        }
        if (RelicModels.item(this, item)) {
            return true;
        }
        if (HomeModels.item(this, item)) {
            return true;
        }
        if (item == SpellbookRegistry.PAGINA_DE_FEITICO.get()) {
            withExistingParent("pagina_de_feitico", mcLoc("item/generated"))
                    .texture("layer0", modLoc("item/pagina_de_feitico"))
                    .texture("layer1", modLoc("item/pagina_de_feitico_tinta"));
            return true;
        }
        return false;
    }

    private void tarotCard() {
        // The base model keeps the plain card texture and gains one override per Arcana constant,
        // so the constant with ordinal 2 is selected by custom_model_data 3.
        ItemModelBuilder base = withExistingParent("carta_de_taro", mcLoc("item/generated"))
                .texture("layer0", modLoc("item/carta_de_taro"));
        for (Arcana arcana : Arcana.values()) {
            String name = "carta_de_taro_" + arcana.id();
            // Each arcana model is created before the override looks it up through
            // getExistingFile, which checks that the model exists.
            withExistingParent(name, mcLoc("item/generated")).texture("layer0", modLoc("item/" + name));
            // custom_model_data 0 keeps the base card; each arcana is selected by its ordinal + 1
            base.override()
                    .predicate(mcLoc("custom_model_data"), arcana.ordinal() + 1)
                    .model(getExistingFile(modLoc("item/" + name)))
                    .end();
        }
    }

    private void trophyItem(String name) {
        // The builtin/entity parent leaves drawing to the item's entity renderer; the
        // trofeu_marmore block texture supplies only the particle sprite.
        ItemModelBuilder builder = getBuilder(name)
                .parent(new ModelFile.UncheckedModelFile("builtin/entity"))
                .texture("particle", modLoc("block/trofeu_marmore"));
        // Each display context gets its own rotation, translation and scale; GUI, for example,
        // tilts the model 30 degrees, turns it 225 degrees and draws it at 0.72 size.
        var transforms = builder.transforms();
        transforms.transform(ItemDisplayContext.GUI)
                .rotation(30, 225, 0).translation(0, -1.5f, 0).scale(0.72f).end();
        transforms.transform(ItemDisplayContext.GROUND)
                .rotation(0, 0, 0).translation(0, 3, 0).scale(0.25f).end();
        transforms.transform(ItemDisplayContext.FIXED)
                .rotation(0, 180, 0).translation(0, -1, 0).scale(0.6f).end();
        transforms.transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                .rotation(75, 45, 0).translation(0, 2.5f, 0).scale(0.375f).end();
        transforms.transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                .rotation(0, 45, 0).translation(0, 0, 0).scale(0.4f).end();
        transforms.transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND)
                .rotation(0, 225, 0).translation(0, 0, 0).scale(0.4f).end();
    }
}
