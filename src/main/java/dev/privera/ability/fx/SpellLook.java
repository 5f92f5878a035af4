package dev.privera.ability.fx;

import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;
import dev.privera.specialty.Specialty;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleType;

/**
 * Particle set used for a discipline's spell effects, one constant per {@link Specialty} in the
 * same order, plus a generic fallback.
 */
public enum SpellLook {
    /** Stars and cards over magic sparkles. */
    DIVINATION(ModParticles.ESTRELA, ModParticles.CARTA, ModParticles.MAGIA, false, false),
    /** Bubbles and drops over mist. */
    POTIONS(ModParticles.BOLHA, ModParticles.GOTA, ModParticles.NEVOA, false, false),
    /** Hexagons and sparks over trails; draws arcs. */
    PROTECTION(ModParticles.HEXA, ModParticles.FAISCA, ModParticles.TRILHA, true, false),
    /** Leaves and flowers over petals. */
    GREEN(ModParticles.FOLHA, ModParticles.FLOR, ModParticles.PETALA, false, false),
    /** Souls and mist over magic sparkles; draws threads. */
    SPIRIT(ModParticles.ALMA, ModParticles.NEVOA, ModParticles.MAGIA, false, true),
    /** No discipline: magic sparkles, sparks and runes. */
    GENERIC(ModParticles.MAGIA, ModParticles.FAISCA, ModParticles.RUNA, false, false);

    private final Supplier<ParticleType<MagicParticleOptions>> shape;
    private final Supplier<ParticleType<MagicParticleOptions>> accent;
    private final Supplier<ParticleType<MagicParticleOptions>> mote;
    private final boolean arcs;
    private final boolean threads;

    SpellLook(Supplier<ParticleType<MagicParticleOptions>> shape,
              Supplier<ParticleType<MagicParticleOptions>> accent,
              Supplier<ParticleType<MagicParticleOptions>> mote,
              boolean arcs, boolean threads) {
        this.shape = shape;
        this.accent = accent;
        this.mote = mote;
        this.arcs = arcs;
        this.threads = threads;
    }

    /**
     * Relies on the constants being declared in the same order as Specialty, because values() is
     * indexed by specialty.ordinal(). Reordering either enum gives the wrong look. A Specialty
     * with an ordinal past 5 would throw. A null specialty maps to GENERIC.
     */
    public static SpellLook of(Specialty specialty) {
        return specialty == null ? GENERIC : values()[specialty.ordinal()];
    }

    /** The school's main particle. */
    public Supplier<ParticleType<MagicParticleOptions>> shape() {
        return shape;
    }

    /** Secondary particle. */
    public Supplier<ParticleType<MagicParticleOptions>> accent() {
        return accent;
    }

    /** Drifting mote particle. */
    public Supplier<ParticleType<MagicParticleOptions>> mote() {
        return mote;
    }

    /** Whether this school draws arcs (warding). */
    public boolean arcs() {
        return arcs;
    }

    /** Whether this school draws threads (spirit). */
    public boolean threads() {
        return threads;
    }

    /** Which of the 6 circle variants to use; GENERIC uses the last one. */
    public int circleVariant() {
        // GENERIC is declared sixth, so ordinal() already yields 5. The explicit check keeps it on
        // 5 if constants are ever added ahead of it.
        return this == GENERIC ? 5 : ordinal();
    }

    /** The specialty's color, or the fallback when there is no specialty. */
    public static int color(Specialty specialty, int fallback) {
        return specialty == null ? fallback : specialty.color();
    }

    /**
     * The specialty whose color is closest to the given RGB value, using a squared distance
     * weighted by channel (0.3 red, 0.59 green, 0.11 blue).
     */
    public static Specialty nearest(int rgb) {
        Specialty best = null;
        // Starting at MAX_VALUE lets the first specialty always win. best stays null only when
        // Specialty has no constants.
        double bestD = Double.MAX_VALUE;
        for (Specialty s : Specialty.values()) {
            int c = s.color();
            // Only the low 24 bits are compared, so alpha bits in rgb are ignored.
            double dr = (c >> 16 & 0xFF) - (rgb >> 16 & 0xFF);
            double dg = (c >> 8 & 0xFF) - (rgb >> 8 & 0xFF);
            double db = (c & 0xFF) - (rgb & 0xFF);
            // For example, rgb 0xFF0000 against a color 0x00FF00 gives dr = -255, dg = 255, db =
            // 0, so d = 19507.5 + 38364.75 = 57872.25.
            double d = dr * dr * 0.30 + dg * dg * 0.59 + db * db * 0.11;
            // Strict less-than means a tie keeps the specialty declared earlier.
            if (d < bestD) {
                bestD = d;
                best = s;
            }
        }
        return best;
    }
}
