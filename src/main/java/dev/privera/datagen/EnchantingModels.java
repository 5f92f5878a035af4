package dev.privera.datagen;

import dev.privera.enchanting.EnchantingRegistry;
import dev.privera.enchanting.OrnamentBlock;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.model.generators.BlockModelBuilder;
import net.neoforged.neoforge.client.model.generators.ModelBuilder;
import net.neoforged.neoforge.registries.DeferredBlock;

/**
 * Gerador dos modelos de bloco do módulo de encantamento, totalmente por
 * código.
 *
 * <p><b>Estantes:</b> compartilham a mesma geometria; cada uma está ligada às
 * texturas {@code <id>_moldura} (moldura e partícula) e {@code <id>_frente}
 * (faces norte/sul do interior).</p>
 *
 * <p><b>Candelabro, crânio e pote</b>: um modelo por bloco, com render type
 * {@code cutout}; as chamas são planos cruzados sem sombra e com emissão
 * máxima.</p>
 */
public final class EnchantingModels {
    private EnchantingModels() {
    }

    /**
     * Shelves come first, one model per entry of EnchantingRegistry.shelves(). Each ornament below
     * has its own fixed id.
     */
    public static void blocks(ModBlockStateProvider p) {
        for (DeferredBlock<OrnamentBlock> shelf : EnchantingRegistry.shelves()) {
            shelf(p, shelf);
        }
        candelabra(p);
        skull(p);
        pot(p);
    }

    /**
     * Resolves to the mod's namespace under block/, so a texture must exist at that path for every
     * name passed in.
     */
    private static ResourceLocation tex(ModBlockStateProvider p, String name) {
        return p.modLoc("block/" + name);
    }

    /**
     * Modelo base (parent vanilla); elementos são adicionados um a um ao
     * retornado.
     */
    private static BlockModelBuilder base(ModBlockStateProvider p, String name) {
        return p.models().withExistingParent(name, p.mcLoc("block/block"));
    }

    /**
     * Prisma retangular com a MESMA textura e UV em todas as faces.
     */
    private static void part(BlockModelBuilder m, float x0, float y0, float z0,
            float x1, float y1, float z1,
            String tex, float u0, float v0, float u1, float v1) {
        // The same UV rectangle goes on all six faces, whatever each face's size, so the texture
        // is stretched or shrunk to fit.
        ModelBuilder.ElementBuilder el = m.element().from(x0, y0, z0).to(x1, y1, z1);
        for (Direction d : Direction.values()) {
            el.face(d).texture(tex).uvs(u0, v0, u1, v1).end();
        }
    }

    /**
     * Caixa com UV automática em todas as faces.
     */
    private static void auto(BlockModelBuilder m, float x0, float y0, float z0,
            float x1, float y1, float z1, String tex) {
        // There is no uvs call, so each face takes its UVs from the element's own bounds.
        ModelBuilder.ElementBuilder el = m.element().from(x0, y0, z0).to(x1, y1, z1);
        for (Direction d : Direction.values()) {
            el.face(d).texture(tex).end();
        }
    }

