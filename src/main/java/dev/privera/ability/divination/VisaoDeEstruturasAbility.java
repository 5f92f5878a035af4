/*
 * Finds the nearest chosen structure around a witch and points her to it. An option id of the form
 * "structure:<id>" becomes a set of structure holders: ids whose path starts with "village" map to
 * the whole village tag, and others map to that single registered structure or to an empty set.
 * locate hands that set and a sight-scaled radius to the chunk generator's nearest-structure
 * search. cast checks the option, then sends a pointer payload and a chat message giving the
 * distance.
 */
package dev.privera.ability.divination;

import com.mojang.datafixers.util.Pair;

import dev.privera.Privera;
import dev.privera.ability.Ability;
import dev.privera.ability.AbilityOptions;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.network.PointerPayload;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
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

public class VisaoDeEstruturasAbility extends Ability {
    public VisaoDeEstruturasAbility() {
        super(Specialty.DIVINATION, Rank.ADEPTA, Kind.ACTIVE,
                PriveraConfig.DIV_VISAO_COST::v, PriveraConfig.DIV_VISAO_COOLDOWN::v, Axis.EXPLORACAO);
    }

    /** The structure set(s) a given option id refers to, resolved from the registry. */
    public static HolderSet<Structure> targets(ServerLevel level, String optionId) {
        Registry<Structure> reg = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        // The fixed prefix is cut off by length, so optionId must start with "structure:"; cast
        // checks this before calling locate. For example, "structure:minecraft:village_plains"
        // gives the path "village_plains", which selects the village tag.
        ResourceLocation id = ResourceLocation.parse(optionId.substring("structure:".length()));
        // "village" covers the whole village tag; everything else is a single structure when it exists
        if (id.getPath().startsWith("village")) {
            return reg.getTag(StructureTags.VILLAGE).<HolderSet<Structure>>map(t -> t)
                    .orElse(HolderSet.direct());
        }
        return reg.getHolder(ResourceKey.create(Registries.STRUCTURE, id))
                .map(h -> HolderSet.<Structure>direct(h))
                .orElse(HolderSet.direct());
    }

    /** Locates the nearest selected structure from the player, or null when none is within range. */
    public static BlockPos locate(ServerPlayer player, String optionId) {
        ServerLevel level = player.serverLevel();
        HolderSet<Structure> set = targets(level, optionId);
        // An empty set comes from an unknown id or a missing tag, and it returns null without
        // running the costly search.
        if (set.size() == 0) return null;
        int radius = (int) Sight.range(player, PriveraConfig.DIV_VISAO_RADIUS_CHUNKS.v());
        Pair<BlockPos, Holder<Structure>> found =
                level.getChunkSource().getGenerator().findNearestMapStructure(level, set, player.blockPosition(), radius, false);
        return found == null ? null : found.getFirst();
    }

    /**
     * The option must still be valid for the "pressentir" ability, so a stale or forged argument
     * fails with "no_target".
     */
    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        // needs a chosen structure that is still a valid option
        if (!ctx.arg().startsWith("structure:") || !AbilityOptions.isValid(Privera.id("pressentir"), ctx.arg())) {
            return CastResult.fail("no_target");
        }
        BlockPos pos = locate(player, ctx.arg());
        if (pos == null) {
            // Passing true shows the message on the action bar, while the success message below
            // goes to chat.
            player.displayClientMessage(Component.translatable("message.privera.nothing_found"), true);
            return CastResult.fail("nothing_found");
        }
        PointerPayload.send(player, new PointerPayload(AbilityOptions.translationKey(ctx.arg()), pos,
                PriveraConfig.DIV_POINTER_TICKS.v()));

        int dist = (int) Math.sqrt(pos.distSqr(player.blockPosition()));
        player.displayClientMessage(Component.translatable("message.privera.structure_found",
                Component.translatable(AbilityOptions.translationKey(ctx.arg())), dist), false);
        // With a null player, every nearby player hears the sound, including the caster.
        player.level().playSound(null, player.blockPosition(), ModSounds.ABILITY.get(), SoundSource.PLAYERS, 1.0f, 0.9f);
        return CastResult.SUCCESS;
    }
}
