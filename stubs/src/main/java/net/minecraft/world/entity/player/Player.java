// Host stand-in, not the real Player: only what the mod calls, written from its calls.
package net.minecraft.world.entity.player;

public abstract class Player extends net.minecraft.world.entity.LivingEntity {
    // Minimal members the items part calls (the server helper owns Player).
    private final Inventory inventory = new Inventory(this);
    private final net.minecraft.world.food.FoodData foodData = new net.minecraft.world.food.FoodData();

    public Inventory getInventory() { return inventory; }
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
