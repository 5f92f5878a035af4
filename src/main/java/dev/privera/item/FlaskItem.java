/*
 * Defines a potion flask item whose stack carries a FlaskContents component, and every method
 * reads that component, treating a missing one as a plain, inert item. In use(), a sneaking player
 * who has the throw unlock launches one copy as a ThrownFlask projectile; otherwise drinking
 * starts, and finishUsingItem applies the contents through FlaskLogic.drink. Both paths consume
 * the flask through the same creative and saved() checks. Name and tooltip are built from the
 * recipe, effects and special tag stored in the component.
 */
package dev.privera.item;

import dev.privera.ability.potions.PotionAbilities;
import dev.privera.armor.WitchArmor;
import dev.privera.cauldron.FlaskLogic;
import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.entity.projectile.ThrownFlask;
import dev.privera.specialty.Specialty;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffectUtil;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/** Frasco de poção: é bebido; com o arcano da Névoa, shift + clique direito o arremessa. */
public class FlaskItem extends Item {
    public FlaskItem(Properties props) {
        // The size of 16 is forced here, replacing any stack size set on the Properties passed in.
        super(props.stacksTo(16));
    }

    public static FlaskContents contents(ItemStack stack) {
        // Returns null when the stack has no flask component, so every caller checks for null
        // first.
        return stack.get(ModDataComponents.FLASK.get());
    }

    public static boolean canThrow(Player player) {
        return PotionAbilities.NEVOA.get().isUnlocked(Witch.get(player));
    }

    /** Com o conjunto completo do Alquimista, o frasco tem uma chance de não ser consumido. */
    public static boolean saved(Player player) {
        // The && skips the random roll unless the set is worn, and each call rolls anew, so with a
        // chance of 0.25 about one use in four keeps the flask.
        return WitchArmor.hasSet(player, Specialty.POTIONS)
                && player.getRandom().nextDouble() < PriveraConfig.SET_ALQUIMISTA_SAVE_CHANCE.v();
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // pass() leaves the click to other handlers, so a flask without contents is neither drunk
        // nor thrown.
        if (contents(stack) == null) return InteractionResultHolder.pass(stack);

        if (player.isShiftKeyDown() && canThrow(player)) {
            // The projectile and the stack change happen only on the server; the client just
            // returns sidedSuccess so the arm swings.
            if (!level.isClientSide) {
                // copyWithCount(1) gives the projectile its own single-item stack, so shrinking
                // the held stack afterwards leaves it untouched.
                ThrownFlask thrown = new ThrownFlask(level, player, stack.copyWithCount(1), null);
                // The -15 pitch offset aims above the crosshair, with speed 0.7 and spread 1.
                thrown.shootFromRotation(player, player.getXRot(), player.getYRot(), -15F, 0.7F, 1F);
                level.addFreshEntity(thrown);
                level.playSound(null, player.blockPosition(), SoundEvents.SPLASH_POTION_THROW,
                        SoundSource.PLAYERS, 0.6F, 0.8F);
                if (!player.isCreative() && !saved(player)) stack.shrink(1);
            }
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }
        // Drinking starts here, and finishUsingItem runs once getUseDuration ticks have passed.
        return ItemUtils.startUsingInstantly(level, player, hand);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        FlaskContents c = contents(stack);
        // Only a server-side player drinks, so any other entity gets the stack back unchanged.
        if (c != null && entity instanceof ServerPlayer sp) {
            FlaskLogic.drink(sp, c);
            if (!sp.isCreative() && !saved(sp)) {
                stack.shrink(1);
                ItemStack empty = new ItemStack(ModItems.FRASCO_VAZIO.get());
                // If the last flask was drunk, the empty flask takes its place in hand; with 3
                // flasks, 2 stay in hand and the empty one goes to the inventory, or is dropped if
                // the inventory is full.
                if (stack.isEmpty()) return empty;
                if (!sp.getInventory().add(empty)) sp.drop(empty, false);
            }
        }
        return stack;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // 32 ticks is 1.6 seconds at 20 ticks per second.
        return 32;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public Component getName(ItemStack stack) {
        FlaskContents c = contents(stack);
        if (c == null) return super.getName(stack);
        // A recipe with path p gives the key "potion.privera.p".
        return Component.translatable("item.privera.frasco.named",
                Component.translatable("potion.privera." + c.recipe().getPath()));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        FlaskContents c = contents(stack);
        if (c == null) return;
        for (MobEffectInstance e : c.effects()) {
            Component name = e.getEffect().value().getDisplayName();
            // Amplifier 0 is the base level and gets no potency suffix; amplifier 1 looks up
            // "potion.potency.1".
            if (e.getAmplifier() > 0) {
                name = Component.translatable("potion.withAmplifier", name,
                        Component.translatable("potion.potency." + e.getAmplifier()));
            }
            // Instant effects show no duration, and the rest format their ticks at 20 per second.
            if (!e.getEffect().value().isInstantenous()) {
                name = Component.translatable("potion.withDuration", name,
                        MobEffectUtil.formatDuration(e, 1F, 20F));
            }
            tooltip.add(name.copy().withStyle(e.getEffect().value().getCategory().getTooltipFormatting()));
        }
        // An empty special string means no extra line; otherwise it becomes the last part of a
        // translation key.
        if (!c.special().isEmpty()) {
            tooltip.add(Component.translatable("tooltip.privera.flask_special." + c.special())
                    .withStyle(ChatFormatting.LIGHT_PURPLE));
        }
    }
}
