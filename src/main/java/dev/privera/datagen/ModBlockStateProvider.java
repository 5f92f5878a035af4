/*
 * Builds the blockstate and block model files for the mod's blocks during data generation.
 * registerStatesAndModels drives everything: it creates simple cube, cross and cauldron-based
 * models inline and calls private helpers that assemble multi-element models from boxes, hat parts
 * and crossed planes. Each model is then bound to its block through simpleBlock, horizontalBlock
 * or a variant builder keyed on a block-state property. The static helpers only append elements to
 * the builder they receive, so they must run before that builder is bound to a block. At the end
 * the provider passes itself to four other classes' blocks methods.
 */
package dev.privera.datagen;

import dev.privera.block.GuardStoneBlock;
import dev.privera.block.ModBlocks;
import dev.privera.block.RoadBlocks;
import dev.privera.block.RuneTrapBlock;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.model.generators.BlockModelBuilder;
import net.neoforged.neoforge.client.model.generators.BlockStateProvider;
import net.neoforged.neoforge.client.model.generators.ConfiguredModel;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Generates blockstate and block model files for the privera namespace.
 */
public class ModBlockStateProvider extends BlockStateProvider {

    /**
     * Fixes the namespace to "privera", so every model name built here and every modLoc path
     * resolves under that namespace.
     */
    public ModBlockStateProvider(PackOutput output, ExistingFileHelper files) {
        super(output, "privera", files);
    }

    /**
     * Maps a bare texture name to privera:block/<name>; for example, tex("vela_cera") gives
     * privera:block/vela_cera.
     */
    private ResourceLocation tex(String name) {
        return modLoc("block/" + name);
    }

