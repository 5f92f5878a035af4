// Host stand-in, not the real Tags: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common;

public class Tags {
    public static class EntityTypes {
    }
}
