package dev.privera.backpack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;

/** Backpack auto-compacting: quietly fold a full 3×3 (or 2×2) of identical items into one more-compact item using the
 *  crafting recipes. */
public final class BackpackCompacting {
  /**
   * Static helpers only; never instantiated.
   */
  private BackpackCompacting() {}

  private record Key(Item item, int side, boolean any) {}

  /**
   * Shared across callers, so every access goes through the synchronized result method.
   */
  private static final Map<Key, ItemStack> CACHE = new HashMap<>();
  private static RecipeManager cachedFor;

  /** The compact form of a side×side grid of `item` (cached; recomputed only when the recipe manager changes). Empty
   *  when no crafting recipe yields something meaningfully different. */
  public static synchronized ItemStack result(ServerLevel level, Item item, int side, boolean any) {
    RecipeManager rm = level.getServer().getRecipeManager();
    // Compare by identity, so a different recipe manager instance drops every cached answer.
    if (rm != cachedFor) {
      CACHE.clear();
      cachedFor = rm;
    }
    // Hand out a copy so a caller changing the stack cannot corrupt the cached value.
    return CACHE.computeIfAbsent(new Key(item, side, any), k -> lookup(level, rm, k)).copy();
  }

  private static ItemStack lookup(ServerLevel level, RecipeManager rm, Key k) {
    List<ItemStack> grid = new ArrayList<>();
    // One single item per cell, e.g. side 3 gives nine cells of `item`.
    for (int i = 0; i < k.side() * k.side(); i++) grid.add(new ItemStack(k.item()));
    CraftingInput input = CraftingInput.of(k.side(), k.side(), grid);
    Optional<RecipeHolder<CraftingRecipe>> recipe = rm.getRecipeFor(RecipeType.CRAFTING, input, level);
    if (recipe.isEmpty()) return ItemStack.EMPTY;
    // no leftover-returning recipes (e.g. lava buckets)
    if (recipe.get().value().getRemainingItems(input).stream().anyMatch(s -> !s.isEmpty())) return ItemStack.EMPTY;
    ItemStack out = recipe.get().value().assemble(input, level.registryAccess());
    // Skip results that are nothing, the same item again, or something the backpack refuses to
    // hold.
    if (out.isEmpty() || out.is(k.item()) || !Backpacks.canStore(out)) return ItemStack.EMPTY;
    if (!k.any()) {
      // only reversible compacting: the compact item, crafted alone in a 1x1 grid, must give back the full grid
      CraftingInput back = CraftingInput.of(1, 1, List.of(out.copyWithCount(1)));
      Optional<RecipeHolder<CraftingRecipe>> undo = rm.getRecipeFor(RecipeType.CRAFTING, back, level);
      if (undo.isEmpty()) return ItemStack.EMPTY;
      ItemStack again = undo.get().value().assemble(back, level.registryAccess());
      // With side 3 the 1x1 craft must give exactly nine of the original item.
      if (!again.is(k.item()) || again.getCount() != k.side() * k.side()) return ItemStack.EMPTY;
    }
    return out;
  }

  /** Fold full identical grids inside the backpack into compact items (per the settings charm). Returns how many. */
  public static int compact(ServerLevel level, BackpackContainer c, ItemStack charm) {
    boolean small = CharmOptions.has(charm, 3), any = CharmOptions.has(charm, 4);
    // Linked map keeps first-seen slot order, so items are compacted in a stable order.
    Map<Item, Integer> counts = new LinkedHashMap<>();
    for (ItemStack s : c.getItems())
      if (!s.isEmpty() && s.getComponentsPatch().isEmpty() && CharmOptions.accepts(charm, s))
        counts.merge(s.getItem(), s.getCount(), Integer::sum);
    int done = 0;
    for (var e : counts.entrySet()) {
      Item item = e.getKey();
      int have = e.getValue();
      // Try the largest grid first; 2x2 is tried only when the small-grid option is set.
      for (int side : small ? new int[]{3, 2} : new int[]{3}) {
        int per = side * side;
        if (have < per) continue;
        ItemStack out = result(level, item, side, any);
        if (out.isEmpty()) continue;
        ItemStack like = new ItemStack(item);
        while (have >= per) {
          ItemStack taken = c.extract(like, per);
          // Check there is room for the result before committing to the removal.
          if (taken.getCount() < per || !c.insert(out, true).isEmpty()) {
            c.insert(taken, false); // not enough taken or no room for the result: put it back
            break;
          }
          c.insert(out.copy(), false);
          have -= per;
          done++;
        }
        break; // handled at the largest applicable grid size
      }
    }
    return done;
  }
}
