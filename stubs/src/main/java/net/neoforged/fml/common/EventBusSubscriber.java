// Host stand-in, not the real EventBusSubscriber: only what the mod calls, written from its calls.
package net.neoforged.fml.common;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface EventBusSubscriber {
    public enum Bus {
    }
}
