/*
 * Produces the enchanting data: one stats JSON per shelf-like block or block tag, plus enchantment
 * and damage-type tags, and supplies the contents of the enchanting block and item tags. STATS is
 * the list that StatsProvider walks to write the stats files. blockTags and itemTags fill tags
 * through an appender function the caller passes in. providers registers the stats provider and
 * both tag providers on the generator. All numbers for one block live in a single
 * EnchantingStats.Entry, whose own toJson decides the JSON keys.
 */
package dev.privera.datagen;

import com.google.gson.JsonObject;

import dev.privera.enchanting.ArcaneEnchantments;
import dev.privera.enchanting.EnchantingRegistry;
import dev.privera.enchanting.EnchantingStats;
import dev.privera.enchanting.EnchantingTags;
import dev.privera.registry.ModDamageTypes;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.IntrinsicHolderTagsProvider;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/** <h3>O que gera</h3>
 * Dados do <b>encantamento</b>: as estatísticas dos blocos-prateleira (os
 * {@code .json} em {@code data/privera/privera_enchanting_stats/}), as tags de
 * encantamento, de dano e de blocos/itens do encantamento.
 *
 * <h3>Onde é chamado</h3>
 * {@code DataGenerators.gather} chama {@link #providers}. */
public final class EnchantingData {
    private EnchantingData() {}

    // ======================================================================
    //  Estatísticas do Altar (os .json em data/privera/privera_enchanting_stats/).
    //  Cada StatDef vira um <file>.json com as chaves de
    //  EnchantingStats.Entry.toJson().
    // ======================================================================

    public record StatDef(String file, String block, String tag, EnchantingStats.Entry entry, boolean required) {}

    /**
     * Shorthand for an Entry with the six numbers in order and an empty Optional as the last
     * field; an entry that needs that field set builds Entry directly, as the candles one does.
     */
    private static EnchantingStats.Entry e(float power, float max, float chaos, float mystery,
            float visions, float stability) {
        return new EnchantingStats.Entry(power, max, chaos, mystery, visions, stability, Optional.empty());
    }
    /**
     * Builds a StatDef keyed by a single block id, with a null tag and required set to true.
     */
    private static StatDef block(String file, String block, EnchantingStats.Entry e) {
        return new StatDef(file, block, null, e, true);
    }

    /** Lista dos blocos-prateleira e seus números. */
    public static final List<StatDef> STATS = List.of(
        // blocos de vanilla
        block("estante_de_livros", "minecraft:bookshelf", e(2, 30, 0, 0, 0, 0)),
        new StatDef("velas", null, "minecraft:candles",
                new EnchantingStats.Entry(0, 0, 0, 1.25f, 0, 0, Optional.of("candles")), true),
        block("cranio", "minecraft:skeleton_skull", e(0, 0, 5, 0, 0, 0)),
        block("cranio_na_parede", "minecraft:skeleton_wall_skull", e(0, 0, 5, 0, 0, 0)),
        block("cranio_de_wither", "minecraft:wither_skeleton_skull", e(0, 0, 10, 0, 0, 0)),
        block("cranio_de_wither_na_parede", "minecraft:wither_skeleton_wall_skull", e(0, 0, 10, 0, 0, 0)),
        block("aglomerado_de_ametista", "minecraft:amethyst_cluster", e(1, 40, -1, 0, 0, 0)),
        // blocos do mod
        block("estante_de_grimorios", "privera:estante_de_grimorios", e(3, 45, 0, 1, 0, 0)),
        block("prateleira_de_frascos", "privera:prateleira_de_frascos", e(3, 45, 3, 0, 0, 0)),
        block("estante_lunar", "privera:estante_lunar", e(5, 60, 0, 4, 0, 0)),
        block("estante_das_almas", "privera:estante_das_almas", e(5, 75, 8, 2, 0, 0)),
        block("estante_de_wundagore", "privera:estante_de_wundagore", e(8, 90, 12, 6, 0, 0)),
        block("estante_dos_vishanti", "privera:estante_dos_vishanti", e(10, 100, 0, 8, 0, 10)),
        block("candelabro_de_prata", "privera:candelabro_de_prata", e(0, 0, 0, 3, 0, 0)),
        block("cranio_com_vela", "privera:cranio_com_vela", e(0, 0, 6, 1, 0, 0)),
        block("pote_de_ervas_calmantes", "privera:pote_de_ervas_calmantes", e(-1, 0, -8, 0, 0, 0)),
        // marcado como não obrigatório (required = false)
        new StatDef("bola_de_cristal", "privera:bola_de_cristal", null,
                e(0, 0, 0, 0, 2, 0), false)
    );

