/*
 * Grants a timed shield of souls that absorb damage and heal the bearer, with all state kept in
 * WitchData. That state is the soul count, an expiry game time and the time a soul was last spent.
 * cast or grant overwrite the count and restart the expiry, either on the caster or, when
 * sneaking, on a nearby sister. souls() reports the count only before expiry and is the gate for
 * both event handlers. onDamage spends one soul per hit, no more often than the configured gap,
 * and onExecution adds one back up to the configured maximum. onTick draws one orbiting particle
 * per soul. Every change is synced to the owning player.
 */
package dev.privera.ability.spirit;

import dev.privera.ability.Ability;
import dev.privera.ability.Aim;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.config.PriveraConfig;
import dev.privera.data.MasteryLogic;
import dev.privera.data.WitchData;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Véu de Almas — almas em volta: proteção leve.
 *
 * Ativa (Praticante): por um tempo, conjura almas que absorvem parte de um
 * golpe cada (com intervalo mínimo entre golpes) e curam quem as carrega.
 * Agachado: o véu vai para a irmã. As almas orbitam em volta do jogador.
 */
@EventBusSubscriber(modid = "privera")
public class VeuDeAlmasAbility extends Ability {

    public VeuDeAlmasAbility() {
        super(Specialty.SPIRIT, Rank.PRATICANTE, Kind.ACTIVE,
                PriveraConfig.SPIRIT_VEU_COST::v, PriveraConfig.SPIRIT_VEU_COOLDOWN::v,
                Axis.SOBREVIVENCIA, Axis.COVEN);
    }

    @Override
    public Aim aim() {
        return Aim.NONE;
    }

    @Override
    public CastResult cast(ServerPlayer player, WitchData data, CastContext ctx) {
        Player who = player;
        if (ctx.sneaking()) {
            // A sneaking cast targets a sister instead, and fails if none is in range.
            who = SpiritLogic.sister(player, ctx, PriveraConfig.SPIRIT_VEU_RANGE.v());
            if (who == null) return CastResult.fail("no_ally");
        }
        grant(who, PriveraConfig.SPIRIT_VEU_SOULS.v());
        player.level().playSound(null, who.blockPosition(), ModSounds.DRENAR.get(),
                SoundSource.PLAYERS, 0.8f, 1.8f);
        return CastResult.SUCCESS;
    }

    /** Planta o véu por um tempo. */
    public static void grant(Player who, int souls) {
        WitchData d = dev.privera.data.Witch.get(who);
        // Overwrites rather than adds, so recasting resets the count and the timer. A negative
        // config value becomes 0.
        d.setVeilSouls(Math.max(0, souls));
        d.setVeilUntil(who.level().getGameTime() + PriveraConfig.SPIRIT_VEU_TICKS.v());
        if (who instanceof ServerPlayer sp) dev.privera.data.Witch.sync(sp);
    }

    public static int souls(Player who) {
        WitchData d = dev.privera.data.Witch.get(who);
        // After expiry the stored count may still be non-zero but is reported as 0.
        return who.level().getGameTime() < d.getVeilUntil() ? d.getVeilSouls() : 0;
    }

    /** Execução com o véu ativo: +1 alma até o cap. */
    public static void onExecution(ServerPlayer player) {
        WitchData d = dev.privera.data.Witch.get(player);
        // Uses the same expiry test as souls(), so a dissipated veil gains nothing.
        if (player.level().getGameTime() >= d.getVeilUntil()) return; // véu dissipado
        // The cap equals the soul count a fresh cast gives.
        int max = PriveraConfig.SPIRIT_VEU_SOULS.v();
        if (d.getVeilSouls() < max) {
            d.setVeilSouls(d.getVeilSouls() + 1);
            dev.privera.data.Witch.sync(player);
        }
    }

    // ---- absorção: uma alma por golpe, com intervalo mínimo ------------

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (event.getAmount() <= 0f) return;
        // Damage that bypasses invulnerability goes straight through and spends no soul.
        if (event.getSource().is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY)) return;
        if (souls(sp) <= 0) return;

        WitchData d = dev.privera.data.Witch.get(sp);
        long now = sp.level().getGameTime();
        // Skips absorption while the gap since the last spend has not passed. For example, with a
        // gap of 10, a spend at tick 100 blocks hits at 105 and allows one at 110. A last-spend
        // time later than now does not block.
        if (now - d.getVeilLastSpent() < PriveraConfig.SPIRIT_VEU_GAP.v()
                && d.getVeilLastSpent() <= now) return;

        // Removes at most the configured amount per hit. For example, with an absorb of 4, a
        // 6-damage hit becomes 2 and a 3-damage hit becomes 0.
        float absorbed = Math.min(event.getAmount(), (float) PriveraConfig.SPIRIT_VEU_ABSORB.v());
        event.setAmount(event.getAmount() - absorbed);
        d.setVeilSouls(d.getVeilSouls() - 1);
        d.setVeilLastSpent(now);

        // cura por golpe
        float hp = sp.getHealth();
        sp.heal(PriveraConfig.SPIRIT_VEU_HEAL.v());
        // Reports only the health actually gained, so healing capped by max health counts less.
        MasteryLogic.onHeal(sp, sp.getHealth() - hp);

        sp.serverLevel().sendParticles(ParticleTypes.SOUL, sp.getX(), sp.getY(1.0), sp.getZ(),
                8, 0.4, 0.4, 0.4, 0.03);
        dev.privera.data.Witch.sync(sp);
    }

    // ---- visual: almas orbitando -------------------------------------

    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        // Particles are drawn every fourth tick only.
        if (sp.tickCount % 4 != 0) return;
        int n = souls(sp);
        if (n <= 0) return;
        ServerLevel level = sp.serverLevel();
        dev.privera.registry.MagicParticleOptions dust =
                dev.privera.registry.MagicParticleOptions.of(dev.privera.registry.ModParticles.ALMA,
                        dev.privera.specialty.Specialty.SPIRIT.colorVector(), 0.9f);
        // The ring rotates 0.15 radians per game tick.
        double t = level.getGameTime() * 0.15;
        for (int i = 0; i < n; i++) {
            // Souls are spaced evenly around the circle. For example, 3 souls sit 120 degrees
            // apart on a 0.9-block radius at 60% of the player's height.
            double a = t + i * Math.PI * 2 / n;
            level.sendParticles(dust, sp.getX() + Math.cos(a) * 0.9,
                    sp.getY(0.6), sp.getZ() + Math.sin(a) * 0.9, 1, 0, 0, 0, 0);
        }
    }
}
