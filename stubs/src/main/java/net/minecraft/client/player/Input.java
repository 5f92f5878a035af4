// Host stand-in, not the real Input: the movement keys as the local player reads them.
package net.minecraft.client.player;

import net.minecraft.client.Options;

public class Input {
    public float leftImpulse;
    public float forwardImpulse;
    public boolean jumping;
    public boolean shiftKeyDown;

    /** Reads the movement keys: jump and sneak (the stand-in's options have no walking keys). */
    public void tick(Options options) {
        jumping = options.keyJump.isDown();
        shiftKeyDown = options.keyShift.isDown();
        leftImpulse = 0.0F;
        forwardImpulse = 0.0F;
    }
}