    private static void shelf(ModBlockStateProvider p, DeferredBlock<OrnamentBlock> block) {
        // The registry path is both the model name and the prefix of both texture names, so
        // `<path>_moldura` and `<path>_frente` must exist for every shelf.
        String name = block.getId().getPath();

        BlockModelBuilder m = base(p, name)
                .texture("particle", tex(p, name + "_moldura"))
                .texture("frame", tex(p, name + "_moldura"))
                .texture("front", tex(p, name + "_frente"));

        // Moldura: base, topo, laterais e divisória central.
        auto(m, 0, 0, 0, 16, 2, 16, "#frame");
        // With the top at y 14..16, the sides at x 0..2 and 14..16 and the divider at y 7..9, the
        // frame leaves two openings 12 wide.
        auto(m, 0, 14, 0, 16, 16, 16, "#frame");
        auto(m, 0, 2, 0, 2, 14, 16, "#frame");
        auto(m, 14, 2, 0, 16, 14, 16, "#frame");
        auto(m, 2, 7, 0, 14, 9, 16, "#frame");

        // Conteúdo interior; `front` só nas faces norte e sul.
        ModelBuilder.ElementBuilder content = m.element().from(2, 2, 2).to(14, 14, 14);
        // The other four faces of the interior are left out because the frame hides them. UV 2..14
        // matches the interior's 12-pixel span.
        content.face(Direction.NORTH).texture("#front").uvs(2, 2, 14, 14).end();
        content.face(Direction.SOUTH).texture("#front").uvs(2, 2, 14, 14).end();

        // Peças salientes, exceto na prateleira de frascos.
        if (block != EnchantingRegistry.PRATELEIRA_DE_FRASCOS) {
            // Example: x 10..13 and y 9..12 give v 4..7 after the flip.
            pulled(m, 10, 9, 12, 13); // direito — y invertido (V = 16 - y)
            // Example: x 4..6 and y 2..6 give v 10..14.
            pulled(m, 4, 2, 6, 6); // esquerdo menor
        }

        // One model is rotated for each horizontal facing, so north and south here are the model's
        // own sides before rotation.
        p.horizontalBlock(block.get(), m);
    }

    /**
     * Peça saliente de 1px à frente do interior, nos lados norte e sul, com
     * textura compartilhada com a estante.
     */
    private static void pulled(BlockModelBuilder m, float x0, float y0, float x1, float y1) {
        // Model y grows upward while texture V grows downward. Example: y0 = 9 and y1 = 12 give v0
        // = 4 and v1 = 7.
        float v0 = 16 - y1, v1 = 16 - y0;
        // Lado norte (UV espelhada em X)
        ModelBuilder.ElementBuilder north = m.element().from(x0, y0, 1).to(x1, y1, 2);
        // Seen from the north, +X is on the viewer's left, so U is mirrored as 16 - x. Example: x
        // 10..13 gives u 3..6.
        north.face(Direction.NORTH).texture("#front").uvs(16 - x1, v0, 16 - x0, v1).end();
        // The 1-pixel side and top faces sample a 1-pixel column or row at the matching edge of
        // the front's rectangle, so the rim repeats the front's border pixels.
        north.face(Direction.EAST).texture("#front").uvs(16 - x1, v0, 16 - x1 + 1, v1).end();
        north.face(Direction.WEST).texture("#front").uvs(16 - x0 - 1, v0, 16 - x0, v1).end();
        north.face(Direction.UP).texture("#front").uvs(16 - x1, v0, 16 - x0, v0 + 1).end();
        // Lado sul
        ModelBuilder.ElementBuilder south = m.element().from(x0, y0, 14).to(x1, y1, 15);
        // Seen from the south, +X is on the viewer's right, so U equals x without mirroring.
        south.face(Direction.SOUTH).texture("#front").uvs(x0, v0, x1, v1).end();
        south.face(Direction.EAST).texture("#front").uvs(x1 - 1, v0, x1, v1).end();
        south.face(Direction.WEST).texture("#front").uvs(x0, v0, x0 + 1, v1).end();
        south.face(Direction.UP).texture("#front").uvs(x0, v0, x1, v0 + 1).end();
    }

    // --- Chama: planos cruzados emissivos ---

    /**
     * Chama: dois planos cruzados, girados 45° em Y em torno da base.
     * {@code shade(false)} + emissão máxima: a chama não sofre sombra e brilha
     * por conta própria.
     */
    private static void flame(BlockModelBuilder m, float cx, float y, float cz,
            float w, float h, String tex, float u0, float v0, float u1, float v1) {
        // Plano ao longo de X.
        ModelBuilder.ElementBuilder a = m.element()
                .from(cx - w / 2, y, cz).to(cx + w / 2, y + h, cz)
                .shade(false).emissivity(15, 15)
                .rotation().origin(cx, y, cz).axis(Direction.Axis.Y).angle(45).end();
        // Each plane has zero thickness, so only its two broad faces are given. Both planes turn
        // by the same +45°, so they stay perpendicular to each other.
        a.face(Direction.NORTH).texture(tex).uvs(u0, v0, u1, v1).end();
        a.face(Direction.SOUTH).texture(tex).uvs(u0, v0, u1, v1).end();
        // Plano ao longo de Z.
        ModelBuilder.ElementBuilder b = m.element()
                .from(cx, y, cz - w / 2).to(cx, y + h, cz + w / 2)
                .shade(false).emissivity(15, 15)
                .rotation().origin(cx, y, cz).axis(Direction.Axis.Y).angle(45).end();
        b.face(Direction.EAST).texture(tex).uvs(u0, v0, u1, v1).end();
        b.face(Direction.WEST).texture(tex).uvs(u0, v0, u1, v1).end();
    }

