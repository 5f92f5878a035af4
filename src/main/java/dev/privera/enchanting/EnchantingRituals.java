/*
 * Implements three ritual handlers registered with RitualHandlers: arcane enchanting of the
 * recipe's first ingredient, disenchanting that ingredient into a book, and a lunar shelf ritual
 * that works only at night. Enchanting and disenchanting each have a check function that validates
 * without consuming anything. Their perform functions repeat the same validation before charging
 * essence or XP. Enchanting follows the minigame path when ArcaneChoice yields a prepared choice
 * for the player, and otherwise rolls through ArcanePlan. Both paths then apply the enchantments,
 * fire the enchant hook, stat and advancement trigger, and play the table sound.
 */
package dev.privera.enchanting;

import dev.privera.config.EnchantingConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.item.ModDataComponents;
import dev.privera.ritual.RitualContext;
import dev.privera.ritual.RitualHandlers;
import dev.privera.ritual.RitualOutcome;

import java.util.List;
import java.util.Optional;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.common.CommonHooks;

/**
 * Handlers dos rituais de encantamento.
 *
 * <ul>
 *   <li>{@code encantamento_arcano} — encanta o item alvo;</li>
 *   <li>{@code desencantar} — passa os encantamentos para um livro (menos as maldições);</li>
 *   <li>{@code estante_lunar} — só funciona à noite.</li>
 * </ul>
 */
public final class EnchantingRituals {

    public static final String ENCHANT = "privera:encantamento_arcano";
    public static final String DISENCHANT = "privera:desencantar";
    public static final String LUNAR_SHELF = "privera:estante_lunar";

    private EnchantingRituals() {}

    /**
     * Unlike the other two, the lunar shelf is registered with a single function and no separate
     * check.
     */
    static void init() {
        RitualHandlers.register(ENCHANT, EnchantingRituals::enchant, EnchantingRituals::enchantCheck);
        RitualHandlers.register(DISENCHANT, EnchantingRituals::disenchant, EnchantingRituals::disenchantCheck);
        RitualHandlers.registerPure(LUNAR_SHELF, EnchantingRituals::lunarShelf);
    }

    /** O alvo é o primeiro ingrediente da receita. */
    private static ItemStack target(RitualContext ctx) {
        // A recipe without ingredients yields ItemStack.EMPTY, which every caller reports as
        // "invalid". Otherwise the input stack matching the first ingredient is the target.
        return ctx.recipe().ingredients().isEmpty()
                ? ItemStack.EMPTY
                : ctx.input().find(ctx.recipe().ingredients().get(0));
    }

    /** Validação compartilhada entre a prévia e o consumo. */
    private record Prepared(ArcanePlan plan, ArcaneEnchanting.Roll roll, RitualOutcome failure) {}

    /**
     * Checks run in order: target, item problem, roll, cost. The first failure is returned as the
     * outcome; plan and roll are kept whenever they were computed. A null failure means the roll
     * is ready to be paid and applied.
     */
    private static Prepared prepare(RitualContext ctx) {
        ItemStack item = target(ctx);
        if (item.isEmpty()) return new Prepared(null, null, RitualOutcome.fail("invalid"));
        String problem = ArcaneEnchanting.problem(item);
        if (problem != null) return new Prepared(null, null, RitualOutcome.fail(problem, item.getHoverName()));
        // lápis-lazúli na matriz intensifica o roll
        int intensity = ArcanePlan.lapis(ctx.input().items());
        ArcanePlan plan = ArcanePlan.of(ctx.performer(), ctx.core(), item);
        ArcaneEnchanting.Roll roll = plan.roll(intensity);
        // An empty roll reports its effective power, so the failure message can show how much
        // power was reached.
        if (roll.isEmpty()) {
            return new Prepared(plan, roll, RitualOutcome.fail("arcane_nothing", roll.effective()));
        }
        // unaffordable returns null when the player can pay. Otherwise it returns a message key at
        // index 0 and its argument at index 1, and the cast relies on that shape.
        Object[] cost = ArcanePlan.unaffordable(ctx.performer(), roll);
        return cost == null ? new Prepared(plan, roll, null) :
                new Prepared(plan, roll, RitualOutcome.fail((String) cost[0], cost[1]));
    }

    /** Preparo da escolha explícita do minijogo, se houver. */
    private static ArcaneChoice.Prepared chosen(RitualContext ctx) {
        // Returns null for an empty target, and callers treat a null from ArcaneChoice.prepare the
        // same way. Both fall back to prepare, which reports "invalid" for the empty target.
        ItemStack item = target(ctx);
        return item.isEmpty() ? null
                : ArcaneChoice.prepare(ctx.performer(), ctx.core(), item, ArcanePlan.lapis(ctx.input().items()));
    }

