// Host stand-in, not the real NeoForge: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public class NeoForge {
    /** The game bus: every game event is posted here; mod-bus events are refused. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().classChecker(type -> {
        if (IModBusEvent.class.isAssignableFrom(type))
            throw new IllegalArgumentException(type + " is a mod bus event and cannot be posted or listened to on the game bus");
    }).build();
}
