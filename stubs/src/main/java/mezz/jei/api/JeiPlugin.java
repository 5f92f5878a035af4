// Host stand-in, not the real JeiPlugin: only what the mod calls, written from its calls.
package mezz.jei.api;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface JeiPlugin {
}
