package dev.privera.datagen;

import dev.privera.home.HomeBlocks;
import dev.privera.home.HomeItems;
import dev.privera.home.decor.EnchantedLanternBlock;
import dev.privera.home.decor.SageBurnerBlock;
import dev.privera.item.ModItems;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.client.model.generators.BlockModelBuilder;
import net.neoforged.neoforge.client.model.generators.ConfiguredModel;
import net.neoforged.neoforge.client.model.generators.ModelBuilder;
import net.neoforged.neoforge.client.model.generators.ModelFile;

/**
 * Item and block models for the home decor blocks, built from code.
 */
public final class HomeModels {

    private HomeModels() {}

    // --------------------------------------------------------------------- items

    /**
     * @return true when the item is handled here; false lets the provider fall
     * through to its normal flat item model.
     */
    static boolean item(ModItemModelProvider out, Item item) {
        // These three get the flat generated model from an item texture of their own name.
        if (item == ModItems.BOLA_DE_CRISTAL.get()
                || item == HomeItems.ESPELHO_DE_PAREDE.get()
                || item == HomeItems.SINO_DE_VENTO.get()) {
            out.basicItem(item);
            return true;
        }

        if (item == HomeItems.XICARA_DE_CHA.get()) {
            // Two layers: the bare cup and the tea in it.
            out.withExistingParent("xicara_de_cha", out.mcLoc("item/generated"))
                    .texture("layer0", out.modLoc("item/xicara_de_cha"))
                    .texture("layer1", out.modLoc("item/xicara_de_cha_cha"));

            return true;
        }

        // Every other item is left to the provider's default handling.
        return false;
    }

    // -------------------------------------------------------------------- blocks

    static void blocks(ModBlockStateProvider out) {
        out.simpleBlock(HomeBlocks.BOLA_DE_CRISTAL.get(), crystalBall(out));
        out.horizontalBlock(HomeBlocks.VARAL_DE_ERVAS.get(), dryingRack(out));
        out.horizontalBlock(HomeBlocks.POTE_DE_ERVAS.get(), herbJar(out));
        {
            // Both variants are built once, before the lambda, so each state only chooses between
            // two finished models. Building them per state would write their elements again.
            ModelFile unlit = sageBurner(out, false);
            ModelFile lit = sageBurner(out, true);
            out.getVariantBuilder(HomeBlocks.DEFUMADOR_DE_SALVIA.get())
                    .forAllStates(state -> ConfiguredModel.builder()
                            .modelFile(state.getValue(SageBurnerBlock.LIT) ? lit : unlit)
                            .build());
        }
        out.simpleBlock(HomeBlocks.SINO_DE_VENTO.get(), windChime(out));
        out.simpleBlock(HomeBlocks.RELOGIO_DE_AREIA.get(), hourglass(out));
        out.horizontalBlock(HomeBlocks.ESPELHO_DE_PAREDE.get(), mirror(out));
        out.horizontalBlock(HomeBlocks.CADEIRA_DE_BALANCO.get(), rockingChair(out));

        // There is one model per FACE value, and the FACE value indexes this array directly, so
        // FACE must stay within 0..3. The models are built once here, not inside the state lambda,
        // so each state only picks a finished model.
        ModelFile[] lanterns = new ModelFile[4];
        for (int face = 0; face < lanterns.length; face++) {
            lanterns[face] = lantern(out, face);
        }

        // FACING.toYRot() gives south 0, west 90, north 180, east 270. Adding 180 mod 360 gives
        // north 0, east 90, south 180, west 270, so a north-facing lantern keeps the model
        // unturned. For example, east is (270 + 180) % 360 = 90.
        out.getVariantBuilder(HomeBlocks.LANTERNA_DE_ABOBORA.get())
                .forAllStates(state -> ConfiguredModel.builder()
                        .modelFile(lanterns[state.getValue(EnchantedLanternBlock.FACE)])
                        // The model's carved face points north; turn it to the
                        // block's facing.
                        .rotationY(((int) state.getValue(EnchantedLanternBlock.FACING).toYRot() + 180) % 360)
                        .build());

        out.horizontalBlock(HomeBlocks.BULE_DE_CHA.get(), teapot(out));
        out.simpleBlock(HomeBlocks.PILAO.get(), mortar(out));
    }

