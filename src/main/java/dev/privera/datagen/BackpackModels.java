package dev.privera.datagen;

import dev.privera.backpack.BackpackItem;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;

/**
 * Modelos de item das mochilas: {@code item/generated} com a textura base em
 * {@code layer0} e a textura {@code <id>_overlay} em {@code layer1}.
 */
public final class BackpackModels {

    private BackpackModels() {}

    /** Gera o modelo do item se for mochila. @return true se estava tratado. */
    public static boolean item(ItemModelProvider p, Item item) {
        // Non-backpack items return false so the caller can give them a model of its own.
        if (!(item instanceof BackpackItem bp)) {
            return false;
        }
        // Names come from the tier id, not the registry name. A tier id x gives model x, textures
        // item/x and item/x_overlay.
        String id = bp.tier().id();
        p.withExistingParent(id, p.mcLoc("item/generated"))
                .texture("layer0", p.modLoc("item/" + id))
                .texture("layer1", p.modLoc("item/" + id + "_overlay"));
        return true;
    }
}
