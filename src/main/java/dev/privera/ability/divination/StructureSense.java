package dev.privera.ability.divination;

import com.mojang.datafixers.util.Pair;

import dev.privera.ability.AbilityOptions;
import dev.privera.ability.CastResult;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.network.PointerPayload;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Specialty;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.Vec3;

/**
 * Structure sensing for casts of the form {@code structure:<id>}: locates the nearest matching
 * structure, points the player to it and reports its distance in chat.
 */
public final class StructureSense {

    /** The cast-arg prefix that selects this mode. */
    public static final String PREFIX = "structure:";

    private StructureSense() {}

    /**
     * The structures a sense names: any id whose path starts with {@code village} resolves to the whole
     * village tag, anything else to the single named structure. Unknown ids give an empty set.
     */
    public static HolderSet<Structure> targets(ServerLevel level, String arg) {
        Registry<Structure> reg = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        // Only the text after "structure:" is parsed, and a malformed id throws.
        ResourceLocation id = ResourceLocation.parse(arg.substring(PREFIX.length()));
        // Any path starting with "village", such as "village_plains", selects every village in the
        // tag, not just that one.
        if (id.getPath().startsWith("village")) {
            return reg.getTag(StructureTags.VILLAGE).map(t -> (HolderSet<Structure>) t)
                    .orElse(HolderSet.direct()); // no villages registered -> nothing can be found
        }
        // An id that is not registered gives an empty direct set rather than an error.
        return reg.getHolder(ResourceKey.create(Registries.STRUCTURE, id))
                .<HolderSet<Structure>>map(HolderSet::direct).orElse(HolderSet.direct());
    }

    /** The nearest structure of the set, or null when none exists / none in reach. */
    public static BlockPos locate(ServerPlayer player, String arg) {
        ServerLevel level = player.serverLevel();
        HolderSet<Structure> set = targets(level, arg);
        // An empty set returns early, so the generator search never runs with nothing to match.
        if (set.size() == 0) return null;
        // search radius in chunks, extended by the divination set
        int radius = (int) Sight.range(player, PriveraConfig.DIV_VISAO_RADIUS_CHUNKS.v());
        Pair<BlockPos, Holder<Structure>> found = level.getChunkSource().getGenerator()
                .findNearestMapStructure(level, set, player.blockPosition(), radius, false);
        return found == null ? null : found.getFirst();
    }

    /**
     * The cast itself: marks the place with a pointer and reports the structure and its distance in chat.
     */
    public static CastResult cast(ServerPlayer player, String arg) {
        BlockPos pos = locate(player, arg);
        if (pos == null) {
            player.displayClientMessage(Component.translatable("message.privera.nothing_found"), true);
            return CastResult.fail("nothing_found");
        }
        PointerPayload.send(player, new PointerPayload(AbilityOptions.translationKey(arg), pos,
                PriveraConfig.DIV_POINTER_TICKS.v()));
        // This is the straight-line distance in whole blocks, including the height difference, and
        // truncated. It is shown in chat.
        int dist = (int) Math.sqrt(pos.distSqr(player.blockPosition()));
        // a short trail from the eyes toward the found structure
        Vec3 toward = Vec3.atCenterOf(pos).subtract(player.getEyePosition());
        // This guard skips normalizing a near-zero vector when the eyes already sit at the
        // target's center.
        if (toward.lengthSqr() > 0.0001) {
            // The trail is only 5 blocks long, so it hints at a direction rather than reaching the
            // structure.
            Vec3 end = player.getEyePosition().add(toward.normalize().scale(5.0));
            SpellFx.trail(player.serverLevel(), player.getEyePosition(), end,
                    Specialty.DIVINATION, Specialty.DIVINATION.color(), 0.8F);
        }
        SpellFx.vision(player, Specialty.DIVINATION, Specialty.DIVINATION.color());
        // `false` sends this to chat, so the report stays readable. The failure message above goes
        // to the action bar.
        player.displayClientMessage(Component.translatable("message.privera.structure_found",
                Component.translatable(AbilityOptions.translationKey(arg)), dist), false);
        player.level().playSound(null, player.blockPosition(), ModSounds.ABILITY.get(),
                SoundSource.PLAYERS, 1.0F, 0.9F);
        return CastResult.SUCCESS;
    }
}
