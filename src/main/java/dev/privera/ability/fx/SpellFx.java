package dev.privera.ability.fx;

import dev.privera.ability.Ability;
import dev.privera.ability.HandsLogic;
import dev.privera.ability.base.BaseKit;
import dev.privera.ability.spellbook.BookSpell;
import dev.privera.config.VisualConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Portal de efeitos de magia. Os efeitos de partícula das magias passam por
 * AQUI, assim a linguagem visual da escola se aplica sozinha a qualquer spell novo.
 *
 * <p>Vocabulário:
 * <ul>
 *   <li>{@link #cast} — casting completo (círculo + burst na mão).</li>
 *   <li>{@link #circle} — círculo de invocação no chão + pontas + mote, pela linguagem da escola.</li>
 *   <li>{@link #impact} — impacto/resolução, estilo-genérico pela linguagem da escola.</li>
 *   <li>{@link #muzzle} — soltura-de-mão (burst + trilha).</li>
 *   <li>{@link #aura} — partículas em volta do corpo.</li>
 *   <li>{@link #burst} — pulso em área (anel no chão + clarão + motes).</li>
 *   <li>{@link #trail} — linha do ponto até o alvo.</li>
 *   <li>{@link #beam} — raio entre dois pontos.</li>
 *   <li>{@link #mark} — marca sobre um alvo.</li>
 *   <li>{@link #vision} — selo da escola ao redor da cabeça.</li>
 *   <li>{@link #drain} — fios de um ponto até uma entidade.</li>
 *   <li>{@link #arc} / {@link #thread} — linhas entre dois pontos.</li>
 * </ul>
 */
public final class SpellFx {

    private static final RandomSource RANDOM = RandomSource.create();

    private SpellFx() {}

    // ── gravador de sends (teste/diagnóstico) ───────────────────────────────
    // Toda partícula gerada por este portal passa por send(). O gravador
    // permite aos testes registrar a assinatura visual de cada primitiva por escola.
    public record Sent(ResourceLocation type, int color, double x, double y, double z, int count,
                       int variant) {
        /** Tipo correspondente a um ParticleType registrado. */
        public boolean is(Supplier<? extends ParticleType<?>> t) {
            // Comparison is by registry key, because only the key is stored in Sent.
            return type.equals(BuiltInRegistries.PARTICLE_TYPE.getKey(t.get()));
        }
    }

    public static final class Recorder implements AutoCloseable {
        private final AABB box;
        private final List<Sent> sent = Collections.synchronizedList(new ArrayList<>());
        private Recorder(AABB box) { this.box = box; }
        /**
         * A synchronized list still needs its lock held while copying, so a concurrent add cannot
         * interleave with the copy.
         */
        public List<Sent> sent() { synchronized (sent) { return List.copyOf(sent); } }
        /** Descarta o que já foi gravado mas continua ouvindo nesta caixa. */
        public void clear() { sent.clear(); }
        /**
         * Closing only stops future recording; what was already gathered stays readable through
         * sent().
         */
        @Override public void close() { RECORDERS.remove(this); }
    }
    private static final List<Recorder> RECORDERS = new CopyOnWriteArrayList<>();
    /** Começa a gravar (sem custo quando não há ouvintes). */
    public static Recorder record(AABB box) {
        Recorder r = new Recorder(box);
        RECORDERS.add(r);
        return r;
    }

    // ── cor neutra ───────────────────────────────────────────────────────────
    /** Cor usada quando a escola não define uma. */
    public static final int NEUTRAL = 0xD8C8FF;

    // ── motor de partículas (o único ponto de envio do portal) ──────────────
    /**
     * Envia as partículas pelo level e, se houver gravadores cuja caixa contém
     * o ponto, registra o envio neles.
     */
    public static void send(ServerLevel level, MagicParticleOptions options,
                            double x, double y, double z, int count,
                            double dx, double dy, double dz, double speed) {
        level.sendParticles(options, x, y, z, count, dx, dy, dz, speed);
        // The registry lookup and the box checks run only when at least one recorder is open, so
        // normal play pays only the emptiness check.
        if (!RECORDERS.isEmpty()) {
            ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(options.type());
            // RECORDERS is copy-on-write, so a recorder closed during this loop does not break the
            // iteration.
            for (Recorder r : RECORDERS) {
                if (r.box.contains(x, y, z)) r.sent.add(
                    new Sent(id, options.rgb(), x, y, z, count, options.variant()));
            }
        }
    }

    public static void send(ServerLevel level, Supplier<ParticleType<MagicParticleOptions>> type,
                            int color, float scale, double x, double y, double z, int count,
                            double spread, double speed) {
        // The same spread is applied on all three axes.
        send(level, MagicParticleOptions.of(type, color, scale),
            x, y, z, count, spread, spread, spread, speed);
    }

    /** Densidade de um surto: {@code base} partículas escaladas pela densidade configurada
     *  (no mínimo 1). */
    private static int amount(float base) {
        // Scales a base count by the configured density, never going below 1. For example, base 6
        // at density 0.5 gives 3, and at density 0 gives 1.
        return Math.max(1, Math.round(base * (float) VisualConfig.DENSITY.v()));
    }

    // ── primitivas de LINHA ──────────────────────────────────────────────────
    /** Arco elétrico de {@code from} até {@code to}. */
    public static void arc(ServerLevel level, Vec3 from, Vec3 to, int color, float scale) {
        Vec3 d = to.subtract(from);
        // With count 0, Minecraft sends a single particle and uses the offsets times speed as its
        // velocity, so the arc particle moves along the whole from-to vector.
        send(level, MagicParticleOptions.of(ModParticles.ARCO, color, scale),
            from.x, from.y, from.z, 0, d.x, d.y, d.z, 1.0);
    }

    /** Fio de {@code from} até {@code to}. */
    public static void thread(ServerLevel level, Vec3 from, Vec3 to, int color, float scale) {
        Vec3 d = to.subtract(from);
        send(level, MagicParticleOptions.of(ModParticles.FIO, color, scale),
            from.x, from.y, from.z, 0, d.x, d.y, d.z, 1.0);
    }

    // ── geometria ────────────────────────────────────────────────────────────
    /** Posição da mão que lança (braço de casting). */
    public static Vec3 hand(Player player) {
        Vec3 look = player.getLookAngle();
        Vec3 right = look.cross(new Vec3(0, 1, 0));
        // When looking straight up or down the cross product with the vertical axis is nearly
        // zero. In that case the x axis is used so that normalize never runs on a near-zero
        // vector.
        right = right.lengthSqr() < 1.0E-4 ? new Vec3(1, 0, 0) : right.normalize();
        // The hand is offset 0.35 to the casting arm's side. A negative value moves it to the
        // left.
        double side = HandsLogic.castingArm(player) == HumanoidArm.RIGHT ? 0.35 : -0.35;
        // This places the hand 0.6 ahead of the eyes and 0.35 below them.
        return player.getEyePosition().add(look.scale(0.6)).add(right.scale(side)).add(0, -0.35, 0);
    }

    /** Centro volumétrico do corpo (peito). */
    public static Vec3 center(Entity e) {
        // The point sits at 55% of the bounding-box height, about 0.99 above the feet for a
        // 1.8-tall body.
        return e.position().add(0, e.getBbHeight() * 0.55, 0);
    }

    // ── casting: PONTO ÚNICO para novas habilidades ──────────────────────────
    /** Casting automático de uma habilidade: cor e círculo pela escola certa
     *  (a cor da magia do livro prevalece). Use no spell novo: {@code SpellFx.onCast(caster, this)}. */
    public static void onCast(ServerPlayer player, Ability ability) {
        // A value of 0 turns off all casting effects from this entry point.
        if (VisualConfig.CAST_FX.v() == 0) return;
        WitchData data = Witch.get(player);
        // The ability's own specialty wins over the caster's, so a spell keeps its school whoever
        // casts it.
        Specialty s = ability.specialty() != null ? ability.specialty() : data.getSpecialty();
        // A book spell's own colour wins over the school colour.
        int color = ability instanceof BookSpell book ? book.color() : SpellLook.color(s, NEUTRAL);
        // A RAJADA não ganha círculo de casting.
        if (ability == BaseKit.RAJADA.get()) return;
        // Habilidade-base tem círculo menor que a do livro.
        float radius = (float) (ability.isBaseKit()
            ? VisualConfig.CIRCLE_RADIUS.v() * 0.7 : VisualConfig.CIRCLE_RADIUS.v());
        cast(player, s, color, radius);
    }

    // ── centelha de acerto ───────────────────────────────────────────────────
    /** Centelha de acerto mágico no alvo, na cor da escola do caster. */
    public static void onMagicHit(LivingEntity target, DamageSource source) {
        if (!(target.level() instanceof ServerLevel level)) return;
        if (!(source.getEntity() instanceof ServerPlayer caster)) return;
        // ANTI-FLOOD: acertos no mesmo alvo dentro de 6 ticks viram 1 centelha.
        long now = level.getGameTime();
        Long last = LAST_HIT.get(target.getId());
        // Hits on the same target less than 6 ticks apart make only one spark. A stored time later
        // than the current game time does not suppress the hit; the entry is simply overwritten.
        if (last != null && (now - last) < 6 && now >= last) return;
        LAST_HIT.put(target.getId(), now);
        // Pruning runs only once the map passes 512 entries. It drops entries older than 40 ticks
        // or stamped in the future, so the map can stay above 512 if every entry is recent.
        if (LAST_HIT.size() > 512) // entradas antigas são descartadas
            LAST_HIT.entrySet().removeIf(en -> now - en.getValue() > 40 || now < en.getValue());
        Specialty s = Witch.get(caster).getSpecialty();
        int color = SpellLook.color(s, NEUTRAL);
        impact(level, center(target), s, color, 0.8f, caster);
    }

    /**
     * This is keyed by entity id and read and written from onMagicHit.
     */
    private static final Map<Integer, Long> LAST_HIT = new ConcurrentHashMap<>();

    /** Casting completo: círculo de invocação + burst na mão. */
    public static void cast(ServerPlayer player, Specialty s, int color, float radius) {
        circle(player.serverLevel(), player.position(), s, color, radius, player);
        muzzle(player, s, color, 1.0f);
    }

    // ── círculo de invocação ─────────────────────────────────────────────────
    /** Círculo no chão: anel CIRCULO + partículas nas pontas (com arcos entre
     *  elas quando a escola usa arcos) + motes pela linguagem da escola. */
    public static void circle(ServerLevel level, Vec3 feet, Specialty s,
                              int color, float radius, Entity caster) {
        SpellLook look = SpellLook.of(s);
        // The ring is lifted 0.03 above the feet, so it sits just over the ground.
        send(level, MagicParticleOptions.of(ModParticles.CIRCULO, color,
                radius, look.circleVariant()),
            feet.x, feet.y + 0.03, feet.z, 1, 0, 0, 0, 0);

        int n = amount(6);
        // A random starting angle means repeated circles do not line up exactly.
        double spin = RANDOM.nextDouble() * Math.PI * 2;
        Vec3 prev = null, first = null;
        for (int i = 0; i < n; i++) {
            double a = spin + (Math.PI * 2) * i / n;
            // Tips sit at 85% of the radius, inside the CIRCULO ring.
            Vec3 p = feet.add(Math.cos(a) * radius * 0.85, 0.08, Math.sin(a) * radius * 0.85);
            // GREEN is checked first and always gets flowers. Threads need a caster to anchor to;
            // without one, the school shape is used instead.
            if (look == SpellLook.GREEN) {
                // FLOR nas pontas, rente ao chão.
                send(level, MagicParticleOptions.of(ModParticles.FLOR, color, 1.1f),
                    p.x, feet.y + 0.12, p.z, 1, 0.05, 0, 0.05, 0);
            } else if (look.threads() && caster != null) {
                thread(level, p, center(caster), color, 1.0f);   // fios até o caster
            } else {
                // Count 0 turns (0, 0.04, 0) into velocity, so each tip particle drifts slowly
                // upward.
                send(level, MagicParticleOptions.of(look.shape(), color, 1.0f),
                    p.x, p.y, p.z, 0, 0, 0.04, 0, 1.0);
            }
            // Arcs join points in pairs (0-1, 2-3, ...), not every neighbour. With n = 6 this
            // gives the arcs 0-1, 2-3 and 4-5.
            if (look.arcs() && prev != null && i % 2 == 1)
                arc(level, prev.add(0, 0.1, 0), p.add(0, 0.1, 0), color, 0.8f);
            if (first == null) first = p;
            prev = p;
        }
        // For an even n the last point is always odd and already paired, so this extra arc closes
        // 5-0 when n = 6. For an odd n the last point is left unconnected.
        if (look.arcs() && prev != null && first != null && n % 2 == 0)
            arc(level, prev.add(0, 0.1, 0), first.add(0, 0.1, 0), color, 0.8f);

        // o mote da escola pontua o coração do círculo
        send(level, MagicParticleOptions.of(look.mote(), color, 0.9f),
            feet.x, feet.y + 0.3, feet.z, amount(8), radius * 0.5, 0.2, radius * 0.5, 0.02);
    }

    // ── soltura-de-mão — burst + trilha na mão ───────────────────────────────
    /** Burst na mão + trilha para a frente. */
    public static void muzzle(ServerPlayer player, Specialty s, int color, float scale) {
        ServerLevel level = player.serverLevel();
        SpellLook look = SpellLook.of(s);
        Vec3 h = hand(player);
        send(level, MagicParticleOptions.of(ModParticles.CLARAO, color, 0.55f * scale),
            h.x, h.y, h.z, 1, 0, 0, 0, 0);
        send(level, MagicParticleOptions.of(look.shape(), color, 0.8f * scale),
            h.x, h.y, h.z, amount(3 * scale), 0.12, 0.12, 0.12, 0.02);
        // trilha na direção do olhar
        Vec3 look3 = player.getLookAngle();
        for (int i = 0; i < amount(3 * scale); i++) {
            // Each trail particle heads along the look direction with up to ±0.3 jitter per axis,
            // then everything is scaled to a quarter speed.
            Vec3 v = look3.add((RANDOM.nextDouble() - 0.5) * 0.6, (RANDOM.nextDouble() - 0.5) * 0.6,
                (RANDOM.nextDouble() - 0.5) * 0.6).scale(0.25);
            send(level, MagicParticleOptions.of(ModParticles.TRILHA, color, 0.8f * scale),
                h.x, h.y, h.z, 0, v.x, v.y, v.z, 1.0);
        }
        if (look.arcs())
            arc(level, h, h.add(look3.scale(0.8)).add(0, 0.25 * (RANDOM.nextDouble() - 0.5), 0),
                color, 0.6f);
    }

    // ── impacto / resolução ──────────────────────────────────────────────────
    /** Impacto estilo-genérico: CLARAO + TRILHA radial + a assinatura da escola. */
    public static void impact(ServerLevel level, Vec3 at, Specialty s,
                              int color, float scale, Entity caster) {
        SpellLook look = SpellLook.of(s);
        send(level, MagicParticleOptions.of(ModParticles.CLARAO, color, scale),
            at.x, at.y, at.z, 1, 0, 0, 0, 0);
        for (int i = 0; i < amount(5 * scale); i++) {
            // The y range is shifted to -0.3..0.7, so the radial streaks lean upward. Their speed
            // ranges from 0.3 to 0.5.
            Vec3 v = new Vec3(RANDOM.nextDouble() - 0.5, RANDOM.nextDouble() - 0.3,
                RANDOM.nextDouble() - 0.5).normalize().scale(0.3 + 0.2 * RANDOM.nextDouble());
            send(level, MagicParticleOptions.of(ModParticles.TRILHA, color, scale),
                at.x, at.y, at.z, 0, v.x, v.y, v.z, 1.0);
        }
        send(level, MagicParticleOptions.of(look.shape(), color, scale),
            at.x, at.y, at.z, amount(5 * scale), 0.25, 0.25, 0.25, 0.04);
        switch (look) {
            case DIVINATION -> send(level, MagicParticleOptions.of(ModParticles.CARTA, color, scale),
                at.x, at.y + 0.2, at.z, amount(1.5f * scale), 0.3, 0.2, 0.3, 0.01);
            case POTIONS -> send(level, MagicParticleOptions.of(ModParticles.GOTA, color, scale),
                at.x, at.y, at.z, amount(6 * scale), 0.15, 0.15, 0.15, 0.18);
            case PROTECTION -> {
                for (int i = 0; i < amount(2 * scale); i++) {
                    Vec3 to = at.add((RANDOM.nextDouble() - 0.5) * 2.4 * scale,
                        (RANDOM.nextDouble() - 0.3) * 1.6 * scale,
                        (RANDOM.nextDouble() - 0.5) * 2.4 * scale);
                    arc(level, at, to, color, scale);
                }
            }
            case GREEN -> {
                // flores no chão + pétalas soltas
                double ground = Math.floor(at.y - 0.5) + 1.05;
                Vec3 g = new Vec3(at.x, Math.min(at.y, ground), at.z);
                send(level, MagicParticleOptions.of(ModParticles.FLOR, color, scale),
                    g.x, g.y, g.z, amount(3 * scale), 0.5, 0, 0.5, 0);
                send(level, MagicParticleOptions.of(ModParticles.PETALA, color, scale),
                    at.x, at.y, at.z, amount(4 * scale), 0.3, 0.3, 0.3, 0.05);
            }
            case SPIRIT -> {
                send(level, MagicParticleOptions.of(ModParticles.NEVOA, color, 1.2f * scale),
                    at.x, at.y, at.z, amount(3 * scale), 0.3, 0.3, 0.3, 0.01);
                // fios ligando ao caster quando há onde ancorar
                if (caster != null) {
                    for (int i = 0; i < amount(2 * scale); i++) {
                        thread(level, at.add((RANDOM.nextDouble() - 0.5) * 0.6,
                                (RANDOM.nextDouble() - 0.5) * 0.6,
                                (RANDOM.nextDouble() - 0.5) * 0.6),
                            center(caster), color, scale);
                    }
                }
            }
            case GENERIC -> send(level, MagicParticleOptions.of(ModParticles.FAISCA, color, scale),
                at.x, at.y, at.z, amount(6 * scale), 0.1, 0.1, 0.1, 0.25);
            default -> { /* demais escolas: só a parte comum */ }
        }
    }

    /** Conveniência: impacto na cor da escola, sem caster. */
    public static void impact(ServerLevel level, Vec3 at, Specialty s, float scale) {
        // With no caster, the SPIRIT threads in impact are skipped.
        impact(level, at, s, SpellLook.color(s, NEUTRAL), scale, null);
    }

    // ── trilha de projétil ───────────────────────────────────────────────────
    /** Trilha do ponto até o alvo. */
    public static void trail(ServerLevel level, Vec3 from, Vec3 to, Specialty s,
                             int color, float scale) {
        SpellLook look = SpellLook.of(s);
        Vec3 d = to.subtract(from);
        double len = d.length();
        // Guards the division by len in the loop below, and skips lines too short to draw.
        if (len < 0.001) return;
        if (look.arcs()) arc(level, from, to, color, scale);
        if (look.threads()) thread(level, from, to, color, scale);
        // Step along the line, in blocks. At density 1 it is 0.6, so a 10-block trail gets 17
        // points. Density 2 is held at 0.35, and densities below 0.2 are treated as 0.2, which
        // gives a 3-block step.
        double step = Math.max(0.35, 0.6 / Math.max(0.2, VisualConfig.DENSITY.v()));
        for (double t = 0; t <= len; t += step) {
            Vec3 p = from.add(d.scale(t / len));
            send(level, MagicParticleOptions.of(look.mote(), color, 0.8f * scale),
                p.x, p.y, p.z, 1, 0.04, 0.04, 0.04, 0);
            // About 35% of the steps also get a school-shape particle.
            if (RANDOM.nextFloat() < 0.35f)
                send(level, MagicParticleOptions.of(look.shape(), color, 0.8f * scale),
                    p.x, p.y, p.z, 1, 0.08, 0.08, 0.08, 0.01);
        }
    }

    // ── raio contínuo ────────────────────────────────────────────────────────
    /** Raio entre dois pontos: arco ligando + partículas da escola ao longo. */
    public static void beam(ServerLevel level, Vec3 from, Vec3 to, Specialty s,
                            int color, float scale) {
        arc(level, from, to, color, scale);
        SpellLook look = SpellLook.of(s);
        // The thread runs from the target back to the source, the opposite direction to the arc.
        if (look.threads()) thread(level, to, from, color, scale);
        Vec3 d = to.subtract(from);
        double len = d.length();
        // There is one base particle per 2 blocks of beam, capped at 6 from 12 blocks onward.
        // amount() still sends at least 1 for a zero-length beam.
        for (int i = 0; i < amount((float) Math.min(6, len / 2)); i++) {
            Vec3 p = from.add(d.scale(RANDOM.nextDouble()));
            send(level, MagicParticleOptions.of(look.shape(), color, 0.7f * scale),
                p.x, p.y, p.z, 1, 0.08, 0.08, 0.08, 0.01);
        }
    }

    // ── aura do corpo ────────────────────────────────────────────────────────
    /** Aura fina em volta do corpo. */
    public static void aura(ServerLevel level, Entity e, Specialty s,
                            int color, float scale) {
        SpellLook look = SpellLook.of(s);
        // 60% of the width is used as the horizontal spread around the body.
        double w = e.getBbWidth() * 0.6;
        double h = e.getBbHeight();
        send(level, MagicParticleOptions.of(look.shape(), color, scale),
            e.getX(), e.getY() + h * 0.5, e.getZ(), amount(3 * scale), w, h * 0.35, w, 0.01);
        send(level, MagicParticleOptions.of(look.mote(), color, 0.8f * scale),
            e.getX(), e.getY() + h * 0.5, e.getZ(), amount(2 * scale), w, h * 0.35, w, 0.01);
    }

    // ── burst em área ────────────────────────────────────────────────────────
    /** Pulso em área: anel no chão + clarão + partículas da escola + assinatura da escola. */
    public static void burst(ServerLevel level, Vec3 center, Specialty s,
                             int color, float radius, Entity caster) {
        SpellLook look = SpellLook.of(s);
        send(level, MagicParticleOptions.of(ModParticles.ANEL, color, radius * 0.5f),
            center.x, center.y + 0.05, center.z, 1, 0, 0, 0, 0);
        send(level, MagicParticleOptions.of(ModParticles.CLARAO, color, 0.8f + radius * 0.15f),
            center.x, center.y + 0.6, center.z, 1, 0, 0, 0, 0);
        // The base count grows as 6 + 4 per block of radius and is capped at 28 before density.
        // Radius 3 gives 18.
        int n = amount(Math.min(28, 6 + radius * 4));
        send(level, MagicParticleOptions.of(look.shape(), color, 1.1f),
            center.x, center.y + 0.6, center.z, n, radius * 0.45, 0.5, radius * 0.45, 0.02);
        switch (look) {
            case DIVINATION -> send(level, MagicParticleOptions.of(ModParticles.CARTA, color, 1.0f),
                center.x, center.y + 1.0, center.z, amount(3), radius * 0.4, 0.4, radius * 0.4, 0.01);
            case POTIONS -> send(level, MagicParticleOptions.of(ModParticles.NEVOA, color, 1.6f),
                center.x, center.y + 0.5, center.z, amount(6), radius * 0.4, 0.3, radius * 0.4, 0.01);
            case PROTECTION -> {
                for (int i = 0; i < amount(3); i++) {
                    double a = RANDOM.nextDouble() * Math.PI * 2;
                    arc(level, center.add(0, 0.8, 0),
                        center.add(Math.cos(a) * radius, 0.2 + RANDOM.nextDouble(),
                            Math.sin(a) * radius), color, 1.1f);
                }
            }
            case GREEN -> send(level, MagicParticleOptions.of(ModParticles.FLOR, color, 1.2f),
                center.x, center.y + 0.1, center.z, amount(radius * 2), radius * 0.45, 0, radius * 0.45, 0);
            case SPIRIT -> {
                send(level, MagicParticleOptions.of(ModParticles.NEVOA, color, 1.6f),
                    center.x, center.y + 0.5, center.z, amount(6), radius * 0.4, 0.3, radius * 0.4, 0.01);
                if (caster != null) {
                    for (int i = 0; i < amount(3); i++) {
                        double a = RANDOM.nextDouble() * Math.PI * 2;
                        thread(level, center.add(Math.cos(a) * radius, 0.4, Math.sin(a) * radius),
                            center(caster), color, 1.0f);
                    }
                }
            }
            case GENERIC -> send(level, MagicParticleOptions.of(ModParticles.RUNA, color, 1.0f),
                center.x, center.y + 0.8, center.z, amount(6), radius * 0.4, 0.4, radius * 0.4, 0);
            default -> { /* demais escolas: só a parte comum */ }
        }
    }

    // ── marca sobre um alvo ──────────────────────────────────────────────────
    /** Marca: clarão acima da cabeça + anel de partículas na altura do corpo +
     *  assinatura da escola. */
    public static void mark(ServerLevel level, Entity target, Specialty s, int color) {
        SpellLook look = SpellLook.of(s);
        Vec3 head = target.position().add(0, target.getBbHeight() + 0.35, 0);
        send(level, MagicParticleOptions.of(ModParticles.CLARAO, color, 0.7f),
            head.x, head.y, head.z, 1, 0, 0, 0, 0);
        int n = amount(6);
        // The ring radius is never below 0.5, so it stays visible around thin targets.
        double r = Math.max(0.5, target.getBbWidth() * 0.8);
        for (int i = 0; i < n; i++) {
            // Unlike circle and vision, this ring has no random spin, so its points always start
            // at the same angle.
            double a = (Math.PI * 2) * i / n;
            Vec3 p = target.position().add(Math.cos(a) * r, target.getBbHeight() * 0.5, Math.sin(a) * r);
            send(level, MagicParticleOptions.of(look.shape(), color, 1.0f),
                p.x, p.y, p.z, 0, 0, 0.03, 0, 1.0);
        }
        switch (look) {
            case DIVINATION -> send(level, MagicParticleOptions.of(ModParticles.CARTA, color, 1.4f),
                head.x, head.y, head.z, 1, 0, 0, 0, 0);
            case POTIONS -> send(level, MagicParticleOptions.of(ModParticles.GOTA, color, 1.0f),
                head.x, head.y, head.z, amount(4), 0.2, 0.1, 0.2, 0.05);
            case PROTECTION -> send(level, MagicParticleOptions.of(ModParticles.HEXA, color, 1.6f),
                head.x, head.y, head.z, 1, 0, 0, 0, 0);
            case GREEN -> send(level, MagicParticleOptions.of(ModParticles.FLOR, color, 1.2f),
                target.getX(), target.getY() + 0.05, target.getZ(), amount(3), 0.6, 0, 0.6, 0);
            case SPIRIT -> send(level, MagicParticleOptions.of(ModParticles.NEVOA, color, 1.4f),
                head.x, head.y - 0.3, head.z, amount(3), 0.3, 0.2, 0.3, 0.01);
            case GENERIC -> send(level, MagicParticleOptions.of(ModParticles.RUNA, color, 1.2f),
                head.x, head.y, head.z, 1, 0, 0, 0, 0);
            default -> { /* demais escolas: só a parte comum */ }
        }
    }

    // ── visão ────────────────────────────────────────────────────────────────
    /** Selo da escola girando ao redor da cabeça + partículas + clarão. */
    public static void vision(ServerPlayer player, Specialty s, int color) {
        ServerLevel level = player.serverLevel();
        SpellLook look = SpellLook.of(s);
        Vec3 head = player.getEyePosition().add(0, 0.25, 0);
        int n = amount(5);
        double spin = RANDOM.nextDouble() * Math.PI * 2;
        for (int i = 0; i < n; i++) {
            double a = spin + (Math.PI * 2) * i / n;
            Vec3 p = head.add(Math.cos(a) * 0.9, 0, Math.sin(a) * 0.9);
            // The velocity is tangent to the ring, so the seal drifts around the head. DIVINATION
            // uses cards here instead of its accent.
            send(level, MagicParticleOptions.of(look == SpellLook.DIVINATION
                    ? ModParticles.CARTA : look.accent(), color, 1.1f),
                p.x, p.y, p.z, 0, -Math.sin(a) * 0.05, 0.02, Math.cos(a) * 0.05, 1.0);
        }
        send(level, MagicParticleOptions.of(look.shape(), color, 1.0f),
            head.x, head.y, head.z, amount(6), 0.6, 0.3, 0.6, 0.02);
        send(level, MagicParticleOptions.of(ModParticles.CLARAO, color, 0.6f),
            head.x, head.y, head.z, 1, 0, 0, 0, 0);
    }

    // ── dreno ────────────────────────────────────────────────────────────────
    /** Dreno: fios do ponto de origem até o centro do alvo + partículas da escola na origem. */
    public static void drain(ServerLevel level, Vec3 from, Entity to, Specialty s,
                             int color, int count) {
        for (int i = 0; i < amount(count); i++) {
            thread(level, from.add((RANDOM.nextDouble() - 0.5) * 0.5,
                    (RANDOM.nextDouble() - 0.5) * 0.5,
                    (RANDOM.nextDouble() - 0.5) * 0.5),
                center(to), color, 1.0f);
        }
        send(level, MagicParticleOptions.of(SpellLook.of(s).shape(), color, 0.9f),
            from.x, from.y, from.z, amount(2), 0.2, 0.2, 0.2, 0.01);
    }
}
