package dev.privera;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

/**
 * The client gallery (-Dprivera.clientGallery=true), its queue narrowed by
 * privera.clientGallery.only to one mob plus "efeitos" (which picks the default closing scenes: effects,
 * trophies, suits, protection), runs in the client start in process to its closing line without a
 * crash or a failed task, and writes its photos under the game folder's screenshots/.
 */
class ClientGalleryTest {
    @Test
    void theGalleryRunsToItsEnd() {
        System.setProperty("privera.clientGallery", "true");
        System.setProperty("privera.clientGallery.only", "vassoura,efeitos");
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // The mod logs through slf4j-simple, which writes to System.err as it is at each line.
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        Minecraft mc;
        try {
            mc = Main.start("Dev", "client-gallery");
            // The mob by day and night, then the four closing scenes: some 620 ticks.
            for (int tick = 0; tick < 2000 && !log.toString(StandardCharsets.UTF_8).contains("Galeria: fim"); tick++)
                Main.tick(mc);
        } finally {
            System.setErr(err);
            err.print(log.toString(StandardCharsets.UTF_8));
        }
        String text = log.toString(StandardCharsets.UTF_8);
        assertTrue(text.contains("Galeria: fim (1 mobs + efeitos + troféus + trajes + proteção)"), "the gallery did not end");
        assertFalse(text.contains("Error executing task"), "a scene's task failed on the server");
        for (String photo : List.of("vassoura", "vassoura_noite", "efeitos", "efeitos_noite", "trofeus", "trofeus_noite", "trajes",
                "protecao", "protecao_noite")) {
            File file = new File(mc.gameDirectory, "screenshots/galeria_" + photo + ".png");
            assertTrue(file.length() > 0, "no photo " + file);
        }
    }
}
