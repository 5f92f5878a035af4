/*
 * Builds the trade list a resident witch offers for each specialty. Three helpers wrap
 * MerchantOffer: one sells an item for emeralds, one buys an item for emeralds, and one takes two
 * inputs. of() fills a fresh MerchantOffers by switching on the specialty, and the witch's
 * updateTrades adds that list to her own offers.
 */
package dev.privera.site;

import dev.privera.home.HomeItems;
import dev.privera.item.ModItems;
import dev.privera.specialty.Specialty;

import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.ItemLike;

/** Ofertas de troca de cada especialidade: {@code of(spec)}. */
public final class ResidentTrades {

    private ResidentTrades() {}

    /** 3 de xp por troca; multiplicador de preço pequeno (0.05). */
    private static MerchantOffer sell(ItemCost cost, ItemStack result, int uses) {
        // The arguments run cost, result, maximum uses before a restock, experience per trade, and
        // price multiplier; the other helpers in this file end up here, except pair, which calls
        // the constructor itself.
        return new MerchantOffer(cost, result, uses, 3, 0.05f);
    }

    /** Os itens vendidos pela bruxa por esmeraldas: {@code emeralds} por {@code n} de {@code item}. */
    private static MerchantOffer sell(int emeralds, ItemLike item, int n, int uses) {
        // The cost is always emeralds and the result is the given item, so sell(1, BELADONA, 2,
        // 12) means one emerald for two belladonna, up to 12 times.
        return sell(new ItemCost(Items.EMERALD, emeralds), new ItemStack(item, n), uses);
    }

    /** Compra por esmeralda. */
    private static MerchantOffer buy(ItemLike item, int n, int emeralds, int uses) {
        // Same offer with the direction reversed: the item is the cost and emeralds are the
        // result, so buy(OAK_SAPLING, 8, 1, 16) pays one emerald for eight saplings.
        return sell(new ItemCost(item, n), new ItemStack(Items.EMERALD, emeralds), uses);
    }

    /** Troca dupla. */
    private static MerchantOffer pair(
            ItemLike a, int aN, ItemLike b, int bN, ItemLike out, int outN, int uses) {
        // The second cost goes in wrapped in Optional, and this offer gives 6 experience instead
        // of 3. For example, 6 emeralds plus 4 moss blocks buy one ancient seed, 4 times.
        return new MerchantOffer(
                new ItemCost(a, aN), Optional.of(new ItemCost(b, bN)), new ItemStack(out, outN), uses, 6, 0.05f);
    }

    /**
     * A new list is built on each call, so the caller owns it. A null specialty throws in the
     * switch, and a specialty with no case below returns an empty list.
     */
    public static MerchantOffers of(Specialty s) {
        MerchantOffers o = new MerchantOffers();
        switch (s) {
            case GREEN -> {
                o.add(sell(1, ModItems.BELADONA.get(), 2, 12));
                o.add(sell(1, ModItems.MANDRAGORA.get(), 2, 12));
                o.add(sell(1, ModItems.ERVA_LUNAR.get(), 2, 12));
                o.add(sell(1, Items.BONE_MEAL, 8, 16));
                o.add(sell(2, HomeItems.RAMO_DE_SALVIA.get(), 3, 8));
                o.add(pair(Items.EMERALD, 6, Items.MOSS_BLOCK, 4, ModItems.SEMENTE_ANCIA.get(), 1, 4));
                o.add(buy(Items.OAK_SAPLING, 8, 1, 16));
                o.add(buy(Items.WHEAT_SEEDS, 24, 1, 16));
            }
            case PROTECTION -> {
                o.add(sell(2, ModItems.SAL_CONSAGRADO.get(), 4, 12));
                o.add(sell(1, SiteRegistry.PEDRA_RUNICA.get(), 4, 12));
                o.add(sell(3, ModItems.VELA_RITUALISTICA.get(), 2, 8));
                o.add(sell(4, Items.SHIELD, 1, 4));
                o.add(pair(Items.EMERALD, 4, Items.IRON_INGOT, 4, ModItems.SAL_CONSAGRADO.get(), 8, 6));
                o.add(buy(Items.QUARTZ, 12, 1, 16));
                o.add(buy(Items.IRON_INGOT, 6, 1, 16));
            }
            case DIVINATION -> {
                o.add(sell(1, Items.AMETHYST_SHARD, 4, 12));
                o.add(sell(2, Items.SPYGLASS, 1, 4));
                o.add(sell(2, HomeItems.ERVA_LUNAR_SECA.get(), 2, 8));
                o.add(pair(Items.EMERALD, 5, Items.ENDER_EYE, 1, ModItems.OLHO_DE_AMETISTA.get(), 1, 4));
                o.add(sell(3, Items.YELLOW_CANDLE, 3, 8));
                o.add(buy(Items.AMETHYST_SHARD, 10, 1, 16));
                o.add(buy(Items.GLASS, 16, 1, 12));
            }
            case SPIRIT -> {
                o.add(sell(3, ModItems.FRAGMENTO_DE_ALMA.get(), 1, 8));
                o.add(sell(1, Items.SOUL_LANTERN, 2, 8));
                o.add(sell(1, Items.SOUL_SAND, 6, 12));
                o.add(sell(3, Items.PURPLE_CANDLE, 3, 8));
                o.add(sell(4, ModItems.PAGINA_DE_LORE.get(), 1, 3));
                o.add(buy(Items.BONE, 16, 1, 16));
                o.add(buy(Items.ROTTEN_FLESH, 24, 1, 16));
            }
            case POTIONS -> {
                o.add(sell(1, ModItems.FRASCO_VAZIO.get(), 3, 12));
                o.add(sell(4, ModItems.ESSENCIA_ALQUIMICA.get(), 1, 6));
                o.add(sell(2, Items.NETHER_WART, 4, 12));
                o.add(sell(3, Items.GLISTERING_MELON_SLICE, 2, 8));
                // poção de cura: Items.POTION com o componente POTION_CONTENTS = Potions.HEALING
                ItemStack cura = new ItemStack(Items.POTION);
                cura.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.HEALING));
                // Calls the ItemCost overload directly because the result is a prepared stack with
                // a component, not an item and a count.
                o.add(sell(new ItemCost(Items.EMERALD, 3), cura, 6));
                o.add(buy(Items.SPIDER_EYE, 4, 1, 16));
                o.add(buy(Items.SUGAR, 20, 1, 16));
            }
        }
        return o;
    }
}
