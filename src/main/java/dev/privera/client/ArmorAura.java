/*
 * Each client tick, spawns aura particles around every visible player within 48 blocks of the
 * local player who wears a full witch armor set, tinted with that set's specialty color. It does
 * nothing when no level is loaded, the game is paused or the client config turns the aura off.
 * Small magic particles rise every 3 game ticks, and a rune particle appears every 25.
 */
package dev.privera.client;

import dev.privera.armor.WitchArmor;
import dev.privera.config.PriveraClientConfig;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;
import dev.privera.specialty.Specialty;

import net.minecraft.client.Minecraft;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/** Partículas e runas ao redor de quem veste um set completo de armadura de bruxa. */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class ArmorAura {
    private ArmorAura() {}

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        var mc = Minecraft.getInstance();
        if (mc.level == null || mc.isPaused() || !PriveraClientConfig.armorAura()) {
            return;
        }
        RandomSource r = mc.level.random;
        for (var p : mc.level.players()) {
            // Compares squared distance to 48², avoiding a square root. With no local player the
            // range check is skipped.
            if (p.isInvisible() || (mc.player != null && p.distanceToSqr(mc.player) > 48 * 48)) {
                continue;
            }
            Specialty s = setOf(p);
            if (s == null) {
                continue;
            }
            // Spawns a particle at a random angle, 0.35 to 0.7 blocks out and 0.1 to 0.5 blocks
            // up, drifting upward at 0.02 to 0.04 per tick.
            if (mc.level.getGameTime() % 3 == 0) {
                double a = r.nextDouble() * Math.PI * 2;
                double rad = 0.35 + r.nextDouble() * 0.35;
                mc.level.addParticle(
                        new MagicParticleOptions(s.colorVector(), 0.6F + r.nextFloat() * 0.5F),
                    p.getX() + Math.cos(a) * rad, p.getY() + 0.1 + r.nextDouble() * 0.4, p.getZ() + Math.sin(a) * rad,
                    0, 0.02 + r.nextDouble() * 0.02, 0);
            }
            // Both timers can fire on the same tick, for example at game time 75.
            if (mc.level.getGameTime() % 25 == 0) {
                double a = r.nextDouble() * Math.PI * 2;
                mc.level.addParticle(MagicParticleOptions.of(ModParticles.RUNA, s.colorVector(), 0.8F),
                    p.getX() + Math.cos(a) * 0.6, p.getY() + 0.3, p.getZ() + Math.sin(a) * 0.6, 0, 0, 0);
            }
        }
    }

    /** A especialidade do primeiro set completo que o jogador veste, ou null. */
    private static Specialty setOf(Player p) {
        // When several sets match, the first in `Specialty.values()` order wins.
        for (Specialty s : Specialty.values()) {
            if (WitchArmor.hasSet(p, s)) {
                return s;
            }
        }
        return null;
    }
}
