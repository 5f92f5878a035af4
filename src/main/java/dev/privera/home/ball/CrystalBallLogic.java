/*
 * Carries out the crystal ball's four modes on a BallSource, so one code path serves the held item
 * and the placed block. use dispatches on the stored mode and turns each mode's result into a
 * boolean, where null means the mode could not act. SEARCH and REMOTE check their inputs before
 * pay, so a failed check costs no essence; OMEN pays first and COVEN costs nothing. SEARCH scans
 * loaded chunks around the source's centre and sends the hits to the client for highlighting,
 * while COVEN lists members with bearings from compassKey.
 */
package dev.privera.home.ball;

import dev.privera.cauldron.ShelfBlockEntity;
import dev.privera.config.HomeConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.home.HomeSounds;
import dev.privera.home.decor.HerbJarBlockEntity;
import dev.privera.item.CovenBellItem;
import dev.privera.network.PointerPayload;
import dev.privera.network.RevealPayload;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;

public final class CrystalBallLogic {

    /** Highlight colour of search hits. */
    public static final int SEARCH_COLOR = 0xE0A030;

    private CrystalBallLogic() {
    }

    /** A container in a search report: where, what it is, how much was found. */
    public record Found(BlockPos pos, Component container, int count) {
    }

    /** Advances the wielder to the next mode, announcing it on the action bar. */
    public static BallMode cycle(ServerPlayer player, BallSource source) {
        // next wraps past the last constant: from COVEN, ordinal 3, it is (3 + 1) % 4 = 0, SEARCH.
        BallMode next = source.mode().next();
        source.setMode(next);
        player.displayClientMessage(Component.translatable("home.privera.ball.mode", next.displayName())
                .withStyle(ChatFormatting.GOLD), true);
        return next;
    }

    /** Marks the anchor for the remote view. */
    public static void mark(ServerPlayer player, BallSource source, BlockPos pos) {
        // The anchor takes the dimension the player is in, and immutable() stops a mutable clicked
        // position from changing after it is stored.
        source.setAnchor(GlobalPos.of(player.level().dimension(), pos.immutable()));
        player.displayClientMessage(Component.translatable("message.privera.crystal_marked",
                pos.getX(), pos.getY(), pos.getZ()), true);
    }

    /** Performs the active mode on use. Returns whether anything happened. */
    public static boolean use(ServerPlayer player, BallSource source, ItemStack hint) {
        return switch (source.mode()) {
            case SEARCH -> searchMode(player, source, hint) != null;
            case REMOTE -> remoteView(player, source.anchor()) != null;
            case OMEN -> omen(player) != null;
            case COVEN -> {
                // coven always shows lines, even for an empty coven, so this mode always counts as
                // having acted.
                coven(player);
                yield true;
            }
        };
    }

    /** Consumes the mode's cost, telling the wielder when they can't pay. */
    private static boolean pay(ServerPlayer player, int cost) {
        // tryConsume decides whether essence is taken; on refusal the only effect here is the
        // action-bar message.
        if (EssenceLogic.tryConsume(player, cost)) {
            return true;
        }
        player.displayClientMessage(Component.translatable("message.privera.no_essence"), true);
        return false;
    }

    // --- SEARCH: scan loaded block entities within range, not nearest only ---

    public static int searchRadius(ServerPlayer player) {
        // Wielders with the Divination specialty get their own configured radius.
        return Witch.is(player, Specialty.DIVINATION)
                ? HomeConfig.BALL_SEARCH_RADIUS_DIVINATION.v()
                : HomeConfig.BALL_SEARCH_RADIUS.v();
    }

