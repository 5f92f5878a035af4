package dev.privera.data;

import dev.privera.ability.PowerModifiers;
import dev.privera.config.PriveraConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Maestria: XP por uso e teto que sobe com Caminhos completos. Todos os números
 * vêm do {@link PriveraConfig}.
 */
public final class MasteryLogic {

    private MasteryLogic() {}

    /** Teto atual: inicial + bônus por Caminho completo, até o máximo. */
    public static int cap(WitchData data) {
        int cap = PriveraConfig.MASTERY_INITIAL_CAP.v()
            + data.getPathsCompleted() * PriveraConfig.MASTERY_CAP_PER_PATH.v();
        // For example, an initial cap of 20, 10 per Path and 2 Paths gives 40, unless MASTERY_MAX
        // is lower.
        return Math.min(cap, PriveraConfig.MASTERY_MAX.v());
    }

    /** XP necessário para subir do nível dado ao próximo. */
    public static int xpForNext(int level) {
        // The cost grows linearly. For example, with base 100 and step 50, level 2 needs 200 XP to
        // reach 3.
        return PriveraConfig.MASTERY_XP_LEVEL_BASE.v() + level * PriveraConfig.MASTERY_XP_LEVEL_STEP.v();
    }

    /** Estágio 0..5 pelo nível total. */
    public static int tier(int masteryLevel) {
        int t = 0;
        for (int i = 0; i < 6; i++) {
            // This keeps the highest stage whose threshold is reached. Stage 0 is returned even
            // below the first threshold.
            if (masteryLevel >= PriveraConfig.MASTERY_TIER_LEVEL[i].v()) t = i;
        }
        return t;
    }

    /** Fração 0..1 dentro da faixa do estágio atual; no último estágio devolve 0. */
    public static double progressInTier(int masteryLevel) {
        int t = tier(masteryLevel);
        if (t >= 5) return 0d;
        int from = PriveraConfig.MASTERY_TIER_LEVEL[t].v();
        int to = PriveraConfig.MASTERY_TIER_LEVEL[t + 1].v();
        // Equal or out-of-order thresholds would divide by zero or go negative, so they yield 0.
        if (to <= from) return 0d;
        return Math.max(0d, Math.min(1d,
            (masteryLevel - from) / (double) (to - from)));
    }

    /** Fração 0..1 do nível em relação ao máximo. */
    public static double fraction(int masteryLevel) {
        // max(1, …) prevents a division by zero when MASTERY_MAX is 0 or negative.
        return Math.max(0d, Math.min(1d, masteryLevel / (double) Math.max(1, PriveraConfig.MASTERY_MAX.v())));
    }

    /** Multiplicador de custo pela maestria: linear na fração do máximo. */
    public static float costMultiplier(int masteryLevel) {
        // For example, a reduction of 0.3 at half the max level gives a multiplier of 0.85.
        return (float) (1.0 - PriveraConfig.MASTERY_COST_REDUCTION.v() * fraction(masteryLevel));
    }

    public static int tier(WitchData data) {
        return tier(data.getMasteryLevel());
    }

    /**
     * Concede XP e sobe níveis até o teto atual (pura — teste direto). Ao encostar
     * no teto, o excedente zera.
     *
     * @return quantos níveis subiram
     */
    public static int addXp(WitchData data, float amount) {
        if (amount <= 0f) return 0;
        int cap = cap(data);
        // At the cap, any stored XP is discarded and no XP is added.
        if (data.getMasteryLevel() >= cap) {
            data.setMasteryXp(0f);
            return 0;
        }
        float xp = data.getMasteryXp() + amount;
        int gained = 0;
        // Several levels can be gained from one grant, as long as the XP covers each next cost and
        // the cap is not reached.
        while (data.getMasteryLevel() < cap && xp >= xpForNext(data.getMasteryLevel())) {
            xp -= xpForNext(data.getMasteryLevel());
            data.setMasteryLevel(data.getMasteryLevel() + 1);
            gained++;
        }
        if (data.getMasteryLevel() >= cap) xp = 0f;
        data.setMasteryXp(xp);
        return gained;
    }

    /** Concede + avisa (action bar) + sincroniza — a superfície usada pelos handlers. */
    public static void addXp(ServerPlayer player, float amount) {
        var data = Witch.get(player);
        if (!data.isAwakened()) return;
        // O bônus de XP de maestria vem dos modificadores de poder.
        int gained = addXp(data, (float) (amount * (1.0 + PowerModifiers.masteryXpBonus(player))));
        if (gained > 0) {
            player.displayClientMessage(Component.translatable(
                "message.privera.mastery_up", data.getMasteryLevel(), cap(data)), true);
        }
        // The player is synced even with no level gained, because the XP value changed.
        Witch.sync(player);
    }

    /** XP por uso de magia: base para todo cast; bônus para habilidade da especialidade. */
    public static void onCast(ServerPlayer player, boolean specialtyAbility) {
        float xp = PriveraConfig.MASTERY_XP_PER_CAST.v();
        if (specialtyAbility) xp += PriveraConfig.MASTERY_XP_SPECIALTY_BONUS.v();
        addXp(player, xp);
    }

    /** XP por dano causado. */
    public static void onDamage(ServerPlayer player, float damage) {
        addXp(player, (float) (damage * PriveraConfig.MASTERY_XP_PER_DAMAGE.v()));
    }

    /** XP por vida curada. */
    public static void onHeal(ServerPlayer player, float healed) {
        addXp(player, (float) (healed * PriveraConfig.MASTERY_XP_PER_HEAL.v()));
    }

    /** Completa um Caminho: o teto sobe e o novo teto é anunciado. */
    public static void completePath(ServerPlayer player) {
        var data = Witch.get(player);
        completePath(data);
        player.displayClientMessage(Component.translatable(
            "message.privera.cap_up", cap(data)), false);
        Witch.sync(player);
    }

    /**
     * This overload neither syncs nor announces. The ServerPlayer overload does both.
     */
    public static void completePath(WitchData data) {
        data.setPathsCompleted(data.getPathsCompleted() + 1);
    }
}
