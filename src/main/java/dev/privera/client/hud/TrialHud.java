package dev.privera.client.hud;

import dev.privera.client.ClientOverlays;
import dev.privera.config.PriveraClientConfig;
import dev.privera.network.TrialHudPayload;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

/**
 * The running trial: title, timer, phase, objective and a progress bar.
 *
 * <p>Drawn as a parchment scroll or a dark panel; anchor, offset, scale, skin and compact mode all
 * come from the client config. The {@link TrialHudPayload} expires after 30 ticks and fades out
 * over the second half of that.
 */
public final class TrialHud {
	private TrialHud() {}

	/** The natural, unscaled width of the scroll, in GUI pixels. */
	public static final int WIDTH = 188;

	private static final int MAX_AGE = 30;

	/**
	 * Where the scroll's top-left corner lands for the given choice. {@code dx} is measured from the
	 * anchored side (inward for right-edge anchors), {@code dy} shifts downward. The result is
	 * clamped on screen.
	 */
	public static int[] origin(dev.privera.config.PriveraClientConfig.HudAnchor anchor,
			int gw, int gh, int w, int h, int dx, int dy) {
		// Right anchors fall to default, with dx measured inward from the right edge.
		int x = switch (anchor) {
			case TOP_LEFT, LEFT, BOTTOM_LEFT -> dx;
			case TOP_CENTER -> (gw - w) / 2 + dx;
			default -> gw - w - dx;
		};
		int y = switch (anchor) {
			case LEFT, RIGHT -> (gh - h) / 2 + dy;
			// Bottom anchors sit 40 px above the screen bottom before dy.
			case BOTTOM_LEFT, BOTTOM_RIGHT -> gh - h - 40 + dy;
			default -> 6 + dy;
		};
		// A panel larger than the screen pins to 0, since gw - w goes negative.
		return new int[] {Math.max(0, Math.min(gw - w, x)), Math.max(0, Math.min(gh - h, y))};
	}

