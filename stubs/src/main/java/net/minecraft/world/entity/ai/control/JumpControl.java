// Host stand-in, not the real JumpControl: only what the mod calls, written from its calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** Makes the mob jump on its next movement step. */
public class JumpControl {
    private final Mob mob;
    protected boolean jump;

    public JumpControl(Mob mob) {
        this.mob = mob;
    }

    public void jump() {
        jump = true;
    }

    public void tick() {
        mob.setJumping(jump);
        jump = false;
    }
}
