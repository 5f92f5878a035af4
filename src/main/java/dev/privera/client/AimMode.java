/*
 * Client-side state for aiming one ability at a time, held in static fields. `start` records the
 * ability id and whether it is Holdable, `cancel` flags a non-holdable cast as cancelled, and
 * `stop` clears everything. While aiming, `target` reads what the player's look hits according to
 * the aim's shape, and `renderHud` and `renderWorld` recompute that target each frame to draw the
 * cost, hint, outline or ring. When not aiming, `renderWorld` instead draws a spinning diamond
 * over the creature `hexTarget` picks.
 */
package dev.privera.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.privera.ability.Ability;
import dev.privera.ability.Aim;
import dev.privera.ability.HandsLogic;
import dev.privera.ability.Holdable;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.TargetRules;
import dev.privera.ability.Targeting;
import dev.privera.ability.base.BaseKit;
import dev.privera.config.PriveraConfig;
import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Estado global do modo de mira das habilidades: guarda o id da habilidade em foco e fornece a
 * leitura do alvo atual, o HUD e o marcador no mundo.
 */
public final class AimMode {
    /**
     * The id of the aimed ability. Null means no aim is active, which is what `isActive` tests.
     */
    private static ResourceLocation ability;
    private static boolean holdable;     // the aimed ability is Holdable
    private static boolean cancelled;    // set by cancel() during a non-holdable cast

    private AimMode() {}

    /** Entra no modo de mira para {@code id}. */
    public static void start(ResourceLocation id) {
        Ability ab = ModAbilities.get(id);
        ability = id;
        // An id with no registered ability gives null here, and null is never an instance of
        // Holdable, so holdable becomes false.
        holdable = ab instanceof Holdable;
        // Resets the flag so a cancel from an earlier aim does not carry into this one.
        cancelled = false;
    }

    public static boolean isActive() {
        return ability != null;
    }

    public static ResourceLocation ability() {
        return ability;
    }

    public static boolean isHoldable() {
        return holdable;
    }

    public static boolean isCancelled() {
        return cancelled;
    }

    /** Cancela a mira de uma habilidade não segurável e avisa o jogador. */
    public static void cancel() {
        // Does nothing when not aiming or when the ability is Holdable, so only non-holdable casts
        // can be cancelled.
        if (ability == null || holdable) {
            return;
        }
        cancelled = true;
        var mc = Minecraft.getInstance();
        if (mc.player != null) {
            // The true flag shows the message on the action bar above the hotbar, not in chat.
            mc.player.displayClientMessage(Component.translatable("hud.privera.aim.cancelled"), true);
        }
    }

    /** Fim da mira. */
    public static void stop() {
        ability = null;
        holdable = false;
        cancelled = false;
    }

    /** Alvo da mira: bloco ou entidade; ambos nulos quando nada foi achado. */
    public record Target(BlockPos block, Entity entity) {
        /**
         * A Target is valid when either part is set. For SELF_AREA and NONE it is always valid,
         * because the block is the player's own position.
         */
        public boolean valid() {
            return block != null || entity != null;
        }
    }

    /** A mira da habilidade {@code id}; {@link Aim#NONE} se não houver habilidade. */
    public static Aim aimOf(ResourceLocation id) {
        // A null id or an unknown ability gives NONE. Otherwise the aim uses the player-specific
        // overload when a player exists.
        var ab = id == null ? null : ModAbilities.get(id);
        var mc = Minecraft.getInstance();
        if (ab == null) {
            return Aim.NONE;
        }
        return mc.player == null ? ab.aim() : ab.aim(mc.player);
    }

    /** Lê o alvo atual do olhar do jogador conforme a forma da mira. */
    public static Target target(LocalPlayer player) {
        var aim = aimOf(ability);
        var data = Witch.get(player);
        return switch (aim.shape()) {
            // The range is resolved from the player and their witch data, and the block may be
            // null when nothing is in reach.
            case BLOCK_AREA -> new Target(Targeting.lookedAtPos(player, aim.range().of(player, data)), null);
            // Only living, alive entities that also pass the aim's own filter can be picked.
            case ENTITY -> new Target(null, Targeting.aimed(player,
                aim.range().of(player, data),
                e -> e instanceof LivingEntity living && living.isAlive() && aim.filter().test(player, e)));
            case SELF_AREA, NONE -> new Target(player.blockPosition(), null);
        };
    }

    /** Id da entidade marcada pela mira, ou -1 se não houver. */
    public static int markedId(LocalPlayer player) {
        // Returns -1 while inactive or cancelled, so a cancelled aim marks no entity.
        if (ability == null || cancelled) {
            return -1;
        }
        var entity = target(player).entity();
        return entity == null ? -1 : entity.getId();
    }

    /** Custo do cast na mira: base vezes o multiplicador de maestria. */
    public static int cost(LocalPlayer player, Target target) {
        var ab = ModAbilities.get(ability);
        if (ab == null) {
            return 0;
        }
        // arredondado para cima, com margem para erro de ponto flutuante
        var data = Witch.get(player);
        // Subtracting 0.0001 before taking the ceiling stops floating-point noise from adding a
        // point. For example, 100 × 1.1 is 110.00000000000001, which becomes 110 instead of 111.
        return (int) Math.ceil(ab.baseCost() * MasteryLogic.costMultiplier(data.getMasteryLevel()) - 0.0001);
    }

