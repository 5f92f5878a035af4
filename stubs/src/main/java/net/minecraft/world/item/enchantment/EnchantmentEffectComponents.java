// Host stand-in, not the real EnchantmentEffectComponents: only what the mod calls, written from its calls.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Unit;

/** The kinds of effect an enchantment may carry, in their own registry. */
public interface EnchantmentEffectComponents {
    DataComponentType<Unit> PREVENT_EQUIPMENT_DROP = Registry.register(BuiltInRegistries.ENCHANTMENT_EFFECT_COMPONENT_TYPE,
            ResourceLocation.withDefaultNamespace("prevent_equipment_drop"),
            DataComponentType.<Unit>builder().persistent(Codec.unit(Unit.INSTANCE)).build());

    Codec<DataComponentMap> CODEC = DataComponentMap.makeCodec(BuiltInRegistries.ENCHANTMENT_EFFECT_COMPONENT_TYPE.byNameCodec());
}
