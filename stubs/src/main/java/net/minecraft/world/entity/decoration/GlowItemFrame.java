// Host stand-in, not the real GlowItemFrame: only what the mod calls, written from its calls.
package net.minecraft.world.entity.decoration;

public class GlowItemFrame extends ItemFrame {
}