    /**
     * Sweeps the loaded area around the wielder (or a placed ball) for the
     * hinted item, or else the last sought one, in chests, barrels, shulkers,
     * jars and shelves — highlights every hit, lists them in chat and returns
     * them; null when the mode cannot act.
     */
    public static List<Found> searchMode(ServerPlayer player, BallSource source, ItemStack hint) {
        // A non-empty item in the other hand overrides the remembered search; a null or empty hint
        // falls back to source.search(), which is null until something has been sought.
        net.minecraft.world.item.Item item = hint != null && !hint.isEmpty() ? hint.getItem() : source.search();
        if (item == null) {
            player.displayClientMessage(Component.translatable("home.privera.ball.search_what"), true);
            return null;
        }
        // Paid only once an item is known, and the new search is stored only after payment
        // succeeds.
        if (!pay(player, HomeConfig.BALL_SEARCH_COST.v())) {
            return null;
        }
        source.setSearch(item);
        BlockPos center = source.center(player);
        List<Found> found = search(player.serverLevel(), center, searchRadius(player), item);
        // Every hit position is sent for highlighting, including any beyond the eight listed in
        // chat, and an empty list is still sent.
        RevealPayload.send(player, new RevealPayload("bola_de_cristal",
                found.stream().map(Found::pos).toList(), SEARCH_COLOR, HomeConfig.BALL_SEARCH_TICKS.v()));

        Component name = new ItemStack(item).getHoverName();
        int total = found.stream().mapToInt(Found::count).sum();
        if (found.isEmpty()) {
            player.displayClientMessage(Component.translatable("home.privera.ball.search_none",
                    name, searchRadius(player)), false);
        } else {
            player.displayClientMessage(Component.translatable("home.privera.ball.search_header",
                    name, total, found.size()).withStyle(ChatFormatting.GOLD), false);
            // Chat lists at most eight containers, the nearest ones since the list is sorted: with
            // 11 hits, 8 lines print and then a note of 3 more.
            int shown = Math.min(found.size(), 8);
            for (int i = 0; i < shown; i++) {
                Found f = found.get(i);
                // Rounded straight-line distance from the sweep centre, so a placed ball reports
                // distances from itself, not from the player.
                int dist = (int) Math.round(Math.sqrt(f.pos().distSqr(center)));
                player.displayClientMessage(Component.translatable("home.privera.ball.search_line",
                        f.container(), f.pos().getX(), f.pos().getY(), f.pos().getZ(), f.count(), dist), false);
            }
            if (found.size() > shown) {
                player.displayClientMessage(Component.translatable("home.privera.ball.search_more",
                        found.size() - shown), false);
            }
        }
        // The sound plays at the player even when the sweep was centred on a placed ball.
        player.serverLevel().playSound(null, player.blockPosition(), HomeSounds.BOLA.get(),
                SoundSource.PLAYERS, 0.8F, 1.2F);
        return found;
    }

    /** Loaded containers within a spherical radius holding the item, nearest first. */
    public static List<Found> search(ServerLevel level, BlockPos center, int radius,
                                     net.minecraft.world.item.Item item) {
        List<Found> out = new ArrayList<>();
        // Squared once so each block entity is tested against the sphere without a square root.
        int r2 = radius * radius;
        // Chunk coordinates come from a shift by 4, which floors negatives too: centre x = -5 with
        // radius 16 spans x from -21 to 11, chunks -2 to 0.
        for (int cx = (center.getX() - radius) >> 4; cx <= (center.getX() + radius) >> 4; cx++) {
            for (int cz = (center.getZ() - radius) >> 4; cz <= (center.getZ() + radius) >> 4; cz++) {
                // Unloaded chunks are skipped, not loaded, so containers in unloaded terrain never
                // appear.
                if (!level.hasChunk(cx, cz)) {
                    continue;
                }
                for (BlockEntity be : level.getChunk(cx, cz).getBlockEntities().values()) {
                    // The chunks form a square; this test trims it to the sphere, dropping
                    // containers in the corners beyond the radius.
                    if (be.getBlockPos().distSqr(center) > r2) {
                        continue;
                    }
                    int n = count(be, item);
                    if (n > 0) {
                        out.add(new Found(be.getBlockPos(), be.getBlockState().getBlock().getName(), n));
                    }
                }
            }
        }
        out.sort(Comparator.comparingDouble(f -> f.pos().distSqr(center)));
        return out;
    }

    /** How much of the item a container block entity holds, 0 for anything else. */
    static int count(BlockEntity be, net.minecraft.world.item.Item item) {
        // A herb jar holds one item type with a count, so it is matched directly instead of slot
        // by slot.
        if (be instanceof HerbJarBlockEntity jar) {
            return jar.contents().item().is(item) ? jar.contents().count() : 0;
        }
        // Only these four block-entity types are read as a Container; any other block entity
        // counts 0 even if it has an inventory.
        if (!(be instanceof ChestBlockEntity)
                && !(be instanceof BarrelBlockEntity)
                && !(be instanceof ShulkerBoxBlockEntity)
                && !(be instanceof ShelfBlockEntity)) {
            return 0;
        }
        Container c = (Container) be;
        int n = 0;
        // All slots are summed, so 64 in one slot and 10 in another report 74.
        for (int i = 0; i < c.getContainerSize(); i++) {
            ItemStack s = c.getItem(i);
            if (s.is(item)) {
                n += s.getCount();
            }
        }
        return n;
    }

    // --- REMOTE: sight at the anchor ---

