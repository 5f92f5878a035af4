package dev.privera.spellbook;

import dev.privera.ability.Ability;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.grimoire.GrimoireSpell;
import dev.privera.ability.spellbook.BookSpell;
import dev.privera.config.SpellbookConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Carried-book logic: scanning hands + curios for books, and syncing the available spells
 * (book spells + mastery-gated grimoires) and the {@code G} pick.
 */
public final class SpellbookLogic {

    private SpellbookLogic() {}

    /** Every non-empty stack the player is carrying that books could live in: both hands and every curios slot. */
    public static List<ItemStack> carried(Player player) {
        List<ItemStack> out = new ArrayList<>();
        out.add(player.getMainHandItem());
        out.add(player.getOffhandItem());
        // Without a Curios inventory, only the two hands are scanned.
        CuriosApi.getCuriosInventory(player).ifPresent(inv -> {
            for (ICurioStacksHandler handler : inv.getCurios().values()) {
                IDynamicStackHandler stacks = handler.getStacks();
                for (int i = 0; i < stacks.getSlots(); i++) {
                    out.add(stacks.getStackInSlot(i));
                }
            }
        });
        // Empty hands and empty curios slots are dropped here so callers only see real stacks.
        out.removeIf(ItemStack::isEmpty);
        return out;
    }

    public static SpellbookContents contents(ItemStack stack) {
        SpellbookContents c = stack.get(SpellbookRegistry.CONTENTS.get());
        return c == null ? SpellbookContents.EMPTY : c;
    }

    /** The contents of the carried {@link SpellbookItem} that holds {@code spell}, or null. */
    public static SpellbookContents bookWith(Player player, ResourceLocation spell) {
        // The first match in scan order wins: main hand, then offhand, then curios.
        for (ItemStack s : carried(player)) {
            if (s.getItem() instanceof SpellbookItem && contents(s).spells().contains(spell)) {
                return contents(s);
            }
        }
        return null;
    }

    /** The spells the player can use right now: inscribed, or mastery-reachable with the grimoire item carried. */
    public static Set<ResourceLocation> available(Player player) {
        WitchData data = Witch.get(player);
        // A linked set, so a spell found in two carried books appears once, in first-seen order.
        Set<ResourceLocation> out = new LinkedHashSet<>();
        List<ItemStack> books = carried(player);
        for (ItemStack s : books) {
            if (s.getItem() instanceof SpellbookItem) {
                for (ResourceLocation id : contents(s).spells()) {
                    // Book entries that are not book spells, including unknown ids, are ignored
                    // here.
                    if (ModAbilities.get(id) instanceof BookSpell) {
                        out.add(id);
                    }
                }
            }
        }
        // A grimoire spell needs both the mastery level and its grimoire item in a hand or curios
        // slot; one carried copy is enough.
        for (GrimoireSpell g : ModAbilities.spells()) {
            if (data.getMasteryLevel() < g.minMastery()) {
                continue;
            }
            for (ItemStack s : books) {
                if (s.is(g.grimoire())) {
                    out.add(g.id());
                    break;
                }
            }
        }
        return out;
    }

    /** Syncs the available spells into the witch data (and clears {@code G} if it points at something no longer unlocked). */
    public static boolean refresh(ServerPlayer player) {
        WitchData data = Witch.get(player);
        // Unawakened players are left untouched and report no change.
        if (!data.isAwakened()) {
            return false;
        }
        // The G check and the sync run only when the set actually changed, so unchanged refreshes
        // send nothing.
        boolean changed = data.setBookSpells(available(player));
        if (changed) {
            ResourceLocation g = data.getGAbility();
            Ability a = g == null ? null : ModAbilities.get(g);
            if (a != null && !a.isUnlocked(data)) {
                data.setGAbility(null);
            }
            Witch.sync(player);
        }
        return changed;
    }

    /** Capacity of a book item (0 if it isn't one). */
    public static int capacity(ItemStack stack) {
        // Tiers 1 to 4 map to indexes 0 to 3, so tier 2 reads PAGES[1].
        return stack.getItem() instanceof SpellbookItem book ? SpellbookConfig.PAGES[book.tier() - 1].v() : 0;
    }
}
