// Host stand-in, not the real InventoryChangeTrigger: only what the mod calls, written from its calls.
package net.minecraft.advancements.critereon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Arrays;
import java.util.List;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.resources.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

/** The criterion for having items in the inventory. */
public class InventoryChangeTrigger implements CriterionTrigger<InventoryChangeTrigger.TriggerInstance> {
    @Override public Codec<TriggerInstance> codec() { return TriggerInstance.CODEC; }

    /** Each entry is a set of items one of which must be held. Saved as {"items": [{"items": ...}, ...]}. */
    public record TriggerInstance(List<HolderSet<Item>> items) {
        private static final Codec<HolderSet<Item>> ENTRY = RecordCodecBuilder.create(i -> i.group(
                RegistryCodecs.homogeneousList(Registries.ITEM).fieldOf("items").forGetter(h -> h)
        ).apply(i, h -> h));
        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(i -> i.group(
                ENTRY.listOf().optionalFieldOf("items", List.of()).forGetter(TriggerInstance::items)
        ).apply(i, TriggerInstance::new));

        public static Criterion<TriggerInstance> hasItems(ItemLike... items) {
            List<HolderSet<Item>> sets = Arrays.stream(items)
                    .<HolderSet<Item>>map(item -> HolderSet.direct(item.asItem().builtInRegistryHolder())).toList();
            return new Criterion<>(CriteriaTriggers.INVENTORY_CHANGED, new TriggerInstance(sets));
        }
    }
}
