/*
 * Runs the Path ballad ritual from first check to the opened road. plan surveys the circle around
 * the core and gives each specialty's verse a representation: a participant who sings it, an
 * effigy with or without an offering, or the Darkhold. check turns that plan into a fail reason,
 * and begin charges the plan's costs and registers a Session in the shared SESSIOES map. tick
 * advances every session, press feeds player input into one, and a session removes itself once its
 * last verse ends, handing slot, seed, builder job and difficulty to RoadManager.open.
 */
package dev.privera.witchroad;

import dev.privera.Privera;
import dev.privera.block.RoadBlocks;
import dev.privera.config.PriveraConfig;
import dev.privera.data.CorruptionLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.entity.boss.Chthon;
import dev.privera.item.ModItems;
import dev.privera.network.BalladPayload;
import dev.privera.registry.ModSounds;
import dev.privera.ritual.Grimoires;
import dev.privera.ritual.RitualContext;
import dev.privera.ritual.RitualOutcome;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.Tags;

/** Balada do Caminho: reúne cantores, efígies e oferendas, toca a balada e, ao fim, abre a estrada. */
public final class BalladLogic {
    private BalladLogic(){}

    /** Sessões em andamento. Ficam só em memória e se perdem ao reiniciar o servidor. */
    private static final Map<UUID, Session> SESSIOES = new HashMap<>();

    /** Intervalos em semitons de cada verso. */
    private static final int[][] MELODY = {{0, 3, 7, 5, 3}, {2, 3, 5, 3, 0}, {7, 8, 7, 5, 3}, {3, 5, 7, 10, 7},
            {12, 10, 7, 3, 0}};

    /**
     * Picks the verse row by specialty ordinal modulo the five rows and wraps the note with
     * floorMod, so any note index, even a negative one, stays in range. The semitone offset then
     * scales a base of 0.75: offset 12 gives 1.5, offset 0 gives 0.75, and offset 7 gives about
     * 1.12.
     */
    public static float pitch(Specialty s, int note) {
        int[] verse = MELODY[s.ordinal() % MELODY.length];
        return (float) (0.75 * Math.pow(2.0, verse[Math.floorMod(note, verse.length)] / 12.0));
    }

    /** Como cada verso será representado e o que o rito consome. */
    public record Plan(Map<Specialty, Representation> reps, Map<Specialty, ServerPlayer> singers, List<ServerPlayer> participants, List<BlockPos> effigies, List<LivingEntity> sacrifices, int xpLevels, int corruption, Specialty missing) {
        /**
         * A plan can start only when every specialty is covered; missing holds the first uncovered
         * one.
         */
        public boolean valid(){
            return missing == null;
        }
    }

