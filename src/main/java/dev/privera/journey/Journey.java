/*
 * Tracks each player's progress through a fixed tree of milestones and keeps the client informed.
 * The static block registers every milestone in order, and that order sets both the evaluation
 * order and the order of the completed-id list. update walks the list and tests each criterion.
 * The WitchData journey set is shared state: it holds the raw ritual flags written by mark and the
 * "m:<id>" keys that record finished milestones. sync calls update and sends a JourneyPayload only
 * when the completed list changed, using a per-player hash cache that forget clears.
 */
package dev.privera.journey;

import dev.privera.Privera;
import dev.privera.armor.WitchArmor;
import dev.privera.armor.WitchArmorItem;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.network.JourneyPayload;
import dev.privera.specialty.Rank;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiPredicate;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;

/**
 * A jornada unificada: todo avanço da bruxa vive nesta lista. O servidor avalia
 * cada marco pelo estado do progresso (ranks, fortalecimentos, equipamento,
 * advancements, flags gravadas) e envia ao cliente os marcos cumpridos. Um marco
 * novo é uma linha.
 *
 * Texto vem de 'journey.privera.<id>' (título) e 'journey.privera.<id>.desc'
 * (descrição).
 */
public final class Journey {

    /** Um marco da jornada, em uma linha. */
    public record Milestone(String id, String icon, List<String> requires,
                            int col, int row, String entry,
                            BiPredicate<ServerPlayer, WitchData> criterion) {
        public Component title() { return Component.translatable("journey.privera." + id); }
        public Component description() { return Component.translatable("journey.privera." + id + ".desc"); }
    }

    /**
     * Filled once by the static block through add. Insertion order is why the list returned by
     * update always comes out in the same order for the same set of ids.
     */
    public static final List<Milestone> MILESTONES = new ArrayList<>();
    /**
     * Lookup by id for get. Entries are put at the same time as the list entries, so the two stay
     * parallel.
     */
    private static final Map<String, Milestone> BY_ID = new LinkedHashMap<>();
    /**
     * Per-player hash of the last completed list sent, used by sync to skip unchanged resends. It
     * is shared by all players, and an entry lives until forget removes it.
     */
    private static final Map<UUID, Integer> SENT = new HashMap<>();

    static {
        // Arguments are id, icon item id, grid column, grid row, entry, criterion, then any
        // prerequisite ids. Here a root at column 0, row 1 with no prerequisites.
        add("despertar", "privera:diario_da_bruxa", 0, 1, "primeiros_passos/passo_1", (p, d) -> d.isAwakened());
        add("magia", "minecraft:amethyst_shard", 1, 1,
                "primeiros_passos/passo_2", (p, d) -> d.getMasteryLevel() >= 1, "despertar");

        add("caldeirao", "privera:caldeirao_da_bruxa", 1, 2,
                "caldeirao/caldeirao", (p, d) -> advancement(p, "caldeirao"), "despertar");

        add("altar", "privera:nucleo_do_altar", 2, 1,
            "altar/altar", (p, d) -> advancement(p, "altar"), "magia");

    add("balada", "privera:balada_da_estrada", 3, 0,
        "caminho/balada", (p, d) -> advancement(p, "balada"), "altar");

        add("praticante", "minecraft:nether_wart", 3, 1,
            "fundamentos/ranks", (p, d) -> d.getRank().atLeast(Rank.PRATICANTE), "altar");
    // Reads the raw flag "ritual:oficio", which only appears in the set once mark is called with
    // that exact string.
    add("oficio", "privera:essencia_cristalizada", 3, 2,
        "oficios/oficios", (p, d) -> flag(d, "ritual:oficio"), "altar");
        add("coven", "privera:grimorio_do_coven", 3, 3,
            "coven/coven", (p, d) -> d.getCovenId() != null, "altar");

        add("foco", "privera:vela_de_foco", 4, 0,
            "altar/foco", (p, d) -> d.getFocoCount() >= 1, "praticante");
        add("traje", "privera:tecido_simples", 4, 2,
            "trajes/tecidos", (p, d) -> wearsRobe(p), "praticante");
        // The "efigie" flag is written by mark. Its entry string is the same as the one for
        // "balada".
        add("efigie", "privera:efigie_divination", 4, 3,
            "caminho/balada", (p, d) -> flag(d, "efigie"), "praticante");

        add("adepta", "privera:olho_de_ametista", 5, 1,
            "fundamentos/ranks", (p, d) -> d.getRank().atLeast(Rank.ADEPTA), "praticante");
    // Two prerequisites: available() is true only when both "balada" and "efigie" are in the
    // completed list.
    add("caminho_1", "privera:gloria_do_caminho", 5, 3,
        "caminho/dungeon", (p, d) -> d.getPathsCompleted() >= 1, "balada", "efigie");

        add("fortalecimento", "minecraft:iron_ingot", 6, 0,
            "fundamentos/ranks", (p, d) -> d.getFortificationCount() >= 1, "adepta");
        add("estudo", "privera:livro_de_cagliostro", 6, 2,
            "grimorios/estudo", (p, d) -> !d.getLearnedSpells().isEmpty(), "adepta");
    add("caminho_2", "privera:trofeu_de_agatha", 6, 3,
        "caminho/guardioes", (p, d) -> d.getPathsCompleted() >= 2, "caminho_1");

        add("mestra", "privera:cristal_vidente", 7, 1,
            "fundamentos/ranks", (p, d) -> d.getRank().atLeast(Rank.MESTRA), "adepta");
    add("caminho_3", "privera:trofeu_do_coro", 7, 3,
        "caminho/guardioes", (p, d) -> d.getPathsCompleted() >= 3, "caminho_2");

        add("suprema", "minecraft:nether_star", 8, 1,
            "fundamentos/ranks", (p, d) -> d.getRank().atLeast(Rank.SUPREMA), "mestra");
        add("wundagore", "privera:mapa_de_wundagore", 8, 2,
            "wundagore/monte", (p, d) -> advancement(p, "wundagore"), "caminho_3");
    add("caminho_4", "privera:trofeu_da_morte", 8, 3,
        "caminho/guardioes", (p, d) -> d.getPathsCompleted() >= 4, "caminho_3");

        add("renascimento", "minecraft:totem_of_undying", 9, 0,
            "altar/renascimento", (p, d) -> flag(d, "ritual:renascimento"), "suprema");
        add("darkhold", "privera:darkhold", 9, 2,
            "wundagore/avatar", (p, d) -> advancement(p, "darkhold"), "wundagore");
    add("vishanti", "privera:livro_dos_vishanti", 10, 1,
        "grimorios/grimorios", (p, d) -> advancement(p, "vishanti"), "darkhold");
    add("chthon", "privera:coracao_de_chthon", 10, 3,
        "wundagore/chthon", (p, d) -> advancement(p, "chthon"), "darkhold");
    }

