// Host stand-in, not the real IBlockComponentProvider: only what the mod calls, written from its calls.
package snownee.jade.api;

import snownee.jade.api.config.IPluginConfig;

/** Runs on the client: adds lines to the tooltip of the block looked at. */
public interface IBlockComponentProvider extends IJadeProvider {
    void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config);
}
