/*
 * Game tests for the Altar's crafting rites ("ofícios"), each building an altar in the arena,
 * spawning witch players, setting the time of day and checking what the rite yields. Two helpers,
 * witch and run, fill the witch's Essence to its maximum, so only rank, specialty, circle,
 * effigies and moon decide the outcome. The rite is done through AltarTests.perform and output is
 * tallied by count. Two tests loop over every ritual recipe in the recipe manager: one runs each
 * ofício for a lone witch, and one checks that no two recipes accept the same component set.
 */
package dev.privera.gametest;

import dev.privera.block.ModBlocks;
import dev.privera.config.PriveraConfig;
import dev.privera.data.CovenLogic;
import dev.privera.data.Witch;
import dev.privera.item.ModItems;
import dev.privera.ritual.ModRecipes;
import dev.privera.ritual.RitualIngredient;
import dev.privera.ritual.RitualInput;
import dev.privera.ritual.RitualLogic;
import dev.privera.ritual.RitualOutcome;
import dev.privera.ritual.RitualRecipe;
import dev.privera.ritual.RitualType;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Os ofícios do Altar: todo ritual do Altar tem de sair para uma bruxa solo.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class OficioTests {
    /**
     * Not meant to be instantiated; every member is static.
     */
    private OficioTests() {
    }

    /**
     * 6 000 ticks is noon, used wherever a rite must not get the full-moon bonus.
     */
    static final long DAY = 6_000L;
    /**
     * 18 000 ticks is midnight of the first day, and moon phase 0 (the full moon) belongs to that
     * day.
     */
    static final long FULL_MOON_NIGHT = 18_000L;

    /** Bruxa do ramo na plataforma da arena, com a Essência cheia. */
    static ServerPlayer witch(GameTestHelper helper, Specialty specialty, Rank rank, double x) {
        // The x coordinate is passed through so several witches in one test can stand apart on the
        // same row.
        ServerPlayer player = TestUtil.witch(helper, specialty, rank, 0, new Vec3(x, 2.0, 6.5));
        Witch.get(player).setEssence(Witch.get(player).getMaxEssenceCache());
        return player;
    }

    /** Realiza o ritual com a essência cheia — o teste conta quem monta, não a reserva. */
    static RitualOutcome run(GameTestHelper helper, BlockPos core, ServerPlayer player, ItemStack... stacks) {
        // Refilled before every attempt so an earlier rite's cost never makes a later one fail for
        // lack of Essence.
        Witch.get(player).setEssence(Witch.get(player).getMaxEssenceCache());
        return AltarTests.perform(helper, core, player, stacks);
    }

    /**
     * Sums the sizes of every output stack of the given item, so a yield split across stacks still
     * counts in full; no match gives 0.
     */
    static int count(RitualOutcome outcome, Item item) {
        return outcome.outputs().stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    /** A Verde refina a Essência Cristalizada; na lua cheia rende o dobro, e usar a cristalizada devolve Essência. */
    @GameTest(template = "arena")
    public static void essenciaCristalizada(GameTestHelper helper) {
        BlockPos core = AltarTests.altar(helper, 6, 6);
        ServerPlayer green = witch(helper, Specialty.GREEN, Rank.APRENDIZ, 4.5);

        helper.getLevel().setDayTime(DAY);
        float before = Witch.get(green).getMaxEssenceCache();
        // Calls perform directly, not run, so the Essence drop can be measured against the full
        // value read just above.
        RitualOutcome day = AltarTests.perform(helper, core, green, new ItemStack(Items.AMETHYST_SHARD));
        TestUtil.check(helper, day.success() && count(day, ModItems.ESSENCIA_CRISTALIZADA.get()) == 1,
                "de dia rende 1: " + AltarTests.key(day));
        // The witch started full, so the remaining Essence must be before minus the configured
        // condense cost.
        TestUtil.near(helper, Witch.get(green).getEssence(), before - PriveraConfig.OFICIO_CONDENSE_COST.v(), 0.001,
                "custa 40 de Essência");

        helper.getLevel().setDayTime(FULL_MOON_NIGHT);
        RitualOutcome moon = run(helper, core, green, new ItemStack(Items.AMETHYST_SHARD));
        TestUtil.check(helper, moon.success() && count(moon, ModItems.ESSENCIA_CRISTALIZADA.get()) == 2,
                "na lua cheia rende 2: " + AltarTests.key(moon));

        helper.getLevel().setDayTime(DAY);
        // Set to a low value, 10, so the gain is visible: using one crystal must leave 10 plus
        // OFICIO_CRYSTAL_ESSENCE.
        Witch.get(green).setEssence(10);
        ItemStack crystal = new ItemStack(ModItems.ESSENCIA_CRISTALIZADA.get(), 2);
        green.setItemInHand(InteractionHand.MAIN_HAND, crystal);
        crystal.use(helper.getLevel(), green, InteractionHand.MAIN_HAND);
        TestUtil.near(helper, Witch.get(green).getEssence(), 10 + PriveraConfig.OFICIO_CRYSTAL_ESSENCE.v(), 0.001,
                "usar devolve 30 de Essência");
        // The stack of 2 drops to 1, so each use consumes one crystal.
        TestUtil.check(helper, green.getMainHandItem().getCount() == 1, "gasta uma");
        TestUtil.succeed(helper);
    }

    /** O Sal Consagrado rende o dobro quando a refinadora, ou uma irmã do círculo, é afim. */
    @GameTest(template = "arena")
    public static void afinidadeDobra(GameTestHelper helper) {
        BlockPos core = AltarTests.altar(helper, 6, 6);
        helper.getLevel().setDayTime(DAY);
        Item salt = ModItems.SAL_CONSAGRADO.get();
        // Kept as templates and copied on each run, so changes one attempt makes to its stacks
        // never reach the next.
        ItemStack[] refine = {new ItemStack(Items.QUARTZ, 4), new ItemStack(ModItems.ESSENCIA_CRISTALIZADA.get())};

        ServerPlayer green = witch(helper, Specialty.GREEN, Rank.APRENDIZ, 4.5);
        RitualOutcome solo = run(helper, core, green, refine[0].copy(), refine[1].copy());
        TestUtil.check(helper, solo.success() && count(solo, salt) == 2, "a Verde sozinha refina Sal: 2 (" + count(solo, salt) + ")");

        ServerPlayer guard = witch(helper, Specialty.PROTECTION, Rank.APRENDIZ, 8.5);
        // The Protection witch has the salt's affinity, so the same 4 quartz plus 1 crystal yield
        // 4 instead of the 2 above.
        RitualOutcome own = run(helper, core, guard, refine[0].copy(), refine[1].copy());
        TestUtil.check(helper, own.success() && count(own, salt) == 4, "a Guardiã refina Sal com afinidade: 4 (" + count(own, salt) + ")");

        // Com a Guardiã no círculo, a afinidade dela vale também para a Verde.
        CovenLogic.register(List.of(green, guard));
        RitualOutcome sister = run(helper, core, green, refine[0].copy(), refine[1].copy());
        TestUtil.check(helper, sister.success() && count(sister, salt) == 4,
                "com a Guardiã no círculo, a Verde também rende 4 (" + count(sister, salt) + ")");
        TestUtil.succeed(helper);
    }

    /** Os ofícios maiores pedem rank: Pressão Sagrada pede Adepta, Têmpera Sombria pede Mestra. */
    @GameTest(template = "arena")
    public static void ranksDosOficios(GameTestHelper helper) {
        BlockPos core = AltarTests.altar(helper, 6, 6);
        helper.getLevel().setDayTime(DAY);
        // Starts as Praticante so the first attempt fails on rank; the rank is raised in place
        // below, not by spawning a new witch.
        ServerPlayer p = witch(helper, Specialty.SPIRIT, Rank.PRATICANTE, 4.5);

        // Praticante ainda não alcança a Pressão Sagrada.
        ItemStack[] diamond = {new ItemStack(Items.COAL, 8),
                new ItemStack(ModItems.SAL_CONSAGRADO.get()),
                new ItemStack(ModItems.ESSENCIA_CRISTALIZADA.get(), 2)};
        RitualOutcome low = run(helper, core, p, diamond[0].copy(), diamond[1].copy(), diamond[2].copy());
        TestUtil.check(helper, !low.success() && AltarTests.key(low).equals("ritual.privera.fail.rank"),
                "Pressão Sagrada pede Adepta: " + AltarTests.key(low));

        // Como Adepta a Pressão sai, e o carvão vegetal também serve.
        Witch.get(p).setRank(Rank.ADEPTA);
        // Charcoal replaces coal here, so the recipe's coal ingredient must accept either item.
        RitualOutcome ok = run(helper, core, p, new ItemStack(Items.CHARCOAL, 8), diamond[1].copy(), diamond[2].copy());
        TestUtil.check(helper, ok.success() && count(ok, Items.DIAMOND) == 1,
                "Adepta faz diamante (carvão vegetal serve): " + AltarTests.key(ok));

        // Têmpera Sombria pede Mestra.
        ItemStack[] scrap = {new ItemStack(Items.DIAMOND), new ItemStack(Items.GOLD_INGOT, 4), new ItemStack(ModItems.ESSENCIA_CRISTALIZADA.get(), 2)};
        RitualOutcome adept = run(helper, core, p, scrap[0].copy(), scrap[1].copy(), scrap[2].copy());
        TestUtil.check(helper, !adept.success() && AltarTests.key(adept).equals("ritual.privera.fail.rank"),
                "Têmpera Sombria pede Mestra: " + AltarTests.key(adept));

        // Promoted to Mestra and retried with fresh copies of the same items, so rank is the only
        // change between the failure and the success.
        Witch.get(p).setRank(Rank.MESTRA);
        RitualOutcome master = run(helper, core, p, scrap[0].copy(), scrap[1].copy(), scrap[2].copy());
        TestUtil.check(helper, master.success() && count(master, Items.NETHERITE_SCRAP) == 1,
                "Mestra faz netherite: " + AltarTests.key(master));
        TestUtil.succeed(helper);
    }

    /**
     * O contrato do Altar: todo ofício sai para uma bruxa solo de Suprema, de
     * outro ramo, na hora que o rito pede.
     */
    @GameTest(template = "arena", timeoutTicks = 400)
    public static void todosOsOficiosSolo(GameTestHelper helper) {
        BlockPos core = AltarTests.altar(helper, 6, 6);
        ServerLevel level = helper.getLevel();

        List<String> problems = new ArrayList<>();
        int checked = 0;
        for (RecipeHolder<RitualRecipe> holder : level.getRecipeManager()
                .getAllRecipesFor(ModRecipes.RITUAL.get())) {
            RitualRecipe recipe = holder.value();
            // Only OFICIO recipes are held to the solo contract; other ritual types are skipped.
            if (recipe.type() != RitualType.OFICIO) continue;

            // Uma bruxa de outro ramo, para o teste não depender de afinidade.
            Specialty affinity = recipe.specialty().orElse(null);
            // Picks a specialty different from the recipe's affinity: no affinity or SPIRIT gives
            // DIVINATION, any other affinity gives SPIRIT.
            Specialty other = affinity != Specialty.SPIRIT && affinity != null ? Specialty.SPIRIT : Specialty.DIVINATION;
            // Overrides the choice above, since DIVINATION would otherwise be mapped to DIVINATION
            // itself.
            if (affinity == Specialty.DIVINATION) other = Specialty.GREEN;
            ServerPlayer p = witch(helper, other, Rank.SUPREMA, 4.5);
            // Full-moon recipes run at 18 000 ticks, all others at noon, so a rite is never tried
            // at a time it cannot succeed.
            level.setDayTime(recipe.fullMoon() ? FULL_MOON_NIGHT : DAY);

            List<ItemStack> items = new ArrayList<>();
            for (RitualIngredient ing : recipe.ingredients()) {
                // Builds the input from the first item each ingredient accepts, with the count the
                // recipe asks for.
                items.add(ing.ingredient().getItems()[0].copyWithCount(ing.count()));
            }
            RitualOutcome outcome = run(helper, core, p, items.toArray(ItemStack[]::new));
            int got = count(outcome, recipe.result().getItem());
            // A success with the wrong amount is also a problem, since the lone witch must get
            // exactly the result count.
            if (!outcome.success() || got != recipe.result().getCount()) {
                problems.add(holder.id().getPath() + " (" + AltarTests.key(outcome) + ", "
                        + got + "/" + recipe.result().getCount() + ")");
            }
            // Removes this witch so each recipe is tried by a single newly spawned witch at the
            // same spot.
            p.discard();
            checked++;
        }
        level.setDayTime(DAY);
        // Requires at least 30 ofícios, so a loop that found few or no recipes still fails the
        // test.
        TestUtil.check(helper, checked >= 30, "ofícios conferidos: " + checked);
        TestUtil.check(helper, problems.isEmpty(), "ofícios que não saíram para uma bruxa solo: " + problems);
        TestUtil.succeed(helper);
    }

    /** Nenhum par de rituais pode ter os mesmos componentes, salvo quando a lua ou o ramo os separa. */
    @GameTest(template = "platform")
    public static void semRituaisEmpatados(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        List<String> clashes = new ArrayList<>();
        for (RecipeHolder<RitualRecipe> holder : level.getRecipeManager()
                .getAllRecipesFor(ModRecipes.RITUAL.get())) {
            RitualRecipe recipe = holder.value();
            List<ItemStack> items = new ArrayList<>();
            boolean ok = true;
            for (RitualIngredient ing : recipe.ingredients()) {
                ItemStack[] opts = ing.ingredient().getItems();
                // An ingredient with no items cannot be turned into a stack, so that recipe is
                // left out of the comparison.
                if (opts.length == 0) { ok = false; break; }
                items.add(opts[0].copyWithCount(ing.count()));
            }
            if (!ok || items.isEmpty()) continue;

            // Feeds this recipe's own components back through the matcher; any other recipe
            // returned accepts the same input.
            for (RitualRecipe other : RitualLogic.candidates(level, new RitualInput(items))) {
                // Compared by reference, so the recipe itself is skipped.
                if (other == recipe) continue;
                // A lua cheia separa os dois ritos.
                boolean moon = other.fullMoon() != recipe.fullMoon();
                // Ritos presos ao ramo se separam pela especialidade.
                boolean bySpecialty = recipe.type() != null
                        && recipe.type().specialtyBound()
                        && other.type() == recipe.type()
                        && !recipe.specialty().equals(other.specialty());
                // Reported unless the moon or the specialty tells the two apart, as the clashing
                // recipe's ritual and param.
                if (!moon && !bySpecialty) {
                    clashes.add(holder.id().getPath() + " = " + other.ritual() + "/" + other.param());
                }
            }
        }
        TestUtil.check(helper, clashes.isEmpty(), "rituais com os mesmos componentes: " + clashes);
        TestUtil.succeed(helper);
    }

    /**
     * Sozinha, a Guardiã não fecha o círculo das Chamas de Faltine; a efígie das
     * Poções toma o lugar da irmã e queima no rito. Num ofício, a efígie não dá
     * afinidade nem queima.
     */
    @GameTest(template = "arena")
    public static void efigieFechaOCirculoSolo(GameTestHelper helper) {
        BlockPos core = AltarTests.altar(helper, 6, 6);
        ServerLevel level = helper.getLevel();
        level.setDayTime(DAY);
        ServerPlayer guard = witch(helper, Specialty.PROTECTION, Rank.APRENDIZ, 4.5);

        // Guardiã com o grimório equipado e Essência para o rito.
        CuriosApi.getCuriosInventory(guard)
                .ifPresent(inv -> inv.setEquippedCurio("grimoire", 0,
                        new ItemStack(ModItems.LIVRO_DOS_VISHANTI.get())));
        // The cap and the current value are both set to 200, so the rite's Essence cost is met
        // without depending on the default maximum.
        Witch.get(guard).setMaxEssenceCache(200);
        Witch.get(guard).setEssence(200);

        ItemStack[] faltine = {new ItemStack(Items.IRON_SWORD), new ItemStack(ModItems.EGIDE_CRISTALIZADA.get()),
                new ItemStack(ModItems.QUINTESSENCIA.get()), new ItemStack(Items.BLAZE_ROD, 2)};
        RitualOutcome alone = AltarTests.perform(helper, core, guard, faltine[0].copy(), faltine[1].copy(), faltine[2].copy(), faltine[3].copy());
        // Without a Potions witch or effigy the rite must fail with the circle key, not with rank
        // or Essence.
        TestUtil.check(helper, !alone.success() && AltarTests.key(alone).equals("ritual.privera.fail.circle"),
                "sozinha e sem efígie falta as Poções: " + AltarTests.key(alone));

        // A efígie das Poções abre o rito... e ela queima no trabalho.
        BlockPos effigy = core.offset(3, 0, 0);
        level.setBlockAndUpdate(effigy, ModBlocks.EFIGIES.get(Specialty.POTIONS).get().defaultBlockState());
        // Refilled so the second attempt starts at 200 whatever the failed one spent.
        Witch.get(guard).setEssence(200);
        RitualOutcome withEffigy = AltarTests.perform(helper, core, guard, faltine[0].copy(), faltine[1].copy(), faltine[2].copy(), faltine[3].copy());
        TestUtil.check(helper, withEffigy.success(), "com a efígie das Poções a Guardiã sozinha faz as Chamas de Faltine: " + AltarTests.key(withEffigy));
        TestUtil.check(helper, level.getBlockState(effigy).isAir(), "a efígie queima no rito");

        // A efígie da Proteção não conta como afinidade no ofício da Verde.
        level.setBlockAndUpdate(effigy, ModBlocks.EFIGIES.get(Specialty.PROTECTION).get().defaultBlockState());
        // This Green witch is in no circle in this test, so only the effigy could give affinity; a
        // yield of 2 shows it did not.
        ServerPlayer green = witch(helper, Specialty.GREEN, Rank.APRENDIZ, 8.5);
        RitualOutcome refine = run(helper, core, green, new ItemStack(Items.QUARTZ, 4), new ItemStack(ModItems.ESSENCIA_CRISTALIZADA.get()));
        TestUtil.check(helper, refine.success() && count(refine, ModItems.SAL_CONSAGRADO.get()) == 2,
                "efígie da Proteção não dá afinidade no ofício: " + count(refine, ModItems.SAL_CONSAGRADO.get()));
        // An ofício must leave the effigy standing, unlike the rite above.
        TestUtil.check(helper, !level.getBlockState(effigy).isAir(), "e o ofício não queima a efígie");
        TestUtil.succeed(helper);
    }
}
