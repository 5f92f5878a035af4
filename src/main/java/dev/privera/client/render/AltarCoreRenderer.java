/*
 * Renders the altar core block entity. When the multiblock is complete it draws a textured ritual
 * circle with a glow and, during a ritual, lifted rotating runes. It also draws the stored items
 * hovering over the pedestal, a camera-facing label with translucent ghost items when no ritual
 * runs, and a beacon-style beam during a ritual. render derives one progress value p from the
 * ritual tick plus the partial tick, and RitualFx curves turn p into glow, offering motion and
 * beam strength. While a ritual runs, the render bounding box grows by the beam height and
 * off-screen rendering is enabled, so the beam keeps being drawn.
 */
package dev.privera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.privera.Privera;
import dev.privera.blockentity.AltarCoreBlockEntity;
import dev.privera.ritual.AltarLabel;
import dev.privera.ritual.AltarMultiblock;
import dev.privera.ritual.AltarTable;
import dev.privera.ritual.RitualFx;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BeaconRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

/**
 * Núcleo do altar: o círculo ritual quando o multibloco está completo, os itens
 * pairando sobre o pedestal, a etiqueta de estado fora do ritual e o feixe de luz
 * durante o ritual.
 */
public class AltarCoreRenderer implements BlockEntityRenderer<AltarCoreBlockEntity> {
    private static final ResourceLocation CIRCLE = Privera.id("textures/misc/circulo_ritual.png");
    private static final ResourceLocation GLOW = Privera.id("textures/misc/circulo_brilho.png");
    private static final ResourceLocation RUNES = Privera.id("textures/misc/circulo_runas.png");
    private static final int FULL_BRIGHT = LightTexture.FULL_BRIGHT;
    /**
     * Heights are in blocks above the block's origin; items hover at 1.3 and the label sits above
     * them at 2.15.
     */
    private static final double ITEM_HEIGHT = 1.3;
    private static final double LABEL_HEIGHT = 2.15;
    /** Oferendas fantasmas ficam transparentes. */
    private static final float GHOST_ALPHA = 0.55f;

    @Override
    public void render(AltarCoreBlockEntity be, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        Level level = be.getLevel();
        if (level == null) return;
        // Light is sampled at the block above the core, where the circle and items are drawn,
        // rather than using the light passed in.
        int lightAbove = LevelRenderer.getLightColor(level, be.getBlockPos().above());
        float time = level.getGameTime() + partialTick;
        boolean running = be.isRitualRunning();
        int duration = AltarCoreBlockEntity.ritualDuration();
        // Adding partialTick / duration moves progress by the fraction of a tick that has elapsed,
        // so motion stays smooth between ticks. The Math.max guard avoids division by zero.
        float p = running ? RitualFx.progress(be.ritualTick(), duration)
                + partialTick / Math.max(1, duration) : 0f;
        // The idle lavender has zero alpha; the beam call adds an opaque alpha, and quad only
        // reads the RGB bytes.
        int color = running ? be.ritualColor() : 0x00E8C8FF;

        // círculo só com o multibloco completo, iluminado pela luz acima do bloco
        if (AltarMultiblock.isComplete(level, be.getBlockPos())) {
            pose.pushPose();
            pose.translate(0.5, 0.07, 0.5); // um tiquinho acima do topo do pedestal
            // White at intensity 1 leaves the circle texture's colors unchanged, and it is lit by
            // the world light.
            quad(buffers.getBuffer(RenderType.entityTranslucent(CIRCLE)), pose,
                    1.5f, lightAbove, 0x00FFFFFF, 1f);
            // The idle pulse swings between 0.08 and 0.24.
            float idle = 0.16f + 0.08f * Mth.sin(time * 0.05f);
            // During a ritual the glow never drops below the idle pulse.
            float glow = running ? Math.max(idle, RitualFx.circleGlow(p)
                    * (0.65f + 0.15f * Mth.sin(time * 0.4f))) : idle;
            pose.translate(0.0, 0.005, 0.0); // brilho levemente por cima (sem z-fight)
            quad(buffers.getBuffer(RenderType.eyes(GLOW)), pose, 1.5f, FULL_BRIGHT, color, glow);
            if (running && RitualFx.circleGlow(p) > 0f) {
                float g = RitualFx.circleGlow(p); // as runas erguem-se com o ritual
                // Translations accumulate inside this push, so the runes end up 0.07 + 0.005 +
                // 0.05 + 0.35·g above the block and rise as g grows.
                pose.translate(0.0, 0.05 + 0.35 * g, 0.0);
                pose.mulPose(Axis.YP.rotationDegrees(time * 2.5f));
                quad(buffers.getBuffer(RenderType.eyes(RUNES)), pose, 2.0f, FULL_BRIGHT, color, g);
            }
            pose.popPose();
        }

        renderItems(be.items(), be, pose, buffers, lightAbove, overlay, time, running ? p : 0f);

        // etiqueta de estado só fora do ritual
        if (!running) renderLabel(be, pose, buffers, time);

        // feixe de luz conforme o progresso do ritual
        float beam = running ? RitualFx.beam(p) : 0f;
        if (beam > 0f) {
            // The beam is 64 blocks tall, matching the bounding box extension, and its inner and
            // outer radii scale with strength, reaching 0.15 and 0.28 at full beam.
            BeaconRenderer.renderBeaconBeam(pose, buffers, BeaconRenderer.BEAM_LOCATION,
                    partialTick, 1.0f, level.getGameTime(), 1, 64,
                    0xFF000000 | color, 0.15f * beam, 0.28f * beam);
        }
    }

