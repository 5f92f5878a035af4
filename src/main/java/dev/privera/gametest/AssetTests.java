/*
 * Game tests that check the mod's packaged resources and generated data against its registries,
 * run on a live game-test level. The static helpers read classpath resources: exists and json
 * probe or parse a file, assetPath turns a resource location into an asset path, checkModel
 * follows a model's parent chain and textures, and collectModels pulls model names out of
 * blockstate JSON. modNameEverywhere, screenPanels and langComplete check as they go.
 * assetsComplete and datagenOutputs instead gather every problem into a list and report it in one
 * check, so a single run shows all gaps. checkModel shares one seen set across a whole
 * assetsComplete run.
 */
package dev.privera.gametest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.privera.Privera;
import dev.privera.ability.Ability;
import dev.privera.ability.ModAbilities;
import dev.privera.datagen.ModAdvancements;
import dev.privera.datagen.lang.Lang;
import dev.privera.entity.ModEntities;
import dev.privera.world.ModStructures;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * The holder binds these tests to the "privera" namespace, and with prefixing off the "platform"
 * template name is used as written, not prefixed with the class name.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class AssetTests {

    /** Entidades com modelo GeckoLib, .geo, animações e textura. */
    public static final Set<String> GECKO_ENTITIES = Set.of(
            "espectro_de_salem", "bruxa_drenada", "condenado", "cultista_de_chthon", "bruxa_errante",
            "reflexo", "salem_seven", "fantasma_de_agatha", "a_morte", "avatar_de_chthon", "chthon",
            "tentaculo_de_chthon", "lobo_de_raiz", "espinheiro", "flor_da_vida", "coro_nucleo",
            "vassoura", "bruxa_residente");

    /** Entidades renderizadas com uma textura de entidade (ou de item, com o prefixo "item:"). */
    public static final Map<String, String> TEXTURED_ENTITIES = Map.of(
            "rajada", "rajada",
            "espinhos", "espinhos",
            "runa", "runa",
            "domo", "domo",
            "maldicao", "maldicao",
            "frasco_arremessado", "item:frasco",
            "selo_de_guarda", "selo_de_guarda",
            "circulo_invertido", "circulo_invertido",
            "lanca_de_egide", "lanca_de_egide");

    /** Entidades sem textura própria. */
    public static final Set<String> VANILLA_MODEL_ENTITIES = Set.of("moldura_da_leitura");

    /**
     * All members are static, so no instance is ever made.
     */
    private AssetTests() {}

    static boolean exists(String path) {
        // The leading "/" resolves from the classpath root, not from the package of Privera. Any
        // exception, including one on close, counts as absent.
        try (InputStream in = Privera.class.getResourceAsStream("/" + path)) {
            return in != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null for an absent resource, for JSON that fails to parse, and for a top-level value
     * that is not an object, because getAsJsonObject throws and the catch absorbs it; callers
     * treat null as missing.
     */
    static JsonObject json(String path) {
        try (InputStream in = Privera.class.getResourceAsStream("/" + path)) {
            if (in == null) return null;
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** assets/&lt;namespace&gt;/&lt;tipo&gt;/... de um recurso, aceitando namespace externo. */
    static String assetPath(String loc, String folder, String ext) {
        // For example, "privera:item/vassoura" with "models" and ".json" gives
        // "assets/privera/models/item/vassoura.json". A location without a namespace parses as
        // "minecraft".
        ResourceLocation rl = ResourceLocation.parse(loc);
        // Only the path part gets the folder and extension; for example texture
        // "privera:block/tronco" with "textures" and ".png" becomes
        // "assets/privera/textures/block/tronco.png".
        return "assets/" + rl.getNamespace() + "/" + folder + "/" + rl.getPath() + ext;
    }

    /** Confere um modelo do mod e o que ele referencia (parent e texturas), sem loop. */
    static void checkModel(String modelLoc, List<String> problems, Set<String> seen) {
        // The location is recorded before the namespace filter, so each model, foreign or not, is
        // visited once per shared set; this also stops a parent cycle from recursing forever.
        if (!seen.add(modelLoc)) return;
        ResourceLocation rl = ResourceLocation.parse(modelLoc);
        // Models from other namespaces, such as a vanilla parent like "minecraft:item/generated",
        // are accepted without being read.
        if (!rl.getNamespace().equals("privera")) return;

        JsonObject model = json(assetPath(modelLoc, "models", ".json"));
        // A file that exists but does not parse to an object also lands here and is reported as
        // missing.
        if (model == null) {
            problems.add("modelo ausente: " + modelLoc);
            return;
        }

        if (model.has("parent")) {
            // The parent is checked before this model's textures, so a missing privera parent is
            // reported under its own location.
            checkModel(model.get("parent").getAsString(), problems, seen);
        }
        if (model.has("textures")) {
            for (Map.Entry<String, JsonElement> t : model.getAsJsonObject("textures").entrySet()) {
                String v = t.getValue().getAsString();
                // variáveis (#) e texturas de outro namespace não são conferidas
                if (v.startsWith("#")) continue;
                // For example "privera:item/vassoura" checks
                // "assets/privera/textures/item/vassoura.png"; a value with no namespace parses as
                // minecraft and is skipped by the next line.
                ResourceLocation tex = ResourceLocation.parse(v);
                if (!tex.getNamespace().equals("privera")) continue;
                if (!exists(assetPath(v, "textures", ".png"))) {
                    // The message names both the texture and the model that points at it, since
                    // one texture may be used by several models.
                    problems.add("textura ausente: " + v + " (" + modelLoc + ")");
                }
            }
        }
    }

    /** Coleta os modelos referenciados nas variantes e partes de um blockstate. */
    static void collectModels(JsonElement e, List<String> out) {
        // Every nested value is visited, so models are found in "variants" maps, "multipart"
        // arrays, "apply" objects and weighted variant arrays alike.
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            // The primitive guard skips a "model" key holding an object or array; such a value is
            // still walked by the loop below, and a string value is neither object nor array, so
            // it is not added twice.
            if (o.has("model") && o.get("model").isJsonPrimitive()) {
                // The same model can be added more than once; checkModel's seen set makes repeats
                // cheap.
                out.add(o.get("model").getAsString());
            }
            for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
                collectModels(entry.getValue(), out);
            }
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) collectModels(c, out);
        }
    }

    @GameTest(template = "platform")
    public static void modNameEverywhere(GameTestHelper h) {
        // orElseThrow raises NoSuchElementException if no container with id "privera" is loaded.
        String name = ModList.get().getModContainerById("privera").orElseThrow()
                .getModInfo().getDisplayName();
        TestUtil.check(h, "Witches' Road".equals(name) && name.equals("Witches' Road"),
                "nome na lista de mods: " + name);

        // Both language files must give the same fixed display name for the three title keys.
        for (String lang : new String[] {"pt_br", "en_us"}) {
            JsonObject j = json("assets/privera/lang/" + lang + ".json");
            TestUtil.check(h, j != null, "lang " + lang);
            for (String key : new String[] {
                    "itemGroup.privera", "key.categories.privera", "advancements.privera.root.title"}) {
                TestUtil.check(h, "Witches' Road".equals(j.get(key).getAsString()),
                        lang + " " + key + " = " + j.get(key));
            }
            // Every value in both files is scanned, and the match is case-sensitive. Keys aren't
            // checked, so ids such as "privera" in keys still pass.
            for (String key : j.keySet()) {
                // Values are read as strings, matching the flat key-to-string shape of a lang
                // file.
                String v = j.get(key).getAsString();
                TestUtil.check(h, !v.contains("Privera") && !v.contains("Witchcraft"),
                        lang + " " + key + " ainda usa o nome antigo: " + v);
            }
        }

        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void screenPanels(GameTestHelper h) {
        // Each panel is expected as a 48×48 image.
        for (String name : new String[] {"panel_parchment", "panel_dark", "panel_glass"}) {
            // The stream is closed by try-with-resources; an IOException from reading or closing
            // is turned into a failing check that carries the exception text.
            try (InputStream in = Privera.class.getResourceAsStream(
                    "/assets/privera/textures/gui/" + name + ".png")) {
                TestUtil.check(h, in != null, "painel ausente: " + name);
                BufferedImage img = ImageIO.read(in);
                TestUtil.check(h, img.getWidth() == 48 && img.getHeight() == 48, name + " com 48×48");
                // Shifting the ARGB value right by 24 leaves the alpha byte, so pixel (0,24), the
                // middle of the left edge, must be fully opaque; pixel (3,3) near the corner must
                // also differ from (3,24) in the same column at mid-height.
                TestUtil.check(h, (img.getRGB(0, 24) >>> 24) == 255
                        && img.getRGB(3, 3) != img.getRGB(3, 24), name + ": moldura e canto");
            } catch (IOException e) {
                TestUtil.check(h, false, name + ": " + e);
            }
        }

        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void langComplete(GameTestHelper h) {
        // a tabela de tradução não pode ter chaves faltando
        List<String> missingTable = Lang.missingKeys();
        TestUtil.check(h, missingTable.isEmpty(), "tabela de tradução sem: " + missingTable);

        JsonObject pt = json("assets/privera/lang/pt_br.json");
        JsonObject en = json("assets/privera/lang/en_us.json");
        TestUtil.check(h, pt != null && en != null, "arquivos de lang ausentes");

        // Required keys come from the registries, not from the files, so any new privera item,
        // block, entity type or effect needs a translation in both files.
        List<String> required = new ArrayList<>();

        // o registro é a fonte: itens, blocos, entidades, efeitos e habilidades
        BuiltInRegistries.ITEM.stream()
                .filter(i -> BuiltInRegistries.ITEM.getKey(i).getNamespace().equals("privera"))
                .forEach(i -> required.add(i.getDescriptionId()));
        BuiltInRegistries.BLOCK.stream()
                .filter(b -> BuiltInRegistries.BLOCK.getKey(b).getNamespace().equals("privera"))
                .forEach(b -> required.add(b.getDescriptionId()));
        BuiltInRegistries.ENTITY_TYPE.stream()
                .filter(t -> BuiltInRegistries.ENTITY_TYPE.getKey(t).getNamespace().equals("privera"))
                .forEach(t -> required.add(t.getDescriptionId()));
        BuiltInRegistries.MOB_EFFECT.stream()
                .filter(t -> BuiltInRegistries.MOB_EFFECT.getKey(t).getNamespace().equals("privera"))
                .forEach(t -> required.add(t.getDescriptionId()));
        // Each ability needs a name and a description key; an ability whose id path is "voo"
        // requires "ability.privera.voo" and "ability.privera.voo.desc", always under the privera
        // prefix.
        for (Ability a : ModAbilities.REGISTRY) {
            required.add("ability.privera." + a.id().getPath());
            required.add("ability.privera." + a.id().getPath() + ".desc");
        }

        List<String> missing = new ArrayList<>();
        // Each file is checked separately, so a key absent from both appears twice, once with each
        // prefix.
        for (String k : required) {
            if (!pt.has(k)) missing.add("pt_br:" + k);
            if (!en.has(k)) missing.add("en_us:" + k);
        }

        // os dois arquivos precisam ter as mesmas chaves
        Set<String> onlyPt = new HashSet<>(pt.keySet());
        // The differences are taken in both directions, catching keys in only one file even when
        // no registry entry needs them.
        onlyPt.removeAll(en.keySet());
        Set<String> onlyEn = new HashSet<>(en.keySet());
        onlyEn.removeAll(pt.keySet());

        TestUtil.check(h, missing.isEmpty(), "chaves faltando: " + missing);
        TestUtil.check(h, onlyPt.isEmpty() && onlyEn.isEmpty(),
                "pt_br e en_us diferem: " + onlyPt + " / " + onlyEn);

        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void assetsComplete(GameTestHelper h) {
        List<String> problems = new ArrayList<>();
        Set<String> seen = new HashSet<>();

        // 1) todo item tem seu modelo, e todo modelo alcança suas texturas
        BuiltInRegistries.ITEM.keySet().stream()
                .filter(k -> k.getNamespace().equals("privera"))
                .forEach(id -> {
                    // The model location comes from the registry path, so item "vassoura" needs
                    // "assets/privera/models/item/vassoura.json".
                    String model = "privera:item/" + id.getPath();
                    // Probing first gives a missing item model its own message; when the file
                    // exists, checkModel then reads it and follows its parent and textures.
                    if (!exists(assetPath(model, "models", ".json"))) {
                        problems.add("modelo de item ausente: " + id);
                    } else {
                        checkModel(model, problems, seen);
                    }
                });

        // 2) todo bloco tem blockstate e cada modelo que ele referencia existe
        BuiltInRegistries.BLOCK.keySet().stream()
                .filter(k -> k.getNamespace().equals("privera"))
                .forEach(id -> {
                    // The blockstate file is named after the block's registry path.
                    JsonObject state = json("assets/privera/blockstates/" + id.getPath() + ".json");
                    if (state == null) {
                        problems.add("blockstate ausente: " + id);
                        return;
                    }
                    List<String> models = new ArrayList<>();
                    collectModels(state, models);
                    // A blockstate that parses but names no model is reported separately from one
                    // that is absent.
                    if (models.isEmpty()) problems.add("blockstate sem modelo: " + id);
                    for (String m : models) checkModel(m, problems, seen);
                });

        // 3) toda entidade conhecida, qualquer que seja a categoria, tem o seu conjunto completo
        BuiltInRegistries.ENTITY_TYPE.keySet().stream()
                .filter(k -> k.getNamespace().equals("privera"))
                .forEach(id -> {
                    String name = id.getPath();
                    // The three categories are tried in order, so a name in GECKO_ENTITIES is
                    // never checked against the other two.
                    if (GECKO_ENTITIES.contains(name)) {
                        for (String f : List.of(
                                "geo/entity/" + name + ".geo.json",
                                "animations/entity/" + name + ".animation.json",
                                "textures/entity/" + name + ".png")) {
                            if (!exists("assets/privera/" + f)) problems.add("entidade " + name + " sem " + f);
                        }
                        // The animation file is read again to look for named clips; if it is
                        // missing it was already reported above and json returns null, so this
                        // step is skipped.
                        JsonObject anim = json("assets/privera/animations/entity/" + name + ".animation.json");
                        if (anim != null) {
                            for (String a : List.of("idle", "walk", "attack", "cast", "death")) {
                                // All five clip names must appear as keys inside the top-level
                                // "animations" object.
                                if (!anim.getAsJsonObject("animations").has(a)) {
                                    problems.add("entidade " + name + " sem animação " + a);
                                }
                            }
                        }
                    } else if (TEXTURED_ENTITIES.containsKey(name)) {
                        String tex = TEXTURED_ENTITIES.get(name);
                        // The "item:" prefix is five characters long, so "item:frasco" maps to
                        // "assets/privera/textures/item/frasco.png"; any other value is looked up
                        // under textures/entity.
                        String path = tex.startsWith("item:")
                                ? "assets/privera/textures/item/" + tex.substring(5) + ".png"
                                : "assets/privera/textures/entity/" + tex + ".png";
                        if (!exists(path)) problems.add("entidade " + name + " sem textura " + path);
                    } else if (!VANILLA_MODEL_ENTITIES.contains(name)) {
                        // A privera entity type in none of the three sets is reported, so each new
                        // entity type must be added to one of them.
                        problems.add("entidade sem renderer conhecido: " + name);
                    }
                });

        // 4) cada habilidade tem seu ícone
        for (Ability a : ModAbilities.REGISTRY) {
            // Ability icons are looked up by id path alone, under the privera texture folder.
            if (!exists("assets/privera/textures/ability/" + a.id().getPath() + ".png")) {
                problems.add("habilidade sem ícone: " + a.id());
            }
        }

        // 5) todo efeito do mod tem seu ícone
        BuiltInRegistries.MOB_EFFECT.keySet().stream()
                .filter(k -> k.getNamespace().equals("privera"))
                .forEach(id -> {
                    if (!exists("assets/privera/textures/mob_effect/" + id.getPath() + ".png")) {
                        problems.add("efeito sem ícone: " + id);
                    }
                });

        TestUtil.check(h, problems.isEmpty(), "assets faltando: " + problems);
        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void datagenOutputs(GameTestHelper h) {
        // Advancements, recipes, loot tables and registries are read from the running server, so
        // this checks generated data as it was actually loaded.
        MinecraftServer server = h.getLevel().getServer();
        List<String> problems = new ArrayList<>();

        // advancements: todos os textos declarados existem no registro do servidor
        for (String id : ModAdvancements.TEXTS.keySet()) {
            // Each key of ModAdvancements.TEXTS is passed to Privera.id and the result is looked
            // up in the server's advancement list.
            if (server.getAdvancements().get(Privera.id(id)) == null) problems.add("advancement " + id);
        }

        // receitas
        if (server.getRecipeManager().getRecipes().stream()
                .noneMatch(r -> r.id().getNamespace().equals("privera"))) problems.add("receitas");

        // loot_tables: toda criatura viva tem uma tabela de loot
        for (ResourceLocation e : BuiltInRegistries.ENTITY_TYPE.keySet()) {
            if (!e.getNamespace().equals("privera")) continue;
            EntityType<?> type =
                    BuiltInRegistries.ENTITY_TYPE.get(e);
            // Types listed by ModEntities.nonLiving() need no loot table.
            if (ModEntities.nonLiving().contains(type)) continue;
            ResourceKey<LootTable> key =
                    type.getDefaultLootTable();
            // An unknown key yields LootTable.EMPTY instead of null, so an identity compare finds
            // a missing table; for example entity "chthon" uses its default key
            // "privera:entities/chthon".
            if (server.reloadableRegistries().getLootTable(key)
                    == LootTable.EMPTY) problems.add("loot " + e);
        }

        // tags: a tag natural_ground existe
        if (!exists("data/privera/tags/block/natural_ground.json")) problems.add("tag natural_ground");

        // worldgen: estrutura e placed features
        RegistryAccess access = h.getLevel().registryAccess();
        // get returns null when the structure key is not in the loaded registry.
        if (access.registryOrThrow(Registries.STRUCTURE)
                .get(ModStructures.WUNDAGORE_KEY) == null) problems.add("estrutura");
        // One placed feature in the privera namespace is enough to pass.
        if (access.registryOrThrow(Registries.PLACED_FEATURE)
                .keySet().stream().noneMatch(k -> k.getNamespace().equals("privera"))) problems.add("worldgen");

        // blockstates gerados
        if (!exists("assets/privera/blockstates/caldeirao_da_bruxa.json")) problems.add("blockstates");

        // All datagen gaps are reported together in a single message.
        TestUtil.check(h, problems.isEmpty(), "saídas do datagen: " + problems);
        TestUtil.succeed(h);
    }
}
