/*
 * Generates the data-pack tag files for the "privera" namespace, with one nested provider per
 * registry: blocks, items, entity types, biomes, structures and damage types. Each provider fills
 * its tags in addTags through the inherited tag(key) builder. Repeated tag(key) calls for the same
 * key append to one builder, so entries can be spread across calls and helper classes. The block
 * provider mixes hand-written lists with a scan of the block registry. The item provider's
 * constructor takes the block provider's tag lookup, so it has to be wired up with that future.
 */
package dev.privera.datagen;

import dev.privera.ability.NaturalGround;
import dev.privera.ability.base.TelekinesisLogic;
import dev.privera.ability.divination.VozDosMortosAbility;
import dev.privera.backpack.BackpackRegistry;
import dev.privera.block.ModBlocks;
import dev.privera.entity.ModEntities;
import dev.privera.home.HomeBlocks;
import dev.privera.home.HomeItems;
import dev.privera.item.ModItems;
import dev.privera.item.ModTags;
import dev.privera.registry.ModDamageTypes;
import dev.privera.relic.TerraFirme;
import dev.privera.site.SiteRegistry;
import dev.privera.spellbook.SpellbookRegistry;
import dev.privera.world.ModStructures;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.EntityTypeTagsProvider;
import net.minecraft.data.tags.ItemTagsProvider;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.data.BlockTagsProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Tags data generation.
 */
public final class ModTagsProvider {

    private ModTagsProvider() {}

    /**
     * Block tags, including the vanilla mineable-by-tool tags that decide which tool breaks each
     * of these blocks quickly.
     */
    public static class BlockTagGen extends BlockTagsProvider {
        public BlockTagGen(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup,
                           ExistingFileHelper files) {
            // The namespace string decides where the generated tag files are written.
            super(output, lookup, "privera", files);
        }

