// Host stand-in, not the real TicketType: only what the mod calls, written from its calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;

/** Why a chunk is asked to stay loaded. */
public class TicketType<T> {
    public static final TicketType<BlockPos> PORTAL = new TicketType<>("portal");

    private final String name;

    private TicketType(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }
}