    // ======================================================================
    //  Conteúdo das tags de blocos e itens
    // ======================================================================

    /** Tags de blocos do encantamento. */
    public static void blockTags(Function<TagKey<Block>, net.minecraft.data.tags.IntrinsicHolderTagsProvider.IntrinsicTagAppender<Block>> tag) {
        // Estas peças → machado.
        tag.apply(BlockTags.MINEABLE_WITH_AXE)
            .add(
                EnchantingRegistry.ESTANTE_DE_GRIMORIOS.get(),
                EnchantingRegistry.PRATELEIRA_DE_FRASCOS.get(),
                EnchantingRegistry.ESTANTE_LUNAR.get(),
                EnchantingRegistry.ESTANTE_DAS_ALMAS.get());
        // Estas peças → picareta.
        tag.apply(BlockTags.MINEABLE_WITH_PICKAXE)
            .add(
                EnchantingRegistry.ESTANTE_DE_WUNDAGORE.get(),
                EnchantingRegistry.ESTANTE_DOS_VISHANTI.get(),
                EnchantingRegistry.CANDELABRO_DE_PRATA.get(),
                EnchantingRegistry.POTE_DE_ERVAS_CALMANTES.get());
        // Todas as prateleiras fornecem poder de encantamento.
        var power = tag.apply(BlockTags.ENCHANTMENT_POWER_PROVIDER);
        // The power tag takes whatever EnchantingRegistry.shelves() yields at generation time,
        // while the axe and pickaxe lists above name each block by hand and need their own
        // updates.
        for (var s : EnchantingRegistry.shelves())
            power.add(s.get());
    }

    /**
     * Vanishing and equippable enchantable tags are added as optional references, so the generated
     * tag still loads if one is absent. Books go into the arcane tag directly, and the ring tag
     * takes shields plus the optional chest-armor tag.
     */
    public static void itemTags(Function<TagKey<Item>, net.minecraft.data.tags.IntrinsicHolderTagsProvider.IntrinsicTagAppender<Item>> tag) {
        // Encantáveis no Altar: livros, vanishing e tudo que já é “equipável”.
        tag.apply(EnchantingTags.ARCANE_ENCHANTABLE)
            .add(Items.BOOK)
            .addOptionalTag(ItemTags.VANISHING_ENCHANTABLE)
            .addOptionalTag(ItemTags.EQUIPPABLE_ENCHANTABLE);
        // Desencantáveis: itens com vanishing e equipáveis.
        tag.apply(EnchantingTags.DISENCHANTABLE)
            .addOptionalTag(ItemTags.VANISHING_ENCHANTABLE)
            .addOptionalTag(ItemTags.EQUIPPABLE_ENCHANTABLE);
        // Anéis vão em escudos e peitorais.
        tag.apply(ArcaneEnchantments.RINGS_ITEMS)
            .add(Items.SHIELD)
            .addOptionalTag(ItemTags.CHEST_ARMOR_ENCHANTABLE);
    }

    /** Arquivos data-driven: estatísticas (JSON) e as tags de encantamento/dano. */
    public static void providers(DataGenerator gen, PackOutput out, CompletableFuture<HolderLookup.Provider> full,
            ExistingFileHelper files, boolean server) {
        // All three providers share the same server flag; the two tag providers get the full
        // lookup so their keys resolve against the registries it contains.
        gen.addProvider(server, new StatsProvider(out));
        gen.addProvider(server, new EnchantmentTagGen(out, full, files));
        gen.addProvider(server, new DamageTagGen(out, full, files));
    }

    /** Gera os {@code .json} de estatísticas do Altar lendo {@link #STATS}. */
    static final class StatsProvider implements DataProvider {
        private final PackOutput output;
        StatsProvider(PackOutput output) { this.output = output; }

