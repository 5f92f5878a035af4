// Host stand-in, not the real KeyConflictContext: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.settings;

public enum KeyConflictContext {
}