    /** Sobre o pedestal: orbita, flutua, gira. */
    private static void renderItems(List<ItemStack> list, AltarCoreBlockEntity be,
                                    PoseStack pose, MultiBufferSource buffers, int light, int overlay,
                                    float time, float p) {
        if (list.isEmpty()) return;
        float off = RitualFx.offering(p);
        // a oferenda: sobem e encolhem na janela final do ritual
        float shrink = 1.0f - 0.7f * Mth.clamp((p - 0.85f) / 0.15f, 0f, 1f);
        float spin = time * 2.0f * (1f + 3f * off); // gira mais rápido na oferenda
        for (int i = 0; i < list.size(); i++) {
            pose.pushPose();
            // A single item stays centered without orbiting; several are spaced 2π/n apart and
            // rotate with spin while the radius closes in as the offering grows.
            double angle = list.size() == 1 ? 0 : (Math.PI * 2 * i / list.size()) + spin / 40.0;
            double radius = list.size() == 1 ? 0 : 0.35 * (1 - off * 0.85); // convergem
            double y = ITEM_HEIGHT + off * 0.8 + Math.sin(time / 10.0 + i) * 0.05;
            pose.translate(0.5 + Math.cos(angle) * radius, y, 0.5 + Math.sin(angle) * radius);
            pose.mulPose(Axis.YP.rotationDegrees(spin));
            float s = 0.45f * shrink;
            pose.scale(s, s, s);
            Minecraft.getInstance().getItemRenderer().renderStatic(list.get(i),
                    ItemDisplayContext.FIXED, p > 0f ? FULL_BRIGHT : light, overlay, pose, buffers,
                    be.getLevel(), 0);
            pose.popPose();
        }
    }

    /** Guia de montagem acima dos itens: os fantasmas + o título/estado/dica. */
    private static void renderLabel(AltarCoreBlockEntity be, PoseStack pose,
                                    MultiBufferSource buffers, float time) {
        Minecraft mc = Minecraft.getInstance();
        // Squared distances are compared, so no square root is needed; the label is hidden beyond
        // the altar's reach.
        if (mc.player == null || mc.player.distanceToSqr(be.getBlockPos().getCenter())
                > AltarTable.reach() * AltarTable.reach()) return;
        AltarLabel label = be.label();
        // Without a title or status nothing is drawn, and that includes the ghosts.
        if (label.title() == null && label.status() == null) return;
        List<ItemStack> ghosts = label.ghosts();
        if (!ghosts.isEmpty()) {
            // itens fantasmas translúcidos
            MultiBufferSource faded = type -> new FadedConsumer(
                    buffers.getBuffer(type == Sheets.cutoutBlockSheet() || type == Sheets.solidBlockSheet()
                            ? RenderType.entityTranslucentCull(InventoryMenu.BLOCK_ATLAS) : type),
                    GHOST_ALPHA);
            for (int i = 0; i < ghosts.size(); i++) {
                pose.pushPose();
                // Ghosts circle at a radius of 0.75 and turn the opposite way from the stored
                // items, because the angle subtracts time.
                double angle = Math.PI * 2 * i / ghosts.size() - time / 60.0;
                pose.translate(0.5 + Math.cos(angle) * 0.75, 1.2 + Math.sin(time / 12.0 + i) * 0.04,
                        0.5 + Math.sin(angle) * 0.75);
                pose.mulPose(Axis.YP.rotationDegrees(-time * 1.5f));
                pose.scale(0.45f, 0.45f, 0.45f);
                mc.getItemRenderer().renderStatic(ghosts.get(i), ItemDisplayContext.FIXED, FULL_BRIGHT,
                        OverlayTexture.NO_OVERLAY, pose,
                        faded, be.getLevel(), 0);
                pose.popPose();
            }
        }
        pose.pushPose();
        pose.translate(0.5, LABEL_HEIGHT, 0.5);
        // The label faces the camera. The negative Y scale flips the font's downward Y axis, and
        // 0.025 maps 40 text pixels to one block.
        pose.mulPose(mc.getEntityRenderDispatcher().cameraOrientation());
        pose.scale(0.025f, -0.025f, 0.025f);
        float y = 0f;
        if (label.title() != null) {
            line(mc.font, label.title(), y, 0xFFE8BC38, pose, buffers);
            y += 10f;
        }
        if (label.status() != null) {
            line(mc.font, label.status(), y, 0xFF000000 | label.color(), pose, buffers);
            y += 10f;
        }
        // com algo escolhido ou ritual rodando, diz como desfazer
        if (be.chosen() != null || be.isRitualRunning()) {
            line(mc.font, Component.translatable(be.isRitualRunning()
                    ? "altar.privera.label.abort_hint" : "altar.privera.label.release_hint"),
                    y, 0xFFA098B0, pose, buffers);
        }
        pose.popPose();
    }

