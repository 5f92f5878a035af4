// Host stand-in, not the real PotionItem: the drinkable vanilla potion.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;

/** Drunk over 32 ticks: gives its effects (instant ones act at once) and leaves a glass bottle. */
public class PotionItem extends Item {
    public PotionItem(Properties properties) { super(properties); }

    @Override public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        Player player = entity instanceof Player p ? p : null;
        if (!level.isClientSide) {
            for (MobEffectInstance e : stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY).getAllEffects()) {
                if (e.getEffect().value().isInstantenous())
                    e.getEffect().value().applyInstantenousEffect(player, player, entity, e.getAmplifier(), 1.0);
                else entity.addEffect(new MobEffectInstance(e));
            }
        }
        // Unlike the game, this records no use statistic, advancement trigger or drink game event.
        stack.consume(1, entity);
        if (player != null && !player.hasInfiniteMaterials()) {
            if (stack.isEmpty()) return new ItemStack(Items.GLASS_BOTTLE);
            player.getInventory().add(new ItemStack(Items.GLASS_BOTTLE));
        }
        return stack;
    }

    @Override public int getUseDuration(ItemStack stack, LivingEntity entity) { return 32; }

    @Override public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.DRINK; }

    /**
     * Unlike the game's potion, there is no useOn here, so a water bottle never turns dirt into
     * mud.
     */
    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return ItemUtils.startUsingInstantly(level, player, hand);
    }
}
