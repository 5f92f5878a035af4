package dev.privera.client;

import dev.privera.Privera;
import dev.privera.specialty.Specialty;
import dev.privera.witchroad.Representation;
import dev.privera.witchroad.RoadBuilder;
import dev.privera.witchroad.RoadData;
import dev.privera.witchroad.RoadDimension;
import dev.privera.witchroad.RoadLayout;
import dev.privera.witchroad.RoadManager;
import dev.privera.witchroad.RoadRun;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/// Galeria do Caminho: monta uma corrida do Caminho a partir de [#start] e
/// fotografa cada cena em sequência.
final class RoadScene {

    /**
     * setup runs on the server thread to arrange the scene. name is also the screenshot file name.
     */
    private record Shot(String name, Consumer<ServerPlayer> setup) {}

    private static final List<Shot> SHOTS = new ArrayList<>();
    private static RoadRun run;
    /**
     * -1 until start is called; onTick ignores every tick before that.
     */
    private static int tick = -1;
    private static int index;
    private static int wait;
    /**
     * Set on the server thread once plan has filled SHOTS and run.
     */
    private static volatile boolean planned;

    private RoadScene() {}

    static void start(Minecraft mc, ServerPlayer sp) {
        tick = 0;
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post e) -> onTick(mc, sp));
    }

    private static void look(ServerPlayer sp, BlockPos at, float yaw, float pitch) {
        ServerLevel road = RoadDimension.level(sp.getServer());
        sp.teleportTo(road, at.getX() + 0.5, at.getY(), at.getZ() + 0.5, yaw, pitch);
    }

    private static void plan(ServerPlayer sp) {
        ServerLevel road = RoadDimension.level(sp.getServer());
        Map<Specialty, Representation> reps = new EnumMap<>(Specialty.class);
        for (Specialty s : Specialty.values()) {
            reps.put(s, Representation.EFFIGY_SACRIFICE);
        }
        int slot = RoadData.get(sp.getServer()).allocateSlot();
        long seed = 1;
        // primeira semente cujo layout tem ao menos um túnel
        while (new RoadLayout(slot, seed).tunnels().isEmpty()) {
            seed++;
        }
        run = new RoadRun(UUID.randomUUID(), sp.serverLevel().dimension(), sp.blockPosition(), seed, slot,
                1, sp.getUUID(), List.of(sp.getUUID()), reps,
                1.0, false);
        run.setManual(true);
        // After this build, the setups only start trials, change run state and teleport.
        RoadBuilder.build(road, run); // constrói tudo uma vez
        RoadData.get(sp.getServer()).add(run);

        RoadLayout l = run.layout();
        int y = 65;
        // 1) o caminho inteiro, andando
        SHOTS.add(new Shot("galeria_caminho_clareira", p -> look(p, l.arrival(), -90F, 5F)));
        RoadLayout.Sector p0 = l.path(0);
        SHOTS.add(new Shot("galeria_caminho_floresta", p -> look(p,
                new BlockPos(p0.x0() + 2, y + 1, l.roadZ(0, p0.x0() + 2)), -90F, 8F)));
        // floresta vista de lado
        SHOTS.add(new Shot("galeria_caminho_floresta_lado", p -> look(p,
                new BlockPos(p0.centerX(), y + 1, p0.zc() + p0.half() - 2),
                -150F, 10F)));
        // 2) cada sala, com a prova iniciada
        for (RoadLayout.Room room : l.rooms()) {
            // Each room's trial starts only when its own setup runs, just before its photo.
            SHOTS.add(new Shot("galeria_caminho_sala_" + room.trial().id(), p -> {
                run.trial(room.index()).start(road);
                look(p, new BlockPos(room.center().getX() - room.half() + 1, y + 1, room.center().getZ()),
                        -90F, 18F);
            }));
        }
        // 3) a Arena depois da vitória, com a saída
        RoadLayout.Room arena = l.arena();
        SHOTS.add(new Shot("galeria_caminho_arena_saida", p -> {
            run.setState(RoadRun.State.BOSS);
            run.setBossSpawned(true);
            RoadManager.victory(road, run);
            run.setExitAt(Long.MAX_VALUE);  // não sai sozinho
            look(p, new BlockPos(arena.center().getX() - 4, y + 1, arena.center().getZ()),
                    -90F, 5F);
        }));
        // 4) o túnel, por dentro
        RoadLayout.Tunnel tunnel = l.tunnels().get(0);
        SHOTS.add(new Shot("galeria_caminho_tunel", p -> look(p, tunnel.spawner().offset(-2, 0, 2),
                -135F, 15F)));
        planned = true;
    }

    private static void onTick(Minecraft mc, ServerPlayer sp) {
        if (tick < 0) return;
        IntegratedServer server = mc.getSingleplayerServer();
        if (server == null) return;
        tick++;
        if (tick == 1) {
            // plan fills SHOTS on the server thread. The client reads SHOTS only after the 20-tick
            // wait and once plan has finished.
            server.execute(() -> plan(sp));
            wait = 20;
            return;
        }
        if (--wait > 0) return;
        if (!planned) return;
        // cada foto ocupa dois passos: preparar a cena e capturar
        if (index >= SHOTS.size() * 2) {
            // index steps past 2N here, so the run is finished once and later ticks return early.
            if (index == SHOTS.size() * 2) { // encerra a corrida, uma vez
                server.execute(() -> RoadManager.finish(RoadDimension.level(server), run));
                Privera.LOGGER.info("Galeria: fim (caminho, {} fotos)", SHOTS.size());
                index++;
            }
            return;
        }
        Shot shot = SHOTS.get(index / 2);
        if (index % 2 == 0) {
            // busca o jogador atual pelo UUID
            ServerPlayer current = server.getPlayerList().getPlayer(sp.getUUID());
            server.execute(() -> shot.setup().accept(current));
            wait = 70; // tempo para os chunks carregarem antes da foto
        } else {
            Screenshot.grab(mc.gameDirectory, shot.name() + ".png", mc.getMainRenderTarget(),
                    message -> {});
            Privera.LOGGER.info("Galeria: {}", shot.name());
            wait = 5;
        }
        index++;
    }
}
