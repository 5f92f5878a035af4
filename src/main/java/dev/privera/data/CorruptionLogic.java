package dev.privera.data;

import dev.privera.config.PriveraConfig;
import dev.privera.effect.ModEffects;
import dev.privera.entity.boss.AvatarOfChthon;
import dev.privera.registry.ModSounds;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Corrupção: penalidade de mineração, sussurros e, abaixo do limiar de saúde,
 * possessão. Cruzar o limiar final desperta o Avatar de Chthon.
 */
public final class CorruptionLogic {

    private CorruptionLogic() {}

    /** Adiciona corrupção, avisa aumentos e checa o despertar do Avatar. */
    public static void add(ServerPlayer player, int amount) {
        WitchData d = Witch.get(player);
        // The value is read back after the set, so the message and the threshold check both see
        // what the setter actually stored.
        int before = d.getCorruption();
        d.setCorruption(before + amount);
        if (amount > 0) {
            player.displayClientMessage(Component.translatable(
                "message.privera.corruption_up", d.getCorruption()), true);
        }
        // Cruzar o limiar final desperta o Avatar de Chthon.
        int threshold = PriveraConfig.CORRUPTION_AVATAR_THRESHOLD.v();
        // The Avatar is summoned only on the upward crossing. Adding more corruption while already
        // at or above the threshold does not summon it again.
        if (before < threshold && d.getCorruption() >= threshold) {
            AvatarOfChthon.summonFor(player);
        }
        Witch.sync(player);
    }

    /** Multiplicador de velocidade de mineração pela corrupção. */
    public static float miningMultiplier(int corruption) {
        return corruption >= PriveraConfig.CORRUPTION_MINING_THRESHOLD.v()
            ? (float) (1.0 - PriveraConfig.CORRUPTION_MINING_PENALTY.v()) : 1.0f;
    }

    /** Sussurros começam no limiar configurado. */
    public static boolean hasWhispers(int corruption) {
        return corruption >= PriveraConfig.CORRUPTION_WHISPER_THRESHOLD.v();
    }

    /**
     * Possessão: com corrupção suficiente e abaixo do limiar de saúde, respeitando
     * um cooldown de 60s desde a última.
     */
    public static boolean shouldPossess(WitchData d, float health, float maxHealth, long now) {
        return d.getCorruption() >= PriveraConfig.CORRUPTION_POSSESSION_THRESHOLD.v()
            && health < maxHealth * PriveraConfig.CORRUPTION_POSSESSION_HEALTH.v()
            && now - d.getLastPossessionAt() > 1200L; // cooldown de 60s
    }

    /** Aplica a possessão. */
    public static void possess(ServerPlayer player) {
        WitchData d = Witch.get(player);
        // The possession time is stamped in game time, which is the same clock the cooldown in
        // shouldPossess reads.
        d.setLastPossessionAt(player.level().getGameTime());
        player.addEffect(new MobEffectInstance(ModEffects.POSSESSAO,
            PriveraConfig.CORRUPTION_POSSESSION_TICKS.v(), 0));
        player.displayClientMessage(Component.translatable("message.privera.possessed"), true);
    }

    /** Tick periódico de corrupção. */
    public static void tick(ServerPlayer player) {
        WitchData d = Witch.get(player);
        int c = d.getCorruption();
        // Players with no corruption skip the whole tick.
        if (c <= 0) return;
        long now = player.level().getGameTime();

        // Sussurros: som + escuridão curta, a cada 30s escalonado por jogador.
        if (hasWhispers(c) && now % 600L == (player.getId() % 600)) {
            player.level().playSound(null, player.blockPosition(),
                ModSounds.SUSSURRO.get(), SoundSource.AMBIENT, 1.0f, 0.8f);
            // 60 ticks of Darkness is 3 s, with no ambient particles and no HUD icon.
            player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, false, false));
            player.displayClientMessage(Component.translatable("message.privera.whispers"), true);
        }

        // Possessão: não reaplica enquanto a atual ainda está ativa.
        if (!player.hasEffect(ModEffects.POSSESSAO)
            && shouldPossess(d, player.getHealth(), player.getMaxHealth(), now)) {
            possess(player);
        }
    }
}
