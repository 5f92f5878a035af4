// Host stand-in, not the real PrefixGameTestTemplate: only what the mod calls, written from its calls.
package net.neoforged.neoforge.gametest;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface PrefixGameTestTemplate {
}
