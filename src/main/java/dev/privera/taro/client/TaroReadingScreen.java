/*
 * Shows the cards of a daily reading in a grid where they flip one after another on a tick
 * schedule, then fade in each card's name, its effect line and, in a single-row layout, its
 * meaning. init calls layout, which picks the largest scale and column count that fit, and cardX
 * and cardY place each card from those fields. tick advances the shared counter that start, flip,
 * textAlpha and finished all read, plays a page sound as each card begins to flip, and closes the
 * screen while the Ballad plays. Until the animation ends, a click, Space or Enter calls
 * revealAll, which jumps the counter to the end.
 */
package dev.privera.taro.client;

import dev.privera.client.screen.Panels;
import dev.privera.config.TaroConfig;
import dev.privera.taro.TaroReadingPayload;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

/**
 * A Leitura do Dia: as cartas viram sozinhas, uma a uma - costas, borda, frente - e o tamanho se
 * acha: o maior degrau (3x, 2x, 1x) e o numero de colunas em que todas cabem com o texto embaixo.
 * Enquanto as cartas viram, o clique, Espaco ou Enter revelam tudo de uma vez.
 */
public class TaroReadingScreen extends Screen {

    private final TaroReadingPayload reading;
    /** Quais cartas ja tocaram o som de pagina virando. */
    private final boolean[] sounded;
    private int ticks;

    private int scale = 1;
    private int cols = 1;
    private int colW, gap, textH, top;

    /** Marcado no primeiro desenho; o autoteste confere. */
    private boolean rendered;

    public TaroReadingScreen(TaroReadingPayload reading) {
        super(Component.translatable(reading.again() ? "screen.privera.taro_reading_again"
                : "screen.privera.taro_reading"));
        this.reading = reading;
        // One flag per card, index-aligned with reading.cards(), so each card's sound plays only
        // once.
        this.sounded = new boolean[reading.cards().size()];
    }

    public TaroReadingPayload reading() {
        return reading;
    }

    public boolean rendered() {
        return rendered;
    }

    private int n() {
        return reading.cards().size();
    }

    /**
     * Card i starts at the first delay plus i intervals; with a delay of 10 and an interval of 8,
     * card 2 starts at tick 26.
     */
    private int start(int i) {
        return TaroConfig.FIRST_FLIP_DELAY_TICKS.v() + i * TaroConfig.FLIP_INTERVAL_TICKS.v();
    }

    /**
     * The last card's start plus its flip and its text fade. With no cards, max(0, ...) keeps the
     * index at 0, so the result is still a real tick.
     */
    private int end() {
        return start(Math.max(0, n() - 1)) + TaroConfig.FLIP_TICKS.v() + TaroConfig.TEXT_FADE_TICKS.v();
    }

    /**
     * 0 before the card's start and 1 once FLIP_TICKS have passed; max(1, ...) keeps a zero
     * setting from dividing by zero.
     */
    private float flip(int i, float t) {
        return Mth.clamp((t - start(i)) / Math.max(1, TaroConfig.FLIP_TICKS.v()), 0f, 1f);
    }

    private float textAlpha(int i, float t) {
        float shown = t - start(i) - TaroConfig.FLIP_TICKS.v();
        int fade = TaroConfig.TEXT_FADE_TICKS.v();
        // A zero fade would divide by zero, so in that case the text snaps to full as soon as the
        // flip ends.
        return fade <= 0 ? (shown >= 0 ? 1f : 0f) : Mth.clamp(shown / fade, 0f, 1f);
    }

    public boolean finished() {
        return ticks >= end();
    }

    @Override
    protected void init() {
        layout();
    }

    /** O maior degrau e o maior numero de colunas onde tudo cabe; no pior caso, clipa. */
    private void layout() {
        // At least 1, so the column loop runs even when the reading has no cards.
        int count = Math.max(1, n());
        for (int s = 3; s >= 1; s--) {
            for (int c = Math.min(count, 5); c >= 1; c--) {
                // Ceiling division: 5 cards in 3 columns give 2 rows.
                int rows = (count + c - 1) / c;
                // numa fileira so sobra espaco pro significado; com mais fileiras, so nome e efeito
                int lines = rows == 1 ? 6 : 2;
                int th = lines * (font.lineHeight + 1) + 6;
                // The column is at least 92 wide so the text has room even at 1x, where the card
                // is only 64.
                int cw = Math.max(TaroArt.W * s, 92);
                int g = Math.max(8, 5 * s);
                int totalW = c * cw + (c - 1) * g;
                int totalH = rows * (TaroArt.H * s + th) + (rows - 1) * 6;
                // Leaves 8 pixels on each side, plus 44 in height for the title and the hint.
                if (totalW <= width - 16 && totalH <= height - 44) {
                    apply(s, c, cw, g, th, totalH);
                    return;
                }
                if (c == 1 && s == 1) {
                    // Reached only when one column at 1x is still too tall; top is then computed
                    // from that one-column height.
                    apply(1, Math.min(count, 5), 92, 8, th, totalH); // ultimo recurso: clipa
                    return;
                }
            }
        }
    }

