/*
 * Draws a small readout beside the crosshair for the block the player is aiming at: a cauldron
 * gets its reading panel with a colour swatch, next-ingredient icons and recipe rows, and an
 * hourglass gets day, night and moon timing. render runs as a GUI layer every frame and returns
 * early when the GUI is hidden, any screen or the wheel overlay is open, or the aim is not on a
 * block. Holding the silver ladle in either hand asks the reading for recipe rows.
 */
package dev.privera.home.client;

import dev.privera.cauldron.CauldronBlockEntity;
import dev.privera.client.WheelOverlay;
import dev.privera.home.HomeItems;
import dev.privera.home.HomeTime;
import dev.privera.home.cauldron.CauldronReading;
import dev.privera.home.decor.HourglassBlock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * O que a casa diz ao olhar, ao lado da mira: o estado e o progresso do
 * caldeirão (com a cor em amostra e os próximos ingredientes) e o tempo da
 * ampulheta; com a concha de prata, as receitas possíveis.
 */
public final class HomeLookHud {

	/**
	 * Panel background in ARGB; the 0xB0 alpha lets the world show through.
	 */
	private static final int BG = 0xB0140A20;

	private HomeLookHud() {}

	public static void render(GuiGraphics g, DeltaTracker delta) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || mc.level == null || mc.options.hideGui || mc.screen != null || WheelOverlay.isOpen())
			return;
		if (!(mc.hitResult instanceof BlockHitResult bhr) || mc.hitResult.getType() != HitResult.Type.BLOCK)
			return;
		BlockPos 	pos = bhr.getBlockPos();

		// The panel starts 14 px right of and 8 px above the screen centre.
		int x = g.guiWidth() / 2 + 14;
		int y = g.guiHeight() / 2 - 8;

		// The block entity is checked first, so a cauldron wins; the hourglass is recognised by
		// its block class alone.
		if (mc.level.getBlockEntity(pos) instanceof CauldronBlockEntity c) {
			boolean ladle = mc.player.getMainHandItem().is(HomeItems.CONCHA_DE_PRATA.get())
					|| mc.player.getOffhandItem().is(HomeItems.CONCHA_DE_PRATA.get());
			cauldron(g, mc, CauldronReading.read(c, mc.player, ladle), x, y);
		} else if (mc.level.getBlockState(pos).getBlock() instanceof HourglassBlock) {
			text(g, mc, hourglass(mc.level), x, y);
		}
	}

	static List<Component> hourglass(Level level) {
		List<Component> lines = new ArrayList<>();
		lines.add(Component.translatable("block.privera.relogio_de_areia").withStyle(ChatFormatting.GOLD));
		// In a fixed-time dimension the clock never moves, so only a notice follows the title.
		if (level.dimensionType().hasFixedTime()) {
			lines.add(Component.translatable("home.privera.omen.no_time").withStyle(ChatFormatting.GRAY));
			return lines;
		}
		long t = level.getDayTime();
		// At night this counts down to dawn, by day to nightfall.
		if (HomeTime.isNight(t))
			lines.add(Component.translatable("home.privera.omen.dawn", HomeTime.duration(HomeTime.ticksUntilDawn(t))));
		else
			lines.add(Component.translatable("home.privera.omen.night", HomeTime.duration(HomeTime.ticksUntilNight(t))));
		long full = HomeTime.ticksUntilFullMoon(t);
		// Zero ticks left means the full moon is now.
		lines.add(full == 0
				? Component.translatable("home.privera.omen.full_moon_now").withStyle(ChatFormatting.LIGHT_PURPLE)
				: Component.translatable("home.privera.hourglass.full_moon", HomeTime.duration(full)));
		lines.add(Component.translatable("home.privera.hourglass.phase", HomeTime.phaseName(HomeTime.moonPhase(t))));
		return lines;
	}

	private static void text(GuiGraphics g, Minecraft mc, List<Component> lines, int x, int y) {
		int w = 0;
		for (Component c : lines)
			w = Math.max(w, mc.font.width(c));
		// Box height is 10 px per line plus padding; 4 lines span from y - 3 to y + 41.
		g.fill(x - 3, y - 3, x + w + 3, y + lines.size() * 10 + 1, BG);
		for (int i = 0; i < lines.size(); i++)
			g.drawString(mc.font, lines.get(i), x, y + i * 10, 0xFFFFFFFF);
	}

	private static void cauldron(GuiGraphics g, Minecraft mc, CauldronReading.Reading r, int x, int y) {
		List<Component> lines = r.lines();
		// Width starts at 70 and each line adds 12 px, because the first line is shifted right
		// past the 8 px swatch.
		int w = 70;
		for (Component c : lines)
			w = Math.max(w, mc.font.width(c) + 12);
		int rowsH = r.recipes().size() * 20;
		// Height is 10 per line, 18 for the icon row if present, and 20 per recipe row (9 for the
		// name, 11 for icons); 3 lines, icons and 2 rows give 30 + 18 + 40 = 88.
		int h = lines.size() * 10 + (r.next().isEmpty() ? 0 : 18) + rowsH;
		for (var row : r.recipes())
			w = Math.max(w, Math.max(mc.font.width(row.name()), row.steps().size() * 17));
		g.fill(x - 3, y - 3, x + w + 3, y + h + 1, BG);
		// OR-ing full alpha makes the swatch opaque whatever the reading's colour holds.
		g.fill(x, y, x + 8, y + 8, 0xFF000000 | r.color());
		g.renderOutline(x - 1, y - 1, 10, 10, 0xFF000000);
		int ly = y;
		for (int i = 0; i < lines.size(); i++) {
			g.drawString(mc.font, lines.get(i), i == 0 ? x + 12 : x, ly, 0xFFFFFFFF);
			ly += 10;
		}
		if (!r.next().isEmpty()) {
			for (int i = 0; i < r.next().size(); i++)
				g.renderItem(r.next().get(i), x + i * 17, ly);
			ly += 18;
		}
		for (var row : r.recipes()) {
			g.drawString(mc.font, row.name(), x, ly, 0xFFE0A0FF);
			ly += 9;
			for (int i = 0; i < row.steps().size(); i++) {
				ItemStack s = row.steps().get(i);
				g.pose().pushPose();
				g.pose().translate(x + i * 17, ly, 0);
				// At 0.65 scale the 16 px icons shrink to about 10 px, fitting the 17 px spacing
				// and the 11 px row.
				g.pose().scale(0.65F, 0.65F, 1F);
				g.renderItem(s, 0, 0);
				g.pose().popPose();
				// Steps before the done-count get a green underline, marking them as already
				// added.
				if (i < row.done())
					g.fill(x + i * 17, ly + 10, x + i * 17 + 10, ly + 11, 0xFF60E060);
			}
			ly += 11;
		}
	}
}
