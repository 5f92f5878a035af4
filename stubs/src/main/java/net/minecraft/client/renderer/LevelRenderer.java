// Host stand-in, not the real LevelRenderer: draws the level's entities, block entities and particles
// into the recording buffers, posting RenderLevelStageEvent between the stages as NeoForge does.
package net.minecraft.client.renderer;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public class LevelRenderer {
    private final Minecraft minecraft;

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Light is not modelled: every position is under open sky with no block light. */
    public static int getLightColor(BlockGetter level, BlockPos pos) {
        // The game reads the sky and block light at the position instead.
        return LightTexture.pack(0, 15);
    }

    /** The twelve edges of the box, as line vertices with their normals. */
    public static void renderLineBox(PoseStack pose, VertexConsumer lines, AABB box, float red, float green, float blue,
            float alpha) {
        float[] x = {(float) box.minX, (float) box.maxX};
        float[] y = {(float) box.minY, (float) box.maxY};
        float[] z = {(float) box.minZ, (float) box.maxZ};
        for (int a = 0; a < 2; a++) {
            for (int b = 0; b < 2; b++) {
                line(pose, lines, x[0], y[a], z[b], x[1], y[a], z[b], 1, 0, 0, red, green, blue, alpha);
                line(pose, lines, x[a], y[0], z[b], x[a], y[1], z[b], 0, 1, 0, red, green, blue, alpha);
                line(pose, lines, x[a], y[b], z[0], x[a], y[b], z[1], 0, 0, 1, red, green, blue, alpha);
            }
        }
    }

    private static void line(PoseStack pose, VertexConsumer lines, float x0, float y0, float z0, float x1, float y1,
            float z1, float nx, float ny, float nz, float r, float g, float b, float a) {
        PoseStack.Pose p = pose.last();
        lines.addVertex(p, x0, y0, z0).setColor(r, g, b, a).setNormal(p, nx, ny, nz);
        lines.addVertex(p, x1, y1, z1).setColor(r, g, b, a).setNormal(p, nx, ny, nz);
    }

    /** The level as seen from the camera: entities, block entities, particles, with the stage events between. */
    public void renderLevel(PoseStack pose, DeltaTracker deltaTracker, Camera camera, Matrix4f projection) {
        var level = minecraft.level;
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);
        var buffers = minecraft.renderBuffers().bufferSource();
        Frustum frustum = new Frustum(new Matrix4f(pose.last().pose()), projection);
        Vec3 cam = camera.getPosition();
        frustum.prepare(cam.x(), cam.y(), cam.z());
        // No sky or terrain is drawn, so these two stages follow nothing, whereas the game draws
        // the sky and solid blocks before them.
        stage(RenderLevelStageEvent.Stage.AFTER_SKY, pose, projection, deltaTracker, camera);
        stage(RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS, pose, projection, deltaTracker, camera);
        var dispatcher = minecraft.getEntityRenderDispatcher();
        dispatcher.prepare(camera);
        for (Entity entity : level.entitiesForRendering()) {
            if (entity == camera.getEntity() && !camera.isDetached()) continue;
            if (!dispatcher.shouldRender(entity, frustum, cam.x(), cam.y(), cam.z())) continue;
            double x = Mth.lerp(partialTick, entity.xo, entity.getX()) - cam.x();
            double y = Mth.lerp(partialTick, entity.yo, entity.getY()) - cam.y();
            double z = Mth.lerp(partialTick, entity.zo, entity.getZ()) - cam.z();
            float yaw = Mth.lerp(partialTick, entity.yRotO, entity.getYRot());
            dispatcher.render(entity, x, y, z, yaw, partialTick, pose, buffers,
                    dispatcher.getPackedLightCoords(entity, partialTick));
        }
        stage(RenderLevelStageEvent.Stage.AFTER_ENTITIES, pose, projection, deltaTracker, camera);
        var blockEntities = minecraft.getBlockEntityRenderDispatcher();
        for (BlockEntity be : level.blockEntitiesForRendering()) {
            BlockPos p = be.getBlockPos();
            pose.pushPose();
            pose.translate(p.getX() - cam.x(), p.getY() - cam.y(), p.getZ() - cam.z());
            blockEntities.render(be, partialTick, pose, buffers, getLightColor(level, p), OverlayTexture.NO_OVERLAY);
            pose.popPose();
        }
        stage(RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES, pose, projection, deltaTracker, camera);
        buffers.endBatch();
        minecraft.particleEngine.render(camera, partialTick, frustum);
        stage(RenderLevelStageEvent.Stage.AFTER_PARTICLES, pose, projection, deltaTracker, camera);
        // The game draws rain, snow and clouds before this stage; here it follows the particle
        // stage directly.
        stage(RenderLevelStageEvent.Stage.AFTER_WEATHER, pose, projection, deltaTracker, camera);
        stage(RenderLevelStageEvent.Stage.AFTER_LEVEL, pose, projection, deltaTracker, camera);
        buffers.endBatch();
    }

    private void stage(RenderLevelStageEvent.Stage stage, PoseStack pose, Matrix4f projection, DeltaTracker deltaTracker,
            Camera camera) {
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, projection, deltaTracker, camera));
    }
}
