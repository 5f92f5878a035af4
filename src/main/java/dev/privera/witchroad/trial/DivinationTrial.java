package dev.privera.witchroad.trial;

import dev.privera.ability.HandSlotLock;
import dev.privera.ability.fx.SpellFx;
import dev.privera.block.ModBlocks;
import dev.privera.blockentity.ReadingSlotBlockEntity;
import dev.privera.config.PriveraConfig;
import dev.privera.config.TrialsConfig;
import dev.privera.data.Witch;
import dev.privera.entity.ReadingFrame;
import dev.privera.item.TarotCardItem;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModDamageTypes;
import dev.privera.registry.ModParticles;
import dev.privera.specialty.Specialty;
import dev.privera.witchroad.RoadLayout;
import dev.privera.witchroad.RoadRun;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.WallBannerBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Divination — the tarot trial. Five reading slots each expect one arcana, described by a riddle.
 * The cards (the right ones plus decoys) hang in frames on the walls; players take them and place
 * them into the slots. A wrong card hurts the player and lowers the sword ceiling; when the ceiling
 * goes past its range the room is crushed and a fresh reading is dealt.
 *
 * <p>Three phases: slots I–II, then III–IV (the wall cards reshuffle periodically), then V
 * (swords fall on the players). The deal is deterministic from the run seed, room index and
 * number of shuffles.
 */
public class DivinationTrial extends Trial {

    public static final int POSITIONS = 5;
    private static final String[] POSITION_KEYS = {"raiz", "passado", "presente", "caminho", "destino"};
    private static final String[] ROMAN = {"I", "II", "III", "IV", "V"};

    /** The correct card per position. */
    private final Arcana[] reading = new Arcana[POSITIONS];
    /** False cards mixed into this shuffle's deck. */
    private final List<Arcana> decoys = new ArrayList<>();
    private final boolean[] filled = new boolean[POSITIONS];
    private int errors, descent, shuffles, descendIn, elapsed;
    /** Riddle text displays over the unfilled slots. */
    private final List<UUID> displays = new ArrayList<>();
    /** The wall frames holding the spread cards. */
    private final List<UUID> frames = new ArrayList<>();
    /** Reshuffles of the wall cards during this reading. */
    private int visions, phaseTicks;
    /** The crimson swords hanging over the floor: packed block pos + the tick they fall at. */
    private final List<long[]> towerSwords = new ArrayList<>();

    /** Phase 1 fills slots I–II, phase 2 slots III–IV, phase 3 slot V. */
    public static final int PHASES = 3;

    public DivinationTrial(RoadRun run, RoadLayout.Room room) {
        super(run, room);
        deal();
    }

    public BlockPos slotPos(int i) {
        // Slots share the row x+1 one block above the floor, at z = -6, -3, 0, 3, 6 from the
        // centre.
        return room.center().offset(1, 1, -6 + 3 * i);
    }

    public int slotAt(BlockPos pos) {
        for (int i = 0; i < POSITIONS; i++) {
            if (slotPos(i).equals(pos)) return i;
        }
        return -1;
    }

    public Arcana expected(int slot) {
        return reading[slot];
    }

    public List<Arcana> decoys() {
        return decoys;
    }

    public boolean isFilled(int slot) {
        return filled[slot];
    }

    public int errors() {
        return errors;
    }

    public int descent() {
        return descent;
    }

    public int shuffles() {
        return shuffles;
    }

    /** 1 = slots I–II, 2 = slots III–IV, 3 = slot V. */
    public int phase() {
        if (!filled[0] || !filled[1]) return 1;
        if (!filled[2] || !filled[3]) return 2;
        return 3;
    }

    /** Whether a slot accepts cards in the current phase. */
    public boolean open(int slot) {
        return switch (phase()) {
            case 1 -> slot <= 1;
            case 2 -> slot == 2 || slot == 3;
            default -> slot == 4;
        };
    }

