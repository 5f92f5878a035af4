/*
 * Registers the Potions abilities through ModAbilities.register, with one static DeferredHolder
 * per string id, resolved later with get(). The three active ones use their own classes, which set
 * cost and cooldown. The rest are plain PassiveAbility entries that carry only specialty, rank,
 * kind and axes, so their effects come from code that checks them, as Destilacao does with
 * DESTILACAO and PotionEvents with SANGUE_ALQUIMICO.
 */
package dev.privera.ability.potions;

import dev.privera.ability.Ability;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.PassiveAbility;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.neoforged.neoforge.registries.DeferredHolder;

/** Registro das habilidades da especialidade de Poções (DeferredHolders). */
public final class PotionAbilities {
    /**
     * No instances; the class only holds static holders.
     */
    private PotionAbilities() {}

    public static final DeferredHolder<Ability, PassiveAbility> RAJADA_ALQUIMICA = ModAbilities.register(
            "rajada_alquimica", () -> new PassiveAbility(Specialty.POTIONS, Rank.APRENDIZ,
                    Ability.Kind.PASSIVE, Ability.Axis.DANO, Ability.Axis.CONTROLE));
    public static final DeferredHolder<Ability, PassiveAbility> MAO_ALQUIMICA = ModAbilities.register(
            "mao_alquimica", () -> new PassiveAbility(Specialty.POTIONS, Rank.APRENDIZ,
                    Ability.Kind.PASSIVE, Ability.Axis.CONSTRUCAO));
    /** Ativa — solta/arremessa um frasco instável. */
    public static final DeferredHolder<Ability, CoquetelAbility> COQUETEL_INSTAVEL = ModAbilities.register(
            "coquetel_instavel", CoquetelAbility::new);
    public static final DeferredHolder<Ability, PassiveAbility> NEVOA = ModAbilities.register(
            "nevoa", () -> new PassiveAbility(Specialty.POTIONS, Rank.PRATICANTE,
                    Ability.Kind.PASSIVE, Ability.Axis.CONTROLE));
    /**
     * Destilacao reads this holder both for isUnlocked and, through getId, as the key of its
     * cooldown.
     */
    public static final DeferredHolder<Ability, PassiveAbility> DESTILACAO = ModAbilities.register(
            "destilacao", () -> new PassiveAbility(Specialty.POTIONS, Rank.PRATICANTE,
                    Ability.Kind.PASSIVE, Ability.Axis.CONSTRUCAO));
    /** Ativa — frasco escuro; cegueira + lentidão no raio. */
    public static final DeferredHolder<Ability, FrascoDeBreuAbility> FRASCO_DE_BREU = ModAbilities.register(
            "frasco_de_breu", FrascoDeBreuAbility::new);
    /** Ativa — aura de cura/regen + dissipação de um efeito nocivo nos aliados. */
    public static final DeferredHolder<Ability, BalsamoAbility> BALSAMO = ModAbilities.register(
            "balsamo", BalsamoAbility::new);
    /**
     * Several axes may be given. This tier and the next differ only in id and rank.
     */
    public static final DeferredHolder<Ability, PassiveAbility> RECEITAS_EXCLUSIVAS_I = ModAbilities.register(
            "receitas_exclusivas_i", () -> new PassiveAbility(Specialty.POTIONS, Rank.ADEPTA,
                    Ability.Kind.PASSIVE, Ability.Axis.CONSTRUCAO, Ability.Axis.COVEN));
    public static final DeferredHolder<Ability, PassiveAbility> RECEITAS_EXCLUSIVAS_II = ModAbilities.register(
            "receitas_exclusivas_ii", () -> new PassiveAbility(Specialty.POTIONS, Rank.MESTRA,
                    Ability.Kind.PASSIVE, Ability.Axis.CONSTRUCAO, Ability.Axis.COVEN));
    /**
     * Built as PassiveAbility yet declared with Kind.RITUAL, like ELIXIR_SUPREMO below, so the
     * kind argument does not follow from the class used.
     */
    public static final DeferredHolder<Ability, PassiveAbility> TRANSMUTACAO = ModAbilities.register(
            "transmutacao", () -> new PassiveAbility(Specialty.POTIONS, Rank.MESTRA,
                    Ability.Kind.RITUAL, Ability.Axis.CONSTRUCAO));
    public static final DeferredHolder<Ability, PassiveAbility> ELIXIR_SUPREMO = ModAbilities.register(
            "elixir_supremo", () -> new PassiveAbility(Specialty.POTIONS, Rank.SUPREMA,
                    Ability.Kind.RITUAL, Ability.Axis.COVEN));
    /**
     * PotionEvents.onEffect shortens harmful effects on players who have this unlocked.
     */
    public static final DeferredHolder<Ability, PassiveAbility> SANGUE_ALQUIMICO = ModAbilities.register(
            "sangue_alquimico", () -> new PassiveAbility(Specialty.POTIONS, Rank.SUPREMA,
                    Ability.Kind.PASSIVE, Ability.Axis.SOBREVIVENCIA));
}
