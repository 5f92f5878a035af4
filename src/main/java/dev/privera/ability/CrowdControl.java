package dev.privera.ability;

import dev.privera.config.PriveraConfig;
import dev.privera.effect.ModEffects;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
 * Diminishing returns do controle de grupo (paralisado, enraizado,
 * silenciado, grilhão da alma) em jogadores: aplicações em rápida sucessão
 * duram cada vez menos, e depois da terceira o alvo fica um instante imune.
 *
 * <p>Implementação: o efeito original é recusado no
 * {@link MobEffectEvent.Applicable} e substituído por uma versão de duração
 * menor via {@code Player.addEffect}.
 */
@EventBusSubscriber(modid = "privera")
public final class CrowdControl {

    /** count = quantas aplicações já entraram na janela atual; lastMultiplier
     *  é o último multiplicador usado, reaproveitado quando o efeito é
     *  reaplicado enquanto ainda está ativo. */
    private record State(long windowStart, int count, double lastMultiplier, long immuneUntil) {
    }

    /**
     * Keyed by player UUID. reset() and windows that expire clear it.
     */
    private static final Map<UUID, State> STATE = new ConcurrentHashMap<>();

    /** Reaplicação feita aqui; não deve ser contada de novo. */
    private static final ThreadLocal<Boolean> REAPPLYING = ThreadLocal.withInitial(() -> false);

    private CrowdControl() {
    }

    /** É um efeito de controle sujeito aos diminishing returns. */
    public static boolean isControl(Holder<MobEffect> effect) {
        return effect.is(ModEffects.PARALISADO) || effect.is(ModEffects.ENRAIZADO)
                || effect.is(ModEffects.SILENCIADO)
                || effect.is(ModEffects.GRILHAO_DA_ALMA);
    }

    /** Está num instante de imunidade ao controle? */
    public static boolean immune(Player player) {
        State s = STATE.get(player.getUUID());
        return s != null && player.level().getGameTime() < s.immuneUntil();
    }

    public static void reset(Player player) {
        STATE.remove(player.getUUID());
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onApplicable(MobEffectEvent.Applicable event) {
        // The shortened reapplication below comes back through here. The flag lets it pass without
        // being counted.
        if (REAPPLYING.get()
                || !(event.getEntity() instanceof Player player)
                || player.level().isClientSide) {
            return;
        }
        MobEffectInstance inst = event.getEffectInstance();
        if (!isControl(inst.getEffect())
                || event.getResult() == MobEffectEvent.Applicable.Result.DO_NOT_APPLY) {
            return;
        }

        long now = player.level().getGameTime();
        State s = STATE.get(player.getUUID());

        if (s != null && now < s.immuneUntil()) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
            return;
        }
        // The window runs from the first application. Once it is exceeded, counting restarts at
        // full duration.
        if (s == null || now - s.windowStart() > PriveraConfig.CC_DR_WINDOW.v()) {
            s = new State(now, 0, 1.0, 0);
        }

        // Reaplicação de um controle já ativo: mantém o multiplicador atual
        // em vez de contar uma aplicação nova.
        boolean refresh = player.hasEffect(inst.getEffect());
        double mult;
        // A refresh while the count is 0 (a new window) is counted as a fresh application.
        if (refresh && s.count() > 0) {
            mult = s.lastMultiplier();
        } else {
            // The fourth application in a window is refused. Immunity starts and the count resets.
            if (s.count() >= 3) {
                STATE.put(player.getUUID(), new State(now, 0, 1.0,
                        now + PriveraConfig.CC_DR_IMMUNITY.v()));
                event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
                return;
            }
            // 1ª aplicação = total, 2ª = metade, 3ª = um quarto.
            mult = s.count() == 0 ? 1.0 : (s.count() == 1 ? 0.5 : 0.25);
            // Keeps the window start, so later hits don't extend the window.
            s = new State(s.windowStart(), s.count() + 1, mult, 0);
        }
        STATE.put(player.getUUID(), s);

        // Duração cheia ou infinita passa direto; senão recusamos o efeito
        // original e aplicamos uma versão encurtada.
        if (mult >= 1.0 || inst.isInfiniteDuration()) {
            // A full-strength application is counted but passes through unchanged.
            return;
        }
        event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        // Example: 100 ticks at 0.25 gives 25. 3 ticks at 0.25 gives 0.75, which rounds to 1.
        int ticks = Math.max(1, (int) Math.round(inst.getDuration() * mult));
        REAPPLYING.set(true);
        try {
            // Keeps the original source, amplifier and display flags.
            player.addEffect(new MobEffectInstance(inst.getEffect(), ticks,
                    inst.getAmplifier(), inst.isAmbient(), inst.isVisible(), inst.showIcon()),
                    event.getEffectSource());
        } finally {
            // The finally block clears the flag even if addEffect throws.
            REAPPLYING.set(false);
        }
    }
}
