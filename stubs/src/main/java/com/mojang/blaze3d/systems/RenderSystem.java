// Host stand-in, not the real RenderSystem: records the render state it is told to set.
package com.mojang.blaze3d.systems;

import java.util.Map;
import java.util.TreeMap;

import com.mojang.blaze3d.platform.GlStateManager;

import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    private static Thread renderThread;
    private static final Map<String, Object> STATE = new TreeMap<>();

    /** The thread that draws frames (the client start's thread). */
    public static void initRenderThread() {
        renderThread = Thread.currentThread();
    }

    public static boolean isOnRenderThread() {
        return Thread.currentThread() == renderThread;
    }

    /** The state set so far, by name: blend, depthMask, shaderTexture0... */
    public static synchronized Map<String, Object> state() {
        return Map.copyOf(STATE);
    }

    private static synchronized void set(String name, Object value) {
        STATE.put(name, value);
    }

    public static void bindTexture(int texture) {
        GlStateManager._bindTexture(texture);
    }

    public static void enableBlend() {
        set("blend", true);
    }

    public static void disableBlend() {
        set("blend", false);
    }

    public static void blendFunc(GlStateManager.SourceFactor sourceFactor, GlStateManager.DestFactor destFactor) {
        set("blendFunc", sourceFactor + ", " + destFactor);
    }

    public static void defaultBlendFunc() {
        set("blendFunc", "SRC_ALPHA, ONE_MINUS_SRC_ALPHA, ONE, ONE_MINUS_SRC_ALPHA");
    }

    public static void depthMask(boolean flag) {
        set("depthMask", flag);
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
        set("shaderTexture" + unit, texture);
    }
}
