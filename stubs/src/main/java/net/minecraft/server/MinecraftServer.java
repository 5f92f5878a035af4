// Host stand-in, not the real MinecraftServer: only what the mod calls, written from its calls.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The game server: its data (registries, recipes, loot, advancements, reload listeners), its levels
 * (a flat empty overworld and each dimension the data names), the players, the commands, and the
 * tick, 20 times a second on its own thread (or driven by hand through {@link #tickServer}).
 * The dedicated server and the client's integrated server extend it.
 */
public abstract class MinecraftServer implements CommandSource {
    protected static final Logger LOGGER = LoggerFactory.getLogger("MinecraftServer");
    public static final int TICKS_PER_SECOND = 20;

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final GameProfileCache profileCache = new GameProfileCache();
    private final PrimaryLevelData levelData = new PrimaryLevelData();
    private final WorldOptions worldOptions;
    private final WorldData worldData;
    private final StructureTemplateManager structureTemplates = new StructureTemplateManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final List<Component> consoleOutput = Collections.synchronizedList(new ArrayList<>());
    /** The connections the server's listener took (in process); a connection made by hand is not among them. */
    private final List<net.minecraft.network.Connection> connections = new java.util.concurrent.CopyOnWriteArrayList<>();
    private ReloadableServerResources data;
    private Commands commands;
    private ReloadableServerRegistries.Holder lootRegistries;
    private int tickCount;
    private boolean pvp = true;
    private volatile boolean running;
    private volatile boolean stopped;
    private Thread serverThread;

    protected MinecraftServer(long seed) {
        this.worldOptions = new WorldOptions(seed, true, false);
        this.worldData = () -> worldOptions;
    }

    // ---- starting ----

    /**
     * Loads the data and builds the levels, then ServerStartingEvent (commands are registered just
     * before, with the data) and ServerStartedEvent. The mods must be loaded already.
     */
    public void initServer() {
        serverThread = Thread.currentThread();
        data = ReloadableServerResources.load();
        lootRegistries = new ReloadableServerRegistries.Holder(data.registryAccess());
        commands = new Commands();
        data.dimensions().forEach((key, stem) -> {
            if (hasDimension(key)) levels.put(key, new ServerLevel(this, levelData, key, stem));
        });
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        running = true;
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /** Whether this server builds a level for the data's dimension: every one, on a normal server. */
    protected boolean hasDimension(ResourceKey<Level> key) { return true; }

    /** Runs the server on this thread, 20 ticks a second, until {@link #halt} or a stop. */
    public void runServer() {
        serverThread = Thread.currentThread();
        long next = System.nanoTime();
        try {
            while (running) {
                long now = System.nanoTime();
                if (now < next) {
                    runQueuedTasks();
                    Thread.sleep(Math.max(1, (next - now) / 1_000_000));
                    continue;
                }
                next += 1_000_000_000L / TICKS_PER_SECOND;
                if (System.nanoTime() - next > 2_000_000_000L) next = System.nanoTime();
                long deadline = next;
                tickServer(() -> System.nanoTime() < deadline);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            stopServer();
        }
    }

    /** Starts {@link #runServer} on a thread of its own, named "Server thread". */
    public Thread startServerThread() {
        Thread t = new Thread(this::runServer, "Server thread");
        serverThread = t;
        t.start();
        return t;
    }

    /** Takes a connection as the server's network listener does: its player then gets the full tick (doTick). */
    public void acceptConnection(net.minecraft.network.Connection connection) { connections.add(connection); }

    /** One tick: the changed configs reloaded, ServerTickEvent.Pre, queued tasks, every level between LevelTickEvent.Pre/Post, ServerTickEvent.Post. */
    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        net.neoforged.fml.ModLoader.reloadChangedConfigs();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        runQueuedTasks();
        for (ServerLevel level : List.copyOf(levels.values())) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(level));
            level.tick(hasTimeLeft);
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }
        // The accepted connections run their players' full tick, while the player is online.
        for (net.minecraft.network.Connection c : connections)
            if (c.getPacketListener() instanceof net.minecraft.server.network.ServerGamePacketListenerImpl l
                    && playerList.getPlayers().contains(l.player)) l.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    // ---- stopping ----

    /** Asks the tick loop to end; with {@code wait}, until the server has stopped. */
    public void halt(boolean wait) {
        running = false;
        if (wait && serverThread != null && serverThread != Thread.currentThread()) {
            try {
                serverThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** ServerStoppingEvent, every player leaves, ServerStoppedEvent (once). */
    public void stopServer() {
        if (stopped) return;
        stopped = true;
        running = false;
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        playerList.removeAll();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isStopped() {
        return stopped;
    }

    // ---- the server thread ----

    public boolean isSameThread() {
        return Thread.currentThread() == serverThread;
    }

    /** Runs the task now when on the server thread, else at the start of the next tick. */
    public void execute(Runnable task) {
        if (isSameThread()) task.run();
        else tasks.add(task);
    }

    private void runQueuedTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    // ---- levels ----

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    // ---- data ----

    public RegistryAccess.Frozen registryAccess() {
        return data.registryAccess();
    }

    public ResourceManager getResourceManager() {
        return data.resources();
    }

    public StructureTemplateManager getStructureManager() {
        return structureTemplates;
    }

    public Commands getCommands() {
        return commands;
    }

    public RecipeManager getRecipeManager() {
        return data.recipes();
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return lootRegistries;
    }

    public ServerAdvancementManager getAdvancements() {
        return data.advancements();
    }

    /** The console's command source: permission 4, at the overworld's spawn. */
    public CommandSourceStack createCommandSourceStack() {
        ServerLevel level = overworld();
        return new CommandSourceStack(this, net.minecraft.world.phys.Vec3.atLowerCornerOf(level.getSharedSpawnPos()), level, 4,
                "Server", Component.literal("Server"), this, null);
    }

    // ---- state ----

    public PlayerList getPlayerList() { return playerList; }
    public GameProfileCache getProfileCache() { return profileCache; }
    public GameRules getGameRules() { return levelData.getGameRules(); }
    public WorldData getWorldData() { return worldData; }
    public int getTickCount() { return tickCount; }
    public boolean isPvpAllowed() { return pvp; }
    public void setPvpAllowed(boolean pvp) { this.pvp = pvp; }
    public GameType getDefaultGameType() { return GameType.SURVIVAL; }

    public abstract boolean isDedicatedServer();

    /** Operators get this level; the console has 4. */
    public int getOperatorUserPermissionLevel() {
        return 4;
    }

    /** The singleplayer owner (the integrated server's player) has every permission. */
    public boolean isSingleplayerOwner(com.mojang.authlib.GameProfile profile) {
        return false;
    }

    public int getProfilePermissions(com.mojang.authlib.GameProfile profile) {
        return playerList.getPermissionLevel(profile);
    }

    // ---- the console, as a command source ----

    /** The console's answers: kept (see {@link #drainConsoleOutput}). */
    @Override
    public void sendSystemMessage(Component message) {
        consoleOutput.add(message);
    }

    /** What was said to the console since the last call (commands' answers, broadcasts). */
    public List<Component> drainConsoleOutput() {
        synchronized (consoleOutput) {
            List<Component> out = List.copyOf(consoleOutput);
            consoleOutput.clear();
            return out;
        }
    }

    @Override public boolean acceptsSuccess() { return true; }
    @Override public boolean acceptsFailure() { return true; }
    @Override public boolean shouldInformAdmins() { return isDedicatedServer(); }
}
