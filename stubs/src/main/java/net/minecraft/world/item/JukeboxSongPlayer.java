// Host stand-in, not the real JukeboxSongPlayer: only what the mod calls, written from its calls.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

/** A jukebox's playing song: started and stopped with game events, finished after its length. */
public class JukeboxSongPlayer {
    private final BlockPos blockPos;
    private Holder<JukeboxSong> song;
    private long ticksSinceSongStarted;

    public JukeboxSongPlayer(BlockPos blockPos) { this.blockPos = blockPos; }

    public boolean isPlaying() { return song != null; }

    public Holder<JukeboxSong> getSong() { return song; }

    /**
     * Unlike the game's player, play sends no level event, so no record sound starts, and no
     * change listener is told.
     */
    public void play(LevelAccessor level, Holder<JukeboxSong> song) {
        this.song = song;
        ticksSinceSongStarted = 0;
        level.gameEvent(GameEvent.JUKEBOX_PLAY, net.minecraft.world.phys.Vec3.atCenterOf(blockPos), GameEvent.Context.of(level.getBlockState(blockPos)));
    }

    public void stop(LevelAccessor level, BlockState state) {
        if (song == null) return;
        song = null;
        ticksSinceSongStarted = 0;
        level.gameEvent(GameEvent.JUKEBOX_STOP_PLAY, net.minecraft.world.phys.Vec3.atCenterOf(blockPos), GameEvent.Context.of(state));
    }

    public void tick(LevelAccessor level, BlockState state) {
        if (song == null) return;
        if (song.value().hasFinished(ticksSinceSongStarted)) stop(level, state);
        else ticksSinceSongStarted++;
    }
}
