package dev.privera.datagen;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;

/**
 * O contrato entre os providers de modelo — uma fonte da verdade sobre qual
 * item de bloco herda o modelo do bloco e qual tem modelo próprio.
 */
public final class ModelRules {

    private ModelRules() {}

    /**
     * Itens de bloco com modelo próprio plano (item/generated) — a maioria
     * herda o modelo do bloco; estes não.
     */
    public static final Set<String> FLAT_BLOCK_ITEMS = Set.of(
            "sal_consagrado", "beladona", "mandragora", "erva_lunar",
            "vela_ritualistica", "vela_de_foco");

    /** O item de bloco usa o modelo do BLOCO (a maioria)? false = modelo próprio plano. */
    public static boolean usesBlockModel(BlockItem item) {
        return !FLAT_BLOCK_ITEMS.contains(
                BuiltInRegistries.ITEM.getKey(item).getPath());
    }

    /** O modelo herdado de um item de bloco: mesmo caminho do bloco. */
    public static String blockItemModel(BlockItem item) {
        // Uses the block's path, not the item's. The two differ only when a block item is
        // registered under another name.
        return BuiltInRegistries.BLOCK.getKey(item.getBlock()).getPath();
    }
}
