// Host stand-in, not the real EnchantedItemTrigger: the criterion for enchanting an item.
package net.minecraft.advancements.critereon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class EnchantedItemTrigger implements CriterionTrigger<EnchantedItemTrigger.TriggerInstance> {
    /** The player enchanted a stack, spending levels. Advancement progress is not modelled, so nothing listens. */
    public void trigger(ServerPlayer player, ItemStack stack, int levels) {}

    @Override public Codec<TriggerInstance> codec() { return TriggerInstance.CODEC; }

    public record TriggerInstance(Optional<Integer> levels) {
        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.optionalFieldOf("levels").forGetter(TriggerInstance::levels)
        ).apply(i, TriggerInstance::new));
    }
}
