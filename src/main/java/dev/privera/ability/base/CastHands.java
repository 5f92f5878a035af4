package dev.privera.ability.base;

import dev.privera.ability.HandsLogic;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Resolves where the witch's palm is at any moment of a cast, in world space, from the arm pose
 * (head yaw/pitch, one or two hands, crouch) and the player's scale. Shared by every spell that
 * springs from a hand.
 */
public final class CastHands {

    private CastHands() {}

    /** Player model scale, shoulder lift (blocks) and arm length (model units). */
    private static final float MODEL_SCALE = 0.9375f;
    private static final float MODEL_LIFT = 1.501f;
    private static final float ARM_REACH = 10.5f;

    /** Both arms are raised. */
    public static boolean twoHanded(Player player) {
        // Only the value 3 counts as both arms raised; anything else is treated as one-handed.
        return HandsLogic.glowArms(player) == 3;
    }

    /**
     * The arms' pitch. Two hands are held straight out following the head pitch; one hand is
     * raised at a fixed angle plus a clamped share of the head pitch.
     */
    public static float armPitch(boolean twoHanded, float headPitchRad) {
        // Two hands start level, at -π/2 plus the head pitch. One hand uses a fixed raise plus a
        // head pitch limited to that range.
        return twoHanded ? -1.5707964f + headPitchRad
                : -0.9424779f + Mth.clamp(headPitchRad, -1.3962635f,
                0.43633232f);
    }

    /** An arm's yaw: headYaw spread out per hand; two-handed, inward toward the casting hand. */
    public static float armYaw(HumanoidArm arm, HumanoidArm casting, boolean twoHanded, float headYawRad) {
        boolean right = arm == HumanoidArm.RIGHT;

        if (!twoHanded) {
            // Each arm turns outward by π/6, plus a head yaw clamped to ±π/6.
            return (right ? -1 : 1) * (float) Math.PI / 6 + Mth.clamp(headYawRad, -(float) Math.PI / 6, (float) Math.PI / 6);
        }

        // The other arm turns a further 0.4 rad toward the casting hand.
        float inward = arm == casting ? 0f : 0.4f;
        return (right ? -0.1f - inward : 0.1f + inward) + headYawRad;
    }

    /** The palm of {@code arm} in world space, for raw sampled numbers. Pure. */
    public static Vec3 palm(Vec3 feet, float bodyYawDeg, float headYawDeg, float headPitchDeg,
                            HumanoidArm arm, HumanoidArm casting, boolean twoHanded, boolean crouching, float scale) {
        boolean right = arm == HumanoidArm.RIGHT;
        // the head yaw relative to the body, the angle the arms render with
        float headYaw = Mth.wrapDegrees(headYawDeg - bodyYawDeg) * Mth.DEG_TO_RAD;
        float headPitch = headPitchDeg * Mth.DEG_TO_RAD;
        float xRot = armPitch(twoHanded, headPitch);
        float yRot = armYaw(arm, casting, twoHanded, headYaw);

        // the arm as modeled, from the shoulder to the palm
        double px = right ? -1 : 1, py = ARM_REACH, pz = 0;

        // pitch: rotate about X
        double y1 = py * Mth.cos(xRot) - pz * Mth.sin(xRot), z1 = py * Mth.sin(xRot) + pz * Mth.cos(xRot);
        // A rotation about X leaves x unchanged.
        double x2 = px, z2 = z1;

        // yaw: rotate about Y
        double x3 = x2 * Mth.cos(yRot) + z2 * Mth.sin(yRot), z3 = -x2 * Mth.sin(yRot) + z2 * Mth.cos(yRot);

        // into the player model's units, offset by the shoulder position
        double mx = (right ? -5 : 5) + x3;
        // Crouching lowers the shoulder by 3.2 model units (model y points down).
        double my = (crouching ? 5.2 : 2.0) + y1;
        double mz = z3;

        // model -> local space: x negated, lifted and scaled by the model scale
        double lx = -mx / 16 * MODEL_SCALE;
        // crouching lowers the model by a further 0.125
        double ly = (MODEL_LIFT - my / 16) * MODEL_SCALE - (crouching ? 0.125 : 0);
        double lz = mz / 16 * MODEL_SCALE;

        // local -> world, and out through the cast scale about the feet
        float a = (180 - bodyYawDeg) * Mth.DEG_TO_RAD;
        double wx = lx * Mth.cos(a) + lz * Mth.sin(a);
        double wz = -lx * Mth.sin(a) + lz * Mth.cos(a);

        // The scale multiplies the offset from the feet, so at scale 2 the palm sits twice as far
        // from the feet.
        return feet.add(wx * scale, ly * scale, wz * scale);
    }

    public static Vec3 palm(Player player, HumanoidArm arm) {
        // Body yaw is passed as well as head yaw, because the arm angles are relative to the body.
        return palm(player.position(), player.yBodyRot, player.getYHeadRot(), player.getXRot(), arm,
                HandsLogic.castingArm(player), twoHanded(player), player.isCrouching(), player.getScale());
    }

    /** The palm of the casting arm ({@link HandsLogic#castingArm}). */
    public static Vec3 castingPalm(Player player) {
        return palm(player, HandsLogic.castingArm(player));
    }
}
