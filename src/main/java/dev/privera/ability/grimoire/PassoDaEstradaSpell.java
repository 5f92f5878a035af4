/*
 * Builds a short temporary road of magic blocks ahead of the caster, gives the caster a speed
 * boost, and plays feedback. cast calls buildRoad first, then draws a particle trail toward a
 * point four blocks ahead, applies Speed and plays a chime. The chime's pitch shows whether any
 * road block was placed, but the cast succeeds even when none were.
 */
package dev.privera.ability.grimoire;

import dev.privera.ability.Ability;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.fx.SpellFx;
import dev.privera.block.ModBlocks;
import dev.privera.block.TemporaryBlock;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;

/**
 * <b>Passo da Estrada</b> (Balada da Estrada): estrada temporária à frente, com um
 * impulso de velocidade para o caster.
 */
public class PassoDaEstradaSpell extends GrimoireSpell {

    public PassoDaEstradaSpell() {
        super(() -> ModItems.BALADA_DA_ESTRADA.get(), PriveraConfig.SPELL_PASSO_MASTERY::v,
                PriveraConfig.SPELL_PASSO_COST::v, PriveraConfig.SPELL_PASSO_COOLDOWN::v,
                Ability.Axis.EXPLORACAO);
    }

    /**
     * Pisos da estrada mágica à frente do caster, na direção horizontal mais próxima do olhar.
     *
     * @return quantos pisos foram colocados.
     */
    public static int buildRoad(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        Vec3 look = player.getLookAngle();
        // Passing 0 for y ignores pitch, so only the horizontal part of the gaze chooses the
        // direction; a look of (0.3, -0.9, 0.8) picks south (+z).
        Direction dir = Direction.getNearest(look.x, 0, look.z);
        // The road sits at the level of the block under the player's feet, so it continues the
        // ground they stand on.
        BlockPos floor = player.blockPosition().below();
        int placed = 0;
        // The count starts at 1, so the block under the player is never replaced; a length of 5
        // covers the blocks 1 to 5 ahead.
        for (int i = 1; i <= PriveraConfig.SPELL_PASSO_LENGTH.v(); i++) {
            BlockPos p = floor.relative(dir, i);
            if (TemporaryBlock.place(level, p, ModBlocks.ESTRADA_MAGICA.get().defaultBlockState(),
                    PriveraConfig.SPELL_PASSO_TICKS.v())) {
                // Only placements that TemporaryBlock reports as done are counted.
                placed++;
            }
        }
        return placed;
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        int placed = buildRoad(player);
        // Zeroing y and normalizing keeps the trail's end four blocks ahead horizontally, whatever
        // the pitch.
        Vec3 ahead = player.position().add(player.getLookAngle().multiply(1, 0, 1).normalize().scale(4))
                .add(0, 0.2, 0);
        SpellFx.trail(player.serverLevel(), player.position().add(0, 0.2, 0), ahead, null, 0x6FA8FF, 1.1f);
        // Amplifier 1 means Speed II.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, PriveraConfig.SPELL_PASSO_SPEED_TICKS.v(), 1));
        // The pitch is 1.2 when at least one block was placed and 0.8 when none was.
        player.level().playSound(null, player.blockPosition(), SoundEvents.NOTE_BLOCK_CHIME.value(), SoundSource.PLAYERS, 1f, placed > 0 ? 1.2f : 0.8f);
        return CastResult.SUCCESS;
    }
}
