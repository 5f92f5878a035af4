// Host stand-in, not the real BeaconRenderer: only what the mod calls, written from its calls.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class BeaconRenderer {
    public static final ResourceLocation BEAM_LOCATION = ResourceLocation.withDefaultNamespace("textures/entity/beacon_beam.png");

    /** A turning square beam of the given radius, inside a wider translucent glow, from yOffset up by height blocks. */
    public static void renderBeaconBeam(PoseStack poseStack, MultiBufferSource bufferSource, ResourceLocation beamLocation,
            float partialTick, float textureScale, long gameTime, int yOffset, int height, int color, float beamRadius,
            float glowRadius) {
        float time = Math.floorMod(gameTime, 40) + partialTick;
        poseStack.pushPose();
        poseStack.translate(0.5, 0.0, 0.5);
        poseStack.pushPose();
        poseStack.mulPose(Axis.YP.rotationDegrees(time * 2.25F - 45.0F));
        tube(poseStack, bufferSource.getBuffer(RenderType.beaconBeam(beamLocation, false)), color, yOffset, yOffset + height, beamRadius);
        poseStack.popPose();
        tube(poseStack, bufferSource.getBuffer(RenderType.beaconBeam(beamLocation, true)), color & 0x00FFFFFF | 0x20000000,
                yOffset, yOffset + height, glowRadius);
        poseStack.popPose();
    }

    private static void tube(PoseStack poseStack, VertexConsumer buffer, int color, float minY, float maxY, float radius) {
        PoseStack.Pose pose = poseStack.last();
        float[][] corners = {{-radius, -radius}, {radius, -radius}, {radius, radius}, {-radius, radius}};
        for (int i = 0; i < 4; i++) {
            float[] a = corners[i], b = corners[(i + 1) % 4];
            // UVs are fixed here and textureScale is unused, so the beam texture never scrolls;
            // the game moves the V coordinates with time and stretches them by height times
            // textureScale.
            buffer.addVertex(pose, a[0], maxY, a[1]).setColor(color).setUv(1, 0).setLight(0xF000F0).setNormal(pose, 0, 1, 0);
            buffer.addVertex(pose, a[0], minY, a[1]).setColor(color).setUv(1, 1).setLight(0xF000F0).setNormal(pose, 0, 1, 0);
            buffer.addVertex(pose, b[0], minY, b[1]).setColor(color).setUv(0, 1).setLight(0xF000F0).setNormal(pose, 0, 1, 0);
            buffer.addVertex(pose, b[0], maxY, b[1]).setColor(color).setUv(0, 0).setLight(0xF000F0).setNormal(pose, 0, 1, 0);
        }
    }
}
