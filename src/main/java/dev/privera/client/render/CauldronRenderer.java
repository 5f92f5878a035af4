/*
 * Draws a cauldron block entity in three parts: a floating label with an optional spinning ghost
 * item, a tinted water surface, and the brewed items circling on that surface. render calls
 * renderLabel first and then stops if there is no water. Otherwise it draws the surface and,
 * unless the brew is sealed or the sequence is empty, the orbiting items at the surface height.
 * Every transform is wrapped in pushPose/popPose, so the caller's pose comes back unchanged.
 */
package dev.privera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.privera.cauldron.CauldronBlockEntity;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import org.joml.Matrix4f;

public class CauldronRenderer implements BlockEntityRenderer<CauldronBlockEntity> {

    private static final ResourceLocation WATER =
            ResourceLocation.withDefaultNamespace("block/water_still");

    @Override
    public void render(CauldronBlockEntity be, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        // The label comes before the water check, so it also shows on an empty cauldron.
        renderLabel(be, partialTick, pose, buffers);
        if (!be.hasWater()) return;

        // With no level the time falls back to tick 0, which freezes the animations instead of
        // failing.
        long level = be.getLevel() == null ? 0 : be.getLevel().getGameTime();
        float time = level + partialTick;
        boolean flame = be.isHeated();
        // A sealed brew sits higher, at 0.9375 instead of 0.8125. Heating adds a ripple of ±0.006
        // blocks, one cycle roughly every 25 ticks.
        float surfaceY = (be.sealed() != null ? 0.9375f : 0.8125f)
                + (flame ? (float) Math.sin(time * 0.25) * 0.006f : 0f);

        surface(be.displayColor(partialTick), surfaceY, pose, buffers, light);

        List<ItemStack> sequence = be.sequence();
        if (sequence.isEmpty() || be.sealed() != null) return;

        int count = sequence.size();
        for (int i = 0; i < count; i++) {
            // Angle in degrees: items advance 1.6° per tick and start evenly spaced, e.g. three
            // items at 0°, 120° and 240°.
            float base = time * 1.6f + i * (360f / count);
            double ang = Math.toRadians(base);
            // A single item circles close to the centre, while several use a wider ring.
            float radius = count == 1 ? 0.08f : 0.22f;

            pose.pushPose();
            // Items circle the block centre (0.5, 0.5) and bob 0.015 blocks just above the
            // surface, each out of phase by its index.
            pose.translate(0.5 + Math.cos(ang) * radius,
                    surfaceY + 0.02 + Math.sin(time * 0.12 + i) * 0.015,
                    0.5 + Math.sin(ang) * radius);
            // Turning by -base ties each item's facing to its place on the orbit; the 70° tilt
            // lays it nearly flat on the water.
            pose.mulPose(Axis.YP.rotationDegrees(-base));
            pose.mulPose(Axis.XP.rotationDegrees(70f));
            pose.scale(0.28f, 0.28f, 0.28f);
            Minecraft.getInstance().getItemRenderer().renderStatic(
                    sequence.get(i), ItemDisplayContext.FIXED, light, overlay, pose,
                    buffers, be.getLevel(), i);
            pose.popPose();
        }
    }

    /**
     * Adds one upward-facing quad inset 2/16 of a block from each side and samples the matching
     * 0.125–0.875 window of the sprite. The color is packed 0xRRGGBB, e.g. 0x3F76E4 gives r=63,
     * g=118, b=228; alpha stays at 220.
     */
    private static void surface(int color, float y, PoseStack pose, MultiBufferSource buffers,
                                int light) {
        TextureAtlasSprite sprite = Minecraft.getInstance()
                .getTextureAtlas(TextureAtlas.LOCATION_BLOCKS).apply(WATER);
        int r = color >> 16 & 255;
        int g = color >> 8 & 255;
        int b = color & 255;
        VertexConsumer vc = buffers.getBuffer(RenderType.translucent());
        Matrix4f m = pose.last().pose();
        float o = 0.125f;
        float O = 0.875f;
        float u0 = sprite.getU(0.125f);
        float u1 = sprite.getU(0.875f);
        float v0 = sprite.getV(0.125f);
        float v1 = sprite.getV(0.875f);
        // The four vertices go round the square in order, so reordering them would twist the quad.
        vc.addVertex(m, o, y, o).setColor(r, g, b, 220).setUv(u0, v0).setLight(light)
                .setNormal(0f, 1f, 0f);
        vc.addVertex(m, o, y, O).setColor(r, g, b, 220).setUv(u0, v1).setLight(light)
                .setNormal(0f, 1f, 0f);
        vc.addVertex(m, O, y, O).setColor(r, g, b, 220).setUv(u1, v1).setLight(light)
                .setNormal(0f, 1f, 0f);
        vc.addVertex(m, O, y, o).setColor(r, g, b, 220).setUv(u1, v0).setLight(light)
                .setNormal(0f, 1f, 0f);
    }

