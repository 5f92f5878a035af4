// Host stand-in, not the real RegisterGameTestsEvent: where mods add game test classes or methods besides @GameTestHolder.
package net.neoforged.neoforge.gametest;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;

public class RegisterGameTestsEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    private final Set<Method> methods = new LinkedHashSet<>();

    /** Every @GameTest method of the class. */
    public void register(Class<?> testClass) {
        for (Method m : testClass.getDeclaredMethods()) if (m.isAnnotationPresent(net.minecraft.gametest.framework.GameTest.class)) methods.add(m);
    }

    public void register(Method testMethod) {
        methods.add(testMethod);
    }

    public Set<Method> getTestMethods() {
        return methods;
    }
}