    /** HUD do modo de mira. */
    public static void renderHud(GuiGraphics g, DeltaTracker delta) {
        var mc = Minecraft.getInstance();
        if (!isActive() || mc.player == null || mc.options.hideGui) {
            return;
        }
        var ab = ModAbilities.get(ability);
        if (ab == null) {
            return;
        }

        var data = Witch.get(mc.player);
        var specialty = data.getSpecialty();
        int color = specialty == null ? 0xFFFFFF : specialty.color();
        var font = mc.font;
        var t = target(mc.player);
        int cx = g.guiWidth() / 2;
        int y = g.guiHeight() / 2 + 22;

        var cost = Component.translatable("hud.privera.aim.cost", ab.displayName(), cost(mc.player, t));
        g.drawCenteredString(font, cost, cx, y, 0xFF000000 | color);
        y += 11;

        // Only block and entity aims can lack a target. Self-area aims are always valid.
        boolean needsTarget = aimOf(ability).shape() == Aim.Shape.BLOCK_AREA
            || aimOf(ability).shape() == Aim.Shape.ENTITY;
        // A cancelled aim takes priority over a missing target, which takes priority over the
        // usage hint.
        if (cancelled) {
            g.drawCenteredString(font, Component.translatable("hud.privera.aim.cancelled"), cx, y, 0xFFFF7070);
        } else if (needsTarget && !t.valid()) {
            g.drawCenteredString(font, Component.translatable("hud.privera.aim.no_target"), cx, y, 0xFFFF7070);
        } else {
            g.drawCenteredString(font,
                Component.translatable(holdable ? "hud.privera.aim.hold" : "hud.privera.aim.hint"),
                cx, y, 0xFFB0B0B0);
        }
    }

    /** A criatura viva que o olhar de {@code player} aponta como alvo do Hex, ou null. */
    public static LivingEntity hexTarget(LocalPlayer player) {
        var data = Witch.get(player);
        // Returns no target unless the player is awakened, has magic enabled, can cast with their
        // hands and Hex is off cooldown at the current game time.
        if (!data.isAwakened() || !data.isMagicEnabled() || !HandsLogic.canCast(player)) {
            return null;
        }
        if (data.isOnCooldown(BaseKit.HEX.getId(), player.level().getGameTime())) {
            return null;
        }
        // Candidates must be alive and living, and either hostile by TargetRules or another player
        // who is not in creative or spectator mode.
        var e = Targeting.aimed(player, PriveraConfig.HEX_RANGE.v(),
            x -> x instanceof LivingEntity l && l.isAlive()
                && (TargetRules.isHostile(x)
                    || x instanceof Player other && other != player && !other.isCreative() && !other.isSpectator()));
        return e instanceof LivingEntity l ? l : null;
    }

    /** O alvo do Hex, destacado no mundo. */
    private static void renderHexMarker(PoseStack pose, MultiBufferSource.BufferSource buffers, Vec3 cam, Minecraft mc) {
        LivingEntity t = hexTarget(mc.player);
        if (t == null) {
            return;
        }
        var data = Witch.get(mc.player);
        var specialty = data.getSpecialty();
        int rgb = specialty == null ? 0xFFFFFF : specialty.color();
        // Unpacks 0xRRGGBB into floats from 0 to 1. For example, 0x80C0FF gives red 128/255, about
        // 0.50.
        float r = (rgb >> 16 & 0xFF) / 255f;
        float gr = (rgb >> 8 & 0xFF) / 255f;
        float b = (rgb & 0xFF) / 255f;
        // The partial tick interpolates positions between game ticks so the marker moves smoothly.
        float pt = mc.getTimer().getGameTimeDeltaPartialTick(true);

        // losango girando acima da cabeça
        Vec3 top = t.getPosition(pt).add(0, t.getBbHeight() + 0.45, 0).subtract(cam);
        // Rotates 0.12 radians per tick, so one full turn takes about 52 ticks (2π / 0.12 ≈ 52.4).
        double spin = (mc.level.getGameTime() + pt) * 0.12;
        VertexConsumer lines = buffers.getBuffer(RenderType.lines());
        PoseStack.Pose p = pose.last();
        double s = 0.22;
        Vec3[] pts = new Vec3[4];
        // Four corners 90° apart on a circle of radius s, rotated by spin.
        for (int i = 0; i < 4; i++) {
            double a = spin + i * Math.PI / 2;
            pts[i] = new Vec3(top.x + Math.cos(a) * s, top.y, top.z + Math.sin(a) * s);
        }
        // Apexes 1.4 × s above and below form a stretched octahedron. The loop then draws its 12
        // edges: each corner to the next corner and to both apexes.
        Vec3 up = top.add(0, s * 1.4, 0);
        Vec3 down = top.add(0, -s * 1.4, 0);
        for (int i = 0; i < 4; i++) {
            var a = pts[i];
            var c = pts[(i + 1) % 4];
            line(p, lines, a, c, r, gr, b);
            line(p, lines, a, up, r, gr, b);
            line(p, lines, a, down, r, gr, b);
        }
        // Flushes the line batch right away so the marker is drawn in this pass.
        buffers.endBatch(RenderType.lines());
    }

