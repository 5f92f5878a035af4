/*
 * Links wall mirrors in pairs and moves players between linked ones. Laced pairs are two item
 * stacks sharing a MirrorPair id: placePair parks the first placement in the server-wide
 * MirrorPairs store and links both block entities when the second arrives, while pair links two
 * mirrors directly in one dimension. A link is a GlobalPos kept on both WallMirrorBlockEntity
 * sides, and unpair clears a side plus its partner's back-link when it can reach it. travel reads
 * that link, applies a per-player cooldown kept in LAST_TRAVEL, charges essence and teleports the
 * player in front of the twin.
 */
package dev.privera.home.decor;

import dev.privera.config.HomeConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.home.HomeBlocks;
import dev.privera.home.HomeComponents;
import dev.privera.home.HomeSounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Pairing + traversal for every mirror kind. */
public final class MirrorLogic {
    //Game time of each player's last trip, for the travel cooldown.
    private static final Map<UUID, Long> LAST_TRAVEL = new HashMap<>();

    private MirrorLogic() {}

    /**
     * Two wall mirror stacks carrying one shared pair component, so placing
     * both links them to each other.
     */
    public static List<ItemStack> lacedPair(boolean deep) {
        // A fresh random id per call, so each laced pair can only ever match its own twin stack.
        MirrorPair pair = new MirrorPair(UUID.randomUUID(), deep);
        List<ItemStack> out = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ItemStack stack = new ItemStack(HomeBlocks.ESPELHO_DE_PAREDE.get());
            stack.set(HomeComponents.MIRROR_PAIR.get(), pair);
            out.add(stack);
        }
        return out;
    }

    /**
     * Pairs a freshly placed mirror of a laced pair. The first placement
     * waits in {@link MirrorPairs} until its twin shows up, in any
     * dimension. If the waiting twin is gone, this placement takes its place.
     */
    public static boolean placePair(ServerLevel level, BlockPos pos, MirrorPair pair, Player who) {
        //The placed mirror takes the pair's depth.
        if (level.getBlockEntity(pos) instanceof WallMirrorBlockEntity placed) {
            placed.setDeep(pair.deep());
        }
        MirrorPairs pairs = MirrorPairs.get(level.getServer());
        // Null means no twin has been placed yet; a match with this very position means the same
        // spot is being registered again, and both cases just wait.
        GlobalPos other = pairs.waiting(pair.id());
        GlobalPos here = GlobalPos.of(level.dimension(), pos.immutable());
        if (other == null || other.equals(here)) {
            pairs.put(pair.id(), here);
            if (who != null) who.displayClientMessage(Component.translatable("home.privera.mirror.waiting_twin").withStyle(ChatFormatting.AQUA), true);
            return false;
        }
        // Despite its name this is the twin's level, which may be another dimension; it is null
        // when that dimension is not loaded on the server.
        ServerLevel sameLevel = level.getServer().getLevel(other.dimension());
        if (sameLevel == null || !(sameLevel.getBlockEntity(other.pos()) instanceof WallMirrorBlockEntity partner)) {
            //The twin is gone. This placement becomes the new anchor.
            pairs.put(pair.id(), here);
            return false;
        }
        //Cross-dimension pairing is part of what a deep mirror buys.
        boolean sameOverworld = other.dimension().equals(level.dimension());
        // Here the waiting entry is left untouched, so the twin keeps waiting and nothing is
        // linked.
        if (!sameOverworld && !pair.deep()) {
            if (who != null) who.displayClientMessage(Component.translatable("home.privera.mirror.pair_needs_deep"), true);
            return false;
        }
        //Clear any old links on both sides before joining them.
        if (!(level.getBlockEntity(pos) instanceof WallMirrorBlockEntity mirror)) return false;
        unpair(level, pos);
        unpair(sameLevel, other.pos());
        partner.setLink(here);
        // The partner may have been placed with another depth, so both sides end up with this
        // pair's depth.
        partner.setDeep(pair.deep());
        mirror.setLink(other);
        // Once linked, the id no longer waits, so a later placement with the same id starts a new
        // wait.
        pairs.remove(pair.id());
        level.playSound(null, pos, HomeSounds.ESPELHO_PASSAGEM.get(), SoundSource.BLOCKS, 0.6f, 1.4f);
        if (who != null) who.displayClientMessage(Component.translatable("home.privera.mirror.paired",
                other.pos().getX(), other.pos().getY(), other.pos().getZ()).withStyle(ChatFormatting.LIGHT_PURPLE), true);
        return true;
    }

    /** Pairs two mirrors standing in the same dimension. */
    public static boolean pair(Level level, BlockPos placed, GlobalPos other, Player who) {
        // Fails for another dimension, the same position, or a missing mirror on either side; only
        // the partner's old link is cleared below.
        if (!other.dimension().equals(level.dimension()) || other.pos().equals(placed)
                || !(level.getBlockEntity(other.pos()) instanceof WallMirrorBlockEntity partner)
                || !(level.getBlockEntity(placed) instanceof WallMirrorBlockEntity mirror)) {
            if (who != null) who.displayClientMessage(Component.translatable("home.privera.mirror.pair_failed"), true);
            return false;
        }
        unpair(level, other.pos());
        // immutable() copies the position so a mutable BlockPos reused by the caller cannot change
        // the stored link.
        partner.setLink(GlobalPos.of(level.dimension(), placed.immutable()));
        mirror.setLink(other);
        level.playSound(null, placed, HomeSounds.ESPELHO_PASSAGEM.get(), SoundSource.BLOCKS, 0.6f, 1.4f);
        if (who != null) who.displayClientMessage(Component.translatable("home.privera.mirror.paired",
                other.pos().getX(), other.pos().getY(), other.pos().getZ()).withStyle(ChatFormatting.LIGHT_PURPLE), true);
        return true;
    }

    public static void unpair(Level level, BlockPos pos) {
        // No mirror or no link means nothing to clear.
        if (!(level.getBlockEntity(pos) instanceof WallMirrorBlockEntity mirror) || mirror.link() == null) return;
        GlobalPos link = mirror.link();
        mirror.setLink(null);
        // The partner is cleared only if it is in this dimension, loaded, and still points back at
        // pos; a partner already linked elsewhere keeps its new link, and a cross-dimension
        // partner keeps its stale one.
        if (link.dimension().equals(level.dimension()) && level.isLoaded(link.pos())
                && level.getBlockEntity(link.pos()) instanceof WallMirrorBlockEntity partner
                && partner.link() != null && partner.link().pos().equals(pos)) {
            partner.setLink(null);
        }
    }

    /** Walking into the glass, not along the wall. */
    public static boolean facingInto(Player player, BlockState mirror) {
        Direction facing = mirror.getValue(WallMirrorBlock.FACING);
        Vec3 look = player.getLookAngle();
        // Dot product of the look vector with the mirror's horizontal facing; below -0.3 means
        // looking against the facing, into the glass. Facing NORTH (z step -1) and looking south
        // (z = 1) gives -1, true; looking east along the wall gives 0, false. The y component is
        // ignored, so a steep look shrinks the product toward 0.
        return look.x * facing.getStepX() + look.z * facing.getStepZ() < -0.3;
    }

    public static boolean travel(ServerPlayer player, BlockPos from) {
        ServerLevel level = player.serverLevel();
        if (!(level.getBlockEntity(from) instanceof WallMirrorBlockEntity mirror) || mirror.link() == null) return false;
        long now = level.getGameTime();
        Long last = LAST_TRAVEL.get(player.getUUID());
        // Refuses while fewer than the cooldown ticks have passed, e.g. cooldown 40, last 100, now
        // 120 gives 20 < 40. If game time is now below the stored time, the trip is allowed.
        if (last != null && now - last < HomeConfig.MIRROR_COOLDOWN.v() && now >= last) return false;
        // The timestamp is written before the dimension, target and cost checks, so a refused
        // attempt also starts the cooldown.
        LAST_TRAVEL.put(player.getUUID(), now);

        GlobalPos link = mirror.link();
        boolean sameDimension = link.dimension().equals(level.dimension());
        //A plain mirror refuses outright, and says why.
        if (!sameDimension && !mirror.deep()) {
            player.displayClientMessage(Component.translatable("home.privera.mirror.other_dimension"), true);
            return false;
        }
        // target is null when the linked dimension is not loaded, which falls into the broken-link
        // branch below.
        ServerLevel target = sameDimension ? level : level.getServer().getLevel(link.dimension());
        BlockState targetState = target == null ? null : target.getBlockState(link.pos());
        // Only the block type is checked here; a missing or replaced twin clears this side's link.
        if (!(targetState != null && targetState.getBlock() instanceof WallMirrorBlock)) {
            mirror.setLink(null);
            player.displayClientMessage(Component.translatable("home.privera.mirror.broken"), true);
            return false;
        }
        //Crossing dimensions costs the deep price.
        float cost = sameDimension ? HomeConfig.MIRROR_COST.v() : (float) HomeConfig.MIRROR_DEEP_COST.v();
        // Essence is charged only after every other check has passed, and a failed charge leaves
        // the player in place.
        if (!EssenceLogic.tryConsume(player, cost)) {
            player.displayClientMessage(Component.translatable("message.privera.no_essence"), true);
            return false;
        }
        Direction out = targetState.getValue(WallMirrorBlock.FACING);
        //The spot in front of the twin; step down one when it floats just
        //above a floor.
        BlockPos dest = link.pos().relative(out);
        // Drops one block when the spot below has no collision but the one under that does: twin
        // at y=65, air at 64, stone at 63 gives dest y=64, standing on the stone. Otherwise dest
        // is kept, even mid-air.
        if (target.getBlockState(dest.below()).getCollisionShape(target, dest.below()).isEmpty()
                && !target.getBlockState(dest.below(2)).getCollisionShape(target, dest.below(2)).isEmpty()) {
            dest = dest.below();
        }
        // Uses the player's position before the teleport, so these particles mark the departure.
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, player.getX(), player.getY() + 1, player.getZ(), 20, 0.3, 0.6, 0.3, 0.05);
        level.playSound(null, from, HomeSounds.ESPELHO_PASSAGEM.get(), SoundSource.BLOCKS, 1f, 1f);

        // Centred on the block, with yaw set to the twin's facing so the player faces away from
        // the glass; pitch is kept.
        player.teleportTo(target, dest.getX() + 0.5, dest.getY(), dest.getZ() + 0.5, out.toYRot(), player.getXRot());
        player.resetFallDistance();

        // The player's position is now the arrival point, so these particles mark the destination.
        target.sendParticles(ParticleTypes.REVERSE_PORTAL, player.getX(), player.getY() + 1, player.getZ(), 20, 0.3, 0.6, 0.3, 0.05);
        target.playSound(null, link.pos(), HomeSounds.ESPELHO_PASSAGEM.get(), SoundSource.BLOCKS, 1f, 1.2f);
        return true;
    }

    /** Linked mirrors name their twin's position; others show the player's reflection. */
    public static void look(ServerPlayer player, BlockPos pos) {
        // Reports only the twin's coordinates, not its dimension.
        if (player.level().getBlockEntity(pos) instanceof WallMirrorBlockEntity mirror && mirror.link() != null) {
            BlockPos linked = mirror.link().pos();
            player.displayClientMessage(Component.translatable("home.privera.mirror.linked",
                    linked.getX(), linked.getY(), linked.getZ()).withStyle(ChatFormatting.LIGHT_PURPLE), true);
            return;
        }
        WitchData data = Witch.get(player);
        // Health and max health are each rounded to whole numbers, e.g. 19.6/20.0 shows as 20/20.
        Component hp = Component.literal(Math.round(player.getHealth()) + "/" + Math.round(player.getMaxHealth()));
        if (!data.isAwakened()) {
            // false sends the reflection to chat, not the action bar used by the pairing messages.
            player.displayClientMessage(Component.translatable("home.privera.mirror.reflection_mundane", hp).withStyle(ChatFormatting.GRAY), false);
            return;
        }
        player.displayClientMessage(Component.translatable("home.privera.mirror.reflection", hp,
                Math.round(data.getEssence()), data.getMaxEssenceCache(), data.getCorruption()).withStyle(ChatFormatting.AQUA), false);
        player.serverLevel().sendParticles(ParticleTypes.END_ROD, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 6, 0.3, 0.3, 0.3, 0.01);
    }
}
