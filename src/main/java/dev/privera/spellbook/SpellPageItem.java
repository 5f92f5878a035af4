/*
 * Item for a loose spell page that carries a spell id in a data component. of() writes the id onto
 * a new stack, and spell() reads it back as a BookSpell, which the name and tooltip both use.
 */
package dev.privera.spellbook;

import dev.privera.ability.Ability;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.spellbook.BookSpell;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** Página solta de feitiço do Grimório. */
public class SpellPageItem extends Item {
    public SpellPageItem(Properties properties) {
        // The stack size is forced to 16, whatever the passed properties set.
        super(properties.stacksTo(16));
    }

    public static ItemStack of(ResourceLocation spell) {
        ItemStack stack = new ItemStack(SpellbookRegistry.PAGINA_DE_FEITICO.get());
        stack.set(SpellbookRegistry.PAGE_SPELL.get(), spell);
        return stack;
    }

    public static BookSpell spell(ItemStack stack) {
        ResourceLocation id = stack.get(SpellbookRegistry.PAGE_SPELL.get());
        // Gives null when the stack has no id or the id maps to an ability that is not a
        // BookSpell, so the name and tooltip fall back to the plain item.
        return id != null && ModAbilities.get(id) instanceof BookSpell spell ? spell : null;
    }

    @Override
    public Component getName(ItemStack stack) {
        BookSpell spell = spell(stack);
        return spell == null
                ? super.getName(stack)
                : Component.translatable("item.privera.pagina_de_feitico.named", spell.displayName());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        BookSpell spell = spell(stack);
        if (spell == null) return;
        tooltip.add(spell.rarity().displayName().copy().withColor(spell.rarity().color()));
        // Integer division by 20 drops the remainder, so a baseCooldown of 50 shows as 2.
        tooltip.add(Component.translatable("spellbook.privera.page_cost", spell.baseCost(), spell.baseCooldown() / 20)
                .withStyle(ChatFormatting.GRAY));
        Ability ability = spell;
        tooltip.add(ability.description().copy().withStyle(ChatFormatting.DARK_PURPLE));
    }
}