    /** Levanta quem canta, as efígies e as oferendas no círculo e decide a representação de cada verso. */
    public static Plan plan(ServerPlayer leader, ServerLevel dark, BlockPos core) {
        // The circle is the core's block box widened by the configured radius horizontally and by
        // 2 blocks vertically; it selects both the extra participants and the offerings.
        double r = PriveraConfig.RITUAL_CIRCLE_RADIUS.v();
        AABB circle = new AABB(core).inflate(r, 2.0, r);

        List<ServerPlayer> participants = new ArrayList<>();
        // The leader is always first, so with putIfAbsent below the leader sings their own
        // specialty even when another participant shares it.
        participants.add(leader);
        for (ServerPlayer p : dark.getPlayers(p -> p != leader && p.isAlive() && Witch.get(p).isAwakened() && circle.contains(p.position()))) participants.add(p);

        Map<Specialty, ServerPlayer> singers = new EnumMap<>(Specialty.class);
        for (ServerPlayer p : participants) {
            singers.putIfAbsent(Witch.get(p).getSpecialty(), p); // o primeiro participante de cada especialidade canta
        }

        Map<Specialty, List<BlockPos>> effigies = new EnumMap<>(Specialty.class);
        // Effigies are searched in an integer box whose horizontal radius is truncated toward
        // zero, from one block below the core to two above it, and each one found is recorded
        // under its specialty in scan order.
        for (BlockPos p : BlockPos.betweenClosed(core.offset(-(int) r, -1, -(int) r), core.offset((int) r, 2, (int) r))) {
            if (dark.getBlockState(p).getBlock() instanceof RoadBlocks.EffigyBlock e) effigies.computeIfAbsent(e.specialty(), k -> new ArrayList<>()).add(p.immutable());
        }

        // Offerings are living entities in the circle that are neither players nor bosses; the
        // result is copied into a new list so it can be sorted.
        List<LivingEntity> sacrifices = new ArrayList<>(dark.getEntitiesOfClass(LivingEntity.class, circle, e -> e.isAlive() && !(e instanceof Player) && !e.getType().is(Tags.EntityTypes.BOSSES)));
        sacrifices.sort(Comparator.comparingDouble(e -> e.distanceToSqr(core.getCenter()))); // as mais próximas do núcleo são oferecidas primeiro

        boolean darkhold = Grimoires.has(leader, BuiltInRegistries.ITEM.getKey(ModItems.DARKHOLD.get()), dark, core);

        Map<Specialty, Representation> reps = new EnumMap<>(Specialty.class);
        List<BlockPos> usedEffigies = new ArrayList<>();
        List<LivingEntity> usedSacrifices = new ArrayList<>();
        int xp = 0, corruption = 0;
        Specialty missing = null;

        // Each specialty is resolved in declaration order with a fixed priority: a real singer,
        // then the first effigy of that specialty, then the Darkhold. Only the first effigy per
        // specialty is consumed, and each effigy verse adds the configured XP levels.
        for (Specialty s : Specialty.values()) {
            if (singers.containsKey(s)) {
                reps.put(s, Representation.REAL); continue;
            } if (effigies.containsKey(s)) {
                usedEffigies.add(effigies.get(s).getFirst());
                xp += PriveraConfig.PATH_EFFIGY_XP_LEVELS.v();
                // Offerings go one per effigy verse, nearest first, until the list runs out. For
                // example, two offerings and three effigy verses give two EFFIGY_SACRIFICE verses
                // and one plain EFFIGY.
                if (usedSacrifices.size() < sacrifices.size()) {
                    usedSacrifices.add(sacrifices.get(usedSacrifices.size()));
                    reps.put(s, Representation.EFFIGY_SACRIFICE);
                } else {
                    reps.put(s,Representation.EFFIGY);
                } continue;
            } if (darkhold) {
                // Each Darkhold verse adds the configured corruption, so the total grows with the
                // number of uncovered verses.
                reps.put(s, Representation.DARKHOLD); corruption += PriveraConfig.PATH_DARKHOLD_CORRUPTION.v();
            } else if (missing == null) {
                // With the Darkhold present this branch is never reached, so missing stays null
                // and the plan is valid.
                missing = s; // primeira especialidade sem representação
            }
        }
         return new Plan(reps, singers, participants, usedEffigies, usedSacrifices, xp, corruption, missing);
    }

    /** Motivo que barra a balada, ou null se ela pode começar. */
    public static RitualOutcome check(ServerPlayer leader, ServerLevel dark, BlockPos core) {
        // Checks stop at the first failure, in this order: the core is outside the road, the road
        // level exists, no session and no open road already use this core, the plan is valid, and
        // the leader has enough XP.
        if (RoadDimension.insideRoad(dark, core)) return RitualOutcome.fail("ballad_inside_road");
        if (RoadDimension.levelOrNull(dark.getServer()) == null) return RitualOutcome.fail("road_missing");
        if (SESSIOES.values().stream().anyMatch(s -> s.core.equals(core))) return RitualOutcome.fail("ballad_running");
        if (RoadManager.runs(dark.getServer()).stream().anyMatch(r -> r.core().equals(core))) return RitualOutcome.fail("road_open");

        Plan plan = plan(leader, dark, core);
        if (!plan.valid()) return RitualOutcome.fail("ballad_missing", plan.missing().displayName());

        // Players with instabuild skip the XP requirement; everyone else needs at least
        // plan.xpLevels levels.
        if (!leader.getAbilities().instabuild && leader.experienceLevel < plan.xpLevels())
            return RitualOutcome.fail("ballad_xp", plan.xpLevels());
        return null;
    }

