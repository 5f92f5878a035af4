// Host stand-in, not the real LocationCheck: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.advancements.critereon.LocationPredicate;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/** Passes if the roll's origin matches the location predicate. */
public record LocationCheck(LocationPredicate predicate) implements LootItemCondition {
    public static final MapCodec<LocationCheck> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            LocationPredicate.CODEC.fieldOf("predicate").forGetter(LocationCheck::predicate)
    ).apply(i, LocationCheck::new));

    @Override public boolean test(LootContext context) {
        Vec3 origin = context.getParamOrNull(LootContextParams.ORIGIN);
        return origin != null && predicate.matches(context.getLevel(), origin.x(), origin.y(), origin.z());
    }

    public static LootItemCondition.Builder checkLocation(LocationPredicate.Builder predicate) {
        LocationPredicate built = predicate.build();
        return () -> new LocationCheck(built);
    }
}
