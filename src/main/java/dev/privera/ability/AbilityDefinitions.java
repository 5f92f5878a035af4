package dev.privera.ability;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.privera.Privera;
import dev.privera.network.AbilityDefinitionsPayload;
import dev.privera.specialty.Rank;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * O catálogo de definições das habilidades: o rank de liberação de cada uma, lido do datapack em
 * {@code data/<ns>/privera_abilities/<especialidade>.json}
 * ({@code { "specialty": "...", "ranks": { "<rank>": ["privera:..."] } }}, escrito por
 * {@link dev.privera.datagen.AbilityDefinitionsProvider}). O servidor o manda ao cliente
 * ({@link AbilityDefinitionsPayload}) quando a bruxa entra.
 */
@EventBusSubscriber(modid = "privera")
public final class AbilityDefinitions {

    /** Subpasta em {@code data/<ns>/}. */
    public static final String FOLDER = "privera_abilities";

    private static final Gson GSON = new GsonBuilder().create();

    /** Trocado inteiro a cada carga; nunca mutado. */
    private static volatile Map<ResourceLocation, Rank> ranks = Map.of();

    private AbilityDefinitions() {
    }

    /** O que foi carregado: id → rank. */
    public static Map<ResourceLocation, Rank> loaded() {
        return ranks;
    }

    /** Troca o catálogo (carga do datapack, ou o que o servidor mandou ao cliente). */
    public static void set(Map<ResourceLocation, Rank> map) {
        ranks = Map.copyOf(map);
    }

    /** O rank do catálogo para a habilidade, ou {@code fallback} se ela não está nele. */
    public static Rank rankOf(Ability ability, Rank fallback) {
        ResourceLocation id = ability.id();
        Rank r = id == null ? null : ranks.get(id);
        return r != null ? r : fallback;
    }

    @SubscribeEvent
    public static void onReload(AddReloadListenerEvent event) {
        event.addListener(new Loader());
    }

    /** A bruxa que entra recebe o catálogo do servidor. */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            AbilityDefinitionsPayload.send(sp, AbilityDefinitionsPayload.of(ranks));
        }
    }

    static final class Loader extends SimpleJsonResourceReloadListener {
        Loader() {
            super(GSON, FOLDER);
        }

        @Override
        protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
            Map<ResourceLocation, Rank> out = new HashMap<>();
            // Files are read in id order, so an ability listed twice keeps the last file's rank on
            // every reload.
            files.keySet().stream().sorted().forEach(file -> {
                try {
                    JsonObject json = GsonHelper.convertToJsonObject(files.get(file), file.toString());
                    JsonObject byRank = GsonHelper.getAsJsonObject(json, "ranks");
                    for (String rankId : byRank.keySet()) {
                        Rank rank = Rank.byId(rankId);
                        if (rank == null) {
                            Privera.LOGGER.warn("Rank desconhecido {} em {}", rankId, file);
                            continue;
                        }
                        for (JsonElement id : GsonHelper.getAsJsonArray(byRank, rankId)) {
                            out.put(ResourceLocation.parse(id.getAsString()), rank);
                        }
                    }
                } catch (RuntimeException e) {
                    Privera.LOGGER.error("Definições de habilidade inválidas em {}", file, e);
                }
            });
            set(out);
        }
    }
}
