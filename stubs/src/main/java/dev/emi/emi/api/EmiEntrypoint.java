// Host stand-in, not the real EmiEntrypoint: only what the mod calls, written from its calls.
package dev.emi.emi.api;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface EmiEntrypoint {
}
