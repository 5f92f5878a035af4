// Host stand-in, not the real ConfigurationScreen: a screen naming the mod's config files, with a Done button.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

public class ConfigurationScreen extends Screen {
    private final ModContainer mod;
    private final Screen parent;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.translatable("neoforge.configuration.uitext.title", mod.getModInfo().getDisplayName()));
        this.mod = mod;
        this.parent = parent;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
                .bounds(width / 2 - 100, height - 28, 200, 20).build());
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(font, title, width / 2, 15, 0xFFFFFFFF);
        int y = 40;
        // NeoForge's own screen opens an editor for each config's values; this stub only prints
        // each config type and file name, so nothing can be edited.
        for (ModConfig config : mod.getConfigs()) {
            g.drawCenteredString(font, config.getType() + ": " + config.getFileName(), width / 2, y, 0xFFE0E0E0);
            y += 12;
        }
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
