/*
 * Teleports the caster to the nearest allied, living, non-spectator player in the same level who
 * is farther than MIN_DISTANCE. nearestSister does the search, and cast fails with "no_sister"
 * when it finds none. On success cast marks the departure, teleports, draws a trail when the jump
 * is short enough, shows an impact, clears fall distance and shows sparks and a chime at the ally.
 */
package dev.privera.ability.grimoire;

import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.data.CovenLogic;
import dev.privera.data.WitchData;
import dev.privera.item.ModItems;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/**
 * Grimoire do Coven: CHAMADO DO COVEN. Teleporta para a irma (bruxa aliada) mais proxima.
 */
public class ChamadoDoCovenSpell extends GrimoireSpell {

    /**
     * Allies this close are ignored; the check compares squared distances, so the limit is 16.
     */
    private static final double MIN_DISTANCE = 4.0;

    public ChamadoDoCovenSpell() {
        super(() -> ModItems.GRIMORIO_DO_COVEN.get(),
                PriveraConfig.SPELL_CHAMADO_MASTERY::v,
                PriveraConfig.SPELL_CHAMADO_COST::v,
                PriveraConfig.SPELL_CHAMADO_COOLDOWN::v,
                Axis.COVEN, Axis.EXPLORACAO);
    }

    /** Irma viva mais proxima do caster, alem de MIN_DISTANCE (exclui o proprio). null = nenhuma. */
    public static ServerPlayer nearestSister(ServerPlayer player) {
        ServerPlayer best = null;
        double bestD = Double.MAX_VALUE;
        // Only players in the caster's own level are searched, so allies in other dimensions are
        // never chosen.
        for (ServerPlayer p : player.serverLevel().players()) {
            if (p == player || !p.isAlive() || p.isSpectator()) continue;
            if (!CovenLogic.isAlly(player, p)) continue;
            double d = p.distanceToSqr(player);
            // The comparison is strictly greater than 16 and strictly less than the best so far.
            // An ally at 10 blocks (100) beats one at 20 (400), an ally at 3 blocks (9) is
            // skipped, and on a tie the first one found is kept.
            if (d > MIN_DISTANCE * MIN_DISTANCE && d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        ServerPlayer sister = nearestSister(player);
        if (sister == null) return CastResult.fail("no_sister");

        ServerLevel level = player.serverLevel();
        // With no specialty, a fixed fallback colour is used.
        int color = data.getSpecialty() == null ? 0xE8C8FF : data.getSpecialty().color();

        // partida: marca de saida
        SpellFx.send(level, MagicParticleOptions.of(ModParticles.ANEL, color, 1.5f), player.getX(), player.getY() + 0.1,
                player.getZ(), 1, 0, 0, 0, 0);
        level.playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.8f, 1.3f);

        // rastro de magia ate o destino (so se nao for longe demais) + impacto na chegada
        Vec3 from = player.position();
        player.teleportTo(sister.getX(), sister.getY(), sister.getZ());
        // The trail is drawn only for jumps under 64 blocks (4096 squared).
        if (from.distanceToSqr(player.position()) < 64.0 * 64.0) {
            SpellFx.thread(level, from.add(0, 1, 0), player.position().add(0, 1, 0), color, 1.4f);
        }
        SpellFx.impact(level, player.position().add(0, 1, 0), data.getSpecialty(), color, 1.2f, null);
        // Clearing fall distance stops a fall from before the teleport from hurting the caster on
        // arrival.
        player.fallDistance = 0; // teleporte nao deve contar queda

        // chegada: faiscas + chime
        SpellFx.send(level, MagicParticleOptions.of(ModParticles.FAISCA, color, 1.2f), sister.getX(), sister.getY() + 1.0,
                sister.getZ(), 20, 0.5, 0.8, 0.5, 0.1);
        level.playSound(null, sister.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1.0f, 0.8f);
        return CastResult.SUCCESS;
    }
}
