/*
 * Draws each filled slot of the rack's three item slots as a small fixed-display item, spaced
 * evenly along the rack and rocked by a sine of game time. The block's facing decides which
 * horizontal axis the items spread along, and the partial tick keeps the sway smooth between
 * ticks.
 */
package dev.privera.home.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.privera.home.decor.DryingRackBlock;
import dev.privera.home.decor.DryingRackBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.properties.Property;

/** Up to three items hanging along the rack, swaying gently. */
public class DryingRackRenderer implements BlockEntityRenderer<DryingRackBlockEntity> {

	@Override
	public void render(DryingRackBlockEntity be, float partialTick, PoseStack pose,
			MultiBufferSource buffers, int light, int overlay) {
		Direction facing = (Direction) be.getBlockState().getValue((Property) DryingRackBlock.FACING);
		// A rack facing north or south runs along X; facing east or west, items spread along Z and
		// are turned 90 degrees.
		boolean alongX = facing.getAxis() == Direction.Axis.Z;
		float time = (be.getLevel() == null ? 0L : be.getLevel().getGameTime()) + partialTick;

		for (int i = 0; i < 3; i++) {
			ItemStack s = be.item(i);
			if (s.isEmpty())
				continue;
			// Slot centres fall at 1/6, 1/2 and 5/6 of the block; i = 1 gives 1.5 / 3 = 0.5.
			double u = (i + 0.5) / 3.0;
			pose.pushPose();
			pose.translate(alongX ? u : 0.5, 0.43, alongX ? 0.5 : u);
			pose.mulPose(Axis.YP.rotationDegrees(alongX ? 0 : 90));
			// Each slot is phase-shifted by 1.7 radians so they do not swing together, and the
			// tilt stays within plus or minus 4 degrees.
			pose.mulPose(Axis.ZP.rotationDegrees((float) Math.sin(time * 0.05 + i * 1.7) * 4));
			pose.mulPose(Axis.ZP.rotationDegrees(180));
			pose.scale(0.42F, 0.42F, 0.42F);
			Minecraft.getInstance().getItemRenderer().renderStatic(s, ItemDisplayContext.FIXED,
					light, overlay, pose, buffers, be.getLevel(), i);
			pose.popPose();
		}
	}
}
