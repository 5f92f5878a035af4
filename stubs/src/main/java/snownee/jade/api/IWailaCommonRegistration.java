// Host stand-in, not the real IWailaCommonRegistration: only what the mod calls, written from its calls.
package snownee.jade.api;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface IWailaCommonRegistration {
    /** The provider adds server data for block entities of the class (and its subclasses). */
    void registerBlockDataProvider(IServerDataProvider<BlockAccessor> dataProvider, Class<? extends BlockEntity> blockEntityClass);
}