        @Override
        protected void addTags(HolderLookup.Provider provider) {
            // Individual ground blocks plus a reference to the vanilla terracotta tag, so colored
            // terracotta is covered without listing each color.
            tag(TerraFirme.TERRAFORMABLE).add(Blocks.ANDESITE, Blocks.BASALT, Blocks.BLACKSTONE, Blocks.CALCITE,
                            Blocks.DEEPSLATE, Blocks.DIORITE, Blocks.DIRT, Blocks.COARSE_DIRT, Blocks.GRANITE,
                            Blocks.GRASS_BLOCK, Blocks.GRAVEL, Blocks.MYCELIUM, Blocks.NETHERRACK, Blocks.PODZOL,
                            Blocks.RED_SAND, Blocks.RED_SANDSTONE, Blocks.SAND, Blocks.SANDSTONE, Blocks.SNOW_BLOCK,
                            Blocks.SOUL_SAND, Blocks.SOUL_SOIL, Blocks.STONE, Blocks.TUFF, Blocks.TERRACOTTA)
                    .addTag(BlockTags.TERRACOTTA);

            // Built mostly from vanilla tag references, with single blocks such as farmland, dirt
            // path and clay appended by name.
            tag(NaturalGround.NATURAL).addTag(BlockTags.DIRT).addTag(BlockTags.SAND)
                    .addTag(BlockTags.BASE_STONE_OVERWORLD).addTag(BlockTags.BASE_STONE_NETHER)
                    .addTag(BlockTags.NYLIUM).addTag(BlockTags.TERRACOTTA)
                    .add(Blocks.GRAVEL, Blocks.CLAY, Blocks.SNOW_BLOCK, Blocks.SANDSTONE, Blocks.RED_SANDSTONE,
                            Blocks.SOUL_SAND, Blocks.SOUL_SOIL, Blocks.FARMLAND, Blocks.DIRT_PATH, Blocks.CALCITE,
                            Blocks.DRIPSTONE_BLOCK, Blocks.MAGMA_BLOCK);

            // Wall and floor skulls are separate blocks, so both forms are listed for each skull
            // type.
            tag(VozDosMortosAbility.GRAVES).add(Blocks.BONE_BLOCK, Blocks.SKELETON_SKULL,
                    Blocks.SKELETON_WALL_SKULL, Blocks.WITHER_SKELETON_SKULL,
                    Blocks.WITHER_SKELETON_WALL_SKULL, Blocks.SUSPICIOUS_GRAVEL, Blocks.SOUL_SOIL);

            // The helpers receive a key-to-builder function, so their entries go into this
            // provider's own builders rather than a separate output.
            EnchantingData.blockTags(k -> tag(k));
            RelicTags.blocks(k -> tag(k));
            tag(BlockTags.MINEABLE_WITH_PICKAXE).add(HomeBlocks.pickaxeMineable());
            tag(BlockTags.MINEABLE_WITH_AXE).add(HomeBlocks.axeMineable());
            // The get() calls resolve registry holders, which only works once registration has
            // finished and data generation is running.
            tag(BlockTags.MINEABLE_WITH_PICKAXE).add(SiteRegistry.PEDRA_RUNICA.get());
            tag(BlockTags.MINEABLE_WITH_AXE).add(SiteRegistry.ARCA_SELADA.get());
            tag(BlockTags.MINEABLE_WITH_PICKAXE).add(ModBlocks.RUNA_DE_CHTHON.get());
            // every other own block that needs the correct tool (and isn't axe-mined or unbreakable)
            // goes to the pickaxe
            Set<Block> axe = Set.of(HomeBlocks.axeMineable());
            // Walks the whole block registry, so every block in the "privera" namespace must
            // already be registered when data generation runs. Blocks added explicitly above can
            // be reached again here.
            for (Block b : BuiltInRegistries.BLOCK) {
                // Registry keys are used only for the namespace check, so vanilla and other mods'
                // blocks are never tagged here.
                ResourceLocation key = BuiltInRegistries.BLOCK.getKey(b);
                // Skipping axe-mined blocks keeps a block such as ARCA_SELADA from landing in both
                // the axe and pickaxe tags.
                if (!key.getNamespace().equals("privera") || axe.contains(b)) continue;
                // Only the default state is checked. A negative destroy time marks an unbreakable
                // block: a block with time -1 is skipped even if it requires the correct tool,
                // while one with 3.0 that requires the tool is tagged.
                if (b.defaultBlockState().requiresCorrectToolForDrops()
                        && b.defaultDestroyTime() >= 0) {
                    tag(BlockTags.MINEABLE_WITH_PICKAXE).add(b);
                }
            }

            // Nine block entries, added by resolving each registry holder.
            tag(TelekinesisLogic.UNMAKEABLE).add(ModBlocks.NUCLEO_DO_ALTAR.get(),
                    ModBlocks.PEDESTAL.get(), ModBlocks.VELA_RITUALISTICA.get(),
                    ModBlocks.SAL_CONSAGRADO.get(), ModBlocks.VELA_DE_FOCO.get(),
                    ModBlocks.CALDEIRAO_DA_BRUXA.get(), ModBlocks.ESTANTE_DE_INGREDIENTES.get(),
                    ModBlocks.PEDRA_DE_GUARDA.get(), ModBlocks.ESTUFA_RITUAL.get());
        }
    }

    /**
     * Item tags for armor, curio slots, held light sources, backpacks and bargaining items.
     */
    public static class ItemTagGen extends ItemTagsProvider {
        public ItemTagGen(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup,
                          CompletableFuture<TagsProvider.TagLookup<Block>> blocks, ExistingFileHelper files) {
            // The block tag lookup future is passed to the base provider, which lets item tags be
            // derived from block tags.
            super(output, lookup, blocks, "privera", files);
        }

