// Host stand-in, not the real IMenuTypeExtension: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.extensions;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.network.IContainerFactory;

public interface IMenuTypeExtension<T> {
    /** A menu type whose client side is built from extra data the server sends on opening. */
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        return new MenuType<>(factory, net.minecraft.world.flag.FeatureFlags.REGISTRY.allFlags());
    }

    T create(int windowId, Inventory inventory, RegistryFriendlyByteBuf data);
}
