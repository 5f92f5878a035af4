package dev.privera.relic;

import dev.privera.ability.base.BaseKit;
import dev.privera.ability.base.HexAbility;
import dev.privera.config.RelicConfig;
import dev.privera.data.Witch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/**
 * Coroa da Feiticeira Escarlate: efeitos que o usuário aplica em outros são
 * guardados e, quando a recarga do Hex avança, reaplicados com a duração
 * estendida por {@code crown-hex-duration}, descontando o tempo que já passou.
 */
@EventBusSubscriber(modid = "privera")
public final class ScarletCrown {
    /** Um efeito aplicado pelo usuário, guardado até a recarga do Hex avançar. */
    private record Pending(LivingEntity target, Holder<MobEffect> effect, int amplifier,
                           int duration, boolean ambient, boolean visible, boolean icon,
                           long at) {}

    /**
     * Both maps are keyed by the caster's UUID.
     */
    private static final Map<UUID, List<Pending>> PENDING = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> LAST_READY = new ConcurrentHashMap<>();
    /**
     * Reentrancy guard: true only while apply reapplies effects.
     */
    private static boolean extending;

    private ScarletCrown() {}

    public static boolean wears(LivingEntity entity) {
        return RelicSlots.wears(entity, RelicRegistry.COROA_DA_FEITICEIRA_ESCARLATE.get());
    }

    public static int extended(int duration) {
        // Multiplies by 1 plus the configured fraction: 200 ticks at 0.25 gives 250.
        return (int) Math.round(duration * (1.0 + RelicConfig.CROWN_HEX_DURATION.v()));
    }

    /** Guarda o efeito que um usuário da coroa aplicou em outra entidade. */
    @SubscribeEvent
    public static void onEffect(MobEffectEvent.Added event) {
        if (extending) return;
        if (!(event.getEffectSource() instanceof ServerPlayer caster)) return;
        if (event.getEntity() == caster) return; // efeitos em si mesmo não contam
        // LAST_READY is filled by tick, so effects applied before the first tick while wearing the
        // crown are not kept.
        if (!LAST_READY.containsKey(caster.getUUID())) return; // só quem a coroa já acompanha
        var e = event.getEffectInstance();
        // The original duration and game time are stored so apply can subtract the ticks already
        // elapsed.
        PENDING.computeIfAbsent(caster.getUUID(), k -> new ArrayList<>()).add(new Pending(
                event.getEntity(), e.getEffect(), e.getAmplifier(),
                e.getDuration(), e.isAmbient(), e.isVisible(), e.showIcon(),
                caster.level().getGameTime()));
    }

    /**
     * A cada tick: se a recarga do Hex avançou desde o tick anterior, estende os
     * efeitos guardados; senão os descarta.
     */
    public static void tick(ServerPlayer player) {
        UUID id = player.getUUID();
        if (!wears(player)) {
            // Tirou a coroa: nada mais é acompanhado nem guardado.
            LAST_READY.remove(id);
            PENDING.remove(id);
            return;
        }
        long ready = Witch.get(player).getCooldownReadyAt(BaseKit.HEX.get().id());
        // put returns the previous value. On the first tick there is none, so the current value
        // becomes the baseline and nothing is extended.
        Long before = LAST_READY.put(id, ready);
        // Pending effects are dropped every tick. Only those applied since the last tick survive,
        // and only if the Hex cooldown moved forward in that span.
        List<Pending> list = PENDING.remove(id);
        // An unchanged or earlier ready time means Hex was not used.
        if (list == null || before == null || ready <= before) return;
        apply(player, list);
    }

    /** Reaplica cada efeito pelo tempo que restaria, estendido pela coroa. */
    static void apply(ServerPlayer caster, List<Pending> list) {
        long now = caster.level().getGameTime();
        extending = true; // a reaplicação aciona o próprio evento: sem isto, loop
        try {
            for (Pending pe : list) {
                if (!pe.target().isAlive()) continue;
                // With extension 0.5, 200 becomes 300. If 10 ticks have passed, 290 remain.
                int remaining = extended(pe.duration()) - (int) (now - pe.at());
                if (remaining <= 0) continue; // a duração estendida já passou
                pe.target().addEffect(new MobEffectInstance(
                        pe.effect(), remaining, pe.amplifier(),
                        pe.ambient(), pe.visible(), pe.icon()), caster);
            }
        } finally {
            // Reset in finally so an exception cannot leave every later effect event ignored.
            extending = false;
        }
    }

    /** Descarta o estado guardado do jogador. */
    public static void forget(Player player) {
        LAST_READY.remove(player.getUUID());
        PENDING.remove(player.getUUID());
    }

    @SubscribeEvent
    public static void onStopped(ServerStoppedEvent event) {
        // The maps are static and outlive the server, so they are emptied when it stops.
        PENDING.clear();
        LAST_READY.clear();
    }
}
