package dev.privera.ritual;

import dev.privera.config.PriveraConfig;

import java.util.function.IntSupplier;

/**
 * The four PERSISTENT rites, each acting on the area around its altar:
 *
 * <ul>
 *   <li>HARKNESS — casters inside it are SILENCED.</li>
 *   <li>MORFEU — no phantoms spawn, and at night hostiles are slowed,
 *       weakened and drop targets that are too far away.</li>
 *   <li>TEMPO — blocks destroyed by explosions are recorded by the altar
 *       and can be put back.</li>
 *   <li>POCO — deaths inside it feed essence to the rite's owner and coven.</li>
 * </ul>
 */
public enum PersistentRite {

    /**
     * Radius is read through the config on every call, so a changed setting applies without a
     * restart. The colour is an RGB value used to tint the particles.
     */
    HARKNESS("runas_de_harkness", PriveraConfig.RITE_HARKNESS_RADIUS::v, 0xE8C040),
    MORFEU("brumas_de_morfeu",    PriveraConfig.RITE_MORFEU_RADIUS::v,   0xB8C8F0),
    TEMPO("olho_do_tempo",        PriveraConfig.RITE_TEMPO_RADIUS::v,    0x60D0A0),
    POCO("poco_de_agatha",        PriveraConfig.RITE_POCO_RADIUS::v,     0x8A3FC0);

    private final String id;
    private final IntSupplier radius;
    private final int color;

    PersistentRite(String id, IntSupplier radius, int color) {
        this.id = id;
        this.radius = radius;
        this.color = color;
    }

    public String id() { return id; }

    public int radius() { return radius.getAsInt(); }

    public int color() { return color; }

    /**
     * Matches the stored string id. Unknown ids return null, so callers must handle that.
     */
    public static PersistentRite byId(String id) {
        for (PersistentRite r : values()) if (r.id.equals(id)) return r;
        return null;
    }
}