    /**
     * Vela: prisma com UV {@code sp} nas faces laterais e {@code tp} nas faces
     * de cima e de baixo.
     */
    private static void candle(BlockModelBuilder m, float x0, float y0, float z0,
            float x1, float y1, float z1, String tex, float[] sp, float[] tp) {
        // sp and tp must each hold four values: u0, v0, u1, v1. A shorter array fails with an
        // index error.
        ModelBuilder.ElementBuilder el = m.element().from(x0, y0, z0).to(x1, y1, z1);
        for (Direction d : Direction.values()) {
            float[] uv = d.getAxis() == Direction.Axis.Y ? tp : sp;
            el.face(d).texture(tex).uvs(uv[0], uv[1], uv[2], uv[3]).end();
        }
    }

    // --- Candelabro de prata com 3 chamas ---

    /**
     * Base, haste e braço do candelabro, duas velas laterais e uma central mais
     * alta, cada uma com prato e chama.
     */
    private static void candelabra(ModBlockStateProvider p) {
        String name = EnchantingRegistry.CANDELABRO_DE_PRATA.getId().getPath();
        BlockModelBuilder m = base(p, name)
                .renderType("cutout")
                .texture("particle", tex(p, name)).texture("t", tex(p, name));

        // The parts stack upward: base plate 8×8 at y 0..1, step at 1..2, stem at 2..9, collar
        // around the stem at 5..6.5, then the arm across x 2..14 at y 9..10.
        part(m, 4, 0, 4, 12, 1, 12, "#t", 8, 0, 16, 8);
        part(m, 5, 1, 5, 11, 2, 11, "#t", 0, 0, 6, 6);
        part(m, 7, 2, 7, 9, 9, 9, "#t", 2, 0, 4, 7);
        part(m, 6.5f, 5, 6.5f, 9.5f, 6.5f, 9.5f, "#t", 12, 8, 16, 12);
        part(m, 2, 9, 7, 14, 10, 9, "#t", 0, 2, 8, 3);

        // Velas laterais, nas pontas do braço.
        float[] side = {0, 8, 4, 16}, top = {4, 8, 8, 12};
        // Centres at 3.5 and 12.5 put the 3-wide plates at x 2..5 and 11..14, flush with the ends
        // of the arm.
        for (float cx : new float[] { 3.5f, 12.5f }) {
            part(m, cx - 1.5f, 10, 6.5f, cx + 1.5f, 11, 9.5f, "#t", 8, 4, 12, 8); // prato
            candle(m, cx - 1, 11, 7, cx + 1, 15, 9, "#t", side, top); // vela
            flame(m, cx, 15, 8, 1.5f, 2.5f, "#t", 8, 8, 12, 16);
        }
        // Vela central, mais alta.
        part(m, 6.5f, 10, 6.5f, 9.5f, 11, 9.5f, "#t", 8, 4, 12, 8);
        // This candle ends at y 16, so its flame spans y 16..18.5, above the block's top face.
        candle(m, 7, 11, 7, 9, 16, 9, "#t", side, top);
        flame(m, 8, 16, 8, 1.5f, 2.5f, "#t", 8, 8, 12, 16);
        p.horizontalBlock(EnchantingRegistry.CANDELABRO_DE_PRATA.get(), m);
    }

    // --- Crânio com vela ---

