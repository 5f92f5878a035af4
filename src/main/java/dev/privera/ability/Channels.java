package dev.privera.ability;

import dev.privera.effect.ModEffects;
import dev.privera.network.HandGlowPayload;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Conjurações canalizadas em andamento, uma por jogador, presas a um alvo.
 *
 * <p>O canal se quebra se o alvo morre ou some, se a habilidade precisa das
 * mãos e a bruxa não pode conjurar (ou está silenciada), ou se a condição
 * {@code keep} deixa de valer. Ao fim da duração, ou quando o pulso pede,
 * o feitiço se completa.
 */
public final class Channels {

    private Channels() {
    }

    /**
     * Um pulso do canal, chamado a cada tick. Devolve {@code true} para
     * encerrar o canal sem esperar a duração informada.
     */
    @FunctionalInterface
    public interface Pulse {
        boolean tick(ServerPlayer player, Entity target, long elapsed);
    }

    /**
     * Uma conjuração aberta.
     *
     * @param ability o feitiço em conjuração
     * @param targetId entity id do alvo
     * @param start  gametime em que o canal começou
     * @param duration duração do canal, em ticks
     * @param ctx    contexto da conjuração
     * @param keep   se o canal ainda vale a cada tick
     * @param complete o que acontece quando o canal termina
     * @param pulse  tick ativo opcional; quando devolve {@code true}, encerra o canal
     */
    public record Channel(Ability ability, int targetId, long start, int duration, CastContext ctx,
                          BiPredicate<ServerPlayer, Entity> keep,
                          BiConsumer<ServerPlayer, Entity> complete,
                          Pulse pulse) {
    }

    /**
     * One channel per player UUID. Opening a new channel replaces the old one without running its
     * completion.
     */
    private static final Map<UUID, Channel> ACTIVE = new HashMap<>();

    public static void start(ServerPlayer player, Ability ability, Entity target, int duration,
                             CastContext ctx, BiPredicate<ServerPlayer, Entity> keep,
                             BiConsumer<ServerPlayer, Entity> complete) {
        // With no pulse, the channel ends only when its duration runs out.
        start(player, ability, target, duration, ctx, keep, complete, null);
    }

    public static void start(ServerPlayer player, Ability ability, Entity target, int duration,
                             CastContext ctx, BiPredicate<ServerPlayer, Entity> keep,
                             BiConsumer<ServerPlayer, Entity> complete, Pulse pulse) {
        // Stores the target's entity id and the start gametime. The entity is looked up again on
        // every tick.
        ACTIVE.put(player.getUUID(), new Channel(ability, target.getId(), player.level().getGameTime(), duration, ctx, keep, complete, pulse));
    }

    public static boolean isChanneling(Player player) {
        return ACTIVE.containsKey(player.getUUID());
    }

    public static Channel get(Player player) {
        return ACTIVE.get(player.getUUID());
    }

    public static void cancel(Player player) {
        // Removes the channel silently: no message, no completion and no finish.
        ACTIVE.remove(player.getUUID());
    }

    /** Quebra todo canal preso a este alvo; devolve quantos. */
    public static int breakOn(Entity target) {
        int n = 0;
        // Removes through the iterator so the map can be changed while it is being walked.
        Iterator<Map.Entry<UUID, Channel>> it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue().targetId() == target.getId()) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    /**
     * Avança o canal do jogador. Devolve {@code true} quando o feitiço se
     * completou; {@code false} se não há canal, se ele segue em andamento ou
     * se acabou de ser quebrado.
     */
    public static boolean tick(ServerPlayer player) {
        Channel c = ACTIVE.get(player.getUUID());
        if (c == null) {
            return false;
        }
        Entity target = player.level().getEntity(c.targetId());
        // Abilities that don't need hands never break because of hands or silence.
        boolean hands = !c.ability.needsHands()
                || (HandsLogic.canCast(player) && !player.hasEffect(ModEffects.SILENCIADO));
        if (target == null || !target.isAlive() || !hands
                || !c.keep.test(player, target)) {
            ACTIVE.remove(player.getUUID());
            // The message shows in the action bar. Completion and finish are skipped.
            player.displayClientMessage(Component.translatable("message.privera.channel_broken"), true);
            return false;
        }
        HandGlowPayload.pulse(player, c.ability.glowParts());
        // O pulso e a conclusão correm sob a potência atual das mãos.
        long elapsed = player.level().getGameTime() - c.start();
        float power = c.ability.needsHands() ? HandsLogic.power(player) : 1f;
        // The pulse runs on every surviving tick, including the one that completes. With no pulse,
        // early stays false.
        boolean early = c.pulse != null && CastPower.run(player, power,
                () -> c.pulse.tick(player, target, elapsed));
        // A duration of 0 completes on the first tick.
        if (!early && elapsed < c.duration) {
            return false;
        }
        // The channel is removed before completion, so complete or finish can open a new channel
        // and it won't be removed afterwards.
        ACTIVE.remove(player.getUUID());
        // Power is read again here and may differ from the value the pulse saw.
        CastPower.run(player, c.ability.needsHands() ? HandsLogic.power(player) : 1f,
                () -> c.complete.accept(player, target));
        AbilityCaster.finish(player, c.ability, c.ctx);
        return true;
    }
}
