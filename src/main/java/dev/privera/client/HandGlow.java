/*
 * Draws a timed glow on players' hands and eyes, driven by network payloads, on the client. accept
 * records a game-time stamp per lit part in STATES, keyed by entity id, along with the payload's
 * color, light and brilliance. Render and tick handlers turn each stamp's age into an alpha that
 * holds at full for the configured seconds and then fades over FADE_TICKS. onArm and onHand draw
 * swirling shells over first-person arms, renderEyes and renderEyesOverlay handle the eyes, and
 * onTick spawns particles and prunes faded entries. STATES is emptied whenever no level is loaded.
 */
package dev.privera.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.privera.Privera;
import dev.privera.config.PriveraClientConfig;
import dev.privera.network.HandGlowPayload;
import dev.privera.registry.MagicParticleOptions;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderArmEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;

import org.joml.Vector3f;

@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class HandGlow {

    public static final ResourceLocation TEXTURE = Privera.id("textures/entity/hand_glow.png");
    public static final ResourceLocation EYE_TEXTURE = Privera.id("textures/entity/eye_glow.png");
    /**
     * The linear fade after the hold period drops alpha by 1/20 per tick, so it reaches zero 20
     * ticks after the hold ends.
     */
    public static final int FADE_TICKS = 20;

    /**
     * Entries are keyed by entity id, so they only make sense within the current level. onTick
     * clears them when the level is gone, and clear() empties them on demand.
     */
    private static final Map<Integer, State> STATES = new HashMap<>();
    private static final RandomSource RANDOM = RandomSource.create();

    private static final class State {
        int color;
        int light;
        float brilliance = 1.0F;
        /**
         * Long.MIN_VALUE marks a part that has never been lit; alphaAt returns zero for it instead
         * of computing an age from it.
         */
        long right = Long.MIN_VALUE;
        long left = Long.MIN_VALUE;
        long eyes = Long.MIN_VALUE;

        /**
         * This newest stamp across the three parts is used both for pruning in onTick and for
         * strongest.
         */
        long latest() {
            return Math.max(right, Math.max(left, eyes));
        }
    }

    private HandGlow() {
    }

    public static void clear() {
        STATES.clear();
    }

    /**
     * Stamps come from the level's game time, so payloads are dropped while no level exists.
     * Color, light and brilliance are overwritten by every payload, but only parts whose bit is
     * set get restamped; the others keep fading from their earlier time. Brilliance arrives on a
     * 0..100 scale: 40 becomes 0.4 and 250 clamps to 1.
     */
    public static void accept(HandGlowPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }
        long now = mc.level.getGameTime();
        State s = STATES.computeIfAbsent(payload.entityId(), k -> new State());
        s.color = payload.color();
        s.light = payload.light();
        s.brilliance = Mth.clamp(payload.brilliance() / 100F, 0F, 1F);
        // parts bits: 1 = right hand, 2 = left hand, 4 = eyes
        if ((payload.parts() & 1) != 0) {
            s.right = now;
        }
        if ((payload.parts() & 2) != 0) {
            s.left = now;
        }
        if ((payload.parts() & 4) != 0) {
            s.eyes = now;
        }
    }

    /**
     * Configured seconds become ticks at 20 per second, rounded; 1.5 s gives 30.
     */
    public static int holdTicks() {
        return (int) Math.round(PriveraClientConfig.handGlowSeconds() * 20.0);
    }

    /**
     * Alpha is zero for a negative age (a stamp ahead of the clock), full up to and including the
     * hold, then linear. With a hold of 30, age 40 gives 1 - 10/20 = 0.5, and age 50 or more gives
     * 0.
     */
    public static float alphaForAge(float ageTicks) {
        int hold = holdTicks();
        if (ageTicks < 0F) {
            return 0F;
        }
        if (ageTicks <= hold) {
            return 1F;
        }
        return Mth.clamp(1F - (ageTicks - hold) / FADE_TICKS, 0F, 1F);
    }

    /**
     * Adding partialTick smooths the fade between ticks; onTick passes 0 to sample exactly at tick
     * boundaries.
     */
    private static float alphaAt(long at, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        if (at == Long.MIN_VALUE || mc.level == null) {
            return 0F;
        }
        return alphaForAge(mc.level.getGameTime() - at + partialTick);
    }

    /**
     * The right or left stamp is picked by arm and scaled by brilliance; a player with no state
     * gets 0.
     */
    public static float alpha(Player player, HumanoidArm arm, float partialTick) {
        State s = STATES.get(player.getId());
        return s == null
                ? 0F
                : intensity(alphaAt(arm == HumanoidArm.RIGHT ? s.right : s.left, partialTick), s.brilliance);
    }

    public static float eyesAlpha(Player player, float partialTick) {
        State s = STATES.get(player.getId());
        return s == null ? 0F : intensity(alphaAt(s.eyes, partialTick), s.brilliance);
    }

    public static int light(Player player) {
        State s = STATES.get(player.getId());
        return s == null ? 0 : s.light;
    }

    public static float brilliance(Player player) {
        State s = STATES.get(player.getId());
        return s == null ? 1F : s.brilliance;
    }

    /**
     * Brilliance 0..1 maps onto a multiplier of 0.55..1, so even the dimmest glow stays visible:
     * alpha 1 with brilliance 0.4 gives 0.73.
     */
    public static float intensity(float alpha, float brilliance) {
        return alpha * (0.55F + 0.45F * brilliance);
    }

    /**
     * Unlike alpha and eyesAlpha, this value is not scaled by brilliance, and it follows whichever
     * part was lit most recently.
     */
    public static float strongest(Player player, float partialTick) {
        State s = STATES.get(player.getId());
        return s == null ? 0F : alphaAt(s.latest(), partialTick);
    }

    public static int color(Player player) {
        State s = STATES.get(player.getId());
        return s == null ? 0xFFFFFF : s.color;
    }

    /**
     * Each channel is scaled by alpha times a slow pulse between 0.85 and 1, while the alpha byte
     * stays 0xFF, so fading shows as darkening. For example, 0xFF8000 at alpha 0.5 with pulse 1
     * gives channels 127, 64, 0.
     */
    public static int shellColor(int rgb, float alpha, float time) {
        float k = alpha * (0.85F + 0.15F * Mth.sin(time * 0.35F));
        int r = (int) (((rgb >> 16) & 0xFF) * k);
        int g = (int) (((rgb >> 8) & 0xFF) * k);
        int b = (int) ((rgb & 0xFF) * k);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * The two layers scroll the swirl texture at different rates and in opposite directions so
     * they never move in step; the % 1F keeps each offset within one texture repeat.
     */
    public static RenderType shellType(float time, boolean reverse) {
        return reverse
                ? RenderType.energySwirl(TEXTURE, 1F - (time * 0.007F % 1F), time * 0.011F % 1F)
                : RenderType.energySwirl(TEXTURE, time * 0.012F % 1F, 1F - (time * 0.02F % 1F));
    }

    /**
     * Game time is wrapped at 100000 ticks before becoming a float, keeping the value small enough
     * that adding partialTick stays precise.
     */
    public static float time(float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        return mc.level == null ? 0F : mc.level.getGameTime() % 100_000L + partialTick;
    }


    /**
     * A lazy cache of baked glow meshes, indexed [slim][right], so at most four are ever built.
     */
    private static final ModelPart[][] HANDS = new ModelPart[2][2];

    /**
     * Each mesh holds two boxes over the arm from y 6 to 10: an inner shell inflated by 0.30 and a
     * looser aura inflated by 0.60, on a 64×64 texture. Slim arms get a box 3 wide and others 4;
     * right arms start at x -2 or -3, left arms at -1.
     */
    private static ModelPart hand(boolean slim, boolean right) {
        int s = slim ? 1 : 0;
        int r = right ? 1 : 0;
        if (HANDS[s][r] == null) {
            float x = right ? (slim ? -2F : -3F) : -1F;
            float w = slim ? 3F : 4F;
            MeshDefinition mesh = new MeshDefinition();
            mesh.getRoot().addOrReplaceChild("inner", CubeListBuilder.create()
                            .texOffs(0, 0)
                            .addBox(x, 6F, -2F, w, 4F, 4F, new CubeDeformation(0.30F)),
                    PartPose.ZERO);
            mesh.getRoot().addOrReplaceChild("aura", CubeListBuilder.create()
                            .texOffs(16, 16)
                            .addBox(x, 6F, -2F, w, 4F, 4F, new CubeDeformation(0.60F)),
                    PartPose.ZERO);
            HANDS[s][r] = LayerDefinition.create(mesh, 64, 64).bakeRoot();
        }
        return HANDS[s][r];
    }

    /**
     * The mesh comes from SkinEyesCache for the skin's layout and must have children named core
     * and halo. Copying the head's pose makes the eyes follow head rotation. Both children use the
     * eyes render type at full brightness, with the halo at 35% of the core alpha and its pulse 10
     * ticks out of phase.
     */
    public static void renderEyes(ModelPart head, net.minecraft.resources.ResourceLocation skin,
                                  PoseStack pose, MultiBufferSource buffers, int rgb, float alpha, float time) {
        ModelPart root = SkinEyesCache.mesh(SkinEyesCache.layout(skin));
        root.copyFrom(head);
        pose.pushPose();
        root.translateAndRotate(pose);
        RenderType type = RenderType.eyes(EYE_TEXTURE);
        root.getChild("core").render(pose, buffers.getBuffer(type), LightTexture.FULL_BRIGHT,
                OverlayTexture.NO_OVERLAY, shellColor(rgb, alpha, time));
        root.getChild("halo").render(pose, buffers.getBuffer(type), LightTexture.FULL_BRIGHT,
                OverlayTexture.NO_OVERLAY, shellColor(rgb, alpha * 0.35F, time + 10F));
        pose.popPose();
    }

    /**
     * This runs only in first person with the GUI shown and an eye glow present. Vignette strength
     * is 0.16 × alpha × pulse × the screen-effects setting capped at 1; alpha 1, pulse 1 and a
     * setting of 2 give 0.16.
     */
    public static void renderEyesOverlay(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui || !mc.options.getCameraType().isFirstPerson()) {
            return;
        }
        float pt = delta.getGameTimeDeltaPartialTick(false);
        float alpha = eyesAlpha(mc.player, pt);
        if (alpha <= 0F) {
            return;
        }
        float pulse = 0.85F + 0.15F * Mth.sin(time(pt) * 0.3F);
        RajadaChargeFx.vignette(g, color(mc.player) & 0xFFFFFF,
                (float) (0.16F * alpha * pulse * Math.min(1.0, PriveraClientConfig.screenEffects())));
    }

    public static boolean slim(AbstractClientPlayer player) {
        return player.getSkin().model() == PlayerSkin.Model.SLIM;
    }

    /**
     * copyFrom aligns the cached mesh with the live arm before translateAndRotate, and push/pop
     * keeps that transform off the caller's stack. The aura uses the reversed swirl at 55% alpha,
     * with its pulse 20 ticks out of phase.
     */
    public static void renderHand(ModelPart arm, HumanoidArm side, boolean slim, PoseStack pose,
                                  MultiBufferSource buffers, int rgb, float alpha, float time) {
        ModelPart root = hand(slim, side == HumanoidArm.RIGHT);
        root.copyFrom(arm);
        pose.pushPose();
        root.translateAndRotate(pose);
        root.getChild("inner").render(pose, buffers.getBuffer(shellType(time, false)),
                LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, shellColor(rgb, alpha, time));
        root.getChild("aura").render(pose, buffers.getBuffer(shellType(time, true)),
                LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, shellColor(rgb, alpha * 0.55F, time + 20F));
        pose.popPose();
    }

    @SubscribeEvent
    public static void onArm(RenderArmEvent event) {
        AbstractClientPlayer player = event.getPlayer();
        float pt = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
        float alpha = alpha(player, event.getArm(), pt);
        PlayerModel<AbstractClientPlayer> model = posedModel(player);
        if (model == null) {
            return;
        }
        ModelPart arm = event.getArm() == HumanoidArm.RIGHT ? model.rightArm : model.leftArm;
        arm.xRot = 0F;
        if (alpha > 0F) {
            renderHand(arm, event.getArm(), slim(player), event.getPoseStack(), event.getMultiBufferSource(),
                    color(player), alpha, time(pt));
        }
        RajadaFx.firstPersonHand(event.getPoseStack(), event.getMultiBufferSource(), player, event.getArm(), arm,
                slim(player), pt);
    }

    @SubscribeEvent
    public static void onHand(RenderHandEvent event) {
        Minecraft mc = Minecraft.getInstance();
        AbstractClientPlayer player = mc.player;
        if (player == null || event.getHand() != InteractionHand.OFF_HAND || !event.getItemStack().isEmpty()
                || player.isInvisible()) {
            return;
        }
        HumanoidArm arm = player.getMainArm().getOpposite();
        float alpha = alpha(player, arm, event.getPartialTick());
        if (alpha <= 0F) {
            return;
        }
        PlayerRenderer renderer = playerRenderer(player);
        if (renderer == null) {
            return;
        }
        PoseStack pose = event.getPoseStack();
        pose.pushPose();
        // The equip offset (1 - alpha) × 0.8 lowers the arm as the glow fades: at alpha 1 there is
        // no drop, and at alpha 0.5 the offset is 0.4, lowering the arm by a further 0.24.
        firstPersonArmTransform(pose, arm, (1F - alpha) * 0.8F, event.getSwingProgress());
        if (arm == HumanoidArm.RIGHT) {
            renderer.renderRightHand(pose, event.getMultiBufferSource(), event.getPackedLight(), player);
        } else {
            renderer.renderLeftHand(pose, event.getMultiBufferSource(), event.getPackedLight(), player);
        }
        PlayerModel<AbstractClientPlayer> model = renderer.getModel();
        ModelPart armPart = arm == HumanoidArm.RIGHT ? model.rightArm : model.leftArm;
        armPart.xRot = 0F;
        renderHand(armPart, arm, slim(player), pose, event.getMultiBufferSource(),
                color(player), alpha, time(event.getPartialTick()));
        RajadaFx.firstPersonHand(pose, event.getMultiBufferSource(), player, arm, armPart,
                slim(player), event.getPartialTick());
        pose.popPose();
    }

    /**
     * The swing bob is computed from the square root of swing, then fixed rotations and offsets
     * place the arm in view. Every Y and Z rotation and every x translation is multiplied by f, so
     * the left arm mirrors the right.
     */
    private static void firstPersonArmTransform(PoseStack pose, HumanoidArm arm, float equipped, float swing) {
        float f = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
        float sq = Mth.sqrt(swing);
        float x = -0.3F * Mth.sin(sq * (float) Math.PI);
        float y = 0.4F * Mth.sin(sq * ((float) Math.PI * 2F));
        float z = -0.4F * Mth.sin(swing * (float) Math.PI);
        pose.translate(f * (x + 0.64000005F), y - 0.6F + equipped * -0.6F, z - 0.71999997F);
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

    /**
     * Returns null when the player's entity renderer is not a PlayerRenderer.
     */
    @Nullable
    private static PlayerRenderer playerRenderer(AbstractClientPlayer player) {
        return Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(player) instanceof PlayerRenderer r
                ? r
                : null;
    }

    @Nullable
    private static PlayerModel<AbstractClientPlayer> posedModel(AbstractClientPlayer player) {
        PlayerRenderer renderer = playerRenderer(player);
        if (renderer == null) {
            return null;
        }
        PlayerModel<AbstractClientPlayer> model = renderer.getModel();
        model.attackTime = 0F;
        model.crouching = false;
        model.swimAmount = 0F;
        model.setupAnim(player, 0, 0, 0, 0, 0);
        return model;
    }


    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            STATES.clear();
            return;
        }
        if (mc.isPaused()) {
            return;
        }
        long now = mc.level.getGameTime();
        STATES.entrySet().removeIf(e -> alphaForAge(now - e.getValue().latest()) <= 0F);
        for (Player player : mc.level.players()) {
            State s = STATES.get(player.getId());
            if (s == null || player.isInvisible()) {
                continue;
            }
            for (HumanoidArm arm : HumanoidArm.values()) {
                float alpha = alpha(player, arm, 0F);
                if (alpha <= 0F) {
                    continue;
                }
                sparkle(mc, player, arm, s.color, alpha);
            }
            float eye = eyesAlpha(player, 0F);
            if (eye > 0F) {
                eyeWisps(mc, player, s.color, eye);
            }
        }
    }

    /**
     * Nothing is spawned for your own hands in first person or while RajadaFx reports casting.
     * With probability alpha, particles spawn: above alpha 0.5 the count is 1 + round(3 ×
     * brilliance), so brilliance 1 gives 4 and 0.4 gives 2; otherwise the count is 1. Colors are
     * lightened 35% toward white, positions are jittered by up to ±0.09, and above alpha 0.5 an
     * END_ROD spark appears on one tick in ten.
     */
    private static void sparkle(Minecraft mc, Player player, HumanoidArm arm, int rgb, float alpha) {
        if (player == mc.player && mc.getCameraEntity() == player && mc.options.getCameraType().isFirstPerson()) {
            return;
        }
        if (RajadaFx.casting(player, 1F)) {
            return;
        }
        Vec3 hand = handPos(mc, player, arm);
        Vector3f color = new Vector3f(((rgb >> 16) & 0xFF) / 255F, ((rgb >> 8) & 0xFF) / 255F, (rgb & 0xFF) / 255F);
        Vector3f lit = new Vector3f(color).lerp(new Vector3f(1F, 1F, 1F), 0.35F);
        float b = brilliance(player);
        int count = RANDOM.nextFloat() < alpha ? (alpha > 0.5F ? 1 + Math.round(3F * b) : 1) : 0;
        for (int i = 0; i < count; i++) {
            double jx = (RANDOM.nextDouble() - 0.5) * 0.18;
            double jy = (RANDOM.nextDouble() - 0.5) * 0.18;
            double jz = (RANDOM.nextDouble() - 0.5) * 0.18;
            mc.level.addParticle(new MagicParticleOptions(lit, 0.4F + 0.3F * b + (0.3F + 0.35F * b) * alpha * RANDOM.nextFloat()),
                    hand.x + jx, hand.y + jy, hand.z + jz,
                    0, 0.015, 0);
        }
        if (alpha > 0.5F && RANDOM.nextInt(10) == 0) {
            mc.level.addParticle(ParticleTypes.END_ROD, hand.x, hand.y, hand.z,
                    (RANDOM.nextDouble() - 0.5) * 0.02, 0.02, (RANDOM.nextDouble() - 0.5) * 0.02);
        }
    }

    /**
     * A wisp spawns with chance 0.3 × alpha per tick, 0.3 ahead of the eyes and 0.12 to a randomly
     * chosen side. When the player looks almost straight up or down, the cross product with
     * vertical nearly vanishes, so +X is used as the side axis.
     */
    private static void eyeWisps(Minecraft mc, Player player, int rgb, float alpha) {
        if (player == mc.player && mc.options.getCameraType().isFirstPerson()) {
            return;
        }
        if (RANDOM.nextFloat() > 0.3F * alpha) {
            return;
        }
        Vec3 look = player.getViewVector(1F);
        Vec3 right = look.cross(new Vec3(0, 1, 0));
        right = right.lengthSqr() < 1.0E-4 ? new Vec3(1, 0, 0) : right.normalize();
        Vec3 eye = player.getEyePosition().add(look.scale(0.3))
                .add(right.scale(RANDOM.nextBoolean() ? 0.12 : -0.12));
        Vector3f color = new Vector3f(((rgb >> 16) & 0xFF) / 255F, ((rgb >> 8) & 0xFF) / 255F, (rgb & 0xFF) / 255F);
        Vector3f lit = new Vector3f(color).lerp(new Vector3f(1F, 1F, 1F), 0.3F);
        mc.level.addParticle(new MagicParticleOptions(lit, 0.3F + 0.2F * alpha), eye.x, eye.y, eye.z,
                look.x * 0.01, 0.01, look.z * 0.01);
    }

    /**
     * The position is estimated from body yaw alone, not the model: 0.37 to the side, 0.08
     * forward, and 0.72 up, or 0.55 when crouching.
     */
    public static Vec3 handPos(Minecraft mc, Player player, HumanoidArm arm) {
        int side = arm == HumanoidArm.RIGHT ? 1 : -1;
        float yaw = player.yBodyRot * Mth.DEG_TO_RAD;
        Vec3 right = new Vec3(-Mth.cos(yaw), 0, -Mth.sin(yaw));
        Vec3 forward = new Vec3(-Mth.sin(yaw), 0, Mth.cos(yaw));
        return player.position().add(right.scale(side * 0.37)).add(forward.scale(0.08))
                .add(0, player.isCrouching() ? 0.55 : 0.72, 0);
    }
}
