// Host stand-in, not the real JukeboxBlockEntity: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.JukeboxSongPlayer;
import net.minecraft.world.item.component.JukeboxPlayable;
import net.minecraft.world.level.Level;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A jukebox and the record in it. */
public class JukeboxBlockEntity extends BlockEntity {
    private ItemStack item = ItemStack.EMPTY;
    private final JukeboxSongPlayer songPlayer;

    public JukeboxBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.JUKEBOX, pos, state);
        songPlayer = new JukeboxSongPlayer(pos);
    }

    public JukeboxSongPlayer getSongPlayer() { return songPlayer; }

    public ItemStack getTheItem() { return item; }

    /** Puts the record in; one that names a registered song starts playing. */
    public void setTheItem(ItemStack stack) {
        item = stack;
        setChanged();
        // The game also sets the block's HAS_RECORD state and stops playback when no song is
        // found; this stub does neither.
        if (level == null) return;
        JukeboxPlayable playable = stack.get(DataComponents.JUKEBOX_PLAYABLE);
        if (playable == null) {
            songPlayer.stop(level, getBlockState());
            return;
        }
        level.registryAccess().lookup(Registries.JUKEBOX_SONG).flatMap(l -> l.get(playable.song()))
                .ifPresent(song -> songPlayer.play(level, song));
    }

    public static void tick(Level level, BlockPos pos, BlockState state, JukeboxBlockEntity jukebox) { jukebox.songPlayer.tick(level, state); }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // The game also restores the playback position from ticks_since_song_started; this stub
        // does not.
        item = tag.contains("RecordItem", 10) ? ItemStack.parse(registries, tag.getCompound("RecordItem")).orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (!item.isEmpty()) tag.put("RecordItem", item.save(registries));
    }
}