    @Override
    protected void registerStatesAndModels() {
        // The custom model has no parent to supply a particle texture, so one is set explicitly.
        BlockModelBuilder salt = models().getBuilder("sal_consagrado")
            .renderType("cutout")
            .texture("particle", tex("sal_consagrado"))
            .texture("salt", tex("sal_consagrado"));
        // A single full-width slab one pixel high. Only its up and down faces are textured, so its
        // four thin edges are not rendered.
        salt.element().from(0, 0, 0).to(16, 1, 16)
            .face(Direction.UP).texture("#salt").end()
            .face(Direction.DOWN).texture("#salt").end()
            .end();
        simpleBlock(ModBlocks.SAL_CONSAGRADO.get(), salt);

        // Each of these helpers builds its model and registers its own block, so nothing is
        // returned here.
        ritualCandle();
        focusCandle();
        altarCore();
        pedestal();

        // Reuses the vanilla cauldron geometry and replaces each of its texture variables with the
        // mod's own textures.
        simpleBlock(ModBlocks.CALDEIRAO_DA_BRUXA.get(), models()
            .withExistingParent("caldeirao_da_bruxa", mcLoc("block/cauldron"))
            .renderType("cutout")
            .texture("particle", tex("caldeirao_da_bruxa_side"))
            .texture("top", tex("caldeirao_da_bruxa_top"))
            .texture("bottom", tex("caldeirao_da_bruxa_bottom"))
            .texture("side", tex("caldeirao_da_bruxa_side"))
            .texture("inside", tex("caldeirao_da_bruxa_inside")));
        // The orientable model has a distinct front. horizontalBlock rotates it to match the
        // block's facing property.
        horizontalBlock(ModBlocks.ESTANTE_DE_INGREDIENTES.get(), models()
            .orientable("estante_de_ingredientes",
                tex("estante_de_ingredientes_side"),
                tex("estante_de_ingredientes_front"),
                tex("estante_de_ingredientes_top")));

        // The registry path is used as both the model name and the texture name. A herb registered
        // as beladona therefore needs privera:block/beladona.
        for (var herb : List.of(ModBlocks.BELADONA, ModBlocks.MANDRAGORA, ModBlocks.ERVA_LUNAR)) {
            String n = herb.getId().getPath();
            simpleBlock(herb.get(), models().cross(n, tex(n)).renderType("cutout"));
        }
        simpleBlock(ModBlocks.RAIZ_PONTE.get(), models().cubeAll("raiz_ponte", tex("raiz_ponte")));
        // Has its own model name but reuses the tijolo_amarelo texture, so it looks the same as
        // TIJOLO_AMARELO.
        simpleBlock(ModBlocks.ESTRADA_MAGICA.get(), models().cubeAll("estrada_magica", tex("tijolo_amarelo")));
        simpleBlock(ModBlocks.FLORES_DA_MORTE.get(),
            models().cross("flores_da_morte", tex("flores_da_morte")).renderType("cutout"));

        BlockModelBuilder guard = models().cubeBottomTop("pedra_de_guarda",
            tex("pedra_de_guarda_side"), tex("pedra_de_guarda_top"), tex("pedra_de_guarda_top"));
        BlockModelBuilder guardOn = models().cubeBottomTop("pedra_de_guarda_consagrada",
            tex("pedra_de_guarda_consagrada_side"), tex("pedra_de_guarda_consagrada_top"), tex("pedra_de_guarda_consagrada_top"));
        // Two models are built up front, and the CONSECRATED property chooses between them for
        // every state.
        getVariantBuilder(ModBlocks.PEDRA_DE_GUARDA.get())
            .forAllStates(s -> ConfiguredModel.builder()
                .modelFile(s.getValue(GuardStoneBlock.CONSECRATED) ? guardOn : guard)
                .build());

        simpleBlock(ModBlocks.TIJOLO_AMARELO.get(),
            models().cubeAll("tijolo_amarelo", tex("tijolo_amarelo")));
        simpleBlock(ModBlocks.LAMA_MOVEDICA.get(),
            models().cubeAll("lama_movedica", tex("lama_movedica")));
        simpleBlock(ModBlocks.SELO_DO_CAMINHO.get(),
            models().cubeAll("selo_do_caminho", tex("selo_do_caminho")).renderType("translucent"));
        simpleBlock(ModBlocks.PEDRA_SELADA.get(),
            models().cubeAll("pedra_selada", tex("pedra_selada")));
        simpleBlock(ModBlocks.SAIDA_DO_CAMINHO.get(),
            models().cubeAll("saida_do_caminho", tex("saida_do_caminho")).renderType("translucent"));
        // cubeBottomTop takes side, bottom, top in that order, so the top face here gets the side
        // texture and only the bottom uses teto_de_espadas_bottom.
        simpleBlock(ModBlocks.TETO_DE_ESPADAS.get(),
            models().cubeBottomTop("teto_de_espadas", tex("teto_de_espadas_side"),
                tex("teto_de_espadas_bottom"), tex("teto_de_espadas_side")).renderType("cutout"));

        BlockModelBuilder reading = models().getBuilder("posicao_da_leitura")
            .texture("particle", tex("posicao_da_leitura_side"))
            .texture("side", tex("posicao_da_leitura_side"))
            .texture("top", tex("posicao_da_leitura_top"));
        // A 6x9x6 post centred on the block, topped by a 14x3x14 slab spanning y 9 to 12. Of the
        // slab's faces, only the up face uses the top texture.
        reading.element().from(5, 0, 5).to(11, 9, 11)
            .allFaces((dir, f) -> f.texture("#side")).end();
        reading.element().from(1, 9, 1).to(15, 12, 15)
            .allFaces((dir, f) -> f.texture(dir == Direction.UP ? "#top" : "#side")).end();
        simpleBlock(ModBlocks.POSICAO_DA_LEITURA.get(), reading);
        simpleBlock(ModBlocks.PEDESTAL_DO_CAMINHO.get(), models().cubeBottomTop("pedestal_do_caminho",
            tex("pedestal_do_caminho_side"), tex("pedestal_do_caminho_top"), tex("pedestal_do_caminho_top")));
        // The model is requested inside the lambda, once per state. The ARMED value chooses both
        // the model name and the texture, so states with the same ARMED value ask for the same
        // name.
        getVariantBuilder(ModBlocks.RUNA_DE_CHTHON.get())
            .forAllStates(st -> ConfiguredModel.builder()
                .modelFile(models().cubeAll(st.getValue(RuneTrapBlock.ARMED) ? "runa_de_chthon" : "runa_de_chthon_apagada",
                    tex(st.getValue(RuneTrapBlock.ARMED) ? "runa_de_chthon" : "runa_de_chthon_apagada"))).build());

        simpleBlock(ModBlocks.PODRIDAO_DO_CAMINHO.get(), models().cubeBottomTop("podridao_do_caminho",
            tex("podridao_do_caminho_side"), tex("podridao_do_caminho_top"), tex("podridao_do_caminho_top")));
        simpleBlock(ModBlocks.VASO_DO_CAMINHO.get(), models().cubeBottomTop("vaso_do_caminho",
            tex("vaso_do_caminho_side"), tex("vaso_do_caminho_top"), tex("vaso_do_caminho_top")));
        // Builds one cross model per AGE value. Age 2, for example, becomes model
        // planta_do_caminho_2 with texture planta_do_caminho_2, so a texture must exist for every
        // age the property allows.
        getVariantBuilder(ModBlocks.PLANTA_DO_CAMINHO.get()).forAllStates(s -> {
            int age = s.getValue(RoadBlocks.RoadPlantBlock.AGE);
            return ConfiguredModel.builder()
                .modelFile(models().cross("planta_do_caminho_" + age, tex("planta_do_caminho_" + age)).renderType("cutout"))
                .build();
        });

        // Each effigy's model name and texture prefix come from its registry path, and the model
        // is rotated by facing.
        for (var e : ModBlocks.EFIGIES.values()) {
            horizontalBlock(e.get(), effigy(e.getId().getPath()));
        }

        throne();

        // The boss value chosen by each trophy block selects its plate texture,
        // trofeu_placa_<boss>.
        for (var t : ModBlocks.TROPHIES) {
            trophy(t.get(), t.getId().getPath(), t.get().boss());
        }
        simpleBlock(ModBlocks.ESTUFA_RITUAL.get(), models()
            .cubeBottomTop("estufa_ritual", tex("estufa_ritual_side"),
                tex("estufa_ritual_top"), tex("estufa_ritual_top"))
            .renderType("cutout"));
        // These calls come after all of this class's own registrations and receive this provider
        // to register further blocks.
        EnchantingModels.blocks(this);
        
        RelicModels.blocks(this);
        
        HomeModels.blocks(this);
        
        WorldSitesData.blocks(this);
    }

