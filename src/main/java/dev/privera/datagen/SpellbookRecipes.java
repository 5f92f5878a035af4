package dev.privera.datagen;

import dev.privera.Privera;
import dev.privera.ability.spellbook.BookSpell;
import dev.privera.ability.spellbook.BookSpells;
import dev.privera.item.ModItems;
import dev.privera.ritual.RitualIngredient;
import dev.privera.spellbook.SpellPageItem;
import dev.privera.spellbook.SpellbookContents;
import dev.privera.spellbook.SpellbookRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/**
 * Receitas dos itens do grimorio.
 *
 * <p>Crafting: pagina em branco (papel + tinta + essencia) e caderno de feiticos (livro + tecidos + essencia).
 * Rituais: a cadeia de encadernacao, os upgrades do livro (marcador de prata, fita de seda, fecho de ametista)
 * e a inscricao de cada feitico numa pagina em branco.</p>
 */
public final class SpellbookRecipes {
    /**
     * Static holder; never instantiated.
     */
    private SpellbookRecipes() {}

    /**
     * Shorthand for ModRecipeProvider.ing.
     */
    private static RitualIngredient ing(ItemLike item, int count) {
        return ModRecipeProvider.ing(item, count);
    }

    /**
     * One blank-page craft yields 3 pages from 3 paper, 1 ink sac and 1 essence. The notebook
     * takes 1 book, 2 simple cloths and 1 essence.
     */
    public static void crafting(RecipeOutput out) {
        // Tres paginas em branco por receita.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, SpellbookRegistry.PAGINA_EM_BRANCO.get(), 3)
                .requires(Items.PAPER).requires(Items.PAPER).requires(Items.PAPER)
                .requires(Items.INK_SAC).requires(ModItems.ESSENCIA_CRISTALIZADA.get())
                .unlockedBy("has_paper", InventoryChangeTrigger.TriggerInstance.hasItems(Items.PAPER))
                .save(out, Privera.id("pagina_em_branco"));

        // O caderno: livro + tecidos + essencia.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, SpellbookRegistry.CADERNO_DE_FEITICOS.get())
                .requires(Items.BOOK).requires(ModItems.TECIDO_SIMPLES.get()).requires(ModItems.TECIDO_SIMPLES.get())
                .requires(ModItems.ESSENCIA_CRISTALIZADA.get())
                .unlockedBy("has_book", InventoryChangeTrigger.TriggerInstance.hasItems(Items.BOOK))
                .save(out, Privera.id("caderno_de_feiticos"));
    }

    /** Componentes fixos de inscricao por feitico; feitico sem receita aborta a geracao. */
    static List<RitualIngredient> components(BookSpell s) {
        // Spells are compared by reference, so s must be the same instance the BookSpells entries
        // return. Any spell in inscribable() that has no branch here throws during generation.
        if (s == BookSpells.RAIOS_DE_BALTHAKK.get()) return List.of(ing(Items.GLOWSTONE_DUST, 2), ing(ModItems.ESSENCIA_CRISTALIZADA.get(), 1));
        if (s == BookSpells.CHAMAS_DE_FALTINE.get()) return List.of(ing(Items.BLAZE_POWDER, 2), ing(ModItems.ESSENCIA_CRISTALIZADA.get(), 1));
        if (s == BookSpells.SALTO_DE_VALTORR.get()) return List.of(ing(Items.FEATHER, 2), ing(Items.ENDER_PEARL, 1));
        if (s == BookSpells.TENTACULOS_DE_IKTHALON.get()) return List.of(ing(Items.PACKED_ICE, 2), ing(ModItems.ESSENCIA_CRISTALIZADA.get(), 1));
        if (s == BookSpells.VAPORES_DE_VALTORR.get()) return List.of(ing(Items.PHANTOM_MEMBRANE, 2), ing(Items.FERMENTED_SPIDER_EYE, 1));
        if (s == BookSpells.ANEIS_DE_RAGGADORR.get()) return List.of(ing(Items.REDSTONE, 4), ing(ModItems.SAL_CONSAGRADO.get(), 1));
        if (s == BookSpells.ESCUDO_DOS_SERAFINS.get()) return List.of(ing(Items.GOLD_INGOT, 2), ing(ModItems.SAL_CONSAGRADO.get(), 1), ing(Items.GOLDEN_APPLE, 1));
        throw new IllegalStateException("Página sem receita de inscrição: " + s.id());
    }