    // ---------------------------------------------------------------- model kit
    //
    // Elements are written through the provider's own builders. Coordinates are
    // in 1/16 of a block.

    private static ResourceLocation tex(ModBlockStateProvider out, String name) {
        return out.modLoc("block/" + name);
    }

    /** A block model parented to block/block — elements and textures written by hand. */
    private static BlockModelBuilder model(
            ModBlockStateProvider out,
            String name,
            String renderType,
            String particle
    ) {
        // A name maps to one model builder, and asking for the same name again returns that
        // builder. Every model here therefore uses its own name.
        return out.models().getBuilder(name)
                .parent(out.models().getExistingFile(out.mcLoc("block/block")))
                        .renderType(renderType)
                        .texture("particle", tex(out, particle));
    }

    /** A plain box; side faces of parts taller than a block get UVs clamped to one texture. */
    private static void box(
            BlockModelBuilder model,
            float fromX, float fromY, float fromZ,
            float toX, float toY, float toZ,
            String texture
    ) {
        ModelBuilder<BlockModelBuilder>.ElementBuilder element =
                model.element().from(fromX, fromY, fromZ).to(toX, toY, toZ);

        for (Direction face : Direction.values()) {
            ModelBuilder<BlockModelBuilder>.ElementBuilder.FaceBuilder faceBuilder =
                    element.face(face).texture(texture);

            // Only side faces of parts reaching above the block get explicit UVs, while top,
            // bottom and shorter parts keep the automatic ones. For example, a chair upright spans
            // x 2.75–4.25 and y 9.5–21, so u = 1.5 and v = min(16, 11.5) = 11.5, giving uvs
            // 0,0,1.5,11.5. Width is held to 1..16 and height is capped at 16.
            if (toY > 16.0F && face.getAxis().isHorizontal()) {
                float horizontal = face.getAxis() == Direction.Axis.X ? toZ - fromZ : toX - fromX;
                float u = Math.min(16.0F, Math.max(1.0F, Math.abs(horizontal)));
                float v = Math.min(16.0F, toY - fromY);

                faceBuilder.uvs(0.0F, 0.0F, u, v);
            }

            faceBuilder.end();
        }
    }

    /** A box rotated about one axis around the given origin. */
    private static void tilted(
            BlockModelBuilder model,
            float fromX, float fromY, float fromZ,
            float toX, float toY, float toZ,
            String texture,
            Direction.Axis axis, float angle,
            float originX, float originY, float originZ
    ) {
        ModelBuilder<BlockModelBuilder>.ElementBuilder element = model.element()
                .from(fromX, fromY, fromZ).to(toX, toY, toZ)
                // The model schema only takes 22.5-degree steps.
                .rotation().origin(originX, originY, originZ).axis(axis).angle(angle).end();

        for (Direction face : Direction.values()) {
            element.face(face).texture(texture).end();
        }
    }

    // ---------------------------------------------------------- bola de cristal

    private static ModelFile crystalBall(ModBlockStateProvider out) {
        BlockModelBuilder model = model(out, "bola_de_cristal", "cutout", "bola_de_cristal_suporte")
                .texture("brass", tex(out, "bola_de_cristal_suporte"))
                .texture("glass", tex(out, "bola_de_cristal_vidro"));

        // Stepped base.
        box(model, 4, 0, 4, 12, 1, 12, "#brass");
        box(model, 5, 1, 5, 11, 2, 11, "#brass");
        box(model, 6, 2, 6, 10, 3, 10, "#brass");

        // Four prongs holding the glass.
        for (float[] corner : new float[][]{{4.5f, 7.5f}, {10.5f, 7.5f}, {7.5f, 4.5f}, {7.5f, 10.5f}}) {
            box(model, corner[0], 2, corner[1], corner[0] + 1, 4.5f, corner[1] + 1, "#brass");
        }

        // The arguments are (x, z, y), so the centre is 8, 8 at height 7.5. The layers then run
        // from y 3 to 12, and the bottom sits on the base's top at y 3.
        sphere(model, 8, 8, 7.5f, "#glass");
        return model;
    }