    /**
     * Builds a throne that rises to y 31, almost two blocks tall. It has a base, seat, velvet
     * cushion, armrests with gold caps, a tall backrest, a glowing rune panel and gem, a gold
     * crest and two tilted horns. It is registered as a horizontally facing block.
     */
    private void throne() {
        BlockModelBuilder m = models().getBuilder("trono_de_chthon")
            .renderType("cutout")
            .texture("particle", tex("trono_obsidiana"))
            .texture("obs", tex("trono_obsidiana"))
            .texture("velvet", tex("trono_veludo"))
            .texture("gold", tex("trofeu_ouro"))
            .texture("runes", tex("trono_runas"))
            .texture("horn", tex("trono_chifre"));

        box(m, 0, 0, 0, 16, 3, 16, "#obs");
        box(m, 2, 3, 1, 14, 8, 12, "#obs");
        box(m, 2.5f, 8, 1.5f, 13.5f, 9, 12, "#velvet");
        box(m, 0.5f, 3, 1, 3, 11, 13, "#obs");
        box(m, 13, 3, 1, 15.5f, 11, 13, "#obs");
        box(m, 0.5f, 11, 0.5f, 3, 12, 3, "#gold");
        box(m, 13, 11, 0.5f, 15.5f, 12, 3, "#gold");
        // The backrest spans y 3 to 26, so box caps its side UVs at 16 texels instead of the
        // 23-pixel height.
        box(m, 1, 3, 12, 15, 26, 16, "#obs");

        // The panel is 0.1 pixel deep and sits just north of the backrest's face at z 12, so the
        // two do not overlap. Emissivity 15 lights it fully regardless of surroundings, and only
        // its north face is textured.
        var panel = m.element().from(3, 10, 11.9f).to(13, 24, 12).emissivity(15, 15);
        panel.face(Direction.NORTH).texture("#runes").uvs(3, 2, 13, 16).end();
        box(m, 0.5f, 25, 11.5f, 15.5f, 27, 16.5f, "#gold");
        box(m, 6, 27, 13, 10, 31, 15, "#obs");
        // The gem sits 0.4 pixel in front of the crest's north face at z 13 and uses the top-left
        // 2x2 texels of the rune texture.
        var gem = m.element().from(7, 28, 12.6f).to(9, 30, 13).emissivity(15, 15);
        gem.face(Direction.NORTH).texture("#runes").uvs(0, 0, 2, 2).end();

        // The two horns have mirrored bounds and opposite 22.5-degree tilts about Z, each pivoting
        // at the centre of its own base. All six faces of each horn use the horn texture.
        var hornL = m.element().from(1, 26, 13).to(4, 31, 15)
            .rotation().origin(2.5f, 26, 14).axis(Direction.Axis.Z).angle(22.5f).end();
        for (var d : Direction.values()) hornL.face(d).texture("#horn").end();
        var hornR = m.element().from(12, 26, 13).to(15, 31, 15)
            .rotation().origin(13.5f, 26, 14).axis(Direction.Axis.Z).angle(-22.5f).end();
        for (var d : Direction.values()) hornR.face(d).texture("#horn").end();

        horizontalBlock(ModBlocks.TRONO_DE_CHTHON.get(), m);
    }

