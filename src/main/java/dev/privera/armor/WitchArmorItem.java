/*
 * Builds each armor piece from its fabric and slot type, and ties it to GeckoLib so it renders
 * with a looping idle animation once the client has installed a render provider. Sneaking and
 * using a helmet flips the hood flag stored on the stack, and the tooltip reports the fabric, the
 * lunar note, any embroidery and whether the hood is hidden.
 */
package dev.privera.armor;

import dev.privera.item.ModDataComponents;
import dev.privera.specialty.Specialty;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A piece of the witch armor. The fabric sets its material and stats; the type sets the slot:
 * helmet, chestplate, leggings or boots. The helmet's hood can be hidden.
 */
public class WitchArmorItem extends ArmorItem implements GeoItem {

    /**
     * Sets the armor material, the durability and the tooltip key, and WitchArmorAttributes reads
     * it through fabric() to pick the configured stats.
     */
    private final Fabric fabric;
    /**
     * GeckoLib keeps this item's animation state here and reads it back through
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public WitchArmorItem(Fabric fabric, Type type, Item.Properties properties) {
        // Durability is the type's base value times the fabric multiplier, so a SIMPLES helmet
        // gets 11 × 15 = 165.
        super(ModArmorMaterials.of(fabric), type, properties
                .stacksTo(1)
                .durability(type.getDurability(fabric.durabilityMultiplier())));
        this.fabric = fabric;
    }

    public Fabric fabric() {
        return fabric;
    }

    // Models ----------------------------------------------------------------

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        // The provider is installed by the client; on a dedicated server it is null.
        GeoRenderProvider provider = ArmorRendering.provider();
        if (provider != null) {
            consumer.accept(provider);
        }
    }

    /**
     * Built once and shared by every controller, since it holds no per-stack state.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller is named "capa" and blends over 10 ticks, and it always asks for IDLE, so
        // the only animation is the looping idle.
        controllers.add(new AnimationController<WitchArmorItem>(this, "capa", 10,
                state -> state.setAndContinue(IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // Behavior --------------------------------------------------------------

    /** Sneak + use with the helmet toggles the hood. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Any other case, such as a non-helmet or no sneaking, goes to ArmorItem.use, which equips
        // the piece.
        if (this.getType() == Type.HELMET && player.isShiftKeyDown()) {
            // Runs on both sides, so the client's copy matches the server's without waiting for a
            // sync.
            WitchArmor.toggleHood(stack);
            // Sent only from the server, so the action-bar message appears once.
            if (!level.isClientSide) {
                player.displayClientMessage(Component.translatable(WitchArmor.isHoodHidden(stack)
                        ? "message.privera.hood_hidden" : "message.privera.hood_shown"), true);
            }
            // Gives SUCCESS on the client, which swings the arm, and CONSUME on the server.
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }
        return super.use(level, player, hand);
    }

    // Tooltips --------------------------------------------------------------

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {

        tooltip.add(Component.translatable("tooltip.privera.fabric." + fabric.id())
                .withStyle(ChatFormatting.GRAY));

        // Only the LUNAR fabric gets this extra line.
        if (fabric == Fabric.LUNAR) {
            tooltip.add(Component.translatable("tooltip.privera.lunar_night")
                    .withStyle(ChatFormatting.DARK_AQUA));
        }

        // The specialty's name comes from set.privera.<id> and is tinted with the specialty's own
        // color.
        Specialty emb = stack.get(ModDataComponents.EMBROIDERY.get());
        if (emb != null) {
            tooltip.add(Component.translatable("tooltip.privera.embroidery",
                            Component.translatable("set.privera." + emb.id()))
                    .withStyle(s -> s.withColor(emb.color())));
        }

        // Checked only for helmets, so the flag on any other piece never shows in the tooltip.
        if (this.getType() == Type.HELMET && WitchArmor.isHoodHidden(stack)) {
            tooltip.add(Component.translatable("tooltip.privera.hood_hidden")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
