// Host stand-in, not the real Potions: the vanilla potions the mod names.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Only three vanilla potions are declared in this stub, while Minecraft's Potions holds the full
 * set.
 */
public class Potions {
    public static final Holder<Potion> FIRE_RESISTANCE = register("fire_resistance",
            new Potion(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 3600)));
    public static final Holder<Potion> HEALING = register("healing", new Potion(new MobEffectInstance(MobEffects.HEAL, 1)));
    public static final Holder<Potion> HARMING = register("harming", new Potion(new MobEffectInstance(MobEffects.HARM, 1)));

    private static Holder<Potion> register(String id, Potion potion) {
        return Registry.registerForHolder(BuiltInRegistries.POTION, ResourceLocation.withDefaultNamespace(id), potion);
    }
}
