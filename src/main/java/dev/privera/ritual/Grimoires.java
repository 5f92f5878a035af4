package dev.privera.ritual;

import dev.privera.blockentity.PedestalBlockEntity;
import dev.privera.config.PriveraConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Where a casting grimoire can be found: in one of the player's Curios slots,
 * or on a pedestal around the altar.
 */
public final class Grimoires {

    private Grimoires() {}

    /** Does the player have this grimoire item in any Curios slot? */
    public static boolean equipped(Player player, Item item) {
        // Without a Curios inventory the Optional is empty and the answer is false.
        return CuriosApi.getCuriosInventory(player)
                .map(inv -> {
                    for (var handler : inv.getCurios().values()) {
                        IDynamicStackHandler stacks = handler.getStacks();
                        for (int i = 0; i < stacks.getSlots(); i++) {
                            if (stacks.getStackInSlot(i).is(item)) return true;
                        }
                    }
                    return false;
                })
                .orElse(false);
    }

    /** Is there a pedestal with this grimoire within the pedestal radius of the altar, at most one block up or down? */
    public static boolean onPedestal(Level level, BlockPos core, Item item) {
        // Scans a box of (2r+1) × 3 × (2r+1) blocks. A radius of 3 gives 147 positions.
        for (BlockPos p : BlockPos.betweenClosed(
                core.offset(-PriveraConfig.RITUAL_PEDESTAL_RADIUS.v(), -1, -PriveraConfig.RITUAL_PEDESTAL_RADIUS.v()),
                core.offset(PriveraConfig.RITUAL_PEDESTAL_RADIUS.v(), 1, PriveraConfig.RITUAL_PEDESTAL_RADIUS.v()))) {
            if (level.getBlockEntity(p) instanceof PedestalBlockEntity pedestal
                    && pedestal.getItem().is(item)) {
                return true;
            }
        }
        return false;
    }

    /** Casting check for a ritual recipe: Curio OR pedestal near the altar. */
    public static boolean has(Player player, ResourceLocation grimoire, Level level, BlockPos core) {
        Item item = BuiltInRegistries.ITEM.get(grimoire);
        // The Curios check runs first, so the pedestal scan only runs when the grimoire isn't
        // worn.
        return equipped(player, item) || onPedestal(level, core, item);
    }
}
