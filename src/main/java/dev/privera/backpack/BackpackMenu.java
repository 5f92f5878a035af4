/*
 * Builds the container menu for a backpack item, placing storage, charm slots, the player
 * inventory, a charm filter grid and a 3x3 crafting grid into one slot list. The server
 * constructor finds the live item again through its open-time location and id. The client
 * constructor rebuilds the same layout from the extra data that open writes, over containers whose
 * target is always an empty stack. Clicks, tab and option buttons and shift-moves are routed by
 * the index ranges recorded while the slots are added. Charm changes fix the selected tab and
 * reload the filter, and grid changes are saved to the item and recompute the crafting result. The
 * selected tab and stored essence are DataSlots that the server syncs to the client.
 */
package dev.privera.backpack;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * The backpack menu. Slots are added in this order:
 * <pre>
 * storage      size slots
 * charms       0-5 slots, one per installed charm tab
 * player       36 slots; the source backpack's own slot is a locked slot
 * filter       9 ghost slots, active only on a charm tab with a filter
 * grid/result  9+1 slots, active only on the bancada tab
 * </pre>
 * The visible tab is {@code selectedTab} ({@code -1} = storage), toggled by the tab buttons
 * ({@link #clickMenuButton}).
 *
 * <p><b>Locked item:</b> the source item's inventory slot becomes a {@link LockedSlot} so it can't
 * be moved while the menu is open; hotbar swaps onto it are refused as well.
 */
public class BackpackMenu extends AbstractContainerMenu {

    /**
     * Button ids share one number space: tab i is 0+i with i below the charm count (at most 5), so
     * tabs never reach the sort ids 10 and 11, and option bit b is 20+b for b in 0-9, which stays
     * below 40.
     */
    public static final int BUTTON_TAB = 0;        // + charm slot index
    public static final int BUTTON_SORT_NAME = 10; // sort storage by name
    public static final int BUTTON_SORT_COUNT = 11;// sort storage by count
    public static final int BUTTON_OPTION = 20;    // + option bit index
    public static final int BUTTON_CLEAR_GRID = 40;// dump the bancada crafting grid into storage
    public static final int BUTTON_COVEN_BAG = 50; // open the shared coven bag
    public static final int BUTTON_UPGRADE = 60;  // ask the server to upgrade the source backpack

    /**
     * Top-left of the storage grid; every slot in this menu is placed on an 18-pixel pitch.
     */
    public static final int SLOT_X = 8;
    public static final int SLOT_Y = 18;
    public static final int WIDTH = 176;
    /** Negative x: the charm column hangs off the left edge (GUI-local coords). */
    public static final int CHARM_X = -19;
    /** Side panel geometry (GUI-local). */
    public static final int PANEL_X = WIDTH + 22;
    /**
     * PANEL_X works out to 176 + 22 = 198, just right of the main window.
     */
    public static final int PANEL_W = 124;
    /** Top-left of the 3x3 filter grid; the bancada crafting grid uses the same spot. */
    public static final int FILTER_X = 207;
    public static final int FILTER_Y = 34;
    /** Crafting result slot position. */
    public static final int RESULT_X = 287;
    public static final int RESULT_Y = 52;

    private final Player player;
    /**
     * True for the menu built from the network buffer; every step that reads or writes the real
     * item is skipped when this is set.
     */
    private final boolean client;
    private final BackpackLocation location;
    private final UUID backpackId;
    private final BackpackTier tier;
    private final int size;
    private final int rows;

    /**
     * Both containers are built over a supplier of the target stack, which is liveStack on the
     * server and an always-empty stack on the client.
     */
    private final BackpackContainer storage;
    private final BackpackContainer charms;
    /**
     * Display copy of the selected charm's saved filter, rewritten by reloadFilter; edits go to
     * the charm through ghostClick, not through this container.
     */
    private final SimpleContainer filter = new SimpleContainer(9);
    /** Grid contents live in the item's crafting component; the crafting container edits this list in place. */
    private final NonNullList<ItemStack> craftItems = NonNullList.withSize(9, ItemStack.EMPTY);
    private final TransientCraftingContainer craft;
    private final ResultContainer result = new ResultContainer();

    /**
     * The raw value may still name a tab whose charm was removed, so readers go through
     * selectedTab(), which maps that case to -1.
     */
    private final DataSlot selectedTab = DataSlot.standalone(); // -1 storage, otherwise a charm tab
    /** Stored essence, synced server to client for the HUD bar. */
    private final DataSlot essence = DataSlot.standalone();
    /**
     * Positional list with null for empty slots, so moving a charm to another slot also counts as
     * a change in onCharmsChanged.
     */
    private List<PatuaType> installed; // installed charm types, for the install sound
    /**
     * Passed as the lookup hint to the recipe manager and cleared to null when the grid matches
     * nothing.
     */
    private RecipeHolder<CraftingRecipe> lastRecipe;

    /**
     * Index ranges: storage is [0, size), charms [charmStart, invStart), the 36 player slots
     * [invStart, invEnd), filter [filterStart, craftStart), grid [craftStart, resultIndex), and
     * the result slot sits at resultIndex; filterStart always equals invEnd.
     */
    private final int charmStart, invStart, invEnd, filterStart, craftStart, resultIndex;
    /**
     * Not final because playerSlot assigns it while the player slots are being added.
     */
    private int lockedMenuSlot = -1; // the locked item's menu slot
    /**
     * Set only for a source in the hotbar (0-8) or the offhand; clicked compares it with the swap
     * button to refuse moving the source by a hotbar key.
     */
    private final int lockedInvSlot;

    /** Server side. */
    public BackpackMenu(int id, Inventory inv, BackpackLocation location, UUID backpackId,
                        BackpackTier tier, int size, int charmSlots) {
        this(id, inv, location, backpackId, tier, size, charmSlots, false);
    }

    /** Client side: built from {@link #open}'s extra data, no live item needed. */
    public BackpackMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        // Arguments are read in the exact order open writes them: location, UUID, tier as a byte,
        // size and charm count as varints; any change to one side must be matched on the other.
        this(id, inv, BackpackLocation.read(buf), buf.readUUID(),
                BackpackTier.byOrdinal(buf.readByte()), buf.readVarInt(), buf.readVarInt(), true);
    }

    private BackpackMenu(int id, Inventory inv, BackpackLocation location, UUID backpackId,
                         BackpackTier tier, int size, int charmSlots, boolean client) {
        super(BackpackRegistry.MENU.get(), id);
        this.player = inv.player;
        this.client = client;
        this.location = location;
        this.backpackId = backpackId;
        this.tier = tier;
        // Size is clamped to [1, MAX_SLOTS] and rows is size / 9 rounded up; for example size 28
        // gives (28 + 8) / 9 = 4 rows and size 27 gives 3.
        this.size = Math.max(1, Math.min(BackpackTier.MAX_SLOTS, size));
        this.rows = (this.size + 8) / 9;

        Supplier<ItemStack> target = client ? () -> ItemStack.EMPTY : this::liveStack;
        this.storage = new BackpackContainer(this.size, target, BackpackRegistry.CONTENTS.get(), false);
        // The charm count is clamped to 0-5 whatever the item reported.
        this.charms = new BackpackContainer(Math.max(0, Math.min(5, charmSlots)),
                target, BackpackRegistry.CHARMS.get(), true);

        // Only the server copies the saved grid from the item; the client grid starts empty and
        // fills from the menu's slot sync.
        if (!client) {
            ItemStack live = liveStack();
            if (!live.isEmpty()) {
                NonNullList<ItemStack> grid = Backpacks.load(live, BackpackRegistry.CRAFTING.get(), 9);
                for (int i = 0; i < 9; i++) {
                    craftItems.set(i, grid.get(i));
                }
            }
        }
        // Built after the load so it wraps the filled list, and it is given this menu so grid
        // edits arrive in slotsChanged.
        this.craft = new TransientCraftingContainer(this, 3, 3, craftItems);

        selectedTab.set(-1);

        // Nine slots per row; for example i = 10 lands in column 1, row 1, at x 26, y 36.
        for (int i = 0; i < this.size; i++) {
            addSlot(new StorageSlot(storage, i, SLOT_X + (i % 9) * 18, SLOT_Y + (i / 9) * 18));
        }
        charmStart = slots.size();
        for (int i = 0; i < charms.getContainerSize(); i++) {
            // The charm column is stacked 20 pixels apart starting at y 19, left of the window.
            addSlot(new CharmSlot(charms, i, CHARM_X, 19 + i * 20));
        }
        invStart = slots.size();
        int invY = inventoryY();
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                // Inventory indices 9-35 form the three main rows, and the hotbar (0-8) follows 58
                // pixels lower.
                addSlot(playerSlot(inv, 9 + r * 9 + c, SLOT_X + c * 18, invY + r * 18));
            }
        }
        for (int c = 0; c < 9; c++) {
            addSlot(playerSlot(inv, c, SLOT_X + c * 18, invY + 58));
        }
        invEnd = slots.size();

        // The filter and grid slots share one position and are told apart only by their isActive
        // checks, which follow the selected charm type.
        filterStart = slots.size();
        for (int i = 0; i < 9; i++) {
            addSlot(new GhostSlot(filter, i, FILTER_X + (i % 3) * 18, FILTER_Y + (i / 3) * 18));
        }
        craftStart = slots.size();
        for (int i = 0; i < 9; i++) {
            addSlot(new GridSlot(craft, i, FILTER_X + (i % 3) * 18, FILTER_Y + (i / 3) * 18));
        }
        resultIndex = slots.size();
        addSlot(new GridResultSlot(player, craft, result, 0, RESULT_X, RESULT_Y));

        // The source's inventory slot is kept only for hotbar and offhand sources, the only ones a
        // swap click can name.
        lockedInvSlot = location instanceof BackpackLocation.Inventory loc && (loc.slot() < 9 || loc.slot() == BackpackLocation.Inventory.OFFHAND) ? loc.slot() : -1;
        // Registered so both values travel with the menu's data sync; on the client they arrive
        // through setData.
        addDataSlot(selectedTab);
        addDataSlot(essence);
        // Snapshot taken before the listener is attached, so the first charm change is compared
        // against the opening set.
        installed = installedTypes();
        charms.addListener(c -> onCharmsChanged());

        // Essence and the first result are computed on the server only; send is false because the
        // result slot goes out with the menu's initial contents.
        if (!client) {
            essence.set(Math.round(Backpacks.essence(liveStack())));
            updateResult(false);
        }
    }

    private Slot playerSlot(Inventory inv, int index, int x, int y) {
        // When this is the source's inventory slot, the index it is about to receive is recorded
        // before the LockedSlot is returned.
        if (location instanceof BackpackLocation.Inventory loc && loc.slot() == index) {
            lockedMenuSlot = slots.size();
            return new LockedSlot(inv, index, x, y);
        }
        return new Slot(inv, index, x, y);
    }

    /** Server: opens the menu for this exact stack (ensuring it has an id), playing the open sound. */
    public static void open(ServerPlayer player, BackpackFinder.Ref ref) {
        ItemStack stack = ref.stack();
        // The id is ensured first so the already-open check and the menu both use the same id.
        UUID id = Backpacks.ensureId(stack);
        // When the player already has this backpack's menu open, nothing is reopened and no sound
        // plays.
        if (player.containerMenu instanceof BackpackMenu m && m.isFor(stack)) {
            return;
        }
        BackpackLocation loc = ref.location();
        BackpackTier tier = Backpacks.tier(stack);
        int size = Backpacks.size(stack);
        int charmSlots = Backpacks.charmSlots(stack);
        Component title = stack.getHoverName();

        player.openMenu(new SimpleMenuProvider(
                (cid, inv, p) -> new BackpackMenu(cid, inv, loc, id, tier, size, charmSlots),
                title),
                buf -> {
                    // Extra data for the client constructor; the write order here must match the
                    // read order there.
                    loc.write(buf);
                    buf.writeUUID(id);
                    buf.writeByte(tier.ordinal());
                    buf.writeVarInt(size);
                    buf.writeVarInt(charmSlots);
                });
        // A null player argument plays the sound to everyone nearby, the opener included.
        player.level().playSound(null, player.blockPosition(), BackpackRegistry.SOUND_OPEN.get(),
                SoundSource.PLAYERS, 0.8f, 1f);
    }

    /**
     * Storage the server may read/write for {@code backpack}: the open menu's container when
     * it's this stack, else a fresh view.
     * <b>Server only</b> - the client menu's storage is an inert placeholder.
     */
    public static BackpackContainer storageFor(Player player, ItemStack backpack) {
        // Returning the open server menu's container keeps outside edits and the on-screen slots
        // working on one object.
        if (player.containerMenu instanceof BackpackMenu m && m.isFor(backpack) && !m.client) {
            return m.storage;
        }
        return BackpackContainer.storage(backpack);
    }

    /** Re-acquires the backpack at its open-time location, or empty if it's no longer there. */
    private ItemStack liveStack() {
        if (player == null) {
            return ItemStack.EMPTY;
        }
        // The stack counts only while it is still a backpack with the same id, so a different
        // backpack moved into the location reads as gone.
        ItemStack s = location.get(player);
        return Backpacks.is(s) && backpackId != null && backpackId.equals(Backpacks.id(s))
                ? s : ItemStack.EMPTY;
    }

    public boolean isFor(ItemStack stack) {
        return backpackId != null && backpackId.equals(Backpacks.id(stack));
    }

    public BackpackTier tier() {
        return tier;
    }

    public int rows() {
        return rows;
    }

    public int size() {
        return size;
    }

    public int charmSlotCount() {
        return charms.getContainerSize();
    }

    public int charmSlotStart() {
        return charmStart;
    }

    public int inventorySlotStart() {
        return invStart;
    }

    public int filterSlotStart() {
        return filterStart;
    }

    public int craftSlotStart() {
        return craftStart;
    }

    public int resultSlotIndex() {
        return resultIndex;
    }

    public ItemStack charm(int i) {
        // Out-of-range indices give an empty stack instead of throwing.
        return i >= 0 && i < charms.getContainerSize() ? charms.getItem(i) : ItemStack.EMPTY;
    }

    /** Currently viewed tab slot index, or -1 for storage (also -1 if that tab's charm is gone). */
    public int selectedTab() {
        int s = selectedTab.get();
        // For example a raw value of 2 whose charm slot is now empty reads as -1.
        return s < 0 || s >= charms.getContainerSize() || charms.getItem(s).isEmpty() ? -1 : s;
    }

    /** The charm driving the current tab (only meaningful when {@link #selectedTab()} is non-negative). */
    public ItemStack selectedCharm() {
        int s = selectedTab();
        return s < 0 ? ItemStack.EMPTY : charms.getItem(s);
    }

    public PatuaType selectedType() {
        // Null when no tab is selected or the selected item is not a PatuaItem.
        return selectedCharm().getItem() instanceof PatuaItem p ? p.type() : null;
    }

    /** Stored essence, for the HUD charge bar. */
    public int essenceStored() {
        return essence.get();
    }

    /** Menu slot of the item this menu locked, or -1 when the source isn't in the player's own inventory. */
    public int lockedMenuSlot() {
        return lockedMenuSlot;
    }

    public boolean isGhost(Slot slot) {
        return slot instanceof GhostSlot;
    }

    public boolean isResult(Slot slot) {
        return slot.index == resultIndex;
    }

    public boolean gridEmpty() {
        for (ItemStack s : craftItems) {
            if (!s.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    //---[ layout ]---

    /** GUI y of the player inventory. */
    public int inventoryY() {
        // With 3 rows this is 18 + 54 + 13 = 85, and imageHeight is then 85 + 76 + 7 = 168.
        return SLOT_Y + rows * 18 + 13;
    }

    public int imageHeight() {
        // Tall backpacks of 8 or more rows get 2 pixels less bottom margin.
        return inventoryY() + 76 + (rows >= 8 ? 5 : 7);
    }

    //---[ behavior ]---

    private boolean live() {
        // The client has no live item to check, so it treats itself as live and relies on the
        // server to close the menu.
        return client || !liveStack().isEmpty();
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // When the backpack has left its location, any click closes the server menu instead of
        // acting on a missing item.
        if (!live()) {
            if (player instanceof ServerPlayer sp) {
                sp.closeContainer();
            }
            return;
        }
        if (slotId >= 0 && slotId < slots.size()) {
            Slot s = slots.get(slotId);
            // Locked and currently hidden slots swallow clicks; ghost slots are handled without
            // moving real items.
            if (s instanceof LockedSlot || !s.isActive()) {
                return;
            }
            if (s instanceof GhostSlot g) {
                ghostClick(g, button, clickType, player);
                return;
            }
        }
        // For SWAP the button is the inventory slot being swapped in, so a key press naming the
        // source's slot is refused on any slot.
        if (clickType == ClickType.SWAP && lockedInvSlot >= 0 && button == lockedInvSlot) {
            return;
        }
        super.clicked(slotId, button, clickType, player);
    }

    /** Ghost slots are filter entries: a click records a one-item copy of the carried or swapped stack, shift-click clears. */
    private void ghostClick(GhostSlot slot, int button, ClickType type, Player player) {
        // Works on a copy of the charm and writes it back with charms.setItem, so the charm
        // container sees a replaced stack.
        ItemStack charm = selectedCharm().copy();
        PatuaType t = selectedType();
        if (charm.isEmpty() || t == null || slot.getContainerSlot() >= t.filterSize()) {
            return;
        }
        // PICKUP records the carried stack, SWAP the named inventory slot, and QUICK_MOVE an empty
        // stack to clear the entry; every other click type does nothing, and the source stack is
        // never changed.
        ItemStack carried = switch (type) {
            case PICKUP -> getCarried();
            case SWAP -> button >= 0 && button < player.getInventory().getContainerSize()
                    ? player.getInventory().getItem(button) : ItemStack.EMPTY;
            case QUICK_MOVE -> ItemStack.EMPTY;
            default -> null;
        };
        if (carried == null) {
            return;
        }
        NonNullList<ItemStack> list = CharmOptions.filter(charm, t.filterSize());
        // Only a one-item copy is stored; an empty source clears the entry.
        list.set(slot.getContainerSlot(), carried.isEmpty() ? ItemStack.EMPTY : carried.copyWithCount(1));
        CharmOptions.setFilter(charm, list);
        charms.setItem(selectedTab(), charm);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (!live()) {
            return false;
        }
        // Pressing the tab already shown goes back to storage, for example tab 2 then tab 2 again
        // gives -1; the filter is reloaded at once for the new tab.
        if (id >= BUTTON_TAB && id < BUTTON_TAB + charms.getContainerSize()) {
            if (charms.getItem(id).isEmpty()) {
                return false;
            }
            selectedTab.set(selectedTab() == id ? -1 : id);
            reloadFilter();
            return true;
        } else if (id == BUTTON_SORT_NAME || id == BUTTON_SORT_COUNT) {
            // Sorting runs on the server only; the client just accepts the button.
            if (!client) {
                BackpackSorter.sort(storage, id == BUTTON_SORT_COUNT);
            }
            return true;
        } else if (id >= BUTTON_OPTION && id < BUTTON_OPTION + 10) {
            // Ids 20-29 map to option bits 0-9; bits the selected type lacks are refused.
            int bit = id - BUTTON_OPTION;
            PatuaType t = selectedType();
            if (t == null || !t.hasOption(bit)) {
                return false;
            }
            ItemStack charm = selectedCharm().copy();
            CharmOptions.toggle(charm, bit);
            charms.setItem(selectedTab(), charm);
            return true;
        } else if (id == BUTTON_COVEN_BAG) {
            if (!client && player instanceof ServerPlayer sp) {
                CovenBags.open(sp);
            }
            return true;
        } else if (id == BUTTON_CLEAR_GRID) {
            // bancada tab only
            if (selectedType() != PatuaType.BANCADA) {
                return false;
            }
            if (!client) {
                clearGrid();
            }
            return true;
        } else if (id == BUTTON_UPGRADE) {
            if (!client && player instanceof ServerPlayer sp) {
                BackpackUpgrade.request(sp, tier);
            }
            return true;
        }
        return false;
    }

    /** Dumps the crafting grid into storage, spilling to the player inventory if storage is full. */
    private void clearGrid() {
        // Each filled grid slot goes to storage first; what storage does not take goes to the
        // inventory and then to the ground, and the grid slot is emptied in every case, so nothing
        // is lost.
        for (int i = 0; i < 9; i++) {
            ItemStack s = craft.getItem(i);
            if (!s.isEmpty()) {
                ItemStack rest = storage.insert(s, false);
                if (!rest.isEmpty() && !player.getInventory().add(rest)) {
                    player.drop(rest, false);
                }
                craft.setItem(i, ItemStack.EMPTY);
            }
        }
    }

    private void onCharmsChanged() {
        List<PatuaType> now = installedTypes();
        // The sound plays only on the server and only when the installed type list differs from
        // the previous snapshot.
        if (!client && installed != null && !installed.equals(now) && player != null) {
            player.level().playSound(null, player.blockPosition(), BackpackRegistry.SOUND_CHARM.get(),
                    SoundSource.PLAYERS, 0.5f, 1.2f);
        }
        installed = now;
        int s = selectedTab.get();
        // If the selected charm is gone the view falls back to storage before the filter reload.
        if (s >= 0 && (s >= charms.getContainerSize() || charms.getItem(s).isEmpty())) {
            selectedTab.set(-1);
        }
        reloadFilter();
    }

    private List<PatuaType> installedTypes() {
        List<PatuaType> out = new ArrayList<>();
        for (int i = 0; i < charms.getContainerSize(); i++) {
            out.add(charms.getItem(i).getItem() instanceof PatuaItem p ? p.type() : null);
        }
        return out;
    }

    /** Pulls the selected charm's saved filter into the ghost slots. */
    private void reloadFilter() {
        // With no selected type all nine filter entries are cleared; otherwise entries past the
        // type's filterSize are cleared.
        PatuaType t = selectedType();
        NonNullList<ItemStack> list = t == null ? NonNullList.withSize(9, ItemStack.EMPTY)
                : CharmOptions.filter(selectedCharm(), 9);
        for (int i = 0; i < 9; i++) {
            filter.getItems().set(i, t != null && i < t.filterSize() ? list.get(i) : ItemStack.EMPTY);
        }
    }

    @Override
    public void setData(int id, int data) {
        // On the client this runs when synced tab data arrives, so the ghost slots follow the
        // server's selected tab.
        super.setData(id, data);
        reloadFilter();
    }

    @Override
    public void slotsChanged(Container container) {
        // Grid edits are written back to the item on the server, then the result is recomputed and
        // sent.
        if (container == craft) {
            if (!client) {
                ItemStack live = liveStack();
                if (!live.isEmpty()) {
                    Backpacks.save(live, BackpackRegistry.CRAFTING.get(), craftItems);
                }
            }
            updateResult(true);
        }
        super.slotsChanged(container);
    }

    private void updateResult(boolean send) {
        Level level = player.level();
        // Only the server computes results; the client receives the result slot by packet.
        if (level.isClientSide || !(player instanceof ServerPlayer sp)) {
            return;
        }
        CraftingInput input = craft.asCraftInput();
        ItemStack out = ItemStack.EMPTY;
        Optional<RecipeHolder<CraftingRecipe>> recipe = level.getServer().getRecipeManager()
                .getRecipeFor(RecipeType.CRAFTING, input, level, lastRecipe);
        lastRecipe = recipe.orElse(null);
        // A recipe is used only when setRecipeUsed allows it, and its output is kept only if the
        // item is enabled in this world.
        if (recipe.isPresent() && result.setRecipeUsed(level, sp, recipe.get())) {
            ItemStack made = recipe.get().value().assemble(input, level.registryAccess());
            if (made.isItemEnabled(level.enabledFeatures())) {
                out = made;
            }
        }
        result.setItem(0, out);
        if (!send) {
            return;
        }
        // Updating the remote-slot copy first keeps broadcastChanges from sending the same stack
        // again after the explicit packet.
        setRemoteSlot(resultIndex, out);
        if (sp.connection != null) {
            sp.connection.send(new ClientboundContainerSetSlotPacket(containerId, incrementStateId(), resultIndex, out));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        // Empty, hidden, ghost and locked slots never shift-move.
        if (slot == null || !slot.hasItem() || !slot.isActive() || slot instanceof GhostSlot || slot instanceof LockedSlot) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index == resultIndex) {
            //crafted output -> player inventory, then storage
            stack.getItem().onCraftedBy(stack, player.level(), player);
            // Crafted output goes to the player inventory filling from the end of the range,
            // hotbar first, then into storage.
            if (!moveItemStackTo(stack, invStart, invEnd, true) && !moveItemStackTo(stack, 0, size, false)) {
                return ItemStack.EMPTY;
            }
            slot.onQuickCraft(stack, original);
        } else if (index < size) {
            if (!moveItemStackTo(stack, invStart, invEnd, true)) {
                return ItemStack.EMPTY;
            }
        } else if (index < invStart) {
            //charm row -> player inventory only
            if (!moveItemStackTo(stack, invStart, invEnd, true)) {
                return ItemStack.EMPTY;
            }
        } else if (index < invEnd) {
            //player inventory -> charms first (install a charm), then storage
            boolean moved = stack.getItem() instanceof PatuaItem && moveItemStackTo(stack, charmStart, invStart, false);
            if (!moved && !moveItemStackTo(stack, 0, size, false)) {
                return ItemStack.EMPTY;
            }
        } else if (index >= craftStart && index < resultIndex) {
            //bench grid -> storage, inventory
            if (!moveItemStackTo(stack, 0, size, false) && !moveItemStackTo(stack, invStart, invEnd, false)) {
                return ItemStack.EMPTY;
            }
        } else {
            return ItemStack.EMPTY; //filter slots aren't move targets
        }
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Returning empty when nothing moved tells the caller to stop repeating the shift-move.
        if (stack.getCount() == original.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onTake(player, stack);
        if (index == resultIndex) {
            // Crafted items left over after onTake are dropped at the player instead of staying in
            // the result slot.
            player.drop(stack, false);
        }
        return original;
    }

    @Override
    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
        // Double-click gathering skips ghost, locked, result and hidden slots.
        return !(slot instanceof GhostSlot) && !(slot instanceof LockedSlot) && slot != slots.get(resultIndex)
                && slot.isActive() && super.canTakeItemForPickAll(stack, slot);
    }

    @Override
    public boolean canDragTo(Slot slot) {
        // Drag-spreading may not target ghost slots, the result slot or hidden slots.
        return !(slot instanceof GhostSlot) && slot != slots.get(resultIndex) && slot.isActive();
    }

    @Override
    public boolean stillValid(Player player) {
        // The server menu closes once the player dies or the backpack leaves its open-time
        // location.
        return client || player.isAlive() && !liveStack().isEmpty();
    }

    @Override
    public void broadcastChanges() {
        // Essence is refreshed from the live item before each sync so the HUD bar follows it.
        if (!client) {
            ItemStack live = liveStack();
            if (!live.isEmpty()) {
                essence.set(Math.round(Backpacks.essence(live)));
            }
        }
        super.broadcastChanges();
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // The close sound plays on the server only.
        if (!client) {
            player.level().playSound(null, player.blockPosition(), BackpackRegistry.SOUND_CLOSE.get(),
                    SoundSource.PLAYERS, 0.6f, 1f);
        }
    }

    //---[ slots ]---

    /** Storage slot: accepts only what {@link Backpacks#canStore} allows. */
    static final class StorageSlot extends Slot {
        StorageSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // Storage only takes what Backpacks.canStore allows.
            return Backpacks.canStore(stack);
        }
    }

    /**
     * Holds at most one charm of each type, one per slot, and keeps a bancada charm in place while
     * its grid holds items.
     */
    final class CharmSlot extends Slot {
        CharmSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            if (!(stack.getItem() instanceof PatuaItem p)) {
                return false;
            }
            // The slot's own index is skipped, so putting a charm into a slot that already holds
            // that type is not blocked by itself.
            for (int i = 0; i < charms.getContainerSize(); i++) {
                if (i != getContainerSlot() && charms.getItem(i).getItem() instanceof PatuaItem other
                        && other.type() == p.type()) {
                    return false; // one of each type
                }
            }
            return true;
        }

        @Override
        public boolean mayPickup(Player player) {
            // Blocks removing the bancada charm while the grid is filled, because its grid slots
            // would become inactive with items still in them.
            return !(getItem().getItem() instanceof PatuaItem p
                    && p.type() == PatuaType.BANCADA && !gridEmpty()); // don't strand grid items
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }
    }

    /** The locked source item: real menu slot, neither pullable nor placeable. */
    static final class LockedSlot extends Slot {
        LockedSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPickup(Player player) {
            return false;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // Together with the early return in clicked, the source item cannot be picked up,
            // replaced or swapped while the menu is open.
            return false;
        }
    }

    /** Filter grid: display-only entries, never a real item movement. */
    final class GhostSlot extends Slot {
        GhostSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean isActive() {
            //only the selected charm's first filterSize slots are usable
            PatuaType t = selectedType();
            // For example a type with filterSize 4 shows ghost slots 0-3 only.
            return t != null && getContainerSlot() < t.filterSize();
        }

        @Override
        public boolean mayPickup(Player player) {
            return false;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }
    }

    /** Bench slot: usable only while the bancada tab is selected. */
    final class GridSlot extends Slot {
        GridSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean isActive() {
            // Usable only while the bancada charm's tab is selected, which also hides the filter
            // slots at the same spot.
            return selectedType() == PatuaType.BANCADA;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // The grid uses the same storage rule, so clearGrid only returns items that storage
            // accepts.
            return Backpacks.canStore(stack);
        }
    }

    /** The bench's result slot - same active-gating as GridSlot, with vanilla result-slot crafting behavior. */
    final class GridResultSlot extends ResultSlot {
        GridResultSlot(Player player, TransientCraftingContainer grid, Container result, int slot, int x, int y) {
            super(player, grid, result, slot, x, y);
        }

        @Override
        public boolean isActive() {
            // The result slot hides together with the grid when another tab is selected.
            return selectedType() == PatuaType.BANCADA;
        }
    }
}
