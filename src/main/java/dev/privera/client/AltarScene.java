/*
 * Runs a scripted gallery scene from the client in a single-player world. `start` registers a
 * client tick listener, and `onTick` advances a counter that triggers each step at a fixed tick.
 * At tick 1 the server clears nearby entities, lays a floor, builds the altar with a pedestal and
 * items, sets noon, sets the Spirit specialty and places the player facing the core. Screenshots
 * follow at later ticks, with a switch to midnight and the start of the ritual in between, until
 * the counter stops at 200. World changes are queued with `server.execute` so they run on the
 * server thread, while screenshots are taken on the client.
 */
package dev.privera.client;

import dev.privera.Privera;
import dev.privera.block.ModBlocks;
import dev.privera.blockentity.AltarCoreBlockEntity;
import dev.privera.blockentity.PedestalBlockEntity;
import dev.privera.data.Witch;
import dev.privera.item.ModItems;
import dev.privera.ritual.AltarMultiblock;
import dev.privera.specialty.Specialty;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Cena automática do Altar para a galeria: monta um altar em y=220 e tira fotos de dia, à noite e
 * durante o ritual.
 */
final class AltarScene {
    private static final int Y = 220;
    /** -1 inativo. */
    private static int tick = -1;

    private AltarScene() {}

    static void start(Minecraft mc, ServerPlayer sp) {
        tick = 0;
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post ev) -> onTick(mc, sp));
    }

    /** Centro do altar: quatro blocos ao sul do jogador, na altura fixa. */
    private static BlockPos core(ServerPlayer sp) {
        // Recomputed from the player's current position each time it is called. After the teleport
        // at tick 1 it still gives the same core, as long as the player has not moved: z =
        // floor(c.z − 3.2) + 4 = c.z and x = floor(c.x + 0.5) = c.x.
        return BlockPos.containing(sp.getX(), Y, sp.getZ()).offset(0, 0, 4);
    }

    /** Avança a cena um tick; cada fase age num tick fixo. */
    private static void onTick(Minecraft mc, ServerPlayer sp) {
        if (tick < 0) return;
        IntegratedServer server = mc.getSingleplayerServer();
        if (server == null) return;
        // Incremented before the checks, so the first tick after `start` is 1.
        tick++;
        if (tick == 1) {
            BlockPos c = core(sp);
            server.execute(() -> {
                ServerLevel level = sp.serverLevel();
                // Removes every non-player entity within 40 blocks of the core block so the photos
                // stay uncluttered.
                for (Entity e : level.getEntities((Entity) null, new AABB(c).inflate(40), e -> !(e instanceof Player))) {
                    e.discard();
                }
                // A 9×9 floor one block below the core. The outer ring is polished deepslate, and
                // inside it cells where (dx + dz) % 3 == 0 are cracked bricks. Java's remainder
                // keeps the sign, so (−1, −2) gives −3 % 3 = 0 and is cracked.
                for (int dx = -4; dx <= 4; dx++) for (int dz = -4; dz <= 4; dz++) {
                    boolean edge = Math.abs(dx) == 4 || Math.abs(dz) == 4;
                    level.setBlock(c.offset(dx, -1, dz), (edge ? Blocks.POLISHED_DEEPSLATE
                        : ((dx + dz) % 3 == 0 ? Blocks.CRACKED_STONE_BRICKS : Blocks.STONE_BRICKS)).defaultBlockState(), Block.UPDATE_ALL);
                }
                AltarMultiblock.build(level, c);
                // Places a pedestal two east and one south of the core and puts the grimoire on
                // it.
                level.setBlock(c.offset(2, 0, 1), ModBlocks.PEDESTAL.get().defaultBlockState(), Block.UPDATE_ALL);
                if (level.getBlockEntity(c.offset(2, 0, 1)) instanceof PedestalBlockEntity ped) ped.setItem(new ItemStack(ModItems.GRIMORIO_DO_COVEN.get()));
                if (level.getBlockEntity(c) instanceof AltarCoreBlockEntity be) {
                    be.insert(new ItemStack(Items.AMETHYST_BLOCK));
                    be.insert(new ItemStack(Items.AMETHYST_SHARD, 4));
                }
                // 6000 is noon in vanilla day time.
                level.setDayTime(6000);
                var data = Witch.get(sp);
                data.setSpecialty(Specialty.SPIRIT);
                Witch.sync(sp);
                // Yaw 0 faces south toward the core, which is 3.2 blocks away, and pitch 30 tilts
                // the view downward.
                sp.teleportTo(level, c.getX() + 0.5, Y + 1.6, c.getZ() - 3.2, 0f, 30f);
            });
        }
        // Screenshots wait until tick 60, well after the build was queued at tick 1.
        if (tick == 60) shot(mc, "altar");
        if (tick == 65) {
            server.execute(() -> server.overworld().setDayTime(18_000)); // meia-noite
        }
        if (tick == 100) shot(mc, "altar_noite");
        if (tick == 105) server.execute(() -> {
            // Finds the core again through `core(sp)`, which matches the built altar only while
            // the player stays where the teleport put them.
            if (sp.serverLevel().getBlockEntity(core(sp)) instanceof AltarCoreBlockEntity be) be.startRitual(sp);
        });
        // fotos do ritual em andamento
        if (tick == 118) shot(mc, "altar_ritual_1");
        if (tick == 140) shot(mc, "altar_ritual_2");
        if (tick == 160) shot(mc, "altar_ritual_3");
        if (tick == 178) shot(mc, "altar_ritual_4");
        if (tick == 189) shot(mc, "altar_ritual_5");
        if (tick == 200) {
            tick = -1;
            Privera.LOGGER.info("Galeria: fim (altar)");
        }
    }

    private static void shot(Minecraft mc, String name) {
        // Saves "galeria_" plus the name as a PNG in the game directory, and the result message is
        // ignored.
        Screenshot.grab(mc.gameDirectory, "galeria_" + name + ".png", mc.getMainRenderTarget(), msg -> {});
        Privera.LOGGER.info("Galeria: foto {}", name);
    }
}
