/*
 * Draws two server-driven HUD lines: an arrow with a distance toward a pointer target, and a
 * flashing warning. The pointer is fetched with an open age limit and hidden once its own duration
 * has passed, while the warning is fetched with a limit of 30.
 */
package dev.privera.client.hud;

import dev.privera.client.ClientOverlays;
import dev.privera.network.PointerPayload;
import dev.privera.network.WarningPayload;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * The pointer arrow and the warning line. Both come from overlay payloads (see
 * {@link dev.privera.network.PointerPayload} and {@link WarningPayload}) and vanish once they
 * expire.
 */
public final class OverlayHud {
	private OverlayHud() {}

	/**
	 * Clockwise from straight ahead, each glyph covers 45 degrees.
	 */
	private static final String[] ARROWS = {"↑", "↗", "→", "↘", "↓", "↙", "←", "↖"};

	public static void render(GuiGraphics g, DeltaTracker delta) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || mc.options.hideGui) return;
		int cx = g.guiWidth() / 2;

		PointerPayload pointer = ClientOverlays.get(PointerPayload.class, Integer.MAX_VALUE);
		if (pointer != null && ClientOverlays.now() - ClientOverlays.receivedAt(PointerPayload.class)
				<= pointer.durationTicks()) {
			// Only horizontal distance counts, measured to the block centre.
			double dx = pointer.target().getX() + 0.5 - mc.player.getX();
			double dz = pointer.target().getZ() + 0.5 - mc.player.getZ();
			double dist = Math.sqrt(dx * dx + dz * dz);

			// Relative bearing to the nearest 45°, so the eight glyphs track the way you ARE facing.
			float targetYaw = (float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f;
			float rel = Mth.wrapDegrees(targetYaw - mc.player.getYRot());
			// floorMod maps negative sectors into range, so a relative bearing of -100 rounds to
			// -2 and picks index 6, "←".
			int i = Math.floorMod(Math.round(rel / 45.0f), 8);

			Component text = Component.translatable("hud.privera.pointer",
					Component.translatable(pointer.labelKey()), (int) dist);
			g.drawCenteredString(mc.font, ARROWS[i] + " " + text.getString(), cx, 12, 0xFFE0A030);
		}

		WarningPayload warning = ClientOverlays.get(WarningPayload.class, 30);
		if (warning != null) {
			// The warning alternates between red and amber every 4 ticks.
			boolean flash = (ClientOverlays.now() / 4) % 2 == 0;
			g.drawCenteredString(mc.font, Component.translatable("hud.privera.warning." + warning.kind()),
					cx, g.guiHeight() / 2 - 30, flash ? 0xFFFF4040 : 0xFFFFC040);
		}
	}
}
