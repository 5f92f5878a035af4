/*
 * During client setup, hands the enchanting network a callback that opens a new reading screen for
 * each altar view it delivers, replacing any screen already open.
 */
package dev.privera.enchanting.client;

import dev.privera.enchanting.EnchantingNetwork;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

/** Client entry: wires the altar's reading to the reading screen. */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class EnchantingClient {
    /**
     * Only static event handlers live here, so no instance is created.
     */
    private EnchantingClient() {
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        EnchantingNetwork.installView(
                view -> Minecraft.getInstance().setScreen(new AltarReadingScreen(view)));
    }
}
