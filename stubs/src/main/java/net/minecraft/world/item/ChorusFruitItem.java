// Host stand-in, not the real ChorusFruitItem: the chorus fruit, whose eater teleports at random.
package net.minecraft.world.item;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;

/**
 * Eaten: up to 16 random places within 8 blocks are tried, each after EntityTeleportEvent.ChorusFruit
 * (a cancel ends the tries), until one is free ground; then a 20-tick cooldown for a player.
 */
public class ChorusFruitItem extends Item {
    public ChorusFruitItem(Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        ItemStack result = super.finishUsingItem(stack, level, entity);
        if (level.isClientSide) return result;
        int top = level.getMinBuildHeight() + level.dimensionType().logicalHeight() - 1;
        for (int i = 0; i < 16; i++) {
            double x = entity.getX() + (entity.getRandom().nextDouble() - 0.5) * 16.0;
            double y = Mth.clamp(entity.getY() + (entity.getRandom().nextInt(16) - 8), level.getMinBuildHeight(), top);
            double z = entity.getZ() + (entity.getRandom().nextDouble() - 0.5) * 16.0;
            if (entity.isPassenger()) entity.stopRiding();
            EntityTeleportEvent.ChorusFruit event = EventHooks.onChorusFruitTeleport(entity, x, y, z);
            if (event.isCanceled()) return result;
            if (entity.randomTeleport(event.getTargetX(), event.getTargetY(), event.getTargetZ(), true)) {
                entity.resetFallDistance();
                break;
            }
        }
        if (entity instanceof Player player) player.getCooldowns().addCooldown(this, 20);
        return result;
    }
}
