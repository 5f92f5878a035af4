// Host stand-in, not the real AttributeModifier: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;

/**
 * Vanilla's codecs and save/load methods are absent from this stub.
 */
public record AttributeModifier(ResourceLocation id, double amount, Operation operation) {
    public boolean is(ResourceLocation id) {
        return id.equals(this.id);
    }

    public static enum Operation implements net.minecraft.util.StringRepresentable {
        ADD_VALUE("add_value"),
        ADD_MULTIPLIED_BASE("add_multiplied_base"),
        ADD_MULTIPLIED_TOTAL("add_multiplied_total");

        private final String name;

        Operation(String name) {
            this.name = name;
        }

        public int id() {
            return ordinal();
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }
}
