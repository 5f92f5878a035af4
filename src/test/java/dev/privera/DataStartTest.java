/*
 * Runs the data generator's main into a temporary folder and compares the result with the
 * committed generated resources. The file lists are compared first, then each file byte for byte.
 */
package dev.privera;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.data.Main;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The data start writes what the mod's providers make, and that is what src/generated/resources holds. */
class DataStartTest {
    /**
     * Resolved against the working directory, one level up.
     */
    private static final Path COMMITTED = Path.of("../src/generated/resources");

    @Test
    void generatesTheCommittedResources(@TempDir Path out) throws IOException {
        Main.main(new String[] {"--output", out.toString()});
        List<String> generated = files(out);
        // Comparing the lists first reports extra or missing files, and ensures each committed
        // file read below exists.
        assertEquals(files(COMMITTED), generated);
        for (String f : generated) assertArrayEquals(Files.readAllBytes(COMMITTED.resolve(f)), Files.readAllBytes(out.resolve(f)), f);
    }

    private static List<String> files(Path root) throws IOException {
        try (Stream<Path> walk = Files.walk(root)) {
            // Paths are made relative and sorted, so both trees compare regardless of walk order;
            // .cache is left out of both.
            return walk.filter(Files::isRegularFile).map(p -> root.relativize(p).toString())
                    .filter(f -> !f.startsWith(".cache")).sorted().toList();
        }
    }
}
