package dev.privera.backpack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * Opções e filtro de cada patuá colocado na mochila.
 *
 * <p>Opções são um bitmask: cada bit liga ou desliga uma função.
 *
 * <p>Filtro é a lista de itens <em>desse</em> patuá. A opção {@link #WHITELIST} decide se a
 * lista é whitelist (o que o patuá pode pegar) ou blacklist (o que ele deve deixar passar).
 */
public final class CharmOptions {
    /** Bit 0 — se ligado, a lista vira whitelist (lista vazia = nada); se não, blacklist (lista vazia = tudo). */
    public static final int WHITELIST = 0;
    /** Bit 1 — não puxa orbe de XP. */
    public static final int NO_XP = 1;
    /** Bit 2 — transbordo (overflow). */
    public static final int OVERFLOW = 2;
    /** Bit 3 — compactação 2×2. */
    public static final int COMPACT_2X2 = 3;
    /** Bit 4 — compactação de qualquer item. */
    public static final int COMPACT_ANY = 4;
    /** Bit 5 — não cura. */
    public static final int NO_HEAL = 5;
    /** Bit 6 — sem fogo. */
    public static final int NO_FIRE = 6;
    /** Bit 7 — sem água. */
    public static final int NO_WATER = 7;
    /** Bit 8 — sem essência. */
    public static final int NO_ESSENCE = 8;
    /** Bit 9 — sem retorno. */
    public static final int NO_RETURN = 9;

    /**
     * The constants above are bit positions, not masks, and they are tested as 1 << bit. COUNT
     * matches the length of NAMES.
     */
    public static final int COUNT = 10;
    private static final String[] NAMES = {"whitelist", "no_xp", "overflow", "compact_2x2",
            "compact_any", "no_heal", "no_fire", "no_water", "no_essence", "no_return"};

    private CharmOptions() { }

    /**
     * A bit outside 0..COUNT-1 gives "unknown" instead of throwing.
     */
    public static String name(int bit) {
        return bit >= 0 && bit < NAMES.length ? NAMES[bit] : "unknown";
    }

    /**
     * No component means every bit is clear: blacklist mode with all options off.
     */
    public static int flags(ItemStack charm) {
        Integer value = charm.get(dev.privera.backpack.BackpackRegistry.CHARM_OPTIONS.get());
        return value == null ? 0 : value;
    }

    public static boolean has(ItemStack charm, int bit) {
        return (flags(charm) & (1 << bit)) != 0;
    }

    public static void toggle(ItemStack charm, int bit) {
        // XOR flips only this bit, so 0b101 with bit 2 becomes 0b001. When no bit is left set, the
        // component is removed.
        int flags = flags(charm) ^ (1 << bit);
        if (flags == 0) charm.remove(dev.privera.backpack.BackpackRegistry.CHARM_OPTIONS.get());
        else charm.set(dev.privera.backpack.BackpackRegistry.CHARM_OPTIONS.get(), flags);
    }

    /** Filtro do patuá, com o tamanho do tipo (arrays antigos podem vir mais curtos/compridos). */
    public static NonNullList<ItemStack> filter(ItemStack charm, int size) {
        // The caller chooses size. Shorter stored lists are padded with EMPTY and longer ones are
        // cut.
        NonNullList<ItemStack> list = NonNullList.withSize(size, ItemStack.EMPTY);
        ItemContainerContents contents = charm.get(dev.privera.backpack.BackpackRegistry.CHARM_FILTER.get());
        if (contents != null) {
            for (int i = 0; i < Math.min(size, contents.getSlots()); i++) list.set(i, contents.getStackInSlot(i));
        }
        return list;
    }

    public static void setFilter(ItemStack charm, List<ItemStack> items) {
        if (items.stream().allMatch(ItemStack::isEmpty)) {
            charm.remove(dev.privera.backpack.BackpackRegistry.CHARM_FILTER.get());
        } else {
            List<ItemStack> ones = new ArrayList<>();
            // Filter entries are stored with a count of 1, since matching only looks at the item.
            for (ItemStack stack : items) ones.add(stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1));
            charm.set(dev.privera.backpack.BackpackRegistry.CHARM_FILTER.get(), ItemContainerContents.fromItems(ones));
        }
    }

    /** A lista do patuá contém este item (sem contar o modo)? */
    public static boolean inFilter(ItemStack charm, ItemStack stack) {
        ItemContainerContents contents = charm.get(dev.privera.backpack.BackpackRegistry.CHARM_FILTER.get());
        // With no filter, nothing is listed. accepts then takes everything in blacklist mode and
        // nothing in whitelist mode.
        if (contents == null) return false;
        // isSameItem compares only the item type, so components such as damage or enchantments do
        // not affect matching.
        for (ItemStack f : contents.nonEmptyItems()) if (ItemStack.isSameItem(f, stack)) return true;
        return false;
    }

    /** Há lista com algum item? */
    public static boolean hasFilter(ItemStack charm) {
        ItemContainerContents contents = charm.get(dev.privera.backpack.BackpackRegistry.CHARM_FILTER.get());
        return contents != null && contents.nonEmptyStream().findAny().isPresent();
    }

    /** O patuá pega este item? Combina modo (whitelist/blacklist) com a lista. */
    public static boolean accepts(ItemStack charm, ItemStack stack) {
        boolean listed = inFilter(charm, stack);
        // A listed item is taken in whitelist mode and let through in blacklist mode.
        return has(charm, WHITELIST) ? listed : !listed;
    }
}