        @Override
        protected void addTags(HolderLookup.Provider provider) {
            // Holders are resolved and collected into an array because add takes varargs.
            tag(ModTags.WITCH_ARMOR).add(ModItems.ARMOR_LIST.stream().map(h -> h.get()).toArray(Item[]::new));
            tag(ModTags.GRIMOIRES).add(ModItems.grimoires().toArray(Item[]::new));
            // A tag reference rather than a copy, so anything added to GRIMOIRES later is also a
            // grimoire curio.
            tag(ModTags.CURIOS_GRIMOIRE).addTag(ModTags.GRIMOIRES);
            // Written as an optional reference, so the tag still loads if the
            // durability-enchantable tag is absent.
            tag(ModTags.TRANSCENDABLE).add(Items.ENCHANTED_BOOK)
                    .addOptionalTag(ItemTags.DURABILITY_ENCHANTABLE);
            tag(ModTags.DEATH_BARGAIN).add(Items.NETHER_STAR, Items.TOTEM_OF_UNDYING, Items.NETHERITE_INGOT,
                    Items.ENCHANTED_GOLDEN_APPLE, Items.HEART_OF_THE_SEA, Items.DRAGON_EGG);
            tag(ModTags.CURIOS_CHARM).add(ModItems.MAO_DA_MORTE.get());
            // The builder is kept in a variable so the amulet loop below can append to the same
            // tag.
            var light = tag(ModTags.LIGHT_HOLD).add(Items.TORCH, Items.SOUL_TORCH, Items.REDSTONE_TORCH,
                    Items.LANTERN, Items.SOUL_LANTERN, Items.TOTEM_OF_UNDYING,
                    ModItems.VELA_DE_FOCO.get(), ModItems.ESPELHO_DA_BRUXA.get(),
                    ModItems.SINO_DO_COVEN.get(), ModItems.BOLA_DE_CRISTAL.get(),
                    ModItems.BARALHO_DE_TARO.get(), ModItems.RELICARIO_DE_ALMAS.get());
            // Every amulet counts as a held light source; the same amulets are also put in the
            // necklace slot below.
            ModItems.AMULETS.values().forEach(a -> light.add(a.get()));
            tag(ModTags.BLOCKS_CASTING).add(Items.LEAD, Items.SADDLE, Items.NAME_TAG);
            var necklace = tag(ModTags.CURIOS_NECKLACE);
            ModItems.AMULETS.values().forEach(a -> necklace.add(a.get()));
            // Each armor set supplies one item per slot; the four vanilla slot tags each receive
            // the matching piece from every set.
            tag(ItemTags.HEAD_ARMOR).add(ModItems.ARMOR.values().stream().map(m -> m.get(ArmorItem.Type.HELMET).get())
                    .toArray(Item[]::new));
            tag(ItemTags.CHEST_ARMOR).add(ModItems.ARMOR.values().stream()
                    .map(m -> m.get(ArmorItem.Type.CHESTPLATE).get()).toArray(Item[]::new));
            tag(ItemTags.LEG_ARMOR).add(ModItems.ARMOR.values().stream()
                    .map(m -> m.get(ArmorItem.Type.LEGGINGS).get()).toArray(Item[]::new));
            tag(ItemTags.FOOT_ARMOR).add(ModItems.ARMOR.values().stream()
                    .map(m -> m.get(ArmorItem.Type.BOOTS).get()).toArray(Item[]::new));
            // Backpacks share one item array for the back curio slot and the vanilla dyeable tag.
            tag(BackpackRegistry.CURIOS_BACK).add(BackpackRegistry.backpackItems());
            tag(ItemTags.DYEABLE).add(BackpackRegistry.backpackItems());
            EnchantingData.itemTags(k -> tag(k));
            RelicTags.items(k -> tag(k));
            // Appends to the same LIGHT_HOLD builder filled above, since tag(key) returns the
            // existing builder.
            tag(ModTags.LIGHT_HOLD).add(HomeItems.CONCHA_DE_PRATA.get());
            // spellbook tiers 1-4 also count as grimoire curios and as held light sources
            for (int t = 1; t <= 4; t++) {
                // Books are fetched by tier number, so tiers 1 through 4 must all exist in
                // SpellbookRegistry.
                tag(ModTags.CURIOS_GRIMOIRE).add(SpellbookRegistry.book(t));
                tag(ModTags.LIGHT_HOLD).add(SpellbookRegistry.book(t));
            }
        }
    }

    /**
     * Entity tags for spell-casting mobs and bosses.
     */
    public static class EntityTagGen extends EntityTypeTagsProvider {
        public EntityTagGen(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup,
                            ExistingFileHelper files) {
            super(output, lookup, "privera", files);
        }

