/*
 * Keeps a sage burner's remaining burn time and drives the LIT property of its block from it.
 * light sets the count to the configured full burn and turns LIT on. serverTick counts down each
 * tick, turns LIT off when the count reaches zero, and once a second runs cleanse and
 * repelPhantoms. The burner registers its position with HomeTracked on load and drops it on
 * removal, which lets SageSmoke find burners without scanning blocks. The count is saved under
 * "burn", so a lit burner resumes its countdown after a reload.
 */
package dev.privera.home.decor;

import dev.privera.config.HomeConfig;
import dev.privera.home.HomeBlockEntities;
import dev.privera.home.HomeSounds;
import dev.privera.home.HomeTime;
import dev.privera.home.HomeTracked;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Counts down the smudging while lit and, each second, scours confusion off
 *  everyone in the breeze and pushes phantoms out of the column above it. */
public class SageBurnerBlockEntity extends BlockEntity {

    /**
     * Ticks of burn left; zero means unlit, and only light raises it.
     */
    private int burnTicks;

    public SageBurnerBlockEntity(BlockPos pos, BlockState state) {
        super(HomeBlockEntities.SAGE_BURNER.get(), pos, state);
    }

    public int burnTicks() { return burnTicks; }

    public boolean isLit() { return burnTicks > 0; }

    /** Lights the sage. Refused (returns false) while it is still within a
     *  second of a full burn. */
    public boolean light(Player who) {
        if (level == null) return false;
        // If the full burn were 1200 ticks, relighting is refused until the count falls to 1179.
        if (burnTicks >= HomeConfig.SAGE_BURN_TICKS.v() - 20) return false;
        burnTicks = HomeConfig.SAGE_BURN_TICKS.v();
        // UPDATE_ALL updates neighbours and sends the new LIT state to clients.
        level.setBlock(worldPosition, getBlockState().setValue(SageBurnerBlock.LIT, true), Block.UPDATE_ALL);
        level.playSound(null, worldPosition, HomeSounds.DEFUMADOR.get(), SoundSource.BLOCKS, 1f, 1f);
        if (who != null) who.displayClientMessage(Component.translatable("home.privera.sage.lit", HomeTime.duration(burnTicks)), true);
        setChanged();
        return true;
    }

    /** Reports how long the sage has left. */
    public void report(Player who) {
        who.displayClientMessage(isLit()
                ? Component.translatable("home.privera.sage.burning", HomeTime.duration(burnTicks))
                : Component.translatable("home.privera.sage.out"), true);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SageBurnerBlockEntity be) {
        if (be.burnTicks <= 0) return;
        // On the tick the count reaches zero the block goes dark and the once-a-second work is
        // skipped.
        be.burnTicks--;
        if (be.burnTicks == 0) {
            level.setBlock(pos, state.setValue(SageBurnerBlock.LIT, false), Block.UPDATE_ALL);
            be.setChanged();
            return;
        }
        // Keyed to the world clock, so the first pulse after lighting comes within 20 ticks rather
        // than exactly one second later; the counts both calls return are not used here.
        if (level.getGameTime() % 20 == 0 && level instanceof ServerLevel sl) {
            be.cleanse(sl);
            be.repelPhantoms(sl);
            be.setChanged();
        }
    }

    /** Scours confusion/darkness/blindness off every player inside the breeze. */
    public int cleanse(ServerLevel level) {
        int r = HomeConfig.SAGE_RADIUS.v();
        int n = 0;
        for (Player p : level.getEntitiesOfClass(Player.class,
                new AABB(worldPosition).inflate(r),
                target -> target.distanceToSqr(Vec3.atCenterOf(worldPosition)) <= (double) r * r)) {
            // Non-short-circuit | so all three effects are removed even when an earlier one was
            // present; n counts players who lost at least one.
            boolean any = p.removeEffect(MobEffects.CONFUSION)
                    | p.removeEffect(MobEffects.DARKNESS)
                    | p.removeEffect(MobEffects.BLINDNESS);
            if (any) n++;
        }
        return n;
    }

    /** Chases every phantom out of the column over the burner. */
    public int repelPhantoms(ServerLevel level) {
        int r = HomeConfig.SAGE_RADIUS.v();
        // Square column r blocks each way, with +1 so the burner's own block width is covered,
        // from four below the burner up to the build limit.
        AABB column = new AABB(worldPosition.getX() - r, worldPosition.getY() - 4, worldPosition.getZ() - r,
                worldPosition.getX() + r + 1, level.getMaxBuildHeight(), worldPosition.getZ() + r + 1);
        List<Phantom> phantoms = level.getEntitiesOfClass(Phantom.class, column);
        for (Phantom ph : phantoms) SageSmoke.repel(ph, worldPosition);
        // Counts every phantom found, including those above the ceiling that repel only strips of
        // their target.
        return phantoms.size();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (level != null) HomeTracked.add(level, HomeTracked.Kind.SAGE_BURNER, worldPosition);
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        if (level != null) HomeTracked.remove(level, HomeTracked.Kind.SAGE_BURNER, worldPosition);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("burn", burnTicks);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A tag without "burn" reads as 0, leaving the burner unlit.
        burnTicks = tag.getInt("burn");
    }
}
