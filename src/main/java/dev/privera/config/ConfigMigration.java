/*
 * Brings an older privera-server.toml up to balance version 11 by putting selected keys back to
 * their current defaults. Each rebalancedVn method returns the key paths touched in bump n.
 * migrate joins the lists for every bump newer than the saved version and looks each path up in
 * PriveraConfig.ALL. It hands each handle to resetToDefault, then writes version 11, saves the
 * spec and logs how many values actually changed. The two MOD-bus handlers call migrate on each
 * load and reload of PriveraConfig.SPEC, and once version 11 is stored, those later calls return
 * immediately.
 */
package dev.privera.config;

import dev.privera.Privera;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;

/**
 * Migração de {@code privera-server.toml} entre versões de balanceamento.
 *
 * A migração roda a cada {@code LOADING}/{@code RELOADING} do spec, lendo
 * {@link PriveraConfig#BALANCE_VERSION}; quando {@code < 11}, reverte ao default novo cada chave
 * rebalanceada desde aquela versão e avança a versão para 11.
 *
 * Cada bump v2..v11 registra suas chaves em uma lista própria e só roda para saves mais antigos que ele.
 * Saves novos (v == 11) não tocam o arquivo.
 */
@EventBusSubscriber(modid = "privera", bus = EventBusSubscriber.Bus.MOD)
public final class ConfigMigration {

    private ConfigMigration() {}

    /** Chaves rebalanceadas no bump v2. */
    public static List<String> rebalancedV2() {
        // This needs to be a mutable ArrayList because the loops below append to it. The result is
        // 34 paths: 10 listed here, 12 from the tier loop, 5 ranks and 7 grimoires.
        List<String> keys = new ArrayList<>(List.of(
                "mastery.max_level", "mastery.initial_cap", "mastery.cap_per_path",
                "mastery.xp_level_step", "gadgets.broom_obsolete_mastery", "hex.cost",
                "hex.cooldown_ticks", "flight.glide_fall_speed",
                "potions.coquetel_cost", "potions.coquetel_cooldown_ticks"));
        // t runs 0 through 5 inclusive, so six iterations add mastery.tier_0_level to tier_5_level
        // and hex.duration_tier_0 to hex.duration_tier_5.
        for (int t = 0; t < 6; t++) {
            keys.add("mastery.tier_" + t + "_level");
            keys.add("hex.duration_tier_" + t);
        }
        for (String r : new String[]{"aprendiz", "praticante", "adepta", "mestra", "suprema"}) {
            keys.add("ranks." + r + "_min_mastery");
        }
        for (String s : new String[]{"chamado_do_coven", "passo_da_estrada", "ventos_de_watoomb",
                "acelerar_o_tempo", "bolha_temporal", "bandas_carmesins", "toque_de_chthon"}) {
            keys.add("coven_grimoires." + s + "_mastery");
        }
        return keys;
    }

    /** Chaves rebalanceadas no bump v3. */
    public static List<String> rebalancedV3() {
        // The immutable List.of result is fine here because migrate only reads it through addAll
        // into its own list.
        return List.of(
                "rajada.cooldown_ticks", "rajada.cost",
                "mobs.salem_seven_hp", "damage.salem_seven_damage", "mobs.salem_seven_buff_per_death",
                "mobs.agatha_drain_essence", "mobs.avatar_rune_interval_ticks",
                "mobs.avatar_hp", "mobs.avatar_damned_summons", "damage.avatar_damage");
    }

    /** Chaves rebalanceadas no bump v4. */
    public static List<String> rebalancedV4() {
        return List.of(
                "witch_road.protection_wave_growth",
                "tuning2.protection_pedestal_damage_per_mob",
                "tuning2.green_trial_bone_meal",
                "witch_road.effigy_miss_chance");
    }