    public int visions() {
        return visions;
    }
    /** Swords still hanging over the floor (not yet dropped). */
    public int towerSwordsPending() {
        return towerSwords.size();
    }
    /** Errors the ceiling allows before the room is lost. */
    public int maxErrors() {
        // floor(config / hardness) with a minimum of 1. For example, 4 / 1.5 gives 2 errors.
        return Math.max(1, (int) Math.floor(PriveraConfig.PATH_TAROT_MAX_ERRORS.v() / hardness()));
    }
    public int range() {
        return room.height() - 3;
    }
    public int errorStep() {
        // Worked example: height 12 gives range 9. With maxErrors 3 the step is ceil(9/3) = 3.
        // Descents 3, 6 and 9 still stand, since crushing needs descent > range. The fourth error
        // reaches 12 and crushes. The periodic 1-block descent eats into the same range.
        return (int) Math.ceil((double) range() / maxErrors());
    }
    public int errorsLeft() {
        // Floor division of the remaining range by the step, never negative.
        return Math.max(0, (range() - descent) / errorStep());
    }
    public int ceilingY() {
        // At descent 0 the ceiling sits at the room's full height above the centre. Each point of
        // descent lowers it one block.
        return room.center().getY() + room.height() - descent;
    }
    /** False cards added to the deck (scales with hardness). */
    public int decoyCount() {
        // Rounded product. For example, 4 decoys at hardness 1.5 gives 6.
        return (int) Math.round(PriveraConfig.PATH_TAROT_DECOYS.v() * hardness());
    }

    // ---- The spread ----------------------------------------------------------------------

    private void deal() {
        // The deal depends only on run seed, room index and shuffles. That is why loadExtra can
        // rebuild the same reading without storing it.
        Random r = new Random(run.seed() * 31L + room.index() * 7L + shuffles);
        List<Arcana> all = new ArrayList<>(Arrays.asList(Arcana.values()));
        Collections.shuffle(all, r);
        for (int i = 0; i < POSITIONS; i++) reading[i] = all.get(i);
        decoys.clear();
        // Decoys are the arcana right after the five answers in the shuffled deck, capped at the
        // deck size. This needs at least POSITIONS arcana.
        decoys.addAll(all.subList(POSITIONS, Math.min(all.size(), POSITIONS + decoyCount())));
        Arrays.fill(filled, false);
        errors = 0;
        descent = 0;
    }

