/*
 * In-game tests for integration with other mods. They read the packaged neoforge.mods.toml and
 * match its dependency entries with regular expressions, and check that Allthemodium recipe ids
 * exist exactly when that mod is loaded. They also build the recipe-viewer views for every loaded
 * cauldron and ritual recipe through RecipeViews. Finally they place a cauldron and build an altar
 * in the world to read the BlockInfo lines. The JEI, EMI and Jade plugin classes are only checked
 * as class files through classExists, and only when the matching mod is loaded.
 */
package dev.privera.gametest;

import dev.privera.Privera;
import dev.privera.specialty.Specialty;

import java.util.List;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Testes de compatibilidade dentro do jogo: o `mods.toml`, as receitas do
 * Allthemodium, os visores de receita (JEI e EMI) e o Jade.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class CompatTests {

    private CompatTests() {}

    /** Geckolib, Curios e Patchouli são obrigatórios; JEI, EMI, Jade e
     *  Allthemodium, opcionais. */
    @GameTest(template = "platform")
    public static void modsTomlDependencies(GameTestHelper h) throws Exception {
        String toml;
        // If the resource is missing, getResourceAsStream returns null and readAllBytes throws, so
        // the test fails instead of matching against nothing.
        try (java.io.InputStream in = Privera.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
            toml = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        for (String required : java.util.List.of("geckolib", "curios", "patchouli")) {
            // Required mods must also be loaded at runtime; the optional ones below are only
            // checked in the toml text.
            TestUtil.check(h, net.neoforged.fml.ModList.get().isLoaded(required), required + " carregado");
            // (?s) lets .* cross newlines. The type line must follow the modId line with only
            // whitespace between, as in modId = "curios", newline, type = "required". Any other
            // key between the two lines breaks the match.
            TestUtil.check(h, toml.matches("(?s).*modId\\s*=\\s*\"" + required
                    + "\"\\s*\\n\\s*type\\s*=\\s*\"required\".*"), required + " obrigatório no mods.toml");
        }
        for (String optional : java.util.List.of("jei", "emi", "jade", "allthemodium")) {
            TestUtil.check(h, toml.matches("(?s).*modId\\s*=\\s*\"" + optional
                    + "\"\\s*\\n\\s*type\\s*=\\s*\"optional\".*"), optional + " opcional no mods.toml");
        }
        TestUtil.succeed(h);
    }

    /** Com o Allthemodium, cada especialidade ganha receitas alternativas do
     *  refinado e do puro; sem ele, elas não existem. A receita normal do
     *  puro existe sempre. */
    @GameTest(template = "platform")
    public static void allthemodiumRecipes(GameTestHelper h) {
        boolean loaded = net.neoforged.fml.ModList.get().isLoaded("allthemodium");
        var manager = h.getLevel().getRecipeManager();
        for (var s : Specialty.values()) {
            String refined = net.minecraft.core.registries.BuiltInRegistries.ITEM
                    .getKey(s.refined()).getPath();
            String pure = net.minecraft.core.registries.BuiltInRegistries.ITEM
                    .getKey(s.pure()).getPath();
            // Ids are built from the item's registry path, e.g. a refined item with path p maps to
            // privera:compat/allthemodium/p. Comparing isPresent() with loaded checks both
            // directions: present with the mod and absent without it.
            TestUtil.check(h, manager.byKey(Privera.id("compat/allthemodium/" + refined)).isPresent() == loaded,
                    "refinado alternativo de " + s.id()
                            + (loaded ? " presente com" : " ausente sem") + " o Allthemodium");
            TestUtil.check(h, manager.byKey(Privera.id("compat/allthemodium/" + pure)).isPresent() == loaded,
                    "puro alternativo de " + s.id()
                            + (loaded ? " presente com" : " ausente sem") + " o Allthemodium");
            // The plain recipe id is the pure item's path under the privera namespace, and it must
            // exist in both cases.
            TestUtil.check(h, manager.byKey(Privera.id(pure)).isPresent(),
                    "a receita normal do puro existe sempre");
        }
        TestUtil.succeed(h);
    }

    /** Os visores de receita montam cada receita carregada do caldeirão e
     *  dos rituais, com os catalisadores do caldeirão e do altar. */
    @GameTest(template = "platform")
    public static void recipeViewerViews(GameTestHelper h) {
        var manager = h.getLevel().getRecipeManager();
        var cauldron = manager.getAllRecipesFor(dev.privera.ritual.ModRecipes.CAULDRON.get());
        var rituals = manager.getAllRecipesFor(dev.privera.ritual.ModRecipes.RITUAL.get());
        // Lower bounds on the recipe counts; the message prints the actual cauldron/ritual counts
        // when they fall short.
        TestUtil.check(h, cauldron.size() >= 31 && rituals.size() >= 44,
                "receitas carregadas: " + cauldron.size() + "/" + rituals.size());

        for (var r : cauldron) {
            var v = dev.privera.compat.RecipeViews.cauldron(r.id(), r.value());
            // The view needs one input list per step of the cauldron sequence, and none of them
            // may be empty.
            TestUtil.check(h, v.inputs().size() == r.value().sequence().size()
                            && v.inputs().stream().noneMatch(List::isEmpty),
                    "entradas de " + r.id());
            // The output must be a FRASCO that carries a FLASK data component, not a bare flask.
            TestUtil.check(h, v.output().is(dev.privera.item.ModItems.FRASCO.get())
                            && v.output().get(dev.privera.item.ModDataComponents.FLASK.get()) != null,
                    "frasco de " + r.id());
            TestUtil.check(h, !v.lines().isEmpty(), "texto de " + r.id());
        }
        for (var r : rituals) {
            var v = dev.privera.compat.RecipeViews.ritual(r.id(), r.value());
            TestUtil.check(h, v.inputs().size() == r.value().ingredients().size()
                            && !v.output().isEmpty(),
                    "ritual " + r.id());
            // Each ritual view needs at least one requirement line, plus one more when the recipe
            // names a grimoire.
            TestUtil.check(h, v.lines().size() >= 1 + (r.value().grimoire().isPresent() ? 1 : 0),
                    "requisitos de " + r.id());
        }
        TestUtil.check(h, dev.privera.compat.RecipeViews.cauldronCatalysts().stream()
                .anyMatch(s -> s.is(dev.privera.item.ModItems.CALDEIRAO_DA_BRUXA.get())), "catalisador: caldeirão");
        TestUtil.check(h, dev.privera.compat.RecipeViews.ritualCatalysts().stream()
                .anyMatch(s -> s.is(dev.privera.item.ModItems.NUCLEO_DO_ALTAR.get())), "catalisador: altar");

        // Com o JEI ou o EMI carregado, a classe do plugin tem de existir.
        boolean jei = net.neoforged.fml.ModList.get().isLoaded("jei");
        boolean emi = net.neoforged.fml.ModList.get().isLoaded("emi");
        TestUtil.check(h, !jei || classExists("dev.privera.compat.jei.PriveraJeiPlugin"),
                "plugin JEI presente com o JEI");
        TestUtil.check(h, !emi || classExists("dev.privera.compat.emi.PriveraEmiPlugin"),
                "plugin EMI presente com o EMI");
        TestUtil.succeed(h);
    }

    /** Só procura o arquivo da classe, sem carregá-la. */
    static boolean classExists(String name) {
        // getResource only looks up the class file, so no class is initialised and no plugin type
        // referring to a mod that may be absent is linked.
        return dev.privera.Privera.class.getResource("/"
                + name.replace('.', '/') + ".class") != null;
    }

    /** O Jade mostra o estado do caldeirão e diz se o altar está completo e
     *  qual ritual os componentes formam. */
    @GameTest(template = "platform", timeoutTicks = 40)
    public static void jadeInfo(GameTestHelper h) {
        var cauldron = new net.minecraft.core.BlockPos(3, 2, 3);
        // A lit campfire directly under the cauldron is what the first info line is expected to
        // report as "heated".
        h.setBlock(cauldron.below(), net.minecraft.world.level.block.Blocks.CAMPFIRE.defaultBlockState()
                .setValue(net.minecraft.world.level.block.CampfireBlock.LIT, true));
        h.setBlock(cauldron, dev.privera.block.ModBlocks.CALDEIRAO_DA_BRUXA.get());

        // Converted to absolute coordinates because the altar code and later reads use
        // h.getLevel() directly, unlike h.setBlock and h.getBlockEntity, which take test-relative
        // positions.
        var core = h.absolutePos(new net.minecraft.core.BlockPos(8, 1, 8));
        // A two-tick delay lets the placed blocks and the cauldron block entity settle before they
        // are read.
        h.runAfterDelay(2, () -> {
            var be = (dev.privera.cauldron.CauldronBlockEntity) h.getBlockEntity(cauldron);
            // An empty cauldron yields exactly one line.
            TestUtil.check(h, dev.privera.compat.BlockInfo.cauldron(be).size() == 1, "sem água: uma linha");

            be.fill();
            be.insert(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.NETHER_WART));
            var lines = dev.privera.compat.BlockInfo.cauldron(be);
            // After filling and adding nether wart there must be at least two lines, the first
            // mentioning heat; the check matches text inside the component's toString.
            TestUtil.check(h, lines.size() >= 2
                            && lines.get(0).getContents().toString().contains("heated"),
                    "aquecido + mistura: " + lines);

            dev.privera.ritual.AltarMultiblock.build(h.getLevel(), core);
            h.runAfterDelay(2, () -> {
                var altar = (dev.privera.blockentity.AltarCoreBlockEntity) h.getLevel().getBlockEntity(core);
                var info = dev.privera.compat.BlockInfo.altar(h.getLevel(), altar);
                // "complete" is also a substring of "incomplete", hence the second condition.
                TestUtil.check(h, info.get(0).getContents().toString().contains("complete")
                        && !info.get(0).getContents().toString().contains("incomplete"), "altar completo");

                // Com os componentes dentro, o Jade diz qual ritual eles formam.
                altar.insert(new net.minecraft.world.item.ItemStack(
                        dev.privera.item.ModItems.SAL_CONSAGRADO.get()));
                // After SAL_CONSAGRADO is inserted, some line must carry the
                // compat.privera.altar.ritual translation key.
                TestUtil.check(h, dev.privera.compat.BlockInfo.altar(h.getLevel(), altar).stream()
                        .anyMatch(c -> c.getContents().toString()
                                .contains("compat.privera.altar.ritual")),
                        "o altar diz qual ritual os componentes formam");

                // Sem um bloco da estrutura, o altar aparece incompleto.
                h.getLevel().setBlockAndUpdate(core.east(),
                        net.minecraft.world.level.block.Blocks.AIR.defaultBlockState());
                // With the block east of the core replaced by air, the first line must now read
                // "incomplete".
                TestUtil.check(h, dev.privera.compat.BlockInfo.altar(h.getLevel(), altar).get(0)
                        .getContents().toString().contains("incomplete"), "altar incompleto");

                boolean jade = net.neoforged.fml.ModList.get().isLoaded("jade");
                // As with JEI and EMI, the Jade plugin class only has to exist when Jade is
                // loaded.
                TestUtil.check(h, !jade || classExists("dev.privera.compat.jade.PriveraJadePlugin"),
                        "plugin Jade presente com o Jade");
                TestUtil.succeed(h);
            });
        });
    }
}