    static RitualOutcome enchantCheck(RitualContext ctx) {
        ArcaneChoice.Prepared c = chosen(ctx);
        if (c != null) {
            // A null result from a check function means success. The preview names the chosen
            // enchantment with its level and shows the announced XP and essence prices.
            if (c.failure() != null) return RitualOutcome.fail(c.failure(), c.arg());
            ctx.performer().displayClientMessage(Component.translatable(
                    "message.privera.arcane_chosen_preview",
                    Enchantment.getFullname(c.enchant().enchantment, c.enchant().level),
                    c.xp(), c.essence()), false);
            return null;
        }
        Prepared p = prepare(ctx);
        if (p.failure() != null) return p.failure();
        // visions is floored, so 1.7 visions reveals only the first rolled enchantment and shows
        // the rest as "?".
        ctx.performer().displayClientMessage(Component.translatable("message.privera.arcane_preview",
                p.roll().power(), revealed(p.roll().enchants(), (int) Math.floor(p.plan().stats().visions()))), false);
        return null;
    }

    static RitualOutcome enchant(RitualContext ctx) {
        ArcaneChoice.Prepared c = chosen(ctx);
        // A prepared choice takes precedence over the random roll entirely.
        if (c != null) return enchantChosen(ctx, c);
        Prepared p = prepare(ctx);
        if (p.failure() != null) return p.failure();
        ServerPlayer player = ctx.performer();
        ArcaneEnchanting.Roll roll = p.roll();
        // Creative players pay nothing. Essence is taken before levels, so an essence shortfall
        // aborts with nothing lost. XP is not rechecked here and relies on the unaffordable check
        // in prepare.
        if (!player.getAbilities().instabuild) {
            if (roll.essenceCost() > 0 && !EssenceLogic.tryConsume(player, roll.essenceCost())) {
                return RitualOutcome.fail("essence", roll.essenceCost());
            }
            player.giveExperienceLevels(-roll.xpCost());
        }
        ItemStack result = ArcaneEnchanting.apply(target(ctx), roll.enchants());
        // The seed is rotated only after a successful apply; failed attempts leave it unchanged.
        ArcanePlan.rotateSeed(player);
        // Fires the NeoForge enchant hook, the ENCHANT_ITEM stat and the enchanted-item trigger,
        // passing the XP cost as the level count.
        CommonHooks.onPlayerEnchantItem(player, result, roll.enchants());
        player.awardStat(Stats.ENCHANT_ITEM);
        CriteriaTriggers.ENCHANTED_ITEM.trigger(player, result, roll.xpCost());
        // The pitch falls in [0.8, 1.0); the chosen-enchantment path uses a fixed 1.1.
        ctx.level().playSound(null, ctx.core(), SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS,
                1.0f, 0.8f + ctx.level().random.nextFloat() * 0.2f);
        return RitualOutcome.ok(result, "encantamento_arcano", names(roll.enchants()));
    }

    /** Encantamento escolhido no minijogo. */
    private static RitualOutcome enchantChosen(RitualContext ctx, ArcaneChoice.Prepared c) {
        // Checked again here because enchant reaches this path directly, without relying on
        // enchantCheck having run.
        if (c.failure() != null) return RitualOutcome.fail(c.failure(), c.arg());
        ServerPlayer player = ctx.performer();
        if (!player.getAbilities().instabuild) {
            if (c.essence() > 0 && !EssenceLogic.tryConsume(player, c.essence())) {
                return RitualOutcome.fail("essence", c.essence());
            }
            player.giveExperienceLevels(-c.xp()); // o preço anunciado na escolha
        }
        ItemStack result = ArcaneChoice.apply(target(ctx), c.enchant());
        // The stored choice is set to empty once it has been applied.
        ArcaneChoice.set(player, Optional.empty());
        CommonHooks.onPlayerEnchantItem(player, result, List.of(c.enchant()));
        player.awardStat(Stats.ENCHANT_ITEM);
        CriteriaTriggers.ENCHANTED_ITEM.trigger(player, result, c.xp());
        ctx.level().playSound(null, ctx.core(), SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS,
                1.0f, 1.1f);
        return RitualOutcome.ok(result, "encantamento_arcano", names(List.of(c.enchant())));
    }

