package dev.privera.relic;

import dev.privera.config.RelicConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.witchroad.RoadDimension;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The ring as ability: recording destinations and opening portals to them.
 *
 * <p>The witch road cancels the opening <b>and</b> the recording.
 */
public final class SlingRing {

    /**
     * Only some results carry a message from fail(); the rest are reported elsewhere or not at
     * all.
     */
    public enum Result { RECORDED, OPENED, NO_DESTINATION, ROAD, COOLDOWN, NO_ESSENCE, NOT_WITCH, NO_LEVEL, BLOCKED, NOT_WORN }

    private SlingRing() {}

    /**
     * The readable name of the dimension: a translation key for the vanilla
     * dimensions, the raw id for any other.
     */
    public static Component dimensionName(ResourceKey<Level> dimension) {
        ResourceLocation id = dimension.location();
        // Only the three vanilla dimensions get a translation key. Any other id, including other
        // minecraft ones, shows raw.
        if (id.getNamespace().equals("minecraft") && (id.getPath().equals("overworld")
                || id.getPath().equals("the_nether") || id.getPath().equals("the_end"))) {
            return Component.translatable("dimension.privera." + id.getPath());
        }
        return Component.literal(id.toString());
    }

    /** Whether a mouth may not be set here — true inside the witch road. */
    public static boolean forbidden(Level level, BlockPos pos) {
        return RoadDimension.insideRoad(level, pos);
    }

    /* ===== recording ===== */

    /** Records where the bearer stands as a ring destination. */
    public static Result record(ServerPlayer player, ItemStack ring) {
        return record(player, ring, player.serverLevel(), player.blockPosition());
    }

    /** Records {@code pos} in {@code level}, with its biome, as a ring destination. */
    public static Result record(ServerPlayer player, ItemStack ring, ServerLevel level, BlockPos pos) {
        // Recording needs no awakening, cooldown or essence; only the witch road blocks it.
        if (forbidden(level, pos)) return fail(player, Result.ROAD);

        // The biome is stored alongside the position.
        RingPlaces.add(ring, new RingPlaces.Place(
                RingPlaces.biomeAt(level, pos),
                GlobalPos.of(level.dimension(), pos)));
        player.displayClientMessage(Component.translatable(
                "message.privera.ring_recorded", pos.getX(), pos.getY(), pos.getZ()), true);

        // Footprint: low flame at the recorded spot.
        level.sendParticles(ParticleTypes.SMALL_FLAME,
                pos.getX() + 0.5, pos.getY() + 0.1, pos.getZ() + 0.5,
                16, 0.4, 0.05, 0.4, 0.02);
        level.playSound(null, pos, RelicSounds.PORTAL_FECHA.get(),
                SoundSource.PLAYERS, 0.5F, 1.6F);
        return Result.RECORDED;
    }

    /* ===== opening ===== */

    /** Opens a mouth to the ring's stored destination. */
    public static Result open(ServerPlayer player, ItemStack ring) {
        if (!Witch.get(player).isAwakened()) return fail(player, Result.NOT_WITCH);
        GlobalPos dest = ring.get(RelicRegistry.RING_DESTINATION.get());
        if (dest == null) return fail(player, Result.NO_DESTINATION);
        return openTo(player, dest);
    }

