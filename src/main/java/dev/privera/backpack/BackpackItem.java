/*
 * Defines a backpack item of a fixed tier that can be carried or worn in a curios slot.
 * Right-clicking it on the server looks up the held bag through BackpackFinder and opens
 * BackpackMenu for it. The bag's stored items, charms and crafting grid live as data components on
 * the stack, and the tooltip reads them back through Backpacks. The curios hooks set the equip
 * sound, block equipping by right-click and block unequipping while that bag's own menu is open.
 */
package dev.privera.backpack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/** A tiered backpack that can also be worn in a curios slot. */
public class BackpackItem extends Item implements ICurioItem {

    /**
     * Set once in the constructor and shown as the tier number in the tooltip.
     */
    private final BackpackTier tier;

    public BackpackItem(BackpackTier tier, Properties properties) {
        super(properties);
        this.tier = tier;
    }

    public BackpackTier tier() {
        return tier;
    }

    /** Right-clicking the bag opens its menu on the server. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (player instanceof ServerPlayer sp) {
            // When the finder returns no reference for this hand, no menu opens, but the method
            // still reports success below.
            BackpackFinder.inHand(sp, hand).ifPresent(ref -> BackpackMenu.open(sp, ref));
        }
        // sidedSuccess gives SUCCESS on the client, so the arm swings, and CONSUME on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    /** Bags can't be nested inside other container items. */
    @Override
    public boolean canFitInsideContainerItems() {
        return false;
    }

    /**
     * When the dropped bag entity is destroyed, its stored contents, charms and crafting grid
     * spill onto the ground instead of vanishing with it.
     */
    @Override
    public void onDestroyed(ItemEntity entity) {
        ItemStack stack = entity.getItem();
        List<ItemStack> spill = new ArrayList<>();
        // Each of the three components is copied into the spill list and then removed from the
        // stack. A missing component adds nothing, but remove still runs for it.
        for (var type : List.of(BackpackRegistry.CONTENTS.get(), BackpackRegistry.CHARMS.get(),
                BackpackRegistry.CRAFTING.get())) {
            ItemContainerContents c = stack.get(type);
            if (c != null) c.nonEmptyItemsCopy().forEach(spill::add);
            stack.remove(type);
        }
        // Spawns every collected stack as a dropped item where the destroyed entity was.
        ItemUtils.onContainerDestroyed(entity, spill);
    }

    /**
     * Adds lines in this order: tier, used and total slots, then charms, then essence when the
     * essence charm is present, then a hint.
     */
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.privera.mochila.tier", tier.number())
                .withStyle(ChatFormatting.GRAY));
        // Slot usage is shown as used and total, for example 5 and 27 for a bag holding items in 5
        // of its 27 slots.
        tooltip.add(Component.translatable("tooltip.privera.mochila.slots", Backpacks.used(stack), Backpacks.size(stack))
                .withStyle(ChatFormatting.GRAY));

        List<PatuaType> charms = Backpacks.charmTypes(stack);
        int slots = Backpacks.charmSlots(stack);
        // With no charms, only the number of charm slots is shown.
        if (charms.isEmpty()) {
            tooltip.add(Component.translatable("tooltip.privera.mochila.no_charms", slots)
                    .withStyle(ChatFormatting.DARK_GRAY));
        } else {
            tooltip.add(Component.translatable("tooltip.privera.mochila.charms", charms.size(), slots)
                    .withStyle(ChatFormatting.GRAY));
            for (PatuaType t : charms)
                tooltip.add(Component.literal(" • ").append(Component.translatable("item.privera." + t.itemId()))
                        .withColor(t == PatuaType.VAZIO ? 0x9A88C0 : t.color()));
        }

        // Essence is rounded for display, so a stored 12.6 shows as 13, next to the bag's essence
        // capacity.
        if (charms.contains(PatuaType.ESSENCIA))
            tooltip.add(Component.translatable("tooltip.privera.mochila.essence",
                            Math.round(Backpacks.essence(stack)), Backpacks.essenceCapacity(stack))
                    .withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.translatable("tooltip.privera.mochila.open")
                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }

    @Override
    public ICurio.SoundInfo getEquipSound(SlotContext context, ItemStack stack) {
        return new ICurio.SoundInfo(SoundEvents.ARMOR_EQUIP_LEATHER.value(), 1.0F, 1.0F);
    }

    /** Equipped only through the curios slot itself — no right-click equipping. */
    @Override
    public boolean canEquipFromUse(SlotContext context, ItemStack stack) {
        return false;
    }

    /** The bag can't be taken off its slot while the wearer has this bag's own menu open. */
    @Override
    public boolean canUnequip(SlotContext context, ItemStack stack) {
        // Only a Player can be blocked. Any other wearing entity may always unequip, and so may a
        // player whose open menu is not a BackpackMenu for this stack.
        return !(context.entity() instanceof Player p && p.containerMenu instanceof BackpackMenu m && m.isFor(stack));
    }
}
