// Host stand-in, not the real VanillaGameEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.event;

import net.minecraft.core.Holder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;

/** Posted by Level.gameEvent for every vanilla game event (a jukebox starting, a block placed, ...). */
public class VanillaGameEvent extends net.neoforged.bus.api.Event implements net.neoforged.bus.api.ICancellableEvent {
    private final Level level;
    private final Holder<GameEvent> vanillaEvent;
    private final Vec3 position;

    public VanillaGameEvent(Level level, Holder<GameEvent> vanillaEvent, Vec3 position) {
        this.level = level;
        this.vanillaEvent = vanillaEvent;
        this.position = position;
    }

    public Level getLevel() { return level; }
    public Holder<GameEvent> getVanillaEvent() { return vanillaEvent; }
    public Vec3 getEventPosition() { return position; }
}
