/*
 * Lets a player use chalk on an altar core to lay out the ring of eight blocks around it, spending
 * consecrated salt and ritual candles from the inventory. onItemUseFirst reacts only to clicks on
 * the altar core and calls draw on the server. draw reports and returns early if any spot is
 * obstructed or the inventory is short; otherwise it places every missing block at once and
 * removes the matching items through take. The returned Drawing says how many blocks were placed,
 * and the chalk loses one durability point only when that number is above zero.
 */
package dev.privera.home.tool;

import dev.privera.block.CandleBlock;
import dev.privera.block.ModBlocks;
import dev.privera.block.SaltBlock;
import dev.privera.config.HomeConfig;
import dev.privera.item.ModItems;
import dev.privera.ritual.AltarMultiblock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Giz ritualistico: traca o circulo — troca o chao por Sal Consagrado, coloca as Velas. */
public class RitualChalkItem extends Item {

    public RitualChalkItem(Properties properties) {
        super(properties);
    }

    @Override
    public int getMaxDamage(ItemStack stack) {
        // Durability comes from config rather than from the item properties, so the setting
        // applies to every chalk stack.
        return HomeConfig.CHALK_DURABILITY.v();
    }

    /** Balanco de uma passada do giz: blocos colocados, o que falta no bolso e posicoes bloqueadas. */
    public record Drawing(int placed, int missingSalt, int missingCandles, List<BlockPos> blocked) {
        /**
         * True only when nothing is missing and nothing is blocked. A pass that has just placed
         * blocks also returns true.
         */
        public boolean done() {
            return missingSalt == 0 && missingCandles == 0 && blocked.isEmpty();
        }
    }

    /**
     * Traca o circulo ao redor do nucleo. Cada chamada faz o que cabe: avisa do bloqueio,
     * avisa do que falta no bolso ou planta tudo. Devolve o balanco da passada.
     */
    public static Drawing draw(ServerPlayer player, BlockPos core) {
        ServerLevel level = player.serverLevel();
        List<BlockPos> salt = new ArrayList<>();
        List<BlockPos> candles = new ArrayList<>();
        List<BlockPos> blocked = new ArrayList<>();

        // Scans the eight neighbours on the core's own level, and AltarMultiblock decides for each
        // offset whether salt or a candle belongs there.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) continue; // o centro e o proprio nucleo
                BlockPos p = core.offset(dx, 0, dz);
                Block expected = AltarMultiblock.expectedAt(dx, dz);
                BlockState here = level.getBlockState(p);
                // A spot that already holds the right block needs nothing. A replaceable spot is
                // queued for salt or a candle, and any other block marks the spot as blocked.
                if (here.is(expected)) continue;
                if (!here.canBeReplaced()) blocked.add(p);
                else if (expected == ModBlocks.SAL_CONSAGRADO.get()) salt.add(p);
                else candles.add(p);
            }
        }

        boolean free = player.getAbilities().instabuild;
        // Creative players count as having unlimited items, so the missing counts below are 0 for
        // them.
        int haveSalt = free ? Integer.MAX_VALUE : player.getInventory().countItem(ModItems.SAL_CONSAGRADO.get());
        int haveCandles = free ? Integer.MAX_VALUE : player.getInventory().countItem(ModItems.VELA_RITUALISTICA.get());
        // Example: five salt spots and four salt in the inventory give missingSalt 1, and nothing
        // is placed this pass.
        int missingSalt = Math.max(0, salt.size() - haveSalt);
        int missingCandles = Math.max(0, candles.size() - haveCandles);

        // Checks run in this order: obstruction first, naming only the first blocked position,
        // then missing items, then an already complete ring. Only when all three pass does
        // anything change, so a ring is drawn all at once or not at all.
        if (!blocked.isEmpty()) {
            BlockPos b = blocked.get(0);
            player.displayClientMessage(Component.translatable("home.privera.chalk.blocked",
                    b.getX(), b.getY(), b.getZ()).withStyle(ChatFormatting.RED), true);
            return new Drawing(0, missingSalt, missingCandles, blocked);
        }
        if (missingSalt > 0 || missingCandles > 0) {
            player.displayClientMessage(Component.translatable("home.privera.chalk.missing",
                    missingSalt, missingCandles).withStyle(ChatFormatting.RED), true);
            return new Drawing(0, missingSalt, missingCandles, blocked);
        }
        if (salt.isEmpty() && candles.isEmpty()) {
            player.displayClientMessage(Component.translatable("home.privera.chalk.complete")
                    .withStyle(ChatFormatting.GREEN), true);
            return new Drawing(0, 0, 0, blocked);
        }

        // Desenha: consome do bolso (criativo nao gasta) e planta o chao ritualistico.
        for (BlockPos p : salt) level.setBlockAndUpdate(p, ModBlocks.SAL_CONSAGRADO.get().defaultBlockState());
        for (BlockPos p : candles) level.setBlockAndUpdate(p, ModBlocks.VELA_RITUALISTICA.get().defaultBlockState());
        // Items are removed only after placement, using the counts of placed blocks. The earlier
        // count check ensured the inventory held that many.
        if (!free) {
            take(player, ModItems.SAL_CONSAGRADO.get(), salt.size());
            take(player, ModItems.VELA_RITUALISTICA.get(), candles.size());
        }
        for (BlockPos p : salt)
            level.sendParticles(ParticleTypes.END_ROD, p.getX() + 0.5, p.getY() + 0.1, p.getZ() + 0.5,
                    3, 0.2, 0.02, 0.2, 0.01);
        level.playSound(null, core, SoundEvents.BRUSH_GENERIC, SoundSource.PLAYERS, 1.0F, 0.8F);
        player.displayClientMessage(Component.translatable("home.privera.chalk.drawn")
                .withStyle(ChatFormatting.LIGHT_PURPLE), true);
        return new Drawing(salt.size() + candles.size(), 0, 0, blocked);
    }

    private static void take(Player player, Item item, int n) {
        Inventory inv = player.getInventory();
        // Walks the slots from index 0 and shrinks each matching stack until n items are taken.
        // The loop stops as soon as n reaches 0.
        for (int i = 0; i < inv.getContainerSize() && n > 0; i++) {
            ItemStack s = inv.getItem(i);
            if (s.is(item)) {
                int t = Math.min(n, s.getCount());
                s.shrink(t);
                n -= t;
            }
        }
    }

    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        // Any other block passes, so the chalk does nothing there.
        if (!context.getLevel().getBlockState(context.getClickedPos())
                .is(ModBlocks.NUCLEO_DO_ALTAR.get())) return InteractionResult.PASS;
        // Drawing happens only on the server. The client reports success without placing anything.
        if (context.getPlayer() instanceof ServerPlayer sp) {
            Drawing d = draw(sp, context.getClickedPos());
            if (d.placed() > 0) {
                // The empty callback means nothing extra happens when the chalk breaks.
                stack.hurtAndBreak(1, sp.serverLevel(), sp, item -> {});
            }
        }
        return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("home.privera.chalk.tooltip").withStyle(ChatFormatting.GRAY));
    }
}
