// Host stand-in, not the real Accessor: only what the mod calls, written from its calls.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** What is looked at, by whom, in which level, with the data the server sent for it. */
public interface Accessor<T extends net.minecraft.world.phys.HitResult> {
    Level getLevel();

    Player getPlayer();

    CompoundTag getServerData();

    T getHitResult();
}
