package dev.privera.backpack;

import java.util.function.Supplier;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/** The backpack's inventory, a live view over a stack's contents component, saved back on change. `charms` makes it
 *  hold charm items only (stack size 1) rather than item storage. */
public class BackpackContainer extends SimpleContainer {
  /**
   * Re-read on every load and save, so the view follows whatever stack the supplier currently
   * returns.
   */
  private final Supplier<ItemStack> target;
  private final DataComponentType<ItemContainerContents> component;
  private final boolean charms;
  /**
   * True while reload fills slots, so the setChanged calls this triggers do not write back
   * half-loaded contents.
   */
  private boolean loading;

  /** A storage view over a backpack's contents. */
  public static BackpackContainer storage(ItemStack backpack) {
    return new BackpackContainer(Backpacks.size(backpack), () -> backpack, BackpackRegistry.CONTENTS.get(), false);
  }

  public BackpackContainer(int size, Supplier<ItemStack> target,
      DataComponentType<ItemContainerContents> component, boolean charms) {
    super(size);
    this.target = target;
    this.component = component;
    this.charms = charms;
    reload();
  }

  /** read the component into the slots */
  public void reload() {
    ItemStack stack = target.get();
    // An empty target leaves the slots as they are.
    if (stack.isEmpty()) return;
    loading = true;
    try {
      NonNullList<ItemStack> list = Backpacks.load(stack, component, getContainerSize());
      for (int i = 0; i < getContainerSize(); i++) super.setItem(i, list.get(i));
    } finally {
      loading = false;
    }
  }

  @Override
  public void setChanged() {
    super.setChanged();
    if (!loading) save();
  }

  private void save() {
    ItemStack stack = target.get();
    // Never writes the contents component onto a stack that is no longer a backpack.
    if (stack.isEmpty() || !Backpacks.is(stack)) return;
    Backpacks.save(stack, component, getItems());
  }

  @Override
  public int getMaxStackSize() {
    return charms ? 1 : super.getMaxStackSize();
  }

  @Override
  public boolean canPlaceItem(int slot, ItemStack stack) {
    return charms ? stack.getItem() instanceof PatuaItem : Backpacks.canStore(stack);
  }

  /** Merge a stack in, touching the container only on the live (non-simulated) call. Tops up matching stacks (same
   *  item and components), then fills empty slots, capped by both the container's and the item's max stack size.
   *  Returns the leftover. */
  public ItemStack insert(ItemStack stack, boolean simulate) {
    // The slot index is ignored by this container's canPlaceItem, so 0 stands for any slot.
    if (stack.isEmpty() || !canPlaceItem(0, stack)) return stack;
    ItemStack rest = stack.copy();
    // In charm mode this caps every slot at 1.
    int limit = Math.min(getMaxStackSize(), rest.getMaxStackSize());
    boolean changed = false;
    // top up matching stacks
    for (int i = 0; i < getContainerSize() && !rest.isEmpty(); i++) {
      ItemStack cur = getItem(i);
      if (cur.isEmpty() || !ItemStack.isSameItemSameComponents(cur, rest)) continue;
      int move = Math.min(rest.getCount(), limit - cur.getCount());
      if (move <= 0) continue;
      if (!simulate) {
        // Grows the stack in place without setItem, so one setChanged at the end saves all edits.
        cur.grow(move);
        changed = true;
      }
      rest.shrink(move);
    }
    // then into empty slots
    for (int i = 0; i < getContainerSize() && !rest.isEmpty(); i++) {
      if (!getItem(i).isEmpty()) continue;
      // The leftover is reduced in simulation too, so the returned leftover matches a live call.
      int move = Math.min(rest.getCount(), limit);
      if (!simulate) {
        super.setItem(i, rest.copyWithCount(move));
        changed = true;
      }
      rest.shrink(move);
    }
    if (changed) setChanged();
    return rest;
  }

  /** The total stored count matching `like` (by item + components). */
  public int count(ItemStack like) {
    int n = 0;
    for (ItemStack s : getItems()) if (ItemStack.isSameItemSameComponents(s, like)) n += s.getCount();
    return n;
  }

  /** Remove up to `amount` matching `like`, returning what was taken (may be empty). */
  public ItemStack extract(ItemStack like, int amount) {
    ItemStack out = ItemStack.EMPTY;
    // Takes from the last slot backwards, leaving the earlier slots filled.
    for (int i = getContainerSize() - 1; i >= 0 && amount > 0; i--) {
      ItemStack cur = getItem(i);
      if (!ItemStack.isSameItemSameComponents(cur, like)) continue;
      int take = Math.min(amount, cur.getCount());
      if (out.isEmpty()) out = cur.copyWithCount(take);
      else out.grow(take);
      // Shrinks in place, so a slot drained to zero stays as an empty stack.
      cur.shrink(take);
      amount -= take;
    }
    if (!out.isEmpty()) setChanged();
    return out;
  }
}
