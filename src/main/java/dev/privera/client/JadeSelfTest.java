package dev.privera.client;

import com.mojang.blaze3d.platform.NativeImage;

import dev.privera.Privera;
import dev.privera.ability.AbilityCaster;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.base.BaseKit;
import dev.privera.config.PriveraClientConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.network.HandGlowPayload;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Autoteste do tooltip do Jade em várias situações da bruxa.
 *
 * <p>Em cada caso verifica, por reflexão, se o Jade montou o tooltip e, medindo
 * o quadro, se a caixa aparece no alto da tela:
 *   parada; olhos; mãos sem luz; mãos com luz; mira de raízes; carga de
 *   rajada; Hex real.</p>
 *
 * <p>Também salva uma captura de tela de cada caso.</p>
 */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class JadeSelfTest {
    private JadeSelfTest() {}

    /**
     * Filled across all steps and reported once by finish; any entry makes the run fail.
     */
    private static final List<String> FAILURES = new ArrayList<>();
    /** Situação e se o Jade apareceu nela. */
    private static final Map<String, Boolean> SEEN = new LinkedHashMap<>();
    /**
     * -1 means not started. Once started, it advances by one per client tick, so it doubles as the
     * tick number passed to step.
     */
    private static int stepIndex = -1;
    /**
     * Counts ticks with no screen open and a living player. It resets to 0 when either condition
     * breaks, so 40 clear ticks in a row are needed.
     */
    private static int waited;
    private static boolean done;
    private static BlockPos block;

    public static boolean isDone() {
        return done;
    }

    /** O Jade está com o tooltip montado? {@code null} se não deu pra ler. */
    static Boolean jadeShowing() {
        try {
            // Looked up by name so this class loads without Jade. A missing class, method or field
            // lands in the catch below.
            Class<?> handler = Class.forName("snownee.jade.overlay.WailaTickHandler");
            Object instance = handler.getMethod("instance").invoke(null);
            Field root = handler.getDeclaredField("rootElement");
            root.setAccessible(true);
            // A non-null rootElement only means the tooltip was built; boxDrawn checks separately
            // whether it reached the frame.
            return root.get(instance) != null;
        } catch (ReflectiveOperationException | LinkageError e) {
            // The null return makes the current case count as not seen.
            FAILURES.add("não consegui ler o Jade: " + e);
            return null;
        }
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        if (done || !ClientSelfTest.runs("jade")) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        // Só começa depois do autoteste de sites.
        if (stepIndex < 0) {
            if (!SitesSelfTest.isDone()) return;
            if (!ModList.get().isLoaded("jade")) {
                done = true;
                Privera.LOGGER.info("Autoteste do cliente (jade): OK (sem o Jade, pulado)");
                return;
            }
            // Este teste mede a cena e vira o olhar, então espera não haver
            // tela aberta nem o jogador morto.
            if (mc.screen != null || mc.player.isDeadOrDying()) {
                waited = 0;
                return;
            }
            // 40 ticks is about two seconds at 20 ticks per second.
            if (++waited < 40) return;
            stepIndex = 0;
        }

        try {
            // Any exception ends the whole run through finish, and no later case runs.
            step(mc, stepIndex++);
        } catch (RuntimeException e) {
            Privera.LOGGER.error("Autoteste do cliente (jade): exceção no passo {}", stepIndex - 1, e);
            FAILURES.add("exceção: " + e);
            finish(mc);
        }
    }

    /**
     * The action runs later on the integrated server thread, not within this tick. Without a
     * singleplayer server or a matching server player, nothing happens.
     */
    private static void server(Minecraft mc, Consumer<ServerPlayer> action) {
        IntegratedServer server = mc.getSingleplayerServer();
        ServerPlayer sp = server == null ? null : server.getPlayerList().getPlayer(mc.player.getUUID());
        if (sp != null) server.execute(() -> action.accept(sp));
    }

    /**
     * Uma situação testada: máscara de brilho das mãos (-1 = Hex real), luz
     * dinâmica, mira e carga.
     */
    private record Case(String name, int bits, boolean light, boolean aim, boolean charge) {}

    /**
     * Each case takes PER_CASE ticks in this order, which is also the order of SEEN and of the
     * log.
     */
    private static final Case[] CASES = {
        new Case("parada",       0, false, false, false),
        new Case("olhos",        4, false, false, false),
        new Case("maos_sem_luz", 3, false, false, false),
        new Case("maos_com_luz", 3, true,  false, false),
        new Case("mira",         0, false, true,  false),
        new Case("carga",        0, false, false, true),
        // O servidor planta um zumbi e lança o Hex de verdade.
        new Case("hex_real",    -1, true,  false, false),
    };
    private static final int PER_CASE = 40;

    private static void step(Minecraft mc, int tick) {
        if (tick == 0) {
            // Um bloco de pedra num espaço livre, 30 blocos acima do jogador.
            Vec3 at = mc.player.position();
            // base is 30 blocks above the player. The stone sits two north and one up, inside the
            // box cleared below.
            BlockPos base = BlockPos.containing(at).above(30);
            block = base.north(2).above();
            server(mc, sp -> {
                ServerLevel level = sp.serverLevel();
                // Piso de vidro com espaço livre acima.
                for (int dx = -2; dx <= 2; dx++)
                    for (int dz = -3; dz <= 2; dz++)
                        level.setBlockAndUpdate(base.offset(dx, -1, dz), Blocks.GLASS.defaultBlockState());
                // The air pass runs before the stone is set because the cleared box contains the
                // stone's position.
                for (int dy = 0; dy <= 3; dy++)
                    for (int dx = -2; dx <= 2; dx++)
                        for (int dz = -2; dz <= 2; dz++)
                            level.setBlockAndUpdate(base.offset(dx, dy, dz), Blocks.AIR.defaultBlockState());
                level.setBlockAndUpdate(block, Blocks.STONE.defaultBlockState());
                // Virado pro NORTE: o bloco fica logo à frente.
                sp.teleportTo(level, base.getX() + 0.5, base.getY(), base.getZ() + 0.5, 180f, 15f);
                sp.setGameMode(GameType.SURVIVAL);
                // Seleciona o último slot da barra.
                sp.getInventory().selected = 8;
            });
            return;
        }

        // Cases start at tick 30, leaving ticks 1–29 for the server setup to land. Example: tick
        // 75 gives case 1, phase 5. Values for earlier ticks are discarded by the next line.
        int caseIndex = (tick - 30) / PER_CASE;
        int phase = (tick - 30) % PER_CASE;
        if (tick < 30) return;
        // With 7 cases this ends at tick 30 + 7 × 40 = 310.
        if (caseIndex >= CASES.length) { finish(mc); return; }
        Case current = CASES[caseIndex];

        // Liga a situação do início do caso.
        if (phase == 0) {
            // Cleared again even after the previous case's cleanup, so the first case also starts
            // from a known state.
            HandGlow.clear();
            AimMode.stop();
            RajadaChargeFx.update(false, 0, false, false, mc.level.getGameTime());
            // Luz dinâmica ligada ou desligada conforme o caso.
            PriveraClientConfig.dynamicLightOverride = current.light();
            // 0 means no glow. -1 (hex_real) is excluded, so that case sends no client-side glow
            // payload.
            if (current.bits() > 0) {
                HandGlow.accept(new HandGlowPayload(mc.player.getId(), current.bits(), 0x8A3FC0, 15, 100));
            }
            if (current.aim()) AimMode.start(Privera.id("raizes"));
        }
        if (current.charge()) {
            // Refreshed on every tick of the charge case, not only at phase 0.
            RajadaChargeFx.update(true, 20, false, true, mc.level.getGameTime());
        }
        // O Hex de verdade: o servidor põe um zumbi parado perto do bloco e
        // lança a habilidade contra ele.
        if (current.bits() == -1 && phase == 4) {
            // Phase 4 leaves a few ticks after the phase-0 setup before the zombie is spawned.
            server(mc, sp -> {
                ServerLevel level = sp.serverLevel();
                Zombie zombie = EntityType.ZOMBIE.create(level);
                if (zombie == null) return;
                zombie.setNoAi(true);
                // At base height, two east of the stone, over the glass floor and inside the
                // cleared box.
                BlockPos spot = block.east(2).below();
                zombie.moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5);
                level.addFreshEntity(zombie);
                // Sem cooldowns, para o lançamento não ser barrado.
                WitchData data = Witch.get(sp);
                // Both per-ability and global cooldowns are cleared so a cooldown from an earlier
                // cast cannot block this one.
                data.getCooldowns().clear();
                AbilityCaster.clearGlobal(sp);
                CastResult result = AbilityCaster.tryCast(sp,
                        BaseKit.HEX.get(),
                        CastContext.marked(zombie.getId()));
                // Only logged. A failed cast adds no failure; the case is judged by the Jade check
                // alone.
                Privera.LOGGER.info("Jade, Hex real lançado: {}", result.success());
            });
        }

        // Vira pro bloco.
        if (phase == 2 || phase == 20) look(mc);

        // Sampled 10 ticks after the second look and before the phase-39 cleanup.
        if (phase == 30) {
            Boolean built = jadeShowing();
            boolean drawn = boxDrawn(mc);
            // Seen only if the tooltip was built and the box was measured. An unreadable Jade
            // (null) counts as not seen.
            SEEN.put(current.name(), Boolean.TRUE.equals(built) && drawn);
            Privera.LOGGER.info("Jade, caso {}: montado={} desenhado={} luz={}",
                    current.name(), built, drawn, MagicLight.placedLevel(mc.player));
            // O quadro que o jogador vê, pra conferir com os próprios olhos.
            final String shotName = "privera_jade_" + current.name() + ".png";
            Screenshot.grab(mc.gameDirectory, shotName, mc.getMainRenderTarget(),
                    img -> {});
        }
        // The last phase undoes everything, including the light override, so the next case starts
        // only with its own settings.
        if (phase == PER_CASE - 1) {
            HandGlow.clear();
            AimMode.stop();
            RajadaChargeFx.update(false, 0, false, false, mc.level.getGameTime());
            PriveraClientConfig.dynamicLightOverride = null;
        }
    }

    /**
     * A caixa do Jade está de fato no quadro? Mede o brilho médio da faixa no
     * alto e no centro da tela; a caixa escura deixa a média baixa.
     */
    static boolean boxDrawn(Minecraft mc) {
        // Samples every second pixel over a strip 6–20 GUI units from the top, 60 units wide at
        // the center. Example at GUI scale 2: rows 12–38 and columns w/2−60 to w/2+58 give 14 × 60
        // = 840 samples.
        try (NativeImage img = Screenshot.takeScreenshot(mc.getMainRenderTarget())) {
            int w = img.getWidth();
            double gui = mc.getWindow().getGuiScale();
            int top = (int) (6 * gui);
            int bottom = (int) (20 * gui);
            int left = w / 2 - (int) (30 * gui);
            int right = w / 2 + (int) (30 * gui);

            long sum = 0;
            int count = 0;
            for (int y = top; y < bottom; y += 2) {
                for (int x = left; x < right; x += 2) {
                    // The value is in ABGR order: red is the low byte and blue is bits 16–23.
                    int abgr = img.getPixelRGBA(x, y);
                    int r = abgr & 0xff, g = (abgr >> 8) & 0xff, b = (abgr >> 16) & 0xff;
                    sum += (r + g + b) / 3;
                    count++;
                }
            }
            // An average brightness below 110 of 255 is read as the dark box.
            return count > 0 && sum / count < 110;
        }
    }

    private static void look(Minecraft mc) {
        Vec3 eye = mc.player.getEyePosition();
        Vec3 to = block.getCenter().subtract(eye);
        double flat = Math.sqrt(to.x * to.x + to.z * to.z);
        // Yaw 0 faces +Z, hence atan2(z, x) minus 90°. Example: target due north (x 0, z −1) gives
        // −90 − 90 = −180, the same as 180.
        mc.player.setYRot((float) (Math.atan2(to.z, to.x) * 180f / Math.PI) - 90f);
        // Pitch is positive looking down, so a target above the eye gives a negative value.
        mc.player.setXRot((float) -(Math.atan2(to.y, flat) * 180f / Math.PI));
    }

    private static void finish(Minecraft mc) {
        if (done) return;
        // Set first, so a later call does nothing.
        done = true;
        // O Jade tem que aparecer em todas as situações; se nem parado ele
        // aparece, o resto não diz nada.
        Privera.LOGGER.info("Jade, tooltip por situação: {}", SEEN);
        // Also restores the override when an exception ends the run mid-case.
        PriveraClientConfig.dynamicLightOverride = null;
        // If even "parada" failed, only that failure is reported, with the whole map.
        if (!Boolean.TRUE.equals(SEEN.get("parada")))
            FAILURES.add("nem parada o Jade mostrou o bloco: " + SEEN);
        else
            for (Map.Entry<String, Boolean> entry : SEEN.entrySet())
                if (!Boolean.TRUE.equals(entry.getValue()))
                    FAILURES.add("o Jade sumiu: " + entry.getKey());
        if (FAILURES.isEmpty()) Privera.LOGGER.info("Autoteste do cliente (jade): OK");
        else Privera.LOGGER.error("Autoteste do cliente (jade) FALHOU: {}", FAILURES);
    }
}
