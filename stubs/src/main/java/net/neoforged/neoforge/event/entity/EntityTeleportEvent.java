// Host stand-in, not the real EntityTeleportEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event.entity;

public class EntityTeleportEvent extends EntityEvent implements net.neoforged.bus.api.ICancellableEvent {
    public static class ChorusFruit extends EntityTeleportEvent {
    }
    public static class EnderPearl extends EntityTeleportEvent {
    }
    public static class SpreadPlayersCommand extends EntityTeleportEvent {
    }
    public static class TeleportCommand extends EntityTeleportEvent {
    }
}
