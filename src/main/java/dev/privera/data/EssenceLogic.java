package dev.privera.data;

import dev.privera.ability.Ability;
import dev.privera.ability.PowerModifiers;
import dev.privera.armor.WitchArmor;
import dev.privera.blockentity.TrackedBlocks;
import dev.privera.config.PriveraConfig;
import dev.privera.effect.ModEffects;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Regeneração e consumo de essência. Lógica pura (testável) separada da cola
 * de evento/atributo.
 *
 * @see PriveraConfig
 */
public final class EssenceLogic {

    private EssenceLogic() {}

    public static boolean isNight(long dayTime) {
        // A day is 24000 ticks, and night is ticks 13000 to 22999. floorMod keeps negative times
        // inside 0..23999.
        long t = Math.floorMod(dayTime, 24000L);
        return t >= 13000L && t < 23000L;
    }

    public static boolean isFullMoon(long dayTime) {
        // The moon phase cycles every 8 days, and the full moon is every day whose index is a
        // multiple of 8.
        return Math.floorMod(dayTime / 24000L, 8L) == 0L;
    }

    public static boolean isNight(Level level) {
        // Dimensions with fixed time never count as night.
        return !level.dimensionType().hasFixedTime() && isNight(level.getDayTime());
    }

    public static boolean isFullMoonNight(Level level) {
        return isNight(level) && isFullMoon(level.getDayTime());
    }

    /**
     * Respawn: a reserva sobe a no mínimo uma fração da essência máxima; valor
     * maior é preservado.
     */
    public static void onRespawn(WitchData data) {
        if (!data.isAwakened()) return;
        // For example, a max of 100 with a fraction of 0.25 gives a floor of 25. A reserve of 40
        // stays at 40.
        float floor = (float) (data.getMaxEssenceCache() * PriveraConfig.ESSENCE_RESPAWN_FRACTION.v());
        if (data.getEssence() < floor) data.setEssence(floor);
    }

    /**
     * Capacidade máxima: soma base, focos rituais, armadura, abundância, Coração de
     * Chthon e modificadores de poder, limitada ao teto duro.
     */
    public static int computeMax(Player player, WitchData data) {
        int max = PriveraConfig.ESSENCE_BASE_MAX.v();
        max += data.getFocoCount() * PriveraConfig.RITUAL_FOCO_BONUS.v();
        max += WitchArmor.essenceBonus(player);
        max += abundanceBonus(data);
        if (data.hasChthonHeart()) max += PriveraConfig.HEART_OF_CHTHON_ESSENCE.v();
        max += PowerModifiers.essenceMaxBonus(player);
        // The hard cap applies after all bonuses are summed, so no single bonus can go past it.
        return Math.min(max, PriveraConfig.ESSENCE_HARD_MAX.v());
    }

    /**
     * Abundância (Espírito, a partir de Mestra): bônus por fragmentos de alma
     * consumidos, com teto.
     */
    public static int abundanceBonus(WitchData data) {
        if (data.getSpecialty() == Specialty.SPIRIT
            && data.getRank().atLeast(Rank.MESTRA)) {
            // Integer division means partial steps count for nothing. For example, with 5 per
            // step, a bonus of 2 and a max of 20, 12 fragments give 2 steps, so 4.
            int steps = data.getSoulFragmentsConsumed() / PriveraConfig.SPIRIT_ABUNDANCIA_PER.v();
            return Math.min(steps * PriveraConfig.SPIRIT_ABUNDANCIA_BONUS.v(),
                PriveraConfig.SPIRIT_ABUNDANCIA_MAX.v());
        }
        return 0;
    }

    /**
     * Multiplicador de regeneração. Lua cheia ou noite multiplicam; Fluxos, bônus
     * extras e a vela somam em percentual; Espírito e Maré multiplicam tudo.
     */
    public static double regenMultiplier(WitchData data, boolean night, boolean fullMoon,
                                         double extraPercent, boolean nearCandle, boolean tide) {
        // O dia não zera a regeneração.
        double m = 1.0;
        if (night) {
            // The full-moon multiplier replaces the night multiplier; it does not stack with it.
            m *= fullMoon ? PriveraConfig.ESSENCE_FULL_MOON_MULT.v() : PriveraConfig.ESSENCE_NIGHT_MULT.v();
        }
        double bonus = data.getFluxoCount() * PriveraConfig.RITUAL_FLUXO_PERCENT.v() / 100.0
            + extraPercent;
        if (nearCandle) bonus += PriveraConfig.GADGET_CANDLE_BONUS.v();
        // The percentage bonuses add together before multiplying. For example, night ×2 with bonus
        // 0.2 + 0.1 + 0.15 gives 2 × 1.45 = 2.9, and Spirit ×1.5 would then make it 4.35.
        m *= 1.0 + bonus;
        if (data.getSpecialty() == Specialty.SPIRIT) {
            m *= PriveraConfig.ESSENCE_SPIRIT_MULT.v();
        }
        if (tide) m *= PriveraConfig.POT_MARE_MULT.v();
        return m;
    }

