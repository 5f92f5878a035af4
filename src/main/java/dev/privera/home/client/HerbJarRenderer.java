package dev.privera.home.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.privera.home.decor.HerbJarBlockEntity;
import dev.privera.home.decor.JarContents;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.item.ItemDisplayContext;

/**
 * Shows what the jar holds through the glass: the item stands inside, and the pile rises with the
 * fill, from a single item up to a full jar.
 */
public class HerbJarRenderer implements BlockEntityRenderer<HerbJarBlockEntity> {

	@Override
	public void render(HerbJarBlockEntity be, float partialTick, PoseStack pose,
			MultiBufferSource buffers, int light, int overlay) {
		JarContents c = be.contents();
		if (c.isEmpty())
			return;
		// One to four copies, by how full the jar is.
		float fill = Math.min(1f, c.count() / (float) Math.max(1, HerbJarBlockEntity.capacity()));
		int shown = 1 + Math.round(fill * 3);
		for (int i = 0; i < shown; i++) {
			pose.pushPose();
			// Stacked upward inside the 10-pixel glass, each a quarter turn from the last.
			pose.translate(0.5, 0.2 + i * 0.14, 0.5);
			pose.mulPose(Axis.YP.rotationDegrees(i * 90f + 20f));
			pose.scale(0.38F, 0.38F, 0.38F);
			Minecraft.getInstance().getItemRenderer().renderStatic(c.item(), ItemDisplayContext.FIXED,
					light, overlay, pose, buffers, be.getLevel(), i);
			pose.popPose();
		}
	}
}
