/*
 * Shows a client-side radial wheel for picking the main active ability, with passives in a column
 * to its left and utility buttons in a row below it. open() copies the unlocked actives and
 * passives into static state, preselects the current main active and frees the cursor. While the
 * wheel is open, render() turns the cursor into GUI units each frame and calls point() to set the
 * hover fields, unless a scroll has taken over; it then draws the ring, the passive column, the
 * utility row and a description panel. Mouse events are cancelled while the wheel is open: a left
 * click calls release(), which either runs the hovered utility or makes the hovered active the
 * main one, locally and on the server, and a right click closes without changing anything. tick()
 * shuts the wheel when the player is missing or dead, or when a screen opens.
 */
package dev.privera.client;

import com.mojang.blaze3d.platform.Window;

import dev.privera.Privera;
import dev.privera.ability.Ability;
import dev.privera.ability.AbilityOptions;
import dev.privera.ability.Holdable;
import dev.privera.ability.MainActive;
import dev.privera.ability.ModAbilities;
import dev.privera.backpack.BackpackNetwork;
import dev.privera.client.screen.JourneyScreen;
import dev.privera.client.screen.Panels;
import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.network.SelectAbilityPayload;
import dev.privera.network.ToggleHoodPayload;
import dev.privera.network.ToggleMagicPayload;
import dev.privera.relic.RelicItem;
import dev.privera.relic.RelicNetwork;
import dev.privera.relic.RelicRegistry;
import dev.privera.relic.RelicSlots;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class WheelOverlay {
    /**
     * Upper bound on the ring radius in GUI units; radius() never returns more than this.
     */
    public static final int RADIUS = 90;
    /**
     * Cursor distance from the centre below which sector() reports no sector; the dotted path to
     * the hovered icon also starts at this distance.
     */
    public static final int DEAD_ZONE = 16;
    /**
     * Side of each utility square; it is also the row pitch of the passive column, so the 18-unit
     * passive squares leave a 2-unit gap between rows.
     */
    private static final int BUTTON = 20;
    /** Habilidades passivas — uma coluna de botões à esquerda, fora da roda. */
    private static final int PASSIVE = 18;

    /** Utilitários globais — sempre fora da roda, nunca se confundem com habilidade. */
    public enum Utility {
        /**
         * Each constant's id builds both its translation key and its texture path, so adding one
         * needs both assets.
         */
        HOOD("hood"), LOCK_HAND("lock_hand"), MAGIC("magic"),
        JOURNEY("journey"), BACKPACK("backpack"), RING("ring");

        private final String id;

        Utility(String id) {
            this.id = id;
        }

        /**
         * Resolves to the key "screen.privera.wheel.utility.<id>".
         */
        public Component label() {
            return Component.translatable("screen.privera.wheel.utility." + id);
        }

        public ResourceLocation icon() {
            return Privera.id("textures/gui/wheel/" + id + ".png");
        }
    }

    /**
     * Gate for every handler and for render; the other fields are only meaningful while this is
     * true.
     */
    private static boolean open;
    /**
     * Ring order: entry i is drawn at angle -90° + i·360°/n, and sector() returns indices in the
     * same order. The list is replaced on every open().
     */
    private static List<Ability> entries = List.of();
    private static List<Ability> passives = List.of();
    /**
     * Index into entries, or -1 for none. point() only overwrites it with a real sector, so with
     * the cursor in the dead zone or over a button the last ring choice is kept.
     */
    private static int hovered = -1;
    private static int hoveredPassive = -1;
    /**
     * When non-null, this takes precedence over the ring and the passives for both the centre text
     * and release().
     */
    private static Utility hoveredUtility;
    /**
     * Set by a scroll so that render() stops letting the cursor position override the scrolled
     * choice, until the mouse actually moves.
     */
    private static boolean scrolled;
    /**
     * NaN means no frame has been drawn since open(), so the first frame can't be mistaken for a
     * real mouse move.
     */
    private static double lastMouseX = Double.NaN;
    private static double lastMouseY = Double.NaN;

    private WheelOverlay() {
    }

    public static boolean isOpen() {
        return open;
    }

    public static List<Ability> entries() {
        return entries;
    }

    public static List<Ability> passives() {
        return passives;
    }

    public static int hovered() {
        return hovered;
    }

    public static Utility hoveredUtility() {
        return hoveredUtility;
    }

    /**
     * Returns every Utility in declaration order, with RING included only while the player wears
     * the relic. It is recomputed on each call, so layout and hit-testing follow equipment
     * changes.
     */
    public static List<Utility> utilities() {
        Minecraft mc = Minecraft.getInstance();
        boolean ring = mc.player != null && RelicSlots.wears(mc.player, (RelicItem) RelicRegistry.ANEL_DE_FUNDA.get());
        List<Utility> list = new ArrayList<>();
        for (Utility u : Utility.values())
            if (u != Utility.RING || ring) list.add(u);
        return list;
    }

    /** Passivas desbloqueadas do caminho atual — não têm lugar na roda. */
    public static List<Ability> unlockedPassives(WitchData data) {
        List<Ability> out = new ArrayList<>();
        // A data set with no specialty has no path, so there are no passives.
        if (data.getSpecialty() == null) return out;
        // Keeps only the abilities that are both not active and unlocked.
        for (Ability a : ModAbilities.of(data.getSpecialty()))
            if (!a.isActive() && a.isUnlocked(data)) out.add(a);
        return out;
    }

    public static void open() {
        Minecraft mc = Minecraft.getInstance();
        // Refuses to open without a player or over an open screen; the wheel only works on the
        // bare game view.
        if (mc.player == null || mc.screen != null) return;
        WitchData data = Witch.get(mc.player);
        // With magic off the ring is empty, but the passives are still listed.
        entries = data.isMagicEnabled() ? ModAbilities.unlockedActives(data) : List.of();
        passives = unlockedPassives(data);
        ResourceLocation r = MainActive.current(data);
        hovered = -1;
        // Preselects the current main active; if none of the entries matches, hovered stays -1.
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).id().equals(r)) hovered = i;
        }
        hoveredUtility = null;
        hoveredPassive = -1;
        scrolled = false;
        lastMouseX = Double.NaN;
        lastMouseY = Double.NaN;
        open = true;
        // Frees the cursor for pointing; close() and tick() grab it back.
        mc.mouseHandler.releaseMouse();
    }

    /** Fecha sem trocar nada nem invocar. */
    public static void close() {
        // Safe to call repeatedly; the second call does nothing.
        if (!open) return;
        open = false;
        Minecraft mc = Minecraft.getInstance();
        // Grabs the mouse back only when no screen has taken over the cursor.
        if (mc.screen == null) mc.mouseHandler.grabMouse();
    }

    /** Solta o botão: um utilitário tem precedência sobre a habilidade embaixo. */
    public static ResourceLocation release() {
        // Returns the id only when the main active actually changed; it returns null for a
        // utility, for an empty pick, or when the pick re-selects the current main active.
        if (!open) return null;
        Utility u = hoveredUtility;
        Ability a = hoveredActive();
        // The hover is read first; the wheel is closed before any action runs, so a screen opened
        // by JOURNEY is set after the mouse grab.
        close();
        if (u != null) {
            use(u);
            return null;
        }
        if (a == null) return null;
        Minecraft mc = Minecraft.getInstance();
        // Picking the active that is already main sends nothing.
        if (mc.player == null || a.id().equals(MainActive.current(Witch.get(mc.player)))) return null;
        select(a.id());
        return a.id();
    }

    private static Ability hoveredActive() {
        // Yields null whenever a utility is hovered or the index is out of range, which includes
        // an empty ring.
        return hoveredUtility == null && hovered >= 0 && hovered < entries.size() ? entries.get(hovered) : null;
    }

    /** Troca a ativa local e avisa o servidor. */
    public static void select(ResourceLocation id) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || id == null) return;
        WitchData data = Witch.get(mc.player);
        // Applies the change locally first, with the same id and 0 sent in the payload, so the HUD
        // updates without waiting for the server.
        MainActive.assign(data, id, 0);
        PacketDistributor.sendToServer(new SelectAbilityPayload(id, 0));
    }

    /** A tecla que dispara a ativa, curta o bastante para o distintivo. */
    public static String castKeyLabel() {
        String s = KeyBindings.MAIN.getTranslatedKeyMessage().getString();
        // Cuts the label to three characters for the badge: "Space" becomes "Spa".
        return s.length() > 3 ? s.substring(0, 3) : s;
    }

    private static void use(Utility u) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        // HOOD, MAGIC, BACKPACK and RING only send payloads to the server; LOCK_HAND and JOURNEY
        // act on the client. RING also carries whether shift is held.
        switch (u) {
            case HOOD -> PacketDistributor.sendToServer(new ToggleHoodPayload());
            case LOCK_HAND -> ClientInput.lockHand(mc.player, Witch.get(mc.player));
            case MAGIC -> PacketDistributor.sendToServer(new ToggleMagicPayload());
            case JOURNEY -> mc.setScreen(new JourneyScreen());
            case BACKPACK -> PacketDistributor.sendToServer(BackpackNetwork.OpenPayload.INSTANCE);
            case RING -> PacketDistributor.sendToServer(new RelicNetwork.RingPayload(mc.player.isShiftKeyDown()));
        }
    }

    // ---------------------------------------------------------------------
    // Geometria
    // ---------------------------------------------------------------------

    /** Setor sob o cursor; -1 no miolo morto, mais perto que isso o ícone não separa. */
    public static int sector(double dx, double dy, int count) {
        // Compares squared distances so no square root is needed; a count of zero or less also
        // gives -1.
        if (dx * dx + dy * dy < (double) DEAD_ZONE * DEAD_ZONE || count <= 0) return -1;
        // GUI y grows downward, so adding π/2 puts 0 at the top and makes the angle increase
        // clockwise, matching the icon placement in render(). For example, straight up gives atan2
        // = -π/2, so the angle is 0.
        double angle = Math.atan2(dy, dx) + Math.PI / 2;
        if (angle < 0) angle += Math.PI * 2;
        double step = Math.PI * 2 / count;
        // Adding half a step centres each sector on its icon, and the modulo folds the last
        // half-sector back to 0. With 4 entries, cursor to the right: (π/2 + π/4)/(π/2) = 1.5, so
        // sector 1; just left of the top: ≈4.4, floored to 4, and 4 % 4 = 0.
        return (int) Math.floor((angle + step / 2) / step) % count;
    }

    /** Raio do anel: cresce com o número de ativas, limitado entre 44 e 90. */
    public static int radius(int h) {
        // Example: h=300 gives 75; h=200 gives 25, which is raised to 44.
        int fit = Math.max(44, (h - 150) / 2);      // o anel precisa caber na altura
        // Allows about 32 units of circumference per icon: 10 entries give ceil(320/2π) = 51.
        int byCount = (int) Math.ceil(entries.size() * 32 / (Math.PI * 2));
        // The count only matters when it beats the height-based fit. For h=300 with 10 entries,
        // max(75, 51) = 75, which is then capped at 90.
        return Math.min(RADIUS, Math.max(fit, Math.min(byCount, RADIUS)));
    }

    /** Centro vertical do anel, empurrado para cima onde os utilitários pedem espaço. */
    public static int centerY(int h) {
        int r = radius(h);
        // 66 units are reserved below the ring for the utility row, the caption and the hint.
        int below = 30 + BUTTON + 6 + 10;   // utilitários + legenda + hint
        // Example h=300, r=75: min(150, 300−75−66−46 = 113) = 113, then max(99, 113) = 113.
        return Math.max(r + 24, Math.min(h / 2, h - r - below - 46));
    }

    /** Posição GUI do i-ésimo utilitário, abaixo do anel. */
    public static int[] utilityPos(int i, int cx, int cy, int r) {
        int n = utilities().size();
        // Buttons sit 6 apart and the row is centred on cx: 6 buttons give a total of 150, so the
        // first starts at cx−75.
        int total = n * BUTTON + (n - 1) * 6;
        return new int[]{cx - total / 2 + i * (BUTTON + 6), cy + r + 30};
    }

    /** Posição GUI da i-ésima passiva — uma coluna centralizada à esquerda do anel. */
    public static int[] passivePos(int i, int cx, int cy, int r) {
        int n = passives.size();
        // The column sits 30 units plus one square left of the ring, clamped 4 units from the
        // screen edge.
        int x = Math.max(4, cx - r - 30 - PASSIVE);
        // The column is centred vertically on the ring centre.
        int top = cy - n * BUTTON / 2;
        return new int[]{x, top + i * BUTTON};
    }

    /** Aponta o cursor: utilitários primeiro, depois passivas, por fim o setor da roda. */
    public static void point(double mx, double my, int w, int h) {
        // Uses the same centre, radius and positions as render(), so the hit boxes match the drawn
        // squares.
        int cx = w / 2;
        int cy = centerY(h);
        int r = radius(h);
        // Only the button hovers are cleared; hovered is deliberately left alone (see the field).
        hoveredUtility = null;
        hoveredPassive = -1;
        List<Utility> shown = utilities();
        for (int i = 0; i < shown.size(); i++) {
            int[] p = utilityPos(i, cx, cy, r);
            // The bounds are half-open, so adjacent squares never both match.
            if (mx >= p[0] && mx < p[0] + BUTTON && my >= p[1] && my < p[1] + BUTTON) hoveredUtility = shown.get(i);
        }
        // Utilities block the passives and the ring beneath them.
        if (hoveredUtility != null) return;
        for (int i = 0; i < passives.size(); i++) {
            int[] p = passivePos(i, cx, cy, r);
            if (mx >= p[0] && mx < p[0] + PASSIVE && my >= p[1] && my < p[1] + PASSIVE) hoveredPassive = i;
        }
        if (hoveredPassive >= 0) return;
        // The cursor is taken relative to the ring centre; a dead-zone result leaves the previous
        // hover in place.
        int s = sector(mx - cx, my - cy, entries.size());
        if (s >= 0) hovered = s;
    }

    /** Cursor em coordenadas GUI, e não em pixéis. */
    private static double[] mouseGui(Minecraft mc) {
        Window win = mc.getWindow();
        // Maps raw window pixels to GUI units; the max(1, …) avoids dividing by zero on a
        // zero-sized window. For example, 1920 px wide with a GUI width of 480 maps x=960 to 240.
        double x = mc.mouseHandler.xpos() * win.getGuiScaledWidth() / Math.max(1, win.getScreenWidth());
        double y = mc.mouseHandler.ypos() * win.getGuiScaledHeight() / Math.max(1, win.getScreenHeight());
        return new double[]{x, y};
    }

    // ---------------------------------------------------------------------
    // Eventos
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onMouseButton(InputEvent.MouseButton.Pre event) {
        if (!open) return;
        Minecraft mc = Minecraft.getInstance();
        // A screen opened meanwhile gets the click untouched.
        if (mc.screen != null) return;   // uma tela aberta cuida do botão
        // Every button and action is cancelled, releases included, so the game acts on none of
        // them while the wheel is open.
        event.setCanceled(true);
        if (event.getAction() != GLFW.GLFW_PRESS) return;
        if (event.getButton() == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {   // recua sem trocar nada
            hoveredUtility = null;
            hovered = -1;
            close();
            return;
        }
        // A left click over a passive does nothing and the wheel stays open.
        if (event.getButton() == GLFW.GLFW_MOUSE_BUTTON_LEFT && hoveredPassive < 0) {
            release();   // clique esquerdo confirma o que está apontado
        }
    }

    @SubscribeEvent
    public static void onScroll(InputEvent.MouseScrollingEvent event) {
        // With an empty ring the scroll is not cancelled and reaches the game.
        if (!open || entries.isEmpty()) return;
        event.setCanceled(true);
        // Scrolling up moves back one entry (counter-clockwise); scrolling down moves forward.
        int step = event.getScrollDeltaY() > 0 ? -1 : 1;
        // floorMod wraps at both ends: from 0 with 5 entries, scrolling up gives 4. From -1 the
        // start is 0, so the first scroll down lands on 1.
        hovered = Math.floorMod((hovered < 0 ? 0 : hovered) + step, entries.size());
        hoveredUtility = null;
        hoveredPassive = -1;
        scrolled = true;
    }

    /** Fecha a roda sem jogador, com tela aberta ou com o jogador morto. */
    public static void tick(Minecraft mc) {
        if (!open) return;
        // Clears the flag directly and grabs the mouse only when a player exists and no screen
        // owns the cursor.
        if (mc.player == null || mc.screen != null || !mc.player.isAlive()) {
            open = false;
            if (mc.screen == null && mc.player != null) mc.mouseHandler.grabMouse();
        }
    }

    // ---------------------------------------------------------------------
    // Custo — exatamente o que custará, já com a maestria aplicada.
    // ---------------------------------------------------------------------

    public static int realCost(Ability a) {
        Minecraft mc = Minecraft.getInstance();
        // With no player, the base cost is shown without the mastery multiplier.
        if (mc.player == null) return a.baseCost();
        // Subtracting 0.0001 before ceil stops floating error just above an integer from rounding
        // up: 7.000000000000001 gives 7, not 8.
        return (int) Math.ceil(a.baseCost()
                * MasteryLogic.costMultiplier(Witch.get(mc.player).getMasteryLevel()) - 0.0001);
    }

    public static Component costLabel(Ability a) {
        return Component.translatable("screen.privera.wheel.cost", realCost(a));
    }

    public static Component detailLabel(Ability a, long remainingTicks) {
        // Base cooldown is shown in truncated seconds; remaining ticks are clamped at 0 and
        // rounded up, so 21 ticks show 2 and a negative value shows 0.
        return Component.translatable("screen.privera.wheel.detail",
                realCost(a),
                a.baseCooldown() / 20,
                (Math.max(0L, remainingTicks) + 19) / 20);
    }

    /** Como usar, sempre em termos da mesma tecla ativa. */
    public static List<Component> howTo(Ability a) {
        List<Component> out = new ArrayList<>();
        String key = KeyBindings.MAIN.getTranslatedKeyMessage().getString();
        // Exactly one usage line is chosen, in this priority: options, then hold, then tap when
        // there is no aim, then aim. Unlike the badge, it uses the full key name.
        if (AbilityOptions.hasOptions(a.id()))
            out.add(Component.translatable("screen.privera.wheel.how.options", key));
        else if (a instanceof Holdable)
            out.add(Component.translatable("screen.privera.wheel.how.hold", key));
        else if (a.aim().isNone())
            out.add(Component.translatable("screen.privera.wheel.how.tap", key));
        else
            out.add(Component.translatable("screen.privera.wheel.how.aim", key));
        // An extra line is added only for abilities that have an alternate use.
        if (a.hasAlternate()) out.add(Component.translatable("screen.privera.wheel.how.shift", key));
        return out;
    }

    // ---------------------------------------------------------------------
    // Render
    // ---------------------------------------------------------------------

    private static void backdrop(GuiGraphics g, int textWidth, int cx, int top, int bottom) {
        // A dark box 4 units wider than the text on each side and 1 unit taller at top and bottom.
        g.fill(cx - textWidth / 2 - 4, top - 1, cx + textWidth / 2 + 4, bottom + 1, 0xC0101018);
    }

    public static void render(GuiGraphics g, DeltaTracker delta) {
        if (!open) return;
        Minecraft mc = Minecraft.getInstance();
        // Also hidden for a frame when a screen opened before tick() could close the wheel.
        if (mc.player == null || mc.screen != null) return;
        int w = g.guiWidth();
        int h = g.guiHeight();
        int cx = w / 2;
        int cy = centerY(h);
        int radius = radius(h);

        double[] m = mouseGui(mc);
        // Movement under half a GUI unit is ignored; the first frame after open() always counts as
        // moved.
        boolean moved = Double.isNaN(lastMouseX)
                || Math.abs(m[0] - lastMouseX) > 0.5 || Math.abs(m[1] - lastMouseY) > 0.5;
        // Only a real move after the first frame clears scrolled, so moving the mouse after a
        // scroll hands control back to the cursor.
        if (moved && !Double.isNaN(lastMouseX)) scrolled = false;
        lastMouseX = m[0];
        lastMouseY = m[1];
        if (!scrolled) point(m[0], m[1], w, h);

        Font font = mc.font;
        WitchData data = Witch.get(mc.player);
        // Without a level, now is 0 and cooldowns are measured from there.
        long now = mc.level == null ? 0 : mc.level.getGameTime();
        // OR-ing in 0xFF000000 makes this colour opaque and 0xE0000000 makes it mostly opaque;
        // without a specialty it is white.
        int color = data.getSpecialty() == null ? 0xFFFFFF : data.getSpecialty().color();

        // Vitral ao redor dos ícones.
        Panels.draw(g, Panels.GLASS, cx - radius - 32, cy - radius - 40, 2 * radius + 64, 2 * radius + 106, color);

        // An empty ring says why: no unlocked actives, or magic switched off.
        if (entries.isEmpty()) {
            g.drawCenteredString(font, Component.translatable(data.isMagicEnabled()
                    ? "screen.privera.wheel.empty" : "hud.privera.magic_off"), cx, cy, 0xFFFFFFFF);
        }

        // Caminho pontilhado do centro até o ícone apontado.
        if (hovered >= 0 && hoveredUtility == null && hoveredPassive < 0 && !entries.isEmpty()) {
            // Uses the same angle as the icons so the dots point at the hovered one, drawing a dot
            // every 3 units and stopping 18 short of the ring.
            double ang = -Math.PI / 2 + hovered * 2 * Math.PI / entries.size();
            for (int d = DEAD_ZONE; d < radius - 18; d += 3) {
                int px = cx + (int) Math.round(Math.cos(ang) * d);
                int py = cy + (int) Math.round(Math.sin(ang) * d);
                g.fill(px - 1, py - 1, px + 1, py + 1, 0xC0000000 | color);
            }
        }

        // Marcador central fixo.
        g.renderOutline(cx - 16, cy - 16, 32, 32, 0x60FFFFFF);

        // The current main active gets a gold outline and the cast-key badge.
        ResourceLocation onR = MainActive.current(data);
        for (int i = 0; i < entries.size(); i++) {
            Ability a = entries.get(i);
            double angle = -Math.PI / 2 + i * 2 * Math.PI / entries.size();
            int x = cx + (int) (Math.cos(angle) * radius);
            int y = cy + (int) (Math.sin(angle) * radius);
            boolean sel = i == hovered && hoveredUtility == null && hoveredPassive < 0;
            boolean isR = a.id().equals(onR);

            // A selected box is 38 units wide against 28.
            int half = sel ? 19 : 14;
            g.fill(x - half, y - half, x + half, y + half, sel ? 0xE0000000 | color : 0x90101018);
            g.renderOutline(x - half, y - half, half * 2, half * 2,
                    isR ? 0xFFE8BC38 : (sel ? 0xFFFFFFFF : 0xFF000000 | color));
            if (isR) {   // a atalhada leva a chave como distintivo
                String key = castKeyLabel();
                g.drawString(font, key, x + half - 2 - font.width(key), y - half + 2, 0xFFE8BC38, true);
            }

            // Scaling 16 by 1.5 gives 24, so translating by -12 keeps the enlarged icon centred.
            if (sel) {
                g.pose().pushPose();
                g.pose().translate(x - 12, y - 12, 0);
                g.pose().scale(1.5F, 1.5F, 1);
                g.blit(a.icon(), 0, 0, 0, 0, 16, 16, 16, 16);
                g.pose().popPose();
            } else g.blit(a.icon(), x - 8, y - 8, 0, 0, 16, 16, 16, 16);

            // Ticks until ready; the overlay shows seconds rounded up and in red.
            long cd = data.getCooldownReadyAt(a.id()) - now;
            if (cd > 0) {
                g.fill(x - 14, y - 14, x + 14, y + 14, 0xA0000000);
                g.drawCenteredString(font, String.valueOf((cd + 19) / 20), x, y - 4, 0xFFFF5555);
            }
            g.drawCenteredString(font, costLabel(a), x, y + half + 2, 0xFF80C0FF);
        }

        Ability focus = hoveredActive();
        // The centre text follows the same priority as point(): utility, then passive, then ring
        // active.
        Component center = hoveredUtility != null ? hoveredUtility.label()
                : hoveredPassive >= 0 ? passives.get(hoveredPassive).displayName()
                : focus != null ? focus.displayName() : null;
        if (center != null) {
            String s = center.getString();
            // Allows at least 40 units; radius 75 allows 98, and longer names are cut 6 units
            // earlier and end in an ellipsis.
            int max = Math.max(40, radius * 2 - 52);
            if (font.width(s) > max) s = font.plainSubstrByWidth(s, max - 6) + "…";
            backdrop(g, font.width(s), cx, cy - 4, cy + 6);
            g.drawCenteredString(font, s, cx, cy - 3,
                    hoveredUtility != null ? 0xFFFFFFFF : 0xFF000000 | color);
        }

        renderPassives(g, font, cx, cy, radius, color);
        renderUtilities(g, data, cx, cy, radius, color);

        Component title = Component.translatable("screen.privera.wheel.title");
        // The title sits above the ring; the hint sits below the utility row, which spans cy+r+30
        // to cy+r+50.
        backdrop(g, font.width(title), cx, cy - radius - 30, cy - radius - 20);
        g.drawCenteredString(font, title, cx, cy - radius - 29, 0xFF000000 | color);
        Component hint = Component.translatable("screen.privera.wheel.hint4",
                KeyBindings.WHEEL.getTranslatedKeyMessage(), KeyBindings.MAIN.getTranslatedKeyMessage());
        backdrop(g, font.width(hint), cx, cy + radius + 55, cy + radius + 65);
        g.drawCenteredString(font, hint, cx, cy + radius + 56, 0xFFB0B0C0);

        // A hovered passive is described ahead of the focused active; with a utility hovered,
        // focus is null and no panel is drawn.
        Ability described = hoveredPassive >= 0 ? passives.get(hoveredPassive) : focus;
        if (described != null) renderDescription(g, font, data, described, now, cx, cy, radius, color, w, h);
    }

    /** A coluna de passivas com a sua legenda. */
    private static void renderPassives(GuiGraphics g, Font font, int cx, int cy, int radius, int color) {
        if (passives.isEmpty()) return;
        int[] first = passivePos(0, cx, cy, radius);
        Component label = Component.translatable("screen.privera.wheel.passives");
        // The caption is centred over the first square, 11 units above it.
        g.drawString(font, label, first[0] + PASSIVE / 2 - font.width(label) / 2, first[1] - 11,
                0xFFB0B0C0, true);
        for (int i = 0; i < passives.size(); i++) {
            int[] p = passivePos(i, cx, cy, radius);
            boolean sel = i == hoveredPassive;
            g.fill(p[0], p[1], p[0] + PASSIVE, p[1] + PASSIVE, sel ? 0xE0000000 | color : 0x90101018);
            g.renderOutline(p[0], p[1], PASSIVE, PASSIVE, sel ? 0xFFFFFFFF : 0xFF505060);
            g.blit(passives.get(i).icon(), p[0] + 1, p[1] + 1, 0, 0, 16, 16, 16, 16);
        }
    }

    private static void renderUtilities(GuiGraphics g, WitchData data, int cx, int cy, int radius, int color) {
        List<Utility> shown = utilities();
        for (int i = 0; i < shown.size(); i++) {
            Utility u = shown.get(i);
            int[] p = utilityPos(i, cx, cy, radius);
            boolean sel = u == hoveredUtility;
            // The outline turns the specialty colour for a locked slot, or for MAGIC only when
            // both magic and the rajada click are enabled.
            boolean on = switch (u) {   // estado à primeira vista
                case LOCK_HAND -> data.getLockedSlot() >= 0;
                case MAGIC -> data.isMagicEnabled() && data.isRajadaClickEnabled();
                default -> false;
            };
            g.fill(p[0], p[1], p[0] + BUTTON, p[1] + BUTTON, sel ? 0xE0000000 | color : 0x90101018);
            g.renderOutline(p[0], p[1], BUTTON, BUTTON, sel ? 0xFFFFFFFF : (on ? 0xFF000000 | color : 0xFF505060));
            g.blit(u.icon(), p[0] + 2, p[1] + 2, 0, 0, 16, 16, 16, 16);
        }
    }

    /** O quadro de texto desenvolve a passiva sob o cursor ou a ativa em foco. */
    private static void renderDescription(GuiGraphics g, Font font, WitchData data, Ability a,
                                          long now, int cx, int cy, int radius, int color, int w, int h) {
        // À direita, fora da roda. Esgotando a largura, volta-se para a esquerda.
        int right = cx + radius + 40;
        // Prefers the right side, capped at 190 wide, when at least 110 units fit.
        int panelW = Math.min(190, w - right - 6);
        int x;
        if (panelW >= 110) {
            x = right;
        } else {
            // The left placement starts beyond the passive column when one is shown.
            int leftEdge = passives.isEmpty() ? cx - radius - 40 : passivePos(0, cx, cy, radius)[0] - 8;
            panelW = Math.min(190, leftEdge - 6);
            x = leftEdge - panelW;
            // When neither side fits, the panel is centred, up to 300 wide.
            if (panelW < 110) {
                // Nenhum lado cabe: centraliza por cima da roda.
                panelW = Math.min(300, w - 12);
                x = (w - panelW) / 2;
            }
        }
        // Leaves 5 units of padding on each side for wrapping.
        int inner = panelW - 10;

        List<FormattedCharSequence> lines = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        add(lines, colors, font, a.displayName().copy().withStyle(ChatFormatting.BOLD), inner, 0xFF000000 | color);
        Component sub = Component.translatable(a.isActive() ? "screen.privera.wheel.kind.active"
                : "screen.privera.wheel.kind.passive",
                a.specialty() == null ? Component.empty() : a.specialty().displayName(),
                a.rank().displayName());
        add(lines, colors, font, sub, inner, 0xFFB0B0C0);
        if (a.isActive()) {
            long cd = data.getCooldownReadyAt(a.id()) - now;
            add(lines, colors, font, detailLabel(a, cd), inner, 0xFF80C0FF);
            for (Component c : howTo(a)) add(lines, colors, font, c, inner, 0xFFE8BC38);
        }
        // A blank separator line gets its own colour entry so the two lists stay index-aligned.
        lines.add(FormattedCharSequence.EMPTY);
        colors.add(0);
        add(lines, colors, font, a.description(), inner, 0xFFE8E0F0);

        // Lines are 9 units tall, with at least 6 shown: h=240 allows 24.
        int maxLines = Math.max(6, (h - 24) / 9);
        int shown = Math.min(lines.size(), maxLines);
        int panelH = shown * 9 + 10;
        // Centred on the ring, then clamped to stay 4 units inside the top and bottom edges.
        int y = Math.max(4, Math.min(cy - panelH / 2, h - panelH - 4));
        // Pulls a panel that would cross the right edge back to 4 units inside it.
        if (panelW >= 110 && x + panelW > w) x = w - panelW - 4;   // encostado sem sair do ecrã

        Panels.draw(g, Panels.GLASS, x, y, panelW, panelH, color);
        g.fill(x + 2, y + 2, x + panelW - 2, y + panelH - 2, 0xB0101018);
        for (int i = 0; i < shown; i++) {
            // When lines are cut off, the last visible line is replaced by an ellipsis.
            FormattedCharSequence line = i == shown - 1 && shown < lines.size()
                    ? Component.literal("…").getVisualOrderText() : lines.get(i);
            g.drawString(font, line, x + 5, y + 5 + i * 9, colors.get(i), false);
        }
    }

    private static void add(List<FormattedCharSequence> lines, List<Integer> colors, Font font,
                            Component c, int width, int color) {
        // Each wrapped line receives its own colour entry, which keeps lines and colours aligned
        // for the drawing loop.
        for (FormattedCharSequence s : font.split(c, width)) {
            lines.add(s);
            colors.add(color);
        }
    }
}
