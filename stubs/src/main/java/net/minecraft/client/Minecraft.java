// Host stand-in, not the real Minecraft: only what the mod calls, written from its calls.
package net.minecraft.client;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.function.Function;

import javax.annotation.Nullable;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The client: its options, window (never opened), screen, level, player and renderers. The
 * client start ticks it 20 times a second and draws a frame after each tick.
 */
public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Options options;
    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final Gui gui;
    public final GameRenderer gameRenderer;
    public final LevelRenderer levelRenderer;
    public final ParticleEngine particleEngine;
    @Nullable public LocalPlayer player;
    @Nullable public ClientLevel level;
    @Nullable public Screen screen;
    @Nullable public MultiPlayerGameMode gameMode;
    @Nullable public HitResult hitResult;
    @Nullable private ClientPacketListener connection;
    @Nullable private IntegratedServer singleplayerServer;
    @Nullable private Entity cameraEntity;
    private final Window window = new Window(854, 480);
    private final DeltaTracker.Timer timer = new DeltaTracker.Timer();
    private final ResourceManager resourceManager = ResourceManager.ofClasspath("assets");
    private final TextureManager textureManager = new TextureManager(resourceManager);
    private final ModelManager modelManager = new ModelManager(resourceManager);
    private final EntityModelSet entityModels = new EntityModelSet();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final RenderTarget mainRenderTarget;
    private final SoundManager soundManager = new SoundManager();
    private final net.minecraft.client.color.item.ItemColors itemColors = new net.minecraft.client.color.item.ItemColors();
    private final EntityRenderDispatcher entityRenderDispatcher;
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    private final ItemRenderer itemRenderer;
    private final BlockRenderDispatcher blockRenderer;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Thread thread = Thread.currentThread();
    private final User user;
    private boolean pause;
    private volatile boolean running = true;

    public Minecraft(File gameDirectory, User user) {
        instance = this;
        this.gameDirectory = gameDirectory;
        this.user = user;
        this.options = new Options(this);
        this.mainRenderTarget = new RenderTarget(window.getWidth(), window.getHeight());
        textureManager.register(TextureAtlas.LOCATION_BLOCKS, new TextureAtlas(TextureAtlas.LOCATION_BLOCKS, ""));
        textureManager.register(TextureAtlas.LOCATION_PARTICLES, new TextureAtlas(TextureAtlas.LOCATION_PARTICLES, "particle/"));
        this.itemRenderer = new ItemRenderer(modelManager);
        this.blockRenderer = new BlockRenderDispatcher(modelManager);
        this.entityRenderDispatcher = new EntityRenderDispatcher(this);
        this.blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(this);
        this.particleEngine = new ParticleEngine(this);
        this.gameRenderer = new GameRenderer(this);
        this.levelRenderer = new LevelRenderer(this);
        this.gui = new Gui(this);
        resizeDisplay();
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public User getUser() {
        return user;
    }

    public net.minecraft.client.gui.screens.worldselection.WorldOpenFlows createWorldOpenFlows() {
        return new net.minecraft.client.gui.screens.worldselection.WorldOpenFlows(this);
    }

    public Window getWindow() {
        return window;
    }

    public DeltaTracker getTimer() {
        return timer;
    }

    public DeltaTracker.Timer timer() {
        return timer;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation location) {
        return (TextureAtlas) textureManager.getTexture(location);
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public net.minecraft.client.color.item.ItemColors getItemColors() {
        return itemColors;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    @Nullable
    public ClientPacketListener getConnection() {
        return connection;
    }

    @Nullable
    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** Joins a level: called by the client start when the local player has logged in. */
    public void setLevel(ClientLevel level, LocalPlayer player, ClientPacketListener connection,
            MultiPlayerGameMode gameMode, @Nullable IntegratedServer server) {
        this.level = level;
        this.player = player;
        this.connection = connection;
        this.gameMode = gameMode;
        this.singleplayerServer = server;
        this.cameraEntity = player;
        setScreen(null);
    }

    @Nullable
    public Entity getCameraEntity() {
        return cameraEntity;
    }

    public void setCameraEntity(Entity entity) {
        this.cameraEntity = entity;
    }

    /** Asks the game to quit (the client start ends its loop). */
    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isPaused() {
        return pause;
    }

    /** The stand-in's window is never shown, and counts as focused so that key holds reach the game. */
    public boolean isWindowActive() {
        return true;
    }

    public void resizeDisplay() {
        window.setGuiScale(window.calculateScale(options.guiScale().get(), false));
        if (screen != null) screen.resize(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /**
     * No ScreenEvent is posted when a screen opens or closes, where NeoForge's client fires its
     * Opening and Closing events.
     */
    public void setScreen(@Nullable Screen newScreen) {
        if (screen != null) screen.removed();
        if (newScreen == null && level == null) newScreen = new net.minecraft.client.gui.screens.TitleScreen();
        else if (newScreen == null && player != null && player.isDeadOrDying()) {
            newScreen = new net.minecraft.client.gui.screens.DeathScreen(null, false);
        }
        screen = newScreen;
        if (newScreen != null) {
            // With no window to show it, the screen that opens is named on the output.
            System.out.println("[SCREEN] " + newScreen.getClass().getSimpleName() + " \"" + newScreen.getTitle().getString() + "\"");
            mouseHandler.releaseMouse();
            KeyMapping.releaseAll();
            newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
            newScreen.added();
        } else {
            mouseHandler.grabMouse();
        }
    }

    /** Runs the task on the client thread: now if already on it, else at the next tick. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == thread) task.run();
        else tell(task);
    }

    public void tell(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    /** One client tick, in the game's order: queued tasks, Pre, the screen, keys, the level and particles, Post. */
    public void tick() {
        Runnable task;
        while ((task = pollTask()) != null) task.run();
        // Unlike the game, only an open pause screen pauses here: pause overlays are not checked,
        // and a singleplayer server opened to LAN still pauses.
        pause = singleplayerServer != null && screen != null && screen.isPauseScreen();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        gui.tick();
        gameRenderer.pick(1.0F);
        if (screen != null) screen.tick();
        if (screen == null && player != null) keyboardHandler.handleKeybinds();
        if (level != null && !pause) {
            level.tickEntities();
            particleEngine.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    @Nullable
    private Runnable pollTask() {
        synchronized (tasks) {
            return tasks.poll();
        }
    }

    /** Draws one frame at the given partial tick. */
    public void renderFrame(float partialTick) {
        timer.update(partialTick, pause);
        gameRenderer.render(timer, true);
    }
}
