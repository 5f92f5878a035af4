// Host stand-in: the stand-in's own helper that saves loot parts as {"<field>": "ns:type", ...fields of that type}.
package net.minecraft.world.level.storage.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public final class LootTypes {
    private LootTypes() {}

    /** One kind of loot part: its id, its class and its codec. */
    public record Type<T>(ResourceLocation id, Class<? extends T> type, MapCodec<? extends T> codec) {
        public static <T> Type<T> of(String id, Class<? extends T> type, MapCodec<? extends T> codec) {
            return new Type<>(ResourceLocation.parse(id), type, codec);
        }
    }

    public static <T> Codec<T> dispatch(String field, List<Type<T>> types) {
        return ResourceLocation.CODEC.dispatch(field, value -> {
            for (Type<T> t : types) if (t.type().isInstance(value)) return t.id();
            throw new IllegalStateException("No loot " + field + " type for " + value.getClass().getSimpleName());
        }, id -> {
            for (Type<T> t : types) if (t.id().equals(id)) return t.codec();
            return null;
        });
    }
}
