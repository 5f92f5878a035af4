// Host stand-in, not the real Animation: one animation of an animation file, by name and length (ticks).
package software.bernie.geckolib.animation;

public record Animation(String name, double length) {
    public enum LoopType {
        PLAY_ONCE, HOLD_ON_LAST_FRAME, LOOP
    }
}
