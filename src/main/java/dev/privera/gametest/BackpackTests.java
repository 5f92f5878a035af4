/*
 * Builds game tests for the backpack system: tier sizes, what may be stored, the open menu and its
 * locked slot, the key's search order, charm slots and tabs, ritual upgrades, the effect of each
 * charm, keeping bags through death, the starter bag, the links to altar, cauldron and
 * telekinesis, and the coven's shared bag. The static helpers at the top set up fixtures. bag, sew
 * and fill build a bag; count, invCount and back read results; drop, richWitch and refill prepare
 * the world and the witch. Each test builds its own stacks and players with these helpers, drives
 * the backpack API directly or through BackpackMenu clicks, asserts with TestUtil.check or
 * TestUtil.near, and ends with TestUtil.succeed. Call order matters in several places: sew
 * overwrites the whole charm list, and effect cooldowns are cleared before a second effect call in
 * the same test.
 */
package dev.privera.gametest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.privera.Privera;
import dev.privera.ability.base.TelekinesisLogic;
import dev.privera.backpack.BackpackContainer;
import dev.privera.backpack.BackpackEffects;
import dev.privera.backpack.BackpackFinder;
import dev.privera.backpack.BackpackLocation;
import dev.privera.backpack.BackpackMagic;
import dev.privera.backpack.BackpackMenu;
import dev.privera.backpack.BackpackNetwork;
import dev.privera.backpack.BackpackRegistry;
import dev.privera.backpack.BackpackTier;
import dev.privera.backpack.Backpacks;
import dev.privera.backpack.CharmOptions;
import dev.privera.backpack.PatuaType;
import dev.privera.config.BackpackConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.item.ModDataComponents;
import dev.privera.item.ModItems;
import dev.privera.item.RoadGloryItem;
import dev.privera.ritual.RitualInput;
import dev.privera.ritual.RitualLogic;
import dev.privera.ritual.RitualMatch;
import dev.privera.ritual.RitualOutcome;
import dev.privera.ritual.RitualPlan;
import dev.privera.ritual.RitualRecipe;
import dev.privera.specialty.AwakeningLogic;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Testes da mochila: tiers, o que não se guarda, a chave, abas, as costas
 * (Curios), os patuás, as obras por ritual e a bolsa do coven.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class BackpackTests {

    /**
     * Everything here is static, so no instance is ever created.
     */
    private BackpackTests() {
    }

    // --- montagem --------------------------------------------------------

    /** Mochila nova, do tier pedido. */
    static ItemStack bag(BackpackTier tier) {
        // The stack starts as a plain item of the tier's registered backpack item.
        ItemStack stack = new ItemStack(tier.item());
        // An identity is stamped before the bag is used, so later tests can compare Backpacks.id
        // across copies, dyeing, ritual upgrades and respawn.
        Backpacks.ensureId(stack);
        return stack;
    }

    /** Patuá do tipo, com as opções padrão. */
    static ItemStack charm(PatuaType type) {
        return new ItemStack(type.item());
    }

    /** Costura os patuás na mochila. */
    static void sew(ItemStack bag, ItemStack... charms) {
        // The list is always five entries long, which is the largest charm count any tier has
        // (CAMINHO in tiersAndSlots), and unused entries stay EMPTY. More than five charms would
        // index past the list. Because the whole list is saved, each call replaces every charm
        // already sewn instead of adding to them; coleta, ima and the option tests rely on this
        // when they re-sew with new filters or options.
        net.minecraft.core.NonNullList<ItemStack> list = net.minecraft.core.NonNullList.withSize(5, ItemStack.EMPTY);
        for (int i = 0; i < charms.length; i++) {
            list.set(i, charms[i]);
        }
        Backpacks.save(bag, BackpackRegistry.CHARMS.get(), list);
    }

    /** Guarda itens direto no conteúdo da mochila. */
    static void fill(ItemStack bag, ItemStack... items) {
        // The container writes through to the stack's own components, so inserting here is enough
        // to make the items part of the bag.
        BackpackContainer c = BackpackContainer.storage(bag);
        for (ItemStack s : items) {
            // The remainder returned by insert is ignored. A fixture item that does not fit, or
            // that the bag refuses, such as another bag, simply does not end up inside.
            c.insert(s, false);
        }
    }

    /** Quantos itens daquele tipo estão guardados, somando as pilhas. */
    static int count(ItemStack bag, Item item) {
        // Counts of matching stacks are summed, so 10 + 20 dirt in two slots reads as 30. Whether
        // stacks were merged must be checked by slot, as tooltipAndSort does.
        int total = 0;
        for (ItemStack s : Backpacks.contents(bag)) {
            if (s.is(item)) {
                total += s.getCount();
            }
        }
        return total;
    }

    /** Quantos daquele item a bruxa tem no inventário. */
    static int invCount(net.minecraft.server.level.ServerPlayer p, Item item) {
        // Every index of the player's Inventory is scanned, which in vanilla covers the hotbar,
        // the main grid, the armor slots and the offhand. Items inside a bag are not counted here.
        int total = 0;
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            ItemStack s = p.getInventory().getItem(i);
            if (s.is(item)) {
                total += s.getCount();
            }
        }
        return total;
    }

    /** Joga um item do chão, parado, sem gravidade e pronto para ser apanhado. */
    static net.minecraft.world.entity.item.ItemEntity drop(GameTestHelper h, net.minecraft.world.phys.Vec3 at, ItemStack stack) {
        net.minecraft.world.entity.item.ItemEntity e = new net.minecraft.world.entity.item.ItemEntity(h.getLevel(), at.x, at.y, at.z, stack);
        // With no pickup delay, a direct playerTouch picks the item up at once instead of waiting
        // out the normal delay.
        e.setNoPickUpDelay();
        // Zero velocity and no gravity keep the entity exactly where it was placed, so distance
        // checks such as those in ima measure only what the magnet moved.
        e.setDeltaMovement(0, 0, 0);
        e.setNoGravity(true);
        h.getLevel().addFreshEntity(e);
        return e;
    }

    /** Um patuá com uma lista de filtro. */
    static ItemStack withFilter(PatuaType type, boolean whitelist, Item... items) {
        // The charm starts with default options, so the filter acts as a blacklist unless option 0
        // is flipped below.
        ItemStack c = charm(type);
        // Each filter entry is a fresh single stack of the item. Only the item type matters to the
        // checks that use it.
        java.util.List<ItemStack> f = new java.util.ArrayList<>();
        for (Item i : items) {
            f.add(new ItemStack(i));
        }
        CharmOptions.setFilter(c, f);
        if (whitelist) {
            // Option 0 is the whitelist switch. charmSlotsAndTabs shows CharmOptions.has(c, 0) is
            // false on a new charm and becomes true after one toggle.
            CharmOptions.toggle(c, 0);
        }
        return c;
    }

    /** Veste a mochila nas costas, no primeiro slot do {@code back} do Curios. */
    static void equipBack(net.minecraft.server.level.ServerPlayer p, ItemStack stack) {
        // If Curios reports no inventory for the player, nothing is equipped and the later back(p)
        // checks fail instead of throwing.
        top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(p)
                .ifPresent(inv -> inv.setEquippedCurio("back", 0, stack));
    }

    /** O que está vestido nas costas, do jeito que a chave e o menu encontram. */
    static ItemStack back(net.minecraft.server.level.ServerPlayer p) {
        // The lookup uses the same BackpackLocation.Curio on slot "back", index 0, that the key
        // and the menu resolve, so tests see the bag exactly as those callers would.
        return new BackpackLocation.Curio("back", 0).get(p);
    }

    /** Bruxa pronta pra magia: Essência cheia. */
    static net.minecraft.server.level.ServerPlayer richWitch(GameTestHelper h, int mastery, net.minecraft.world.phys.Vec3 pos) {
        // The witch is Green at rank APRENDIZ with the given mastery; charm and upgrade rituals
        // use this mastery to pass or fail their gates.
        net.minecraft.server.level.ServerPlayer p = TestUtil.witch(h, dev.privera.specialty.Specialty.GREEN,
                dev.privera.specialty.Rank.APRENDIZ, mastery, pos);
        dev.privera.data.WitchData d = dev.privera.data.Witch.get(p);
        d.setFocoCount(5);
        // The cached maximum is recomputed after the foco count changes and before it is read on
        // the next line, so the witch is filled to the new maximum.
        EssenceLogic.refreshMax(p, d);
        d.setEssence(d.getMaxEssenceCache());
        return p;
    }

    /** Enche a Essência da bruxa, pro próximo ritual. */
    static void refill(net.minecraft.server.level.ServerPlayer p) {
        dev.privera.data.WitchData d = dev.privera.data.Witch.get(p);
        // Rituals spend Essence (charmSewing measures that cost), so tests refill before each
        // perform. A failed outcome then reflects only the condition under test, not an empty
        // pool.
        d.setEssence(d.getMaxEssenceCache());
    }

    // --- os tiers --------------------------------------------------------

    @GameTest(template = "platform")
    public static void tiersAndSlots(GameTestHelper h) {
        // Expected values are indexed by tier ordinal, in declaration order: 27 to 72 storage
        // slots and 1 to 5 charm slots.
        int[] slots = {27, 36, 45, 54, 72};
        int[] charms = {1, 2, 3, 4, 5};
        net.minecraft.server.level.ServerPlayer p = TestUtil.player(h, new Vec3(5.5, 2, 5.5));
        for (BackpackTier t : BackpackTier.values()) {
            ItemStack s = bag(t);
            // Both the bag and the config table must report the same size, so a config default
            // that drifts from the tier shows up here.
            TestUtil.check(h, Backpacks.size(s) == slots[t.ordinal()] && BackpackConfig.TIER_SLOTS[t.ordinal()].v() == slots[t.ordinal()],
                    t + ": slots");
            TestUtil.check(h, Backpacks.charmSlots(s) == charms[t.ordinal()], t + ": slots de patuá");
            // A stack size of 1 keeps two bags, each with its own contents and identity, from
            // merging into one stack.
            TestUtil.check(h, s.getMaxStackSize() == 1, t + ": não empilha");

            // a tela nasce do tamanho do tier
            p.getInventory().setItem(0, s);
            p.getInventory().selected = 0;
            BackpackFinder.Ref ref = BackpackFinder.inHand(p, InteractionHand.MAIN_HAND).orElseThrow();
            BackpackMenu.open(p, ref);
            TestUtil.check(h, p.containerMenu instanceof BackpackMenu, t + ": a tela abre");
            BackpackMenu m = (BackpackMenu) p.containerMenu;
            // Rows are size / 9, for example 45 / 9 = 5 and 72 / 9 = 8. Every tier size is a
            // multiple of 9, so no partial row is dropped.
            TestUtil.check(h, m.size() == slots[t.ordinal()] && m.rows() == slots[t.ordinal()] / 9
                    && m.charmSlotCount() == charms[t.ordinal()], t + ": tela do tamanho do tier");
            // The total slot count is the storage slots plus the charm slots plus 36 player slots
            // plus two groups of 9 plus 1. For RETALHOS that is 27 + 1 + 36 + 9 + 9 + 1 = 83.
            TestUtil.check(h, m.slots.size() == slots[t.ordinal()] + charms[t.ordinal()] + 36 + 9 + 9 + 1,
                    t + ": slots da tela");
            // The menu is closed before the next tier reuses hotbar slot 0 with a new bag.
            p.closeContainer();
        }
        // next() walks the upgrade chain; the last tier returns null, which marks the end of the
        // ritual upgrades.
        TestUtil.check(h, BackpackTier.RETALHOS.next() == BackpackTier.ENCANTADA
                && BackpackTier.CAMINHO.next() == null, "ordem dos tiers");
        TestUtil.succeed(h);
    }

    // --- não-guardar e o destrói/abre ------------------------------------

    @GameTest(template = "platform")
    public static void noNestingAndContentsInStack(GameTestHelper h) {
        ItemStack a = bag(BackpackTier.RETALHOS);
        ItemStack b = bag(BackpackTier.LUNAR);
        ItemStack shulker = new ItemStack(Items.SHULKER_BOX);

        // não entra mochila dentro de mochila, nem shulker
        TestUtil.check(h, !Backpacks.canStore(b) && !Backpacks.canStore(shulker)
                && Backpacks.canStore(new ItemStack(Items.DIRT)), "regras de guardar");
        BackpackContainer c = BackpackContainer.storage(a);
        // insert returns the remainder, so a returned count of 1 means the single bag or shulker
        // was refused whole and nothing was stored.
        TestUtil.check(h, c.insert(b, false).getCount() == 1 && c.insert(shulker, false).getCount() == 1,
                "mochila e shulker não entram");
        // Vanilla ShulkerBoxSlot refuses items whose canFitInsideContainerItems is false. The next
        // check tests that flag directly, which also covers other vanilla container items.
        TestUtil.check(h, !new net.minecraft.world.inventory.ShulkerBoxSlot(new net.minecraft.world.SimpleContainer(27), 0, 0, 0).mayPlace(a),
                "a mochila não entra na caixa de shulker");
        TestUtil.check(h, !a.getItem().canFitInsideContainerItems(), "nem em outros itens-contêiner");

        // o conteúdo vive na pilha
        c.insert(new ItemStack(Items.DIRT, 70), false);
        // The CONTENTS data component is read straight off the stack, which shows the items live
        // on the ItemStack itself and not in some external store.
        net.minecraft.world.item.component.ItemContainerContents stored =
                a.get(BackpackRegistry.CONTENTS.get());
        TestUtil.check(h, stored != null
                && stored.nonEmptyStream().mapToInt(ItemStack::getCount).sum() == 70,
                "conteúdo escrito no componente da pilha");

        // Because the contents are a component, a plain copy carries all 70 dirt. This is what
        // lets the bag survive being moved into chests or graves.
        ItemStack copy = a.copy();
        TestUtil.check(h, count(copy, Items.DIRT) == 70, "a cópia da pilha (baú, lápide) leva o conteúdo");

        // a mochila que está aberta não guarda a outra mochila
        net.minecraft.server.level.ServerPlayer p = TestUtil.player(h, new Vec3(5.5, 2, 5.5));
        // The bag being opened is in hotbar slot 0, and the second bag is at inventory index 20 in
        // the main grid.
        p.getInventory().setItem(0, a);
        p.getInventory().selected = 0;
        p.getInventory().setItem(20, b);
        BackpackFinder.Ref ref = BackpackFinder.inHand(p, InteractionHand.MAIN_HAND).orElseThrow();
        BackpackMenu.open(p, ref);
        BackpackMenu m = (BackpackMenu) p.containerMenu;
        // The menu lists the 27 main-grid slots (inventory indices 9 to 35) first, so index 20
        // maps to inventorySlotStart() + 11. The next line confirms the mapping by identity.
        int slotOfB = m.inventorySlotStart() + 11;
        TestUtil.check(h, m.getSlot(slotOfB).getItem() == b, "slot do inventário na tela");
        // A shift-click would normally move the stack into the open bag's storage. Here it must
        // leave the other bag exactly where it was.
        m.clicked(slotOfB, 0, net.minecraft.world.inventory.ClickType.QUICK_MOVE, p);
        // The identity check (==) confirms the very same stack is still at index 20, not a copy,
        // and that nothing bag-like reached the contents.
        TestUtil.check(h, p.getInventory().getItem(20) == b && Backpacks.contents(a).stream().noneMatch(Backpacks::is),
                "shift-clique não guarda a outra mochila");
        // Slot 0 of the menu is the first storage slot, which applies the same canStore rule to
        // direct placement.
        TestUtil.check(h, !m.getSlot(0).mayPlace(b) && !m.getSlot(0).mayPlace(shulker),
                "slot da mochila recusa mochila e shulker");
        p.closeContainer();

        // destruída, espalha o que tinha
        net.minecraft.world.entity.item.ItemEntity e = drop(h, h.absoluteVec(new Vec3(6, 3, 6)), a.copy());
        // onDestroyed is called directly instead of pushing the entity into fire or lava, so the
        // spill happens in this same tick and can be checked at once.
        a.getItem().onDestroyed(e);
        // The search box is the entity's block inflated by 2, keeps only dirt, and excludes the
        // destroyed entity itself.
        java.util.List<net.minecraft.world.entity.item.ItemEntity> spilled = h.getLevel().getEntitiesOfClass(
                net.minecraft.world.entity.item.ItemEntity.class,
                new net.minecraft.world.phys.AABB(e.blockPosition()).inflate(2),
                x -> x != e && x.getItem().is(Items.DIRT));
        // However the 70 dirt was split into spilled entities, their total must match what the bag
        // held.
        TestUtil.check(h, spilled.stream().mapToInt(x -> x.getItem().getCount()).sum() == 70,
                "destruída, espalha o que tinha");
        // The spilled items and the source entity are removed so they do not linger in the test
        // structure.
        spilled.forEach(net.minecraft.world.entity.Entity::discard);
        e.discard();
        TestUtil.succeed(h);
    }

    // --- tooltip e organização -------------------------------------------

    @GameTest(template = "platform")
    public static void tooltipAndSort(GameTestHelper h) {
        ItemStack s = bag(BackpackTier.ENCANTADA);
        // ENCANTADA has 2 charm slots and 36 storage slots, so both charms fit and the tooltip's
        // slot total is 36.
        sew(s, charm(PatuaType.COLETA), charm(PatuaType.ESSENCIA));
        fill(s, new ItemStack(Items.DIRT, 10), new ItemStack(Items.STONE, 5));

        java.util.List<net.minecraft.network.chat.Component> tip = new java.util.ArrayList<>();
        s.getItem().appendHoverText(s, net.minecraft.world.item.Item.TooltipContext.EMPTY, tip,
                net.minecraft.world.item.TooltipFlag.NORMAL);
        // Component.toString includes the translation keys of its TranslatableContents, so the key
        // checks work without any language file loaded.
        String all = tip.toString();
        TestUtil.check(h, all.contains("tooltip.privera.mochila.tier")
                && all.contains("tooltip.privera.mochila.slots"), "tooltip com tier e slots");
        TestUtil.check(h, all.contains("item.privera.patua_da_coleta")
                && all.contains("item.privera.patua_da_essencia"), "tooltip com os patuás");
        // 2 pilhas guardadas em 36 slots
        boolean used = tip.stream().anyMatch(c -> c.getContents() instanceof net.minecraft.network.chat.contents.TranslatableContents t
                && t.getKey().equals("tooltip.privera.mochila.slots")
                && t.getArgs().length == 2 && t.getArgs()[0].equals(2) && t.getArgs()[1].equals(36));
        // The tooltip arguments are compared with equals against boxed ints, so the slots line
        // must pass integer arguments, used stacks first (2) and the slot total second (36).
        TestUtil.check(h, used, "2 de 36 slots usados: " + all);

        // por nome: agrupa, ordena, junta as pilhas
        net.minecraft.server.level.ServerPlayer p = TestUtil.player(h, new Vec3(5.5, 2, 5.5));
        ItemStack sortBag = bag(BackpackTier.RETALHOS);
        BackpackContainer c = BackpackContainer.storage(sortBag);
        // The stacks are spread over slots 0, 3, 7 and 9, with dirt split 10 + 20 across two of
        // them, so sorting must both compact and merge.
        c.setItem(0, new ItemStack(Items.STONE, 5));
        c.setItem(3, new ItemStack(Items.DIRT, 10));
        c.setItem(7, new ItemStack(Items.APPLE, 3));
        c.setItem(9, new ItemStack(Items.DIRT, 20));
        p.getInventory().setItem(0, sortBag);
        p.getInventory().selected = 0;
        BackpackFinder.Ref ref = BackpackFinder.inHand(p, InteractionHand.MAIN_HAND).orElseThrow();
        BackpackMenu.open(p, ref);
        BackpackMenu m = (BackpackMenu) p.containerMenu;

        // Button 10 is the sort-by-name action; clickMenuButton returns true when the menu handled
        // the id.
        TestUtil.check(h, m.clickMenuButton(p, 10), "ordenar por nome");
        net.minecraft.core.NonNullList<ItemStack> byName = Backpacks.contents(sortBag);
        // The expected order after sorting by name is apple, then dirt merged to 10 + 20 = 30,
        // then stone. Everything from index 3 on is empty, so sorting packs the stacks to the
        // front.
        TestUtil.check(h, byName.get(0).is(Items.APPLE) && byName.get(1).is(Items.DIRT) && byName.get(1).getCount() == 30
                && byName.get(2).is(Items.STONE) && byName.get(3).isEmpty(),
                "por nome: maçã, terra (juntada), pedra: " + byName);

        TestUtil.check(h, m.clickMenuButton(p, 11), "ordenar por quantidade");
        net.minecraft.core.NonNullList<ItemStack> byCount = Backpacks.contents(sortBag);
        // By count the order is descending: dirt 30, then stone 5, then apple 3.
        TestUtil.check(h, byCount.get(0).is(Items.DIRT) && byCount.get(1).is(Items.STONE)
                && byCount.get(2).is(Items.APPLE), "por quantidade: " + byCount);
        p.closeContainer();
        TestUtil.succeed(h);
    }

    // --- o slot que abre bloqueado ---------------------------------------

    @GameTest(template = "platform")
    public static void menuLocksOpenSlot(GameTestHelper h) {
        net.minecraft.server.level.ServerPlayer p = TestUtil.player(h, new Vec3(5.5, 2, 5.5));
        ItemStack s = bag(BackpackTier.RETALHOS);
        fill(s, new ItemStack(Items.DIAMOND, 5));
        // The bag sits in hotbar slot 2 and that slot is selected, so the menu has to lock a
        // hotbar slot that is not the first one.
        p.getInventory().setItem(2, s);
        p.getInventory().selected = 2;
        BackpackFinder.Ref ref = BackpackFinder.inHand(p, InteractionHand.MAIN_HAND).orElseThrow();
        BackpackMenu.open(p, ref);
        BackpackMenu m = (BackpackMenu) p.containerMenu;

        int locked = m.lockedMenuSlot();
        // Hotbar slots follow the 27 main-grid slots in the menu, so hotbar index 2 maps to
        // inventorySlotStart() + 27 + 2.
        TestUtil.check(h, locked == m.inventorySlotStart() + 27 + 2, "slot da hotbar travado");

        // pegar, jogar, shift-clique, trocar pela hotbar: nenhum mexe na mochila aberta
        m.clicked(locked, 0, net.minecraft.world.inventory.ClickType.PICKUP, p);
        // A pickup on the locked slot must leave the cursor empty and the same instance still in
        // hotbar slot 2.
        TestUtil.check(h, m.getCarried().isEmpty() && p.getInventory().getItem(2) == s, "não pega a mochila aberta");
        // In vanilla, THROW with button 0 drops one item and with button 1 drops the whole stack;
        // both are tried.
        m.clicked(locked, 0, net.minecraft.world.inventory.ClickType.THROW, p);
        m.clicked(locked, 1, net.minecraft.world.inventory.ClickType.THROW, p);
        TestUtil.check(h, p.getInventory().getItem(2) == s, "não joga fora");
        m.clicked(locked, 0, net.minecraft.world.inventory.ClickType.QUICK_MOVE, p);
        TestUtil.check(h, p.getInventory().getItem(2) == s, "shift-clique não move");
        // In vanilla, SWAP uses the button as the hotbar index, so button 2 targets the open bag's
        // own hotbar slot. The swap is tried from storage slot 5 and from the first main-grid
        // slot.
        m.clicked(5, 2, net.minecraft.world.inventory.ClickType.SWAP, p);
        m.clicked(m.inventorySlotStart(), 2, net.minecraft.world.inventory.ClickType.SWAP, p);
        TestUtil.check(h, p.getInventory().getItem(2) == s, "tecla da hotbar não troca a mochila aberta");
        // None of the refused actions may close or invalidate the menu.
        TestUtil.check(h, m.stillValid(p), "a tela continua válida");

        // e o resto funciona: clique-direito pega metade, o esquerdo devolve
        m.clicked(0, 1, net.minecraft.world.inventory.ClickType.PICKUP, p);
        TestUtil.check(h, m.getCarried().getCount() == 3 && count(s, Items.DIAMOND) == 2,
                "metade dos diamantes na mão: " + m.getCarried());
        // Left-click puts all 3 back onto the remaining 2, giving 5 again.
        m.clicked(0, 0, net.minecraft.world.inventory.ClickType.PICKUP, p);
        TestUtil.check(h, count(s, Items.DIAMOND) == 5 && m.getCarried().isEmpty(), "devolvidos");

        // sem a mochila, a tela não vale mais: nada duplica
        p.getInventory().setItem(2, ItemStack.EMPTY);
        TestUtil.check(h, !m.stillValid(p), "sem a mochila, a tela não vale mais");
        // The next click must not act on storage. The test expects the menu to be replaced by the
        // player's own inventory menu.
        m.clicked(0, 0, net.minecraft.world.inventory.ClickType.PICKUP, p);
        TestUtil.check(h, p.containerMenu == p.inventoryMenu, "a tela fecha");
        // The detached stack s still holds its 5 diamonds, none reached the inventory, and the
        // cursor is empty, so no items were created.
        TestUtil.check(h, count(s, Items.DIAMOND) == 5 && invCount(p, Items.DIAMOND) == 0
                && m.getCarried().isEmpty(), "nada duplicado");
        TestUtil.succeed(h);
    }

    // --- a ordem da chave ------------------------------------------------

    @GameTest(template = "platform")
    public static void keySearchOrder(GameTestHelper h) {
        net.minecraft.server.level.ServerPlayer p = TestUtil.player(h, new Vec3(5.5, 2, 5.5));
        // Each location gets a different tier, so m.tier() in the open menu also shows which bag
        // was chosen.
        ItemStack onBack = bag(BackpackTier.LUNAR);
        ItemStack main = bag(BackpackTier.RETALHOS);
        ItemStack off = bag(BackpackTier.ENCANTADA);
        ItemStack inv = bag(BackpackTier.SOMBRIA);
        equipBack(p, onBack);
        p.getInventory().selected = 1;
        p.getInventory().setItem(1, main);
        // Inventory index 40 is the offhand slot in vanilla, after the 36 main slots and the 4
        // armor slots.
        p.getInventory().setItem(40, off);
        p.getInventory().setItem(20, inv);

        TestUtil.check(h, back(p) == onBack, "mochila vestida nas costas (slot do Curios)");
        TestUtil.check(h, BackpackFinder.forKey(p).orElseThrow().stack() == onBack, "R: costas primeiro");
        // BackpackNetwork.open returns whether a menu was opened; the pattern binding then checks
        // it is the back bag's menu.
        TestUtil.check(h, BackpackNetwork.open(p) && p.containerMenu instanceof BackpackMenu m
                && m.isFor(onBack) && m.tier() == BackpackTier.LUNAR, "R abre a das costas");
        p.closeContainer();

        // Locations are emptied one at a time, which shows the search order: back, main hand,
        // offhand, then the rest of the inventory.
        equipBack(p, ItemStack.EMPTY);
        TestUtil.check(h, BackpackFinder.forKey(p).orElseThrow().stack() == main, "depois a mão principal");
        p.getInventory().setItem(1, ItemStack.EMPTY);
        TestUtil.check(h, BackpackFinder.forKey(p).orElseThrow().stack() == off, "depois a secundária");
        p.getInventory().setItem(40, ItemStack.EMPTY);
        TestUtil.check(h, BackpackFinder.forKey(p).orElseThrow().stack() == inv, "depois o inventário");
        p.getInventory().setItem(20, ItemStack.EMPTY);
        // With no bag anywhere, forKey is empty and open reports false instead of opening
        // anything.
        TestUtil.check(h, BackpackFinder.forKey(p).isEmpty() && !BackpackNetwork.open(p), "sem mochila, nada abre");
        TestUtil.succeed(h);
    }

    // --- slots de patuá e abas ---------------------------------------------

    @GameTest(template = "platform")
    public static void charmSlotsAndTabs(GameTestHelper h) {
        net.minecraft.server.level.ServerPlayer p = TestUtil.player(h, new Vec3(5.5, 2, 5.5));
        ItemStack s = bag(BackpackTier.ENCANTADA);
        // ENCANTADA has 2 charm slots. Coleta fills the first, leaving one free for the slot rules
        // and the shift-click below.
        sew(s, charm(PatuaType.COLETA));
        p.getInventory().setItem(0, s);
        p.getInventory().selected = 0;
        BackpackFinder.Ref ref = BackpackFinder.inHand(p, InteractionHand.MAIN_HAND).orElseThrow();
        BackpackMenu.open(p, ref);
        BackpackMenu m = (BackpackMenu) p.containerMenu;

        // The second charm slot is empty, so mayPlace there shows the rules for a free slot.
        Slot second = m.getSlot(m.charmSlotStart() + 1);
        // A second Coleta is refused even into a free slot, because only one charm of each type
        // may be sewn.
        TestUtil.check(h, !second.mayPlace(charm(PatuaType.COLETA)), "um de cada tipo");
        TestUtil.check(h, !second.mayPlace(new ItemStack(Items.DIRT)) && second.mayPlace(charm(PatuaType.IMA)),
                "só patuás");

        // shift-clique costura o patuá que está no inventário
        p.getInventory().setItem(9, charm(PatuaType.VAZIO));
        m.clicked(m.inventorySlotStart(), 0, net.minecraft.world.inventory.ClickType.QUICK_MOVE, p);
        TestUtil.check(h, Backpacks.hasCharm(s, PatuaType.VAZIO) && p.getInventory().getItem(9).isEmpty(),
                "shift-clique costura o patuá");

        // abre a aba da Coleta: o filtro aparece e a Bancada some
        TestUtil.check(h, m.clickMenuButton(p, 0) && m.selectedType() == PatuaType.COLETA, "aba da Coleta aberta");
        // With a tab open, the filter slots are active and the crafting grid slots are not, so the
        // two share the screen without overlapping.
        TestUtil.check(h, m.getSlot(m.filterSlotStart()).isActive() && !m.getSlot(m.craftSlotStart()).isActive(),
                "filtro ativo, Bancada não");
        // o filtro é item fantasma: guarda a cópia e o item continua na mão
        m.setCarried(new ItemStack(Items.COBBLESTONE, 32));
        // Clicking while carrying puts the item into filter slot +4 as a ghost entry.
        m.clicked(m.filterSlotStart() + 4, 0, net.minecraft.world.inventory.ClickType.PICKUP, p);
        TestUtil.check(h, m.getCarried().getCount() == 32, "o filtro não gasta o item");
        ItemStack coleta = Backpacks.charm(s, PatuaType.COLETA);
        // The cobblestone is read back from the charm stored in the bag, and option 0 is still
        // off, so the list is a blacklist.
        TestUtil.check(h, CharmOptions.inFilter(coleta, new ItemStack(Items.COBBLESTONE)) && !CharmOptions.has(coleta, 0),
                "pedregulho no filtro (lista negra)");
        // The cursor is emptied here so the later click on the same filter slot is an empty-handed
        // one.
        m.setCarried(ItemStack.EMPTY);

        // o botão mexe na opção do patuá da aba; a de outro patuá é recusada
        TestUtil.check(h, m.clickMenuButton(p, 20), "botão da lista");
        TestUtil.check(h, CharmOptions.has(Backpacks.charm(s, PatuaType.COLETA), 0), "agora lista branca");
        // Button 21 is refused while the Coleta tab is open. The option it flips belongs to a
        // different charm type; ima toggles option 1 on the Ímã.
        TestUtil.check(h, !m.clickMenuButton(p, 21), "opção de outro patuá recusada");

        // esvazia com clique vazio no slot
        m.clicked(m.filterSlotStart() + 4, 0, net.minecraft.world.inventory.ClickType.PICKUP, p);
        TestUtil.check(h, !CharmOptions.hasFilter(Backpacks.charm(s, PatuaType.COLETA)), "clique vazio limpa o filtro");

        // tira o patuá pelo slot: leva as opções na pilha, fecha a aba
        m.clicked(m.charmSlotStart(), 0, net.minecraft.world.inventory.ClickType.PICKUP, p);
        // The carried stack still has option 0 set, which shows the options are stored on the
        // charm stack itself.
        TestUtil.check(h, m.getCarried().is(PatuaType.COLETA.item()) && CharmOptions.has(m.getCarried(), 0),
                "o patuá sai com as opções");
        // Once the charm is gone, its tab can no longer be selected.
        TestUtil.check(h, m.selectedType() == null || m.selectedType() != PatuaType.COLETA, "a aba fecha sem o patuá");
        p.closeContainer();
        TestUtil.succeed(h);
    }

    // --- as obras: a mochila não se refaz, mantém tudo e progride --------

    @GameTest(template = "platform", batch = "tempo")
    public static void tierObrasKeepEverything(GameTestHelper h) {
        net.minecraft.server.level.ServerLevel level = h.getLevel();
        // The original day time is saved and restored right after the Lunar ritual.
        long time = level.getDayTime();
        BlockPos core = AltarTests.altar(h, 5, 5);
        // Mastery starts at 100; it is lowered for the failing attempt and raised again
        // afterwards.
        net.minecraft.server.level.ServerPlayer p = richWitch(h, 100, new Vec3(3.5, 2, 3.5));
        ItemStack s = bag(BackpackTier.RETALHOS);
        // The identity is captured before any upgrade and compared at the end.
        java.util.UUID id = Backpacks.id(s);
        // tudo o que a mochila leva tem de passar pelas obras
        ItemStack coleta = withFilter(PatuaType.COLETA, true, Items.DIRT);
        sew(s, coleta);
        fill(s, new ItemStack(Items.DIAMOND, 7), new ItemStack(Items.OAK_LOG, 40));
        // A dye color, a custom name and zero stored Essence are set on the starting bag, so each
        // one can be checked after all four upgrades.
        s.set(DataComponents.DYED_COLOR, new DyedItemColor(0x336699, true));
        s.set(DataComponents.CUSTOM_NAME, Component.literal("Minha"));
        Backpacks.setEssence(s, 0.0F);

        // com Maestria baixa, a obra falha
        dev.privera.data.WitchData d = dev.privera.data.Witch.get(p);
        d.setMasteryLevel(10);
        // The failing attempts get a copy of the bag, so a refused ritual cannot change the real
        // stack used by the next step.
        RitualOutcome low = AltarTests.perform(h, core, p, s.copy(),
                new ItemStack(ModItems.TECIDO_ENCANTADO.get(), 2), new ItemStack(Items.IRON_INGOT, 4));
        TestUtil.check(h, !low.success() && AltarTests.key(low).equals("ritual.privera.fail.mastery"),
                "Mochila Encantada pede Maestria 25");

        // Mastery goes back to 100 and Essence is refilled before the real upgrade, so the only
        // thing that changed from the failed attempt is mastery.
        d.setMasteryLevel(100);
        refill(p);
        RitualOutcome t2 = AltarTests.perform(h, core, p, s,
                new ItemStack(ModItems.TECIDO_ENCANTADO.get(), 2), new ItemStack(Items.IRON_INGOT, 4));
        // An upgrade produces exactly one output, which is the same bag moved to the next tier.
        TestUtil.check(h, t2.success() && t2.outputs().size() == 1, "Obra da Mochila Encantada: " + AltarTests.key(t2));
        ItemStack enc = t2.outputs().get(0);
        TestUtil.check(h, Backpacks.tier(enc) == BackpackTier.ENCANTADA, "virou Encantada");

        // Lunar: só à noite, e com o refinado da afinidade da bruxa (Semente Ancestral, Verde)
        level.setDayTime(6000L);
        refill(p);
        RitualOutcome day = AltarTests.perform(h, core, p, enc.copy(),
                new ItemStack(ModItems.TECIDO_LUNAR.get(), 2), new ItemStack(Items.GOLD_INGOT, 2),
                new ItemStack(ModItems.SEMENTE_ANCIA.get()));
        TestUtil.check(h, !day.success() && AltarTests.key(day).equals("ritual.privera.fail.mochila_night"),
                "Lunar só à noite");
        level.setDayTime(18000L);
        // Night is met here but the refined item is Sal Consagrado, not the Green witch's Semente
        // Ancestral, so affinity is the only failing condition.
        RitualOutcome wrong = AltarTests.perform(h, core, p, enc.copy(),
                new ItemStack(ModItems.TECIDO_LUNAR.get(), 2), new ItemStack(Items.GOLD_INGOT, 2),
                new ItemStack(ModItems.SAL_CONSAGRADO.get()));
        TestUtil.check(h, !wrong.success() && AltarTests.key(wrong).equals("ritual.privera.fail.mochila_affinity"),
                "refinado de outra afinidade recusado");
        refill(p);
        RitualOutcome t3 = AltarTests.perform(h, core, p, enc,
                new ItemStack(ModItems.TECIDO_LUNAR.get(), 2), new ItemStack(Items.GOLD_INGOT, 2),
                new ItemStack(ModItems.SEMENTE_ANCIA.get()));
        // The clock is restored before any check, so a failure on the next line still leaves the
        // level's time as it was.
        level.setDayTime(time);
        TestUtil.check(h, t3.success(),
                "Obra da Mochila Lunar à noite com a Semente Ancestral (Verde): " + AltarTests.key(t3));
        ItemStack lunar = t3.outputs().get(0);

        refill(p);
        // The Sombria step has no time or affinity gate in this test; it needs only its
        // ingredients.
        RitualOutcome t4 = AltarTests.perform(h, core, p, lunar,
                new ItemStack(Items.DIAMOND, 2), new ItemStack(ModItems.CORACAO_VERDE.get()),
                new ItemStack(ModItems.FRAGMENTO_DE_ALMA.get(), 2));
        TestUtil.check(h, t4.success(), "Obra da Mochila Sombria: " + AltarTests.key(t4));
        ItemStack sombria = t4.outputs().get(0);

        // do Caminho: a Glória de outra bruxa é recusada
        ItemStack foreign = new ItemStack(ModItems.GLORIA_DO_CAMINHO.get());
        // A random owner UUID makes the Glória belong to someone other than p.
        foreign.set(ModDataComponents.OWNER.get(), UUID.randomUUID());
        refill(p);
        RitualOutcome notMine = AltarTests.perform(h, core, p, sombria.copy(), foreign,
                new ItemStack(ModItems.CRISTAL_VIDENTE.get(), 2), new ItemStack(Items.NETHERITE_INGOT));
        TestUtil.check(h, !notMine.success() && AltarTests.key(notMine).equals("ritual.privera.fail.mochila_glory"),
                "Glória de outra bruxa recusada");

        refill(p);
        // forPlayer builds a Glória owned by p, which the Caminho upgrade accepts.
        RitualOutcome t5 = AltarTests.perform(h, core, p, sombria, RoadGloryItem.forPlayer(p),
                new ItemStack(ModItems.CRISTAL_VIDENTE.get(), 2), new ItemStack(Items.NETHERITE_INGOT));
        TestUtil.check(h, t5.success(), "Obra da Mochila do Caminho: " + AltarTests.key(t5));
        ItemStack road = t5.outputs().get(0);
        // The last tier has 72 storage slots and 5 charm slots, the same values checked in
        // tiersAndSlots.
        TestUtil.check(h, Backpacks.tier(road) == BackpackTier.CAMINHO
                && Backpacks.size(road) == 72 && Backpacks.charmSlots(road) == 5, "Mochila do Caminho: 72 e 5");
        // The 7 diamonds and 40 logs filled into the RETALHOS bag are still there after RETALHOS
        // to ENCANTADA to LUNAR to SOMBRIA to CAMINHO.
        TestUtil.check(h, count(road, Items.DIAMOND) == 7 && count(road, Items.OAK_LOG) == 40,
                "conteúdo mantido nos quatro tiers");
        // o patuá e suas opções vêm junto
        ItemStack kept = Backpacks.charm(road, PatuaType.COLETA);
        TestUtil.check(h, !kept.isEmpty() && CharmOptions.has(kept, 0)
                && CharmOptions.inFilter(kept, new ItemStack(Items.DIRT)), "patuá e opções mantidos");
        // Color, custom name and the UUID from the start all survive, so each upgrade carries the
        // same bag forward.
        TestUtil.check(h, Backpacks.color(road) == 0x336699 && road.getHoverName().getString().equals("Minha")
                && id.equals(Backpacks.id(road)),
                "cor, nome e identidade mantidos");
        TestUtil.succeed(h);
    }

    // --- os Patuás da Mochila ------------------------------------------------

    @GameTest(template = "platform")
    public static void charmSewing(GameTestHelper h) {
        BlockPos core = AltarTests.altar(h, 5, 5);
        // Mastery 0 lets the Coleta sewing pass and the Ímã attempt fail on mastery.
        net.minecraft.server.level.ServerPlayer p = richWitch(h, 0, new Vec3(3.5, 2, 3.5));

        // The Patuá Vazio is the core item of the charm rituals.
        net.minecraft.world.item.Item empty = BackpackRegistry.PATUA_VAZIO.get();
        // a Coleta: Patuá Vazio, pistão pegajoso, linha e sal
        RitualOutcome coleta = AltarTests.perform(h, core, p, new ItemStack(empty),
                new ItemStack(Items.STICKY_PISTON), new ItemStack(Items.STRING, 2),
                new ItemStack(ModItems.SAL_CONSAGRADO.get()));
        // The empty charm plus the ingredients gives exactly one Coleta charm.
        TestUtil.check(h, coleta.success() && coleta.outputs().size() == 1
                && coleta.outputs().get(0).is(PatuaType.COLETA.item()), "Patuá da Coleta: " + AltarTests.key(coleta));

        refill(p);
        // The Ímã ritual uses a Coleta charm as its core; at mastery 0 it must fail with the
        // mastery key.
        RitualOutcome ima = AltarTests.perform(h, core, p, coleta.outputs().get(0),
                new ItemStack(Items.ENDER_PEARL, 4), new ItemStack(Items.LAPIS_LAZULI, 2));
        TestUtil.check(h, !ima.success() && AltarTests.key(ima).equals("ritual.privera.fail.mastery"),
                "Ímã pede Maestria 25");
        // Mastery 50 is enough for the Ímã but still below the Eternidade's gate.
        dev.privera.data.Witch.get(p).setMasteryLevel(50);
        refill(p);
        ima = AltarTests.perform(h, core, p, charm(PatuaType.COLETA),
                new ItemStack(Items.ENDER_PEARL, 4), new ItemStack(Items.LAPIS_LAZULI, 2));
        TestUtil.check(h, ima.success() && ima.outputs().get(0).is(PatuaType.IMA.item()), "Ímã parte da Coleta");

        refill(p);
        RitualOutcome eternal = AltarTests.perform(h, core, p, new ItemStack(empty),
                new ItemStack(Items.TOTEM_OF_UNDYING), new ItemStack(Items.NETHER_STAR),
                new ItemStack(ModItems.CORACAO_VERDE.get(), 2));
        TestUtil.check(h, !eternal.success() && AltarTests.key(eternal).equals("ritual.privera.fail.mastery"),
                "Eternidade pede Maestria 75");
        dev.privera.data.Witch.get(p).setMasteryLevel(75);
        refill(p);
        // Essence is read after refill and before the ritual, so the difference is exactly what
        // this ritual charged.
        float before = dev.privera.data.Witch.get(p).getEssence();
        eternal = AltarTests.perform(h, core, p, new ItemStack(empty),
                new ItemStack(Items.TOTEM_OF_UNDYING), new ItemStack(Items.NETHER_STAR),
                new ItemStack(ModItems.CORACAO_VERDE.get(), 2));
        TestUtil.check(h, eternal.success() && eternal.outputs().get(0).is(PatuaType.ETERNIDADE.item()),
                "Patuá da Eternidade");
        // The Essence spent must match the configured cost for the ETERNIDADE ordinal, within
        // 0.01.
        TestUtil.near(h, before - dev.privera.data.Witch.get(p).getEssence(),
                BackpackConfig.CHARM_ESSENCE[PatuaType.ETERNIDADE.ordinal()].v(), 0.01, "custo da Eternidade");

        // todos os tipos têm receita
        for (PatuaType t : PatuaType.values()) {
            TestUtil.check(h, h.getLevel().getRecipeManager()
                    .byKey(Privera.id("ritual/mochila/" + t.itemId())).isPresent(), "receita de " + t);
        }
        TestUtil.succeed(h);
    }

    // --- tingir a mochila não apaga nada -----------------------------------

    @GameTest(template = "platform")
    public static void dyeKeepsContents(GameTestHelper h) {
        ItemStack s = bag(BackpackTier.ENCANTADA);
        fill(s, new ItemStack(Items.EMERALD, 9));

        // mochila + corante, na grade: o resultado é a mochila, tingida e íntegra
        java.util.List<ItemStack> grid = new java.util.ArrayList<>();
        grid.add(s.copy());
        grid.add(new ItemStack(Items.RED_DYE));
        for (int i = 0; i < 7; i++) {
            grid.add(ItemStack.EMPTY);
        }
        net.minecraft.world.item.crafting.CraftingInput in = net.minecraft.world.item.crafting.CraftingInput.of(3, 3, grid);
        // Whichever vanilla crafting recipe matches the grid is used, just as a crafting table
        // would find it.
        java.util.Optional<net.minecraft.world.item.crafting.RecipeHolder<net.minecraft.world.item.crafting.CraftingRecipe>> recipe =
                h.getLevel().getRecipeManager().getRecipeFor(net.minecraft.world.item.crafting.RecipeType.CRAFTING, in, h.getLevel());
        TestUtil.check(h, recipe.isPresent(), "a mochila aceita corante (tag minecraft:dyeable)");
        // assemble gives the result without touching the grid, and the source stack s is not
        // changed.
        ItemStack dyed = recipe.get().value().assemble(in, h.getLevel().registryAccess());
        // The dyed color must differ from the tier's default color, which shows the dye was
        // applied and not just the default read back.
        TestUtil.check(h, Backpacks.is(dyed) && dyed.get(DataComponents.DYED_COLOR) != null
                && Backpacks.color(dyed) != BackpackTier.ENCANTADA.color(), "tingida");
        // The nine emeralds and the identity come through dyeing, so the result is the same bag
        // and not a new one.
        TestUtil.check(h, count(dyed, Items.EMERALD) == 9 && Backpacks.id(dyed).equals(Backpacks.id(s)),
                "conteúdo mantido");
        TestUtil.succeed(h);
    }

    // --- o diário --------------------------------------------------------

    /** Nas entradas da mochila do diário, nenhum campo de item ({@code i0}..{@code i9})
     *  traz pilha com vírgula e {@code #}, que o Patchouli não lê. */
    @GameTest(template = "platform")
    public static void diaryPagesReadable(GameTestHelper h) {
        // Errors are collected instead of failing at the first one, so one run lists every bad
        // entry in both languages.
        java.util.List<String> problems = new java.util.ArrayList<>();
        // The entry ids are the two fixed pages, one per tier id and one per charm item id.
        java.util.List<String> ids = new java.util.ArrayList<>(java.util.List.of("como_usar", "patuas"));
        for (BackpackTier t : BackpackTier.values()) {
            ids.add(t.id());
        }
        for (PatuaType t : PatuaType.values()) {
            ids.add(t.itemId());
        }
        for (String lang : java.util.List.of("pt_br", "en_us")) {
            for (String id : ids) {
                JsonObject json = AssetTests.json("assets/privera/patchouli_books/diario_da_bruxa/"
                        + lang + "/entries/mochila/" + id + ".json");
                // A missing entry file is recorded and the loop moves on to the next id.
                if (json == null) {
                    problems.add(lang + ": sem a entrada " + id);
                    continue;
                }
                for (JsonElement page : json.getAsJsonArray("pages")) {
                    for (java.util.Map.Entry<String, JsonElement> e : page.getAsJsonObject().entrySet()) {
                        // String.matches needs the whole key to match, so only i0 to i9 are
                        // checked and longer keys such as i10 are skipped.
                        if (!e.getKey().matches("i[0-9]")) {
                            continue;
                        }
                        // The value is read as a string, so each i-field is expected to be a JSON
                        // primitive.
                        String v = e.getValue().getAsString();
                        // Only a value holding both a comma and # is flagged; either one alone
                        // passes.
                        if (v.contains(",") && v.contains("#")) {
                            problems.add(lang + ": " + id + " " + e.getKey() + " = " + v);
                        }
                    }
                }
            }
        }
        TestUtil.check(h, problems.isEmpty(), "pilhas que o Patchouli não lê: " + problems);
        TestUtil.succeed(h);
    }

    // --- os patuás em ação -------------------------------------------------

    @GameTest(template = "arena")
    public static void coleta(GameTestHelper h) {
        // The arena template gives room around the player, who stands at 12.5, 2, 12.5.
        net.minecraft.server.level.ServerPlayer p = TestUtil.player(h, new Vec3(12.5, 2, 12.5));
        ItemStack s = bag(BackpackTier.RETALHOS);
        sew(s, charm(PatuaType.COLETA));
        // The bag sits in main-grid slot 10, not in a hand, so the charm works from anywhere in
        // the inventory.
        p.getInventory().setItem(10, s);

        net.minecraft.world.entity.item.ItemEntity e = drop(h, p.position(), new ItemStack(Items.COBBLESTONE, 10));
        // playerTouch runs the pickup at once; with no pickup delay the item is taken in this
        // call.
        e.playerTouch(p);
        TestUtil.check(h, e.isRemoved() && count(s, Items.COBBLESTONE) == 10 && invCount(p, Items.COBBLESTONE) == 0,
                "apanhado vai para a mochila");

        // lista branca: só o que estiver na lista entra, o resto vai pro inventário
        sew(s, withFilter(PatuaType.COLETA, true, Items.DIRT));
        net.minecraft.world.entity.item.ItemEntity cobble = drop(h, p.position(), new ItemStack(Items.COBBLESTONE, 3));
        net.minecraft.world.entity.item.ItemEntity dirt = drop(h, p.position(), new ItemStack(Items.DIRT, 4));
        cobble.playerTouch(p);
        dirt.playerTouch(p);
        // The 3 cobblestone go to the inventory and the bag still has the earlier 10, so only
        // listed items are diverted.
        TestUtil.check(h, invCount(p, Items.COBBLESTONE) == 3 && count(s, Items.COBBLESTONE) == 10,
                "lista branca: o resto vai para o inventário");
        TestUtil.check(h, count(s, Items.DIRT) == 4 && invCount(p, Items.DIRT) == 0,
                "lista branca: a terra entra");

        // lista negra
        sew(s, withFilter(PatuaType.COLETA, false, Items.DIRT));
        net.minecraft.world.entity.item.ItemEntity dirt2 = drop(h, p.position(), new ItemStack(Items.DIRT, 2));
        dirt2.playerTouch(p);
        // Inventory dirt was 0 after the whitelist pass, so the 2 picked up here are the ones the
        // blacklist kept out.
        TestUtil.check(h, invCount(p, Items.DIRT) == 2, "lista negra: a terra fica de fora");

        // mochila cheia: guarda até encher, o resto vai pro inventário
        ItemStack full = bag(BackpackTier.RETALHOS);
        sew(full, charm(PatuaType.COLETA));
        BackpackContainer c = BackpackContainer.storage(full);
        // 26 full stone stacks plus 60 gravel in the 27th slot leave room for exactly 4 more
        // gravel.
        for (int i = 0; i < 26; i++) {
            c.setItem(i, new ItemStack(Items.STONE, 64));
        }
        c.setItem(26, new ItemStack(Items.GRAVEL, 60));
        p.getInventory().setItem(10, full);
        net.minecraft.world.entity.item.ItemEntity gravel = drop(h, p.position(), new ItemStack(Items.GRAVEL, 10));
        gravel.playerTouch(p);
        // 10 gravel picked up: 4 top the stack up to 64 and the other 6 go to the inventory.
        TestUtil.check(h, count(full, Items.GRAVEL) == 64 && invCount(p, Items.GRAVEL) == 6,
                "4 na mochila, 6 no inventário");
        TestUtil.succeed(h);
    }

    @GameTest(template = "arena")
    public static void ima(GameTestHelper h) {
        net.minecraft.server.level.ServerPlayer p = TestUtil.player(h, new Vec3(12.5, 2, 12.5));
        ItemStack s = bag(BackpackTier.RETALHOS);
        sew(s, charm(PatuaType.IMA));
        p.getInventory().setItem(10, s);
        // Positions are taken once from where the player stands, and the player does not move
        // during the test.
        net.minecraft.world.phys.Vec3 at = p.position();

        // na Bolsa, o raio é de 4 blocos
        net.minecraft.world.entity.item.ItemEntity near = drop(h, at.add(3, 0, 0), new ItemStack(Items.APPLE));
        net.minecraft.world.entity.item.ItemEntity edge = drop(h, at.add(0, 0, 4.6), new ItemStack(Items.BREAD));
        net.minecraft.world.entity.item.ItemEntity far = drop(h, at.add(-6.5, 0, 0), new ItemStack(Items.CARROT));
        // o que a bruxa jogou não volta; o orbe de experiência, sim
        net.minecraft.world.entity.item.ItemEntity thrown = drop(h, at.add(0, 0, -2), new ItemStack(Items.STICK));
        // An item with the player as its thrower is one the magnet must leave alone.
        thrown.setThrower(p);
        // The orb is at (+2, 0, +2), about 2.83 blocks away, inside the 4-block radius.
        net.minecraft.world.entity.ExperienceOrb orb = new net.minecraft.world.entity.ExperienceOrb(h.getLevel(), at.x + 2, at.y, at.z + 2, 5);
        h.getLevel().addFreshEntity(orb);

        // One direct call is expected to bring everything in range to within 0.5 of the player.
        BackpackEffects.magnet(p);
        TestUtil.check(h, near.distanceTo(p) < 0.5 && orb.distanceTo(p) < 0.5, "puxa item e orbe a 3 blocos");
        // Items outside the radius are not moved at all: the bread stays past 4 and the carrot
        // past 6.
        TestUtil.check(h, edge.distanceTo(p) > 4.0F && far.distanceTo(p) > 6.0F, "não passa de 4 blocos na Bolsa");
        TestUtil.check(h, thrown.distanceTo(p) > 1.5, "não puxa o que a bruxa jogou");

        // a Lunar alcança 5
        ItemStack lunar = s.transmuteCopy(BackpackTier.LUNAR.item(), 1);
        p.getInventory().setItem(10, lunar);
        TestUtil.near(h, BackpackEffects.magnetRadius(BackpackTier.LUNAR), 5.0,
                1e-6, "raio da Lunar");
        BackpackEffects.magnet(p);
        // The bread at 4.6 is now inside the 5-block radius; the carrot at 6.5 is still out of
        // reach.
        TestUtil.check(h, edge.distanceTo(p) < 0.5 && far.distanceTo(p) > 6.0F, "a Lunar alcança 5 blocos");

        // o filtro da Coleta manda no que chega
        net.minecraft.world.entity.item.ItemEntity a = drop(h, at.add(3, 0, 1), new ItemStack(Items.DIRT));
        net.minecraft.world.entity.item.ItemEntity b = drop(h, at.add(-3, 0, 1), new ItemStack(Items.SAND));
        // Ímã and a whitelist Coleta are sewn together, so the magnet only pulls what the Coleta
        // list allows.
        sew(lunar, charm(PatuaType.IMA), withFilter(PatuaType.COLETA, true, Items.DIRT));
        BackpackEffects.magnet(p);
        TestUtil.check(h, a.distanceTo(p) < 0.5 && b.distanceTo(p) > 2.5, "respeita o filtro da Coleta");

        // a opção 1 desliga os orbes
        ItemStack noXp = charm(PatuaType.IMA);
        CharmOptions.toggle(noXp, 1);
        // Sewing again replaces both charms, so from here on only the Ímã, with orbs off, is on
        // the bag.
        sew(lunar, noXp);
        // The new orb is at (-2, 0, -2), well inside the radius, so staying away from the player
        // shows the option works.
        net.minecraft.world.entity.ExperienceOrb orb2 = new net.minecraft.world.entity.ExperienceOrb(h.getLevel(), at.x - 2, at.y, at.z - 2, 5);
        h.getLevel().addFreshEntity(orb2);
        BackpackEffects.magnet(p);
        TestUtil.check(h, orb2.distanceTo(p) > 2.0F, "orbes desligados");
        // Every spawned entity is removed so nothing is left in the arena.
        for (net.minecraft.world.entity.Entity x : java.util.List.of(near, edge, far, thrown, orb, a, b, orb2)) {
            x.discard();
        }
        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void banquete(GameTestHelper h) {
        net.minecraft.server.level.ServerPlayer p = TestUtil.player(h, new Vec3(5.5, 2, 5.5));
        ItemStack s = bag(BackpackTier.RETALHOS);
        sew(s, charm(PatuaType.BANQUETE));
        // Bad foods (rotten flesh, spider eye) sit next to good ones, so the charm has to choose.
        fill(s, new ItemStack(Items.ROTTEN_FLESH, 5), new ItemStack(Items.SPIDER_EYE, 2),
                new ItemStack(Items.BREAD, 3), new ItemStack(Items.COOKED_BEEF, 3));
        p.getInventory().setItem(10, s);

        // sem fome, não come
        p.getFoodData().setFoodLevel(18);
        TestUtil.check(h, !BackpackEffects.feast(p), "sem fome, não come");

        // fome de 6: o pão (5) serve sem desperdício, a carne (8) sobraria
        p.getFoodData().setFoodLevel(14);
        TestUtil.check(h, BackpackEffects.feast(p), "com fome, come");
        // From 14, bread's 5 gives 19, while beef's 8 would go past the 20 cap. The bag goes from
        // 3 bread to 2 and keeps all its beef.
        TestUtil.check(h, p.getFoodData().getFoodLevel() == 19 && count(s, Items.BREAD) == 2
                && count(s, Items.COOKED_BEEF) == 3, "pão (5) mata a fome de 6 sem desperdício");

        // a comida ruim nunca come, mesmo com fome
        TestUtil.check(h, count(s, Items.ROTTEN_FLESH) == 5 && count(s, Items.SPIDER_EYE) == 2, "nada de comida ruim");

        // fome grande: passada a recarga, come a carne (8)
        p.getFoodData().setFoodLevel(4);
        TestUtil.check(h, !BackpackEffects.feast(p), "recarga entre uma mordida e outra");
        // The cooldown is tracked against the charm's item in the player's cooldowns, so removing
        // it there allows the next bite.
        p.getCooldowns().removeCooldown(PatuaType.BANQUETE.item());
        TestUtil.check(h, BackpackEffects.feast(p) && count(s, Items.COOKED_BEEF) == 2, "fome grande: a carne (8)");

        // vida baixa: come mesmo com a fome quase cheia
        p.getCooldowns().removeCooldown(PatuaType.BANQUETE.item());
        // Food 19 alone would not trigger eating, but health 6 does.
        p.getFoodData().setFoodLevel(19);
        p.setHealth(6.0F);
        TestUtil.check(h, BackpackEffects.feast(p), "vida baixa: come mesmo quase sem fome");

        // e, sem nada bom, não faz nada
        ItemStack bad = bag(BackpackTier.RETALHOS);
        sew(bad, charm(PatuaType.BANQUETE));
        // The only foods are rotten flesh, pufferfish and chorus fruit, and the charm must eat
        // none of them.
        fill(bad, new ItemStack(Items.ROTTEN_FLESH, 5), new ItemStack(Items.PUFFERFISH), new ItemStack(Items.CHORUS_FRUIT, 3));
        p.getInventory().setItem(10, bad);
        p.getCooldowns().removeCooldown(PatuaType.BANQUETE.item());
        // Food 2 is the strongest hunger used, so refusing here comes from the food choice, not
        // from lack of hunger.
        p.getFoodData().setFoodLevel(2);
        TestUtil.check(h, !BackpackEffects.feast(p) && count(bad, Items.ROTTEN_FLESH) == 5, "não come o que faz mal");

        // a lista mexe no que ele come
        ItemStack picky = bag(BackpackTier.RETALHOS);
        sew(picky, withFilter(PatuaType.BANQUETE, true, Items.APPLE));
        fill(picky, new ItemStack(Items.BREAD, 3), new ItemStack(Items.APPLE, 3));
        p.getInventory().setItem(10, picky);
        // With a whitelist of apples, an apple is eaten even though bread is also in the bag.
        TestUtil.check(h, BackpackEffects.feast(p) && count(picky, Items.APPLE) == 2
                && count(picky, Items.BREAD) == 3, "só come o que está na lista");
        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void reposicao(GameTestHelper h) {
        net.minecraft.server.level.ServerPlayer p = TestUtil.player(h, new Vec3(5.5, 2, 5.5));
        ItemStack s = bag(BackpackTier.RETALHOS);
        // For this charm, the listed items with option 0 left unset are the ones refilled; the
        // dirt check below shows unlisted items are not.
        sew(s, withFilter(PatuaType.REPOSICAO, false, Items.COBBLESTONE, Items.TORCH));
        fill(s, new ItemStack(Items.COBBLESTONE, 64), new ItemStack(Items.TORCH, 64), new ItemStack(Items.DIRT, 64));
        p.getInventory().setItem(20, s);

        // a pilha gasta volta até o stack máximo, com o que tiver
        p.getInventory().setItem(0, new ItemStack(Items.COBBLESTONE, 10));
        p.getInventory().setItem(1, new ItemStack(Items.DIRT, 10)); // fora do filtro, fica baixo
        // Torches 3 need 61; of the bag's 64, 3 remain in the bag.
        p.getInventory().setItem(2, new ItemStack(Items.TORCH, 3));
        BackpackEffects.refill(p);
        TestUtil.check(h, p.getInventory().getItem(0).getCount() == 64 && count(s, Items.COBBLESTONE) == 10,
                "pedregulho reposto até 64");
        TestUtil.check(h, p.getInventory().getItem(1).getCount() == 10 && count(s, Items.DIRT) == 64,
                "fora do filtro, nada muda");
        TestUtil.check(h, p.getInventory().getItem(2).getCount() == 64 && count(s, Items.TORCH) == 3,
                "tochas repostas");

        // a pilha que acabou, volta
        p.getInventory().setItem(2, ItemStack.EMPTY);
        BackpackEffects.refill(p);
        // Slot 2 is empty, yet it is refilled with torches, so refill remembers what the slot held
        // on its previous call. Only 3 torches remain, so the slot gets 3 and the bag is emptied
        // of torches.
        TestUtil.check(h, p.getInventory().getItem(2).is(Items.TORCH) && p.getInventory().getItem(2).getCount() == 3
                && count(s, Items.TORCH) == 0, "pilha que acabou volta");

        // e só quem fica no mesmo lugar conta como gasta: o que mexeu no inventário, não
        net.minecraft.world.item.ItemStack moved = p.getInventory().getItem(0);
        // The cobblestone stack is moved from slot 0 to slot 30, so slot 0 empties without
        // anything being used up.
        p.getInventory().setItem(0, ItemStack.EMPTY);
        p.getInventory().setItem(30, moved);
        BackpackEffects.refill(p);
        // Slot 0 stays empty and the bag keeps its 10 cobblestone, so a stack that moved is not
        // treated as one that was used up.
        TestUtil.check(h, p.getInventory().getItem(0).isEmpty() && count(s, Items.COBBLESTONE) == 10,
                "pilha movida não é reposta");
        TestUtil.succeed(h);
    }

    @GameTest(template = "platform")
    public static void vazio(GameTestHelper h) {
        net.minecraft.server.level.ServerPlayer p = TestUtil.player(h, new Vec3(5.5, 2, 5.5));
        ItemStack s = bag(BackpackTier.RETALHOS);
        // For the Vazio charm, the listed cobblestone with option 0 unset is what gets destroyed
        // on pickup.
        sew(s, withFilter(PatuaType.VAZIO, false, Items.COBBLESTONE));
        p.getInventory().setItem(10, s);

        net.minecraft.world.entity.item.ItemEntity cobble = drop(h, p.position(), new ItemStack(Items.COBBLESTONE, 5));
        cobble.playerTouch(p);
        // The item entity is removed, yet the cobblestone is neither in the inventory nor in the
        // bag.
        TestUtil.check(h, cobble.isRemoved() && invCount(p, Items.COBBLESTONE) == 0 && count(s, Items.COBBLESTONE) == 0,
                "sumiu");
        net.minecraft.world.entity.item.ItemEntity dirt = drop(h, p.position(), new ItemStack(Items.DIRT, 5));
        dirt.playerTouch(p);
        // Dirt is not listed, so it is picked up into the inventory as usual.
        TestUtil.check(h, invCount(p, Items.DIRT) == 5, "fora do filtro, apanha normal");

        // com a opção 2 e a mochila quase cheia: o que cabe entra, o resto some
        ItemStack v = withFilter(PatuaType.VAZIO, false, Items.COBBLESTONE);
        // Option 2 makes the charm store what fits before destroying the rest.
        CharmOptions.toggle(v, 2);
        sew(s, v);
        BackpackContainer c = BackpackContainer.storage(s);
        // 26 full stone stacks plus 60 cobblestone leave room for exactly 4 cobblestone.
        for (int i = 0; i < 26; i++) {
            c.setItem(i, new ItemStack(Items.STONE, 64));
        }
        c.setItem(26, new ItemStack(Items.COBBLESTONE, 60));
        net.minecraft.world.entity.item.ItemEntity more = drop(h, p.position(), new ItemStack(Items.COBBLESTONE, 10));
        more.playerTouch(p);
        // 10 cobblestone picked up: 4 fill the stack to 64 and the other 6 are destroyed, none
        // reaching the inventory.
        TestUtil.check(h, more.isRemoved() && count(s, Items.COBBLESTONE) == 64 && invCount(p, Items.COBBLESTONE) == 0,
                "4 na mochila, 6 somem");
        TestUtil.succeed(h);
    }

    // --- a bancada portátil ----------------------------------------------

    @GameTest(template = "platform")
    public static void bancada(GameTestHelper h) {
        net.minecraft.server.level.ServerPlayer p = TestUtil.player(h, new Vec3(5.5, 2, 5.5));
        ItemStack s = bag(BackpackTier.ENCANTADA);
        // ENCANTADA's 2 charm slots hold Coleta first and Bancada second, so the Bancada tab is
        // button 1.
        sew(s, charm(PatuaType.COLETA), charm(PatuaType.BANCADA));
        p.getInventory().setItem(0, s);
        p.getInventory().selected = 0;
        BackpackFinder.Ref ref = BackpackFinder.inHand(p, InteractionHand.MAIN_HAND).orElseThrow();
        BackpackMenu.open(p, ref);
        BackpackMenu m = (BackpackMenu) p.containerMenu;

        // escondida sem a aba, visível com
        TestUtil.check(h, !m.getSlot(m.craftSlotStart()).isActive(), "grade escondida sem a aba");
        TestUtil.check(h, m.clickMenuButton(p, 1) && m.selectedType() == PatuaType.BANCADA, "aba da Bancada");
        TestUtil.check(h, m.getSlot(m.craftSlotStart()).isActive() && m.getSlot(m.resultSlotIndex()).isActive(),
                "grade e resultado ativos");

        // 2 toras na grade: 4 tábuas por vez
        m.getSlot(m.craftSlotStart()).set(new ItemStack(Items.OAK_LOG, 2));
        TestUtil.check(h, m.getSlot(m.resultSlotIndex()).getItem().is(Items.OAK_PLANKS)
                && m.getSlot(m.resultSlotIndex()).getItem().getCount() == 4, "tora → 4 tábuas");

        // a grade está salva na mochila, e o patuá não sai com itens dentro
        net.minecraft.world.item.component.ItemContainerContents grid = s.get(BackpackRegistry.CRAFTING.get());
        TestUtil.check(h, grid != null && grid.getStackInSlot(0).is(Items.OAK_LOG), "a grade fica guardada na mochila");
        // The Bancada charm slot (charmSlotStart() + 1) cannot be picked up while its grid holds
        // items.
        TestUtil.check(h, !m.getSlot(m.charmSlotStart() + 1).mayPickup(p), "com itens na grade, a Bancada não sai");

        // shift-clique no resultado faz tudo e entrega
        m.clicked(m.resultSlotIndex(), 0, net.minecraft.world.inventory.ClickType.QUICK_MOVE, p);
        // A shift-click repeats the craft until the logs run out: 2 logs give 8 planks, all in the
        // inventory, and the grid ends empty.
        TestUtil.check(h, invCount(p, Items.OAK_PLANKS) == 8 && m.getSlot(m.craftSlotStart()).getItem().isEmpty(),
                "shift-clique faz tudo: 8 tábuas");

        // a grade volta ao reabrir (vive na mochila, não na memória)
        m.getSlot(m.craftSlotStart() + 4).set(new ItemStack(Items.COBBLESTONE, 3));
        p.closeContainer();
        // A fresh reference and a new menu instance are used, so the grid can only come from the
        // stack.
        BackpackFinder.Ref again2 = BackpackFinder.inHand(p, InteractionHand.MAIN_HAND).orElseThrow();
        BackpackMenu.open(p, again2);
        BackpackMenu again = (BackpackMenu) p.containerMenu;
        TestUtil.check(h, again.getSlot(again.craftSlotStart() + 4).getItem().getCount() == 3, "a grade volta ao reabrir");

        // o botão esvazia a grade de volta na mochila
        again.clickMenuButton(p, 1);
        // Button 40 empties the crafting grid into the bag's storage.
        TestUtil.check(h, again.clickMenuButton(p, 40), "esvaziar a grade");
        // After emptying, the 3 cobblestone are in storage and the Bancada charm can be picked up
        // again.
        TestUtil.check(h, again.gridEmpty() && count(s, Items.COBBLESTONE) == 3
                && again.getSlot(again.charmSlotStart() + 1).mayPickup(p), "grade vazia: o patuá sai");
        p.closeContainer();
        TestUtil.succeed(h);
    }

    // --- a alquimia portátil -----------------------------------------------

    @GameTest(template = "platform")
    public static void alquimia(GameTestHelper h) {
        // TestUtil.witch gives a Green witch with Essence data, which the Maré de Essência case
        // below needs.
        net.minecraft.server.level.ServerPlayer p = TestUtil.witch(h, dev.privera.specialty.Specialty.GREEN, 0);
        ItemStack s = bag(BackpackTier.RETALHOS);
        sew(s, charm(PatuaType.ALQUIMIA));

        // vida baixa: bebe a poção de cura e guarda a garrafa; a de arremesso fica
        fill(s, PotionContents.createItemStack(Items.POTION, Potions.HEALING),
                PotionContents.createItemStack(Items.POTION, Potions.FIRE_RESISTANCE),
                PotionContents.createItemStack(Items.SPLASH_POTION, Potions.HEALING));
        p.getInventory().setItem(10, s);
        // At full health the charm does nothing.
        TestUtil.check(h, !BackpackEffects.alchemy(p), "bem de vida, não bebe");
        p.setHealth(6.0F);
        TestUtil.check(h, BackpackEffects.alchemy(p) && p.getHealth() > 6.0F, "vida baixa: poção de cura");
        // The drunk potion leaves a glass bottle in the bag, and the splash healing is still
        // there.
        TestUtil.check(h, count(s, Items.GLASS_BOTTLE) == 1 && count(s, Items.SPLASH_POTION) == 1,
                "a garrafa volta para a mochila; a de arremesso fica");

        // logo depois, a recarga impede outra
        p.setHealth(6.0F);
        // The healing just used started a cooldown, so a second call right away is refused even at
        // health 6.
        TestUtil.check(h, !BackpackEffects.alchemy(p), "recarga");
        // The cooldown is cleared before each new case, so every case is tested separately.
        p.getCooldowns().removeCooldown(PatuaType.ALQUIMIA.item());

        // pegando fogo: resistência ao fogo
        p.setHealth(20.0F);
        // Being on fire at full health triggers only the fire-resistance case.
        p.igniteForSeconds(5.0F);
        TestUtil.check(h, BackpackEffects.alchemy(p) && p.hasEffect(MobEffects.FIRE_RESISTANCE),
                "pegando fogo: resistência");
        p.clearFire();
        p.getCooldowns().removeCooldown(PatuaType.ALQUIMIA.item());

        // Essência baixa: um frasco de Maré de Essência
        dev.privera.data.WitchData d = dev.privera.data.Witch.get(p);
        // Essence is set to 10% of the maximum, low enough for the charm to use an Essence flask.
        d.setEssence(d.getMaxEssenceCache() * 0.1F);
        ItemStack flask = new ItemStack(ModItems.FRASCO.get());
        flask.set(ModDataComponents.FLASK.get(), new dev.privera.item.FlaskContents(
                Privera.id("mare_de_essencia"),
                java.util.List.of(new MobEffectInstance(dev.privera.effect.ModEffects.MARE_DE_ESSENCIA, 600)),
                0x8A3FC0, ""));
        fill(s, flask);
        TestUtil.check(h, BackpackEffects.alchemy(p) && p.hasEffect(dev.privera.effect.ModEffects.MARE_DE_ESSENCIA),
                "Essência baixa: Maré de Essência");
        // The used flask is replaced in the bag by one empty flask.
        TestUtil.check(h, count(s, ModItems.FRASCO.get()) == 0 && count(s, ModItems.FRASCO_VAZIO.get()) == 1,
                "o frasco vazio volta");
        p.getCooldowns().removeCooldown(PatuaType.ALQUIMIA.item());

        // desligada na aba, não mexe no fogo
        ItemStack off = charm(PatuaType.ALQUIMIA);
        // Option 6 turns off the fire case.
        CharmOptions.toggle(off, 6);
        sew(s, off);
        // The earlier fire-resistance effect is removed, so being on fire is a real need again.
        p.removeEffect(MobEffects.FIRE_RESISTANCE);
        // A new fire-resistance potion is added, so refusing here comes from the option and not
        // from an empty bag.
        fill(s, PotionContents.createItemStack(Items.POTION, Potions.FIRE_RESISTANCE));
        p.igniteForSeconds(5.0F);
        TestUtil.check(h, !BackpackEffects.alchemy(p), "fogo desligado na aba");
        p.clearFire();
        TestUtil.succeed(h);
    }

    // --- a compactação ---------------------------------------------------

    @GameTest(template = "platform")
    public static void compactacao(GameTestHelper h) {
        net.minecraft.server.level.ServerPlayer p = TestUtil.player(h, new Vec3(5.5, 2, 5.5));
        ItemStack s = bag(BackpackTier.RETALHOS);
        sew(s, charm(PatuaType.COMPACTACAO));
        // 20 lingotes e 13 pepitas: 2 blocos, 3 lingotes e 4 pepitas
        fill(s, new ItemStack(Items.IRON_INGOT, 20), new ItemStack(Items.IRON_NUGGET, 13),
                new ItemStack(Items.QUARTZ, 5), new ItemStack(Items.MELON_SLICE, 9));
        p.getInventory().setItem(10, s);

        // The order does not change the result. Making blocks first gives 2 blocks and 2 ingots,
        // then 13 nuggets give 1 ingot and 4 nuggets, 3 ingots in total; making ingots first gives
        // 21 ingots, then 2 blocks and 3 ingots.
        int done = BackpackEffects.compact(p);
        TestUtil.check(h, count(s, Items.IRON_BLOCK) == 2 && count(s, Items.IRON_INGOT) == 3
                && count(s, Items.IRON_NUGGET) == 4, "ferro compactado: " + Backpacks.contents(s));
        // The returned count is the number of results made: 2 iron blocks plus 1 ingot from
        // nuggets makes 3.
        TestUtil.check(h, done == 3, "três compactações");
        // Quartz needs the 2×2 option, which is off by default, and a melon cannot be turned back
        // into slices, so both are left alone.
        TestUtil.check(h, count(s, Items.QUARTZ) == 5 && count(s, Items.MELON_SLICE) == 9,
                "2×2 desligado e melancia não se desfaz: nada muda");

        // ligando o 2×2 e o sem volta, também
        ItemStack any = charm(PatuaType.COMPACTACAO);
        // Option 3 enables 2×2 recipes and option 4 allows compactions that cannot be reversed.
        CharmOptions.toggle(any, 3);
        CharmOptions.toggle(any, 4);
        sew(s, any);
        BackpackEffects.compact(p);
        // Five quartz gives 1 block and 1 left over; 9 melon slices give 1 melon.
        TestUtil.check(h, count(s, Items.QUARTZ_BLOCK) == 1 && count(s, Items.QUARTZ) == 1
                && count(s, Items.MELON) == 1, "2×2 e sem volta ligados");

        // lista negra com o ferro: o ferro fica, o ouro compacta
        ItemStack s2 = bag(BackpackTier.RETALHOS);
        // Iron ingots are blacklisted, so the 18 ingots, enough for 2 blocks, stay as they are.
        sew(s2, withFilter(PatuaType.COMPACTACAO, false, Items.IRON_INGOT));
        fill(s2, new ItemStack(Items.IRON_INGOT, 18), new ItemStack(Items.GOLD_NUGGET, 9));
        p.getInventory().setItem(10, s2);
        BackpackEffects.compact(p);
        // The 9 gold nuggets give 1 gold ingot, so the filter blocks only the listed item.
        TestUtil.check(h, count(s2, Items.IRON_INGOT) == 18 && count(s2, Items.GOLD_INGOT) == 1,
                "filtro respeitado");
        TestUtil.succeed(h);
    }

    // --- a fonte de Essência ---------------------------------------------

    @GameTest(template = "platform")
    public static void essencia(GameTestHelper h) {
        net.minecraft.server.level.ServerPlayer p = TestUtil.witch(h, dev.privera.specialty.Specialty.GREEN, 0);
        dev.privera.data.WitchData d = dev.privera.data.Witch.get(p);
        ItemStack s = bag(BackpackTier.RETALHOS);
        sew(s, charm(PatuaType.ESSENCIA));
        p.getInventory().setItem(10, s);

        // com Essência cheia, guarda o que sobraria
        d.setEssence(d.getMaxEssenceCache());
        // With Essence full, the whole gain of this cycle goes into the bag, and the returned gain
        // equals what the bag now holds.
        float gain = BackpackEffects.essence(p);
        TestUtil.check(h, gain > 0 && Math.abs(Backpacks.essence(s) - gain) < 1e-4,
                "cheia: guarda o que sobraria (" + gain + ")");

        // no limite, não passa
        Backpacks.setEssence(s, BackpackConfig.ESSENCE_CAPACITY.v() - 0.05F);
        BackpackEffects.essence(p);
        TestUtil.near(h, Backpacks.essence(s), BackpackConfig.ESSENCE_CAPACITY.v(), 1e-3, "limite de 150");

        // e a da Mochila do Caminho segura mais
        TestUtil.check(h, Backpacks.essenceCapacity(bag(BackpackTier.CAMINHO))
                == BackpackConfig.ESSENCE_CAPACITY_ROAD.v(), "300 na Mochila do Caminho");

        // e devolve aos poucos quando a Essência está baixa
        d.setEssence(d.getMaxEssenceCache() * 0.10F);
        float before = d.getEssence();
        // The method reports the change from the witch's point of view as gain, so giving Essence
        // back comes out negative and is negated here.
        float given = -BackpackEffects.essence(p);
        TestUtil.near(h, given, BackpackConfig.ESSENCE_RETURN_PER_CYCLE.v(), 1e-4, "devolve aos poucos");
        TestUtil.near(h, d.getEssence() - before, given, 1e-4, "a bruxa recebe");
        // The bag was at capacity, so after one return it holds capacity minus the amount given.
        TestUtil.near(h, Backpacks.essence(s), BackpackConfig.ESSENCE_CAPACITY.v() - given, 1e-3, "a mochila perde");

        // no meio da faixa, nada acontece
        d.setEssence(d.getMaxEssenceCache() * 0.50F);
        // At 50% of the maximum, the charm neither stores nor returns, and reports zero.
        TestUtil.check(h, BackpackEffects.essence(p) == 0F, "no meio, nada acontece");

        // com "devolver" desligado, nunca entrega
        ItemStack keep = charm(PatuaType.ESSENCIA);
        // Option 9 turns off returning Essence, so even at 10% nothing is given back.
        CharmOptions.toggle(keep, 9);
        sew(s, keep);
        d.setEssence(d.getMaxEssenceCache() * 0.10F);
        TestUtil.check(h, BackpackEffects.essence(p) == 0F, "devolver desligado");
        TestUtil.succeed(h);
    }

    // --- a Eternidade ----------------------------------------------------

    @GameTest(template = "platform", timeoutTicks = 100)
    public static void eternidade(GameTestHelper h) {
        net.minecraft.server.level.ServerPlayer p = TestUtil.player(h, new Vec3(5.5, 2, 5.5));

        // Three bags are used: an eternal Lunar with 12 diamonds in the inventory, an eternal
        // Encantada worn on the back, and a plain bag with 3 emeralds.
        ItemStack eternal = bag(BackpackTier.LUNAR);
        sew(eternal, charm(PatuaType.ETERNIDADE));
        fill(eternal, new ItemStack(Items.DIAMOND, 12));

        ItemStack onBack = bag(BackpackTier.ENCANTADA);
        sew(onBack, charm(PatuaType.ETERNIDADE));

        ItemStack plain = bag(BackpackTier.RETALHOS);
        fill(plain, new ItemStack(Items.EMERALD, 3));

        // The UUIDs are captured before death, since the stacks themselves are removed or dropped.
        java.util.UUID eternalId = Backpacks.id(eternal);
        java.util.UUID backId = Backpacks.id(onBack);
        java.util.UUID plainId = Backpacks.id(plain);
        p.getInventory().setItem(5, eternal);
        p.getInventory().setItem(6, plain);
        equipBack(p, onBack);

        // a morte, de verdade: as mochilas com o patuá são guardadas e saem
        // do inventário antes do drop
        p.kill();
        TestUtil.check(h, p.isDeadOrDying(), "morreu");
        // Right after death, both eternal bags are already gone from inventory slot 5 and from the
        // back slot.
        TestUtil.check(h, p.getInventory().getItem(5).isEmpty() && back(p).isEmpty(),
                "as mochilas eternas saíram na morte");
        // The pending registry for this server holds both bags under the player's UUID.
        TestUtil.check(h, dev.privera.backpack.Eternity.data(p.server).get(p.getUUID()).size() == 2,
                "duas no registro pendente");

        // abre as lápides por perto: só a mochila comum cai
        int graves = TestUtil.openGraves(h.getLevel(),
                new net.minecraft.world.phys.AABB(p.blockPosition()).inflate(4));
        // Only entities carrying a bag are collected, within 4 blocks of the death position.
        java.util.List<net.minecraft.world.entity.item.ItemEntity> drops = h.getLevel().getEntitiesOfClass(
                net.minecraft.world.entity.item.ItemEntity.class,
                new net.minecraft.world.phys.AABB(p.blockPosition()).inflate(4),
                e -> Backpacks.is(e.getItem()));
        // Only the plain bag fell, matched by its UUID, so neither eternal bag leaked into the
        // drops.
        TestUtil.check(h, drops.size() == 1 && Backpacks.id(drops.get(0).getItem()).equals(plainId),
                "só a mochila comum caiu: "
                + drops.stream().map(e -> Backpacks.id(e.getItem())).toList()
                + " (comum " + plainId + ", lápides abertas: " + graves + ")");
        TestUtil.check(h, count(drops.get(0).getItem(), Items.EMERALD) == 3, "e caiu com o conteúdo");
        // The plain bag is removed so it cannot be counted as a duplicate later.
        drops.forEach(net.minecraft.world.entity.Entity::discard);

        // renasce: as duas voltam no slot de antes, as costas de volta, o conteúdo junto
        net.minecraft.server.level.ServerPlayer reborn = p.server.getPlayerList()
                .respawn(p, false, net.minecraft.world.entity.Entity.RemovalReason.KILLED);
        TestUtil.check(h, reborn != p && reborn.isAlive(), "renasceu");
        // The Lunar bag is back in inventory slot 5, the slot it had before death, with the same
        // UUID.
        TestUtil.check(h, Backpacks.is(reborn.getInventory().getItem(5))
                && eternalId.equals(Backpacks.id(reborn.getInventory().getItem(5))),
                "volta no mesmo slot");
        TestUtil.check(h, count(reborn.getInventory().getItem(5), Items.DIAMOND) == 12, "com tudo dentro");
        // The worn bag goes back to the Curios back slot, not into the inventory.
        TestUtil.check(h, Backpacks.is(back(reborn)) && backId.equals(Backpacks.id(back(reborn))),
                "a das costas volta às costas");
        // Restoring removes the entries from the registry.
        TestUtil.check(h, dev.privera.backpack.Eternity.data(reborn.server).get(reborn.getUUID()).isEmpty(),
                "registro vazio");
        // a restauração não roda duas vezes: devolver de novo seria o duplicado
        TestUtil.check(h, dev.privera.backpack.Eternity.restore(reborn, true) == 0, "não volta duas vezes");
        // Every inventory slot is scanned for the eternal UUID, so exactly one copy must exist.
        int copies = 0;
        for (int i = 0; i < reborn.getInventory().getContainerSize(); i++) {
            if (eternalId.equals(Backpacks.id(reborn.getInventory().getItem(i)))) {
                copies++;
            }
        }
        TestUtil.check(h, copies == 1, "uma cópia só: " + copies);
        TestUtil.succeed(h);
    }

    // --- a morte se desfaz: o patuá roda no LivingDeathEvent -----------------

    /** Morte que não se completa: a mochila sai no evento de morte e, com a
     *  bruxa viva, volta no tick seguinte sem duplicar. */
    @GameTest(template = "platform", timeoutTicks = 60)
    public static void eternidadeMorteDesfeita(GameTestHelper h) {
        net.minecraft.server.level.ServerPlayer p = TestUtil.player(h, new Vec3(5.5, 2, 5.5));
        ItemStack s = bag(BackpackTier.RETALHOS);
        sew(s, charm(PatuaType.ETERNIDADE));
        java.util.UUID id = Backpacks.id(s);
        p.getInventory().setItem(3, s);

        // no evento de morte, sai do inventário e vai para o registro
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(
                new net.neoforged.neoforge.event.entity.living.LivingDeathEvent(p, h.getLevel().damageSources().generic()));
        // The event alone removes the bag from slot 3 and records it under the player's UUID.
        TestUtil.check(h, p.getInventory().getItem(3).isEmpty()
                && !dev.privera.backpack.Eternity.data(p.server).get(p.getUUID()).isEmpty(), "saiu na morte");

        // viva, no tick seguinte a mochila volta, uma cópia só, e o registro fica vazio
        TestUtil.waitFor(h, () -> !p.getInventory().getItem(3).isEmpty(), 10, () -> {
            TestUtil.check(h, id.equals(Backpacks.id(p.getInventory().getItem(3))), "viva no tick seguinte: voltou");
            TestUtil.check(h, dev.privera.backpack.Eternity.data(p.server).get(p.getUUID()).isEmpty(), "registro vazio");
            int copies = 0;
            for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
                if (id.equals(Backpacks.id(p.getInventory().getItem(i)))) {
                    copies++;
                }
            }
            TestUtil.check(h, copies == 1, "uma cópia só");
            TestUtil.succeed(h);
        });
    }

    @GameTest(template = "platform")
    public static void eternidadeSalva(GameTestHelper h) {
        net.minecraft.server.level.ServerPlayer p = TestUtil.player(h, new Vec3(5.5, 2, 5.5));
        ItemStack s = bag(BackpackTier.SOMBRIA);
        sew(s, charm(PatuaType.ETERNIDADE));
        fill(s, new ItemStack(Items.GOLD_INGOT, 4));
        p.getInventory().setItem(7, s);

        // com a vida zerada, guarda e marca para salvar
        p.setHealth(0.0F);
        // stash returns how many bags it stored, here the one eternal bag in slot 7.
        TestUtil.check(h, dev.privera.backpack.Eternity.stash(p) == 1, "guardada");
        dev.privera.backpack.Eternity.Data d = dev.privera.backpack.Eternity.data(p.server);
        // The saved data is marked dirty so the server writes the pending bag to disk.
        TestUtil.check(h, d.isDirty(), "marcado para salvar");

        // ida e volta pelo NBT
        net.minecraft.nbt.CompoundTag saved = d.save(new net.minecraft.nbt.CompoundTag(), h.getLevel().registryAccess());
        dev.privera.backpack.Eternity.Data loaded = dev.privera.backpack.Eternity.Data.load(saved, h.getLevel().registryAccess());
        TestUtil.check(h, loaded.get(p.getUUID()).size() == 1
                && count(loaded.get(p.getUUID()).get(0).stack(), Items.GOLD_INGOT) == 4, "lido de volta com o conteúdo");

        // com a vida de volta, devolve no mesmo slot
        p.setHealth(20.0F);
        TestUtil.check(h, dev.privera.backpack.Eternity.restore(p, true) == 1
                && Backpacks.is(p.getInventory().getItem(7)), "devolvida");
        TestUtil.succeed(h);
    }

    // --- a mochila inicial -----------------------------------------------

    @GameTest(template = "platform")
    public static void starterBackpack(GameTestHelper h) {
        net.minecraft.server.level.ServerPlayer p = TestUtil.player(h, new Vec3(2.5, 2, 2.5));
        // Awakening as green gives the starter kit, which includes the first-tier bag.
        TestUtil.check(h, AwakeningLogic.choose(p, "green"), "despertou");
        // a mochila veio junto, uma vez, e só uma
        TestUtil.check(h, dev.privera.data.Witch.get(p).isStarterBackpackGiven()
                && invCount(p, BackpackTier.values()[0].item()) == 1, "a Bolsa de Retalhos veio no kit");
        // A second giveStarter returns false and leaves the count at 1, because the delivery flag
        // is already set.
        TestUtil.check(h, !BackpackMagic.giveStarter(p) && invCount(p, BackpackTier.values()[0].item()) == 1, "só uma vez");
        // e bruxa que já existia também ganha, ao entrar
        net.minecraft.server.level.ServerPlayer old = TestUtil.witch(h, dev.privera.specialty.Specialty.SPIRIT, 0);
        TestUtil.check(h, BackpackMagic.giveStarter(old) && invCount(old, BackpackTier.values()[0].item()) == 1,
                "bruxa antiga ganha ao entrar");
        // a entrega fica salva nos dados da bruxa
        dev.privera.data.WitchData copy = new dev.privera.data.WitchData();
        copy.deserializeNBT(h.getLevel().registryAccess(),
                dev.privera.data.Witch.get(old).serializeNBT(h.getLevel().registryAccess()));
        TestUtil.check(h, copy.isStarterBackpackGiven(), "a entrega fica salva");
        TestUtil.succeed(h);
    }

    /** A mochila alimenta a magia: o Altar e o Caldeirão tiram dela o que falta
     *  e a Telecinese guarda nela o que cai. */
    @GameTest(template = "arena", timeoutTicks = 60)
    public static void backpackFeedsMagic(GameTestHelper h) {
        // A Potions witch at mastery 25 is used here.
        net.minecraft.server.level.ServerPlayer p = TestUtil.witch(h, dev.privera.specialty.Specialty.POTIONS,
                dev.privera.specialty.Rank.APRENDIZ, 25, new Vec3(3.5, 2, 3.5));
        ItemStack s = bag(BackpackTier.values()[0]);
        // The bag sits in hotbar slot 8 with a crafting table, Tecido Simples and a golden carrot,
        // the items the altar and cauldron will pull.
        p.getInventory().setItem(8, s);
        fill(s, new ItemStack(Items.CRAFTING_TABLE),
                new ItemStack(ModItems.TECIDO_SIMPLES.get()), new ItemStack(Items.GOLDEN_CARROT));

        // com o ritual fixado na Mesa, o Altar completa o núcleo com o que está na mochila
        BlockPos altarPos = AltarTests.altar(h, 6, 4);
        dev.privera.blockentity.AltarCoreBlockEntity altar = AltarTests.core(h, altarPos);
        // The core holds only an empty charm, so no ritual can be completed from it alone.
        altar.insert(new ItemStack(BackpackRegistry.PATUA_VAZIO.get()));
        java.util.List<ItemStack> core = altar.items();
        TestUtil.check(h, RitualLogic.candidates(h.getLevel(), new RitualInput(core)).isEmpty(),
                "o núcleo sozinho não fecha ritual");
        // Without a chosen ritual, startRitual does nothing: the core keeps its single item and
        // the crafting table stays in the bag.
        TestUtil.check(h, !altar.startRitual(p) && core.size() == 1
                && count(s, Items.CRAFTING_TABLE) == 1, "sem ritual fixado, o clique não começa nada nem tira nada da mochila (abre a Mesa)");

        // Of the rituals that use the current core, the one with a crafting table among its
        // ingredients is taken.
        RecipeHolder<RitualRecipe> bancada = RitualPlan.using(h.getLevel(), core).stream()
                .filter(r -> r.value().ingredients().stream().anyMatch(i -> i.test(new ItemStack(Items.CRAFTING_TABLE))))
                .findFirst().orElse(null);
        TestUtil.check(h, bancada != null, "a Costura do Patuá da Bancada usa o Patuá Vazio");
        // Choosing the ritual on the table is what lets the altar fill the core from the witch's
        // bag and inventory.
        TestUtil.check(h, dev.privera.ritual.AltarTable.choose(p, altarPos, java.util.Optional.of(bancada.id())),
                "a bruxa fixou a Costura na Mesa");
        TestUtil.check(h, bancada.id().equals(altar.chosen()), "o altar ficou com o ritual fixado");

        // The core now matches the ingredient list exactly, with no missing or extra items.
        RitualMatch selected = RitualMatch.of(bancada.value().ingredients(), core);
        TestUtil.check(h, selected.exact(), "a mochila e o inventário completaram o Altar");
        TestUtil.check(h, !RitualLogic.candidates(h.getLevel(), new RitualInput(core)).isEmpty(),
                "agora o ritual fecha");
        // The crafting table and the Tecido Simples were taken from the bag to fill the core.
        TestUtil.check(h, count(s, Items.CRAFTING_TABLE) == 0
                && count(s, ModItems.TECIDO_SIMPLES.get()) == 0, "os itens saíram da mochila");

        // o Caldeirão recebe da mochila o próximo ingrediente da sequência
        dev.privera.cauldron.CauldronBlockEntity c = PotionTests.cauldron(h, 8, 8);
        // Nether wart starts the sequence, so the next ingredient the cauldron expects is one the
        // bag can supply.
        c.insert(new ItemStack(Items.NETHER_WART));
        // One item was moved (the golden carrot), so the sequence grows from 1 to 2 and the bag's
        // carrot is used up.
        TestUtil.check(h, BackpackMagic.feedCauldron(p, c) == 1 && c.sequence().size() == 2
                && count(s, Items.GOLDEN_CARROT) == 0, "o Caldeirão recebeu o próximo ingrediente da mochila");
        // With no fitting next ingredient in the bag, nothing is moved and 0 is returned.
        TestUtil.check(h, BackpackMagic.feedCauldron(p, c) == 0,
                "sem o próximo ingrediente, nada entra");

        // Three apples are dropped near the player, inside telekinesis range.
        net.minecraft.world.entity.item.ItemEntity apple = drop(h, h.absoluteVec(new Vec3(3.5, 2.6, 3.5)), new ItemStack(Items.APPLE, 3));
        TelekinesisLogic.pullItems(p);
        // Telekinesis is ticked every game tick, so the pulled apples keep moving until they
        // arrive.
        h.onEachTick(() -> TelekinesisLogic.tick(p));
        // After 10 ticks the apples must be gone from the world and inside the bag.
        h.runAfterDelay(10L, () -> {
            TestUtil.check(h, apple.isRemoved() && count(s, Items.APPLE) == 3,
                    "a Telecinese guardou as maçãs na mochila");
            TestUtil.succeed(h);
        });
    }

    // --- o patuá de cada afinidade --------------------------------------

    @GameTest(template = "arena")
    public static void specialtyCharms(GameTestHelper h) {
        net.minecraft.server.level.ServerPlayer guard = TestUtil.witch(h,
                dev.privera.specialty.Specialty.PROTECTION, dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));
        ItemStack gb = bag(BackpackTier.values()[0]);
        sew(gb, charm(PatuaType.EGIDE));
        guard.getInventory().setItem(8, gb);

        // a Égide tira a parte do golpe, uma vez
        TestUtil.near(h, BackpackMagic.egide(guard, 10.0F), 10.0F - (float) BackpackConfig.EGIDE_ABSORB.v(),
                1e-4, "a Égide tira 8 de um golpe de 10");
        // The first block started a cooldown, so a second hit right away passes through at the
        // full 10.
        TestUtil.near(h, BackpackMagic.egide(guard, 10.0F), 10.0F, 1e-4, "na recarga, não");

        ServerPlayer other = TestUtil.witch(h, dev.privera.specialty.Specialty.GREEN,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(4.5, 2, 2.5));
        ItemStack ob = bag(BackpackTier.values()[0]);
        sew(ob, charm(PatuaType.EGIDE), charm(PatuaType.COMPOSTO));
        other.getInventory().setItem(8, ob);
        // The same charm on a Green witch does nothing, so Égide works only for the Protection
        // affinity.
        TestUtil.near(h, BackpackMagic.egide(other, 10.0F), 10.0F, 1e-4, "a Égide não age para a Verde");

        // o Composto: 8 sementes viram 1 farinha, as outras não se mexem
        fill(ob, new ItemStack(Items.WHEAT_SEEDS, 9));
        TestUtil.check(h, BackpackMagic.composto(other) == 1
                && count(ob, Items.BONE_MEAL) == 1 && count(ob, Items.WHEAT_SEEDS) == 1, "8 sementes viraram 1 farinha");
        // The guard's bag holds only the Égide charm, so Composto returns 0 for the guard.
        TestUtil.check(h, BackpackMagic.composto(guard) == 0, "o Composto não age para a Proteção");

        // o Relicário: um Fragmento vira Essência
        ServerPlayer spirit = TestUtil.witch(h, dev.privera.specialty.Specialty.SPIRIT,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(6.5, 2, 2.5));
        ItemStack sb = bag(BackpackTier.values()[0]);
        sew(sb, charm(PatuaType.RELICARIO));
        fill(sb, new ItemStack(ModItems.FRAGMENTO_DE_ALMA.get(), 2));
        spirit.getInventory().setItem(8, sb);
        dev.privera.data.WitchData sd = dev.privera.data.Witch.get(spirit);
        // Essence starts at 5, well below the maximum, so the Relicário has room to add.
        sd.setEssence(5.0F);
        // One fragment is used for RELICARIO_ESSENCE; the sum is compared exactly, and one of the
        // two fragments is left.
        TestUtil.check(h, BackpackMagic.relicario(spirit)
                && sd.getEssence() == 5 + BackpackConfig.RELICARIO_ESSENCE.v()
                && count(sb, ModItems.FRAGMENTO_DE_ALMA.get()) == 1, "um Fragmento virou 10 de Essência");
        sd.setEssence(sd.getMaxEssenceCache());
        // With Essence full, the remaining fragment is not used.
        TestUtil.check(h, !BackpackMagic.relicario(spirit), "cheia, não consome");

        // o Elixir: segunda dose do mesmo efeito, da própria mochila
        ServerPlayer alch = TestUtil.witch(h, dev.privera.specialty.Specialty.POTIONS,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(8.5, 2, 2.5));
        ItemStack ab = bag(BackpackTier.values()[0]);
        sew(ab, charm(PatuaType.ELIXIR));
        ItemStack flask = new ItemStack(ModItems.FRASCO.get());
        flask.set(ModDataComponents.FLASK.get(), new dev.privera.item.FlaskContents(
                Privera.id("regeneracao"), java.util.List.of(new MobEffectInstance(MobEffects.REGENERATION, 400)),
                0xC0307A, ""));
        fill(ab, flask);
        alch.getInventory().setItem(8, ab);
        // The effect passed in is the one the witch just received; the charm drinks another flask
        // with the same effect and uses up the only one.
        TestUtil.check(h, BackpackMagic.elixir(alch, new MobEffectInstance(MobEffects.REGENERATION, 0))
                && alch.hasEffect(MobEffects.REGENERATION) && count(ab, ModItems.FRASCO.get()) == 0, "bebeu outro frasco igual");
        // No matching flask is left in the bag, so the second call does nothing.
        TestUtil.check(h, !BackpackMagic.elixir(alch, new MobEffectInstance(MobEffects.REGENERATION, 0)),
                "sem outro frasco, nada");

        // o Vidente repete o último Pressentir; sem um antes, nada
        ServerPlayer seer = TestUtil.witch(h, dev.privera.specialty.Specialty.DIVINATION,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(10.5, 2, 10.5));
        ItemStack vb = bag(BackpackTier.values()[0]);
        sew(vb, charm(PatuaType.VIDENTE));
        seer.getInventory().setItem(8, vb);
        // A diamond ore is placed nearby for the repeated sensing to find.
        h.setBlock(new net.minecraft.core.BlockPos(12, 1, 12), net.minecraft.world.level.block.Blocks.DIAMOND_ORE);
        // With no earlier sensing stored, the charm returns -1.
        TestUtil.check(h, BackpackMagic.vidente(seer) == -1, "sem Pressentir antes, nada");
        dev.privera.data.Witch.get(seer).setLastSenseArg("ore:diamond");
        // Once a last sensing argument is stored, the charm repeats it and finds at least the
        // placed ore.
        TestUtil.check(h, BackpackMagic.vidente(seer) >= 1, "repetiu o diamante");
        TestUtil.succeed(h);
    }

    // --- a mochila do coven ----------------------------------------------

    @GameTest(template = "platform")
    public static void covenBag(GameTestHelper h) {
        net.minecraft.server.level.ServerPlayer a = TestUtil.witch(h, dev.privera.specialty.Specialty.GREEN,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));
        net.minecraft.server.level.ServerPlayer b = TestUtil.witch(h, dev.privera.specialty.Specialty.SPIRIT,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(4.5, 2, 2.5));
        net.minecraft.server.level.ServerPlayer stranger = TestUtil.witch(h, dev.privera.specialty.Specialty.POTIONS,
                dev.privera.specialty.Rank.APRENDIZ, 0, new Vec3(6.5, 2, 2.5));
        // Only a and b are registered as the coven; stranger is left out of any coven.
        dev.privera.data.CovenData.Coven coven = dev.privera.data.CovenLogic.register(java.util.List.of(a, b));
        dev.privera.backpack.CovenBags bags = dev.privera.backpack.CovenBags.get(h.getLevel().getServer());
        // The shared bag is a server-level SimpleContainer looked up by coven id, so both members
        // get the same object.
        net.minecraft.world.SimpleContainer bag = bags.bag(coven.id());
        bag.setItem(0, new ItemStack(Items.DIAMOND, 3));

        // a mesma bolsa para as irmãs do coven; fora dele, não abre
        TestUtil.check(h, dev.privera.backpack.CovenBags.open(a)
                && a.containerMenu.slots.get(0).getItem().is(Items.DIAMOND), "a irmã A abre e vê o diamante");
        TestUtil.check(h, dev.privera.backpack.CovenBags.open(b)
                && b.containerMenu.slots.get(0).getItem().is(Items.DIAMOND), "a irmã B vê a mesma bolsa");
        // A witch with no coven gets false and no menu.
        TestUtil.check(h, !dev.privera.backpack.CovenBags.open(stranger), "sem coven, não abre");

        // a bolsa fica salva sob o id do coven
        net.minecraft.nbt.CompoundTag saved = bags.save(new net.minecraft.nbt.CompoundTag(), h.getLevel().registryAccess());
        // Saved data keeps each bag under the coven id's string inside the "bags" compound.
        TestUtil.check(h, saved.getCompound("bags").contains(coven.id().toString()), "a bolsa fica salva pelo coven");

        // Menus are closed and the shared container is cleared, since the bag belongs to
        // server-wide data and not to this test's structure.
        a.closeContainer();
        b.closeContainer();
        bag.clearContent();
        TestUtil.succeed(h);
    }
}
