// Host stand-in, not the real ItemParticleOption: only what the mod calls, written from its calls.
package net.minecraft.core.particles;

import com.mojang.serialization.MapCodec;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/** Bits of an item (eating, breaking): the particle type and the stack. */
public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final ItemStack itemStack;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack itemStack) {
        if (itemStack.isEmpty()) throw new IllegalArgumentException("Empty stacks are not allowed");
        this.type = type;
        this.itemStack = itemStack;
    }

    static MapCodec<ItemParticleOption> codec(ParticleType<ItemParticleOption> type) {
        return ItemStack.CODEC.xmap(s -> new ItemParticleOption(type, s), o -> o.itemStack).fieldOf("item");
    }

    static StreamCodec<RegistryFriendlyByteBuf, ItemParticleOption> streamCodec(ParticleType<ItemParticleOption> type) {
        return ItemStack.STREAM_CODEC.map(s -> new ItemParticleOption(type, s), o -> o.itemStack);
    }

    @Override public ParticleType<ItemParticleOption> getType() { return type; }
}
