/*
 * Builds the relic tooltip lines by adding translatable components to the list the caller passes
 * in. Each call reads the values from RelicConfig again, so an edited config shows up in the text
 * without any other change. A few helpers turn ticks, fractions and health points into short
 * strings for the player. Only the ring reads the stack (its stored places), only the brooch reads
 * the context (it needs a level for the moon), and only the medallion checks whether the item is
 * empty. The other relics show config values alone.
 */
package dev.privera.relic;

import dev.privera.config.RelicConfig;

import java.math.BigDecimal;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Painel do Grimório para cada relíquia. Números vêm do mesmo
 * {@link RelicConfig} que o código usa — quem ajusta o {@code .properties}
 * vê o número certo na descrição.
 */
public final class RelicTooltips {
    private RelicTooltips() {}

    /** Segundos a partir dos ticks, sem lixo de ponto flutuante. */
    public static String seconds(int ticks) {
        // Ticks become hundredths of a second and are rounded, then scaled back down. For example,
        // 30 ticks gives 150, then 1.5, then "1.5". stripTrailingZeros turns 2.0 into "2", and
        // toPlainString keeps 2000 ticks as "100" rather than "1E+2".
        return BigDecimal.valueOf(Math.round(ticks * 100 / 20.0) / 100.0)
                .stripTrailingZeros()
                .toPlainString();
    }

    /** Número com até duas casas; o jogador não deve ver 0.30000001. */
    public static String number(double value) {
        // Rounds half up to two decimals. 0.30000001 becomes 30.000001, then 30, then 0.3, then
        // "0.3".
        return BigDecimal.valueOf(Math.round(value * 100.0) / 100.0)
                .stripTrailingZeros()
                .toPlainString();
    }

    public static String roman(int level) {
        String[] r = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
        // Only levels 1 to 10 have a numeral. Zero, negative numbers and anything above ten fall
        // back to plain digits, so 11 is shown as "11".
        return level >= 1 && level <= r.length ? r[level - 1] : String.valueOf(level);
    }

    /** Fração da configuração em percentual inteiro. */
    public static long percent(double fraction) {
        // A config fraction of 0.25 comes out as 25. The result is a long, because Math.round
        // takes a double here.
        return Math.round(fraction * 100);
    }

    // --- texto comum ------------------------------------------------------------

    /** Efeito que o jogador recebe. Azul. */
    static Component good(String key, Object... args) {
        return Component.translatable(key, args).withStyle(ChatFormatting.BLUE);
    }

    /** Apoio, instrução, aviso neutro. */
    static Component info(String key, Object... args) {
        return Component.translatable(key, args).withStyle(ChatFormatting.GRAY);
    }

    // --- relíquias --------------------------------------------------------------

    static void cloak(ItemStack stack, Item.TooltipContext ctx, List<Component> out) {
        out.add(good("tooltip.privera.manto_da_levitacao.1", seconds(RelicConfig.CLOAK_HOVER_TICKS.v())));
        out.add(good("tooltip.privera.manto_da_levitacao.2", RelicConfig.CLOAK_SAFE_FALL.v()));
    }

    static void boots(ItemStack stack, Item.TooltipContext ctx, List<Component> out) {
        out.add(good("tooltip.privera.botas_de_valtorr.1", RelicConfig.BOOTS_STEPS.v()));
    }

    static void ring(ItemStack stack, Item.TooltipContext ctx, List<Component> out) {
        out.add(info("tooltip.privera.anel_de_funda.1"));
        // The cooldown is divided by 1200, which is 20 ticks times 60, so the value is read as
        // ticks and shown as whole minutes. 6000 gives 5, and 1800 gives 2 because 1.5 rounds up.
        out.add(good("tooltip.privera.anel_de_funda.2",
                seconds(RelicConfig.RING_PORTAL_TICKS.v()),
                RelicConfig.RING_COST.v(),
                Math.round(RelicConfig.RING_COOLDOWN.v() / 1200.0)));
        // The keybind component shows whatever key the player has bound to the wheel, not a fixed
        // key.
        out.add(info("tooltip.privera.anel_de_funda.3", Component.keybind("key.privera.wheel")));
        // Lista os lugares guardados no anel, para vê-los sem abrir o menu.
        var places = RingPlaces.places(stack);
        // The first argument is the number of places stored on this stack. The second is the limit
        // from the config at this moment.
        out.add(info("tooltip.privera.anel_de_funda.lista",
                places.size(), RelicConfig.RING_MAX_PLACES.v()));
        if (places.isEmpty()) {
            out.add(info("tooltip.privera.anel_de_funda.vazio"));
        } else {
            // Places are listed in stored order. RingPlaces.add appends new places and drops the
            // oldest from the front, so the newest place comes last.
            for (var place : places) {
                var dest = place.pos();
                out.add(Component
                        .translatable("tooltip.privera.anel_de_funda.destino",
                                SlingRing.dimensionName(dest.dimension()),
                                dest.pos().getX(),
                                dest.pos().getY(),
                                dest.pos().getZ())
                        .withStyle(ChatFormatting.GOLD));
            }
        }
    }

