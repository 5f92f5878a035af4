/*
 * Drives a scripted client-side self test, one step per client tick, once the visual self test has
 * finished. onTick waits for 40 consecutive ticks with no screen open and the player alive, then
 * advances the counter `t`. Each tick it first calls watch, which records the animation the client
 * plays on the Chthon's `main` controller, and then calls step, which acts only on the tick
 * numbers it lists. Work that must touch the world is queued on the integrated server through
 * onServer. The server and client threads share state through the static fields. At tick 440,
 * check compares the recorded names against the expected five, and finish restores the camera,
 * time and player position and logs the result.
 */
package dev.privera.client;

import dev.privera.Privera;
import dev.privera.blockentity.ThroneBlockEntity;
import dev.privera.entity.ModEntities;
import dev.privera.entity.boss.Chthon;
import dev.privera.world.WundagorePiece;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;

/// Percorre o concerto inteiro pelo CLIENTE real: levanta a
/// [WundagorePiece] longe da base, estaciona a câmera em cada canto e tira
/// fotos e, ao fim, invoca o [Chthon] e dispara cada animação dele.
///
/// [#SEEN] só anota o que o controller `main` do cliente **tocou**; no fim,
/// confere se as cinco animações do Chthon apareceram.
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class RefinoSelfTest {

    /**
     * Synchronized because failures are added from the client thread and also from lambdas that
     * run on the server thread.
     */
    private static final List<String> FAILURES = Collections.synchronizedList(new ArrayList<>());
    /**
     * Touched only on the client thread, in watch, check and finish. Insertion order makes the
     * logged set list animations in the order they were first seen.
     */
    private static final Set<String> SEEN = new LinkedHashSet<>();
    /**
     * Stays at -1 until the start conditions hold; from 0 it counts the ticks passed to step.
     */
    private static int t = -1;
    /**
     * Counts consecutive ticks with no screen and a living player; it is reset to 0 whenever
     * either condition fails.
     */
    private static int after;
    private static boolean done;
    private static CameraType camera;
    /**
     * Written inside server-thread lambdas and read on the other thread, hence volatile; null
     * until the piece has been built.
     */
    private static volatile WundagorePiece piece;
    private static volatile BlockPos home;
    /**
     * Entity id of the spawned Chthon, or -1 before the spawn, in which case watch does nothing.
     */
    private static volatile int chthon = -1;

    private RefinoSelfTest() {}

    /// Se o autoteste de refino já terminou.
    public static boolean isDone() {
        return done;
    }

    /**
     * Finds the server-side player with the client player's UUID; returns null when there is no
     * integrated server or no client player.
     */
    private static ServerPlayer server(Minecraft mc) {
        IntegratedServer s = mc.getSingleplayerServer();
        return s == null || mc.player == null ? null : s.getPlayerList().getPlayer(mc.player.getUUID());
    }

    /**
     * The player is resolved now, on the client thread, but the action runs later on the server
     * thread, so its effects are not visible within the same tick.
     */
    private static void onServer(Minecraft mc, java.util.function.Consumer<ServerPlayer> action) {
        ServerPlayer sp = server(mc);
        if (sp == null) {
            FAILURES.add("sem servidor local");
            return;
        }
        mc.getSingleplayerServer().execute(() -> action.accept(sp));
    }

    /// Captura de tela com o prefixo `privera_refino_`.
    private static void shot(Minecraft mc, String name) {
        // The message callback is ignored, so a failed capture is not recorded in FAILURES.
        Screenshot.grab(mc.gameDirectory, "privera_refino_" + name + ".png", mc.getMainRenderTarget(), message -> {});
    }

    /// Coordenadas são locais à [WundagorePiece].
    private static void go(Minecraft mc, int x, int y, int z, float yaw, float pitch) {
        // A move requested before the piece exists is silently dropped; +0.5 centres the player on
        // the block.
        onServer(mc, sp -> {
            if (piece == null) return; // a peça ainda não foi construída
            BlockPos at = piece.local(x, y, z);
            sp.teleportTo(sp.serverLevel(), at.getX() + 0.5, at.getY(), at.getZ() + 0.5, yaw, pitch);
        });
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        // Once done is set, by either the final step or an exception, no further steps run.
        if (done || !ClientSelfTest.runs("refino")) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        if (t < 0) {
            // Só começa depois do autoteste visual.
            if (!VisualSelfTest.isDone()) return;
            // Com o jogador morto, renasce; com qualquer tela aberta, espera.
            if (mc.player.isDeadOrDying() && mc.screen instanceof DeathScreen) mc.player.respawn();
            if (mc.screen != null || mc.player.isDeadOrDying()) {
                after = 0;
                return;
            }
            // The first 39 clear ticks return here; on the 40th, `after` reaches 40 and `t`
            // becomes 0.
            if (++after < 40) return;
            t = 0;
        }
        try {
            // watch runs before step, so an animation started by a trigger is recorded no later
            // than the next tick.
            watch(mc);
            step(mc, t);
            t++;
        } catch (RuntimeException e) {
            Privera.LOGGER.error("Autoteste do cliente (refino): exceção no passo {}", t, e);
            FAILURES.add("exceção no passo " + t + ": " + e);
            // An exception ends the test immediately, so later steps and check never run.
            finish(mc);
        }
    }

    /// Toda anim que o CLIENTE está tocando fica anotada.
    private static void watch(Minecraft mc) {
        if (chthon < 0) return;
        Entity e = mc.level.getEntity(chthon);
        if (!(e instanceof Chthon c)) return;
        AnimatableManager<GeoAnimatable> manager = c.getAnimatableInstanceCache().getManagerForId(c.getId());
        AnimationController<GeoAnimatable> main =
                manager.getAnimationControllers().get("main");
        if (main != null && main.getCurrentAnimation() != null) {
            SEEN.add(main.getCurrentAnimation().animation().name());
        }
    }

    private static void step(Minecraft mc, int tick) {
        // Ticks without a case do nothing, so each move and its photo are spaced out, for example
        // teleport at 20 and photo at 45.
        switch (tick) {
            case 0 -> {
                camera = mc.options.getCameraType();
                mc.options.setCameraType(CameraType.FIRST_PERSON);
                onServer(mc, sp -> {
                    ServerLevel level = sp.serverLevel();
                    home = sp.blockPosition();
                    level.setDayTime(14000L); // noite
                    // Both effects last 1200 ticks without the ambient or visible flags;
                    // resistance uses amplifier 4.
                    sp.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_RESISTANCE, 1200, 4, false, false));
                    sp.addEffect(new MobEffectInstance(
                            MobEffects.FIRE_RESISTANCE, 1200, 0, false, false));
                    // longe da base
                    BlockPos at = new BlockPos(home.getX() + 400, 170, home.getZ() + 400);
                    WundagorePiece wundagore = new WundagorePiece(at);
                    // The fixed seed 7 gives postProcess the same random sequence on every run.
                    wundagore.postProcess(level, level.structureManager(), level.getChunkSource().getGenerator(),
                            RandomSource.create(7L), wundagore.getBoundingBox(),
                            new ChunkPos(at), at);
                    // Assigned only after postProcess returns, so go never teleports into a
                    // half-built piece.
                    piece = wundagore;
                });
            }
            case 19 -> onServer(mc, sp -> sp.serverLevel().setDayTime(6000L)); // meio-dia nas ruínas
            case 20 -> go(mc, 26, 1, 58, 160.0F, -8.0F);
            case 45 -> shot(mc, "ruinas");
            case 47 -> onServer(mc, sp -> sp.serverLevel().setDayTime(14000L)); // noite de novo para o subsolo
            case 50 -> go(mc, 23, -11, 20, 180.0F, 5.0F);
            case 75 -> shot(mc, "corredor");
            case 80 -> go(mc, 16, -11, 15, 125.0F, 10.0F);
            case 105 -> shot(mc, "biblioteca");
            case 110 -> go(mc, 24, -29, 13, 0.0F, -14.0F);
            case 135 -> shot(mc, "camara");
            case 140 -> {
                onServer(mc, sp -> {
                    if (piece == null) {
                        FAILURES.add("o trono não está na Câmara");
                        return;
                    }
                    ServerLevel level = sp.serverLevel();
                    BlockEntity be = level.getBlockEntity(piece.thronePos());
                    if (!(be instanceof ThroneBlockEntity throne)) {
                        FAILURES.add("o trono não está na Câmara");
                        return;
                    }
                    BlockPos spot = throne.ahead(4);
                    Chthon c = ModEntities.CHTHON.get().create(level);
                    // A null creation adds no failure; `chthon` stays -1, and check then reports
                    // all five animations as missing.
                    if (c == null) return;
                    c.moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, 0.0F, 0.0F);
                    c.finalizeSpawn(level, level.getCurrentDifficultyAt(spot), MobSpawnType.COMMAND, null);
                    // No AI and invulnerability keep it in place and alive until step 340 removes
                    // the invulnerability.
                    c.setNoAi(true);
                    c.setInvulnerable(true);
                    level.addFreshEntity(c);
                    // In singleplayer the client entity has the same id, which lets watch find it
                    // on the client level.
                    chthon = c.getId();
                    // câmera à frente dele, olhando para o tronco
                    BlockPos eye = throne.ahead(11);
                    double ex = eye.getX() + 0.5;
                    double ey = spot.getY();
                    double ez = eye.getZ() + 0.5;
                    double dx = spot.getX() + 0.5 - ex;
                    // The target is 3 blocks above the spot and the eye is 1.62 above the feet.
                    // With the feet at spot's Y, dy is 1.38.
                    double dy = spot.getY() + 3.0 - (ey + 1.62);
                    double dz = spot.getZ() + 0.5 - ez;
                    // Example: eye at the same X as spot and 7 blocks further in +Z gives dx=0 and
                    // dz=-7. atan2 gives -90°, so yaw is -180°. Pitch is -atan2(1.38, 7), about
                    // -11°, which means looking slightly up.
                    float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
                    float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
                    sp.teleportTo(level, ex, ey, ez, yaw, pitch);
                });
            }
            case 170 -> shot(mc, "chthon_parado");
            // The two photos at 191 and 195 catch different moments of the same attack animation.
            case 180 -> trigger(mc, "attack");
            case 191 -> shot(mc, "chthon_ataque_preparo");
            case 195 -> shot(mc, "chthon_ataque_golpe");
            case 220 -> trigger(mc, "cast");
            case 242 -> shot(mc, "chthon_conjurar");
            case 280 -> trigger(mc, "roar");
            case 298 -> shot(mc, "chthon_rugido");
            // mata o Chthon para a animação de `death` tocar
            case 340 -> onServer(mc, sp -> {
                Entity e = sp.serverLevel().getEntity(chthon);
                if (e instanceof Chthon c) {
                    c.setInvulnerable(false);
                    c.kill();
                }
            });
            case 375 -> shot(mc, "chthon_morte_1");
            case 405 -> shot(mc, "chthon_morte_2");
            case 440 -> {
                // check must run before finish, because finish logs FAILURES.
                check();
                finish(mc);
            }
            default -> {
            }
        }
    }

    /// Dispara uma anim pelo controller do servidor — o cliente é quem a toca.
    private static void trigger(Minecraft mc, String name) {
        onServer(mc, sp -> {
            Entity e = sp.serverLevel().getEntity(chthon);
            // Runs on the server thread; if the entity is gone, the trigger is skipped without
            // adding a failure.
            if (e instanceof Chthon c) c.triggerAnim("main", name);
        });
    }

    /// Anota como falha cada animação que o cliente não tocou.
    private static void check() {
        // No trigger call in this class starts "idle", so it must appear on the controller without
        // one.
        for (String anim : new String[]{"idle", "attack", "cast", "roar", "death"}) {
            if (!SEEN.contains(anim)) {
                FAILURES.add("o cliente não tocou a animação " + anim + " do Chthon (viu " + SEEN + ")");
            }
        }
    }

    private static void finish(Minecraft mc) {
        // Guards against a second run; both the exception path and tick 440 call finish.
        if (done) return;
        done = true;
        // camera is null only if finish ran before step 0 saved it.
        if (camera != null) mc.options.setCameraType(camera);
        onServer(mc, sp -> {
            sp.serverLevel().setDayTime(1000L); // volta para a manhã
            Entity e = sp.serverLevel().getEntity(chthon);
            if (e instanceof Chthon c) c.discard();
            // Keeps the current yaw and levels the pitch; the whole lambda runs after the log
            // lines below have been written.
            if (home != null) sp.teleportTo(sp.serverLevel(), home.getX() + 0.5, home.getY(), home.getZ() + 0.5,
                    sp.getYRot(), 0.0F);
        });
        if (FAILURES.isEmpty()) {
            Privera.LOGGER.info("Autoteste do cliente (refino): OK (animações vistas: {})", SEEN);
        } else {
            Privera.LOGGER.error("Autoteste do cliente (refino) FALHOU: {}", FAILURES);
        }
    }
}
