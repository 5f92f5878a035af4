/*
 * Builds a screenshot gallery of the mod's blocks in a running single-player world. start collects
 * the blocks registered under the privera namespace whose path begins with the chosen prefix,
 * sorts them, and hooks onTick to every client tick. onTick advances a counter in 50-tick windows,
 * one for each group of up to six blocks. In each window it has the server thread run build for
 * that group, then grabs a day photo and a night photo at fixed offsets. The static tick, blocks
 * and prefix fields carry this state between ticks, so start must run before onTick does anything.
 */
package dev.privera.client;

import dev.privera.Privera;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Galeria de blocos do mod: {@code -Dbruxaria.clientGallery.only=blocos}
 *   - {@code blocos}: todos os blocos, em ordem alfabética do path.
 *   - {@code blocos:NOME}: só os blocos cujo path começa com NOME,
 *     vistos de perto.
 *
 * <p>A cada 50 ticks monta o palco com até seis blocos e tira duas fotos:
 * de dia e de noite.
 */
final class BlocksScene {
    private BlocksScene() {}

    /**
     * Height of the stage's standing level; the floor is laid one block lower, at Y - 1.
     */
    private static final int Y = 220;
    private static final int PER_SHOT = 6;

    /**
     * Ticks counted since start; -1 means idle, and onTick returns at once until start sets it to
     * 0.
     */
    private static int tick = -1;
    private static List<Block> blocks;
    /**
     * Path prefix filter; empty matches every path, because startsWith("") is always true.
     */
    private static String prefix = "";

    static void start(Minecraft mc, ServerPlayer sp) {
        tick = 0;
        blocks = new ArrayList<>();
        // Splits the property on commas; if several parts start with "blocos:" the last one wins,
        // and with none the prefix keeps its previous value.
        for (String part : System.getProperty("privera.clientGallery.only", "").split(",")) {
            if (part.startsWith("blocos:")) prefix = part.substring("blocos:".length());
        }
        for (var e : BuiltInRegistries.BLOCK.entrySet()) {
            ResourceLocation id = e.getKey().location();
            if (id.getNamespace().equals("privera") && id.getPath().startsWith(prefix)) {
                blocks.add(e.getValue());
            }
        }
        // Sorting by path alone fixes which blocks fall into each group of six.
        blocks.sort(Comparator.comparing(b -> BuiltInRegistries.BLOCK.getKey(b).getPath()));

        // Each call adds another listener to the game event bus; the listener stays registered
        // after the run ends and just returns while tick is -1.
        NeoForge.EVENT_BUS.addListener((net.neoforged.neoforge.client.event.ClientTickEvent.Post ev) -> onTick(mc, sp));
    }

    /**
     * Ceiling division: 13 blocks give (13 + 5) / 6 = 3 groups, and the last holds one block.
     */
    private static int groups() {
        return (blocks.size() + PER_SHOT - 1) / PER_SHOT;
    }

    private static void onTick(Minecraft mc, ServerPlayer sp) {
        if (tick < 0) return;
        IntegratedServer server = mc.getSingleplayerServer();
        if (server == null) return;
        tick++;

        // Tick 1 maps to group 0, step 0, and tick 51 to group 1, step 0, so each group owns 50
        // ticks.
        int g = (tick - 1) / 50;
        int t = (tick - 1) % 50;

        // Once every group is shot the counter goes back to idle; with no blocks this happens on
        // the first tick.
        if (g >= groups()) {
            tick = -1;
            Privera.LOGGER.info("Galeria: fim (blocos: {})", blocks.size());
            return;
        }
        if (t == 0) {
            // World changes run on the server thread through execute; the day photo follows 30
            // ticks later.
            server.execute(() -> build(sp, g));
        }
        if (t == 30) {
            shot(mc, "blocos_" + g);
        }
        if (t == 31) {
            // Switches to night for the second photo; the next group's build sets the time back to
            // 6000.
            server.execute(() -> server.overworld().setDayTime(18000L));
        }
        if (t == 48) {
            shot(mc, "blocos_" + g + "_noite");
        }
    }

    private static void build(ServerPlayer sp, int g) {
        ServerLevel level = sp.serverLevel();
        // The stage centre sits under the player's X and Z, at height Y.
        BlockPos c = BlockPos.containing(sp.getX(), Y, sp.getZ());

        // Removes every non-player entity within 30 blocks of the centre so nothing stands in the
        // shot.
        for (Entity e : level.getEntities((Entity) null, new AABB(c).inflate(30), e -> !(e instanceof Player))) {
            e.discard();
        }
        // Palco: -10..10 em X, 1..8 em Z. A frente é de tijolos de pedra,
        // o fundo de grama, com ar por cima.
        for (int dx = -10; dx <= 10; dx++) {
            // Row dz 4 sits on stone bricks and rows 5..8 sit on grass. UPDATE_CLIENTS sends the change to
            // clients without neighbour updates.
            for (int dz = 1; dz <= 8; dz++) {
                level.setBlock(c.offset(dx, -1, dz),
                        (dz > 4 ? Blocks.GRASS_BLOCK : Blocks.STONE_BRICKS).defaultBlockState(), Block.UPDATE_CLIENTS);
                for (int dy = 0; dy < 4; dy++) {
                    level.setBlock(c.offset(dx, dy, dz), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
        level.setDayTime(6000);

        int from = g * PER_SHOT;
        for (int i = from; i < Math.min(blocks.size(), from + PER_SHOT); i++) {
            Block b = blocks.get(i);
            int k = i - from;
            // Six slots two blocks apart: k = 0..5 gives X offsets -5, -3, -1, 1, 3, 5 on row 4,
            // over stone bricks.
            BlockPos at = c.offset(-5 + k * 2, 0, 4);
            BlockState st = b.defaultBlockState();
            if (st.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
                st = st.setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH);
            }
            // A block that can't survive on stone bricks moves two rows back to row 6, over grass.
            if (!st.canSurvive(level, at)) {
                at = at.offset(0, 0, 2);
            }
            level.setBlock(at, st, Block.UPDATE_ALL);
            Privera.LOGGER.info("Galeria: bloco {} em {}", BuiltInRegistries.BLOCK.getKey(b), k);
        }
        if (prefix.isEmpty()) {
            // Yaw 0 faces positive Z, toward the stage, and pitch 22 tilts the view down onto it.
            sp.teleportTo(level, c.getX() + 0.5, Y + 1.4, c.getZ() + 0.5, 0, 22);
        } else {
            // Detalhe: mais perto e mais baixo.
            sp.teleportTo(level, c.getX() - 0.5, Y + 0.3, c.getZ() + 1.5, 0, 12);
        }
    }

    /**
     * Saves the current frame as galeria_<name>.png through Minecraft's screenshot code; the
     * result message is ignored.
     */
    private static void shot(Minecraft mc, String name) {
        Screenshot.grab(mc.gameDirectory, "galeria_" + name + ".png", mc.getMainRenderTarget(), msg -> {});
        Privera.LOGGER.info("Galeria: foto {}", name);
    }
}
