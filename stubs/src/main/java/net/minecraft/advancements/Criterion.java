// Host stand-in, not the real Criterion: only what the mod calls, written from its calls.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.resources.ResourceLocation;

/** A trigger with its conditions. Saved as {"trigger": id, "conditions": {...}}. */
public record Criterion<T>(CriterionTrigger<T> trigger, T triggerInstance) {
    public static final Codec<Criterion<?>> CODEC = ResourceLocation.CODEC.<Criterion<?>>dispatch("trigger",
            c -> {
                ResourceLocation id = CriteriaTriggers.getId(c.trigger());
                if (id == null) throw new IllegalStateException("Unregistered trigger " + c.trigger());
                return id;
            },
            id -> {
                CriterionTrigger<?> trigger = CriteriaTriggers.byId(id);
                return trigger == null ? null : codecFor(trigger);
            });

    private static <T> MapCodec<Criterion<T>> codecFor(CriterionTrigger<T> trigger) {
        return trigger.codec().fieldOf("conditions").xmap(i -> new Criterion<>(trigger, i), Criterion::triggerInstance);
    }
}
