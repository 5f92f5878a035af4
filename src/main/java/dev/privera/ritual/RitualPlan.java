package dev.privera.ritual;

import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

/**
 * Camada de leitura dos ritos: busca receitas, lista os requisitos e diz por que um rito nao
 * executaria, sem consumir nada. {@link Check} carrega a mesma {@link RitualOutcome} de falha
 * que o executor devolveria.
 */
public final class RitualPlan {

    private RitualPlan() {}

    /** Uma linha do preview: o que o rito exige e se esta cumprido. */
    public record Check(Component label, boolean ok, RitualOutcome failure) {}

    /** Todas as receitas do tipo ritual. */
    public static List<RecipeHolder<RitualRecipe>> all(Level level) {
        return level.getRecipeManager().getAllRecipesFor(ModRecipes.RITUAL.get());
    }

    /** A receita pelo id, ja como ritual (ou vazio se nao for uma). */
    @SuppressWarnings("unchecked")
    public static Optional<RecipeHolder<RitualRecipe>> byId(Level level, ResourceLocation id) {
        // A null id gives empty without touching the recipe manager.
        if (id == null) return Optional.empty();
        return level.getRecipeManager().byKey(id)
                .filter(h -> h.value() instanceof RitualRecipe)
                .map(h -> (RecipeHolder<RitualRecipe>) (Object) h);
    }

    /**
     * Todas as receitas que os itens casam exatamente, com as de lua cheia na frente.
     */
    public static List<RecipeHolder<RitualRecipe>> candidates(Level level, List<ItemStack> items) {
        List<RecipeHolder<RitualRecipe>> out = new ArrayList<>();
        for (RecipeHolder<RitualRecipe> holder : all(level)) {
            // exact() means every ingredient is met and no item is left over.
            if (RitualMatch.of(holder.value().ingredients(), items).exact()) out.add(holder);
        }
        // List.sort is stable, so full-moon recipes come first and the rest keep the recipe
        // manager's order.
        out.sort((a, b) -> Boolean.compare(b.value().fullMoon(), a.value().fullMoon()));
        return out;
    }

    /**
     * Receitas que usam todos os itens presentes mas ainda estao faltando algum ingrediente.
     */
    public static List<RecipeHolder<RitualRecipe>> using(Level level, List<ItemStack> items) {
        List<RecipeHolder<RitualRecipe>> out = new ArrayList<>();
        for (RecipeHolder<RitualRecipe> holder : all(level)) {
            RitualMatch m = RitualMatch.of(holder.value().ingredients(), items);
            // Every present item is claimed by some ingredient, but something is still short. With
            // no items at all, every recipe with a nonzero ingredient count qualifies.
            if (!m.extra() && !m.complete()) out.add(holder);
        }
        return out;
    }

    /** A chave de familia de uma receita: o tipo de rito + o param. */
    public static String group(RitualRecipe recipe) {
        // Recipes sharing ritual and param form one family, e.g. "rito|x".
        return recipe.ritual() + "|" + recipe.param();
    }

    /** Quantas familias distintas as receitas formam. */
    public static int groups(List<RecipeHolder<RitualRecipe>> recipes) {
        Set<String> seen = new LinkedHashSet<>();
        for (RecipeHolder<RitualRecipe> r : recipes) seen.add(group(r.value()));
        return seen.size();
    }

