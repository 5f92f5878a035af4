// Host stand-in, not the real TicketType: only what the mod calls, written from its calls.
package net.minecraft.server.level;

public class TicketType<T> {
}
