package dev.privera.relic.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.privera.Privera;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

/**
 * O Manto da Levitação vestido (slot Curios): uma capa presa aos ombros que segue o torso e se
 * abre para trás com o passo e na queda.
 */
public final class CloakRenderer implements ICurioRenderer {

    public static final ResourceLocation TEXTURE = Privera.id("textures/entity/manto_da_levitacao.png");

    /** A capa, com a mesma caixa e o mesmo mapa (64×32) da capa vanilla. */
    private final ModelPart cloak;

    public CloakRenderer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("manto", CubeListBuilder.create().texOffs(0, 0)
                        .addBox(-5.0F, 0.0F, -1.0F, 10.0F, 16.0F, 1.0F, CubeDeformation.NONE, 1.0F, 0.5F),
                PartPose.ZERO);
        this.cloak = LayerDefinition.create(mesh, 64, 32).bakeRoot().getChild("manto");
    }

    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(
            ItemStack stack, SlotContext slotContext, PoseStack pose,
            RenderLayerParent<T, M> parent, MultiBufferSource buffers, int light,
            float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
            float netHeadYaw, float headPitch) {
        // Only humanoid parents have shoulders to hang it from.
        if (!(parent.getModel() instanceof HumanoidModel<?> hum)) return;
        LivingEntity entity = slotContext.entity();
        pose.pushPose();
        // Follows the torso (crouching included), hanging just behind the back.
        hum.body.translateAndRotate(pose);
        pose.translate(0.0F, 0.0F, 0.125F);
        // Opens with the stride, and more while falling, up to 80 degrees.
        double fall = Math.max(0.0, -entity.getDeltaMovement().y);
        float open = Mth.clamp(6.0F + limbSwingAmount * 40.0F + (float) fall * 60.0F, 0.0F, 80.0F);
        pose.mulPose(Axis.XP.rotationDegrees(open));
        pose.mulPose(Axis.YP.rotationDegrees(180.0F));
        cloak.render(pose, buffers.getBuffer(RenderType.entitySolid(TEXTURE)), light, OverlayTexture.NO_OVERLAY);
        pose.popPose();
    }
}
