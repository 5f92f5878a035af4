/*
 * Speeds up blocks in an area around the block the caster looks at. It hands the centre, radius,
 * multiplier and duration to TimeZones.accelerate, then draws a ring, runes, a ground circle and a
 * hand-to-target trail. COLOR is public because BolhaTemporalSpell reuses it for its own effects.
 */
package dev.privera.ability.grimoire;

import dev.privera.ability.Aim;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.Targeting;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.item.ModItems;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/** Grimoire Cagliostro: ACELERAR O TEMPO. Acelera blocos numa area em torno da mira. */
public class AcelerarOTempoSpell extends GrimoireSpell {

    /**
     * Public so the other time spells draw in the same colour.
     */
    public static final int COLOR = 0x60D0A0; // verde-magico (reuso do anel temporal)

    public AcelerarOTempoSpell() {
        super(() -> ModItems.LIVRO_DE_CAGLIOSTRO.get(),
                PriveraConfig.SPELL_ACELERAR_MASTERY::v,
                PriveraConfig.SPELL_ACELERAR_COST::v,
                PriveraConfig.SPELL_ACELERAR_COOLDOWN::v,
                Axis.CONSTRUCAO);
    }

    @Override public Aim aim() {
        // The preview reach of 16 matches the distance used by Targeting in cast. The footprint is
        // radius × 2 + 1 across, e.g. radius 3 gives 7 blocks centred on the target.
        return Aim.block((p, d) -> 16.0, () -> PriveraConfig.SPELL_ACELERAR_RADIUS.v() * 2 + 1);
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        // A null result means no block was within 16 blocks, and the cast fails before anything is
        // changed.
        BlockPos target = Targeting.lookedAtPos(player, 16.0);
        if (target == null) return CastResult.fail("no_target");
        ServerLevel level = player.serverLevel();

        TimeZones.accelerate(level, target,
                PriveraConfig.SPELL_ACELERAR_RADIUS.v(),
                PriveraConfig.SPELL_ACELERAR_MULTIPLIER.v(),
                PriveraConfig.SPELL_ACELERAR_TICKS.v());

        Vec3 c = target.getCenter();
        // The ring is sized radius + 0.8, so it is drawn just outside the accelerated area.
        SpellFx.send(level, MagicParticleOptions.of(ModParticles.ANEL, COLOR, PriveraConfig.SPELL_ACELERAR_RADIUS.v() + 0.8f), c.x, c.y + 0.6, c.z, 1, 0, 0, 0, 0);
        SpellFx.send(level, MagicParticleOptions.of(ModParticles.RUNA, COLOR, 1.0f), c.x, c.y + 1.0, c.z, 12, 1.5, 0.5, 1.5, 0.0);
        // The circle is drawn 0.5 past the radius, a little inside the ring.
        SpellFx.circle(level, c.add(0, 0.5, 0), null, COLOR, PriveraConfig.SPELL_ACELERAR_RADIUS.v() + 0.5f, player);
        SpellFx.trail(level, SpellFx.hand(player), c.add(0, 0.6, 0), null, COLOR, 0.9f);
        // The sound plays at the target block rather than at the caster.
        level.playSound(null, target, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1.0f, 1.6f);
        return CastResult.SUCCESS;
    }
}
