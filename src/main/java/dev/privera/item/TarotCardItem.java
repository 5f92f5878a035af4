/*
 * Builds and reads tarot card stacks that carry an Arcana as its ordinal in a data component, plus
 * an optional run UUID. The factory writes the ordinal, a matching custom model number and the
 * run; name and tooltip read the ordinal back through arcana(). Using the item hands control to
 * TaroLook.
 */
package dev.privera.item;

import dev.privera.taro.TaroLook;
import dev.privera.witchroad.trial.Arcana;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.level.Level;

/**
 * Carta de Tarô. Item físico com a Arcana gravada no stack
 * ({@link ModDataComponents#ARCANA}). Usar abre a vista ({@link dev.privera.taro.TaroLook}).
 *
 * <p>Cartas de uma run levam o {@code ROAD_RUN} dela.
 */
public class TarotCardItem extends Item {

    public TarotCardItem(Properties properties) {
        super(properties);
    }

    public static ItemStack of(Arcana arcana, UUID run) {
        ItemStack stack = new ItemStack(ModItems.CARTA_DE_TARO.get());
        // The Arcana is saved as its ordinal, so the stored number depends on the enum order and
        // is read back by Arcana.byIndex.
        stack.set(ModDataComponents.ARCANA.get(), arcana.ordinal());
        // 0 é o modelo base; cada Arcana usa ordinal + 1.
        stack.set(DataComponents.CUSTOM_MODEL_DATA,
                new CustomModelData(arcana.ordinal() + 1));
        // With a null run, ROAD_RUN stays unset: fromRun then gives false, and the tooltip adds
        // the look hint.
        if (run != null)
            stack.set(ModDataComponents.ROAD_RUN.get(), run);
        return stack;
    }

    /** A Arcana gravada, ou null se o stack não tem Arcana gravada. */
    public static Arcana arcana(ItemStack stack) {
        Integer i = stack.get(ModDataComponents.ARCANA.get());
        return i == null ? null : Arcana.byIndex(i);
    }

    /** A carta pertence a esta run? */
    public static boolean fromRun(ItemStack stack, UUID run) {
        // run must not be null, since equals is called on it; a stack without ROAD_RUN gives null
        // to equals and yields false.
        return stack.is(ModItems.CARTA_DE_TARO.get())
                && run.equals(stack.get(ModDataComponents.ROAD_RUN.get()));
    }

    @Override
    public Component getName(ItemStack stack) {
        Arcana a = arcana(stack);
        // A stack with no Arcana keeps the item's base name; otherwise the Arcana's display name
        // fills the translated pattern.
        return a == null ? super.getName(stack)
                : Component.translatable("item.privera.carta_de_taro.named", a.displayName());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip,
                                TooltipFlag flag) {
        Arcana a = arcana(stack);
        if (a == null) {
            tooltip.add(Component.translatable("tooltip.privera.carta_de_taro").withStyle(ChatFormatting.GRAY));
            return;
        }
        tooltip.add(a.image().copy().withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        tooltip.add(a.meaning().copy().withStyle(ChatFormatting.GOLD));
        // The look hint appears only on cards not tied to a run.
        if (!stack.has(ModDataComponents.ROAD_RUN.get()))
            tooltip.add(Component.translatable("tooltip.privera.taro_look")
                    .withStyle(ChatFormatting.DARK_GRAY));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return TaroLook.use(level, player, hand);
    }
}
