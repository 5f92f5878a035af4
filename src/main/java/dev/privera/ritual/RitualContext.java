package dev.privera.ritual;

import dev.privera.data.Witch;
import dev.privera.data.WitchData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/** Tudo que uma obra precisa pra agir, já resolvido. */
public record RitualContext(
        ServerPlayer performer,
        ServerLevel level,
        BlockPos core,
        RitualRecipe recipe,
        RitualInput input,
        LivingEntity sacrifice,
        CovenCircle circle) {

    /** Atalho: dados da bruxa performer. */
    public WitchData data() {
        // The witch data is looked up from the performer on each call rather than stored in the
        // record. The circle and sacrifice components may be null.
        return Witch.get(performer);
    }
}
