// Host stand-in, not the real MobEffect: only what the mod calls, written from its calls.
package net.minecraft.world.effect;

// Minimal members the items part calls (the entity helper owns MobEffect).
public class MobEffect {
    private final MobEffectCategory category;

    protected MobEffect(MobEffectCategory category, int color) { this.category = category; }

    public MobEffectCategory getCategory() { return category; }

    public boolean isInstantenous() { return false; }

    public void applyInstantenousEffect(net.minecraft.world.entity.Entity source, net.minecraft.world.entity.Entity indirectSource,
                                        net.minecraft.world.entity.LivingEntity entity, int amplifier, double health) {}

    public String getDescriptionId() {
        var id = net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.getKey(this);
        return "effect." + id.getNamespace() + "." + id.getPath();
    }
}
