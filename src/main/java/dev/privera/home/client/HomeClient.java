package dev.privera.home.client;

import dev.privera.Privera;
import dev.privera.home.HomeBlockEntities;
import dev.privera.home.HomeComponents;
import dev.privera.home.HomeItems;
import dev.privera.home.HomeNetwork;
import dev.privera.home.ball.ScryPayload;
import dev.privera.home.decor.TeaContents;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * Cliente da casa: tela de vidência, leitura ao olhar (caldeirão e
 * ampulheta), renderers do pote de ervas, do varal e do pilão, e a cor do
 * chá na xícara.
 */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class HomeClient {

	/** Sessões de vidência fechadas não reabrem sozinhas. */
	private static final Set<Integer> CLOSED = new HashSet<>();

	private HomeClient() {}

	@SubscribeEvent
	public static void onSetup(FMLClientSetupEvent event) {
		// Only ScryPayload is handled here; any other payload is ignored.
		HomeNetwork.installClient(payload -> {
			if (payload instanceof ScryPayload scry)
				onScry(scry);
		});
	}

	private static void onScry(ScryPayload scry) {
		Minecraft mc = Minecraft.getInstance();
		// The same session already on screen is updated in place rather than reopened.
		if (mc.screen instanceof ScryScreen open && open.session() == scry.session()) {
			open.update(scry);
			return;
		}
		// Screen de outra sessão (ou outra coisa qualquer) está aberta: não
		// rouba o menu do jogador — mas sessões já vistas fechadas ficam fechadas
		if (mc.screen instanceof ScryScreen closing)
			CLOSED.add(closing.session());
		// Once a session is in CLOSED it never reopens from a payload. Nothing shown ever removes
		// entries.
		if (CLOSED.contains(scry.session()))
			return;
		// Any other screen stays in place; the payload is dropped, not queued.
		if (mc.screen != null && !(mc.screen instanceof ScryScreen))
			return;
		// Closing this screen records its session, so later payloads for it are ignored.
		mc.setScreen(new ScryScreen(scry) {
			@Override
			public void onClose() {
				CLOSED.add(session());
				super.onClose();
			}
		});
	}

	@SubscribeEvent
	public static void onGuiLayers(RegisterGuiLayersEvent event) {
		// Drawn above the crosshair layer, since the readout sits beside the crosshair.
		event.registerAbove(VanillaGuiLayers.CROSSHAIR, Privera.id("casa_leitura"), HomeLookHud::render);
	}

	@SubscribeEvent
	public static void onRenderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerBlockEntityRenderer(HomeBlockEntities.HERB_JAR.get(), ctx -> new HerbJarRenderer());
		event.registerBlockEntityRenderer(HomeBlockEntities.DRYING_RACK.get(), ctx -> new DryingRackRenderer());
		event.registerBlockEntityRenderer(HomeBlockEntities.MORTAR.get(), ctx -> new MortarRenderer());
	}

	@SubscribeEvent
	public static void onItemColors(RegisterColorHandlersEvent.Item event) {
		// só a camada 1 leva a cor do chá; sem chá, fica sem tinta
		event.register((stack, layer) -> {
			// Opaque white leaves layers other than 1 untinted.
			if (layer != 1)
				return 0xFFFFFFFF;
			TeaContents t = stack.get(HomeComponents.TEA.get());
			// Alpha is forced to FF, so only the RGB part of the tea colour is used.
			return t == null ? 0xFFFFFFFF : 0xFF000000 | t.color();
		}, HomeItems.XICARA_DE_CHA.get());
	}
}
