/*
 * Reads and writes the state a backpack keeps as data components on its ItemStack: its id,
 * contents, charms, essence and colour. size and charmSlots start from the tier's slot count and
 * grow it to keep the highest filled slot visible. load and save convert between a stored
 * component and a fixed-length list, and save drops the component when every slot is empty. The
 * charm helpers scan the CHARMS contents for PatuaItem stacks by type. Essence is kept within the
 * tier's capacity, and canStore decides what may go inside.
 */
package dev.privera.backpack;

import dev.privera.config.BackpackConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.ShulkerBoxBlock;

/** Helpers de leitura/escrita simples do estado das mochilas (sem lógica de gameplay). */
public final class Backpacks {
    private Backpacks() { }

    /**
     * True only when the item is a BackpackItem.
     */
    public static boolean is(ItemStack stack) {
        return stack.getItem() instanceof BackpackItem;
    }

    public static BackpackTier tier(ItemStack stack) {
        // Stacks that are not backpacks fall back to RETALHOS, so size, charmSlots,
        // essenceCapacity and color still return values for them.
        return stack.getItem() instanceof BackpackItem backpack ? backpack.tier() : BackpackTier.RETALHOS;
    }

    /** UUID estável da mochila; {@code null} para stacks ainda não tocados. */
    public static UUID id(ItemStack stack) {
        return stack.get(BackpackRegistry.ID.get());
    }

    /** Garante e devolve o UUID estável (registra o componente na primeira vez). */
    public static UUID ensureId(ItemStack stack) {
        UUID id = id(stack);
        // Only backpack stacks get an id; any other stack with no id still returns null.
        if (id == null && is(stack)) {
            id = UUID.randomUUID();
            stack.set(BackpackRegistry.ID.get(), id);
        }
        return id;
    }

    /** Tamanho do inventário deste stack: o tier, esticado para não esconder itens que já estão dentro. */
    public static int size(ItemStack stack) {
        // Example: a tier with 27 slots whose last filled stored slot is index 40 gives max(27,
        // 41) = 41, which is then capped at MAX_SLOTS.
        return Math.min(BackpackTier.MAX_SLOTS,
                Math.max(tier(stack).slots(), lastUsed(stack.get(BackpackRegistry.CONTENTS.get())) + 1));
    }

    public static int charmSlots(ItemStack stack) {
        // Same stretch as size, for charms, capped at 5 charm slots.
        return Math.min(5,
                Math.max(tier(stack).charmSlots(), lastUsed(stack.get(BackpackRegistry.CHARMS.get())) + 1));
    }

    /**
     * Returns -1 when the component is absent or every slot is empty, so the caller's +1 gives 0
     * and the tier count wins.
     */
    private static int lastUsed(ItemContainerContents contents) {
        if (contents == null) return -1;
        for (int i = contents.getSlots() - 1; i >= 0; i--) {
            if (!contents.getStackInSlot(i).isEmpty()) return i;
        }
        return -1;
    }

    public static NonNullList<ItemStack> load(ItemStack stack, DataComponentType<ItemContainerContents> type, int size) {
        NonNullList<ItemStack> list = NonNullList.withSize(size, ItemStack.EMPTY);
        ItemContainerContents contents = stack.get(type);
        if (contents != null) {
            // Stored slots past size are left out of the list; slots the component lacks stay
            // EMPTY.
            for (int i = 0; i < Math.min(size, contents.getSlots()); i++) list.set(i, contents.getStackInSlot(i));
        }
        return list;
    }

    public static void save(ItemStack stack, DataComponentType<ItemContainerContents> type, List<ItemStack> items) {
        // An all-empty list removes the component, so id-less empty state and a missing component
        // read back the same way.
        if (items.stream().allMatch(ItemStack::isEmpty)) stack.remove(type);
        else stack.set(type, ItemContainerContents.fromItems(items));
    }

    public static NonNullList<ItemStack> contents(ItemStack stack) {
        return load(stack, BackpackRegistry.CONTENTS.get(), size(stack));
    }

    public static NonNullList<ItemStack> charms(ItemStack stack) {
        return load(stack, BackpackRegistry.CHARMS.get(), charmSlots(stack));
    }

    /** Slots usados no inventário. */
    public static int used(ItemStack stack) {
        ItemContainerContents contents = stack.get(BackpackRegistry.CONTENTS.get());
        // Counts non-empty stacks, not the index of the last filled slot.
        return contents == null ? 0 : (int) contents.nonEmptyStream().count();
    }

    public static ItemStack charm(ItemStack backpack, PatuaType type) {
        ItemContainerContents contents = backpack.get(BackpackRegistry.CHARMS.get());
        if (contents == null) return ItemStack.EMPTY;
        for (ItemStack stack : contents.nonEmptyItems()) {
            // Returns a copy of the first charm of this type, so changing the result does not
            // change the backpack.
            if (stack.getItem() instanceof PatuaItem patua && patua.type() == type) return stack.copy();
        }
        return ItemStack.EMPTY;
    }

    public static boolean hasCharm(ItemStack backpack, PatuaType type) {
        return !charm(backpack, type).isEmpty();
    }

    public static List<PatuaType> charmTypes(ItemStack backpack) {
        List<PatuaType> out = new ArrayList<>();
        ItemContainerContents contents = backpack.get(BackpackRegistry.CHARMS.get());
        if (contents == null) return out;
        for (ItemStack stack : contents.nonEmptyItems()) {
            // Duplicates are kept: two charms of one type add two entries.
            if (stack.getItem() instanceof PatuaItem patua) out.add(patua.type());
        }
        return out;
    }

    /** Essência de drenagem acumulada (0 = vazia). */
    public static float essence(ItemStack stack) {
        Float value = stack.get(BackpackRegistry.ESSENCE.get());
        return value == null ? 0f : value;
    }

    public static void setEssence(ItemStack stack, float value) {
        // Clamped to [0, capacity]. With capacity 100, a value of 150 stores 100, and -5 or 0
        // removes the component, which essence reads back as 0.
        float v = Math.max(0f, Math.min(essenceCapacity(stack), value));
        if (v <= 0f) stack.remove(BackpackRegistry.ESSENCE.get());
        else stack.set(BackpackRegistry.ESSENCE.get(), v);
    }

    /** Capacidade da reserva de essência da mochila (Caminho usa a sua própria). */
    public static int essenceCapacity(ItemStack stack) {
        // Only the CAMINHO tier reads the road capacity setting.
        return tier(stack) == BackpackTier.CAMINHO
                ? BackpackConfig.ESSENCE_CAPACITY_ROAD.v() : BackpackConfig.ESSENCE_CAPACITY.v();
    }

    /** Cor de exibição: a tintura do jogador sobrepõe a cor do tier. */
    public static int color(ItemStack stack) {
        DyedItemColor dyed = stack.get(DataComponents.DYED_COLOR);
        // A DYED_COLOR component, when present, wins over the tier colour.
        return dyed != null ? dyed.rgb() : tier(stack).color();
    }

    /** Cabe no inventário de uma mochila. Mochilas e shulkers ficam de fora. */
    public static boolean canStore(ItemStack stack) {
        // An empty stack counts as storable.
        if (stack.isEmpty()) return true;
        // Rejects backpacks and items that report they cannot fit inside container items; shulker
        // box block items are refused next.
        if (is(stack) || !stack.getItem().canFitInsideContainerItems()) return false;
        return !(stack.getItem() instanceof BlockItem block
                && block.getBlock() instanceof ShulkerBoxBlock);
    }
}
