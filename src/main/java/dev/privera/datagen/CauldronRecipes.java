package dev.privera.datagen;

import dev.privera.Privera;
import dev.privera.cauldron.CauldronLogic;
import dev.privera.cauldron.CauldronRecipe;
import dev.privera.config.PriveraConfig;
import dev.privera.effect.ModEffects;
import dev.privera.item.ModItems;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/**
 * Receitas do Caldeirão: as poções básicas (a partir de fungo do Nether) e as
 * exclusivas de nível I e II (a partir da essência alquímica), com a sequência
 * de ingredientes, os efeitos e a cor misturada de cada uma.
 */
public final class CauldronRecipes {

    /** {pt, en} do nome por id; vazio até {@link #build} rodar. */
    public static final Map<String, String[]> NAMES = new LinkedHashMap<>();

    private CauldronRecipes() {}

    private static MobEffectInstance fx(Holder<MobEffect> effect, int ticks, int amp) {
        return new MobEffectInstance(effect, ticks, amp);
    }

    /** Registra o nome e, se houver saída, emite a receita. */
    private static void add(RecipeOutput out, String id, String pt, String en, CauldronRecipe.Tier tier,
            String special, List<ItemLike> seq, MobEffectInstance... effects) {
        // The name is recorded before anything else, even when out is null, so build(null) fills
        // NAMES without emitting recipes. A repeated id would overwrite the earlier name in place.
        NAMES.put(id, new String[]{pt, en});
        List<Ingredient> sequence = new ArrayList<>();
        for (ItemLike item : seq) {
            sequence.add(Ingredient.of(item));
        }
        // Effects keep their argument order; the vinculo recipe passes none, so its list is empty
        // and its colour is whatever blend returns for an empty list.
        List<MobEffectInstance> list = List.of(effects);
        int color = CauldronLogic.blend(list);
        // A null out skips only emission. The advancement argument to accept is always null here,
        // so no unlock advancement is written.
        if (out != null) {
            out.accept(Privera.id(id), new CauldronRecipe(sequence, list, tier, color, special), null);
        }
    }

