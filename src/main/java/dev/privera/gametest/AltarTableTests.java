package dev.privera.gametest;

import com.google.gson.JsonObject;

import dev.privera.Privera;
import dev.privera.backpack.BackpackTier;
import dev.privera.blockentity.AltarCoreBlockEntity;
import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.item.CrystallizedEssenceItem;
import dev.privera.item.ModItems;
import dev.privera.ritual.AltarLabel;
import dev.privera.ritual.AltarTable;
import dev.privera.ritual.RitualCategory;
import dev.privera.ritual.RitualIngredient;
import dev.privera.ritual.RitualMatch;
import dev.privera.ritual.RitualPlan;
import dev.privera.ritual.RitualRecipe;
import dev.privera.ritual.RitualType;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * A Mesa do Altar: o jogador fixa um ritual, o componente sai dos inventários
 * dele para o núcleo, e o altar conduz esse ritual, e só ele.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class AltarTableTests {

    private AltarTableTests() {}

    private static final ResourceLocation FOCO_POTIONS =
            Privera.id("ritual/foco_potions");
    private static final ResourceLocation FLUXO_POTIONS =
            Privera.id("ritual/fluxo_potions");
    private static final ResourceLocation RANK_DIVINATION =
            Privera.id("ritual/rank_praticante_divination");
    private static final ResourceLocation CONDENSAR =
            Privera.id("ritual/oficio/condensar");

    // Meia-noite de uma noite de lua cheia.
    private static final long FULL_MOON_NIGHT = 210000L;

    // Meia-noite de uma noite sem lua cheia.
    private static final long PLAIN_NIGHT = 42000L;

    /**
     * Returns "" for null or non-translatable text, so a key comparison fails with its message
     * instead of throwing.
     */
    private static String key(Component c) {
        return c != null && c.getContents() instanceof TranslatableContents t ? t.getKey() : "";
    }

    /**
     * Returns null when the ritual is not listed in the view. Callers test for null where absence
     * is possible.
     */
    private static AltarTable.Entry entry(AltarTable.View view, ResourceLocation id) {
        return view.entries().stream().filter(e -> e.id().equals(id)).findFirst().orElse(null);
    }

    /** Lua cheia: Foco e Fluxo pedem o mesmo componente. Fixar um faz sair só ele. */
    @GameTest(template = "platform", batch = "lua_cheia")
    public static void chosenRitualIsTheOnlyOne(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        BlockPos core = AltarTests.altar(h, 5, 5);
        AltarCoreBlockEntity be = AltarTests.core(h, core);
        ServerPlayer p = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0,
                new Vec3(3.5, 2.0, 3.5));
        level.setDayTime(FULL_MOON_NIGHT);

        TestUtil.check(h, RitualPlan.byId(level, FOCO_POTIONS).isPresent()
                && RitualPlan.byId(level, FLUXO_POTIONS).isPresent(), "as duas receitas existem");
        List<RecipeHolder<RitualRecipe>> both = RitualPlan.candidates(level,
                List.of(new ItemStack(ModItems.QUINTESSENCIA.get())));
        // Two candidates that form two groups means two distinct rituals accept the same single
        // Quintessence. The first of them requires a full moon.
        TestUtil.check(h, both.size() == 2 && both.get(0).value().fullMoon()
                        && RitualPlan.groups(both) == 2,
                "Foco e Fluxo pedem os mesmos componentes");

        // Exactly one Quintessence is given, so fixing Foco must leave the inventory completely
        // empty.
        p.getInventory().add(new ItemStack(ModItems.QUINTESSENCIA.get()));
        TestUtil.check(h, AltarTable.choose(p, core, Optional.of(FOCO_POTIONS)),
                "a bruxa fixou o Foco");
        TestUtil.check(h, FOCO_POTIONS.equals(be.chosen()) && be.items().size() == 1
                        && p.getInventory().isEmpty(),
                "o componente foi do inventário para o núcleo");

        // Com o componente no núcleo, sai o ritual fixado, não o Fluxo.
        TestUtil.check(h, be.performRitual(p).success(), "o ritual fixado sai");
        TestUtil.check(h, Witch.get(p).getFocoCount() == 1 && Witch.get(p).getFluxoCount() == 0,
                "saiu o Foco, não o Fluxo, mesmo na lua cheia");
        // A one-shot ritual releases both the fixed choice and the core once it runs. Compare the
        // Ofício at line 320, which stays fixed.
        TestUtil.check(h, be.chosen() == null && be.items().isEmpty(),
                "ritual de uma vez só se solta depois de sair");

        // Trocar: devolve o que estava no núcleo e fixa o outro.
        be.insert(new ItemStack(Items.SOUL_SAND, 8));
        // Switching to Fluxo must return the 8 soul sand sitting in the core to the player.
        TestUtil.check(h, AltarTable.choose(p, core, Optional.of(FLUXO_POTIONS))
                        && invCountAll(p, Items.SOUL_SAND) == 8,
                "fixar devolve o que estava no núcleo");
        // The core now holds soul sand, not Fluxo's component, so the fixed ritual must refuse and
        // Fluxo's count must stay 0.
        be.insert(new ItemStack(Items.SOUL_SAND, 8));
        TestUtil.check(h, !be.performRitual(p).success() && Witch.get(p).getFluxoCount() == 0,
                "com outros componentes, o ritual fixado não sai");

        TestUtil.check(h, AltarTable.choose(p, core, Optional.empty())
                        && be.chosen() == null && be.items().isEmpty(),
                "Soltar devolve tudo e desfaz");

        // Longe do altar, fixar não vale.
        p.teleportTo(p.getX() + 40.0, p.getY(), p.getZ());
        // Teleported 40 blocks along X, the player is out of reach, and fixing must fail without
        // setting a choice.
        TestUtil.check(h, !AltarTable.choose(p, core, Optional.of(FOCO_POTIONS))
                        && be.chosen() == null,
                "fora do alcance, a escolha não vale");
        // Day time belongs to the whole level, not just this test, so it is put back before
        // succeeding.
        level.setDayTime(6000L);
        TestUtil.succeed(h);
    }

    private static int invCountAll(ServerPlayer p, Item item) {
        return p.getInventory().countItem(item);
    }

    /**
     * Na lua cheia o altar não adivinha: com dois rituais possíveis, o clique não
     * conduz nada e o rótulo pede uma escolha.
     */
    @GameTest(template = "platform", batch = "lua_cheia")
    public static void ambiguityAsksInsteadOfGuessing(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        BlockPos core = AltarTests.altar(h, 5, 5);
        AltarCoreBlockEntity be = AltarTests.core(h, core);
        ServerPlayer p = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0,
                new Vec3(3.5, 2.0, 3.5));
        level.setDayTime(FULL_MOON_NIGHT);

        // Sem componente nenhum, o altar não conduz nada: não há ritual a adivinhar.
        TestUtil.check(h, !be.startRitual(p) && !be.isRitualRunning(),
                "núcleo vazio: o clique abre a Mesa e não conduz nada");

        // Com a Quintessência no núcleo, o rótulo diz que há uma escolha.
        be.insert(new ItemStack(ModItems.QUINTESSENCIA.get()));
        TestUtil.check(h, key(be.label().status())
                        .equals("altar.privera.label.choose"),
                "na lua cheia o altar avisa que há dois rituais: " + key(be.label().status()));
        // O clique não escolhe sozinho entre os dois: não conduz nem gasta.
        TestUtil.check(h, !be.startRitual(p) && !be.isRitualRunning(),
                "dois rituais possíveis: o clique não escolhe por ela");
        TestUtil.check(h, Witch.get(p).getFocoCount() == 0 && Witch.get(p).getFluxoCount() == 0
                        && be.items().size() == 1,
                "nada saiu, nada foi gasto");

        // Com o Fluxo no máximo, só um ritual é possível, e o clique o conduz.
        Witch.get(p).setFluxoCount(PriveraConfig.RITUAL_FLUXO_MAX.v());
        TestUtil.check(h, be.startRitual(p) && be.isRitualRunning(),
                "só um ritual possível: o clique o conduz");

        // Empties the core so the delayed checks see only the stacks they insert themselves.
        be.items().clear();
        // Waits past the ritual's duration, with 3 ticks of margin, so the running ritual has
        // ended before the core is reused.
        h.runAfterDelay(AltarCoreBlockEntity.ritualDuration() + 3, () -> {
            Witch.get(p).setFluxoCount(0);
            // Outside a full-moon night only Foco stays possible, so the label must name it as
            // ready.
            level.setDayTime(PLAIN_NIGHT);
            be.insert(new ItemStack(ModItems.QUINTESSENCIA.get()));
            AltarLabel label = AltarLabel.of(level, be.items(), null);
            // Fora da lua cheia só o Foco pode sair, e o altar diz que está pronto.
            TestUtil.check(h, key(label.status()).equals("altar.privera.label.ready")
                            && key(label.title()).equals("ritual.privera.name.foco"),
                    "fora da lua cheia o altar diz Foco, pronto: " + key(label.title()));

            // Terra sozinha não forma ritual nenhum.
            be.items().clear();
            be.insert(new ItemStack(Items.DIRT));
            TestUtil.check(h, key(AltarLabel.of(level, be.items(), null).status())
                            .equals("altar.privera.label.none"),
                    "terra não forma ritual, e o altar diz");
            level.setDayTime(6000L);
            TestUtil.succeed(h);
        });
    }

    /**
     * A Mesa junta inventário + mochila, mostra o preparo, e o núcleo sai exato.
     */
    @GameTest(template = "platform")
    public static void prepareSuppliesFromInventoryAndBackpack(GameTestHelper h) {
        BlockPos core = AltarTests.altar(h, 5, 5);
        AltarCoreBlockEntity be = AltarTests.core(h, core);
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 37,
                new Vec3(3.5, 2.0, 3.5));
        // The witch holds 10 shards: 3 in the inventory and 7 in the bag in slot 8. The rank needs
        // 8, so fixing takes all 3 from the inventory and 5 from the bag, leaving 2 in the bag.
        ItemStack bag = BackpackTests.bag(BackpackTier.values()[0]);
        p.getInventory().setItem(8, bag);
        p.getInventory().add(new ItemStack(Items.AMETHYST_SHARD, 3));
        BackpackTests.fill(bag, new ItemStack(Items.AMETHYST_SHARD, 7));

        // O rank de Praticante pede 8 do material bruto.
        RitualRecipe rank = RitualPlan.byId(h.getLevel(), RANK_DIVINATION).orElseThrow().value();
        // Reads only the first ingredient. The check that follows pins it at 8.
        int need = rank.ingredients().get(0).count();
        TestUtil.check(h, need == 8, "o rank de Praticante pede 8 do material bruto: " + need);

        // A Mesa conta inventário + mochila e vê o preparo cumprido.
        AltarTable.View view = AltarTable.build(p, be, null);
        AltarTable.Entry e = entry(view, RANK_DIVINATION);
        // She holds 10 shards, yet the entry must report 8. The count shown stops at what the
        // recipe asks for.
        TestUtil.check(h, e != null && e.have().get(0) == 8 && e.allowed(),
                "a Mesa conta inventário + mochila e vê os requisitos cumpridos");
        // Só UM rank aparece: o próximo na especialidade.
        long ranks = view.entries().stream()
                .filter(x -> RitualPlan.byId(h.getLevel(), x.id()).orElseThrow()
                        .value().type() == RitualType.RANK_UP).count();
        // Exactly one RANK_UP entry must appear, the next rank in her specialty.
        TestUtil.check(h, ranks == 1, "só o próximo rank da especialidade dela aparece: " + ranks);
        // E rituais de outra especialidade ficam fora.
        TestUtil.check(h, entry(view, Privera.id("ritual/foco_potions")) == null,
                "rituais presos a outra especialidade não aparecem");
        // Todas as abas têm rituais.
        TestUtil.check(h, view.entries().stream()
                        .map(x -> RitualCategory.of(RitualPlan.byId(h.getLevel(), x.id())
                                .orElseThrow().value()))
                        .distinct().count() == RitualCategory.values().length,
                "há rituais em todas as abas");

        // A Mesa vai ao cliente e tem de chegar igual.
        RegistryFriendlyByteBuf buf =
                new RegistryFriendlyByteBuf(
                        Unpooled.buffer(), h.getLevel().registryAccess());
        // Round-trips the view through its stream codec. Entry count, core position and the have
        // list must all survive unchanged.
        AltarTable.View.STREAM_CODEC.encode(buf, view);
        AltarTable.View back = AltarTable.View.STREAM_CODEC.decode(buf);
        TestUtil.check(h, back.entries().size() == view.entries().size()
                        && back.core().equals(core)
                        && entry(back, RANK_DIVINATION).have().equals(e.have()),
                "a Mesa chega igual ao cliente");

        // Fixar puxa os 8 para o núcleo.
        TestUtil.check(h, AltarTable.choose(p, core, Optional.of(RANK_DIVINATION)),
                "fixou o rank");
        // An exact match means the core holds the recipe and nothing extra.
        TestUtil.check(h, RitualMatch.of(rank.ingredients(), be.items()).exact(),
                "o núcleo ficou com exatamente a receita");
        TestUtil.check(h, p.getInventory().countItem(Items.AMETHYST_SHARD) == 0
                        && BackpackTests.count(bag, Items.AMETHYST_SHARD) == 2,
                "3 saíram do inventário e 5 da mochila; sobraram 2 nela");
        TestUtil.check(h, key(be.label().status()).equals("altar.privera.label.ready")
                        && be.label().ghosts().isEmpty(),
                "o altar diz que está pronto");
        // Soltar devolve EXATAMENTE o que saiu — nem mais nem menos.
        TestUtil.check(h, AltarTable.choose(p, core, Optional.empty()),
                "soltou");
        // After release, inventory plus bag must again total 10: 3 + 7 before, and 0 + 2 + 8
        // returned.
        TestUtil.check(h, p.getInventory().countItem(Items.AMETHYST_SHARD)
                        + BackpackTests.count(bag, Items.AMETHYST_SHARD) == 10
                        && be.items().isEmpty(), "as 10 ametistas continuam com a bruxa");

        // Uma bruxa com só 3: o que ela tem vai para o núcleo e o rótulo mostra o que falta.
        ServerPlayer poor = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 37,
                new Vec3(3.5, 2.0, 6.5));
        poor.getInventory().add(new ItemStack(Items.AMETHYST_SHARD, 3));
        // The second witch has only 3 shards. All 3 go into the core even though the recipe needs
        // 8.
        TestUtil.check(h, AltarTable.choose(poor, core, Optional.of(RANK_DIVINATION))
                        && be.items().get(0).getCount() == 3,
                "o que ela tem vai para o núcleo");
        // Faltando componentes, o clique não conduz nem gasta.
        AltarLabel label = be.label();
        // The label shows a single ghost stack of 5, the 8 required minus the 3 present.
        TestUtil.check(h, key(label.status()).equals("altar.privera.label.missing")
                        && label.ghosts().size() == 1 && label.ghosts().get(0).getCount() == 5,
                "o altar mostra que faltam 5");
        // Clicking with missing components must neither start the ritual, raise the rank nor
        // consume the 3 shards.
        TestUtil.check(h, !be.startRitual(poor) && !be.isRitualRunning()
                        && Witch.get(poor).getRank() == Rank.APRENDIZ
                        && be.items().get(0).getCount() == 3,
                "faltando componentes, o clique não conduz nem gasta");
        // Taking the last stack out of the core also drops the fixed ritual.
        TestUtil.check(h, be.takeLast().getCount() == 3 && be.chosen() == null,
                "tirar a última pilha solta o ritual");
        TestUtil.succeed(h);
    }

    /**
     * Com o inventário cheio, o que o Ofício rende vai para a mochila, e o Ofício
     * fixado se repete puxando o componente da mochila de novo.
     */
    @GameTest(template = "platform", timeoutTicks = 300)
    public static void outputsToBackpackAndRepeat(GameTestHelper h) {
        BlockPos core = AltarTests.altar(h, 5, 5);
        AltarCoreBlockEntity be = AltarTests.core(h, core);
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 25,
                new Vec3(3.5, 2.0, 3.5));
        ItemStack bag = BackpackTests.bag(BackpackTier.values()[0]);
        p.getInventory().setItem(8, bag);
        // Two shards in the bag allow exactly two runs of Condensar, one shard each. A third
        // attempt finds none and must not start.
        BackpackTests.fill(bag, new ItemStack(Items.AMETHYST_SHARD, 2));
        // Encher o inventário de terra, menos o espaço da mochila: a saída não cabe mais nele.
        for (int i = 0; i < p.getInventory().items.size(); i++) {
            // Slot 8 holds the backpack, so it is left alone. Covering it with dirt would remove
            // the bag the output is expected to fall into.
            if (i == 8) continue;
            p.getInventory().setItem(i, new ItemStack(Items.DIRT, 64));
        }

        RitualRecipe condensar = RitualPlan.byId(h.getLevel(), CONDENSAR).orElseThrow().value();
        TestUtil.check(h, condensar.type() == RitualType.OFICIO
                        && RitualCategory.of(condensar) == RitualCategory.OFICIOS,
                "Condensar é um Ofício");
        // Fixar puxa a ametista da mochila para o núcleo.
        TestUtil.check(h, AltarTable.choose(p, core, Optional.of(CONDENSAR))
                        && be.items().size() == 1, "fixou o Condensar; a ametista veio da mochila");
        TestUtil.check(h, BackpackTests.count(bag, Items.AMETHYST_SHARD) == 1,
                "uma ametista saiu da mochila");

        CrystallizedEssenceItem item = ModItems.ESSENCIA_CRISTALIZADA.get();
        TestUtil.check(h, be.performRitual(p).success(), "o Ofício sai");
        // Inventário cheio: o que rendeu caiu na MOCHILA — não evaporou.
        int made = BackpackTests.count(bag, item);
        // The inventory is full of dirt, so every piece produced must be in the bag and none in
        // the inventory.
        TestUtil.check(h, made >= 1 && p.getInventory().countItem(item) == 0,
                "inventário cheio: o que rendeu foi para a mochila (" + made + ")");
        // Unlike a one-shot ritual, the Ofício stays fixed after running while the core empties.
        TestUtil.check(h, CONDENSAR.equals(be.chosen()) && be.items().isEmpty(),
                "o Ofício continua fixado, com o núcleo vazio");
        TestUtil.check(h, key(be.label().status()).equals("altar.privera.label.missing"),
                "o altar mostra o que falta para repetir");

        // Repetir: a ametista vem de novo da mochila.
        Witch.get(p).setEssence(Witch.get(p).getMaxEssenceCache());
        TestUtil.check(h, be.startRitual(p) && be.isRitualRunning(),
                "o clique repete o Ofício");
        TestUtil.check(h, BackpackTests.count(bag, Items.AMETHYST_SHARD) == 0,
                "a ametista veio da mochila de novo");
        h.runAfterDelay(AltarCoreBlockEntity.ritualDuration() + 3, () -> {
            // The second run must add the same amount as the first, doubling the bag's count.
            TestUtil.check(h, !be.isRitualRunning()
                            && BackpackTests.count(bag, item) == made * 2,
                    "rendeu de novo: " + BackpackTests.count(bag, item));
            // Sem componente, não repete.
            Witch.get(p).setEssence(Witch.get(p).getMaxEssenceCache());
            // The bag's shards are used up, so a third start must fail even with full essence.
            TestUtil.check(h, !be.startRitual(p) && !be.isRitualRunning(),
                    "sem componentes, não repete");
            TestUtil.succeed(h);
        });
    }

    /**
     * Junta em {@code out} as chaves de tradução do mod usadas no texto, incluindo
     * argumentos e irmãos.
     */
    private static void keys(Component c, List<String> out) {
        // Walks the text recursively through translation arguments and siblings. Only keys
        // containing "privera" are kept, since only those belong in the mod's language files.
        if (c.getContents() instanceof TranslatableContents t) {
            if (t.getKey().contains("privera")) out.add(t.getKey());
            for (Object arg : t.getArgs()) if (arg instanceof Component inner) keys(inner, out);
        }
        for (Component sibling : c.getSiblings()) keys(sibling, out);
    }

    @GameTest(template = "platform")
    public static void everyRitualHasDescription(GameTestHelper h) {
        JsonObject pt = AssetTests.json("assets/privera/lang/pt_br.json");
        JsonObject en = AssetTests.json("assets/privera/lang/en_us.json");
        List<String> problems = new ArrayList<>();
        Set<String> used = new HashSet<>();
        int count = 0;
        for (RecipeHolder<RitualRecipe> r : RitualPlan.all(h.getLevel())) {
            count++;
            Component desc = r.value().description();
            // A descrição de cada ritual tem de ser uma chave de tradução do mod.
            String top = key(desc);
            if (!top.startsWith("ritual.privera.desc.")) {
                problems.add(r.id() + ": sem descrição (" + top + ")");
            }
            List<String> all = new ArrayList<>();
            keys(desc, all);
            for (String k : all) {
                used.add(k);
                // pt_br must have a non-blank value for each key. en_us is only checked for
                // presence.
                if (!pt.has(k)) problems.add(r.id() + ": pt_br sem " + k);
                else if (pt.get(k).getAsString().isBlank())
                    problems.add(r.id() + ": pt_br vazio em " + k);
                if (!en.has(k)) problems.add(r.id() + ": en_us sem " + k);
            }
        }
        // A floor on the number of recipes. If recipes stop loading, the per-recipe checks would
        // pass on nothing.
        TestUtil.check(h, count >= 158, "todas as receitas de ritual foram conferidas: " + count);
        TestUtil.check(h, problems.isEmpty(), "rituais sem descrição completa: " + problems);
        // Chave de descrição sem ritual também é erro.
        List<String> orphans = pt.keySet().stream()
                .filter(k -> k.startsWith("ritual.privera.desc.") && !used.contains(k))
                .sorted().toList();
        // Orphans are looked for only among pt_br keys under the description prefix.
        TestUtil.check(h, orphans.isEmpty(), "descrições sem ritual: " + orphans);
        RitualRecipe condensar = RitualPlan.byId(h.getLevel(), CONDENSAR).orElseThrow().value();
        // Every Ofício shares a single description key.
        TestUtil.check(h, key(condensar.description()).equals("ritual.privera.desc.oficio"),
                "o Ofício usa a frase dos Ofícios");
        RitualRecipe egide = RitualPlan.byId(h.getLevel(),
                Privera.id("ritual/encantamento_egide")).orElseThrow().value();
        List<String> egideKeys = new ArrayList<>();
        keys(egide.description(), egideKeys);
        // The Égide description must embed the enchantment's own description key as an argument or
        // sibling.
        TestUtil.check(h, egideKeys.contains("enchantment.privera.egide.desc"),
                "o Encantamento cita o que o encantamento faz: " + egideKeys);
        TestUtil.succeed(h);
    }

    /** A conferência de requisitos também guarda a execução do ritual. */
    @GameTest(template = "platform")
    public static void typeChecksGuardExecution(GameTestHelper h) {
        BlockPos core = AltarTests.altar(h, 5, 5);
        AltarCoreBlockEntity be = AltarTests.core(h, core);
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0,
                new Vec3(3.5, 2.0, 3.5));
        RitualRecipe rank = RitualPlan.byId(h.getLevel(), RANK_DIVINATION).orElseThrow().value();
        List<ItemStack> items = List.of(new ItemStack(Items.AMETHYST_SHARD, 8));
        // With mastery 0, blocked returns a reason, meaning the rank is refused.
        TestUtil.check(h, RitualPlan.blocked(p, h.getLevel(), core, rank, items) != null,
                "Maestria 0: a conferência recusa o rank");
        // A execução confere DE NOVO: nada sobe.
        TestUtil.check(h, !RitualType.RANK_UP.execute(
                        RitualPlan.context(p, h.getLevel(), core, rank, items)).success()
                && Witch.get(p).getRank() == Rank.APRENDIZ,
                "a execução confere de novo e não sobe o rank");
        // A Mesa mostra a trava.
        AltarTable.Entry e = entry(AltarTable.build(p, be, null), RANK_DIVINATION);
        // The entry is still listed, but marked as not allowed.
        TestUtil.check(h, e != null && !e.allowed(), "a Mesa mostra o rank como bloqueado, com o motivo");
        // Ofício e Obra só se conferem com a peça no núcleo.
        TestUtil.check(h, RitualType.OBRA.checkNeedsItems() && RitualType.OFICIO.checkNeedsItems()
                        && !RitualType.RANK_UP.checkNeedsItems(),
                "os rituais que dependem da peça no núcleo só se conferem com ela posta");
        // Mastery 37, the value used for the witch in prepareSuppliesFromInventoryAndBackpack, is
        // enough to lift the block.
        Witch.get(p).setMasteryLevel(37);
        TestUtil.check(h, RitualPlan.blocked(p, h.getLevel(), core, rank, items) == null,
                "com a Maestria, pode");
        TestUtil.succeed(h);
    }

}
