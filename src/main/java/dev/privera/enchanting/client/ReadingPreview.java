package dev.privera.enchanting.client;

import dev.privera.Privera;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Preview da leitura de Intuição (dev): monta um altar completo à frente do jogador, cerca-o de
 * ornamentos (parede do fundo com estantes e prateleiras, estantes nas laterais) e mobiliário
 * místico (candelabros, crânio com vela, pote de ervas, crânio de wither, velas acesas), dá a
 * essência cheia e o nível 40, e dispara a leitura no servidor integrado.
 * Passe {@code -Dbruxaria.enchantingPreview=true} numa sessão {@code runClient}. Tiros graduados:
 * 440 abre a leitura, 470 salva {@code privera_leitura.png}, depois remove a UI, planta a vista
 * de perto e salva os retratos diurno/noturno ({@code privera_altar_ornamento*}).
 * Servidor autoritativo no singleplayer.
 */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class ReadingPreview {

    /**
     * Read with Boolean.getBoolean, so the preview runs only when this system property equals
     * "true", in any case.
     */
    public static final String PROPERTY = "privera.enchantingPreview";

    /**
     * Build tick. The later shots (440, 470, 475, 520, 521, 560, 570) are fixed ticks counted
     * after it.
     */
    private static final int START = 400;
    /**
     * Starts at -1 so the first counted tick is 0. It only advances while the integrated server
     * and its player exist.
     */
    private static int tick = -1;
    /**
     * Written by build on the server thread at tick 400 and read only inside tasks queued to that
     * server later. It stays null before then.
     */
    private static BlockPos core;

    private ReadingPreview() {}

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        if (!Boolean.getBoolean(PROPERTY)) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null || mc.getSingleplayerServer() == null) return;
        // Once past 600 the counter never moves again. Being static, the preview runs once per
        // JVM.
        if (tick > 600) return;
        ServerPlayer sp = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
        // The server-side player can be missing for a few ticks while joining. Those ticks are not
        // counted.
        if (sp == null) return;
        tick++;
        // Captura mesmo com a janela sem foco.
        mc.options.pauseOnLostFocus = false;
        // From here on, a pause screen opening would cover the day and night shots, so it is
        // closed every tick.
        if (tick > 475 && mc.screen instanceof PauseScreen) mc.setScreen(null);

        // Block and player changes go through execute so they run on the server thread. Later
        // tasks queue behind this one.
        if (tick == START) mc.getSingleplayerServer().execute(() -> build(sp));

        // 440 abre a leitura; 470 grava; 475 remove a UI (F1) e reposiciona o jogador para o retrato do altar.
        if (tick == 440)
            mc.getSingleplayerServer().execute(() -> {
                var be = sp.serverLevel().getBlockEntity(core);
                if (be instanceof dev.privera.blockentity.AltarCoreBlockEntity altar)
                    dev.privera.enchanting.AltarReading.show(sp, altar);
            });
        // 30 ticks after the reading is requested, which leaves time for its screen to open and
        // render.
        if (tick == 470) Screenshot.grab(mc.gameDirectory, "privera_leitura.png", mc.getMainRenderTarget(), msg -> { });
        if (tick == 475) {
            mc.setScreen(null);
            mc.options.hideGui = true; // F1: captura só o mundo/diorama do altar + ornamentos
            // 4.5 blocks north of the core centre, eyes 1.6 above its floor. Yaw 0 faces south
            // (+Z) toward the altar, and pitch 25 tilts down.
            mc.getSingleplayerServer().execute(() -> sp.teleportTo(sp.serverLevel(), core.getX() + 0.5,
                    core.getY() + 1.6, core.getZ() - 4.5, 0f, 25f));
        }
        if (tick == 520) Screenshot.grab(mc.gameDirectory, "privera_altar_ornamentos.png", mc.getMainRenderTarget(), msg -> { });

        // Retrato noturno: vira pra noite, limpa os monstros que spawnaram e flagra o mesmo plano.
        if (tick == 521) mc.getSingleplayerServer().execute(() ->
                mc.getSingleplayerServer().overworld().setDayTime(18000L));
        // Runs on each tick from 522 to 559. It removes monsters within 24 blocks of the core so
        // the night shot shows only the altar.
        if (tick > 521 && tick < 560) mc.getSingleplayerServer().execute(() ->
                sp.serverLevel().getEntitiesOfClass(Monster.class, new net.minecraft.world.phys.AABB(core).inflate(24))
                        .forEach(e -> e.discard()));
        if (tick == 560) Screenshot.grab(mc.gameDirectory, "privera_altar_ornamentos_noite.png", mc.getMainRenderTarget(), msg -> { });
        // Only hideGui is restored. pauseOnLostFocus stays false for the rest of the session.
        if (tick == 570) {
            mc.options.hideGui = false;
            Privera.LOGGER.info("Leitura: fim");
        }
    }

    private static void build(ServerPlayer sp) {
        ServerLevel level = sp.serverLevel();
        level.setDayTime(6000); // meio-dia
        core = sp.blockPosition().offset(0, 0, 5); // cinco blocos ao sul do jogador

        // Assoalho de carvalho escuro 15x15 e ar limpo por cima.
        for (int dx = -7; dx <= 7; dx++) for (int dz = -7; dz <= 7; dz++) {
            // UPDATE_CLIENTS sends the change to clients without neighbour updates. The floor is 15x15 at
            // y-1 with six layers of air above it.
            level.setBlock(core.offset(dx, -1, dz), Blocks.DARK_OAK_PLANKS.defaultBlockState(), Block.UPDATE_CLIENTS);
            for (int dy = 0; dy <= 5; dy++) level.setBlock(core.offset(dx, dy, dz), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        // Placed after the clearing loop, since that loop would overwrite the multiblock.
        dev.privera.ritual.AltarMultiblock.build(level, core);

        // Parede do fundo: duas fileiras de ornamentos, alternando os tipos da lista.
        java.util.List<String> wall = java.util.List.of("estante_dos_vishanti", "estante_de_wundagore",
                "estante_das_almas", "estante_lunar", "estante_de_grimorios", "prateleira_de_frascos");
        int i = 0;
        for (int dx = -3; dx <= 3; dx++) for (int dy = 0; dy <= 1; dy++) {
            // dx is the outer loop and dy the inner, so each column takes two consecutive types.
            // The 14 positions cycle through the 6 names, so the first two names appear three
            // times.
            net.minecraft.world.level.block.state.BlockState s = dev.privera.enchanting.EnchantingRegistry.ORNAMENTS.get(wall.get(i++ % wall.size())).get().defaultBlockState();
            // z=+3 is behind the altar from the player's view. FACING north turns the fronts
            // toward the player.
            level.setBlock(core.offset(dx, dy, 3), s.setValue(dev.privera.enchanting.OrnamentBlock.FACING, net.minecraft.core.Direction.NORTH), Block.UPDATE_CLIENTS);
        }
        // Laterais: estantes voltadas para o altar.
        for (int dz = -2; dz <= 2; dz++) {
            // Side shelves sit at x=±3, z from -2 to 2, on floor level. The blocks at y+1 below
            // sit on top of them.
            level.setBlock(core.offset(-3, 0, dz), dev.privera.enchanting.EnchantingRegistry.ESTANTE_DOS_VISHANTI.get().defaultBlockState().setValue(dev.privera.enchanting.OrnamentBlock.FACING, net.minecraft.core.Direction.EAST), Block.UPDATE_CLIENTS);
            level.setBlock(core.offset(3, 0, dz), dev.privera.enchanting.EnchantingRegistry.ESTANTE_DE_WUNDAGORE.get().defaultBlockState().setValue(dev.privera.enchanting.OrnamentBlock.FACING, net.minecraft.core.Direction.WEST), Block.UPDATE_CLIENTS);
        }

        // Mobiliário místico nas laterais, olhando pro centro.
        level.setBlock(core.offset(-3, 1, 0), dev.privera.enchanting.EnchantingRegistry.CANDELABRO_DE_PRATA.get().defaultBlockState().setValue(dev.privera.enchanting.OrnamentBlock.FACING, net.minecraft.core.Direction.EAST), Block.UPDATE_CLIENTS);
        level.setBlock(core.offset(3, 1, 0), dev.privera.enchanting.EnchantingRegistry.CANDELABRO_DE_PRATA.get().defaultBlockState().setValue(dev.privera.enchanting.OrnamentBlock.FACING, net.minecraft.core.Direction.WEST), Block.UPDATE_CLIENTS);
        // Crânio com vela.
        level.setBlock(core.offset(-3, 1, 2), dev.privera.enchanting.EnchantingRegistry.CRANIO_COM_VELA.get().defaultBlockState().setValue(dev.privera.enchanting.OrnamentBlock.FACING, net.minecraft.core.Direction.EAST), Block.UPDATE_CLIENTS);
        level.setBlock(core.offset(3, 1, 2), dev.privera.enchanting.EnchantingRegistry.POTE_DE_ERVAS_CALMANTES.get().defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(core.offset(-3, 1, -2), Blocks.WITHER_SKELETON_SKULL.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(core.offset(3, 1, -2), Blocks.CANDLE.defaultBlockState().setValue(CandleBlock.CANDLES, 3).setValue(CandleBlock.LIT, true), Block.UPDATE_CLIENTS);

        // Jogador: bruxa suprema de Adivinhação com essência cheia, nível 40 e inventário vazio.
        WitchData d = Witch.get(sp);
        d.setAwakened(true);
        d.setSpecialty(Specialty.DIVINATION);
        d.setRank(Rank.SUPREMA);
        d.setPathsCompleted(5);
        d.setMasteryLevel(125);
        // Run after rank, specialty, paths and mastery are set, so the cached maximum reflects
        // them. The essence then fills to that cache.
        EssenceLogic.refreshMax(sp, d);
        d.setEssence(d.getMaxEssenceCache());
        Witch.sync(sp);
        sp.setExperienceLevels(40);
        sp.getInventory().clearContent();

        // The altar is stocked only if the multiblock left an AltarCoreBlockEntity at the core.
        // Its items are cleared first, so rerunning does not stack inputs.
        if (level.getBlockEntity(core) instanceof dev.privera.blockentity.AltarCoreBlockEntity altar) {
            // Espada de diamante e lápis-lazúli no altar.
            altar.items().clear();
            altar.insert(new ItemStack(Items.DIAMOND_SWORD));
            altar.insert(new ItemStack(Items.LAPIS_LAZULI, 3));
        }
        // Diante do altar, olhando pra ele.
        sp.teleportTo(level, core.getX() + 0.5, core.getY(), core.getZ() - 2.5, 0f, 30f);
    }
}
