package dev.privera.taro.client;

import dev.privera.client.screen.Panels;
import dev.privera.config.TaroConfig;
import dev.privera.witchroad.trial.Arcana;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

/**
 * A carta unica em tela grande: vira de costas pra frente e mostra o numero, o nome, a imagem,
 * o significado e o enigma.
 *
 * O tamanho nao e fixo: a carta escolhe o maior degrau em que ela e a coluna do texto cabem lado
 * a lado; so numa tela pequena demais o texto desce pra baixo da carta. Nao pausa o jogo.
 */
public class TaroCardScreen extends Screen {

    private final Arcana arcana;

    private int ticks;
    private int scale = 1;
    private boolean stacked;     // carta em cima, texto embaixo (so na tela pequena)
    private int cardCx, cardTop; // onde a carta fica
    private int textX, textW;    // a coluna do texto (ao lado) ou a faixa (embaixo)
    /** Marcado no primeiro desenho; o autoteste confere. */
    private boolean rendered;

    public TaroCardScreen(Arcana arcana) {
        super(arcana.displayName());
        this.arcana = arcana;
    }

    public Arcana arcana() {
        return arcana;
    }

    public boolean rendered() {
        return rendered;
    }

    @Override
    protected void init() {
        // o maior degrau onde a carta INTEIRA e a coluna do texto cabem uma do lado da outra
        for (int s = 4; s >= 1; s--) {
            int cw = TaroArt.W * s, ch = TaroArt.H * s;
            // The text is at most 220 wide and gets whatever is left after the card and 48 pixels
            // of gap and margins. For example, width 480 at 4x gives min(220, 176) = 176.
            int tw = Math.min(220, width - cw - 48);
            // Both tests must pass: the card fits with 30 rows to spare, and the text gets at
            // least 140. Otherwise the next smaller step is tried.
            if (ch > height - 30 || tw < 140) continue;
            this.scale = s;
            this.stacked = false;
            this.textW = tw;
            int total = cw + 18 + tw;
            // The card, the 18-pixel gap and the text are centred as one block. cardCx is the
            // card's centre because draw() takes a centre x.
            this.cardCx = (width - total) / 2 + cw / 2;
            this.cardTop = (height - ch) / 2;
            this.textX = cardCx + cw / 2 + 18;
            return;
        }
        // so a tela pequena: a carta em cima, o texto embaixo
        this.stacked = true;
        // Stacked layouts use 1x or 2x, leaving 110 rows under the card for text. A screen shorter
        // than 206 gives 0 here, which max() raises to 1.
        this.scale = Math.max(1, Math.min(2, (height - 110) / TaroArt.H));
        this.textW = Math.min(260, width - 20);
        this.cardCx = width / 2;
        this.cardTop = 10;
        this.textX = (width - textW) / 2;
    }

    @Override
    public void tick() {
        super.tick();
        // o som de pagina quando a carta comeca a virar
        if (ticks == 1 && minecraft != null) {
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.2f, 0.7f));
        }
        ticks++;
        // The screen closes itself whenever the ballad is playing.
        if (TaroArt.balladActive()) {
            onClose();
        }
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);
        Panels.draw(g, Panels.DARK, 0, 0, width, height, Panels.accent());
    }

    @Override
    public void added() {
        super.added();
        Panels.pageTurn();
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        rendered = true;
        float t = ticks + partialTick;
        // The flip waits 2 ticks. max(1, ...) avoids dividing by zero when FLIP_TICKS is 0, and
        // then the card turns within one tick.
        float flip = Mth.clamp((t - 2) / Math.max(1, TaroConfig.FLIP_TICKS.v()), 0f, 1f);
        TaroArt.draw(g, TaroArt.front(arcana), cardCx, cardTop, scale, flip);

        // The text fades in only after the flip has finished.
        float a = Mth.clamp((t - 2 - TaroConfig.FLIP_TICKS.v())
                / Math.max(1, TaroConfig.TEXT_FADE_TICKS.v()), 0f, 1f);
        if (a < 0.05f) return;
        int alpha = Math.round(a * 255) << 24;

        List<Section> sections = List.of(
                new Section(Component.translatable("screen.privera.taro_arcanum", TaroArt.roman(arcana)),
                        TaroArt.DIM, 0),
                new Section(arcana.displayName(), TaroArt.NAME, 6),
                new Section(Component.translatable("screen.privera.taro_image"), TaroArt.DIM, 0),
                new Section(arcana.image(), TaroArt.TEXT, 6),
                new Section(Component.translatable("screen.privera.taro_meaning"), TaroArt.DIM, 0),
                new Section(arcana.meaning(), TaroArt.GOLD, 6),
                new Section(Component.translatable("screen.privera.taro_riddle"), TaroArt.DIM, 0),
                new Section(arcana.riddle(), TaroArt.VIOLET, 0));
        int total = 0;
        for (Section s : sections) {
            // The total height is measured first so the block can be centred. It must split with
            // the same textW as the drawing loop below.
            total += font.split(s.text, textW).size() * (font.lineHeight + 1) + s.after;
        }
        // na coluna da direita o texto centra na altura da carta; embaixo da carta ancora logo abaixo dela
        int y = stacked ? cardTop + TaroArt.H * scale + 8 : Math.max(8, cardTop + (TaroArt.H * scale - total) / 2);
        for (Section s : sections) {
            for (FormattedCharSequence line : font.split(s.text, textW)) {
                // Stacked text is centred under the card. The side column is left-aligned.
                int x = stacked ? textX + (textW - font.width(line)) / 2 : textX;
                g.drawString(font, line, x, y, alpha | (s.color & 0xFFFFFF), true);
                y += font.lineHeight + 1;
            }
            y += s.after;
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * after is the extra pixels below the section; 6 separates one heading-and-text pair from the
     * next.
     */
    private record Section(Component text, int color, int after) {}
}
