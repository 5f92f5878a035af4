// Host stand-in, not the real data Main: the host's runData.
package net.minecraft.data;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.data.registries.VanillaRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * Loads the mods, posts GatherDataEvent with a generator writing to {@code --output <folder>} and runs the
 * providers the mods added. {@code --client} or {@code --server} limit it to assets or data; by default both.
 */
public class Main {
    public static void main(String[] args) {
        List<String> list = Arrays.asList(args);
        int at = list.indexOf("--output");
        Path output = Path.of(at >= 0 && at + 1 < args.length ? args[at + 1] : "generated").toAbsolutePath();
        boolean client = list.contains("--client"), server = list.contains("--server");
        if (!client && !server) client = server = true;

        ModLoader.load(Dist.CLIENT);
        DataGenerator generator = new DataGenerator(output);
        CompletableFuture<net.minecraft.core.HolderLookup.Provider> lookup = CompletableFuture.supplyAsync(VanillaRegistries::createLookup);
        ModLoader.postModBusEvent(new GatherDataEvent(generator, new ExistingFileHelper(), lookup, client, server));
        generator.run();
        System.out.println("Data generated into " + output);
    }
}