    /** A sphere as stacked horizontal layers, each a cross of two boxes. */
    private static void sphere(BlockModelBuilder model, float cx, float cz, float cy, String glass) {
        // {bottom offset from centre, top offset from centre, half-width}
        final float[][] layers = {
                {-4.5f, -3.5f, 2.5f},
                {-3.5f, -2.5f, 3.5f},
                {-2.5f, 2.5f, 4.5f},
                {2.5f, 3.5f, 3.5f},
                {3.5f, 4.5f, 2.5f},
        };

        for (float[] layer : layers) {
            float reach = layer[2];
            // The two crossed boxes cut the layer's corners. Reach 2.5 gives inset max(1.5, 1.0) =
            // 1.5, reach 3.5 gives 2, and reach 4.5 gives 3, so the narrow caps never get thinner
            // than 3 across.
            float inset = Math.max(1.5f, reach - 1.5f);

            box(model, cx - reach, cy + layer[0], cz - inset, cx + reach, cy + layer[1], cz + inset, glass);
            box(model, cx - inset, cy + layer[0], cz - reach, cx + inset, cy + layer[1], cz + reach, glass);
        }
    }

    // ------------------------------------------------------------ varal de ervas

    private static ModelFile dryingRack(ModBlockStateProvider out) {
        BlockModelBuilder model = model(out, "varal_de_ervas", "cutout", "varal_madeira")
                .texture("wood", tex(out, "varal_madeira"))
                .texture("rope", tex(out, "varal_corda"));

        // Two legs (west/east) with their feet.
        box(model, 0, 0, 7, 1.5f, 15, 9, "#wood");
        box(model, 14.5f, 0, 7, 16, 15, 9, "#wood");
        box(model, 0, 0, 5, 2, 1, 11, "#wood");
        box(model, 14, 0, 5, 16, 1, 11, "#wood");

        // The rail between them.
        box(model, 0, 13, 6.5f, 16, 14.5f, 9.5f, "#wood");

        // Three hangers, each a cord with a tie at its end.
        for (float x : new float[]{3f, 8f, 13f}) {
            box(model, x - 0.5f, 10.5f, 7.75f, x + 0.5f, 13, 8.25f, "#rope");
            box(model, x - 1, 10, 7.5f, x + 1, 10.5f, 8.5f, "#rope");
        }
        return model;
    }

    // ---------------------------------------------------------- pote de ervas

    private static ModelFile herbJar(ModBlockStateProvider out) {
        // The label is a 0.1-thick element at z 2.9–3.0, just in front of the body's north face at
        // z 3. Only its north face is defined, so it reads as a decal. Its v range 12.5–15.5 is 16
        // minus its y span 0.5–3.5.
        BlockModelBuilder model = model(out, "pote_de_ervas", "translucent", "pote_vidro")
                .texture("glass", tex(out, "pote_vidro"))
                .texture("lid", tex(out, "pote_tampa"))
                .texture("label", tex(out, "pote_rotulo"));

        // Body.
        box(model, 3, 0, 3, 13, 12, 13, "#glass");
        // Neck.
        box(model, 5, 12, 5, 11, 13, 11, "#glass");
        // Lid.
        box(model, 4.5f, 13, 4.5f, 11.5f, 15, 11.5f, "#lid");
        // A label on the front, near the bottom.
        model.element().from(4.5f, 0.5f, 2.9f).to(11.5f, 3.5f, 3.0f)
                .face(Direction.NORTH).texture("#label").uvs(4.5f, 12.5f, 11.5f, 15.5f).end()
                .end();
        return model;
    }

