// Host stand-in, not the real client Main: the host's client start (the mod pom's exec:java@client).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

import software.bernie.geckolib.GeckoLibClient;

/**
 * Singleplayer in one process, with no window: loads the mods for the client and posts the client's
 * registration events, opens a world (an integrated server on this thread, joined by the local
 * player), then runs 20 ticks a second: the server's tick, the client's sync and tick, and a frame
 * drawn into recording buffers. Lines on stdin are the player's chat, or commands when they start
 * with "/"; "#press &lt;key mapping&gt;" presses a key mapping's key for one tick (as the player would);
 * "stop" quits, as does the end of the input unless the client self-tests run or
 * -Dprivera.clientTicks=N is given (it then quits after N ticks).
 */
public final class Main {
    private static final String END = "\u0000end";

    private Main() {
    }

    public static void main(String[] args) throws InterruptedException {
        String name = "Dev";
        String world = "world";
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--username")) name = args[++i];
            else if (args[i].equals("--world")) world = args[++i];
        }
        run(start(name, world), readLines());
    }

    /**
     * The start up to the world: loads the mods for the client, then opens the world and joins it as
     * the named player. Also the entry for running the client in process (tests): then call tick.
     */
    public static Minecraft start(String name, String world) {
        RenderSystem.initRenderThread();
        Minecraft minecraft = new Minecraft(ModLoader.gameDir().toFile(), new User(name));
        ModLoader.load(Dist.CLIENT);
        loadClient(minecraft);
        minecraft.setScreen(null);
        minecraft.createWorldOpenFlows().openWorld(world, () -> { });
        return minecraft;
    }

    /** One tick: the server's tick (unless paused), the client's sync and tick, and a frame. */
    public static void tick(Minecraft minecraft) {
        IntegratedServer server = minecraft.getSingleplayerServer();
        if (server != null && !minecraft.isPaused()) server.tickServer(() -> true);
        if (minecraft.getConnection() != null) minecraft.getConnection().sync();
        minecraft.tick();
        minecraft.renderFrame(1.0F);
    }

    /** The client's registration events, in NeoForge's order, then the renderers they registered, built. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void loadClient(Minecraft minecraft) {
        RegisterClientExtensionsEvent extensions = ModLoader.postModBusEvent(new RegisterClientExtensionsEvent());
        GeckoLibClient.registerItemExtensions(extensions);
        ModLoader.postModBusEvent(new RegisterKeyMappingsEvent(minecraft.options));
        ModLoader.postModBusEvent(new RegisterColorHandlersEvent.Item(minecraft.getItemColors()));
        ModLoader.postModBusEvent(new RegisterParticleProvidersEvent(minecraft.particleEngine));
        ModLoader.postModBusEvent(new RegisterGuiLayersEvent(minecraft.gui.layers()));
        ModLoader.postModBusEvent(new RegisterMenuScreensEvent());
        ModLoader.postModBusEvent(new EntityRenderersEvent.RegisterLayerDefinitions(minecraft.getEntityModels()));
        Map<EntityType<?>, EntityRendererProvider<?>> entityProviders = new HashMap<>();
        Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityProviders = new HashMap<>();
        ModLoader.postModBusEvent(new EntityRenderersEvent.RegisterRenderers(entityProviders, blockEntityProviders));
        var dispatcher = minecraft.getEntityRenderDispatcher();
        var context = dispatcher.context();
        Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
        entityProviders.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        Map<PlayerSkin.Model, EntityRenderer<? extends Player>> skins = new HashMap<>();
        skins.put(PlayerSkin.Model.WIDE, new PlayerRenderer(context, false));
        skins.put(PlayerSkin.Model.SLIM, new PlayerRenderer(context, true));
        dispatcher.setRenderers(renderers, skins);
        var blockEntityContext = minecraft.getBlockEntityRenderDispatcher().context();
        Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new HashMap<>();
        blockEntityProviders.forEach((type, provider) -> blockEntityRenderers.put(type, ((BlockEntityRendererProvider) provider).create(blockEntityContext)));
        minecraft.getBlockEntityRenderDispatcher().setRenderers(blockEntityRenderers);
        ModLoader.postModBusEvent(new EntityRenderersEvent.AddLayers(renderers, skins));
        ModLoader.postModBusEvent(new FMLClientSetupEvent());
    }

    /** stdin, line by line, on a thread of its own; its end is marked by END. */
    private static BlockingQueue<String> readLines() {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) lines.add(line);
            } catch (IOException e) {
                // the input closed
            }
            lines.add(END);
        }, "Client console");
        reader.setDaemon(true);
        reader.start();
        return lines;
    }

    /** The key of the named key mapping, or null (with a message) when there is none or it is unbound. */
    private static InputConstants.Key keyOf(Minecraft minecraft, String name) {
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            if (mapping.getName().equals(name) && !mapping.isUnbound()) return mapping.getKey();
        }
        System.out.println("No bound key mapping " + name);
        return null;
    }

    private static void press(Minecraft minecraft, InputConstants.Key key, boolean down) {
        int action = down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE;
        if (key.getType() == InputConstants.Type.MOUSE) minecraft.mouseHandler.onPress(key.getValue(), action, 0);
        else minecraft.keyboardHandler.keyPress(key.getValue(), 0, action, 0);
    }

    private static void run(Minecraft minecraft, BlockingQueue<String> lines) throws InterruptedException {
        boolean selfTest = Boolean.getBoolean("privera.clientSelfTest");
        Long ticks = Long.getLong("privera.clientTicks");
        long maxTicks = ticks == null ? Long.MAX_VALUE : ticks;
        boolean running = true;
        int status = 0;
        InputConstants.Key held = null;
        try {
            for (long tick = 0; running && minecraft.isRunning() && tick < maxTicks; tick++) {
                long start = System.nanoTime();
                if (held != null) press(minecraft, held, false);
                held = null;
                String line;
                while ((line = lines.poll()) != null) {
                    if (line.equals(END)) {
                        running = selfTest || ticks != null;
                    } else if (line.trim().equals("stop")) {
                        running = false;
                    } else if (line.startsWith("#press ")) {
                        held = keyOf(minecraft, line.substring(7).trim());
                        if (held != null) press(minecraft, held, true);
                    } else if (!line.isBlank() && minecraft.getConnection() != null) {
                        minecraft.getConnection().sendChat(line.trim());
                    }
                }
                tick(minecraft);
                long left = 50_000_000L - (System.nanoTime() - start);
                if (left > 0) Thread.sleep(left / 1_000_000L, (int) (left % 1_000_000L));
            }
        } catch (RuntimeException | Error e) {
            // As the game's crash: the error, and the game ends.
            System.err.println("The game crashed:");
            e.printStackTrace();
            status = 1;
        } finally {
            IntegratedServer server = minecraft.getSingleplayerServer();
            if (server != null) server.stopServer();
            System.out.println("Client stopped.");
        }
        System.exit(status);
    }
}
