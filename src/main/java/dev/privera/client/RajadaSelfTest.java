/*
 * Runs a scripted client self-test of the Rajada ability, one step per client tick, after any
 * earlier self-test in the series has finished. At tick 0 it builds a walled arena above the
 * player on the integrated server and makes the player a charged-up Spirit witch. It then runs the
 * same charge, release, simple-shot and beam cycle under four camera views, followed by one-handed
 * casting with a sword in the main hand. Each cycle samples the client-side effect values, checks
 * them against expected ranges and takes screenshots. Failed checks are collected in a shared list
 * and logged once by finish, which also restores the camera and removes the arena camera stand.
 */
package dev.privera.client;

import dev.privera.Privera;
import dev.privera.ability.HandsLogic;
import dev.privera.ability.base.RajadaLogic;
import dev.privera.config.PriveraConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.entity.projectile.MagicBolt;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class RajadaSelfTest {

    /**
     * Collects one message per failed check or caught exception for the whole run, and is only
     * reported in finish.
     */
    private static final List<String> FAILURES = new ArrayList<>();

    /**
     * Test clock: -1 means the run has not started; once it reaches 0, each tick runs step with
     * the current value and then increments it.
     */
    private static int t = -1;
    /**
     * Counts warm-up ticks before the clock starts and only advances while t is still negative.
     */
    private static int after;
    /**
     * Set once by finish so that later ticks, and a second call to finish from the exception path,
     * do nothing.
     */
    private static boolean done;

    /**
     * Set on the client at tick 0 before prepare is queued, so the server task reads a position
     * that is already assigned.
     */
    private static BlockPos base;

    /** Duração, em tiques, de cada volta de {@link #cycle}. */
    private static final int CYCLE = 165;

    private RajadaSelfTest() {}

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        // The tick handler stays idle unless the self-test selector includes this test.
        if (done || !ClientSelfTest.runs("rajada")) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null || mc.getSingleplayerServer() == null) return;

        if (t < 0) {
            // Na série completa, espera o WSelfTest terminar; sozinho, não espera.
            if (!solo() && !WSelfTest.isDone()) return;
            // A dead or dying player keeps the warm-up counter paused instead of starting the
            // script.
            if (mc.player.isDeadOrDying()) return;
            // Um tempo antes de começar, mais longo quando roda sozinho.
            if (++after < (solo() ? 100 : 20)) return;
            t = 0;
        }

        try {
            // t is advanced before step runs, so the failing step is t - 1.
            step(mc, t++);
        } catch (RuntimeException e) {
            Privera.LOGGER.error("Autoteste do cliente (rajada): exceção no passo {}", t - 1, e);
            FAILURES.add("exceção: " + e);
            finish(mc);
        }
    }

    private static boolean solo() {
        // The test counts as solo only when the selector names exactly this test.
        return ClientSelfTest.only().equals("rajada");
    }

    // --- Instrumentos --------------------------------------------------------

    private static void server(Minecraft mc, Consumer<ServerPlayer> action) {
        // The action is queued with execute on the integrated server thread, so its effects reach
        // the client a few ticks later. That is why checks in cycle come two or more ticks after
        // each input. If no server or no matching server player exists, the action is silently
        // dropped.
        IntegratedServer server = mc.getSingleplayerServer();
        ServerPlayer sp = server == null ? null : server.getPlayerList().getPlayer(mc.player.getUUID());
        if (sp != null) server.execute(() -> action.accept(sp));
    }

    private static void shot(Minecraft mc, String name) {
        // The file is written under the game directory with a fixed prefix, so each view and phase
        // produces a distinctly named image.
        Screenshot.grab(mc.gameDirectory, "privera_rajada_" + name + ".png", mc.getMainRenderTarget(), m -> {});
    }

    private static void check(boolean ok, String what) {
        if (!ok) FAILURES.add(what);
    }

    // --- A arena -------------------------------------------------------------

    private static void prepare(ServerPlayer sp) {
        // Clears a 21 by 11 area, from -4 to 16 in x and from -5 to 5 in z. The floor sits one
        // block below base and the space is cleared 7 blocks high. Only the column at dx 16 is
        // filled, forming the end wall.
        ServerLevel level = sp.serverLevel();
        for (int dx = -4; dx <= 16; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                level.setBlockAndUpdate(base.offset(dx, -1, dz), Blocks.POLISHED_DEEPSLATE.defaultBlockState());
                for (int dy = 0; dy <= 6; dy++) {
                    BlockState state = dx == 16 ? Blocks.DEEPSLATE_BRICKS.defaultBlockState()
                            : Blocks.AIR.defaultBlockState();
                    level.setBlockAndUpdate(base.offset(dx, dy, dz), state);
                }
            }
        }
        level.setDayTime(13000);

        WitchData d = Witch.get(sp);
        d.setAwakened(true);
        d.setSpecialty(Specialty.SPIRIT);
        d.setRank(Rank.ADEPTA);
        d.setMasteryLevel(125);
        // Derives completed paths from the mastery level. For example, a cap of 25 per path gives
        // 124 / 25 = 4. The inner max keeps a zero or negative cap from dividing by zero.
        d.setPathsCompleted(Math.max(0, 124 / Math.max(1, PriveraConfig.MASTERY_CAP_PER_PATH.v())));
        EssenceLogic.refreshMax(sp, d); // recalcula o teto de Essência
        // Essence can only be filled to the cap after refreshMax has recomputed it.
        d.setEssence(d.getMaxEssenceCache());
        sp.getInventory().clearContent(); // começa de mãos vazias
        sp.setShiftKeyDown(false);
        Witch.sync(sp);

        // Olhando para +X, com a parede no fim da arena. A câmera fica de lado.
        sp.teleportTo(level, base.getX() + 0.5, base.getY(), base.getZ() + 0.5, -90f, 0f);

        ArmorStand cam = new ArmorStand(EntityType.ARMOR_STAND, level);
        // The stand sits 5.5 blocks to the negative z side, level with the player's fourth block.
        // With yaw 0 it faces +Z, which gives a side view of the caster.
        cam.setPos(base.getX() + 4.5, base.getY() - 0.2, base.getZ() - 5.5);
        cam.setNoGravity(true);
        cam.setInvisible(true); // o boneco fica de fora das fotos
        cam.setYRot(0f);
        cam.setYHeadRot(0f);
        cam.setYBodyRot(0f);
        cam.setXRot(4f); // olha um pouco para baixo
        // finish uses this tag to find and remove the stand.
        cam.addTag("privera_rajada_cam");
        level.addFreshEntity(cam);
    }

    /** Enche a Essência de novo. */
    private static void refill(ServerPlayer sp) {
        WitchData d = Witch.get(sp);
        d.setEssence(d.getMaxEssenceCache());
        Witch.sync(sp);
    }

    // --- Os passos -----------------------------------------------------------

    private static final int FIRST = 40;

    /** Última carga lida, para conferir que ela sobe. */
    private static float lastCharge;

    private static void press(Minecraft mc, boolean shift) {
        // Resets the baseline to -1 so that the first checkCharging after a press accepts any
        // non-negative charge as a rise.
        lastCharge = -1f;
        server(mc, sp -> {
            refill(sp);
            sp.setShiftKeyDown(shift);
            // Each press refills Essence first, so no cycle can fail for lack of Essence left from
            // the previous one.
            RajadaLogic.onInput(sp, true, 0);
        });
    }

    private static void release(Minecraft mc, int held) {
        server(mc, sp -> {
            // The held count is passed explicitly. It matches the ticks since the press: 38 in the
            // charge phase and 148 - 80 = 68 in the beam phase.
            RajadaLogic.onInput(sp, false, held);
            sp.setShiftKeyDown(false);
        });
    }

    private static MagicBolt youngestBolt(Minecraft mc) {
        MagicBolt best = null;
        for (MagicBolt b : mc.level.getEntitiesOfClass(MagicBolt.class,
                mc.player.getBoundingBox().inflate(40))) {
            // The bolt with the smallest tickCount is the most recently spawned one inside the
            // 40-block box, so it is the shot just fired.
            if (best == null || b.tickCount < best.tickCount) best = b;
        }
        return best;
    }

    /** A carga nas mãos subiu desde a última leitura e conta como conjurando. */
    private static void checkCharging(Minecraft mc, String where, boolean full) {
        float c = RajadaFx.charge(mc.player, 0f);
        // Maior que a leitura anterior; no meio da carga ou já cheia.
        check(c > lastCharge && (full ? c >= 1f : c > 0.15f && c < 0.9f),
                where + ": carga nas mãos " + c + " (antes " + lastCharge + ")");
        check(RajadaFx.casting(mc.player, 0f), where + ": não conta como conjurando");
        lastCharge = c;
    }

    /** O tiro mais novo tem de sair da mão, com clarão nas mãos. */
    private static void checkBolt(Minecraft mc, String where) {
        MagicBolt bolt = youngestBolt(mc);
        if (bolt == null) {
            FAILURES.add(where + ": nenhum tiro no cliente");
            return;
        }
        // The offset is sampled at partial tick 0 and is only required to be non-zero while the
        // bolt is younger than the converge time.
        Vec3 off = bolt.visualOffset(0f);
        // Enquanto ainda não convergiu, o tiro tem de ter desvio visual a partir da mão.
        check(bolt.isFromHand() && (bolt.tickCount >= MagicBolt.convergeTicks()
                        || off.lengthSqr() > 1.0e-4),
                where + ": o tiro não sai da mão (idade " + bolt.tickCount + ", desvio " + off + ")");
        // Num tiro já velho o clarão pode ter passado.
        check(RajadaFx.flash(mc.player, 0f) > 0f || bolt.tickCount > 6,
                where + ": sem clarão do disparo nas mãos");
    }

    /** Onde a mão do conjurador cai na primeira pessoa: a parte de baixo da tela, do lado dela. */
    private static void checkFirstPersonHand(Minecraft mc) {
        HumanoidArm arm = HandsLogic.castingArm(mc.player);
        check(RajadaFx.firstPersonHandSeen(arm), "1ª pessoa: a mão que conjura não foi desenhada");

        Camera cam = mc.gameRenderer.getMainCamera();
        Vector3f v = RajadaFx.handWorld(mc.player, arm, 0f).subtract(cam.getPosition()).toVector3f()
                .rotate(cam.rotation().conjugate(new Quaternionf()));
        float tan = RajadaFx.worldFovTan();
        float aspect = (float) mc.getWindow().getWidth() / Math.max(1, mc.getWindow().getHeight());
        // This is a perspective divide into normalized screen coordinates. For example, a point at
        // x 0.3 and z -1 with tan 0.5 and aspect 1.5 lands at sx 0.3 / 0.75 = 0.4.
        float sx = v.x / -v.z / (tan * aspect);
        float sy = v.y / -v.z / tan;

        Privera.LOGGER.info("Rajada 1ª pessoa: mão na tela em ({}, {}) (de -1 a 1; direita e cima positivos)",
                sx, sy);
        // Negative z means in front of the camera. The hand must be inside the frame horizontally,
        // in the lower part vertically, and on the same side as the casting arm.
        check(v.z < 0 && Math.abs(sx) < 0.95f && sy > -0.98f && sy < -0.05f
                        && (arm == HumanoidArm.RIGHT ? sx > 0.1f : sx < -0.1f),
                "1ª pessoa: a mão não está na parte de baixo da tela, do lado dela (" + sx + ", " + sy + ")");
    }

    private static void checkRaisedArms(Minecraft mc, String where, HumanoidModel.ArmPose expected) {
        HumanoidArm arm = HandsLogic.castingArm(mc.player);
        // The pose is read from the player renderer's model as set during the last render. Any
        // other renderer skips the pose check, while the palm position below is still checked.
        if (mc.getEntityRenderDispatcher().getRenderer(mc.player) instanceof PlayerRenderer pr) {
            HumanoidModel.ArmPose pose = arm == HumanoidArm.RIGHT
                    ? pr.getModel().rightArmPose : pr.getModel().leftArmPose;
            check(pose == expected, where + ": braço na pose " + pose + ", esperado " + expected);
        }

        // A palma tem de ficar à frente do olho e um pouco abaixo dele.
        Vec3 hand = RajadaFx.handWorld(mc.player, arm, 0f);
        Vec3 fromEye = hand.subtract(mc.player.getEyePosition());
        // The dot product with the unit look vector gives how far the palm lies along the view
        // direction.
        double ahead = fromEye.dot(mc.player.getLookAngle());
        check(ahead > 0.25 && ahead < 1.0 && fromEye.y < -0.1 && fromEye.y > -1.0,
                where + ": palma fora do lugar (à frente " + ahead + ", altura " + fromEye.y + ")");
    }

    /** O feixe está ligado e vai até a parede da arena. */
    private static void checkBeam(Minecraft mc, String where) {
        float ramp = RajadaFx.beam(mc.player, 0f);
        float len = RajadaFx.beamLength(mc.player, 0f);
        // The expected length of 15.5 is the distance from the player's x of base + 0.5 to the
        // wall face at base + 16. The tolerance is 0.6.
        check(ramp >= 0f && Math.abs(len - 15.5f) < 0.6f, where + ": feixe " + ramp + ", comprimento " + len);
        check(RajadaFx.casting(mc.player, 0f), where + ": feixe não conta como conjurando");
    }

    /** Uma volta de carga com disparo e feixe no meio, relógio local (0 = apertou). */
    private static void cycle(Minecraft mc, int tick, int start, String view, boolean outside) {
        int k = tick - start;
        // Timeline within one 165-tick cycle: charge from 0 to 38, check the charged bolt at 40,
        // fire a simple shot at 60 and check it at 62. The crouched beam runs from 80 to 148 and
        // is checked to be off at 153.
        switch (k) {
            case 0 -> press(mc, false);
            case 15 -> {
                checkCharging(mc, view, false);
                shot(mc, view + "_carga_meio");
            }
            case 36 -> {
                checkCharging(mc, view, true);
                if (outside) {
                    // De fora, o braço tem de estar na pose de arco.
                    checkRaisedArms(mc, view, HumanoidModel.ArmPose.BOW_AND_ARROW);
                } else {
                    checkFirstPersonHand(mc);
                }
                shot(mc, view + "_carga_cheia");
            }
            case 38 -> release(mc, 38);
            case 40 -> {
                checkBolt(mc, view + " (carregado)");
                shot(mc, view + "_tiro_carregado_1");
            }
            case 41 -> shot(mc, view + "_tiro_carregado_2");
            case 43 -> shot(mc, view + "_tiro_carregado_3");
            // A released charge is expected to read as a negative value, not as zero.
            case 44 -> check(RajadaFx.charge(mc.player, 0f) < 0f,
                    view + ": a carga não acabou ao soltar");
            // Fires directly through the server logic without a press, so it produces an uncharged
            // shot.
            case 60 -> server(mc, sp -> RajadaLogic.fire(sp, false));
            case 62 -> {
                checkBolt(mc, view + " (simples)");
                shot(mc, view + "_tiro_1");
            }
            case 63 -> shot(mc, view + "_tiro_2");
            case 64 -> shot(mc, view + "_tiro_3");
            // Agachada, a Rajada vira feixe; ao soltar, o feixe tem de acabar.
            case 80 -> press(mc, true);
            case 90 -> {
                checkBeam(mc, view);
                shot(mc, view + "_feixe_inicio");
            }
            case 146 -> {
                checkBeam(mc, view);
                shot(mc, view + "_feixe_cheio");
            }
            case 148 -> release(mc, 68);
            case 153 -> check(RajadaFx.beam(mc.player, 0f) < 0f,
                    view + ": o feixe não acabou ao soltar");
            default -> { }
        }
    }

    private static void step(Minecraft mc, int tick) {
        if (tick == 0) {
            mc.setScreen(null);
            // A arena fica 14 blocos acima, sem passar do teto do mundo.
            int y = Math.min(mc.player.blockPosition().getY() + 14,
                    mc.level.getMaxBuildHeight() - 12);
            base = new BlockPos(mc.player.blockPosition().getX(), y,
                    mc.player.blockPosition().getZ());
            server(mc, RajadaSelfTest::prepare);
            mc.options.setCameraType(CameraType.FIRST_PERSON);
            mc.options.hideGui = false;
            return;
        }
        if (tick == 30) mc.gui.getChat().clearMessages(false);

        // Uma volta por vista e, no fim, uma com a espada na mão principal.
        int first = FIRST;
        // With FIRST 40 and CYCLE 165, the views start at 40, 205, 370 and 535. The one-hand phase
        // starts at 700 and the run ends at 780.
        int back = first + CYCLE;
        int front = back + CYCLE;
        int side = front + CYCLE;
        int one = side + CYCLE;
        int end = one + 80;

        // Primeira pessoa; pouco antes da próxima volta, a câmera passa para as costas.
        if (tick >= first && tick < back) cycle(mc, tick, first, "1p", false);
        // The view switches 5 ticks before the next cycle starts, so the camera has settled before
        // the press at local tick 0.
        if (tick == back - 5) {
            mc.options.hideGui = true;
            mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        }

        // Terceira pessoa, pelas costas e de frente.
        if (tick >= back && tick < front) cycle(mc, tick, back, "3p_costas", true);
        if (tick == front - 5) mc.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
        if (tick >= front && tick < side) cycle(mc, tick, front, "3p_frente", true);

        // Câmera fixa no suporte invisível, vendo a bruxa de lado.
        if (tick == side - 5) {
            mc.options.setCameraType(CameraType.FIRST_PERSON);
            // Every invisible stand within 12 blocks is assigned in turn, so the last one returned
            // becomes the camera.
            for (ArmorStand stand : mc.level.getEntitiesOfClass(ArmorStand.class,
                    mc.player.getBoundingBox().inflate(12))) {
                if (!stand.isInvisible()) continue;
                mc.setCameraEntity(stand);
            }
            // If no invisible stand was found, the camera stays on the player and this check
            // records the failure. The side cycle still runs.
            check(mc.getCameraEntity() != mc.player, "câmera de fora: não achou o ponto de vista");
        }
        if (tick >= side && tick < one) cycle(mc, tick, side, "lado", true);

        // Com uma espada na mão principal, a conjuração vai para a mão livre.
        if (tick == one - 5) {
            // The sword is given 5 ticks before the press so that it has reached the client when
            // the casting arm is chosen.
            server(mc, sp -> sp.setItemInHand(InteractionHand.MAIN_HAND,
                    new ItemStack(Items.IRON_SWORD)));
        }
        if (tick == one) press(mc, false);
        if (tick == one + 36) {
            checkCharging(mc, "uma mão", true);
            // With the main hand occupied, the casting arm must be the opposite of the player's
            // main arm.
            check(HandsLogic.castingArm(mc.player) == mc.player.getMainArm().getOpposite(),
                    "uma mão: a mão livre é a que conjura");
            checkRaisedArms(mc, "uma mão", HumanoidModel.ArmPose.BLOCK);
            shot(mc, "lado_uma_mao_carga_cheia");
        }
        if (tick == one + 38) release(mc, 38);
        if (tick == one + 40) {
            checkBolt(mc, "uma mão");
            shot(mc, "lado_uma_mao_tiro_1");
        }
        if (tick == one + 41) shot(mc, "lado_uma_mao_tiro_2");

        // Ending at one + 80 leaves time after the last screenshot at one + 41 for queued server
        // work to finish.
        if (tick == end) finish(mc);
    }

    private static void finish(Minecraft mc) {
        if (done) return;
        done = true;
        // Restores both the camera entity and the view mode, since the side cycle left the camera
        // on the stand.
        mc.setCameraEntity(mc.player);
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        mc.options.hideGui = false;
        server(mc, sp -> {
            sp.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            sp.setShiftKeyDown(false);
            // Interrupts any Rajada still active, which matters when finish is reached through an
            // exception mid-cycle.
            RajadaLogic.interrupt(sp);
            // Only stands carrying the test tag and within 16 blocks of the player are removed.
            sp.serverLevel()
                    .getEntitiesOfClass(ArmorStand.class, sp.getBoundingBox().inflate(16.0),
                            a -> a.getTags().contains("privera_rajada_cam"))
                    .forEach(Entity::discard);
        });
        if (FAILURES.isEmpty()) {
            Privera.LOGGER.info("Autoteste do cliente (rajada): OK");
        } else {
            Privera.LOGGER.error("Autoteste do cliente (rajada) FALHOU: {}", FAILURES);
        }
    }
}
