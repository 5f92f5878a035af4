/*
 * Registers every status and curse effect of the mod into one DeferredRegister for the privera
 * namespace, so each holder's supplier builds its effect only when registration runs. Entries fall
 * into three kinds: plain PriveraEffect markers, effects whose behaviour is entirely attribute
 * modifiers, and subclasses with tick logic such as DiscordEffect, PossessionEffect,
 * RoadVenomEffect and HexTickEffect. The scale effects read their modifier values from
 * PriveraConfig through lambdas, while the other modifiers use fixed constants.
 */
package dev.privera.effect;

import dev.privera.Privera;
import dev.privera.ability.base.hex.SpecialtyHex;
import dev.privera.config.PriveraConfig;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Status and curse effects of the mod.
 */
public final class ModEffects {

    /**
     * Only static registrations live here, and the private constructor keeps the class from being
     * instantiated.
     */
    private ModEffects() {
    }

    /**
     * The string given to each register call becomes the path of the effect id, for example
     * privera:azar, so renaming one changes the id that stored effects and commands refer to.
     */
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "privera");

    /**
     * AZAR, HEX_REALIDADE, MARCADO, MARCA_DO_DESTINO and the other plain PriveraEffect entries
     * have no modifiers or ticking. They act only as markers.
     */
    public static final DeferredHolder<MobEffect, MobEffect> AZAR =
            EFFECTS.register("azar", () -> new PriveraEffect(MobEffectCategory.HARMFUL, 0x4A4A20));
    /**
     * DiscordEffect retargets affected mobs onto the nearest hostile every ten ticks.
     */
    public static final DeferredHolder<MobEffect, MobEffect> DISCORDIA =
            EFFECTS.register("discordia", () -> new DiscordEffect(MobEffectCategory.HARMFUL, 0xA02060));
    /**
     * The second constructor argument of each entry is the RGB tint the game uses for the effect's
     * particles.
     */
    public static final DeferredHolder<MobEffect, MobEffect> HEX_REALIDADE =
            EFFECTS.register("hex_realidade", () -> new PriveraEffect(MobEffectCategory.HARMFUL, 0xB0003A));
    public static final DeferredHolder<MobEffect, MobEffect> MARCADO =
            EFFECTS.register("marcado", () -> new PriveraEffect(MobEffectCategory.HARMFUL, 0xE0A030));
    public static final DeferredHolder<MobEffect, MobEffect> MARCA_DO_DESTINO =
            EFFECTS.register("marca_do_destino", () -> new PriveraEffect(MobEffectCategory.HARMFUL, 0xF0C040));
    /**
     * ADD_MULTIPLIED_TOTAL with -1.0 scales the final value by 1 + (-1) = 0, so a base speed of
     * 0.1 ends at 0 and jump strength also drops to 0, at any amplifier.
     */
    public static final DeferredHolder<MobEffect, MobEffect> PARALISADO =
            EFFECTS.register("paralisado", () -> new ParalysisEffect(MobEffectCategory.HARMFUL, 0xD0B080)
                    .addAttributeModifier(Attributes.MOVEMENT_SPEED, Privera.id("effect.paralisado"), -1.0D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)
                    .addAttributeModifier(Attributes.JUMP_STRENGTH, Privera.id("effect.paralisado_jump"), -1.0D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    /**
     * Applies the same zeroing pair as PARALISADO on a plain PriveraEffect, and its separate
     * modifier ids let both effects sit on one entity without their modifiers colliding.
     */
    public static final DeferredHolder<MobEffect, MobEffect> ENRAIZADO =
            EFFECTS.register("enraizado", () -> new PriveraEffect(MobEffectCategory.HARMFUL, 0x5A7A30)
                    .addAttributeModifier(Attributes.MOVEMENT_SPEED, Privera.id("effect.enraizado"), -1.0D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)
                    .addAttributeModifier(Attributes.JUMP_STRENGTH, Privera.id("effect.enraizado_jump"), -1.0D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));

    public static final DeferredHolder<MobEffect, MobEffect> VOO_MENOR =
            EFFECTS.register("voo_menor", () -> new PriveraEffect(MobEffectCategory.BENEFICIAL, 0xC0E0FF));

    /** Scale effects: pequenez (smaller) / gigantismo (larger, with extra entity and
     *  block reach and attack damage). Values live in PriveraConfig. */
    public static final DeferredHolder<MobEffect, MobEffect> PEQUENEZ =
            EFFECTS.register("pequenez", () -> new PriveraEffect(MobEffectCategory.NEUTRAL, 0x70C0A0)
                    .addAttributeModifier(Attributes.SCALE, Privera.id("effect.pequenez"),
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL,
                            amp -> PriveraConfig.POT_PEQUENEZ_SCALE.v() - 1.0D));
    /**
     * A configured scale of 1.5 yields a modifier of 0.5, multiplying scale by 1.5, and PEQUENEZ
     * works the same way, where 0.5 gives -0.5 and halves the size. Reach and damage add flat
     * config amounts to the attribute. Every lambda ignores amp, so a higher level gives the same
     * values as level one.
     */
    public static final DeferredHolder<MobEffect, MobEffect> GIGANTISMO =
            EFFECTS.register("gigantismo", () -> new PriveraEffect(MobEffectCategory.NEUTRAL, 0xA06030)
                    .addAttributeModifier(Attributes.SCALE, Privera.id("effect.gigantismo"),
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL,
                            amp -> PriveraConfig.POT_GIGANTISMO_SCALE.v() - 1.0D)
                    .addAttributeModifier(Attributes.ENTITY_INTERACTION_RANGE, Privera.id("effect.gigantismo_reach"),
                            AttributeModifier.Operation.ADD_VALUE,
                            amp -> PriveraConfig.POT_GIGANTISMO_REACH.v())
                    // Block reach grows by the same amount as entity reach.
                    .addAttributeModifier(Attributes.BLOCK_INTERACTION_RANGE, Privera.id("effect.gigantismo_block_reach"),
                            AttributeModifier.Operation.ADD_VALUE,
                            amp -> PriveraConfig.POT_GIGANTISMO_REACH.v())
                    .addAttributeModifier(Attributes.ATTACK_DAMAGE, Privera.id("effect.gigantismo_damage"),
                            AttributeModifier.Operation.ADD_VALUE,
                            amp -> PriveraConfig.POT_GIGANTISMO_DAMAGE.v()));

    public static final DeferredHolder<MobEffect, MobEffect> OLHOS_DE_GATO =
            EFFECTS.register("olhos_de_gato", () -> new PriveraEffect(MobEffectCategory.BENEFICIAL, 0xE0E060));

    public static final DeferredHolder<MobEffect, MobEffect> INVISIBILIDADE_PLENA =
            EFFECTS.register("invisibilidade_plena", () -> new PriveraEffect(MobEffectCategory.BENEFICIAL, 0xD0D0F0));

    public static final DeferredHolder<MobEffect, MobEffect> MARE_DE_ESSENCIA =
            EFFECTS.register("mare_de_essencia", () -> new PriveraEffect(MobEffectCategory.BENEFICIAL, 0x60A0F0));

    /** Pele de Casca: full knockback resistance. */
    public static final DeferredHolder<MobEffect, MobEffect> PELE_DE_CASCA =
            EFFECTS.register("pele_de_casca", () -> new PriveraEffect(MobEffectCategory.BENEFICIAL, 0x7A5A34)
                    .addAttributeModifier(Attributes.KNOCKBACK_RESISTANCE, Privera.id("effect.pele_de_casca"), 1.0D, AttributeModifier.Operation.ADD_VALUE));

    public static final DeferredHolder<MobEffect, MobEffect> SILENCIADO =
            EFFECTS.register("silenciado", () -> new PriveraEffect(MobEffectCategory.HARMFUL, 0x6A3FA0));
    public static final DeferredHolder<MobEffect, MobEffect> GRILHAO_DA_ALMA =
            EFFECTS.register("grilhao_da_alma", () -> new PriveraEffect(MobEffectCategory.HARMFUL, 0x5B2A86));

    /**
     * PossessionEffect pushes the entity in a random horizontal direction and twists its yaw every
     * five ticks on the server.
     */
    public static final DeferredHolder<MobEffect, MobEffect> POSSESSAO =
            EFFECTS.register("possessao", () -> new PossessionEffect(MobEffectCategory.HARMFUL, 0x300818));

    /**
     * RoadVenomEffect deals 1 magic damage whenever entity.tickCount is a multiple of the
     * configured interval divided by amplifier + 1, floored at 10 ticks, and it has no cures at
     * all.
     */
    public static final DeferredHolder<MobEffect, MobEffect> PECONHA_DO_CAMINHO =
            EFFECTS.register("peconha_do_caminho", () -> new RoadVenomEffect(MobEffectCategory.HARMFUL, 0x5AA83A));

    /** Specialty hex effects; milk does not cure them. */
    public static final DeferredHolder<MobEffect, MobEffect> TEMPO_FORA_DE_ORDEM =
            EFFECTS.register("tempo_fora_de_ordem", () -> new HexTickEffect(MobEffectCategory.HARMFUL, 0xE0A030,
                    SpecialtyHex::tempoTick));
    /**
     * Each SpecialtyHex method here is the BiConsumer that HexTickEffect calls with the entity and
     * amplifier once every 20 remaining ticks, server-side only.
     */
    public static final DeferredHolder<MobEffect, MobEffect> VINGANCA_DA_TABERNEIRA =
            EFFECTS.register("vinganca_da_taberneira", () -> new HexTickEffect(MobEffectCategory.HARMFUL, 0xC0307A,
                    SpecialtyHex::taberneiraTick));
    public static final DeferredHolder<MobEffect, MobEffect> MAO_DA_MORTE =
            EFFECTS.register("mao_da_morte", () -> new HexTickEffect(MobEffectCategory.HARMFUL, 0x3E7A2E,
                    SpecialtyHex::maoTick));
    /**
     * Tints need not be unique: TEMPO_FORA_DE_ORDEM shares MARCADO's value, so the colour alone
     * does not identify an effect.
     */
    public static final DeferredHolder<MobEffect, MobEffect> SIFAO_ROXO =
            EFFECTS.register("sifao_roxo", () -> new HexTickEffect(MobEffectCategory.HARMFUL, 0x8A3FC0,
                    SpecialtyHex::sifaoTick));
}
