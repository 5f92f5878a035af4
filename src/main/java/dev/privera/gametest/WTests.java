/*
 * Game tests for the Privera mod, registered under the "privera" namespace, with template names
 * used as given rather than prefixed by the class. Each test builds a scene on the "platform"
 * template, spawns witch players through the shared `witch` helper and drives the mod's public
 * entry points: altar, cauldron, enchantment choice, ring places, road trials, essence, backpack
 * upgrades and recipe menus. Results are asserted through `check`, and `succeed` ends each test.
 * Some tests finish inside delayed or per-tick callbacks. The two menu tests use the same
 * tick-driven phase counter, and the smithing one relies on `smithingPart` to pick input items.
 */
package dev.privera.gametest;

import static dev.privera.backpack.BackpackUpgrade.next;
import static dev.privera.backpack.BackpackUpgrade.recipeId;
import static dev.privera.backpack.BackpackUpgrade.requirements;
import static dev.privera.gametest.RoadTests.close;
import static dev.privera.gametest.RoadTests.into;
import static dev.privera.gametest.RoadTests.registered;
import static dev.privera.gametest.RoadTests.release;
import static dev.privera.gametest.RoadTests.reps;
import static dev.privera.gametest.RoadTests.road;
import static dev.privera.gametest.RoadTests.whenLoaded;
import static dev.privera.gametest.TestUtil.check;
import static dev.privera.gametest.TestUtil.succeed;
import static dev.privera.gametest.TestUtil.witch;