	public static void render(GuiGraphics g, DeltaTracker delta) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || mc.level == null || mc.options.hideGui) return;
		TrialHudPayload p = ClientOverlays.get(TrialHudPayload.class, MAX_AGE);
		if (p == null) return;

		Font font = mc.font;
		long age = ClientOverlays.now() - ClientOverlays.receivedAt(TrialHudPayload.class);
		// Full opacity for the first 15 ticks, then linear to zero: age 22.5 gives 0.5, age 30
		// gives 0.
		float fade = Mth.clamp(1.0f - (age - (MAX_AGE / 2)) / (MAX_AGE / 2.0f), 0.0f, 1.0f);
		int a = ((int) (fade * 255) & 0xFF) << 24;
		// The payload's alpha is dropped so the fade alpha can be ORed in.
		int accent = p.color() & 0x00FFFFFF;

		boolean parchment = dev.privera.config.PriveraClientConfig.trialHudParchment();
		boolean compact = dev.privera.config.PriveraClientConfig.trialHudCompact();
		float scale = (float) dev.privera.config.PriveraClientConfig.trialHudScale();

		// Lay it out at natural size; the scale is applied to the whole panel afterwards.
		List<FormattedCharSequence> objective = compact
				? List.of() : font.split(p.objective(), WIDTH - 14);
		// Blank details are skipped entirely so no empty gap is reserved.
		List<FormattedCharSequence> detail = compact || p.detail().getString().isEmpty()
				? List.of() : font.split(p.detail(), WIDTH - 14);
		// Must match the drawing below line for line. Compact on the dark panel gives 28 + 4 + 6 +
		// 6 = 44.
		int height = 28 + objective.size() * 9 + 4 + 6
				+ (detail.isEmpty() ? 0 : 2 + detail.size() * 9) + 6
				+ (parchment ? 8 : 0);

		// Planted with the true on-screen size, so anchors clamp against what is really drawn.
		int[] at = origin(dev.privera.config.PriveraClientConfig.trialHudAnchor(),
				g.guiWidth(), g.guiHeight(),
				Math.round(WIDTH * scale), Math.round(height * scale),
				dev.privera.config.PriveraClientConfig.trialHudX(),
				dev.privera.config.PriveraClientConfig.trialHudY());
		// Everything below draws in unscaled coordinates from 0,0; the pop at the end must stay
		// paired with this push.
		g.pose().pushPose();
		g.pose().translate(at[0], at[1], 0);
		g.pose().scale(scale, scale, 1.0f);

		int x = 0;
		int y = 0;
		// Ink darker on parchment, lighter on the dark panel.
		int ink0 = parchment ? 0x3A2410 : 0xF0ECE4;
		int ink = parchment ? 0x6A4A28 : 0xD8C8A8;
		int ink2 = parchment ? 0x7A5C3A : 0xA8A0B4;

		if (parchment) {
			scroll(g, x, y, WIDTH, height, fade, accent);
			// Drops the content below the top rod.
			y += 4;
		} else {
			g.fill(x, y, x + WIDTH, y + height, ((int) (fade * 0xB0) << 24) | 0x0E0A12);
			g.fill(x, y, x + 2, y + height, a | accent);
			g.fill(x, y, x + WIDTH, y + 1, a | mix(accent, 0x000000, 0.4f));
			g.fill(x, y + height - 1, x + WIDTH, y + height, a | mix(accent, 0x000000, 0.4f));
		}

		int cy = y + 5;
		int title = parchment ? mix(accent, 0x2A1808, 0.45f) : mix(accent, 0xFFFFFF, 0.35f);
		// Text shadow only on the dark panel; it would smudge on parchment.
		g.drawString(font, p.title(), x + 7, cy, a | title, !parchment);

		// Negative seconds hide the clock. 125 reads "2:05" and turns red at 10 or less.
		if (p.seconds() >= 0) {
			String clock = String.format("%d:%02d", p.seconds() / 60, p.seconds() % 60);
			int color = p.seconds() <= 10 ? 0xC02020 : ink0;
			g.drawString(font, clock, x + WIDTH - 7 - font.width(clock), cy, a | color, !parchment);
		}
		cy += 11;

		// Phase name and the pips of a multi-phase trial.
		Component phase = p.phases() > 1
				? Component.translatable("hud.privera.trial_phase", p.phase(), p.phases(), p.phaseName())
				: p.phaseName();
		g.drawString(font, phase, x + 7, cy, a | ink, false);
		// Phases are 1-based and pips run right to left 7 px apart, with the last phase rightmost.
		for (int i = 0; i < p.phases() && p.phases() > 1; i++) {
			int px = x + WIDTH - 9 - ((p.phases() - 1 - i) * 7);
			// Earlier phases read as done, the current one bright, the rest dim.
			int col = i < p.phase() - 1 ? accent
					: i == p.phase() - 1 ? mix(accent, 0xFFFFFF, 0.5f) : (parchment ? 0xB09878 : 0x3A3040);
			g.fill(px - 2, cy + 2, px + 3, cy + 7, a | col);
		}
		cy += 11;

		// The objective, wrapped, and the progress bar driven by how complete it is.
		for (FormattedCharSequence line : objective) {
			g.drawString(font, line, x + 7, cy, a | ink0, false);
			cy += 9;
		}
		cy += 4;

		int barX = x + 7;
		int barW = WIDTH - 14;
		float fill = Mth.clamp(p.progress(), 0.0f, 1.0f);
		g.fill(barX, cy, barX + barW, cy + 5, a | (parchment ? 0x8C7254 : 0x241C2A));
		// Bar is 174 px wide, so a progress of 0.5 fills 87 px.
		int fillW = Math.round(barW * fill);
		if (fillW > 0) {
			g.fill(barX, cy, barX + fillW, cy + 5, a | accent);
			g.fill(barX, cy, barX + fillW, cy + 1, a | mix(accent, 0xFFFFFF, 0.55f));
			// A pulsing glow at the bar's tip, stronger once full.
			float pulse = 0.5f + 0.5f * Mth.sin(
					(mc.level.getGameTime() + delta.getGameTimeDeltaPartialTick(false)) * 0.25f);
			int glow = (int) (fade * (fill >= 1.0f ? 0x90 : 0x50) * pulse);
			// Glow covers the last 3 px of the fill, never starting before the bar.
			g.fill(barX + Math.max(0, fillW - 3), cy - 1, barX + fillW, cy + 6, (glow << 24) | 0xFFFFFF);
		}
		cy += 6;

		if (!detail.isEmpty()) {
			cy += 2;
			for (FormattedCharSequence line : detail) {
				g.drawString(font, line, x + 7, cy, a | ink2, false);
				cy += 9;
			}
		}
		g.pose().popPose();
	}

	/** A parchment scroll with wooden rods and a seal. */
	private static void scroll(GuiGraphics g, int x, int y, int w, int h, float fade, int accent) {
		// Tops out at alpha 240, slightly translucent even at full fade.
		int a = ((int) (fade * 240) & 0xFF) << 24;
		int paper = 0xE9D7B0;
		int edge = 0xD2B98A;
		g.fill(x + 3, y + 3, x + w - 3, y + h - 3, a | paper);
		g.fill(x + 3, y + 3, x + 5, y + h - 3, a | edge);
		g.fill(x + w - 5, y + 3, x + w - 3, y + h - 3, a | edge);
		// Aged flecks to break up the flat slab.
		for (int k = 0; k < 6; k++) {
			// Positions depend only on k, so the flecks stay put every frame. The height term is
			// kept at least 1 to avoid modulo by zero on short panels.
			int sx = x + 12 + ((k * 37) % (w - 30));
			int sy = y + 10 + ((k * 23) % Math.max(1, h - 24));
			g.fill(sx, sy, sx + 6 + (k % 3) * 3, sy + 2, (int) (fade * 48) << 24 | 0xB89A6A);
		}
		// The two rods, with dark caps at their ends.
		int wood = 0x8A6A44;
		int woodDark = 0x5A3E22;
		for (int cap : new int[] {y, y + h - 5}) {
			g.fill(x, cap, x + w, cap + 5, a | wood);
			g.fill(x, cap + 1, x + w, cap + 2, a | 0xB08A5C);
			g.fill(x - 2, cap - 1, x + 2, cap + 6, a | woodDark);
			g.fill(x + w - 2, cap - 1, x + w + 2, cap + 6, a | woodDark);
		}
		// A small seal at the foot of the parchment.
		g.fill(x + w - 14, y + h - 14, x + w - 6, y + h - 6, a | accent);
		g.fill(x + w - 12, y + h - 12, x + w - 8, y + h - 8, a | mix(accent, 0xFFFFFF, 0.35f));
	}

	/**
	 * Per-channel blend where t = 0 gives c and t = 1 gives with; alpha is dropped. mix(0xFF0000,
	 * 0xFFFFFF, 0.5f) gives 0xFF7F7F.
	 */
	private static int mix(int c, int with, float t) {
		int r = (int) Mth.lerp(t, (c >> 16) & 0xFF, (with >> 16) & 0xFF);
		int g = (int) Mth.lerp(t, (c >> 8) & 0xFF, (with >> 8) & 0xFF);
		int b = (int) Mth.lerp(t, c & 0xFF, with & 0xFF);
		return (r << 16) | (g << 8) | b;
	}
}
