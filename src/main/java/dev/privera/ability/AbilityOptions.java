package dev.privera.ability;

import dev.privera.Privera;
import dev.privera.site.Site;
import dev.privera.specialty.Rank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * As opções de alvo das habilidades que as têm (hoje, só o Pressentir), por categoria, na ordem da
 * roda de alvos. Cada opção é o argumento da conjuração ({@code ore:iron},
 * {@code biome:minecraft:plains}, {@code mob:minecraft:pig}, {@code structure:privera:wundagore}).
 * Uma categoria pode pedir um rank mínimo (as estruturas abrem na Adepta).
 */
public final class AbilityOptions {

    private static final Map<ResourceLocation, Map<String, List<String>>> OPTIONS = new LinkedHashMap<>();
    private static final Map<String, Rank> CATEGORY_RANK = Map.of("structure", Rank.ADEPTA);

    static {
        Map<String, List<String>> sense = new LinkedHashMap<>();
        sense.put("ore", prefixed("ore:", "coal", "iron", "copper", "gold", "redstone", "lapis", "diamond",
                "emerald", "quartz", "ancient_debris"));
        sense.put("biome", prefixed("biome:minecraft:", "plains", "forest", "dark_forest", "swamp", "desert",
                "jungle", "badlands", "mushroom_fields", "cherry_grove", "jagged_peaks", "deep_dark", "ice_spikes"));
        List<String> mobs = prefixed("mob:minecraft:", "villager", "witch", "enderman", "blaze", "spider", "phantom",
                "guardian", "zombie", "skeleton", "creeper", "slime");
        mobs.add(7, "mob:privera:bruxa_errante");
        sense.put("mob", List.copyOf(mobs));
        sense.put("animal", prefixed("mob:minecraft:", "pig", "cow", "sheep", "chicken", "horse", "rabbit", "wolf",
                "cat", "fox", "bee", "goat", "turtle"));
        List<String> structures = prefixed("structure:minecraft:", "village_plains", "fortress", "ancient_city",
                "stronghold", "swamp_hut", "mansion", "monument", "trial_chambers");
        structures.add("structure:privera:wundagore");
        // Each witch site is a structure of its own id, so the sense finds every one of them.
        for (Site site : Site.values()) structures.add(site.visionTarget());
        sense.put("structure", List.copyOf(structures));
        OPTIONS.put(Privera.id("pressentir"), Collections.unmodifiableMap(sense));
    }

    private AbilityOptions() {
    }

    private static List<String> prefixed(String prefix, String... ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids) out.add(prefix + id);
        return out;
    }

    /** A habilidade tem opções de alvo? */
    public static boolean hasOptions(ResourceLocation ability) {
        return OPTIONS.containsKey(ability);
    }

    /** As categorias da habilidade, cada uma com as suas opções; vazio se não houver. */
    public static Map<String, List<String>> categories(ResourceLocation ability) {
        return OPTIONS.getOrDefault(ability, Map.of());
    }

    /** Todas as opções da habilidade, categoria após categoria. */
    public static List<String> all(ResourceLocation ability) {
        List<String> out = new ArrayList<>();
        categories(ability).values().forEach(out::addAll);
        return out;
    }

    /** O argumento é uma das opções da habilidade? */
    public static boolean isValid(ResourceLocation ability, String arg) {
        return arg != null && category(ability, arg) != null;
    }

    /** A categoria em que a opção está, ou {@code null}. */
    private static String category(ResourceLocation ability, String arg) {
        for (var e : categories(ability).entrySet()) {
            if (e.getValue().contains(arg)) return e.getKey();
        }
        return null;
    }

    /** O rank que a categoria pede (Aprendiz se nenhum). */
    public static Rank categoryRank(ResourceLocation ability, String category) {
        return CATEGORY_RANK.getOrDefault(category, Rank.APRENDIZ);
    }

    /** O rank que a opção pede: o da sua categoria. */
    public static Rank requiredRank(ResourceLocation ability, String arg) {
        String category = category(ability, arg);
        return category == null ? Rank.APRENDIZ : categoryRank(ability, category);
    }

    /** A chave de tradução do nome da opção: {@code target.privera.} mais o argumento com pontos. */
    public static String translationKey(String arg) {
        return "target.privera." + arg.replace(':', '.');
    }
}
