// Host stand-in, not the real KilledTrigger: only what the mod calls, written from its calls.
package net.minecraft.advancements.critereon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;

/** The criterion for a player killing an entity. */
public class KilledTrigger implements CriterionTrigger<KilledTrigger.TriggerInstance> {
    @Override public Codec<TriggerInstance> codec() { return TriggerInstance.CODEC; }

    public record TriggerInstance(Optional<EntityPredicate> entityPredicate) {
        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(i -> i.group(
                EntityPredicate.CODEC.optionalFieldOf("entity").forGetter(TriggerInstance::entityPredicate)
        ).apply(i, TriggerInstance::new));

        public static Criterion<TriggerInstance> playerKilledEntity(EntityPredicate.Builder entity) {
            return new Criterion<>(CriteriaTriggers.PLAYER_KILLED_ENTITY, new TriggerInstance(Optional.of(entity.build())));
        }
    }
}
