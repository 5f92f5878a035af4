/*
 * Runs NeoForge GameTests, registered under the "privera" namespace, that check the mod's core
 * data layer against expected numbers and behaviour. Each test gets a player from the TestUtil
 * helpers and reads or changes the WitchData returned by Witch.get. It then drives EssenceLogic,
 * MasteryLogic, AwakeningLogic, the sync payload codec or the command tree, and asserts through
 * check and near before calling succeed. The tests cover the config defaults, data surviving
 * respawn and a full save and load, the network round trip, the Awakening and Diary flow, lang
 * coverage for the Awakening screen, the essence regen rules, the mastery cap and the command
 * permission gate. The fill helper loads a WitchData with many non-empty values, and two tests use
 * it to compare serialized tags.
 */
package dev.privera.gametest;

import static dev.privera.gametest.TestUtil.check;
import static dev.privera.gametest.TestUtil.near;
import static dev.privera.gametest.TestUtil.player;
import static dev.privera.gametest.TestUtil.succeed;
import static dev.privera.gametest.TestUtil.witch;

import com.google.gson.JsonObject;

import dev.privera.Privera;
import dev.privera.ability.Ability;
import dev.privera.config.PriveraConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.item.DiaryItem;
import dev.privera.item.ModItems;
import dev.privera.network.SyncWitchDataPayload;
import dev.privera.specialty.AwakeningLogic;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * GameTests da fundação do mod — dados, sincronização, recursos e permissões.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class FoundationTests {

    /**
     * The class only holds static test methods, so a private constructor blocks instances.
     */
    private FoundationTests() {
    }

    /** Os defaults da config batem com os valores de projeto. */
    @GameTest(template = "platform")
    public static void configDefaultsMatchDesign(GameTestHelper h) {
        // Values are stored as Number so integer and decimal defaults can share one map; the final
        // loop compares them all as doubles within 1e-9. LinkedHashMap keeps the loop below
        // visiting keys in the order they are written here.
        Map<String, Number> design = new LinkedHashMap<>();

        // Essência
        design.put("essence.base_max", 100);
        // hard_max is the ceiling that essenceRegenConditions later expects computeMax to clamp
        // to, even with huge bonuses.
        design.put("essence.hard_max", 500);
        // These two per-cycle regen values drive the worked gain in essenceRegenConditions: (0.15
        // + 0.003 × 100) × 1.5 = 0.675.
        design.put("essence.regen_flat_per_cycle", 0.15);
        design.put("essence.regen_max_fraction_per_cycle", 0.003);
        // Twenty ticks make one regen cycle per second, which essenceRegenConditions asserts again
        // directly.
        design.put("essence.regen_interval_ticks", 20);
        // Sixty ticks is the three-second pause that essenceRegenPausesAfterSpend measures
        // against.
        design.put("essence.regen_pause_after_spend_ticks", 60);
        // The night and full-moon multipliers are exactly what regenMultiplier must return (1.5
        // and 2.0), so full moon replaces the night factor instead of stacking with it to 3.0.
        design.put("essence.night_multiplier", 1.5);
        design.put("essence.full_moon_multiplier", 2.0);
        design.put("gadgets.broom_cost_per_second", 0.3);
        design.put("gadgets.broom_min_cost_per_second", 0.1);
        // The spirit factor halves regen; masteryCap does not use it, but essenceRegenConditions
        // expects 0.5 by day and 1.0 on a full moon.
        design.put("essence.spirit_multiplier", 0.5);

        // Maestria e Caminhos
        design.put("mastery.max_level", 125);
        // initial_cap and cap_per_path give the 25 then 50 caps that masteryCap checks after zero
        // and one completed path.
        design.put("mastery.initial_cap", 25);
        design.put("mastery.cap_per_path", 25);
        // Generates six keys, tier_0_level through tier_5_level, with levels 0, 25, 50, 75, 100
        // and 125, so the last tier meets mastery.max_level.
        for (int t = 0; t < 6; t++) {
            design.put("mastery.tier_" + t + "_level", t * 25);
        }
        // Rank order matters: the index times 25 gives the minimum mastery per rank, so aprendiz
        // needs 0, adepta 50 and suprema 100.
        String[] ranks = {"aprendiz", "praticante", "adepta", "mestra", "suprema"};
        for (int r = 0; r < ranks.length; r++) {
            design.put("ranks." + ranks[r] + "_min_mastery", r * 25);
        }
        // These are separate per-rank count keys, added after the loop so they are not touched by
        // its naming pattern.
        design.put("ranks.praticante_raw", 8);
        design.put("ranks.adepta_refined", 4);
        design.put("ranks.mestra_refined", 4);
        design.put("ranks.mestra_pure", 1);
        design.put("ranks.suprema_pure", 3);

        // Tier damage rises by 2 per tier, from 3 at tier 0 to 13 at tier 5; the array must keep
        // six entries to match the loop bound.
        int[] dmg = {3, 5, 7, 9, 11, 13};
        for (int t = 0; t < 6; t++) {
            design.put("rajada.damage_tier_" + t, dmg[t]);
        }
        design.put("rajada.range", 16);
        design.put("rajada.charge_ticks", 30);
        design.put("rajada.charged_multiplier", 3.0);
        design.put("rajada.ricochets", 1);

        // Hex duration grows by 40 ticks per tier, from 100 to 300 ticks, that is 5 to 15 seconds.
        int[] hexDur = {100, 140, 180, 220, 260, 300};
        for (int t = 0; t < 6; t++) {
            design.put("hex.duration_tier_" + t, hexDur[t]);
        }
        // Number of outcomes rolled per tier, raised every second tier; it has six entries like
        // the loop.
        int[] hexRolls = {1, 1, 2, 2, 3, 3};
        for (int t = 0; t < 6; t++) {
            design.put("hex.outcomes_tier_" + t, hexRolls[t]);
        }
        design.put("hex.cost", 10);
        design.put("hex.cooldown_ticks", 80);
        design.put("hex.weight_common", 10);
        design.put("hex.weight_specialty", 25);
        design.put("hex.weight_rare", 5);
        design.put("hex.favorite_multiplier", 2.0);
        design.put("hex.jinx_miss_chance", 0.25);
        design.put("hex.area_radius", 4);

        design.put("telekinesis.item_radius", 8);
        design.put("telekinesis.multi_targets", 3);
        design.put("telekinesis.block_area", 3);
        design.put("telekinesis.mass_radius", 10);
        design.put("flight.double_jump_height", 6);
        design.put("flight.levitation_ticks", 200);
        design.put("flight.sustained_speed_fraction", 0.7);
        design.put("flight.glide_cost_per_second", 1);

        design.put("signature.divination_crit_chance", 0.25);
        design.put("signature.divination_crit_multiplier", 1.6);
        design.put("signature.divination_mark_ticks", 100);
        design.put("signature.potions_debuff_ticks", 60);
        design.put("signature.potions_damage_multiplier", 0.85);
        design.put("signature.protection_absorption_per_hit", 1);
        design.put("signature.protection_absorption_max", 6);
        design.put("signature.protection_damage_multiplier", 0.90);
        design.put("signature.green_thorn_dps", 2.0);
        design.put("signature.green_thorn_radius", 1);
        design.put("signature.green_thorn_ticks", 80);
        design.put("signature.green_root_ticks", 10);
        design.put("signature.spirit_essence_fraction", 0.15);
        design.put("signature.spirit_damage_multiplier", 0.85);
        design.put("aura.radius", 16);
        design.put("aura.potions_share", 0.4);
        design.put("aura.protection_damage_reduction", 0.15);

        design.put("divination.pressentir_cost", 15);
        design.put("divination.pressentir_radius", 12);
        design.put("divination.marca_cost", 15);
        design.put("divination.marca_ticks", 200);
        design.put("divination.marca_damage_bonus", 0.30);
        design.put("divination.premonicao_interval_ticks", 160);
        design.put("divination.premonicao_warning_ticks", 20);
        design.put("divination.visao_cost", 40);
        design.put("divination.olhar_cost", 25);
        design.put("divination.olhar_stare_ticks", 20);
        design.put("divination.olhar_freeze_ticks", 60);
        design.put("divination.olhar_boss_freeze_ticks", 20);
        design.put("divination.destino_cost", 30);
        design.put("divination.destino_attacks", 4);
        design.put("divination.voz_cost", 25);
        design.put("divination.tempo_cost", 80);
        design.put("divination.tempo_cooldown_ticks", 6000);
        design.put("divination.tempo_window_ticks", 200);
        design.put("divination.olho_total_ore_radius", 8);
        design.put("divination.olho_total_chest_radius", 16);

        // ── Poções ──
        design.put("potions.mao_alquimica_duration_bonus", 0.5);
        design.put("potions.non_potions_duration_multiplier", 0.5);
        design.put("potions.cauldron_yield", 3);
        design.put("potions.cauldron_yield_adepta", 6);
        design.put("potions.shelf_radius", 4);
        design.put("potions.destilar_window_ticks", 100);
        design.put("potions.destilar_cooldown_ticks", 600);
        design.put("potions.breu_cost", 15);
        design.put("potions.breu_cooldown_ticks", 200);
        design.put("potions.breu_radius", 2.5);
        design.put("potions.breu_ticks", 60);
        design.put("potions.breu_boss_ticks", 20);
        design.put("divination.clarividencia_cost", 30);
        design.put("divination.clarividencia_cooldown_ticks", 600);
        design.put("divination.clarividencia_ticks", 160);
        design.put("divination.clarividencia_radius", 24);
        design.put("divination.clarividencia_share_radius", 16);
        // ── Poções de guerra ──
        design.put("spirit.revide_damage", 2.0);
        design.put("spirit.revide_damage_per_d", 0.25);
        design.put("spirit.revide_range", 24);
        design.put("spirit.revide_heal_fraction", 0.5);
        design.put("potions.coquetel_cost", 15);
        design.put("potions.coquetel_radius_before_adepta", 3);
        design.put("potions.coquetel_ticks_before_adepta", 80);
        design.put("potions.balsamo_cost", 25);
        design.put("potions.balsamo_radius", 4);
        design.put("potions.balsamo_heal", 8.0);
        design.put("potions.balsamo_regeneration_ticks", 80);
        design.put("potions.coquetel_radius", 4);
        design.put("potions.coquetel_ticks", 120);
        design.put("potions.coquetel_poison_amplifier", 1);
        design.put("potions.coquetel_slowness_amplifier", 1);
        // ── Poções transformadoras ──
        design.put("potions.transmutation_input", 8);
        design.put("potions.elixir_ticks", 24000);
        design.put("potions.elixir_max_effects", 3);
        design.put("potions.sangue_heal", 8);
        design.put("potions.sangue_essence", 20);
        design.put("potions.voo_menor_ticks", 1200);
        design.put("potions.pequenez_scale", 0.5);
        design.put("potions.pequenez_ticks", 3600);
        design.put("potions.gigantismo_scale", 1.5);
        design.put("potions.gigantismo_ticks", 2400);
        design.put("potions.olhos_de_gato_radius", 16);
        design.put("potions.sorte_verdadeira_amplifier", 2);
        design.put("potions.invisibilidade_plena_ticks", 1800);
        design.put("potions.pressa_haste_amplifier", 2);
        design.put("potions.pressa_speed_amplifier", 1);
        design.put("potions.juventude_regen_amplifier", 2);
        design.put("potions.vinculo_radius", 8);
        design.put("potions.pele_de_pedra_resistance_amplifier", 2);
        design.put("potions.pele_de_pedra_slowness_amplifier", 0);
        design.put("potions.mare_de_essencia_multiplier", 3.0);
        design.put("potions.mare_de_essencia_ticks", 2400);
        design.put("protection.palma_cost_per_second", 2);
        design.put("protection.palma_move_speed", 0.7);
        design.put("protection.palma_parry_ticks", 10);
        design.put("protection.palma_parry_stun_ticks", 20);
        design.put("protection.investida_cost", 20);
        design.put("protection.investida_distance", 6);
        design.put("protection.investida_damage", 2);
        design.put("protection.investida_shock_radius", 3);
        design.put("protection.selo_de_guarda_cost", 25);
        design.put("protection.selo_de_guarda_radius", 4);
        design.put("protection.selo_de_guarda_ticks", 200);
        design.put("protection.selo_de_guarda_damage_per_second", 1);
        design.put("protection.retaliacao_max", 8);
        design.put("protection.domo_cost", 40);
        design.put("protection.domo_radius", 4);
        design.put("protection.domo_ticks", 200);
        design.put("protection.domo_absorb", 30);
        design.put("protection.domo_range", 16);
        design.put("protection.elo_protetor_cost", 30);
        design.put("protection.elo_protetor_ticks", 400);
        design.put("protection.elo_protetor_share", 0.5);
        design.put("protection.lanca_de_egide_cost", 20);
        design.put("protection.lanca_de_egide_damage", 4);
        design.put("protection.lanca_de_egide_pierce", 2);
        design.put("protection.lanca_de_egide_pin_ticks", 30);
        design.put("protection.palma_reflect_multiplier", 2.0);
        design.put("protection.circulo_de_guarda_size", 32);
        design.put("protection.quebrar_maldicao_cost", 30);
        design.put("protection.quebrar_maldicao_radius", 8);
        design.put("protection.cancao_da_mae_radius", 16);
        design.put("protection.cancao_da_mae_health", 8);
        design.put("green.dedo_verde_cost", 1);
        design.put("green.dedo_verde_growth_multiplier", 2.0);
        design.put("green.florescer_cost", 15);
        design.put("green.florescer_size", 7);
        design.put("green.espinheiro_cost", 25);
        design.put("green.espinheiro_ticks", 600);
        design.put("green.espinheiro_dps", 1.0);
        design.put("green.espinheiro_max", 2);
        design.put("green.moldar_terra_essence_per_block", 0.02);
        design.put("green.moldar_terra_radius", 32);
        // A negative default is still compared by value like any other entry.
        design.put("green.moldar_terra_height", -1);
        design.put("green.moldar_terra_growth_per_step", 2);
        design.put("green.flor_da_vida_cost", 30);
        design.put("green.flor_da_vida_cooldown_ticks", 500);
        design.put("green.flor_da_vida_range", 12);
        design.put("green.flor_da_vida_ticks", 200);
        design.put("green.flor_da_vida_radius", 4.0);
        design.put("green.flor_da_vida_heal", 1.0);
        design.put("green.flor_da_vida_heal_per_d", 0.10);
        design.put("green.flor_da_vida_hp", 10);
        design.put("green.raizes_cost", 20);
        design.put("green.raizes_radius", 5);
        design.put("green.raizes_ticks", 60);
        design.put("green.matilha_cost", 40);
        design.put("green.matilha_count", 3);
        design.put("green.matilha_ticks", 600);
        design.put("green.matilha_damage_inherit", 0.25);
        design.put("green.arvore_cost", 10);
        design.put("green.ciclo_heal_hp", 4);
        design.put("green.ciclo_essence", 10);
        design.put("green.ciclo_radius", 8);
        design.put("green.floresta_viva_cost", 70);
        design.put("green.floresta_viva_cooldown_ticks", 2400);
        design.put("green.floresta_viva_radius", 10);
        design.put("green.chicote_damage", 2.0);
        design.put("green.chicote_range", 12);
        design.put("green.natural_bonus", 0.30);
        design.put("green.pele_de_casca_reduction", 0.40);
        design.put("spirit.drenar_channel_ticks", 60);
        design.put("spirit.drenar_health_threshold", 0.25);
        design.put("spirit.drenar_essence", 10);
        design.put("spirit.drenar_heal", 3);
        design.put("spirit.drenar_distance", 12);
        design.put("spirit.drenar_range", 8.0);
        design.put("spirit.drenar_dps", 1.0);
        design.put("spirit.silence_ticks", 60);
        design.put("spirit.roubar_efeito_cost", 15);
        design.put("spirit.veu_souls", 3);
        design.put("spirit.veu_absorb", 4.0);
        design.put("spirit.ceifa_cost", 35);
        design.put("spirit.ceifa_cooldown_ticks", 240);
        design.put("spirit.roubar_dom_ticks", 3600);
        design.put("combat.dodge_cost", 15);
        design.put("combat.dodge_cooldown_ticks", 80);
        design.put("controls.global_cooldown_ticks", 10);
        design.put("spirit.roubar_magia_cost", 30);
        design.put("spirit.abundancia_fragments_per_step", 10);
        design.put("spirit.abundancia_bonus_per_step", 2);
        design.put("spirit.abundancia_max_bonus", 60);
        design.put("spirit.drenagem_total_cost", 70);
        design.put("spirit.drenagem_total_cooldown_ticks", 3000);
        design.put("spirit.drenagem_total_radius", 8);
        design.put("spirit.drenagem_total_ticks", 160);
        design.put("ability_scaling.investida_damage_per_rajada", 0.5);
        design.put("ability_scaling.selo_de_guarda_damage_per_rajada", 0.15);
        design.put("ability_scaling.lanca_de_egide_damage_per_rajada", 1.0);
        design.put("ability_scaling.retaliacao_cap_per_rajada", 2.0);
        design.put("ability_scaling.espinheiro_dps_per_rajada", 0.25);
        design.put("ability_scaling.chicote_damage_per_rajada", 0.4);
        design.put("ability_scaling.floresta_viva_dps_per_rajada", 0.3);
        design.put("ability_scaling.drenar_dps_per_rajada", 0.35);
        design.put("ability_scaling.drenagem_total_dps_per_rajada", 0.4);
        design.put("ability_scaling.drenar_boss_max_health_fraction", 0.05);
        design.put("ability_scaling.marcado_damage_bonus", 0.15);
        // Integer-valued switches are checked the same way as sizes, through doubleValue.
        design.put("specialty_hex.chaos_mode", 0);
        design.put("specialty_hex.tempo_echo_fraction", 0.3);
        design.put("specialty_hex.tempo_echo_fraction_per_tier", 0.1);
        design.put("specialty_hex.taberneira_burst_damage", 5.0);
        design.put("specialty_hex.circulo_radius", 2.5);
        design.put("specialty_hex.circulo_burn_from_tier", 2);
        design.put("specialty_hex.mao_bloom_heal", 4.0);
        design.put("specialty_hex.sifao_drain_per_second", 1.0);
        design.put("controls.aim_assist_degrees", 8);
        design.put("controls.wheel_hold_ticks", 5);
        design.put("spirit.drenagem_total_mark", 15);
        design.put("spirit.roxo_eterno_gifts", 2);
        design.put("spirit.roxo_eterno_ticks", 12000);
        design.put("spirit.death_mark_per_drain", 2);
        design.put("spirit.death_mark_per_boss", 10);
        design.put("spirit.death_mark_decay_interval_ticks", 1200);
        design.put("spirit.death_mark_warning", 60);
        design.put("spirit.death_mark_hunt", 100);
        design.put("spirit.death_hunt_ticks", 6000);

        // ── Equipamentos ──
        int[] armEss = {20, 50, 90, 140};
        int[] armRegen = {5, 10, 20, 30};
        String[] tecidos = {"simples", "encantado", "lunar", "sombrio"};
        for (int t = 0; t < 4; t++) {
            // Each fabric yields two keys, for example armor.lunar_set_essence = 90 and
            // armor.lunar_set_regen_percent = 20.
            design.put("armor." + tecidos[t] + "_set_essence", armEss[t]);
            design.put("armor." + tecidos[t] + "_set_regen_percent", armRegen[t]);
        }
        design.put("armor.vidente_range_bonus", 0.5);
        design.put("armor.alquimista_duration_bonus", 0.5);
        design.put("armor.alquimista_save_chance", 0.2);
        design.put("armor.guardia_domo_bonus", 0.5);
        design.put("armor.jardineira_heal", 1);
        design.put("armor.jardineira_interval_ticks", 100);
        design.put("armor.jardineira_moldar_cost_multiplier", 0.5);
        design.put("armor.espirito_extra_gifts", 1);
        design.put("armor.espirito_mark_decay_multiplier", 2.0);
        // ── Gadgets · Base ──
        design.put("gadgets.broom_obsolete_mastery", 100);
        design.put("gadgets.focus_candle_bonus", 1.0);
        design.put("gadgets.focus_candle_radius", 6);
        design.put("gadgets.coven_bell_cooldown_ticks", 2400);
        design.put("gadgets.affinity_amulet_bonus", 0.10);
        design.put("gadgets.tarot_cards_per_day", 3);
        design.put("home.watering_can_area", 11);
        design.put("home.watering_can_green_area", 13);
        design.put("home.watering_can_tick_chance", 0.45);
        design.put("home.watering_can_green_tick_chance", 0.5);
        design.put("home.watering_can_interval_ticks", 5);
        design.put("gadgets.greenhouse_growth_multiplier", 3.0);
        design.put("gadgets.greenhouse_radius", 5);
        design.put("gadgets.reliquary_capacity", 64);
        design.put("rituals.foco_essence_bonus", 20);
        design.put("rituals.foco_max", 5);
        design.put("rituals.foco_cost", 50);
        design.put("rituals.fluxo_regen_percent", 10);
        design.put("rituals.fluxo_max", 5);
        design.put("rituals.hora_e_clima_cost", 30);
        design.put("rituals.purificacao_cost", 50);
        design.put("rituals.purificacao_amount", 20);
        design.put("rituals.condenados_ally_ticks", 6000);
        design.put("rituals.coven_max_members", 5);
        design.put("rituals.coven_share_radius", 16);
        design.put("rituals.heart_of_chthon_essence", 50);

        // ── Grimórios do Coven ──
        design.put("coven_grimoires.pressagio_radius", 16);
        design.put("coven_grimoires.peconha_debuff_ticks", 60);
        design.put("coven_grimoires.egide_cooldown_ticks", 400);
        design.put("coven_grimoires.seiva_repair_interval_ticks", 100);
        design.put("coven_grimoires.sifao_heal_fraction", 0.10);
        design.put("coven_grimoires.faltine_fire_seconds", 4);
        design.put("coven_grimoires.specialty_enchantment_cost", 60);
        design.put("coven_grimoires.faltine_enchantment_cost", 120);
        design.put("coven_grimoires.transcendence_cost", 250);
        // Each row holds a spell id followed by its cost, cooldown in ticks and required mastery,
        // kept as strings so one table can hold the id.
        String[][] spells = {
                {"chamado_do_coven", "40", "1200", "25"},
                {"passo_da_estrada", "20", "400", "25"},
                {"ventos_de_watoomb", "25", "240", "50"},
                {"acelerar_o_tempo", "30", "600", "50"},
                {"bolha_temporal", "40", "900", "75"},
                {"bandas_carmesins", "35", "400", "75"},
                {"toque_de_chthon", "30", "200", "75"}
        };
        // Expands every row into three keys; for the "passo_da_estrada" row that gives _cost 20,
        // _cooldown_ticks 400 and _mastery 25. A non-numeric cell would throw
        // NumberFormatException before any check runs.
        for (String[] sp : spells) {
            design.put("coven_grimoires." + sp[0] + "_cost", Integer.parseInt(sp[1]));
            design.put("coven_grimoires." + sp[0] + "_cooldown_ticks", Integer.parseInt(sp[2]));
            design.put("coven_grimoires." + sp[0] + "_mastery", Integer.parseInt(sp[3]));
        }
        design.put("coven_grimoires.passo_da_estrada_length", 16);
        design.put("coven_grimoires.passo_da_estrada_road_ticks", 600);
        design.put("coven_grimoires.passo_da_estrada_speed_ticks", 160);
        design.put("coven_grimoires.ventos_de_watoomb_range", 8);
        design.put("coven_grimoires.ventos_de_watoomb_slow_fall_ticks", 120);
        design.put("coven_grimoires.acelerar_o_tempo_ticks", 200);
        design.put("coven_grimoires.acelerar_o_tempo_multiplier", 8);
        design.put("coven_grimoires.bolha_temporal_radius", 6);
        design.put("coven_grimoires.bolha_temporal_ticks", 120);
        design.put("coven_grimoires.bandas_carmesins_range", 16);
        design.put("coven_grimoires.bandas_carmesins_ticks", 60);
        design.put("coven_grimoires.bandas_carmesins_boss_ticks", 20);
        design.put("coven_grimoires.toque_de_chthon_range", 8);
        design.put("coven_grimoires.toque_de_chthon_damage", 8.0);
        design.put("coven_grimoires.toque_de_chthon_wither_ticks", 120);
        design.put("coven_grimoires.toque_de_chthon_corruption", 2);

        // ── Grimórios persistentes ──
        design.put("coven_grimoires.persistent_rite_ticks", 24000);
        design.put("coven_grimoires.runas_de_harkness_radius", 16);
        design.put("coven_grimoires.runas_de_harkness_cost", 50);
        design.put("coven_grimoires.brumas_de_morfeu_radius", 24);
        design.put("coven_grimoires.brumas_de_morfeu_cost", 80);
        design.put("coven_grimoires.brumas_de_morfeu_keep_target_distance", 4);
        design.put("coven_grimoires.olho_do_tempo_radius", 16);
        design.put("coven_grimoires.olho_do_tempo_cost", 60);
        design.put("coven_grimoires.reversao_cost", 30);
        design.put("coven_grimoires.poco_de_agatha_radius", 12);
        design.put("coven_grimoires.poco_de_agatha_cost", 40);
        design.put("coven_grimoires.poco_de_agatha_essence_per_death", 4);
        design.put("coven_grimoires.poco_de_agatha_essence_per_boss", 50);
        design.put("coven_grimoires.poco_de_agatha_corruption", 5);
        design.put("coven_grimoires.convocacao_cost", 60);
        design.put("coven_grimoires.formula_de_montesi_cost", 100);
        design.put("coven_grimoires.formula_de_montesi_radius", 32);
        design.put("coven_grimoires.formula_de_montesi_undead_damage", 20.0);

        // ── Corrupção e severidade ──
        design.put("corruption.mining_threshold", 25);
        design.put("corruption.mining_penalty", 0.20);
        design.put("corruption.whisper_threshold", 50);
        design.put("corruption.possession_threshold", 75);
        design.put("corruption.possession_health_fraction", 0.30);
        design.put("corruption.possession_ticks", 60);
        design.put("corruption.avatar_threshold", 100);

        // ── A Estrada v2 ──
        design.put("witch_road.ballad_notes", 5);
        design.put("witch_road.effigy_miss_chance", 0.05);
        design.put("witch_road.difficulty_per_miss", 0.05);
        design.put("witch_road.effigy_xp_levels", 10);
        design.put("witch_road.effigy_refined", 4);
        design.put("witch_road.darkhold_representation_corruption", 15);
        design.put("witch_road.exit_ticks", 400);
        design.put("witch_road.crumble_grace_ticks", 200);
        design.put("witch_road.crumble_damage", 3.0);
        design.put("witch_road.protection_trial_ticks", 1200);
        design.put("witch_road.green_trial_ticks", 2400);
        design.put("witch_road.protection_wave_interval_ticks", 220);
        design.put("road_v2.potions_trial_brews", 2);

        // ── Provações elementais ──
        design.put("witch_road_trials.protection_seal_decay_per_second", 7);
        design.put("witch_road_trials.protection_seal_specter_drain_per_second", 15);
        design.put("witch_road_trials.protection_seal_shield", 0.15);
        design.put("witch_road_trials.protection_demon_hp", 140);
        design.put("witch_road_trials.protection_demon_damage", 9);
        design.put("witch_road_trials.protection_demon_pedestal_damage", 6.0);
        design.put("witch_road_trials.protection_demon_hit_interval_ticks", 40);
        design.put("witch_road_trials.protection_phase3_wave_interval_ticks", 400);
        design.put("witch_road_trials.green_sprout_stage", 3);
        design.put("witch_road_trials.green_blight_ticks", 1200);
        design.put("witch_road_trials.green_blight_spread_per_second", 2);
        design.put("witch_road_trials.green_blight_bite_seconds", 3);
        design.put("witch_road_trials.green_missing_root_slowdown", 0.15);
        design.put("witch_road_trials.green_phase3_pest_interval_factor", 2.0);
        design.put("witch_road_trials.green_purge_immunity_seconds", 6);
        design.put("witch_road_trials.green_bloom_purge_radius", 3);
        design.put("witch_road_trials.spirit_veil_health_fraction", 0.60);
        design.put("witch_road_trials.spirit_candle_hits", 3);
        design.put("witch_road_trials.spirit_soul_interval_ticks", 120);
        design.put("witch_road_trials.spirit_max_souls", 4);
        design.put("witch_road_trials.spirit_soul_heal_fraction", 0.06);
        design.put("witch_road_trials.spirit_possession_interval_ticks", 240);
        design.put("witch_road_trials.spirit_possession_ticks", 50);
        design.put("witch_road_trials.spirit_phase3_drain_heal_fraction", 0.0);
        design.put("witch_road_trials.divination_shuffle_interval_ticks", 360);
        design.put("witch_road_trials.divination_tower_interval_ticks", 70);
        design.put("witch_road_trials.divination_tower_warning_ticks", 30);
        design.put("witch_road_trials.divination_tower_swords", 3);
        design.put("witch_road_trials.divination_tower_damage", 6.0);
        design.put("witch_road_trials.potions_tide_interval_ticks", 240);
        design.put("witch_road_trials.potions_tide_damage_per_second", 1.0);

        // ── Guardiões ──
        design.put("mobs.salem_seven_hp", 40);
        design.put("mobs.salem_seven_count", 7);
        design.put("mobs.salem_seven_first_wave", 3);
        design.put("mobs.agatha_hp", 450);
        design.put("mobs.coro_core_hp", 600);
        design.put("mobs.morte_hp", 700);
        design.put("mobs.avatar_hp", 1000);
        design.put("mobs.avatar_aura_interval_ticks", 200);
        design.put("mobs.avatar_aura_radius", 16);
        design.put("mobs.chthon_hp", 1500);

        // Only keys listed in `design` are checked. Each must exist in PriveraConfig.ALL, or the
        // next line would have nothing to read.
        for (var e : design.entrySet()) {
            // PriveraConfig.ALL is looked up by the same dotted key used in the design map.
            PriveraConfig.CValue<?> v = PriveraConfig.ALL.get(e.getKey());
            check(h, v != null, "Config ausente: " + e.getKey());
            // The declared default must be a Number for this cast; it is the value compared
            // against the design table.
            double actual = ((Number) v.getDefault()).doubleValue();
            check(h, Math.abs(actual - e.getValue().doubleValue()) < 1e-9,
                    "Default de " + e.getKey() + " = " + actual + ", DESIGN = " + e.getValue());
            // Also compares the live value with the default, so the check fails if the loaded
            // server config overrides any listed key.
            double loaded = ((Number) v.get()).doubleValue();
            check(h, Math.abs(loaded - actual) < 1e-9, "Valor carregado difere do default: " + e.getKey());
        }
        // The loaded check runs after the loop, so it is the last thing this test asserts before
        // succeeding.
        check(h, PriveraConfig.SPEC.isLoaded(), "Config de servidor não carregou");
        succeed(h);
    }

    /**
     * Fills a WitchData with values across scalar fields, enums, collections (a stolen gift, a
     * stolen magic id, a stolen effect), a random coven UUID, a cooldown and flags, so that
     * comparing serialized tags covers each of these parts; witchDataPersistsAfterDeathAndReload
     * and syncPayloadRoundTrip use it.
     */
    private static void fill(WitchData d) {
        d.setAwakened(true);
        d.setSpecialty(Specialty.SPIRIT);
        d.setRank(Rank.ADEPTA);
        // The cached max is set directly here; callers that run refreshMax replace it with a
        // computed value.
        d.setMaxEssenceCache(160);
        d.setFortificationCount(3);
        // Essence 77 stays in place for the sync test, while the persistence test overwrites it
        // after refreshing the max.
        d.setEssence(77);
        d.setFocoCount(2);
        d.setFluxoCount(3);
        d.setMasteryLevel(25);
        d.setMasteryXp(12.5f);
        d.setPathsCompleted(2);
        d.setDeathMark(42);
        d.setCorruption(30);
        d.getGifts().add(new WitchData.StolenGift(WitchData.Gift.BLAZE, 5000));
        d.getStolenMagic().add("evoker_fangs");
        d.getStolenEffects().add(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 400, 1));
        d.setCovenId(UUID.randomUUID());
        // A large cooldown makes the cooldown map non-empty, so its serialization is part of the
        // compared tag.
        d.setCooldown(Privera.id("hex"), 999);
        d.setLastTarotDay(3);
        d.setSoulFragmentsConsumed(17);
        d.setChthonHeart(true);
    }

    /** A progressão sobrevive à morte e à reentrada. */
    @GameTest(template = "platform")
    public static void witchDataPersistsAfterDeathAndReload(GameTestHelper h) {
        // TestUtil.player places a fresh player at the given position inside the test structure.
        ServerPlayer p = player(h, new Vec3(2.5, 2, 2.5));
        WitchData d = Witch.get(p);
        fill(d);
        // The max is recomputed from the filled counters before essence is set. Max minus one
        // stays above the respawn floor of half the max, so the respawn below should leave essence
        // and the whole tag unchanged.
        EssenceLogic.refreshMax(p, d);
        d.setEssence(d.getMaxEssenceCache() - 1);

        RegistryAccess reg = p.registryAccess();
        // This snapshot is the baseline that both later tags must equal exactly.
        CompoundTag before = d.serializeNBT(reg);

        // Morte (vanilla) e respawn.
        ServerPlayer respawned = p.server.getPlayerList().respawn(p, false, Entity.RemovalReason.KILLED);
        // respawn returns a new ServerPlayer, so this reads the data attached to the new entity
        // rather than the old one.
        CompoundTag afterDeath = Witch.get(respawned).serializeNBT(reg);
        check(h, before.equals(afterDeath), "Dados mudaram após a morte: " + before + " vs " + afterDeath);

        // Sair e entrar de novo no mundo: salvar e recarregar o jogador inteiro.
        CompoundTag saved = respawned.saveWithoutId(new CompoundTag());
        // A new ServerPlayer with the same game profile, filled by load, shows the witch data
        // comes back from the saved tag alone.
        ServerPlayer reloaded = new ServerPlayer(p.server, h.getLevel(), respawned.getGameProfile(),
                ClientInformation.createDefault());
        reloaded.load(saved);
        CompoundTag afterReload = Witch.get(reloaded).serializeNBT(reg);
        check(h, before.equals(afterReload), "Dados mudaram após recarregar: " + afterReload);

        succeed(h);
    }

    /** Ao renascer, a Essência volta a pelo menos a fração configurada do máximo. */
    @GameTest(template = "platform")
    public static void respawnWithEssence(GameTestHelper h) {
        // TestUtil.witch gives an awakened GREEN player with 0 mastery; its max is computed before
        // draining the essence.
        ServerPlayer p = witch(h, Specialty.GREEN, 0);
        WitchData d = Witch.get(p);
        EssenceLogic.refreshMax(p, d);
        int max = d.getMaxEssenceCache();
        // Zero essence is below the floor, which forces the respawn top-up path.
        d.setEssence(0);

        ServerPlayer back = p.server.getPlayerList().respawn(p, false, Entity.RemovalReason.KILLED);
        // The floor is the configured fraction of max; with a max of 100 and the 0.5 default it is
        // 50.
        float floor = (float) (max * PriveraConfig.ESSENCE_RESPAWN_FRACTION.v());
        near(h, Witch.get(back).getEssence(), floor, 1e-3,
                "morreu sem Essência e volta com 50% do máximo");
        // A separate assertion pins the default fraction at 50%, so the first check cannot pass
        // only because the config changed.
        near(h, floor, max * 0.5, 1e-3, "o padrão é 50%");

        // Quem morre acima do piso mantém a Essência que tinha.
        Witch.get(back).setEssence(max * 0.9f);
        ServerPlayer again = back.server.getPlayerList().respawn(back, false, Entity.RemovalReason.KILLED);
        near(h, Witch.get(again).getEssence(), max * 0.9f, 1e-3,
                "quem morre com mais mantém o que tinha");

        // Voltar do End não é morte: a Essência não se reinicia.
        Witch.get(again).setEssence(0);
        // The true argument and CHANGED_DIMENSION copy the player as when leaving the End, which
        // must not apply the death top-up, so essence stays at 0.
        ServerPlayer fromEnd = again.server.getPlayerList().respawn(again, true,
                Entity.RemovalReason.CHANGED_DIMENSION);
        near(h, Witch.get(fromEnd).getEssence(), 0, 1e-3, "voltar do End não é morte");
        succeed(h);
    }

    /** O que o servidor sincroniza chega igual. */
    @GameTest(template = "platform")
    public static void syncPayloadRoundTrip(GameTestHelper h) {
        ServerPlayer p = player(h, new Vec3(2.5, 2, 2.5));
        fill(Witch.get(p));

        // of builds the payload from the player's current data, and encoding then decoding it
        // through one heap buffer runs the same codec the network uses, without a connection.
        SyncWitchDataPayload payload = SyncWitchDataPayload.of(p);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        SyncWitchDataPayload.STREAM_CODEC.encode(buf, payload);
        SyncWitchDataPayload decoded = SyncWitchDataPayload.STREAM_CODEC.decode(buf);

        // A fresh WitchData is filled only from the decoded tag, so any field the codec drops
        // shows up as a tag mismatch.
        WitchData copy = new WitchData();
        copy.deserializeNBT(p.registryAccess(), decoded.data());
        check(h, copy.serializeNBT(p.registryAccess()).equals(Witch.get(p).serializeNBT(p.registryAccess())),
                "Payload perdeu dados");
        // Spot checks on values set by fill give a clearer failure than the full tag comparison.
        check(h, copy.getDeathMark() == 42 && copy.getSpecialty() == Specialty.SPIRIT
                        && copy.getGifts().size() == 1,
                "Campos errados após o payload");
        succeed(h);
    }

    /** Ritual único – o Despertar não se repete sozinho. */
    @GameTest(template = "platform")
    public static void awakeningOnlyOnce(GameTestHelper h) {
        ServerPlayer p = player(h, new Vec3(2.5, 2, 2.5));
        WitchData d = Witch.get(p);

        // recém-criado: a tela aparece, uma vez.
        check(h, AwakeningLogic.shouldPrompt(d), "Novo jogador deveria ver o Despertar");
        // choose returns whether the choice was applied; a first choice must awaken as APRENDIZ
        // with the named specialty.
        check(h, AwakeningLogic.choose(p, "green"), "Primeira escolha falhou");
        check(h, d.isAwakened() && d.getSpecialty() == Specialty.GREEN && d.getRank() == Rank.APRENDIZ,
                "Escolha não aplicada");

        // Depois da escolha, o Despertar não é mais oferecido.
        check(h, !AwakeningLogic.shouldPrompt(d), "Despertar apareceria de novo");

        // A escolha definitiva não se repete sem o Renascimento.
        check(h, !AwakeningLogic.choose(p, "spirit"), "Segunda escolha deveria ser recusada");
        check(h, d.getSpecialty() == Specialty.GREEN, "Especialidade trocou sem Renascimento");

        // Sortear ("random") também define uma especialidade.
        ServerPlayer q = player(h, new Vec3(4.5, 2, 4.5));
        check(h, AwakeningLogic.choose(q, "random") && Witch.get(q).getSpecialty() != null,
                "Sortear falhou");
        succeed(h);
    }

    /** O Diário é entregue uma vez e abri-lo adormecida leva à escolha do Despertar. */
    @GameTest(template = "platform")
    public static void awakeningFromDiary(GameTestHelper h) {
        ServerPlayer p = player(h, new Vec3(2.5, 2, 2.5));
        WitchData d = Witch.get(p);

        // Ao entrar, o jogador já recebeu o Diário e segue adormecido.
        check(h, d.isDiaryGiven() && !d.isAwakened(), "a entrada no servidor deu o Diário e a bruxa segue adormecida");

        // Sem o Diário registrado, o login o entrega uma única vez.
        d.setDiaryGiven(false);
        AwakeningLogic.onLogin(p);
        check(h, diaries(p) == 1 && d.isDiaryGiven() && !d.isAwakened(),
                "primeira entrada: o Diário, e a bruxa ainda adormecida");
        // The repeated login sees the flag set again and must not add a second copy; diaries
        // counts copies across the whole inventory.
        AwakeningLogic.onLogin(p);
        check(h, diaries(p) == 1, "segunda entrada não dá outro Diário: " + diaries(p));

        // Scans every inventory slot for the Diary and keeps the last matching slot.
        int slot = -1;
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            if (p.getInventory().getItem(i).is(ModItems.DIARIO_DA_BRUXA.get()))
                slot = i;
        }
        ItemStack diary = p.getInventory().getItem(slot);
        check(h, diary.getItem() instanceof DiaryItem, "o Diário é o item que abre a escolha");

        // Usar o Diário na mão leva à escolha.
        p.setItemInHand(InteractionHand.MAIN_HAND, diary);
        // Using the Diary while dormant must consume the action without awakening; shouldPrompt
        // staying true is what leads to the choice screen.
        InteractionResultHolder<ItemStack> used = diary.use(h.getLevel(), p, InteractionHand.MAIN_HAND);
        check(h, used.getResult().consumesAction() && !d.isAwakened() && AwakeningLogic.shouldPrompt(d),
                "abrir o Diário adormecida leva à escolha");

        // A escolha desperta sem dar outro Diário.
        check(h, AwakeningLogic.choose(p, "potions") && d.getSpecialty() == Specialty.POTIONS,
                "a escolha desperta");
        check(h, diaries(p) == 1, "o Despertar não dá um segundo Diário: " + diaries(p));

        // Quem desperta sem ter recebido o Diário ganha um.
        ServerPlayer old = player(h, new Vec3(4.5, 2, 4.5));
        Witch.get(old).setDiaryGiven(false);
        check(h, AwakeningLogic.choose(old, "green") && diaries(old) == 1 && Witch.get(old).isDiaryGiven(),
                "quem desperta sem ter recebido o Diário ganha um");

        // O Renascimento que escolhe a especialidade pergunta sem dar o livro de novo.
        ServerPlayer reborn = witch(h, Specialty.SPIRIT, 0);
        Witch.get(reborn).setRebirthPending(true);
        AwakeningLogic.onLogin(reborn);
        check(h, diaries(reborn) == 0 && AwakeningLogic.shouldPrompt(Witch.get(reborn)),
                "Renascimento pendente: a escolha, sem Diário novo");
        succeed(h);
    }

    /**
     * countItem sums stack sizes over the inventory, so two Diaries in one stack still count as 2.
     */
    private static int diaries(ServerPlayer p) {
        return p.getInventory().countItem(ModItems.DIARIO_DA_BRUXA.get());
    }

    /** O que a tela do Despertar mostra existe para cada especialidade. */
    @GameTest(template = "platform")
    public static void awakeningScreenData(GameTestHelper h) {
        // Both lang files are read through AssetTests.json; a null result is tolerated below by
        // reporting every key as missing.
        JsonObject pt = AssetTests.json("assets/privera/lang/pt_br.json");
        JsonObject en = AssetTests.json("assets/privera/lang/en_us.json");
        // Problems are collected rather than failing at the first one, so one run lists every
        // missing key and bad profile.
        List<String> problems = new ArrayList<>();
        for (Specialty s : Specialty.values()) {
            // A profile needs one value per Ability.Axis and a total of 16; a profile with the
            // right length that sums to 15 is still reported.
            int[] profile = s.profile();
            int sum = 0;
            for (int v : profile)
                sum += v;
            if (profile.length != Ability.Axis.values().length || sum != 16) {
                problems.add(s.id() + ": perfil " + Arrays.toString(profile));
            }
            // Each specialty needs these five text keys in both pt_br and en_us, for example
            // specialty.privera.<id>.role.
            for (String k : List.of("role", "blast", "unique", "coven", "weakness")) {
                String key = "specialty.privera." + s.id() + "." + k;
                if (pt == null || en == null || !pt.has(key) || !en.has(key))
                    problems.add("sem texto: " + key);
            }
            // Locale.ROOT keeps the lowercasing of the element name independent of the server's
            // default locale.
            String element = "element.privera." + s.element().name().toLowerCase(Locale.ROOT);
            if (pt == null || en == null || !pt.has(element) || !en.has(element))
                problems.add("sem texto: " + element);
        }
        check(h, problems.isEmpty(), "tela do Despertar: " + problems);
        succeed(h);
    }

    /** Ritmo de regeneração da Essência. */
    @GameTest(template = "platform")
    public static void essenceRegenConditions(GameTestHelper h) {
        ServerPlayer p = witch(h, Specialty.DIVINATION, 0);
        WitchData d = Witch.get(p);
        // The first two booleans are night and full moon, and the remaining arguments stay
        // neutral: day gives 1.0, night 1.5 and full moon 2.0.
        near(h, EssenceLogic.regenMultiplier(d, false, false, 0, false, false), 1.0, 1e-9, "dia");
        near(h, EssenceLogic.regenMultiplier(d, true, false, 0, false, false), 1.5, 1e-9, "noite");
        near(h, EssenceLogic.regenMultiplier(d, true, true, 0, false, false), 2.0, 1e-9, "lua cheia");
        // The spirit factor of 0.5 multiplies the time factor, so a spirit witch gets 0.5 by day
        // and 2.0 × 0.5 = 1.0 on a full moon.
        d.setSpecialty(Specialty.SPIRIT);
        near(h, EssenceLogic.regenMultiplier(d, false, false, 0, false, false), 0.5, 1e-9, "espírito");
        // O multiplicador do espírito também vale na lua cheia.
        near(h, EssenceLogic.regenMultiplier(d, true, true, 0, false, false), 1.0, 1e-9, "espírito na lua cheia");
        // The specialty is restored so the gain and max checks below run as DIVINATION.
        d.setSpecialty(Specialty.DIVINATION);

        // Day time 18000 is midnight and 6000 is noon. 42000 is midnight one day later, which must
        // not be a full moon, so the phase depends on the day count.
        check(h, EssenceLogic.isNight(18000L) && !EssenceLogic.isNight(6000L), "cálculo de noite");
        check(h, EssenceLogic.isFullMoon(18000L) && !EssenceLogic.isFullMoon(42000L),
                "cálculo de lua cheia");

        // 0,15 por ciclo + 0,3% do máximo, e o ciclo é por segundo.
        d.setEssence(50);
        d.setMaxEssenceCache(100);
        float gain = EssenceLogic.regenCycle(p, d,
                EssenceLogic.regenMultiplier(d, true, false, 0, false, false));
        near(h, gain, 0.675, 1e-4, "ganho noturno: (0,15 + 0,3% do máximo) × 1,5");
        check(h, PriveraConfig.ESSENCE_REGEN_INTERVAL.v() == 20, "um ciclo por segundo");

        // Encher do zero leva entre 3 e 6 minutos.
        for (int max : new int[] {100, 500}) {
            double seconds = (max / EssenceLogic.baseRegen(max))
                    * PriveraConfig.ESSENCE_REGEN_INTERVAL.v() / 20.0;
            check(h, seconds >= 180 && seconds <= 360,
                    "encher " + max + " leva " + Math.round(seconds) + " s");
        }

        // A soma de bônus é limitada ao teto rígido.
        check(h, EssenceLogic.computeMax(p, d) == 100, "máximo inicial 100");
        // Fifty focus rituals plus the Chthon heart far exceed the 500 limit (at 20 per focus that
        // is 1000 from focus alone), so computeMax must clamp to the hard max.
        d.setFocoCount(50);
        d.setChthonHeart(true);
        check(h, EssenceLogic.computeMax(p, d) == 500, "máximo limitado a 500");
        succeed(h);
    }

    /** A regeneração para por 3 s sempre que a Essência é gasta. */
    @GameTest(template = "platform", timeoutTicks = 400)
    public static void essenceRegenPausesAfterSpend(GameTestHelper h) {
        ServerPlayer p = witch(h, Specialty.DIVINATION, 0);
        WitchData d = Witch.get(p);
        // The pause is read from config and also pinned at 60 ticks, so the timings below are
        // exact.
        int pause = PriveraConfig.ESSENCE_REGEN_PAUSE_TICKS.v();
        check(h, pause == 60, "pausa de 3 s");

        // EssenceLogic.tick runs every test tick, so regen and its pause happen as in normal play.
        h.onEachTick(() -> EssenceLogic.tick(p));
        // The test treats this setEssence as the spend that starts the pause; the check before the
        // pause ends expects essence still at exactly 50.
        d.setEssence(50);

        // Logo depois do gasto, nada volta.
        h.runAtTickTime(pause - 15, () -> near(h, d.getEssence(), 50, 1e-4,
                "parada logo depois do gasto"));
        // Passada a pausa, a regeneração volta.
        h.runAtTickTime(pause + 30, () -> check(h, d.getEssence() > 50,
                "volta a regenerar depois da pausa: " + d.getEssence()));

        // Em fluxo contínuo — mesmo gastando meio ponto a cada segundo — nada volta.
        float[] last = {Float.NaN};
        float[] first = new float[1];
        // Spends start at tick 100 and repeat every 20 ticks, so each spend comes well before the
        // 60-tick pause could end.
        int from = pause + 40;
        int spends = 10;
        for (int i = 0; i < spends; i++) {
            h.runAtTickTime(from + 20 * i, () -> {
                float now = d.getEssence();
                if (Float.isNaN(last[0])) {
                    first[0] = now;
                } else {
                    // From the second spend on, essence may not exceed the value left by the
                    // previous spend plus 1e-4, which would mean a regen cycle slipped in.
                    check(h, now <= last[0] + 1e-4, "regenerou entre dois gastos: "
                            + last[0] + " → " + now);
                }
                // Each spend removes half a point and restarts the pause.
                EssenceLogic.tryConsume(p, 0.5f);
                last[0] = d.getEssence();
            });
        }
        // The final check at tick 310 expects first minus 10 × 0.5, that is 5 points below the
        // first reading, with no regen after the last spend; timeoutTicks of 400 leaves room for
        // it.
        h.runAtTickTime(from + 20 * spends + 10, () -> {
            check(h, d.getEssence() <= last[0] + 1e-4, "regenerou logo depois do último gasto");
            near(h, d.getEssence(), first[0] - 0.5f * spends, 1e-3,
                    "gastando a cada segundo, nada regenera");
            succeed(h);
        });
    }

    /** O teto de Maestria e a geração de XP. */
    @GameTest(template = "platform")
    public static void masteryCap(GameTestHelper h) {
        // A bare WitchData without a player is enough for the cap and XP arithmetic.
        WitchData d = new WitchData();
        d.setAwakened(true);

        check(h, MasteryLogic.cap(d) == 25, "teto inicial 25");
        // A huge XP grant must stop at level 25 and leave no stored XP, so nothing carries over
        // when the cap rises.
        MasteryLogic.addXp(d, 1_000_000);
        check(h, d.getMasteryLevel() == 25, "nível deveria parar no teto, está em " + d.getMasteryLevel());
        check(h, d.getMasteryXp() == 0, "XP não pode acumular no teto");
        MasteryLogic.addXp(d, 500);
        check(h, d.getMasteryLevel() == 25 && d.getMasteryXp() == 0, "XP passou do teto");

        // One completed path lifts the cap from 25 to 50, so exactly xpForNext(25) moves level 25
        // to 26.
        MasteryLogic.completePath(d);
        check(h, MasteryLogic.cap(d) == 50, "teto após o Caminho I deveria ser 50");
        MasteryLogic.addXp(d, MasteryLogic.xpForNext(25));
        check(h, d.getMasteryLevel() == 26, "XP volta a render após subir o teto");

        // Ten more paths would add 250 more on paper; the cap must still stop at the 125 maximum.
        for (int i = 0; i < 10; i++)
            MasteryLogic.completePath(d);
        check(h, MasteryLogic.cap(d) == 125, "teto máximo 125");

        // Patamares: um a cada 25 níveis.
        check(h, MasteryLogic.tier(24) == 0 && MasteryLogic.tier(25) == 1
                && MasteryLogic.tier(99) == 3 && MasteryLogic.tier(125) == 5, "patamares de 25");

        // XP necessário até a Maestria 25.
        int toFirstCap = 0;
        for (int lv = 0; lv < 25; lv++)
            toFirstCap += MasteryLogic.xpForNext(lv);
        check(h, toFirstCap >= 1500, "XP até a Maestria 25: " + toFirstCap);

        // Conjurar, com a especialidade certa, dá mais.
        ServerPlayer p = witch(h, Specialty.GREEN, 0);
        // The true flag marks a cast matching the witch's specialty, so the XP gained is the base
        // per-cast amount plus the specialty bonus.
        MasteryLogic.onCast(p, true);
        check(h, Witch.get(p).getMasteryXp() == PriveraConfig.MASTERY_XP_PER_CAST.v()
                        + PriveraConfig.MASTERY_XP_SPECIALTY_BONUS.v(),
                "XP por conjuração + bônus de especialidade");
        // Damage-based XP adds to the XP from the cast; the total must then be above 5.
        MasteryLogic.onDamage(p, 10);
        check(h, Witch.get(p).getMasteryXp() > 5, "XP por dano");
        succeed(h);
    }

    /** /privera de teste, e o porteiro de permissão. */
    @GameTest(template = "platform")
    public static void testCommand(GameTestHelper h) {
        // This witch helper overload also sets the rank and the spawn position.
        ServerPlayer p = witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));
        // Level 2 is the vanilla operator level for commands; suppressed output keeps command
        // feedback out of the log.
        CommandSourceStack src = p.createCommandSourceStack().withPermission(2).withSuppressedOutput();
        Commands commands = h.getLevel().getServer().getCommands();
        WitchData d = Witch.get(p);

        // Setting mastery 75 must also raise the cap to at least 75, or the level would be
        // clamped.
        commands.performPrefixedCommand(src, "privera maestria 75");
        check(h, d.getMasteryLevel() == 75 && MasteryLogic.cap(d) >= 75,
                "maestria 75 libera o teto: " + d.getMasteryLevel());

        commands.performPrefixedCommand(src, "privera especialidade espirito");
        commands.performPrefixedCommand(src, "privera rank mestra");
        check(h, d.getSpecialty() == Specialty.SPIRIT && d.getRank() == Rank.MESTRA,
                "especialidade e rank trocados");

        // Emptying essence first shows that the command refills it to the cached max, which must
        // be above zero.
        d.setEssence(0);
        commands.performPrefixedCommand(src, "privera essencia");
        check(h, d.getEssence() == d.getMaxEssenceCache() && d.getEssence() > 0, "essência cheia");

        // Zerar os Caminhos devolve a Maestria ao teto inicial.
        commands.performPrefixedCommand(src, "privera caminhos 0");
        check(h, d.getMasteryLevel() == PriveraConfig.MASTERY_INITIAL_CAP.v(),
                "sem Caminhos a Maestria volta ao teto inicial");

        // Jogador comum (permissão 0) não causa nada.
        CommandSourceStack noPerm = p.createCommandSourceStack().withPermission(0).withSuppressedOutput();
        commands.performPrefixedCommand(noPerm, "privera maestria 5");
        check(h, d.getMasteryLevel() == PriveraConfig.MASTERY_INITIAL_CAP.v(),
                "sem permissão de operador não muda nada");
        succeed(h);
    }
}
