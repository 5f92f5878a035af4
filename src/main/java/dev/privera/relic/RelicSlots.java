package dev.privera.relic;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Slots do Curios onde as relíquias são vestidas, e a busca pelo que uma entidade
 * veste.
 *
 * Os valores são os identificadores de slot do Curios: as tags ficam em
 * curios:&lt;slot&gt; e o nome traduzido em curios.identifier.&lt;slot&gt;.
 */
public final class RelicSlots {

    /**
     * These strings must match Curios slot ids exactly. RelicItem.slot() is passed to
     * getStacksHandler as it is.
     */
    public static final String BODY = "body";
    public static final String FEET = "feet";
    public static final String RING = "ring";
    public static final String HEAD = "head";
    public static final String NECKLACE = "necklace";
    public static final String CHARM = "charm";

    /**
     * Only these four slots get a tag here. NECKLACE and CHARM have none.
     */
    public static final TagKey<Item> CURIOS_BODY = curios(BODY);
    public static final TagKey<Item> CURIOS_FEET = curios(FEET);
    public static final TagKey<Item> CURIOS_RING = curios(RING);
    public static final TagKey<Item> CURIOS_HEAD = curios(HEAD);

    private RelicSlots() {
    }

    /**
     * For example, curios("ring") gives the item tag curios:ring.
     */
    private static TagKey<Item> curios(String slot) {
        return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("curios", slot));
    }

    /** O stack vestido no slot da relíquia, ou vazio. Entidade nula dá vazio. */
    public static ItemStack worn(LivingEntity entity, RelicItem relic) {
        if (entity == null) return ItemStack.EMPTY;
        // Empty when the entity has no Curios inventory or no handler for the relic's slot.
        return CuriosApi.getCuriosInventory(entity)
                .flatMap(inv -> inv.getStacksHandler(relic.slot()))
                .map(handler -> {
                    IDynamicStackHandler stacks = handler.getStacks();
                    // Scans every stack in the slot and returns the first that is this relic's
                    // item, whatever its components.
                    for (int i = 0; i < stacks.getSlots(); i++) {
                        ItemStack s = stacks.getStackInSlot(i);
                        if (s.is(relic)) return s;
                    }
                    return ItemStack.EMPTY;
                })
                .orElse(ItemStack.EMPTY);
    }

    public static boolean wears(LivingEntity entity, RelicItem relic) {
        return !worn(entity, relic).isEmpty();
    }

    /** A chave da tradução do slot, para tooltip e afins. */
    public static String slotKey(String slot) {
        // For example, slotKey("ring") gives "curios.identifier.ring".
        return "curios.identifier." + slot;
    }
}