    // ------------------------------------------------------- defumador de salvia

    private static ModelFile sageBurner(ModBlockStateProvider out, boolean lit) {
        // The two variants need distinct names because each becomes its own model file.
        String name = lit ? "defumador_de_salvia_aceso" : "defumador_de_salvia";
        BlockModelBuilder model = model(out, name, "cutout", "defumador_barro")
                .texture("clay", tex(out, "defumador_barro"))
                .texture("sage", tex(out, "defumador_salvia"))
                .texture("ember", tex(out, "defumador_brasa"))
                .texture("rope", tex(out, "varal_corda"));

        // Three stubby clay feet.
        box(model, 4, 0, 4, 5, 1, 5, "#clay");
        box(model, 11, 0, 4, 12, 1, 5, "#clay");
        box(model, 7.5f, 0, 11, 8.5f, 1, 12, "#clay");

        // Bowl: a floor and four walls, open along the top.
        box(model, 3, 1, 3, 13, 2, 13, "#clay");
        box(model, 3, 2, 3, 13, 4, 4, "#clay");
        box(model, 3, 2, 12, 13, 4, 13, "#clay");
        box(model, 3, 2, 4, 4, 4, 12, "#clay");
        box(model, 12, 2, 4, 13, 4, 12, "#clay");

        // The bundle of sage lying in the bowl, turned on the diagonal.
        tilted(model, 4.5f, 2, 7, 10.5f, 4, 9, "#sage", Direction.Axis.Y, 22.5f, 8, 3, 8);

        // The cord tied around the bundle.
        tilted(model, 6.5f, 1.9f, 6.9f, 7.5f, 4.1f, 9.1f, "#rope", Direction.Axis.Y, 22.5f, 8, 3, 8);

        // The bundle's tip: an emissive ember when lit, plain sage when not.
        if (lit) {
            // This repeats the unlit tip's box, rotation and origin 8,3,8, adding only
            // emissivity(15, 15). That way the lit and unlit models differ in nothing but this
            // element's texture and glow. tilted() can't set emissivity, hence the hand-built
            // element.
            ModelBuilder<BlockModelBuilder>.ElementBuilder brasa =
                    model.element().from(10.5f, 2.2f, 7.2f).to(11.6f, 3.8f, 8.8f)
                            .rotation().origin(8, 3, 8).axis(Direction.Axis.Y).angle(22.5f).end()
                            .emissivity(15, 15);

            for (Direction face : Direction.values()) {
                brasa.face(face).texture("#ember").end();
            }
        } else {
            tilted(model, 10.5f, 2.2f, 7.2f, 11.6f, 3.8f, 8.8f, "#sage", Direction.Axis.Y, 22.5f, 8, 3, 8);
        }

        return model;
    }

    // ---------------------------------------------------------- sino de vento

    private static ModelFile windChime(ModBlockStateProvider out) {
        BlockModelBuilder model = model(out, "sino_de_vento", "cutout", "sino_metal")
                .texture("wood", tex(out, "sino_madeira"))
                .texture("metal", tex(out, "sino_metal"))
                .texture("rope", tex(out, "sino_corda"));

        // Hanging loop at the top.
        box(model, 7.5f, 15, 7.5f, 8.5f, 16, 8.5f, "#rope");

        // Crossbar the tubes and all their strings hang from.
        box(model, 4, 14, 4, 12, 15, 12, "#wood");

        // Four tubes of differing length, each a string hanging down with a
        // tube at its end: {x, z, tube bottom, tube top}.
        float[][] set = {
                {5, 5, 6, 11},
                {9.5f, 5, 7, 12},
                {5, 9.5f, 5, 10},
                {9.5f, 9.5f, 8, 12.5f},
        };

        for (float[] part : set) {
            // The string is 0.5 wide at offset 0.5–1 and the tube 1.5 wide at 0–1.5, so both are
            // centred 0.75 in. The string runs from the tube top up to the crossbar's underside at
            // 14.
            box(model, part[0] + 0.5f, part[3], part[1] + 0.5f, part[0] + 1, 14, part[1] + 1, "#rope");
            box(model, part[0], part[2], part[1], part[0] + 1.5f, part[3], part[1] + 1.5f, "#metal");
        }

        // The clapper — a wooden disc on a cord, dead centre.
        box(model, 7.75f, 4, 7.75f, 8.25f, 14, 8.25f, "#rope");
        box(model, 6.5f, 8, 6.5f, 9.5f, 8.5f, 9.5f, "#wood");

        // The sail at the bottom of the cord.
        box(model, 6.75f, 2, 7.75f, 9.25f, 4.5f, 8.25f, "#wood");
        return model;
    }

