/*
 * Shows the mortar's item, if any, lying flat in the bowl at about a third of block size. Each
 * step recorded by the block entity turns it 37 degrees more about the vertical.
 */
package dev.privera.home.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.privera.home.tool.MortarBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.item.ItemDisplayContext;

public class MortarRenderer implements BlockEntityRenderer<MortarBlockEntity> {

	@Override
	public void render(MortarBlockEntity be, float partialTick, PoseStack pose,
			MultiBufferSource buffers, int light, int overlay) {
		if (be.item().isEmpty())
			return;
		pose.pushPose();
		pose.translate(0.5, 0.17, 0.5);
		// Three steps give 111 degrees.
		pose.mulPose(Axis.YP.rotationDegrees(be.steps() * 37f));
		pose.mulPose(Axis.XP.rotationDegrees(90));
		pose.scale(0.34F, 0.34F, 0.34F);
		Minecraft.getInstance().getItemRenderer().renderStatic(be.item(), ItemDisplayContext.FIXED,
				light, overlay, pose, buffers, be.getLevel(), 0);
		pose.popPose();
	}
}
