// Host stand-in, not the real DamageContainer: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.damagesource;

public class DamageContainer {
    public static enum Reduction {
    }
}