    private static void skull(ModBlockStateProvider p) {
        String name = EnchantingRegistry.CRANIO_COM_VELA.getId().getPath();
        BlockModelBuilder m = base(p, name)
                .renderType("cutout")
                .texture("particle", tex(p, name)).texture("t", tex(p, name));

        // Cabeça do crânio.
        ModelBuilder.ElementBuilder head = m.element().from(4, 0, 4).to(12, 7, 12);
        // Each face gets its own UV region, and south, east and west share one.
        head.face(Direction.NORTH).texture("#t").uvs(0, 0, 8, 7).end();
        head.face(Direction.SOUTH).texture("#t").uvs(8, 0, 16, 7).end();
        head.face(Direction.EAST).texture("#t").uvs(8, 0, 16, 7).end();
        head.face(Direction.WEST).texture("#t").uvs(8, 0, 16, 7).end();
        head.face(Direction.UP).texture("#t").uvs(0, 8, 8, 16).end();
        head.face(Direction.DOWN).texture("#t").uvs(8, 12, 12, 16).end();

        // Detalhe fino, 0,1 à frente do rosto.
        part(m, 5.5f, 5, 3.9f, 6.5f, 7, 4, "#t", 8, 8, 9, 10);
        // Vela e chama sobre o crânio.
        candle(m, 7, 7, 7, 9, 11, 9, "#t",
                new float[] { 8, 8, 10, 12 }, new float[] { 10, 8, 12, 10 });
        // The candle's top is at y 11, so the flame starts there.
        flame(m, 8, 11, 8, 1.5f, 2.5f, "#t", 12, 8, 16, 16);
        p.horizontalBlock(EnchantingRegistry.CRANIO_COM_VELA.get(), m);
    }

    // --- Pote de ervas: vaso + ervas em cruz ---

    private static void pot(ModBlockStateProvider p) {
        String name = EnchantingRegistry.POTE_DE_ERVAS_CALMANTES.getId().getPath();
        BlockModelBuilder m = base(p, name)
                .renderType("cutout")
                .texture("particle", tex(p, name)).texture("t", tex(p, name))
                .texture("herbs", tex(p, name + "_ervas"));

        // Vaso: corpo e borda mais larga.
        ModelBuilder.ElementBuilder body = m.element().from(5, 0, 5).to(11, 5, 11);
        // The body has no top face because the rim sits directly on it at y 5 and hides it.
        for (Direction d : Direction.Plane.HORIZONTAL)
            body.face(d).texture("#t").uvs(0, 0, 8, 6).end();
        body.face(Direction.DOWN).texture("#t").uvs(8, 8, 16, 16).end();
        ModelBuilder.ElementBuilder rim = m.element().from(4, 5, 4).to(12, 6.5f, 12);
        for (Direction d : Direction.Plane.HORIZONTAL)
            rim.face(d).texture("#t").uvs(8, 0, 16, 2).end();
        rim.face(Direction.UP).texture("#t").uvs(0, 8, 8, 16).end();
        rim.face(Direction.DOWN).texture("#t").uvs(8, 8, 16, 16).end();

        // Ervas: dois planos cruzados a ±45°.
        for (int i = 0; i < 2; i++) {
            // Both planes lie in z = 8 and rotate about the block centre, so they cross on the
            // vertical centre line. Element rotation accepts only 0, ±22.5 and ±45 degrees. Unlike
            // the flames, these planes have no emissivity.
            ModelBuilder.ElementBuilder plane = m.element()
                    .from(4, 6, 8).to(12, 14, 8).shade(false)
                    .rotation().origin(8, 8, 8).axis(Direction.Axis.Y).angle(i == 0 ? 45 : -45).end();
            plane.face(Direction.NORTH).texture("#herbs").uvs(0, 0, 16, 16).end();
            plane.face(Direction.SOUTH).texture("#herbs").uvs(0, 0, 16, 16).end();
        }

        p.horizontalBlock(EnchantingRegistry.POTE_DE_ERVAS_CALMANTES.get(), m);
    }
}
