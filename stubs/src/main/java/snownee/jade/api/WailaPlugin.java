// Host stand-in, not the real WailaPlugin: only what the mod calls, written from its calls.
package snownee.jade.api;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface WailaPlugin {
}
