package dev.privera.client;

import dev.privera.Privera;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Autoteste visual do cliente: monta um palco acima do chão, põe um zumbi parado
 * como alvo e, para cada especialidade, conjura, dispara a Rajada e o feixe,
 * tirando fotos ({@code privera_visual_*.png}). No fim confere se as partículas
 * novas nasceram no cliente e se cada Rajada chegou com a sua especialidade.
 */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class VisualSelfTest {

    /** Ticks por especialidade. */
    private static final int STEP = 60;

    /**
     * Failures from every step are collected here and logged once by finish.
     */
    private static final List<String> FAILURES = Collections.synchronizedList(new ArrayList<>());
    /**
     * Stays -1 until the wait in onTick ends. Each tick then passes the current value to step and
     * increments it.
     */
    private static int t = -1;
    /** Ticks seguidos, depois do teste v2, com a tela livre e o jogador vivo. */
    private static int afterV2 = 0;
    /**
     * Set by finish so that a normal end and an exception cannot both run the teardown.
     */
    private static boolean done = false;
    /**
     * Saved at tick 0 and restored by finish. If finish runs before tick 0 saved it, it is still
     * null and the camera is left alone.
     */
    private static CameraType camera;
    /** Id do zumbi parado que serve de alvo às Rajadas. */
    private static volatile int zombie = -1;
    /**
     * Null until the tick-0 server task runs. While it is null, finish skips removing the floor
     * and moving the player.
     */
    private static volatile BlockPos stage;
    /** Especialidades cuja Rajada o cliente viu com a especialidade certa. */
    private static final boolean[] BOLT_SEEN = new boolean[Specialty.values().length];

    private VisualSelfTest() {}

    public static boolean isDone() {
        return done;
    }

    /**
     * Reads V2ClientSelfTest's private done flag by reflection. A missing field counts as done, so
     * this test does not wait forever.
     */
    private static boolean v2Done() {
        try {
            java.lang.reflect.Field f = V2ClientSelfTest.class.getDeclaredField("done");
            f.setAccessible(true);
            return f.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            return true;
        }
    }

    /**
     * Returns null on a remote server or without a client player. The server player is found by
     * the client player's UUID.
     */
    private static net.minecraft.server.level.ServerPlayer server(Minecraft mc) {
        var server = mc.getSingleplayerServer();
        return server == null || mc.player == null
                ? null
                : server.getPlayerList().getPlayer(mc.player.getUUID());
    }

    /** Roda a ação no servidor embutido, com o jogador de lá. */
    private static void onServer(Minecraft mc, java.util.function.Consumer<net.minecraft.server.level.ServerPlayer> action) {
        var sp = server(mc);
        // The player is looked up on the client thread when this is called, and the action runs
        // later on the server thread.
        if (sp != null) mc.getSingleplayerServer().execute(() -> action.accept(sp));
        else FAILURES.add("sem servidor local");
    }

    /**
     * The status message from the grab is discarded.
     */
    private static void shot(Minecraft mc, String name) {
        Screenshot.grab(mc.gameDirectory, "privera_visual_" + name + ".png", mc.getMainRenderTarget(),
                msg -> {});
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        if (done || !ClientSelfTest.runs("visual")) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        if (t < 0) {
            // Espera o teste v2 terminar.
            if (!v2Done()) return;
            // Se o jogador morreu, renasce antes de começar.
            if (mc.player.isDeadOrDying() && mc.screen instanceof net.minecraft.client.gui.screens.DeathScreen) {
                mc.player.respawn();
            }
            // Any open screen or a dead player resets the count, so the 40 ticks below must come
            // in a row.
            if (mc.screen != null || mc.player.isDeadOrDying()) {
                afterV2 = 0;
                return;
            }
            // 40 clear ticks is about 2 seconds at 20 ticks per second.
            if (++afterV2 < 40) return;
            t = 0;
        }
        try {
            step(mc, t++);
        } catch (RuntimeException e) {
            Privera.LOGGER.error("Autoteste do cliente (visual): exceção no passo {}", t - 1, e);
            FAILURES.add("exceção no passo " + (t - 1) + ": " + e);
            // A failing step still ends the test, so the camera and the stage are restored.
            finish(mc);
        }
    }

    private static void step(Minecraft mc, int tick) {
        // Prepara o palco: noite, proteções, chão de ardósia polida, o jogador em
        // cima e um zumbi parado como alvo.
        if (tick == 0) {
            // Saved before switching to third person, so finish can put it back.
            camera = mc.options.getCameraType();
            mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            onServer(mc, sp -> {
                var level = sp.serverLevel();
                level.setDayTime(13400L); // noite
                // Protege o jogador durante o teste.
                sp.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.DAMAGE_RESISTANCE, 600, 4, false, false));
                sp.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                        net.minecraft.world.effect.MobEffects.FIRE_RESISTANCE, 600, 0, false, false));
                // The top of the MOTION_BLOCKING heightmap in the player's column.
                var ground = level.getHeightmapPos(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING,
                        sp.blockPosition());
                // finish uses stage.below(24) to reach this column's ground again.
                stage = ground.above(24);
                // Chão do palco, 24 blocos acima do terreno.
                for (var p : BlockPos.betweenClosed(stage.offset(-6, -1, -14), stage.offset(2, -1, 2))) {
                    level.setBlockAndUpdate(p, Blocks.POLISHED_DEEPSLATE.defaultBlockState());
                }
                // Yaw 180 faces -Z, toward the zombie at z-10.
                sp.teleportTo(level, stage.getX() + 0.5, stage.getY(), stage.getZ() + 0.5, 180f, 0f);

                var at = stage.offset(-4, 0, -10);
                var z = net.minecraft.world.entity.EntityType.ZOMBIE.create(level);
                // Without a zombie, the bolts fly where the player looks and the beam is skipped.
                if (z == null) {
                    FAILURES.add("sem zumbi");
                    return;
                }
                z.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0f, 0f);
                z.setNoAi(true);          // parado
                z.setInvulnerable(true);  // não morre com os tiros
                // Keeps the zombie from despawning during the run.
                z.setPersistenceRequired();
                z.finalizeSpawn(level, level.getCurrentDifficultyAt(at),
                        net.minecraft.world.entity.MobSpawnType.COMMAND, null);
                level.addFreshEntity(z);
                // Published for the later server tasks. Until this runs, zombie is -1.
                zombie = z.getId();
            });
            return;
        }

        // Depois da preparação, uma janela de STEP ticks por especialidade.
        int spec = (tick - 10) / STEP;
        int local = (tick - 10) % STEP;
        if (tick < 10) return; // espera o palco ficar pronto
        // Runs at tick 10 + STEP × the number of specialties, after the last window.
        if (spec >= Specialty.values().length) {
            check(mc);
            finish(mc);
            return;
        }
        Specialty s = Specialty.values()[spec];

        // Mantém a câmera virada para o zumbi.
        mc.player.setYRot(180f);
        mc.player.setXRot(10f);
        mc.player.setYHeadRot(180f);

        // Registra as Rajadas desta especialidade que o cliente recebeu.
        if (local >= 8 && local <= 20) {
            for (var e : mc.level.entitiesForRendering()) {
                if (e instanceof dev.privera.entity.projectile.MagicBolt b && b.getSpecialty() == s) {
                    BOLT_SEEN[s.ordinal()] = true;
                }
            }
        }
        // Timeline inside a window: 0 sets the witch, 4 casts, 8 fires, 11 and 17 take photos, 26
        // draws the beam, 27 takes a photo.
        switch (local) {
            case 0 -> onServer(mc, sp -> {
                var d = dev.privera.data.Witch.get(sp);
                d.setAwakened(true);
                d.setSpecialty(s);
                d.setRank(dev.privera.specialty.Rank.SUPREMA);
                d.setMasteryLevel(40);
                dev.privera.data.Witch.sync(sp);
            });
            case 4 -> onServer(mc, sp -> dev.privera.ability.fx.SpellFx.cast(sp, s, s.color(), 1.3f));
            case 8 -> onServer(mc, sp -> {
                var z = sp.serverLevel().getEntity(zombie);
                var bolt = new dev.privera.entity.projectile.MagicBolt(sp.level(), sp, 0.5f, s.color(),
                        true, 0, 0, 24, 0);
                bolt.setBrilliance(1f);
                // Mira no meio do zumbi; sem ele, para onde o jogador olha.
                var dir = z == null
                        ? sp.getLookAngle()
                        : z.position().add(0, z.getBbHeight() * 0.5, 0).subtract(bolt.position());
                bolt.shootAlong(dir);
                sp.level().addFreshEntity(bolt);
            });
            case 11 -> shot(mc, s.id() + "_conjurar");
            case 17 -> shot(mc, s.id() + "_impacto");
            // O feixe da mão do jogador até o zumbi.
            case 26 -> onServer(mc, sp -> {
                var z = sp.serverLevel().getEntity(zombie);
                if (z != null) {
                    dev.privera.ability.fx.SpellFx.beam(sp.serverLevel(),
                            dev.privera.ability.fx.SpellFx.hand(sp),
                            dev.privera.ability.fx.SpellFx.center(z), s, s.color(), 1.2f);
                }
            });
            case 27 -> shot(mc, s.id() + "_feixe");
            default -> {}
        }
    }

    /**
     * CREATED is indexed by style ordinal. Only styles at or after TRILHA must have a nonzero
     * count.
     */
    private static void check(Minecraft mc) {
        // Cada estilo a partir de TRILHA tem de ter nascido ao menos uma vez no cliente.
        for (var st : dev.privera.client.render.MagicParticle.Style.values()) {
            if (st.ordinal() >= dev.privera.client.render.MagicParticle.Style.TRILHA.ordinal()
                    && dev.privera.client.render.MagicParticle.CREATED[st.ordinal()] == 0) {
                FAILURES.add("nenhuma partícula " + st.name().toLowerCase(java.util.Locale.ROOT) + " no cliente");
            }
        }
        // Cada Rajada tem de ter chegado ao cliente com a especialidade de quem lançou.
        for (Specialty s : Specialty.values()) {
            if (!BOLT_SEEN[s.ordinal()]) {
                FAILURES.add("a Rajada da " + s.id() + " não chegou ao cliente com a especialidade");
            }
        }
    }

    /**
     * Safe to call twice. Only the first call restores the camera, tears down the stage and logs.
     */
    private static void finish(Minecraft mc) {
        if (done) return;
        done = true;
        if (camera != null) mc.options.setCameraType(camera);
        onServer(mc, sp -> {
            // Desfaz o palco: dia, zumbi fora, chão removido e o jogador de volta ao terreno.
            var level = sp.serverLevel();
            level.setDayTime(1000L);
            // Só se tira o zumbi se ele ainda existir.
            var z = level.getEntity(zombie);
            if (z != null) z.discard();
            if (stage != null) {
                // Same box as the one built at tick 0.
                for (var p : BlockPos.betweenClosed(stage.offset(-6, -1, -14), stage.offset(2, -1, 2))) {
                    level.removeBlock(p, false);
                }
                // Measured after the floor is gone, so the player lands on the terrain below.
                var ground = level.getHeightmapPos(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING,
                        stage.below(24));
                sp.teleportTo(level, ground.getX() + 0.5, ground.getY(), ground.getZ() + 0.5, sp.getYRot(), 0f);
            }
        });
        if (FAILURES.isEmpty()) Privera.LOGGER.info("Autoteste do cliente (visual): OK");
        else Privera.LOGGER.error("Autoteste do cliente (visual) FALHOU: {}", FAILURES);
    }
}
