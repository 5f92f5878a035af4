package dev.privera.ritual;

import dev.privera.Privera;
import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.specialty.Specialty;

import java.util.List;
import java.util.Locale;
import java.util.function.DoubleSupplier;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Fortalecimento: each grade adds the specialty's two attribute bonuses.
 *
 * <p>All bonuses use one AttributeModifier with a FIXED id per attribute, so
 * re-applying replaces instead of duplicating; {@link #sync} reconciles the
 * modifiers with the witch's current grade and specialty.
 */
public final class Fortification {

    /**
     * One id is shared by every modifier this class adds; each attribute holds at most one
     * modifier under it, so adding again replaces rather than stacks.
     */
    public static final ResourceLocation ID = Privera.id("fortalecimento");

    private Fortification() {}

    /**
     * A per-grade boost to a vanilla attribute. {@code ofBase} picks
     * ADD_MULTIPLIED_BASE (fraction of the base value) instead of ADD_VALUE;
     * {@code percent} only affects how the amount is displayed.
     */
    public record Bonus(Holder<Attribute> attribute, DoubleSupplier perGrade, boolean ofBase, boolean percent) {
        AttributeModifier modifier(int grades) {
            // Amount scales linearly with grade: 0.02 per grade at 3 grades is 0.06, which with
            // ADD_MULTIPLIED_BASE means +6% of the base value.
            return new AttributeModifier(ID, perGrade.getAsDouble() * grades,
                    ofBase ? AttributeModifier.Operation.ADD_MULTIPLIED_BASE
                           : AttributeModifier.Operation.ADD_VALUE);
        }

        /** Human-readable magnitude: percentage bonuses show `*100`. */
        public double display(int grades) {
            // Same product as the modifier amount. For a percent bonus, 0.06 is shown as 6.
            double v = perGrade.getAsDouble() * grades;
            return percent ? v * 100.0 : v;
        }
    }

    /** The specialty's two passive bonuses, with per-grade amounts from the config. */
    public static List<Bonus> bonuses(Specialty s) {
        // The switch expression has no default, so a new Specialty constant fails to compile until
        // it gets a case here. Every attribute named below must also be in ALL, or sync never
        // clears it.
        return switch (s) {
            case DIVINATION -> List.of(
                    new Bonus(Attributes.MOVEMENT_SPEED, () -> PriveraConfig.FORT_DIV_SPEED.v(), true, true),
                    new Bonus(Attributes.LUCK, () -> PriveraConfig.FORT_DIV_LUCK.v(), false, false));
            case POTIONS -> List.of(
                    new Bonus(Attributes.MAX_HEALTH, () -> PriveraConfig.FORT_POT_HEALTH.v(), false, false),
                    new Bonus(Attributes.OXYGEN_BONUS, () -> PriveraConfig.FORT_POT_OXYGEN.v(), false, false));
            case PROTECTION -> List.of(
                    new Bonus(Attributes.ARMOR, () -> PriveraConfig.FORT_PROT_ARMOR.v(), false, false),
                    new Bonus(Attributes.ARMOR_TOUGHNESS, () -> PriveraConfig.FORT_PROT_TOUGHNESS.v(), false, false));
            case GREEN -> List.of(
                    new Bonus(Attributes.MAX_HEALTH, () -> PriveraConfig.FORT_GREEN_HEALTH.v(), false, false),
                    new Bonus(Attributes.KNOCKBACK_RESISTANCE, () -> PriveraConfig.FORT_GREEN_KNOCKBACK.v(), false, true));
            case SPIRIT -> List.of(
                    new Bonus(Attributes.ATTACK_DAMAGE, () -> PriveraConfig.FORT_SPIRIT_DAMAGE.v(), false, false),
                    new Bonus(Attributes.ATTACK_SPEED, () -> PriveraConfig.FORT_SPIRIT_ATTACK_SPEED.v(), true, true));
        };
    }

    /** Every attribute that FORTIFICATION can touch (for clearing modifiers). */
    private static final List<Holder<Attribute>> ALL = List.of(
            Attributes.MOVEMENT_SPEED, Attributes.LUCK, Attributes.MAX_HEALTH, Attributes.OXYGEN_BONUS,
            Attributes.ARMOR, Attributes.ARMOR_TOUGHNESS, Attributes.KNOCKBACK_RESISTANCE,
            Attributes.ATTACK_DAMAGE, Attributes.ATTACK_SPEED);

    /** The specialty's bonuses at the given grade, as a translatable line. */
    public static Component describe(Specialty s, int grades) {
        List<Bonus> b = bonuses(s);
        // Reads exactly two bonuses, matching the two placeholders of the translation key.
        return Component.translatable("fortalecimento.privera.bonus." + s.id(),
                fmt(b.get(0).display(grades)), fmt(b.get(1).display(grades)));
    }

    /** 0.1 → "0.1", 1.0 → "1" — compact and locale-neutral. */
    private static String fmt(double v) {
        // Whole values print without a decimal point. Others are rounded to two places and
        // trailing zeros are dropped: 0.1 becomes "0.10", then "0.1". The ROOT locale keeps the
        // dot as the separator.
        return v == Math.rint(v)
                ? String.valueOf((long) v)
                : String.format(java.util.Locale.ROOT, "%.2f", v).replaceAll("\\.?0+$", "");
    }

    /** Reconciles the player's modifiers to the state of their counters. Safe to run repeatedly. */
    public static void sync(ServerPlayer player) {
        WitchData d = Witch.get(player);
        // With no awakening or no specialty, grades is 0, so every Fortification modifier is
        // removed below.
        int grades = (d.isAwakened() && d.getSpecialty() != null) ? d.getFortificationCount() : 0;
        List<Bonus> wanted = grades > 0 ? bonuses(d.getSpecialty()) : List.of();
        for (Holder<Attribute> attr : ALL) {
            AttributeInstance inst = player.getAttribute(attr);
            if (inst == null) continue;
            AttributeModifier want = null;
            for (Bonus b : wanted) {
                if (!b.attribute().equals(attr)) continue;
                // two bonuses on the same attribute are summed, keeping the first one's operation
                want = want == null ? b.modifier(grades)
                        : new AttributeModifier(ID, want.amount() + b.modifier(grades).amount(), want.operation());
            }
            // An unchanged modifier is left alone, so repeated syncs don't churn the attribute.
            AttributeModifier have = inst.getModifier(ID);
            if (want == null) {
                if (have != null) inst.removeModifier(ID);
            } else if (have == null || have.amount() != want.amount() || have.operation() != want.operation()) {
                // The old modifier is removed first, so the add never finds another modifier with
                // the same id.
                inst.removeModifier(ID);
                inst.addPermanentModifier(want);
            }
        }
        // MAX_HEALTH may have dropped: don't leave health above the new maximum
        if (player.getHealth() > player.getMaxHealth()) player.setHealth(player.getMaxHealth());
    }

    /**
     * Mastery grows with the grade: grade N needs (N-1) * step mastery.
     * Grade 1 is always free.
     */
    public static int requiredMastery(int grade) {
        // Linear cost. With a step of 10, grade 3 needs 20 mastery and grade 1 needs 0.
        return (grade - 1) * PriveraConfig.FORT_MASTERY_STEP.v();
    }

    /**
     * Checks whether the next grade may be taken. `ctx.recipe().param()` carries
     * the variant: "maior" is required from `greaterFrom` onward and refused
     * before it. Returns the refusal or null.
     */
    public static RitualOutcome check(RitualContext ctx) {
        WitchData d = ctx.data();
        int next = d.getFortificationCount() + 1;
        // The grade cap is checked before the variant and mastery, so at the cap the refusal is
        // always "max_times".
        if (next > PriveraConfig.FORT_MAX.v()) return RitualOutcome.fail("max_times");
        int from = PriveraConfig.FORT_GREATER_FROM.v();
        boolean greater = "maior".equals(ctx.recipe().param());
        // With greaterFrom at 5, grades 1–4 take the plain rite and grade 5 onward takes "maior".
        // Both refusals pass the threshold for the message.
        if (!greater && next >= from) return RitualOutcome.fail("fortalecimento_maior", from);
        if (greater && next < from) return RitualOutcome.fail("fortalecimento_menor", from);
        int mastery = requiredMastery(next);
        if (d.getMasteryLevel() < mastery) return RitualOutcome.fail("mastery", mastery);
        return null;
    }

    /** Applies the next grade, or returns the refusal from {@link #check}. */
    public static RitualOutcome perform(RitualContext ctx) {
        RitualOutcome refusal = check(ctx);
        if (refusal != null) return refusal;
        WitchData d = ctx.data();
        int grade = d.getFortificationCount() + 1;
        // The count is stored before sync, which reads the new grade.
        d.setFortificationCount(grade);
        sync(ctx.performer());               // the modifier shows up immediately
        return RitualOutcome.ok("fortalecimento", grade, PriveraConfig.FORT_MAX.v(),
                describe(d.getSpecialty(), grade));
    }
}
