package dev.privera.specialty;

import com.mojang.serialization.Codec;

import dev.privera.config.PriveraConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;

/** Rank da bruxa na especialidade atual. */
public enum Rank implements StringRepresentable {
    /**
     * Declaration order is the rank order: atLeast, next, minMastery and byOrdinal all rely on
     * ordinal().
     */
    APRENDIZ("aprendiz"),
    PRATICANTE("praticante"),
    ADEPTA("adepta"),
    MESTRA("mestra"),
    SUPREMA("suprema");

    public static final Codec<Rank> CODEC = StringRepresentable.fromEnum(Rank::values);

    private final String id;

    Rank(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    @Override
    public String getSerializedName() {
        return id;
    }

    /** Mestria mínima na especialidade atual para subir a este rank. */
    public int minMastery() {
        // RANK_MIN_MASTERY is indexed by ordinal, so it needs one entry per rank, in this order.
        return PriveraConfig.RANK_MIN_MASTERY[ordinal()].v();
    }

    /** Se este rank é igual ou superior a {@code other}. */
    public boolean atLeast(Rank other) {
        return this.ordinal() >= other.ordinal();
    }

    /** Próximo rank, ou {@code null} se já é Suprema. */
    public Rank next() {
        return this == SUPREMA ? null : values()[ordinal() + 1];
    }

    public Component displayName() {
        return Component.translatable("rank.privera." + id);
    }

    public static Rank byOrdinal(int ordinal) {
        Rank[] values = values();
        // Out-of-range ordinals clamp instead of throwing: -3 gives APRENDIZ, 9 gives SUPREMA.
        return values[Math.max(0, Math.min(values.length - 1, ordinal))];
    }

    public static Rank byId(String id) {
        for (Rank rank : values()) {
            if (rank.id.equals(id)) return rank;
        }
        // Matching is case-sensitive; unknown ids give null.
        return null;
    }
}
