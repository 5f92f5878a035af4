// Host stand-in, not the real LivingEntity: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public abstract class LivingEntity extends Entity {
    // Minimal members the items part calls (the entity helper owns LivingEntity).
    private float health = 20.0F;
    private final java.util.Map<net.minecraft.world.entity.EquipmentSlot, net.minecraft.world.item.ItemStack> equipment =
            new java.util.EnumMap<>(net.minecraft.world.entity.EquipmentSlot.class);

    public float getHealth() { return health; }
    public float getMaxHealth() { return 20.0F; }
    public boolean isHurt() { return health > 0.0F && health < getMaxHealth(); }
    public void heal(float amount) { health = Math.min(health + amount, getMaxHealth()); }
    public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) { health -= amount; return true; }
    public net.minecraft.world.item.ItemStack getItemBySlot(net.minecraft.world.entity.EquipmentSlot slot) {
        return equipment.getOrDefault(slot, net.minecraft.world.item.ItemStack.EMPTY);
    }
    public void setItemSlot(net.minecraft.world.entity.EquipmentSlot slot, net.minecraft.world.item.ItemStack stack) { equipment.put(slot, stack); }
    public net.minecraft.world.item.ItemStack getItemInHand(net.minecraft.world.InteractionHand hand) {
        return getItemBySlot(hand == net.minecraft.world.InteractionHand.MAIN_HAND ? net.minecraft.world.entity.EquipmentSlot.MAINHAND
                : net.minecraft.world.entity.EquipmentSlot.OFFHAND);
    }
    private final java.util.Map<net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect>, net.minecraft.world.effect.MobEffectInstance>
            effects = new java.util.HashMap<>();

    public boolean addEffect(net.minecraft.world.effect.MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public void startUsingItem(net.minecraft.world.InteractionHand hand) {}
    public boolean isSecondaryUseActive() { return false; }
    public net.minecraft.world.entity.EquipmentSlot getEquipmentSlotForItem(net.minecraft.world.item.ItemStack stack) {
        return stack.getItem() instanceof net.minecraft.world.item.ArmorItem armor ? armor.getEquipmentSlot()
                : net.minecraft.world.entity.EquipmentSlot.MAINHAND;
    }
    public net.minecraft.world.item.ItemStack eat(net.minecraft.world.level.Level level, net.minecraft.world.item.ItemStack stack,
                                                 net.minecraft.world.food.FoodProperties food) {
        stack.consume(1, this);
        return stack;
    }
}
