package dev.privera.gadget;

import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.item.ModDataComponents;
import dev.privera.network.PointerPayload;
import dev.privera.network.RemoteViewPayload;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

/**
 * The crystal ball's logic: marking stores an anchor position on the item,
 * viewing looks at the stored anchor.
 *
 * Divination owners get the remote view (living entities within a radius of
 * the loaded anchor); everyone else only sees the marked position.
 */
public final class CrystalBallLogic {
    private CrystalBallLogic() {}

    /** Stores the given position (in the player's dimension) as the ball's anchor. */
    public static void mark(ServerPlayer player, ItemStack ball, BlockPos pos) {
        // immutable() keeps a mutable position passed in from altering the stored anchor later.
        ball.set(ModDataComponents.ANCHOR.get(), GlobalPos.of(player.level().dimension(), pos.immutable()));
        player.displayClientMessage(Component.translatable("message.privera.crystal_marked",
                pos.getX(), pos.getY(), pos.getZ()), true);
    }

    /**
     * Living entities around an anchor: players by name, other mobs counted
     * per type. Computed on the server; the client only renders what arrives.
     */
    public static List<RemoteViewPayload.Entry> scan(ServerLevel level, BlockPos anchor) {
        int radius = PriveraConfig.GADGET_CRYSTAL_RADIUS.v();
        Map<String, Integer> mobs = new TreeMap<>(); // stable display order
        List<RemoteViewPayload.Entry> out = new ArrayList<>();
        // This is the anchor block's box grown by radius on every side, a cube 2r+1 blocks wide
        // (radius 8 gives 17). Only living entities that are still alive are included.
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(anchor).inflate(radius), LivingEntity::isAlive)) {
            // Each player gets its own entry with count 1, in the level's iteration order, ahead
            // of every mob entry.
            if (entity instanceof Player playerEntity) out.add(new RemoteViewPayload.Entry(
                    playerEntity.getGameProfile().getName(), true, 1));
            else mobs.merge(entity.getType().getDescriptionId(), 1, Integer::sum);
        }
        mobs.forEach((name, count) -> out.add(new RemoteViewPayload.Entry(name, false, count)));
        return out;
    }

    /** Points at the anchor when in the same dimension; live view on Divination. */
    public static List<RemoteViewPayload.Entry> view(ServerPlayer player, ItemStack ball) {
        GlobalPos anchor = ball.get(ModDataComponents.ANCHOR.get());
        if (anchor == null) {
            player.displayClientMessage(Component.translatable("message.privera.crystal_no_anchor"), true);
            return List.of();
        }
        BlockPos pos = anchor.pos();
        // The pointer needs the anchor's dimension. The position text and the remote view do not.
        if (anchor.dimension().equals(player.level().dimension())) {
            PointerPayload.send(player, new PointerPayload("message.privera.crystal_pointer", pos,
                    PriveraConfig.GADGET_CRYSTAL_TICKS.v()));
        }
        if (!Witch.is(player, Specialty.DIVINATION)) {
            // Non-Divination players get the coordinates and dimension id in chat rather than the
            // action bar.
            player.displayClientMessage(Component.translatable("message.privera.crystal_position",
                    pos.getX(), pos.getY(), pos.getZ(), anchor.dimension().location().toString()), false);
            return List.of();
        }
        ServerLevel level = player.server.getLevel(anchor.dimension());
        // For an unknown dimension or an unloaded position, nothing is scanned.
        if (level == null || !level.isLoaded(pos)) {
            player.displayClientMessage(Component.translatable("message.privera.crystal_unloaded"), true);
            return List.of();
        }
        List<RemoteViewPayload.Entry> seen = scan(level, pos);
        // Sent even when empty: absence IS the information here.
        RemoteViewPayload.send(player, new RemoteViewPayload(pos, seen, PriveraConfig.GADGET_CRYSTAL_TICKS.v()));
        return seen;
    }

}
