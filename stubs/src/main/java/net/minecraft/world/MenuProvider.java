// Host stand-in, not the real MenuProvider: only what the mod calls, written from its calls.
package net.minecraft.world;

import net.minecraft.world.inventory.MenuConstructor;

/** Makes a menu for a player, with the title its screen shows. */
public interface MenuProvider extends MenuConstructor {
    net.minecraft.network.chat.Component getDisplayName();
}