    /** Chaves rebalanceadas no bump v5. */
    public static List<String> rebalancedV5() {
        return List.of(
                "essence.regen_interval_ticks", "gadgets.focus_candle_bonus",
                "tuning.pressentir_mob_range", "tuning2.tarot_ceiling_damage",
                "tuning2.green_trial_bone_meal_chance", "tuning2.green_trial_bone_meal",
                "tuning2.green_trial_mob_interval_ticks", "tuning2.green_trial_mobs_per_wave",
                "tuning2.potions_trial_decoys", "witch_road.green_trial_ticks",
                "witch_road.protection_pedestal_health");
    }

    /** Chaves rebalanceadas no bump v6. */
    public static List<String> rebalancedV6() {
        return List.of(
                // rajada
                "rajada.charged_multiplier", "rajada.beam_damage_factor", "rajada.beam_cost_per_second",
                "rajada.charged_cost",
                // signature
                "signature.spirit_essence_fraction",
                // divination
                "divination.marca_cost", "divination.marca_damage_bonus", "divination.marca_cooldown_ticks",
                "divination.destino_cost", "divination.destino_attacks", "divination.destino_cooldown_ticks",
                // potions
                "potions.destilar_window_ticks", "potions.coquetel_cost", "potions.balsamo_cost",
                "potions.balsamo_heal", "potions.balsamo_regeneration_ticks",
                // protection
                "protection.palma_cost_per_second", "protection.investida_damage",
                "protection.selo_de_guarda_damage_per_second", "protection.retaliacao_max",
                "protection.lanca_de_egide_cost", "protection.lanca_de_egide_damage",
                // green
                "green.espinheiro_dps", "green.raizes_ticks", "green.raizes_cooldown_ticks",
                "green.matilha_ticks", "green.matilha_damage_inherit", "green.matilha_cooldown_ticks",
                "green.chicote_cooldown_ticks", "green.chicote_damage",
                "green.floresta_viva_cost", "green.floresta_viva_cooldown_ticks",
                "green.floresta_viva_dps", "green.floresta_viva_heal",
                "green.matilha_base_damage",
                // spirit
                "spirit.drenar_channel_ticks", "spirit.drenar_health_threshold", "spirit.drenar_range",
                "spirit.drenar_distance", "spirit.drenar_dps", "spirit.drenar_max_ticks",
                "spirit.drenagem_total_cost", "spirit.drenagem_total_cooldown_ticks",
                "spirit.drenagem_total_ticks", "spirit.drenagem_total_dps",
                // tuning
                "tuning.destilar_range");
    }

    /** Chaves rebalanceadas no bump v7. */
    public static List<String> rebalancedV7() {
        return List.of("telekinesis.tap_ticks", "spirit.drenar_gift_fraction");
    }

    /** Chaves rebalanceadas no bump v8. */
    public static List<String> rebalancedV8() {
        return List.of(
                "witch_road.protection_trial_ticks",
                "witch_road.protection_wave_interval_ticks",
                "witch_road.green_trial_ticks",
                "road_v2.potions_trial_brews");
    }

    /** Chaves rebalanceadas no bump v9. */
    public static List<String> rebalancedV9() {
        return List.of(
                "witch_road_trials.green_blight_spread_per_second",
                "witch_road_trials.green_blight_bite_seconds",
                "witch_road.green_trial_ticks");
    }

    /** Chaves rebalanceadas no bump v10. */
    public static List<String> rebalancedV10() {
        return List.of(
                "essence.regen_flat_per_cycle",
                "essence.regen_max_fraction_per_cycle",
                "essence.night_multiplier",
                "essence.full_moon_multiplier",
                "gadgets.broom_cost_per_second",
                "gadgets.broom_min_cost_per_second",
                "potions.destilar_window_ticks",
                "potions.destilar_cooldown_ticks");
    }

    /** Chaves rebalanceadas no bump v11. */
    public static List<String> rebalancedV11() {
        return List.of(
                "gadgets.broom_cost_per_second",
                "gadgets.broom_min_cost_per_second");
    }