    @Override
    public void setup(ServerLevel level) {
        BlockPos c = room.center();
        int h = room.half();
        for (int x = -h; x <= h; x++) {
            for (int z = -h; z <= h; z++) {
                BlockPos f = c.offset(x, 0, z);
                int d = Math.abs(x) + Math.abs(z);
                // Rings by Manhattan distance: gold at d % 4 == 0, polished deepslate at d % 4 ==
                // 2, tiles at odd d.
                Block floor = (d % 4 == 0) ? Blocks.GOLD_BLOCK
                        : (d % 4 == 2) ? Blocks.POLISHED_DEEPSLATE : Blocks.DEEPSLATE_TILES;
                if (x == 1) floor = Blocks.DARK_OAK_PLANKS; // the row under the reading slots
                if (nearHatch(f)) continue;
                level.setBlock(f, floor.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
        // Bookshelf pillars in the corners.
        for (int[] k : new int[][]{{-h, -h}, {h, -h}, {-h, h}, {h, h}}) {
            for (int y = 1; y <= 3; y++) {
                BlockPos b = c.offset(k[0], y, k[1]);
                if (!nearHatch(b)) level.setBlock(b, Blocks.BOOKSHELF.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
        for (int[] k : new int[][]{{-3, -3}, {3, -3}, {-3, 3}, {3, 3}, {0, -4}, {0, 4}}) {
            BlockPos b = c.offset(k[0], 1, k[1]);
            if (!nearHatch(b)) {
                level.setBlock(b, Blocks.PURPLE_CANDLE.defaultBlockState()
                        .setValue(CandleBlock.CANDLES, 3).setValue(CandleBlock.LIT, true), Block.UPDATE_CLIENTS);
            }
        }
        for (int[] k : new int[][]{{-h, -h}, {h, -h}, {-h, h}, {h, h}}) {
            BlockPos top = c.offset(k[0], 4, k[1]);
            // Checks the hatch at the pillar's floor position, four blocks below the cluster.
            if (!nearHatch(top.below(4))) level.setBlock(top, Blocks.AMETHYST_CLUSTER.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        // Banners along the east and west walls, away from the middle.
        for (int z = -h + 2; z <= h - 2; z += 3) {
            // Banners step 3 blocks along the wall, skip |z| <= 2 near the middle, and are only
            // placed into air.
            if (Math.abs(z) <= 2) continue;
            Block banner = Math.floorMod(z, 2) == 0 ? Blocks.PURPLE_WALL_BANNER : Blocks.YELLOW_WALL_BANNER;
            BlockPos w = c.offset(-h, 4, z);
            BlockPos e = c.offset(h, 4, z);
            if (level.getBlockState(w).isAir())
                level.setBlock(w, banner.defaultBlockState().setValue(WallBannerBlock.FACING, Direction.EAST), Block.UPDATE_CLIENTS);
            if (level.getBlockState(e).isAir())
                level.setBlock(e, banner.defaultBlockState().setValue(WallBannerBlock.FACING, Direction.WEST), Block.UPDATE_CLIENTS);
        }
        // The five reading slots.
        for (int i = 0; i < POSITIONS; i++) {
            level.setBlock(slotPos(i), ModBlocks.POSICAO_DA_LEITURA.get().defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        wallLights(level, Blocks.WALL_TORCH, 3);
        placeCeiling(level, ceilingY(), true);
    }

    /** Fills (or clears) the sword ceiling layer at height y. */
    private void placeCeiling(ServerLevel level, int y, boolean on) {
        int h = room.half();
        for (int x = -h; x <= h; x++) {
            for (int z = -h; z <= h; z++) {
                BlockPos p = new BlockPos(room.center().getX() + x, y, room.center().getZ() + z);
                level.setBlock(p, on ? ModBlocks.TETO_DE_ESPADAS.get().defaultBlockState()
                        : Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
    }

    /** Frame spots along the north and south walls; the second entry marks the south wall with z = 1. */
    private List<BlockPos[]> frameSpots() {
        List<BlockPos[]> out = new ArrayList<>();
        BlockPos c = room.center();
        int h = room.half();
        for (int x = -h + 1; x <= h - 1; x += 2) {
            out.add(new BlockPos[]{c.offset(x, 2, -h), BlockPos.ZERO});
            out.add(new BlockPos[]{c.offset(x, 2, h), new BlockPos(0, 0, 1)});
        }
        return out;
    }

    private AABB area() {
        // The centre block is inflated by half + 2 sideways and height + 2 both up and down.
        return new AABB(room.center()).inflate(room.half() + 2, room.height() + 2, room.half() + 2);
    }

    /** Hangs every lost card face up on the walls + the riddles over empty slots. */
    private void spread(ServerLevel level) {
        RoadDisplays.discard(level, frames);
        RoadDisplays.discard(level, displays);
        clearFrameSpots(level);
        List<Arcana> cards = lostCards(level);
        // Java precedence makes this seed ^ (index*131 + shuffles + 977*visions). Each reshuffle
        // or crush changes the seed, so the same cards land on different spots.
        Random r = new Random(run.seed() ^ (room.index() * 131L) + shuffles + 977L * visions);
        Collections.shuffle(cards, r);
        List<BlockPos[]> spots = frameSpots();
        Collections.shuffle(spots, r);
        for (int i = 0; i < cards.size() && i < spots.size(); i++) {
            BlockPos at = spots.get(i)[0];
            // The z = 1 marker means the south wall, whose frames face north into the room.
            // North-wall frames face south.
            Direction facing = spots.get(i)[1].getZ() == 1 ? Direction.NORTH : Direction.SOUTH;
            ReadingFrame frame = new ReadingFrame(level, at, facing);
            frame.setItem(TarotCardItem.of(cards.get(i), run.id()), false);
            frame.setInvulnerable(true);
            if (level.addFreshEntity(frame)) frames.add(frame.getUUID());
        }
        for (int i = 0; i < POSITIONS; i++) {
            if (filled[i]) continue;
            // Neighbouring riddles alternate between 1.15 and 1.5 blocks above the slot.
            Vec3 at = Vec3.atBottomCenterOf(slotPos(i)).add(0, 1.15 + (i % 2) * 0.35, 0);
            Entity t = RoadDisplays.text(level, at, clue(i), 90, 0.55f);
            if (t != null) displays.add(t.getUUID());
        }
    }

    /** Removes leftover frames, blocks and dropped run cards at the frame spots. */
    private void clearFrameSpots(ServerLevel level) {
        for (BlockPos[] spot : frameSpots()) {
            BlockPos at = spot[0];
            AABB box = new AABB(at);
            // Only frames hanging exactly at the spot are discarded. A spot with a block in it has
            // the block removed, and this run's cards lying within a block of it are discarded.
            for (ItemFrame old : level.getEntitiesOfClass(ItemFrame.class, box.inflate(0.5), f -> f.getPos().equals(at)))
                old.discard();
            if (level.getBlockState(at).isAir()) continue;
            level.removeBlock(at, false);
            for (ItemEntity it : level.getEntitiesOfClass(ItemEntity.class, box.inflate(1.0),
                    e -> TarotCardItem.fromRun(e.getItem(), run.id()))) it.discard();
        }
    }

    /** Cards of unfilled positions plus decoys, minus those held by participants or lying in the room. */
    private List<Arcana> lostCards(ServerLevel level) {
        List<Arcana> cards = new ArrayList<>();
        for (int i = 0; i < POSITIONS; i++) if (!filled[i]) cards.add(reading[i]);
        cards.addAll(decoys);
        for (ServerPlayer p : run.onlineParticipants(level)) {
            Inventory inv = p.getInventory();
            for (int i = 0; i < inv.getContainerSize(); i++) {
                // remove(Object) drops one matching arcana per held card, so a card already in a
                // player's hands is not hung again. Cards not in the list are ignored.
                if (TarotCardItem.fromRun(inv.getItem(i), run.id()))
                    cards.remove(TarotCardItem.arcana(inv.getItem(i)));
            }
        }
        for (ItemEntity it : level.getEntitiesOfClass(ItemEntity.class, area(), e -> TarotCardItem.fromRun(e.getItem(), run.id())))
            cards.remove(TarotCardItem.arcana(it.getItem()));
        return cards;
    }

    /** True only when every frame spot is loaded and entity-ticking and none of the spread frames is alive. */
    private boolean framesLost(ServerLevel level) {
        // Returns false while any frame spot's chunk is unloaded or not entity-ticking. getEntity
        // gives nothing for frames that aren't loaded, so the spread is only rebuilt when the
        // frames are truly gone.
        if (frames.isEmpty()) return false;
        for (BlockPos[] spot : frameSpots()) {
            if (!(level.areEntitiesLoaded(ChunkPos.asLong(spot[0]))
                    && level.isPositionEntityTicking(spot[0]))) return false;
        }
        for (UUID u : frames) {
            if (level.getEntity(u) instanceof ReadingFrame f && f.isAlive()) return false;
        }
        return true;
    }

    public Component clue(int slot) {
        return Component.translatable("road.privera.reading_position", ROMAN[slot],
                Component.translatable("road.privera.reading." + POSITION_KEYS[slot]),
                reading[slot].riddle());
    }

    // ---- The walk ------------------------------------------------------------------------

    @Override
    public void start(ServerLevel level) {
        super.start(level);
        phaseTicks = 0;
        announcePhase(level, 1);
        spread(level);
        descendIn = PriveraConfig.PATH_TAROT_DESCEND_TICKS.v();
    }

    public int descendIn() {
        return descendIn;
    }

    /** A new phase clears the hanging swords and raises the ceiling by one error step. */
    private void nextPhase(ServerLevel level) {
        phaseTicks = 0;
        towerSwords.clear();
        if (descent > 0) {
            int oldY = ceilingY();
            // A new phase gives back one error step, never below the top. The old layer is cleared
            // before the new one is placed.
            descent = Math.max(0, descent - errorStep());
            placeCeiling(level, oldY, false);
            placeCeiling(level, ceilingY(), true);
            level.playSound(null, center(), SoundEvents.CHAIN_BREAK, SoundSource.BLOCKS, 1.5f, 1.4f);
        }
        announcePhase(level, phase());
    }

    /** The wall cards reshuffle to new places. */
    public void shuffleVisions(ServerLevel level) {
        visions++;
        spread(level);
        level.playSound(null, center(), SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.HOSTILE, 1.4f, 0.8f);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, center().getX() + 0.5, center().getY() + 1.5,
                center().getZ() + 0.5, 60, room.half() / 2.0, 1.2, room.half() / 2.0, 0.05);
        tell(level, text("visions").copy().withStyle(ChatFormatting.GOLD));
    }

    /** Marks sword drops on and around the players inside; they fall after the warning delay. */
    public void towerVolley(ServerLevel level) {
        int n = TrialsConfig.DIV_TOWER_SWORDS.v();
        List<ServerPlayer> inside = playersInside(level);
        if (inside.isEmpty()) return;
        long at = level.getGameTime() + TrialsConfig.DIV_TOWER_WARNING.v();
        for (int k = 0; k < n; k++) {
            ServerPlayer p = inside.get(k % inside.size());
            // The first sword lands exactly under the first player. The rest land within ±2 blocks
            // (nextInt(5) - 2 gives -2..2) of players taken in turn.
            int x = (int) Math.floor(p.getX()) + (k == 0 ? 0 : level.random.nextInt(5) - 2);
            int z = (int) Math.floor(p.getZ()) + (k == 0 ? 0 : level.random.nextInt(5) - 2);
            int h = room.half();
            // Clamp the drop to the room's floor square so no sword marks land outside the walls.
            x = Math.max(room.center().getX() - h, Math.min(room.center().getX() + h, x));
            z = Math.max(room.center().getZ() - h, Math.min(room.center().getZ() + h, z));
            // Each entry is a packed floor-level position plus the game tick it falls at (now plus
            // the warning delay).
            towerSwords.add(new long[]{BlockPos.asLong(x, room.center().getY() + 1, z), at});
        }
        level.playSound(null, center(), SoundEvents.TRIDENT_RIPTIDE_1.value(),
                SoundSource.HOSTILE, 1.2f, 1.6f);
    }

    /** Drops the swords whose time has come: crit burst, heavy slam, and anyone standing
     *  close to the spot takes damage. */
    private void tickTower(ServerLevel level) {
        long now = level.getGameTime();
        double dmg = TrialsConfig.DIV_TOWER_DAMAGE.v() * hardness();
        Iterator<long[]> it = towerSwords.iterator();
        while (it.hasNext()) {
            long[] sw = it.next();
            BlockPos p = BlockPos.of(sw[0]);
            if (now < sw[1]) {
                // Still hanging: a ring on the floor, a shine under the ceiling.
                if (now % 4 == 0) {
                    level.sendParticles(MagicParticleOptions.of(ModParticles.ANEL,
                            Specialty.DIVINATION.color(), 0.5f), p.getX() + 0.5, p.getY() + 0.05,
                            p.getZ() + 0.5, 1, 0, 0, 0, 0);
                    level.sendParticles(ParticleTypes.END_ROD, p.getX() + 0.5,
                            ceilingY() - 0.5, p.getZ() + 0.5, 1, 0.05, 0.05, 0.05, 0.01);
                }
                continue;
            }
            it.remove();
            level.sendParticles(ParticleTypes.CRIT, p.getX() + 0.5, p.getY() + 1.2, p.getZ() + 0.5,
                    25, 0.25, 0.8, 0.25, 0.3);
            level.sendParticles(ParticleTypes.SWEEP_ATTACK, p.getX() + 0.5, p.getY() + 0.3,
                    p.getZ() + 0.5, 1, 0, 0, 0, 0);
            SpellFx.impact(level, Vec3.atBottomCenterOf(p).add(0, 0.2, 0), Specialty.DIVINATION, 1.0f);
            level.playSound(null, p, SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 0.7f, 1.8f);
            for (ServerPlayer pl : playersInside(level)) {
                double dx = pl.getX() - (p.getX() + 0.5), dz = pl.getZ() - (p.getZ() + 0.5);
                // Only horizontal distance counts: within 1.3 blocks of the spot's centre, among
                // players inside the room.
                if (dx * dx + dz * dz <= 1.3 * 1.3)
                    pl.hurt(ModDamageTypes.source(level, ModDamageTypes.CAMINHO, null), (float) dmg);
            }
        }
    }

    @Override
    public void tick(ServerLevel level) {
        elapsed++;
        phaseTicks++;
        // The shuffle, tower and descend intervals must be positive. A modulo by zero throws.
        // phaseTicks restarts in nextPhase, so intervals count from the start of the phase.
        if (phase() == 2 && phaseTicks % TrialsConfig.DIV_SHUFFLE_INTERVAL.v() == 0) shuffleVisions(level);
        if (phase() == 3) {
            if (phaseTicks % TrialsConfig.DIV_TOWER_INTERVAL.v() == 0) towerVolley(level);
            tickTower(level);
        }
        // The ceiling creeps down one block per descend period regardless of errors.
        if (--descendIn <= 0) {
            descendIn = PriveraConfig.PATH_TAROT_DESCEND_TICKS.v();
            lower(level, 1, null);
            if (completed) return;
        }
        // The frame check and the status bar run once per second, every 20 ticks.
        if (elapsed % 20 != 0) return;
        if (framesLost(level)) spread(level);
        int done = 0;
        for (boolean f : filled) if (f) done++;
        Component status = Component.translatable("road.privera.reading_status", done, POSITIONS,
                Math.max(0, descendIn / 20), errorsLeft());
        for (ServerPlayer p : playersInside(level)) {
            Arcana held = TarotCardItem.arcana(p.getMainHandItem());
            String hint = held == null ? "road.privera.reading_hint_take" : "road.privera.reading_hint_place";
            p.displayClientMessage(status.copy().append(" · ")
                    .append(Component.translatable(hint).withStyle(ChatFormatting.YELLOW)), true);
            if (held == null || !isAdvantaged(p)) continue;
            // Advantaged players see the slot their held card belongs to marked with END_ROD
            // particles until it is filled.
            for (int i = 0; i < POSITIONS; i++) {
                if (reading[i] != held || filled[i]) continue;
                BlockPos s = slotPos(i);
                level.sendParticles(p, ParticleTypes.END_ROD, true, s.getX() + 0.5, s.getY() + 1.1,
                        s.getZ() + 0.5, 6, 0.2, 0.3, 0.2, 0.01);
            }
        }
    }

    /** Takes the card out of one of the spread frames into the player's hand or inventory.
     *  Returns false only for frames that aren't part of this spread. */
    public boolean takeCard(ServerLevel level, ServerPlayer player, ItemFrame frame, InteractionHand hand) {
        if (!frames.contains(frame.getUUID())) return false;
        ItemStack card = frame.getItem();
        // Spread frames always report handled (true), even when nothing is taken: off hand, empty
        // frame, or a finished trial.
        if (hand != InteractionHand.MAIN_HAND || card.isEmpty() || completed) return true;
        frame.setItem(ItemStack.EMPTY);
        // Copy before clearing the frame, because the frame's item is reset right after.
        ItemStack taken = card.copy();
        if (player.getMainHandItem().isEmpty()) {
            player.setItemInHand(InteractionHand.MAIN_HAND, taken);
        } else {
            // main hand busy: into the inventory (skipping a locked slot), the rest drops at her feet.
            int locked = Witch.get(player).getLockedSlot();
            if (locked >= 0) HandSlotLock.addSkippingLocked(player, locked, taken);
            else player.getInventory().add(taken);
            // Whatever is left in taken after filling the inventory is dropped at the player's
            // feet.
            if (!taken.isEmpty()) player.drop(taken, false);
        }
        level.playSound(null, frame.getPos(), SoundEvents.GLOW_ITEM_FRAME_REMOVE_ITEM, SoundSource.PLAYERS, 1f, 1.1f);
        player.displayClientMessage(Component.translatable("road.privera.reading_took", card.getHoverName()), true);
        return true;
    }

    /** Shows the slot's riddle to the player in chat. */
    public Component readClue(ServerPlayer player, int slot) {
        Component msg = clue(slot);
        player.displayClientMessage(msg, false);
        return msg;
    }

    // ---- The placing ----------------------------------------------------------------------

    /** Places a card into a slot. The right card stays; a wrong one hurts the player and lowers
     *  the ceiling. Returns true when the card was accepted. */
    public boolean place(ServerLevel level, ServerPlayer player, int slot, ItemStack stack) {
        if (completed || !started) return false;
        // Checks run in order: already filled, not a card of this run, slot not open in this
        // phase. None of them touches the stack.
        if (filled[slot]) {
            player.displayClientMessage(Component.translatable("road.privera.reading_filled"), true);
            return false;
        }
        Arcana card = TarotCardItem.arcana(stack);
        if (card == null || !TarotCardItem.fromRun(stack, run.id())) {
            player.displayClientMessage(Component.translatable("road.privera.reading_foreign"), true);
            return false;
        }
        if (!open(slot)) {
            player.displayClientMessage(text("locked", ROMAN[slot]), true);
            return false;
        }
        BlockPos pos = slotPos(slot);
        if (card == reading[slot]) {
            // Capture the phase before filling, so filling the last slot of a phase advances it
            // through nextPhase.
            int before = phase();
            filled[slot] = true;
            if (level.getBlockEntity(pos) instanceof ReadingSlotBlockEntity be) {
                be.setItem(stack.copyWithCount(1));
            }
            // In creative the card is not used up.
            if (!player.getAbilities().instabuild) stack.shrink(1);
            level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 1.2f, 1.2f + slot * 0.1f);
            level.sendParticles(ParticleTypes.ENCHANT, pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5,
                    30, 0.3, 0.4, 0.3, 0.5);
            // its riddle over the slot goes away — that position is answered
            for (UUID u : List.copyOf(displays)) {
                Entity e = level.getEntity(u);
                if (e != null && e.blockPosition().getX() == pos.getX()
                        && e.blockPosition().getZ() == pos.getZ()) {
                    e.discard();
                    displays.remove(u);
                }
            }
            boolean all = true;
            for (boolean f : filled) all &= f;
            // When all five are filled the trial completes instead of moving to a phase that does
            // not exist.
            if (all) complete(level);
            else if (phase() != before) nextPhase(level);
            return true;
        }
        // A wrong card costs one error step of ceiling and never consumes the stack.
        errors++;
        player.hurt(ModDamageTypes.source(level, ModDamageTypes.CAMINHO, null),
                (float) PriveraConfig.PATH_TAROT_SWORD_DAMAGE.v());
        level.playSound(null, player.blockPosition(), SoundEvents.ANVIL_LAND, SoundSource.BLOCKS, 0.9f, 1.6f);
        level.sendParticles(ParticleTypes.CRIT, player.getX(), player.getY() + 2, player.getZ(),
                20, 0.2, 0.6, 0.2, 0.3);
        lower(level, errorStep(), player);
        return false; // the wrong card stays in her hand
    }

    /** Lowers the ceiling by the given steps; past its range the room is crushed. */
    private void lower(ServerLevel level, int steps, ServerPlayer culprit) {
        int oldY = ceilingY();
        descent += steps;
        // Past range the room is crushed and this lower step places no layer of its own.
        if (descent > range()) {
            crush(level);
            return;
        }
        // Clear the old layer before placing the new one, so only one sword layer stands.
        placeCeiling(level, oldY, false);
        placeCeiling(level, ceilingY(), true);
        level.playSound(null, center(), SoundEvents.CHAIN_PLACE, SoundSource.BLOCKS, 1.5f, 0.5f);
        tell(level, Component.translatable("road.privera.ceiling_down", errorsLeft()).withStyle(ChatFormatting.RED));
    }

    /** The ceiling hit bottom: everyone inside is hurt, the cards are taken back and a fresh
     *  reading is dealt with the ceiling back at the top. */
    private void crush(ServerLevel level) {
        title(level, Component.translatable("road.privera.ceiling_crush_title")
                .withStyle(ChatFormatting.DARK_RED), Component.empty());
        hurtInside(level, PriveraConfig.PATH_TAROT_CRUSH_DAMAGE.v());
        level.playSound(null, center(), SoundEvents.ANVIL_DESTROY, SoundSource.BLOCKS, 2.0f, 0.5f);
        // Scan the whole centre column here instead of using oldY, because descent was already
        // raised past range() in lower() and ceilingY() no longer points at the layer that is
        // still standing.
        for (int y = room.center().getY() + 1; y <= room.center().getY() + room.height(); y++) {
            if (level.getBlockState(new BlockPos(room.center().getX(), y, room.center().getZ()))
                    .is(ModBlocks.TETO_DE_ESPADAS.get()))
                placeCeiling(level, y, false);
        }
        // Take every run card back before dealing. lostCards subtracts held and dropped cards by
        // arcana, so old cards left in inventories would keep matching arcana of the new reading
        // off the walls.
        takeBackCards(level);
        // Bump shuffles before deal() so the new seed gives a different reading from the one just
        // lost.
        shuffles++;
        visions = 0;
        phaseTicks = 0;
        towerSwords.clear();
        deal();
        placeCeiling(level, ceilingY(), true);
        // Slot block entities are emptied to match filled, which deal() has just reset.
        for (int i = 0; i < POSITIONS; i++) {
            if (level.getBlockEntity(slotPos(i)) instanceof ReadingSlotBlockEntity be) be.setItem(ItemStack.EMPTY);
        }
        spread(level);
        descendIn = PriveraConfig.PATH_TAROT_DESCEND_TICKS.v();
        tell(level, Component.translatable("road.privera.ceiling_crush").withStyle(ChatFormatting.RED));
    }

    /** Removes this run's cards from the frames, the floor and the participants' inventories. */
    private void takeBackCards(ServerLevel level) {
        RoadDisplays.discard(level, frames);
        for (ItemEntity it : level.getEntitiesOfClass(ItemEntity.class, area(), e -> TarotCardItem.fromRun(e.getItem(), run.id())))
            it.discard();
        for (ServerPlayer p : run.onlineParticipants(level)) {
            Inventory inv = p.getInventory();
            for (int i = 0; i < inv.getContainerSize(); i++) {
                if (TarotCardItem.fromRun(inv.getItem(i), run.id())) inv.setItem(i, ItemStack.EMPTY);
            }
        }
    }

    @Override
    public Hud hud(ServerLevel level) {
        int done = 0;
        for (boolean f : filled) if (f) done++;
        int ph = phase();
        // Phase 1 covers slots 0–1, phase 2 slots 2–3, phase 3 slot 4. Progress is filled slots
        // over that count, for example 1/2 in phase 1.
        int from = ph == 1 ? 0 : ph == 2 ? 2 : 4, to = ph == 1 ? 1 : ph == 2 ? 3 : 4, got = 0;
        for (int i = from; i <= to; i++) if (filled[i]) got++;
        Component detail = Component.translatable("road.privera.divination.reading_line",
                done, POSITIONS, errorsLeft(), Math.max(0, descendIn / 20));
        return new Hud(ph, PHASES, phaseName(ph), text("phase_" + ph + "_goal"),
                (float) got / (to - from + 1), -1, detail);
    }

    @Override
    public void complete(ServerLevel level) {
        // Runs at most once.
        if (completed) return;
        super.complete(level);
        towerSwords.clear();
        // clear every ceiling layer
        for (int y = room.center().getY() + 1; y <= room.center().getY() + room.height(); y++) {
            if (level.getBlockState(new BlockPos(room.center().getX(), y, room.center().getZ()))
                    .is(ModBlocks.TETO_DE_ESPADAS.get()))
                placeCeiling(level, y, false);
        }
        RoadDisplays.discard(level, displays);
        RoadDisplays.discard(level, frames);
    }

    @Override
    protected void saveExtra(CompoundTag tag) {
        tag.putInt("errors", errors);
        tag.putInt("descent", descent);
        tag.putInt("shuffles", shuffles);
        tag.putInt("descend_in", descendIn);
        tag.putInt("visions", visions);
        tag.putInt("phase_ticks", phaseTicks);
        int mask = 0;
        for (int i = 0; i < POSITIONS; i++) if (filled[i]) mask |= 1 << i;
        tag.putInt("filled", mask);
        RoadDisplays.save(tag, "displays", displays);
        RoadDisplays.save(tag, "frames", frames);
    }

    @Override
    protected void loadExtra(CompoundTag tag) {
        // Read shuffles before deal(), because the deal is seeded from it and rebuilds the reading
        // and decoys, which are not saved. deal() also zeroes errors, descent and filled, so those
        // are restored after it. The decoy count comes from the current config and hardness at
        // load time.
        shuffles = tag.getInt("shuffles");
        deal();
        errors = tag.getInt("errors");
        descent = tag.getInt("descent");
        descendIn = tag.getInt("descend_in");
        visions = tag.getInt("visions");
        phaseTicks = tag.getInt("phase_ticks");
        int mask = tag.getInt("filled");
        for (int i = 0; i < POSITIONS; i++) filled[i] = (mask & 1 << i) != 0;
        RoadDisplays.load(tag, "displays", displays);
        RoadDisplays.load(tag, "frames", frames);
    }

}
