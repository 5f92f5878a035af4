// Host stand-in, not the real Foods: the vanilla foods among the items the mod names.
package net.minecraft.world.food;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class Foods {
    public static final FoodProperties APPLE = food(4, 0.3F).build();
    public static final FoodProperties BEEF = food(3, 0.3F).build();
    public static final FoodProperties BEETROOT = food(1, 0.6F).build();
    public static final FoodProperties BREAD = food(5, 0.6F).build();
    public static final FoodProperties CARROT = food(3, 0.6F).build();
    public static final FoodProperties CHICKEN = food(2, 0.3F)
            .effect(() -> new MobEffectInstance(MobEffects.HUNGER, 600, 0), 0.3F).build();
    public static final FoodProperties CHORUS_FRUIT = food(4, 0.3F).alwaysEdible().build();
    public static final FoodProperties COOKED_BEEF = food(8, 0.8F).build();
    public static final FoodProperties DRIED_KELP = food(1, 0.3F).fast().build();
    public static final FoodProperties ENCHANTED_GOLDEN_APPLE = food(4, 1.2F).alwaysEdible()
            .effect(() -> new MobEffectInstance(MobEffects.REGENERATION, 400, 1), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 6000, 0), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 6000, 0), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.ABSORPTION, 2400, 3), 1.0F).build();
    public static final FoodProperties GLOW_BERRIES = food(2, 0.1F).build();
    public static final FoodProperties GOLDEN_APPLE = food(4, 1.2F).alwaysEdible()
            .effect(() -> new MobEffectInstance(MobEffects.REGENERATION, 100, 1), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.ABSORPTION, 2400, 0), 1.0F).build();
    public static final FoodProperties GOLDEN_CARROT = food(6, 1.2F).build();
    public static final FoodProperties HONEY_BOTTLE = food(6, 0.1F).build();
    public static final FoodProperties MELON_SLICE = food(2, 0.3F).build();
    public static final FoodProperties MUTTON = food(2, 0.3F).build();
    public static final FoodProperties PORKCHOP = food(3, 0.3F).build();
    public static final FoodProperties POTATO = food(1, 0.3F).build();
    public static final FoodProperties PUFFERFISH = food(1, 0.1F)
            .effect(() -> new MobEffectInstance(MobEffects.POISON, 1200, 1), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.HUNGER, 300, 2), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.CONFUSION, 300, 0), 1.0F).build();
    public static final FoodProperties ROTTEN_FLESH = food(4, 0.1F)
            .effect(() -> new MobEffectInstance(MobEffects.HUNGER, 600, 0), 0.8F).build();
    public static final FoodProperties SPIDER_EYE = food(2, 0.8F)
            .effect(() -> new MobEffectInstance(MobEffects.POISON, 100, 0), 1.0F).build();
    /**
     * In this stub, suspicious stew leaves nothing behind when eaten, unlike the game, whose stew
     * foods turn into a bowl through usingConvertsTo; the nutrition 6 and modifier 0.6 (saturation
     * 7.2) match.
     */
    public static final FoodProperties SUSPICIOUS_STEW = food(6, 0.6F).alwaysEdible().build();
    public static final FoodProperties SWEET_BERRIES = food(2, 0.1F).build();

    private static FoodProperties.Builder food(int nutrition, float saturationModifier) {
        return new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturationModifier);
    }
}