    /** Lista os encantamentos; só os primeiros {@code visions} são revelados, o resto aparece como "?". */
    public static Component revealed(List<EnchantmentInstance> enchants, int visions) {
        MutableComponent out = Component.empty();
        // A separator precedes every entry except the first. For example, three enchantments with
        // visions 1 render as "name level, ?, ?", and visions of 0 or less hide every entry.
        for (int i = 0; i < enchants.size(); i++) {
            if (i > 0) out.append(", ");
            EnchantmentInstance e = enchants.get(i);
            out.append(i < visions ? Enchantment.getFullname(e.enchantment, e.level) : Component.literal("?"));
        }
        return out;
    }

    public static Component names(List<EnchantmentInstance> enchants) {
        // Passing the list size as visions reveals every entry.
        return revealed(enchants, enchants.size());
    }

    /** Encantamentos desencantáveis: tudo menos as maldições. */
    public static ItemEnchantments movable(ItemStack item) {
        // Curses are removed from a mutable copy, so the item itself keeps all its enchantments.
        ItemEnchantments.Mutable m = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(item));
        m.removeIf(h -> h.is(EnchantmentTags.CURSE));
        return m.toImmutable();
    }

    private static RitualOutcome disenchantProblem(RitualContext ctx) {
        ItemStack item = target(ctx);
        if (item.isEmpty() || item.is(Items.ENCHANTED_BOOK)) return RitualOutcome.fail("invalid");
        // An item whose only enchantments are curses fails with "disenchant_none".
        if (movable(item).isEmpty()) return RitualOutcome.fail("disenchant_none");
        ServerPlayer p = ctx.performer();
        // The required level is also the amount charged in disenchant, and creative mode skips
        // both.
        if (!p.getAbilities().instabuild && p.experienceLevel < EnchantingConfig.DISENCHANT_XP.v()) {
            return RitualOutcome.fail("arcane_level", EnchantingConfig.DISENCHANT_XP.v());
        }
        return null;
    }

    static RitualOutcome disenchantCheck(RitualContext ctx) {
        return disenchantProblem(ctx);
    }

    static RitualOutcome disenchant(RitualContext ctx) {
        RitualOutcome problem = disenchantProblem(ctx);
        if (problem != null) return problem;
        // Works on a one-item copy. That copy, left with only its curses, is returned together
        // with the book.
        ItemStack item = target(ctx).copyWithCount(1);
        ItemEnchantments moved = movable(item);
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        book.set(DataComponents.STORED_ENCHANTMENTS, moved);
        // This filter is the inverse of movable: the item keeps exactly its curses and the book
        // receives everything else. Removing REPAIR_COST clears the item's accumulated anvil
        // penalty.
        EnchantmentHelper.updateEnchantments(item, m -> m.removeIf(h -> !h.is(EnchantmentTags.CURSE)));
        item.remove(DataComponents.REPAIR_COST);
        // a transcendência do item passa para o livro
        if (Boolean.TRUE.equals(item.get(ModDataComponents.TRANSCENDED.get()))) {
            book.set(ModDataComponents.TRANSCENDED.get(), true);
        }
        ServerPlayer player = ctx.performer();
        if (!player.getAbilities().instabuild) {
            player.giveExperienceLevels(-EnchantingConfig.DISENCHANT_XP.v());
        }
        ctx.level().playSound(null, ctx.core(), SoundEvents.GRINDSTONE_USE, SoundSource.BLOCKS, 1.0f, 0.7f);
        // Instances are rebuilt from the moved map only so that names can format the result
        // message.
        List<net.minecraft.world.item.enchantment.EnchantmentInstance> list = new java.util.ArrayList<>();
        for (it.unimi.dsi.fastutil.objects.Object2IntMap.Entry<net.minecraft.core.Holder<Enchantment>> e
                : moved.entrySet()) {
            list.add(new net.minecraft.world.item.enchantment.EnchantmentInstance(e.getKey(), e.getIntValue()));
        }
        // The outcome carries two stacks: the stripped item first, then the book.
        return new RitualOutcome(true,
                Component.translatable("ritual.privera.desencantar", names(list)),
                List.of(item, book));
    }

    static RitualOutcome lunarShelf(RitualContext ctx) {
        // só canaliza à noite
        if (!EssenceLogic.isNight(ctx.level())) return RitualOutcome.fail("lunar_shelf_night");
        // Succeeds with only the ritual key and produces no item.
        return RitualOutcome.ok("estante_lunar");
    }

    // ===== utilitários =====

    /** Nível de um encantamento no item (0 se ausente). */
    public static int level(ItemStack stack, net.minecraft.core.Holder<Enchantment> ench) {
        return EnchantmentHelper.getEnchantmentsForCrafting(stack).getLevel(ench);
    }
}
