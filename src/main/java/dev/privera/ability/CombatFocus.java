package dev.privera.ability;

import dev.privera.config.PriveraConfig;
import dev.privera.data.CovenLogic;
import dev.privera.entity.Summon;
import dev.privera.entity.ThornPatch;
import dev.privera.entity.WardSeal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Quem a bruxa está de fato engajando em combate agora.
 *
 * <p>Conta o que ela feriu diretamente ou afligiu com um efeito nocivo. Dano
 * vindo de invocações, espinheiros ou selos não conta como decisão da bruxa.
 *
 * <p>Memória curta ({@code COVEN_ENGAGE_TICKS}), limitada às vítimas mais
 * recentes.
 */
@EventBusSubscriber(modid = "privera")
public final class CombatFocus {

    /** Teto da memória recente. */
    private static final int MAX_VICTIMS = 8;

    /**
     * Keyed by owner. Each inner map keeps insertion order, oldest victim first.
     */
    private static final Map<UUID, LinkedHashMap<UUID, Long>> HITS = new HashMap<>();

    private CombatFocus() {
    }

    /** Registra que o jogador feriu ou afligiu este alvo. */
    public static void record(ServerPlayer owner, LivingEntity victim) {
        // Harming yourself is never recorded.
        if (victim == owner) {
            return;
        }
        long now = owner.level().getGameTime();
        LinkedHashMap<UUID, Long> hits = HITS.computeIfAbsent(owner.getUUID(), k -> new LinkedHashMap<>());
        // Removing and then putting moves the victim to the end. A plain put would keep its old
        // position.
        hits.remove(victim.getUUID());
        hits.put(victim.getUUID(), now);
        prune(hits, now);
    }

    /** Esquece as vítimas velhas, e as mais velhas passando o teto. */
    private static void prune(LinkedHashMap<UUID, Long> hits, long now) {
        long window = PriveraConfig.COVEN_ENGAGE_TICKS.v();
        Iterator<Map.Entry<UUID, Long>> it = hits.entrySet().iterator();
        while (it.hasNext()) {
            long age = now - it.next().getValue();
            // The window is inclusive, so an age equal to the window is kept. Times ahead of now
            // are dropped as well.
            if (age < 0 || age > window) {
                it.remove();
            }
        }
        // After the window filter, drop entries from the head (oldest) until at most 8 remain.
        while (hits.size() > MAX_VICTIMS) {
            Iterator<UUID> it2 = hits.keySet().iterator();
            it2.next();
            it2.remove();
        }
    }

    /** A memória do dono ainda guarda a vítima. */
    public static boolean isEngaged(Entity owner, Entity entity) {
        if (owner == null || entity == null) {
            return false;
        }
        Map<UUID, Long> hits = HITS.get(owner.getUUID());
        if (hits == null) {
            return false;
        }
        Long at = hits.get(entity.getUUID());
        if (at == null) {
            return false;
        }
        long age = owner.level().getGameTime() - at;
        // Uses the same inclusive window as prune() but does not prune.
        return age >= 0 && age <= PriveraConfig.COVEN_ENGAGE_TICKS.v();
    }

    /** A vítima mais recente ainda viva. */
    public static LivingEntity focus(ServerPlayer owner) {
        LinkedHashMap<UUID, Long> hits = HITS.get(owner.getUUID());
        if (hits == null) {
            return null;
        }
        long now = owner.level().getGameTime();
        // Prunes first. An emptied map stays in HITS until clear() is called.
        prune(hits, now);
        LivingEntity best = null;
        for (UUID id : hits.keySet()) {
            // Looks only in the owner's current level, so victims in other dimensions are skipped.
            Entity e = owner.serverLevel().getEntity(id);
            if (e instanceof LivingEntity l && l.isAlive()) {
                best = l; // a mais recente sobrevive a todas antes dela na iteração
            }
        }
        return best;
    }

    public static void clear(UUID owner) {
        HITS.remove(owner);
    }

    /** O jogador que causou o dano por conta própria; invocações, espinheiros e selos não contam. */
    private static ServerPlayer deliberate(DamageSource source) {
        if (source.getEntity() instanceof ServerPlayer sp) {
            Entity direct = source.getDirectEntity();
            // A player who fires an arrow is still credited. Only these three direct sources are
            // excluded.
            if (direct instanceof Summon || direct instanceof ThornPatch || direct instanceof WardSeal) {
                return null;
            }
            return sp;
        }
        return null;
    }

    @SubscribeEvent
    public static void onDamage(LivingDamageEvent.Post event) {
        // Damage reduced to zero, for example fully absorbed, does not count as engagement.
        if (event.getNewDamage() <= 0) {
            return;
        }
        ServerPlayer owner = deliberate(event.getSource());
        if (owner != null) {
            record(owner, event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onEffect(MobEffectEvent.Added event) {
        // The effect must come from a player other than the target.
        if (event.getEffectSource() instanceof ServerPlayer owner && event.getEntity() != owner) {
            // Só efeitos nocivos contam como engajamento.
            if (event.getEffectInstance().getEffect().value().getCategory()
                    != MobEffectCategory.HARMFUL) {
                return;
            }
            record(owner, event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Memory is dropped at logout, so it does not carry over to the next login.
        clear(event.getEntity().getUUID());
    }

    /**
     * Inimigo de fato: quem o dono engajou recentemente, ou quem, fora do
     * coven, o feriu há pouco.
     */
    public static boolean isFoe(Player owner, Player other) {
        if (isEngaged(owner, other)) {
            return true;
        }
        // The reverse direction: a non-ally who hurt the owner recently. Both times use the
        // owner's tickCount. An engaged ally is still a foe through the first check.
        return !CovenLogic.isAlly(owner, other)
                && owner.getLastHurtByMob() == other
                && owner.tickCount - owner.getLastHurtByMobTimestamp() <= PriveraConfig.COVEN_ENGAGE_TICKS.v();
    }
}
