// Host stand-in, not the real TestFunction: a registered game test.
package net.minecraft.gametest.framework;

import java.util.function.Consumer;

/** A test: its batch, name (class.method in lower case), template, timeout, setup delay and the code to run. */
public record TestFunction(String batchName, String testName, String structureName, int maxTicks, long setupTicks, boolean required,
                           Consumer<GameTestHelper> function) {
    public void run(GameTestHelper helper) {
        function.accept(helper);
    }
}
