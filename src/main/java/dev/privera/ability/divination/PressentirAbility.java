package dev.privera.ability.divination;

import com.mojang.datafixers.util.Pair;

import dev.privera.ability.Ability;
import dev.privera.ability.AbilityOptions;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.network.PointerPayload;
import dev.privera.network.RevealPayload;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biome;

/**
 * PRESSENTIR — reveals resources/biomes/mobs in range. Specialized by a "type:arg"
 * cast string: {@code ore:<tipo>} reveals ore blocks as highlighted blocks for a few ticks;
 * {@code biome:<id>} search locates the nearest biome; {@code mob:<type>} scouting locates the
 * nearest of that mob; {@code structure:<id>} is handed to {@link StructureSense}.
 * Results go to the client through S2C packets (Reveal / Pointer).
 */
public class PressentirAbility extends Ability {

    public PressentirAbility() {
        super(Specialty.DIVINATION, Rank.APRENDIZ, Kind.ACTIVE,
                PriveraConfig.DIV_PRESSENTIR_COST::v,
                PriveraConfig.DIV_PRESSENTIR_COOLDOWN::v, Axis.EXPLORACAO);
    }

    /** A structure-mode cast has its own cost and cooldown, read off the cast string. */
    private static boolean structure(CastContext ctx) {
        // A null context or null arg counts as a non-structure cast, so the base cost and cooldown
        // apply.
        return ctx != null && ctx.arg() != null && ctx.arg().startsWith(StructureSense.PREFIX);
    }

    @Override
    public int cost(ServerPlayer player, WitchData data, CastContext ctx) {
        return structure(ctx) ? PriveraConfig.DIV_VISAO_COST.v() : super.cost(player, data, ctx);
    }

    @Override
    public int cooldown(ServerPlayer player, WitchData data, CastContext ctx) {
        return structure(ctx) ? PriveraConfig.DIV_VISAO_COOLDOWN.v() : super.cooldown(player, data, ctx);
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        String arg = ctx.arg();
        // Any arg rejected by AbilityOptions fails here, before the rank check and before the last
        // sense arg is saved.
        if (!AbilityOptions.isValid(id(), arg)) return CastResult.fail("no_target");

        if (structure(ctx)) {
            // each structure option may require a minimum rank
            Rank needed = AbilityOptions.requiredRank(id(), arg);
            if (!data.getRank().atLeast(needed)) return CastResult.fail("option_rank_locked", needed.displayName());
            return StructureSense.cast(player, arg);
        }

        // remember the last non-structure sense target
        data.setLastSenseArg(arg);
        ServerLevel level = player.serverLevel();
        boolean found;
        if (arg.startsWith("ore:")) {
            // `substring(4)` drops the "ore:" prefix, so "ore:diamond" becomes "diamond".
            List<BlockPos> ores = revealOres(player, arg.substring(4));
            // The reveal is sent even when the list is empty.
            RevealPayload.send(player, new RevealPayload("pressentir", ores, Specialty.DIVINATION.color(),
                    PriveraConfig.DIV_PRESSENTIR_REVEAL_TICKS.v()));
            found = !ores.isEmpty();
        } else if (arg.startsWith("biome:")) {
            // `substring(6)` drops "biome:". ResourceLocation.parse throws on a malformed id.
            BlockPos b = locateBiome(player, ResourceLocation.parse(arg.substring(6)));
            if (b != null) PointerPayload.send(player, new PointerPayload(AbilityOptions.translationKey(arg),
                    b, PriveraConfig.DIV_POINTER_TICKS.v()));
            found = b != null;
        } else {
            // Every remaining arg is read as "mob:<type>", and `substring(4)` drops that prefix.
            Entity mob = locateMob(player, ResourceLocation.parse(arg.substring(4)));
            if (mob != null) PointerPayload.send(player, new PointerPayload(AbilityOptions.translationKey(arg),
                    mob.blockPosition(), PriveraConfig.DIV_POINTER_TICKS.v()));
            found = mob != null;
        }
        // The vision effect plays only on a hit. The sound below plays either way.
        if (found) SpellFx.vision(player, Specialty.DIVINATION, Specialty.DIVINATION.color());
        level.playSound(null, player.blockPosition(), ModSounds.ABILITY.get(), SoundSource.PLAYERS, 1.0F, 1.3F);
        return found ? CastResult.SUCCESS : CastResult.fail("nothing_found");
    }

    // ---------------------------------------------------------------------------------------------

    /** Finds ores of a type around the player, nearest first, up to the configured limit. */
    public static List<BlockPos> revealOres(ServerPlayer player, String kind) {
        // The cast to int truncates the scaled radius, so 10 × 1.25 = 12.5 becomes 12.
        int r = (int) Sight.range(player, PriveraConfig.DIV_PRESSENTIR_RADIUS.v());
        return Sight.findBlocks(player.serverLevel(), player.blockPosition(), r, Sight.oreTag(kind),
                PriveraConfig.TUNE_PRESSENTIR_ORE_LIMIT.v());
    }

    /** Finds the nearest position of a biome within the search radius, or null. */
    public static BlockPos locateBiome(ServerPlayer player, ResourceLocation biomeId) {
        ResourceKey<Biome> key = ResourceKey.create(Registries.BIOME, biomeId);
        int radius = (int) Sight.range(player, PriveraConfig.DIV_PRESSENTIR_BIOME_RADIUS.v());
        Pair<BlockPos, Holder<Biome>> found = player.serverLevel().findClosestBiome3d(
                h -> h.is(key), player.blockPosition(), radius, PriveraConfig.TUNE_BIOME_SEARCH_STEP.v(), 64);
        return found == null ? null : found.getFirst();
    }

    /** Finds the nearest loaded entity of a type around the player. */
    public static Entity locateMob(ServerPlayer player, ResourceLocation typeId) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(typeId);
        double r = Sight.range(player, PriveraConfig.TUNE_PRESSENTIR_MOB_RANGE.v());
        // The box is axis-aligned, so a match can sit up to r·√3 away at a corner. The caster is
        // excluded, and only loaded entities are seen. The nearest match by squared distance wins.
        return player.serverLevel().getEntities(player, player.getBoundingBox().inflate(r),
                        e -> e.getType() == type)
                .stream().min(Comparator.comparingDouble(e -> e.distanceToSqr(player))).orElse(null);
    }
}