    // --------------------------------------------------------- relogio de areia

    private static ModelFile hourglass(ModBlockStateProvider out) {
        BlockModelBuilder model = model(out, "relogio_de_areia", "translucent", "relogio_madeira")
                .texture("wood", tex(out, "relogio_madeira"))
                .texture("glass", tex(out, "relogio_vidro"))
                .texture("sand", tex(out, "relogio_areia"));

        // Wooden caps top and bottom.
        box(model, 4, 0, 4, 12, 1.5f, 12, "#wood");
        box(model, 4, 11.5f, 4, 12, 13, 12, "#wood");
        for (float[] post : new float[][]{{4.5f, 4.5f}, {10.5f, 4.5f}, {4.5f, 10.5f}, {10.5f, 10.5f}}) {
            box(model, post[0], 1.5f, post[1], post[0] + 1, 11.5f, post[1] + 1, "#wood");
        }

        // Sand: the settled heap in the lower bulb, the mound in the upper
        // bulb, and a line of it pouring through the neck.
        box(model, 6.6f, 1.51f, 6.6f, 9.4f, 3.6f, 9.4f, "#sand");
        // The lower heap starts at 1.51, a hair above the cap top at 1.5, so the two bottom and
        // top faces don't share a plane.
        box(model, 6.6f, 8.6f, 6.6f, 9.4f, 10.2f, 9.4f, "#sand");
        box(model, 7.8f, 3.6f, 7.8f, 8.2f, 7.6f, 8.2f, "#sand");

        // Glass — lower bulb, neck, upper bulb.
        box(model, 6, 1.5f, 6, 10, 5.5f, 10, "#glass");
        box(model, 7.25f, 5.5f, 7.25f, 8.75f, 7.5f, 8.75f, "#glass");
        box(model, 6, 7.5f, 6, 10, 11.5f, 10, "#glass");
        return model;
    }

    // -------------------------------------------------------- espelho de parede

    private static ModelFile mirror(ModBlockStateProvider out) {
        BlockModelBuilder model = model(out, "espelho_de_parede", "cutout", "espelho_moldura")
                .texture("frame", tex(out, "espelho_moldura"))
                .texture("glass", tex(out, "espelho_vidro"));

        // Backing board against the wall.
        box(model, 1, 0, 15, 15, 16, 16, "#frame");
        // 15 is the front of the backing board (z 15–16). The pane runs from 14.6 to 15 against
        // it, and the frame from 14.4 to 15, so the frame stands 0.2 proud of the glass.
        float northSurface = 15.0f;
        float southSurface = 13.0f;

        // The glass pane in front of the backing, faintly glowing.
        ModelBuilder<BlockModelBuilder>.ElementBuilder pane = model.element()
                .from(2.5f, 1.5f, southSurface + 1.6f).to(13.5f, 14.5f, southSurface + 2.0f)
                .emissivity(4, 4);

        // Only the north face is given, so the pane draws on one side only. Its UVs match its x
        // 2.5–13.5 and y 1.5–14.5 span, which is symmetric, so 16 - y gives the same range.
        pane.face(Direction.NORTH).texture("#glass").uvs(2.5f, 1.5f, 13.5f, 14.5f).end();

        // Frame around the glass.
        box(model, 1, 14.5f, northSurface - 0.6f, 15, 16, northSurface, "#frame");
        box(model, 1, 0, northSurface - 0.6f, 15, 1.5f, northSurface, "#frame");
        box(model, 1, 1.5f, northSurface - 0.6f, 2.5f, 14.5f, northSurface, "#frame");
        box(model, 13.5f, 1.5f, northSurface - 0.6f, 15, 14.5f, northSurface, "#frame");

        // A small crest on top of the frame.
        box(model, 6, 14.8f, southSurface + 1, 10, 16, southSurface + 1.4f, "#frame");
        return model;
    }