    /**
     * Adds a cuboid with all six faces using one texture key. Faces of ordinary parts keep the
     * default UVs, which follow the element's coordinates. Parts that end above y 16 have their
     * horizontal faces forced to U 0 to 16 and V 0 to min(16, height). The throne crest, for
     * example, spans y 27 to 31, which gives 0,0,16,4.
     */
    private static void box(BlockModelBuilder m, float x0, float y0, float z0, float x1, float y1, float z1, String tex) {
        var el = m.element().from(x0, y0, z0).to(x1, y1, z1);
        // Parts reaching above one block get their side UVs clamped to the texture height.
        boolean tall = (y1 - y0) > 16 || y1 > 16;
        for (var d : Direction.values()) {
            var f = el.face(d).texture(tex);
            if (tall && d.getAxis().isHorizontal()) {
                f.uvs(0, 0, 16, Math.min(16, y1 - y0));
            }
            f.end();
        }
    }

    /**
     * Stacks a marble base, a narrower middle tier and a gold cap, then adds an emissive plate on
     * the north edge. The plate shows the boss-specific texture and has gold edges.
     */
    private void trophy(Block block, String name, String boss) {
        BlockModelBuilder m = models().getBuilder(name)
            .renderType("cutout")
            .texture("particle", tex("trofeu_marmore"))
            .texture("side", tex("trofeu_marmore"))
            .texture("top", tex("trofeu_marmore_topo"))
            .texture("gold", tex("trofeu_ouro"))
            .texture("plate", tex("trofeu_placa_" + boss));
        var base = m.element().from(1, 0, 1).to(15, 2, 15);
        // Side UVs are 2-texel strips that match each layer's 2-pixel height: V 14 to 16 for the
        // base and 4 to 6 for the middle tier.
        for (var d : Direction.Plane.HORIZONTAL) base.face(d).texture("#side").uvs(1, 14, 15, 16).end();
        base.face(Direction.UP).texture("#top").end().face(Direction.DOWN).texture("#top").end();
        var mid = m.element().from(2.5f, 2, 2.5f).to(13.5f, 4, 13.5f);
        for (var d : Direction.Plane.HORIZONTAL) mid.face(d).texture("#side").uvs(2, 4, 13, 6).end();
        mid.face(Direction.UP).texture("#top").end();
        var cap = m.element().from(2, 4, 2).to(14, 5, 14);
        for (var d : Direction.Plane.HORIZONTAL) cap.face(d).texture("#gold").uvs(2, 0, 14, 1).end();
        cap.face(Direction.UP).texture("#top").end().face(Direction.DOWN).texture("#gold").end();
        // The plate spans z 0.5 to 1, just north of the base's face at z 1. Emissivity 12 makes it
        // glow slightly less than full brightness.
        var plate = m.element().from(4, 0.5f, 0.5f).to(12, 4.5f, 1).emissivity(12, 12);
        plate.face(Direction.NORTH).texture("#plate").uvs(4, 6, 12, 10).end();
        plate.face(Direction.EAST).texture("#gold").uvs(0, 0, 1, 4).end()
            .face(Direction.WEST).texture("#gold").uvs(0, 0, 1, 4).end();
        plate.face(Direction.UP).texture("#gold").uvs(4, 0, 12, 1).end();
        horizontalBlock(block, m);
    }

