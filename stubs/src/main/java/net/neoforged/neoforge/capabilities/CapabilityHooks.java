// Host stand-in, not the real CapabilityHooks: NeoForge's own item handlers for the vanilla containers.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public final class CapabilityHooks {
    private CapabilityHooks() {}

    /** After the mods' own providers: the vanilla chests, barrels and hoppers expose their slots. */
    public static void registerVanillaProviders(RegisterCapabilitiesEvent event) {
        for (BlockEntityType<?> type : java.util.List.of(BlockEntityType.CHEST, BlockEntityType.BARREL, BlockEntityType.HOPPER))
            event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, type, (be, side) -> new InvWrapper((net.minecraft.world.Container) be));
    }
}
