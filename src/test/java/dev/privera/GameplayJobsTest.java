package dev.privera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.Set;
import net.minecraft.gametest.framework.GameTestMain;
import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.gametest.framework.TestFunction;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;

/**
 * The gameplay jobs, each through the mod's own game test scenarios for it (the classes named below),
 * run by the host's game test framework on a game test server, as the gametest start runs them.
 */
class GameplayJobsTest {
    private static final GameTestServer SERVER = start();
    /** The next free place along x: each job's scenarios stand beyond the earlier jobs' places. */
    private static int nextPlace;

    /** Scenarios that need what the stand-in does not model (README, "Game tests that need what is not modelled"). */
    static final Set<String> NOT_MODELLED = Set.of(
            "divinationtests.pressentirstructuresfromadepta", "divinationtests.visaodeestruturas",
            "wundagoretests.generatesandlocates", "hometests.bolavisaoremota");

    private static GameTestServer start() {
        ModLoader.load(Dist.DEDICATED_SERVER);
        GameTestServer server = new GameTestServer(0L);
        server.initServer();
        return server;
    }

    /** The required scenarios of the given test classes that fail, with why. */
    private static List<String> failures(String... classes) {
        String filter = "^(" + String.join("|", classes).toLowerCase() + ")\\.";
        List<TestFunction> tests = GameTestMain.collect(filter);
        List<GameTestMain.Result> results = GameTestMain.run(SERVER, tests, nextPlace);
        nextPlace += tests.size();
        assertFalse(results.isEmpty(), "no scenario found for " + filter);
        return results.stream()
                .filter(r -> r.error() != null && r.required() && !NOT_MODELLED.contains(r.name()))
                .map(r -> r.name() + ": " + r.error())
                .toList();
    }

    private static void passes(String... classes) {
        assertEquals(List.of(), failures(classes));
    }

    @Test void witchProgression() { passes("FoundationTests", "ProgressionTests", "BalanceTests"); }
    @Test void casting() { passes("BaseKitTests", "HexV2Tests", "AbilityV2Tests", "CombatTests", "MarkedTargetTests"); }
    @Test void divination() { passes("DivinationTests"); }
    @Test void green() { passes("GreenTests"); }
    @Test void potions() { passes("PotionTests"); }
    @Test void protection() { passes("ProtectionTests"); }
    @Test void spirit() { passes("SpiritTests"); }
    @Test void grimoires() { passes("GrimoireTests"); }
    @Test void spellbook() { passes("SpellbookTests"); }
    @Test void altar() { passes("AltarTests", "AltarTableTests", "OficioTests", "FortificationTests"); }
    @Test void enchanting() { passes("EnchantingTests"); }
    @Test void relics() { passes("RelicTests"); }
    @Test void backpack() { passes("BackpackTests"); }
    @Test void home() { passes("HomeTests"); }
    @Test void gadgets() { passes("GadgetTests"); }
    @Test void tarot() { passes("TarotArtTests"); }
    @Test void road() { passes("RoadTests", "TrialsTests", "JourneyTests"); }
    @Test void worldSites() { passes("WorldSitesTests", "WorldTests", "WundagoreTests"); }
    @Test void bossesAndMobs() { passes("BossTests", "MobTests"); }
    @Test void armor() { passes("ArmorTests"); }
    @Test void coven() { passes("CovenTests", "CovenPvpTests"); }
    @Test void trophies() { passes("TrophyTests"); }
    @Test void books() { passes("BookTests"); }
    @Test void visuals() { passes("VisualTests", "SkinEyesTests", "AssetTests", "WTests", "DesignFixTests"); }
    @Test void compat() { passes("CompatTests"); }
}
