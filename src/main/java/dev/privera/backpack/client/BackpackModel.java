/*
 * Defines and draws a backpack model built from two independently movable groups of cubes, a pack
 * and its straps, under one body part. createLayer builds the cube mesh and texture layout, and
 * the constructor takes a root baked from that mesh and keeps the three groups. render applies the
 * body's pose, then shifts the pack and the straps along Z by separate offsets before drawing each
 * group.
 */
package dev.privera.backpack.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.privera.Privera;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class BackpackModel {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(Privera.id("mochila"), "main");

    /**
     * Body, pack and straps hold no cubes of their own; only their named children do.
     */
    public final ModelPart body;
    private final ModelPart pack;
    private final ModelPart straps;

    /**
     * The root must come from the layer built by createLayer, because these lookups use exactly
     * the child names added there.
     */
    public BackpackModel(ModelPart root) {
        this.body = root.getChild("body");
        this.pack = body.getChild("pack");
        this.straps = body.getChild("straps");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.ZERO);
        PartDefinition pack = body.addOrReplaceChild("pack", CubeListBuilder.create(), PartPose.ZERO);

        // Each box's texture strip is 2*(depth+width) wide and depth+height tall; for the bag that
        // is 2*(4+8)=24 by 4+10=14, so it fills u 0 to 24 and v 0 to 14, and the parts below start
        // clear of it.
        pack.addOrReplaceChild(
                "bag",
                CubeListBuilder.create()
                        .texOffs(0, 0)
                        .addBox(-4.0F, 1.5F, 2.0F, 8.0F, 10.0F, 4.0F),
                PartPose.ZERO
        );
        // The 0.15 deformation grows the flap by 0.15 on every side, so it wraps the bag's top
        // edge instead of sharing its faces.
        pack.addOrReplaceChild(
                "flap",
                CubeListBuilder.create()
                        .texOffs(0, 14)
                        .addBox(-4.0F, 1.0F, 1.8F, 8.0F, 4.0F, 5.0F, new CubeDeformation(0.15F)),
                PartPose.ZERO
        );
        pack.addOrReplaceChild(
                "pocket",
                CubeListBuilder.create()
                        .texOffs(26, 14)
                        .addBox(-3.0F, 6.5F, 6.0F, 6.0F, 4.0F, 2.0F),
                PartPose.ZERO
        );
        pack.addOrReplaceChild(
                "side_left",
                CubeListBuilder.create()
                        .texOffs(24, 0)
                        .addBox(4.0F, 5.5F, 2.5F, 2.0F, 5.0F, 3.0F),
                PartPose.ZERO
        );
        // Reuses the left side's texture area; mirror flips its UV mapping so the pair looks
        // symmetric.
        pack.addOrReplaceChild(
                "side_right",
                CubeListBuilder.create()
                        .texOffs(24, 0)
                        .mirror()
                        .addBox(-6.0F, 5.5F, 2.5F, 2.0F, 5.0F, 3.0F),
                PartPose.ZERO
        );
        pack.addOrReplaceChild(
                "roll",
                CubeListBuilder.create()
                        .texOffs(34, 0)
                        .addBox(-5.0F, -1.5F, 2.5F, 10.0F, 3.0F, 3.0F),
                PartPose.ZERO
        );

        PartDefinition straps = body.addOrReplaceChild("straps", CubeListBuilder.create(), PartPose.ZERO);
        straps.addOrReplaceChild(
                "strap_left",
                CubeListBuilder.create()
                        .texOffs(60, 0)
                        .addBox(1.5F, 0.0F, -2.6F, 1.0F, 9.0F, 1.0F),
                PartPose.ZERO
        );
        straps.addOrReplaceChild(
                "strap_right",
                CubeListBuilder.create()
                        .texOffs(60, 0)
                        .mirror()
                        .addBox(-2.5F, 0.0F, -2.6F, 1.0F, 9.0F, 1.0F),
                PartPose.ZERO
        );
        straps.addOrReplaceChild(
                "shoulder_left",
                CubeListBuilder.create()
                        .texOffs(42, 14)
                        .addBox(1.5F, -0.6F, -2.6F, 1.0F, 1.0F, 6.0F),
                PartPose.ZERO
        );
        straps.addOrReplaceChild(
                "shoulder_right",
                CubeListBuilder.create()
                        .texOffs(42, 14)
                        .mirror()
                        .addBox(-2.5F, -0.6F, -2.6F, 1.0F, 1.0F, 6.0F),
                PartPose.ZERO
        );

        // Every strip fits the 64 by 32 texture; the straps at u 60 are 2*(1+1)=4 wide and end
        // exactly at 64.
        return LayerDefinition.create(mesh, 64, 32);
    }

    // Offsets are given in model pixels; 16 pixels make one block unit.
    public void render(PoseStack pose, VertexConsumer buffer, int light, int overlay, int color, float packZOffset, float strapsZOffset) {
        // Each push is matched by a pop, so no offset leaks into later rendering.
        pose.pushPose();
        this.body.translateAndRotate(pose);

        pose.pushPose();
        // An offset of 2 pixels moves the pack by 2/16 = 0.125 of a block along positive Z.
        pose.translate(0.0F, 0.0F, packZOffset / 16.0F);
        renderChildren(pack, pose, buffer, light, overlay, color);
        pose.popPose();

        pose.pushPose();
        // The sign is negated, so a positive straps offset moves them along negative Z, away from
        // the pack's direction.
        pose.translate(0.0F, 0.0F, -strapsZOffset / 16.0F);
        renderChildren(straps, pose, buffer, light, overlay, color);
        pose.popPose();

        pose.popPose();
    }

    /**
     * ModelPart.render applies the group's own zero pose and then draws all its child cubes.
     */
    private static void renderChildren(ModelPart group, PoseStack pose, VertexConsumer buffer, int light, int overlay, int color) {
        group.render(pose, buffer, light, overlay, color);
    }
}
