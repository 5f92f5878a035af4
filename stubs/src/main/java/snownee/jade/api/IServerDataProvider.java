// Host stand-in, not the real IServerDataProvider: only what the mod calls, written from its calls.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;

/** Runs on the server: writes what the client's tooltip needs into the data. */
public interface IServerDataProvider<T extends Accessor<?>> extends IJadeProvider {
    void appendServerData(CompoundTag data, T accessor);
}
