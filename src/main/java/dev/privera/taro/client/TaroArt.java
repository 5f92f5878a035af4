package dev.privera.taro.client;

import dev.privera.Privera;
import dev.privera.client.ClientOverlays;
import dev.privera.network.BalladPayload;
import dev.privera.taro.TaroReadingPayload;
import dev.privera.witchroad.trial.Arcana;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;

/**
 * As partes compartilhadas das telas do tarô: caminho das artes, o desenho da carta virando
 * (escalado, pra servir tanto as fileiras da leitura quanto a carta unica), o verso, a linha de
 * efeito, a quebra de texto centralizada e o controle da Balada (enquanto ela toca, as telas
 * do tarô se fecham e nao reabrem).
 */
public final class TaroArt {

    /** A arte da carta e vertical (64x96). */
    public static final int W = 64;
    /**
     * The textures are sampled as whole 64x96 images (draw passes W and H as the texture size), so
     * each PNG must have exactly these dimensions.
     */
    public static final int H = 96;

    /** O verso e comum a todas as cartas. */
    public static final ResourceLocation BACK = Privera.id("textures/gui/tarot/verso.png");

    /**
     * These are packed ARGB ints. centered() and TaroCardScreen keep only the low 24 bits and
     * supply their own fade alpha.
     */
    public static final int GOLD = -1527744;
    public static final int RED = -1023920;
    public static final int NAME = -3368;
    public static final int TEXT = -3094308;
    public static final int DIM = -6778712;
    public static final int VIOLET = -3628816;

    private TaroArt() {}

    /** O caminho da frente da carta (null vira o verso). */
    public static ResourceLocation front(Arcana a) {
        // The arcana id doubles as the file name, so every arcana needs a matching PNG. The
        // self-test checks for each one.
        return a == null ? BACK : Privera.id("textures/gui/tarot/" + a.id() + ".png");
    }

    /** A arcana de uma carta do mod; null se a carta nao for conhecida. */
    public static Arcana arcanaOf(ResourceLocation card) {
        // Cards outside the privera namespace give null, and front(null) draws the back, so
        // unknown cards stay face down.
        if (!card.getNamespace().equals("privera")) return null;
        for (Arcana a : Arcana.values()) if (a.id().equals(card.getPath())) return a;
        return null;
    }

    /** O numero da arcana em algarismos romanos. */
    public static String roman(Arcana a) {
        // The table holds 22 entries, "0" to "XXI". A larger ordinal wraps instead of throwing:
        // ordinal 22 would show "0".
        return ROMAN[a.ordinal() % ROMAN.length];
    }

    private static final String[] ROMAN = {"0","I","II","III","IV","V","VI","VII","VIII","IX","X",
            "XI","XII","XIII","XIV","XV","XVI","XVII","XVIII","XIX","XX","XXI"};

    /**
     * Uma carta virando - costas pra frente, passando pela borda.
     *
     * @param flip 0 = costas; 0.5 = de lado; 1 = a frente
     */
    public static void draw(GuiGraphics g, ResourceLocation front, float cx, float top, int scale, float flip) {
        float f = Mth.clamp(flip, 0f, 1f);
        // |cos(f·π)| is 1 at both ends and 0 at the edge. For example, flip 0.25 gives about 0.71
        // of the width. The 0.03 floor keeps the card from collapsing to zero width at 0.5.
        float sx = Math.max(0.03f, Math.abs(Mth.cos(f * (float)Math.PI)));
        // The card rises during the turn: the lift peaks at 3·scale pixels at flip 0.5 and is 0 at
        // both ends.
        float lift = Mth.sin(f * (float)Math.PI) * 3f * scale;
        int w = W * scale, h = H * scale;

        g.pose().pushPose();
        // The origin moves to the card centre, so the x scaling narrows the card around its
        // middle, not its left edge.
        g.pose().translate(cx, top + h / 2f, 0);
        // a sombra fica no chao: nao sobe com a carta
        g.pose().pushPose();
        g.pose().scale(sx, 1f, 1f);
        // The shadow is offset 2·scale to the right and 3·scale down.
        g.fill(-w / 2 + 2 * scale, -h / 2 + 3 * scale, w / 2 + 2 * scale, h / 2 + 3 * scale, 0x66000000);
        g.pose().popPose();

        g.pose().translate(0, -lift, 0);
        g.pose().scale(sx, 1f, 1f);
        // The face switches at 0.5, where the card is thinnest, which hides the swap.
        g.blit(f >= 0.5f ? front : BACK, -w / 2, -h / 2, w, h, 0f, 0f, W, H, W, H);
        g.pose().popPose();
    }

    // --- textos ---

    /** A linha do efeito da carta: bencao ou desafio, com o nivel quando houver. */
    public static Component effectLine(TaroReadingPayload.Card c) {
        MobEffect e = BuiltInRegistries.MOB_EFFECT.get(c.effect());
        // An effect missing from the registry shows its bare path, so the line never comes out
        // empty.
        MutableComponent name = e == null
                ? Component.literal(c.effect().getPath())
                : e.getDisplayName().copy();
        if (c.amplifier() > 0) name.append(" ").append(Component.translatable("potion.potency." + c.amplifier()));
        return Component.translatable(c.challenge() ? "screen.privera.taro_challenge"
                : "screen.privera.taro_blessing", name);
    }

    public static Component name(ResourceLocation card) {
        // There is no fallback here, unlike meaning() and image(): a missing translation shows the
        // key itself.
        return Component.translatable("tarot." + card.getNamespace() + "." + card.getPath());
    }

    /** O significado da carta (vazio se nao houver traducao). */
    public static Component meaning(ResourceLocation card) {
        return Component.translatableWithFallback(
                "tarot." + card.getNamespace() + "." + card.getPath() + ".meaning", "");
    }

    /** A descricao da imagem da carta (vazia se nao houver traducao). */
    public static Component image(ResourceLocation card) {
        return Component.translatableWithFallback(
                "tarot." + card.getNamespace() + "." + card.getPath() + ".image", "");
    }

    /** Bloco centralizado com quebra de linha, respeita fade alpha. Devolve a altura usada. */
    public static int centered(GuiGraphics g, Font font, Component text, int cx, int y, int width,
                               int color, float alpha, int maxLines) {
        List<FormattedCharSequence> lines = font.split(text, width);
        // Lines beyond maxLines are dropped. The returned height counts only the lines kept, each
        // lineHeight + 1 tall.
        int n = Math.min(lines.size(), maxLines);
        // Nearly invisible text is skipped, but the full height is still returned, so the text
        // stacked below does not jump when the fade starts.
        if (alpha < 0.05f) return n * (font.lineHeight + 1);
        // The fade replaces the colour's own alpha. For example, alpha 0.5 becomes 128 in the top
        // byte.
        int c = (Math.round(alpha * 255) << 24) | (color & 0xFFFFFF);
        for (int i = 0; i < n; i++) {
            g.drawString(font, lines.get(i), cx - font.width(lines.get(i)) / 2,
                    y + i * (font.lineHeight + 1), c, true);
        }
        return n * (font.lineHeight + 1);
    }

    // --- a Balada ---

    /** A Balada esta tocando agora? */
    public static boolean balladActive() {
        Minecraft mc = Minecraft.getInstance();
        BalladPayload b = ClientOverlays.get(BalladPayload.class, Integer.MAX_VALUE);
        // The ballad counts as playing up to and including tick end(). With no level loaded it
        // never counts.
        return b != null && mc.level != null && mc.level.getGameTime() <= b.end();
    }
}
