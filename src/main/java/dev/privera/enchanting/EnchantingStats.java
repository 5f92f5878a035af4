package dev.privera.enchanting;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Pair;

import dev.privera.Privera;
import dev.privera.config.EnchantingConfig;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

/**
 * Estatísticas de encantamento dos blocos decorativos.
 *
 * <p>Cada bloco recebe suas colunas via JSON em
 * {@code data/<ns>/privera_enchanting_stats/<caminho>.json}.
 * Campos (valor de <em>um</em> bloco):
 *
 * <ul>
 *   <li>{@code poder} — poder de encantamento;</li>
 *   <li>{@code poder_max} — poder máximo;</li>
 *   <li>{@code caos}, {@code misterio}, {@code visoes} — colunas arcanas;</li>
 *   <li>{@code estabilidade} — estabilidade;</li>
 *   <li>{@code scale_by} — propriedade inteira de bloco (ex.: {@code level}) cujo valor é
 *       o multiplicador: {@code level: 6} vale seis unidades.</li>
 * </ul>
 *
 * <p>Blocos podem se referenciar a uma tag (chave {@code tag}) em vez de um bloco específico
 * (chave {@code block}). Sem entrada, vale o caminho de estantes vanilla.
 */
@EventBusSubscriber(modid = "privera")
public final class EnchantingStats {

    /** Colunas de um bloco. Campos ausentes no JSON valem zero. */
    public record Entry(
            float power,
            float powerMax,
            float chaos,        // colunas arcanas, por bloco
            float mystery,
            float visions,
            float stability,
            Optional<String> scaleBy
    ) {
        /** Bloco desconhecido: coluna nenhuma. */
        public static final Entry NONE = new Entry(0, 0, 0, 0, 0, 0, Optional.empty());

        /** Multiplicador lido do estado do bloco, via {@code scale_by}. */
        public float scale(BlockState state) {
            // Without scale_by the entry counts once, as a single block.
            if (scaleBy.isEmpty()) {
                return 1f;
            }
            // The first property with that name that is also an IntegerProperty wins. A block
            // state with level 6 gives 6f, and level 0 gives 0f, which cancels the block's
            // columns.
            for (Property<?> property : state.getProperties()) {
                if (property.getName().equals(scaleBy.get()) && property instanceof IntegerProperty ip) {
                    return state.getValue(ip);
                }
            }
            // When the named property is missing, or is not an integer property, the block counts
            // as one unit.
            return 1f;
        }

        /**
         * A missing field reads as 0. A scale_by key that is present but not a string throws, and
         * the loader catches that per file.
         */
        public static Entry fromJson(JsonObject json) {
            return new Entry(
                    GsonHelper.getAsFloat(json, "poder", 0f),
                    GsonHelper.getAsFloat(json, "poder_max", 0f),
                    GsonHelper.getAsFloat(json, "caos", 0f),
                    GsonHelper.getAsFloat(json, "misterio", 0f),
                    GsonHelper.getAsFloat(json, "visoes", 0f),
                    GsonHelper.getAsFloat(json, "estabilidade", 0f),
                    json.has("scale_by") ? Optional.of(GsonHelper.getAsString(json, "scale_by")) : Optional.empty()
            );
        }

        /**
         * Zero fields are omitted, so passing the result back through fromJson rebuilds an equal
         * entry.
         */
        public JsonObject toJson() {
            JsonObject json = new JsonObject();
            if (power != 0) json.addProperty("poder", power);
            if (powerMax != 0) json.addProperty("poder_max", powerMax);
            if (chaos != 0) json.addProperty("caos", chaos);
            if (mystery != 0) json.addProperty("misterio", mystery);
            if (visions != 0) json.addProperty("visoes", visions);
            if (stability != 0) json.addProperty("estabilidade", stability);
            scaleBy.ifPresent(name -> json.addProperty("scale_by", name));
            return json;
        }
    }

    /** Subpasta em {@code data/<ns>/}. */
    public static final String FOLDER = "privera_enchanting_stats";

    /**
     * The parent listener uses this plain Gson to parse every file under FOLDER before apply runs.
     */
    private static final Gson GSON = new GsonBuilder().create();

    /** Resolvidos no carregamento, prontos para consulta em qualquer thread. */
    private static volatile Map<Block, Entry> blocks = Map.of();
    /**
     * These fields are reassigned wholesale on reload and never mutated. A reader always sees one
     * complete map and one complete list. A lookup that runs between the two writes can still pair
     * the new blocks with the old tags.
     */
    private static volatile List<Pair<TagKey<Block>, Entry>> tags = List.of();