    /** Cobra os custos (XP, efígies, oferendas, corrupção) e inicia a sessão da balada. */
    public static RitualOutcome begin(RitualContext ctx) {
        ServerPlayer leader = ctx.performer();
        ServerLevel dark = ctx.level();
        RitualOutcome blocked = check(leader, dark, ctx.core());
        if (blocked != null) return blocked;

        // check has already built a plan from this same state; the plan is built again here to
        // charge its costs.
        Plan plan = plan(leader, dark, ctx.core());
        // XP is taken as negative levels, and skipped under instabuild, matching the exemption in
        // check.
        if (!leader.getAbilities().instabuild) leader.giveExperienceLevels(-plan.xpLevels());
        for (BlockPos e : plan.effigies()) {
            // Consumed effigies become air with full block updates, and a flame burst marks each
            // one.
            dark.setBlock(e, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            dark.sendParticles(ParticleTypes.FLAME, e.getX() + 0.5, e.getY() + 0.5, e.getZ() + 0.5, 20, 0.2, 0.5, 0.2, 0.02);
        }
        for (LivingEntity s : plan.sacrifices()) s.kill();
        // Corruption is above zero only when some verse uses the Darkhold, so only those rites
        // corrupt the leader and reach Chthon.
        if (plan.corruption() > 0) {
            CorruptionLogic.add(leader, plan.corruption());
            Chthon.onDarkholdRite(dark, ctx.core());
        }

        // The first note falls the configured lead-in ticks after the current game time.
        Session session = new Session(dark, ctx.core(), leader, plan, dark.getGameTime() + PriveraConfig.PATH_BALLAD_LEAD_IN.v());
        // The slot, seed and builder job are reserved before the session is registered, so tick
        // can build the road while the ballad plays.
        session.prepareRoad(dark.getServer());
        SESSIOES.put(session.id, session);
        session.announce();
        return RitualOutcome.ok("balada_start");
    }

    /** Sessão em que o jogador canta um verso, ou null. */
    public static Session sessionOf(Player player) {
        // Returns the first session in which the player is assigned a verse; participants who only
        // listen get null.
        for (Session s : SESSIOES.values()) if (s.singerSpecialty(player) != null) return s;
        return null;
    }

    /**
     * Returns the live map itself, so callers see and change the same sessions that tick advances.
     */
    public static Map<UUID, Session> sessions(){
        return SESSIOES;
    }

    /** Registra um toque do jogador; false se ele não canta em nenhuma sessão. */
    public static boolean press(ServerPlayer player) {
        Session s = sessionOf(player);
        if (s == null) return false;
        s.press(player, player.level().getGameTime());
        return true;
    }

    /** Avança todas as sessões; descarta as de dimensões que não existem mais. */
    public static void tick(MinecraftServer server) {
        if (SESSIOES.isEmpty()) return;
        // Iterates over a copy because Session.tick removes finished sessions from SESSIOES;
        // removing entries while iterating the HashMap's values directly would throw
        // ConcurrentModificationException.
        for (Session s : List.copyOf(SESSIOES.values())) {
            ServerLevel level = server.getLevel(s.dimension);
            // A session whose dimension no longer exists is dropped without opening a road.
            if (level == null) { SESSIOES.remove(s.id); continue; }
            s.tick(level);
        }
    }

    /** Uma balada em andamento. */
    public static final class Session {
        final UUID id = UUID.randomUUID();
        final ResourceKey<Level> dimension;
        final BlockPos core;
        /**
         * Leader and singers are kept as UUIDs, and the current player objects are looked up when
         * needed.
         */
        final UUID leader;
        final Plan plan;
        /**
         * Game tick of the first note of the first verse.
         */
        final long start;
        /**
         * Both values are read from the config once, so later config changes do not shift a
         * running ballad.
         */
        final int interval, notes;
        /**
         * Verses without a real singer get their mask in the constructor; real verses have no
         * entry until their singer presses, and getOrDefault reads that as 0.
         */
        final Map<Specialty, Integer> hits = new EnumMap<>(Specialty.class); // bit j = nota j acertada
        final Map<Specialty, UUID> singers = new EnumMap<>(Specialty.class); // jogador que canta cada verso
        int slot = -1;
        long seed;
        RoadBuilder.Job job;

        public Session(ServerLevel dark, BlockPos core, ServerPlayer leader, Plan plan, long start){
            this.dimension = dark.dimension();
            this.core = core.immutable();
            this.leader = leader.getUUID();
            this.plan = plan;
            this.start = start;
            this.interval = PriveraConfig.PATH_NOTE_INTERVAL.v();
            this.notes = PriveraConfig.PATH_NOTES.v();
            plan.singers().forEach((s, p) -> singers.put(s, p.getUUID()));

            RandomSource random = dark.getRandom();
            // Darkhold verses get every bit set and never miss, while effigy verses roll each note
            // against the miss chance. For example, with 5 notes and only note 2 missed the mask
            // is 0b11011 = 27, which is 4 hits.
            for (Specialty s : Specialty.values()) {
                Representation rep = plan.reps().get(s);
                if (rep == Representation.REAL) continue;
                int mask = 0;
                for (int j = 0; j < notes; j++) {
                    boolean miss = (rep == Representation.EFFIGY || rep == Representation.EFFIGY_SACRIFICE)
                            && random.nextDouble() < PriveraConfig.PATH_EFFIGY_MISS.v(); // efígies podem errar notas ao acaso
                    if (!miss) mask |= 1 << j;
                }
                hits.put(s, mask);
            }
        }

        public long verseStart(Specialty s) {
            // Verses follow one another in specialty order, and each takes notes*interval ticks
            // plus the verse gap. For example, start 1000, 5 notes, interval 10 and gap 20 give
            // 70-tick blocks, so ordinal 2 starts at 1140 and its note 3 sounds at 1170.
            return start + (long) s.ordinal() * (notes * interval + PriveraConfig.PATH_BALLAD_VERSE_GAP.v());
        }
        public long noteTime(Specialty s, int note) {
            return verseStart(s) + (long) note * interval;
        }
        public long end() {
            // The ballad ends one full block, gap included, after the last verse's start; with the
            // numbers above and a last ordinal of 4, that is 1000 + 280 + 70 = 1350.
            return verseStart(Specialty.values()[Specialty.values().length - 1]) + (long) notes * interval + PriveraConfig.PATH_BALLAD_VERSE_GAP.v();
        }
        public Specialty singerSpecialty(Player p) {
            // Each participant has one specialty and singers keeps only one player per specialty,
            // so a player matches at most one verse.
            for (var e : singers.entrySet()) if (e.getValue().equals(p.getUUID())) return e.getKey();
            return null;
        }
        public int hitsOf(Specialty s) {
            return Integer.bitCount(hits.getOrDefault(s, 0));
        }

        public int misses() {
            int m = 0;
            // Each verse counts notes minus hits, so a real verse whose singer never pressed
            // counts all its notes as misses.
            for (Specialty s : Specialty.values()) m += notes - hitsOf(s);
            return m;
        }

        /** Multiplicador de dificuldade da estrada: cresce a cada nota perdida. */
        public double difficulty() {
            // For example, 3 misses at 0.1 per miss give 1.3.
            return 1.0 + misses() * PriveraConfig.PATH_DIFFICULTY_PER_MISS.v();
        }

        /** Índice da nota acertada, ou -1 se o toque não acertou nenhuma. */
        public int press(ServerPlayer player, long now) {
            Specialty s = singerSpecialty(player);
            if (s == null) return -1;
            int window = PriveraConfig.PATH_NOTE_WINDOW.v();
            // The press marks the first note of the player's verse that is still unhit and inside
            // the inclusive window around its time, so a repeated press cannot score the same note
            // twice. For example, with window 3 and a note at 1170, a press at 1172 hits and one
            // at 1174 does not.
            for (int j = 0; j < notes; j++) {
                long t = noteTime(s, j);
                int mask = hits.getOrDefault(s, 0);
                if ((mask & (1 << j)) == 0 && Math.abs(now - t) <= window) {
                    hits.put(s, mask | (1 << j));
                    // The null player argument makes the sound audible to the presser too, at that
                    // note's pitch.
                    player.level().playSound(null, player.blockPosition(), ModSounds.BALADA_NOTA.get(), SoundSource.PLAYERS, 1.0f, pitch(s, j));
                    return j;
                }
            }
            player.level().playSound(null, player.blockPosition(), ModSounds.BALADA_ERRO.get(), SoundSource.PLAYERS, 0.6f, 1.0f);
            return -1;
        }

        /** Reserva o slot e a semente e prepara a construção da estrada. */
        void prepareRoad(MinecraftServer server) {
            // Runs from begin, or at the end of tick as a fallback while slot is still negative.
            slot = RoadData.get(server).allocateSlot();
            seed = server.overworld().getRandom().nextLong();
            // The job depends only on slot and seed, so the road can be built before the ballad
            // settles its difficulty.
            job = RoadBuilder.job(new RoadLayout(slot, seed));
        }

        /** Tipo de cada verso visto por viewer (0 próprio, 1 outro jogador, 2 efígie, 3 Darkhold); preenche names. */
        List<Integer> kinds(ServerPlayer viewer, List<String> names) {
            // Builds two parallel lists in specialty order. names holds the singer's name for
            // another player's verse, "?" if that player is offline, and an empty string
            // otherwise.
            List<Integer> kinds = new ArrayList<>();
            for (Specialty s : Specialty.values()) {
                UUID singer = singers.get(s);
                Representation rep = plan.reps().get(s);
                ServerPlayer other = singer == null ? null : viewer.getServer().getPlayerList().getPlayer(singer);

                if (singer != null && singer.equals(viewer.getUUID())) { kinds.add(0); names.add(""); }
                else if (rep == Representation.REAL) { kinds.add(1); names.add(other == null ? "?" : other.getGameProfile().getName()); }
                else { kinds.add(rep == Representation.DARKHOLD ? 3 : 2); names.add(""); }
            }
            return kinds;
        }

        /** Envia a balada a cada participante e anuncia o início. */
        void announce() {
            // level ends as the last participant's level; the leader is always a participant, so
            // it is set whenever participants exist.
            ServerLevel level = null;
            for (ServerPlayer p : plan.participants()) {
                level = p.serverLevel();
                Specialty verse = singerSpecialty(p);
                List<String> names = new ArrayList<>();
                List<Integer> kinds = kinds(p, names);
                // The payload carries the same start, interval, notes and gap that noteTime uses,
                // plus the viewer's verse ordinal, or -1 for a listener.
                BalladPayload.send(p, new BalladPayload(start, interval, notes, PriveraConfig.PATH_BALLAD_VERSE_GAP.v(), verse == null ? -1 : verse.ordinal(), kinds, names));
                p.displayClientMessage(Component.translatable("road.privera.ballad_start").withStyle(ChatFormatting.GOLD), false);
                p.displayClientMessage(Component.translatable("road.privera.ballad_how"), false);
                p.displayClientMessage(verse == null
                        ? Component.translatable("road.privera.ballad_listen")
                        : Component.translatable("road.privera.ballad_your_verse", verse.displayName(), verse.ordinal() + 1).withStyle(ChatFormatting.AQUA), false);
            }
            if (level != null) level.playSound(null, core, ModSounds.RITUAL.get(), SoundSource.BLOCKS, 1.5f, 0.8f);
        }

        void tick(ServerLevel level) {
            long now = level.getGameTime();
            if (job != null && !job.done()) {
                ServerLevel road = level.getServer().getLevel(RoadDimension.LEVEL);
                // The road is built with the default step budget each tick while the ballad plays,
                // and only while the road level is loaded.
                if (road != null) job.step(road, RoadBuilder.BUDGET);
            }

            // versos sem cantor real tocam sozinhos; toda nota solta uma partícula no núcleo
            for (Specialty s : Specialty.values()) {
                for (int j = 0; j < notes; j++) {
                    // A note fires only on the tick whose game time exactly equals its scheduled
                    // time.
                    if (noteTime(s, j) != now) continue;
                    Representation rep = plan.reps().get(s);
                    // Real verses sound through their singers' presses; here only precomputed
                    // verses play, using the note or the error sound according to their bit.
                    if (rep != Representation.REAL) {
                        boolean hit = (hits.getOrDefault(s, 0) & (1 << j)) != 0;
                        level.playSound(null, core, hit ? ModSounds.BALADA_NOTA.get() : ModSounds.BALADA_ERRO.get(), SoundSource.BLOCKS, 1.0f, pitch(s, j));
                    }
                    level.sendParticles(ParticleTypes.NOTE, core.getX() + 0.5, core.getY() + 1.5, core.getZ() + 0.5, 1, 0.3, 0.2, 0.3, s.ordinal() / 5.0);
                }
            }
            // From end onward the session is removed first, so it closes once even when no road
            // can open.
            if (now < end()) return;
            SESSIOES.remove(id);
            ServerPlayer leaderPlayer = level.getServer().getPlayerList().getPlayer(leader);
            // If the leader is offline the session is already gone, and no road opens.
            if (leaderPlayer == null) return;

            List<ServerPlayer> online = new ArrayList<>();
            // Participants are looked up again by UUID, so only players still online join, and
            // their current player objects are used.
            for (ServerPlayer p : plan.participants()) {
                ServerPlayer current = level.getServer().getPlayerList().getPlayer(p.getUUID());
                if (current != null) online.add(current);
            }

            boolean damned = plan.reps().containsValue(Representation.DARKHOLD);
            if (slot < 0) prepareRoad(level.getServer());
            RoadRun run = RoadManager.open(level, core, leaderPlayer, online, plan.reps(), difficulty(), damned, slot, seed, job);
            // The second argument shows the difficulty as a percentage, so 1.3 reads as 30.
            for (ServerPlayer p : online) p.displayClientMessage(Component.translatable("road.privera.ballad_end", misses(), Math.round((difficulty() - 1.0) * 100.0)), false);

            // The leader's data gives the number of the path being opened, one past those
            // completed, for the log line.
            WitchData d = Witch.get(leaderPlayer);

            Witch.sync(leaderPlayer);
            Privera.LOGGER.debug(
                    "Caminho {} aberto por {} (Caminho {} da líder)", run.id(), leaderPlayer.getGameProfile().getName(), d.getPathsCompleted() + 1);
        }
    }
}
