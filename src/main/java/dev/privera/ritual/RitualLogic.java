package dev.privera.ritual;

import dev.privera.config.PriveraConfig;
import dev.privera.data.CovenLogic;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.entity.boss.Chthon;
import dev.privera.item.ModItems;
import dev.privera.journey.Journey;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModParticles;
import dev.privera.registry.ModSounds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.Tags;

/**
 * Orquestração do cerimonial — validação do altar, escolha da receita, execução e efeitos.
 */
public final class RitualLogic {
    private RitualLogic() {
    }

    /** As receitas cujos ingredientes batem com a entrada. */
    public static List<RitualRecipe> candidates(ServerLevel level, RitualInput input) {
        List<RitualRecipe> out = new ArrayList<>();
        for (RecipeHolder<RitualRecipe> h : RitualPlan.candidates(level, input.items())) {
            out.add(h.value());
        }
        return out;
    }

    /** O alvo do sacrifício: a criatura viva (não jogador, não chefe) mais próxima do altar no raio ritualístico. */
    public static LivingEntity findSacrifice(ServerLevel level, BlockPos core) {
        // The search box is the core block inflated by the circle radius from the config.
        double r = PriveraConfig.RITUAL_CIRCLE_RADIUS.v();
        // The nearest match is chosen by squared distance to the core's center. Returns null when
        // no creature qualifies.
        return level.getEntitiesOfClass(LivingEntity.class, new AABB(core).inflate(r),
                        e -> e.isAlive() && !(e instanceof Player)
                                && !e.getType().is(Tags.EntityTypes.BOSSES))
                .stream()
                .min(Comparator.comparingDouble(e -> e.distanceToSqr(core.getCenter())))
                .orElse(null);
    }

    /**
     * Checa os requisitos da receita: null se tudo ok, senão a primeira falha.
     */
    public static RitualOutcome checkRequirements(ServerPlayer player, ServerLevel level, BlockPos core,
                                                  RitualRecipe recipe) {
        return RitualPlan.firstFailure(RitualPlan.requirements(player, level, core, recipe));
    }

    /** Validação da estrutura: null se o altar está íntegro, senão o primeiro problema. */
    public static RitualOutcome altarProblem(ServerLevel level, BlockPos core) {
        List<AltarMultiblock.Problem> problems = AltarMultiblock.validate(level, core);
        // Only the first structural problem is reported, and it carries no outputs.
        return problems.isEmpty() ? null : new RitualOutcome(false, problems.get(0).message(), List.of());
    }

    /**
     * Pré-checagem sem executar nada: null se ao menos uma receita candidata pode rodar; senão
     * reprova com os mesmos efeitos de falha (som, fumaça, mensagem) e a primeira falha encontrada.
     */
    public static RitualOutcome preflight(ServerPlayer player, BlockPos core, List<ItemStack> items) {
        ServerLevel level = player.serverLevel();
        RitualOutcome altar = altarProblem(level, core);
        if (altar != null) {
            return fail(player, level, core, altar);
        }
        List<RecipeHolder<RitualRecipe>> recipes = RitualPlan.candidates(level, items);
        if (recipes.isEmpty()) {
            return fail(player, level, core, RitualOutcome.fail("no_recipe")); // nenhuma receita bate
        }
        RitualOutcome firstFailure = null;
        for (RecipeHolder<RitualRecipe> h : recipes) {
            // Approval only needs one candidate that is not blocked. The reported failure is the
            // first candidate's, not the last one tried.
            RitualOutcome blocked = RitualPlan.blocked(player, level, core, h.value(), items);
            if (blocked == null) {
                return null; // ao menos uma vale — aprovado
            }
            if (firstFailure == null) {
                firstFailure = blocked;
            }
        }
        return fail(player, level, core, firstFailure); // mostra a falha da primeira candidata
    }

    /** Pré-checagem de uma receita ESPECÍFICA, cujos ingredientes têm de bater exatamente. */
    public static RitualOutcome preflight(ServerPlayer player, BlockPos core, List<ItemStack> items, RitualRecipe recipe) {
        ServerLevel level = player.serverLevel();
        RitualOutcome blocked = altarProblem(level, core);
        // Here the recipe must match the items exactly; no candidate lookup takes place.
        if (blocked == null && !RitualMatch.of(recipe.ingredients(), items).exact()) {
            blocked = RitualOutcome.fail("no_recipe");
        }
        if (blocked == null) {
            blocked = RitualPlan.blocked(player, level, core, recipe, items);
        }
        return blocked == null ? null : fail(player, level, core, blocked);
    }

    /** Executa o ritual com a primeira receita candidata que tiver sucesso. */
    public static RitualOutcome perform(ServerPlayer player, BlockPos core, List<ItemStack> items) {
        ServerLevel level = player.serverLevel();
        RitualOutcome altar = altarProblem(level, core);
        if (altar != null) {
            return fail(player, level, core, altar);
        }
        List<RecipeHolder<RitualRecipe>> recipes = RitualPlan.candidates(level, items);
        if (recipes.isEmpty()) {
            return fail(player, level, core, RitualOutcome.fail("no_recipe")); // nenhuma receita bate
        }
        RitualOutcome firstFailure = null;
        for (RecipeHolder<RitualRecipe> h : recipes) {
            // attempt never plays failure effects. They play once, after every candidate has
            // failed.
            RitualOutcome outcome = attempt(player, level, core, h.value(), items);
            if (outcome.success()) {
                return outcome; // a primeira que funciona encerra — não tenta outra
            }
            if (firstFailure == null) {
                firstFailure = outcome;
            }
        }
        return fail(player, level, core, firstFailure); // mostra a falha da primeira candidata
    }