    public static void build(RecipeOutput out) {
        // Clearing first stops NAMES from piling up duplicates or stale ids when build runs more
        // than once; LinkedHashMap keeps the insertion order used below.
        NAMES.clear();

        // Short locals keep the long lists readable: B is the basic tier and W is the nether wart
        // that starts every basic sequence.
        CauldronRecipe.Tier B = CauldronRecipe.Tier.BASIC;
        Item W = Items.NETHER_WART;
        add(out, "visao_noturna", "Visão Noturna", "Night Vision", B, "", List.of(W, Items.GOLDEN_CARROT),
                fx(MobEffects.NIGHT_VISION, 3600, 0));
        add(out, "invisibilidade", "Invisibilidade", "Invisibility", B, "",
                List.of(W, Items.GOLDEN_CARROT, Items.FERMENTED_SPIDER_EYE), fx(MobEffects.INVISIBILITY, 3600, 0));
        add(out, "salto", "Salto", "Leaping", B, "", List.of(W, Items.RABBIT_FOOT), fx(MobEffects.JUMP, 3600, 0));
        add(out, "resistencia_ao_fogo", "Resistência ao Fogo", "Fire Resistance", B, "",
                List.of(W, Items.MAGMA_CREAM), fx(MobEffects.FIRE_RESISTANCE, 3600, 0));
        add(out, "velocidade", "Velocidade", "Swiftness", B, "", List.of(W, Items.SUGAR),
                fx(MobEffects.MOVEMENT_SPEED, 3600, 0));
        add(out, "lentidao", "Lentidão", "Slowness", B, "", List.of(W, Items.SUGAR, Items.FERMENTED_SPIDER_EYE),
                fx(MobEffects.MOVEMENT_SLOWDOWN, 1800, 0));
        // Two effects at once: amplifier 3 is Slowness IV and amplifier 2 is Resistance III, both
        // for 400 ticks, twenty seconds.
        add(out, "mestre_tartaruga", "Mestre Tartaruga", "Turtle Master", B, "", List.of(W, Items.TURTLE_HELMET),
                fx(MobEffects.MOVEMENT_SLOWDOWN, 400, 3), fx(MobEffects.DAMAGE_RESISTANCE, 400, 2));
        add(out, "respiracao_aquatica", "Respiração Aquática", "Water Breathing", B, "",
                List.of(W, Items.PUFFERFISH), fx(MobEffects.WATER_BREATHING, 3600, 0));
        // Instant effects such as healing and harming get a duration of 1 tick.
        add(out, "cura", "Cura", "Healing", B, "", List.of(W, Items.GLISTERING_MELON_SLICE), fx(MobEffects.HEAL, 1, 0));
        add(out, "dano", "Dano", "Harming", B, "", List.of(W, Items.GLISTERING_MELON_SLICE, Items.FERMENTED_SPIDER_EYE),
                fx(MobEffects.HARM, 1, 0));
        add(out, "veneno", "Veneno", "Poison", B, "", List.of(W, Items.SPIDER_EYE), fx(MobEffects.POISON, 900, 0));
        add(out, "regeneracao", "Regeneração", "Regeneration", B, "", List.of(W, Items.GHAST_TEAR),
                fx(MobEffects.REGENERATION, 900, 0));
        add(out, "forca", "Força", "Strength", B, "", List.of(W, Items.BLAZE_POWDER),
                fx(MobEffects.DAMAGE_BOOST, 3600, 0));
        add(out, "fraqueza", "Fraqueza", "Weakness", B, "", List.of(W, Items.FERMENTED_SPIDER_EYE),
                fx(MobEffects.WEAKNESS, 1800, 0));
        add(out, "queda_lenta", "Queda Lenta", "Slow Falling", B, "", List.of(W, Items.PHANTOM_MEMBRANE),
                fx(MobEffects.SLOW_FALLING, 1800, 0));
        // 6000 ticks is five minutes, the longest basic duration here; 1800 gives ninety seconds
        // and 900 gives forty-five.
        add(out, "sorte", "Sorte", "Luck", B, "", List.of(W, Items.EMERALD), fx(MobEffects.LUCK, 6000, 0));
        add(out, "carga_de_vento", "Carga de Vento", "Wind Charging", B, "", List.of(W, Items.BREEZE_ROD),
                fx(MobEffects.WIND_CHARGED, 3600, 0));
        add(out, "tecelagem", "Tecelagem", "Weaving", B, "", List.of(W, Items.COBWEB), fx(MobEffects.WEAVING, 3600, 0));
        add(out, "gosma", "Gosma", "Oozing", B, "", List.of(W, Items.SLIME_BLOCK), fx(MobEffects.OOZING, 3600, 0));
        add(out, "infestacao", "Infestação", "Infestation", B, "", List.of(W, Items.STONE),
                fx(MobEffects.INFESTED, 3600, 0));

        // Exclusivas de nível I — partem da essência alquímica; durações e amplificadores vêm da config.
        CauldronRecipe.Tier I = CauldronRecipe.Tier.EXCLUSIVE_I;
        Item E = ModItems.ESSENCIA_ALQUIMICA.get();
        add(out, "voo_menor", "Voo Menor", "Lesser Flight", I, "", List.of(E, Items.PHANTOM_MEMBRANE, Items.FEATHER),
                fx(ModEffects.VOO_MENOR, PriveraConfig.POT_VOO_MENOR_TICKS.getDefault(), 0));
        add(out, "pequenez", "Pequenez", "Smallness", I, "",
                List.of(E, ModItems.BELADONA.get(), Items.SPIDER_EYE),
                fx(ModEffects.PEQUENEZ, PriveraConfig.POT_PEQUENEZ_TICKS.getDefault(), 0));
        add(out, "gigantismo", "Gigantismo", "Gigantism", I, "",
                List.of(E, ModItems.MANDRAGORA.get(), Items.GOLDEN_APPLE),
                fx(ModEffects.GIGANTISMO, PriveraConfig.POT_GIGANTISMO_TICKS.getDefault(), 0));
        // Both effects share one tick setting, so vanilla night vision and the mod effect last
        // equally long.
        add(out, "olhos_de_gato", "Olhos de Gato", "Cat Eyes", I, "",
                List.of(E, ModItems.ERVA_LUNAR.get(), Items.GOLDEN_CARROT),
                fx(MobEffects.NIGHT_VISION, PriveraConfig.POT_OLHOS_GATO_TICKS.getDefault(), 0),
                fx(ModEffects.OLHOS_DE_GATO, PriveraConfig.POT_OLHOS_GATO_TICKS.getDefault(), 0));
        add(out, "sorte_verdadeira", "Sorte Verdadeira", "True Luck", I, "",
                List.of(E, Items.RABBIT_FOOT, Items.EMERALD),
                fx(MobEffects.LUCK, PriveraConfig.POT_SORTE_TICKS.getDefault(),
                        PriveraConfig.POT_SORTE_AMP.getDefault()));

        // Exclusivas de nível II — essência alquímica seguida da destilada.
        CauldronRecipe.Tier II = CauldronRecipe.Tier.EXCLUSIVE_II;
        // D, the distilled essence, always comes second in tier II sequences, right after E.
        Item D = ModItems.ESSENCIA_DESTILADA.get();
        add(out, "invisibilidade_plena", "Invisibilidade Plena", "True Invisibility", II, "",
                List.of(E, D, Items.FERMENTED_SPIDER_EYE, ModItems.ERVA_LUNAR.get()),
                fx(ModEffects.INVISIBILIDADE_PLENA, PriveraConfig.POT_INVISIBILIDADE_TICKS.getDefault(), 0),
                fx(MobEffects.INVISIBILITY, PriveraConfig.POT_INVISIBILIDADE_TICKS.getDefault(), 0));
        add(out, "pressa_alquimica", "Pressa Alquímica", "Alchemical Haste", II, "",
                List.of(E, D, Items.SUGAR, Items.REDSTONE),
                fx(MobEffects.DIG_SPEED, PriveraConfig.POT_PRESSA_TICKS.getDefault(),
                        PriveraConfig.POT_PRESSA_HASTE_AMP.getDefault()),
                fx(MobEffects.MOVEMENT_SPEED, PriveraConfig.POT_PRESSA_TICKS.getDefault(),
                        PriveraConfig.POT_PRESSA_SPEED_AMP.getDefault()));
        // The special is juventude here; besides regeneration it adds Saturation at amplifier 9,
        // level X, for a single tick.
        add(out, "juventude", "Juventude", "Youth", II, "juventude",
                List.of(E, D, Items.GLISTERING_MELON_SLICE, Items.GOLDEN_APPLE),
                fx(MobEffects.REGENERATION, PriveraConfig.POT_JUVENTUDE_TICKS.getDefault(),
                        PriveraConfig.POT_JUVENTUDE_REGEN_AMP.getDefault()),
                fx(MobEffects.SATURATION, 1, 9));
        // Sem efeitos: o comportamento vem do especial "vinculo".
        add(out, "vinculo", "Vínculo", "Bond", II, "vinculo",
                List.of(E, D, Items.AMETHYST_SHARD, Items.HONEY_BOTTLE));
        // Resistance and slowness share POT_PELE_TICKS but take separate amplifier settings, as
        // haste and speed do in pressa_alquimica above.
        add(out, "pele_de_pedra", "Pele de Pedra", "Stone Skin", II, "",
                List.of(E, D, Items.TURTLE_SCUTE, Items.IRON_INGOT),
                fx(MobEffects.DAMAGE_RESISTANCE, PriveraConfig.POT_PELE_TICKS.getDefault(),
                        PriveraConfig.POT_PELE_RESIST_AMP.getDefault()),
                fx(MobEffects.MOVEMENT_SLOWDOWN, PriveraConfig.POT_PELE_TICKS.getDefault(),
                        PriveraConfig.POT_PELE_SLOW_AMP.getDefault()));
        // Last emitted recipe; everything after it only writes to NAMES.
        add(out, "mare_de_essencia", "Maré de Essência", "Essence Tide", II, "",
                List.of(E, D, ModItems.MANDRAGORA.get(), Items.GLOWSTONE_DUST),
                fx(ModEffects.MARE_DE_ESSENCIA, PriveraConfig.POT_MARE_TICKS.getDefault(), 0));

        // Só o nome: o Elixir Supremo não tem receita emitida aqui.
        NAMES.put("elixir_supremo", new String[]{"Elixir Supremo", "Supreme Elixir"});
    }
}
