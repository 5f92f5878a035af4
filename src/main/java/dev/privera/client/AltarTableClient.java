/*
 * During client setup, installs view callbacks for the altar table and cauldron table, so each
 * shows its view by opening the matching client screen with that view.
 */
package dev.privera.client;

import dev.privera.cauldron.CauldronTable;
import dev.privera.client.screen.AltarTableScreen;
import dev.privera.client.screen.CauldronTableScreen;
import dev.privera.ritual.AltarTable;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

/** Liga no cliente as telas das mesas do altar e do caldeirão. */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class AltarTableClient {
    private AltarTableClient() {}

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // Each callback replaces whatever screen is currently open.
        AltarTable.installView(view -> Minecraft.getInstance().setScreen(new AltarTableScreen(view)));
        CauldronTable.installView(view -> Minecraft.getInstance().setScreen(new CauldronTableScreen(view)));
    }
}
