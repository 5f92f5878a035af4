// Host stand-in, not the real SetItemCountFunction: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.functions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/** Sets (or adds to) the stack's count, capped at its stack size. */
public class SetItemCountFunction extends LootItemConditionalFunction {
    public static final MapCodec<SetItemCountFunction> CODEC = RecordCodecBuilder.mapCodec(i -> commonFields(i)
            .and(NumberProvider.CODEC.fieldOf("count").forGetter(f -> f.value))
            .and(Codec.BOOL.optionalFieldOf("add", false).forGetter(f -> f.add))
            .apply(i, SetItemCountFunction::new));

    private final NumberProvider value;
    private final boolean add;

    private SetItemCountFunction(List<LootItemCondition> predicates, NumberProvider value, boolean add) {
        super(predicates);
        this.value = value;
        this.add = add;
    }

    @Override protected ItemStack run(ItemStack stack, LootContext context) {
        int count = (add ? stack.getCount() : 0) + value.getInt(context);
        stack.setCount(Math.max(0, Math.min(count, stack.getMaxStackSize())));
        return stack;
    }

    /**
     * The function built here never has conditions; Minecraft's setCount returns a conditional
     * builder whose when() can add them.
     */
    public static LootItemFunction.Builder setCount(NumberProvider value) { return () -> new SetItemCountFunction(List.of(), value, false); }
}
