package dev.privera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.privera.entity.BroomEntity;
import dev.privera.entity.ModEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;

/**
 * Vassoura orientada pela yaw da câmera quando o jogador local a conduz, e pela yaw
 * interpolada nos demais casos. Pitch e roll giram em torno de um ponto acima da
 * origem da entidade ({@link #PIVOT_Y}).
 */
public class BroomRenderer extends PriveraGeoRenderer<BroomEntity> {

    /** Altura (em blocos) do ponto de giro do pitch e do roll. */
    private static final float PIVOT_Y = 0.375f;

    public BroomRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, ModEntities.VASSOURA.get());
    }

    @Override
    protected void applyRotations(BroomEntity broom, PoseStack pose, float ageInTicks,
                                  float rotationYaw, float partialTick, float nativeScale) {
        Minecraft mc = Minecraft.getInstance();
        // The local rider gets camera yaw so the broom never lags the view. rotLerp interpolates
        // across the 359 to 0 wrap.
        float yaw = broom.getControllingPassenger() == mc.player && mc.player != null
                ? mc.player.getViewYRot(partialTick)
                : Mth.rotLerp(partialTick, broom.yRotO, broom.getYRot());
        super.applyRotations(broom, pose, ageInTicks, yaw, partialTick, nativeScale);

        // Translate, rotate, translate back, so pitch and roll pivot at PIVOT_Y. Pitch is applied
        // first, so roll turns in the pitched frame.
        pose.translate(0.0f, PIVOT_Y, 0.0f);
        pose.mulPose(Axis.XP.rotationDegrees(-Mth.lerp(partialTick, broom.xRotO, broom.getXRot())));
        pose.mulPose(Axis.ZP.rotationDegrees(-broom.getRoll(partialTick)));
        pose.translate(0.0f, -PIVOT_Y, 0.0f);
    }
}
