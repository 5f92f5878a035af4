// Host stand-in, not the real client Main: the host's client start (the mod pom's exec:java@client).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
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
 * drawn into recording buffers. Lines on stdin, one a tick, are the player's chat, or commands when
 * they start with "/"; as the window's keyboard and mouse, "#press &lt;key mapping&gt;" presses a key
 * mapping's key for one tick, "#key &lt;key&gt;" types a key, "#click &lt;x&gt; &lt;y&gt; [right]" clicks at a
 * GUI point, "#turn &lt;yaw&gt; &lt;pitch&gt;" turns the look to that yaw and pitch, and "#frame" prints what
 * the last frame drew; "stop" quits, as does the end of the input unless the client self-tests run
 * or -Dprivera.clientTicks=N is given (it then quits after N ticks).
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

    /** "#key": the named key pressed and released, with its character typed between (a letter, digit or space). */
    private static void typeKey(Minecraft minecraft, String name) {
        int key = switch (name) {
            case "enter" -> GLFW.GLFW_KEY_ENTER;
            case "escape" -> GLFW.GLFW_KEY_ESCAPE;
            case "tab" -> GLFW.GLFW_KEY_TAB;
            case "backspace" -> GLFW.GLFW_KEY_BACKSPACE;
            case "space" -> GLFW.GLFW_KEY_SPACE;
            case "up" -> GLFW.GLFW_KEY_UP;
            case "down" -> GLFW.GLFW_KEY_DOWN;
            case "left" -> GLFW.GLFW_KEY_LEFT;
            case "right" -> GLFW.GLFW_KEY_RIGHT;
            default -> name.length() != 1 ? -1
                    : name.charAt(0) >= 'a' && name.charAt(0) <= 'z' ? GLFW.GLFW_KEY_A + name.charAt(0) - 'a'
                    : name.charAt(0) >= '0' && name.charAt(0) <= '9' ? GLFW.GLFW_KEY_0 + name.charAt(0) - '0' : -1;
        };
        if (key < 0) {
            System.out.println("No key " + name + " (enter, escape, tab, backspace, space, up, down, left, right, 0-9, a-z)");
            return;
        }
        minecraft.keyboardHandler.keyPress(key, 0, GLFW.GLFW_PRESS, 0);
        if (name.equals("space") || name.length() == 1) minecraft.keyboardHandler.charTyped(name.equals("space") ? ' ' : name.charAt(0), 0);
        minecraft.keyboardHandler.keyPress(key, 0, GLFW.GLFW_RELEASE, 0);
    }

    /**
     * "#click": the cursor moves to the GUI point, a frame is drawn there (the game draws several
     * between two ticks), then the left or right button is pressed and released.
     */
    private static void click(Minecraft minecraft, String[] args) {
        double x, y;
        try {
            x = Double.parseDouble(args[0]);
            y = Double.parseDouble(args[1]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            System.out.println("Usage: #click <x> <y> [right]");
            return;
        }
        var window = minecraft.getWindow();
        minecraft.mouseHandler.onMove(x * window.getScreenWidth() / window.getGuiScaledWidth(),
                y * window.getScreenHeight() / window.getGuiScaledHeight());
        minecraft.renderFrame(1.0F);
        int button = args.length > 2 && args[2].equals("right") ? GLFW.GLFW_MOUSE_BUTTON_RIGHT : GLFW.GLFW_MOUSE_BUTTON_LEFT;
        minecraft.mouseHandler.onPress(button, GLFW.GLFW_PRESS, 0);
        minecraft.mouseHandler.onPress(button, GLFW.GLFW_RELEASE, 0);
    }

    /**
     * "#turn": the player's look turns to the yaw and pitch given (degrees as the game counts them),
     * as the mouse turns it; then the look and what it meets within reach are printed.
     */
    private static void turn(Minecraft minecraft, String[] args) {
        double yaw, pitch;
        try {
            yaw = Double.parseDouble(args[0]);
            pitch = Double.parseDouble(args[1]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            System.out.println("Usage: #turn <yaw> <pitch>");
            return;
        }
        if (minecraft.player == null) return;
        // The mouse turns the look by the difference, the short way round.
        minecraft.mouseHandler.turnPlayer(Mth.wrapDegrees(yaw - minecraft.player.getYRot()), pitch - minecraft.player.getXRot());
        minecraft.gameRenderer.pick(1.0F);
        String target = minecraft.hitResult instanceof EntityHitResult e ? "entity " + EntityType.getKey(e.getEntity().getType())
                : minecraft.hitResult instanceof BlockHitResult b && b.getType() == HitResult.Type.BLOCK
                ? "block " + BuiltInRegistries.BLOCK.getKey(minecraft.level.getBlockState(b.getBlockPos()).getBlock())
                        + " at " + b.getBlockPos().getX() + " " + b.getBlockPos().getY() + " " + b.getBlockPos().getZ()
                : "nothing in reach";
        System.out.printf(Locale.ROOT, "[LOOK] yaw %.1f pitch %.1f: %s%n", minecraft.player.getYRot(), minecraft.player.getXRot(), target);
    }

    /**
     * "#frame": the texts, items and images the last frame drew, one line each with its GUI
     * rectangle (only the open screen's, when one is open; an image drawn in pieces is one line),
     * then the open screen's widgets.
     */
    private static void printFrame(Minecraft minecraft) {
        GuiGraphics g = minecraft.gameRenderer.lastGui();
        if (g == null) return;
        List<GuiGraphics.Drawn> drawn = g.drawn();
        ResourceLocation image = null;
        int[] box = null;
        for (GuiGraphics.Drawn d : drawn.subList(minecraft.screen != null ? minecraft.gameRenderer.lastScreenFrom() : 0, drawn.size())) {
            int[] r = rectangle(d);
            if (r == null) continue;
            if (image != null && !(d.kind().equals("blit") && image.equals(d.texture()))) {
                printDrawn("image " + image, box);
                image = null;
            }
            if (d.kind().equals("blit")) {
                box = image == null ? r : new int[] {Math.min(box[0], r[0]), Math.min(box[1], r[1]), Math.max(box[2], r[2]), Math.max(box[3], r[3])};
                image = d.texture();
            } else if (d.text() != null) {
                printDrawn(d.kind() + " \"" + d.text() + "\"", r);
            } else if (d.item() != null) {
                printDrawn("item " + d.item().getCount() + " " + BuiltInRegistries.ITEM.getKey(d.item().getItem()), r);
            }
        }
        if (image != null) printDrawn("image " + image, box);
        if (minecraft.screen == null) return;
        for (var child : minecraft.screen.children()) {
            if (child instanceof AbstractWidget w && w.visible) {
                printDrawn("widget " + w.getClass().getSimpleName() + " \"" + w.getMessage().getString() + "\""
                        + (w.active ? "" : " inactive"), new int[] {w.getX(), w.getY(), w.getX() + w.getWidth(), w.getY() + w.getHeight()});
            }
        }
    }

    /** The GUI rectangle a draw covers (its pose applied), or null when its scissor hides it all. */
    private static int[] rectangle(GuiGraphics.Drawn d) {
        Vector3f a = d.pose().transformPosition(d.x0(), d.y0(), 0, new Vector3f());
        Vector3f b = d.pose().transformPosition(d.x1(), d.y1(), 0, new Vector3f());
        int[] r = {Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)), Math.round(Math.max(a.x, b.x)), Math.round(Math.max(a.y, b.y))};
        var s = d.scissor();
        return s != null && (r[2] <= s.x0() || r[0] >= s.x1() || r[3] <= s.y0() || r[1] >= s.y1()) ? null : r;
    }

    private static void printDrawn(String what, int[] r) {
        System.out.println("[FRAME] " + what + " " + r[0] + "," + r[1] + " " + (r[2] - r[0]) + "x" + (r[3] - r[1]));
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
                // One line a tick, as a player types them: what a line does is seen before the next.
                String line = lines.poll();
                if (line == null) {
                    // nothing typed
                } else if (line.equals(END)) {
                    running = selfTest || ticks != null;
                } else if (line.trim().equals("stop")) {
                    running = false;
                } else if (line.startsWith("#press ")) {
                    held = keyOf(minecraft, line.substring(7).trim());
                    if (held != null) press(minecraft, held, true);
                } else if (line.startsWith("#key ")) {
                    typeKey(minecraft, line.substring(5).trim());
                } else if (line.startsWith("#click ")) {
                    click(minecraft, line.substring(7).trim().split("\\s+"));
                } else if (line.startsWith("#turn ")) {
                    turn(minecraft, line.substring(6).trim().split("\\s+"));
                } else if (line.trim().equals("#frame")) {
                    printFrame(minecraft);
                } else if (!line.isBlank() && minecraft.getConnection() != null) {
                    minecraft.getConnection().sendChat(line.trim());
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
