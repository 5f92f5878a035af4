// Host stand-in, not the real EntityPredicate: only what the mod calls, written from its calls.
package net.minecraft.advancements.critereon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;

/** An entity test: of this type. */
public record EntityPredicate(Optional<EntityType<?>> type) {
    public static final Codec<EntityPredicate> CODEC = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.ENTITY_TYPE.byNameCodec().optionalFieldOf("type").forGetter(EntityPredicate::type)
    ).apply(i, EntityPredicate::new));

    public static class Builder {
        private Optional<EntityType<?>> type = Optional.empty();

        public static Builder entity() { return new Builder(); }

        public Builder of(EntityType<?> type) {
            this.type = Optional.of(type);
            return this;
        }

        public EntityPredicate build() { return new EntityPredicate(type); }
    }
}
