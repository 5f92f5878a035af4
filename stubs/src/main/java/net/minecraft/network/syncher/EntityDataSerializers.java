// Host stand-in, not the real EntityDataSerializers: only what the mod calls, written from its calls.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    /**
     * Unlike the game's serializers, these have no stream codec to send values.
     */
    public static final EntityDataSerializer<Byte> BYTE = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<net.minecraft.world.item.ItemStack> ITEM_STACK = new EntityDataSerializer<>() {
        @Override
        public net.minecraft.world.item.ItemStack copy(net.minecraft.world.item.ItemStack value) {
            return value.copy();
        }
    };
}
