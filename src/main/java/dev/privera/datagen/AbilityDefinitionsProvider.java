package dev.privera.datagen;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.privera.ability.Ability;
import dev.privera.ability.ModAbilities;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/**
 * Emite o registro de habilidades por especialidade (data pack): os ids de
 * cada especialidade agrupados pelo grau padrão de cada habilidade. Graus sem
 * habilidades ficam de fora.
 *
 * <pre>data/privera/privera_abilities/&lt;specialty&gt;.json
 *   { "specialty": "...", "ranks": { "&lt;grau&gt;": ["privera:..."], ... } }</pre>
 */
public class AbilityDefinitionsProvider implements DataProvider {

    private final PackOutput output;

    public AbilityDefinitionsProvider(PackOutput output) {
        this.output = output;
    }

    /** Montagem do JSON de uma especialidade. */
    public static JsonObject json(Specialty specialty) {
        JsonObject root = new JsonObject();
        root.addProperty("specialty", specialty.id());
        JsonObject ranks = new JsonObject();
        // Ranks are visited in enum order, so the rank keys are added in that order. Each ability
        // is listed once, under its default rank.
        for (Rank r : Rank.values()) {
            JsonArray ids = new JsonArray();
            for (Ability ab : ModAbilities.of(specialty)) {
                if (ab.defaultRank() == r) {
                    ids.add(ab.id().toString());
                }
            }
            // Empty ranks are dropped, so a specialty with no abilities yields an empty "ranks"
            // object rather than empty arrays.
            if (!ids.isEmpty()) {
                ranks.add(r.getSerializedName(), ids);
            }
        }
        root.add("ranks", ranks);
        return root;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        List<CompletableFuture<?>> futures = new ArrayList<>();
        // One file per specialty, at data/privera/privera_abilities/<specialty id>.json.
        Path base = output.getOutputFolder(PackOutput.Target.DATA_PACK)
                .resolve("privera").resolve("privera_abilities");
        for (Specialty specialty : Specialty.values()) {
            futures.add(DataProvider.saveStable(cache, json(specialty),
                    base.resolve(specialty.id() + ".json")));
        }
        // Completes only when every specialty's file is written. A failure in any one fails the
        // whole provider.
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
    }

    @Override
    public String getName() {
        return "Privera: definições de habilidades";
    }
}
