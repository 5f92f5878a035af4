/*
 * Stores soul fragments as a count kept in the SOUL_COUNT data component on a single-item stack,
 * capped by a config value. Shift-use on the server moves fragments from the main inventory into
 * the stack up to the cap; plain use takes one stored soul and reports when none is left. The
 * client does no work in use and only renders the count against the cap in the tooltip.
 */
package dev.privera.item;

import dev.privera.config.PriveraConfig;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * O relicário: recolhe fragmentos de alma do inventário e guarda-os até a capacidade
 * da config; o uso consome um.
 */
public class ReliquaryItem extends Item {

    public ReliquaryItem(Properties properties) {
        // Forces a stack size of one whatever Properties are passed in, since the count lives on
        // the stack and merging stacks would merge counts.
        super(properties.stacksTo(1));
    }

    /** Almas guardadas no relicário. */
    public static int count(ItemStack stack) {
        Integer c = stack.get(ModDataComponents.SOUL_COUNT.get());
        // A stack without the component reads as zero.
        return c == null ? 0 : c;
    }

    /** Recolhe os fragmentos de alma do inventário até encher. Shift-uso. */
    public static int store(Player player, ItemStack reliquary) {
        // Capacity is read on every call, so a config change applies to the next store; if the
        // count already exceeds a lowered cap, room is negative and nothing is taken.
        int cap = PriveraConfig.GADGET_RELIC_CAPACITY.v();
        int stored = 0;
        for (ItemStack s : player.getInventory().items) {
            if (!s.is(ModItems.FRAGMENTO_DE_ALMA.get())) continue;
            // Room is recomputed per slot. Example: cap 10, count 7, a slot of 5 fragments gives
            // take 3, leaving 2 in the slot and count 10; the next matching slot finds room 0 and
            // the loop stops.
            int room = cap - count(reliquary);
            if (room <= 0) break;
            int take = Math.min(room, s.getCount());
            s.shrink(take);
            reliquary.set(ModDataComponents.SOUL_COUNT.get(), count(reliquary) + take);
            stored += take;
        }
        return stored;
    }

    /** Consome UMA alma do relicário. Devolve se havia. */
    public static boolean consumeOne(ServerPlayer player, ItemStack reliquary) {
        if (count(reliquary) <= 0) return false;
        // The stored count is lowered before SoulFragmentItem.consume is asked for one fragment,
        // and the method reports true whenever a soul was stored.
        reliquary.set(ModDataComponents.SOUL_COUNT.get(), count(reliquary) - 1);
        SoulFragmentItem.consume(player, 1);
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player,
                                                  InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server instance changes stack data, so the client never stores or consumes
        // anything.
        if (player instanceof ServerPlayer sp) {
            if (player.isShiftKeyDown()) {
                store(player, stack);
            } else if (!consumeOne(sp, stack)) {
                sp.displayClientMessage(Component.translatable("message.privera.reliquary_empty"), true);
            }
        }
        // Returns success on the client and consume on the server even when the reliquary was
        // empty, so the hand swing plays either way.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.privera.reliquary",
                        count(stack), PriveraConfig.GADGET_RELIC_CAPACITY.v())
                .withStyle(ChatFormatting.DARK_PURPLE));
    }
}