    private void apply(int s, int c, int cw, int g, int th, int totalH) {
        this.scale = s;
        this.cols = c;
        this.colW = cw;
        this.gap = g;
        this.textH = th;
        // Top stays at 28 or more, so the title drawn 22 above it lands at y 6 or lower.
        this.top = Math.max(28, (height - totalH) / 2 + 6);
    }

    private int cardX(int i) {
        int row = i / cols;
        // The last row can be partial, so it is centered on its own width; with 5 cards in 3
        // columns, the second row holds 2.
        int inRow = Math.min(cols, n() - row * cols);
        int rowW = inRow * colW + (inRow - 1) * gap;
        return (width - rowW) / 2 + (i % cols) * (colW + gap) + colW / 2;
    }

    private int cardY(int i) {
        // Each row steps down by the card height, the text block and a gap of 6.
        return top + (i / cols) * (TaroArt.H * scale + textH + 6);
    }

    @Override
    public void tick() {
        super.tick();
        ticks++;

        for (int i = 0; i < n(); i++) {
            // Pitch rises by 0.08 per card, so the sounds climb as the flips go along the row.
            if (!sounded[i] && ticks >= start(i)) {
                sounded[i] = true;
                if (minecraft != null) {
                    minecraft.getSoundManager().play(SimpleSoundInstance.forUI(
                            SoundEvents.BOOK_PAGE_TURN, 1.1f + i * 0.08f, 0.7f));
                }
            }
        }

        if (TaroArt.balladActive()) {
            onClose();
        }
    }

    /** Pula a animacao: todas as cartas ficam de frente de uma vez. */
    public void revealAll() {
        if (finished()) {
            return;
        }
        // At end, finished is true and flip and textAlpha clamp to 1 for every card; filling
        // sounded keeps tick from replaying the per-card sounds.
        ticks = end();
        Arrays.fill(sounded, true);
        if (minecraft != null) {
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(
                    SoundEvents.BOOK_PAGE_TURN, 0.9f, 0.8f));
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!finished()) {
            revealAll();
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        // Espaco ou Enter com as cartas ainda virando revelam tudo
        if ((key == 32 || key == 257) && !finished()) {
            revealAll();
            return true;
        }
        return super.keyPressed(key, scan, mods);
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
        // Once finished, the partial tick is dropped; every value is already clamped to full.
        float t = ticks + (finished() ? 0f : partialTick);

        g.drawCenteredString(font, title, width / 2, Math.max(6, top - 22), TaroArt.GOLD);

        List<FormattedCharSequence> hover = null;
        for (int i = 0; i < n(); i++) {
            TaroReadingPayload.Card c = reading.cards().get(i);
            int cx = cardX(i), cy = cardY(i);
            TaroArt.draw(g, TaroArt.front(TaroArt.arcanaOf(c.card())), cx, cy, scale, flip(i, t));

            float a = textAlpha(i, t);
            int ty = cy + TaroArt.H * scale + 5;
            // The text may spread over the column and most of the gap beside it.
            int tw = colW + gap - 6;
            ty += TaroArt.centered(g, font, TaroArt.name(c.card()), cx, ty, tw, TaroArt.NAME, a, 2);
            ty += TaroArt.centered(g, font, TaroArt.effectLine(c), cx, ty, tw,
                    c.challenge() ? TaroArt.RED : TaroArt.GOLD, a, 2);
            // Only the six-line single-row layout passes this test; the two-line layout's textH is
            // 2 lines plus 6, which is less than 3 lines plus 6.
            if (textH > 3 * (font.lineHeight + 1) + 6) {
                TaroArt.centered(g, font, TaroArt.meaning(c.card()), cx, ty + 1, tw, TaroArt.TEXT, a, 3);
            }

            int w = TaroArt.W * scale;
            // The tooltip appears only once the text is more than half visible and the pointer is
            // inside the card's scaled rectangle.
            if (a > 0.5f && mouseX >= cx - w / 2 && mouseX < cx + w / 2
                    && mouseY >= cy && mouseY < cy + TaroArt.H * scale) {
                hover = new ArrayList<>();
                hover.add(TaroArt.name(c.card()).getVisualOrderText());
                hover.addAll(font.split(TaroArt.image(c.card()), 180));
                hover.addAll(font.split(TaroArt.meaning(c.card()).copy()
                        .withStyle(st -> st.withColor(TaroArt.GOLD & 0xFFFFFF)), 180));
            }
        }

        Component hint = Component.translatable(finished() ? "screen.privera.taro_close_hint"
                : "screen.privera.taro_flip_hint");
        g.drawCenteredString(font, hint, width / 2, height - 14, TaroArt.DIM);

        if (hover != null) {
            // The tooltip is drawn last so it sits above the cards and the hint.
            g.renderTooltip(font, hover, mouseX, mouseY);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
