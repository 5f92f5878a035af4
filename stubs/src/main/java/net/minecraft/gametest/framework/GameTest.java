// Host stand-in, not the real GameTest: only what the mod calls, written from its calls.
package net.minecraft.gametest.framework;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface GameTest {
}
