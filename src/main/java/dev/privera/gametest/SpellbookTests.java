/*
 * NeoForge game tests for spellbooks. They check that a book takes only as many pages as its
 * capacity allows. They check that a book in either hand or in the Curios grimoire slot grants its
 * spells, that the altar applies upgrades, binding and page inscription, and that each book spell
 * works when cast in an arena. Fixtures build a book stack, spawn a witch player and cast. Every
 * test that changes what the player holds or wears calls SpellbookLogic.refresh before reading the
 * witch's book spells, since those spells are only recomputed there.
 */
package dev.privera.gametest;

import dev.privera.ability.AbilityCaster;
import dev.privera.ability.CastContext;
import dev.privera.ability.HandsLogic;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.spellbook.BookSpell;
import dev.privera.ability.spellbook.BookSpells.AneisDeRaggadorr;
import dev.privera.ability.spellbook.BookSpells.ChamasDeFaltine;
import dev.privera.ability.spellbook.BookSpells.RaiosDeBalthakk;
import dev.privera.ability.spellbook.SpellbookPower;
import dev.privera.config.SpellbookConfig;
import dev.privera.data.Witch;
import dev.privera.effect.ModEffects;
import dev.privera.item.ModItems;
import dev.privera.ritual.RitualOutcome;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;
import dev.privera.spellbook.SpellPageItem;
import dev.privera.spellbook.SpellbookContents;
import dev.privera.spellbook.SpellbookItem;
import dev.privera.spellbook.SpellbookLogic;
import dev.privera.spellbook.SpellbookRegistry;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

import top.theillusivec4.curios.api.CuriosApi;

import static dev.privera.ability.grimoire.GrimoireSpells.BANDAS_CARMESINS;
import static dev.privera.ability.grimoire.GrimoireSpells.VENTOS_DE_WATOOMB;
import static dev.privera.ability.spellbook.BookSpells.ANEIS_DE_RAGGADORR;
import static dev.privera.ability.spellbook.BookSpells.CHAMAS_DE_FALTINE;
import static dev.privera.ability.spellbook.BookSpells.ESCUDO_DOS_SERAFINS;
import static dev.privera.ability.spellbook.BookSpells.IMAGENS_DE_IKONN;
import static dev.privera.ability.spellbook.BookSpells.LUAS_DE_MUNNOPOR;
import static dev.privera.ability.spellbook.BookSpells.LUZ_DE_AGAMOTTO;
import static dev.privera.ability.spellbook.BookSpells.RAIOS_DE_BALTHAKK;
import static dev.privera.ability.spellbook.BookSpells.SALTO_DE_VALTORR;
import static dev.privera.ability.spellbook.BookSpells.TENTACULOS_DE_IKTHALON;
import static dev.privera.ability.spellbook.BookSpells.VAPORES_DE_VALTORR;
import static dev.privera.gametest.TestUtil.check;
import static dev.privera.gametest.TestUtil.near;
import static dev.privera.gametest.TestUtil.succeed;
import static dev.privera.spellbook.SpellbookRegistry.CADERNO_DE_FEITICOS;
import static dev.privera.spellbook.SpellbookRegistry.GRIMORIO_ENCADERNADO;
import static dev.privera.spellbook.SpellbookRegistry.GRIMORIO_SUPREMO;
import static dev.privera.spellbook.SpellbookRegistry.PAGINA_EM_BRANCO;