    private static void line(Font font, Component text, float y, int color,
                             PoseStack pose, MultiBufferSource buffers) {
        // Centers each line horizontally on the altar.
        float x = -font.width(text) / 2f;
        // 0x60000000 draws a dim translucent box behind the text.
        font.drawInBatch(text, x, y, color, false, pose.last().pose(), buffers,
                Font.DisplayMode.NORMAL, 0x60000000, FULL_BRIGHT);
    }

    /** Repassa os vértices ao consumidor de dentro, multiplicando só o alfa. */
    private record FadedConsumer(VertexConsumer inner, float alpha)
            implements VertexConsumer {
        @Override public VertexConsumer addVertex(float x, float y, float z) {
            inner.addVertex(x, y, z); return this;
        }
        @Override public VertexConsumer setColor(int r, int g, int b, int a) {
            // Only alpha is scaled; for example, a = 255 at 0.55 becomes 140. Every method returns
            // this, so chained calls stay inside the wrapper.
            inner.setColor(r, g, b, (int) (a * alpha)); return this;
        }
        @Override public VertexConsumer setUv(float u, float v) {
            inner.setUv(u, v); return this;
        }
        @Override public VertexConsumer setUv1(int u, int v) {
            inner.setUv1(u, v); return this;
        }
        @Override public VertexConsumer setUv2(int u, int v) {
            inner.setUv2(u, v); return this;
        }
        @Override public VertexConsumer setNormal(float x, float y, float z) {
            inner.setNormal(x, y, z); return this;
        }
    }

    /** Quad liso horizontal no plano XZ (já transladado acima do pedestal). */
    private static void quad(VertexConsumer vc, PoseStack pose, float half, int light,
                             int rgb, float intensity) {
        // Intensity dims the color, since the vertex alpha is fixed at 255. For example, 0xE8C8FF
        // at 0.5 gives (116, 100, 127).
        int r = (int) ((rgb >> 16 & 0xFF) * intensity);
        int g = (int) ((rgb >> 8 & 0xFF) * intensity);
        int b = (int) ((rgb & 0xFF) * intensity);
        Matrix4f m = pose.last().pose();
        // The corners carry UVs from 0 to 1, so the texture spans the quad once; half 1.5 makes a
        // 3-by-3-block square.
        vertex(vc, m, pose, -half, -half, 0f, 0f, light, r, g, b);
        vertex(vc, m, pose, -half, half, 0f, 1f, light, r, g, b);
        vertex(vc, m, pose, half, half, 1f, 1f, light, r, g, b);
        vertex(vc, m, pose, half, -half, 1f, 0f, light, r, g, b);
    }

    private static void vertex(VertexConsumer vc, Matrix4f m, PoseStack pose, float x, float z,
                               float u, float v, int light, int r, int g, int b) {
        // The normal points straight up, matching the horizontal quad.
        vc.addVertex(m, x, 0f, z).setColor(r, g, b, 255).setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light)
                .setNormal(pose.last(), 0f, 1f, 0f);
    }

    /** Durante o ritual renderiza mesmo fora da tela, para o feixe aparecer. */
    @Override
    public boolean shouldRenderOffScreen(AltarCoreBlockEntity be) {
        return be.isRitualRunning();
    }

    /** Itens e o feixe passam do 1x1 do bloco. */
    @Override
    public AABB getRenderBoundingBox(AltarCoreBlockEntity be) {
        // 2 blocos de raio e 3 de altura; durante o ritual, a altura do feixe
        AABB box = new AABB(be.getBlockPos()).inflate(2.0, 0.0, 2.0).expandTowards(0.0, 3.0, 0.0);
        // Normally the box is 5 blocks wide and 4 tall; during a ritual it grows by the beam's
        // 64-block height.
        return be.isRitualRunning() ? box.expandTowards(0.0, 64.0, 0.0) : box;
    }
}
