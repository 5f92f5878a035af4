/*
 * Game tests for the potions specialty. They cover the ability tree's order and ranks, and the
 * cauldron's life cycle: heat, fill, insert, stir, seal, collect and empty. They also cover
 * flasks, recipe tiers and exclusive potions, shelf feeding, passive distillation, the cocktail,
 * the Breu flask, Bálsamo, transmutation and bottle enchanting. The helper cauldron() sets up a
 * heated, filled cauldron, and brew() runs an insert-then-stir sequence on it, so a test always
 * calls cauldron() before brew(). Each test builds witches through TestUtil.witch with a
 * specialty, rank, number and position, asserts with TestUtil.check or near, and finishes with
 * TestUtil.succeed. Delayed tests call succeed only inside their innermost runAfterDelay callback,
 * and every cauldron sits in its own x column so several can coexist in one arena.
 */
package dev.privera.gametest;

import dev.privera.Privera;
import dev.privera.ability.Ability;
import dev.privera.ability.AbilityCaster;
import dev.privera.ability.CastContext;
import dev.privera.ability.MainActive;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.PassiveAbility;
import dev.privera.ability.potions.CoquetelAbility;
import dev.privera.ability.potions.FrascoDeBreuAbility;
import dev.privera.ability.potions.PotionAbilities;
import dev.privera.block.ModBlocks;
import dev.privera.cauldron.CauldronBlockEntity;
import dev.privera.cauldron.CauldronLogic;
import dev.privera.cauldron.CauldronRecipe;
import dev.privera.cauldron.FlaskLogic;
import dev.privera.config.PriveraConfig;
import dev.privera.data.CovenLogic;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.datagen.CauldronRecipes;
import dev.privera.effect.ModEffects;
import dev.privera.entity.projectile.MagicBolt;
import dev.privera.entity.projectile.ThrownFlask;
import dev.privera.item.FlaskContents;
import dev.privera.item.FlaskItem;
import dev.privera.item.ModDataComponents;
import dev.privera.item.ModItems;
import dev.privera.ritual.ModRecipes;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Po&ccedil;&otilde;es: o grim&oacute;rio de 12, o caldeir&atilde;o,
 * os frascos e as tr&ecirc;s arremessadas.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class PotionTests {

    /**
     * Only static test methods and helpers live here, so instances are never needed.
     */
    private PotionTests() {}

    /** P&otilde;e fogo (magma) embaixo do caldeir&atilde;o e o enche. */
    static CauldronBlockEntity cauldron(GameTestHelper h, int x, int z) {
        // Magma goes one block below the cauldron (y 2 under y 3). cauldronSequence shows that a
        // cauldron without it returns REJECTED on insert, so the heat check looks at the block
        // beneath.
        h.setBlock(new BlockPos(x, 2, z), Blocks.MAGMA_BLOCK);
        h.setBlock(new BlockPos(x, 3, z), ModBlocks.CALDEIRAO_DA_BRUXA.get());
        // The helper works in coordinates relative to the test structure, but the level's
        // getBlockEntity needs world coordinates, hence absolutePos. The cast assumes the placed
        // block carries a CauldronBlockEntity.
        CauldronBlockEntity c = (CauldronBlockEntity) h.getLevel()
                .getBlockEntity(h.absolutePos(new BlockPos(x, 3, z)));
        // Water must be present before inserting: once the last dose is collected the cauldron
        // reports hasWater false, and tests refill it with fill before reusing it.
        c.fill();
        return c;
    }

    /** Insere a sequ&ecirc;ncia e mexe; devolve o conte&uacute;do do frasco selado. */
    static FlaskContents brew(GameTestHelper h, CauldronBlockEntity c, ServerPlayer brewer,
            ItemStack... seq) {
        // The Result of each insert is not inspected here. A rejected or ruining ingredient only
        // shows up later, in what stir or sealed yield.
        for (ItemStack s : seq) c.insert(s);
        c.stir(brewer);
        // This returns whatever sealed() holds after the stir. emptyHandStirsCauldron compares
        // sealed() against null, so callers that use the contents depend on the stir having
        // actually sealed.
        return c.sealed();
    }

    // ------------------------------------------------------------------
    // A &aacute;rvore
    // ------------------------------------------------------------------

    @GameTest(template = "platform")
    public static void potionsTreeMatchesDesign(GameTestHelper h) {
        // The list's order is significant: it is compared index by index with the ranks array
        // below.
        List<Ability> list = ModAbilities.of(Specialty.POTIONS);
        // The count of 12 matches the length of the ranks array that the loop below walks.
        TestUtil.check(h, list.size() == 12,
                "a Po\u00e7\u00f5es deveria ter 12 habilidades (U06: Destila\u00e7\u00e3o passiva + Frasco de Breu)");
        // The expected ladder is 3 Aprendiz, 3 Praticante, 2 Adepta, 2 Mestra and 2 Suprema, 12 in
        // all, in ascending order.
        Rank[] ranks = {Rank.APRENDIZ, Rank.APRENDIZ, Rank.APRENDIZ,
                Rank.PRATICANTE, Rank.PRATICANTE, Rank.PRATICANTE,
                Rank.ADEPTA, Rank.ADEPTA,
                Rank.MESTRA, Rank.MESTRA,
                Rank.SUPREMA, Rank.SUPREMA};
        // Position i of the list must have exactly ranks[i], so a tree with the right rank counts
        // but a different order still fails.
        for (int i = 0; i < 12; i++) {
            TestUtil.check(h, list.get(i).rank() == ranks[i],
                    "rank de " + list.get(i).id());
        }
        // Destilação é a passiva; Frasco de Breu é a ativa
        TestUtil.check(h, !PotionAbilities.DESTILACAO.get().isActive()
                && PotionAbilities.FRASCO_DE_BREU.get().isActive(),
                "Destila\u00e7\u00e3o passiva, Breu ativa");
        // Coquetel é desde a Aprendiz
        TestUtil.check(h,
                PotionAbilities.COQUETEL_INSTAVEL.get().rank() == Rank.APRENDIZ
                        && PotionAbilities.COQUETEL_INSTAVEL.get().isActive(),
                "Coquetel desde a Aprendiz");
        // G da Poções: o Coquetel Instável
        TestUtil.check(h, MainActive.mainAbility(Specialty.POTIONS)
                .equals(PotionAbilities.COQUETEL_INSTAVEL.getId()), "o G da Po\u00e7\u00f5es \u00e9 o Coquetel");
        // Reached after every check above has run.
        TestUtil.succeed(h);
    }

    // ------------------------------------------------------------------
    // O caldeirão
    // ------------------------------------------------------------------

    @GameTest(template = "arena")
    public static void cauldronSequence(GameTestHelper h) {
        // An Aprendiz in the potions specialty, used below for the base yield and for the Essence
        // cost of stirring.
        ServerPlayer p = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(2.5, 2.0, 2.5));
        // The first cauldron, heated and filled, at column x=5.
        CauldronBlockEntity c = cauldron(h, 5, 5);

        // cada acerto muda a cor do líquido
        int c0 = c.color();
        // c0 is taken before any insert and c1 after the nether wart; the final colour is read
        // after the golden carrot. Only consecutive colours are compared, so c0 against the final
        // colour is not tested.
        TestUtil.check(h, c.insert(new ItemStack(Items.NETHER_WART)) == CauldronBlockEntity.Result.ACCEPTED,
                "verruga aceita");
        int c1 = c.color();
        TestUtil.check(h, c.insert(new ItemStack(Items.GOLDEN_CARROT)) == CauldronBlockEntity.Result.ACCEPTED,
                "cenoura dourada aceita");
        // Two comparisons: empty versus one ingredient, and one versus two.
        TestUtil.check(h, c0 != c1 && c1 != c.color(), "a cor muda a cada acerto");

        // mexer sela e gasta Essência
        float ess = Witch.get(p).getEssence();
        // A valid two-step sequence stirred by a potions witch returns SEALED.
        TestUtil.check(h, c.stir(p) == CauldronBlockEntity.Result.SEALED, "mexer sela");
        // Essence is a float, so the amount spent is compared with POT_STIR_COST within 0.001
        // instead of with ==.
        TestUtil.near(h, ess - Witch.get(p).getEssence(), PriveraConfig.POT_STIR_COST.v(), 0.001,
                "mexer gasta Ess\u00eancia");
        // e rende três frascos
        TestUtil.check(h, c.doses() == 3, "rende 3 frascos");
        // An Aprendiz's batch yields exactly three flasks, each collect handing out one FRASCO
        // stack.
        for (int i = 0; i < 3; i++) {
            TestUtil.check(h, c.collect().is(ModItems.FRASCO.get()), "recolher frasco " + (i + 1));
        }
        // A fourth collect returns an empty stack and the water is gone: taking the last dose
        // empties the cauldron, which is why shelfFeedsCauldron calls fill after three collects.
        TestUtil.check(h, c.collect().isEmpty() && !c.hasWater(), "esvazia depois do \u00faltimo");

        // um erro estraga
        CauldronBlockEntity wrong = cauldron(h, 9, 5);
        // One valid ingredient goes in first, so the ruin below comes from the wrong second step
        // and not from an empty cauldron.
        wrong.insert(new ItemStack(Items.NETHER_WART));
        // Dirt is not refused but ruins the mix: insert returns RUINED and isRuined stays true
        // afterwards.
        TestUtil.check(h, wrong.insert(new ItemStack(Items.DIRT)) == CauldronBlockEntity.Result.RUINED
                && wrong.isRuined(), "erro estraga");
        // Stirring a ruined mix returns CLEARED instead of SEALED, discarding it.
        TestUtil.check(h, wrong.stir(p) == CauldronBlockEntity.Result.CLEARED,
                "mexer descarta a mistura estragada");

        // sem fogo embaixo não aceita
        h.setBlock(new BlockPos(13, 3, 5), ModBlocks.CALDEIRAO_DA_BRUXA.get());
        // This cauldron is built by hand, without cauldron(), so no magma sits below it. It is
        // still filled, so the only difference from the others is the missing heat.
        CauldronBlockEntity cold = (CauldronBlockEntity) h.getLevel()
                .getBlockEntity(h.absolutePos(new BlockPos(13, 3, 5)));
        cold.fill();
        // REJECTED is distinct from RUINED: the ingredient is refused and nothing is spoiled.
        TestUtil.check(h, cold.insert(new ItemStack(Items.NETHER_WART)) == CauldronBlockEntity.Result.REJECTED,
                "sem fogo embaixo n\u00e3o aceita");

        // a Adepta rende seis
        ServerPlayer adept = TestUtil.witch(h, Specialty.POTIONS, Rank.ADEPTA, 50, new Vec3(16.5, 2.0, 2.5));
        // Placed at x=17, next to the Adepta and away from the other cauldrons.
        CauldronBlockEntity big = cauldron(h, 17, 5);
        // Same sequence shape as above (wart then a second ingredient), brewed by an Adepta.
        brew(h, big, adept, new ItemStack(Items.NETHER_WART), new ItemStack(Items.SUGAR));
        // The yield depends on the brewer's rank at stir time: 3 for the Aprendiz above, 6 for the
        // Adepta.
        TestUtil.check(h, big.doses() == 6, "Adepta rende 6");

        TestUtil.succeed(h);
    }

    // ------------------------------------------------------------------
    // O frasco
    // ------------------------------------------------------------------

    @GameTest(template = "arena")
    public static void flaskDrinkAndThrow(GameTestHelper h) {
        // A Praticante, the rank that unlocks throwing according to the check below.
        ServerPlayer p = TestUtil.witch(h, Specialty.POTIONS, Rank.PRATICANTE, 25, new Vec3(2.5, 2.0, 2.5));
        CauldronBlockEntity c = cauldron(h, 5, 5);
        // Wart then blaze powder; drinking the result is expected to grant DAMAGE_BOOST.
        brew(h, c, p, new ItemStack(Items.NETHER_WART), new ItemStack(Items.BLAZE_POWDER));
        // The first dose. A second is collected further down for the thrown test, relying on the
        // batch holding more than one.
        ItemStack flask = c.collect();

        // beber aplica e devolve o frasco vazio
        ItemStack after = flask.finishUsingItem(h.getLevel(), p);
        // finishUsingItem is the hook run when drinking completes; the effect is checked on the
        // same tick.
        TestUtil.check(h, p.hasEffect(MobEffects.DAMAGE_BOOST), "beber aplica o efeito");
        // The returned stack is what replaces the drunk flask in hand, here the empty flask item.
        TestUtil.check(h, after.is(ModItems.FRASCO_VAZIO.get()), "devolve o frasco vazio");

        // a névoa é da Praticante
        TestUtil.check(h, FlaskItem.canThrow(p), "N\u00e9voa: a Praticante arremessa");
        // A Suprema of another specialty still cannot throw: throwing depends on specialty, not
        // only rank.
        ServerPlayer other = TestUtil.witch(h, Specialty.GREEN, Rank.SUPREMA, 100, new Vec3(8.5, 2.0, 2.5));
        TestUtil.check(h, !FlaskItem.canThrow(other), "outras bruxas s\u00f3 bebem");

        // o arremessado vira nuvem de área
        ItemStack f2 = c.collect();
        // The flask is constructed but never added to the level. makeCloud is called directly, so
        // no flight or impact takes place.
        ThrownFlask thrown = new ThrownFlask(h.getLevel(), p, f2, null);
        // The cloud's radius must equal POT_MIST_RADIUS exactly.
        net.minecraft.world.entity.AreaEffectCloud cloud = thrown.makeCloud();
        TestUtil.check(h, cloud.getRadius() == PriveraConfig.POT_MIST_RADIUS.v(), "nuvem de \u00e1rea");
        TestUtil.succeed(h);
    }

    // ------------------------------------------------------------------
    // Equivalentes a todas as poções vanilla
    // ------------------------------------------------------------------

    @GameTest(template = "arena")
    public static void vanillaEquivalents(GameTestHelper h) {
        // The server level's recipe manager, which holds the loaded cauldron recipes.
        RecipeManager rm = h.getLevel().getRecipeManager();
        // Its return value is not kept. The counts below read only the recipe manager.
        CauldronRecipes.build(null);
        // Counts only BASIC-tier cauldron recipes, leaving exclusive tiers out.
        int basic = 0;
        for (RecipeHolder<CauldronRecipe> r : rm.getAllRecipesFor(ModRecipes.CAULDRON.get())) {
            if (r.value().tier() == CauldronRecipe.Tier.BASIC) basic++;
        }
        // Exactly 20 basic recipes must exist, matching the 20 ids checked next.
        TestUtil.check(h, basic == 20, "20 receitas equivalentes \u00e0s po\u00e7\u00f5es vanilla, h\u00e1 " + basic);
        // Each id is resolved in the mod's namespace through Privera.id; a missing one is reported
        // by name.
        for (String id : List.of("visao_noturna", "invisibilidade", "salto", "resistencia_ao_fogo",
                "velocidade", "lentidao", "mestre_tartaruga", "respiracao_aquatica", "cura", "dano",
                "veneno", "regeneracao", "forca", "fraqueza", "queda_lenta", "sorte",
                "carga_de_vento", "tecelagem", "gosma", "infestacao")) {
            // byKey returns an Optional; presence is all that is checked here.
            TestUtil.check(h, rm.byKey(Privera.id(id)).isPresent(), "receita ausente: " + id);
        }

        // a mesma fórmula para todo mundo: o que muda é a bruxa
        ServerPlayer witch = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(2.5, 2.0, 2.5));
        // Same ingredients for both witches. The potions Aprendiz gets 5400 ticks, which the
        // message derives as 3600 × 1.5.
        FlaskContents strong = brew(h, cauldron(h, 5, 5), witch,
                new ItemStack(Items.NETHER_WART), new ItemStack(Items.GOLDEN_CARROT));
        // get(0) assumes the sealed flask has at least one effect.
        TestUtil.check(h, strong.effects().get(0).getDuration() == 5400,
                "Po\u00e7\u00f5es: 3600 \u00d7 1,5 = 5400");
        // A Green Suprema brewing the identical sequence gets 1800, half of 3600: the brewer's
        // specialty decides the duration, and top rank does not offset it.
        ServerPlayer green = TestUtil.witch(h, Specialty.GREEN, Rank.SUPREMA, 100, new Vec3(8.5, 2.0, 2.5));
        FlaskContents weak = brew(h, cauldron(h, 9, 5), green,
                new ItemStack(Items.NETHER_WART), new ItemStack(Items.GOLDEN_CARROT));
        TestUtil.check(h, weak.effects().get(0).getDuration() == 1800, "outra bruxa: metade (1800)");

        // tabela exclusiva não-Poções não faz
        CauldronBlockEntity excl = cauldron(h, 13, 5);
        // Three ingredients of an exclusive recipe. Unlike the dirt case, the inserts are not
        // expected to fail; for a non-potions witch the failure surfaces only at stir.
        excl.insert(new ItemStack(ModItems.ESSENCIA_ALQUIMICA.get()));
        excl.insert(new ItemStack(Items.PHANTOM_MEMBRANE));
        excl.insert(new ItemStack(Items.FEATHER));
        // Stirring as the Green witch returns RUINED instead of SEALED.
        TestUtil.check(h, excl.stir(green) == CauldronBlockEntity.Result.RUINED,
                "n\u00e3o-Po\u00e7\u00f5es n\u00e3o faz exclusivas (F05)");
        TestUtil.succeed(h);
    }

    // ------------------------------------------------------------------
    // As exclusivas
    // ------------------------------------------------------------------

    @GameTest(template = "arena")
    public static void exclusivePotions(GameTestHelper h) {
        // a Mestra faz a tabela II
        ServerPlayer master = TestUtil.witch(h, Specialty.POTIONS, Rank.MESTRA, 75, new Vec3(2.5, 2.0, 2.5));
        // canBrew takes the witch's data and a tier. A Mestra reaches EXCLUSIVE_II.
        TestUtil.check(h, CauldronLogic.canBrew(Witch.get(master), CauldronRecipe.Tier.EXCLUSIVE_II),
                "Mestra faz a tabela II");
        // An Adepta, to mark the boundary between the two exclusive tiers.
        ServerPlayer adept = TestUtil.witch(h, Specialty.POTIONS, Rank.ADEPTA, 50, new Vec3(4.5, 2.0, 2.5));
        TestUtil.check(h, CauldronLogic.canBrew(Witch.get(adept), CauldronRecipe.Tier.EXCLUSIVE_I)
                && !CauldronLogic.canBrew(Witch.get(adept), CauldronRecipe.Tier.EXCLUSIVE_II),
                "Adepta s\u00f3 a tabela I");

        // cada uma tem a sua receita e o seu efeito
        RecipeManager rm = h.getLevel().getRecipeManager();
        // Eleven exclusive ids. The switch below needs a case for each, and its default fails the
        // test, so adding an id here without a case fails it.
        String[] ex = {"voo_menor", "pequenez", "gigantismo", "olhos_de_gato", "sorte_verdadeira",
                "invisibilidade_plena", "pressa_alquimica", "juventude", "vinculo",
                "pele_de_pedra", "mare_de_essencia"};
        // Each exclusive is checked in turn, each on its own freshly created drinker.
        for (String id : ex) {
            // orElseThrow ends the test with an exception if a recipe is missing; the holder's
            // value is cast to CauldronRecipe.
            CauldronRecipe r = (CauldronRecipe) rm.byKey(Privera.id(id)).orElseThrow().value();
            // A new Green Aprendiz per potion keeps one potion's effects off the next check. All
            // drinkers share the same spot.
            ServerPlayer drinker = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(10.5, 2.0, 10.5));
            // The flask contents are built straight from the recipe with the Mestra's data,
            // skipping the cauldron, and are then drunk by the non-potions drinker.
            FlaskLogic.drink(drinker, CauldronLogic.contents(Privera.id(id), r, Witch.get(master)));
            // One branch per exclusive, each checking that potion's own outcome.
            switch (id) {
                case "voo_menor" -> {
                    // sp is only a local alias of drinker.
                    net.minecraft.server.level.ServerPlayer sp = drinker;
                    // One flight tick is run by hand so mayfly reflects the new effect before the
                    // check, without waiting for a server tick.
                    dev.privera.ability.base.FlightLogic.tick(sp);
                    // 1200 ticks is 60 s at 20 ticks per second. The check runs right after
                    // drinking, so no time has elapsed.
                    TestUtil.check(h, sp.getAbilities().mayfly
                            && sp.getEffect(ModEffects.VOO_MENOR).getDuration() == 1200,
                            "Voo Menor: voo por 60 s");
                }
                // The SCALE attribute must be 0.5 within 1e-6.
                case "pequenez" -> TestUtil.near(h,
                        drinker.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.SCALE),
                        0.5, 1e-6, "Pequenez: escala 0,5");
                // SCALE becomes 1.5 for the giant.
                case "gigantismo" -> {
                    TestUtil.near(h, drinker.getAttributeValue(
                            net.minecraft.world.entity.ai.attributes.Attributes.SCALE), 1.5, 1e-6,
                            "Gigantismo: escala 1,5");
                    // Above 3, the player's default entity interaction range, so the reach grows
                    // with size.
                    TestUtil.check(h, drinker.getAttributeValue(
                            net.minecraft.world.entity.ai.attributes.Attributes.ENTITY_INTERACTION_RANGE) > 3,
                            "Gigantismo: +alcance");
                }
                // Cat's eyes grants both its own effect and vanilla night vision.
                case "olhos_de_gato" -> TestUtil.check(h,
                        drinker.hasEffect(ModEffects.OLHOS_DE_GATO)
                                && drinker.hasEffect(MobEffects.NIGHT_VISION),
                        "Olhos de Gato");
                // Amplifiers count from zero, so 2 is level III.
                case "sorte_verdadeira" -> TestUtil.check(h,
                        drinker.getEffect(MobEffects.LUCK).getAmplifier() == 2, "Sorte III");
                case "invisibilidade_plena" -> {
                    // A husk spawned next to the drinker to check mob detection.
                    net.minecraft.world.entity.monster.Husk husk =
                            TestUtil.dummy(h, net.minecraft.world.entity.EntityType.HUSK,
                                    new BlockPos(14, 2, 14), 20);
                    // The target is set directly. For the check to pass, setTarget itself must
                    // refuse this drinker.
                    husk.setTarget(drinker);
                    TestUtil.check(h, husk.getTarget() != drinker, "mobs n\u00e3o detectam a Invisibilidade Plena");
                }
                // Amplifier 2 is Haste III and amplifier 1 is Speed II.
                case "pressa_alquimica" -> TestUtil.check(h,
                        drinker.getEffect(MobEffects.DIG_SPEED).getAmplifier() == 2
                                && drinker.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier() == 1,
                        "Pressa III + Velocidade II");
                // Regeneration III, and a food level of 20, which is a full hunger bar.
                case "juventude" -> TestUtil.check(h,
                        drinker.getEffect(MobEffects.REGENERATION).getAmplifier() == 2
                                && drinker.getFoodData().getFoodLevel() == 20,
                        "Regenera\u00e7\u00e3o III e saciedade");
                case "vinculo" -> {
                    // A second player, to receive what the link passes on.
                    ServerPlayer ally = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0,
                            new Vec3(12.5, 2.0, 10.5));
                    // The coven is registered only now, after the first vinculo drink at the top
                    // of the loop.
                    CovenLogic.register(List.of(drinker, ally));
                    // Fire resistance is added to the drinker first, so there is something to pass
                    // on.
                    drinker.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 600));
                    // Vinculo is drunk a second time, now with the coven in place and fire
                    // resistance active, so the ally can receive it.
                    FlaskLogic.drink(drinker, CauldronLogic.contents(Privera.id(id), r, Witch.get(master)));
                    // Passing succeeds if the ally now carries fire resistance.
                    TestUtil.check(h, ally.hasEffect(MobEffects.FIRE_RESISTANCE), "V\u00ednculo passa os efeitos");
                }
                // Amplifier 2 is Resistance III, plus any level of Slowness.
                case "pele_de_pedra" -> TestUtil.check(h,
                        drinker.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier() == 2
                                && drinker.hasEffect(MobEffects.MOVEMENT_SLOWDOWN),
                        "Resist\u00eancia III e Lentid\u00e3o I");
                // The drinker's regen multiplier is divided by a baseline computed from the same
                // witch data with all flags false and zero. The ratio must land within 0.5 of 3.
                case "mare_de_essencia" ->
                        TestUtil.near(h, EssenceLogic.regenMultiplier(drinker, Witch.get(drinker))
                                        / EssenceLogic.regenMultiplier(Witch.get(drinker), false, false, 0,
                                                false, false),
                                3.0, 0.5, "Mar\u00e9 \u00d73");
                // Reached only by an id with no case.
                default -> TestUtil.check(h, false, "po\u00e7\u00e3o sem teste: " + id);
            }
        }
        TestUtil.succeed(h);
    }

    // ------------------------------------------------------------------
    // A estante alimenta o caldeirão
    // ------------------------------------------------------------------

    @GameTest(template = "arena")
    public static void shelfFeedsCauldron(GameTestHelper h) {
        // um caldeirão já usado, esvaziado e cheio de novo
        net.minecraft.server.level.ServerLevel level = h.getLevel();
        // An Aprendiz, so the first batch yields three doses.
        net.minecraft.server.level.ServerPlayer p = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0,
                new Vec3(2.5, 2.0, 2.5));
        // The cauldron at column x=8; the shelves below are measured from it.
        CauldronBlockEntity c = cauldron(h, 8, 8);
        // Brewing wart then sugar gives the cauldron a finished recipe; the pull later refills
        // that same two-step sequence.
        brew(h, c, p, new ItemStack(Items.NETHER_WART), new ItemStack(Items.SUGAR));
        // Taking all three doses empties the cauldron, so fill is needed to reuse it.
        for (int i = 0; i < 3; i++) c.collect();
        c.fill();

        // A estante longe (seis blocos) não alimenta
        h.setBlock(new BlockPos(14, 3, 8), ModBlocks.ESTANTE_DE_INGREDIENTES.get());
        // The far shelf sits at x=14, six blocks from the cauldron at x=8.
        dev.privera.cauldron.ShelfBlockEntity far = (dev.privera.cauldron.ShelfBlockEntity)
                level.getBlockEntity(h.absolutePos(new BlockPos(14, 3, 8)));
        // Enough wart and sugar for the recipe, so only distance can explain a failed pull.
        far.setItem(0, new ItemStack(Items.NETHER_WART, 4));
        far.setItem(1, new ItemStack(Items.SUGAR, 4));
        // The pulls run two ticks later; the test's outcome is decided only inside the nested
        // callbacks.
        h.runAfterDelay(2, () -> {
            // pullFromShelves returns false when no shelf in range supplies the recipe.
            TestUtil.check(h, !c.pullFromShelves(), "estante a 6 blocos n\u00e3o alimenta");
            // A estante perto, com os itens da receita, é puxada
            h.setBlock(new BlockPos(10, 3, 8), ModBlocks.ESTANTE_DE_INGREDIENTES.get());
            // The near shelf sits at x=10, two blocks away.
            dev.privera.cauldron.ShelfBlockEntity near = (dev.privera.cauldron.ShelfBlockEntity)
                    level.getBlockEntity(h.absolutePos(new BlockPos(10, 3, 8)));
            // Two wart in slot 0 and one sugar in slot 5, so the pull must find items in any slot,
            // not just the first ones.
            near.setItem(0, new ItemStack(Items.NETHER_WART, 2));
            near.setItem(5, new ItemStack(Items.SUGAR, 1));
            // Another two-tick wait after placing the near shelf, before the next pull.
            h.runAfterDelay(2, () -> {
                // This pull returns true.
                TestUtil.check(h, c.pullFromShelves(), "estante a 2 blocos alimenta");
                // One of each ingredient is taken: wart drops from 2 to 1 and sugar's slot
                // empties. The sequence then holds two steps.
                TestUtil.check(h, c.sequence().size() == 2
                        && near.getItem(0).getCount() == 1 && near.getItem(5).isEmpty(),
                        "ingredientes puxados da estante");
                // The pulled sequence stirs to SEALED like a hand-inserted one.
                TestUtil.check(h, c.stir(p) == CauldronBlockEntity.Result.SEALED, "sela a receita repetida");
                // The only succeed call in this test.
                TestUtil.succeed(h);
            });
        });
    }

    // ------------------------------------------------------------------
    // Destilação passiva + Coquetel Instável
    // ------------------------------------------------------------------

    @GameTest(template = "arena")
    public static void destilarECoquetel(GameTestHelper h) {
        // An Adepta, so the cocktail checks below use the Adepta tier.
        ServerPlayer p = TestUtil.witch(h, Specialty.POTIONS, Rank.ADEPTA, 50, new Vec3(10.5, 2.0, 10.5));
        // A husk two blocks away, to be killed for distillation.
        Husk corpse = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(12, 2, 10), 20);
        // The husk is hurt as a player attack before the kill, which counts it as a mob she
        // wounded. Without this step nothing drops, as the stranger case below shows.
        corpse.hurt(h.getLevel().damageSources().playerAttack(p), 1f);
        // The kill itself triggers the passive; nothing is cast.
        corpse.kill();
        // na morte, a própria Destilação extrai — sem clicar em nada
        List<ItemEntity> drops = h.getLevel().getEntitiesOfClass(ItemEntity.class,
                p.getBoundingBox().inflate(6), i -> i.getItem().is(ModItems.ESSENCIA_DESTILADA.get()));
        // Drops are searched within 6 blocks of the player's bounding box, filtered to
        // ESSENCIA_DESTILADA.
        TestUtil.check(h, !drops.isEmpty(), "a Destila\u00e7\u00e3o extrai Ess\u00eancia Destilada sozinha");
        // The cooldown is checked against the current game time.
        TestUtil.check(h, Witch.get(p).isOnCooldown(PotionAbilities.DESTILACAO.getId(),
                h.getLevel().getGameTime()), "e entra em recarga");
        // The first drops are discarded so the next two searches only see new items.
        drops.forEach(Entity::discard);
        // na recarga, não produz
        Husk second = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(8, 2, 10), 20);
        // A second husk is wounded and killed while the passive is on cooldown.
        second.hurt(h.getLevel().damageSources().playerAttack(p), 1f);
        second.kill();
        // No new distilled essence may appear during the cooldown.
        TestUtil.check(h, h.getLevel().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(6),
                i -> i.getItem().is(ModItems.ESSENCIA_DESTILADA.get())).isEmpty(),
                "na recarga, n\u00e3o destila de novo");
        // Clearing the cooldowns leaves only the "she wounded it" condition in play for the next
        // case.
        Witch.get(p).getCooldowns().clear();
        // só destila do mob que ela feriu
        Husk stranger = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(10, 2, 7), 20);
        // Killed with no hurt from her beforehand.
        stranger.kill();
        // No distilled essence from a mob she never wounded.
        TestUtil.check(h, h.getLevel().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(6),
                i -> i.getItem().is(ModItems.ESSENCIA_DESTILADA.get())).isEmpty(),
                "de um mob que ela n\u00e3o feriu, nada");

        // o Coquetel Instável arremessa uma nuvem
        ThrownFlask cocktail = CoquetelAbility.throwCocktail(p);
        // The cloud is made directly from the thrown flask, without waiting for an impact.
        net.minecraft.world.entity.AreaEffectCloud cloud = cocktail.makeCloud();
        // At the Adepta tier, radius 4.0 and 120 ticks, which is 6 s at 20 ticks per second.
        TestUtil.check(h, cloud.getRadius() == 4.0f && cloud.getDuration() == 120,
                "Adepta: nuvem de raio 4 por 6 s");
        // These effect checks read the rank table through hasEffect, not the cloud just made.
        // Amplifier 1 means level II.
        TestUtil.check(h, hasEffect(Rank.ADEPTA, MobEffects.POISON, 1)
                && hasEffect(Rank.ADEPTA, MobEffects.MOVEMENT_SLOWDOWN, 1),
                "Adepta: Veneno II + Lentid\u00e3o II");
        // Weakness is absent at the Adepta tier.
        TestUtil.check(h, !hasEffect(Rank.ADEPTA, MobEffects.WEAKNESS, 0), "Adepta ainda sem Fraqueza");

        // a Aprendiz conjura, e o efeito cresce de patamar em patamar
        ServerPlayer novice = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(4.5, 2.0, 4.5));
        // tryCast with an empty context returns a result whose success() shows whether the lowest
        // rank may cast.
        TestUtil.check(h, AbilityCaster.tryCast(novice, PotionAbilities.COQUETEL_INSTAVEL.get(),
                CastContext.EMPTY).success(), "a Aprendiz conjura o Coquetel");
        // The Aprendiz's cloud, compared with the apprentice config values.
        var weak = CoquetelAbility.throwCocktail(novice).makeCloud();
        // Both radius and duration come from the config entries.
        TestUtil.check(h, weak.getRadius() == PriveraConfig.POT_COQUETEL_RADIUS_APPRENTICE.v()
                && weak.getDuration() == PriveraConfig.POT_COQUETEL_TICKS_APPRENTICE.v(),
                "Aprendiz: raio 3 por 4 s");
        TestUtil.check(h, hasEffect(Rank.APRENDIZ, MobEffects.POISON, 0)
                && hasEffect(Rank.APRENDIZ, MobEffects.MOVEMENT_SLOWDOWN, 0),
                "Aprendiz: Veneno I + Lentid\u00e3o I");
        // Weakness appears at the Mestra tier and Wither does not yet.
        TestUtil.check(h, hasEffect(Rank.MESTRA, MobEffects.WEAKNESS, 0)
                && !hasEffect(Rank.MESTRA, MobEffects.WITHER, 0), "Mestra: + Fraqueza");
        // a Suprema acrescenta o Murchar
        TestUtil.check(h, hasEffect(Rank.SUPREMA, MobEffects.WITHER, 0), "Suprema: + Murchar");
        // Ends the test.
        TestUtil.succeed(h);
    }

    /**
     * Looks through the cocktail effect list for a rank and returns true on the first entry with
     * this exact effect and amplifier, false if none. A higher amplifier does not count as a
     * match.
     */
    private static boolean hasEffect(Rank rank,
            net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect, int amplifier) {
        // The list is rebuilt from the rank on each call, with no thrown entity involved.
        for (MobEffectInstance e : ThrownFlask.cocktailEffects(rank)) {
            // Both the effect holder and the amplifier must be equal.
            if (e.getEffect().equals(effect) && e.getAmplifier() == amplifier) return true;
        }
        // No entry matched.
        return false;
    }

    // ------------------------------------------------------------------
    // Frasco de Breu
    // ------------------------------------------------------------------

    @GameTest(template = "arena", timeoutTicks = 40)
    public static void frascoDeBreu(GameTestHelper h) {
        // A Praticante at z=4.5, about eight blocks from the burst point, so she is outside it.
        ServerPlayer p = TestUtil.witch(h, Specialty.POTIONS, Rank.PRATICANTE, 25, new Vec3(10.5, 2.0, 4.5));
        // A Green coven sister standing close to the burst point.
        ServerPlayer sister = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(11.5, 2.0, 12.5));
        // Coven membership is what should spare the sister.
        CovenLogic.register(List.of(p, sister));

        // A zombie that already targets the caster, to test whether its target is dropped.
        Zombie zombie = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(10, 2, 12), 40);
        zombie.setTarget(p);
        // A non-hostile villager spawned inside the burst area.
        Villager villager = h.spawn(EntityType.VILLAGER, new BlockPos(9, 2, 12));
        // The burst centre, converted to world coordinates next to the zombie, sister and
        // villager.
        Vec3 at = h.absoluteVec(new Vec3(10.5, 2.0, 12.5));

        // burst returns how many entities it affected.
        int hit = FrascoDeBreuAbility.burst(h.getLevel(), at, p);
        // 1 means only the zombie, out of zombie, villager and sister.
        TestUtil.check(h, hit == 1, "pega s\u00f3 o zumbi: " + hit);
        // Amplifier 1 is Slowness II. The blindness duration must equal POT_BREU_TICKS exactly,
        // since it is read on the same tick it was applied.
        TestUtil.check(h, zombie.hasEffect(MobEffects.BLINDNESS)
                && zombie.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier() == 1
                && zombie.getEffect(MobEffects.BLINDNESS).getDuration() == PriveraConfig.POT_BREU_TICKS.v(),
                "Cegueira e Lentid\u00e3o II por 3 s");
        // o zumbi cego pelo Breu esquece o alvo
        TestUtil.check(h, zombie.getTarget() == null && FrascoDeBreuAbility.blinded(zombie),
                "o zumbi esquece o alvo");
        // re-escolhe o alvo, como faria no próximo tick
        zombie.setTarget(p);
        // The refusal happens inside setTarget while the Breu blindness lasts.
        TestUtil.check(h, zombie.getTarget() == null,
                "cego pelo Breu, n\u00e3o escolhe ningu\u00e9m");
        // poupa o coven e o não-hostil
        TestUtil.check(h, !sister.hasEffect(MobEffects.BLINDNESS) && !villager.hasEffect(MobEffects.BLINDNESS),
                "poupa a irm\u00e3 e o alde\u00e3o");

        // a ativa arremessa e cobra
        float before = Witch.get(p).getEssence();
        // Casting must succeed and leave the Essence below what was read before the cast.
        TestUtil.check(h, AbilityCaster.tryCast(p, PotionAbilities.FRASCO_DE_BREU.get(),
                CastContext.EMPTY).success() && Witch.get(p).getEssence() < before, "a ativa arremessa e cobra");
        // The cast leaves a ThrownFlask flagged isBreu within four blocks of the caster.
        TestUtil.check(h, !h.getLevel().getEntitiesOfClass(ThrownFlask.class, p.getBoundingBox().inflate(4),
                ThrownFlask::isBreu).isEmpty(), "o frasco voa");
        TestUtil.succeed(h);
    }

    // ------------------------------------------------------------------
    // Bálsamo
    // ------------------------------------------------------------------

    @GameTest(template = "arena")
    public static void balsamo(GameTestHelper h) {
        // a Praticante não aprendeu — não conjura
        ServerPlayer novice = TestUtil.witch(h, Specialty.POTIONS, Rank.PRATICANTE, 25, new Vec3(14.5, 2.0, 14.5));
        // A Praticante's cast fails: Bálsamo needs the Adepta rank.
        TestUtil.check(h, !AbilityCaster.tryCast(novice, PotionAbilities.BALSAMO.get(),
                CastContext.EMPTY).success(), "B\u00e1lsamo s\u00f3 na Adepta");

        // An Adepta who can cast it.
        ServerPlayer p = TestUtil.witch(h, Specialty.POTIONS, Rank.ADEPTA, 50, new Vec3(4.5, 2.0, 4.5));
        // A coven ally of another specialty.
        ServerPlayer ally = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(6.5, 2.0, 4.5));
        // A witch outside the coven, standing near the others.
        ServerPlayer stranger = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(7.5, 2.0, 6.5));
        // Only the caster and the ally share a coven.
        CovenLogic.register(List.of(p, ally));
        // All three start at 6 health and poisoned for 400 ticks, so a heal and a cleanse can both
        // be measured.
        for (ServerPlayer x : List.of(p, ally, stranger)) {
            x.setHealth(6);
            x.addEffect(new MobEffectInstance(MobEffects.POISON, 400));
        }

        // The Adepta's cast succeeds.
        TestUtil.check(h, AbilityCaster.tryCast(p, PotionAbilities.BALSAMO.get(), CastContext.EMPTY).success(),
                "B\u00e1lsamo conjurado");
        // The config value is cast to float to compare with entity health.
        float heal = (float) PriveraConfig.POT_BALSAMO_HEAL.v();
        // Only coven members are expected to be healed.
        for (ServerPlayer x : List.of(p, ally)) {
            // At least 6 plus the heal, minus 0.01 for float error; regeneration can push it
            // higher, hence >= rather than equality.
            TestUtil.check(h, x.getHealth() >= 6 + heal - 0.01f,
                    "curou " + x.getName().getString() + ": " + x.getHealth());
            // Regeneration gained and poison removed.
            TestUtil.check(h, x.hasEffect(MobEffects.REGENERATION) && !x.hasEffect(MobEffects.POISON),
                    "Regenera\u00e7\u00e3o e sem veneno");
        }
        // The stranger is still at 6 or below (the poison may lower it) and still poisoned.
        TestUtil.check(h, stranger.getHealth() <= 6.01f && stranger.hasEffect(MobEffects.POISON),
                "quem n\u00e3o \u00e9 do coven n\u00e3o recebe");
        // Ends the test.
        TestUtil.succeed(h);
    }

    // ------------------------------------------------------------------
    // Transmutação
    // ------------------------------------------------------------------

    @GameTest(template = "arena")
    public static void transmutacaoAmetista(GameTestHelper h) {
        // Transmutation requires a Mestra.
        ServerPlayer master = TestUtil.witch(h, Specialty.POTIONS, Rank.MESTRA, 75, new Vec3(2.5, 2.0, 2.5));
        CauldronBlockEntity c = cauldron(h, 5, 5);
        // The number of amethyst blocks comes from config, so the test follows any change to it.
        int input = PriveraConfig.POT_TRANSMUTE_INPUT.v();
        // One block per insert.
        for (int i = 0; i < input; i++) c.insert(new ItemStack(Items.AMETHYST_BLOCK));
        // Stirring a full transmutation input returns TRANSMUTED rather than SEALED.
        TestUtil.check(h, c.stir(master) == CauldronBlockEntity.Result.TRANSMUTED,
                input + " blocos de ametista transmutam");
        // The output is summed across all nearby budding amethyst item entities, so a result split
        // over several stacks still counts.
        int out = h.getLevel().getEntitiesOfClass(ItemEntity.class,
                master.getBoundingBox().inflate(8), i -> i.getItem().is(Items.BUDDING_AMETHYST))
                .stream().mapToInt(i -> i.getItem().getCount()).sum();
        // The total must equal the configured output.
        TestUtil.check(h, out == PriveraConfig.POT_TRANSMUTE_AMETHYST_OUTPUT.v(),
                "saem " + out + " ametistas brotantes");

        // uma vez por dia
        c.fill();
        // After refilling, the same input again.
        for (int i = 0; i < input; i++) c.insert(new ItemStack(Items.AMETHYST_BLOCK));
        // The second transmutation that day returns RUINED.
        TestUtil.check(h, c.stir(master) == CauldronBlockEntity.Result.RUINED,
                "uma Transmuta\u00e7\u00e3o por dia, seja do que for");

        // não-Mestra não transmuta
        ServerPlayer apprentice = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 25, new Vec3(8.5, 2.0, 2.5));
        // A fresh cauldron, so the refusal comes from the witch's rank and not from this cauldron.
        CauldronBlockEntity d = cauldron(h, 9, 5);
        // The identical configured input.
        for (int i = 0; i < input; i++) d.insert(new ItemStack(Items.AMETHYST_BLOCK));
        // A non-Mestra gets RUINED.
        TestUtil.check(h, d.stir(apprentice) == CauldronBlockEntity.Result.RUINED, "s\u00f3 a Mestra transmuta");
        TestUtil.succeed(h);
    }

    /** Oito ferro → ouro; Quintessência + frascos → Elixir Supremo, e o Sangue Alquímico. */
    @GameTest(template = "arena")
    public static void transmutacaoElixirSangue(GameTestHelper h) {
        // A Mestra for the iron-to-gold step.
        ServerPlayer master = TestUtil.witch(h, Specialty.POTIONS, Rank.MESTRA, 75, new Vec3(2.5, 2.0, 2.5));
        // Cauldron at x=5; the elixir below uses its own at x=9.
        CauldronBlockEntity c = cauldron(h, 5, 5);
        // Eight iron ingots, one per insert.
        for (int i = 0; i < 8; i++) c.insert(new ItemStack(Items.IRON_INGOT));
        // Stirring the iron returns TRANSMUTED.
        TestUtil.check(h, c.stir(master) == CauldronBlockEntity.Result.TRANSMUTED, "8 ferro → ouro");
        // Gold ingots must lie near the Mestra afterwards.
        TestUtil.check(h, !h.getLevel().getEntitiesOfClass(ItemEntity.class,
                master.getBoundingBox().inflate(8), i -> i.getItem().is(Items.GOLD_INGOT)).isEmpty(),
                "ouro produzido");
        // Refilled for a different transmutation attempt.
        c.fill();
        // Gold ingots, not the iron used before.
        for (int i = 0; i < 8; i++) c.insert(new ItemStack(Items.GOLD_INGOT));
        // Still RUINED: the daily limit holds across different transmutations.
        TestUtil.check(h, c.stir(master) == CauldronBlockEntity.Result.RUINED, "só uma vez por dia");

        // A Suprema brews the elixir.
        ServerPlayer supreme = TestUtil.witch(h, Specialty.POTIONS, Rank.SUPREMA, 100, new Vec3(8.5, 2.0, 2.5));
        // A separate cauldron at x=9.
        CauldronBlockEntity e = cauldron(h, 9, 5);
        // The flask's contents are set straight through the data component, bypassing brewing: an
        // id, one effect of 100 ticks, a colour and an empty string.
        ItemStack f1 = new ItemStack(ModItems.FRASCO.get());
        f1.set(ModDataComponents.FLASK.get(), new FlaskContents(Privera.id("forca"),
                List.of(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 100, 0)), 0xFF0000, ""));
        // A second flask with a different effect, so the elixir merges two distinct effects.
        ItemStack f2 = new ItemStack(ModItems.FRASCO.get());
        f2.set(ModDataComponents.FLASK.get(), new FlaskContents(Privera.id("velocidade"),
                List.of(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 100, 0)), 0x00FF00, ""));
        // Quintessência goes first, followed by the two flasks.
        e.insert(new ItemStack(ModItems.QUINTESSENCIA.get()));
        // Flasks are inserted as ingredients.
        e.insert(f1);
        // The second flask.
        e.insert(f2);
        // This combination seals rather than transmutes.
        TestUtil.check(h, e.stir(supreme) == CauldronBlockEntity.Result.SEALED, "Elixir Supremo selado");
        // os efeitos dos frascos, cada um com a duração do Elixir
        TestUtil.check(h, e.sealed().effects().size() == 2
                && e.sealed().effects().stream().allMatch(x -> x.getDuration()
                        == PriveraConfig.POT_ELIXIR_TICKS.v()), "até 3 efeitos de 20 min");
        // Sangue Alquímico: + 4 corações, + 20 de Essência
        supreme.setHealth(6);
        // Essence is set to 10 so the gain can be read as an exact total.
        Witch.get(supreme).setEssence(10);
        // Drinking the sealed elixir applies the alchemical blood effects tested next.
        FlaskLogic.drink(supreme, e.sealed());
        // 6 + 8 = 14, since four hearts are 8 health.
        TestUtil.near(h, supreme.getHealth(), 14.0, 0.001, "Sangue Alqu\u00edmico cura 4 cora\u00e7\u00f5es");
        // 10 + 20 = 30 Essence.
        TestUtil.near(h, Witch.get(supreme).getEssence(), 30.0, 0.001, "e d\u00e1 20 de Ess\u00eancia");
        // efeitos negativos duram metade
        supreme.addEffect(new MobEffectInstance(MobEffects.POISON, 200));
        // 200 ticks requested, 100 applied: negative effects are halved as they are applied.
        TestUtil.check(h, supreme.getEffect(MobEffects.POISON).getDuration() == 100,
                "efeitos negativos duram metade");
        // Ends the test.
        TestUtil.succeed(h);
    }

    /** O Sangue Alquímico não fura a regra da nuvem da bruxa: o veneno da própria nuvem não pega nela. */
    @GameTest(template = "arena")
    public static void sangueRespeitaNuvem(GameTestHelper h) {
        // A Suprema, who carries the alchemical blood state tested above.
        ServerPlayer supreme = TestUtil.witch(h, Specialty.POTIONS, Rank.SUPREMA, 100, new Vec3(2.5, 2.0, 2.5));
        // A bare area cloud at her position, created without being added to the level.
        var cloud = new net.minecraft.world.entity.AreaEffectCloud(h.getLevel(),
                supreme.getX(), supreme.getY(), supreme.getZ());
        // She owns the cloud.
        cloud.setOwner(supreme);
        // Marking tags the cloud as a witch cloud; the poison's refusal depends on it.
        dev.privera.ability.potions.WitchClouds.mark(cloud);
        // The poison is applied with the cloud as source entity, as a cloud's own effect would be.
        supreme.addEffect(new MobEffectInstance(MobEffects.POISON, 200), cloud);
        // The poison must not stick.
        TestUtil.check(h, !supreme.hasEffect(MobEffects.POISON), "a nuvem da bruxa não a envenena");
        // Ends the test.
        TestUtil.succeed(h);
    }

    /** A mão vazia também mexe. */
    @GameTest(template = "arena")
    public static void emptyHandStirsCauldron(GameTestHelper h) {
        // An Aprendiz whose Essence is compared before and after the stir.
        ServerPlayer p = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(2.5, 2.0, 2.5));
        // Cauldron at x=5.
        CauldronBlockEntity c = cauldron(h, 5, 5);
        // getBlockPos is already in world coordinates, so no absolutePos is needed.
        net.minecraft.core.BlockPos abs = c.getBlockPos();
        // Simulates the player using the item on the block, the same path as a real right-click.
        AltarTests.click(p, abs, new ItemStack(Items.NETHER_WART));
        // The second ingredient, inserted the same way.
        AltarTests.click(p, abs, new ItemStack(Items.SUGAR));
        // Essence is read just before the stir.
        float ess = Witch.get(p).getEssence();
        // An empty stack takes the stir path, not insert.
        AltarTests.click(p, abs, ItemStack.EMPTY);   // mão vazia
        // Sealing is shown by non-null contents and at least one dose.
        TestUtil.check(h, c.sealed() != null && c.doses() > 0, "mão vazia mexe e sela a poção");
        // The stir cost Essence.
        TestUtil.check(h, Witch.get(p).getEssence() < ess, "mexer gastou Essência");
        // Ends the test.
        TestUtil.succeed(h);
    }

    /** A Rajada encanta frascos de vidro no chão. */
    @GameTest(template = "platform", timeoutTicks = 200)
    public static void rajadaEncantaFrascos(GameTestHelper h) {
        // The server level, used to spawn items and bolts directly.
        net.minecraft.server.level.ServerLevel level = h.getLevel();
        // A potions witch and, below, a Green witch, each aiming at her own spot.
        ServerPlayer potions = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(1.5, 2, 1.5));
        ServerPlayer green = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(1.5, 2, 8.5));
        // World coordinates, slightly above the floor (y 2.1), where the items are dropped.
        Vec3 spotP = h.absoluteVec(new Vec3(6.5, 2.1, 3.5));
        Vec3 spotG = h.absoluteVec(new Vec3(6.5, 2.1, 7.5));

        // frascos de vidro e vidro comum no chão; cada bruxa dispara uma Rajada para baixo
        ItemEntity bottlesP = drop(level, spotP, new ItemStack(Items.GLASS_BOTTLE, 3));
        // Plain glass half a block from the bottles, so it lies in the same bolt's path.
        ItemEntity glass = drop(level, spotP.add(0.5, 0, 0), new ItemStack(Items.GLASS, 2));
        // Two bottles at the Green witch's spot.
        ItemEntity bottlesG = drop(level, spotG, new ItemStack(Items.GLASS_BOTTLE, 2));

        // Each witch is paired with her target spot; Map.entry serves only as a pair.
        for (var pair : List.of(java.util.Map.entry(potions, spotP),
                java.util.Map.entry(green, spotG))) {
            // The witch is passed as the bolt's owner.
            MagicBolt bolt = new MagicBolt(level, pair.getKey(), 1f, 0xFFFFFF, false,
                    0, 0, 16, 0);
            // The bolt starts 2.5 blocks above its spot.
            bolt.setPos(pair.getValue().x, pair.getValue().y + 2.5, pair.getValue().z);
            // Fired straight down onto the items.
            bolt.shootAlong(new Vec3(0, -1, 0));
            // Added to the level so it flies and hits during the delay.
            level.addFreshEntity(bolt);
        }

        // Checks run after 30 ticks, within the test's 200-tick timeout.
        h.runAfterDelay(30, () -> {
            // The same ItemEntity is still alive and now holds three empty flasks: the stack is
            // converted in place and keeps its count.
            TestUtil.check(h, bottlesP.isAlive()
                            && bottlesP.getItem().is(ModItems.FRASCO_VAZIO.get())
                            && bottlesP.getItem().getCount() == 3,
                    "a Rajada da Po\u00e7\u00f5es vira os 3 frascos de vidro em Frascos Vazios: "
                            + bottlesP.getItem());
            // The Green witch's bolt converts too: two bottles into two empty flasks.
            TestUtil.check(h, bottlesG.getItem().is(ModItems.FRASCO_VAZIO.get())
                            && bottlesG.getItem().getCount() == 2,
                    "a Rajada da Verde tamb\u00e9m encanta: " + bottlesG.getItem());
            // o vidro comum fica como está, e quem não despertou não encanta
            TestUtil.check(h, glass.getItem().is(Items.GLASS) && glass.getItem().getCount() == 2,
                    "outros itens no ch\u00e3o n\u00e3o mudam");
            // One more bottle, for a direct call without any bolt.
            ItemEntity more = drop(level, spotG, new ItemStack(Items.GLASS_BOTTLE));
            // enchantBottles is called directly for a player made by TestUtil.player instead of
            // TestUtil.witch. It must return 0 and leave the bottle unchanged.
            TestUtil.check(h, dev.privera.cauldron.FlaskEnchanting.enchantBottles(
                            TestUtil.player(h, new Vec3(1.5, 2, 5.5)), spotG) == 0
                            && more.getItem().is(Items.GLASS_BOTTLE),
                    "quem n\u00e3o despertou n\u00e3o encanta");
            // The only succeed call, inside the delayed callback.
            TestUtil.succeed(h);
        });
    }

    /**
     * Drops a motionless item stack at the given world point and returns its entity so tests can
     * inspect it later.
     */
    private static ItemEntity drop(net.minecraft.server.level.ServerLevel level, Vec3 at, ItemStack stack) {
        // Zero velocity keeps the item on its spot, where the bolt lands.
        ItemEntity e = new ItemEntity(level, at.x, at.y, at.z, stack, 0, 0, 0);
        // The 400-tick delay outlasts the rajada test's 200-tick timeout.
        e.setPickUpDelay(400);   // ninguém os recolhe durante o teste
        // Nothing is visible to the bolt until the item is added.
        level.addFreshEntity(e);
        return e;
    }
}
