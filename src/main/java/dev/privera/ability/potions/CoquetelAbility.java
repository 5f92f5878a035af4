package dev.privera.ability.potions;

import dev.privera.ability.Ability;
import dev.privera.ability.Aim;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.Targeting;
import dev.privera.config.AbilityScalingConfig;
import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.entity.projectile.ThrownFlask;
import dev.privera.item.ModItems;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Coquetel Instável — ativa.
 *
 * <p>Olhando para um bloco, solta o frasco ({@link ThrownFlask}) em queda logo
 * acima do bloco alvo. Sem bloco na mira, arremessa o frasco.</p>
 */
public class CoquetelAbility extends Ability {

    public CoquetelAbility() {
        super(Specialty.POTIONS, Rank.APRENDIZ, Kind.ACTIVE,
                PriveraConfig.POT_COQUETEL_COST::v, PriveraConfig.POT_COQUETEL_COOLDOWN::v,
                Axis.DANO, Axis.CONTROLE);
    }

    /** Arremessa o frasco na direção do olhar. */
    public static ThrownFlask throwCocktail(ServerPlayer player) {
        // The rank is read at cast time and stored in the flask, so a later rank change does not
        // alter a flask already in flight.
        Rank rank = Witch.get(player).getRank();
        ThrownFlask flask = new ThrownFlask(player.level(), player,
                new ItemStack(ModItems.FRASCO.get()), rank);
        // The -15 pitch offset lifts the throw above the line of sight. 0.9 is the speed and 1.0
        // the spread.
        flask.shootFromRotation(player, player.getXRot(), player.getYRot(), -15.0f, 0.9f, 1.0f);
        player.level().addFreshEntity(flask);
        return flask;
    }

    /** Solta o frasco em queda acima do bloco {@code at}. */
    public static ThrownFlask dropCocktail(ServerPlayer player, BlockPos at) {
        Rank rank = Witch.get(player).getRank();
        ThrownFlask flask = new ThrownFlask(player.level(), player,
                new ItemStack(ModItems.FRASCO.get()), rank);
        // The +0.5 offsets center the flask on the block column. It spawns 3.2 above, so for a
        // block at y = 64 it starts at 67.2.
        flask.setPos(at.getX() + 0.5, at.getY() + 3.2, at.getZ() + 0.5);
        // It starts moving downward so it reaches the block quickly instead of from rest.
        flask.setDeltaMovement(0, -0.45, 0);
        player.level().addFreshEntity(flask);
        return flask;
    }

    /** Mira: bloco no alcance configurado, com área do diâmetro do raio do coquetel. */
    @Override public Aim aim() {
        // The preview width is 2 * radius + 1, which covers the center block plus the radius on
        // each side. A radius of 2 gives 5 blocks.
        return Aim.block((p, d) -> AbilityScalingConfig.COQUETEL_RANGE.v(),
                () -> 2 * dev.privera.config.PriveraConfig.POT_COQUETEL_RADIUS.v() + 1);
    }

    @Override public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        // This uses the same range as aim(), so the preview and the cast pick the same block. A
        // null result means no block in range, and the flask is thrown instead.
        BlockPos at = Targeting.lookedAtPos(player, AbilityScalingConfig.COQUETEL_RANGE.v());
        if (at != null) dropCocktail(player, at);
        else throwCocktail(player);
        player.level().playSound(null, player.blockPosition(),
                net.minecraft.sounds.SoundEvents.SPLASH_POTION_THROW, net.minecraft.sounds.SoundSource.PLAYERS,
                1.0f, 0.6f);
        return CastResult.SUCCESS;
    }
}