    static void eye(ItemStack stack, Item.TooltipContext ctx, List<Component> out) {
        out.add(good("tooltip.privera.olho_de_agamotto.1"));
        out.add(good("tooltip.privera.olho_de_agamotto.2"));
        out.add(good("tooltip.privera.olho_de_agamotto.3", percent(RelicConfig.EYE_DAMAGE_BONUS.v())));
    }

    static void bloodstone(ItemStack stack, Item.TooltipContext ctx, List<Component> out) {
        out.add(good("tooltip.privera.pedra_de_sangue.1", seconds(RelicConfig.BLOODSTONE_COMBAT_TICKS.v())));
        out.add(good("tooltip.privera.pedra_de_sangue.2", percent(RelicConfig.BLOODSTONE_DAMAGE_BONUS.v())));
        // The health penalty is shown in red and in hearts, while the bonuses above it use the
        // blue good style.
        out.add(Component.translatable("tooltip.privera.pedra_de_sangue.3", halfHearts(RelicConfig.BLOODSTONE_HEALTH_PENALTY.v()))
                .withStyle(ChatFormatting.RED));
    }

    static void brooch(ItemStack stack, Item.TooltipContext ctx, List<Component> out) {
        out.add(good("tooltip.privera.broche_da_deusa_triplice.1", percent(RelicConfig.BROOCH_MAIDEN_SPEED.v())));
        out.add(good("tooltip.privera.broche_da_deusa_triplice.2", percent(RelicConfig.BROOCH_MOTHER_REDUCTION.v())));
        out.add(good("tooltip.privera.broche_da_deusa_triplice.3", percent(RelicConfig.BROOCH_CRONE_HEAL.v())));
        // Sem mundo não há lua: a frase com lua + aspecto só aparece com um nível.
        Level level = ctx.level();
        if (level != null) {
            // The same phase number picks both the moon key and the aspect, so phase 0 looks up
            // "moon.privera.0" next to the key of that phase's aspect.
            int phase = TripleBrooch.moonPhase(level);
            TripleBrooch.Aspect aspect = TripleBrooch.aspect(phase);
            out.add(Component.translatable("tooltip.privera.broche_da_deusa_triplice.fase",
                            Component.translatable("moon.privera." + phase),
                            Component.translatable("aspect.privera." + aspect.id()))
                    .withStyle(ChatFormatting.GOLD));
        }
    }

    static void medallion(ItemStack stack, Item.TooltipContext ctx, List<Component> out) {
        out.add(good("tooltip.privera.medalhao_de_agatha.1", halfHearts(RelicConfig.MEDALLION_HEALTH.v())));
        // An empty medallion tells how many souls recharge it. A full one shows only a gold line.
        if (MedallionItem.isEmpty(stack)) {
            out.add(Component.translatable("tooltip.privera.medalhao_de_agatha.vazio",
                            RelicConfig.MEDALLION_RECHARGE_SOULS.v())
                    .withStyle(ChatFormatting.GRAY));
        } else {
            out.add(Component.translatable("tooltip.privera.medalhao_de_agatha.cheio")
                    .withStyle(ChatFormatting.GOLD));
        }
    }

    static void crown(ItemStack stack, Item.TooltipContext ctx, List<Component> out) {
        // Both values are fractions shown as percentages. ScarletCrown.extended multiplies an
        // effect's duration by one plus the duration fraction, so 0.5 shows as 50 and makes
        // effects last 1.5 times as long.
        out.add(good("tooltip.privera.coroa_da_feiticeira_escarlate.1", percent(RelicConfig.CROWN_HEX_DURATION.v())));
        out.add(good("tooltip.privera.coroa_da_feiticeira_escarlate.2", percent(RelicConfig.CROWN_HEX_COOLDOWN.v())));
    }

    /** Pontos de vida em corações: um coração são dois pontos de vida. */
    public static String halfHearts(double health) {
        // Health times 50, divided by 100, is half the health rounded to hundredths. So 6 points
        // gives "3", 5 gives "2.5" and 1 gives "0.5" hearts.
        return BigDecimal.valueOf(Math.round(health * 50.0) / 100.0)
                .stripTrailingZeros()
                .toPlainString();
    }
}
