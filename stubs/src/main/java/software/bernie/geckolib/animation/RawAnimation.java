// Host stand-in, not the real RawAnimation: only what the mod calls, written from its calls.
package software.bernie.geckolib.animation;

public final class RawAnimation {
}