    /**
     * Executa uma receita ESPECÍFICA, cujos ingredientes têm de bater exatamente com os itens.
     */
    public static RitualOutcome perform(ServerPlayer player, BlockPos core, List<ItemStack> items, RitualRecipe recipe) {
        ServerLevel level = player.serverLevel();
        RitualOutcome altar = altarProblem(level, core);
        if (altar != null) {
            return fail(player, level, core, altar);
        }
        if (!RitualMatch.of(recipe.ingredients(), items).exact()) {
            return fail(player, level, core, RitualOutcome.fail("no_recipe")); // itens não batem com a receita
        }
        RitualOutcome outcome = attempt(player, level, core, recipe, items);
        return outcome.success() ? outcome : fail(player, level, core, outcome);
    }

    /** Uma tentativa de cerimonial numa receita específica. */
    private static RitualOutcome attempt(ServerPlayer player, ServerLevel level, BlockPos core,
                                         RitualRecipe recipe, List<ItemStack> items) {
        // Requirements are checked before the context is built, so a blocked recipe never resolves
        // a sacrifice or circle.
        RitualOutcome blocked = checkRequirements(player, level, core, recipe);
        if (blocked != null) {
            return blocked;
        }
        RitualContext ctx = RitualPlan.context(player, level, core, recipe, items);
        CovenCircle circle = ctx.circle();
        RitualOutcome outcome = recipe.type().execute(ctx);
        if (!outcome.success()) {
            return outcome;
        }
        // Rito de coven: os substitutos que ocupam o lugar de participantes são queimados.
        if (recipe.isCovenRite()) {
            // A coven rite needs a non-null circle in the context here. A null from standIns means
            // there is nothing to burn.
            List<BlockPos> standIns = circle.standIns(level, core, recipe);
            if (standIns != null) {
                CovenCircle.burn(level, standIns);
            }
        }
        // Essência: o coven consome do círculo, o rito solo consome da bruxa.
        if (recipe.essence() > 0) {
            if (recipe.isCovenRite()) {
                // Coven essence is drained from the circle; solo essence comes from the performer.
                circle.drain(recipe.essence());
            } else {
                EssenceLogic.tryConsume(player, recipe.essence());
            }
        }
        // Sacrifício consumado — o altar mata a criatura escolhida.
        if (ctx.sacrifice() != null) {
            // The kill comes after execute, so the handler still sees the sacrifice alive.
            ctx.sacrifice().kill();
        }
        // Rito feito com o grimório Darkhold avisa o Chthon.
        if (recipe.grimoire()
                .map(g -> g.equals(BuiltInRegistries.ITEM.getKey(ModItems.DARKHOLD.get()))).orElse(false)) {
            Chthon.onDarkholdRite(level, core);
        }
        Journey.mark(player, "ritual:" + recipe.ritual()); // a jornada registra o ritual
        // Sincroniza o performer e os aliados por perto
        Witch.sync(player);
        // Allies are gathered within the same radius used for the circle.
        for (Player p : CovenLogic.alliesNear(player, PriveraConfig.RITUAL_CIRCLE_RADIUS.v())) {
            if (p instanceof ServerPlayer sp) {
                Witch.sync(sp);
            }
        }
        level.playSound(null, core, ModSounds.RITUAL.get(), SoundSource.BLOCKS, 1f, 1f);
        // Partículas na cor da especialidade da bruxa (cor padrão sem especialidade).
        int color = Witch.get(player).getSpecialty() == null ? 0xE8C8FF
                : Witch.get(player).getSpecialty().color();
        level.sendParticles(ParticleTypes.ENCHANT,
                core.getX() + 0.5, core.getY() + 1.2, core.getZ() + 0.5, 60, 1.2, 0.6, 1.2, 0.4);
        level.sendParticles(MagicParticleOptions.of(ModParticles.ANEL, color, 2.5f),
                core.getX() + 0.5, core.getY() + 1.05, core.getZ() + 0.5, 1, 0, 0, 0, 0);
        // runas espalhadas sobre o altar
        level.sendParticles(MagicParticleOptions.of(ModParticles.RUNA, color, 1.4f),
                core.getX() + 0.5, core.getY() + 1.2, core.getZ() + 0.5, 16, 1.4, 0.3, 1.4, 0.0);
        if (outcome.message() != null) {
            // A false flag sends the success message to chat. Failure messages go to the action
            // bar instead.
            player.displayClientMessage(outcome.message(), false);
        }
        // Receita com resultado: soma uma cópia às saídas do handler. Ofício não recebe o resultado aqui.
        if (!recipe.result().isEmpty() && recipe.type() != RitualType.OFICIO) {
            List<ItemStack> outputs = new ArrayList<>(outcome.outputs());
            outputs.add(recipe.result().copy());
            return new RitualOutcome(true, outcome.message(), outputs);
        }
        return outcome;
    }

    /** Efeitos de falha (som, fumaça, mensagem na barra de ação); devolve o mesmo resultado. */
    public static RitualOutcome fail(ServerPlayer player, ServerLevel level, BlockPos core, RitualOutcome outcome) {
        level.playSound(null, core, ModSounds.RITUAL_FALHA.get(), SoundSource.BLOCKS, 1f, 1f);
        level.sendParticles(ParticleTypes.SMOKE,
                core.getX() + 0.5, core.getY() + 1.1, core.getZ() + 0.5, 15, 0.3, 0.2, 0.3, 0.02);
        if (outcome.message() != null) {
            // A true flag shows the message on the action bar.
            player.displayClientMessage(outcome.message(), true);
        }
        return outcome;
    }
}
