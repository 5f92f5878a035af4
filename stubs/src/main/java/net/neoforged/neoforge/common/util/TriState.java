// Host stand-in, not the real TriState: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.util;

public enum TriState {
    TRUE, DEFAULT, FALSE;

    public boolean isDefault() {
        return this == DEFAULT;
    }
}
