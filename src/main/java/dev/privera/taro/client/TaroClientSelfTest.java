package dev.privera.taro.client;

import dev.privera.Privera;
import dev.privera.client.ClientSelfTest;
import dev.privera.taro.TaroReadingPayload;
import dev.privera.witchroad.trial.Arcana;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Autoteste do tarô no cliente: abre uma Leitura do Dia com tres cartas, fotografa, confere que
 * ela foi desenhada e terminou de virar e que todas as artes existem; depois abre a carta unica,
 * fotografa e confere que ela foi desenhada. As falhas vao pro log.
 */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class TaroClientSelfTest {

    // ticks dentro do mundo antes de comecar
    private static final int START = 245;
    /**
     * Counts ticks spent in a world and is never reset, so leaving and rejoining does not restart
     * the schedule.
     */
    private static int inWorld;
    private static boolean done;
    private static final List<String> FAILURES = new ArrayList<>();

    private TaroClientSelfTest() {}

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        // done makes the test run at most once per session.
        if (done || !ClientSelfTest.runs("tarô")) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) { return; }
        // The post-increment makes t reach 0 on the 246th tick in the world.
        int t = inWorld++ - START;
        if (t < 0) { return; }

        if (t == 0) {
            // Undoing the increment keeps t at 0, so the whole schedule slides until the screen is
            // free.
            if (mc.screen != null) { inWorld--; return; } // outra tela aberta: espera ela fechar
            // The three cards cover a blessing, a challenge and a level suffix (amplifier 1).
            List<TaroReadingPayload.Card> cards = List.of(
                    new TaroReadingPayload.Card(Privera.id("o_louco"),
                            ResourceLocation.withDefaultNamespace("speed"), 0, false),
                    new TaroReadingPayload.Card(Privera.id("a_torre"),
                            ResourceLocation.withDefaultNamespace("mining_fatigue"), 0, true),
                    new TaroReadingPayload.Card(Privera.id("a_roda_da_fortuna"),
                            ResourceLocation.withDefaultNamespace("luck"), 1, false));
            mc.setScreen(new TaroReadingScreen(new TaroReadingPayload(cards, false)));
        } else if (t == 62) {
            Screenshot.grab(mc.gameDirectory, "privera_taro_leitura.png", mc.getMainRenderTarget(), msg -> {});
        } else if (t == 64) {
            // a leitura nao fecha sozinha: fica aberta depois de virar
            if (mc.screen instanceof TaroReadingScreen r) {
                if (!r.rendered()) FAILURES.add("a Leitura do Dia não foi desenhada");
                if (!r.finished()) FAILURES.add("as cartas da Leitura não terminaram de virar");
            } else {
                FAILURES.add("a Leitura do Dia fechou sozinha: " + mc.screen);
            }
            // as cartas grandes + o verso
            for (Arcana a : Arcana.values()) {
                // An empty Optional means no loaded resource pack provides the file.
                if (mc.getResourceManager().getResource(TaroArt.front(a)).isEmpty()) {
                    FAILURES.add("sem arte grande: " + a.id());
                }
            }
            if (mc.getResourceManager().getResource(TaroArt.BACK).isEmpty()) {
                FAILURES.add("sem o verso grande");
            }
            // setScreen is called directly, bypassing TaroClient.canOpen().
            mc.setScreen(new TaroCardScreen(Arcana.A_MORTE));
        } else if (t == 84) {
            Screenshot.grab(mc.gameDirectory, "privera_taro_carta.png", mc.getMainRenderTarget(), msg -> {});
        } else if (t == 86) {
            if (!(mc.screen instanceof TaroCardScreen card) || !card.rendered()) {
                FAILURES.add("a carta grande não foi desenhada: " + mc.screen);
            }
            // The card screen is closed before the report, so the game is left with no screen
            // open.
            mc.setScreen(null);
            if (FAILURES.isEmpty()) {
                Privera.LOGGER.info("Autoteste do cliente (tarô): OK");
            } else {
                Privera.LOGGER.error("Autoteste do cliente (tarô) FALHOU: {}", FAILURES);
            }
            done = true;
        }
    }
}
