/*
 * Runs a green control ability in two modes, chosen by sneaking. A normal cast roots every living
 * entity in a radius that TargetRules allows and forces airborne ones down. A sneaking cast lays a
 * row of temporary root blocks ahead of the caster. aim(Player) picks the matching preview shape,
 * while cast reads ctx.sneaking(). Both modes return a count, and a count of zero makes the cast
 * fail with "no_target". root, pullDown and bridge are public static so other code can reuse them.
 */
package dev.privera.ability.green;

import dev.privera.ability.Ability;
import dev.privera.ability.Aim;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.TargetRules;
import dev.privera.ability.fx.SpellFx;
import dev.privera.block.ModBlocks;
import dev.privera.block.TemporaryBlock;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.effect.ModEffects;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;

/**
 * "Raizes" (Adepta/Verde). Primario: enraiza inimigos em AREA.
 * Shift: ponte de raizes TEMPORARIA (dura bridge_ticks e some).
 */
public class RaizesAbility extends Ability {

    public RaizesAbility() {
        super(Specialty.GREEN, Rank.ADEPTA, Kind.ACTIVE,
                PriveraConfig.GREEN_RAIZES_COST::v,
                PriveraConfig.GREEN_RAIZES_COOLDOWN::v,
                Axis.CONTROLE);
    }

    @Override
    public Aim aim() {
        // The self-centred preview uses the same radius config that root reads.
        return Aim.self(PriveraConfig.GREEN_RAIZES_RADIUS::v);
    }

    @Override
    public boolean hasAlternate() {
        return true;
    }

    @Override
    public Aim aim(Player player) {
        // The bridge preview is a line as long as the bridge config and one block wide; the lambda
        // ignores its player and distance arguments.
        return player.isShiftKeyDown()
                ? Aim.block((p, d) -> PriveraConfig.GREEN_RAIZES_BRIDGE_LENGTH.v(), () -> 1)
                : aim();
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        ServerLevel level = player.serverLevel();
        // Both helpers return how many entities or blocks they affected.
        int n = ctx.sneaking() ? bridge(player) : root(player);
        // Zero means either that no valid entity was in range or that TemporaryBlock.place refused
        // every bridge position, so the success sound plays only after something happened.
        if (n == 0) return CastResult.fail("no_target");

        level.playSound(null, player.blockPosition(), ModSounds.CRESCER.get(), SoundSource.PLAYERS, 1.0f, 0.6f);
        return CastResult.SUCCESS;
    }

    /** Enraiza inimigos na area + derruba quem estiver no ar (anti-fly). */
    public static int root(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        int r = PriveraConfig.GREEN_RAIZES_RADIUS.v();
        int n = 0;
        // The root duration scales with GreenPower.bonus in the same way as Pele de Casca.
        int ticks = Math.round(PriveraConfig.GREEN_RAIZES_TICKS.v() * GreenPower.bonus(player));
        // Inflating the bounding box by r gives a cube, which the next check trims to a sphere.
        // With r = 5, an entity offset (4, 0, 4) is inside the cube but at squared distance 32 >
        // 25, so it is skipped.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(r))) {
            if (e.distanceToSqr(player) > r * r) continue;
            if (!TargetRules.canAffectAuto(player, e)) continue;
            e.addEffect(new MobEffectInstance(ModEffects.ENRAIZADO, ticks, 0), player);
            // Pulling down after rooting makes the root also apply to entities that were mid-air
            // or flying.
            pullDown(e);
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.ROOTED_DIRT.defaultBlockState()),
                    e.getX(), e.getY() + 0.2, e.getZ(), 8, 0.3, 0.1, 0.3, 0.05);
            SpellFx.mark(level, e, Specialty.GREEN, Specialty.GREEN.color());
            n++;
        }
        return n;
    }

    /** Forca a queda de quem esta no ar (inclusive voando), pra raiz sempre funcionar. */
    public static void pullDown(LivingEntity e) {
        // Entities already on the ground keep their motion untouched.
        if (e.onGround()) return;
        // For a flying player, clearing the flag is not enough on its own; onUpdateAbilities
        // pushes the change to that player's client.
        if (e instanceof ServerPlayer p && p.getAbilities().flying) {
            p.getAbilities().flying = false;
            p.onUpdateAbilities();
        }
        // Horizontal speed is cut to 20% and vertical speed is set to a strong downward value, so
        // the target drops roughly straight down.
        e.setDeltaMovement(e.getDeltaMovement().x * 0.2, -1.2, e.getDeltaMovement().z * 0.2);
        // Without hurtMarked, the server-set velocity would not be sent to the client and a player
        // would not actually fall.
        e.hurtMarked = true;
    }

    /** Constroi ponte de raizes (temporaria) na direcao para onde o jogador esta virado. */
    public static int bridge(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // getDirection gives the horizontal facing, so the bridge always runs along one cardinal
        // axis.
        Direction dir = player.getDirection();
        BlockPos start = player.blockPosition().below(); // bloco sob o jogador
        int n = 0;
        // The loop starts at 1, so the bridge begins one block past the block under the player.
        // Facing north at y 64 with a length of 6, blocks go at y 63 from one to six blocks north.
        for (int i = 1; i <= PriveraConfig.GREEN_RAIZES_BRIDGE_LENGTH.v(); i++) {
            BlockPos p = start.relative(dir, i);
            // Only placements that TemporaryBlock.place reports as done are counted, and each
            // block lasts the configured bridge ticks.
            if (TemporaryBlock.place(level, p, ModBlocks.RAIZ_PONTE.get().defaultBlockState(),
                    PriveraConfig.GREEN_RAIZES_BRIDGE_TICKS.v())) n++;
        }
        return n;
    }
}