    // --------------------------------------------------------- cadeira de balanco

    private static ModelFile rockingChair(ModBlockStateProvider out) {
        BlockModelBuilder model = model(out, "cadeira_de_balanco", "cutout", "cadeira_madeira")
                .texture("wood", tex(out, "cadeira_madeira"))
                .texture("cushion", tex(out, "cadeira_almofada"));

        // The runners are the chair. A curved rocker is an approximation; a pair
        // that angles up toward both ends is the same cue, one element each.
        for (float x : new float[]{2.5f, 12f}) {
            box(model, x, 0.5f, 3, x + 1.5f, 2, 13, "#wood");
            // Each end piece pivots at the matching end of the flat runner (z 3 or 13). The angles
            // are opposite, so the two ends mirror each other.
            tilted(model, x, 1.2f, 0.6f, x + 1.5f, 2.7f, 3.6f, "#wood", Direction.Axis.X, 22.5f, x + 0.75f, 1.25f, 3);
            tilted(model, x, 1.2f, 12.4f, x + 1.5f, 2.7f, 15.4f, "#wood", Direction.Axis.X, -22.5f, x + 0.75f, 1.25f, 13);
        }

        // Legs up to the seat.
        box(model, 3, 2, 3.5f, 4.5f, 8, 5, "#wood");
        box(model, 11.5f, 2, 3.5f, 13, 8, 5, "#wood");
        box(model, 3, 2, 11.5f, 4.5f, 8, 13, "#wood");
        box(model, 11.5f, 2, 11.5f, 13, 8, 13, "#wood");

        // Seat.
        box(model, 2.5f, 8, 2.5f, 13.5f, 9.5f, 13.5f, "#wood");
        box(model, 3.5f, 9.5f, 3.5f, 12.5f, 10.5f, 12, "#cushion");

        // Back uprights and top rail.
        box(model, 2.75f, 9.5f, 12, 4.25f, 21, 13.5f, "#wood");
        box(model, 11.75f, 9.5f, 12, 13.25f, 21, 13.5f, "#wood");
        box(model, 2.5f, 19, 12.25f, 13.5f, 21.5f, 13.25f, "#wood");

        // Spindles between the back's rails — gaps, because a solid back isn't a chair.
        for (float x : new float[]{5.5f, 7.5f, 9.5f}) {
            box(model, x, 10.5f, 12.5f, x + 1, 19, 13, "#wood");
        }

        // Arms.
        box(model, 2, 13, 4, 3.5f, 14, 12.5f, "#wood");
        box(model, 12.5f, 13, 4, 14, 14, 12.5f, "#wood");
        box(model, 2.25f, 9.5f, 4.5f, 3.25f, 13, 5.5f, "#wood");
        box(model, 12.75f, 9.5f, 4.5f, 13.75f, 13, 5.5f, "#wood");
        return model;
    }

    // ------------------------------------------------------ lanterna de abobora