    /** Overload conveniente: calcula vela/maré/armadura/modificadores pelo player. */
    public static double regenMultiplier(Player player, WitchData data) {
        Level level = player.level();
        boolean candle = TrackedBlocks.isNear(
            level, TrackedBlocks.Kind.FOCUS_CANDLE,
            player.blockPosition(), PriveraConfig.GADGET_CANDLE_RADIUS.v());
        boolean tide = player.hasEffect(ModEffects.MARE_DE_ESSENCIA);
        double extra = WitchArmor.regenBonus(player)
            + PowerModifiers.regenBonus(player);
        return regenMultiplier(data, isNight(level), isFullMoonNight(level), extra, candle, tide);
    }

    /** Pool regenerado por ciclo: base (fixa + fração do máx). */
    public static double baseRegen(int maxEssence) {
        return PriveraConfig.ESSENCE_REGEN_FLAT.v()
            + PriveraConfig.ESSENCE_REGEN_MAX_FRACTION.v() * maxEssence;
    }

    /**
     * Um ciclo de regeneração: soma o acumulado pendente, aplica, zera o acumulador
     * e devolve quanto de fato entrou na reserva.
     */
    public static float regenCycle(Player player,
                                   WitchData data, double multiplier) {
        // The pending accumulator is added after the multiplier, so it is not scaled.
        float gain = (float) (baseRegen(data.getMaxEssenceCache()) * multiplier)
            + data.getRegenAccumulator();
        float before = data.getEssence();
        data.setEssence(before + gain);
        // The gain is measured by reading the reserve back after the set, so any limit applied by
        // setEssence shows in the result.
        float applied = data.getEssence() - before;
        data.setRegenAccumulator(0f);
        return applied;
    }

    /** Recalcula o máximo em cache. */
    public static void refreshMax(Player player, WitchData data) {
        data.setMaxEssenceCache(computeMax(player, data));
    }

    /** Tick por jogador: atualiza o máximo e regenera fora da pausa pós-gasto. */
    public static void tick(ServerPlayer player) {
        WitchData data = Witch.get(player);
        if (!data.isAwakened()) return;

        int oldMax = data.getMaxEssenceCache();
        // The max is refreshed before regeneration, so baseRegen uses the current capacity.
        refreshMax(player, data);
        boolean dirty = oldMax != data.getMaxEssenceCache();

        long now = player.level().getGameTime();
        if (data.takeSpent()) {
            // Each reported spend restarts the pause from now.
            data.setRegenPausedUntil(now + PriveraConfig.ESSENCE_REGEN_PAUSE_TICKS.v());
        }
        // Regenera a cada intervalo, fora da pausa após gasto.
        if (now >= data.getRegenPausedUntil()
                && now % PriveraConfig.ESSENCE_REGEN_INTERVAL.v() == 0L) {
            float regen = regenCycle(player, data, regenMultiplier(player, data));
            // The player is synced only when the max or the reserve actually changed.
            dirty |= regen != 0f;
        }
        if (dirty) Witch.sync(player);
    }

    /**
     * Essência disponível para magias: a reserva pessoal mais, com coven, a dos
     * aliados ao alcance.
     */
    public static float available(ServerPlayer player) {
        // This is the same total tryConsume checks against: the reserve plus what allies within
        // COVEN_SHARE_RADIUS hold.
        return Witch.get(player).getEssence() + CovenLogic.sharedEssenceAvailable(player);
    }

    /** Custo efetivo de uma magia: a base multiplicada pela maestria e modificadores. */
    public static float spellCost(ServerPlayer player, float baseCost) {
        return spellCost(player, baseCost, null);
    }

    /** Custo com maestria e o fator de custo de {@link PowerModifiers} para a habilidade. */
    public static float spellCost(ServerPlayer player, float baseCost, Ability ability) {
        return (float) (baseCost
            * MasteryLogic.costMultiplier(Witch.get(player).getMasteryLevel())
            * PowerModifiers.costFactor(player, ability));
    }

    /** Tenta consumir o custo efetivo (já com maestria) de uma magia. */
    public static boolean tryConsumeSpell(ServerPlayer player, float baseCost) {
        return tryConsume(player, spellCost(player, baseCost));
    }

    /**
     * Consumo de manutenção: restaura a marca de gasto anterior, então não pausa
     * a regeneração.
     */
    public static boolean tryConsumeSustained(ServerPlayer player, float cost) {
        WitchData data = Witch.get(player);
        // The previous spent flag is restored afterwards, so upkeep costs never start the
        // regeneration pause.
        boolean before = data.peekSpent();
        boolean ok = tryConsume(player, cost);
        data.setSpent(before);
        return ok;
    }

    /**
     * Consome da reserva própria; se faltar, zera a reserva e completa com a
     * essência dos aliados do coven próximos. False se nem assim cobre.
     */
    public static boolean tryConsume(ServerPlayer player, float cost) {
        // A zero or negative cost succeeds without syncing.
        if (cost <= 0f) return true;
        WitchData data = Witch.get(player);
        if (data.getEssence() >= cost) {
            data.setEssence(data.getEssence() - cost);
            Witch.sync(player);
            return true;
        }
        float missing = cost - data.getEssence();
        // The own reserve is spent only once the allies are confirmed to cover the rest, so a
        // failed attempt changes nothing.
        if (CovenLogic.sharedEssenceAvailable(player) < missing) {
            return false; // nem o coven cobre: exaustão
        }
        // The own reserve is emptied first, and allies pay only the shortfall.
        data.setEssence(0f);
        CovenLogic.drawSharedEssence(player, missing);
        Witch.sync(player);
        return true;
    }
}
