package dev.privera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.Set;
import net.minecraft.gametest.framework.GameTestMain;
import org.junit.jupiter.api.Test;

/**
 * The gameplay jobs, each through the mod's own game test scenarios for it (the classes jobs.md names),
 * run by the host's game test framework on the test server as the gametest start runs them.
 */
class GameplayJobsTest {
    /** Scenarios that need what the stand-in does not model (README, "Game tests left failing"). */
    static final Set<String> NOT_MODELLED = Set.of();

    /** The required scenarios of the given test classes that fail, with why. */
    private static List<String> failures(String... classes) {
        String filter = "^(" + String.join("|", classes).toLowerCase() + ")\\.";
        List<GameTestMain.Result> results = GameTestMain.run(TestServer.SERVER, GameTestMain.collect(filter), 1000);
        assertFalse(results.isEmpty(), "no scenario found for " + filter);
        return results.stream()
                .filter(r -> r.error() != null && r.required() && !NOT_MODELLED.contains(r.name()))
                .map(r -> r.name() + ": " + r.error())
                .toList();
    }

    private static void passes(String... classes) {
        assertEquals(List.of(), failures(classes));
    }

    @Test void potions() { passes("PotionTests"); }
    @Test void protection() { passes("ProtectionTests"); }
    @Test void spirit() { passes("SpiritTests"); }
    @Test void spellbook() { passes("SpellbookTests"); }
    @Test void tarot() { passes("TarotArtTests"); }
    @Test void road() { passes("RoadTests", "TrialsTests", "JourneyTests"); }
    @Test void armor() { passes("ArmorTests"); }
    @Test void coven() { passes("CovenTests", "CovenPvpTests"); }
    @Test void trophies() { passes("TrophyTests"); }
    @Test void compat() { passes("CompatTests"); }
}