    /** Fantasma do próximo ingrediente válido + nome da poção ou motivo de falha. */
    private static void renderLabel(CauldronBlockEntity be, float partialTick, PoseStack pose,
                                    MultiBufferSource buffers) {
        Minecraft mc = Minecraft.getInstance();
        if (be.chosen() == null || mc.player == null || be.getLevel() == null) return;
        // This is a squared distance, so the label only shows within 8 blocks of the block centre.
        if (mc.player.distanceToSqr(be.getBlockPos().getCenter()) > 64.0) return;

        float time = be.getLevel().getGameTime() + partialTick;
        // A sealed brew has no next step and so no ghost; an ingredient with no items also leaves
        // the ghost EMPTY.
        Ingredient next = be.sealed() == null ? be.nextStep() : null;
        ItemStack ghost = next != null && next.getItems().length != 0
                ? next.getItems()[0]
                : ItemStack.EMPTY;

        if (!ghost.isEmpty()) {
            pose.pushPose();
            pose.translate(0.5, 1.35 + Math.sin(time / 10.0) * 0.05, 0.5);
            pose.mulPose(Axis.YP.rotationDegrees(time * 2f));
            pose.scale(0.4f, 0.4f, 0.4f);
            // Full brightness, so the ghost ignores the local light.
            mc.getItemRenderer().renderStatic(ghost, ItemDisplayContext.FIXED, LightTexture.FULL_BRIGHT,
                    OverlayTexture.NO_OVERLAY, pose, buffers, be.getLevel(), 0);
            pose.popPose();
        }

        Component title = Component.translatable("potion.privera."
                + be.chosen().getPath());
        Component status;
        int statusColor;
        // The branch order sets priority: sealed beats ruined, ruined beats complete, and the next
        // prompt needs a ghost. Anything else counts as off recipe.
        if (be.sealed() != null) {
            status = Component.translatable("cauldron.privera.label.sealed");
            statusColor = 0xFF90E090;
        } else if (be.isRuined()) {
            status = Component.translatable("cauldron.privera.label.ruined");
            statusColor = 0xFFE05050;
        } else if (be.chosenComplete()) {
            status = Component.translatable("cauldron.privera.label.stir");
            statusColor = 0xFF90E090;
        } else if (!ghost.isEmpty()) {
            status = Component.translatable("cauldron.privera.label.next",
                    ghost.getHoverName());
            statusColor = 0xFFE8BC38;
        } else {
            status = Component.translatable("cauldron.privera.label.off_recipe");
            statusColor = 0xFFE05050;
        }

        pose.pushPose();
        pose.translate(0.5, 1.85, 0.5);
        // Camera orientation makes the text face the viewer. The negative Y scale turns it
        // upright, and 0.025 makes the 10-unit line spacing 0.25 blocks.
        pose.mulPose(mc.getEntityRenderDispatcher().cameraOrientation());
        pose.scale(0.025f, -0.025f, 0.025f);
        line(mc, title, 0f, 0xFFE8BC38, pose, buffers);
        line(mc, status, 10f, statusColor, pose, buffers);
        if (!ghost.isEmpty()) {
            line(mc, Component.translatable("cauldron.privera.label.hint"), 20f,
                    0xFFA098B0, pose, buffers);
        }
        pose.popPose();
    }

    private static void line(Minecraft mc, Component text, float y, int color, PoseStack pose,
                             MultiBufferSource buffers) {
        // Shifting left by half the width centres each line over the block.
        float x = -mc.font.width(text) / 2f;
        mc.font.drawInBatch(text, x, y, color, false, pose.last().pose(), buffers,
                Font.DisplayMode.NORMAL, 0x60000000, LightTexture.FULL_BRIGHT);
    }

    /**
     * Keeps the renderer drawing when the block itself is out of view, since the label floats up
     * to 1.85 blocks above it.
     */
    @Override
    public boolean shouldRenderOffScreen(CauldronBlockEntity be) {
        return true;
    }
}
