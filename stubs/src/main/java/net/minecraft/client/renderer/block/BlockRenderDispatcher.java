// Host stand-in, not the real BlockRenderDispatcher: draws a block state as a textured unit cube.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private final BlockModelShaper blockModelShaper;

    public BlockRenderDispatcher(ModelManager modelManager) {
        this.blockModelShaper = new BlockModelShaper(modelManager);
    }

    public BlockModelShaper getBlockModelShaper() {
        return blockModelShaper;
    }

    /**
     * Draws every non-air state as a full cube textured from the block's id and ignores the baked
     * model; the game renders the state's model, so shapes and per-face textures differ.
     */
    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
            int packedOverlay) {
        if (state.isAir()) return;
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        VertexConsumer vc = bufferSource.getBuffer(RenderType.entityCutoutNoCull(
                ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "textures/block/" + id.getPath() + ".png")));
        PoseStack.Pose pose = poseStack.last();
        float[][][] faces = {
                {{0, 0, 0}, {1, 0, 0}, {1, 0, 1}, {0, 0, 1}, {0, -1, 0}}, {{0, 1, 1}, {1, 1, 1}, {1, 1, 0}, {0, 1, 0}, {0, 1, 0}},
                {{1, 0, 0}, {0, 0, 0}, {0, 1, 0}, {1, 1, 0}, {0, 0, -1}}, {{0, 0, 1}, {1, 0, 1}, {1, 1, 1}, {0, 1, 1}, {0, 0, 1}},
                {{0, 0, 0}, {0, 0, 1}, {0, 1, 1}, {0, 1, 0}, {-1, 0, 0}}, {{1, 0, 1}, {1, 0, 0}, {1, 1, 0}, {1, 1, 1}, {1, 0, 0}}};
        float[][] uv = {{0, 1}, {1, 1}, {1, 0}, {0, 0}};
        for (float[][] f : faces) {
            for (int i = 0; i < 4; i++) {
                vc.addVertex(pose, f[i][0], f[i][1], f[i][2]).setColor(-1).setUv(uv[i][0], uv[i][1]).setOverlay(packedOverlay)
                        .setLight(packedLight).setNormal(pose, f[4][0], f[4][1], f[4][2]);
            }
        }
    }
}