    /**
     * Essence costs are 30, 60 and 100 along the binding chain, 20 per upgrade, and 15 or 30 per
     * inscription.
     */
    public static void rituals(RecipeOutput out) {
        // Qualquer nivel de caderno ou grimorio serve para os upgrades.
        Ingredient anyBook = Ingredient.of(SpellbookRegistry.CADERNO_DE_FEITICOS.get(), SpellbookRegistry.GRIMORIO_ENCADERNADO.get(),
                SpellbookRegistry.GRIMORIO_ARCANO.get(), SpellbookRegistry.GRIMORIO_SUPREMO.get());

        // Cadeia de encadernacao: cada nivel consome o livro do nivel anterior.
        ModRecipeProvider.ritual(out, "encadernar_2", "obra",
                List.of(ing(SpellbookRegistry.CADERNO_DE_FEITICOS.get(), 1), ing(Items.LEATHER, 4), ing(Items.IRON_INGOT, 2), ing(Items.AMETHYST_SHARD, 4)),
                null, null, null, 30, false, false, Privera.id("encadernar_2").toString(), ItemStack.EMPTY);
        // Each binding takes exactly the previous tier's book, not anyBook, so no tier can be
        // skipped.
        ModRecipeProvider.ritual(out, "encadernar_3", "obra",
                List.of(ing(SpellbookRegistry.GRIMORIO_ENCADERNADO.get(), 1), ing(ModItems.TECIDO_LUNAR.get(), 2), ing(Items.GOLD_INGOT, 4), ing(ModItems.ESSENCIA_CRISTALIZADA.get(), 1)),
                null, null, null, 60, false, false, Privera.id("encadernar_3").toString(), ItemStack.EMPTY);
        // Consumes GRIMORIO_ARCANO. No ritual here takes GRIMORIO_SUPREMO as input, so the chain
        // ends at encadernar_4.
        ModRecipeProvider.ritual(out, "encadernar_4", "obra",
                List.of(ing(SpellbookRegistry.GRIMORIO_ARCANO.get(), 1), ing(Items.DIAMOND, 2), ing(ModItems.ESSENCIA_CRISTALIZADA.get(), 4), ing(Items.GHAST_TEAR, 1)),
                null, null, null, 100, false, false, Privera.id("encadernar_4").toString(), ItemStack.EMPTY);

        // Upgrades do livro, identificados pelo id de cada upgrade.
        ModRecipeProvider.ritual(out, "marcador_de_prata", "obra",
                List.of(new RitualIngredient(anyBook, 1), ing(Items.IRON_INGOT, 4), ing(ModItems.SAL_CONSAGRADO.get(), 1)),
                null, null, null, 20, false, false, Privera.id(SpellbookContents.Upgrade.MARCADOR.id()).toString(), ItemStack.EMPTY);
        // Upgrades accept any tier. The result id is Privera.id of the upgrade's id, so renaming
        // an Upgrade id also renames the ritual's result id.
        ModRecipeProvider.ritual(out, "fita_de_seda", "obra",
                List.of(new RitualIngredient(anyBook, 1), ing(Items.STRING, 4), ing(ModItems.ESSENCIA_CRISTALIZADA.get(), 1)),
                null, null, null, 20, false, false, Privera.id(SpellbookContents.Upgrade.FITA.id()).toString(), ItemStack.EMPTY);
        ModRecipeProvider.ritual(out, "fecho_de_ametista", "obra",
                List.of(new RitualIngredient(anyBook, 1), ing(Items.AMETHYST_SHARD, 4), ing(Items.GOLD_NUGGET, 4)),
                null, null, null, 20, false, false, Privera.id(SpellbookContents.Upgrade.FECHO.id()).toString(), ItemStack.EMPTY);

        // Inscricao de cada feitico: pagina em branco + componentes; feiticos comuns custam menos essencia.
        for (BookSpell s : SpellbookRegistry.inscribable()) {
            // The blank page always comes first, followed by the spell's components in the order
            // components() lists them.
            List<RitualIngredient> ings = new ArrayList<>();
            ings.add(ing(SpellbookRegistry.PAGINA_EM_BRANCO.get(), 1));
            ings.addAll(components(s));
            // COMUM costs 15; every other rarity costs 30.
            int essence = s.rarity() == BookSpell.Rarity.COMUM ? 15 : 30;
            // All inscriptions share the id privera:inscrever and differ only in the output page.
            // The ritual name uses only the id path, so spell paths must be unique across
            // namespaces.
            ModRecipeProvider.ritual(out, "inscrever_" + s.id().getPath(), "obra", ings,
                    null, null, null, essence, false, false, Privera.id("inscrever").toString(), SpellPageItem.of(s.id()));
        }
    }
}
