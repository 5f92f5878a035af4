// Host stand-in, not the real GameRenderer: draws a frame (level, hand, HUD, screen) into recording buffers.
package net.minecraft.client.renderer;

import javax.annotation.Nullable;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderArmEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    @Nullable private GuiGraphics lastGui;
    private int lastScreenFrom;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera getMainCamera() {
        return mainCamera;
    }

    /** What the last frame's HUD and screen drew. */
    @Nullable
    public GuiGraphics lastGui() {
        return lastGui;
    }

    /** Where the open screen's draws begin among the last frame's (after the HUD's). */
    public int lastScreenFrom() {
        return lastScreenFrom;
    }

    /** Finds what the camera entity looks at within reach: the nearest entity before the first block, or that block. */
    public void pick(float partialTick) {
        Entity camera = minecraft.getCameraEntity();
        if (camera == null || minecraft.level == null || minecraft.player == null) {
            minecraft.hitResult = null;
            return;
        }
        double reach = minecraft.player.blockInteractionRange();
        HitResult block = camera.pick(reach, partialTick, false);
        Vec3 eye = camera.getEyePosition(partialTick);
        Vec3 end = block.getType() == HitResult.Type.MISS ? eye.add(camera.getViewVector(partialTick).scale(reach))
                : block.getLocation();
        double entityReach = Math.min(end.distanceTo(eye), minecraft.player.entityInteractionRange());
        Vec3 entityEnd = eye.add(camera.getViewVector(partialTick).scale(entityReach));
        EntityHitResult nearest = null;
        double best = entityReach * entityReach;
        AABB area = camera.getBoundingBox().expandTowards(entityEnd.subtract(eye)).inflate(1.0);
        for (Entity e : minecraft.level.getEntities(camera, area, e -> !e.isSpectator() && e.isPickable())) {
            var hit = e.getBoundingBox().inflate(e.getPickRadius()).clip(eye, entityEnd);
            if (hit.isPresent() && eye.distanceToSqr(hit.get()) < best) {
                best = eye.distanceToSqr(hit.get());
                nearest = new EntityHitResult(e, hit.get());
            }
        }
        minecraft.hitResult = nearest != null ? nearest : block;
    }

    /** One frame: the level and the hand (when in a level), then the HUD and the open screen; what it draws replaces the last frame's. */
    public void render(DeltaTracker deltaTracker, boolean renderLevel) {
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        minecraft.renderBuffers().bufferSource().clearDrawn();
        if (renderLevel && minecraft.level != null && minecraft.getCameraEntity() != null) {
            renderLevel(deltaTracker);
        }
        GuiGraphics g = new GuiGraphics(minecraft, minecraft.renderBuffers().bufferSource());
        if (minecraft.level != null) minecraft.gui.render(g, deltaTracker);
        int screenFrom = g.drawn().size();
        if (minecraft.screen != null) {
            int mouseX = (int) (minecraft.mouseHandler.xpos() * g.guiWidth() / minecraft.getWindow().getScreenWidth());
            int mouseY = (int) (minecraft.mouseHandler.ypos() * g.guiHeight() / minecraft.getWindow().getScreenHeight());
            var screen = minecraft.screen;
            screen.render(g, mouseX, mouseY, partialTick);
            // No cancellable Pre event is posted before the screen draws, unlike NeoForge, and
            // this Post event carries no screen, graphics or mouse data.
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post());
        }
        g.flush();
        lastGui = g;
        lastScreenFrom = screenFrom;
    }

    private void renderLevel(DeltaTracker deltaTracker) {
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        Entity entity = minecraft.getCameraEntity();
        boolean firstPerson = minecraft.options.getCameraType().isFirstPerson();
        mainCamera.setup(entity, !firstPerson, minecraft.options.getCameraType().isMirrored(), partialTick);
        var angles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(this, mainCamera, partialTick,
                mainCamera.getYRot(), mainCamera.getXRot(), 0.0F));
        // The raw option value goes to the event; the game first applies its movement FOV modifier
        // and its fluid and death effects.
        double fov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(this, mainCamera, partialTick,
                minecraft.options.fov().get(), true)).getFOV();
        // The near plane matches the game, but the far plane is fixed at 256 here, where the game
        // scales it with the render distance.
        Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(fov),
                (float) minecraft.getWindow().getWidth() / minecraft.getWindow().getHeight(), 0.05F, 256.0F);
        // This view pose gets no hurt tilt or view bobbing, both of which the game applies before
        // drawing the level.
        PoseStack pose = new PoseStack();
        pose.mulPose(Axis.ZP.rotationDegrees(angles.getRoll()));
        pose.mulPose(Axis.XP.rotationDegrees(angles.getPitch()));
        pose.mulPose(Axis.YP.rotationDegrees(angles.getYaw() + 180.0F));
        minecraft.levelRenderer.renderLevel(pose, deltaTracker, mainCamera, projection);
        if (firstPerson && minecraft.player != null && entity == minecraft.player) {
            NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(this, mainCamera, partialTick,
                    minecraft.options.fov().get(), false));
            // As the game does, the hand pose starts with the camera's rotation (the model-view
            // matrix takes it out again), so positions read from it are camera-relative world axes.
            PoseStack hands = new PoseStack();
            hands.mulPose(new Quaternionf(mainCamera.rotation()));
            renderItemInHand(hands, partialTick);
        }
    }

    /** The first-person hands (in view space): each hand's RenderHandEvent, then its item, or the bare main arm (RenderArmEvent). */
    private void renderItemInHand(PoseStack pose, float partialTick) {
        var player = minecraft.player;
        var buffers = minecraft.renderBuffers().bufferSource();
        int light = LevelRenderer.getLightColor(minecraft.level, player.blockPosition());
        float swing = player.getAttackAnim(partialTick);
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            float handSwing = hand == player.swingingArm ? swing : 0.0F;
            if (NeoForge.EVENT_BUS.post(new RenderHandEvent(hand, pose, buffers, light, partialTick, handSwing, stack))
                    .isCanceled()) {
                continue;
            }
            HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? player.getMainArm() : player.getMainArm().getOpposite();
            float side = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
            pose.pushPose();
            if (!stack.isEmpty()) {
                // The held item sits low on its hand's side of the view.
                pose.translate(side * 0.56F, -0.52F, -0.72F);
                // The item gets no equip drop or attack-swing motion here, unlike the game's hand
                // renderer.
                minecraft.getItemRenderer().renderStatic(stack, arm == HumanoidArm.RIGHT
                        ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND : ItemDisplayContext.FIRST_PERSON_LEFT_HAND,
                        light, OverlayTexture.NO_OVERLAY, pose, buffers, minecraft.level, player.getId());
            } else if (hand == InteractionHand.MAIN_HAND && !player.isInvisible()) {
                // The bare arm reaches in from the lower corner of its side of the view (the
                // game's first-person arm placement, fully equipped).
                playerArmTransform(pose, side, handSwing);
                if (!NeoForge.EVENT_BUS.post(new RenderArmEvent(pose, buffers, light, player, arm)).isCanceled()
                        && minecraft.getEntityRenderDispatcher().getRenderer(player) instanceof net.minecraft.client.renderer.entity.player.PlayerRenderer r) {
                    if (arm == HumanoidArm.RIGHT) r.renderRightHand(pose, buffers, light, player);
                    else r.renderLeftHand(pose, buffers, light, player);
                }
            }
            pose.popPose();
        }
        buffers.endBatch();
    }

    /** The game's placement of the bare first-person arm; side is 1 for the right arm, -1 for the left. */
    private static void playerArmTransform(PoseStack pose, float f, float swing) {
        float sq = Mth.sqrt(swing);
        float x = -0.3F * Mth.sin(sq * (float) Math.PI);
        float y = 0.4F * Mth.sin(sq * ((float) Math.PI * 2F));
        float z = -0.4F * Mth.sin(swing * (float) Math.PI);
        pose.translate(f * (x + 0.64000005F), y - 0.6F, z - 0.71999997F);
        pose.mulPose(Axis.YP.rotationDegrees(f * 45.0F));
        float s2 = Mth.sin(swing * swing * (float) Math.PI);
        float s1 = Mth.sin(sq * (float) Math.PI);
        pose.mulPose(Axis.YP.rotationDegrees(f * s1 * 70.0F));
        pose.mulPose(Axis.ZP.rotationDegrees(f * s2 * -20.0F));
        pose.translate(f * -1.0F, 3.6F, 3.5F);
        pose.mulPose(Axis.ZP.rotationDegrees(f * 120.0F));
        pose.mulPose(Axis.XP.rotationDegrees(200.0F));
        pose.mulPose(Axis.YP.rotationDegrees(f * -135.0F));
        pose.translate(f * 5.6F, 0.0F, 0.0F);
    }
}
