/*
 * Starts GameTestMain in a child JVM with this JVM's java, class path and game folder, plus a
 * scenario filter. It reads all the child's output and its exit code. One filter whose scenarios
 * pass must end with 0 and the tally, and another whose scenario fails must end with 1.
 */
package dev.privera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

/** The gametest start runs the scenarios its filter finds, prints each result and the tally, and exits 1 on a failure. */
class GameTestStartTest {
    /**
     * The child's exit code and its merged stdout and stderr.
     */
    private record Run(int exit, String output) {}

    private static Run start(String filter) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "-Dprivera.gametest.filter=" + filter,
                "-Dprivera.gameDir=" + System.getProperty("privera.gameDir"),
                "net.minecraft.gametest.framework.GameTestMain").redirectErrorStream(true).start();
        // Reading to the end before waitFor drains the pipe, so the child never blocks on a full
        // output buffer.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new Run(p.waitFor(), out);
    }

    @Test
    void passingScenariosEndWithZero() throws Exception {
        // Anchored at the start: every scenario whose name begins with "trophytests." runs, here
        // two.
        Run run = start("^trophytests\\.");
        assertTrue(run.output().contains("passed trophytests.trophyblock"), run.output());
        assertTrue(run.output().contains("2 passed, 0 failed"), run.output());
        assertEquals(0, run.exit());
    }

    @Test
    void aFailedScenarioEndsWithOne() throws Exception {
        // This scenario needs generated terrain, which the stand-in does not model (README).
        Run run = start("^hometests\\.bolavisaoremota$");
        // The filter is anchored at both ends, so only this one scenario runs and the tally is 0
        // passed, 1 failed.
        assertTrue(run.output().contains("FAILED hometests.bolavisaoremota"), run.output());
        assertTrue(run.output().contains("0 passed, 1 failed"), run.output());
        assertEquals(1, run.exit());
    }
}