        /**
         * Writes one file per STATS entry and returns a future that completes when every write has
         * finished; a failure in any write fails the combined future.
         */
        @Override public CompletableFuture<?> run(CachedOutput cache) {
            List<CompletableFuture<?>> futures = new ArrayList<>();
            Path dir = output.getOutputFolder(PackOutput.Target.DATA_PACK)
                .resolve("privera").resolve("privera_enchanting_stats");
            for (StatDef s : EnchantingData.STATS) {
                JsonObject o = new JsonObject();
                // block and tag are each written only when non-null, and required only when false,
                // so entries made by block(...) carry just block plus the Entry keys.
                if (s.block() != null) o.addProperty("block", s.block());
                if (s.tag() != null) o.addProperty("tag", s.tag());
                if (!s.required()) o.addProperty("required", false);
                // The Entry keys are appended after the header fields; JsonObject.add replaces an
                // existing member, so an Entry key named block, tag or required would overwrite
                // it.
                s.entry().toJson().entrySet().forEach(en -> o.add(en.getKey(), en.getValue()));
                // For the bookshelf entry this writes estante_de_livros.json with block set to
                // minecraft:bookshelf, followed by what toJson emits for power 2, max 30 and zero
                // for the other four numbers. saveStable goes through the cache, which skips
                // rewriting unchanged content.
                futures.add(DataProvider.saveStable(cache, o, dir.resolve(s.file() + ".json")));
            }
            return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
        }

        /**
         * The generator identifies providers by this name and rejects a second provider with the
         * same one, so each provider keeps a distinct label.
         */
        @Override public String getName() { return "Privera encantamento: estatísticas do Altar"; }
    }

    /**
     * Tag provider over the enchantment registry under the privera mod id; it fills privera tags
     * and also appends to vanilla enchantment tags.
     */
    static final class EnchantmentTagGen extends TagsProvider<Enchantment> {
        EnchantmentTagGen(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup,
                ExistingFileHelper files) {
            super(output, Registries.ENCHANTMENT, lookup, "privera", files);
        }

        @Override protected void addTags(HolderLookup.Provider provider) {
            var arcane = tag(ArcaneEnchantments.ARCANE);
            // Every enchantment from ArcaneEnchantments.all() is added by its key, so the arcane
            // tag follows that list.
            for (var a : ArcaneEnchantments.all()) arcane.add(a.key());
            // Each exclusive set holds exactly two enchantments, one pair for helmets and one for
            // chest pieces.
            tag(ArcaneEnchantments.EXCLUSIVE_HELMET).add(
                ArcaneEnchantments.RESERVATORIO, ArcaneEnchantments.FOCO_DE_AGAMOTTO);
            tag(ArcaneEnchantments.EXCLUSIVE_CHEST).add(
                ArcaneEnchantments.PARCIMONIA, ArcaneEnchantments.RESSONANCIA);
            // Bênção dos Vishanti fica no grupo exclusivo de armadura.
            tag(EnchantmentTags.ARMOR_EXCLUSIVE).add(ArcaneEnchantments.BENCAO_DOS_VISHANTI);
            // Mácula do Darkhold é uma maldição.
            tag(EnchantmentTags.CURSE).add(ArcaneEnchantments.MACULA_DO_DARKHOLD);
        }

        @Override public String getName() { return "Privera encantamento: tags de encantamento"; }
    }

    /**
     * Tag provider over the damage type registry; it fills only ARCANE_MAGIC.
     */
    static final class DamageTagGen extends TagsProvider<DamageType> {
        DamageTagGen(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup,
                ExistingFileHelper files) {
            super(output, Registries.DAMAGE_TYPE, lookup, "privera", files);
        }

        @Override protected void addTags(HolderLookup.Provider provider) {
            // ARCANE_MAGIC groups four vanilla damage types (magic, indirect magic, wither, dragon
            // breath) with six of the mod's own, all by resource key.
            tag(ArcaneEnchantments.ARCANE_MAGIC).add(
                DamageTypes.MAGIC, DamageTypes.INDIRECT_MAGIC, DamageTypes.WITHER, DamageTypes.DRAGON_BREATH,
                ModDamageTypes.RAJADA, ModDamageTypes.ESPINHOS, ModDamageTypes.DRENAGEM,
                ModDamageTypes.RUNA, ModDamageTypes.MALDICAO, ModDamageTypes.FEITICO);
        }

        @Override public String getName() { return "Privera encantamento: tags de dano"; }
    }

}
