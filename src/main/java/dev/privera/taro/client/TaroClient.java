package dev.privera.taro.client;

import dev.privera.taro.TaroBridge;
import dev.privera.taro.TaroCardPayload;
import dev.privera.taro.TaroReadingPayload;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Entrada do cliente do Tarô: instala no TaroBridge os dois jeitos de mostrar - a Leitura do Dia
 * (as cartas viradas uma a uma) e a carta unica.
 */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class TaroClient {

    private TaroClient() {}

    @SubscribeEvent
    public static void onSetup(FMLClientSetupEvent event) {
        TaroBridge.install(new TaroBridge.Screens() {
            @Override
            public void reading(TaroReadingPayload p) {
                // A reading with no cards opens nothing.
                if (canOpen() && !p.cards().isEmpty()) {
                    Minecraft.getInstance().setScreen(new TaroReadingScreen(p));
                }
            }

            @Override
            public void card(TaroCardPayload p) {
                if (canOpen()) {
                    Minecraft.getInstance().setScreen(new TaroCardScreen(p.card()));
                }
            }
        });
    }

    /** Durante a Balada as telas do tarô nao abrem. */
    static boolean canOpen() {
        Minecraft mc = Minecraft.getInstance();
        // With no player there is no world to show the cards over.
        if (mc.player == null || TaroArt.balladActive()) return false;
        // so sem tela aberta, ou trocando uma tela do tarô por outra
        return mc.screen == null
                || mc.screen instanceof TaroReadingScreen
                || mc.screen instanceof TaroCardScreen;
    }
}
