/*
 * Draws the ballad overlay from the latest BalladPayload: five lanes, one per Specialty in enum
 * order, with notes falling toward a hit line. Each frame computes a fractional game time, finds
 * which verse is sounding from the payload's verse start times, then shades lanes, places notes by
 * time and pitch, and picks a hint for the local player's own verse. The overlay clears itself
 * once the game time passes the payload's end.
 */
package dev.privera.client.hud;

import dev.privera.client.ClientOverlays;
import dev.privera.client.KeyBindings;
import dev.privera.network.BalladPayload;
import dev.privera.specialty.Specialty;
import dev.privera.witchroad.BalladLogic;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * The ballad as a rhythm game. Five lanes, one per Specialty, and notes fall toward a hit line.
 * When your verse comes round, the main key is prompted.
 */
public final class BalladHud {
	private BalladHud() {}

	public static final int WIDTH = 220;
	public static final int LANE_HEIGHT = 70;

	/** The badge of verse {@code v} in the arrangement (see {@link BalladPayload#kind}). */
	private static Component label(BalladPayload b, int v) {
		// Kind 0 is the local player, 1 a named singer, 3 darkhold, and any other value, 2
		// included, falls to the effigy badge.
		return switch (b.kind(v)) {
			case 0 -> Component.translatable("hud.privera.ballad_you");
			case 1 -> Component.literal(b.name(v));
			case 3 -> Component.translatable("hud.privera.ballad_darkhold");
			default -> Component.translatable("hud.privera.ballad_effigy");
		};
	}

	public static void render(GuiGraphics g, DeltaTracker delta) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || mc.level == null || mc.options.hideGui) return;

		BalladPayload b = ClientOverlays.get(BalladPayload.class, Integer.MAX_VALUE);
		if (b == null) return;

		// The partial tick keeps notes moving smoothly between game ticks, and the clear below
		// drops the payload once the ballad has ended.
		float game = mc.level.getGameTime() + delta.getGameTimeDeltaPartialTick(false);
		if (game > b.end()) {
			ClientOverlays.clear(BalladPayload.class);
			return;
		}

		// The width is capped at WIDTH with an 8 pixel margin each side on narrow screens, so a
		// 200 wide GUI gives w 184 and left 8.
		int w = Math.min(WIDTH, g.guiWidth() - 16);
		int left = (g.guiWidth() - w) / 2;
		int top = 34;
		int bottom = top + LANE_HEIGHT;

		// The backdrop reaches 24 pixels above the lanes for the two title rows and 40 below for
		// the badges, hint and lyric.
		g.fill(left - 4, top - 24, left + w + 4, bottom + 40, 0xB0100818);

		// Which verse is sounding right now (-1 when none is)?
		int current = -1;
		// Verse v sounds while verseStart(v) <= game < verseStart(v + 1), so verseStart(5) serves
		// as the end of the last verse.
		for (int v = 0; v < 5; v++) {
			if (game >= b.verseStart(v) && game < b.verseStart(v + 1)) current = v;
		}

		g.drawCenteredString(mc.font, Component.translatable("hud.privera.ballad_title"),
				left + w / 2, top - 20, 0xFFE0C060);

		Component title = current < 0
				? Component.translatable("hud.privera.ballad_ready")
				: Component.translatable("hud.privera.ballad_verse",
						Specialty.values()[current].displayName());
		g.drawCenteredString(mc.font, title, left + w / 2, top - 10, 0xFFFFFFFF);

		int laneW = w / 5;
		int hitY = bottom - 8;

		for (int v = 0; v < 5; v++) {
			int lx = left + v * laneW;
			Specialty specialty = Specialty.values()[v];
			int color = specialty.color() | 0xFF000000;
			boolean mine = v == b.verse();
			boolean singing = v == current;

			// The sounding lane is brightest, then the player's own, then the rest.
			g.fill(lx + 2, top, lx + laneW - 2, bottom,
					singing ? 0x50FFFFFF : (mine ? 0x38FFFFFF : 0x18FFFFFF));
			if (mine) g.renderOutline(lx + 1, top - 1, laneW - 2, LANE_HEIGHT + 2, color);
			g.fill(lx + 2, hitY, lx + laneW - 2, hitY + 2, color);

			for (int i = 0; i < b.notes(); i++) {
				float inTime = b.verseStart(v) + i * b.interval();
				// dy is 2.5 pixels per tick until the note reaches the hit line, so a note 10
				// ticks away sits 25 pixels above it. Notes more than 6 pixels past the line, or
				// above the lane top (dy 62), are skipped.
				float dy = (inTime - game) * 2.5f;
				if (dy < -6 || dy > LANE_HEIGHT - 8) continue;
				int y = (int) (hitY - dy);
				// Notes are offset sideways by their pitch.
				float pitch = BalladLogic.pitch(specialty, i);
				// A pitch of 1.0 is centred, and in a 44 pixel lane a pitch of 1.5 shifts the note
				// 11 pixels right.
				int x = lx + laneW / 2 + (int) ((pitch - 1.0f) * laneW * 0.5f);
				g.fill(x - 5, y - 3, x + 5, y + 3, color);
			}

			// The badge: your own verse highlighted, named singers white, the rest grey.
			Component who = label(b, v);
			int who_color = mine ? 0xFFFFE080 : (b.kind(v) == 1 ? 0xFFFFFFFF : 0xFFA0A0A0);
			g.drawCenteredString(mc.font, mc.font.substrByWidth(who, laneW - 2).getString(),
					lx + laneW / 2, bottom + 3, who_color);
		}

		int line = bottom + 15;
		Component hint;
		int hint_color = 0xFFFFFFFF;
		// A negative verse means the player only listens. It is checked first, so the later
		// branches only call verseStart with a real verse.
		if (b.verse() < 0) {
			hint = Component.translatable("hud.privera.ballad_listening");
			hint_color = 0xFFA0A0A0;
		} else if (current == b.verse()) {
			hint = Component.translatable("hud.privera.ballad_your_turn",
					KeyBindings.MAIN.getTranslatedKeyMessage());
			// The hint swaps colour every 4 ticks.
			hint_color = ((int) (game / 4) % 2 == 0) ? 0xFFFFE080 : 0xFFFFFFFF;
		} else if (game < b.verseStart(b.verse())) {
			// Beats are whole seconds rounded up, so 30 ticks away shows 2.
			int beats = (int) Math.ceil((b.verseStart(b.verse()) - game) / 20f);
			hint = Component.translatable("hud.privera.ballad_soon", beats);
		} else {
			hint = Component.translatable("hud.privera.ballad_done");
			hint_color = 0xFFA0A0A0;
		}
		g.drawCenteredString(mc.font, hint, left + w / 2, line, hint_color);

		if (current >= 0) {
			Component lyric = Component.translatable("hud.privera.ballad_lyric."
					+ Specialty.values()[current].id());
			g.drawCenteredString(mc.font, Component.literal("♪ ").append(lyric).append(" ♪"),
					left + w / 2, line + 11, Specialty.values()[current].color() | 0xFF000000);
		}
	}
}