    /**
     * Inherits vanilla block/block and builds a scarecrow-like figure: a wooden post, cloth hem
     * and body, arms with straw hands, a head with a face on its north side, glowing eyes and a
     * three-part hat. The face, cloth and hat textures come from the name with the suffixes
     * _rosto, _pano and _chapeu.
     */
    private ModelFile effigy(String name) {
        BlockModelBuilder m = models().getBuilder(name)
            .parent(models().getExistingFile(mcLoc("block/block")))
            .renderType("cutout")
            .texture("particle", tex("efigie_palha"))
            .texture("straw", tex("efigie_palha"))
            .texture("face", tex(name + "_rosto"))
            .texture("cloth", tex(name + "_pano"))
            .texture("hat", tex(name + "_chapeu"))
            .texture("wood", mcLoc("block/stripped_dark_oak_log"));

        box(m, 7, 0, 7, 9, 3, 9, "#wood");

        // Built by hand rather than with box so that only the up face gets a fixed 6x6 UV, while
        // the other faces keep their defaults.
        var hem = m.element().from(5, 2, 5).to(11, 4, 11);
        for (var d : Direction.values()) {
            var f = hem.face(d).texture("#cloth");
            if (d == Direction.UP) f.uvs(0, 0, 6, 6);
            f.end();
        }
        hem.end();

        box(m, 6, 4, 6, 10, 9, 10, "#cloth");
        box(m, 2, 7, 7, 6, 9, 9, "#cloth");
        box(m, 10, 7, 7, 14, 9, 9, "#cloth");
        box(m, 1, 5, 7, 2, 9, 9, "#straw");
        box(m, 14, 5, 7, 15, 9, 9, "#straw");

        var head = m.element().from(5, 9, 5).to(11, 15, 11);
        for (var d : Direction.values())
            head.face(d).texture(d == Direction.NORTH ? "#face" : "#straw").end();
        head.end();
        // Each pair holds the eye's x position and the U column to sample. The north face's
        // default mapping is u = 16 - x, so x 9 to 10 maps to U 6 to 7, and y 11 to 13 maps to V 3
        // to 5. Each eye therefore repeats the same head-face texels 0.05 pixel in front of the
        // head, but lit and unshaded.
        for (int[] eye : new int[][]{{9, 6}, {6, 9}}) {
            m.element().from(eye[0], 11, 4.95f).to(eye[0] + 1, 13, 5)
                .emissivity(15, 15).shade(false)
                .face(Direction.NORTH).texture("#face").uvs(eye[1], 3, eye[1] + 1, 5).end().end();
        }

        // Three stacked parts form a wide brim, a crown and an offset tip. Each is given one UV
        // rectangle for its sides and one for its top and bottom.
        hatPart(m, 3, 14, 3, 13, 15, 13, new float[]{3, 2, 13, 3}, new float[]{3, 3, 13, 13});
        hatPart(m, 6, 15, 6, 10, 17, 10, new float[]{6, 0, 10, 2}, new float[]{6, 6, 10, 10});
        hatPart(m, 7, 17, 8, 9, 19, 10, new float[]{7, 6, 9, 8}, new float[]{7, 6, 9, 8});
        return m;
    }