    /** Opens a mouth for {@code dest}, checking cooldown, essence and room. */
    public static Result openTo(ServerPlayer player, GlobalPos dest) {
        if (!Witch.get(player).isAwakened()) return fail(player, Result.NOT_WITCH);
        ServerLevel level = player.serverLevel();

        // The road is checked at both ends, where the witch stands and at the destination.
        if (forbidden(level, player.blockPosition())) return fail(player, Result.ROAD);
        ServerLevel destLevel = player.server.getLevel(dest.dimension());
        if (destLevel == null) return fail(player, Result.NO_LEVEL);
        if (forbidden(destLevel, dest.pos())) return fail(player, Result.ROAD);

        RelicData data = RelicData.get(player);
        long now = level.getGameTime();
        // Every check up to the placement of the mouth runs before essence is spent or the
        // cooldown is set, so a refusal costs nothing.
        if (data.ringReadyAt() > now) {
            // Rounded up to whole seconds: 21 ticks left shows 2 s, 20 shows 1 s. Shown as minutes
            // and zero-padded seconds, e.g. 125 s becomes 2:05.
            long seconds = (data.ringReadyAt() - now + 19L) / 20L;
            player.displayClientMessage(Component.translatable("message.privera.ring_cooldown",
                    seconds / 60, String.format("%02d", seconds % 60)), true);
            return Result.COOLDOWN;
        }

        int cost = RelicConfig.RING_COST.v();
        // Creative players skip both the essence check and the charge.
        if (!player.isCreative() && EssenceLogic.available(player) < cost) {
            player.displayClientMessage(
                    Component.translatable("message.privera.wand_no_essence", cost), true);
            return Result.NO_ESSENCE;
        }

        Vec3 fwd = forward(player);
        // Place the mouth two blocks ahead, or closer if that spot is blocked.
        Vec3 base = null;
        // Tries 2.0 blocks ahead first, then 1.4. Past that the opening fails as BLOCKED.
        for (double d : new double[]{2.0, 1.4}) {
            Vec3 b = player.position().add(fwd.scale(d));
            if (free(level, b)) { base = b; break; }
        }
        if (base == null) return fail(player, Result.BLOCKED);

        if (!player.isCreative()) EssenceLogic.tryConsume(player, cost);

        // Full cooldown from the moment it opens.
        data.setRingReadyAt(now + RelicConfig.RING_COOLDOWN.v());

        // The far mouth stands on the bottom center of the recorded block.
        Vec3 destBase = Vec3.atBottomCenterOf(dest.pos());
        // The same forward goes to both mouths.
        SlingPortals.open(level, base, destLevel, destBase, fwd,
                RelicConfig.RING_PORTAL_TICKS.v(), player.getUUID());

        player.displayClientMessage(Component.translatable(
                "message.privera.ring_opened", RelicTooltips.seconds(RelicConfig.RING_PORTAL_TICKS.v())), true);
        return Result.OPENED;
    }

    /**
     * Uses the worn ring.
     *
     * <ul>
     *   <li>sneaking = <b>records</b> the current spot;</li>
     *   <li>otherwise = hands over to {@code RingPlaces.open}.</li>
     * </ul>
     */
    public static Result useWorn(ServerPlayer player, boolean sneaking) {
        ItemStack ring = RelicSlots.worn(player, RelicRegistry.ANEL_DE_FUNDA.get());
        if (ring.isEmpty()) return fail(player, Result.NOT_WORN);

        if (sneaking) return record(player, ring);

        RingPlaces.open(player, ring);
        return Result.OPENED;
    }

    /** The bearer's facing: horizontal, free of pitch; looking straight up or down falls back to +Z. */
    public static Vec3 forward(ServerPlayer player) {
        // Pitch is dropped by zeroing y. A near-vertical look leaves almost nothing, hence the +Z
        // fallback below 1e-6.
        Vec3 look = player.getLookAngle().multiply(1.0, 0.0, 1.0);
        return look.lengthSqr() < 1.0e-6 ? new Vec3(0.0, 0.0, 1.0) : look.normalize();
    }

    /** Two free blocks for the mouth — foot and head. */
    static boolean free(ServerLevel level, Vec3 base) {
        // Only collision shapes count, so blocks with no collision, such as fluids, pass as free.
        BlockPos p = BlockPos.containing(base);
        return level.getBlockState(p).getCollisionShape(level, p).isEmpty()
                && level.getBlockState(p.above()).getCollisionShape(level, p.above()).isEmpty();
    }

    private static Result fail(ServerPlayer player, Result result) {
        String key = switch (result) {
            case NO_DESTINATION -> "message.privera.ring_no_destination";
            case ROAD           -> "message.privera.ring_road";
            case NOT_WITCH      -> "message.privera.wand_not_witch";
            case NO_LEVEL       -> "message.privera.ring_no_level";
            case BLOCKED        -> "message.privera.ring_blocked";
            case NOT_WORN       -> "message.privera.ring_not_worn";
            default             -> null; // RECORDED, OPENED, COOLDOWN and NO_ESSENCE show no message here
        };
        // A null key means nothing is shown here.
        if (key != null) player.displayClientMessage(Component.translatable(key), true);
        return result;
    }
}
