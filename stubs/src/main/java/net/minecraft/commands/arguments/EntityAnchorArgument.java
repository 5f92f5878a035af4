// Host stand-in, not the real EntityAnchorArgument: only what the mod calls, written from its calls.
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
    public static enum Anchor {
        FEET, EYES
    }
}
