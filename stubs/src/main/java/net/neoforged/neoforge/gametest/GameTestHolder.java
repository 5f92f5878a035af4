// Host stand-in, not the real GameTestHolder: only what the mod calls, written from its calls.
package net.neoforged.neoforge.gametest;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface GameTestHolder {
}