    /**
     * Tudo o que o rito exige alem dos itens do circulo — o checklist do preview.
     */
    public static List<Check> requirements(ServerPlayer player, ServerLevel level, BlockPos core, RitualRecipe recipe) {
        List<Check> out = new ArrayList<>();

        WitchData d = Witch.get(player);
        // Not being awakened does not stop the list; the remaining checks still follow.
        if (!d.isAwakened()) out.add(failed(RitualOutcome.fail("not_awakened")));

        RitualType type = recipe.type();
        // With an unknown ritual id nothing else can be checked. The list ends here with the
        // invalid line, after not_awakened if that one failed.
        if (type == null) {
            out.add(failed(RitualOutcome.fail("invalid")));
            return out;
        }

        // Specialty is listed only when the type is bound to one and the recipe names it.
        if (type.specialtyBound() && recipe.specialty().isPresent()) {
            Specialty s = recipe.specialty().get();
            out.add(new Check(Component.translatable("compat.privera.ritual.specialty", s.displayName()),
                    s == d.getSpecialty(), RitualOutcome.fail("specialty", s.displayName())));
        }
        // O rank-up nao lista o rank como requisito.
        if (type != RitualType.RANK_UP && recipe.rank().isPresent()) {
            Rank r = recipe.rank().get();
            out.add(new Check(Component.translatable("compat.privera.ritual.rank", r.displayName()),
                    d.getRank().atLeast(r), RitualOutcome.fail("rank", r.displayName())));
        }
        if (recipe.grimoire().isPresent()) {
            ResourceLocation g = recipe.grimoire().get();
            Component name = BuiltInRegistries.ITEM.get(g).getDescription();
            out.add(new Check(Component.translatable("compat.privera.ritual.grimoire", name),
                    Grimoires.has(player, g, level, core), RitualOutcome.fail("grimoire", name)));
        }
        if (recipe.fullMoon()) {
            out.add(new Check(Component.translatable("compat.privera.ritual.full_moon"),
                    EssenceLogic.isFullMoonNight(level), RitualOutcome.fail("full_moon")));
        }
        // Either a member of that specialty or an effigy of it satisfies each required circle
        // slot.
        if (recipe.isCovenRite()) {
            CovenCircle circle = CovenCircle.around(player, core);
            Map<Specialty, BlockPos> effigies = circle.effigies(level, core);
            for (Specialty s : recipe.circle()) {
                out.add(new Check(Component.translatable("compat.privera.ritual.circle", s.displayName()),
                        circle.has(s) || effigies.containsKey(s), RitualOutcome.fail("circle", s.displayName())));
            }
            // Each effigy adds one to harmony. Example: circle harmony 2 plus 1 effigy gives 3,
            // which meets a recipe asking for 3.
            int harmony = circle.harmony() + effigies.size();
            if (recipe.harmony() > 0) {
                out.add(new Check(Component.translatable("compat.privera.ritual.harmony", recipe.harmony()),
                        harmony >= recipe.harmony(),
                        RitualOutcome.fail("harmony", recipe.harmony(), harmony)));
            }
            // Coven rites check the circle's essence instead of the player's own.
            if (recipe.essence() > 0) {
                out.add(new Check(Component.translatable("compat.privera.ritual.essence", recipe.essence()),
                        circle.essence() >= recipe.essence(), RitualOutcome.fail("essence", recipe.essence())));
            }
        } else if (recipe.essence() > 0) {
            out.add(new Check(Component.translatable("compat.privera.ritual.essence", recipe.essence()),
                    EssenceLogic.available(player) >= recipe.essence(),
                    RitualOutcome.fail("essence", recipe.essence())));
        }
        if (recipe.sacrifice()) {
            out.add(new Check(Component.translatable("compat.privera.ritual.sacrifice"),
                    RitualLogic.findSacrifice(level, core) != null, RitualOutcome.fail("sacrifice")));
        }
        return out;
    }

    private static Check failed(RitualOutcome failure) {
        // The failure message doubles as the checklist label.
        return new Check(failure.message(), false, failure);
    }

    /** O motivo do primeiro requisito que falta (ou {@code null} se tudo fecha). */
    public static RitualOutcome firstFailure(List<Check> checks) {
        // The order of checks in requirements() decides which reason is shown.
        for (Check c : checks) if (!c.ok()) return c.failure();
        return null;
    }

    /**
     * Monta o {@link RitualContext} do executor. O sacrificio so e procurado quando a receita o
     * declara.
     */
    public static RitualContext context(ServerPlayer player, ServerLevel level, BlockPos core,
            RitualRecipe recipe, List<ItemStack> items) {
        // sacrifice stays null when the recipe does not declare one.
        LivingEntity sacrifice = recipe.sacrifice()
                ? RitualLogic.findSacrifice(level, core) : null;
        return new RitualContext(player, level, core, recipe, new RitualInput(items), sacrifice,
                CovenCircle.around(player, core));
    }

    /**
     * O porque do rito nao executar: primeiro os requisitos comuns, depois o {@code precheck} do
     * proprio tipo.
     */
    public static RitualOutcome blocked(ServerPlayer player, ServerLevel level, BlockPos core,
            RitualRecipe recipe, List<ItemStack> items) {
        // A null type already fails inside requirements(), so type() is non-null below. precheck
        // runs only after every common requirement passes.
        RitualOutcome common = firstFailure(requirements(player, level, core, recipe));
        if (common != null) return common;
        return recipe.type().precheck(context(player, level, core, recipe, items));
    }
}