    /**
     * Opens a remote view of the anchor, or null when it cannot —
     * unset, another world without Divination, or a world not loaded.
     */
    public static ScrySessions.Session remoteView(ServerPlayer player, GlobalPos anchor) {
        if (anchor == null) {
            player.displayClientMessage(Component.translatable("message.privera.crystal_no_anchor"), true);
            return null;
        }
        // Another dimension is allowed only for Divination witches, and the level must also be
        // loaded; both failures show the same message.
        if (!anchor.dimension().equals(player.level().dimension()) && !Witch.is(player, Specialty.DIVINATION)) {
            player.displayClientMessage(Component.translatable("home.privera.ball.other_dimension"), true);
            return null;
        }
        if (player.server.getLevel(anchor.dimension()) == null) {
            player.displayClientMessage(Component.translatable("home.privera.ball.other_dimension"), true);
            return null;
        }
        // Paid after every check, so an unusable anchor costs nothing.
        if (!pay(player, HomeConfig.BALL_REMOTE_COST.v())) {
            return null;
        }
        player.serverLevel().playSound(null, player.blockPosition(), HomeSounds.BOLA.get(),
                SoundSource.PLAYERS, 1.0F, 0.8F);
        return ScrySessions.start(player, anchor);
    }

    // --- OMEN ---

    /** Shows the wielder's omen lines, or null when the mode cannot act. */
    public static List<Component> omen(ServerPlayer player) {
        // Payment comes first; Omen.read is consulted only once the cost is covered.
        if (!pay(player, HomeConfig.BALL_OMEN_COST.v())) {
            return null;
        }
        List<Component> lines = Omen.read(player);
        for (Component c : lines) {
            player.displayClientMessage(c, false);
        }
        player.serverLevel().playSound(null, player.blockPosition(), HomeSounds.BOLA.get(),
                SoundSource.PLAYERS, 0.8F, 1.5F);
        return lines;
    }

    // --- COVEN: compass directions to the sisters, pointer to the nearest ---

    public static final String[] COMPASS = {"s", "so", "o", "no", "n", "ne", "l", "se"};

    /** Reports the coven's members to the wielder and returns the lines shown. */
    public static List<Component> coven(ServerPlayer player) {
        List<ServerPlayer> sisters = CovenBellItem.members(player);
        List<Component> lines = new ArrayList<>();
        // An empty coven still yields one line, which is shown and returned.
        if (sisters.isEmpty()) {
            lines.add(Component.translatable("message.privera.no_ally"));
        } else {
            lines.add(Component.translatable("home.privera.ball.coven_title")
                    .withStyle(ChatFormatting.LIGHT_PURPLE));
            ServerPlayer nearest = null;
            for (ServerPlayer s : sisters) {
                Component health = Component.literal(
                        Math.round(s.getHealth()) + "/" + Math.round(s.getMaxHealth()));
                // Members in another level get their dimension id in place of bearing and
                // distance, and never become the pointer target.
                if (s.level() != player.level()) {
                    lines.add(Component.translatable("home.privera.ball.coven_far",
                            s.getDisplayName(), s.level().dimension().location().toString(), health));
                    continue;
                }
                double dx = s.getX() - player.getX();
                double dz = s.getZ() - player.getZ();
                // Only horizontal distance is shown; height difference is ignored.
                int dist = (int) Math.round(Math.sqrt(dx * dx + dz * dz));
                lines.add(Component.translatable("home.privera.ball.coven_line",
                        s.getDisplayName(), compass(dx, dz), dist, health));
                // The pointer target is chosen by full 3D distance, which can rank members
                // differently from the horizontal distance in chat.
                if (nearest == null || s.distanceToSqr(player) < nearest.distanceToSqr(player)) {
                    nearest = s;
                }
            }
            // nearest stays null when every member is in another level, and then no pointer is
            // sent.
            if (nearest != null) {
                PointerPayload.send(player, new PointerPayload("message.privera.bell_pointer",
                        nearest.blockPosition(), 400));
            }
        }
        for (Component c : lines) {
            player.displayClientMessage(c, false);
        }
        return lines;
    }

    /** The eight-point bearing key to a direction, "n" = north. */
    public static String compassKey(double dx, double dz) {
        // atan2(-dx, dz) measures from +z, which is south, so COMPASS starts at south: dx = 0, dz
        // = 5 gives 0 degrees, "s"; dx = 10, dz = 10 gives -45 degrees, round(-1) = -1, floorMod
        // to 7, "se".
        double deg = Math.toDegrees(Math.atan2(-dx, dz));
        // floorMod brings negative sectors back into 0..7: due north gives -180 degrees, round(-4)
        // = -4, floorMod to 4, "n".
        int idx = Math.floorMod(Math.round((float) (deg / 45.0)), 8);
        return COMPASS[Mth.clamp(idx, 0, 7)];
    }

    public static Component compass(double dx, double dz) {
        return Component.translatable("home.privera.compass." + compassKey(dx, dz));
    }
}
