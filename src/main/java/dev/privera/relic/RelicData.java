/*
 * Holds the relic state kept per player: three boon counters, the UUID of the last broom ridden
 * and the game tick from which the protection ring works again. get reads the instance from the
 * player's data attachment registered as RelicRegistry.DATA, and callers read or change it through
 * the getters and setters. serializeNBT and deserializeNBT save and load every field under fixed
 * string keys, so a key renamed in one method must be renamed in the other.
 */
package dev.privera.relic;

import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.util.INBTSerializable;

/**
 * Persistent player data around the relics. It carries the **boons**, the
 * **last broom ridden** and the readiness of the Ring of Mutual Protection.
 */
public class RelicData implements INBTSerializable<CompoundTag> {
    private int oshtur;
    private int hoggoth;
    private int agamotto;
    private UUID lastBroom;
    private long ringReadyAt;

    public static RelicData get(Player player) {
        return player.getData(RelicRegistry.DATA.get());
    }

    /**
     * A switch expression with no default compiles only while it covers every Boon constant, so a
     * new constant needs a case here and in setBoons.
     */
    public int boons(Boons.Boon boon) {
        return switch (boon) {
            case OSHTUR -> oshtur;
            case HOGGOTH -> hoggoth;
            case AGAMOTTO -> agamotto;
        };
    }

    public void setBoons(Boons.Boon boon, int count) {
        // Negative counts are clamped, so setBoons(OSHTUR, -3) stores 0.
        int c = Math.max(0, count);
        switch (boon) {
            case OSHTUR -> oshtur = c;
            case HOGGOTH -> hoggoth = c;
            case AGAMOTTO -> agamotto = c;
        }
    }

    public UUID lastBroom() {
        return lastBroom;
    }

    public void setLastBroom(UUID broom) {
        this.lastBroom = broom;
    }

    /** Game time in ticks from when the Ring of Protection works again. */
    public long ringReadyAt() {
        return ringReadyAt;
    }

    public void setRingReadyAt(long gameTime) {
        this.ringReadyAt = gameTime;
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("oshtur", oshtur);
        tag.putInt("hoggoth", hoggoth);
        tag.putInt("agamotto", agamotto);
        // The broom UUID is optional, so it is written only when set; loading treats a missing key
        // as null.
        if (lastBroom != null) {
            tag.putUUID("last_broom", lastBroom);
        }
        tag.putLong("ring_ready_at", ringReadyAt);
        return tag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        // CompoundTag getters return 0 for absent keys, so a tag without these entries loads as
        // zero boons and a ring ready at tick 0.
        oshtur = tag.getInt("oshtur");
        hoggoth = tag.getInt("hoggoth");
        agamotto = tag.getInt("agamotto");
        lastBroom = tag.hasUUID("last_broom") ? tag.getUUID("last_broom") : null;
        ringReadyAt = tag.getLong("ring_ready_at");
    }
}
