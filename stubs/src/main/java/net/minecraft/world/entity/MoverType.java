// Host stand-in, not the real MoverType: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER
}