    private static void line(PoseStack.Pose p, VertexConsumer lines, Vec3 a, Vec3 c, float r, float g, float b) {
        var n = c.subtract(a);
        double len = n.length();
        // Skips zero-length segments, because normalising them would divide by zero.
        if (len < 1.0E-6) {
            return;
        }
        n = n.scale(1 / len);
        // The lines render type needs each vertex to carry the segment's unit direction as its
        // normal.
        lines.addVertex(p, (float) a.x, (float) a.y, (float) a.z).setColor(r, g, b, 0.9F).setNormal(p, (float) n.x, (float) n.y, (float) n.z);
        lines.addVertex(p, (float) c.x, (float) c.y, (float) c.z).setColor(r, g, b, 0.9F).setNormal(p, (float) n.x, (float) n.y, (float) n.z);
    }

    /** Marcadores no mundo: o alvo do Hex fora da mira e a área ou alvo enquanto a mira está ativa. */
    public static void renderWorld(PoseStack pose, MultiBufferSource.BufferSource buffers, Vec3 cam) {
        var mc = Minecraft.getInstance();
        // marcador do Hex só fora da mira, sem tela aberta e com a roda fechada
        if (mc.player != null && !isActive() && mc.screen == null && !WheelOverlay.isOpen()) {
            renderHexMarker(pose, buffers, cam, mc);
        }
        // A cancelled aim draws no area or target marker.
        if (!isActive() || cancelled || mc.player == null) {
            return;
        }

        var data = Witch.get(mc.player);
        var specialty = data.getSpecialty();
        int rgb = specialty == null ? 0xFFFFFF : specialty.color();
        float r = ((rgb >> 16) & 0xFF) / 255f;
        float gr = ((rgb >> 8) & 0xFF) / 255f;
        float b = (rgb & 0xFF) / 255f;

        var aim = aimOf(ability);
        var t = target(mc.player);
        VertexConsumer lines = buffers.getBuffer(RenderType.lines());

        switch (aim.shape()) {
            case BLOCK_AREA -> {
                if (t.block() == null) {
                    break;
                }
                // Uses integer division, so both size 5 and size 4 give half 2. The box then runs
                // from c − 2 to c + 3, five blocks wide, and 1.02 blocks tall from the target
                // block's y.
                int half = aim.size().getAsInt() / 2;
                var c = t.block();
                var area = new AABB(c.getX() - half, c.getY(), c.getZ() - half,
                    c.getX() + half + 1, c.getY() + 1.02, c.getZ() + half + 1)
                    .move(-cam.x, -cam.y, -cam.z);
                LevelRenderer.renderLineBox(pose, lines, area, r, gr, b, 1f);
            }
            case ENTITY -> {
                if (t.entity() == null) {
                    break;
                }
                // Inflated by 0.12 so the outline sits just outside the entity's own box.
                var box = t.entity().getBoundingBox().inflate(0.12).move(-cam.x, -cam.y, -cam.z);
                LevelRenderer.renderLineBox(pose, lines, box, r, gr, b, 1f);
            }
            // A ring of radius size at the player's feet, raised 0.05 above them.
            case SELF_AREA -> circle(pose, lines,
                mc.player.position().subtract(cam).add(0, 0.05, 0),
                aim.size().getAsInt(), r, gr, b);
            default -> {
            }
        }
        buffers.endBatch(RenderType.lines());
    }

    /** Anel horizontal das miras de área. */
    private static void circle(PoseStack pose, VertexConsumer lines, Vec3 c, double radius, float r, float g, float b) {
        PoseStack.Pose p = pose.last();
        // 48 chords of 7.5° each approximate the circle.
        int segments = 48;
        for (int i = 0; i < segments; i++) {
            double a0 = i * Math.PI * 2 / segments;
            double a1 = (i + 1) * Math.PI * 2 / segments;
            float x0 = (float) (c.x + Math.cos(a0) * radius), z0 = (float) (c.z + Math.sin(a0) * radius);
            float x1 = (float) (c.x + Math.cos(a1) * radius), z1 = (float) (c.z + Math.sin(a1) * radius);
            // Each chord's direction, normalised below, is used as the line normal for both of its
            // vertices.
            float nx = x1 - x0, nz = z1 - z0;
            float len = (float) Math.sqrt(nx * nx + nz * nz);
            lines.addVertex(p, x0, (float) c.y, z0).setColor(r, g, b, 1f).setNormal(p, nx / len, 0f, nz / len);
            lines.addVertex(p, x1, (float) c.y, z1).setColor(r, g, b, 1f).setNormal(p, nx / len, 0f, nz / len);
        }
    }
}
