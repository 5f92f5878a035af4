package dev.privera;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import org.junit.jupiter.api.Test;

/**
 * The mod's own client self-tests, run in the client start in process (ticked without the
 * start's pacing: about 40 seconds), each report OK: keys, HUD, ability wheel, aim mode (the main
 * one), item and block models and the Lunar suit (novos recursos), the tarot screens, the house
 * blocks, wheel shortcuts, mark and altar table screen (v2), the cauldron table screen (w), and the
 * rest. And every entity type of the mod has its renderer.
 */
class ClientSelfTestsTest {
    private static final List<String> GROUPS = List.of("", " (novos recursos)", " (tarô)", " (v2)", " (visual)", " (refino)",
            " (caminho)", " (lugares)", " (jade)", " (w)", " (rajada)");

    @Test
    void theClientSelfTestsReportOk() {
        System.setProperty("privera.clientSelfTest", "true");
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // The mod logs through slf4j-simple, which writes to System.err as it is at each line.
        System.setErr(new PrintStream(new Tee(err, log), true, StandardCharsets.UTF_8));
        Minecraft mc;
        try {
            mc = Main.start("Dev", "client-self-tests");
            // They run one after another; rajada reports last, some 4000 ticks in. The limit only ends a run that went wrong.
            for (int tick = 0; tick < 8000 && !log.toString(StandardCharsets.UTF_8).contains("Autoteste do cliente (rajada)"); tick++)
                Main.tick(mc);
        } finally {
            System.setErr(err);
        }
        String text = log.toString(StandardCharsets.UTF_8);
        for (String group : GROUPS) assertTrue(text.contains("Autoteste do cliente" + group + ": OK"), group + " did not report OK: " + reports(text));
        assertFalse(text.contains("FALHOU"), reports(text));

        List<String> without = new ArrayList<>();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            if (!BuiltInRegistries.ENTITY_TYPE.getKey(type).getNamespace().equals("privera")) continue;
            Entity entity = type.create(mc.level);
            assertNotNull(entity, type.toString());
            if (mc.getEntityRenderDispatcher().getRenderer(entity) == null) without.add(type.toString());
        }
        assertTrue(without.isEmpty(), "no renderer for " + without);
    }

    private static String reports(String log) {
        return log.lines().filter(l -> l.contains("Autoteste")).collect(java.util.stream.Collectors.joining("\n", "\n", ""));
    }

    /** Writes to both streams. */
    private static final class Tee extends OutputStream {
        private final PrintStream err;
        private final ByteArrayOutputStream log;

        Tee(PrintStream err, ByteArrayOutputStream log) {
            this.err = err;
            this.log = log;
        }

        @Override public void write(int c) {
            err.write(c);
            log.write(c);
        }

        @Override public void write(byte[] buf, int off, int len) {
            err.write(buf, off, len);
            log.write(buf, off, len);
        }
    }
}
