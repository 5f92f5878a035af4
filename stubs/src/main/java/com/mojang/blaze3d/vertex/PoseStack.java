// Host stand-in, not the real PoseStack: only what the mod calls, written from its calls.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public static final class Pose {
    }
}
