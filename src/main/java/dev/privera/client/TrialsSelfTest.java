/*
 * Runs a scripted, tick-by-tick client test of the road trials in a singleplayer world, starting
 * only after RefinoSelfTest is done and the player has been alive with no screen open for 40 ticks
 * in a row. A counter gives each client tick one step. World changes are queued through onServer
 * onto the integrated server thread. HUD checks, screenshots and camera or GUI switches stay on
 * the client. Tick 0 builds a road run; then each specialty in ORDER gets a 110-tick window to be
 * entered, started, checked, pushed one phase, photographed and completed. Every problem goes into
 * FAILURES, and finish logs them once, tears the road down and sends the player home.
 */
package dev.privera.client;

import dev.privera.Privera;
import dev.privera.effect.ModEffects;
import dev.privera.entity.mob.Reflection;
import dev.privera.item.TarotCardItem;
import dev.privera.network.TrialHudPayload;
import dev.privera.specialty.Specialty;
import dev.privera.witchroad.Representation;
import dev.privera.witchroad.RoadBuilder;
import dev.privera.witchroad.RoadData;
import dev.privera.witchroad.RoadDimension;
import dev.privera.witchroad.RoadRun;
import dev.privera.witchroad.trial.DivinationTrial;
import dev.privera.witchroad.trial.GreenTrial;
import dev.privera.witchroad.trial.PotionsTrial;
import dev.privera.witchroad.trial.ProtectionTrial;
import dev.privera.witchroad.trial.SpiritTrial;
import dev.privera.witchroad.trial.Trial;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/// Autoteste das provas do Caminho: monta um caminho e, em cada especialidade,
/// inicia a prova, confere o painel ([TrialHudPayload]) no cliente, avança uma fase
/// e tira fotos. No fim desmonta o caminho e leva o jogador de volta.
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class TrialsSelfTest {

    ///  Passos (ticks) de cada especialidade.
    private static final int STEP = 110;

    /// Ordem das especialidades testadas.
    private static final Specialty[] ORDER = {
            Specialty.PROTECTION, Specialty.GREEN, Specialty.SPIRIT,
            Specialty.DIVINATION, Specialty.POTIONS};

    /**
     * Collected failure messages; finish reports OK only when this list is still empty.
     */
    private static final List<String> FAILURES = new ArrayList<>();
    /**
     * Next step index: stays -1 until the start gate opens, then grows by one each client tick.
     */
    private static int t = -1;
    /**
     * Counts consecutive ticks with no open screen and a living player while waiting to start;
     * either condition failing resets it to 0.
     */
    private static int after;
    /**
     * Set only by finish; after that onTick ignores every tick.
     */
    private static boolean done;

    /// Câmera e HUD guardados (restaurados no fim).
    private static CameraType camera;
    /**
     * GUI-hidden option saved at local tick 99 and put back at 102, around the room screenshot.
     */
    private static boolean hideGui;

    /// Caminho montado (no servidor), a base de volta.
    private static volatile RoadRun run;
    /**
     * Block position of the player when the road was built; finish teleports back here, or to
     * overworld spawn if it was never set.
     */
    private static volatile BlockPos home;

    private TrialsSelfTest() {
    }

    /**
     * Finds the integrated server's player with the client player's UUID; null when there is no
     * integrated server or no client player.
     */
    private static ServerPlayer server(Minecraft mc) {
        IntegratedServer server = mc.getSingleplayerServer();
        return server != null && mc.player != null
                ? server.getPlayerList().getPlayer(mc.player.getUUID()) : null;
    }

    /**
     * The player is looked up now, on the client tick, but the action runs later on the server
     * thread. Without a local server the step is logged as a failure instead of silently skipped.
     */
    private static void onServer(Minecraft mc, Consumer<ServerPlayer> action) {
        ServerPlayer sp = server(mc);
        if (sp != null) {
            mc.getSingleplayerServer().execute(() -> action.accept(sp));
        } else {
            FAILURES.add("sem servidor local");
        }
    }

    /**
     * Saves the current frame into the game directory's screenshots folder with a fixed prefix;
     * the result message is ignored, so a failed save adds no failure.
     */
    private static void shot(Minecraft mc, String name) {
        Screenshot.grab(mc.gameDirectory, "privera_caminho_" + name + ".png",
                mc.getMainRenderTarget(), msg -> {
                });
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        if (done || !ClientSelfTest.runs("caminho")) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            return;
        }
        // Example: if a screen opens on the 39th quiet tick, after drops to 0 and the 40-tick wait
        // restarts. On the 40th quiet tick t becomes 0 and step 0 runs in that same tick.
        if (t < 0) {
            if (!RefinoSelfTest.isDone()) {
                return;
            }
            if (mc.screen != null || mc.player.isDeadOrDying()) {
                after = 0;
                return;
            }
            if (++after < 40) {
                return;
            }
            t = 0;
        }
        // t is already incremented when step runs, so a failing step is reported as t - 1, and the
        // first exception ends the whole run through finish.
        try {
            step(mc, t++);
        } catch (RuntimeException e) {
            Privera.LOGGER.error("Autoteste do cliente (caminho): exceção no passo {}", t - 1, e);
            FAILURES.add("exceção no passo " + (t - 1) + ": " + e);
            finish(mc);
        }
    }

    /**
     * Tick 0 prepares the run and ticks 1 to 9 only wait. From tick 10 on, k picks the specialty
     * and local is the position inside its window. Example: tick 300 gives k = 290 / 110 = 2
     * (SPIRIT) and local = 290 % 110 = 70.
     */
    private static void step(Minecraft mc, int tick) {
        if (tick == 0) {
            camera = mc.options.getCameraType();
            mc.options.setCameraType(CameraType.FIRST_PERSON);
            // Builds a run that has this player as its only member and EFFIGY_SACRIFICE for every
            // specialty, registers it in RoadData and publishes it in run for the later steps.
            onServer(mc, sp -> {
                home = sp.blockPosition();
                ServerLevel road = RoadDimension.level(sp.getServer());
                Map<Specialty, Representation> reps = new EnumMap<>(Specialty.class);
                for (Specialty s : Specialty.values()) {
                    reps.put(s, Representation.EFFIGY_SACRIFICE);
                }
                RoadData data = RoadData.get(sp.getServer());
                RoadRun r = new RoadRun(UUID.randomUUID(), sp.level().dimension(), home,
                        4242L, data.allocateSlot(), 1,
                        sp.getUUID(), List.of(sp.getUUID()), reps, 1.0, false);
                RoadBuilder.build(road, r);
                r.setManual(true);
                data.add(r);
                run = r;
            });
            return;
        }
        if (tick < 10) {
            return;
        }
        int k = (tick - 10) / STEP;
        int local = (tick - 10) % STEP;
        // From tick 10 + 5 × 110 = 560 every specialty has had its window, so the run ends.
        if (k >= ORDER.length) {
            finish(mc);
            return;
        }
        Specialty s = ORDER[k];
        /// Cada etapa no seu tique (local): entrar, mostrar, cumprir, tirar a foto.
        switch (local) {
            // The effects last 130 ticks, longer than the 110-tick window, so they cover the rest
            // of this specialty's steps.
            case 0 -> onServer(mc, sp -> {
                Trial tr = trial(s);
                if (tr == null) {
                    return;
                }
                sp.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 130, 4, false, false));
                sp.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 130, 4, false, false));
                sp.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 130, 0, false, false));
                sp.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 130, 0, false, false));
                /// Num canto da sala, olhando para o centro.
                int h = tr.room().half() - 1;
                // Example: with half 6, h = 5, so the player stands at center offset (-5, 1, -5),
                // one block inside the room's edge.
                BlockPos at = tr.room().center().offset(-h, 1, -h);
                sp.teleportTo(RoadDimension.level(sp.getServer()), at.getX() + 0.5, at.getY(), at.getZ() + 0.5,
                        -45f, 18f);
            });
            // Starting here and sending the HUD right away gives the client until local 62 to
            // receive a payload; the per-tick driver below begins at local 31.
            case 30 -> onServer(mc, sp -> {
                Trial tr = trial(s);
                if (tr == null) {
                    return;
                }
                tr.start(RoadDimension.level(sp.getServer()));
                tr.sendHud(RoadDimension.level(sp.getServer()));
            });
            case 62 -> {
                // Fails if no HUD payload reached the client, if its title differs from the
                // translated title for this specialty, if its phase is not 1, or if its objective
                // is blank.
                TrialHudPayload hud = ClientOverlays.get(TrialHudPayload.class, 40);
                String expected = Component.translatable(
                        "road.privera.trial_title." + s.id()).getString();
                if (hud == null) {
                    FAILURES.add(s.id() + ": o painel da provação não chegou ao cliente");
                } else if (!hud.title().getString().equals(expected) || hud.phase() != 1
                        || hud.objective().getString().isBlank()) {
                    FAILURES.add(s.id() + ": painel errado ("
                            + hud.title().getString() + ", fase " + hud.phase() + ")");
                }
            }
            // Clears chat and GUI overlay text one tick before each of the two HUD screenshots.
            case 63, 97 -> clearScreen(mc);
            case 64 -> shot(mc, s.id() + "_fase1");
            // Pushes the trial one phase at local 66, leaving 32 ticks before the phase-2 shot at
            // 98.
            case 66 -> onServer(mc, sp -> nextPhase(s, RoadDimension.level(sp.getServer()), sp));
            case 98 -> shot(mc, s.id() + "_fase2");
            case 99 -> {
                hideGui = mc.options.hideGui;
                mc.options.hideGui = true;
            }
            case 101 -> shot(mc, s.id() + "_sala");
            case 102 -> {
                mc.options.hideGui = hideGui;
            }
            // Completing at 104 ends the driving: the per-tick block stops at 103 and also skips
            // completed trials.
            case 104 -> onServer(mc, sp -> {
                Trial tr = trial(s);
                if (tr != null) {
                    tr.complete(RoadDimension.level(sp.getServer()));
                }
            });
            default -> {
            }
        }
        /// Entre o início e a conclusão, a prova anda a cada tique.
        if (local > 30 && local < 104) {
            onServer(mc, sp -> {
                Trial tr = trial(s);
                ServerLevel road = RoadDimension.level(sp.getServer());
                if (tr == null || !tr.isStarted() || tr.isCompleted()) {
                    return;
                }
                tr.tick(road);
                if (road.getGameTime() % 10 == 0) {
                    tr.sendHud(road);
                }
            });
        }
    }

    private static void clearScreen(Minecraft mc) {
        mc.gui.getChat().clearMessages(false);
        mc.gui.clear();
    }

    /**
     * Null until the tick-0 server task has set run; callers check for null before use.
     */
    private static Trial trial(Specialty s) {
        return run == null ? null : run.trial(s);
    }

    /// Cumpre a fase seguinte da prova do [s] do jeito da sala.
    private static void nextPhase(Specialty s, ServerLevel road, ServerPlayer reader) {
        Trial tr = trial(s);
        if (tr == null) {
            return;
        }
        // Each trial type is pushed forward in its own way; any other type is left untouched.
        switch (tr) {
            case ProtectionTrial p -> p.advance(road);
            case GreenTrial g -> {
                // Waters and grows until the trial leaves phase 1, then spreads blight with 40.
                while (g.phase() == 1) {
                    g.water(road);
                    g.grow(road);
                }
                g.spreadBlight(road, 40);
            }
            case SpiritTrial sp -> {
                // Only if the reflection id is set and that entity is a Reflection in the road
                // level. Example: max health 50 leaves it at 20.
                if (sp.reflection() != null && road.getEntity(sp.reflection()) instanceof Reflection r) {
                    r.setHealth(r.getMaxHealth() * 0.4F);
                }
            }
            case DivinationTrial d -> {
                // Places the expected card for slots 0 and 1, each made for this run's id, with
                // reader as the placing player, then shuffles the visions.
                for (int i = 0; i < 2; i++) {
                    d.place(road, reader, i,
                            TarotCardItem.of(d.expected(i), run.id()));
                }
                d.shuffleVisions(road);
            }
            case PotionsTrial p -> {
                p.raiseTide(road);
                p.raiseTide(road);
            }
            default -> {
            }
        }
    }

    public static boolean isDone() {
        return done;
    }

    /**
     * The done check makes repeat calls do nothing. The camera is restored on the client at once,
     * while the teardown and teleport are queued on the server.
     */
    private static void finish(Minecraft mc) {
        if (done) {
            return;
        }
        done = true;
        if (camera != null) {
            mc.options.setCameraType(camera);
        }
        onServer(mc, sp -> {
            RoadRun r = run;
            ServerLevel road = RoadDimension.level(sp.getServer());
            if (r != null) {
                RoadBuilder.clearEntities(road, r.layout());
                RoadData data = RoadData.get(sp.getServer());
                if (data.runs().contains(r)) {
                    data.remove(r);
                }
                // Demolishes the slot even when the run was no longer listed in RoadData.
                data.demolish(r.slot(), r.seed());
            }
            sp.removeEffect(ModEffects.PECONHA_DO_CAMINHO);
            ServerLevel overworld = sp.getServer().overworld();
            // The player keeps their yaw but pitch is reset to 0.
            BlockPos to = home == null ? overworld.getSharedSpawnPos() : home;
            sp.teleportTo(overworld, to.getX() + 0.5, to.getY(), to.getZ() + 0.5, sp.getYRot(), 0f);
        });
        // Logs right away on the client thread, before the queued server teardown has run.
        if (FAILURES.isEmpty()) {
            Privera.LOGGER.info("Autoteste do cliente (caminho): OK");
        } else {
            Privera.LOGGER.error("Autoteste do cliente (caminho) FALHOU: {}", FAILURES);
        }
    }
}
