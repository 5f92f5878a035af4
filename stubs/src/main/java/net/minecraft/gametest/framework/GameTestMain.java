// Host stand-in, not the real game test start: the host's runGameTestServer.
package net.minecraft.gametest.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.gametest.RegisterGameTestsEvent;

/**
 * Loads the mods and a game test server, registers the @GameTestHolder classes' tests (and those of
 * RegisterGameTestsEvent), runs them batch by batch, each test alone at its own place in the overworld
 * while the server ticks, prints each result and "N passed, N failed", and exits 1 when a required test
 * failed. {@code -Dprivera.gametest.filter=REGEX} runs only the tests whose name (class.method, lower
 * case) it finds.
 */
public class GameTestMain {
    /** Distance between the tests' places along x. */
    private static final int SPACING = 128;

    public static void main(String[] args) {
        ModLoader.load(Dist.DEDICATED_SERVER);
        GameTestServer server = new GameTestServer(0L);
        server.initServer();
        List<TestFunction> tests = collect(System.getProperty("privera.gametest.filter"));
        System.out.println("Running " + tests.size() + " game tests");
        int passed = 0, failed = 0, optionalFailed = 0;
        for (Result r : run(server, tests, 0)) {
            Throwable e = r.error();
            if (e == null) {
                passed++;
                System.out.println("passed " + r.name());
                continue;
            }
            if (r.required()) failed++;
            else optionalFailed++;
            System.out.println((r.required() ? "FAILED " : "failed (optional) ") + r.name() + ": "
                    + (e instanceof GameTestAssertException ? e.getMessage() : e.toString()));
            if (!(e instanceof GameTestAssertException)) e.printStackTrace(System.out);
        }
        System.out.println(passed + " passed, " + failed + " failed" + (optionalFailed > 0 ? " (" + optionalFailed + " optional failed)" : ""));
        server.stopServer();
        System.exit(failed > 0 ? 1 : 0);
    }

    /** A test's outcome: its name, whether it is required, and why it failed (null when it passed). */
    public record Result(String name, boolean required, Throwable error) {}

    /**
     * Runs the tests one after another in the server's overworld, each alone at its own place along x
     * from the place numbered {@code firstPlace}, ticking the server until the test is done.
     */
    public static List<Result> run(MinecraftServer server, List<TestFunction> tests, int firstPlace) {
        ServerLevel level = server.overworld();
        List<Result> results = new ArrayList<>();
        int index = firstPlace;
        for (TestFunction test : tests) {
            GameTestInfo info;
            try {
                info = new GameTestInfo(test, level, new BlockPos(index++ * SPACING, 0, 0));
            } catch (RuntimeException e) {
                results.add(new Result(test.testName(), true, e));
                continue;
            }
            while (!info.isDone()) {
                server.tickServer(() -> false);
                info.tick();
            }
            results.add(new Result(test.testName(), test.required(), info.getError()));
        }
        return results;
    }

    /** The tests, by batch name and then test name, that the filter (if any) finds. */
    public static List<TestFunction> collect(String filter) {
        Set<Method> methods = new LinkedHashSet<>();
        for (Class<?> holder : ModLoader.annotatedClasses(GameTestHolder.class)) {
            if (!holder.isAnnotationPresent(GameTestHolder.class)) continue;
            for (Method m : holder.getDeclaredMethods()) if (m.isAnnotationPresent(GameTest.class)) methods.add(m);
        }
        methods.addAll(ModLoader.postModBusEvent(new RegisterGameTestsEvent()).getTestMethods());
        Pattern pattern = filter == null || filter.isEmpty() ? null : Pattern.compile(filter, Pattern.CASE_INSENSITIVE);
        List<TestFunction> out = new ArrayList<>();
        for (Method m : methods) {
            TestFunction test = testFunction(m);
            if (pattern == null || pattern.matcher(test.testName()).find()) out.add(test);
        }
        out.sort(Comparator.comparing(TestFunction::batchName).thenComparing(TestFunction::testName));
        return out;
    }

    /** A @GameTest method as a test: named class.method, its template ns:[class.]template as NeoForge names it. */
    static TestFunction testFunction(Method method) {
        if (!Modifier.isStatic(method.getModifiers())) throw new IllegalStateException("Game test " + method + " is not static");
        GameTest test = method.getAnnotation(GameTest.class);
        Class<?> owner = method.getDeclaringClass();
        String name = (owner.getSimpleName() + "." + method.getName()).toLowerCase(Locale.ROOT);
        GameTestHolder holder = owner.getAnnotation(GameTestHolder.class);
        String namespace = holder == null ? "minecraft" : holder.value();
        PrefixGameTestTemplate prefix = method.isAnnotationPresent(PrefixGameTestTemplate.class)
                ? method.getAnnotation(PrefixGameTestTemplate.class) : owner.getAnnotation(PrefixGameTestTemplate.class);
        String template = test.template().isEmpty() ? method.getName().toLowerCase(Locale.ROOT) : test.template();
        if (prefix == null || prefix.value()) template = owner.getSimpleName().toLowerCase(Locale.ROOT) + "." + template;
        String structure = template.contains(":") ? template : namespace + ":" + template;
        method.setAccessible(true);
        return new TestFunction(test.batch(), name, structure, test.timeoutTicks(), test.setupTicks(), test.required(), helper -> {
            try {
                method.invoke(null, helper);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) throw r;
                if (e.getCause() instanceof Error err) throw err;
                throw new RuntimeException(e.getCause());
            }
        });
    }
}
