// Host stand-in, not the real ITooltip: only what the mod calls, written from its calls.
package snownee.jade.api;

import net.minecraft.network.chat.Component;

public interface ITooltip {
    void add(Component component);
}
