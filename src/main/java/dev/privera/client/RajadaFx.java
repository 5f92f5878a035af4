package dev.privera.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.privera.ability.HandsLogic;
import dev.privera.ability.base.CastHands;
import dev.privera.client.render.EnergyFx;
import dev.privera.client.render.GlowFx;
import dev.privera.config.PriveraClientConfig;
import dev.privera.config.VisualConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.network.RajadaFxPayload;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Efeitos visuais da <b>Rajada Arcana</b>: carga e feixe na palma, o feixe de cada mão até o fim do
 * alcance e o flash de disparo. Para o jogador local, a carga vem do {@link RajadaChargeFx}.
 */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class RajadaFx {

    /** Duração do flash de disparo, em ticks. */
    public static final int FLASH_TICKS = 6;
    /** Sem pacote renovando a carga por mais que isso, o efeito some. */
    private static final int CHARGE_TIMEOUT = 18;
    /** Sem pacote renovando o feixe por mais que isso, o efeito some. */
    private static final int BEAM_TIMEOUT = 8;
    /** Tangente da metade do FOV da mão em primeira pessoa. */
    private static final float HAND_FOV_TAN = (float) Math.tan(Math.toRadians(35.0));
    private static final float FIRST_PERSON_SCALE = 0.55F;
    private static final float FIRST_PERSON_NEAR = 0.6F;

    private static final class State {
        int mode;            // mesmos códigos de RajadaFxPayload (1 = carga, 2 = feixe, 3 = tiro; 0 = nada)
        long at;             // tick local da última renovação
        int ticks;           // ticks decorridos informados pelo pacote
        int total;
        float length, lengthFrom; // o feixe alonga e encolhe entre pacotes, não salta
        int color = 0xFFFFFF;
        float brilho = 1F;
        long firedAt = Long.MIN_VALUE; // tick do disparo
        boolean firedCharged;
    }

    private static final Map<Integer, State> STATES = new HashMap<>();

    private RajadaFx() {
    }

    /** Esvazia todos os estados. */
    public static void clear() {
        STATES.clear();
    }

    /** Aplica um pacote recebido ao mapa de estados. */
    public static void accept(RajadaFxPayload p) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        long now = mc.level.getGameTime();
        State s = STATES.computeIfAbsent(p.entityId(), k -> new State());
        // The alpha byte is dropped, so only RGB is stored.
        s.color = p.color() & 0xFFFFFF;
        // Brilliance arrives in percent; 150 clamps to 1 and negative values clamp to 0.
        s.brilho = Mth.clamp(p.brilliance() / 100F, 0F, 1F);
        // Setting mode 0 makes state() return null at once for both charge and beam. `at` is not
        // touched, so onTick's cleanup then waits on firedAt.
        if (p.mode() == 3) { // tiro: marca o flash e encerra carga/feixe
            s.firedAt = now;
            s.firedCharged = p.ticks() > 0;
            s.mode = 0;
            return;
        }
        // Continuando o mesmo feixe, a animação de comprimento parte do comprimento atual.
        boolean sameBeam = p.mode() == 2 && s.mode == 2 && now - s.at <= BEAM_TIMEOUT;
        s.lengthFrom = sameBeam ? s.length : p.length();
        s.mode = p.mode();
        s.at = now;
        s.ticks = p.ticks();
        s.total = p.total();
        s.length = p.length();
    }

    private static long gameTime() {
        Minecraft mc = Minecraft.getInstance();
        return mc.level == null ? 0L : mc.level.getGameTime();
    }

    private static State state(Player player, int mode, int timeout) {
        State s = STATES.get(player.getId());
        // A state whose mode differs, or that has not been renewed within the timeout, counts as
        // absent.
        return s != null && s.mode == mode && gameTime() - s.at <= timeout ? s : null;
    }

    /** Progresso da carga (0..1), ou -1 sem carga ativa. No jogador local usa a contagem do RajadaChargeFx. */
    public static float charge(Player player, float partialTick) {
        // The local player uses RajadaChargeFx only while it reports a charge. In the beam phase
        // the packet state below is used instead.
        if (player == Minecraft.getInstance().player && RajadaChargeFx.isActive() && !RajadaChargeFx.isBeam()) {
            return RajadaChargeFx.progress(partialTick);
        }
        State s = state(player, 1, CHARGE_TIMEOUT);
        if (s == null) return -1F;
        // A non-positive total would divide by zero, so it reports an empty charge. beam() uses
        // Math.max(1, total) instead.
        if (s.total <= 0) return 0F;
        // The progress is extrapolated between packets. For example, ticks 10, total 20, 3 ticks
        // since the packet and partialTick 0.5 give 13.5 / 20 = 0.675.
        return Mth.clamp((s.ticks + (gameTime() - s.at) + partialTick) / s.total, 0F, 1F);
    }

    /** Progresso do feixe (0..1), ou -1 fora dele. */
    public static float beam(Player player, float partialTick) {
        State s = state(player, 2, BEAM_TIMEOUT);
        if (s == null) return -1F;
        return Mth.clamp((s.ticks + (gameTime() - s.at) + partialTick) / Math.max(1, s.total), 0F, 1F);
    }

    /** Comprimento do feixe (blocos), interpolado em 2 ticks do comprimento anterior até o novo. */
    public static float beamLength(Player player, float partialTick) {
        State s = STATES.get(player.getId());
        if (s == null) return 0F;
        // The lerp runs over 2 ticks. Going from 10 to 20 blocks, one tick after the packet gives
        // 15.
        float p = Mth.clamp((gameTime() - s.at + partialTick) / 2F, 0F, 1F);
        return Mth.lerp(p, s.lengthFrom, s.length);
    }

    /** 0..1 do flash de disparo: cheio na tick do tiro, some em {@link #FLASH_TICKS}. */
    public static float flash(Player player, float partialTick) {
        State s = STATES.get(player.getId());
        // The sentinel test comes first for the same reason: subtracting Long.MIN_VALUE overflows.
        if (s == null || s.firedAt == Long.MIN_VALUE) return 0F;
        float age = gameTime() - s.firedAt + partialTick;
        // An age below zero, with firedAt ahead of the current game time, shows nothing. An age of
        // 3 ticks gives 1 - 3/6 = 0.5.
        return age < 0F ? 0F : Mth.clamp(1F - age / FLASH_TICKS, 0F, 1F);
    }

    /**
     * Se o conjurador está na pose de conjuração: durante a carga/feixe e por
     * {@code RAJADA_CAST_POSE_TICKS} após o disparo.
     */
    public static boolean casting(Player player, float partialTick) {
        if (charge(player, partialTick) >= 0F || beam(player, partialTick) >= 0F) return true;
        State s = STATES.get(player.getId());
        // The sentinel check must come before the subtraction. Otherwise gameTime() -
        // Long.MIN_VALUE overflows to a negative age and the pose would count as active forever.
        return s != null && s.firedAt != Long.MIN_VALUE
                && gameTime() - s.firedAt + partialTick < VisualConfig.RAJADA_CAST_POSE_TICKS.v();
    }

    /** Cor da Rajada: a do último pacote, ou a da especialidade quando não há estado. */
    public static int color(Player player) {
        State s = STATES.get(player.getId());
        if (s != null) return s.color;
        WitchData data = Witch.get(player);
        return data.getSpecialty() == null ? 0xD8C8FF : data.getSpecialty().color() & 0xFFFFFF;
    }

    /** Brilho da conjuração (0..1): o do pacote, ou o do HandGlow quando não há estado. */
    private static float brilhoRajada(Player player) {
        State s = STATES.get(player.getId());
        return s == null ? HandGlow.brilliance(player) : s.brilho;
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            // Entity ids belong to the level, so leaving it drops every state.
            STATES.clear();
            return;
        }
        long now = mc.level.getGameTime();
        // A state is dropped only when both its last renewal and its last shot are over 200 ticks
        // old. A never-fired state depends on `at` alone.
        STATES.entrySet().removeIf(e -> now - e.getValue().at > 200L
                && (e.getValue().firedAt == Long.MIN_VALUE || now - e.getValue().firedAt > 200L));
    }

    /** Posição da palma no espaço do braço; no modelo slim o deslocamento lateral é menor. */
    private static Vector3f palmLocal(HumanoidArm arm, boolean slim) {
        // Offsets are in model pixels, 1/16 of a block. The slim arm is one pixel narrower, so its
        // palm sits half as far to the side.
        float x = arm == HumanoidArm.RIGHT ? (slim ? -0.5F : -1F) : (slim ? 0.5F : 1F);
        return new Vector3f(x / 16F, 0.6875F, 0F);
    }

    /**
     * Posição da palma no mundo. Em primeira pessoa usa a palma medida no view model (ou uma estimativa
     * fixa), corrigida do FOV da mão para o FOV do mundo.
     */
    public static Vec3 handWorld(Player player, HumanoidArm arm, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        Camera cam = mc.gameRenderer.getMainCamera();
        // The view-model palm applies only when the local player is the camera in first person and
        // the camera is initialized.
        if (player == mc.player && mc.getCameraEntity() == player
                && mc.options.getCameraType().isFirstPerson() && cam.isInitialized()) {
            int i = arm.ordinal();
            Quaternionf rot = cam.rotation();
            Vector3f v;
            if (firstPersonHandSeen(arm)) {
                // FP_HAND is brought back into camera-local axes, where x is right, y is up and
                // forward is negative z. The fallback vector below uses the same axes, so from
                // here on v is camera-relative in both branches.
                v = new Vector3f(FP_HAND[i]).rotate(rot.conjugate(new Quaternionf()));
            } else {
                // Sem medição recente: posição estimada da mão na tela.
                v = new Vector3f(arm == HumanoidArm.RIGHT ? 0.42F : -0.42F, -0.38F, -0.62F);
            }
            // Only x and y are scaled, by the ratio of the world to the hand half-FOV tangents,
            // and depth is kept. The beam start then lands on the same screen spot where the hand
            // is drawn. For example, a 90° world FOV gives k = tan 45° / tan 35° ≈ 1.43. Until
            // onLevel reads a projection, worldFovTan equals HAND_FOV_TAN and k is 1.
            float k = worldFovTan / HAND_FOV_TAN;
            v.x *= k;
            v.y *= k;
            v.rotate(rot);
            return cam.getPosition().add(v.x, v.y, v.z);
        }
        // Without the cast pose the arm is not posed, so the palm comes from HandGlow. This
        // matches onPlayerPre skipping the pose.
        if (!PriveraClientConfig.castPose()) return HandGlow.handPos(mc, player, arm);
        return CastHands.palm(player.getPosition(partialTick),
                Mth.rotLerp(partialTick, player.yBodyRotO, player.yBodyRot),
                Mth.rotLerp(partialTick, player.yHeadRotO, player.yHeadRot),
                Mth.lerp(partialTick, player.xRotO, player.getXRot()),
                arm, HandsLogic.castingArm(player), CastHands.twoHanded(player),
                player.isCrouching(), player.getScale());
    }

    /** Tangente da metade do FOV vertical do mundo, lida da projeção. */
    private static float worldFovTan = HAND_FOV_TAN;

    /** Palma medida no view model de primeira pessoa, por braço, e quando foi medida. */
    private static final Vector3f[] FP_HAND = {new Vector3f(), new Vector3f()};
    private static final long[] FP_AT = {0L, 0L};

    /** Se a palma do view model foi medida nos últimos 300 ms. */
    public static boolean firstPersonHandSeen(HumanoidArm arm) {
        // Wall-clock time is used here, not game ticks, because the measurement is taken each
        // frame the view-model hand is drawn.
        return System.nanoTime() - FP_AT[arm.ordinal()] < 300_000_000L;
    }

    public static float worldFovTan() {
        return worldFovTan;
    }

    /**
     * Durante a conjuração, põe o braço que conjura em pose de bloqueio (ou de arco, com as duas mãos).
     */
    @SubscribeEvent
    public static void onPlayerPre(RenderPlayerEvent.Pre event) {
        if (!PriveraClientConfig.castPose()) return;
        Player player = event.getEntity();
        if (player.isSpectator() || !casting(player, event.getPartialTick())) return;
        // With no glowing arm the model keeps its normal pose.
        int m = HandsLogic.glowArms(player);
        if (m == 0) return;
        PlayerModel<AbstractClientPlayer> model = event.getRenderer().getModel();
        HumanoidArm casting = HandsLogic.castingArm(player);
        HumanoidModel.ArmPose pose = CastHands.twoHanded(player)
                ? HumanoidModel.ArmPose.BOW_AND_ARROW
                : HumanoidModel.ArmPose.BLOCK;
        // BOW_AND_ARROW is a two-handed pose in HumanoidModel, so setting it on the casting arm
        // alone raises both arms.
        if (casting == HumanoidArm.RIGHT) model.rightArmPose = pose; else model.leftArmPose = pose;
    }

    /** Guarda a posição da palma do braço em primeira pessoa e desenha a energia nela. */
    public static void firstPersonHand(PoseStack pose, MultiBufferSource buffers, Player player,
                                       HumanoidArm arm, ModelPart armPart, boolean slim, float partialTick) {
        pose.pushPose();
        armPart.translateAndRotate(pose);
        Vector3f local = palmLocal(arm, slim);
        Vector3f c = EnergyFx.enter(pose, local.x, local.y, local.z);
        // The palm is recorded even when this arm does not glow, so handWorld can still use it for
        // the beam.
        FP_HAND[arm.ordinal()].set(c);
        FP_AT[arm.ordinal()] = System.nanoTime();
        if ((HandsLogic.glowArms(player) & HandsLogic.bit(arm)) != 0) {
            energy(pose, buffers, player, arm, new Vector3f(c).mul(0.6F), 0.33F, partialTick);
        }
        // um pop para o EnergyFx.enter, outro para o push acima
        pose.popPose();
        pose.popPose();
    }

    /** Energia na palma do braço do modelo do jogador. */
    public static void modelHand(PoseStack pose, MultiBufferSource buffers, Player player,
                                 HumanoidArm arm, ModelPart armPart, boolean slim, float partialTick) {
        if ((HandsLogic.glowArms(player) & HandsLogic.bit(arm)) == 0) return;
        // This returns before pushPose, so the pose stack stays balanced when nothing is drawn.
        if (charge(player, partialTick) < 0F && beam(player, partialTick) < 0F
                && flash(player, partialTick) <= 0F) return;
        pose.pushPose();
        armPart.translateAndRotate(pose);
        Vector3f local = palmLocal(arm, slim);
        Vector3f c = EnergyFx.enter(pose, local.x, local.y, local.z);
        energy(pose, buffers, player, arm, c, 1F, partialTick);
        // um pop para o EnergyFx.enter, outro para o push acima
        pose.popPose();
        pose.popPose();
    }

    /**
     * Energia da mão na palma {@code c}: carga, feixe e flash de disparo. {@code scale} reduz o efeito
     * (0,33 na primeira pessoa).
     */
    private static void energy(PoseStack pose, MultiBufferSource buffers, Player player, HumanoidArm arm,
                               Vector3f c, float scale, float partialTick) {
        // A handEnergy of 0 turns the hand effect off.
        float k = scale * (float) PriveraClientConfig.handEnergy();
        if (k <= 0F) return;
        float charge = charge(player, partialTick);
        float beam = beam(player, partialTick);
        float flash = flash(player, partialTick);
        if (charge < 0F && beam < 0F && flash <= 0F) return;
        int rgb = color(player);
        int r = rgb >> 16 & 0xFF, g = rgb >> 8 & 0xFF, b = rgb & 0xFF;
        // This factor ranges from 0.8 to 1.05 across the brilliance range.
        float brill = 0.8F + 0.25F * brilhoRajada(player);
        float glow = Math.min(1.5F, 0.5F + 0.5F * GlowFx.glow());
        // The left hand is phase-shifted so the two hands do not pulse in step. renderBeam does
        // the same with 23.
        float t = HandGlow.time(partialTick) + (arm == HumanoidArm.LEFT ? 37F : 0F);
        boolean main = arm == HandsLogic.castingArm(player);
        // Carga: orbes na palma e fios orbitando em volta, crescendo com o progresso.
        if (charge >= 0F) {
            // Smoothstep: 0.25 gives 0.156 and 0.5 gives 0.5, with a flat start and end.
            float ease = charge * charge * (3F - 2F * charge);
            boolean ready = charge >= 1F;
            // Pulso: discreto durante a carga, mais forte com a carga cheia.
            float wobble = 1F + (ready ? 0.10F : 0.04F) * Mth.sin(t * (0.5F + 0.9F * charge));
            // The radius goes from 0.10 when empty to 0.33 when full, before scaling by k and
            // brilliance. The off hand is 15% smaller.
            float rad = (0.10F + 0.23F * ease) * k * brill * (main ? 1F : 0.85F);
            int[] away = EnergyFx.tint(r, g, b, 0F, 0.80F * glow);
            int[] near = EnergyFx.tint(r, g, b, 0.2F, 0.90F);
            int[] core = EnergyFx.tint(r, g, b, 0.5F, 0.85F);
            int[] hot = EnergyFx.tint(r, g, b, 0.7F, 0.45F + 0.20F * ease);
            EnergyFx.sprite(buffers, pose, GlowFx.BRILHO, c, rad * 3.80F * wobble, 0F, away[0], away[1], away[2]);
            EnergyFx.sprite(buffers, pose, EnergyFx.ORBE, c, rad * 3.10F * wobble, t * (7F + 16F * charge), near[0], near[1], near[2]);
            EnergyFx.sprite(buffers, pose, EnergyFx.ORBE, c, rad * 2.00F, -t * (11F + 24F * charge) + 60F, core[0], core[1], core[2]);
            EnergyFx.sprite(buffers, pose, GlowFx.BRILHO, c, rad * 1.10F, 0F, hot[0], hot[1], hot[2]);
            // Fios em órbita: mais fios, mais rápidos e mais próximos conforme a carga sobe.
            int links = 2 + Math.round(2F * charge);
            for (int i = 0; i < links; i++) {
                Vector3f axis = new Vector3f(Mth.sin(i * 2.1F + 0.4F), Mth.cos(i * 1.3F),
                        Mth.sin(i * 0.7F + 1.9F)).normalize();
                Vector3f u = EnergyFx.perpendicular(axis);
                Vector3f v = new Vector3f(axis).cross(u).normalize();
                float dir = i % 2 == 0 ? 1F : -1F;
                float head = dir * t * (0.25F + 0.45F * charge) + i * 2.4F;
                // The orbit narrows from 1.9 to 1.3 times rad as the charge fills.
                float orbit = rad * (1.9F - 0.6F * charge);
                Vector3f[] coil = new Vector3f[9];
                for (int s = 0; s < coil.length; s++) {
                    // Each of the 9 samples trails the head by 0.2 rad, so one thread spans 1.6
                    // rad of its orbit.
                    float a = head - dir * s * 0.2F;
                    coil[s] = new Vector3f(c).add(
                            (u.x * Mth.cos(a) + v.x * Mth.sin(a)) * orbit,
                            (u.y * Mth.cos(a) + v.y * Mth.sin(a)) * orbit,
                            (u.z * Mth.cos(a) + v.z * Mth.sin(a)) * orbit);
                }
                // A cauda do fio afina e some; a cabeça leva um brilho.
                EnergyFx.ribbon(buffers, pose, EnergyFx.FIO, coil,
                        tt -> rad * 0.55F * (1F - 0.6F * tt), tt -> (1F - tt) * (1F - tt),
                        core[0], core[1], core[2], t * 0.07F, 1.4F / Math.max(0.05F, orbit));
                EnergyFx.sprite(buffers, pose, GlowFx.BRILHO, coil[0], rad * 0.80F, 0F, core[0], core[1], core[2]);
            }
            // Carga cheia: um clarão extra pulsando na palma.
            if (ready) {
                int[] gold = EnergyFx.tint(r, g, b, 0.5F, 0.55F + 0.25F * Mth.sin(t * 0.6F));
                EnergyFx.sprite(buffers, pose, EnergyFx.CLARAO, c, rad * 5.20F * wobble,
                        t * 3F, gold[0], gold[1], gold[2]);
            }
        }
        // Feixe: o brilho concentrado na palma (o feixe em si é desenhado em onLevel).
        if (beam >= 0F) {
            float flick = 0.85F + 0.15F * Mth.sin(t * 1.9F);
            float size = (0.5F + 0.4F * beam) * k * brill * (main ? 1F : 0.7F);
            int[] away = EnergyFx.tint(r, g, b, 0F, 0.85F * glow);
            int[] near = EnergyFx.tint(r, g, b, 0.45F, 0.9F * flick);
            int[] core = EnergyFx.tint(r, g, b, 0.85F, 0.9F);
            EnergyFx.sprite(buffers, pose, GlowFx.BRILHO, c, size * 1.70F, 0F, away[0], away[1], away[2]);
            EnergyFx.sprite(buffers, pose, EnergyFx.CLARAO, c, size * flick, t * 6F, near[0], near[1], near[2]);
            EnergyFx.sprite(buffers, pose, EnergyFx.ORBE, c, size * 0.85F, -t * 30F, near[0], near[1], near[2]);
            EnergyFx.sprite(buffers, pose, EnergyFx.CLARAO, c, size * 0.55F, -t * 9F + 20F, core[0], core[1], core[2]);
        }
        // Flash de disparo: a explosão na palma, que some.
        if (flash > 0F) {
            State s = STATES.get(player.getId());
            // A charged shot flashes 1.5 times larger than an uncharged one.
            float size = (s != null && s.firedCharged ? 1.35F : 0.9F) * k * brill * (main ? 1F : 0.6F);
            // The flash grows from 1x at the shot to 1.9x as it fades.
            float grow = 1F + (1F - flash) * 0.9F;
            int[] away = EnergyFx.tint(r, g, b, 0F, flash * glow);
            int[] core = EnergyFx.tint(r, g, b, 0.6F, flash * flash);
            EnergyFx.sprite(buffers, pose, GlowFx.BRILHO, c, size * 1.70F * grow, 0F, away[0], away[1], away[2]);
            EnergyFx.sprite(buffers, pose, EnergyFx.CLARAO, c, size * grow, t * 4F, core[0], core[1], core[2]);
        }
    }

    @SubscribeEvent
    public static void onLevel(RenderLevelStageEvent event) {
        // Guarda a tangente da metade do FOV do mundo a partir da projeção.
        float m11 = event.getProjectionMatrix().m11();
        // For a perspective projection m11 is 1 / tan(half vertical FOV). Values at or below 0.05
        // are ignored, which keeps the tangent under 20 and avoids dividing by zero. This runs
        // before the stage filter, so every stage refreshes it.
        if (m11 > 0.05F) worldFovTan = 1F / m11;
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        float pt = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        Vec3 cam = event.getCamera().getPosition();
        PoseStack pose = event.getPoseStack();
        // The x-ray outlines and the aim's world markers draw at this stage as well.
        dev.privera.client.render.XrayRenderer.render(pose, buffers, cam);
        AimMode.renderWorld(pose, buffers, cam);
        if (STATES.isEmpty()) return;
        boolean any = false;
        for (Player player : mc.level.players()) {
            float beam = beam(player, pt);
            if (beam < 0F || player.isInvisible()) continue;
            renderBeam(pose, buffers, cam, player, beam, pt);
            any = true;
        }
        if (any) {
            // Descarrega os lotes de cada textura usada.
            for (ResourceLocation tex : new ResourceLocation[]{EnergyFx.FEIXE, EnergyFx.FIO, EnergyFx.CLARAO, GlowFx.BRILHO}) {
                buffers.endBatch(RenderType.eyes(tex));
            }
        }
    }

    /** Feixe de cada mão que brilha até o fim do alcance, com um clarão no alvo. */
    private static void renderBeam(PoseStack pose, MultiBufferSource buffers, Vec3 cam, Player player,
                                   float beam, float partialTick) {
        Vec3 eye = player.getEyePosition(partialTick);
        Vec3 end = eye.add(player.getViewVector(partialTick).scale(beamLength(player, partialTick)));
        Vector3f to = end.subtract(cam).toVector3f();
        int rgb = color(player);
        int r = rgb >> 16 & 0xFF, g = rgb >> 8 & 0xFF, b = rgb & 0xFF;
        float brill = 0.8F + 0.25F * brilhoRajada(player);
        float glow = Math.min(1.5F, 0.5F + 0.5F * GlowFx.glow());
        float t = HandGlow.time(partialTick);
        int m = HandsLogic.glowArms(player);
        HumanoidArm casting = HandsLogic.castingArm(player);
        // The push and pop restore the event's pose after the matrices are reset below.
        pose.pushPose();
        // coordenadas de mundo relativas à câmera, sem a rotação da vista
        pose.last().pose().identity();
        pose.last().normal().identity();
        for (HumanoidArm arm : HumanoidArm.values()) {
            if ((m & HandsLogic.bit(arm)) == 0) continue;
            Vector3f from = handWorld(player, arm, partialTick).subtract(cam).toVector3f();
            beamBody(buffers, pose, from, to, beam, (arm == casting ? 1F : 0.6F) * brill, r, g, b, glow, t + (arm == HumanoidArm.LEFT ? 23F : 0F));
        }
        // O alvo: clarão com halo da cor.
        float flick = 0.85F + 0.15F * Mth.sin(t * 2.3F);
        float size = (0.8F + 0.7F * beam) * brill;
        int[] away = EnergyFx.tint(r, g, b, 0F, 0.80F * glow);
        int[] core = EnergyFx.tint(r, g, b, 0.55F, flick);
        EnergyFx.sprite(buffers, pose, GlowFx.BRILHO, to, size * 1.80F, 0F, away[0], away[1], away[2]);
        EnergyFx.sprite(buffers, pose, EnergyFx.CLARAO, to, size * flick, -t * 7F, core[0], core[1], core[2]);
        pose.popPose();
    }

    /**
     * Um feixe de uma mão até o alvo: halo e núcleo retos, mais duas espirais em volta. Nada é desenhado
     * se a distância for menor que 0,3 bloco.
     */
    private static void beamBody(MultiBufferSource buffers, PoseStack pose, Vector3f from, Vector3f to,
                                 float beam, float k, int r, int g, int b, float glow, float t) {
        float dist = from.distance(to);
        // Beams shorter than 0.3 blocks, such as one fired at point-blank range, are skipped.
        if (dist < 0.3F) return;
        float width = (0.42F + 0.42F * beam) * k;
        float flick = 0.9F + 0.1F * Mth.sin(t * 1.7F);
        // A largura abre a partir da palma; a opacidade surge nos primeiros 0,35 bloco.
        EnergyFx.Profile open = u -> Math.min(1F, 0.3F + 0.7F * u * dist / 1.2F) * (1F - 0.2F * u);
        EnergyFx.Profile fade = u -> Math.min(1F, u * dist / 0.35F) * flick;
        // The number of samples grows with length: 10 blocks give 15, clamped to the range 6..32.
        Vector3f[] line = EnergyFx.line(from, to, Mth.clamp((int) (dist * 1.5F), 6, 32));
        int[] away = EnergyFx.tint(r, g, b, 0.05F, 0.8F * glow);
        int[] ring = EnergyFx.tint(r, g, b, 0.8F, 0.95F);
        int[] filament = EnergyFx.tint(r, g, b, 0.45F, 1F);
        // Halo e núcleo retos.
        EnergyFx.ribbon(buffers, pose, EnergyFx.FEIXE, line, u -> width * 2.6F * open.at(u), fade,
                away[0], away[1], away[2], -t * 0.09F, 0.22F);
        EnergyFx.ribbon(buffers, pose, EnergyFx.FEIXE, line, u -> width * 1.3F * open.at(u), fade,
                ring[0], ring[1], ring[2], -t * 0.17F, 0.31F);
        // Duas espirais defasadas em meia volta em torno do núcleo.
        int windings = Mth.clamp((int) (dist * 5F), 12, 120);
        for (int i = 0; i < 2; i++) {
            Vector3f[] coil = EnergyFx.helix(from, to, windings, dist / 2.4F,
                    -t * 0.45F + i * (float) Math.PI,
                    u -> width * 0.5F * Math.min(1F, u * dist / 1.5F) * (1F - 0.3F * u));
            EnergyFx.ribbon(buffers, pose, EnergyFx.FIO, coil, u -> 0.16F * k, fade,
                    filament[0], filament[1], filament[2], -t * 0.2F, 0.5F);
        }
    }

}
