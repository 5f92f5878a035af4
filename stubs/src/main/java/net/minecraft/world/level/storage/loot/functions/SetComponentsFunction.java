// Host stand-in, not the real SetComponentsFunction: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.functions;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** Applies component changes to the stack. */
public class SetComponentsFunction extends LootItemConditionalFunction {
    public static final MapCodec<SetComponentsFunction> CODEC = RecordCodecBuilder.mapCodec(i -> commonFields(i).and(
            DataComponentPatch.CODEC.fieldOf("components").forGetter(f -> f.components)
    ).apply(i, SetComponentsFunction::new));

    private final DataComponentPatch components;

    private SetComponentsFunction(List<LootItemCondition> predicates, DataComponentPatch components) {
        super(predicates);
        this.components = components;
    }

    @Override protected ItemStack run(ItemStack stack, LootContext context) {
        stack.applyComponents(components);
        return stack;
    }

    /**
     * This builder always makes the function with an empty condition list; in Minecraft
     * setComponent returns a conditional builder whose when() can attach conditions to it.
     */
    public static <T> LootItemFunction.Builder setComponent(DataComponentType<T> type, T value) {
        DataComponentPatch patch = DataComponentPatch.builder().set(type, value).build();
        return () -> new SetComponentsFunction(List.of(), patch);
    }
}
