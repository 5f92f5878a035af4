// Host stand-in, not the real TicketType: only what the mod calls, written from its calls.
package net.minecraft.server.level;

import java.util.Comparator;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;

/** Why a chunk is asked to stay loaded. */
public class TicketType<T> {
    public static final TicketType<BlockPos> PORTAL = create("portal", Vec3i::compareTo, 300);

    private final String name;

    private TicketType(String name) {
        this.name = name;
    }

    /** A kind of ticket (ordered by the comparator, lasting {@code timeout} ticks): every chunk is loaded, so only its name is kept. */
    public static <T> TicketType<T> create(String name, Comparator<T> comparator, int timeout) {
        return new TicketType<>(name);
    }

    @Override
    public String toString() { return name; }
}