    private Journey() {}

    /**
     * Prerequisites come last as varargs, so a milestone with none gets an empty requires list.
     * List.of rejects null elements with a NullPointerException.
     */
    private static void add(String id, String icon, int col, int row, String entry,
                            BiPredicate<ServerPlayer, WitchData> criterion, String... requires) {
        Milestone m = new Milestone(id, icon, List.of(requires), col, row, entry, criterion);
        MILESTONES.add(m);
        BY_ID.put(id, m);
    }

    // ----- critérios -----

    private static boolean advancement(ServerPlayer p, String id) {
        // Looks the advancement up under the mod's namespace. If no advancement is registered with
        // that id, the criterion is false instead of failing.
        AdvancementHolder holder = p.getServer().getAdvancements().get(Privera.id(id));
        return holder != null && p.getAdvancements().getOrStartProgress(holder).isDone();
    }

    /** Uma cerimônia feita, marcada na própria capacidade. */
    private static boolean flag(WitchData d, String flag) {
        // The flag shares the set with the "m:" completion keys, so a raw flag name must not start
        // with "m:" or it would read as a finished milestone.
        return d.getJourney().contains(flag);
    }

    /**
     * Returns null for an id that was never added.
     */
    public static Milestone get(String id) {
        return BY_ID.get(id);
    }

    /** Veste ao menos uma peça do traje da bruxa. */
    private static boolean wearsRobe(ServerPlayer p) {
        // One matching slot is enough, and the instanceof test also accepts any subclass of
        // WitchArmorItem.
        for (EquipmentSlot slot : WitchArmor.SLOTS) {
            if (p.getItemBySlot(slot).getItem() instanceof WitchArmorItem) return true;
        }
        return false;
    }

    // ----- avaliação -----

    /** Ponto único de marcar um ritual (cerimônia, renascimento, efígie): grava a flag na jornada. */
    public static void mark(ServerPlayer player, String flag) {
        // Only records the flag and sends nothing. The matching milestone completes on the next
        // update, which for a connected player is the next sync.
        Witch.get(player).getJourney().add(flag);
    }

    /**
     * Avalia os marcos ainda não cumpridos pelos seus critérios (advancements,
     * flags gravadas na capacidade e estado da bruxa). Anuncia cada marco
     * recém-cumprido. Devolve os ids cumpridos.
     */
    public static List<String> update(ServerPlayer player) {
        WitchData d = Witch.get(player);
        Set<String> flags = d.getJourney();
        List<String> done = new ArrayList<>();
        for (Milestone m : MILESTONES) {
            String key = "m:" + m.id();
            // A recorded key short-circuits the test. The criterion is not run again, the
            // announcement happens once, and the milestone stays done even if its condition later
            // stops holding, such as after the robe is taken off.
            if (flags.contains(key)) { done.add(m.id()); continue; }
            // Prerequisites are not consulted here, so a milestone can complete before its
            // parents.
            if (m.criterion().test(player, d)) {
                flags.add(key);
                done.add(m.id());
                // The false argument sends the message to chat rather than the action bar. The
                // milestone title fills the argument of the "completed" text.
                player.displayClientMessage(Component.translatable("journey.privera.completed", m.title())
                        .withStyle(ChatFormatting.GOLD), false);
            }
        }
        return done;
    }

    /**
     * Milestones with no prerequisites, such as "despertar", are always available, even with an
     * empty completed collection.
     */
    public static boolean available(Milestone m, Collection<String> done) {
        return done.containsAll(m.requires());
    }

    /** Reenvia o estado quando ele muda (ou sempre, se {@code force}). */
    public static void sync(ServerPlayer player, boolean force) {
        // update runs first on every call, so new milestones are persisted and announced even when
        // nothing is sent afterwards.
        List<String> done = update(player);
        // Because the list follows MILESTONES order, the same completed set always gives the same
        // hash.
        int hash = done.hashCode();
        Integer last = SENT.get(player.getUUID());
        // The first sync for a player finds no cached value and always sends. force skips the
        // comparison entirely, which the login handler relies on.
        if (!force && last != null && last == hash) return;
        SENT.put(player.getUUID(), hash);
        JourneyPayload.send(player, new JourneyPayload(done));
    }

    public static void forget(ServerPlayer player) {
        // After this, the next sync for the player sends even when force is false.
        SENT.remove(player.getUUID());
    }
}
