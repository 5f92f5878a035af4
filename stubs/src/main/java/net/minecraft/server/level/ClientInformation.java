// Host stand-in, not the real ClientInformation: only what the mod calls, written from its calls.
package net.minecraft.server.level;

import net.minecraft.world.entity.HumanoidArm;

/** The options a client reports on joining (only what the stand-in reads: language, view distance, main hand). */
public record ClientInformation(String language, int viewDistance, HumanoidArm mainHand) {
    public static ClientInformation createDefault() {
        return new ClientInformation("en_us", 2, HumanoidArm.RIGHT);
    }
}
