/*
 * Game tests for the altar multiblock, its blocks, the ritual recipes and the witch state that
 * rituals change. Each test builds an altar in the test world with the helper altar, gives the
 * witch a fixed specialty, rank and mastery through TestUtil, and then either calls perform for an
 * instant ritual or starts the timed sequence with startRitual and clicks, checking the result
 * after runAfterDelay. Witch data read through Witch.get is set directly to isolate the one
 * condition under test, such as mastery, essence or corruption. Each test finishes with
 * TestUtil.succeed once its checks are done.
 */
package dev.privera.gametest;

import dev.privera.Privera;
import dev.privera.block.AltarCoreEvents;
import dev.privera.block.CandleBlock;
import dev.privera.block.ModBlocks;
import dev.privera.blockentity.AltarCoreBlockEntity;
import dev.privera.blockentity.PedestalBlockEntity;
import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.item.ModItems;
import dev.privera.ritual.AltarMultiblock;
import dev.privera.ritual.ModRecipes;
import dev.privera.ritual.RitualOutcome;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * O ritual acontece em um altar multibloco, com velas, pedestal e sal.
 * Estes testes montam o altar no próprio mundo, validam o multibloco e usam
 * {@code AltarCoreBlockEntity} para o ritual — componentes vão ao núcleo e o
 * ritual se cumpre ao terminar.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class AltarTests {
    /**
     * The class only holds static test methods and helpers, so it is never instantiated.
     */
    private AltarTests() {}

    /** Constrói o altar com o núcleo em {@code (x, 2, z)} e devolve o pos absoluto. */
    static BlockPos altar(GameTestHelper h, int x, int z) {
        // Level APIs take absolute positions, so the relative core position is converted first,
        // and every caller then works with absolute coordinates.
        BlockPos core = h.absolutePos(new BlockPos(x, 2, z));
        // The altar is placed directly into the live test level, so a test can later remove single
        // blocks to make it incomplete.
        AltarMultiblock.build(h.getLevel(), core);
        return core;
    }

    /**
     * The cast assumes the block at abs holds an AltarCoreBlockEntity, either from altar() or from
     * placing NUCLEO_DO_ALTAR by hand; any other block entity throws ClassCastException.
     */
    static AltarCoreBlockEntity core(GameTestHelper h, BlockPos abs) {
        return (AltarCoreBlockEntity) h.getLevel().getBlockEntity(abs);
    }

    /** Insere os componentes no núcleo e tenta cumprir o ritual por completo. */
    static RitualOutcome perform(GameTestHelper h, BlockPos abs, ServerPlayer p, ItemStack... items) {
        AltarCoreBlockEntity c = core(h, abs);
        // Clearing first means a call never inherits stacks left by an earlier attempt in the same
        // test, so each perform sees exactly the stacks passed to it.
        c.items().clear();
        for (ItemStack s : items) {
            // insert adds each stack as its own entry without merging equal items; altarBlocks
            // shows twelve single sticks filling nine entries, so more than nine arguments would
            // not all fit.
            c.insert(s);
        }
        // performRitual resolves the ritual at once and returns its outcome, skipping the timed
        // sequence that startRitual begins.
        return c.performRitual(p);
    }

    static String key(RitualOutcome o) {
        // Only translatable messages give a key; a missing message or any other content type
        // yields an empty string, so comparisons with an expected failure key are false instead of
        // throwing.
        return o.message() != null && o.message().getContents() instanceof TranslatableContents t
                ? t.getKey() : "";
    }

    @GameTest(template = "platform")
    public static void altarMultiblock(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        BlockPos core = altar(h, 5, 5);
        // A freshly built altar is the baseline; the removals below are judged against this
        // passing state.
        TestUtil.check(h, AltarMultiblock.isComplete(level, core), "altar completo deveria validar");

        // Sem dois blocos do altar, ficam exatamente 2 problemas apontados.
        level.setBlockAndUpdate(core.offset(1, 0, 1), Blocks.AIR.defaultBlockState());
        // The block at offset (1, 0, 1) is the corner candle, and the one at (0, 0, -1) is a
        // second altar block; validate must report each missing block once.
        level.setBlockAndUpdate(core.offset(0, 0, -1), Blocks.AIR.defaultBlockState());
        java.util.List<AltarMultiblock.Problem> problems = AltarMultiblock.validate(level, core);
        // The exact count of two proves that validate lists one problem per missing block and adds
        // no others.
        TestUtil.check(h, problems.size() == 2,
                "deveria apontar 2 problemas, apontou " + problems.size());
        TestUtil.check(h, problems.stream()
                        .anyMatch(p1 -> p1.pos().equals(core.offset(1, 0, 1))),
                "falta a vela do canto");

        // Com o altar incompleto, o ritual não acontece e o resultado diz o porquê.
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 37,
                new Vec3(3.5, 2.0, 3.5));
        // Eight amethyst shards match the Divination rank recipe checked in ritualRecipeType, and
        // mastery 37 is above the 25 needed for Praticante, so the incomplete altar is the only
        // reason left to fail.
        RitualOutcome o = perform(h, core, p, new ItemStack(Items.AMETHYST_SHARD, 8));
        TestUtil.check(h, !o.success()
                        && key(o).equals("ritual.privera.fail.multiblock"),
                "altar incompleto deveria dar feedback: " + key(o));
        // An unchanged rank proves the failed ritual applied no effect on the witch.
        TestUtil.check(h, Witch.get(p).getRank() == Rank.APRENDIZ,
                "ritual não pode acontecer com altar incompleto");
        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void altarBlocks(GameTestHelper h) {
        ServerLevel level = h.getLevel();

        // Sal consagrado: uma camada baixa e sem colisão
        BlockPos salt = h.absolutePos(new BlockPos(2, 2, 2));
        // The salt block is placed alone, outside any altar, so its shapes are checked without
        // neighbours.
        level.setBlockAndUpdate(salt, ModBlocks.SAL_CONSAGRADO.get().defaultBlockState());
        TestUtil.check(h, level.getBlockState(salt)
                        .getCollisionShape(level, salt, CollisionContext.empty()).isEmpty(),
                "sal não tem colisão");
        // One sixteenth is 0.0625; the 1e-6 tolerance absorbs floating-point error in the shape
        // bounds.
        TestUtil.check(h, level.getBlockState(salt).getShape(level, salt).max(Direction.Axis.Y)
                <= 1.0 / 16.0 + 1e-6, "sal é uma camada fina");

        // Vela acesa ilumina e o pedestal guarda um item
        BlockPos candle = h.absolutePos(new BlockPos(3, 2, 2));
        level.setBlockAndUpdate(candle, ModBlocks.VELA_RITUALISTICA.get().defaultBlockState());
        // The default state of the ritual candle is expected to be LIT already, so no lighting
        // step is needed before reading the light emission.
        TestUtil.check(h, level.getBlockState(candle).getValue(CandleBlock.LIT)
                        && level.getBlockState(candle).getLightEmission(level, candle) > 0,
                "vela acesa ilumina");

        BlockPos ped = h.absolutePos(new BlockPos(5, 2, 2));
        level.setBlockAndUpdate(ped, ModBlocks.PEDESTAL.get().defaultBlockState());
        // The block entity exists right after setBlockAndUpdate because the pedestal block creates
        // it on placement; the cast depends on that.
        PedestalBlockEntity pedestal = (PedestalBlockEntity) level.getBlockEntity(ped);
        pedestal.setItem(new ItemStack(ModItems.GRIMORIO_DO_COVEN.get()));
        TestUtil.check(h, pedestal.getItem().is(ModItems.GRIMORIO_DO_COVEN.get()),
                "pedestal guarda o item");

        // O item viaja até o cliente pelo tag de sincronização...
        PedestalBlockEntity client = new PedestalBlockEntity(ped, level.getBlockState(ped));
        // A second pedestal entity is built from the same position and state and loads the
        // server's update tag, the same data a client copy receives on sync.
        client.loadWithComponents(pedestal.getUpdateTag(level.registryAccess()),
                level.registryAccess());
        TestUtil.check(h, client.getItem().is(ModItems.GRIMORIO_DO_COVEN.get()),
                "cliente vê o item no pedestal");

        // ...e a retirada também: o tag do pedestal vazio não pode ir em branco.
        pedestal.setItem(ItemStack.EMPTY);
        net.minecraft.nbt.CompoundTag emptyTag = pedestal.getUpdateTag(level.registryAccess());
        // An empty tag would be dropped on the client side, so the removal would never show and
        // the client would keep the old item.
        TestUtil.check(h, !emptyTag.isEmpty(),
                "pacote do pedestal vazio não pode ir em branco (seria ignorado)");
        client.loadWithComponents(emptyTag, level.registryAccess());
        TestUtil.check(h, client.getItem().isEmpty(),
                "cliente vê o pedestal vazio depois de tirar o item");
        pedestal.setItem(new ItemStack(ModItems.GRIMORIO_DO_COVEN.get()));

        // Núcleo em add-mode: até 9 pilhas, a última devolvida com o shift
        BlockPos coreAbs = h.absolutePos(new BlockPos(7, 2, 2));
        level.setBlockAndUpdate(coreAbs, ModBlocks.NUCLEO_DO_ALTAR.get().defaultBlockState());
        AltarCoreBlockEntity core = core(h, coreAbs);
        // Twelve single sticks go in, but insert keeps each as its own stack and stops at nine, so
        // three are refused and the size check expects 9.
        for (int i = 0; i < 12; i++) {
            core.insert(new ItemStack(Items.STICK));
        }
        TestUtil.check(h, core.items().size() == 9, "núcleo guarda até 9 pilhas");
        // takeLast removes and returns the newest stack, so the size drops from 9 to 8.
        TestUtil.check(h, core.takeLast().is(Items.STICK) && core.items().size() == 8,
                "shift retira a última pilha");
        // The core is drained so the one-item-per-click check starts from an empty list.
        while (!core.items().isEmpty()) {
            core.takeLast();
        }
        // O núcleo coloca UM item por clique, não a pilha inteira, e junta os iguais.
        ItemStack hand = new ItemStack(Items.STICK, 64);
        // Each insertOne moves one stick out of the 64 in hand, and the second call merges into
        // the first stack, giving one entry with count 2.
        TestUtil.check(h, core.insertOne(hand) && core.insertOne(hand)
                        && core.items().size() == 1 && core.items().get(0).getCount() == 2,
                "o clique coloca um item por vez e junta os iguais");

        // Clique esquerdo devolve a última pilha e o evento é CANCELADO, sem
        // quebrar o núcleo.
        ServerPlayer taker = TestUtil.player(h, new Vec3(7.5, 2.0, 4.5));
        // The inventory is emptied so the stick count afterwards reflects only what the core
        // handed back.
        taker.getInventory().clearContent();
        // The NeoForge left-click hook is fired as if the player started breaking the core; the
        // mod's handler is expected to cancel it and return the last stack, which is the merged
        // pair of sticks, so the count is 2.
        net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.LeftClickBlock click =
                net.neoforged.neoforge.common.CommonHooks.onLeftClickBlock(taker, coreAbs,
                        Direction.UP, net.minecraft.network.protocol.game.ServerboundPlayerActionPacket
                                .Action.START_DESTROY_BLOCK);
        TestUtil.check(h, click.isCanceled() && core.items().isEmpty()
                        && taker.getInventory().countItem(Items.STICK) == 2,
                "o clique esquerdo devolve a última pilha sem quebrar o núcleo");

        // Logo depois de uma retirada, takeBack não devolve nada: segurar o
        // clique não esvazia o núcleo de uma vez.
        core.insertOne(hand);
        core.insertOne(new ItemStack(Items.BONE));
        // The stick and bone give two entries; takeBack right after the left-click retrieval must
        // return an empty stack and leave both entries in place.
        TestUtil.check(h, AltarCoreEvents.takeBack(core, taker).isEmpty()
                        && core.items().size() == 2,
                "segurar o clique não esvazia de uma vez");
        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void ritualRecipeType(GameTestHelper h) {
        // All recipes of the custom ritual type are read from the live recipe manager, so the
        // minimum of 40 counts every loaded ritual data file.
        java.util.List<RecipeHolder<dev.privera.ritual.RitualRecipe>> recipes = h.getLevel()
                .getRecipeManager().getAllRecipesFor(ModRecipes.RITUAL.get());
        TestUtil.check(h, recipes.size() >= 40, "deveriam existir ao menos 40 rituais, há " + recipes.size());

        dev.privera.ritual.RitualRecipe r = h.getLevel().getRecipeManager()
                .byKey(Privera.id("ritual/rank_praticante_divination")).map(x -> (dev.privera.ritual.RitualRecipe) x.value()).orElse(null);
        TestUtil.check(h, r != null, "ritual de rank da Divinação ausente");
        TestUtil.check(h, r.specialty().orElse(null) == Specialty.DIVINATION
                && r.rank().orElse(null) == Rank.PRATICANTE, "campos do ritual");
        // The first ingredient carries its own count of 8, which is why eight amethyst shards are
        // what other tests put in the core for the Divination rank ritual.
        TestUtil.check(h, r.ingredients().get(0).count() == 8
                && r.ingredients().get(0).test(new ItemStack(Items.AMETHYST_SHARD)), "8 ametistas");
        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void rankRequirements(GameTestHelper h) {
        BlockPos core = altar(h, 5, 5);
        // Maestria 12: abaixo do exigido para Praticante.
        ServerPlayer p = TestUtil.witch(h, Specialty.PROTECTION, Rank.APRENDIZ, 12,
                new Vec3(3.5, 2.0, 3.5));

        // Mastery 12 is below 25, and the quartz count is already correct, so the reported reason
        // must be the mastery check.
        RitualOutcome lowMastery = perform(h, core, p, new ItemStack(Items.QUARTZ, 8));
        TestUtil.check(h, !lowMastery.success()
                        && key(lowMastery).equals("ritual.privera.fail.mastery"),
                "sem Maestria 25 deveria falhar: " + key(lowMastery));
        // Mastery is raised to exactly 25, the Praticante threshold, so the remaining cases fail
        // only because of their components.
        Witch.get(p).setMasteryLevel(25);

        // Poucos componentes ou material de outra especialidade
        RitualOutcome fewItems = perform(h, core, p, new ItemStack(Items.QUARTZ, 7));
        // Seven quartz is one short of the eight the Protection rank recipe needs.
        TestUtil.check(h, !fewItems.success(), "com 7 quartzos deveria falhar");
        RitualOutcome wrongSpec = perform(h, core, p, new ItemStack(Items.AMETHYST_SHARD, 8));
        // Eight amethyst shards complete the Divination recipe, so with a Protection witch the
        // reason reported must be the specialty.
        TestUtil.check(h, !wrongSpec.success()
                        && key(wrongSpec).equals("ritual.privera.fail.specialty"),
                "material de outra especialidade deveria falhar");

        RitualOutcome ok = perform(h, core, p, new ItemStack(Items.QUARTZ, 8));
        TestUtil.check(h, ok.success() && Witch.get(p).getRank() == Rank.PRATICANTE,
                "rank Praticante");
        // A successful ritual empties the core, while the failed attempts above left their stacks
        // to be cleared by the next perform.
        TestUtil.check(h, core(h, core).items().isEmpty(), "componentes consumidos");

        // Não pula etapas
        RitualOutcome skip = perform(h, core, p, new ItemStack(ModItems.EGIDE_CRISTALIZADA.get(), 3));
        // Three Egide stacks form the Suprema recipe, which must be refused to a Praticante; ranks
        // are climbed one at a time.
        TestUtil.check(h, !skip.success() && Witch.get(p).getRank() == Rank.PRATICANTE,
                "não pula direto para Suprema");

        // The mastery thresholds go up by 25 per rank: 25 for Praticante, 50 for Adepta, 75 for
        // Mestra and 100 for Suprema.
        Witch.get(p).setMasteryLevel(50);
        TestUtil.check(h, perform(h, core, p, new ItemStack(ModItems.SAL_CONSAGRADO.get(), 4)).success(), "Adepta");

        Witch.get(p).setMasteryLevel(75);
        TestUtil.check(h, perform(h, core, p,
                new ItemStack(ModItems.SAL_CONSAGRADO.get(), 4),
                new ItemStack(ModItems.EGIDE_CRISTALIZADA.get(), 1)).success(), "Mestra");

        // Suprema exige Maestria 100
        Witch.get(p).setMasteryLevel(99);
        TestUtil.check(h, !perform(h, core, p, new ItemStack(ModItems.EGIDE_CRISTALIZADA.get(), 3)).success(),
                "Suprema exige 100");

        Witch.get(p).setMasteryLevel(100);
        TestUtil.check(h, perform(h, core, p, new ItemStack(ModItems.EGIDE_CRISTALIZADA.get(), 3)).success(), "Suprema");
        TestUtil.check(h, Witch.get(p).getRank() == Rank.SUPREMA, "rank final Suprema");
        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void rituals(GameTestHelper h) {
        BlockPos core = altar(h, 5, 5);
        // The witch is Green, rank Adepta, with mastery 62; the rebirth check below expects the
        // same 62 after the specialty changes.
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.ADEPTA, 62, new Vec3(3.5, 2.0, 3.5));
        // d is the same data object every ritual in this test changes, so the reads after each
        // perform see the new values.
        dev.privera.data.WitchData d = dev.privera.data.Witch.get(p);

        // Bordado
        ItemStack hood = new ItemStack(dev.privera.item.ModItems.armor(
                dev.privera.armor.Fabric.ENCANTADO, net.minecraft.world.item.ArmorItem.Type.HELMET));
        // The embroidery specialty follows the Divination material (Olho de Ametista), not the
        // witch's Green specialty, and the single output is the embroidered hood.
        RitualOutcome emb = perform(h, core, p, hood,
                new ItemStack(ModItems.OLHO_DE_AMETISTA.get(), 4));
        TestUtil.check(h, emb.success() && emb.outputs().size() == 1, "Bordado deveria produzir a peça");
        TestUtil.check(h, dev.privera.armor.WitchArmor.embroidery(emb.outputs().get(0))
                == Specialty.DIVINATION, "peça bordada de Divinação");

        // Foco: custa Essência e aumenta o máximo a cada uso
        float before = d.getEssence();
        int maxBefore = d.getMaxEssenceCache();
        TestUtil.check(h, perform(h, core, p, new ItemStack(ModItems.CORACAO_VERDE.get())).success(), "Foco");
        // One Foco raises the count to 1 and the maximum essence by the configured bonus, measured
        // against the value cached before the ritual.
        TestUtil.check(h, d.getFocoCount() == 1
                && d.getMaxEssenceCache() == maxBefore + PriveraConfig.RITUAL_FOCO_BONUS.v(), "Foco dá +20 de máximo");
        TestUtil.near(h, before - d.getEssence(), PriveraConfig.RITUAL_FOCO_COST.v(), 0.01, "Foco custa 50 de Essência");
        // The count is set to the configured cap and essence is refilled, so reaching the cap is
        // the only reason the next Foco can fail.
        d.setFocoCount(PriveraConfig.RITUAL_FOCO_MAX.v());
        d.setEssence(d.getMaxEssenceCache());
        TestUtil.check(h, !perform(h, core, p, new ItemStack(ModItems.CORACAO_VERDE.get())).success(),
                "Foco limitado a 5");

        // Renascimento troca de especialidade sem zerar a Maestria
        TestUtil.check(h, perform(h, core, p,
                new ItemStack(ModItems.CRISTAL_VIDENTE.get()),
                new ItemStack(ModItems.QUINTESSENCIA.get()),
                new ItemStack(ModItems.EGIDE_CRISTALIZADA.get()),
                new ItemStack(ModItems.CORACAO_VERDE.get()),
                new ItemStack(ModItems.ALMA_CONDENSADA.get())).success(), "Renascimento");
        // Rebirth only marks a new choice as pending; the specialty itself changes when
        // AwakeningLogic.choose is called.
        TestUtil.check(h, d.isRebirthPending(), "Renascimento libera nova escolha");
        TestUtil.check(h, dev.privera.specialty.AwakeningLogic.choose(p, "spirit"), "escolha após Renascimento");
        // After the choice the rank resets to Aprendiz while mastery stays 62, the value the witch
        // was created with.
        TestUtil.check(h, d.getSpecialty() == Specialty.SPIRIT
                && d.getRank() == Rank.APRENDIZ && d.getMasteryLevel() == 62, "troca especialidade, zera rank e mantém Maestria");

        // Coven
        ServerPlayer friend = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(7.5, 2.0, 5.5));
        // sem grimório, o ritual do Coven falha
        RitualOutcome noGrimoire = perform(h, core, p,
                new ItemStack(Items.AMETHYST_SHARD), new ItemStack(Items.NETHER_WART),
                new ItemStack(Items.QUARTZ), new ItemStack(Items.OAK_SAPLING),
                new ItemStack(Items.SOUL_SAND));
        // With no grimoire on a pedestal the coven components alone must fail with the grimoire
        // reason.
        TestUtil.check(h, !noGrimoire.success()
                        && key(noGrimoire).equals("ritual.privera.fail.grimoire"),
                "Coven sem grimório deveria falhar (J01)");
        // com o grimório no pedestal, o Coven se forma
        BlockPos ped = h.absolutePos(new BlockPos(8, 2, 8));
        // A pedestal holding the coven grimoire is placed near the altar; the same five components
        // then succeed.
        h.getLevel().setBlockAndUpdate(ped, ModBlocks.PEDESTAL.get().defaultBlockState());
        ((PedestalBlockEntity) h.getLevel().getBlockEntity(ped))
                .setItem(new ItemStack(ModItems.GRIMORIO_DO_COVEN.get()));
        RitualOutcome coven = perform(h, core, p,
                new ItemStack(Items.AMETHYST_SHARD), new ItemStack(Items.NETHER_WART),
                new ItemStack(Items.QUARTZ), new ItemStack(Items.OAK_SAPLING),
                new ItemStack(Items.SOUL_SAND));
        TestUtil.check(h, coven.success(), "Coven com grimório no pedestal");
        // The nearby second witch ends up with the same non-null coven id, so the ritual is
        // checked to gather more than the caster.
        TestUtil.check(h, d.getCovenId() != null
                && d.getCovenId().equals(dev.privera.data.Witch.get(friend).getCovenId()), "as duas bruxas no coven");

        // Purificação exige GRIMÓRIO e tira 20 de Corrupção.
        d.setCorruption(50);
        RitualOutcome purNo = perform(h, core, p, new ItemStack(ModItems.SAL_CONSAGRADO.get()));
        // One consecrated salt without the grimoire in the Curios slot must fail even with
        // corruption at 50.
        TestUtil.check(h, !purNo.success(), "Purificação exige o Livro dos Vishanti");
        // o grimório vai no slot Curios
        top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(p).ifPresent(inv ->
                inv.setEquippedCurio("grimoire", 0, new ItemStack(ModItems.LIVRO_DOS_VISHANTI.get())));
        // The grimoire is equipped in slot 0 of the Curios slot named grimoire, and
        // Grimoires.equipped is checked to see it before the ritual is retried.
        TestUtil.check(h, dev.privera.ritual.Grimoires.equipped(p, ModItems.LIVRO_DOS_VISHANTI.get()),
                "grimório no slot Curios");
        // Essence is refilled so that the earlier rituals' costs cannot be what blocks the
        // purification.
        d.setEssence(d.getMaxEssenceCache());
        TestUtil.check(h, perform(h, core, p, new ItemStack(ModItems.SAL_CONSAGRADO.get())).success(),
                "Purificação com o livro no slot");
        // Corruption was set to 50, so a reduction of 20 leaves exactly 30.
        TestUtil.check(h, d.getCorruption() == 30, "−20 de Corrupção");

        // Bênção dá Sorte.
        TestUtil.check(h, perform(h, core, p,
                new ItemStack(Items.GOLD_INGOT)).success() && p.hasEffect(net.minecraft.world.effect.MobEffects.LUCK),
                "Bênção dá Sorte");
        // The duration is read in the same tick the effect was applied, so it must equal the
        // configured ticks with nothing counted down.
        TestUtil.check(h, p.getEffect(net.minecraft.world.effect.MobEffects.LUCK).getDuration()
                == PriveraConfig.RITUAL_BENCAO_TICKS.v(), "Sorte por 1 dia");
        TestUtil.succeed(h);
    }

    /**
     * This test changes the time of day and the weather of the shared level, so it runs in its own
     * batch apart from the tests that run in the default batch.
     */
    @GameTest(template = "platform", batch = "tempo")
    public static void timeAndWeatherRituals(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        // Começa de dia, num horário fixo.
        level.setDayTime(6000);
        // Day time 6000 is set before the altar is built, so the hour ritual is known to start
        // during the day.
        BlockPos core = altar(h, 5, 5);
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0, new Vec3(3.5, 2.0, 3.5));

        // Hora exige o Livro do Cagliostro
        TestUtil.check(h, !perform(h, core, p, new ItemStack(Items.CLOCK)).success(),
                "Hora sem Cagliostro falha");
        top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(p).ifPresent(inv ->
                inv.setEquippedCurio("grimoire", 0, new ItemStack(ModItems.LIVRO_DE_CAGLIOSTRO.get())));

        // Hora: dia→noite, custa 30, devolve o Relógio
        float ess = dev.privera.data.Witch.get(p).getEssence();
        RitualOutcome hour = perform(h, core, p, new ItemStack(Items.CLOCK));
        // Success is judged by EssenceLogic.isNight on the new day time, the same day and night
        // test the mod uses for essence.
        TestUtil.check(h, hour.success() && dev.privera.data.EssenceLogic.isNight(level.getDayTime()),
                "Hora: dia vira noite");
        TestUtil.near(h, ess - dev.privera.data.Witch.get(p).getEssence(),
                PriveraConfig.RITUAL_HORA_COST.v(), 0.01, "Hora custa 30");
        // The clock is a component that comes back among the outputs instead of being consumed.
        TestUtil.check(h, hour.outputs().stream().anyMatch(s -> s.is(Items.CLOCK)), "o relógio volta");

        // Clima
        boolean rained = level.getLevelData().isRaining();
        // enche a Essência antes do segundo ritual
        dev.privera.data.Witch.get(p).setEssence(100f);
        TestUtil.check(h, perform(h, core, p,
                new ItemStack(Items.CLOCK), new ItemStack(Items.WATER_BUCKET)).success(), "Clima");
        // The rain state is compared with the value read before the ritual, so the check holds
        // whether or not it was raining when the test started.
        TestUtil.check(h, level.getLevelData().isRaining() != rained, "Clima alterna a chuva");
        // devolve o mundo ao tempo limpo e ao dia
        level.setWeatherParameters(24000, 0, false, false);
        // Weather and time are reset because other tests in the level read them.
        level.setDayTime(6000);
        TestUtil.succeed(h);
    }

    @GameTest(template = "platform", batch = "lua_cheia")
    public static void fluxoNeedsFullMoon(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        BlockPos core = altar(h, 5, 5);
        ServerPlayer p = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(3.5, 2.0, 3.5));

        // Fora da lua cheia a Quintessência faz Foco
        level.setDayTime(42_000);
        // At 42000 ticks the day index is 42000 / 24000 = 1, a vanilla moon phase of 1, which is
        // not full, so the Quintessência recipe resolves to Foco.
        TestUtil.check(h, perform(h, core, p, new ItemStack(ModItems.QUINTESSENCIA.get())).success(),
                "fora da lua cheia o material puro faz o Foco");
        // Foco count 1 with Fluxo count 0 proves the ritual that ran was Foco, not Fluxo.
        TestUtil.check(h, dev.privera.data.Witch.get(p).getFluxoCount() == 0
                && dev.privera.data.Witch.get(p).getFocoCount() == 1, "Fluxo não acontece fora da lua cheia");

        // Na lua cheia: Fluxo, +1, +10% de regeneração
        // enche a Essência gasta pelo Foco
        dev.privera.data.Witch.get(p).setEssence(
                dev.privera.data.Witch.get(p).getMaxEssenceCache());
        // At 210000 ticks the day index is 8, and 8 mod 8 gives vanilla moon phase 0, the full
        // moon, so the same single Quintessência now resolves to Fluxo.
        level.setDayTime(210_000);
        TestUtil.check(h, perform(h, core, p, new ItemStack(ModItems.QUINTESSENCIA.get())).success(), "Fluxo na lua cheia");
        TestUtil.check(h, dev.privera.data.Witch.get(p).getFluxoCount() == 1, "+1 Fluxo");
        // Every other argument is false or 0, so the multiplier isolates the Fluxo bonus: one
        // Fluxo gives 1.0 plus 10%, which is 1.1.
        TestUtil.near(h, dev.privera.data.EssenceLogic.regenMultiplier(
                dev.privera.data.Witch.get(p), false, false, 0, false, false), 1.1, 1e-6, "+10% de regeneração");
        level.setDayTime(6000);
        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void affinityRecipes(GameTestHelper h) {
        // Cada receita de refino produz o próprio item e usa um item extra do mundo
        net.minecraft.world.item.crafting.RecipeManager rm = h.getLevel().getRecipeManager();
        // Each pair is a recipe id in the mod namespace, which is also the id of the item it
        // should produce, and the vanilla item that recipe must accept.
        String[][] expected = {
                {"olho_de_ametista", "minecraft:ender_eye"},    // Divinação
                {"cristal_vidente", "minecraft:echo_shard"},    // Divinação
                {"essencia_alquimica", "minecraft:blaze_powder"},   // Poções
                {"quintessencia", "minecraft:ghast_tear"},        // Poções
                {"sal_consagrado", "minecraft:iron_ingot"},         // Proteção
                {"egide_cristalizada", "minecraft:netherite_scrap"},// Proteção
                {"semente_ancia", "minecraft:moss_block"},         // Verde
                {"coracao_verde", "minecraft:torchflower_seeds"},   // Verde
                {"fragmento_de_alma", "minecraft:phantom_membrane"},    // Espírito
                {"alma_condensada", "minecraft:wither_skeleton_skull"}, // Espírito
        };
        for (String[] e : expected) {
            net.minecraft.world.item.crafting.RecipeHolder<?> holder =
                    rm.byKey(Privera.id(e[0])).orElse(null);
            // A missing recipe or one of another type fails here, before the cast below.
            TestUtil.check(h, holder != null && holder.value() instanceof net.minecraft.world.item.crafting.CraftingRecipe,
                    "receita ausente: " + e[0]);
            net.minecraft.world.item.crafting.CraftingRecipe r =
                    (net.minecraft.world.item.crafting.CraftingRecipe) holder.value();
            // The result is compared with the registry entry that has the same id as the recipe,
            // so recipe ids and item ids must match.
            TestUtil.check(h, r.getResultItem(h.getLevel().registryAccess()).getItem()
                            == net.minecraft.core.registries.BuiltInRegistries.ITEM.get(Privera.id(e[0])),
                    "resultado de " + e[0]);
            // hasExtra is true when any one ingredient accepts the listed vanilla item; it does
            // not require a specific slot or count.
            boolean hasExtra = r.getIngredients().stream().anyMatch(i -> i.test(new ItemStack(
                    net.minecraft.core.registries.BuiltInRegistries.ITEM.get(net.minecraft.resources.ResourceLocation.parse(e[1])))));
            TestUtil.check(h, hasExtra, e[0] + " deveria usar " + e[1]);
        }
        // Fragmento de Alma é o refinado do Espírito e sai de 4 areia ou terra das almas.
        TestUtil.check(h,
                ModItems.FRAGMENTO_DE_ALMA.get()
                        == dev.privera.specialty.Specialty.SPIRIT.refined(),
                "Fragmento de Alma é o refinado do Espírito");
        net.minecraft.world.item.crafting.CraftingRecipe soul =
                (net.minecraft.world.item.crafting.CraftingRecipe) rm
                        .byKey(Privera.id("fragmento_de_alma"))
                        .orElseThrow().value();
        // Only ingredients that accept both soul sand and soul soil are counted, so four slots
        // that each take either block give exactly 4.
        TestUtil.check(h,
                soul.getIngredients().stream().filter(
                        i -> i.test(new ItemStack(Items.SOUL_SAND))
                                && i.test(new ItemStack(Items.SOUL_SOIL))).count() == 4,
                "Fragmento de Alma sai de 4 areia ou terra das almas, "
                        + "sem precisar de uma bruxa do Espírito");
        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void noRecipeClashes(GameTestHelper h) {
        // Nenhuma receita de bancada do mod pode casar com a grade de outra.
        ServerLevel level = h.getLevel();
        net.minecraft.world.item.crafting.RecipeManager rm = level.getRecipeManager();
        // Each clash is stored as "recipe = other recipe"; a pair that matches both ways is listed
        // once from each side.
        java.util.List<String> clashes = new java.util.ArrayList<>();
        int checked = 0;
        for (net.minecraft.world.item.crafting.RecipeHolder<net.minecraft.world.item.crafting.CraftingRecipe> holder
                : rm.getAllRecipesFor(net.minecraft.world.item.crafting.RecipeType.CRAFTING)) {
            // Only the mod's recipes are sampled, but every crafting recipe, vanilla included, is
            // matched against each sample.
            if (!holder.id().getNamespace().equals("privera")) {
                continue;
            }
            // Monta uma grade de amostra da receita e confere quais receitas casam com ela.
            net.minecraft.world.item.crafting.CraftingInput input = sampleGrid(holder.value());
            // Recipes with no sample grid are skipped and not counted, so they cannot clash and
            // cannot help reach the minimum below.
            if (input == null) {
                // sem grade de amostra possível
                continue;
            }
            checked++;
            // getRecipesFor returns every crafting recipe that matches the sample, which always
            // includes the recipe that produced it.
            for (net.minecraft.world.item.crafting.RecipeHolder<net.minecraft.world.item.crafting.CraftingRecipe> other
                    : rm.getRecipesFor(net.minecraft.world.item.crafting.RecipeType.CRAFTING, input, level)) {
                // a própria receita sempre casa; só as outras contam
                if (!other.id().equals(holder.id())) {
                    clashes.add(holder.id() + " = " + other.id());
                }
            }
        }
        // Requiring more than 20 checked recipes keeps the test from passing because sampleGrid
        // returned null for most of them.
        TestUtil.check(h, checked > 20, "receitas de bancada do mod conferidas: " + checked);
        TestUtil.check(h, clashes.isEmpty(), "receitas com a mesma grade: " + clashes);
        // O Frasco Vazio não tem receita de bancada.
        TestUtil.check(h, rm.byKey(Privera.id("frasco_vazio")).isEmpty(),
                "Frasco Vazio não tem receita de bancada (sai da Rajada)");
        TestUtil.succeed(h);
    }

    /** Grade de amostra da receita: cada ingrediente vira o primeiro item que aceita.
     *  {@code null} quando algum ingrediente não aceita item nenhum ou quando a receita
     *  sem forma não cabe em 3x3. */
    private static net.minecraft.world.item.crafting.CraftingInput sampleGrid(
            net.minecraft.world.item.crafting.CraftingRecipe recipe) {
        java.util.List<ItemStack> items = new java.util.ArrayList<>();
        for (net.minecraft.world.item.crafting.Ingredient ing : recipe.getIngredients()) {
            // Empty ingredients become empty slots, so a shaped recipe keeps the positions of its
            // gaps in the grid.
            if (ing.isEmpty()) {
                items.add(ItemStack.EMPTY);
                continue;
            }
            // Only the first accepted item is used, so each recipe is tested with one sample and
            // not with every item a tag allows.
            ItemStack[] options = ing.getItems();
            // tag vazia, ingrediente sem item aceito: nada para materializar
            if (options.length == 0) {
                return null;
            }
            // The copy keeps the grid's stacks separate from the array the ingredient returns.
            items.add(options[0].copy());
        }
        if (recipe instanceof net.minecraft.world.item.crafting.ShapedRecipe shaped) {
            // The ingredient list of a shaped recipe is laid out row by row across its own width
            // and height, so the grid has exactly that size.
            return net.minecraft.world.item.crafting.CraftingInput.of(
                    shaped.getWidth(), shaped.getHeight(), items);
        }
        if (recipe instanceof net.minecraft.world.item.crafting.ShapelessRecipe && items.size() <= 9) {
            // A shapeless recipe is padded with empty slots to fill 3x3; for example four
            // ingredients get five empties, making nine slots.
            while (items.size() < 9) {
                items.add(ItemStack.EMPTY);
            }
            return net.minecraft.world.item.crafting.CraftingInput.of(3, 3, items);
        }
        // Any other recipe type, or a shapeless recipe with more than nine ingredients, gives no
        // sample grid.
        return null;
    }

    @GameTest(template = "platform")
    public static void corruptionThresholds(GameTestHelper h) {
        TestUtil.near(h, dev.privera.data.CorruptionLogic.miningMultiplier(24), 1.0, 1e-6, "abaixo de 25");
        // Mining speed drops by 20% from corruption 25, and 24 still gives the full multiplier of
        // 1.0.
        TestUtil.near(h, dev.privera.data.CorruptionLogic.miningMultiplier(25), 0.80, 1e-6, "25: −20% de mineração");
        TestUtil.check(h, !dev.privera.data.CorruptionLogic.hasWhispers(49)
                && dev.privera.data.CorruptionLogic.hasWhispers(50), "50: sussurros");

        // Possessão: Corrupção >= 75, vida < 30%
        dev.privera.data.WitchData d = new dev.privera.data.WitchData();
        d.setCorruption(74);
        // Health 5 of 20 is 25%, under the 30% bound, so only the corruption of 74 prevents
        // possession here.
        TestUtil.check(h, !dev.privera.data.CorruptionLogic.shouldPossess(d, 5f, 20f, 100_000L), "74 não possui");
        d.setCorruption(75);
        TestUtil.check(h, dev.privera.data.CorruptionLogic.shouldPossess(d, 5f, 20f, 100_000L), "75 abaixo de 30% possui");
        // Health 10 of 20 is 50%, above the 30% bound, so corruption 75 alone is not enough.
        TestUtil.check(h, !dev.privera.data.CorruptionLogic.shouldPossess(d, 10f, 20f, 100_000L), "acima de 30% não possui");

        // Efeito real: possessão aplicada e a bruxa não conjura
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, 0);
        dev.privera.data.Witch.get(p).setCorruption(80);
        // With the player's default maximum of 20, health 4 is 20%, and corruption 80 is above 75,
        // so one tick must apply possession.
        p.setHealth(4f);
        dev.privera.data.CorruptionLogic.tick(p);
        TestUtil.check(h, p.hasEffect(dev.privera.effect.ModEffects.POSSESSAO), "possessão aplicada");
        // 60 ticks is 3 seconds at the standard 20 ticks per second.
        TestUtil.check(h, p.getEffect(dev.privera.effect.ModEffects.POSSESSAO).getDuration() == 60, "possessão de 3 s");
        // The test reads a non-null result from AbilityCaster.check as the cast being refused.
        TestUtil.check(h, dev.privera.ability.AbilityCaster.check(p,
                dev.privera.ability.base.BaseKit.HEX.get(), dev.privera.ability.CastContext.EMPTY) != null,
                "possuída não conjura");
        TestUtil.succeed(h);
    }

    /** Simula o jogador segurando o item e clicando no topo do bloco. */
    static net.minecraft.world.InteractionResult click(ServerPlayer p, BlockPos abs, ItemStack inHand) {
        // The same stack object is placed in the hand, so the item consumed by the interaction
        // shrinks the caller's stack; emptyHandActivatesAltar relies on this to see the sand run
        // out.
        p.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, inHand);
        net.minecraft.world.phys.BlockHitResult hit = new net.minecraft.world.phys.BlockHitResult(
                net.minecraft.world.phys.Vec3.atCenterOf(abs).add(0, 0.5, 0), Direction.UP, abs, false);
        // useItemOn goes through the server's full interaction path, so the core's own right-click
        // handling decides between adding items, starting a ritual and taking back.
        return p.gameMode.useItemOn(p, p.level(), inHand, net.minecraft.world.InteractionHand.MAIN_HAND, hit);
    }

    @GameTest(template = "platform")
    public static void emptyHandActivatesAltar(GameTestHelper h) {
        BlockPos core = altar(h, 5, 5);
        // Mastery 25 and eight soul sand are what the Spirit rank ritual to Praticante needs.
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 25,
                new Vec3(3.5, 2.0, 3.5));

        // Areia das almas em add-mode: cada clique coloca um item
        ItemStack sand = new ItemStack(Items.SOUL_SAND, 8);
        for (int i = 0; i < 8; i++) {
            // Each click takes one soul sand from the shared stack, so after eight clicks the core
            // holds 8 and the hand stack is empty.
            click(p, core, sand);
        }
        TestUtil.check(h, core(h, core).items().stream().mapToInt(ItemStack::getCount).sum() == 8
                && sand.isEmpty(), "8 areias das almas no núcleo, uma por clique");

        // Mão vazia no núcleo ativa o ritual
        click(p, core, ItemStack.EMPTY);
        // An empty hand only starts the timed sequence; the rank is checked after ritualDuration.
        TestUtil.check(h, core(h, core).isRitualRunning(), "mão vazia começa o ritual");

        // Ao terminar a sequência, o ritual se cumpre e consome os componentes
        h.runAfterDelay(AltarCoreBlockEntity.ritualDuration() + 2, () -> {
            // Two ticks past the ritual duration, the sequence has ended, so the rank and the
            // consumed components are checked.
            TestUtil.check(h, dev.privera.data.Witch.get(p).getRank() == Rank.PRATICANTE,
                    "ao fim da sequência, o ritual se cumpre: Praticante");
            TestUtil.check(h, core(h, core).items().isEmpty(), "componentes consumidos");

            // Shift + mão vazia devolve o último item à bruxa
            click(p, core, new ItemStack(Items.SOUL_SAND, 1));
            // The shift key is held only for the empty-hand click that takes back, then released
            // so later interactions are not treated as sneaking.
            p.setShiftKeyDown(true);
            click(p, core, ItemStack.EMPTY);
            p.setShiftKeyDown(false);
            TestUtil.check(h, core(h, core).items().isEmpty()
                            && p.getInventory().countItem(Items.SOUL_SAND) == 1,
                    "Shift + mão vazia devolve");
            TestUtil.succeed(h);
        });
    }

    /**
     * The nested delays add up to duration / 2 + 2 + (duration - 1) + 3 ticks, so timeoutTicks
     * must be larger than one and a half ritual durations plus four.
     */
    @GameTest(template = "arena", timeoutTicks = 400)
    public static void ritualSequence(GameTestHelper h) {
        int duration = AltarCoreBlockEntity.ritualDuration();
        TestUtil.check(h, duration > 0, "o ritual dura alguns segundos: " + duration);

        BlockPos core = altar(h, 5, 5);
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 25,
                new Vec3(3.5, 2.0, 3.5));
        // be is kept across the delayed checks, so they observe the same block entity whose state
        // the ticks advance.
        AltarCoreBlockEntity be = core(h, core);

        // Sem receita, o ritual sequer começa
        be.insert(new ItemStack(Items.DIRT));
        // Dirt matches no recipe, so startRitual returns false and no sequence begins.
        TestUtil.check(h, !be.startRitual(p) && !be.isRitualRunning(), "sem receita, nem começa");
        be.items().clear();

        // Com a receita completa, começa a sequência
        be.insert(new ItemStack(Items.SOUL_SAND, 8));
        TestUtil.check(h, be.startRitual(p) && be.isRitualRunning(), "com receita, começa");
        // A second start while one is running is refused, so a running ritual cannot be restarted
        // halfway.
        TestUtil.check(h, !be.startRitual(p), "não começa outro por cima");

        // Durante a sequência os componentes ficam presos ao círculo
        TestUtil.check(h, !be.insertOne(new ItemStack(Items.STONE)) && be.takeLast().isEmpty(),
                "componentes presos durante o ritual");
        TestUtil.check(h, be.ritualColor() == dev.privera.specialty.Specialty.SPIRIT.color(),
                "na cor da bruxa");

        // Metade do caminho: ainda não terminou, e a bruxa se afasta do círculo
        h.runAfterDelay(duration / 2, () -> {
            TestUtil.check(h, be.isRitualRunning()
                            && dev.privera.data.Witch.get(p).getRank() == Rank.APRENDIZ,
                    "no meio, ainda não se cumpriu");
            // Moving the witch 40 blocks along x takes her out of the circle, which makes the core
            // cancel the ritual on its next tick.
            p.teleportTo(p.getX() + 40, p.getY(), p.getZ());
            h.runAfterDelay(2L, () -> {
                // Dá tempo para o tick do núcleo perceber o afastamento antes de afirmar.
                TestUtil.check(h, !be.isRitualRunning(),
                        "a bruxa saiu do círculo: o ritual se perde");
                // The eight soul sand are still in the core and the rank is unchanged, so a
                // cancelled ritual consumes nothing.
                TestUtil.check(h, be.items().stream().mapToInt(ItemStack::getCount).sum() == 8
                        && dev.privera.data.Witch.get(p).getRank() == Rank.APRENDIZ,
                        "nada foi gasto");

                // Volta para o círculo e recomeça.
                p.teleportTo(h.absolutePos(new BlockPos(3, 2, 3)).getX() + 0.5,
                        p.getY(), h.absolutePos(new BlockPos(3, 2, 3)).getZ() + 0.5);
                // The witch returns to the centre of the same spot she was created at, and the
                // restart must succeed with the components left in place.
                TestUtil.check(h, be.startRitual(p), "recomeça");
                // At duration - 1 ticks after the restart the ritual must still be running and the
                // rank unchanged.
                h.runAfterDelay(duration - 1, () -> {
                    TestUtil.check(h, be.isRitualRunning()
                                    && dev.privera.data.Witch.get(p).getRank() == Rank.APRENDIZ,
                            "um tick antes do fim, ainda não");
                    // Three more ticks put the check two ticks past the duration, so the ritual
                    // has finished, given the rank and emptied the core.
                    h.runAfterDelay(3L, () -> {
                        TestUtil.check(h, !be.isRitualRunning()
                                        && dev.privera.data.Witch.get(p).getRank() == Rank.PRATICANTE
                                        && be.items().isEmpty(),
                                "no fim, o ritual se cumpre e consome os componentes");
                        TestUtil.succeed(h);
                    });
                });
            });
        });
    }

    @GameTest(template = "arena")
    public static void sementeDeGeodo(GameTestHelper h) {
        BlockPos core = altar(h, 5, 5);
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0,
                new Vec3(3.5, 2.0, 3.5));
        float before = dev.privera.data.Witch.get(p).getEssence();

        // The number of shards comes from the config, so the test follows whatever value is loaded
        // instead of a fixed count.
        int shards = PriveraConfig.RITUAL_GEODO_SHARDS.v();
        RitualOutcome o = perform(h, core, p,
                new ItemStack(Items.AMETHYST_BLOCK),
                new ItemStack(Items.AMETHYST_SHARD, shards));
        TestUtil.check(h, o.success(), "Semente de Geodo: " + key(o));
        // The budding amethyst is checked in the witch's inventory, not in outcome outputs.
        TestUtil.check(h, p.getInventory().countItem(Items.BUDDING_AMETHYST) == 1,
                "sai 1 ametista brotante");
        // Custa o valor cheio de Essência do ritual.
        TestUtil.near(h, before - dev.privera.data.Witch.get(p).getEssence(),
                PriveraConfig.RITUAL_GEODO_COST.v(), 0.001, "custa a Essência do ritual (valor cheio)");
        // A successful ritual leaves no components in the core.
        TestUtil.check(h, core(h, core).items().isEmpty(), "componentes consumidos");

        // faltando um fragmento, o ritual não é completo
        RitualOutcome few = perform(h, core, p,
                new ItemStack(Items.AMETHYST_BLOCK),
                new ItemStack(Items.AMETHYST_SHARD, Math.max(0, shards - 1)));
        // If the config sets 0 shards, Math.max keeps the count at 0 and the second attempt is a
        // full recipe, so failure is only expected when shards is above 0; with 4 shards, 3 are
        // given and the ritual must fail.
        TestUtil.check(h, shards == 0 || !few.success(), "com fragmentos a menos, não sai");
        TestUtil.succeed(h);
    }
}
