// Host stand-in, not the real ConstantInt: only what the mod calls, written from its calls.
package net.minecraft.util.valueproviders;

public class ConstantInt extends IntProvider {
}
