package dev.privera.item;

import dev.privera.blockentity.TrackedBlocks;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.registry.ModSounds;

import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Espelho da Bruxa. Um uso por dia de jogo.
 *
 * <p>Sem agachar: vai para a posição de respawn (cama/âncora), se estiver na
 * mesma dimensão. Agachado: vai para o altar mais próximo do jogador.
 */
public class WitchMirrorItem extends Item {

    public WitchMirrorItem(Properties properties) {
        super(properties.stacksTo(1));
    }

    /**
     * O destino, ou null se não há (nenhum altar rastreado, ou sem posição de
     * respawn nesta dimensão).
     */
    public static BlockPos destination(ServerPlayer player, boolean altar) {
        ServerLevel level = player.serverLevel();
        if (altar) {
            // Only altars tracked in the player's current level are considered, ranked by squared
            // distance. The target is the block above the altar.
            return TrackedBlocks.all(level, TrackedBlocks.Kind.ALTAR).stream()
                    .min(Comparator.comparingDouble(p -> p.distSqr(player.blockPosition())))
                    .map(BlockPos::above)
                    .orElse(null);
        }
        // A respawn point in another dimension gives null, so the mirror never crosses dimensions.
        if (player.getRespawnPosition() == null || !player.getRespawnDimension().equals(level.dimension()))
            return null;
        return player.getRespawnPosition().above();
    }

    /** Usa o espelho. True se teleportou. Cooldown de um dia de jogo. */
    public static boolean use(ServerPlayer player, boolean altar) {
        WitchData d = Witch.get(player);
        // The day index is dayTime / 24000, so dayTime 30000 is day 1.
        long day = player.level().getDayTime() / 24000L;
        // The cooldown resets at the day boundary, not 24000 ticks after the last use. Using at
        // dayTime 23999 and again at 24000 is allowed. If the time is set backwards, the mirror
        // stays blocked until the stored day is passed.
        if (d.getLastMirrorDay() >= day) {
            player.displayClientMessage(Component.translatable("message.privera.mirror_used"), true);
            return false;
        }
        BlockPos to = destination(player, altar);
        if (to == null) {
            player.displayClientMessage(Component.translatable(altar ? "message.privera.mirror_no_altar"
                    : "message.privera.mirror_no_bed"), true);
            return false;
        }
        // The +0.5 puts the player in the block centre, and the look direction is kept.
        player.teleportTo(player.serverLevel(), to.getX() + 0.5, to.getY(), to.getZ() + 0.5,
                player.getYRot(), player.getXRot());
        // The day is recorded only after a teleport, so a failed attempt does not spend the daily
        // use.
        d.setLastMirrorDay(day);
        Witch.sync(player);
        player.level().playSound(null, to, ModSounds.ESPELHO.get(), SoundSource.PLAYERS, 1f, 1f);
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The result is success even when the mirror refused or found no destination.
        if (player instanceof ServerPlayer sp)
            use(sp, player.isShiftKeyDown());
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
