package dev.privera.spellbook;

import dev.privera.ability.Ability;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.spellbook.BookSpell;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * The spellbook: a fixed tier that sets its capacity. Holds up to its capacity of spells.
 * <p>
 * Inscribing happens right in the inventory - no interaction menu. Right-click a page onto the book
 * (or the book onto a page) to add one page to the book; right-click the book with an empty cursor
 * to take the last spell back out as a page.
 */
public class SpellbookItem extends Item {

    private final int tier;

    public SpellbookItem(int tier, Properties properties) {
        // Capped at one so inscribing or taking a page changes exactly one book, since the
        // contents component belongs to the whole stack.
        super(properties.stacksTo(1));
        this.tier = tier;
    }

    public int tier() {
        return tier;
    }

    /** Tries to inscribe a single page from {@code page} into {@code book}. Returns a failure message, or null on success. */
    public static Component inscribe(ItemStack book, ItemStack page) {
        ResourceLocation spell = page.get(SpellbookRegistry.PAGE_SPELL.get());
        if (spell == null) {
            return Component.translatable("spellbook.privera.blank_page");
        }
        SpellbookContents c = SpellbookLogic.contents(book);
        // The duplicate check runs before the capacity check, so a repeated spell on a full book
        // reports already_has rather than full.
        if (c.spells().contains(spell)) {
            return Component.translatable("spellbook.privera.already_has");
        }
        // Capacity comes from the book's tier, so the same contents can be over capacity after a
        // rebind to a lower value.
        if (c.spells().size() >= SpellbookLogic.capacity(book)) {
            return Component.translatable("spellbook.privera.full");
        }
        book.set(SpellbookRegistry.CONTENTS.get(), c.withSpell(spell));
        // Only one page is used even when the page stack holds several; the rest stay where they
        // were.
        page.shrink(1);
        return null;
    }

    /** Takes the most recently inscribed spell back out as a page item (empty if none). */
    public static ItemStack takeLast(ItemStack book) {
        SpellbookContents c = SpellbookLogic.contents(book);
        if (c.spells().isEmpty()) {
            return ItemStack.EMPTY;
        }
        // The final list entry is the one withoutLast drops, so the returned page always matches
        // the removed spell.
        ResourceLocation last = c.spells().get(c.spells().size() - 1);
        book.set(SpellbookRegistry.CONTENTS.get(), c.withoutLast());
        return SpellPageItem.of(last);
    }

    /** Book in a slot, the cursor stack clicked onto it. */
    @Override
    public boolean overrideOtherStackedOnMe(ItemStack book, ItemStack other, Slot slot, ClickAction action,
            Player player, SlotAccess access) {
        // Only right-click is handled; left-click and locked slots fall through to normal vanilla
        // slot handling.
        if (action != ClickAction.SECONDARY || !slot.allowModification(player)) {
            return false;
        }
        if (other.getItem() instanceof SpellPageItem) {
            Component refused = inscribe(book, other);
            if (refused != null) {
                player.displayClientMessage(refused, true);
            } else {
                player.playSound(SoundEvents.BOOK_PAGE_TURN, 0.8f, 1.2f);
            }
            // True even when refused, so vanilla does not swap the page and the book.
            return true;
        }
        // Empty cursor -> take the last page out.
        if (other.isEmpty()) {
            ItemStack page = takeLast(book);
            if (page.isEmpty()) {
                // An empty book returns false so a right-click with an empty cursor still picks
                // the book up.
                return false;
            }
            // The page goes onto the cursor through the slot access, while the book stays in its
            // slot.
            access.set(page);
            player.playSound(SoundEvents.BOOK_PAGE_TURN, 0.8f, 0.8f);
            return true;
        }
        return false;
    }

    /** Book on the cursor, pages in the clicked slot. */
    @Override
    public boolean overrideStackedOnOther(ItemStack book, Slot slot, ClickAction action, Player player) {
        if (action != ClickAction.SECONDARY) {
            return false;
        }
        ItemStack target = slot.getItem();
        if (target.getItem() instanceof SpellPageItem && slot.allowModification(player)) {
            Component refused = inscribe(book, target);
            if (refused != null) {
                player.displayClientMessage(refused, true);
            } else {
                player.playSound(SoundEvents.BOOK_PAGE_TURN, 0.8f, 1.2f);
            }
            // The page stack in the slot was shrunk in place, so the slot must be marked changed.
            slot.setChanged();
            return true;
        }
        return false;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Glints once any upgrade has been applied.
        return SpellbookLogic.contents(stack).upgrades() > 0;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        SpellbookContents c = SpellbookLogic.contents(stack);
        tooltip.add(Component.translatable("spellbook.privera.pages", c.spells().size(), SpellbookLogic.capacity(stack))
                .withStyle(ChatFormatting.GRAY));
        for (ResourceLocation id : c.spells()) {
            Ability a = ModAbilities.get(id);
            // Ids with no registered ability are left out of the tooltip but still count toward
            // the page total.
            if (a == null) {
                continue;
            }
            // Abilities that are not book spells are shown in white.
            int color = a instanceof BookSpell b ? b.color() : 0xFFFFFF;
            tooltip.add(Component.literal("• ").append(a.displayName()).withColor(color));
        }
        if (c.costUpgrades() > 0) {
            tooltip.add(Component.translatable("spellbook.privera.upgrade.marcador_de_prata", c.costUpgrades())
                    .withStyle(ChatFormatting.AQUA));
        }
        if (c.cooldownUpgrades() > 0) {
            tooltip.add(Component.translatable("spellbook.privera.upgrade.fita_de_seda", c.cooldownUpgrades())
                    .withStyle(ChatFormatting.AQUA));
        }
        if (c.powerUpgrades() > 0) {
            tooltip.add(Component.translatable("spellbook.privera.upgrade.fecho_de_ametista", c.powerUpgrades())
                    .withStyle(ChatFormatting.AQUA));
        }
        tooltip.add(Component.translatable("spellbook.privera.hint").withStyle(ChatFormatting.DARK_GRAY));
    }
}