    /**
     * The four horizontal faces share the side rectangle, and the up and down faces share the top
     * rectangle, all using the hat texture.
     */
    private static void hatPart(BlockModelBuilder m, float x0, float y0, float z0,
                                float x1, float y1, float z1, float[] side, float[] top) {
        var el = m.element().from(x0, y0, z0).to(x1, y1, z1);
        for (var d : Direction.values()) {
            float[] uv = d.getAxis().isHorizontal() ? side : top;
            el.face(d).texture("#hat").uvs(uv[0], uv[1], uv[2], uv[3]).end();
        }
        el.end();
    }

    /**
     * Builds the altar from a base, a pillar with a glowing rune shell, a top slab, a cloth runner
     * with front and back drapes, and two amethyst-bud crosses standing on the top surface.
     */
    private void altarCore() {
        BlockModelBuilder m = models().getBuilder("nucleo_do_altar")
            .renderType("cutout")
            .texture("particle", tex("altar_pedra"))
            .texture("stone", tex("altar_pedra"))
            .texture("runes", tex("altar_runas"))
            .texture("top", tex("altar_tampo"))
            .texture("cloth", tex("altar_pano"))
            .texture("bud", mcLoc("block/medium_amethyst_bud"))
            .texture("small", mcLoc("block/small_amethyst_bud"));

        box(m, 1, 0, 1, 15, 2, 15, "#stone");
        box(m, 2.5f, 2, 2.5f, 13.5f, 11, 13.5f, "#stone");
        // The rune shell extends 0.05 pixel past the stone pillar on each side, so its faces sit
        // just outside the stone. Its V range of 3 to 12 matches the pillar's 9-pixel height.
        var runes = m.element().from(2.45f, 2, 2.45f).to(13.55f, 11, 13.55f)
            .emissivity(15, 15).shade(false);
        for (var d : Direction.Plane.HORIZONTAL)
            runes.face(d).texture("#runes").uvs(0, 3, 16, 12).end();
        runes.end();

        var top = m.element().from(1, 11, 1).to(15, 13, 15);
        top.face(Direction.UP).texture("#top").end();
        top.face(Direction.DOWN).texture("#stone").end();
        for (var d : Direction.Plane.HORIZONTAL)
            top.face(d).texture("#top").uvs(0, 0, 14, 2).end();
        top.end();

        // The runner is 0.25 pixel thick and lies across the slab top. Its east and west edges
        // sample single-texel strips from opposite sides of the cloth texture.
        var runner = m.element().from(5, 13, 0.5f).to(11, 13.25f, 15.5f);
        runner.face(Direction.UP).texture("#cloth").uvs(0, 0, 16, 16).end();
        runner.face(Direction.EAST).texture("#cloth").uvs(0, 0, 1, 16).end();
        runner.face(Direction.WEST).texture("#cloth").uvs(15, 0, 16, 16).end();
        runner.end();
        // The drapes hang at the front and back from y 5 up to the runner's top, with both faces
        // textured so they are visible from inside and out.
        m.element().from(5, 5, 0.25f).to(11, 13.25f, 0.5f)
            .face(Direction.NORTH).texture("#cloth").uvs(0, 5, 16, 16).end()
            .face(Direction.SOUTH).texture("#cloth").uvs(0, 5, 16, 16).end().end();
        m.element().from(5, 5, 15.5f).to(11, 13.25f, 15.75f)
            .face(Direction.SOUTH).texture("#cloth").uvs(0, 5, 16, 16).end()
            .face(Direction.NORTH).texture("#cloth").uvs(0, 5, 16, 16).end().end();

        // The first call places two 5-wide, 6-tall planes crossed at (3.5, 12.5) on the slab top
        // at y 13. The second places a smaller 3.5 by 4 pair in the opposite corner.
        cross(m, "#bud", 3.5f, 13, 12.5f, 5, 6);
        cross(m, "#small", 12.5f, 13, 3.5f, 3.5f, 4);

        simpleBlock(ModBlocks.NUCLEO_DO_ALTAR.get(), m);
    }

