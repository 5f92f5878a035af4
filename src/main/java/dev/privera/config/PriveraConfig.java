/*
 * Declares every tunable balance number as a NeoForge ModConfigSpec entry and exposes each one as
 * a static CInt or CDouble field. A single static initializer walks through topic sections in
 * order. push names a section on the shared builder and records it in section. i and d each define
 * one ranged entry and register its wrapper in ALL under section + "." + name. pop closes the
 * section. After calling define() on several other config classes, the builder is built into SPEC
 * and set to null, and readers call v() or f() on a field to get the loaded value, or the declared
 * default while SPEC is not loaded.
 */
package dev.privera.config;

import dev.privera.armor.Fabric;

import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Central balance config. Every number that dictates magnitude of effects, costs, durations or
 * limits lives here, grouped by topic. Abilities read their values through the {@link CInt} and
 * {@link CDouble} wrappers.
 *
 * <p>{@link #BALANCE_VERSION} records the balance version of the file; compare it with
 * {@link #CURRENT_BALANCE_VERSION}.
 */
public final class PriveraConfig {

    /**
     * Version number the code expects, kept as a plain constant outside the spec so it cannot be
     * edited in the file. BALANCE_VERSION defaults to 0 and accepts 0 to 1000, so an entry never
     * raised from its default reads 0, below this 11.
     */
    public static final int CURRENT_BALANCE_VERSION = 11;

    /** Every defined value, keyed by "section.name". */
    public static final Map<String, CValue<?>> ALL = new LinkedHashMap<>();

    /**
     * Shared read interface for the two records, which lets ALL hold int and double entries in one
     * map. get gives the current value and getDefault the value that was declared in the i or d
     * call.
     */
    public interface CValue<T> {
        T get();

        T getDefault();
    }

    /** Falls back to the default while the spec is not loaded yet. */
    public record CInt(ModConfigSpec.IntValue value) implements CValue<Integer> {
        /**
         * No value is cached: each call asks SPEC whether it is loaded and then reads the entry,
         * so a reloaded value is seen on the next call. SPEC is assigned only at the end of the
         * last static block, so this must not be called while PriveraConfig is still initializing.
         */
        @Override
        public Integer get() { return SPEC.isLoaded() ? value.get() : value.getDefault(); }

        /**
         * Unboxing shortcut over get(), so callers can use an entry directly in int arithmetic;
         * with defaults, RAJADA_COST.v() gives 1.
         */
        public int v() { return get(); }

        /**
         * Reads the declared default from the spec entry itself and ignores whether SPEC is
         * loaded, so it returns the same value get() falls back to.
         */
        @Override
        public Integer getDefault() { return value.getDefault(); }
    }

    /** Falls back to the default while the spec is not loaded yet. */
    public record CDouble(ModConfigSpec.DoubleValue value) implements CValue<Double> {
        /**
         * Same load check as CInt.get, applied to a double entry. It likewise reads SPEC on every
         * call and must not run until the class has finished initializing.
         */
        @Override
        public Double get() { return SPEC.isLoaded() ? value.get() : value.getDefault(); }

        /**
         * Primitive form of get() for double arithmetic; with defaults, ESSENCE_NIGHT_MULT.v()
         * gives 1.5.
         */
        public double v() { return get(); }

        /**
         * Narrows v() to float for APIs that take floats. The cast rounds to the nearest float, so
         * a stored 0.15 comes back as about 0.15000000596.
         */
        public float f() { return (float) v(); }

        /**
         * Declared default of the double entry, read without the load check, the same as in CInt.
         */
        @Override
        public Double getDefault() { return value.getDefault(); }
    }

    /**
     * Assigned once, by b.build() at the end of the last static block, so it is null while the
     * entries are being defined. The wrappers' get() methods consult it through isLoaded().
     */
    public static final ModConfigSpec SPEC;
    /** Balance version this file was written with (see {@link #CURRENT_BALANCE_VERSION}). */
    public static final ModConfigSpec.IntValue BALANCE_VERSION;

    /**
     * Shared builder for every entry. It is not final because the last static block sets it to
     * null after build(), so i, d, push and pop only work during class initialization and throw
     * NullPointerException afterwards.
     */
    private static ModConfigSpec.Builder b = new ModConfigSpec.Builder();

    /**
     * Holds one name, the most recently pushed section, and is used only to build ALL keys. pop
     * resets it to the empty string rather than to an enclosing section, so entries under a nested
     * push would be keyed by the inner name alone.
     */
    private static String section = "";

    static {
        // comment() attaches this text to the next entry defined on the builder, so it is written
        // above balance_version in the generated file.
        b.comment("Vers\u00e3o do balanceamento deste arquivo. Ao abrir um arquivo antigo, os n\u00fameros rebalanceados voltam ao novo default uma vez.");
        // Defined directly on the builder before any push, so it sits at the top level of the
        // file, gets no CInt wrapper and has no key in ALL.
        BALANCE_VERSION = b.defineInRange("balance_version", 0, 0, 1000);
    }

    /**
     * Wraps the new IntValue in a CInt and registers it, so the returned field and the ALL entry
     * are the same object. Call it between push and pop. For example, after push("hex"),
     * i("range", 16, 1, 128) registers hex.range, which the section part of the key keeps apart
     * from rajada.range and telekinesis.range.
     */
    static CInt i(String name, int def, int min, int max) {
        var v = new CInt(b.defineInRange(name, def, min, max));
        // ALL is a LinkedHashMap, so iteration follows definition order. Defining the same section
        // and name twice would replace the first wrapper under that key but keep its original
        // position.
        ALL.put(section + "." + name, v);
        return v;
    }

    /**
     * Double counterpart of i, with the same keying and registration. Because the bounds are
     * doubles, it can express limits such as the 0.95 ceiling of mastery.cost_reduction_at_max or
     * the 0.05 floor of potions.pequenez_scale.
     */
    static CDouble d(String name, double def, double min, double max) {
        var v = new CDouble(b.defineInRange(name, def, min, max));
        ALL.put(section + "." + name, v);
        return v;
    }

    /**
     * Opens a nested path on the builder so the file groups the following entries under this name,
     * and records the name so the ALL keys match. Every push in the static blocks below is closed
     * by a pop before the next push.
     */
    static void push(String name) {
        b.push(name);
        section = name;
    }

    /**
     * Closes the builder path and clears section. An entry defined after a pop and before the next
     * push would get a key with a leading dot, such as .name.
     */
    static void pop() {
        b.pop();
        section = "";
    }

    /**
     * Private so the class is never instantiated; all of its state is static.
     */
    private PriveraConfig() {
    }

    // ==================== Essence ====================
    public static final CInt ESSENCE_BASE_MAX;
    /**
     * Declared second here but defined last in the essence section, after spirit_multiplier. The
     * order of ALL and of entries follows the static block, not these declarations.
     */
    public static final CDouble ESSENCE_RESPAWN_FRACTION;
    public static final CInt ESSENCE_HARD_MAX;
    public static final CDouble ESSENCE_REGEN_FLAT;
    public static final CDouble ESSENCE_REGEN_MAX_FRACTION;
    public static final CInt ESSENCE_REGEN_INTERVAL;
    public static final CInt ESSENCE_REGEN_PAUSE_TICKS;
    public static final CDouble ESSENCE_NIGHT_MULT;
    public static final CDouble ESSENCE_FULL_MOON_MULT;
    public static final CDouble ESSENCE_SPIRIT_MULT;

    // ==================== Mastery and ranks ====================
    public static final CInt MASTERY_MAX;
    public static final CInt MASTERY_INITIAL_CAP;
    public static final CInt MASTERY_CAP_PER_PATH;
    public static final CDouble MASTERY_COST_REDUCTION;
    public static final CInt MASTERY_XP_PER_CAST;
    public static final CDouble MASTERY_XP_PER_DAMAGE;
    public static final CDouble MASTERY_XP_PER_HEAL;
    public static final CInt MASTERY_XP_SPECIALTY_BONUS;
    public static final CInt MASTERY_XP_LEVEL_BASE;
    public static final CInt MASTERY_XP_LEVEL_STEP;
    /**
     * Fixed at six slots and created by this initializer. It runs in textual order before the
     * static block that fills it, and the mastery loop assigns indices 0 to 5. The reference is
     * final, but its slots are written later.
     */
    public static final CInt[] MASTERY_TIER_LEVEL = new CInt[6];
    /**
     * Five slots, one per rank in the order aprendiz, praticante, adepta, mestra, suprema,
     * matching the name table in the ranks loop; index 4 holds suprema_min_mastery.
     */
    public static final CInt[] RANK_MIN_MASTERY = new CInt[5];
    public static final CInt RANK_PRATICANTE_RAW;
    public static final CInt RANK_ADEPTA_REFINED;
    public static final CInt RANK_MESTRA_REFINED;
    public static final CInt RANK_MESTRA_PURE;
    public static final CInt RANK_SUPREMA_PURE;

    // ==================== Rajada das Bruxas ====================
    public static final CInt[] RAJADA_DAMAGE = new CInt[6];
    public static final CInt RAJADA_RANGE;
    public static final CInt RAJADA_CHARGE_TICKS;
    public static final CDouble RAJADA_CHARGED_MULT;
    public static final CInt RAJADA_RICOCHETS;
    public static final CInt RAJADA_RICOCHET_RANGE;
    public static final CInt RAJADA_CONE_BOLTS;
    public static final CInt RAJADA_CONE_ANGLE;
    public static final CInt RAJADA_BEAM_INTERVAL;
    public static final CDouble RAJADA_BEAM_DAMAGE_FACTOR;
    public static final CInt RAJADA_BEAM_COST_PER_SECOND;
    public static final CInt RAJADA_PIERCE;
    public static final CInt RAJADA_COST;
    public static final CInt RAJADA_CHARGED_COST;
    public static final CInt RAJADA_COOLDOWN;
    /**
     * Defined last in the rajada section, after the two light factors, although it is declared
     * before them here.
     */
    public static final CDouble RAJADA_POTION_DOT_ESTIMATE;
    public static final CDouble RAJADA_LEVEL_GROWTH;
    /**
     * Defined inside the rajada section, so its key is rajada.magic_light_factor_at_mastery_0 even
     * though the field name has no RAJADA prefix.
     */
    public static final CDouble MAGIC_LIGHT_MIN_FACTOR;
    public static final CDouble MAGIC_LIGHT_MAX_FACTOR;

    // ==================== Hex ====================
    public static final CInt HEX_RANGE;
    public static final CInt HEX_COST;
    public static final CInt HEX_COOLDOWN;
    /**
     * Six tier slots whose defaults rise by 40 ticks per tier. They run from 100 ticks at tier 0
     * (5 seconds at 20 ticks per second) to 300 ticks at tier 5 (15 seconds).
     */
    public static final CInt[] HEX_DURATION = new CInt[6];
    public static final CDouble HEX_JINX_MISS;
    public static final CInt HEX_AREA_RADIUS;
    /**
     * Per-tier defaults are 1, 1, 2, 2, 3, 3, stored as hex.outcomes_tier_0 to
     * hex.outcomes_tier_5. The key names say outcomes while the field name says rolls.
     */
    public static final CInt[] HEX_ROLLS = new CInt[6];
    public static final CInt HEX_WEIGHT_COMMON;
    public static final CInt HEX_WEIGHT_SPECIALTY;
    public static final CInt HEX_WEIGHT_RARE;
    public static final CDouble HEX_FAVORITE_MULTIPLIER;
    /**
     * Accepts 0 through 6, and 6 is one past the last index of the six-slot tier arrays; the
     * default is 3.
     */
    public static final CInt HEX_AMPLIFY_TIER;
    public static final CDouble HEX_BOSS_DURATION_FACTOR;
    public static final CInt HEX_TRIP_TICKS;
    public static final CInt HEX_TRIP_TICKS_PER_TIER;
    public static final CInt HEX_FIRE_SECONDS;
    public static final CInt HEX_LEVITATION_TICKS;
    public static final CDouble HEX_LIGHTNING_DAMAGE;
    public static final CDouble HEX_LIGHTNING_DAMAGE_PER_TIER;
    public static final CInt HEX_BIND_TICKS;
    public static final CInt HEX_SAP_ESSENCE;
    public static final CInt HEX_SAP_ESSENCE_PER_TIER;
    public static final CInt HEX_THORN_TICKS;

    // ==================== Telekinesis ====================
    public static final CInt TK_RANGE;
    public static final CInt TK_ITEM_RADIUS;
    public static final CInt TK_SMALL_MAX_HEALTH;
    public static final CInt TK_MEDIUM_MAX_HEALTH;
    public static final CDouble TK_THROW_SPEED;
    public static final CInt TK_MULTI_TARGETS;
    public static final CInt TK_BLOCK_AREA;
    public static final CInt TK_MASS_RADIUS;
    public static final CInt TK_COST;
    public static final CInt TK_HOLD_COST_PER_SECOND;
    public static final CInt TK_COOLDOWN;
    public static final CInt TK_TAP_TICKS;
    public static final CInt TK_PULL_COST;
    public static final CInt TK_PULL_COOLDOWN;
    public static final CInt TK_PULL_TICKS;

    // ==================== Flight ====================
    public static final CDouble FLIGHT_GLIDE_FALL_SPEED;
    public static final CDouble FLIGHT_GLIDE_SPEED_MIN;
    public static final CDouble FLIGHT_GLIDE_SPEED_MAX;
    public static final CInt FLIGHT_GLIDE_COST_PER_SECOND;
    public static final CInt FLIGHT_DOUBLE_JUMP_HEIGHT;
    public static final CInt FLIGHT_LEVITATION_TICKS;
    public static final CInt FLIGHT_LEVITATION_COST;
    public static final CInt FLIGHT_LEVITATION_COOLDOWN;
    public static final CDouble FLIGHT_SUSTAINED_FRACTION;
    public static final CInt FLIGHT_SUSTAINED_COST_PER_SECOND;
    public static final CInt FLIGHT_DOUBLE_JUMP_COST;

    // ==================== Signature ====================
    public static final CDouble SIG_DIV_CRIT_CHANCE;
    public static final CDouble SIG_DIV_CRIT_MULT;
    public static final CInt SIG_DIV_MARK_TICKS;
    public static final CInt SIG_POT_DEBUFF_TICKS;
    public static final CDouble SIG_POT_DAMAGE_MULT;
    public static final CInt SIG_PROT_ABSORB_PER_HIT;
    public static final CInt SIG_PROT_ABSORB_MAX;
    public static final CDouble SIG_PROT_DAMAGE_MULT;
    public static final CDouble SIG_GREEN_THORN_DPS;
    public static final CInt SIG_GREEN_THORN_RADIUS;
    public static final CInt SIG_GREEN_THORN_TICKS;
    public static final CInt SIG_GREEN_ROOT_TICKS;
    public static final CDouble SIG_SPIRIT_ESSENCE_FRACTION;
    public static final CDouble SIG_SPIRIT_DAMAGE_MULT;

    // ==================== Auras ====================
    public static final CInt AURA_RADIUS;
    public static final CDouble AURA_POTION_SHARE;
    public static final CDouble AURA_PROTECTION_REDUCTION;
    public static final CInt AURA_GREEN_INTERVAL;

    // ==================== Divination ====================
    public static final CInt DIV_PRESSENTIR_COST;
    public static final CInt DIV_PRESSENTIR_RADIUS;
    public static final CInt DIV_PRESSENTIR_COOLDOWN;
    public static final CInt DIV_PRESSENTIR_REVEAL_TICKS;
    // Biome search horizon
    public static final CInt DIV_PRESSENTIR_BIOME_RADIUS;
    public static final CInt DIV_MARCA_COST;
    public static final CInt DIV_MARCA_TICKS;
    public static final CDouble DIV_MARCA_BONUS;
    public static final CInt DIV_MARCA_COOLDOWN;
    public static final CInt DIV_PREMONICAO_INTERVAL;
    public static final CInt DIV_PREMONICAO_WARNING;
    public static final CInt DIV_VISAO_COST;
    public static final CInt DIV_VISAO_RADIUS_CHUNKS;
    public static final CInt DIV_VISAO_COOLDOWN;
    public static final CInt DIV_CLARIVIDENCIA_COST;
    public static final CInt DIV_CLARIVIDENCIA_COOLDOWN;
    public static final CInt DIV_CLARIVIDENCIA_TICKS;
    public static final CInt DIV_CLARIVIDENCIA_RADIUS;
    public static final CInt DIV_CLARIVIDENCIA_SHARE_RADIUS;
    public static final CInt DIV_POINTER_TICKS;
    public static final CInt DIV_OLHAR_COST;
    public static final CInt DIV_OLHAR_STARE_TICKS;
    public static final CInt DIV_OLHAR_FREEZE_TICKS;
    public static final CInt DIV_OLHAR_BOSS_TICKS;
    public static final CInt DIV_OLHAR_RANGE;
    public static final CInt DIV_OLHAR_COOLDOWN;
    public static final CInt DIV_DESTINO_COST;
    public static final CInt DIV_DESTINO_ATTACKS;
    public static final CInt DIV_DESTINO_COOLDOWN;
    public static final CInt DIV_VOZ_COST;
    public static final CInt DIV_VOZ_CHEST_RADIUS;
    public static final CInt DIV_VOZ_GRAVE_RADIUS;
    public static final CInt DIV_VOZ_COOLDOWN;
    public static final CInt DIV_TEMPO_COST;
    public static final CInt DIV_TEMPO_COOLDOWN;
    public static final CInt DIV_TEMPO_WINDOW;
    public static final CInt DIV_OLHO_ORE_RADIUS;
    public static final CInt DIV_OLHO_CHEST_RADIUS;

    // ==================== Potions ====================
    public static final CDouble POT_HAND_DURATION_BONUS;
    public static final CDouble POT_NON_POTION_DURATION_MULT;
    public static final CInt POT_YIELD;
    public static final CDouble POT_FLASK_ENCHANT_RADIUS;
    public static final CInt POT_YIELD_ADEPTA;
    public static final CInt POT_STIR_COST;
    public static final CInt POT_SHELF_RADIUS;
    public static final CInt POT_MIST_RADIUS;
    public static final CDouble POT_MIST_DURATION_MULT;
    public static final CInt POT_DESTILAR_WINDOW;
    public static final CInt POT_DESTILAR_COOLDOWN;
    public static final CInt POT_BREU_COST;
    public static final CInt POT_BREU_COOLDOWN;
    public static final CDouble POT_BREU_RADIUS;
    public static final CInt POT_BREU_TICKS;
    public static final CInt POT_BREU_BOSS_TICKS;
    public static final CInt POT_BREU_SLOW_AMP;
    public static final CInt POT_COQUETEL_COST;
    public static final CInt POT_COQUETEL_RADIUS_APPRENTICE;
    public static final CInt POT_COQUETEL_TICKS_APPRENTICE;
    public static final CInt POT_COQUETEL_EFFECT_TICKS;
    public static final CInt POT_BALSAMO_COST;
    public static final CInt POT_BALSAMO_COOLDOWN;
    public static final CInt POT_BALSAMO_RADIUS;
    public static final CDouble POT_BALSAMO_HEAL;
    public static final CInt POT_BALSAMO_REGEN_TICKS;
    public static final CInt POT_COQUETEL_RADIUS;
    public static final CInt POT_COQUETEL_TICKS;
    public static final CInt POT_COQUETEL_POISON_AMP;
    public static final CInt POT_COQUETEL_SLOW_AMP;
    public static final CInt POT_COQUETEL_COOLDOWN;
    public static final CInt POT_TRANSMUTE_INPUT;
    public static final CInt POT_ELIXIR_TICKS;
    public static final CInt POT_ELIXIR_MAX_EFFECTS;
    public static final CInt POT_BLOOD_HEAL;
    public static final CInt POT_BLOOD_ESSENCE;
    public static final CDouble POT_BLOOD_NEGATIVE_MULT;
    public static final CInt POT_VOO_MENOR_TICKS;
    public static final CDouble POT_PEQUENEZ_SCALE;
    public static final CInt POT_PEQUENEZ_TICKS;
    public static final CDouble POT_GIGANTISMO_SCALE;
    public static final CInt POT_GIGANTISMO_TICKS;
    public static final CDouble POT_GIGANTISMO_REACH;
    public static final CDouble POT_GIGANTISMO_DAMAGE;
    public static final CInt POT_OLHOS_GATO_TICKS;
    public static final CInt POT_OLHOS_GATO_RADIUS;
    public static final CInt POT_SORTE_AMP;
    public static final CInt POT_SORTE_TICKS;
    public static final CInt POT_INVISIBILIDADE_TICKS;
    public static final CInt POT_PRESSA_HASTE_AMP;
    public static final CInt POT_PRESSA_SPEED_AMP;
    public static final CInt POT_PRESSA_TICKS;
    public static final CInt POT_JUVENTUDE_REGEN_AMP;
    public static final CInt POT_JUVENTUDE_TICKS;
    public static final CInt POT_VINCULO_RADIUS;
    public static final CInt POT_PELE_RESIST_AMP;
    public static final CInt POT_PELE_SLOW_AMP;
    public static final CInt POT_PELE_TICKS;
    public static final CDouble POT_MARE_MULT;
    public static final CInt POT_MARE_TICKS;

    // ==================== Protection ====================
    public static final CInt PROT_PALMA_COST_PER_SECOND;
    public static final CInt PROT_PALMA_ANGLE;
    public static final CDouble PROT_PALMA_MOVE_SPEED;
    public static final CInt PROT_PALMA_PARRY_TICKS;
    public static final CInt PROT_PALMA_PARRY_STUN_TICKS;
    public static final CInt PROT_INVESTIDA_COST;
    public static final CInt PROT_INVESTIDA_COOLDOWN;
    public static final CInt PROT_INVESTIDA_DISTANCE;
    public static final CInt PROT_INVESTIDA_DAMAGE;
    public static final CInt PROT_INVESTIDA_SHOCK_RADIUS;
    public static final CDouble PROT_INVESTIDA_SHOCK_STRENGTH;
    public static final CInt PROT_SELO_COST;
    public static final CInt PROT_SELO_COOLDOWN;
    public static final CInt PROT_SELO_RANGE;
    public static final CInt PROT_SELO_RADIUS;
    public static final CInt PROT_SELO_TICKS;
    public static final CInt PROT_SELO_DAMAGE;
    public static final CInt PROT_RETALIACAO_MAX;
    public static final CInt PROT_DOMO_COST;
    public static final CInt PROT_DOMO_RADIUS;
    public static final CInt PROT_DOMO_TICKS;
    public static final CInt PROT_DOMO_ABSORB;
    public static final CInt PROT_DOMO_COOLDOWN;
    public static final CInt PROT_DOMO_RANGE;
    public static final CDouble PROT_DOMO_BURST_STRENGTH;
    public static final CInt PROT_ELO_COST;
    public static final CInt PROT_ELO_COOLDOWN;
    public static final CInt PROT_ELO_RANGE;
    public static final CInt PROT_ELO_TICKS;
    public static final CDouble PROT_ELO_SHARE;
    public static final CInt PROT_LANCA_COST;
    public static final CInt PROT_LANCA_COOLDOWN;
    public static final CInt PROT_LANCA_DAMAGE;
    public static final CInt PROT_LANCA_PIERCE;
    public static final CInt PROT_LANCA_PIN_TICKS;
    public static final CInt PROT_LANCA_RANGE;
    public static final CDouble PROT_REFLETIR_MULT;
    public static final CInt PROT_GUARDA_SIZE;
    public static final CInt PROT_QUEBRAR_COST;
    public static final CInt PROT_QUEBRAR_RADIUS;
    public static final CInt PROT_QUEBRAR_COOLDOWN;
    public static final CInt PROT_CANCAO_RADIUS;
    public static final CInt PROT_CANCAO_HEALTH;
    public static final CInt PROT_CANCAO_DOMO_TICKS;

    // ==================== Green ====================
    public static final CInt GREEN_DEDO_COST;
    public static final CDouble GREEN_DEDO_GROWTH_MULT;
    public static final CInt GREEN_DEDO_RADIUS;
    public static final CInt GREEN_DEDO_BREED_COST;
    public static final CInt GREEN_DEDO_BREED_RANGE;
    public static final CInt GREEN_DEDO_LOOK_RANGE;
    public static final CInt GREEN_DEDO_FOLLOW_TICKS;
    public static final CInt GREEN_FLORESCER_COST;
    public static final CInt GREEN_FLORESCER_SIZE;
    public static final CInt GREEN_ESPINHEIRO_COST;
    public static final CInt GREEN_ESPINHEIRO_TICKS;
    public static final CDouble GREEN_ESPINHEIRO_DPS;
    public static final CInt GREEN_ESPINHEIRO_MAX;
    public static final CInt GREEN_ESPINHEIRO_RANGE;
    public static final CInt GREEN_ESPINHEIRO_COOLDOWN;
    public static final CInt GREEN_FLOR_COST;
    public static final CInt GREEN_FLOR_COOLDOWN;
    public static final CInt GREEN_FLOR_RANGE;
    public static final CInt GREEN_FLOR_TICKS;
    public static final CDouble GREEN_FLOR_RADIUS;
    public static final CDouble GREEN_FLOR_HEAL;
    public static final CDouble GREEN_FLOR_HEAL_PER_D;
    public static final CInt GREEN_FLOR_HP;
    public static final CDouble GREEN_MOLDAR_COST_PER_BLOCK;
    public static final CInt GREEN_MOLDAR_RADIUS;
    public static final CInt GREEN_MOLDAR_HEIGHT;
    public static final CInt GREEN_MOLDAR_DEPTH;
    public static final CInt GREEN_MOLDAR_BLOCKS_PER_TICK;
    public static final CInt GREEN_MOLDAR_GROWTH;
    public static final CDouble GREEN_MOLDAR_EXTRA_DROP;
    public static final CInt GREEN_RAIZES_COST;
    public static final CInt GREEN_RAIZES_RADIUS;
    public static final CInt GREEN_RAIZES_TICKS;
    public static final CInt GREEN_RAIZES_BRIDGE_LENGTH;
    public static final CInt GREEN_RAIZES_BRIDGE_TICKS;
    public static final CInt GREEN_RAIZES_COOLDOWN;
    public static final CInt GREEN_MATILHA_COST;
    public static final CInt GREEN_MATILHA_COUNT;
    public static final CInt GREEN_MATILHA_TICKS;
    public static final CDouble GREEN_MATILHA_INHERIT;
    public static final CInt GREEN_MATILHA_COOLDOWN;
    public static final CInt GREEN_ARVORE_COST;
    public static final CInt GREEN_ARVORE_MAX_LOGS;
    public static final CInt GREEN_CICLO_HEAL;
    public static final CInt GREEN_CICLO_ESSENCE;
    public static final CInt GREEN_CICLO_COOLDOWN_CUT;
    public static final CDouble GREEN_NATURAL_BONUS;
    public static final CInt GREEN_CHICOTE_COST;
    public static final CInt GREEN_CHICOTE_COOLDOWN;
    public static final CInt GREEN_CHICOTE_RANGE;
    public static final CDouble GREEN_CHICOTE_DAMAGE;
    public static final CInt GREEN_CHICOTE_ROOT_TICKS;
    public static final CDouble GREEN_CHICOTE_PULL;
    public static final CDouble GREEN_CHICOTE_GRAPPLE;
    public static final CInt GREEN_PELE_COST;
    public static final CInt GREEN_PELE_COOLDOWN;
    public static final CInt GREEN_PELE_TICKS;
    public static final CDouble GREEN_PELE_REDUCTION;
    public static final CDouble GREEN_PELE_THORNS;
    public static final CInt GREEN_FLORESTA_VIVA_COST;
    public static final CInt GREEN_FLORESTA_VIVA_COOLDOWN;
    public static final CInt GREEN_FLORESTA_VIVA_RADIUS;
    public static final CInt GREEN_FLORESTA_VIVA_TICKS;
    public static final CDouble GREEN_FLORESTA_VIVA_DPS;
    public static final CDouble GREEN_FLORESTA_VIVA_HEAL;
    public static final CInt GREEN_FLORESTA_VIVA_ROOT_INTERVAL;
    public static final CInt GREEN_FLORESTA_VIVA_ROOT_TICKS;
    public static final CDouble GREEN_MATILHA_BASE_DAMAGE;
    public static final CInt GREEN_MATILHA_HOWL_RADIUS;
    public static final CInt GREEN_MATILHA_HOWL_TICKS;
    public static final CInt GREEN_CICLO_RADIUS;

    // ==================== Spirit ====================
    public static final CInt SPIRIT_DRENAR_CHANNEL;
    public static final CDouble SPIRIT_DRENAR_THRESHOLD;
    public static final CInt SPIRIT_DRENAR_ESSENCE;
    public static final CInt SPIRIT_DRENAR_HEAL;
    public static final CDouble SPIRIT_DRENAR_RANGE;
    public static final CInt SPIRIT_DRENAR_DISTANCE;
    public static final CInt SPIRIT_DRENAR_COOLDOWN;
    public static final CDouble SPIRIT_DRENAR_DPS;
    public static final CDouble SPIRIT_DRENAR_LIFESTEAL;
    public static final CDouble SPIRIT_DRENAR_ESSENCE_PER_SECOND;
    public static final CInt SPIRIT_DRENAR_SLOW;
    public static final CInt SPIRIT_DRENAR_MAX_TICKS;
    public static final CInt SPIRIT_SILENCE_TICKS;
    public static final CInt SPIRIT_TOTAL_SLOW;
    public static final CDouble SPIRIT_TOTAL_PULL;
    public static final CInt SPIRIT_ROUBAR_EFEITO_COST;
    public static final CInt SPIRIT_ROUBAR_EFEITO_RANGE;
    public static final CInt SPIRIT_ROUBAR_EFEITO_COOLDOWN;
    public static final CInt SPIRIT_CEIFA_COST;
    public static final CInt SPIRIT_CEIFA_COOLDOWN;
    public static final CInt SPIRIT_CEIFA_RANGE;
    public static final CInt SPIRIT_CEIFA_ANGLE;
    public static final CDouble SPIRIT_CEIFA_DAMAGE;
    public static final CDouble SPIRIT_CEIFA_PER_D;
    public static final CInt SPIRIT_VEU_COST;
    public static final CInt SPIRIT_VEU_COOLDOWN;
    public static final CInt SPIRIT_VEU_SOULS;
    public static final CInt SPIRIT_VEU_TICKS;
    public static final CDouble SPIRIT_VEU_ABSORB;
    public static final CInt SPIRIT_VEU_HEAL;
    public static final CInt SPIRIT_VEU_GAP;
    public static final CInt SPIRIT_VEU_RANGE;
    public static final CDouble SPIRIT_REVIDE_DAMAGE;
    public static final CDouble SPIRIT_REVIDE_PER_D;
    public static final CDouble SPIRIT_REVIDE_ABSORBED;
    public static final CInt SPIRIT_REVIDE_RANGE;
    public static final CDouble SPIRIT_REVIDE_HEAL;
    public static final CDouble SPIRIT_DRENAR_PLAYER_BONUS;
    public static final CDouble SPIRIT_DRENAR_ESSENCE_STEAL;
    public static final CInt SPIRIT_DRENAR_ESSENCE_FLOOR;
    public static final CInt SPIRIT_MAGIA_SLOT_LOCK;
    public static final CInt SPIRIT_MAGIA_MOB_WEAKNESS;
    public static final CInt SPIRIT_DOM_TICKS;
    public static final CInt SPIRIT_ROUBAR_MAGIA_COST;
    public static final CInt SPIRIT_ROUBAR_MAGIA_RANGE;
    public static final CInt SPIRIT_ROUBAR_MAGIA_COOLDOWN;
    public static final CInt SPIRIT_ABUNDANCIA_PER;
    public static final CInt SPIRIT_ABUNDANCIA_BONUS;
    public static final CInt SPIRIT_ABUNDANCIA_MAX;
    public static final CInt SPIRIT_TOTAL_COST;
    public static final CInt SPIRIT_TOTAL_COOLDOWN;
    public static final CInt SPIRIT_TOTAL_RADIUS;
    public static final CInt SPIRIT_TOTAL_TICKS;
    public static final CDouble SPIRIT_TOTAL_DPS;
    public static final CDouble SPIRIT_TOTAL_HEAL_FRACTION;
    public static final CInt SPIRIT_TOTAL_MARK;
    public static final CInt SPIRIT_ETERNO_GIFTS;
    public static final CInt SPIRIT_ETERNO_TICKS;
    public static final CInt SPIRIT_GRILHAO_TICKS;
    public static final CDouble SPIRIT_GRILHAO_HEAL;
    public static final CInt SPIRIT_ROUBAR_EFEITO_GRILHAO;
    public static final CInt SPIRIT_DRENAR_CHAIN_RADIUS;
    public static final CInt SPIRIT_DRENAR_FORK_TARGETS;
    public static final CInt SPIRIT_DRENAR_FORK_RADIUS;
    public static final CDouble SPIRIT_DRENAR_FORK_FRACTION;
    public static final CDouble SPIRIT_DRENAR_GIFT_FRACTION;
    public static final CInt SPIRIT_AXOLOTL_TICKS;
    public static final CInt SPIRIT_AXOLOTL_COOLDOWN;
    public static final CInt MARK_PER_DRAIN;
    public static final CInt MARK_PER_BOSS;
    public static final CInt MARK_DECAY_INTERVAL;
    public static final CInt MARK_WARNING;
    public static final CInt MARK_HUNT;
    public static final CInt MARK_HUNT_TICKS;

    // ==================== Armor ====================

    // tier (0 simples → 3 sombrio) × {hood, cloak, skirt, boots}
    public static final CInt[] ARMOR_ESSENCE = new CInt[4];
    public static final CInt[] ARMOR_REGEN_PERCENT = new CInt[4];
    /**
     * Indexed [tier][piece]. The first index follows simples, encantado, lunar, sombrio and the
     * second follows hood, cloak, skirt, boots, so [2][2] is stored as armor.lunar_defense_skirt.
     */
    public static final CInt[][] ARMOR_DEFENSE = new CInt[4][4];
    /**
     * One slot per tier. Its defaults come from Fabric.DEFAULT_TOUGHNESS rather than from literals
     * in this file, so a changed Fabric default changes what a newly written file receives.
     */
    public static final CDouble[] ARMOR_TOUGHNESS = new CDouble[4];
    public static final CDouble[] ARMOR_KNOCKBACK = new CDouble[4];
    public static final CDouble[] ARMOR_HEALTH = new CDouble[4];
    public static final CDouble SET_VIDENTE_RANGE;
    public static final CInt SET_VIDENTE_SLOW_TICKS;
    public static final CDouble SET_ALQUIMISTA_DURATION;
    public static final CDouble SET_ALQUIMISTA_SAVE_CHANCE;
    public static final CDouble SET_GUARDIA_DOMO_BONUS;
    public static final CInt SET_JARDINEIRA_HEAL;
    public static final CInt SET_JARDINEIRA_INTERVAL;
    public static final CDouble SET_JARDINEIRA_MOLDAR_MULT;
    public static final CInt SET_ESPIRITO_EXTRA_GIFTS;
    public static final CDouble SET_ESPIRITO_MARK_DECAY_MULT;

    // ==================== Gadgets ====================
    public static final CDouble GADGET_BROOM_COST_PER_SECOND;
    public static final CInt GADGET_BROOM_OBSOLETE_MASTERY;
    public static final CDouble GADGET_BROOM_SPEED;
    public static final CDouble GADGET_BROOM_MIN_COST_PER_SECOND;
    public static final CDouble GADGET_CANDLE_BONUS;
    public static final CInt GADGET_CANDLE_RADIUS;
    public static final CInt GADGET_BELL_COOLDOWN;
    public static final CDouble GADGET_AMULET_BONUS;
    public static final CInt GADGET_TAROT_CARDS;
    public static final CDouble GADGET_GREENHOUSE_MULT;
    public static final CInt GADGET_GREENHOUSE_RADIUS;
    public static final CInt GADGET_RELIC_CAPACITY;
    public static final CInt GADGET_RELIC_ESSENCE;

    // ==================== Rituals and Coven ====================
    public static final CInt RITUAL_FOCO_BONUS;
    public static final CInt RITUAL_FOCO_MAX;
    public static final CInt RITUAL_FOCO_COST;
    public static final CInt RITUAL_FLUXO_PERCENT;
    public static final CInt RITUAL_FLUXO_MAX;
    public static final CInt RITUAL_HORA_COST;
    public static final CInt RITUAL_DURATION_TICKS;
    public static final CInt RITUAL_GEODO_COST;
    public static final CInt RITUAL_GEODO_SHARDS;
    /**
     * Declared with the ritual fields but defined in the potions section, right after
     * POT_TRANSMUTE_INPUT, so its key is potions.transmutation_amethyst_output. Both entries
     * default to 8 within 1 to 64.
     */
    public static final CInt POT_TRANSMUTE_AMETHYST_OUTPUT;
    public static final CInt RITUAL_PURIFICACAO_COST;
    public static final CInt RITUAL_PURIFICACAO_AMOUNT;
    public static final CInt RITUAL_BENCAO_TICKS;
    public static final CInt RITUAL_CONDENADOS_COUNT;
    public static final CInt RITUAL_CONDENADOS_TICKS;
    public static final CInt RITUAL_CONDENADOS_CORRUPTION;
    public static final CInt RITUAL_CHTHON_CORRUPTION;
    public static final CInt RITUAL_CIRCLE_RADIUS;
    public static final CInt COVEN_MAX;
    public static final CInt COVEN_SHARE_RADIUS;
    public static final CInt COVEN_ENGAGE_TICKS;
    public static final CInt HEART_OF_CHTHON_ESSENCE;

    // ==================== Corruption ====================
    public static final CInt CORRUPTION_MINING_THRESHOLD;
    public static final CDouble CORRUPTION_MINING_PENALTY;
    public static final CInt CORRUPTION_WHISPER_THRESHOLD;
    public static final CInt CORRUPTION_POSSESSION_THRESHOLD;
    public static final CDouble CORRUPTION_POSSESSION_HEALTH;
    public static final CInt CORRUPTION_POSSESSION_TICKS;
    public static final CInt CORRUPTION_AVATAR_THRESHOLD;

    // ==================== Witch road ====================
    public static final CInt PATH_NOTES;
    public static final CInt PATH_NOTE_INTERVAL;
    public static final CInt PATH_NOTE_WINDOW;
    public static final CDouble PATH_EFFIGY_MISS;
    public static final CDouble PATH_DIFFICULTY_PER_MISS;
    public static final CInt PATH_EFFIGY_XP_LEVELS;
    public static final CInt PATH_EFFIGY_REFINED;
    public static final CInt PATH_DARKHOLD_CORRUPTION;
    public static final CInt PATH_EXIT_TICKS;
    public static final CInt PATH_CRUMBLE_GRACE;
    public static final CDouble PATH_CRUMBLE_DAMAGE;
    public static final CInt PATH_CORRIDOR_SPECTERS;
    public static final CInt PATH_TUNNEL_GUARDS;
    public static final CInt PATH_TAROT_MAX_ERRORS;
    public static final CInt PATH_PROTECTION_TICKS;
    public static final CInt PATH_PROTECTION_WAVE_INTERVAL;
    public static final CDouble PATH_PROTECTION_WAVE_GROWTH;
    public static final CInt PATH_PEDESTAL_HEALTH;
    public static final CInt PATH_GREEN_TICKS;
    public static final CInt PATH_GREEN_STAGES;
    public static final CDouble PATH_EFFIGY_HARDER;
    public static final CDouble PATH_LOOP_BOSS_MULT;

    // ==================== Mobs and bosses ====================
    public static final CInt BOSS_SALEM_HP;
    public static final CInt BOSS_SALEM_COUNT;
    public static final CInt BOSS_SALEM_WAVE1;
    public static final CDouble BOSS_SALEM_BUFF;
    public static final CInt BOSS_AGATHA_HP;
    public static final CInt BOSS_AGATHA_DRAIN;
    public static final CInt BOSS_CORO_HP;
    public static final CInt BOSS_CORO_ABSORB_HEAL;
    public static final CInt BOSS_MORTE_HP;
    public static final CInt BOSS_MORTE_FLOWER_TICKS;
    public static final CInt BOSS_AVATAR_HP;
    public static final CInt BOSS_AVATAR_AURA_INTERVAL;
    public static final CInt BOSS_AVATAR_AURA_RADIUS;
    public static final CInt BOSS_CHTHON_HP;
    public static final CInt BOSS_CHTHON_RITE_HEAL;
    public static final CInt BOSS_AVATAR_RUNE_INTERVAL;
    public static final CDouble BOSS_AVATAR_SPEED;
    public static final CDouble BOSS_SALEM_SPEED;
    public static final CInt BOSS_CORO_WAVE_BASE;
    public static final CInt BOSS_AVATAR_SUMMONS;
    public static final CInt BOSS_CHTHON_TENTACLE_INTERVAL;
    public static final CInt BOSS_CHTHON_TENTACLE_DAMAGE;
    public static final CInt BOSS_CHTHON_POSSESSION_INTERVAL;
    public static final CInt BOSS_CHTHON_POSSESSION_TICKS;
    public static final CInt WUNDAGORE_MIN_HEIGHT;
    public static final CInt WUNDAGORE_MAP_RADIUS;
    public static final CInt MOB_ESPECTRO_HP;
    public static final CInt MOB_ESPECTRO_PHASE_TICKS;
    public static final CInt MOB_DRENADA_HP;
    public static final CInt MOB_CONDENADO_HP;
    public static final CInt MOB_CULTISTA_HP;
    public static final CInt MOB_ERRANTE_HP;
    public static final CInt MOB_REFLEXO_HP;
    public static final CInt MOB_REFLEXO_DRAIN;
    public static final CInt MOB_LOBO_HP;
    public static final CInt MOB_ESPINHEIRO_HP;
    public static final CInt MOB_CURSE_DAMAGE;
    public static final CInt BOSS_WARNING_LEAD;
    public static final CDouble HANDS_ONE_FREE_POWER;
    public static final CInt AIM_ASSIST_DEGREES;
    public static final CDouble AIM_ASSIST_BLOCKS;
    public static final CDouble AIM_LAG_BLOCKS;
    public static final CInt GLOBAL_COOLDOWN_TICKS;
    public static final CInt DODGE_COST;
    public static final CInt DODGE_COOLDOWN;
    public static final CDouble DODGE_SPEED;
    public static final CInt DODGE_IFRAMES;
    public static final CInt CC_DR_WINDOW;
    public static final CInt CC_DR_IMMUNITY;
    public static final CInt WHEEL_HOLD_TICKS;
    /**
     * Defined alone in the road_death section as rescue_graves, limited to 0 or 1 with default 1.
     */
    public static final CInt PATH_DEATH_SWEEP;
    public static final CInt ALTAR_TAKE_INTERVAL;
    /**
     * Defined in the warnings section as warnings.vidente_set_time_slow_radius, apart from the
     * other vidente set values in the armor and tuning sections.
     */
    public static final CInt SET_VIDENTE_SLOW_RADIUS;
    public static final CInt MOB_ESPECTRO_DAMAGE;
    public static final CInt MOB_DRENADA_DAMAGE;
    public static final CInt MOB_CONDENADO_DAMAGE;
    public static final CInt MOB_CULTISTA_DAMAGE;
    public static final CInt MOB_REFLEXO_DAMAGE;
    public static final CInt BOSS_SALEM_DAMAGE;
    public static final CInt BOSS_AGATHA_DAMAGE;
    public static final CInt BOSS_CORO_DAMAGE;
    public static final CInt BOSS_MORTE_DAMAGE;
    public static final CInt BOSS_AVATAR_DAMAGE;
    public static final CInt BOSS_CHTHON_DAMAGE;
    public static final CInt MOB_ERRANTE_DAMAGE;
    public static final CDouble BOSS_PHASE_THRESHOLD;
    public static final CDouble BOSS_AGATHA_PHASE3;
    public static final CInt BOSS_MORTE_TELEPORT_INTERVAL;
    public static final CInt PATH_BALLAD_LEAD_IN;
    public static final CInt PATH_BALLAD_VERSE_GAP;
    public static final CInt PATH_TAROT_CRUSH_DAMAGE;
    public static final CInt PATH_TAROT_DECOYS;
    public static final CDouble PATH_TAROT_SWORD_DAMAGE;
    public static final CInt PATH_TAROT_DESCEND_TICKS;
    public static final CInt PATH_POTIONS_BREWS;
    public static final CInt PATH_POTIONS_VENOM_INTERVAL;
    public static final CInt PATH_POTIONS_WITCH_INTERVAL;
    public static final CInt PATH_POTIONS_MAX_WITCHES;
    public static final CDouble PATH_POTIONS_BLAST_RADIUS;
    public static final CDouble PATH_POTIONS_BLAST_DAMAGE;
    public static final CInt PATH_GREEN_START_WATER;
    public static final CInt PATH_GREEN_WATER_PER_USE;
    public static final CInt PATH_GREEN_THIRST;
    public static final CInt PATH_GREEN_WILT_SECONDS;
    public static final CInt PATH_GREEN_GROW_WATER;
    public static final CInt PATH_GREEN_GROW_SECONDS;
    public static final CDouble PATH_GREEN_PEST_REACH;
    public static final CInt PATH_GREEN_PEST_BITE_SECONDS;
    public static final CDouble PATH_GREEN_FAIL_DAMAGE;
    public static final CInt PATH_GREEN_MAX_PESTS;
    public static final CInt PATH_PROTECTION_MAX_LIVE_CASTERS;
    public static final CInt PATH_PROTECTION_CAST_INTERVAL;
    public static final CDouble PATH_PEDESTAL_SPELL_DAMAGE;
    public static final CDouble PATH_PEDESTAL_FALL_DAMAGE;
    public static final CDouble MOB_REFLEXO_EMPTY_DAMAGE;
    public static final CInt MOB_REFLEXO_ILLUSIONS;
    public static final CDouble MOB_REFLEXO_ILLUSION_HP;
    public static final CDouble MOB_REFLEXO_ILLUSION_DAMAGE;
    public static final CDouble MOB_REFLEXO_ILLUSION_RADIUS;
    public static final CDouble MOB_REFLEXO_ILLUSION_HEAL;
    public static final CInt MOB_REFLEXO_SPLITS;
    public static final CDouble MOB_REFLEXO_DRAIN_HEAL;
    public static final CDouble MOB_REFLEXO_ILLUSION_ATTACK;
    public static final CDouble PATH_GREEN_BONE_MEAL_CHANCE;
    public static final CInt PATH_GREEN_BONE_MEAL;
    public static final CInt PATH_GREEN_MOB_INTERVAL;
    public static final CDouble PATH_GREEN_MOBS;
    public static final CInt PATH_POTIONS_DECOYS;
    public static final CDouble PATH_PEDESTAL_REACH;
    public static final CDouble PATH_PEDESTAL_DAMAGE;
    public static final CInt PATH_PEDESTAL_GUARD_RADIUS;
    public static final CInt BOSS_AGATHA_DRAIN_RADIUS;
    public static final CInt BOSS_AGATHA_DRAIN_INTERVAL;
    public static final CInt BOSS_AGATHA_DRAIN_TICKS;
    public static final CInt BOSS_AGATHA_CURSE_INTERVAL;
    public static final CInt BOSS_AGATHA_SUMMONS;
    public static final CInt BOSS_AVATAR_MAX_RUNES;
    public static final CInt BOSS_CORO_WAVE_INTERVAL;
    public static final CInt BOSS_CORO_ABSORB_INTERVAL;
    public static final CDouble BOSS_CORO_ABSORB_RADIUS;
    public static final CInt BOSS_CORO_CURSE_INTERVAL;
    public static final CInt BOSS_CHTHON_RITE_RADIUS;
    public static final CInt BOSS_CHTHON_RANGE;
    public static final CInt BOSS_SALEM_POWER_INTERVAL;
    public static final CInt BOSS_SALEM_SUMMON_CAP;
    public static final CInt BOSS_CHTHON_TENTACLE_WINDUP;
    public static final CInt BOSS_CHTHON_TENTACLE_LIFETIME;
    public static final CDouble BOSS_CHTHON_TENTACLE_RADIUS;
    public static final CDouble MOB_CURSE_RANGE;
    public static final CInt MOB_ESPECTRO_LIGHT_LEVEL;
    public static final CInt MOB_ESPECTRO_PHASE_COOLDOWN;
    public static final CInt MOB_CURSE_LIFETIME;
    /**
     * Declared here but defined under tuning2, so its key is tuning2.rajada_speed; a key always
     * comes from the section open when the entry is defined, never from where the field is
     * declared.
     */
    public static final CDouble RAJADA_SPEED;
    public static final CInt BOSS_AVATAR_WAKE_RADIUS;
    public static final CInt RITUAL_PEDESTAL_RADIUS;

    // ==================== Coven grimoires ====================
    public static final CInt ENCH_PRESSAGIO_RADIUS;
    public static final CInt ENCH_PECONHA_TICKS;
    public static final CInt ENCH_EGIDE_COOLDOWN;
    public static final CInt ENCH_SEIVA_INTERVAL;
    public static final CDouble ENCH_SIFAO_FRACTION;
    public static final CInt ENCH_FALTINE_FIRE_SECONDS;
    public static final CInt ENCH_COST_SPECIALTY;
    public static final CInt ENCH_COST_FALTINE;
    public static final CInt ENCH_COST_TRANSCEND;
    public static final CInt SPELL_CHAMADO_COST;
    public static final CInt SPELL_CHAMADO_COOLDOWN;
    public static final CInt SPELL_CHAMADO_MASTERY;
    public static final CInt SPELL_PASSO_COST;
    public static final CInt SPELL_PASSO_COOLDOWN;
    public static final CInt SPELL_PASSO_MASTERY;
    public static final CInt SPELL_PASSO_LENGTH;
    public static final CInt SPELL_PASSO_TICKS;
    public static final CInt SPELL_PASSO_SPEED_TICKS;
    public static final CInt SPELL_VENTOS_COST;
    public static final CInt SPELL_VENTOS_COOLDOWN;
    public static final CInt SPELL_VENTOS_MASTERY;
    public static final CInt SPELL_VENTOS_RANGE;
    public static final CDouble SPELL_VENTOS_KNOCKBACK;
    public static final CInt SPELL_VENTOS_SLOW_FALL_TICKS;
    public static final CInt SPELL_ACELERAR_COST;
    public static final CInt SPELL_ACELERAR_COOLDOWN;
    public static final CInt SPELL_ACELERAR_MASTERY;
    public static final CInt SPELL_ACELERAR_TICKS;
    public static final CInt SPELL_ACELERAR_MULTIPLIER;
    public static final CInt SPELL_ACELERAR_RADIUS;
    public static final CInt SPELL_BOLHA_COST;
    public static final CInt SPELL_BOLHA_COOLDOWN;
    public static final CInt SPELL_BOLHA_MASTERY;
    public static final CInt SPELL_BOLHA_RADIUS;
    public static final CInt SPELL_BOLHA_TICKS;
    public static final CInt SPELL_BANDAS_COST;
    public static final CInt SPELL_BANDAS_COOLDOWN;
    public static final CInt SPELL_BANDAS_MASTERY;
    public static final CInt SPELL_BANDAS_RANGE;
    public static final CInt SPELL_BANDAS_TICKS;
    public static final CInt SPELL_BANDAS_BOSS_TICKS;
    public static final CInt SPELL_TOQUE_COST;
    public static final CInt SPELL_TOQUE_COOLDOWN;
    public static final CInt SPELL_TOQUE_MASTERY;
    public static final CInt SPELL_TOQUE_RANGE;
    public static final CDouble SPELL_TOQUE_DAMAGE;
    public static final CInt SPELL_TOQUE_WITHER_TICKS;
    public static final CInt SPELL_TOQUE_CORRUPTION;
    public static final CInt RITE_DURATION_TICKS;
    public static final CInt RITE_HARKNESS_RADIUS;
    public static final CInt RITE_HARKNESS_COST;
    public static final CInt RITE_MORFEU_RADIUS;
    public static final CInt RITE_MORFEU_COST;
    public static final CInt RITE_MORFEU_KEEP_TARGET;
    public static final CInt RITE_TEMPO_RADIUS;
    public static final CInt RITE_TEMPO_COST;
    public static final CInt RITE_TEMPO_MAX_BLOCKS;
    public static final CInt RITE_REVERSAO_COST;
    public static final CInt RITUAL_RESTAURACAO_COST;
    public static final CInt FORT_MAX;
    public static final CDouble OFICIO_AFFINITY_MULT;
    public static final CInt OFICIO_CRYSTAL_ESSENCE;
    public static final CInt OFICIO_CONDENSE_COST;
    public static final CInt OFICIO_SUBLIMATION_COST;
    public static final CInt FORT_MASTERY_STEP;
    public static final CInt FORT_GREATER_FROM;
    public static final CInt FORT_COST;
    public static final CInt FORT_GREATER_COST;
    public static final CInt FORT_REFINED;
    public static final CInt FORT_PURE;
    public static final CDouble FORT_DIV_SPEED;
    public static final CDouble FORT_DIV_LUCK;
    public static final CDouble FORT_POT_HEALTH;
    public static final CDouble FORT_POT_OXYGEN;
    public static final CDouble FORT_PROT_ARMOR;
    public static final CDouble FORT_PROT_TOUGHNESS;
    public static final CDouble FORT_GREEN_HEALTH;
    public static final CDouble FORT_GREEN_KNOCKBACK;
    public static final CDouble FORT_SPIRIT_DAMAGE;
    public static final CDouble FORT_SPIRIT_ATTACK_SPEED;
    public static final CInt RITUAL_RESTAURACAO_IRON;
    public static final CInt RITE_POCO_RADIUS;
    public static final CInt RITE_POCO_COST;
    public static final CInt RITE_POCO_ESSENCE;
    public static final CInt RITE_POCO_BOSS_ESSENCE;
    public static final CInt RITE_POCO_CORRUPTION;
    public static final CInt RITUAL_CONVOCACAO_COST;
    public static final CInt RITUAL_MONTESI_COST;
    public static final CInt RITUAL_MONTESI_RADIUS;
    public static final CDouble RITUAL_MONTESI_DAMAGE;

    // ==================== Tuning ====================
    public static final CInt TUNE_MARCA_RANGE;
    public static final CInt TUNE_PREMONITION_RANGE;
    public static final CInt TUNE_PRESSENTIR_MOB_RANGE;
    public static final CInt TUNE_PRESSENTIR_ORE_LIMIT;
    public static final CInt TUNE_OLHO_TOTAL_LIMIT;
    public static final CInt TUNE_BIOME_SEARCH_STEP;
    public static final CInt TUNE_GREEN_TARGET_RANGE;
    public static final CInt TUNE_GREEN_ATTRACT_DISTANCE;
    public static final CInt TUNE_DESTILAR_RANGE;
    public static final CInt TUNE_ENDER_DODGE_COOLDOWN;
    public static final CInt TUNE_ENDER_DODGE_RANGE;
    /**
     * Defined in the tuning section, so its key is tuning.roubar_efeito_max_stored, not a spirit
     * key like the other roubar_efeito values.
     */
    public static final CInt SPIRIT_ROUBAR_EFEITO_MAX;
    public static final CInt MAGIA_INTERRUPT_TICKS;
    public static final CInt MAGIA_RELEASE_RANGE;
    public static final CInt MAGIA_FANGS;
    public static final CInt MAGIA_BLIND_RADIUS;
    public static final CInt MAGIA_BLIND_TICKS;
    public static final CDouble MAGIA_RUNE_POWER;
    public static final CInt MAGIA_CURSE_DAMAGE;
    public static final CInt MAGIA_CURSE_TICKS;
    public static final CInt SET_VIDENTE_SLOW_AMP;
    /**
     * Declared among the tuning fields but defined in mobs as curse_effect_ticks. The same holds
     * for the MOB_ entries that follow, whose keys all start with mobs.
     */
    public static final CInt MOB_CURSE_TICKS;
    public static final CInt MOB_CURSE_INTERVAL;
    public static final CInt MOB_RUNE_FUSE;
    public static final CDouble MOB_RUNE_POWER;
    public static final CInt MOB_CULTISTA_CAST_TICKS;
    public static final CInt MOB_CULTISTA_INTERVAL;
    public static final CInt MOB_REFLEXO_DRAIN_INTERVAL;
    public static final CInt MOB_REFLEXO_DRAIN_RANGE;
    public static final CInt MOB_CONDENADO_ALLY_TICKS;

    static {
        // Each section follows the same pattern: push, a run of i or d calls, then pop. The order
        // of calls here sets the order of ALL and the order of entries within each section of the
        // spec.
        push("essence");
        ESSENCE_BASE_MAX = i("base_max", 100, 1, 10_000);
        // Default 500 is five times base_max's 100. The two ranges are declared separately, so
        // nothing here ties hard_max to base_max.
        ESSENCE_HARD_MAX = i("hard_max", 500, 1, 10_000);
        ESSENCE_REGEN_FLAT = d("regen_flat_per_cycle", 0.15, 0, 100);
        ESSENCE_REGEN_MAX_FRACTION = d("regen_max_fraction_per_cycle", 0.003, 0, 1);
        // Tick values assume 20 ticks per second, so the default of 20 is one second and the
        // ceiling of 72_000 is one hour.
        ESSENCE_REGEN_INTERVAL = i("regen_interval_ticks", 20, 1, 72_000);
        // The floor of 0 allows the pause to be removed entirely; the default of 60 ticks is three
        // seconds.
        ESSENCE_REGEN_PAUSE_TICKS = i("regen_pause_after_spend_ticks", 60, 0, 72_000);
        // The three multipliers share the range 0 to 100, so any of them may be set to 0. Their
        // defaults are 1.5 for night, 2.0 for full moon and 0.5 for spirit.
        ESSENCE_NIGHT_MULT = d("night_multiplier", 1.5, 0, 100);
        ESSENCE_FULL_MOON_MULT = d("full_moon_multiplier", 2.0, 0, 100);
        ESSENCE_SPIRIT_MULT = d("spirit_multiplier", 0.5, 0, 100);
        // Capped at 1, like regen_max_fraction_per_cycle, so both stay fractions; the default is
        // one half.
        ESSENCE_RESPAWN_FRACTION = d("respawn_fraction", 0.5, 0, 1);
        pop();

        push("mastery");
        // Default 125 equals the tier_5_level default defined below, but the two entries are
        // independent, so raising one does not move the other.
        MASTERY_MAX = i("max_level", 125, 1, 1000);
        MASTERY_INITIAL_CAP = i("initial_cap", 25, 0, 1000);
        MASTERY_CAP_PER_PATH = i("cap_per_path", 25, 0, 1000);
        // Ceiling of 0.95 rather than the 1.0 most fractions here use; the default is 0.4.
        MASTERY_COST_REDUCTION = d("cost_reduction_at_max", 0.4, 0, 0.95);
        MASTERY_XP_PER_CAST = i("xp_per_cast", 2, 0, 1000);
        MASTERY_XP_PER_DAMAGE = d("xp_per_damage", 0.2, 0, 100);
        MASTERY_XP_PER_HEAL = d("xp_per_heal", 0.5, 0, 100);
        MASTERY_XP_SPECIALTY_BONUS = i("xp_specialty_bonus", 3, 0, 1000);
        // xp_level_base must be at least 1, while xp_level_step may be 0; the defaults are 20 and
        // 4.
        MASTERY_XP_LEVEL_BASE = i("xp_level_base", 20, 1, 100_000);
        MASTERY_XP_LEVEL_STEP = i("xp_level_step", 4, 0, 100_000);
        // Tier defaults step by 25 from 0 to 125. With t = 2 the loop defines mastery.tier_2_level
        // with default 50.
        int[] tiers = {0, 25, 50, 75, 100, 125};
        // The bound is the literal 6, not tiers.length, so table entries past index 5 would be
        // ignored and a shorter table would throw ArrayIndexOutOfBoundsException during class
        // initialization.
        for (int t = 0; t < 6; t++) {
            MASTERY_TIER_LEVEL[t] = i("tier_" + t + "_level", tiers[t], 0, 1000);
        }
        pop();

        push("ranks");
        // rankMin and rankNames are parallel tables of five. With r = 3 the loop defines
        // ranks.mestra_min_mastery with default 75 in RANK_MIN_MASTERY[3]. These defaults repeat
        // the mastery tier steps but are separate entries.
        int[] rankMin = {0, 25, 50, 75, 100};
        String[] rankNames = {"aprendiz", "praticante", "adepta", "mestra", "suprema"};
        for (int r = 0; r < 5; r++) {
            RANK_MIN_MASTERY[r] = i(rankNames[r] + "_min_mastery", rankMin[r], 0, 1000);
        }
        // Per-rank item counts, each limited to 0 through 64, with defaults 8, 4, 4, 1 and 3.
        RANK_PRATICANTE_RAW = i("praticante_raw", 8, 0, 64);
        RANK_ADEPTA_REFINED = i("adepta_refined", 4, 0, 64);
        RANK_MESTRA_REFINED = i("mestra_refined", 4, 0, 64);
        RANK_MESTRA_PURE = i("mestra_pure", 1, 0, 64);
        RANK_SUPREMA_PURE = i("suprema_pure", 3, 0, 64);
        pop();

        push("rajada");
        // Damage defaults rise by 2 per tier, from 3 to 13; with t = 4 the loop defines
        // rajada.damage_tier_4 with default 11. As in the mastery loop, the bound is the literal
        // 6.
        int[] dmg = {3, 5, 7, 9, 11, 13};
        for (int t = 0; t < 6; t++) {
            RAJADA_DAMAGE[t] = i("damage_tier_" + t, dmg[t], 0, 1000);
        }
        RAJADA_RANGE = i("range", 16, 1, 128);
        // The default of 30 ticks is one and a half seconds.
        RAJADA_CHARGE_TICKS = i("charge_ticks", 30, 1, 1200);
        RAJADA_CHARGED_MULT = d("charged_multiplier", 3.0, 0, 100);
        RAJADA_RICOCHETS = i("ricochets", 1, 0, 16);
        RAJADA_RICOCHET_RANGE = i("ricochet_range", 8, 1, 64);
        RAJADA_CONE_BOLTS = i("cone_bolts", 5, 1, 32);
        RAJADA_CONE_ANGLE = i("cone_angle_degrees", 30, 1, 180);
        RAJADA_BEAM_INTERVAL = i("beam_interval_ticks", 5, 1, 100);
        RAJADA_BEAM_DAMAGE_FACTOR = d("beam_damage_factor", 0.4, 0, 10);
        RAJADA_BEAM_COST_PER_SECOND = i("beam_cost_per_second", 2, 0, 1000);
        RAJADA_PIERCE = i("pierce_targets", 3, 1, 64);
        RAJADA_COST = i("cost", 1, 0, 1000);
        RAJADA_CHARGED_COST = i("charged_cost", 3, 0, 1000);
        // Floor of 1 rather than 0, unlike hex.cooldown_ticks and telekinesis.cooldown_ticks,
        // which accept 0.
        RAJADA_COOLDOWN = i("cooldown_ticks", 12, 1, 1200);
        // The ceiling of 0.99 keeps this value strictly below 1.
        RAJADA_LEVEL_GROWTH = d("level_growth", 0.45, 0, 0.99);
        // The two light factors have separate ranges, 0 to 2 and 0 to 3, with defaults 0.5 and
        // 1.3; nothing here keeps the first below the second.
        MAGIC_LIGHT_MIN_FACTOR = d("magic_light_factor_at_mastery_0", 0.5, 0, 2);
        MAGIC_LIGHT_MAX_FACTOR = d("magic_light_factor_at_max_mastery", 1.3, 0, 3);
        RAJADA_POTION_DOT_ESTIMATE = d("potion_dot_estimate", 0.5, 0, 100);
        pop();

        push("hex");
        // hex reuses names such as range, cost and cooldown_ticks from other sections; the section
        // prefix keeps their ALL keys apart.
        HEX_RANGE = i("range", 16, 1, 128);
        HEX_COST = i("cost", 10, 0, 1000);
        HEX_COOLDOWN = i("cooldown_ticks", 80, 0, 72_000);
        int[] hexDur = {100, 140, 180, 220, 260, 300};
        // Duration entries have a floor of 1, so none of the six can be set to 0, while the
        // cooldown above accepts 0.
        for (int t = 0; t < 6; t++) {
            HEX_DURATION[t] = i("duration_tier_" + t, hexDur[t], 1, 72_000);
        }
        // A probability from 0 to 1; the default of 0.25 is one in four.
        HEX_JINX_MISS = d("jinx_miss_chance", 0.25, 0, 1);
        HEX_AREA_RADIUS = i("area_radius", 4, 1, 32);
        int[] hexRolls = {1, 1, 2, 2, 3, 3};
        for (int t = 0; t < 6; t++) {
            HEX_ROLLS[t] = i("outcomes_tier_" + t, hexRolls[t], 1, 10);
        }
        // Three weights, each from 0 to 1000, with defaults 10, 25 and 5. Any of them may be 0.
        HEX_WEIGHT_COMMON = i("weight_common", 10, 0, 1000);
        HEX_WEIGHT_SPECIALTY = i("weight_specialty", 25, 0, 1000);
        HEX_WEIGHT_RARE = i("weight_rare", 5, 0, 1000);
        // The floor of 1 keeps this multiplier at one or above.
        HEX_FAVORITE_MULTIPLIER = d("favorite_multiplier", 2.0, 1, 100);
        HEX_AMPLIFY_TIER = i("amplify_from_tier", 3, 0, 6);
        // A fraction from 0 to 1 with default 0.4, separate from the tier durations it sits
        // beside.
        HEX_BOSS_DURATION_FACTOR = d("boss_duration_factor", 0.4, 0, 1);
        // Base trip length of 30 ticks, or one and a half seconds. Its per-tier companion below
        // accepts 0.
        HEX_TRIP_TICKS = i("trip_ticks", 30, 1, 72_000);
        HEX_TRIP_TICKS_PER_TIER = i("trip_ticks_per_tier", 6, 0, 72_000);
        // Counted in seconds, not ticks, within 0 to 60, unlike the tick entries around it.
        HEX_FIRE_SECONDS = i("fire_seconds", 3, 0, 60);
        HEX_LEVITATION_TICKS = i("levitation_ticks", 20, 1, 400);
        // lightning_damage and lightning_damage_per_tier are doubles with defaults 5.0 and 1.0,
        // while the essence pair below are ints.
        HEX_LIGHTNING_DAMAGE = d("lightning_damage", 5.0, 0, 1000);
        HEX_LIGHTNING_DAMAGE_PER_TIER = d("lightning_damage_per_tier", 1.0, 0, 1000);
        HEX_BIND_TICKS = i("bind_ticks", 20, 1, 400);
        HEX_SAP_ESSENCE = i("sap_essence", 4, 0, 1000);
        HEX_SAP_ESSENCE_PER_TIER = i("sap_essence_per_tier", 2, 0, 1000);
        HEX_THORN_TICKS = i("thorn_ticks", 80, 1, 72_000);
        pop();

        push("telekinesis");
        // Uses the same range as rajada.range and hex.range, 1 to 128 with default 16.
        TK_RANGE = i("range", 16, 1, 128);
        TK_ITEM_RADIUS = i("item_radius", 8, 1, 64);
        // Two health thresholds with independent ranges and defaults 10 and 40; nothing here keeps
        // small below medium.
        TK_SMALL_MAX_HEALTH = i("small_max_health", 10, 1, 10_000);
        TK_MEDIUM_MAX_HEALTH = i("medium_max_health", 40, 1, 10_000);
        TK_THROW_SPEED = d("throw_speed", 1.6, 0, 10);
        TK_MULTI_TARGETS = i("multi_targets", 3, 1, 64);
        // Limited to 1 through 9 with default 3, a much narrower ceiling than the 64 of
        // item_radius above.
        TK_BLOCK_AREA = i("block_area", 3, 1, 9);
        TK_MASS_RADIUS = i("mass_radius", 10, 1, 64);
        TK_COST = i("cost", 6, 0, 1000);
        TK_HOLD_COST_PER_SECOND = i("hold_cost_per_second", 2, 0, 1000);
        TK_COOLDOWN = i("cooldown_ticks", 20, 0, 72_000);
        // The default tap of 3 ticks is 0.15 seconds, with a ceiling of 40 ticks.
        TK_TAP_TICKS = i("tap_ticks", 3, 1, 40);
        TK_PULL_COST = i("pull_cost", 2, 0, 1000);
        // The default pull cooldown of 10 ticks is half a second, and the pull duration default of
        // 40 ticks is two seconds.
        TK_PULL_COOLDOWN = i("pull_cooldown_ticks", 10, 0, 72_000);
        TK_PULL_TICKS = i("pull_duration_ticks", 40, 1, 400);
        pop();

        push("flight");
        FLIGHT_GLIDE_FALL_SPEED = d("glide_fall_speed", 0.12, 0, 10);
        // Key names differ from field names here. FLIGHT_GLIDE_SPEED_MIN is stored as
        // flight.glide_max_speed_start, and FLIGHT_GLIDE_SPEED_MAX as flight.glide_max_speed_end.
        FLIGHT_GLIDE_SPEED_MIN = d("glide_max_speed_start", 0.32, 0, 10);
        FLIGHT_GLIDE_SPEED_MAX = d("glide_max_speed_end", 0.5, 0, 10);
        FLIGHT_GLIDE_COST_PER_SECOND = i("glide_cost_per_second", 1, 0, 1000);
        FLIGHT_DOUBLE_JUMP_HEIGHT = i("double_jump_height", 6, 1, 64);
        // Defined right after the jump height, although it is declared last in the flight group.
        FLIGHT_DOUBLE_JUMP_COST = i("double_jump_cost", 4, 0, 1000);
        // The default of 200 ticks is ten seconds, and the levitation cooldown default of 400
        // ticks is twenty seconds.
        FLIGHT_LEVITATION_TICKS = i("levitation_ticks", 200, 1, 72_000);
        FLIGHT_LEVITATION_COST = i("levitation_cost", 15, 0, 1000);
        FLIGHT_LEVITATION_COOLDOWN = i("levitation_cooldown_ticks", 400, 0, 72_000);
        // A fraction from 0 to 1, with 0.7 as the default.
        FLIGHT_SUSTAINED_FRACTION = d("sustained_speed_fraction", 0.7, 0, 1);
        FLIGHT_SUSTAINED_COST_PER_SECOND = i("sustained_cost_per_second", 1, 0, 1000);
        pop();

        push("signature");
        // The chance runs from 0 to 1, and the multiplier on the next line has a floor of 1, so it
        // cannot shrink damage below one times.
        SIG_DIV_CRIT_CHANCE = d("divination_crit_chance", 0.25, 0, 1);
        SIG_DIV_CRIT_MULT = d("divination_crit_multiplier", 1.6, 1, 100);
        SIG_DIV_MARK_TICKS = i("divination_mark_ticks", 100, 0, 72_000);
        SIG_POT_DEBUFF_TICKS = i("potions_debuff_ticks", 60, 0, 72_000);
        SIG_POT_DAMAGE_MULT = d("potions_damage_multiplier", 0.85, 0, 10);
        // The per-hit default is 1 and the cap default is 6, both within 0 to 100; nothing here
        // keeps per-hit below the cap.
        SIG_PROT_ABSORB_PER_HIT = i("protection_absorption_per_hit", 1, 0, 100);
        SIG_PROT_ABSORB_MAX = i("protection_absorption_max", 6, 0, 100);
        SIG_PROT_DAMAGE_MULT = d("protection_damage_multiplier", 0.9, 0, 10);
        SIG_GREEN_THORN_DPS = d("green_thorn_dps", 2.0, 0, 100);
        // Accepts 0, unlike most radii in this file, which have a floor of 1.
        SIG_GREEN_THORN_RADIUS = i("green_thorn_radius", 1, 0, 16);
        SIG_GREEN_THORN_TICKS = i("green_thorn_ticks", 80, 0, 72_000);
        SIG_GREEN_ROOT_TICKS = i("green_root_ticks", 10, 0, 72_000);
        // Both spirit values range from 0 to 10, with defaults 0.15 and 0.85.
        SIG_SPIRIT_ESSENCE_FRACTION = d("spirit_essence_fraction", 0.15, 0, 10);
        SIG_SPIRIT_DAMAGE_MULT = d("spirit_damage_multiplier", 0.85, 0, 10);
        pop();

        // The section name is aura, singular, so keys read aura.radius, aura.potions_share and so
        // on.
        push("aura");
        AURA_RADIUS = i("radius", 16, 1, 128);
        AURA_POTION_SHARE = d("potions_share", 0.4, 0, 10);
        AURA_PROTECTION_REDUCTION = d("protection_damage_reduction", 0.15, 0, 1);
        // The default of 40 ticks is two seconds.
        AURA_GREEN_INTERVAL = i("green_regen_interval_ticks", 40, 1, 72_000);
        pop();

        push("divination");
        // All divination entries live in one section and carry their ability name as a prefix,
        // such as pressentir_ or marca_.
        DIV_PRESSENTIR_COST = i("pressentir_cost", 15, 0, 1000);
        DIV_PRESSENTIR_RADIUS = i("pressentir_radius", 12, 1, 64);
        DIV_PRESSENTIR_COOLDOWN = i("pressentir_cooldown_ticks", 100, 0, 72_000);
        DIV_PRESSENTIR_REVEAL_TICKS = i("pressentir_reveal_ticks", 200, 1, 72_000);
        // This biome radius is the only divination entry whose floor is above 1.
        DIV_PRESSENTIR_BIOME_RADIUS = i("pressentir_biome_radius", 6400, 16, 100_000);
        DIV_MARCA_COST = i("marca_cost", 15, 0, 1000);
        DIV_MARCA_TICKS = i("marca_ticks", 200, 1, 72_000);
        DIV_MARCA_BONUS = d("marca_damage_bonus", 0.3, 0, 10);
        DIV_MARCA_COOLDOWN = i("marca_cooldown_ticks", 240, 0, 72_000);
        DIV_PREMONICAO_INTERVAL = i("premonicao_interval_ticks", 160, 1, 72_000);
        DIV_PREMONICAO_WARNING = i("premonicao_warning_ticks", 20, 1, 1200);
        DIV_VISAO_COST = i("visao_cost", 40, 0, 1000);
        // Measured in chunks, so the default of 100 chunks spans 1600 blocks at 16 blocks per
        // chunk.
        DIV_VISAO_RADIUS_CHUNKS = i("visao_radius_chunks", 100, 1, 1000);
        DIV_VISAO_COOLDOWN = i("visao_cooldown_ticks", 600, 0, 72_000);
        DIV_CLARIVIDENCIA_COST = i("clarividencia_cost", 30, 0, 1000);
        DIV_CLARIVIDENCIA_COOLDOWN = i("clarividencia_cooldown_ticks", 600, 0, 72_000);
        DIV_CLARIVIDENCIA_TICKS = i("clarividencia_ticks", 160, 1, 72_000);
        DIV_CLARIVIDENCIA_RADIUS = i("clarividencia_radius", 24, 1, 128);
        DIV_CLARIVIDENCIA_SHARE_RADIUS = i("clarividencia_share_radius", 16, 0, 128);
        DIV_POINTER_TICKS = i("pointer_ticks", 1200, 1, 72_000);
        DIV_OLHAR_COST = i("olhar_cost", 25, 0, 1000);
        // Accepts 0, unlike the freeze durations that follow, which have a floor of 1.
        DIV_OLHAR_STARE_TICKS = i("olhar_stare_ticks", 20, 0, 1200);
        DIV_OLHAR_FREEZE_TICKS = i("olhar_freeze_ticks", 60, 1, 72_000);
        DIV_OLHAR_BOSS_TICKS = i("olhar_boss_freeze_ticks", 20, 1, 72_000);
        DIV_OLHAR_RANGE = i("olhar_range", 24, 1, 128);
        DIV_OLHAR_COOLDOWN = i("olhar_cooldown_ticks", 300, 0, 72_000);
        DIV_DESTINO_COST = i("destino_cost", 30, 0, 1000);
        DIV_DESTINO_ATTACKS = i("destino_attacks", 4, 1, 100);
        DIV_DESTINO_COOLDOWN = i("destino_cooldown_ticks", 400, 0, 72_000);
        DIV_VOZ_COST = i("voz_cost", 25, 0, 1000);
        DIV_VOZ_CHEST_RADIUS = i("voz_chest_radius", 64, 1, 256);
        DIV_VOZ_GRAVE_RADIUS = i("voz_grave_radius", 3, 1, 16);
        DIV_VOZ_COOLDOWN = i("voz_cooldown_ticks", 200, 0, 72_000);
        DIV_TEMPO_COST = i("tempo_cost", 80, 0, 1000);
        // The ceiling is 720_000 ticks, ten hours, instead of the usual 72_000. The default of
        // 6000 ticks is five minutes.
        DIV_TEMPO_COOLDOWN = i("tempo_cooldown_ticks", 6000, 0, 720_000);
        DIV_TEMPO_WINDOW = i("tempo_window_ticks", 200, 1, 72_000);
        DIV_OLHO_ORE_RADIUS = i("olho_total_ore_radius", 8, 1, 32);
        DIV_OLHO_CHEST_RADIUS = i("olho_total_chest_radius", 16, 1, 64);
        pop();

        push("potions");
        // The key mao_alquimica_duration_bonus does not match the field name
        // POT_HAND_DURATION_BONUS.
        POT_HAND_DURATION_BONUS = d("mao_alquimica_duration_bonus", 0.5, 0, 10);
        POT_NON_POTION_DURATION_MULT = d("non_potions_duration_multiplier", 0.5, 0, 10);
        // There are two yield entries, base at 3 and adepta at 6, each from 1 to 64; the adepta
        // one is defined two lines later.
        POT_YIELD = i("cauldron_yield", 3, 1, 64);
        POT_FLASK_ENCHANT_RADIUS = d("flask_enchant_radius", 1.5, 0, 8);
        POT_YIELD_ADEPTA = i("cauldron_yield_adepta", 6, 1, 64);
        POT_STIR_COST = i("stir_cost", 10, 0, 1000);
        POT_SHELF_RADIUS = i("shelf_radius", 4, 1, 16);
        POT_MIST_RADIUS = i("nevoa_radius", 3, 1, 16);
        POT_MIST_DURATION_MULT = d("nevoa_duration_multiplier", 0.5, 0, 10);
        POT_DESTILAR_WINDOW = i("destilar_window_ticks", 100, 1, 72_000);
        POT_DESTILAR_COOLDOWN = i("destilar_cooldown_ticks", 600, 0, 72_000);
        POT_BREU_COST = i("breu_cost", 15, 0, 1000);
        POT_BREU_COOLDOWN = i("breu_cooldown_ticks", 200, 0, 72_000);
        // This radius is a double with a floor of 0.5.
        POT_BREU_RADIUS = d("breu_radius", 2.5, 0.5, 16);
        POT_BREU_TICKS = i("breu_ticks", 60, 1, 72_000);
        // Boss ticks accept 0, while breu_ticks above has a floor of 1.
        POT_BREU_BOSS_TICKS = i("breu_boss_ticks", 20, 0, 72_000);
        POT_BREU_SLOW_AMP = i("breu_slowness_amplifier", 1, 0, 10);
        POT_COQUETEL_COST = i("coquetel_cost", 15, 0, 1000);
        // Coquetel radius and ticks come in pairs, a general value and a before-adepta value,
        // defined alternately. The radius defaults are 4 and 3, and the tick defaults are 120 and
        // 80.
        POT_COQUETEL_RADIUS = i("coquetel_radius", 4, 1, 32);
        POT_COQUETEL_RADIUS_APPRENTICE = i("coquetel_radius_before_adepta", 3, 1, 32);
        POT_COQUETEL_TICKS = i("coquetel_ticks", 120, 1, 72_000);
        POT_COQUETEL_TICKS_APPRENTICE = i("coquetel_ticks_before_adepta", 80, 1, 72_000);
        POT_COQUETEL_EFFECT_TICKS = i("coquetel_effect_ticks", 60, 1, 72_000);
        POT_BALSAMO_COST = i("balsamo_cost", 25, 0, 1000);
        POT_BALSAMO_COOLDOWN = i("balsamo_cooldown_ticks", 400, 0, 72_000);
        POT_BALSAMO_RADIUS = i("balsamo_radius", 4, 1, 32);
        POT_BALSAMO_HEAL = d("balsamo_heal", 8.0, 0, 1000);
        POT_BALSAMO_REGEN_TICKS = i("balsamo_regeneration_ticks", 80, 0, 72_000);
        POT_COQUETEL_POISON_AMP = i("coquetel_poison_amplifier", 1, 0, 10);
        POT_COQUETEL_SLOW_AMP = i("coquetel_slowness_amplifier", 1, 0, 10);
        POT_COQUETEL_COOLDOWN = i("coquetel_cooldown_ticks", 160, 0, 72_000);
        POT_TRANSMUTE_INPUT = i("transmutation_input", 8, 1, 64);
        POT_TRANSMUTE_AMETHYST_OUTPUT = i("transmutation_amethyst_output", 8, 1, 64);
        // The default of 24_000 ticks is one in-game day, and the ceiling of 720_000 is thirty
        // days.
        POT_ELIXIR_TICKS = i("elixir_ticks", 24_000, 1, 720_000);
        POT_ELIXIR_MAX_EFFECTS = i("elixir_max_effects", 3, 1, 16);
        POT_BLOOD_HEAL = i("sangue_heal", 8, 0, 1000);
        POT_BLOOD_ESSENCE = i("sangue_essence", 20, 0, 1000);
        POT_BLOOD_NEGATIVE_MULT = d("sangue_negative_multiplier", 0.5, 0, 10);
        POT_VOO_MENOR_TICKS = i("voo_menor_ticks", 1200, 1, 720_000);
        // Scales have a floor of 0.05 and a ceiling of 16; pequenez defaults to 0.5 and gigantismo
        // to 1.5.
        POT_PEQUENEZ_SCALE = d("pequenez_scale", 0.5, 0.05, 16);
        POT_PEQUENEZ_TICKS = i("pequenez_ticks", 3600, 1, 720_000);
        POT_GIGANTISMO_SCALE = d("gigantismo_scale", 1.5, 0.05, 16);
        POT_GIGANTISMO_TICKS = i("gigantismo_ticks", 2400, 1, 720_000);
        POT_GIGANTISMO_REACH = d("gigantismo_reach_bonus", 1.5, 0, 16);
        POT_GIGANTISMO_DAMAGE = d("gigantismo_damage_bonus", 2.0, 0, 100);
        POT_OLHOS_GATO_TICKS = i("olhos_de_gato_ticks", 3600, 1, 720_000);
        POT_OLHOS_GATO_RADIUS = i("olhos_de_gato_radius", 16, 1, 64);
        // Amplifier entries run from 0 to 10. A vanilla effect amplifier of 0 is level I, so this
        // default of 2 is level III.
        POT_SORTE_AMP = i("sorte_verdadeira_amplifier", 2, 0, 10);
        POT_SORTE_TICKS = i("sorte_verdadeira_ticks", 6000, 1, 720_000);
        POT_INVISIBILIDADE_TICKS = i("invisibilidade_plena_ticks", 1800, 1, 720_000);
        POT_PRESSA_HASTE_AMP = i("pressa_haste_amplifier", 2, 0, 10);
        POT_PRESSA_SPEED_AMP = i("pressa_speed_amplifier", 1, 0, 10);
        POT_PRESSA_TICKS = i("pressa_ticks", 3600, 1, 720_000);
        POT_JUVENTUDE_REGEN_AMP = i("juventude_regen_amplifier", 2, 0, 10);
        POT_JUVENTUDE_TICKS = i("juventude_ticks", 400, 1, 720_000);
        POT_VINCULO_RADIUS = i("vinculo_radius", 8, 1, 64);
        POT_PELE_RESIST_AMP = i("pele_de_pedra_resistance_amplifier", 2, 0, 10);
        POT_PELE_SLOW_AMP = i("pele_de_pedra_slowness_amplifier", 0, 0, 10);
        POT_PELE_TICKS = i("pele_de_pedra_ticks", 1800, 1, 720_000);
        // The default multiplier is 3.0, and the matching duration of 2400 ticks is two minutes.
        POT_MARE_MULT = d("mare_de_essencia_multiplier", 3.0, 0, 100);
        POT_MARE_TICKS = i("mare_de_essencia_ticks", 2400, 1, 720_000);
        pop();

        push("protection");
        PROT_PALMA_COST_PER_SECOND = i("palma_cost_per_second", 2, 0, 1000);
        // Measured in degrees from 1 to 360, with default 100.
        PROT_PALMA_ANGLE = i("palma_block_angle", 100, 1, 360);
        // A fraction capped at 1, unlike the other speed values in this file.
        PROT_PALMA_MOVE_SPEED = d("palma_move_speed", 0.7, 0, 1);
        PROT_PALMA_PARRY_TICKS = i("palma_parry_ticks", 10, 0, 200);
        PROT_PALMA_PARRY_STUN_TICKS = i("palma_parry_stun_ticks", 20, 0, 400);
        PROT_INVESTIDA_COST = i("investida_cost", 20, 0, 1000);
        PROT_INVESTIDA_COOLDOWN = i("investida_cooldown_ticks", 160, 0, 72_000);
        PROT_INVESTIDA_DISTANCE = i("investida_distance", 6, 1, 32);
        PROT_INVESTIDA_DAMAGE = i("investida_damage", 2, 0, 1000);
        PROT_INVESTIDA_SHOCK_RADIUS = i("investida_shock_radius", 3, 1, 32);
        // The shock strength is a double, while the distance, damage and radius before it are
        // ints.
        PROT_INVESTIDA_SHOCK_STRENGTH = d("investida_shock_strength", 1.5, 0, 10);
        PROT_SELO_COST = i("selo_de_guarda_cost", 25, 0, 1000);
        PROT_SELO_COOLDOWN = i("selo_de_guarda_cooldown_ticks", 300, 0, 72_000);
        PROT_SELO_RANGE = i("selo_de_guarda_range", 16, 1, 64);
        PROT_SELO_RADIUS = i("selo_de_guarda_radius", 4, 1, 32);
        PROT_SELO_TICKS = i("selo_de_guarda_ticks", 200, 1, 72_000);
        // The key names the unit, damage per second, which the field name leaves out.
        PROT_SELO_DAMAGE = i("selo_de_guarda_damage_per_second", 1, 0, 1000);
        PROT_RETALIACAO_MAX = i("retaliacao_max", 8, 0, 1000);
        PROT_DOMO_COST = i("domo_cost", 40, 0, 1000);
        PROT_DOMO_RADIUS = i("domo_radius", 4, 1, 32);
        PROT_DOMO_TICKS = i("domo_ticks", 200, 1, 72_000);
        // Absorption allows up to 10_000, a wider ceiling than the 1000 used by costs.
        PROT_DOMO_ABSORB = i("domo_absorb", 30, 0, 10_000);
        PROT_DOMO_COOLDOWN = i("domo_cooldown_ticks", 600, 0, 72_000);
        PROT_DOMO_RANGE = i("domo_range", 16, 1, 64);
        PROT_DOMO_BURST_STRENGTH = d("domo_burst_strength", 1.2, 0, 10);
        PROT_ELO_COST = i("elo_protetor_cost", 30, 0, 1000);
        PROT_ELO_COOLDOWN = i("elo_protetor_cooldown_ticks", 600, 0, 72_000);
        PROT_ELO_RANGE = i("elo_protetor_range", 16, 1, 64);
        PROT_ELO_TICKS = i("elo_protetor_ticks", 400, 1, 72_000);
        PROT_ELO_SHARE = d("elo_protetor_share", 0.5, 0, 1);
        PROT_LANCA_COST = i("lanca_de_egide_cost", 20, 0, 1000);
        PROT_LANCA_COOLDOWN = i("lanca_de_egide_cooldown_ticks", 120, 0, 72_000);
        PROT_LANCA_DAMAGE = i("lanca_de_egide_damage", 4, 0, 1000);
        PROT_LANCA_PIERCE = i("lanca_de_egide_pierce", 2, 0, 16);
        PROT_LANCA_PIN_TICKS = i("lanca_de_egide_pin_ticks", 30, 0, 400);
        PROT_LANCA_RANGE = i("lanca_de_egide_range", 24, 1, 64);
        // Stored under the key palma_reflect_multiplier, although the field is named
        // PROT_REFLETIR_MULT.
        PROT_REFLETIR_MULT = d("palma_reflect_multiplier", 2.0, 0, 100);
        // Stored as circulo_de_guarda_size, within 1 to 256.
        PROT_GUARDA_SIZE = i("circulo_de_guarda_size", 32, 1, 256);
        PROT_QUEBRAR_COST = i("quebrar_maldicao_cost", 30, 0, 1000);
        PROT_QUEBRAR_RADIUS = i("quebrar_maldicao_radius", 8, 1, 64);
        PROT_QUEBRAR_COOLDOWN = i("quebrar_maldicao_cooldown_ticks", 400, 0, 72_000);
        // The three cancao_da_mae entries default to radius 16, health 8 and domo ticks 200; the
        // health value has a floor of 1.
        PROT_CANCAO_RADIUS = i("cancao_da_mae_radius", 16, 1, 128);
        PROT_CANCAO_HEALTH = i("cancao_da_mae_health", 8, 1, 1000);
        PROT_CANCAO_DOMO_TICKS = i("cancao_da_mae_domo_ticks", 200, 1, 72_000);
        pop();

        push("green");
        // All dedo_verde entries share one prefix. The growth multiplier on the next line has a
        // floor of 1.
        GREEN_DEDO_COST = i("dedo_verde_cost", 1, 0, 1000);
        GREEN_DEDO_GROWTH_MULT = d("dedo_verde_growth_multiplier", 2.0, 1, 100);
        GREEN_DEDO_RADIUS = i("dedo_verde_radius", 8, 1, 64);
        GREEN_DEDO_BREED_COST = i("dedo_verde_breed_cost", 2, 0, 1000);
        GREEN_DEDO_BREED_RANGE = i("dedo_verde_breed_range", 8, 1, 64);
        GREEN_DEDO_LOOK_RANGE = i("dedo_verde_look_range", 16, 1, 64);
        GREEN_DEDO_FOLLOW_TICKS = i("dedo_verde_follow_ticks", 200, 1, 72_000);
        GREEN_FLORESCER_COST = i("florescer_cost", 15, 0, 1000);
        // Limited to 1 through 33, with default 7.
        GREEN_FLORESCER_SIZE = i("florescer_size", 7, 1, 33);
        GREEN_ESPINHEIRO_COST = i("espinheiro_cost", 25, 0, 1000);
        GREEN_ESPINHEIRO_TICKS = i("espinheiro_ticks", 600, 1, 72_000);
        GREEN_ESPINHEIRO_DPS = d("espinheiro_dps", 1.0, 0, 1000);
        // Floor of 1, so the count cannot be set to 0.
        GREEN_ESPINHEIRO_MAX = i("espinheiro_max", 2, 1, 64);
        GREEN_ESPINHEIRO_RANGE = i("espinheiro_range", 12, 1, 64);
        GREEN_ESPINHEIRO_COOLDOWN = i("espinheiro_cooldown_ticks", 200, 0, 72_000);
        GREEN_FLOR_COST = i("flor_da_vida_cost", 30, 0, 1000);
        GREEN_FLOR_COOLDOWN = i("flor_da_vida_cooldown_ticks", 500, 0, 72_000);
        GREEN_FLOR_RANGE = i("flor_da_vida_range", 12, 1, 64);
        GREEN_FLOR_TICKS = i("flor_da_vida_ticks", 200, 1, 72_000);
        // A double radius with a floor of 0.5, while flor_da_vida_range above is an int.
        GREEN_FLOR_RADIUS = d("flor_da_vida_radius", 4.0, 0.5, 32);
        GREEN_FLOR_HEAL = d("flor_da_vida_heal", 1.0, 0, 100);
        GREEN_FLOR_HEAL_PER_D = d("flor_da_vida_heal_per_d", 0.1, 0, 10);
        GREEN_FLOR_HP = i("flor_da_vida_hp", 10, 1, 10_000);
        // Essence per block is fractional, with default 0.02 and range 0 to 100.
        GREEN_MOLDAR_COST_PER_BLOCK = d("moldar_terra_essence_per_block", 0.02, 0, 100);
        GREEN_MOLDAR_RADIUS = i("moldar_terra_radius", 32, 1, 64);
        // The default equals the floor of -1, and the range runs up to 384.
        GREEN_MOLDAR_HEIGHT = i("moldar_terra_height", -1, -1, 384);
        GREEN_MOLDAR_DEPTH = i("moldar_terra_depth", 16, 0, 64);
        // The floor is 16 and the default is 2048, the largest default among the moldar_terra
        // entries.
        GREEN_MOLDAR_BLOCKS_PER_TICK = i("moldar_terra_blocks_per_tick", 2048, 16, 100_000);
        GREEN_MOLDAR_GROWTH = i("moldar_terra_growth_per_step", 2, 1, 64);
        GREEN_MOLDAR_EXTRA_DROP = d("moldar_terra_extra_drop_chance", 0.25, 0, 1);
        GREEN_RAIZES_COST = i("raizes_cost", 20, 0, 1000);
        GREEN_RAIZES_RADIUS = i("raizes_radius", 5, 1, 64);
        GREEN_RAIZES_TICKS = i("raizes_ticks", 60, 1, 72_000);
        GREEN_RAIZES_BRIDGE_LENGTH = i("raizes_bridge_length", 10, 1, 64);
        GREEN_RAIZES_BRIDGE_TICKS = i("raizes_bridge_ticks", 600, 1, 72_000);
        GREEN_RAIZES_COOLDOWN = i("raizes_cooldown_ticks", 240, 0, 72_000);
        GREEN_MATILHA_COST = i("matilha_cost", 40, 0, 1000);
        GREEN_MATILHA_COUNT = i("matilha_count", 3, 1, 32);
        GREEN_MATILHA_TICKS = i("matilha_ticks", 600, 1, 72_000);
        GREEN_MATILHA_INHERIT = d("matilha_damage_inherit", 0.25, 0, 10);
        // The default of 2400 ticks is two minutes.
        GREEN_MATILHA_COOLDOWN = i("matilha_cooldown_ticks", 2400, 0, 72_000);
        GREEN_ARVORE_COST = i("arvore_cost", 10, 0, 1000);
        GREEN_ARVORE_MAX_LOGS = i("arvore_max_logs", 256, 1, 4096);
        GREEN_CICLO_HEAL = i("ciclo_heal_hp", 4, 0, 1000);
        GREEN_CICLO_ESSENCE = i("ciclo_essence", 10, 0, 1000);
        GREEN_CICLO_COOLDOWN_CUT = i("ciclo_cooldown_cut_ticks", 40, 0, 72_000);
        GREEN_NATURAL_BONUS = d("natural_bonus", 0.3, 0, 10);
        GREEN_CHICOTE_COST = i("chicote_cost", 8, 0, 1000);
        GREEN_CHICOTE_COOLDOWN = i("chicote_cooldown_ticks", 50, 0, 72_000);
        GREEN_CHICOTE_RANGE = i("chicote_range", 12, 1, 64);
        GREEN_CHICOTE_DAMAGE = d("chicote_damage", 2.0, 0, 1000);
        GREEN_CHICOTE_ROOT_TICKS = i("chicote_root_ticks", 20, 0, 1200);
        GREEN_CHICOTE_PULL = d("chicote_pull_speed", 1.2, 0, 10);
        GREEN_CHICOTE_GRAPPLE = d("chicote_grapple_speed", 1.6, 0, 10);
        GREEN_PELE_COST = i("pele_de_casca_cost", 30, 0, 1000);
        GREEN_PELE_COOLDOWN = i("pele_de_casca_cooldown_ticks", 600, 0, 72_000);
        GREEN_PELE_TICKS = i("pele_de_casca_ticks", 160, 1, 72_000);
        GREEN_PELE_REDUCTION = d("pele_de_casca_reduction", 0.4, 0, 1);
        GREEN_PELE_THORNS = d("pele_de_casca_thorns", 2.0, 0, 1000);
        GREEN_FLORESTA_VIVA_COST = i("floresta_viva_cost", 70, 0, 1000);
        GREEN_FLORESTA_VIVA_COOLDOWN = i("floresta_viva_cooldown_ticks", 2400, 0, 720_000);
        GREEN_FLORESTA_VIVA_RADIUS = i("floresta_viva_radius", 10, 1, 64);
        GREEN_FLORESTA_VIVA_TICKS = i("floresta_viva_ticks", 200, 1, 72_000);
        GREEN_FLORESTA_VIVA_DPS = d("floresta_viva_dps", 1.0, 0, 1000);
        GREEN_FLORESTA_VIVA_HEAL = d("floresta_viva_heal", 2.0, 0, 1000);
        // The interval floor is 20 ticks, one second, instead of the floor of 1 used by most
        // intervals here.
        GREEN_FLORESTA_VIVA_ROOT_INTERVAL = i("floresta_viva_root_interval_ticks", 40, 20, 1200);
        GREEN_FLORESTA_VIVA_ROOT_TICKS = i("floresta_viva_root_ticks", 20, 0, 1200);
        // The matilha base damage and howl values are defined at the end of green, apart from the
        // other matilha entries above.
        GREEN_MATILHA_BASE_DAMAGE = d("matilha_base_damage", 2.0, 0, 1000);
        GREEN_MATILHA_HOWL_RADIUS = i("matilha_howl_radius", 4, 0, 64);
        GREEN_MATILHA_HOWL_TICKS = i("matilha_howl_root_ticks", 20, 0, 1200);
        GREEN_CICLO_RADIUS = i("ciclo_radius", 8, 1, 64);
        pop();

        push("spirit");
        // The default channel of 60 ticks is three seconds.
        SPIRIT_DRENAR_CHANNEL = i("drenar_channel_ticks", 60, 1, 1200);
        SPIRIT_DRENAR_THRESHOLD = d("drenar_health_threshold", 0.25, 0, 1);
        SPIRIT_DRENAR_ESSENCE = i("drenar_essence", 10, 0, 1000);
        SPIRIT_DRENAR_HEAL = i("drenar_heal", 3, 0, 1000);
        // drenar_range is a double (default 8.0, floor 1) and drenar_distance is an int (default
        // 12); both entries exist side by side.
        SPIRIT_DRENAR_RANGE = d("drenar_range", 8.0, 1, 64);
        SPIRIT_DRENAR_DISTANCE = i("drenar_distance", 12, 1, 64);
        SPIRIT_DRENAR_COOLDOWN = i("drenar_cooldown_ticks", 40, 0, 72_000);
        SPIRIT_DRENAR_DPS = d("drenar_dps", 1.0, 0, 1000);
        SPIRIT_DRENAR_LIFESTEAL = d("drenar_lifesteal", 0.5, 0, 10);
        SPIRIT_DRENAR_ESSENCE_PER_SECOND = d("drenar_essence_per_second", 2.0, 0, 1000);
        // Amplifier default 0, the lowest level, within 0 to 10.
        SPIRIT_DRENAR_SLOW = i("drenar_slow_amplifier", 0, 0, 10);
        SPIRIT_DRENAR_MAX_TICKS = i("drenar_max_ticks", 160, 1, 1200);
        SPIRIT_SILENCE_TICKS = i("silence_ticks", 60, 1, 1200);
        SPIRIT_TOTAL_SLOW = i("drenagem_total_slow_amplifier", 1, 0, 10);
        SPIRIT_TOTAL_PULL = d("drenagem_total_pull", 0.3, 0, 5);
        SPIRIT_ROUBAR_EFEITO_COST = i("roubar_efeito_cost", 15, 0, 1000);
        SPIRIT_ROUBAR_EFEITO_RANGE = i("roubar_efeito_range", 16, 1, 64);
        SPIRIT_ROUBAR_EFEITO_COOLDOWN = i("roubar_efeito_cooldown_ticks", 200, 0, 72_000);
        SPIRIT_CEIFA_COST = i("ceifa_cost", 35, 0, 1000);
        SPIRIT_CEIFA_COOLDOWN = i("ceifa_cooldown_ticks", 240, 0, 72_000);
        SPIRIT_CEIFA_RANGE = i("ceifa_range", 6, 1, 32);
        // A half angle in degrees from 5 to 90, so the default of 35 covers 70 degrees across both
        // sides.
        SPIRIT_CEIFA_ANGLE = i("ceifa_half_angle_degrees", 35, 5, 90);
        SPIRIT_CEIFA_DAMAGE = d("ceifa_damage", 2.0, 0, 1000);
        SPIRIT_CEIFA_PER_D = d("ceifa_damage_per_rajada", 0.5, 0, 10);
        SPIRIT_VEU_COST = i("veu_cost", 20, 0, 1000);
        SPIRIT_VEU_COOLDOWN = i("veu_cooldown_ticks", 400, 0, 72_000);
        SPIRIT_VEU_SOULS = i("veu_souls", 3, 1, 16);
        SPIRIT_VEU_TICKS = i("veu_ticks", 240, 1, 72_000);
        SPIRIT_VEU_ABSORB = d("veu_absorb", 4.0, 0, 1000);
        SPIRIT_VEU_HEAL = i("veu_heal", 2, 0, 1000);
        SPIRIT_VEU_GAP = i("veu_soul_gap_ticks", 10, 0, 200);
        SPIRIT_VEU_RANGE = i("veu_give_range", 16, 1, 64);
        SPIRIT_REVIDE_DAMAGE = d("revide_damage", 2.0, 0, 1000);
        SPIRIT_REVIDE_PER_D = d("revide_damage_per_d", 0.25, 0, 100);
        SPIRIT_REVIDE_ABSORBED = d("revide_absorbed_fraction", 1.0, 0, 100);
        SPIRIT_REVIDE_RANGE = i("revide_range", 24, 1, 128);
        SPIRIT_REVIDE_HEAL = d("revide_heal_fraction", 0.5, 0, 10);
        // Floor of 1, so this multiplier never reduces the value it applies to.
        SPIRIT_DRENAR_PLAYER_BONUS = d("drenar_player_low_health_multiplier", 2.0, 1, 10);
        SPIRIT_DRENAR_ESSENCE_STEAL = d("drenar_witch_essence_per_second", 3.0, 0, 1000);
        SPIRIT_DRENAR_ESSENCE_FLOOR = i("drenar_witch_essence_floor", 15, 0, 1000);
        SPIRIT_MAGIA_SLOT_LOCK = i("roubar_magia_slot_lock_ticks", 100, 0, 72_000);
        SPIRIT_MAGIA_MOB_WEAKNESS = i("roubar_magia_mob_weakness_ticks", 100, 0, 72_000);
        SPIRIT_DOM_TICKS = i("roubar_dom_ticks", 3600, 1, 720_000);
        SPIRIT_ROUBAR_MAGIA_COST = i("roubar_magia_cost", 30, 0, 1000);
        SPIRIT_ROUBAR_MAGIA_RANGE = i("roubar_magia_range", 16, 1, 64);
        SPIRIT_ROUBAR_MAGIA_COOLDOWN = i("roubar_magia_cooldown_ticks", 300, 0, 72_000);
        // Fragments per step have a floor of 1. The bonus per step defaults to 2, and the maximum
        // bonus to 60.
        SPIRIT_ABUNDANCIA_PER = i("abundancia_fragments_per_step", 10, 1, 1000);
        SPIRIT_ABUNDANCIA_BONUS = i("abundancia_bonus_per_step", 2, 0, 1000);
        SPIRIT_ABUNDANCIA_MAX = i("abundancia_max_bonus", 60, 0, 10_000);
        SPIRIT_TOTAL_COST = i("drenagem_total_cost", 70, 0, 1000);
        SPIRIT_TOTAL_COOLDOWN = i("drenagem_total_cooldown_ticks", 3000, 0, 720_000);
        SPIRIT_TOTAL_RADIUS = i("drenagem_total_radius", 8, 1, 64);
        SPIRIT_TOTAL_TICKS = i("drenagem_total_ticks", 160, 1, 72_000);
        SPIRIT_TOTAL_DPS = d("drenagem_total_dps", 1.0, 0, 1000);
        SPIRIT_TOTAL_HEAL_FRACTION = d("drenagem_total_heal_fraction", 0.5, 0, 10);
        // Limited to 0 through 100, the same scale as the death mark entries below.
        SPIRIT_TOTAL_MARK = i("drenagem_total_mark", 15, 0, 100);
        SPIRIT_ETERNO_GIFTS = i("roxo_eterno_gifts", 2, 1, 16);
        SPIRIT_ETERNO_TICKS = i("roxo_eterno_ticks", 12000, 1, 720_000);
        SPIRIT_GRILHAO_TICKS = i("grilhao_drain_ticks", 40, 1, 1200);
        SPIRIT_GRILHAO_HEAL = d("grilhao_heal_factor", 0.5, 0, 1);
        SPIRIT_ROUBAR_EFEITO_GRILHAO = i("roubar_efeito_grilhao_ticks", 60, 0, 1200);
        SPIRIT_DRENAR_CHAIN_RADIUS = i("drenar_chain_radius", 6, 0, 32);
        SPIRIT_DRENAR_FORK_TARGETS = i("drenar_fork_targets", 2, 0, 8);
        SPIRIT_DRENAR_FORK_RADIUS = i("drenar_fork_radius", 4, 1, 16);
        SPIRIT_DRENAR_FORK_FRACTION = d("drenar_fork_fraction", 0.5, 0, 1);
        SPIRIT_DRENAR_GIFT_FRACTION = d("drenar_gift_fraction", 1.0, 0, 1);
        SPIRIT_AXOLOTL_TICKS = i("gift_axolotl_regen_ticks", 120, 1, 1200);
        SPIRIT_AXOLOTL_COOLDOWN = i("gift_axolotl_cooldown_ticks", 600, 0, 72_000);
        // The death mark entries are defined in spirit, so MARK_PER_DRAIN's key is
        // spirit.death_mark_per_drain even though the field has no SPIRIT prefix. They range from
        // 0 to 100 with defaults 2, 10, 60 and 100.
        MARK_PER_DRAIN = i("death_mark_per_drain", 2, 0, 100);
        MARK_PER_BOSS = i("death_mark_per_boss", 10, 0, 100);
        MARK_DECAY_INTERVAL = i("death_mark_decay_interval_ticks", 1200, 1, 720_000);
        MARK_WARNING = i("death_mark_warning", 60, 0, 100);
        MARK_HUNT = i("death_mark_hunt", 100, 0, 100);
        // The default of 6000 ticks is five minutes.
        MARK_HUNT_TICKS = i("death_hunt_ticks", 6000, 1, 720_000);
        pop();

        push("armor");
        // Four tables indexed by tier; the piece table is walked by the inner loop.
        int[] armEss = {20, 50, 90, 140};
        int[] armRegen = {5, 10, 20, 30};
        String[] tecidos = {"simples", "encantado", "lunar", "sombrio"};
        String[] pecas = {"hood", "cloak", "skirt", "boots"};
        // Each tier defines nine entries in this order: essence, regen percent, four defenses,
        // toughness, knockback and health. The four tiers give 36 armor entries before the set
        // bonuses.
        for (int t = 0; t < 4; t++) {
            ARMOR_ESSENCE[t] = i(tecidos[t] + "_set_essence", armEss[t], 0, 10_000);
            ARMOR_REGEN_PERCENT[t] = i(tecidos[t] + "_set_regen_percent", armRegen[t], 0, 1000);
            for (int p = 0; p < 4; p++) {
                // Defaults are read from Fabric.DEFAULT_DEFENSE, which must have at least four
                // rows of four values or class initialization throws. With t = 3 and p = 0, the
                // loop defines armor.sombrio_defense_hood.
                ARMOR_DEFENSE[t][p] = i(tecidos[t] + "_defense_" + pecas[p],
                        Fabric.DEFAULT_DEFENSE[t][p], 0, 100);
            }
            ARMOR_TOUGHNESS[t] = d(tecidos[t] + "_toughness_per_piece",
                    Fabric.DEFAULT_TOUGHNESS[t], 0, 100);
            // Knockback resistance is capped at 1 per piece, while toughness and health go up to
            // 100.
            ARMOR_KNOCKBACK[t] = d(tecidos[t] + "_knockback_resistance_per_piece",
                    Fabric.DEFAULT_KNOCKBACK[t], 0, 1);
            ARMOR_HEALTH[t] = d(tecidos[t] + "_health_per_piece",
                    Fabric.DEFAULT_HEALTH[t], 0, 100);
        }
        // The set bonuses follow the loop and are keyed by set name, such as
        // armor.vidente_range_bonus.
        SET_VIDENTE_RANGE = d("vidente_range_bonus", 0.5, 0, 10);
        SET_VIDENTE_SLOW_TICKS = i("vidente_premonition_slow_ticks", 10, 0, 1200);
        SET_ALQUIMISTA_DURATION = d("alquimista_duration_bonus", 0.5, 0, 10);
        SET_ALQUIMISTA_SAVE_CHANCE = d("alquimista_save_chance", 0.2, 0, 1);
        SET_GUARDIA_DOMO_BONUS = d("guardia_domo_bonus", 0.5, 0, 10);
        SET_JARDINEIRA_HEAL = i("jardineira_heal", 1, 0, 100);
        SET_JARDINEIRA_INTERVAL = i("jardineira_interval_ticks", 100, 1, 72_000);
        SET_JARDINEIRA_MOLDAR_MULT = d("jardineira_moldar_cost_multiplier", 0.5, 0, 10);
        SET_ESPIRITO_EXTRA_GIFTS = i("espirito_extra_gifts", 1, 0, 16);
        SET_ESPIRITO_MARK_DECAY_MULT = d("espirito_mark_decay_multiplier", 2.0, 0, 100);
        pop();

        push("gadgets");
        // Broom costs are doubles, with default 0.3 per second and a minimum cost default of 0.1.
        GADGET_BROOM_COST_PER_SECOND = d("broom_cost_per_second", 0.3, 0, 1000);
        // A mastery level from 0 to 1000, with default 100.
        GADGET_BROOM_OBSOLETE_MASTERY = i("broom_obsolete_mastery", 100, 0, 1000);
        GADGET_BROOM_SPEED = d("broom_speed", 0.6, 0, 10);
        GADGET_BROOM_MIN_COST_PER_SECOND = d("broom_min_cost_per_second", 0.1, 0, 1000);
        GADGET_CANDLE_BONUS = d("focus_candle_bonus", 1.0, 0, 10);
        GADGET_CANDLE_RADIUS = i("focus_candle_radius", 6, 1, 64);
        GADGET_BELL_COOLDOWN = i("coven_bell_cooldown_ticks", 2400, 0, 720_000);
        GADGET_AMULET_BONUS = d("affinity_amulet_bonus", 0.1, 0, 10);
        // Limited to 1 through 22, with default 3.
        GADGET_TAROT_CARDS = i("tarot_cards_per_day", 3, 1, 22);
        GADGET_GREENHOUSE_MULT = d("greenhouse_growth_multiplier", 3.0, 1, 100);
        GADGET_GREENHOUSE_RADIUS = i("greenhouse_radius", 5, 1, 32);
        // Capacity from 1 to 4096 with default 64; the essence per fragment defaults to 5.
        GADGET_RELIC_CAPACITY = i("reliquary_capacity", 64, 1, 4096);
        GADGET_RELIC_ESSENCE = i("reliquary_essence_per_fragment", 5, 0, 1000);
        pop();

        push("rituals");
        // foco and fluxo each pair a per-use amount with a maximum count of 0 to 100 that defaults
        // to 5.
        RITUAL_FOCO_BONUS = i("foco_essence_bonus", 20, 0, 1000);
        RITUAL_FOCO_MAX = i("foco_max", 5, 0, 100);
        RITUAL_FOCO_COST = i("foco_cost", 50, 0, 1000);
        RITUAL_FLUXO_PERCENT = i("fluxo_regen_percent", 10, 0, 1000);
        RITUAL_FLUXO_MAX = i("fluxo_max", 5, 0, 100);
        RITUAL_HORA_COST = i("hora_e_clima_cost", 30, 0, 1000);
        // The ceiling is 400 ticks, and the default of 80 ticks is four seconds.
        RITUAL_DURATION_TICKS = i("duration_ticks", 80, 0, 400);
        RITUAL_GEODO_COST = i("semente_de_geodo_cost", 30, 0, 1000);
        RITUAL_GEODO_SHARDS = i("semente_de_geodo_shards", 4, 0, 64);
        RITUAL_PURIFICACAO_COST = i("purificacao_cost", 50, 0, 1000);
        RITUAL_PURIFICACAO_AMOUNT = i("purificacao_amount", 20, 0, 100);
        // The default of 24000 ticks is one in-game day.
        RITUAL_BENCAO_TICKS = i("bencao_luck_ticks", 24000, 1, 720_000);
        RITUAL_CONDENADOS_COUNT = i("condenados_allies", 3, 1, 32);
        RITUAL_CONDENADOS_TICKS = i("condenados_ally_ticks", 6000, 1, 720_000);
        RITUAL_CONDENADOS_CORRUPTION = i("condenados_corruption", 10, 0, 100);
        RITUAL_CHTHON_CORRUPTION = i("invocar_chthon_corruption", 20, 0, 100);
        RITUAL_CIRCLE_RADIUS = i("circle_radius", 4, 1, 32);
        // The coven entries sit in rituals, so their keys read rituals.coven_max_members and so
        // on.
        COVEN_MAX = i("coven_max_members", 5, 1, 64);
        COVEN_SHARE_RADIUS = i("coven_share_radius", 16, 1, 256);
        // The floor is 20 ticks and the ceiling 12_000; the default of 300 ticks is fifteen
        // seconds.
        COVEN_ENGAGE_TICKS = i("coven_engage_ticks", 300, 20, 12_000);
        HEART_OF_CHTHON_ESSENCE = i("heart_of_chthon_essence", 50, 0, 1000);
        pop();

        push("coven_grimoires");
        // This section mixes enchantment values, spells each defined as a cost, cooldown and
        // mastery group, and persistent rites.
        ENCH_PRESSAGIO_RADIUS = i("pressagio_radius", 16, 1, 128);
        ENCH_PECONHA_TICKS = i("peconha_debuff_ticks", 60, 1, 72_000);
        ENCH_EGIDE_COOLDOWN = i("egide_cooldown_ticks", 400, 1, 72_000);
        ENCH_SEIVA_INTERVAL = i("seiva_repair_interval_ticks", 100, 1, 72_000);
        ENCH_SIFAO_FRACTION = d("sifao_heal_fraction", 0.1, 0, 1);
        ENCH_FALTINE_FIRE_SECONDS = i("faltine_fire_seconds", 4, 0, 60);
        // Enchantment costs may go up to 10_000, with defaults 60, 120 and 250.
        ENCH_COST_SPECIALTY = i("specialty_enchantment_cost", 60, 0, 10_000);
        ENCH_COST_FALTINE = i("faltine_enchantment_cost", 120, 0, 10_000);
        ENCH_COST_TRANSCEND = i("transcendence_cost", 250, 0, 10_000);
        // Each spell has cost, cooldown and mastery entries. The mastery defaults for chamado,
        // passo, ventos, acelerar, bolha, bandas and toque are 25, 25, 50, 50, 75, 75 and 75.
        SPELL_CHAMADO_COST = i("chamado_do_coven_cost", 40, 0, 1000);
        SPELL_CHAMADO_COOLDOWN = i("chamado_do_coven_cooldown_ticks", 1200, 0, 72_000);
        SPELL_CHAMADO_MASTERY = i("chamado_do_coven_mastery", 25, 0, 1000);
        SPELL_PASSO_COST = i("passo_da_estrada_cost", 20, 0, 1000);
        SPELL_PASSO_COOLDOWN = i("passo_da_estrada_cooldown_ticks", 400, 0, 72_000);
        SPELL_PASSO_MASTERY = i("passo_da_estrada_mastery", 25, 0, 1000);
        SPELL_PASSO_LENGTH = i("passo_da_estrada_length", 16, 1, 64);
        SPELL_PASSO_TICKS = i("passo_da_estrada_road_ticks", 600, 1, 72_000);
        SPELL_PASSO_SPEED_TICKS = i("passo_da_estrada_speed_ticks", 160, 0, 72_000);
        SPELL_VENTOS_COST = i("ventos_de_watoomb_cost", 25, 0, 1000);
        SPELL_VENTOS_COOLDOWN = i("ventos_de_watoomb_cooldown_ticks", 240, 0, 72_000);
        SPELL_VENTOS_MASTERY = i("ventos_de_watoomb_mastery", 50, 0, 1000);
        SPELL_VENTOS_RANGE = i("ventos_de_watoomb_range", 8, 1, 64);
        SPELL_VENTOS_KNOCKBACK = d("ventos_de_watoomb_knockback", 2.5, 0, 20);
        SPELL_VENTOS_SLOW_FALL_TICKS = i("ventos_de_watoomb_slow_fall_ticks", 120, 0, 72_000);
        SPELL_ACELERAR_COST = i("acelerar_o_tempo_cost", 30, 0, 1000);
        SPELL_ACELERAR_COOLDOWN = i("acelerar_o_tempo_cooldown_ticks", 600, 0, 72_000);
        SPELL_ACELERAR_MASTERY = i("acelerar_o_tempo_mastery", 50, 0, 1000);
        SPELL_ACELERAR_TICKS = i("acelerar_o_tempo_ticks", 200, 1, 72_000);
        // The floor of 2 keeps the multiplier above 1.
        SPELL_ACELERAR_MULTIPLIER = i("acelerar_o_tempo_multiplier", 8, 2, 64);
        SPELL_ACELERAR_RADIUS = i("acelerar_o_tempo_radius", 2, 0, 8);
        SPELL_BOLHA_COST = i("bolha_temporal_cost", 40, 0, 1000);
        SPELL_BOLHA_COOLDOWN = i("bolha_temporal_cooldown_ticks", 900, 0, 72_000);
        SPELL_BOLHA_MASTERY = i("bolha_temporal_mastery", 75, 0, 1000);
        SPELL_BOLHA_RADIUS = i("bolha_temporal_radius", 6, 1, 32);
        SPELL_BOLHA_TICKS = i("bolha_temporal_ticks", 120, 1, 72_000);
        SPELL_BANDAS_COST = i("bandas_carmesins_cost", 35, 0, 1000);
        SPELL_BANDAS_COOLDOWN = i("bandas_carmesins_cooldown_ticks", 400, 0, 72_000);
        SPELL_BANDAS_MASTERY = i("bandas_carmesins_mastery", 75, 0, 1000);
        SPELL_BANDAS_RANGE = i("bandas_carmesins_range", 16, 1, 64);
        SPELL_BANDAS_TICKS = i("bandas_carmesins_ticks", 60, 1, 72_000);
        // Boss ticks accept 0, while bandas_carmesins_ticks has a floor of 1.
        SPELL_BANDAS_BOSS_TICKS = i("bandas_carmesins_boss_ticks", 20, 0, 72_000);
        SPELL_TOQUE_COST = i("toque_de_chthon_cost", 30, 0, 1000);
        SPELL_TOQUE_COOLDOWN = i("toque_de_chthon_cooldown_ticks", 200, 0, 72_000);
        SPELL_TOQUE_MASTERY = i("toque_de_chthon_mastery", 75, 0, 1000);
        SPELL_TOQUE_RANGE = i("toque_de_chthon_range", 8, 1, 64);
        SPELL_TOQUE_DAMAGE = d("toque_de_chthon_damage", 8.0, 0, 1000);
        SPELL_TOQUE_WITHER_TICKS = i("toque_de_chthon_wither_ticks", 120, 0, 72_000);
        SPELL_TOQUE_CORRUPTION = i("toque_de_chthon_corruption", 2, 0, 100);
        // The floor is 20 ticks, and the default of 24_000 ticks is one in-game day.
        RITE_DURATION_TICKS = i("persistent_rite_ticks", 24_000, 20, 720_000);
        RITE_HARKNESS_RADIUS = i("runas_de_harkness_radius", 16, 1, 128);
        RITE_HARKNESS_COST = i("runas_de_harkness_cost", 50, 0, 10_000);
        RITE_MORFEU_RADIUS = i("brumas_de_morfeu_radius", 24, 1, 128);
        RITE_MORFEU_COST = i("brumas_de_morfeu_cost", 80, 0, 10_000);
        RITE_MORFEU_KEEP_TARGET = i("brumas_de_morfeu_keep_target_distance", 4, 0, 64);
        RITE_TEMPO_RADIUS = i("olho_do_tempo_radius", 16, 1, 128);
        RITE_TEMPO_COST = i("olho_do_tempo_cost", 60, 0, 10_000);
        // The block limit runs from 1 to 1_000_000, with default 8192.
        RITE_TEMPO_MAX_BLOCKS = i("olho_do_tempo_max_blocks", 8192, 1, 1_000_000);
        RITE_REVERSAO_COST = i("reversao_cost", 30, 0, 10_000);
        // The RITUAL_RESTAURACAO fields are defined here, so their keys are
        // coven_grimoires.restauracao_cost and coven_grimoires.restauracao_iron.
        RITUAL_RESTAURACAO_COST = i("restauracao_cost", 40, 0, 10_000);
        RITUAL_RESTAURACAO_IRON = i("restauracao_iron", 3, 0, 64);
        RITE_POCO_RADIUS = i("poco_de_agatha_radius", 12, 1, 128);
        RITE_POCO_COST = i("poco_de_agatha_cost", 40, 0, 10_000);
        RITE_POCO_ESSENCE = i("poco_de_agatha_essence_per_death", 4, 0, 1000);
        RITE_POCO_BOSS_ESSENCE = i("poco_de_agatha_essence_per_boss", 50, 0, 10_000);
        RITE_POCO_CORRUPTION = i("poco_de_agatha_corruption", 5, 0, 100);
        RITUAL_CONVOCACAO_COST = i("convocacao_cost", 60, 0, 10_000);
        RITUAL_MONTESI_COST = i("formula_de_montesi_cost", 100, 0, 10_000);
        RITUAL_MONTESI_RADIUS = i("formula_de_montesi_radius", 32, 1, 256);
        // Undead damage is a double with default 20.0 and a ceiling of 10_000.
        RITUAL_MONTESI_DAMAGE = d("formula_de_montesi_undead_damage", 20.0, 0, 10_000);
        pop();

        push("corruption");
        // The thresholds default to 25, 50, 75 and 100, each within 0 to 100 on its own; nothing
        // here keeps them in ascending order.
        CORRUPTION_MINING_THRESHOLD = i("mining_threshold", 25, 0, 100);
        CORRUPTION_MINING_PENALTY = d("mining_penalty", 0.2, 0, 1);
        CORRUPTION_WHISPER_THRESHOLD = i("whisper_threshold", 50, 0, 100);
        CORRUPTION_POSSESSION_THRESHOLD = i("possession_threshold", 75, 0, 100);
        // A health fraction from 0 to 1, with default 0.3.
        CORRUPTION_POSSESSION_HEALTH = d("possession_health_fraction", 0.3, 0, 1);
        CORRUPTION_POSSESSION_TICKS = i("possession_ticks", 60, 1, 1200);
        CORRUPTION_AVATAR_THRESHOLD = i("avatar_threshold", 100, 0, 100);
        pop();

        push("witch_road");
        // ballad_notes ranges from 1 to 32 with default 5. The note interval has a floor of 4
        // ticks and default 16, and the window runs from 0 to 100 with default 5.
        PATH_NOTES = i("ballad_notes", 5, 1, 32);
        PATH_NOTE_INTERVAL = i("ballad_note_interval_ticks", 16, 4, 200);
        PATH_NOTE_WINDOW = i("ballad_note_window_ticks", 5, 0, 100);
        // A chance from 0 to 1; the default of 0.05 is one in twenty.
        PATH_EFFIGY_MISS = d("effigy_miss_chance", 0.05, 0, 1);
        PATH_DIFFICULTY_PER_MISS = d("difficulty_per_miss", 0.05, 0, 10);
        PATH_EFFIGY_XP_LEVELS = i("effigy_xp_levels", 10, 0, 1000);
        PATH_EFFIGY_REFINED = i("effigy_refined", 4, 0, 64);
        PATH_DARKHOLD_CORRUPTION = i("darkhold_representation_corruption", 15, 0, 100);
        // The floor is 20 ticks, and the default of 400 ticks is twenty seconds.
        PATH_EXIT_TICKS = i("exit_ticks", 400, 20, 72_000);
        PATH_CRUMBLE_GRACE = i("crumble_grace_ticks", 200, 0, 72_000);
        PATH_CRUMBLE_DAMAGE = d("crumble_damage", 3.0, 0, 1000);
        PATH_CORRIDOR_SPECTERS = i("corridor_specters", 2, 0, 64);
        PATH_TUNNEL_GUARDS = i("tunnel_guards", 4, 0, 64);
        PATH_TAROT_MAX_ERRORS = i("tarot_max_errors", 4, 1, 16);
        // The trial defaults to 1200 ticks, one minute, with waves every 220 ticks by default.
        PATH_PROTECTION_TICKS = i("protection_trial_ticks", 1200, 1, 72_000);
        PATH_PROTECTION_WAVE_INTERVAL = i("protection_wave_interval_ticks", 220, 1, 72_000);
        PATH_PROTECTION_WAVE_GROWTH = d("protection_wave_growth", 0.25, 0, 10);
        PATH_PEDESTAL_HEALTH = i("protection_pedestal_health", 120, 1, 10_000);
        PATH_GREEN_TICKS = i("green_trial_ticks", 2400, 1, 72_000);
        PATH_GREEN_STAGES = i("green_trial_stages", 7, 1, 64);
        // Both multipliers have a floor of 1 and default to 1.5.
        PATH_EFFIGY_HARDER = d("effigy_trial_harder_multiplier", 1.5, 1, 10);
        PATH_LOOP_BOSS_MULT = d("repeat_boss_multiplier", 1.5, 1, 100);
        pop();

        push("mobs");
        // HP values are ints with a floor of 1 and a ceiling of 100_000. MOB_LOBO_HP's key is
        // lobo_de_raiz_max_hp.
        BOSS_SALEM_HP = i("salem_seven_hp", 40, 1, 100_000);
        BOSS_SALEM_COUNT = i("salem_seven_count", 7, 1, 64);
        // The first wave defaults to 3 and the count to 7, both within 1 to 64; nothing here keeps
        // the first wave at or below the count.
        BOSS_SALEM_WAVE1 = i("salem_seven_first_wave", 3, 1, 64);
        BOSS_SALEM_BUFF = d("salem_seven_buff_per_death", 0.1, 0, 10);
        // Speed is a double from 0 to 2 with default 0.23; BOSS_AVATAR_SPEED uses the same range
        // with default 0.32.
        BOSS_SALEM_SPEED = d("salem_seven_speed", 0.23, 0, 2);
        BOSS_AGATHA_HP = i("agatha_hp", 450, 1, 100_000);
        BOSS_AGATHA_DRAIN = i("agatha_drain_essence", 6, 0, 1000);
        BOSS_CORO_HP = i("coro_core_hp", 600, 1, 100_000);
        BOSS_CORO_WAVE_BASE = i("coro_wave_base", 2, 0, 64);
        BOSS_CORO_ABSORB_HEAL = i("coro_absorb_heal", 20, 0, 10_000);
        BOSS_MORTE_HP = i("morte_hp", 700, 1, 100_000);
        BOSS_MORTE_FLOWER_TICKS = i("morte_flower_ticks", 200, 1, 72_000);
        BOSS_AVATAR_HP = i("avatar_hp", 1000, 1, 100_000);
        BOSS_AVATAR_AURA_INTERVAL = i("avatar_aura_interval_ticks", 200, 1, 72_000);
        BOSS_AVATAR_AURA_RADIUS = i("avatar_aura_radius", 16, 1, 128);
        BOSS_CHTHON_HP = i("chthon_hp", 1500, 1, 100_000);
        BOSS_CHTHON_RITE_HEAL = i("chthon_rite_heal", 150, 0, 100_000);
        BOSS_AVATAR_RUNE_INTERVAL = i("avatar_rune_interval_ticks", 60, 1, 72_000);
        BOSS_AVATAR_SPEED = d("avatar_speed", 0.32, 0, 2);
        BOSS_AVATAR_SUMMONS = i("avatar_damned_summons", 5, 0, 32);
        BOSS_CHTHON_TENTACLE_INTERVAL = i("chthon_tentacle_interval_ticks", 80, 1, 72_000);
        BOSS_CHTHON_TENTACLE_DAMAGE = i("chthon_tentacle_damage", 12, 0, 1000);
        BOSS_CHTHON_POSSESSION_INTERVAL = i("chthon_possession_interval_ticks", 300, 1, 72_000);
        BOSS_CHTHON_POSSESSION_TICKS = i("chthon_possession_ticks", 60, 1, 1200);
        // The range -64 to 320 matches the vanilla overworld build height limits; the default is
        // 120.
        WUNDAGORE_MIN_HEIGHT = i("wundagore_min_terrain_height", 120, -64, 320);
        // A radius in chunks from 1 to 1000, with default 100.
        WUNDAGORE_MAP_RADIUS = i("wundagore_map_radius_chunks", 100, 1, 1000);
        MOB_ESPECTRO_HP = i("espectro_hp", 24, 1, 100_000);
        MOB_ESPECTRO_PHASE_TICKS = i("espectro_phase_ticks", 40, 1, 1200);
        MOB_DRENADA_HP = i("bruxa_drenada_hp", 30, 1, 100_000);
        MOB_CONDENADO_HP = i("condenado_hp", 60, 1, 100_000);
        MOB_CULTISTA_HP = i("cultista_hp", 28, 1, 100_000);
        MOB_ERRANTE_HP = i("bruxa_errante_hp", 26, 1, 100_000);
        MOB_REFLEXO_HP = i("reflexo_hp", 80, 1, 100_000);
        MOB_REFLEXO_DRAIN = i("reflexo_drain_essence", 5, 0, 1000);
        MOB_LOBO_HP = i("lobo_de_raiz_max_hp", 30, 1, 100_000);
        MOB_ESPINHEIRO_HP = i("espinheiro_hp", 20, 1, 100_000);
        MOB_CURSE_DAMAGE = i("curse_damage", 4, 0, 1000);
        // The curse, rune and cultista timing values are defined here in mobs, although they are
        // declared among the tuning fields.
        MOB_CURSE_TICKS = i("curse_effect_ticks", 100, 1, 72_000);
        MOB_CURSE_INTERVAL = i("curse_cast_interval_ticks", 60, 1, 72_000);
        MOB_RUNE_FUSE = i("rune_fuse_ticks", 30, 1, 1200);
        MOB_RUNE_POWER = d("rune_explosion_power", 2.0, 0, 10);
        MOB_CULTISTA_CAST_TICKS = i("cultista_cast_ticks", 30, 1, 1200);
        MOB_CULTISTA_INTERVAL = i("cultista_cast_interval_ticks", 100, 1, 72_000);
        MOB_REFLEXO_DRAIN_INTERVAL = i("reflexo_drain_interval_ticks", 40, 1, 72_000);
        MOB_REFLEXO_DRAIN_RANGE = i("reflexo_drain_range", 10, 1, 64);
        MOB_CONDENADO_ALLY_TICKS = i("condenado_ally_ticks", 6000, 1, 720_000);
        pop();

        push("tuning");
        // Tuning ceilings are larger than elsewhere, up to 512 for distances and 4096 for
        // highlight limits. The key marca_do_destino_range differs from the field name
        // TUNE_MARCA_RANGE.
        TUNE_MARCA_RANGE = i("marca_do_destino_range", 32, 1, 256);
        TUNE_PREMONITION_RANGE = i("premonition_warning_range", 32, 1, 256);
        TUNE_PRESSENTIR_MOB_RANGE = i("pressentir_mob_range", 128, 1, 512);
        TUNE_PRESSENTIR_ORE_LIMIT = i("pressentir_ore_highlight_limit", 256, 1, 4096);
        TUNE_OLHO_TOTAL_LIMIT = i("olho_total_highlight_limit", 128, 1, 4096);
        // The biome search step ranges from 1 to 256 with default 32, alongside the divination
        // biome radius.
        TUNE_BIOME_SEARCH_STEP = i("pressentir_biome_search_step", 32, 1, 256);
        TUNE_GREEN_TARGET_RANGE = i("green_target_range", 8, 1, 64);
        TUNE_GREEN_ATTRACT_DISTANCE = i("dedo_verde_follow_distance", 3, 1, 32);
        TUNE_DESTILAR_RANGE = i("destilar_range", 10, 1, 32);
        TUNE_ENDER_DODGE_COOLDOWN = i("ender_gift_dodge_cooldown_ticks", 60, 0, 72_000);
        TUNE_ENDER_DODGE_RANGE = i("ender_gift_dodge_range", 16, 1, 64);
        // The roubar_efeito and roubar_magia values defined here get tuning keys, not spirit keys.
        SPIRIT_ROUBAR_EFEITO_MAX = i("roubar_efeito_max_stored", 8, 1, 64);
        MAGIA_INTERRUPT_TICKS = i("roubar_magia_interrupt_ticks", 40, 0, 1200);
        MAGIA_RELEASE_RANGE = i("roubar_magia_release_range", 24, 1, 128);
        MAGIA_FANGS = i("roubar_magia_fangs", 8, 1, 32);
        MAGIA_BLIND_RADIUS = i("roubar_magia_blind_radius", 4, 1, 32);
        MAGIA_BLIND_TICKS = i("roubar_magia_blind_ticks", 120, 1, 72_000);
        MAGIA_RUNE_POWER = d("roubar_magia_rune_power", 2.5, 0, 10);
        MAGIA_CURSE_DAMAGE = i("roubar_magia_curse_damage", 8, 0, 1000);
        MAGIA_CURSE_TICKS = i("roubar_magia_curse_weakness_ticks", 200, 1, 72_000);
        // A vidente set value placed in tuning, apart from the other vidente values in armor and
        // warnings.
        SET_VIDENTE_SLOW_AMP = i("vidente_set_slow_amplifier", 4, 0, 10);
        pop();

        push("tuning2");
        // tuning2 gathers entries from several topics, and every one of their keys starts with
        // tuning2, whatever the field prefix.
        PATH_BALLAD_LEAD_IN = i("ballad_lead_in_ticks", 40, 0, 1200);
        PATH_BALLAD_VERSE_GAP = i("ballad_verse_gap_ticks", 20, 0, 1200);
        PATH_TAROT_CRUSH_DAMAGE = i("tarot_ceiling_damage", 40, 0, 1000);
        PATH_GREEN_BONE_MEAL_CHANCE = d("green_trial_bone_meal_chance", 0.35, 0, 1);
        PATH_GREEN_BONE_MEAL = i("green_trial_bone_meal", 10, 0, 64);
        PATH_GREEN_MOB_INTERVAL = i("green_trial_mob_interval_ticks", 400, 1, 72_000);
        PATH_GREEN_MOBS = d("green_trial_mobs_per_wave", 2.0, 0, 64);
        PATH_POTIONS_DECOYS = i("potions_trial_decoys", 10, 0, 40);
        PATH_PEDESTAL_REACH = d("protection_pedestal_reach", 2.5, 0, 16);
        PATH_PEDESTAL_DAMAGE = d("protection_pedestal_damage_per_mob", 0.5, 0, 100);
        PATH_PEDESTAL_GUARD_RADIUS = i("protection_guardian_radius", 6, 1, 32);
        BOSS_AGATHA_DRAIN_RADIUS = i("agatha_drain_radius", 16, 1, 64);
        BOSS_AGATHA_DRAIN_INTERVAL = i("agatha_drain_interval_ticks", 240, 1, 72_000);
        BOSS_AGATHA_DRAIN_TICKS = i("agatha_drain_channel_ticks", 60, 1, 1200);
        BOSS_AGATHA_CURSE_INTERVAL = i("agatha_curse_interval_ticks", 50, 1, 72_000);
        BOSS_AGATHA_SUMMONS = i("agatha_phase_summons", 3, 0, 32);
        BOSS_AVATAR_MAX_RUNES = i("avatar_max_runes", 3, 0, 32);
        BOSS_CORO_WAVE_INTERVAL = i("coro_wave_interval_ticks", 400, 1, 72_000);
        BOSS_CORO_ABSORB_INTERVAL = i("coro_absorb_interval_ticks", 100, 1, 72_000);
        // The absorb radius is a double from 0 to 64, with default 6.0.
        BOSS_CORO_ABSORB_RADIUS = d("coro_absorb_radius", 6.0, 0, 64);
        BOSS_CORO_CURSE_INTERVAL = i("coro_curse_interval_ticks", 60, 1, 72_000);
        BOSS_CHTHON_RITE_RADIUS = i("chthon_rite_heal_radius", 64, 1, 512);
        BOSS_CHTHON_RANGE = i("chthon_range", 24, 1, 128);
        BOSS_SALEM_POWER_INTERVAL = i("salem_seven_power_interval_ticks", 160, 1, 72_000);
        BOSS_SALEM_SUMMON_CAP = i("salem_seven_summon_cap", 4, 0, 64);
        BOSS_CHTHON_TENTACLE_WINDUP = i("chthon_tentacle_windup_ticks", 20, 1, 200);
        BOSS_CHTHON_TENTACLE_LIFETIME = i("chthon_tentacle_lifetime_ticks", 60, 1, 1200);
        BOSS_CHTHON_TENTACLE_RADIUS = d("chthon_tentacle_radius", 2.0, 0, 16);
        MOB_CURSE_RANGE = d("curse_range", 14.0, 1, 64);
        // Limited to 0 through 15, the game's light level range; the default is 12.
        MOB_ESPECTRO_LIGHT_LEVEL = i("espectro_weak_light_level", 12, 0, 15);
        MOB_ESPECTRO_PHASE_COOLDOWN = i("espectro_phase_cooldown_ticks", 100, 1, 72_000);
        MOB_CURSE_LIFETIME = i("curse_lifetime_ticks", 80, 1, 1200);
        // The floor of 0.1 keeps this speed above zero; the default is 1.8.
        RAJADA_SPEED = d("rajada_speed", 1.8, 0.1, 10);
        BOSS_AVATAR_WAKE_RADIUS = i("avatar_wake_radius", 10, 1, 64);
        RITUAL_PEDESTAL_RADIUS = i("grimoire_pedestal_radius", 3, 1, 16);
        pop();

        push("damage");
        // Damage values are ints from 0 to 1000, so fractional damage cannot be set here.
        MOB_ESPECTRO_DAMAGE = i("espectro_damage", 4, 0, 1000);
        MOB_DRENADA_DAMAGE = i("bruxa_drenada_damage", 2, 0, 1000);
        MOB_CONDENADO_DAMAGE = i("condenado_damage", 6, 0, 1000);
        MOB_CULTISTA_DAMAGE = i("cultista_damage", 3, 0, 1000);
        MOB_REFLEXO_DAMAGE = i("reflexo_damage", 5, 0, 1000);
        BOSS_SALEM_DAMAGE = i("salem_seven_damage", 4, 0, 1000);
        BOSS_AGATHA_DAMAGE = i("agatha_damage", 8, 0, 1000);
        BOSS_CORO_DAMAGE = i("coro_core_damage", 6, 0, 1000);
        BOSS_MORTE_DAMAGE = i("morte_damage", 12, 0, 1000);
        BOSS_AVATAR_DAMAGE = i("avatar_damage", 20, 0, 1000);
        BOSS_CHTHON_DAMAGE = i("chthon_damage", 16, 0, 1000);
        MOB_ERRANTE_DAMAGE = i("bruxa_errante_damage", 2, 0, 1000);
        // Both are fractions from 0 to 1: 0.5 for the half-health phase and 0.25 for agatha's
        // third phase.
        BOSS_PHASE_THRESHOLD = d("boss_half_health_phase", 0.5, 0, 1);
        BOSS_AGATHA_PHASE3 = d("agatha_third_phase", 0.25, 0, 1);
        // The default of 100 ticks is five seconds.
        BOSS_MORTE_TELEPORT_INTERVAL = i("morte_teleport_interval_ticks", 100, 1, 72_000);
        pop();

        push("warnings");
        // The default lead of 20 ticks is one second, with a ceiling of 200.
        BOSS_WARNING_LEAD = i("special_attack_warning_ticks", 20, 0, 200);
        SET_VIDENTE_SLOW_RADIUS = i("vidente_set_time_slow_radius", 8, 0, 64);
        pop();

        push("hands");
        // A fraction from 0 to 1 and the only entry in the hands section.
        HANDS_ONE_FREE_POWER = d("one_free_power", 0.6, 0, 1);
        pop();

        push("oficios");
        // The floor of 1 keeps this multiplier at one or above.
        OFICIO_AFFINITY_MULT = d("affinity_multiplier", 2.0, 1, 10);
        OFICIO_CRYSTAL_ESSENCE = i("crystal_essence_on_use", 30, 0, 1000);
        OFICIO_CONDENSE_COST = i("condense_cost", 40, 0, 10_000);
        OFICIO_SUBLIMATION_COST = i("sublimation_cost", 30, 0, 10_000);
        pop();

        push("fortalecimento");
        // max_grades runs from 0 to 100 with default 10. greater_from_grade runs from 1 to 101
        // with default 6, a ceiling one above max_grades' ceiling.
        FORT_MAX = i("max_grades", 10, 0, 100);
        FORT_MASTERY_STEP = i("mastery_per_grade", 10, 0, 1000);
        FORT_GREATER_FROM = i("greater_from_grade", 6, 1, 101);
        FORT_COST = i("cost", 30, 0, 10_000);
        FORT_GREATER_COST = i("greater_cost", 50, 0, 10_000);
        FORT_REFINED = i("refined", 2, 0, 64);
        FORT_PURE = i("greater_pure", 1, 0, 64);
        // Per-grade bonuses are doubles. The speed, knockback and attack speed entries cap at 1,
        // and the rest at 100.
        FORT_DIV_SPEED = d("divination_speed_per_grade", 0.02, 0, 1);
        FORT_DIV_LUCK = d("divination_luck_per_grade", 0.5, 0, 100);
        FORT_POT_HEALTH = d("potions_health_per_grade", 1.0, 0, 100);
        FORT_POT_OXYGEN = d("potions_oxygen_per_grade", 0.5, 0, 100);
        FORT_PROT_ARMOR = d("protection_armor_per_grade", 1.0, 0, 100);
        FORT_PROT_TOUGHNESS = d("protection_toughness_per_grade", 0.5, 0, 100);
        FORT_GREEN_HEALTH = d("green_health_per_grade", 1.5, 0, 100);
        FORT_GREEN_KNOCKBACK = d("green_knockback_resistance_per_grade", 0.03, 0, 1);
        FORT_SPIRIT_DAMAGE = d("spirit_damage_per_grade", 0.5, 0, 100);
        FORT_SPIRIT_ATTACK_SPEED = d("spirit_attack_speed_per_grade", 0.02, 0, 1);
        pop();

        push("road_v2");
        // Decoys range from 0 to 17, with default 4.
        PATH_TAROT_DECOYS = i("tarot_decoys", 4, 0, 17);
        PATH_TAROT_SWORD_DAMAGE = d("tarot_sword_damage", 4.0, 0, 1000);
        PATH_TAROT_DESCEND_TICKS = i("tarot_descend_ticks", 900, 20, 72_000);
        PATH_POTIONS_BREWS = i("potions_trial_brews", 2, 1, 8);
        // The venom interval has a floor of 10 ticks and the witch interval a floor of 20.
        PATH_POTIONS_VENOM_INTERVAL = i("potions_trial_venom_interval_ticks", 50, 10, 1200);
        PATH_POTIONS_WITCH_INTERVAL = i("potions_trial_witch_interval_ticks", 600, 20, 72_000);
        PATH_POTIONS_MAX_WITCHES = i("potions_trial_max_witches", 3, 0, 32);
        PATH_POTIONS_BLAST_RADIUS = d("potions_trial_blast_radius", 4.0, 0, 32);
        PATH_POTIONS_BLAST_DAMAGE = d("potions_trial_blast_damage", 6.0, 0, 1000);
        // The water values share 0 to 100: start at 50, per use at 45 (with a floor of 1), and
        // grow minimum at 40.
        PATH_GREEN_START_WATER = i("green_trial_start_water", 50, 0, 100);
        PATH_GREEN_WATER_PER_USE = i("green_trial_water_per_use", 45, 1, 100);
        PATH_GREEN_THIRST = i("green_trial_thirst_per_second", 2, 0, 100);
        PATH_GREEN_WILT_SECONDS = i("green_trial_wilt_seconds", 8, 1, 600);
        PATH_GREEN_GROW_WATER = i("green_trial_grow_min_water", 40, 0, 100);
        PATH_GREEN_GROW_SECONDS = i("green_trial_grow_seconds", 15, 1, 600);
        PATH_GREEN_PEST_REACH = d("green_trial_pest_reach", 1.8, 0, 16);
        PATH_GREEN_PEST_BITE_SECONDS = i("green_trial_pest_bite_seconds", 6, 1, 600);
        PATH_GREEN_FAIL_DAMAGE = d("green_trial_fail_damage", 14.0, 0, 1000);
        PATH_GREEN_MAX_PESTS = i("green_trial_max_pests", 5, 1, 64);
        // The floor of 1 keeps at least one caster per type allowed.
        PATH_PROTECTION_MAX_LIVE_CASTERS = i("protection_max_live_casters_per_type", 1, 1, 64);
        PATH_PROTECTION_CAST_INTERVAL = i("protection_cast_interval_ticks", 80, 1, 72_000);
        PATH_PEDESTAL_SPELL_DAMAGE = d("protection_pedestal_spell_damage", 1.5, 0, 1000);
        PATH_PEDESTAL_FALL_DAMAGE = d("protection_pedestal_fall_damage", 8.0, 0, 1000);
        MOB_REFLEXO_EMPTY_DAMAGE = d("reflexo_empty_drain_damage", 1.5, 0, 1000);
        MOB_REFLEXO_ILLUSIONS = i("reflexo_illusions", 2, 0, 8);
        // A health fraction with a floor of 0.01, so it cannot be 0.
        MOB_REFLEXO_ILLUSION_HP = d("reflexo_illusion_health_fraction", 0.15, 0.01, 1);
        MOB_REFLEXO_ILLUSION_DAMAGE = d("reflexo_illusion_blast_damage", 5.0, 0, 1000);
        MOB_REFLEXO_ILLUSION_RADIUS = d("reflexo_illusion_blast_radius", 3.5, 0, 32);
        // The default of 0.0 sits at the floor of its 0 to 1 range.
        MOB_REFLEXO_ILLUSION_HEAL = d("reflexo_illusion_heal_fraction", 0.0, 0, 1);
        // Limited to 0 through 2, with default 1.
        MOB_REFLEXO_SPLITS = i("reflexo_splits", 1, 0, 2);
        MOB_REFLEXO_DRAIN_HEAL = d("reflexo_drain_heal_fraction", 0.5, 0, 10);
        MOB_REFLEXO_ILLUSION_ATTACK = d("reflexo_illusion_attack_fraction", 0.5, 0, 1);
        pop();

        push("altar");
        // The default of 5 ticks is a quarter second; 0 is accepted.
        ALTAR_TAKE_INTERVAL = i("left_click_take_interval_ticks", 5, 0, 100);
        pop();

        push("controls");
        // Aim assist allows 0 to 45 degrees with default 8, and 0 to 8 blocks with default 1.5.
        AIM_ASSIST_DEGREES = i("aim_assist_degrees", 8, 0, 45);
        AIM_ASSIST_BLOCKS = d("aim_assist_blocks", 1.5, 0, 8);
        AIM_LAG_BLOCKS = d("aim_lag_blocks", 2.0, 0, 16);
        // The wheel hold runs from 1 to 40 ticks with default 5. The global cooldown runs from 0
        // to 200 with default 10 ticks, half a second.
        WHEEL_HOLD_TICKS = i("wheel_hold_ticks", 5, 1, 40);
        GLOBAL_COOLDOWN_TICKS = i("global_cooldown_ticks", 10, 0, 200);
        pop();

        push("combat");
        DODGE_COST = i("dodge_cost", 15, 0, 1000);
        DODGE_COOLDOWN = i("dodge_cooldown_ticks", 80, 0, 72_000);
        // Speed runs from 0.1 to 6, with default 2.1.
        DODGE_SPEED = d("dodge_speed", 2.1, 0.1, 6);
        // The default of 6 ticks is 0.3 seconds.
        DODGE_IFRAMES = i("dodge_invulnerable_ticks", 6, 0, 40);
        // The diminishing window defaults to 300 ticks, fifteen seconds, and the immunity to 60
        // ticks, three seconds.
        CC_DR_WINDOW = i("cc_diminishing_window_ticks", 300, 0, 72_000);
        CC_DR_IMMUNITY = i("cc_immunity_ticks", 60, 0, 72_000);
        pop();

        // These calls run while the shared builder is still live and before build(). i, d, push
        // and pop are package-private statics, so classes in this package can call them. Their
        // position between combat and road_death sets where any entries they add fall in ALL's
        // order.
        HexConfig.define();
        AbilityScalingConfig.define();
        SpiritReworkConfig.define();

        // A single-entry section placed between the two groups of define() calls.
        push("road_death");
        PATH_DEATH_SWEEP = i("rescue_graves", 1, 0, 1);
        pop();

        // The remaining define() calls also run before build(), so anything they define on the
        // shared builder becomes part of SPEC.
        BackpackConfig.define();
        EnchantingConfig.define();
        RelicConfig.define();
        HomeConfig.define();
        SpellbookConfig.define();
        WorldSitesConfig.define();
        VisualConfig.define();
        TrialsConfig.define();
        ChthonConfig.define();
        TaroConfig.define();

        // build() collects every entry defined on b so far into SPEC; nothing defined later would
        // be part of it.
        SPEC = b.build();
        // Releases the builder. Any later i, d, push or pop dereferences b and throws
        // NullPointerException.
        b = null;
    }
}
