/*
 * Lets the player pick a Bruxa specialty, either on Despertar or on Renascer (the rebirth flag),
 * and sends the choice to the server. The constructor fixes the mode and the preselected index.
 * init lays out the geometry fields that render and mouseScrolled read, and adds one Entry per
 * specialty plus the random and confirm buttons. List clicks, arrow keys and number keys all go
 * through select, which wraps the index, resets the scroll and relabels the confirm button.
 * renderPanel redraws the detail panel each frame and records contentHeight, which then bounds the
 * scroll.
 */
package dev.privera.client.screen;

import dev.privera.Privera;
import dev.privera.client.hud.WitchHud;
import dev.privera.data.Witch;
import dev.privera.network.ChooseSpecialtyPayload;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

import vazkii.patchouli.api.PatchouliAPI;

/**
 * Escolha da especialidade no Despertar ou no Renascer. Lista, à esquerda, cada
 * Bruxa com ícone, nome e elemento, e detalha à direita a selecionada: o perfil,
 * o topo, o recurso único, o da coven e a fraqueza.
 */
public class AwakeningScreen extends Screen {

    // Eixos do perfil e seções do painel, na ordem em que aparecem.
    private static final String[] AXES = { "dano", "sobrevivencia", "controle", "exploracao", "construcao", "coven" };
    /**
     * Each key names the section title (screen.privera.awakening.<key>) and the specialty text
     * (specialty.privera.<id>.<key>); only "weakness" gets the red title.
     */
    private static final String[] SECTIONS = { "blast", "unique", "coven", "weakness" };

    /**
     * ARGB colours with an opaque alpha byte; WEAKNESS colours only the weakness title.
     */
    private static final int TEXT = 0xFFE4DCEC;
    private static final int MUTED = 0xFFA8A0B4;
    private static final int WEAKNESS = 0xFFE07070;

    private final boolean rebirth;
    /** A Bruxa atual no Renascer; {@code null} no Despertar. */
    private final Specialty current;
    /**
     * Index into Specialty.values(); select keeps it in range with floorMod.
     */
    private int selected;
    /**
     * Null until init builds it, which is why select checks it.
     */
    private Button confirm;

    // Geometria, decidida no init e reutilizada pelo render e pela rolagem.
    private int top, bottom, right;
    private int panelX;
    /**
     * Pixels the detail panel content is shifted up; each new selection resets it to 0.
     */
    private double scroll;
    /**
     * Written by renderPanel every frame, so it stays 0 before the first frame and the scroll
     * limit is 0 until then.
     */
    private int contentHeight;

    public AwakeningScreen(boolean rebirth) {
        super(Component.translatable(rebirth ? "screen.privera.rebirth" : "screen.privera.awakening"));
        this.rebirth = rebirth;
        var player = Minecraft.getInstance().player;
        // Only Renascer with a live player has a current Bruxa; Despertar always starts with none.
        this.current = rebirth && player != null ? Witch.get(player).getSpecialty() : null;
        // Renascer preselects the Bruxa after the current one, wrapping: with N values, the last
        // ordinal gives (N-1+1) % N = 0.
        this.selected = current == null ? 0 : (current.ordinal() + 1) % Specialty.values().length;
    }

    /** A Bruxa escolhida agora. */
    public Specialty selected() {
        return Specialty.values()[selected];
    }

    /** O botão de confirmar. */
    public Button confirmButton() {
        return confirm;
    }