    private static ModelFile lantern(ModBlockStateProvider out, int face) {
        // Face 0 keeps the unsuffixed model name while 1..3 get a suffix. The face texture is
        // always suffixed, abobora_cara_0 through _3.
        String name = face == 0 ? "lanterna_de_abobora_encantada" : "lanterna_de_abobora_encantada_" + face;
        BlockModelBuilder model = model(out, name, "cutout", "abobora_lado")
                .texture("side", tex(out, "abobora_lado"))
                .texture("top", tex(out, "abobora_topo"))
                .texture("face", tex(out, "abobora_cara_" + face));

        // Full pumpkin, carved face on the north side.
        ModelBuilder<BlockModelBuilder>.ElementBuilder body = model.element().from(0, 0, 0).to(16, 16, 16);
        for (Direction side : Direction.values()) {
            String texture = side == Direction.NORTH ? "#face" : side.getAxis() == Direction.Axis.Y ? "#top" : "#side";
            // The body is a full cube, so each face can be culled against a neighbour on that
            // side.
            body.face(side).texture(texture).cullface(side).end();
        }

        // Stem on top.
        ModelBuilder<BlockModelBuilder>.ElementBuilder stem = model.element().from(7, 16, 7).to(9, 18, 9);
        // The stem sits above the block at y 16–18 and has no cullface, so it draws even with a
        // block on top. Its faces take a 2×2 corner of the top texture.
        for (Direction side : Direction.values()) {
            stem.face(side).texture("#top").uvs(0, 0, 2, 2).end();
        }
        return model;
    }

    // ----------------------------------------------------------------- a teapot

    private static ModelFile teapot(ModBlockStateProvider out) {
        BlockModelBuilder model = model(out, "bule_de_cha", "cutout", "bule_porcelana")
                .texture("porcelain", tex(out, "bule_porcelana"))
                .texture("lid", tex(out, "bule_tampa"));

        // Foot ring and round belly.
        box(model, 5.5f, 0, 5.5f, 10.5f, 1, 10.5f, "#porcelain");
        box(model, 4.5f, 1, 5.5f, 11.5f, 6, 10.5f, "#porcelain");
        box(model, 5.5f, 1, 4.5f, 10.5f, 6, 11.5f, "#porcelain");
        box(model, 5, 2, 5, 11, 5, 11, "#porcelain");

        // Shoulder, and the lid with its knob.
        box(model, 5.5f, 6, 5.5f, 10.5f, 7, 10.5f, "#porcelain");
        box(model, 6, 7, 6, 10, 7.5f, 10, "#lid");
        box(model, 7.25f, 7.5f, 7.25f, 8.75f, 9, 8.75f, "#lid");

        // Spout, angled up at the front.
        tilted(model, 7.25f, 2.5f, 1, 8.75f, 4.5f, 5, "#porcelain", Direction.Axis.X, 45f, 8, 3.5f, 4.5f);

        // Handle across the back.
        box(model, 7.25f, 5, 11.5f, 8.75f, 6, 14.5f, "#porcelain");
        box(model, 7.25f, 1.5f, 13.5f, 8.75f, 5, 14.5f, "#porcelain");
        box(model, 7.25f, 1.5f, 11.5f, 8.75f, 2.5f, 13.5f, "#porcelain");
        return model;
    }

    // -------------------------------------------------------------- um pilao

    private static ModelFile mortar(ModBlockStateProvider out) {
        BlockModelBuilder model = model(out, "pilao", "cutout", "pilao_pedra")
                .texture("stone", tex(out, "pilao_pedra"))
                .texture("wood", tex(out, "pilao_madeira"));

        // Stepped base.
        box(model, 4, 0, 4, 12, 1, 12, "#stone");
        box(model, 3, 1, 3, 13, 2, 13, "#stone");

        // The bowl, open at the top — a ring of walls.
        box(model, 3, 2, 3, 13, 6, 4, "#stone");
        box(model, 3, 2, 12, 13, 6, 13, "#stone");
        box(model, 3, 2, 4, 4, 6, 12, "#stone");
        box(model, 12, 2, 4, 13, 6, 12, "#stone");

        // The pestle leaning in the bowl: handle and thicker head.
        tilted(model, 7, 2.5f, 7, 9, 12, 9, "#wood", Direction.Axis.Z, 22.5f, 8, 2.5f, 8);
        tilted(model, 6.5f, 2.5f, 6.5f, 9.5f, 5, 9.5f, "#wood", Direction.Axis.Z, 22.5f, 8, 2.5f, 8);
        return model;
    }
}
