// Host stand-in, not the real CriterionTrigger: a kind of advancement criterion, by id, with its conditions' codec.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;

public interface CriterionTrigger<T> {
    Codec<T> codec();
}
