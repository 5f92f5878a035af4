package dev.privera.ability.base;

import dev.privera.ability.Channels;
import dev.privera.ability.fx.SpellFx;
import dev.privera.ability.fx.SpellLook;
import dev.privera.config.PriveraConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.effect.ModEffects;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.joml.Vector3f;

/**
 * Esquiva evasiva: um disparo curto para uma direção + i-frames curtos.
 *
 * <p>Server-authoritative; os i-frames ficam num mapa de esquivas recentes e o evento de dano os checa.
 */
@EventBusSubscriber(modid = "privera")
public final class DodgeLogic {
    private DodgeLogic() {}

    /**
     * Both maps hold absolute game times in ticks, per player, and are cleared only by reset.
     */
    private static final Map<UUID, Long> READY = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> SAFE_UNTIL = new ConcurrentHashMap<>();

    /**
     * Dispara a esquiva para a direção (graus, eixo de olhar). Retorna false se não despertada,
     * impedida, em cooldown ou sem essência. Não consome o cooldown se a essência for insuficiente.
     */
    public static boolean dodge(ServerPlayer player, int yawDegrees) {
        WitchData w = Witch.get(player);
        // These checks come before the cooldown check, so a blocked player never gets a cooldown
        // message.
        if (!w.isAwakened() || !w.isMagicEnabled() || player.isSpectator() || player.isPassenger()) return false;
        if (player.hasEffect(ModEffects.PARALISADO) || player.hasEffect(ModEffects.POSSESSAO)) return false;

        long now = player.level().getGameTime();
        long ready = READY.getOrDefault(player.getUUID(), 0L);
        if (now < ready) {
            player.displayClientMessage(Component.translatable("message.privera.cooldown",
                    (ready - now + 19) / 20), true);
            return false;
        }
        // Essence is spent before the cooldown is set, so a failed payment leaves the cooldown
        // untouched.
        if (!EssenceLogic.tryConsumeSpell(player, PriveraConfig.DODGE_COST.v())) {
            player.displayClientMessage(Component.translatable("message.privera.no_essence"), true);
            return false;
        }

        READY.put(player.getUUID(), now + PriveraConfig.DODGE_COOLDOWN.v());
        SAFE_UNTIL.put(player.getUUID(), now + PriveraConfig.DODGE_IFRAMES.v());

        // empurrão curto na direção dada, no plano horizontal + impulso vertical leve
        double yaw = Math.toRadians(yawDegrees);
        // Yaw 0 points toward +Z and 90 toward -X, matching Minecraft's look yaw.
        Vec3 dir = new Vec3(-Math.sin(yaw), 0.0, Math.cos(yaw));
        double speed = PriveraConfig.DODGE_SPEED.v();
        // This replaces the current velocity entirely; the fixed 0.18 is the small hop.
        player.setDeltaMovement(dir.x * speed, 0.18, dir.z * speed);
        // Without hurtMarked, the server would not push this velocity to the client.
        player.hurtMarked = true;
        // Resetting fall distance means a dodge in mid-fall cancels the pending fall damage.
        player.fallDistance = 0;

        // a esquiva rompe as prisões corpóreas e os canais ativos
        player.removeEffect(ModEffects.GRILHAO_DA_ALMA);
        player.removeEffect(ModEffects.ENRAIZADO);
        Channels.breakOn(player);

        ServerLevel level = player.serverLevel();
        Vector3f color = w.getSpecialty() == null ? new Vector3f(1f, 1f, 1f) : w.getSpecialty().colorVector();
        int c = SpellLook.color(w.getSpecialty(), 0xFFFFFF);
        SpellFx.send(level, new MagicParticleOptions(color, 1.2f), player.getX(), player.getY(0.5), player.getZ(), 14,
                0.3, 0.4, 0.3, 0.02);
        // rastro no sentido oposto ao movimento
        Vec3 v = player.getDeltaMovement();
        SpellFx.send(level, MagicParticleOptions.of(ModParticles.TRILHA, c, 1.4f),
                player.getX(), player.getY(0.5), player.getZ(), 0, -v.x * 0.6, 0.02, -v.z * 0.6, 1.0);
        // partículas com a forma da especialidade
        SpellFx.send(level, MagicParticleOptions.of(SpellLook.of(w.getSpecialty()).shape(), c, 1.0f),
                player.getX(), player.getY(0.5), player.getZ(), 4, 0.3, 0.4, 0.3, 0.02);
        level.playSound(null, player.blockPosition(), SoundEvents.BREEZE_JUMP, SoundSource.PLAYERS, 0.7f, 1.4f);

        Witch.sync(player);
        return true;
    }

    /** true se o jogador ainda está nos i-frames da esquiva (para o evento de dano). */
    public static boolean isSafe(ServerPlayer player) {
        // Strict <, so with i-frames N the player is safe for ticks now through now+N-1; N = 0
        // gives no protection.
        return player.level().getGameTime() < SAFE_UNTIL.getOrDefault(player.getUUID(), 0L);
    }

    /** Tempo restante (ticks) de cooldown da esquiva. */
    public static long cooldownLeft(ServerPlayer player) {
        return Math.max(0, READY.getOrDefault(player.getUUID(), 0L) - player.level().getGameTime());
    }

    public static void reset(ServerPlayer player) {
        READY.remove(player.getUUID());
        SAFE_UNTIL.remove(player.getUUID());
    }

    /** Cancela dano enquanto o jogador está nos i-frames da esquiva. */
    @SubscribeEvent
    public static void onDamage(LivingIncomingDamageEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp && isSafe(sp)
                && !event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            event.setCanceled(true);
        }
    }
}