    /**
     * Rebuilds the widgets and recomputes top, bottom, right and panelX from the window size.
     */
    @Override
    protected void init() {
        // A nota fica abaixo do título, em escala 0,75; a lista começa logo depois dela.
        List<FormattedCharSequence> noteLines = font.split(note(), (int) ((width - 24) / 0.75f));
        // The note is drawn at y 33 at scale 0.75 with a 10-unit line step, so each line takes 7.5
        // px; two lines give top = 33 + 15 + 6 = 54.
        top = 33 + Math.round(noteLines.size() * 7.5f) + 6;
        // Leaves 34 px at the bottom for the buttons drawn at height - 27.
        bottom = height - 34;
        int w = Math.min(width - 24, 480);
        int left = (width - w) / 2;
        right = left + w;
        int listW = Math.min(124, w / 3);
        // A fifth of the list height per row minus a 3 px gap, kept within 18..30; a 150 px area
        // gives 27. Rows of 26 or more show the element on a second line.
        int rowH = Mth.clamp((bottom - top) / 5 - 3, 18, 30);
        var all = Specialty.values();
        for (int i = 0; i < all.length; i++) {
            // A copy of the loop index, because the lambda needs an effectively final value.
            int index = i;
            addRenderableWidget(new Entry(left, top + i * (rowH + 3), listW, rowH, all[i], () -> select(index)));
        }
        panelX = left + listW + 8;
        int buttonW = 170;
        int randomW = 110;
        // Centres the random and confirm buttons as one group with an 8 px gap.
        int bx = (width - buttonW - randomW - 8) / 2;
        addRenderableWidget(Button.builder(Component.translatable("screen.privera.random"),
                        b -> choose("random"))
                .tooltip(Tooltip.create(Component.translatable("screen.privera.random.tip")))
                .bounds(bx, height - 27, randomW, 20).build());
        // The lambda reads selected() when pressed, so it always sends the current choice; the
        // label is set here and refreshed by select.
        confirm = addRenderableWidget(Button.builder(confirmLabel(), b -> choose(selected().id()))
                .bounds(bx + randomW + 8, height - 27, buttonW, 20).build());
    }

    private Component note() {
        return Component.translatable(rebirth ? "screen.privera.rebirth.note" : "screen.privera.awakening.note");
    }

    private Component confirmLabel() {
        return Component.translatable(rebirth ? "screen.privera.rebirth.confirm" : "screen.privera.awakening.confirm",
                selected().displayName());
    }

    /**
     * floorMod wraps both ways: -1 becomes the last index and length becomes 0.
     */
    private void select(int index) {
        selected = Math.floorMod(index, Specialty.values().length);
        scroll = 0;
        if (confirm != null) {
            confirm.setMessage(confirmLabel());
        }
    }

