// Host stand-in, not the real User: the name the client plays under (offline; no accounts).
package net.minecraft.client;

public record User(String getName) {
}
