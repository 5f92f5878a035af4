package dev.privera.datagen;

import dev.privera.Privera;
import dev.privera.relic.RelicRegistry;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.neoforged.neoforge.client.model.generators.ItemModelBuilder;

/**
 * Modelos das relíquias: varinhas, medalhão, assento da vassoura e os blocos
 * de relíquia.
 */
public final class RelicModels {

    private RelicModels() {}

    /** Os modelos do item. true = tratado aqui; false = não é relíquia com modelo aqui. */
    static boolean item(ModItemModelProvider models, Item item) {
        // The path names both the model and its texture: item/<path>.
        String path = BuiltInRegistries.ITEM.getKey(item).getPath();
        if (item == RelicRegistry.VARINHA_DE_FOGO_FATUO.get()
                || item == RelicRegistry.VARINHA_DE_IKTHALON.get()
                || item == RelicRegistry.VARINHA_DE_VALTORR.get()
                || item == RelicRegistry.VARINHA_DE_WATOOMB.get()
                || item == RelicRegistry.VARINHA_DA_TERRA_FIRME.get()) {
            // The handheld parent holds the wand angled like a tool instead of flat.
            models.withExistingParent(path, models.mcLoc("item/handheld"))
                    .texture("layer0", models.modLoc("item/" + path));
            return true;
        }
        // The empty-medallion model is built first so the override can point at it. The override
        // applies when the "vazio" property reaches 1.0 or more. That property must be registered
        // under the same id.
        if (item == RelicRegistry.MEDALHAO_DE_AGATHA.get()) {
            // O predicate "vazio" troca para o sprite do medalhão vazio.
            ItemModelBuilder empty =
                    models.withExistingParent(path + "_vazio", models.mcLoc("item/generated"))
                            .texture("layer0", models.modLoc("item/" + path + "_vazio"));
            models.withExistingParent(path, models.mcLoc("item/generated"))
                    .texture("layer0", models.modLoc("item/" + path))
                    .override().predicate(Privera.id("vazio"), 1.0F).model(empty).end();
            return true;
        }
        if (item == RelicRegistry.ASSENTO_DA_VASSOURA.get()) {
            seat(models, path);
            return true;
        }
        // false lets the caller give the item its default model.
        return false;
    }

    /**
     * Assento da vassoura: uma chapa sobre dois pinos, com transforms próprios
     * para GUI, chão e moldura.
     */
    private static void seat(ModItemModelProvider models, String path) {
        // Sizes are in sixteenths of a block. The plate is 6 wide, 2.5 tall and 8 deep, and its
        // top takes a 6×8 area of the texture.
        ItemModelBuilder b = models.withExistingParent(path, models.mcLoc("block/block"))
                .texture("particle", models.modLoc("item/" + path))
                .texture("seat", models.modLoc("item/" + path));
        // A chapa do assento.
        b.element().from(5, 0, 4).to(11, 2.5f, 12)
                .face(Direction.UP).uvs(0, 0, 6, 8).texture("#seat").end()
                .face(Direction.DOWN).uvs(6, 0, 12, 8).texture("#seat").end()
                .face(Direction.NORTH).uvs(8, 8, 14, 10.5f).texture("#seat").end()
                .face(Direction.SOUTH).uvs(8, 8, 14, 10.5f).texture("#seat").end()
                .face(Direction.EAST).uvs(0, 8, 8, 10.5f).texture("#seat").end()
                .face(Direction.WEST).uvs(0, 8, 8, 10.5f).texture("#seat").end()
                .end();
        // Os dois pinos que descem da chapa.
        for (float x : new float[]{4.5f, 11f}) {
            // The pins span 4.5..5 and 11..11.5 on x, just outside the plate's 5..11 edges. Each
            // reaches from y -2, below the model's floor, up to the plate's top.
            b.element().from(x, -2, 7).to(x + 0.5f, 2.5f, 9)
                    .allFaces((dir, face) -> face.uvs(14, 0, 16, 4.5f).texture("#seat")).end();
        }
        b.transforms()
                .transform(ItemDisplayContext.GUI).rotation(30, 225, 0).translation(0, 3, 0).scale(1.1f).end()
                .transform(ItemDisplayContext.GROUND).translation(0, 3, 0).scale(0.5f).end()
                .transform(ItemDisplayContext.FIXED).translation(0, 4, 0).scale(1f).end()
                .end();
    }

    /**
     * Blocos de relíquia: a luz fátua (modelo só com partícula, sem geometria)
     * e o gelo de Ikthalon (cubo translúcido).
     */
    static void blocks(ModBlockStateProvider bases) {
        // The model has no elements, so nothing is drawn. Breaking particles still use the
        // particle texture.
        bases.simpleBlock(RelicRegistry.LUZ_FATUA.get(),
                bases.models().getBuilder("luz_fatua")
                        .texture("particle", bases.modLoc("block/luz_fatua")));
        // Without the translucent render type, partly transparent pixels would not blend.
        bases.simpleBlock(RelicRegistry.GELO_DE_IKTHALON.get(),
                bases.models().cubeAll("gelo_de_ikthalon", bases.modLoc("block/gelo_de_ikthalon"))
                        .renderType("translucent"));
    }
}