    /**
     * Aplica a migração. Retorna quantas chaves foram redefinidas. No-op quando
     * {@code BALANCE_VERSION >= 11}.
     */
    public static int migrate() {
        // A saved version of 0, 1 or anything lower falls through every check below, so it
        // receives every list from V2 onward.
        int version = PriveraConfig.BALANCE_VERSION.get();
        // Saves already at 11 or above return 0 here. They skip the reset loop, the version write
        // and the save.
        if (version >= 11) return 0;
        int reset = 0;

        // Each check is independent, so a save at version 7 collects V8, V9, V10 and V11: 4 + 3 +
        // 8 + 2 = 17 entries. The combined list can repeat a path, because some keys appear in
        // several bumps, such as witch_road.green_trial_ticks in V5, V8 and V9.
        List<String> keys = new ArrayList<>();
        if (version < 2) keys.addAll(rebalancedV2());
        if (version < 3) keys.addAll(rebalancedV3());
        if (version < 4) keys.addAll(rebalancedV4());
        if (version < 5) keys.addAll(rebalancedV5());
        if (version < 6) keys.addAll(rebalancedV6());
        if (version < 7) keys.addAll(rebalancedV7());
        if (version < 8) keys.addAll(rebalancedV8());
        if (version < 9) keys.addAll(rebalancedV9());
        if (version < 10) keys.addAll(rebalancedV10());
        if (version < 11) keys.addAll(rebalancedV11());

        // Repeated paths do not inflate the count. Take a version-9 save with a custom
        // gadgets.broom_cost_per_second. The V10 entry resets it and counts 1. The V11 entry then
        // finds the value already at its default, resetToDefault returns false, and the total for
        // that key stays 1.
        for (String key : keys) {
            PriveraConfig.CValue<?> v = PriveraConfig.ALL.get(key);
            // An unknown path throws here, before the version is raised or the spec saved. A wrong
            // entry in any list therefore makes this method fail on every load of a save older
            // than that bump. Any keys already reset earlier in the loop keep their new values in
            // memory.
            if (v == null) {
                throw new IllegalStateException("Chave de migração inexistente: " + key);
            }
            if (resetToDefault(v)) reset++;
        }

        // Storing 11 is what makes later Loading and Reloading events stop at the early return.
        // The save writes the reset values and the new version to the file.
        PriveraConfig.BALANCE_VERSION.set(11);
        PriveraConfig.SPEC.save();
        // The logged count is the number of values that differed from their default, not the
        // number of paths processed.
        Privera.LOGGER.info(
                "privera-server.toml atualizado para o balanceamento {}: {} valores voltaram ao novo default",
                11, reset);
        return reset;
    }

    /**
     * Reverte {@code v} ao seu default. Devolve {@code true} se o valor mudou de fato.
     */
    private static boolean resetToDefault(PriveraConfig.CValue<?> v) {
        // Only CInt and CDouble handles are reset. Any other CValue kind is left as is and
        // reported as unchanged.
        if (v instanceof PriveraConfig.CInt i) {
            // The comparison runs before the set, because after the set the value always equals
            // the default and every key would count as changed.
            boolean changed = !i.value().get().equals(i.getDefault());
            i.value().set(i.getDefault());
            return changed;
        }
        if (v instanceof PriveraConfig.CDouble d) {
            boolean changed = !d.value().get().equals(d.getDefault());
            d.value().set(d.getDefault());
            return changed;
        }
        return false;
    }

    /**
     * With the class annotated as a MOD-bus EventBusSubscriber, this static handler is registered
     * without an explicit registration call.
     */
    @SubscribeEvent
    public static void onLoad(ModConfigEvent.Loading event) {
        // The identity check on the spec makes events for other configs skip migration, so only
        // privera-server.toml is rewritten.
        if (event.getConfig().getSpec() == PriveraConfig.SPEC) migrate();
    }

    @SubscribeEvent
    public static void onReload(ModConfigEvent.Reloading event) {
        // A reload runs the same path as a load, so a file edited back to an older balance_version
        // is migrated again.
        if (event.getConfig().getSpec() == PriveraConfig.SPEC) migrate();
    }
}
