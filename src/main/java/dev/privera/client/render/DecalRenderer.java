/*
 * Draws a ground mark as a flat square quad for any entity type, sized by the Decal radius or else
 * by half the entity's width. The glowing variant spins, grows over its first ticks and adds a
 * second full-bright quad whose shade pulses. For a RuneEntity with a fuse, that pulse speeds up
 * as the fuse runs out. Both quads are built by quad, which calls vertex for each corner.
 */
package dev.privera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.privera.Privera;
import dev.privera.entity.Decal;
import dev.privera.entity.RuneEntity;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.joml.Matrix4f;

/**
 * Renderer de marca no chão: um quad horizontal com a textura
 * `textures/entity/<nome>.png`. A variante brilhante cresce nos primeiros
 * ticks, gira, e pulsa numa segunda camada aditiva (eyes).
 */
public class DecalRenderer<T extends Entity> extends EntityRenderer<T> {

    private final ResourceLocation texture;
    private final boolean glowing;

    public DecalRenderer(EntityRendererProvider.Context ctx, String name, boolean glowing) {
        super(ctx);
        // The path comes from the name given at construction, e.g. "rune" becomes
        // textures/entity/rune.png.
        this.texture = Privera.id("textures/entity/" + name + ".png");
        this.glowing = glowing;
    }

    public DecalRenderer(EntityRendererProvider.Context ctx, String name) {
        this(ctx, name, false);
    }

    @Override
    public void render(T entity, float yaw, float partialTicks, PoseStack pose,
                       MultiBufferSource buffers, int light) {
        pose.pushPose();
        // Decal entities choose their own half-size; other entities use half their bounding-box
        // width.
        float half = entity instanceof Decal d ? d.decalRadius() : entity.getBbWidth() / 2f;
        float life = entity.tickCount + partialTicks;
        pose.translate(0, 0.02, 0); // acima do bloco, fora do z-fighting
        if (glowing) pose.mulPose(Axis.YP.rotationDegrees(life * 1.5f));

        // corpo: projeta o sprite no chão; as brilhantes crescem nos primeiros ticks.
        float grow = glowing ? Math.min(1f, life / 8f) : 1f;
        float scale = (0.3f + 0.7f * grow) * half;
        VertexConsumer vc = buffers.getBuffer(RenderType.entityTranslucent(texture));
        // Plain marks take the world light, while glowing ones ignore it.
        quad(vc, pose, scale, glowing ? LightTexture.FULL_BRIGHT : light, 0xFF);

        // brilho aditivo pulsante; runas aceleram conforme o pavio se esgota
        if (glowing) {
            float rate = 0.15f;
            if (entity instanceof RuneEntity r && r.fuse() > 0) {
                // The rate climbs from 0.15 to 0.75 as life nears the fuse, e.g. fuse 40 at life
                // 20 gives 0.45. Past the fuse it stays at 0.75.
                rate = 0.15f + 0.6f * Math.min(1f, life / r.fuse());
            }
            // The shade swings between 0 and 220, and the clamp keeps it inside the 0–255 colour
            // range.
            int b = (int) (110 + 110 * Math.sin(life * rate * 2f));
            // Lifts the glow layer another 0.01 so it does not z-fight with the body.
            pose.translate(0, 0.01, 0);
            quad(buffers.getBuffer(RenderType.eyes(texture)), pose, scale, LightTexture.FULL_BRIGHT,
                    Math.max(0, Math.min(255, b)));
        }
        pose.popPose();
        super.render(entity, yaw, partialTicks, pose, buffers, light);
    }

    /**
     * half arrives already scaled. Corners at ±half on x and z map to the four texture corners.
     */
    private static void quad(VertexConsumer vc, PoseStack pose, float half, int light,
                             int shade) {
        Matrix4f m = pose.last().pose();
        vertex(vc, m, pose, -half, -half, 0, 0, light, shade);
        vertex(vc, m, pose, -half, half, 0, 1, light, shade);
        vertex(vc, m, pose, half, half, 1, 1, light, shade);
        vertex(vc, m, pose, half, -half, 1, 0, light, shade);
    }

    private static void vertex(VertexConsumer vc, Matrix4f m, PoseStack pose,
                               float x, float z, float u, float v, int light, int shade) {
        // Each vertex lies at y 0 of the lifted pose, with a grey tint taken from shade and an
        // upward normal.
        vc.addVertex(m, x, 0, z).setColor(shade, shade, shade, 0xFF).setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light)
                .setNormal(pose.last(), 0, 1, 0);
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return texture;
    }
}
