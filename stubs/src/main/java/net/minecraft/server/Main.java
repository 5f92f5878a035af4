// Host stand-in, not the real Main: the host's dedicated server start (the mod pom's exec:java@server).
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.dedicated.DedicatedServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;

/**
 * Loads the mods for the dedicated server, builds the server and its data, prints what each of the
 * mods' registries holds, then ticks 20 times a second on its own thread while the console (stdin)
 * runs commands; "stop" (or the end of the input) stops it.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        ModLoader.load(Dist.DEDICATED_SERVER);
        DedicatedServer server = new DedicatedServer(0L);
        server.initServer();
        printModRegistries(server);
        Thread thread = server.startServerThread();
        System.out.println("Done! The console takes commands; \"stop\" ends the server.");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (server.isRunning() && (line = console.readLine()) != null) {
            String command = line.trim();
            if (command.isEmpty()) continue;
            if (command.equals("stop") || command.equals("/stop")) break;
            server.execute(() -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command));
        }
        server.execute(() -> server.halt(false)); // after the commands typed before it, as the game's /stop
        thread.join();
        System.out.println("Server stopped.");
    }

    /** For each registry, the entries of the loaded mods' namespaces. */
    static void printModRegistries(MinecraftServer server) {
        java.util.Set<String> mods = new java.util.HashSet<>();
        for (ModContainer mod : ModList.get().getSortedMods()) mods.add(mod.getModId());
        mods.remove("minecraft");
        mods.remove("neoforge");
        System.out.println("Mods loaded: " + mods);
        server.registryAccess().registries().forEach(entry -> {
            Registry<?> registry = entry.value();
            java.util.List<String> ids = registry.keySet().stream().filter(id -> mods.contains(id.getNamespace()))
                    .sorted().map(ResourceLocation::toString).toList();
            if (!ids.isEmpty()) System.out.println(registry.key().location() + " (" + ids.size() + "): " + String.join(", ", ids));
        });
    }
}