    /**
     * This class holds only static state.
     */
    private EnchantingStats() {
    }

    @SubscribeEvent
    public static void onReload(AddReloadListenerEvent event) {
        event.addListener(new Loader());
    }

    /**
     * Resolve a coluna de um estado: bloco específico tem prioridade; depois a primeira tag
     * que casar (arquivos são lidos em ordem alfabética — determinístico); por fim o caminho
     * vanilla de estantes, convertido para a coluna de poder.
     */
    public static Entry of(BlockState state, LevelReader level, BlockPos pos) {
        // An exact block entry wins over every tag entry, even one from an earlier file.
        Entry entry = blocks.get(state.getBlock());
        if (entry != null) {
            return entry;
        }
        // Tags are tried in sorted file order, so the first matching file decides.
        for (Pair<TagKey<Block>, Entry> pair : tags) {
            if (state.is(pair.getFirst())) {
                return pair.getSecond();
            }
        }
        // May return null when the block has no vanilla enchant bonus, so callers of of() must
        // handle null.
        return fallback(state, level, pos);
    }

    /**
     * Caminho vanilla: {@code getEnchantPowerBonus} vezes o peso configurável, com o poder
     * máximo também vindo da configuração. Sem bônus, nenhuma coluna.
     */
    public static Entry fallback(BlockState state, LevelReader level, BlockPos pos) {
        float power = state.getEnchantPowerBonus(level, pos);
        // Blocks with no bonus get null rather than NONE.
        if (power <= 0) {
            return null;
        }
        // The power scales linearly with the bonus: a bonus of 1 with a weight of 2.0 gives a
        // power of 2. The maximum power ignores the bonus.
        return new Entry((float) (power * EnchantingConfig.FALLBACK_POWER.v()),
                (float) EnchantingConfig.FALLBACK_POWER_MAX.v(), 0f, 0f, 0f, 0f, Optional.empty());
    }

    /** Quantidades carregadas: blocos e tags. */
    public static int[] loaded() {
        // Index 0 is the number of block entries and index 1 is the number of tag entries.
        return new int[]{ blocks.size(), tags.size() };
    }

    static final class Loader extends SimpleJsonResourceReloadListener {
        Loader() {
            super(GSON, FOLDER);
        }

        @Override
        protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
            // Block instances are registry singletons, so identity lookup is enough.
            Map<Block, Entry> newBlocks = new IdentityHashMap<>();
            List<Pair<TagKey<Block>, Entry>> newTags = new ArrayList<>();

            // Sorting by id orders files by namespace and then by path. This makes tag priority
            // and duplicate handling the same on every reload.
            files.keySet().stream().sorted().forEach(id -> {
                // Each file is handled on its own, so one broken file does not stop the rest from
                // loading.
                try {
                    JsonObject json = GsonHelper.convertToJsonObject(files.get(id), id.toString());
                    Entry entry = Entry.fromJson(json);
                    boolean required = GsonHelper.getAsBoolean(json, "required", true);

                    // A tag entry is stored without checking that the tag exists, and the required
                    // flag does not apply to it.
                    if (json.has("tag")) {
                        newTags.add(Pair.of(
                                TagKey.create(Registries.BLOCK, ResourceLocation.parse(GsonHelper.getAsString(json, "tag"))),
                                entry));
                        return;
                    }

                    ResourceLocation blockId = ResourceLocation.parse(GsonHelper.getAsString(json, "block"));
                    Optional<Block> block = BuiltInRegistries.BLOCK.getOptional(blockId);
                    if (block.isPresent()) {
                        // When two files name the same block, the later file in sorted order
                        // replaces the earlier one.
                        newBlocks.put(block.get(), entry);
                    } else if (required) {
                        Privera.LOGGER.warn("Estatística de encantamento {} cita um bloco que não existe: {}", id, blockId);
                    }
                } catch (RuntimeException exception) {
                    // Only the exception message is logged, and the file contributes nothing.
                    Privera.LOGGER.error("Estatística de encantamento inválida em {}: {}", id, exception.getMessage());
                }
            });

            // The new contents are published only after every file has been read.
            blocks = newBlocks;
            tags = List.copyOf(newTags);
        }

        @Override
        public String getName() {
            return "Privera: estatísticas de encantamento";
        }
    }
}