import dev.privera.Privera;
import dev.privera.ability.base.TelekinesisLogic;
import dev.privera.armor.ArmorRecipes;
import dev.privera.armor.Fabric;
import dev.privera.armor.NightCraftHint;
import dev.privera.armor.WitchArmor;
import dev.privera.armor.WitchArmorItem;
import dev.privera.backpack.BackpackTier;
import dev.privera.backpack.BackpackUpgrade;
import dev.privera.block.ModBlocks;
import dev.privera.blockentity.AltarCoreBlockEntity;
import dev.privera.blockentity.TrackedBlocks;
import dev.privera.cauldron.CauldronBlockEntity;
import dev.privera.cauldron.CauldronTable;
import dev.privera.config.PriveraConfig;
import dev.privera.config.RelicConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.effect.ModEffects;
import dev.privera.enchanting.ArcaneChoice;
import dev.privera.enchanting.ArcanePlan;
import dev.privera.item.ModDataComponents;
import dev.privera.item.ModItems;
import dev.privera.relic.RelicRegistry;
import dev.privera.relic.RingPlaces;
import dev.privera.ritual.AltarTable;
import dev.privera.ritual.ModRecipes;
import dev.privera.ritual.RitualCategory;
import dev.privera.ritual.RitualPlan;
import dev.privera.ritual.RitualRecipe;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;
import dev.privera.witchroad.Representation;
import dev.privera.witchroad.RoadManager;
import dev.privera.witchroad.RoadRun;
import dev.privera.witchroad.trial.Trial;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingTransformRecipe;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Vida de bruxa: chamada passo a passo. */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class WTests {

    /**
     * All members are static test entry points or helpers, so the class is never instantiated.
     */
    private WTests() {}

    /**
     * Ritual fixed on the altar in altarReleaseAndAbort, once for the release path and once for
     * the started-then-aborted path.
     */
    private static final ResourceLocation FOCO_POTIONS =
            Privera.id("ritual/foco_potions");
    private static final int BENCH_WAIT = 4;

    // ---- Altar ----

    @GameTest(template = "platform", timeoutTicks = 60)
    public static void altarReleaseAndAbort(GameTestHelper h) {
        // The core position returned here is what AltarTable.choose needs; the block entity
        // fetched next is what the test inspects.
        BlockPos core = AltarTests.altar(h, 5, 5);
        AltarCoreBlockEntity be = AltarTests.core(h, core);
        // A Potions apprentice placed beside the altar; she is both the one who fixes the ritual
        // and the one who later conducts it.
        ServerPlayer p = witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0,
                new Vec3(3.5, 2, 3.5));

        // Fixa e solta antes de começar: o que ela levou volta inteiro.
        p.getInventory().add(new ItemStack(ModItems.QUINTESSENCIA.get()));
        // The quintessence is added first so that fixing the ritual can pull it into the altar.
        // The condition therefore needs both a chosen recipe and a non-empty item list, not just a
        // successful choose.
        check(h, AltarTable.choose(p, core, Optional.of(FOCO_POTIONS))
                && be.chosen() != null && !be.items().isEmpty(),
                "ritual fixado com o componente");
        // Releasing before the ritual starts must undo the choice and hand the single component
        // back, so the inventory count returns to exactly 1.
        be.release(p);
        check(h, be.chosen() == null && be.items().isEmpty()
                        && p.getInventory().countItem(ModItems.QUINTESSENCIA.get()) == 1,
                "soltar devolve o componente e desfaz");

        // Depois do começo, outra bruxa não interrompe; quem conduz
        // interrompe, e os componentes ficam no Altar.
        AltarTable.choose(p, core, Optional.of(FOCO_POTIONS));
        // The ritual is fixed again (the component moves back in) and started, so the abort checks
        // below run against a running sequence.
        check(h, be.startRitual(p) && be.isRitualRunning(), "a sequência começa");
        // A second witch of another specialty, standing elsewhere on the platform, is used only to
        // try an abort she does not own.
        ServerPlayer other = witch(h, Specialty.GREEN, Rank.APRENDIZ, 0,
                new Vec3(6.5, 2, 3.5));
        // The refused abort must leave the ritual running; otherwise the conductor's abort on the
        // next line would be testing an already-stopped ritual.
        check(h, !be.abortBy(other) && be.isRitualRunning(), "outra bruxa não interrompe");
        // After the conductor aborts, the one quintessence stays in the altar (size 1) and no Foco
        // is credited, so an aborted rite yields nothing.
        check(h, be.abortBy(p) && !be.isRitualRunning()
                        && be.items().size() == 1 && Witch.get(p).getFocoCount() == 0,
                "quem conduz interrompe; os componentes ficam e nada sai");
        succeed(h);
    }

    // ---- Caldeirão ----

    @GameTest(template = "platform", timeoutTicks = 40)
    public static void cauldronBook(GameTestHelper h) {
        // Cauldron placed at platform cell (4, 4); every call below works on this block entity.
        CauldronBlockEntity c = PotionTests.cauldron(h, 4, 4);
        ServerPlayer p = witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0,
                new Vec3(3.5, 2, 2.5));
        // Recipe id looked up in the Book view and then fixed on the cauldron.
        ResourceLocation vision = Privera.id("visao_noturna");

        // O Livro mostra a receita, os passos em ordem e que ainda falta.
        CauldronTable.View view = CauldronTable.build(p, c);
        // The entry is found by id; orElse(null) lets the following check report a missing recipe
        // instead of throwing.
        CauldronTable.Entry entry = view.entries().stream()
                .filter(e -> e.id().equals(vision)).findFirst().orElse(null);
        // The entry must be known, list exactly two ordered steps, and not be ready, since no
        // ingredient has been given to the player at this point.
        check(h, entry != null && entry.known() && entry.steps().size() == 2 && !entry.ready(),
                "o Livro mostra a receita, a ordem e que falta");

        // Fixada a receita, o que ela leva entra sozinho, em ordem.
        p.getInventory().add(new ItemStack(Items.NETHER_WART));
        // With nether wart in the inventory, choosing the recipe both fixes it and feeds the first
        // step automatically.
        check(h, CauldronTable.choose(p, c.getBlockPos(), Optional.of(vision))
                && vision.equals(c.chosen()), "receita fixada");
        // Sequence size 1 with zero wart left shows that the wart was consumed as the first step,
        // in order.
        check(h, c.sequence().size() == 1
                        && p.getInventory().countItem(Items.NETHER_WART) == 0,
                "o que ela leva entrou em ordem");

        // Fora de ordem não estraga: o ingrediente volta e a receita
        // fixada segue.
        check(h, c.insert(new ItemStack(Items.SPIDER_EYE), p) == CauldronBlockEntity.Result.WRONG
                        && !c.isRuined() && c.sequence().size() == 1,
                "o ingrediente errado volta, sem estragar");

        // Shift + clique despeja o resto na ordem; mexer sela.
        p.getInventory().add(new ItemStack(Items.GOLDEN_CARROT));
        // feed pours in the remaining ingredient (the golden carrot) and returns how many went in,
        // here 1, which completes the two-step recipe.
        check(h, CauldronTable.feed(p, c) == 1 && c.chosenComplete(),
                "Shift + clique completa a receita");
        // Stirring only seals once the chosen recipe is complete, which is why it comes after the
        // feed.
        check(h, c.stir(p) == CauldronBlockEntity.Result.SEALED, "mexer sela");

        // Escolher nada solta a receita fixada.
        check(h, CauldronTable.choose(p, c.getBlockPos(), Optional.empty())
                && c.chosen() == null, "soltar desfaz a receita");
        // Reached only after every check above has passed.
        succeed(h);
    }

    // ---- Leitura assistida de encantamentos ----

    @GameTest(template = "platform", timeoutTicks = 60)
    public static void chosenEnchantment(GameTestHelper h) {
        // Altar for the enchanting rite; the core position is passed to ArcanePlan and
        // ArcaneChoice.
        BlockPos core = AltarTests.altar(h, 5, 5);
        AltarCoreBlockEntity be = AltarTests.core(h, core);
        // A Protection master, used as the upper bound the apprentice is later compared against.
        ServerPlayer p = witch(h, Specialty.PROTECTION, Rank.MESTRA, 100,
                new Vec3(3.5, 2, 3.5));
        // Sixty levels leave enough room for the rite's cost, so the XP check measures the charge
        // rather than a shortage.
        p.giveExperienceLevels(60);
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        // A copy goes into the altar; the original stack is only the reference passed to the plan
        // and option lookups.
        be.insert(sword.copy());
        // Three lapis are inserted alongside the sword as material for the rite.
        be.insert(new ItemStack(Items.LAPIS_LAZULI, 3));

        // Só o que cabe na espada aparece na escolha; Afiação entre elas.
        ArcanePlan plan = ArcanePlan.of(p, core, sword);
        // Options are computed from the plan for this item, so only enchantments applicable to an
        // iron sword appear.
        List<ArcaneChoice.Option> options = ArcaneChoice.options(p, plan, sword);
        check(h, !options.isEmpty(), "há encantamentos para escolher na espada");
        // Sharpness is matched by its vanilla id, minecraft:sharpness.
        ArcaneChoice.Option sharp = options.stream()
                .filter(o -> o.id().equals(ResourceLocation.withDefaultNamespace("sharpness")))
                .findFirst().orElse(null);
        check(h, sharp != null && sharp.maxLevel() >= 1, "Afiação está entre as opções");

        // Na aprendiz, o nível máximo não passa o da Mestra.
        ServerPlayer novice = witch(h, Specialty.PROTECTION, Rank.APRENDIZ, 0,
                new Vec3(6.5, 2, 3.5));
        // The apprentice's maximum Sharpness level is computed the same way; orElse(0) means an
        // absent option counts as 0, which satisfies the bound.
        Integer noviceSharp = ArcaneChoice.options(novice, ArcanePlan.of(novice, core, sword), sword)
                .stream().filter(o -> o.id().equals(sharp.id()))
                .findFirst().map(ArcaneChoice.Option::maxLevel).orElse(0);
        // The apprentice may reach less than the master, never more.
        check(h, noviceSharp <= sharp.maxLevel(),
                "a Aprendiz alcança no máximo o nível da Mestra");

        // Ela escolhe a Afiação I; o rito põe Afiação I.
        int level = 1;
        // The player's stored choice; the rite reads it, and the check at the end expects it
        // cleared afterwards.
        ArcaneChoice.set(p, Optional.of(new ArcaneChoice.Choice(sharp.id(), level)));
        // Levels before the rite, so the charge can be compared with the XP reported by prepare.
        int xp = p.experienceLevel;
        // prepare returns the planned cost and any failure reason; the message prints "-" when it
        // returns null.
        ArcaneChoice.Prepared c = ArcaneChoice.prepare(p, core, sword, 3);
        check(h, c != null && c.failure() == null,
                "a escolha está pronta: " + (c == null ? "-" : c.failure()));

        // Performing the rite must succeed; the enchanted sword ends up in the player's inventory.
        check(h, be.performRitual(p).success(), "o rito sai");
        // The first iron sword in the main inventory; if none is found, ItemStack.EMPTY yields
        // level 0 and fails the level check.
        ItemStack out = p.getInventory().items.stream()
                .filter(s -> s.is(Items.IRON_SWORD)).findFirst().orElse(ItemStack.EMPTY);
        // The enchantment registry is needed to turn the Sharpness key into the holder that
        // EnchantmentHelper expects.
        HolderLookup.RegistryLookup<Enchantment> reg =
                h.getLevel().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        check(h, EnchantmentHelper.getItemEnchantmentLevel(
                        reg.getOrThrow(Enchantments.SHARPNESS), out) == level,
                "a espada saiu com Afiação " + level);
        // Cobrou o XP, e a escolha se desfez.
        check(h, p.experienceLevel == xp - c.xp() && ArcaneChoice.get(p).isEmpty(),
                "cobrou o XP e a escolha se desfez");
        // Reached only when the level, the XP charge and the cleared choice all matched.
        succeed(h);
    }

    // ---- Lugares do Anel de Funda ----

    @GameTest(template = "platform")
    public static void ringPlaces(GameTestHelper h) {
        // A Divination apprentice; she is needed only later, to hold the ring and open its menu.
        ServerPlayer p = witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0,
                new Vec3(3.5, 2, 3.5));
        ItemStack ring = new ItemStack(RelicRegistry.ANEL_DE_FUNDA.get());
        // The configured capacity; the loop below adds one place more than this to force an
        // eviction.
        int max = RelicConfig.RING_MAX_PLACES.v();

        // Encher o anel: o mais antigo sai da lista, e o destino rápido
        // segue sendo o mais recente.
        for (int i = 0; i <= max; i++) {
            // The loop runs max + 1 times, at x = 0, 10, …, max*10. With max = 5, six places go
            // in, x = 0 is evicted, the list starts at x = 10, and the quick destination is x =
            // 50.
            RingPlaces.add(ring, new RingPlaces.Place("minecraft:plains",
                    GlobalPos.of(Level.OVERWORLD, new BlockPos(i * 10, 64, 0))));
        }
        // The stored list after the overflow, read back from the ring stack.
        List<RingPlaces.Place> places = RingPlaces.places(ring);
        // Full means exactly max entries, and the oldest survivor is the one at x = 10.
        check(h, places.size() == max && places.get(0).pos().pos().getX() == 10,
                "cheio, o mais antigo sai");
        // The quick destination component tracks the last place added, max * 10.
        check(h, ring.get(RelicRegistry.RING_DESTINATION.get()).pos().getX()
                        == max * 10, "o mais recente é o destino rápido");

        // Apagar um tira da lista.
        RingPlaces.remove(ring, 0);
        // Removing index 0 leaves max - 1 stored places.
        check(h, RingPlaces.places(ring).size() == max - 1, "apagar tira um");

        // O Lar vem primeiro no menu; e o anel antigo, com um lugar só,
        // o vê como o primeiro da lista.
        p.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, ring);
        // The ring is put in the main hand before opening the menu.
        RingPlaces.Menu menu = RingPlaces.open(p, ring);
        // Index -1 marks the home entry, placed first. The entry count is max: home plus the max -
        // 1 places remaining after the removal.
        check(h, menu.entries().get(0).index() == -1
                        && menu.entries().size() == max, "o Lar vem primeiro");
        // A ring carrying only the quick destination component and no place list.
        ItemStack old = new ItemStack(RelicRegistry.ANEL_DE_FUNDA.get());
        // Only the destination is set, at the overworld origin.
        old.set(RelicRegistry.RING_DESTINATION.get(), GlobalPos.of(Level.OVERWORLD, BlockPos.ZERO));
        // places() must derive a one-entry list from that destination alone.
        check(h, RingPlaces.places(old).size() == 1, "anel antigo: o lugar único vira o primeiro da lista");
        // Reached only after the eviction, removal, menu and legacy-ring checks have passed.
        succeed(h);
    }

    // ---- Portão do Caminho ----

    @GameTest(template = "platform", timeoutTicks = 400)
    public static void trialDoorAndPoison(GameTestHelper h) {
        // The road dimension level; trial rooms, doors and effects are all checked there, not in
        // the test level.
        ServerLevel road = road(h);
        // The Potions witch whose trial is exercised; she is moved into and out of the room below.
        ServerPlayer p = witch(h, Specialty.POTIONS, Rank.PRATICANTE, 25,
                new Vec3(2.5, 2, 2.5));
        // A second runner who is placed in a later room to check she is not dragged back when the
        // door seals.
        ServerPlayer ahead = witch(h, Specialty.GREEN, Rank.APRENDIZ, 0,
                new Vec3(4.5, 2, 2.5));
        // Registers a run with both players and a Potions representation; the returned run
        // supplies the trials and the room layout.
        RoadRun run = registered(h, 4200, List.of(p, ahead),
                reps(Representation.EFFIGY_SACRIFICE, Specialty.POTIONS), 1);
        // The trial for the Potions specialty is the one whose entrance and poison are tested.
        Trial t = run.trial(Specialty.POTIONS);
        // The first trial in a higher sector than the Potions one. It may be null, so both uses of
        // it are guarded.
        Trial later = run.trials().stream()
                .filter(o -> o.room().sector() > t.room().sector()).findFirst().orElse(null);
        // Placing the witch inside the room before start lets the start apply the poison to her.
        into(p, road, t.room().center().offset(2, 1, 2));
        // Every trial step is deferred into this callback, tied to the trial center in the road
        // level; the rest of the test runs from here.
        whenLoaded(h, road, t.center(), () -> {
            // Entrance positions are packed longs; one is unpacked later to inspect the seal
            // block.
            LongSet door = run.layout().entranceOf(t.room().index());
            // Without an entrance block there would be nothing to seal, and the door check would
            // be empty.
            check(h, !door.isEmpty(), "a sala tem porta de entrada");

            // Quem já foi para uma sala adiante não deve ser puxada de
            // volta quando a porta fecha.
            if (later != null) {
                // She has to be moved before start, so that she is already ahead when the entrance
                // closes.
                into(ahead, road, later.room().center().offset(1, 1, 1));
            }

            // Starting the trial poisons occupants and begins the entrance countdown.
            t.start(road);
            // Logo no começo a porta ainda está aberta: fecha depois do
            // aviso.
            check(h, !t.entranceSealed(), "logo no começo a porta ainda está aberta (aviso)");
            // Ao começar, a sala envenena quem está dentro.
            check(h, p.hasEffect(ModEffects.PECONHA_DO_CAMINHO), "a sala envenena");
            // Depois do aviso, a porta se fecha com o Selo do Caminho.
            h.runAfterDelay(PriveraConfig.PATH_CRUMBLE_GRACE.v() + 2, () -> {
                // Called directly, grace + 2 ticks after start, so the seal is applied at a point
                // known to be past the warning period.
                t.tickEntrance(road);
                // Any entrance position works for the check; the first one from the set's iterator
                // is used.
                BlockPos d = BlockPos.of(door.iterator().nextLong());
                check(h, t.entranceSealed()
                        && road.getBlockState(d).is(ModBlocks.SELO_DO_CAMINHO.get()),
                        "depois do aviso, a porta se fecha");

                // Quem estava numa sala adiante continua lá.
                if (later != null) {
                    // containsLoose tests the runner's position against the later room, so a
                    // pull-back would fail this.
                    check(h, later.room().containsLoose(ahead.position()),
                            "quem já foi para uma sala adiante não é puxada de volta");
                }

                // Fora da sala, a Peçonha se desfaz.
                BlockPos out = t.room().center()
                        .offset(t.room().half() + 6, 1, 0);
                // Moves the witch to the room center plus half + 6 on x, six blocks beyond the
                // offset of the room's half size, so she is outside.
                into(p, road, out);
                // Poison is lifted by this explicit call for the run, not by movement alone.
                RoadManager.liftPoisonOutside(road, run);
                check(h, !p.hasEffect(ModEffects.PECONHA_DO_CAMINHO),
                        "fora da sala, a Peçonha se desfaz");

                // Fora da sala, mel e Antídoto curam; dentro, o Antídoto
                // não pega.
                p.addEffect(new MobEffectInstance(ModEffects.PECONHA_DO_CAMINHO, -1, 0));
                // The honey stack is copied before use because finishUsingItem consumes it; the
                // event gets the stack as it was before use.
                ItemStack honey = new ItemStack(Items.HONEY_BOTTLE);
                ItemStack before = honey.copy();
                // Calling finishUsingItem directly skips the normal use flow, so the finish event
                // is fired by hand for the Peçonha to be cleared the way a real drink would.
                EventHooks.onItemUseFinish(p, before, 0,
                        honey.finishUsingItem(h.getLevel(), p));
                check(h, !p.hasEffect(ModEffects.PECONHA_DO_CAMINHO),
                        "a garrafa de mel, fora da sala, cura a Peçonha");
                p.addEffect(new MobEffectInstance(ModEffects.PECONHA_DO_CAMINHO, -1, 0));
                // finishUsingItem returns what remains in hand, which must be the empty glass
                // bottle.
                ItemStack left = new ItemStack(ModItems.ANTIDOTO_DO_CAMINHO.get())
                        .finishUsingItem(h.getLevel(), p);
                // Outside the room the Antídoto removes the Peçonha and leaves the bottle.
                check(h, !p.hasEffect(ModEffects.PECONHA_DO_CAMINHO)
                        && left.is(Items.GLASS_BOTTLE),
                        "o Antídoto do Caminho cura fora da sala e deixa o frasco");

                // Back inside the still-running room, the same Antídoto use must not remove the
                // effect.
                into(p, road, t.room().center().offset(2, 1, 2));
                // Duration -1 is an infinite effect, so the effect cannot expire during the test.
                p.addEffect(new MobEffectInstance(ModEffects.PECONHA_DO_CAMINHO, -1, 0));
                new ItemStack(ModItems.ANTIDOTO_DO_CAMINHO.get())
                        .finishUsingItem(h.getLevel(), p);
                // The effect still being present is the expected outcome here.
                check(h, p.hasEffect(ModEffects.PECONHA_DO_CAMINHO),
                        "dentro da sala em andamento, o Antídoto não pega");

                // The run is closed and the trial area released before succeeding, so later road
                // tests start from a clean state.
                close(h, run);
                release(h, road, t.center());
                succeed(h);
            });
        });
    }

    /** Todo bloco da Privera que pede ferramenta certa quebra com
     *  picareta ou machado, e os de picareta com a de ferro. E o Núcleo
     *  do Altar, desmanchado pela Telecinese, cai inteiro com o que
     *  guardava. */
    @GameTest(template = "platform", timeoutTicks = 40)
    public static void breakableAltar(GameTestHelper h) {
        // An iron pickaxe, used as the reference tool for every pickaxe-mineable Privera block.
        ItemStack pick = new ItemStack(Items.IRON_PICKAXE);
        // Collects offending block ids so one failure message lists them all.
        List<String> stuck = new ArrayList<>();
        for (Block b : BuiltInRegistries.BLOCK) {
            ResourceLocation key = BuiltInRegistries.BLOCK.getKey(b);
            // Only this mod's blocks are scanned; a negative destroy time means unbreakable, so
            // those are excluded.
            if (!key.getNamespace().equals("privera") || b.defaultDestroyTime() < 0) continue;
            // Quem exige ferramenta certa tem que estar numa das duas
            // categorias, e a de picareta tem que aceitar a de ferro.
            if (!b.defaultBlockState().requiresCorrectToolForDrops()) continue;
            // A block that needs the correct tool but is in neither the pickaxe nor the axe tag
            // cannot be harvested at all.
            if (!b.defaultBlockState().is(net.minecraft.tags.BlockTags.MINEABLE_WITH_PICKAXE)
                    && !b.defaultBlockState().is(net.minecraft.tags.BlockTags.MINEABLE_WITH_AXE)) {
                stuck.add(key.toString());
            } else if (b.defaultBlockState().is(net.minecraft.tags.BlockTags.MINEABLE_WITH_PICKAXE)
                    && !pick.isCorrectToolForDrops(b.defaultBlockState())) {
                // A pickaxe block that the iron pickaxe cannot harvest is flagged with the reason
                // appended.
                stuck.add(key + " (picareta de ferro)");
            }
        }
        // Fails with the whole list of offenders, not just the first.
        check(h, stuck.isEmpty(), "blocos que nenhuma ferramenta quebra: " + stuck);

        BlockPos core = AltarTests.altar(h, 5, 5);
        AltarCoreBlockEntity be = AltarTests.core(h, core);
        // A diamond stored in the core, expected among the drops.
        be.insert(new ItemStack(Items.DIAMOND));
        ServerPlayer p = witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(3.5, 2, 3.5));
        // Survival mode, so dismantling produces drops.
        p.setGameMode(net.minecraft.world.level.GameType.SURVIVAL);
        // unmake must report success and leave air at the core position.
        check(h, TelekinesisLogic.unmake(p, core), "a Telecinese desmancha o Núcleo");
        check(h, h.getLevel().getBlockState(core).isAir(), "o Núcleo saiu do lugar");
        // Drops are looked for two ticks later, once the item entities are present in the level.
        h.runAfterDelay(2, () -> {
            // Searches four blocks around the core in every direction for the dropped items.
            List<ItemEntity> drops = h.getLevel().getEntitiesOfClass(ItemEntity.class,
                    new AABB(core).inflate(4));
            // Both the core block item and the stored diamond must be present.
            check(h, drops.stream().anyMatch(e -> e.getItem().is(
                            ModBlocks.NUCLEO_DO_ALTAR.get().asItem()))
                            && drops.stream().anyMatch(e -> e.getItem().is(Items.DIAMOND)),
                    "o Núcleo cai inteiro, com o que guardava");
            succeed(h);
        });
    }

    /** A Mochila sobe de tier por uma Obra fixada no Altar. */
    @GameTest(template = "platform")
    public static void backpackUpgrade(GameTestHelper h) {
        BlockPos core = AltarTests.altar(h, 5, 5);
        AltarCoreBlockEntity be = AltarTests.core(h, core);
        // The altar is registered with TrackedBlocks because the upgrade request below is given
        // only the player and tier, not the core's position.
        TrackedBlocks.add(h.getLevel(), TrackedBlocks.Kind.ALTAR, core);
        ServerPlayer p = witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(3.5, 2, 3.5));

        // RETALHOS advances to ENCANTADA, and CAMINHO has no next tier (null), so it is the top.
        check(h, next(BackpackTier.RETALHOS) == BackpackTier.ENCANTADA
                && next(BackpackTier.CAMINHO) == null, "a ordem dos tiers");
        // Requesting from RETALHOS must fix the next tier's recipe, ENCANTADA, on the tracked
        // altar.
        BackpackUpgrade.request(p, BackpackTier.RETALHOS);
        check(h, recipeId(BackpackTier.ENCANTADA).equals(be.chosen()),
                "a Obra da Mochila Encantada ficou fixada no Altar");
        // The requirement text shown on the button must be non-empty.
        check(h, !requirements(h.getLevel(), BackpackTier.ENCANTADA).getString().isEmpty(),
                "o botão diz o que a Obra pede");
        succeed(h);
    }

    /** Toda receita de bancada do mod, com produto do mod, tem um plano B
     *  no Altar, na aba Bancada. */
    @GameTest(template = "platform", timeoutTicks = 60)
    public static void benchFallback(GameTestHelper h) {
        net.minecraft.world.item.crafting.RecipeManager rm = h.getLevel().getRecipeManager();
        // Only ritual recipes whose param is "bancada" count as bench fallbacks.
        List<RecipeHolder<RitualRecipe>> bench = rm.getAllRecipesFor(ModRecipes.RITUAL.get())
                .stream().filter(r -> "bancada".equals(r.value().param())).toList();
        List<String> missing = new ArrayList<>();
        // Every crafting recipe is scanned; the filters below narrow it to Privera shaped or
        // shapeless recipes that produce Privera items.
        for (RecipeHolder<CraftingRecipe> r : rm.getAllRecipesFor(net.minecraft.world.item.crafting.RecipeType.CRAFTING)) {
            if (!r.id().getNamespace().equals("privera")) continue;
            // Armor upgrade recipes are exempt from needing an altar fallback.
            if (r.value() instanceof ArmorRecipes.UpgradeRecipe) continue;
            if (!(r.value() instanceof net.minecraft.world.item.crafting.ShapedRecipe)
                    && !(r.value() instanceof net.minecraft.world.item.crafting.ShapelessRecipe)) continue;
            ItemStack result = r.value().getResultItem(h.getLevel().registryAccess());
            // A result item in another namespace means the recipe needs no fallback.
            if (!net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(result.getItem()).getNamespace().equals("privera")) continue;
            // A bench fallback is found by id alone. privera:capuz_simples needs the ritual
            // privera:ritual/bancada/capuz_simples, and its param must be "bancada".
            if (bench.stream().noneMatch(b -> b.id().getPath().equals("ritual/bancada/" + r.id().getPath()))) {
                // Collected so the single check reports every missing fallback id.
                missing.add(r.id().toString());
            }
        }
        check(h, missing.isEmpty(), "receitas de bancada sem plano B no Altar: " + missing);

        // O Capuz Simples sai pelo Altar e vai para o inventário.
        RecipeHolder<RitualRecipe> hood = RitualPlan.byId(h.getLevel(),
                Privera.id("ritual/bancada/capuz_simples")).orElse(null);
        // The recipe must also be sorted into the BANCADA tab, not only exist.
        check(h, hood != null && RitualCategory.of(hood.value()) == RitualCategory.BANCADA,
                "o Capuz Simples está na aba Bancada");
        BlockPos core = AltarTests.altar(h, 5, 5);
        AltarCoreBlockEntity be = AltarTests.core(h, core);
        // A Aprendiz também usa a Bancada.
        ServerPlayer p = witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(3.5, 2, 3.5));
        // Five simple fabrics are given so fixing the recipe can draw its materials from the
        // inventory.
        p.getInventory().add(new ItemStack(ModItems.TECIDO_SIMPLES.get(), 5));
        check(h, AltarTable.choose(p, core, Optional.of(hood.id())), "fixada a Bancada do Capuz");
        // Success must put exactly one Capuz Simples into the inventory, looked up by item id.
        check(h, be.performRitual(p).success()
                        && p.getInventory().countItem(net.minecraft.core.registries.BuiltInRegistries.ITEM
                                .get(Privera.id("capuz_simples"))) == 1,
                "o Capuz sai do Altar");
        succeed(h);
    }

    /** O gasto contínuo da Vassoura não pausa a regeneração; um feitiço pausa. */
    @GameTest(template = "platform")
    public static void broomDoesNotPauseRegen(GameTestHelper h) {
        ServerPlayer p = witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(3.5, 2, 3.5));
        var d = dev.privera.data.Witch.get(p);
        // Essence set to 50 and the spent flag cleared, so both changes below are measured from a
        // known state.
        d.setEssence(50f);
        d.setSpent(false);
        // A sustained draw of 1 must bring essence to exactly 49 (exact in float) without setting
        // the spent flag that pauses regeneration.
        check(h, EssenceLogic.tryConsumeSustained(p, 1f) && d.getEssence() == 49f && !d.peekSpent(),
                "a Vassoura gastou sem marcar a pausa");
        // An ordinary consume of the same amount must set the flag; peekSpent reads it without
        // clearing it.
        EssenceLogic.tryConsume(p, 1f);
        check(h, d.peekSpent(), "um feitiço marca a pausa como sempre");
        succeed(h);
    }

    /** Toda receita de ferraria do mod entrega, pela mesa de ferraria, a
     *  peça transformada; base ferida ainda serve, e o Bordado sobe com a
     *  peça. */
    @GameTest(template = "platform", timeoutTicks = 600)
    public static void smithingThroughMenu(GameTestHelper h) {
        // Table set at the relative cell; the absolute position on the next line is what the
        // menu's level access needs.
        h.setBlock(new BlockPos(2, 2, 2), Blocks.SMITHING_TABLE);
        BlockPos table = h.absolutePos(new BlockPos(2, 2, 2));
        ServerPlayer p = witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(3.5, 2, 3.5));
        // Survival mode, so taking the result goes through the normal take path.
        p.setGameMode(net.minecraft.world.level.GameType.SURVIVAL);
        List<RecipeHolder<SmithingRecipe>> todo = new ArrayList<>();
        // Only Privera transform recipes are collected; other smithing recipe types are not
        // checked.
        for (RecipeHolder<SmithingRecipe> r : h.getLevel().getRecipeManager()
                .getAllRecipesFor(net.minecraft.world.item.crafting.RecipeType.SMITHING)) {
            if (r.id().getNamespace().equals("privera")
                    && r.value() instanceof net.minecraft.world.item.crafting.SmithingTransformRecipe) {
                todo.add(r);
            }
        }
        // Container id 1 with the player's inventory.
        SmithingMenu menu = new SmithingMenu(1, p.getInventory(),
                ContainerLevelAccess.create(h.getLevel(), table));
        // The menu is made the player's open menu; it is reset to the inventory menu when the run
        // ends.
        p.containerMenu = menu;

        List<String> broken = new ArrayList<>();
        // at[0] is the recipe index and at[1] the tick within the current recipe. They are arrays
        // so the tick lambda can change them.
        int[] at = {0, 0};
        // Set once all recipes are done, so ticks after succeed do nothing.
        boolean[] over = {false};
        h.onEachTick(() -> {
            if (over[0]) return;
            if (at[0] >= todo.size()) {
                over[0] = true;
                p.containerMenu = p.inventoryMenu;
                // At least five transform recipes must have been checked, so an empty scan does
                // not pass silently.
                check(h, todo.size() >= 5, "receitas de ferraria conferidas: " + todo.size());
                check(h, broken.isEmpty(), "receitas que a mesa de ferraria não entrega ("
                        + broken.size() + " de " + todo.size() + "): " + broken);
                succeed(h);
                return;
            }
            RecipeHolder<SmithingRecipe> current = todo.get(at[0]);
            SmithingTransformRecipe recipe = (SmithingTransformRecipe) current.value();
            ItemStack want = recipe.getResultItem(h.getLevel().registryAccess());
            // Post-increment means phase 0 lays out the inputs, 4 checks the result, and 8
            // advances; each recipe takes nine ticks, so 600 ticks cover about 66 recipes.
            int phase = at[1]++;
            if (phase == 0) {
                // Each input slot gets an item accepted by that part of the recipe, preferring a
                // Privera item.
                ItemStack template = smithingPart(recipe::isTemplateIngredient);
                ItemStack base = smithingPart(recipe::isBaseIngredient);
                ItemStack addition = smithingPart(recipe::isAdditionIngredient);
                // Base ferida: a peça ainda tem que sair.
                if (base.isDamageableItem()) base.setDamageValue(base.getMaxDamage() / 2);
                // Peça de bruxa entra bordada: o bordado tem que subir com
                // ela.
                if (base.getItem() instanceof WitchArmorItem) {
                    // Embroidery is set only on witch armor; the check at phase 4 expects Spirit
                    // to carry over to the result.
                    base.set(ModDataComponents.EMBROIDERY.get(), Specialty.SPIRIT);
                }
                // Slots 0 to 2 are template, base and addition; slot 3 is the result.
                menu.getSlot(0).set(template);
                menu.getSlot(1).set(base);
                menu.getSlot(2).set(addition);
                // Notifying the input container makes the menu compute the result shown in slot 3.
                menu.slotsChanged(menu.getSlot(0).container);
            } else if (phase == 4) {
                // Copied, because quickMoveStack moves the original out of the slot.
                ItemStack shown = menu.getSlot(3).getItem().copy();
                if (!ItemStack.isSameItem(shown, want)) {
                    // A wrong or empty result is recorded with what was shown.
                    broken.add(current.id() + " (mostrou " + shown + ")");
                } else {
                    if (shown.getItem() instanceof WitchArmorItem
                            && WitchArmor.embroidery(shown) != Specialty.SPIRIT) {
                        broken.add(current.id() + " (perdeu o Bordado)");
                    }
                    // Shift-click on slot 3 takes the result into the inventory, as the player
                    // would.
                    menu.quickMoveStack(p, 3);
                    // The inventory is emptied after every recipe, so any count above zero comes
                    // from this take.
                    if (p.getInventory().countItem(want.getItem()) == 0) {
                        broken.add(current.id() + " (não saiu)");
                    }
                }
                // The inputs are cleared so leftovers cannot combine with the next recipe's items.
                for (int k = 0; k <= 2; k++) menu.getSlot(k).set(ItemStack.EMPTY);
                menu.slotsChanged(menu.getSlot(0).container);
                // The inventory is emptied so the next recipe's count starts from zero.
                p.getInventory().clearContent();
            } else if (phase >= 8) {
                // At phase 8 the next recipe starts, with its phase back at 0.
                at[0]++;
                at[1] = 0;
            }
        });
    }

    /** A Costura Lunar e a troca para o Capuz Lunar avisam, de dia, que
     *  esperam a noite; uma receita comum não avisa. */
    @GameTest(template = "platform")
    public static void nightCraftHint(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        // The original day time is saved and restored at the end, since the test changes the world
        // clock.
        long before = level.getDayTime();
        ServerPlayer p = witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(3.5, 2, 3.5));
        // A grade da bancada e a do inventário precisam ser achadas.
        CraftingMenu menu = new CraftingMenu(1, p.getInventory(),
                ContainerLevelAccess.create(level, h.absolutePos(new BlockPos(2, 2, 2))));
        // NightCraftHint must find the crafting grid in both the table menu and the player's
        // inventory menu.
        CraftingContainer grid = NightCraftHint.gridOf(menu);
        check(h, grid != null && NightCraftHint.gridOf(p.inventoryMenu) != null,
                "a grade da bancada e a do inventário são achadas");

        // Clears the table grid, fills slots from 0 in order, and returns a crafting input. Each
        // call overwrites the previous layout.
        java.util.function.Function<ItemStack[], net.minecraft.world.item.crafting.CraftingInput> put = items -> {
            grid.clearContent();
            for (int i = 0; i < items.length; i++) grid.setItem(i, items[i]);
            return grid.asCraftInput();
        };
        // The hint counts as "wait" only if it is present and is a translatable message with that
        // exact key.
        java.util.function.Predicate<java.util.Optional<net.minecraft.network.chat.Component>> waits =
                m -> m.isPresent() && m.get().getContents()
                        instanceof net.minecraft.network.chat.contents.TranslatableContents t
                        && t.getKey().equals("message.privera.night_craft.wait");

        // A Costura Lunar pede a noite: de dia ela não casa, e o aviso diz
        // para esperar.
        var lunarInput = put.apply(new ItemStack[]{new ItemStack(ModItems.TECIDO_ENCANTADO.get()),
                new ItemStack(Items.DIAMOND)});
        // Day time 6000 is midday.
        level.setDayTime(6000);
        // By day the lunar input must produce the wait hint.
        check(h, waits.test(NightCraftHint.hint(level, lunarInput)),
                "de dia a Costura Lunar avisa que espera a noite");
        // By day the same input must not match any crafting recipe.
        check(h, level.getRecipeManager()
                .getRecipeFor(net.minecraft.world.item.crafting.RecipeType.CRAFTING, lunarInput, level).isEmpty(),
                "de dia a Costura Lunar não casa");
        // Day time 18000 is midnight.
        level.setDayTime(18000);
        // At night the hint is empty and the recipe matches.
        check(h, NightCraftHint.hint(level, lunarInput).isEmpty(), "à noite não há aviso");
        check(h, level.getRecipeManager()
                .getRecipeFor(net.minecraft.world.item.crafting.RecipeType.CRAFTING, lunarInput, level).isPresent(),
                "à noite a Costura Lunar casa");

        // A troca para o Capuz Lunar também espera a noite.
        var swap = put.apply(new ItemStack[]{
                new ItemStack(ModItems.armor(Fabric.ENCANTADO, ArmorItem.Type.HELMET)),
                new ItemStack(Items.DIAMOND), new ItemStack(Items.AMETHYST_SHARD)});
        // The helmet-to-Capuz-Lunar swap is checked only by day, for the wait hint.
        level.setDayTime(6000);
        check(h, waits.test(NightCraftHint.hint(level, swap)),
                "de dia a troca para o Capuz Lunar avisa que espera a noite");

        // Uma receita comum não recebe aviso.
        var common = put.apply(new ItemStack[]{
                new ItemStack(Items.WHITE_WOOL), new ItemStack(Items.LEATHER)});
        // A non-night recipe gets no hint even by day.
        check(h, NightCraftHint.hint(level, common).isEmpty(), "uma receita comum não avisa");

        // The saved clock is restored.
        level.setDayTime(before);
        succeed(h);
    }

    /** Toda tag de item do mod tem nome nos arquivos de idioma pt_br e en_us. */
    @GameTest(template = "platform")
    public static void itemTagsTranslated(GameTestHelper h) {
        List<String> missing = new ArrayList<>();
        // Both languages must cover every tag; misses are collected with the language prefix.
        for (String lang : new String[]{"pt_br", "en_us"}) {
            com.google.gson.JsonObject keys;
            // Read from the classpath; a missing file gives a null stream, which the check reports
            // before parsing.
            try (java.io.InputStream in = Privera.class.getResourceAsStream(
                    "/assets/privera/lang/" + lang + ".json")) {
                check(h, in != null, "o arquivo de idioma " + lang + " existe");
                keys = com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(in,
                        java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (java.io.IOException e) {
                // A read failure fails the test with the language and the cause.
                throw new net.minecraft.gametest.framework.GameTestAssertException("não leu " + lang + ": " + e);
            }
            // Only item tags in the privera namespace are checked.
            net.minecraft.core.registries.BuiltInRegistries.ITEM.getTagNames()
                    .filter(t -> t.location().getNamespace().equals("privera"))
                    .forEach(t -> {
                        // Slashes in the tag path become dots. Tag privera:a/b needs the key
                        // tag.item.privera.a.b.
                        String key = "tag.item." + t.location().getNamespace() + "."
                                + t.location().getPath().replace('/', '.');
                        // A key absent from the JSON object is recorded as language:key.
                        if (!keys.has(key)) missing.add(lang + ":" + key);
                    });
        }
        check(h, missing.isEmpty(), "tags de item sem nome: " + missing);
        succeed(h);
    }

    /** Um item que serve à entrada da receita: um do mod primeiro, senão
     *  um do vanilla, senão vazio. */
    private static ItemStack smithingPart(java.util.function.Predicate<ItemStack> accepts) {
        // Stays EMPTY if no registered item is accepted; the slot then gets an empty stack.
        ItemStack fallback = ItemStack.EMPTY;
        for (var item : BuiltInRegistries.ITEM) {
            ItemStack s = new ItemStack(item);
            // The air item gives an empty stack and is skipped along with rejected items.
            if (s.isEmpty() || !accepts.test(s)) continue;
            String ns = BuiltInRegistries.ITEM.getKey(item).getNamespace();
            // The first accepted Privera item in registry order is returned immediately.
            if (ns.equals("privera")) return s;
            // The first accepted vanilla item is kept; items from other namespaces are never used.
            if (fallback.isEmpty() && ns.equals("minecraft")) fallback = s;
        }
        return fallback;
    }

    /** Toda receita de bancada do mod, com os slots preenchidos à mão e
     *  Shift + clique no resultado, entrega a peça prometida. Cada receita
     *  espera alguns ticks entre montar e conferir, e outros antes da
     *  próxima. É noite durante o teste, para a Costura Lunar casar. */
    @GameTest(template = "platform", timeoutTicks = 2400)
    public static void benchCraftsThroughMenu(GameTestHelper h) {
        h.setBlock(new BlockPos(2, 2, 2), Blocks.CRAFTING_TABLE);
        BlockPos table = h.absolutePos(new BlockPos(2, 2, 2));
        ServerPlayer p = witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(3.5, 2, 3.5));
        p.setGameMode(net.minecraft.world.level.GameType.SURVIVAL);
        // The world clock is saved for restoring once every recipe is done.
        long day = h.getLevel().getDayTime();
        // Night is set before any recipe is laid out.
        h.getLevel().setDayTime(18000L);
        List<RecipeHolder<CraftingRecipe>> todo = new ArrayList<>();
        for (RecipeHolder<CraftingRecipe> r : h.getLevel().getRecipeManager()
                .getAllRecipesFor(net.minecraft.world.item.crafting.RecipeType.CRAFTING)) {
            if (!r.id().getNamespace().equals("privera")) continue;
            CraftingRecipe recipe = r.value();
            if ((recipe instanceof net.minecraft.world.item.crafting.ShapedRecipe)
                    || (recipe instanceof net.minecraft.world.item.crafting.ShapelessRecipe)) {
                // Ingrediente sem item nenhum não dá para montar à mão.
                if (!recipe.getIngredients().stream().anyMatch(i -> !i.isEmpty() && i.getItems().length == 0)) {
                    todo.add(r);
                }
            }
        }
        CraftingMenu menu = new CraftingMenu(1, p.getInventory(),
                ContainerLevelAccess.create(h.getLevel(), table));
        p.containerMenu = menu;

        List<String> broken = new ArrayList<>();
        int[] at = {0, 0};
        boolean[] over = {false};
        // Same phase counter as the smithing test: nine ticks per recipe, so 2400 ticks cover
        // about 266 recipes.
        h.onEachTick(() -> {
            if (over[0]) return;
            if (at[0] >= todo.size()) {
                over[0] = true;
                h.getLevel().setDayTime(day);
                p.containerMenu = p.inventoryMenu;
                // More than 20 recipes must have been checked.
                check(h, todo.size() > 20, "receitas de bancada conferidas: " + todo.size());
                check(h, broken.isEmpty(), "receitas que a bancada não entrega ("
                        + broken.size() + " de " + todo.size() + "): " + broken);
                succeed(h);
                return;
            }
            RecipeHolder<CraftingRecipe> current = todo.get(at[0]);
            CraftingRecipe recipe = current.value();
            int phase = at[1]++;
            if (phase == 0) {
                // Night is set again for each recipe, so the lunar recipes still match if the
                // clock moved since setup.
                h.getLevel().setDayTime(18000L);
                // Lay out the grid: the grid container starts at index 1,
                // row-major. A shaped recipe fits width x height and maps
                // 1:1; a shapeless one packs its ingredients into the first
                // cells, which crafts the same.
                boolean shaped = recipe instanceof net.minecraft.world.item.crafting.ShapedRecipe;
                // Shapeless recipes are laid out three wide, which fills the grid row by row.
                int width = shaped ? ((net.minecraft.world.item.crafting.ShapedRecipe) recipe).getWidth() : 3;
                NonNullList<Ingredient> ings = recipe.getIngredients();
                for (int k = 0; k < ings.size(); k++) {
                    Ingredient ing = ings.get(k);
                    if (ing.isEmpty()) continue;
                    // Grid slot = 1 + row*3 + column. For a shaped width-2 recipe, ingredient 3 is
                    // row 1, column 1, so it goes in slot 5.
                    menu.getSlot(1 + (k / width) * 3 + (k % width))
                            .set(ing.getItems()[0].copyWithCount(1));
                }
                // Notifying the grid container makes the menu compute the result in slot 0.
                menu.slotsChanged(menu.getSlot(1).container);
            } else if (phase == 4) {
                // Copied, because quickMoveStack below moves the original.
                ItemStack shown = menu.getSlot(0).getItem().copy();
                ItemStack want = recipe.getResultItem(h.getLevel().registryAccess());
                if (!ItemStack.isSameItem(shown, want)) {
                    broken.add(current.id() + " (mostrou " + shown + ")");
                } else {
                    // Shift-click on the result slot, as a player would do to take it.
                    menu.quickMoveStack(p, 0);
                    if (p.getInventory().countItem(want.getItem()) == 0) {
                        broken.add(current.id() + " (não saiu)");
                    }
                }
                // Slots 1 to 9 are the grid; all are emptied before the next recipe.
                for (int k = 1; k <= 9; k++) menu.getSlot(k).set(ItemStack.EMPTY);
                menu.slotsChanged(menu.getSlot(1).container);
                // The inventory is emptied so the next recipe's count check starts from zero.
                p.getInventory().clearContent();
            } else if (phase >= 8) {
                // At phase 8 the next recipe starts at phase 0.
                at[0]++;
                at[1] = 0;
            }
        });
    }
}