    /**
     * Envia a escolha (id da Bruxa, ou {@code random}). No Renascer fecha a tela; no Despertar
     * abre a primeira entrada do livro.
     */
    private void choose(String claim) {
        PacketDistributor.sendToServer(new ChooseSpecialtyPayload(claim));
        if (rebirth) {
            // Renascer closes the screen after sending the choice.
            onClose();
            return;
        }
        // Despertar opens the first-steps entry of the book at page 0 instead of closing here.
        PatchouliAPI.get().openBookEntry(Privera.id("diario_da_bruxa"), Privera.id("primeiros_passos/passo_1"), 0);
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        // Up/Left and Down/Right step through the list with wraparound via select.
        if (key == GLFW.GLFW_KEY_UP || key == GLFW.GLFW_KEY_LEFT) {
            select(selected - 1);
            return true;
        }
        if (key == GLFW.GLFW_KEY_DOWN || key == GLFW.GLFW_KEY_RIGHT) {
            select(selected + 1);
            return true;
        }
        // Atalhos numéricos escolhem, na ordem em que a lista aparece.
        if (key >= GLFW.GLFW_KEY_1 && key < GLFW.GLFW_KEY_1 + Specialty.values().length) {
            // GLFW number key codes are consecutive, so key 1 maps to index 0.
            select(key - GLFW.GLFW_KEY_1);
            return true;
        }
        // Enter confirms the highlighted Bruxa, the same as the confirm button.
        if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
            choose(selected().id());
            return true;
        }
        return super.keyPressed(key, scanCode, modifiers);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Only scrolls while the pointer is over the detail panel.
        if (mouseX >= panelX && mouseX <= right && mouseY >= top && mouseY <= bottom) {
            // Panel height minus the 8 px padding at the top and bottom.
            int visible = bottom - top - 16;
            // 12 px per notch, and upward wheel movement (positive scrollY) reduces the offset.
            // Example: contentHeight 200 and visible 150 clamp the offset to 0..50.
            scroll = Mth.clamp(scroll - scrollY * 12, 0, Math.max(0, contentHeight - visible));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void added() {
        super.added();
        // Panels.pageTurn runs each time this screen is added.
        Panels.pageTurn();
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // super.render draws the entries and buttons first, so the title, note and panel are drawn
        // over them.
        super.render(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(font, title.copy().withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
                width / 2, 9, 0xFFFFFFFF);
        g.drawCenteredString(font, Component.translatable(rebirth
                        ? "screen.privera.rebirth.subtitle" : "screen.privera.awakening.subtitle"),
                width / 2, 21, 0xFFE0C8F8);
        small(g, note(), width / 2, 33, MUTED, 0.75f, true);
        renderPanel(g);
    }

    private void renderPanel(GuiGraphics g) {
        Specialty s = selected();
        // s.color() is RGB; OR-ing in the alpha byte makes it opaque for text and pips.
        int color = 0xFF000000 | s.color();
        Panels.draw(g, Panels.DARK, panelX, top, right - panelX, bottom - top, s.color());

        int pad = 8;
        int x = panelX + pad;
        int w = right - panelX - 2 * pad;
        int startY = top + pad;
        // Clips the scrolled content to just inside the panel border.
        g.enableScissor(panelX + 1, top + 1, right - 1, bottom - 1);

        int y = startY - (int) scroll;
        // Cabeçalho: o ícone em dobro, o nome, o papel e o elemento.
        g.pose().pushPose();
        g.pose().translate(x, y, 0);
        // The 16x16 icon texture is scaled to 32 px; the text beside it starts at x + 40.
        g.pose().scale(2f, 2f, 1f);
        g.blit(WitchHud.specialtyIcon(s.id()), 0, 0, 0, 0, 16, 16, 16, 16);
        g.pose().popPose();
        g.pose().pushPose();
        g.pose().translate(x + 40, y + 2, 0);
        g.pose().scale(1.5f, 1.5f, 1f);
        g.drawString(font, s.displayName(), 0, 0, color);
        g.pose().popPose();
        g.drawString(font, Component.translatable("specialty.privera." + s.id() + ".role"),
                x + 40, y + 18, TEXT);
        small(g, s.elementName(), x + 40, y + 28, MUTED, 0.75f, false);
        y += 40;

        // O perfil em uma ou duas colunas, com 5 pontos por eixo.
        int[] profile = s.profile();
        // The widest axis label at scale 0.75, rounded up, so every row of pips lines up.
        int labelW = 0;
        for (String axis : AXES) {
            labelW = Math.max(labelW, (int) Math.ceil(font.width(
                    Component.translatable("screen.privera.awakening.axis." + axis)) * 0.75f));
        }
        // Two columns when half the width fits the label plus 48 px (a 6 px gap and five 8 px pip
        // slots). With w = 300 that holds for labels up to 102 px.
        int cols = w / 2 >= labelW + 48 ? 2 : 1;
        int colW = w / cols;
        for (int i = 0; i < AXES.length; i++) {
            int cx = x + (i % cols) * colW;
            int cy = y + (i / cols) * 11;
            small(g, Component.translatable("screen.privera.awakening.axis." + AXES[i]), cx, cy + 1, MUTED, 0.75f, false);
            int px = cx + labelW + 6;
            for (int p = 0; p < 5; p++) {
                // A pip is filled when its position is below profile[i], so a value of 3 lights
                // three of the five; profile is read in AXES order.
                g.fill(px + p * 8, cy + 1, px + p * 8 + 6, cy + 6, p < profile[i] ? color : 0xFF3A3444);
            }
        }
        // Ceiling of six axes over the column count, 11 px each: two columns give 3 × 11 + 6 = 39.
        y += ((AXES.length + cols - 1) / cols) * 11 + 6;

        // As seções, cada uma com o título em sua cor (a fraqueza em vermelho).
        for (String section : SECTIONS) {
            int labelColor = section.equals("weakness") ? WEAKNESS : color;
            // The bold coloured title and the plain TEXT body form one component, so font.split
            // wraps them as one paragraph.
            MutableComponent line = Component.translatable("screen.privera.awakening." + section)
                    .withStyle(st -> st.withColor(labelColor).withBold(true))
                    .append(Component.literal(" ")
                            .append(Component.translatable("specialty.privera." + s.id() + "." + section))
                            .withStyle(st -> st.withColor(TEXT).withBold(false)));
            for (FormattedCharSequence sequence : font.split(line, w)) {
                g.drawString(font, sequence, x, y, 0xFFFFFFFF, false);
                y += 10;
            }
            y += 5;
        }
        // Adds the scroll back, so contentHeight is the full drawn height whatever the current
        // offset.
        contentHeight = y + (int) scroll - startY;
        g.disableScissor();

        // The hint appears only when the content overflows the padded interior; ▲ is added once
        // the panel has been scrolled down.
        if (contentHeight > bottom - top - 2 * pad) {
            small(g, Component.literal(scroll > 0 ? "▲ ▼" : "▼"), right - 14, bottom - 9, MUTED, 0.75f, true);
        }
    }

    /** Texto em escala; quando centralizado, quebra em linhas. */
    private void small(GuiGraphics g, Component text, int x, int y, int color, float scale, boolean centered) {
        // Translates before scaling, so x and y stay in unscaled screen pixels.
        g.pose().pushPose();
        g.pose().translate(x, y, 0);
        g.pose().scale(scale, scale, 1f);
        if (centered) {
            // Centred text wraps to the screen width less 24 px, measured in scaled units. Each
            // line is offset by half its width and steps 10 scaled units (7.5 px at 0.75).
            for (FormattedCharSequence sequence : wrap(text, (int) ((width - 24) / scale))) {
                g.drawString(font, sequence, -font.width(sequence) / 2, 0, color, false);
                g.pose().translate(0, 10, 0);
            }
        } else {
            g.drawString(font, text, 0, 0, color, false);
        }
        g.pose().popPose();
    }

    private List<FormattedCharSequence> wrap(Component text, int w) {
        // Wrap width never drops below 40, so narrow windows still split text into usable lines.
        return new ArrayList<>(font.split(text, Math.max(40, w)));
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind the screen.
        return false;
    }

    /** Uma Bruxa da lista, com a faixa na sua cor. */
    private final class Entry extends Button {
        private final Specialty specialty;

        /**
         * A click runs onSelect, which init binds to select(index); the tooltip shows the Bruxa's
         * role.
         */
        Entry(int x, int y, int w, int h, Specialty specialty, Runnable onSelect) {
            super(x, y, w, h, specialty.displayName(), b -> onSelect.run(), DEFAULT_NARRATION);
            this.specialty = specialty;
            setTooltip(Tooltip.create(Component.translatable("specialty.privera." + specialty.id() + ".role")));
        }

        @Override
        protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            boolean on = AwakeningScreen.this.selected() == specialty;
            int color = 0xFF000000 | specialty.color();
            int x = getX();
            int y = getY();
            // The selected row is tinted with the specialty colour at alpha 0x48; otherwise the
            // fill is lighter when hovered or focused.
            g.fill(x, y, x + width, y + height,
                    on ? (0x48000000 | specialty.color()) : (isHoveredOrFocused() ? 0xD0282034 : 0xC0141018));
            // A 3 px opaque stripe in the specialty colour along the left edge.
            g.fill(x, y, x + 3, y + height, color);
            if (on) {
                g.renderOutline(x, y, width, height, color);
            }
            g.blit(WitchHud.specialtyIcon(specialty.id()), x + 7, y + (height - 16) / 2, 0, 0, 16, 16, 16, 16);

            Component name = specialty.displayName();
            // Marks the player's current Bruxa, which exists only on Renascer.
            if (specialty == current) {
                name = name.copy().append(Component.translatable("screen.privera.awakening.current")
                        .withStyle(ChatFormatting.GRAY));
            }
            // Matches init's row clamp: only rows of 26 px or more have room for the element line.
            boolean twoLines = height >= 26;
            // Two lines centre the name-plus-element block (h = 30 puts the name at y + 6 and the
            // element at y + 17); one line centres the 8 px font.
            int ny = twoLines ? y + height / 2 - 9 : y + (height - 8) / 2;
            g.drawString(font, name, x + 28, ny, on ? 0xFFFFFFFF : color);
            if (twoLines) {
                small(g, specialty.elementName(), x + 28, ny + 11, MUTED, 0.75f, false);
            }
        }
    }
}
