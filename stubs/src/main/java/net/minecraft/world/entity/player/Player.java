// Host stand-in, not the real Player: only what the mod calls, written from its calls.
package net.minecraft.world.entity.player;

public abstract class Player extends net.minecraft.world.entity.LivingEntity {
    // Minimal members the items part calls (the server helper owns Player).
    private final Abilities abilities = new Abilities();

    // Minimal members the entity part needs until the server helper's Player lands.
    public Player(net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos, float yRot, com.mojang.authlib.GameProfile gameProfile) {
        super(net.minecraft.world.entity.EntityType.PLAYER, level);
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAttributes() {
        return net.minecraft.world.entity.LivingEntity.createLivingAttributes()
                .add(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE, 1.0)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED, 0.1F)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_SPEED)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.LUCK);
    }

    public Abilities getAbilities() { return abilities; }
    public boolean isCreative() { return false; }
    public boolean isLocalPlayer() { return false; }
    public float getLuck() { return (float) getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.LUCK); }
    public void giveExperiencePoints(int points) {}
    public Iterable<net.minecraft.world.item.ItemStack> getArmorSlots() { return inventory.armor; }
    public net.minecraft.world.entity.HumanoidArm getMainArm() { return net.minecraft.world.entity.HumanoidArm.RIGHT; }
    public net.minecraft.world.item.ItemStack getItemBySlot(net.minecraft.world.entity.EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> slot == net.minecraft.world.entity.EquipmentSlot.MAINHAND ? inventory.items.get(0) : inventory.offhand.get(0);
            case HUMANOID_ARMOR -> inventory.armor.get(slot.getIndex());
            default -> net.minecraft.world.item.ItemStack.EMPTY;
        };
    }
    public void setItemSlot(net.minecraft.world.entity.EquipmentSlot slot, net.minecraft.world.item.ItemStack stack) {
        switch (slot.getType()) {
            case HAND -> {
                if (slot == net.minecraft.world.entity.EquipmentSlot.MAINHAND) inventory.items.set(0, stack);
                else inventory.offhand.set(0, stack);
            }
            case HUMANOID_ARMOR -> inventory.armor.set(slot.getIndex(), stack);
            default -> { }
        }
    }
    private final Inventory inventory = new Inventory(this);
    private final net.minecraft.world.food.FoodData foodData = new net.minecraft.world.food.FoodData();

    public Inventory getInventory() { return inventory; }

    // Minimal members the world helper's BlockState.getDestroyProgress needs (the entity helper owns Player).
    /** Any tool gets drops from a block that needs none; otherwise the held tool must be right for it. */
    public boolean hasCorrectToolForDrops(net.minecraft.world.level.block.state.BlockState state) {
        return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state);
    }

    /** The held tool's speed on the block, with haste and mining fatigue, and five times slower off the ground. */
    public float getDestroySpeed(net.minecraft.world.level.block.state.BlockState state) {
        float speed = getMainHandItem().getDestroySpeed(state);
        if (hasEffect(net.minecraft.world.effect.MobEffects.DIG_SPEED)) {
            speed *= 1.0F + (getEffect(net.minecraft.world.effect.MobEffects.DIG_SPEED).getAmplifier() + 1) * 0.2F;
        }
        if (hasEffect(net.minecraft.world.effect.MobEffects.DIG_SLOWDOWN)) {
            speed *= switch (getEffect(net.minecraft.world.effect.MobEffects.DIG_SLOWDOWN).getAmplifier()) {
                case 0 -> 0.3F; case 1 -> 0.09F; case 2 -> 0.0027F; default -> 8.1E-4F;
            };
        }
        if (!onGround()) speed /= 5.0F;
        return speed;
    }
    public net.minecraft.world.food.FoodData getFoodData() { return foodData; }
    public boolean hasInfiniteMaterials() { return false; }
    public boolean canEat(boolean canAlwaysEat) { return canAlwaysEat || foodData.needsFood(); }
    public boolean canInteractWithBlock(net.minecraft.core.BlockPos pos, double reach) {
        return pos.getCenter().distanceToSqr(position()) < (reach + 1.0) * (reach + 1.0);
    }
    public net.minecraft.world.entity.item.ItemEntity drop(net.minecraft.world.item.ItemStack stack, boolean includeThrower) { return null; }
    @Override public net.minecraft.world.item.ItemStack eat(net.minecraft.world.level.Level level, net.minecraft.world.item.ItemStack stack,
                                                           net.minecraft.world.food.FoodProperties food) {
        foodData.eat(food);
        return super.eat(level, stack, food);
    }
}
