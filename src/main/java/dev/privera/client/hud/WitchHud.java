/*
 * Draws the witch status HUD near the bottom-left corner of the screen. It shows a locked hotbar
 * slot outline, the specialty icon with an essence bar and mastery text, a single mode warning
 * line, a row of state chips, and one tile per unlocked active ability with a cooldown shade.
 * render first snapshots WitchData and the game time into a Model, then asks layout for positions
 * from the screen size and slot count, and draws in that order. model, chips, handsLabel and
 * layout only read their inputs and draw nothing, so they can be called without a GuiGraphics.
 */
package dev.privera.client.hud;

import dev.privera.Privera;
import dev.privera.ability.Ability;
import dev.privera.ability.HandsLogic;
import dev.privera.ability.MainActive;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.PassiveAbility;
import dev.privera.ability.base.BaseKit;
import dev.privera.ability.divination.DivinationAbilities;
import dev.privera.ability.protection.ShieldLogic;
import dev.privera.client.KeyBindings;
import dev.privera.client.WheelOverlay;
import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public final class WitchHud {
    private WitchHud() {}

    /** Ícone 16x16 da especialidade. */
    public static ResourceLocation specialtyIcon(String id) {
        // The id is inserted unchanged as the file name, so it must be a valid resource path
        // segment.
        return Privera.id("textures/gui/specialty/" + id + ".png");
    }

    /** {@code slot} é 0 para a magia principal (tecla de lançar), ou -1 para as demais. */
    public record Slot(Ability ability, float cooldown, int slot) {
        /**
         * Only the ability whose id equals MainActive.current gets slot 0; model gives every other
         * ability -1, so at most one tile is outlined.
         */
        public boolean onG() { return slot >= 0; }
    }

    /** {@code maxEssence} é o teto cacheado de essência. */
    public record Model(float essence, int maxEssence, int mastery, int cap, int color,
            List<Slot> slots, int freeHands) {}

    public static Model model(WitchData data, long now) {
        // Defaults to two free hands, the highest branch of handsLabel, for callers that do not
        // read the player's hands.
        return model(data, now, 2);
    }

    /** Rótulo do poder conforme as mãos livres, com a porcentagem. */
    public static Component handsLabel(int freeHands) {
        // The percentage comes from HandsLogic.power; for example, a power of 0.5 becomes 50. The
        // no-hands label takes no argument.
        int pct = Math.round(HandsLogic.power(freeHands) * 100f);
        if (freeHands >= 2) return Component.translatable("hud.privera.hands.two", pct);
        if (freeHands == 1) return Component.translatable("hud.privera.hands.one", pct);
        return Component.translatable("hud.privera.hands.none");
    }

    public static Model model(WitchData data, long now, int freeHands) {
        List<Slot> slots = new ArrayList<>();
        ResourceLocation onR = MainActive.current(data);
        for (var a : ModAbilities.unlockedActives(data)) {
            // Ticks left until the ability is ready; this is zero or negative once it is ready,
            // which yields a cooldown of 0.
            long cd = data.getCooldownReadyAt(a.id()) - now;
            // The floor of 1 avoids dividing by zero for abilities with no base cooldown. For
            // example, readyAt 1100, now 1000 and baseCooldown 400 give cd 100 and a fraction of
            // 0.25; a wait longer than the base clamps to 1.
            int total = Math.max(1, a.baseCooldown());
            slots.add(new Slot(a, cd > 0 ? Math.min(1f, (float) cd / total) : 0f,
                    a.id().equals(onR) ? 0 : -1));
        }
        // maxEssence is floored at 1 so render can divide essence by it safely. The specialty
        // color gets a forced opaque alpha. render calls this only after it has checked that the
        // specialty is non-null.
        return new Model(data.getEssence(), Math.max(1, data.getMaxEssenceCache()),
                data.getMasteryLevel(), MasteryLogic.cap(data),
                0xFF000000 | data.getSpecialty().color(), slots, freeHands);
    }

    /** Contorna o slot travado da hotbar e desenha um cadeado no canto. */
    private static void renderLockedSlot(GuiGraphics g, WitchData data) {
        // A negative locked slot means no slot is locked, and nothing is drawn.
        int slot = data.getLockedSlot();
        if (slot < 0) return;

        // Without a specialty, the outline and lock use a fixed lavender color.
        int color = data.getSpecialty() == null ? 0xFFC8B0F0 : 0xFF000000 | data.getSpecialty().color();
        // The vanilla hotbar is 182 px wide, centered, with slots 20 px apart. For example,
        // guiWidth 320 and slot 3 give 160 - 91 + 1 + 60 = 130.
        int x = g.guiWidth() / 2 - 91 + 1 + slot * 20;
        int y = g.guiHeight() - 22 + 1;
        // Keeps the RGB but replaces the alpha with 0xC0, so the outline is slightly translucent
        // while the lock stays opaque.
        g.renderOutline(x, y, 20, 20, (color & 0x00FFFFFF) | 0xC0000000);

        // The 5x6 px lock sits at the slot's top-right corner and overhangs it by 4 px. The fills
        // draw the shackle top, its two sides, the body, and then a dark keyhole pixel on the
        // body.
        int lx = x + 14;
        int ly = y - 4;
        g.fill(lx + 1, ly, lx + 4, ly + 1, color);
        g.fill(lx, ly + 1, lx + 1, ly + 3, color);
        g.fill(lx + 4, ly + 1, lx + 5, ly + 3, color);
        g.fill(lx, ly + 3, lx + 5, ly + 6, color);
        g.fill(lx + 2, ly + 4, lx + 3, ly + 5, 0xFF101818);
    }

    public static void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        // Draws nothing without a player or level, or when the GUI is hidden.
        if (mc.player == null || mc.options.hideGui || mc.level == null) return;
        WitchData data = Witch.get(mc.player);
        // o cadeado do slot não aparece no espectador
        if (!mc.player.isSpectator()) renderLockedSlot(g, data);
        // The locked slot above is drawn for any player, but everything below needs an awakened
        // witch with a specialty.
        if (!data.isAwakened() || data.getSpecialty() == null) return;

        Font font = mc.font;
        // Game time is the same clock as the cooldown ready-at values, so the subtraction in model
        // yields ticks.
        Model model = model(data, mc.level.getGameTime(), HandsLogic.freeHands(mc.player));
        int color = model.color();

        Layout l = layout(g.guiWidth(), g.guiHeight(), model.slots().size());
        int x = l.iconX();
        int y = l.barY();
        g.blit(specialtyIcon(data.getSpecialty().id()),
                x, y - 2, 0, 0, 16, 16, 16, 16);

        int barX = l.barX();
        int barW = l.barW();
        int max = model.maxEssence();
        // The fraction is capped at 1, so essence above the cached maximum never overruns the bar.
        // For example, barW 82, essence 30 and max 120 give 20 px.
        int filled = (int) (barW * Math.min(1f, model.essence() / max));
        g.fill(barX - 1, y - 1, barX + barW + 1, y + 7, 0xFF000000);
        g.fill(barX, y, barX + barW, y + 6, 0xFF2A2A34);
        g.fill(barX, y, barX + filled, y + 6, color);
        // The compact layout switches both texts to the shorter "_short" translation keys.
        String suffix = l.compact() ? "_short" : "";
        g.drawString(font, Component.translatable("hud.privera.essence" + suffix,
                (int) model.essence(), max), barX, y + 8, 0xFFE8E8F0, true);
        g.drawString(font, Component.translatable("hud.privera.mastery" + suffix,
                model.mastery(), model.cap()), barX, y + 18, 0xFFC8B0F0, true);

        // avisos de modo (magia desligada, rajada desligada, mãos ocupadas); no
        // layout compacto ficam logo acima das magias
        int labelY = l.compact() ? l.slotsY() - 11 : y - 11;
        // Only one warning is shown, with priority magic off, then rajada off, then missing hands.
        if (!data.isMagicEnabled()) {
            g.drawString(font, Component.translatable("hud.privera.magic_off"),
                    barX, labelY, 0xFF9A9AA8, true);
        } else if (!data.isRajadaClickEnabled()) {
            g.drawString(font, Component.translatable("hud.privera.rajada_off",
                    KeyBindings.TOGGLE_MAGIC.getTranslatedKeyMessage()),
                    barX, labelY, 0xFF9A9AA8, true);
        } else if (model.freeHands() < 2) {
            // uma mão livre: âmbar; nenhuma: vermelho
            int handsColor = model.freeHands() == 1 ? 0xFFFFD060 : 0xFFFF6060;
            g.drawString(font, handsLabel(model.freeHands()),
                    l.compact() ? x : barX, labelY, handsColor, true);
        }
        // Chips sit 11 px above the warning line, either over the bar or over the raised ability
        // rows.
        renderChips(g, font, data, mc, barX, l.compact() ? l.slotsY() - 22 : y - 22);

        for (int i = 0; i < model.slots().size(); i++) {
            Slot s = model.slots().get(i);
            // Tiles fill a grid with a 19 px pitch. For example, with 4 per row, index 5 goes to
            // column 1, row 1.
            int ix = l.slotsX() + (i % l.slotsPerRow()) * 19;
            int iy = l.slotsY() + 2 + (i / l.slotsPerRow()) * 19;
            g.fill(ix - 1, iy - 3, ix + 17, iy + 15, 0x80000000);
            g.blit(s.ability().icon(),
                    ix, iy - 2, 0, 0, 16, 16, 16, 16);
            // com magia desligada o ícone fica escurecido
            if (!data.isMagicEnabled()) g.fill(ix, iy - 2, ix + 16, iy + 14, 0xA0101018);
            if (s.cooldown() > 0f) {
                // The shade grows up from the tile bottom. Using ceil means any remaining cooldown
                // shows at least 1 px; a fraction of 0.25 shades the bottom 4 px.
                int h = (int) Math.min(16, Math.ceil(16 * s.cooldown()));
                g.fill(ix, iy - 2 + (16 - h), ix + 16, iy + 14, 0xB0000000);
            }
            if (s.onG()) {
                g.renderOutline(ix - 1, iy - 3, 18, 18, 0xFFFFFFFF);
                String key = WheelOverlay.castKeyLabel();
                // The cast key label is right-aligned to the tile's edge and placed just above the
                // tile.
                g.drawString(font, key, ix + 17 - font.width(key), iy - 11, 0xFFFFFFFF, true);
            }
        }
    }

    /** Indicadores curtos dos estados ativos, em ordem fixa. */
    public static List<Component> chips(WitchData data, Player player, long now) {
        List<Component> out = new ArrayList<>();
        // Ticks until Hex is ready again. (hex + 19) / 20 rounds up to whole seconds at 20 ticks
        // per second, so 21 ticks shows as 2.
        long hex = data.getCooldownReadyAt(BaseKit.HEX.getId()) - now;
        if (hex > 0) {
            out.add(Component.translatable("hud.privera.chip.hex", (hex + 19) / 20));
        }
        if (data.getRetaliationCharge() > 0) {
            out.add(Component.translatable("hud.privera.chip.retaliacao",
                    data.getRetaliationCharge(), ShieldLogic.retaliationCap(player)));
        }
        if (data.getGuaranteedCrits() > 0) {
            out.add(Component.translatable("hud.privera.chip.destino", data.getGuaranteedCrits()));
        }
        if (!data.getStolenMagic().isEmpty()) {
            out.add(Component.translatable("hud.privera.chip.magia", data.getStolenMagic().size()));
        }
        // premonição: pronta ou ainda em espera
        if (DivinationAbilities.PREMONICAO.get().isUnlocked(data)) {
            out.add(Component.translatable(now >= data.getPremonitionReadyAt()
                    ? "hud.privera.chip.premonicao_pronta" : "hud.privera.chip.premonicao_espera"));
        }
        return out;
    }

    private static void renderChips(GuiGraphics g, Font font, WitchData data, Minecraft mc, int x, int y) {
        List<Component> chips = chips(data, mc.player, mc.level.getGameTime());
        int cx = x;
        for (Component c : chips) {
            int w = font.width(c);
            g.fill(cx - 1, y - 1, cx + w + 1, y + 8, 0x90000000);
            g.drawString(font, c, cx, y, 0xFFE8E0FF, false);
            // Each chip moves the cursor right by its text width plus a 4 px gap; the row is
            // neither wrapped nor checked against the layout.
            cx += w + 4;
        }
    }

    /**
     * Posições do HUD calculadas a partir da largura da tela; {@code compact} quando
     * barra e magias não cabem numa linha à esquerda da hotbar, e então as magias
     * sobem em fileiras acima da barra.
     */
    public record Layout(int iconX, int barX, int barY, int barW, boolean compact,
            int slotsX, int slotsY, int slotsPerRow, int right) {}

    /** Limite direito do HUD: à esquerda da hotbar, com 4 px de folga. */
    public static int limit(int guiW) {
        // The hotbar extends 91 px left of the screen center. For example, guiW 320 gives 160 - 91
        // - 4 = 65.
        return guiW / 2 - 91 - 4;
    }

    public static Layout layout(int guiW, int guiH, int slots) {
        int x = 6;
        int y = guiH - 46;
        int limit = limit(guiW);
        // The one-row width is a 20 px icon column, an 82 px bar and an 8 px gap (110 in total),
        // plus 19 px per ability tile.
        int full = 110 + 19 * slots;
        if (x + full <= limit) {
            // Wide case: the tiles sit on the bar's row, to the right of the bar, all in one row.
            return new Layout(x, x + 20, y, 82, false, x + 20 + 82 + 8, y - 2,
                    Math.max(1, slots), x + full);
        }
        // Compact case: the bar shrinks to fit the space left after the icon, but stays between 30
        // and 82 px wide.
        int barW = Math.max(30, Math.min(82, limit - x - 20));
        int perRow = Math.max(1, (limit - x) / 19);
        int rows = Math.max(1, (slots + perRow - 1) / perRow);
        // Rows stack upward from 24 px above the bar. For example, guiW 320, guiH 240 and 5 slots
        // give full 205 > limit 65, so perRow = 59 / 19 = 3, rows = 2, and slotsY = 194 - 24 - 19
        // = 151.
        int slotsY = y - 24 - (rows - 1) * 19;
        // The right edge is the wider of the icon-plus-bar block and the first row of tiles.
        return new Layout(x, x + 20, y, barW, true, x, slotsY, perRow,
                x + Math.max(20 + barW, Math.min(slots, perRow) * 19));
    }
}
