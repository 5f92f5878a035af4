package dev.privera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.privera.config.PriveraConfig;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.tomlj.Toml;
import org.tomlj.TomlParseResult;

/**
 * Configs: the server's config file is what the mod reads, and a file written under an older balance
 * (say the v2 one) is brought up to the current balance as the server loads it (the mod's loading
 * hook), the owner's own settings kept and the file written back. BalanceTests runs the migration by
 * hand; here it runs from the load itself.
 */
class ConfigFileTest {
    /** A run folder of this JVM's own, with the older file in it before the server starts. */
    private static final Path FILE = olderFile();

    private static Path olderFile() {
        try {
            Path dir = Files.createTempDirectory("privera-run");
            System.setProperty("privera.gameDir", dir.toString());
            Path file = Files.createDirectories(dir.resolve("config")).resolve("privera-server.toml");
            Files.writeString(file, """
                    balance_version = 2
                    [rajada]
                    cooldown_ticks = 20
                    [hex]
                    cost = 17
                    """);
            return file;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    void anOlderFileIsBroughtUpAsTheServerLoadsIt() throws IOException {
        assertTrue(TestServer.SERVER.isRunning());
        assertEquals(17, PriveraConfig.HEX_COST.v(), "the owner's setting is read (hex.cost changed last in v2)");
        assertEquals(PriveraConfig.RAJADA_COOLDOWN.getDefault(), PriveraConfig.RAJADA_COOLDOWN.v(), "rebalanced in v3: the new default");
        assertEquals(PriveraConfig.CURRENT_BALANCE_VERSION, PriveraConfig.BALANCE_VERSION.get());

        TomlParseResult file = Toml.parse(FILE);
        assertEquals(PriveraConfig.CURRENT_BALANCE_VERSION, file.getLong("balance_version"), "written back");
        assertEquals(17L, file.getLong("hex.cost"));
        assertEquals(PriveraConfig.RAJADA_COOLDOWN.getDefault().longValue(), file.getLong("rajada.cooldown_ticks"));
    }
}
