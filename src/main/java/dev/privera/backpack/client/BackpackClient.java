/*
 * Registers the backpack's client-side pieces on NeoForge's client event bus: a screen factory for
 * the backpack menu, the model layer that BackpackCurioRenderer bakes, one curio renderer per
 * backpack tier item, a tint handler for backpack items, and a per-tick poll of the open key. The
 * layer definition must be registered for the renderer's lazy bakeLayer call to find
 * BackpackModel.LAYER. Opening a backpack by key never touches a container locally; the client
 * only sends a payload and leaves the rest to the server.
 */
package dev.privera.backpack.client;

import dev.privera.backpack.BackpackNetwork;
import dev.privera.backpack.BackpackRegistry;
import dev.privera.backpack.BackpackTier;
import dev.privera.backpack.Backpacks;
import dev.privera.client.KeyBindings;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

/**
 * Client side of the backpack: the menu screen, the model layer, the curio
 * renderer on the back, the item tint and the open key.
 */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class BackpackClient {

    private BackpackClient() {}

    @SubscribeEvent
    public static void onScreens(RegisterMenuScreensEvent event) {
        // Each time the server opens this menu type, the factory builds a fresh BackpackScreen
        // around that menu instance.
        event.register(BackpackRegistry.MENU.get(), (menu, inventory, title) -> new BackpackScreen(menu, inventory, title));
    }

    @SubscribeEvent
    public static void onLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(BackpackModel.LAYER, BackpackModel::createLayer);
    }

    @SubscribeEvent
    public static void onSetup(FMLClientSetupEvent event) {
        // One register per backpack item: CuriosRendererRegistry is keyed by item.
        event.enqueueWork(() -> {
            // enqueueWork defers the loop to the main thread after parallel setup, and the
            // constructor reference gives every tier item its own renderer instance, each with its
            // own lazily baked model.
            for (BackpackTier t : BackpackTier.values()) {
                CuriosRendererRegistry.register(BackpackRegistry.backpack(t), BackpackCurioRenderer::new);
            }
        });
    }

    /** Layer 0 takes the backpack's color; other layers stay untinted. */
    @SubscribeEvent
    public static void onItemColors(RegisterColorHandlersEvent.Item event) {
        // OR-ing 0xFF000000 forces full alpha onto the stored RGB, so a color of 0x3A9AD0 becomes
        // 0xFF3A9AD0; 0xFFFFFFFF is opaque white, which leaves the texture as drawn.
        event.register(
                (stack, layer) -> layer == 0 ? (0xFF000000 | Backpacks.color(stack)) : 0xFFFFFFFF,
                BackpackRegistry.backpackItems());
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        final var mc = Minecraft.getInstance();
        // The while loop drains every click queued since the last tick; each one sends the payload
        // only if a player exists, no screen is open and the player is not a spectator, otherwise
        // it is consumed and dropped.
        while (KeyBindings.BACKPACK.consumeClick()) {
            if (mc.player != null && mc.screen == null && !mc.player.isSpectator()) {
                PacketDistributor.sendToServer(BackpackNetwork.OpenPayload.INSTANCE);
            }
        }
    }
}