    /**
     * Adds two zero-thickness planes rotated +45 and -45 degrees about Y around their shared
     * centre, forming an X. Both north and south faces are textured so each plane shows from
     * either side. With cx 3.5 and w 5, each plane spans x 1 to 6 before rotation.
     */
    private static void cross(BlockModelBuilder m, String tex, float cx, float y, float cz, float w, float h) {
        for (int k = 0; k < 2; k++) {
            float a = k == 0 ? 45f : -45f;
            m.element().from(cx - w / 2, y, cz).to(cx + w / 2, y + h, cz).shade(false)
                .rotation().origin(cx, y, cz).axis(Direction.Axis.Y).angle(a).end()
                .face(Direction.NORTH).texture(tex).uvs(0, 0, 16, 16).end()
                .face(Direction.SOUTH).texture(tex).uvs(0, 0, 16, 16).end().end();
        }
    }

    private void ritualCandle() {
        BlockModelBuilder m = models().getBuilder("vela_ritualistica")
            .renderType("cutout")
            .texture("particle", tex("vela_cera"))
            .texture("wax", tex("vela_cera"));

        var dish = m.element().from(3, 0, 3).to(13, 1, 13);
        dish.face(Direction.UP).texture("#wax").uvs(0, 8, 16, 16).end();
        dish.face(Direction.DOWN).texture("#wax").uvs(0, 8, 16, 16).end();
        for (var d : Direction.Plane.HORIZONTAL)
            dish.face(d).texture("#wax").uvs(4, 4, 16, 5).end();
        dish.end();

        // Each row holds x, z, width and height for one candle.
        float[][] candles = {
            {4.5f, 4.5f, 3f, 9f},
            {9f, 5.5f, 2.5f, 6f},
            {5.5f, 9f, 2.5f, 4f},
        };
        // For the row {9, 5.5, 2.5, 6}, the body spans x 9 to 11.5, z 5.5 to 8 and y 1 to 7. The
        // wick sits at x 10, z 6.5 and y 7 to 8. Side V is capped at 8, so the 9-tall first candle
        // samples V 0 to 8.
        for (var c : candles) {
            var el = m.element().from(c[0], 1, c[1]).to(c[0] + c[2], 1 + c[3], c[1] + c[2]);
            for (var d : Direction.Plane.HORIZONTAL)
                el.face(d).texture("#wax").uvs(0, 0, c[2] + 1, Math.min(8, c[3])).end();
            el.face(Direction.UP).texture("#wax").uvs(4, 0, 4 + c[2], c[2]).end();
            el.end();
            float wx = c[0] + c[2] / 2 - 0.25f, wz = c[1] + c[2] / 2 - 0.25f, wy = 1 + c[3];
            var wick = m.element().from(wx, wy, wz).to(wx + 0.5f, wy + 1, wz + 0.5f);
            for (var d : Direction.Plane.HORIZONTAL)
                wick.face(d).texture("#wax").uvs(8, 0, 9, 2).end();
            wick.end();
        }

        // Every state maps to the same model, so the block's properties do not change how it
        // looks.
        getVariantBuilder(ModBlocks.VELA_RITUALISTICA.get())
            .forAllStates(s -> ConfiguredModel.builder().modelFile(m).build());
    }

