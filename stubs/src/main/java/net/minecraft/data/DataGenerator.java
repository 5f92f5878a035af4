// Host stand-in, not the real DataGenerator: only what the mod calls, written from its calls.
package net.minecraft.data;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Holds the providers to run and runs them in order, each writing under the output folder. */
public class DataGenerator {
    private static final Logger LOGGER = LoggerFactory.getLogger("DataGenerator");
    private final PackOutput packOutput;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(Path outputFolder) {
        this.packOutput = new PackOutput(outputFolder);
    }

    public PackOutput getPackOutput() {
        return packOutput;
    }

    /** Adds the provider when {@code run} is true; returns it either way. */
    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) providers.add(provider);
        return provider;
    }

    /** Runs every provider in the order added, waiting for each one's files. */
    public void run() {
        for (DataProvider provider : providers) {
            long start = System.nanoTime();
            provider.run(CachedOutput.NO_CACHE).join();
            LOGGER.info("{} finished after {} ms", provider.getName(), (System.nanoTime() - start) / 1_000_000);
        }
    }
}
