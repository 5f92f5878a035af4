// Host stand-in, not the real IContainerFactory: the menu factory IMenuTypeExtension.create takes.
package net.neoforged.neoforge.network;

import javax.annotation.Nullable;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** Builds a menu on the client from the extra data the server wrote when it opened the menu. */
public interface IContainerFactory<T extends AbstractContainerMenu> extends MenuType.MenuSupplier<T> {
    T create(int windowId, Inventory inventory, @Nullable RegistryFriendlyByteBuf data);

    @Override default T create(int windowId, Inventory inventory) { return create(windowId, inventory, null); }
}
