// Host stand-in, not the real Criterion: only what the mod calls, written from its calls.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.resources.ResourceLocation;

/** A trigger with its conditions. Saved as {"trigger": id, "conditions": {...}}. */
public record Criterion<T>(CriterionTrigger<T> trigger, T triggerInstance) {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Codec<Criterion<?>> CODEC = ResourceLocation.CODEC.<Criterion<?>>partialDispatch("trigger",
            c -> {
                ResourceLocation id = CriteriaTriggers.getId(c.trigger());
                return id != null ? DataResult.success(id) : DataResult.error(() -> "Unregistered trigger " + c.trigger());
            },
            id -> {
                CriterionTrigger<?> trigger = CriteriaTriggers.byId(id);
                if (trigger == null) return DataResult.error(() -> "No trigger with id " + id);
                return DataResult.success((MapCodec) trigger.codec().fieldOf("conditions")
                        .xmap(instance -> new Criterion(trigger, instance), c -> ((Criterion) c).triggerInstance()));
            });
}
