package dev.privera.client.screen;

import dev.privera.ability.Ability;
import dev.privera.ability.MainActive;
import dev.privera.ability.ModAbilities;
import dev.privera.client.KeyBindings;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.network.SelectAbilityPayload;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The ability wheel: unlocked active abilities arranged in a ring around the
 * center. Holding the wheel key opens it, the mouse aims at a sector, and
 * releasing the key assigns the hovered ability to G. A quick tap instead
 * leaves the wheel open, and pressing the key again confirms.
 */
public class RadialWheelScreen extends Screen {

    /**
     * Distance from the center to each sector box's center. The dot trail stops 18 short of it, so
     * the trail ends where the enlarged box begins.
     */
    private static final int RADIUS = 90;
    /**
     * Cursor offsets with squared distance under 196 pick no sector.
     */
    private static final int DEAD_ZONE = 14;
    /** Released before this many ms after opening = a tap, not a flick: stay open. */
    private static final long TAP_MS = 250;

    private List<Ability> actives = List.of();
    /**
     * Stays -1 until the cursor first leaves the dead zone. point never resets it, so moving back
     * to the center keeps the last aimed sector.
     */
    private int hovered = -1;
    private long openedAt;
    private boolean sticky;

    public RadialWheelScreen() {
        super(Component.translatable("screen.privera.wheel"));
    }

    /** Visible sectors in wheel order (snapshot taken when the screen initializes). */
    public List<Ability> entries() {
        return actives;
    }

    /** The cost caption drawn under each sector. */
    public static Component costLabel(Ability ability) {
        return Component.translatable("screen.privera.wheel.cost", ability.baseCost());
    }

    /**
     * The hovered sector's detail caption: cost, cooldown in seconds, and
     * remaining cooldown rounded up to whole seconds.
     */
    public static Component detailLabel(Ability ability, long remainingTicks) {
        // A negative remaining time (already ready) clamps to 0. The base cooldown truncates, so
        // 30 ticks shows as 1.
        return Component.translatable("screen.privera.wheel.detail", ability.baseCost(),
                ability.baseCooldown() / 20, (Math.max(0, remainingTicks) + 19) / 20);
    }

    @Override
    protected void init() {
        Minecraft mc = Minecraft.getInstance();
        // init runs on open and again on every resize, which refreshes both the snapshot and
        // openedAt. With no player, the previous list is kept.
        if (mc.player != null) actives = ModAbilities.unlockedActives(Witch.get(mc.player));
        openedAt = System.currentTimeMillis();
    }

    /** Track a cursor offset from the wheel's center; sets the hovered sector. */
    public void point(double dx, double dy) {
        // Offsets are truncated toward zero before the dead-zone test.
        int index = sector((int) dx, (int) dy);
        if (index >= 0) hovered = index;
    }

    public int hovered() {
        return hovered;
    }

