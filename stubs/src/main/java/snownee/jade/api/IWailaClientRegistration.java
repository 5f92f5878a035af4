// Host stand-in, not the real IWailaClientRegistration: only what the mod calls, written from its calls.
package snownee.jade.api;

import net.minecraft.world.level.block.Block;

public interface IWailaClientRegistration {
    /** The provider adds tooltip lines for blocks of the class (and its subclasses). */
    void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass);
}
