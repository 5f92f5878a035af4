/*
 * Shows the saved places of a RingPlaces.Menu as a centered panel with one row per entry and a
 * footer for the cooldown and a hint. render and mouseClicked rebuild the same layout from x0(),
 * y0() and ROW, so the click areas line up with what is drawn. Clicking a row's ✖ asks the server
 * to delete that place. Clicking anywhere else on the row chooses it and closes the screen.
 * Entries with index -1 get no ✖.
 */
package dev.privera.relic.client;

import dev.privera.client.screen.Panels;
import dev.privera.relic.RingPlaces;
import dev.privera.relic.SlingRing;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Tela do anel de funda: lista os lugares guardados, com o nome traduzido
 * pelo código do bioma ({@code biome.namespace.path}), e deixa escolher um
 * destino ou apagar um lugar.
 */
public class RingScreen extends Screen {

    private static final int W = 260;
    private static final int ROW = 22;
    private static final int ORANGE = 0xFFF26A1E;

    private final RingPlaces.Menu menu;

    public RingScreen(RingPlaces.Menu menu) {
        super(Component.translatable("screen.privera.ring"));
        this.menu = menu;
    }

    private int x0() {
        return (width - W) / 2;
    }

    private int y0() {
        // The panel height is a 40 px header, one ROW per entry and a 30 px footer. For example, 3
        // entries give 40 + 66 + 30 = 136, and this centers that height.
        return (height - (40 + menu.entries().size() * ROW + 30)) / 2;
    }

    /** O nome cabível de um lugar — tradução de bioma, "home" ou o
     *  genérico. */
    public static Component name(RingPlaces.Place p) {
        // "home" is checked before parsing, because tryParse would accept it as minecraft:home.
        if (p.biome().equals("home")) {
            return Component.translatable("screen.privera.ring.home");
        }
        ResourceLocation id = ResourceLocation.tryParse(p.biome());
        // tryParse returns null for invalid ids, and those places fall back to the generic name.
        if (id != null && !p.biome().isEmpty()) {
            return Component.translatable("biome." + id.getNamespace() + "." + id.getPath());
        }
        return Component.translatable("screen.privera.ring.place");
    }

    @Override
    public void added() {
        super.added();
        Panels.pageTurn();
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        int x = x0();
        int y = y0();
        int h = 40 + menu.entries().size() * ROW + 30;
        // The frame reaches 6 px beyond the layout on every side.
        Panels.draw(g, Panels.DARK, x - 6, y - 6, W + 12, h + 12, 0xF26A1E);

        g.drawCenteredString(font, title.copy().withStyle(ChatFormatting.BOLD), x + W / 2, y + 6, ORANGE);

        int ry = y + 26;
        for (RingPlaces.Entry e : menu.entries()) {
            // The hover band stops 24 px from the right edge, which leaves room for the ✖ column.
            boolean over = mouseX >= x + 4 && mouseX < x + W - 24
                    && mouseY >= ry && mouseY < ry + ROW - 2;
            g.fill(x + 4, ry, x + W - 4, ry + ROW - 2, over ? 0x90804020 : 0x50201810);
            GlobalPos pos = e.place().pos();
            g.drawString(font, name(e.place()), x + 10, ry + 3,
                    e.index() == -1 ? 0xFFE8BC38 : 0xFFF0E8E0, false);
            Component where = Component.translatable("screen.privera.ring.where",
                    SlingRing.dimensionName(pos.dimension()),
                    pos.pos().getX(), pos.pos().getY(), pos.pos().getZ(),
                    e.distance() < 0
                            ? Component.translatable("screen.privera.ring.other_dim")
                            : Component.translatable("screen.privera.ring.blocks", e.distance()));
            g.drawString(font, where, x + 10, ry + 12, 0xFFA898A0, false);
            if (e.index() != -1) {
                boolean del = mouseX >= x + W - 22 && mouseX < x + W - 6
                        && mouseY >= ry && mouseY < ry + ROW - 2;
                g.drawString(font, "✖", x + W - 17, ry + 7, del ? 0xFFFF5050 : 0xFF905050, false);
            }
            ry += ROW;
        }

        // The seconds are shown as minutes and zero-padded seconds, so 125 gives 2 and "05".
        Component foot = menu.cooldownSeconds() > 0
                ? Component.translatable("screen.privera.ring.cooldown",
                        menu.cooldownSeconds() / 60, String.format("%02d", menu.cooldownSeconds() % 60))
                : Component.translatable("screen.privera.ring.ready");
        g.drawCenteredString(font, foot, x + W / 2, ry + 4,
                menu.cooldownSeconds() > 0 ? 0xFFE05050 : 0xFF90E090);
        g.drawCenteredString(font, Component.translatable("screen.privera.ring.hint", menu.max()),
                x + W / 2, ry + 16, 0xFF8078A0);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            int x = x0();
            int ry = y0() + 26;
            for (RingPlaces.Entry e : menu.entries()) {
                // Each row is clickable over ROW - 2 px, which leaves the 2 px gap between rows
                // inert, as in render.
                if (mouseY >= ry && mouseY < ry + ROW - 2) {
                    // Delete is tested first, because its area lies inside the row's choose area.
                    if (e.index() != -1 && mouseX >= x + W - 22 && mouseX < x + W - 6) {
                        PacketDistributor.sendToServer(new RingPlaces.ChoosePayload(e.index(), true));
                        return true;
                    }
                    if (mouseX >= x + 4 && mouseX < x + W - 4) {
                        PacketDistributor.sendToServer(new RingPlaces.ChoosePayload(e.index(), false));
                        // Only choosing closes the screen; after a delete it stays open.
                        onClose();
                        return true;
                    }
                }
                ry += ROW;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
