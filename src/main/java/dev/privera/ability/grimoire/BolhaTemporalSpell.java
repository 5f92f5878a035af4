/*
 * Creates a temporal bubble centred on the caster by passing position, radius, duration and the
 * caster to TimeZones.bubble, then draws a floor ring, runes and a burst sized to the same radius.
 * It reuses AcelerarOTempoSpell.COLOR and has no failure path.
 */
package dev.privera.ability.grimoire;

import dev.privera.ability.Aim;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.item.ModItems;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/** Grimoire Cagliostro: BOLHA TEMPORAL. Cria uma bolha temporal em volta do caster. */
public class BolhaTemporalSpell extends GrimoireSpell {

    public BolhaTemporalSpell() {
        super(() -> ModItems.LIVRO_DE_CAGLIOSTRO.get(),
                PriveraConfig.SPELL_BOLHA_MASTERY::v,
                PriveraConfig.SPELL_BOLHA_COST::v,
                PriveraConfig.SPELL_BOLHA_COOLDOWN::v,
                Axis.CONTROLE, Axis.SOBREVIVENCIA);
    }

    @Override public Aim aim() {
        // The preview radius reads the same config that cast uses for the bubble.
        return Aim.self(PriveraConfig.SPELL_BOLHA_RADIUS::v);
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        ServerLevel level = player.serverLevel();
        // The radius is read once so the bubble and every visual use the same value.
        int r = PriveraConfig.SPELL_BOLHA_RADIUS.v();

        // The centre is the caster's position at cast time; the caster is also passed to
        // TimeZones.
        TimeZones.bubble(level, player.position(), r, PriveraConfig.SPELL_BOLHA_TICKS.v(), player);

        // VFX: anel temporal + runas
        SpellFx.send(level, MagicParticleOptions.of(ModParticles.ANEL, AcelerarOTempoSpell.COLOR, (float) r), player.getX(), player.getY() + 0.1,
                player.getZ(), 1, 0, 0, 0, 0);
        // 24 runes are spread over half the radius sideways and 1.2 vertically, 1.5 above the
        // feet.
        SpellFx.send(level, MagicParticleOptions.of(ModParticles.RUNA, AcelerarOTempoSpell.COLOR, 1.2f), player.getX(), player.getY() + 1.5, player.getZ(),
                24, r * 0.5, 1.2, r * 0.5, 0.0);
        SpellFx.burst(level, player.position(), null, AcelerarOTempoSpell.COLOR, r, player);
        level.playSound(null, player.blockPosition(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.0f, 1.6f);
        return CastResult.SUCCESS;
    }
}