/**
 * Tests register under the "privera" namespace. With prefixing off, the template names "platform"
 * and "arena" are used as written, not prefixed with the class name.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class SpellbookTests {

    /**
     * Holds only static test methods and is never instantiated.
     */
    private SpellbookTests() {}

    /* ================================================================== */
    /*  Fixturas.                                                         */
    /* ================================================================== */

    static ItemStack bookWith(int tier, BookSpell... spells) {
        // The tier picks which book item is built; these tests use tier 1 and tier 4.
        ItemStack book = new ItemStack(SpellbookRegistry.book(tier));
        // Contents start from EMPTY and are rebuilt by reassigning c, because withSpell returns a
        // new value rather than changing c.
        SpellbookContents c = SpellbookContents.EMPTY;
        // Spells are added in varargs order, so the first argument becomes the book's first spell.
        for (BookSpell s : spells) c = c.withSpell(s.id());
        // Writes the finished contents onto this stack's data component; until then the stack has
        // no spells.
        book.set(SpellbookRegistry.CONTENTS.get(), c);
        return book;
    }

    static ServerPlayer witch(GameTestHelper h, Vec3 at) {
        // Most tests share this green adepta witch; loreGrimoireCastsDirectly builds its own with
        // Specialty.SPIRIT.
        return TestUtil.witch(h, Specialty.GREEN, Rank.ADEPTA, 50, at);
    }

    /** Limpa o estado global do conjurador e tenta conjurar; devolve se deu certo. */
    static boolean cast(ServerPlayer p, BookSpell spell) {
        // Several tests cast spells back to back in one tick. Clearing first means state left by
        // the previous cast does not decide whether this one succeeds.
        AbilityCaster.clearGlobal(p);
        return AbilityCaster.tryCast(p, spell, CastContext.EMPTY).success();
    }

    /* ================================================================== */
    /*  O Caderno: três páginas, e não mais.                              */
    /* ================================================================== */

    @GameTest(template = "platform", timeoutTicks = 20)
    public static void inscribeAndRemove(GameTestHelper h) {
        // A fresh Caderno with no contents component set yet.
        ItemStack book = new ItemStack(CADERNO_DE_FEITICOS.get());
        // Capacity must match the first entry of the page config table.
        check(h, SpellbookLogic.capacity(book) == SpellbookConfig.PAGES[0].v(),
                "o Caderno tem 3 páginas");

        // inscribe returns null when it accepts the page and a non-null value when it refuses. The
        // same book stack is changed in place, so each call sees the pages added so far.
        check(h, SpellbookItem.inscribe(book, SpellPageItem.of(RAIOS_DE_BALTHAKK.getId())) == null,
                "inscreve a primeira");
        // A second page for a spell already in the book is refused.
        check(h, SpellbookItem.inscribe(book, SpellPageItem.of(RAIOS_DE_BALTHAKK.getId())) != null,
                "não repete o feitiço");

        // The && short-circuits, so a refused first page means the second inscription is never
        // tried.
        check(h, SpellbookItem.inscribe(book, SpellPageItem.of(CHAMAS_DE_FALTINE.getId())) == null
              && SpellbookItem.inscribe(book, SpellPageItem.of(SALTO_DE_VALTORR.getId())) == null,
                "mais duas");
        // With three spells the book is full, so a fourth is refused.
        check(h, SpellbookItem.inscribe(book, SpellPageItem.of(TENTACULOS_DE_IKTHALON.getId())) != null,
                "cheio, recusa a quarta");

        ItemStack blank = new ItemStack(PAGINA_EM_BRANCO.get());
        // The blank page is offered to a separate Grimório Supremo, so this refusal does not
        // depend on the Caderno being full.
        check(h, SpellbookItem.inscribe(new ItemStack(GRIMORIO_SUPREMO.get()), blank) != null,
                "página em branco não se inscreve");

        // takeLast removes the most recently inscribed page and returns it as a page stack.
        ItemStack out = SpellbookItem.takeLast(book);
        // Salto was inscribed last, so the returned page holds it and two spells remain.
        check(h, SALTO_DE_VALTORR.get() == SpellPageItem.spell(out)
              && SpellbookLogic.contents(book).spells().size() == 2,
                "tira a última página");
        succeed(h);
    }

    /* ================================================================== */
    /*  O livro na mão dá o feitiço.                                       */
    /* ================================================================== */

    @GameTest(template = "platform", timeoutTicks = 20)
    public static void bookGivesSpells(GameTestHelper h) {
        // Positions are relative to the test structure, so the witch stands inside the platform.
        ServerPlayer p = witch(h, new Vec3(2.5, 2.0, 2.5));
        ItemStack book = bookWith(1, RAIOS_DE_BALTHAKK.get());

        // The book goes in the off hand; refresh then rebuilds the witch's book spells from it.
        p.setItemInHand(InteractionHand.OFF_HAND, book);
        SpellbookLogic.refresh(p);
        check(h, Witch.get(p).getBookSpells().contains(RAIOS_DE_BALTHAKK.getId()),
                "na mão, o feitiço está disponível");
        check(h, ModAbilities.unlockedActives(Witch.get(p)).contains(RAIOS_DE_BALTHAKK.get()),
                "e entra na roda");
        // Both hands still count as free even though one holds the book.
        check(h, HandsLogic.freeHands(p) == 2,
                "o livro não ocupa a mão que conjura");

        p.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        // Without this refresh the spell list would still reflect the book that was just removed.
        SpellbookLogic.refresh(p);
        check(h, !Witch.get(p).getBookSpells().contains(RAIOS_DE_BALTHAKK.getId()),
                "guardado o livro, o feitiço some");

        /* E não só na mão: no slot de grimório do Curios também. */
        CuriosApi.getCuriosInventory(p).ifPresent(inv -> inv.setEquippedCurio("grimoire", 0, book));
        SpellbookLogic.refresh(p);
        check(h, Witch.get(p).getBookSpells().contains(RAIOS_DE_BALTHAKK.getId()),
                "no slot de grimório também vale");
        succeed(h);
    }

    /** Trocar os livros de mão muda a ordem dos feitiços. */
    @GameTest(template = "platform", timeoutTicks = 20)
    public static void bookOrderFollowsHands(GameTestHelper h) {
        ServerPlayer p = witch(h, new Vec3(2.5, 2.0, 2.5));
        ItemStack raios = bookWith(1, RAIOS_DE_BALTHAKK.get());
        ItemStack salto = bookWith(1, SALTO_DE_VALTORR.get());
        p.setItemInHand(InteractionHand.MAIN_HAND, raios);
        p.setItemInHand(InteractionHand.OFF_HAND, salto);
        // First refresh records Raios from the main hand ahead of Salto from the off hand.
        SpellbookLogic.refresh(p);
        p.setItemInHand(InteractionHand.MAIN_HAND, salto);
        p.setItemInHand(InteractionHand.OFF_HAND, raios);
        // After the swap, refresh must return true and the first book spell must now be Salto.
        // This shows the main-hand book's spells come first.
        check(h, SpellbookLogic.refresh(p) && Witch.get(p).getBookSpells().iterator().next()
                .equals(SALTO_DE_VALTORR.getId()), "a ordem segue as mãos");
        succeed(h);
    }

    /** Um grimório histórico equipado deixa conjurar seu feitiço direto, sem tê-lo estudado. */
    @GameTest(template = "arena", timeoutTicks = 20)
    public static void loreGrimoireCastsDirectly(GameTestHelper h) {
        // A spirit-specialty witch is built here instead of using the shared fixture.
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.ADEPTA, 50,
                new Vec3(2.5, 2.0, 2.5));

        check(h, !Witch.get(p).knowsSpell(VENTOS_DE_WATOOMB.getId()), "não estudou");
        // Baseline: with nothing equipped the cast fails, so the later success comes from the
        // grimoire.
        check(h, !AbilityCaster.tryCast(p, VENTOS_DE_WATOOMB.get(), CastContext.EMPTY).success(),
                "sem o livro, não sai");

        // Equips the Livro dos Vishanti in the Curios grimoire slot; refresh below picks it up.
        CuriosApi.getCuriosInventory(p).ifPresent(inv -> inv.setEquippedCurio("grimoire", 0,
                new ItemStack(ModItems.LIVRO_DOS_VISHANTI.get())));
        SpellbookLogic.refresh(p);
        check(h, AbilityCaster.tryCast(p, VENTOS_DE_WATOOMB.get(), CastContext.EMPTY).success(),
                "com o Livro dos Vishanti equipado, sai direto");

        // Equipping the grimoire must not add Bandas Carmesins to this witch's book spells.
        check(h, !Witch.get(p).getBookSpells().contains(BANDAS_CARMESINS.getId()),
                "as Bandas pedem Maestria 75");
        succeed(h);
    }

    /* ================================================================== */
    /*  Melhorias e sobreposição — no altar.                              */
    /* ================================================================== */

    @GameTest(template = "platform", timeoutTicks = 40)
    public static void upgradesAndBinding(GameTestHelper h) {
        ServerPlayer p = witch(h, new Vec3(2.5, 2.0, 8.5));
        ItemStack book = bookWith(1, CHAMAS_DE_FALTINE.get());
        // Three upgrades are stacked on the contents: Marcador, Fita and Fecho.
        book.set(SpellbookRegistry.CONTENTS.get(),
                SpellbookLogic.contents(book)
                        .withUpgrade(SpellbookContents.Upgrade.MARCADOR)
                        .withUpgrade(SpellbookContents.Upgrade.FITA)
                        .withUpgrade(SpellbookContents.Upgrade.FECHO));
        // The factors below are read with the book held in the main hand and no refresh call.
        p.setItemInHand(InteractionHand.MAIN_HAND, book);

        ChamasDeFaltine spell = CHAMAS_DE_FALTINE.get();
        // Expected cost factor 0.9, which is 1 minus 10%, within 1e-6.
        near(h, SpellbookPower.costFactor(p, spell), 0.9, 1e-6,
                "Marcador: −10% no custo");
        near(h, SpellbookPower.cooldownFactor(p, spell), 0.9, 1e-6,
                "Fita: −10% na recarga");
        // Power factor 1.1, which is 1 plus 10% from the clasp.
        near(h, SpellbookPower.power(p, spell), 1.1, 1e-6,
                "Fecho: +10% de força");
        // The hand is emptied before the rituals; the same book stack is still passed as the
        // ritual's input.
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);

        // Builds the altar at relative 5,5 and keeps its core position for every ritual below.
        BlockPos core = AltarTests.altar(h, 5, 5);

        /* No altar: uma quarta melhoria não cabe. */
        RitualOutcome full = AltarTests.perform(h, core, p, book,
                new ItemStack(Items.IRON_INGOT, 4), new ItemStack(ModItems.SAL_CONSAGRADO.get()));
        // The book already carries three upgrades, so the iron-and-salt upgrade ritual must fail
        // with the max-upgrades key. The key is appended to the message to show why it failed.
        check(h, !full.success() && AltarTests.key(full).equals("ritual.privera.fail.spellbook_max_upgrades"),
                "no máximo 3 melhorias: " + AltarTests.key(full));

        /* Sobrepor no altar: o caderno vira Grimório Encadernado, páginas e todas. */
        RitualOutcome bound = AltarTests.perform(h, core, p,
                bookWith(1, RAIOS_DE_BALTHAKK.get()),
                new ItemStack(Items.LEATHER, 4), new ItemStack(Items.IRON_INGOT, 2),
                new ItemStack(Items.AMETHYST_SHARD, 4));
        // Binding takes a fresh tier-1 book with leather, iron and amethyst. Some output must be a
        // Grimório Encadernado that still lists Raios.
        check(h, bound.success() && bound.outputs().stream().anyMatch(s ->
                s.is(GRIMORIO_ENCADERNADO.get())
                && SpellbookLogic.contents(s).spells().contains(RAIOS_DE_BALTHAKK.getId())),
                "encadernado mantém as páginas: " + AltarTests.key(bound));

        /* E a Inscrição do altar escreve a página em branco. */
        RitualOutcome page = AltarTests.perform(h, core, p,
                new ItemStack(PAGINA_EM_BRANCO.get()),
                new ItemStack(Items.GLOWSTONE_DUST, 2), new ItemStack(ModItems.ESSENCIA_CRISTALIZADA.get()));
        // The Inscription ritual must output a page whose spell is Raios.
        check(h, page.success() && page.outputs().stream().anyMatch(s ->
                SpellPageItem.spell(s) == RAIOS_DE_BALTHAKK.get()),
                "a Inscrição escreve a página: " + AltarTests.key(page));
        succeed(h);
    }

    /* ================================================================== */
    /*  Cada feitiço, na sua escola e no seu lugar.                       */
    /* ================================================================== */

    @GameTest(template = "arena", timeoutTicks = 60)
    public static void damageSpells(GameTestHelper h) {
        ServerPlayer p = witch(h, new Vec3(2.5, 2.0, 2.5));
        // A tier-4 book carrying both damage spells.
        p.setItemInHand(InteractionHand.OFF_HAND, bookWith(4, RAIOS_DE_BALTHAKK.get(), CHAMAS_DE_FALTINE.get()));
        SpellbookLogic.refresh(p);

        // The pillager has 200 health, so three bolts can land without killing it and the lost
        // health can be measured.
        Mob target = TestUtil.dummy(h, EntityType.PILLAGER, new BlockPos(2, 2, 12), 200.0);
        p.lookAt(EntityAnchorArgument.Anchor.EYES, target.getEyePosition());

        // Bolt damage is read before casting, from the same player state the cast will use.
        float bolt = RAIOS_DE_BALTHAKK.get().boltDamage(p);
        check(h, cast(p, RAIOS_DE_BALTHAKK.get()), "Raios de Balthakk");

        // A second, closer pillager gives the flame spell a target separate from the one already
        // struck.
        Mob near = TestUtil.dummy(h, EntityType.PILLAGER, new BlockPos(2, 2, 6), 40.0);
        /* Um aldeão no caminho: a Labareda queima o saqueador, nunca o aliado. */
        Villager villager = TestUtil.dummy(h, EntityType.VILLAGER, new BlockPos(3, 2, 6), 40.0);
        // Waits 14 ticks for the bolts to land before measuring.
        h.runAfterDelay(14, () -> {
            // Lost health must equal bolt damage times the configured bolt count within 0.05. For
            // example, a 4.0 bolt with three bolts expects 12.0 lost.
            near(h, 200.0f - target.getHealth(), bolt * SpellbookConfig.BALTHAKK_BOLTS.v(), 0.05, "três raios");

            /* Conjura olhando para o saqueador mais próximo. */
            p.lookAt(EntityAnchorArgument.Anchor.EYES, near.getEyePosition());
            check(h, cast(p, CHAMAS_DE_FALTINE.get()), "Labaredas de Faltine");
            check(h, near.getHealth() < 40.0f && near.isOnFire(), "o saqueador queima");
            // Exact equality with 40.0 means the villager took no damage at all.
            check(h, villager.getHealth() == 40.0f && !villager.isOnFire(), "o aldeão é poupado");
            succeed(h);
        });
    }

    /** O Salto de Valtorr leva a bruxa pelo ar; os Tentáculos de Ikthalon prendem e ferem o alvo. */
    @GameTest(template = "arena", timeoutTicks = 20)
    public static void movementAndControl(GameTestHelper h) {
        ServerPlayer p = witch(h, new Vec3(2.5, 2.0, 2.5));
        p.setItemInHand(InteractionHand.OFF_HAND, bookWith(4, SALTO_DE_VALTORR.get(), TENTACULOS_DE_IKTHALON.get()));
        SpellbookLogic.refresh(p);

        // Looks 10 blocks along +z, so the leap carries the witch down the arena.
        p.lookAt(EntityAnchorArgument.Anchor.EYES, p.getEyePosition().add(0, 0, 10));
        Vec3 before = p.position();
        check(h, cast(p, SALTO_DE_VALTORR.get()), "Salto de Valtorr");
        // The witch must have moved more than 4 blocks; the distance is appended to the message.
        check(h, p.position().distanceTo(before) > 4.0,
                "andou pelo ar: " + p.position().distanceTo(before));

        // The player's absolute z minus the structure origin's z gives her relative z, which the
        // int cast truncates. Adding 4 spawns the foe ahead of where she landed. Example: origin z
        // 100, player z 109.7 gives 9 + 4 = 13.
        Mob foe = TestUtil.dummy(h, EntityType.PILLAGER,
                new BlockPos(2, 2, (int) (p.getZ() - h.absolutePos(BlockPos.ZERO).getZ()) + 4), 40.0);
        p.lookAt(EntityAnchorArgument.Anchor.EYES, foe.getEyePosition());
        check(h, cast(p, TENTACULOS_DE_IKTHALON.get()), "Tentáculos de Ikthalon");
        // All three must hold: slowness, the Enraizado effect and lost health.
        check(h, foe.hasEffect(MobEffects.MOVEMENT_SLOWDOWN) && foe.hasEffect(ModEffects.ENRAIZADO)
                && foe.getHealth() < 40.0f,
                "lento, preso e ferido");
        succeed(h);
    }

    /* ================================================================== */
    /*  Defesa e controle, no seu tempo.                                  */
    /* ================================================================== */

    @GameTest(template = "arena", timeoutTicks = 40)
    public static void defenseSpells(GameTestHelper h) {
        // This test starts the witch on the far x side of the arena, at 10.5.
        ServerPlayer p = witch(h, new Vec3(10.5, 2.0, 2.5));
        p.setItemInHand(InteractionHand.OFF_HAND, bookWith(4,
                VAPORES_DE_VALTORR.get(), ANEIS_DE_RAGGADORR.get(), ESCUDO_DOS_SERAFINS.get()));
        SpellbookLogic.refresh(p);

        Mob foe = TestUtil.dummy(h, EntityType.PILLAGER, new BlockPos(10, 2, 10), 40.0);

        /* Vapores de Valtorr, mirando o chão junto ao saqueador; a bruma o cega depois. */
        p.lookAt(EntityAnchorArgument.Anchor.EYES,
                h.absoluteVec(new Vec3(10.5, 1.5, 10.5)));
        check(h, cast(p, VAPORES_DE_VALTORR.get()), "Vapores de Valtorr");

        /* Escudo dos Serafins: a bruxa e o lobo dela ganham absorção. */
        Wolf wolf = h.spawn(EntityType.WOLF, new BlockPos(11, 2, 2));
        // Taming makes the wolf hers, which the shield check relies on.
        wolf.tame(p);
        check(h, cast(p, ESCUDO_DOS_SERAFINS.get()), "Escudo dos Serafins");
        check(h, p.hasEffect(MobEffects.ABSORPTION) && wolf.hasEffect(MobEffects.ABSORPTION),
                "escudo na bruxa e no lobo dela");

        /* Anéis de Raggadorr: um anel segura a flecha. */
        check(h, cast(p, ANEIS_DE_RAGGADORR.get()), "Anéis de Raggadorr");
        // Ring count is taken before the hit so exactly one consumed ring can be checked.
        int rings = AneisDeRaggadorr.rings(p);
        // The baseline includes absorption, since the shield just cast added some.
        float hp = p.getHealth() + p.getAbsorptionAmount();
        // The arrow is owned by the pillager, so the damage source names it as both projectile
        // owner and attacker.
        Arrow arrow = new Arrow(h.getLevel(), foe, new ItemStack(Items.ARROW), null);
        // hurt returns false when the damage was not applied.
        check(h, !p.hurt(h.getLevel().damageSources().arrow(arrow, foe), 6.0f),
                "o anel segurou a flecha");
        // Both the ring count and the health-plus-absorption total are compared exactly.
        check(h, AneisDeRaggadorr.rings(p) == rings - 1
              && p.getHealth() + p.getAbsorptionAmount() == hp,
                "um anel a menos, nenhum dano");

        // The mist's blindness is checked 15 ticks later, after the other defense checks.
        h.runAfterDelay(15, () -> {
            check(h, foe.hasEffect(MobEffects.BLINDNESS), "a bruma cegou o saqueador");
            succeed(h);
        });
    }

    /** A Luz de Agamotto, as Luas de Munnopor e as Imagens de Ikonn. */
    @GameTest(template = "arena", timeoutTicks = 60)
    public static void rareSpells(GameTestHelper h) {
        ServerPlayer p = witch(h, new Vec3(10.5, 2.0, 10.5));
        p.setItemInHand(InteractionHand.OFF_HAND, bookWith(4,
                LUZ_DE_AGAMOTTO.get(), LUAS_DE_MUNNOPOR.get(), IMAGENS_DE_IKONN.get()));
        SpellbookLogic.refresh(p);

        Mob hidden = TestUtil.dummy(h, EntityType.PILLAGER, new BlockPos(14, 2, 10), 40.0);
        // Invisibility lasts 600 ticks, far longer than the test, so only the spell can remove it.
        hidden.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 600, 0));
        // An undead husk placed beside the witch to be hurt by the light.
        Mob husk = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(6, 2, 10), 40.0);
        // The witch is blinded first so the light's cure can be observed.
        p.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 200, 0));

        check(h, cast(p, LUZ_DE_AGAMOTTO.get()), "Luz de Agamotto");
        check(h, hidden.hasEffect(MobEffects.GLOWING) && !hidden.hasEffect(MobEffects.INVISIBILITY),
                "o invisível brilha");
        check(h, husk.getHealth() < 40.0f && !p.hasEffect(MobEffects.BLINDNESS),
                "o morto-vivo queima e a cegueira passa");

        check(h, cast(p, LUAS_DE_MUNNOPOR.get()), "Luas de Munnopor");
        // Health is captured right after the moons are cast, so any loss within the next 25 ticks
        // is credited to them.
        float before = hidden.getHealth();
        /* Um zumbi caça a bruxa, para as Imagens de Ikonn o despistarem. */
        Mob hunter = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(10, 2, 16), 40.0);
        // AI is switched on so the zombie acts on the target set next.
        hunter.setNoAi(false);
        hunter.setTarget(p);

        // Waits 25 ticks for the moons to strike before the illusion is cast.
        h.runAfterDelay(25, () -> {
            check(h, hidden.getHealth() < before, "as luas acertaram sozinhas");

            check(h, cast(p, IMAGENS_DE_IKONN.get()), "Imagens de Ikonn");
            // The zombie's target must no longer be the witch after she turns invisible.
            check(h, p.hasEffect(MobEffects.INVISIBILITY) && hunter.getTarget() != p,
                    "invisível, e o zumbi perdeu o rastro");
            succeed(h);
        });
    }
}
