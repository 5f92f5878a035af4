// Host stand-in, not the real Screenshot: only what the mod calls, written from its calls.
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.network.chat.Component;

/** Saves the frame as a PNG under screenshots/ of the game folder, and reports the file by message. */
public class Screenshot {
    public static NativeImage takeScreenshot(RenderTarget target) {
        return target.copyPixels();
    }

    public static void grab(File gameDirectory, String screenshotName, RenderTarget target, Consumer<Component> messageConsumer) {
        File dir = new File(gameDirectory, "screenshots");
        dir.mkdirs();
        File file = new File(dir, screenshotName);
        try (NativeImage image = takeScreenshot(target)) {
            image.writeToFile(file);
            messageConsumer.accept(Component.translatable("screenshot.success", file.getName()));
        } catch (IOException e) {
            messageConsumer.accept(Component.translatable("screenshot.failure", e.getMessage()));
        }
    }
}