    /**
     * Uses the same dish as the ritual candle, but with a single 5x9x5 candle and a wick centred
     * on x 8 and z 8.
     */
    private void focusCandle() {
        BlockModelBuilder m = models().getBuilder("vela_de_foco")
            .renderType("cutout")
            .texture("particle", tex("vela_foco_cera"))
            .texture("wax", tex("vela_foco_cera"));

        var dish = m.element().from(3, 0, 3).to(13, 1, 13);
        dish.face(Direction.UP).texture("#wax").uvs(0, 8, 16, 16).end();
        dish.face(Direction.DOWN).texture("#wax").uvs(0, 8, 16, 16).end();
        for (var d : Direction.Plane.HORIZONTAL)
            dish.face(d).texture("#wax").uvs(4, 4, 16, 5).end();
        dish.end();

        var body = m.element().from(5.5f, 1, 5.5f).to(10.5f, 10, 10.5f);
        for (var d : Direction.Plane.HORIZONTAL)
            body.face(d).texture("#wax").uvs(0, 0, 4, 8).end();
        body.face(Direction.UP).texture("#wax").uvs(4, 0, 8, 4).end();
        body.end();

        var wick = m.element().from(7.75f, 10, 7.75f).to(8.25f, 11, 8.25f);
        for (var d : Direction.Plane.HORIZONTAL)
            wick.face(d).texture("#wax").uvs(8, 0, 9, 2).end();
        wick.end();

        getVariantBuilder(ModBlocks.VELA_DE_FOCO.get())
            .forAllStates(s -> ConfiguredModel.builder().modelFile(m).build());
    }

    /**
     * A smaller version of the altar core that shares its stone, rune, top and cloth textures and
     * ends in a flat cloth square on top.
     */
    private void pedestal() {
        BlockModelBuilder m = models().getBuilder("pedestal")
            .renderType("cutout")
            .texture("particle", tex("altar_pedra"))
            .texture("stone", tex("altar_pedra"))
            .texture("runes", tex("altar_runas"))
            .texture("top", tex("altar_tampo"))
            .texture("cloth", tex("altar_pano"));

        box(m, 3, 0, 3, 13, 2, 13, "#stone");
        box(m, 5, 2, 5, 11, 11, 11, "#stone");

        // Like the altar's rune shell, this sits 0.05 pixel outside the 5 to 11 pillar. Its U
        // range of 5 to 11 matches the pillar's width.
        var rune = m.element().from(4.95f, 2, 4.95f).to(11.05f, 11, 11.05f)
            .emissivity(15, 15).shade(false);
        for (var d : Direction.Plane.HORIZONTAL)
            rune.face(d).texture("#runes").uvs(5, 3, 11, 12).end();
        rune.end();

        box(m, 4, 11, 4, 12, 12, 12, "#stone");
        var top = m.element().from(3, 12, 3).to(13, 14, 13);
        top.face(Direction.UP).texture("#top").end();
        top.face(Direction.DOWN).texture("#stone").end();
        for (var d : Direction.Plane.HORIZONTAL)
            top.face(d).texture("#top").uvs(0, 0, 10, 2).end();
        top.end();
        m.element().from(4, 14, 4).to(12, 14.25f, 12)
            .face(Direction.UP).texture("#cloth").uvs(0, 0, 16, 16).end().end();

        simpleBlock(ModBlocks.PEDESTAL.get(), m);
    }
}
