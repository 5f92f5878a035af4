/*
 * An item holding one cup of tea in its TEA component. Its name and tooltip come from that
 * component, and drinking it over 32 ticks applies the stored effects, shows a leaf reading from
 * Omen, and hands back an empty cup. A cup without the component drinks like the others but gives
 * no effects and shows as cold tea.
 */
package dev.privera.home.decor;

import dev.privera.home.HomeComponents;
import dev.privera.home.HomeItems;
import dev.privera.home.ball.Omen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;

/** A brewed cup. Drinking it applies the tea's effects and gives a leaf reading. */
public class TeaCupItem extends Item {

    public TeaCupItem(Properties properties) {
        // Not stackable: each cup carries its own tea.
        super(properties.stacksTo(1));
    }

    /** The tea's name, taken from the last path segment of the recipe id. */
    public static Component teaName(ResourceLocation recipe) {
        String path = recipe.getPath();
        // With no '/', lastIndexOf gives -1, so the whole path is used. For example, "brews/mint"
        // gives "tea.privera.mint".
        return Component.translatable("tea.privera." + path.substring(path.lastIndexOf('/') + 1));
    }

    @Override
    public Component getName(ItemStack stack) {
        TeaContents tea = stack.get(HomeComponents.TEA.get());
        // Without a TEA component the item's plain name is used.
        return tea == null ? super.getName(stack)
                : Component.translatable("item.privera.xicara_de_cha.of", teaName(tea.recipe()));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Starts the drink; finishUsingItem runs once the use duration completes.
        return ItemUtils.startUsingInstantly(level, player, hand);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        TeaContents tea = stack.get(HomeComponents.TEA.get());
        if (!level.isClientSide && tea != null) {
            for (MobEffectInstance effect : tea.effects()) {
                // Each effect is copied so the instances stored in the component are not ticked
                // down by the drinker.
                entity.addEffect(new MobEffectInstance(effect));
            }
            if (entity instanceof ServerPlayer sp) {
                sp.displayClientMessage(Omen.leafReading(sp, level.random), false);
            }
        }
        // The empty cup goes back.
        ItemStack empty = new ItemStack(HomeItems.XICARA.get());
        // In creative mode the cup is neither used up nor swapped for an empty one.
        if (entity instanceof Player p && p.getAbilities().instabuild) return stack;
        stack.shrink(1);
        // With a single cup the stack empties and the empty cup takes its place in the hand.
        if (stack.isEmpty()) return empty;
        // If more cups remain, the empty one goes into the inventory, or is dropped when that is
        // full.
        if (entity instanceof Player p && !p.getInventory().add(empty)) {
            p.drop(empty, false);
        }
        return stack;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 32;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        TeaContents tea = stack.get(HomeComponents.TEA.get());
        // Cups without tea get a single grey line and no effect list.
        if (tea == null) {
            tooltip.add(Component.translatable("home.privera.tea.cold").withStyle(ChatFormatting.GRAY));
            return;
        }
        // A copy of the stored list is passed to the tooltip helper, which is given a duration
        // factor of 1 and the level's tick rate.
        List<MobEffectInstance> effects = new ArrayList<>(tea.effects());
        PotionContents.addPotionTooltip(effects, tooltip::add, 1f, context.tickRate());
        tooltip.add(Component.translatable("home.privera.tea.reading").withStyle(ChatFormatting.DARK_AQUA));
    }
}
