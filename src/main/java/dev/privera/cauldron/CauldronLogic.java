package dev.privera.cauldron;

import dev.privera.ability.potions.PotionAbilities;
import dev.privera.config.PriveraConfig;
import dev.privera.data.WitchData;
import dev.privera.item.FlaskContents;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A matemática pura do caldeirão.
 *
 * <p>Sem efeito colateral nenhum: aqui nada segura item, nada toca bloco,
 * nada abre menu. São funções que recebem uma bruxa ou um dado da receita e
 * devolvem um número ou um frasco.
 */
public final class CauldronLogic {

    /** Marrom-esverdeado: a poção que já perdeu o ponto. */
    public static final int RUINED_COLOR = 0x2A2A1E;

    private CauldronLogic() {}

    /** Há calor embaixo dele: fogo, lava, magma ou fogueira acesa. */
    public static boolean isHeated(Level level, BlockPos cauldron) {
        BlockState below = level.getBlockState(cauldron.below());
        if (below.is(BlockTags.FIRE)
                || below.is(Blocks.LAVA)
                || below.is(Blocks.MAGMA_BLOCK)) {
            return true;
        }
        // Fogueira apagada é só churrasco esquecido: quem quer cozinhar vai
        // querer é o fogo aceso.
        return below.getBlock() instanceof CampfireBlock
                && below.getValue(CampfireBlock.LIT);
    }

    /**
     * A bruxa precisa estar desperta; o nível básico basta isso, os
     * superiores pedem a habilidade correspondente.
     */
    public static boolean canBrew(WitchData d, CauldronRecipe.Tier tier) {
        // Checked first, so a witch who is not awakened cannot brew any tier, BASIC included.
        if (!d.isAwakened()) {
            return false;
        }
        // Exhaustive over Tier with no default, so adding a constant fails to compile until it is
        // handled here.
        return switch (tier) {
            case BASIC -> true;
            case EXCLUSIVE_I -> PotionAbilities.RECEITAS_EXCLUSIVAS_I.get().isUnlocked(d);
            case EXCLUSIVE_II -> PotionAbilities.RECEITAS_EXCLUSIVAS_II.get().isUnlocked(d);
            case SUPREME -> PotionAbilities.ELIXIR_SUPREMO.get().isUnlocked(d);
        };
    }

    /**
     * Quanto da duração sobrevive à fervura. Só as receitas básicas mudam:
     * com a Mão Alquímica ganham o bônus configurado, sem ela usam o
     * multiplicador configurado.
     */
    public static double durationMultiplier(WitchData d, CauldronRecipe.Tier tier) {
        // Higher tiers keep the recipe's durations whether or not the ability is unlocked.
        if (tier != CauldronRecipe.Tier.BASIC) {
            return 1.0;
        }
        if (PotionAbilities.MAO_ALQUIMICA.get().isUnlocked(d)) {
            // The bonus is added to 1, so a configured 0.25 gives 1.25.
            return 1.0 + PriveraConfig.POT_HAND_DURATION_BONUS.v();
        }
        return PriveraConfig.POT_NON_POTION_DURATION_MULT.v();
    }

    /** Quantas doses saem da fervura: a adepta de poções tira o rendimento de adepta. */
    public static int yieldFor(WitchData d) {
        // Both the specialty and the rank are required. A potions witch below ADEPTA gets the
        // normal yield.
        return d.getSpecialty() == Specialty.POTIONS
                && d.getRank().atLeast(Rank.ADEPTA)
                ? PriveraConfig.POT_YIELD_ADEPTA.v()
                : PriveraConfig.POT_YIELD.v();
    }

    /** O efeito com a duração multiplicada; os instantâneos ficam como estão. */
    public static MobEffectInstance scaled(MobEffectInstance e, double mult) {
        // Instant effects act once, so their duration is kept as it is and the multiplier is
        // ignored.
        boolean instant = e.getEffect().value().isInstantenous();
        int duration = instant
                ? e.getDuration()
                : Math.max(1, (int) Math.round(e.getDuration() * mult));
        return new MobEffectInstance(e.getEffect(), duration, e.getAmplifier(),
                e.isAmbient(), e.isVisible(), e.showIcon());
    }

    /** O conteúdo do frasco desta receita para a bruxa que cozinha, com a fervura dela por cima. */
    public static FlaskContents contents(ResourceLocation id, CauldronRecipe recipe, WitchData brewer) {
        double mult = durationMultiplier(brewer, recipe.tier());
        List<MobEffectInstance> out = new ArrayList<>();
        for (MobEffectInstance e : recipe.effects()) {
            out.add(scaled(e, mult));
        }
        return new FlaskContents(id, out, recipe.color(), recipe.special());
    }

    /**
     * O elixir: os efeitos dados, distintos e até o limite configurado, cada
     * um com a duração fixa do elixir (os instantâneos com 1).
     */
    public static FlaskContents elixir(ResourceLocation id, List<MobEffectInstance> effects) {
        List<MobEffectInstance> out = new ArrayList<>();
        int max = PriveraConfig.POT_ELIXIR_MAX_EFFECTS.v();
        for (MobEffectInstance e : effects) {
            // The limit is checked before the duplicate test, so only distinct effects count
            // toward it. With a limit of zero or less the list stays empty and blend gives the
            // water colour.
            if (out.size() >= max) {
                break;
            }
            // O mesmo efeito não dobra: cem doses de Velocidade não viram um
            // Velocidade só, mais alto.
            if (out.stream().anyMatch(o -> o.getEffect().equals(e.getEffect()))) {
                continue;
            }
            boolean instant = e.getEffect().value().isInstantenous();
            out.add(new MobEffectInstance(
                    e.getEffect(),
                    instant ? 1 : PriveraConfig.POT_ELIXIR_TICKS.v(),
                    e.getAmplifier()));
        }
        return new FlaskContents(id, out, blend(out), "elixir");
    }

    /** A média das cores dos efeitos. */
    public static int blend(List<MobEffectInstance> effects) {
        if (effects.isEmpty()) {
            return 0x3F76E4; // a cor da água
        }
        int r = 0;
        int g = 0;
        int b = 0;
        for (MobEffectInstance e : effects) {
            Holder<MobEffect> holder = e.getEffect();
            int c = holder.value().getColor();
            r += (c >> 16) & 0xFF;
            g += (c >> 8) & 0xFF;
            b += c & 0xFF;
        }
        int n = effects.size();
        // Integer average per channel truncates: reds 255 and 0 give 127. Each channel sum is at
        // most 255 × n, so each average fits in 8 bits and never spills into the next channel.
        return (r / n) << 16 | (g / n << 8) | (b / n);
    }

    /**
     * A cor que está agora no tacho: da água para a cor da receita, conforme
     * vão caindo os ingredientes.
     */
    public static int progressColor(int target, int done, int total) {
        // With no steps (total 0) the colour stays water. done above total is clamped to the full
        // target. For example, 1 of 4 gives t = 0.25, so red is 0x3F × 0.75 plus the target's red
        // × 0.25, truncated.
        float t = total == 0 ? 0f : Math.min(1f, (float) done / total);
        int water = 0x3F76E4;
        int r = (int) (((water >> 16) & 0xFF) * (1 - t) + ((target >> 16) & 0xFF) * t);
        int g = (int) (((water >> 8) & 0xFF) * (1 - t) + ((target >> 8) & 0xFF) * t);
        int b = (int) ((water & 0xFF) * (1 - t) + (target & 0xFF) * t);
        return r << 16 | g << 8 | b;
    }
}
