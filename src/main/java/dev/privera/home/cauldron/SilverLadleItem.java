package dev.privera.home.cauldron;

import dev.privera.cauldron.CauldronBlockEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;

/**
 * A Concha de Prata: mexe e sela o caldeirão sem largar a outra mão (é leve, não ocupa a mão que
 * conjura). Na mão, a leitura do caldeirão mostra a receita inteira ({@link CauldronReading}).
 */
public class SilverLadleItem extends Item {

    public SilverLadleItem(Properties properties) {
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (!(context.getLevel().getBlockEntity(context.getClickedPos()) instanceof CauldronBlockEntity cauldron)) {
            return InteractionResult.PASS;
        }
        if (context.getPlayer() instanceof ServerPlayer sp) cauldron.stir(sp);
        return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("home.privera.ladle.tooltip").withStyle(ChatFormatting.GRAY));
    }
}