    /** Select the hovered sector and close. True if something was selected. */
    public boolean release() {
        // hovered is checked against the size as well, because a resize can replace the list after
        // hovered was set.
        if (hovered < 0 || hovered >= actives.size()) return false;
        Ability ability = actives.get(hovered);
        PacketDistributor.sendToServer(new SelectAbilityPayload(ability.id()));
        // Predict the G assignment client-side; the server request above is the real one.
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) Witch.get(mc.player).setGAbility(ability.id());
        onClose();
        return true;
    }

    @Override
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        if (KeyBindings.WHEEL.matches(keyCode, scanCode)) {
            releaseWheelKey();
            return true;
        }
        return super.keyReleased(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Sticky mode (the key was a tap): pressing the key again confirms.
        if (sticky && KeyBindings.WHEEL.matches(keyCode, scanCode)) {
            // Nothing has been aimed at yet, so a second press just closes.
            if (!release()) onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // The wheel key may be bound to a mouse button, so its release is handled here too.
        if (KeyBindings.WHEEL.matchesMouse(button)) {
            releaseWheelKey();
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    private void releaseWheelKey() {
        // With something hovered, releasing selects no matter how long the key was held. Timing
        // only matters when nothing is hovered: under 250 ms the wheel turns sticky, and later it
        // closes. Once sticky, releases are ignored.
        if (!sticky && !release()) {
            if (System.currentTimeMillis() - openedAt < TAP_MS) sticky = true;
            else onClose();
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Not pausing keeps game time, and with it the cooldown overlays, advancing in
        // singleplayer.
        return false;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderTransparentBackground(graphics);
        int cx = width / 2;
        int cy = height / 2;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        WitchData data = Witch.get(mc.player);
        // Without a level, now is 0 and the remaining cooldown equals the raw ready-at tick.
        long now = mc.level == null ? 0 : mc.level.getGameTime();
        int color = data.getSpecialty() == null ? 0xFFFFFF : data.getSpecialty().color();

        if (actives.isEmpty()) {
            graphics.drawCenteredString(font, Component.translatable("screen.privera.wheel.empty"),
                    cx, cy, 0xFFFFFF);
            return;
        }

        // Hover follows the mouse every frame, so a key release picks whatever was last under the
        // cursor.
        point(mouseX - cx, mouseY - cy);

        // A trail of dots in the aimed direction: the eye follows the flick out.
        if (hovered >= 0) {
            // This is the same angle formula as the sector placement below: sector 0 at the top,
            // then clockwise.
            double ang = -Math.PI / 2 + hovered * 2 * Math.PI / actives.size();
            // With RADIUS 90 the dots sit at 14, 17, ... 71 px.
            for (int d = DEAD_ZONE; d < RADIUS - 18; d += 3) {
                int px = cx + (int) Math.round(Math.cos(ang) * d);
                int py = cy + (int) Math.round(Math.sin(ang) * d);
                graphics.fill(px - 1, py - 1, px + 1, py + 1, 0xC0000000 | color);
            }
        }
        // Outline of the dead zone.
        graphics.renderOutline(cx - DEAD_ZONE, cy - DEAD_ZONE, DEAD_ZONE * 2, DEAD_ZONE * 2, 0x60FFFFFF);

        for (int i = 0; i < actives.size(); i++) {
            Ability ability = actives.get(i);
            double angle = -Math.PI / 2 + i * 2 * Math.PI / actives.size();
            int x = cx + (int) (Math.cos(angle) * RADIUS);
            int y = cy + (int) (Math.sin(angle) * RADIUS);
            boolean sel = i == hovered;
            boolean onG = ability.id().equals(MainActive.current(data));
            // The selected box is 38 px wide instead of 28.
            int half = sel ? 19 : 14;
            int bg = sel ? (0xE0000000 | color) : 0x90101018;
            graphics.fill(x - half, y - half, x + half, y + half, bg);
            graphics.renderOutline(x - half, y - half, half * 2, half * 2,
                    onG || sel ? 0xFFFFFFFF : (0xFF000000 | color));
            if (onG) graphics.drawString(font, "G", x + half - 5, y - half + 1, 0xFFFFFFFF, true);
            if (sel) {
                graphics.pose().pushPose();
                // Scaling the 16 px icon by 1.5 gives 24 px, so translating by 12 centers it on
                // the sector.
                graphics.pose().translate(x - 12, y - 12, 0);
                graphics.pose().scale(1.5F, 1.5F, 1.0F);
                graphics.blit(ability.icon(), 0, 0, 0.0F, 0.0F, 16, 16, 16, 16);
                graphics.pose().popPose();
            } else {
                graphics.blit(ability.icon(), x - 8, y - 8, 0.0F, 0.0F, 16, 16, 16, 16);
            }
            long cd = data.getCooldownReadyAt(ability.id()) - now;
            if (cd > 0) {
                // The shade covers the unselected 28 px box. The countdown rounds up to whole
                // seconds: 21 ticks shows 2, and 1 tick shows 1.
                graphics.fill(x - 14, y - 14, x + 14, y + 14, 0xA0000000);
                graphics.drawCenteredString(font, String.valueOf((cd + 19) / 20), x, y - 4, 0xFFFF5555);
            }
            graphics.drawCenteredString(font, costLabel(ability), x, y + half + 2, 0xFF80C0FF);
        }

        if (hovered >= 0 && hovered < actives.size()) {
            Ability ability = actives.get(hovered);
            graphics.drawCenteredString(font, ability.displayName(), cx, cy - 10, 0xFF000000 | color);
            graphics.drawCenteredString(font, detailLabel(ability, data.getCooldownReadyAt(ability.id()) - now),
                    cx, cy + 2, 0xFFCCCCCC);
            graphics.drawCenteredString(font, Component.translatable("screen.privera.wheel.assign"),
                    cx, cy + 14, 0xFF909090);
        } else {
            graphics.drawCenteredString(font, Component.translatable("screen.privera.wheel.hint"),
                    cx, cy + RADIUS + 34, 0xFF909090);
        }
    }

    /** Sector under a cursor offset, or -1 inside the dead zone. */
    private int sector(int dx, int dy) {
        // Comparing squared distances avoids a square root. An empty list returns -1 before the
        // division by size.
        if (dx * dx + dy * dy < DEAD_ZONE * DEAD_ZONE || actives.isEmpty()) return -1;
        // 0° = up, clockwise. atan2 measures from +x (right), clockwise-positive
        // because +y points down on screen.
        double angle = Math.atan2(dy, dx) + Math.PI / 2;
        // atan2 plus π/2 lies in (-π/2, 3π/2]; wrapping the negatives moves it into [0, 2π).
        if (angle < 0) angle += 2 * Math.PI;
        double step = 2 * Math.PI / actives.size();
        // Adding half a step centers each sector on its drawn angle, and the modulo folds the
        // half-step just left of up back into sector 0. With 4 entries (step π/2), straight left
        // gives 3π/2, and (3π/2 + π/4) / (π/2) = 3.5 gives sector 3. A point just left of up gives
        // about 6.23, so 4.47 floors to 4, and 4 mod 4 = 0.
        return (int) Math.floor((angle + step / 2) / step) % actives.size();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Inside the dead zone the previous hover is kept, so the click selects it. With
            // nothing hovered, the click falls through.
            point(mouseX - width / 2.0, mouseY - height / 2.0);
            if (release()) return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
