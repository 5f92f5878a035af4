/*
 * Adds a player-model render layer that draws glow on the hands and eyes and attaches RajadaFx
 * effects to the model's arms. Invisible players get nothing drawn. Otherwise HandGlow supplies
 * the time, colour, per-arm alpha and slim-arm flag on every frame, and each glow is drawn only
 * when its alpha is positive. The model's arm and head parts are passed along so that the effects
 * follow the animated pose.
 */
package dev.privera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.privera.client.HandGlow;
import dev.privera.client.RajadaFx;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.HumanoidArm;

/** Camada de brilho nas mãos e nos olhos do jogador. */
public class HandGlowLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    public HandGlowLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buf, int light, AbstractClientPlayer player,
                       float limbSwing, float limbSwingAmount, float pt, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        if (player.isInvisible()) return;
        float time = HandGlow.time(pt);
        int rgb = HandGlow.color(player);
        float aR = HandGlow.alpha(player, HumanoidArm.RIGHT, pt);
        float aL = HandGlow.alpha(player, HumanoidArm.LEFT, pt);
        boolean slim = HandGlow.slim(player);
        // The right and left arms take separate alphas, so one hand can glow while the other stays
        // dark.
        if (aR > 0F) HandGlow.renderHand(getParentModel().rightArm, HumanoidArm.RIGHT, slim, pose, buf, rgb, aR, time);
        if (aL > 0F) HandGlow.renderHand(getParentModel().leftArm, HumanoidArm.LEFT, slim, pose, buf, rgb, aL, time);
        // efeitos de rajada presos às mãos do modelo
        RajadaFx.modelHand(pose, buf, player, HumanoidArm.RIGHT, getParentModel().rightArm, slim, pt);
        // Both RajadaFx calls run on every frame with no alpha check here, receiving the arm part
        // and slim flag so they can place their effects on the hand.
        RajadaFx.modelHand(pose, buf, player, HumanoidArm.LEFT, getParentModel().leftArm, slim, pt);
        float eAlpha = HandGlow.eyesAlpha(player, pt);
        if (eAlpha > 0F)
            HandGlow.renderEyes(getParentModel().head, player.getSkin().texture(), pose, buf, rgb, eAlpha, time);
    }
}