        @Override
        protected void addTags(HolderLookup.Provider provider) {
            // Vanilla casters and the mod's own casting mobs share one tag.
            tag(ModTags.CASTERS).add(EntityType.WITCH, EntityType.EVOKER, EntityType.ILLUSIONER,
                    ModEntities.BRUXA_DRENADA.get(),
                    ModEntities.CULTISTA_DE_CHTHON.get(), ModEntities.BRUXA_ERRANTE.get());
            // Split over two calls that both append to the BOSSES builder, seven entities in all.
            tag(ModTags.BOSSES).add(ModEntities.AVATAR_DE_CHTHON.get(), ModEntities.CHTHON.get());
            tag(ModTags.BOSSES).add(ModEntities.A_MORTE.get(), ModEntities.SALEM_SEVEN.get(),
                    ModEntities.FANTASMA_DE_AGATHA.get(), ModEntities.CORO_NUCLEO.get(), ModEntities.REFLEXO.get());
            // expose our bosses through the common bosses tag
            tag(Tags.EntityTypes.BOSSES).addTag(ModTags.BOSSES);
        }
    }

    /** Biomes where Wundagore can generate. */
    public static class BiomeTagGen extends TagsProvider<Biome> {
        /**
         * A plain TagsProvider bound to the biome registry, since no dedicated biome base class is
         * used.
         */
        public BiomeTagGen(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup,
                           ExistingFileHelper files) {
            super(output, Registries.BIOME, lookup, "privera", files);
        }

        @Override
        protected void addTags(HolderLookup.Provider provider) {
            // Entries are biome resource keys, so no biome instances need to be loaded; the three
            // peak biomes form the whole list.
            tag(ModStructures.HAS_WUNDAGORE).add(Biomes.JAGGED_PEAKS, Biomes.FROZEN_PEAKS,
                    Biomes.STONY_PEAKS);
        }
    }

    /** Structure tags. */
    public static class StructureTagGen extends TagsProvider<Structure> {
        /**
         * Bound to the structure registry, whose entries are added by resource key.
         */
        public StructureTagGen(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup,
                               ExistingFileHelper files) {
            super(output, Registries.STRUCTURE, lookup, "privera", files);
        }

        @Override
        protected void addTags(HolderLookup.Provider provider) {
            // WUNDAGORE_MAPS holds only the Wundagore structure key.
            tag(ModStructures.WUNDAGORE_MAPS).add(ModStructures.WUNDAGORE_KEY);
        }
    }

    /** Vanilla damage type tags for the custom damage types. */
    public static class DamageTypeTagGen extends TagsProvider<DamageType> {
        /**
         * Places the mod's damage types, referenced by resource key, into vanilla damage-type tags
         * that the game checks when applying damage.
         */
        public DamageTypeTagGen(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup,
                                ExistingFileHelper files) {
            super(output, Registries.DAMAGE_TYPE, lookup, "privera", files);
        }

        @Override
        protected void addTags(HolderLookup.Provider provider) {
            // Membership here lets these damage types hit again while the target is still in its
            // post-hit invulnerability window.
            tag(net.minecraft.tags.DamageTypeTags.BYPASSES_COOLDOWN)
                    .add(ModDamageTypes.RAJADA, ModDamageTypes.RAJADA_VERDADEIRA,
                            ModDamageTypes.ESPINHOS);
            // CAMINHO is listed under armor, enchantment and shield bypass, so none of those
            // reduce it; RAJADA_VERDADEIRA only skips armor and the cooldown.
            tag(net.minecraft.tags.DamageTypeTags.BYPASSES_ARMOR)
                    .add(ModDamageTypes.RAJADA_VERDADEIRA, ModDamageTypes.DRENAGEM,
                            ModDamageTypes.MALDICAO, ModDamageTypes.CAMINHO);
            tag(net.minecraft.tags.DamageTypeTags.BYPASSES_ENCHANTMENTS)
                    .add(ModDamageTypes.CAMINHO);
            tag(net.minecraft.tags.DamageTypeTags.BYPASSES_SHIELD)
                    .add(ModDamageTypes.CAMINHO);
            // RUNA damage is treated as an explosion by any check on this tag.
            tag(net.minecraft.tags.DamageTypeTags.IS_EXPLOSION)
                    .add(ModDamageTypes.RUNA);
            // ESPINHOS, DRENAGEM and MALDICAO deal damage without pushing the target back.
            tag(net.minecraft.tags.DamageTypeTags.NO_KNOCKBACK)
                    .add(ModDamageTypes.ESPINHOS, ModDamageTypes.DRENAGEM, ModDamageTypes.MALDICAO);
        }
    }
}
