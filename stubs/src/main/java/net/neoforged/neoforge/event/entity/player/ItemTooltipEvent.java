// Host stand-in, not the real ItemTooltipEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity.player;

public class ItemTooltipEvent extends PlayerEvent {
}
