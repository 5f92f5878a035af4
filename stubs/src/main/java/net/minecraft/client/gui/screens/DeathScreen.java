// Host stand-in, not the real DeathScreen: shown when the local player dies; its Respawn button respawns.
package net.minecraft.client.gui.screens;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class DeathScreen extends Screen {
    @Nullable private final Component causeOfDeath;
    private final boolean hardcore;

    public DeathScreen(@Nullable Component causeOfDeath, boolean hardcore) {
        super(Component.translatable(hardcore ? "deathScreen.title.hardcore" : "deathScreen.title"));
        this.causeOfDeath = causeOfDeath;
        this.hardcore = hardcore;
    }

    @Override
    protected void init() {
        // A hardcore death gets no button in this stub, whereas Minecraft offers a Spectate World
        // button there.
        if (!hardcore) {
            addRenderableWidget(Button.builder(Component.translatable("deathScreen.respawn"), b -> {
                minecraft.player.respawn();
                minecraft.setScreen(null);
            }).bounds(width / 2 - 100, height / 4 + 72, 200, 20).build());
        }
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(font, title, width / 2, 30, 0xFFFFFFFF);
        if (causeOfDeath != null) g.drawCenteredString(font, causeOfDeath, width / 2, 85, 0xFFFFFFFF);
    }
}
