// Host stand-in, not the real PlayState: what a state handler answers.
package software.bernie.geckolib.animation;

public enum PlayState {
    CONTINUE, STOP
}
