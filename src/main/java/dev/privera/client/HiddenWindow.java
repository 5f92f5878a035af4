/*
 * Keeps the game window hidden on every client tick when the privera.hiddenWindow system property
 * is true. hide moves a visible window far off-screen and hides it. If the window has shrunk below
 * 16 pixels in either dimension, hide un-iconifies it, resizes it to 854×480 and hides it again,
 * logging each step.
 */
package dev.privera.client;

import dev.privera.Privera;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Does nothing unless the JVM system property privera.hiddenWindow is true.
 */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class HiddenWindow {

    public static final String PROPERTY = "privera.hiddenWindow";

    private static final int WIDTH = 854;
    private static final int HEIGHT = 480;

    private HiddenWindow() {
    }

    /**
     * Boolean.getBoolean is true only when the property is set to "true", ignoring case; an absent
     * property leaves the feature off.
     */
    public static boolean enabled() {
        return Boolean.getBoolean(PROPERTY);
    }

    public static void hide() {
        if (!enabled()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.getWindow() == null) {
            return;
        }
        // A zero handle means no native window exists yet, so there is nothing to move or hide.
        long handle = mc.getWindow().getWindow();
        if (handle == 0L) {
            return;
        }
        if (GLFW.glfwGetWindowAttrib(handle, GLFW.GLFW_VISIBLE) != GLFW.GLFW_FALSE) {
            GLFW.glfwSetWindowPos(handle, -20000, -20000);
            GLFW.glfwHideWindow(handle);
            Privera.LOGGER.info("Janela oculta ({}): o jogo roda sem tela e sem prender o mouse", PROPERTY);
        }
        // This check runs on every tick, independent of the visibility step, so a shrink that
        // happens later is still corrected.
        if (mc.getWindow().getWidth() < 16 || mc.getWindow().getHeight() < 16) {
            if (GLFW.glfwGetWindowAttrib(handle, GLFW.GLFW_ICONIFIED) != GLFW.GLFW_FALSE) {
                GLFW.glfwRestoreWindow(handle);
            }
            GLFW.glfwSetWindowSize(handle, WIDTH, HEIGHT);
            GLFW.glfwHideWindow(handle);
            Privera.LOGGER.info("Janela oculta: o sistema encolheu a janela para {}×{}; volta a {}×{}",
                    mc.getWindow().getWidth(), mc.getWindow().getHeight(), WIDTH, HEIGHT);
        }
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Pre event) {
        hide();
    }
}
