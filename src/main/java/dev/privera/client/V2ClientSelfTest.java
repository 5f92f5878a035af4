/*
 * Runs a scripted visual check of the client one client tick at a time. After a fixed delay and a
 * wait for the player to settle, a single switch maps tick offsets to actions: it builds a test
 * scene on the integrated server, opens client screens, takes screenshots and checks what reached
 * the client. Server work is queued onto the integrated server's thread through onServer, while
 * client steps run directly on the tick. Values shared across the two threads (front, the zombie
 * id, the altar core and the failure list) live in static fields. Checks append to FAILURES
 * instead of throwing, and finish logs a single verdict at the last step, after an exception, or
 * when the player never settles.
 */
package dev.privera.client;

import dev.privera.Privera;
import dev.privera.ability.CastContext;
import dev.privera.ability.Targeting;
import dev.privera.backpack.BackpackNetwork;
import dev.privera.backpack.BackpackRegistry;
import dev.privera.backpack.BackpackTier;
import dev.privera.backpack.client.BackpackScreen;
import dev.privera.block.ModBlocks;
import dev.privera.blockentity.AltarCoreBlockEntity;
import dev.privera.cauldron.CauldronBlockEntity;
import dev.privera.client.screen.AltarTableScreen;
import dev.privera.effect.ModEffects;
import dev.privera.enchanting.AltarReading;
import dev.privera.enchanting.ArcaneChoice;
import dev.privera.enchanting.EnchantingRegistry;
import dev.privera.enchanting.OrnamentBlock;
import dev.privera.enchanting.client.AltarReadingScreen;
import dev.privera.home.HomeBlocks;
import dev.privera.home.ball.ScryPayload;
import dev.privera.home.client.ScryScreen;
import dev.privera.home.decor.DryingRackBlockEntity;
import dev.privera.home.decor.HerbJarBlockEntity;
import dev.privera.home.tool.MortarBlockEntity;
import dev.privera.network.CastAbilityPayload;
import dev.privera.relic.RelicRegistry;
import dev.privera.ritual.AltarLabel;
import dev.privera.ritual.AltarMultiblock;
import dev.privera.ritual.AltarTable;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.registries.DeferredBlock;
import top.theillusivec4.curios.api.CuriosApi;

/**
 * Autoteste visual do cliente (v2): monta diante da bruxa a fileira da casa — varal com uma erva,
 * pote, pilão com um osso, bola, defumador, caldeirão cheio, ampulheta, cadeira, lanterna, bule e
 * sino —, põe uma mochila no inventário, veste um Anel de Funda, larga um zumbi de ensaio à frente,
 * e abre no cliente a Bola de Cristal, a Leitura do Altar, a roda de atalhos, a mochila, a mira da
 * Marca do Destino e a Mesa do Altar. Cada etapa grava uma imagem e o veredito sai no log.
 */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class V2ClientSelfTest {

    /**
     * Subtracted from the tick counter in onTick, so step 0 falls on the tick where inWorld was
     * 345, the 346th counted tick.
     */
    private static final int START = 345;
    /**
     * Synchronized because server-thread lambdas and client-tick checks both append here, and
     * finish reads it on the client thread.
     */
    private static final List<String> FAILURES = Collections.synchronizedList(new ArrayList<>());
    /** Se a tela se desenhou: [bola, leitura]. */
    private static final boolean[] DRAWN = new boolean[2];

    /**
     * Counts client ticks that have both a player and a level; step 0 decrements it while waiting,
     * so t stays at 0 until ready passes.
     */
    private static int inWorld;
    /**
     * Ticks spent held at step 0; past 1200 the run gives up and logs the open screen.
     */
    private static int waited;
    /**
     * Consecutive ticks on which ready's conditions held; any miss resets it to 0.
     */
    private static int steady;
    /**
     * Once set, onTick ignores every later tick and finish does nothing.
     */
    private static boolean done;

    /**
     * Written on the server thread inside step 0's action; later client steps and server actions
     * all lay out the scene from it.
     */
    private static BlockPos front;
    /**
     * Written on the server thread at step 120 and read on the client at 140 and 152, hence
     * volatile; stays -1 until a zombie is added.
     */
    private static volatile int zombie = -1;
    /**
     * Null until step 156's server action runs; step 192 reads it on both threads.
     */
    private static volatile BlockPos altar;

    private V2ClientSelfTest() {}

    /**
     * Looks up the integrated server's player for the local client by UUID; returns null outside
     * singleplayer or before the client player exists.
     */
    private static ServerPlayer server(Minecraft mc) {
        IntegratedServer server = mc.getSingleplayerServer();
        return server != null && mc.player != null
                ? server.getPlayerList().getPlayer(mc.player.getUUID()) : null;
    }

    /**
     * The action is only queued on the server thread, so anything it writes can be read no earlier
     * than a later tick; without a local server the step records a failure instead.
     */
    private static void onServer(Minecraft mc, Consumer<ServerPlayer> action) {
        ServerPlayer sp = server(mc);
        if (sp != null) mc.getSingleplayerServer().execute(() -> action.accept(sp));
        else FAILURES.add("sem servidor local");
    }

    /**
     * The screenshot callback is ignored, so a failed save never reaches FAILURES.
     */
    private static void shot(Minecraft mc, String name) {
        Screenshot.grab(mc.gameDirectory, "privera_v2_" + name + ".png",
                mc.getMainRenderTarget(), msg -> {});
    }

    /** A fileira de blocos da casa, na ordem em que ficam no chão. */
    private static List<Block> row() {
        // Order matters: index i is placed at rowPos(i), and steps 0 and 30 address the rack, jar,
        // mortar and cauldron by the fixed indices 0, 1, 2 and 5.
        return List.of(HomeBlocks.VARAL_DE_ERVAS.get(), HomeBlocks.POTE_DE_ERVAS.get(),
                HomeBlocks.PILAO.get(), HomeBlocks.BOLA_DE_CRISTAL.get(), HomeBlocks.DEFUMADOR_DE_SALVIA.get(),
                ModBlocks.CALDEIRAO_DA_BRUXA.get(), HomeBlocks.RELOGIO_DE_AREIA.get(),
                HomeBlocks.CADEIRA_DE_BALANCO.get(), HomeBlocks.LANTERNA_DE_ABOBORA.get(),
                HomeBlocks.BULE_DE_CHA.get(), HomeBlocks.SINO_DE_VENTO.get());
    }

    private static BlockPos rowPos(int i) {
        // With 11 blocks, i - 5 centres the row on front: index 0 lands at z - 5, index 10 at z +
        // 5, and the cauldron (index 5) sits at front itself; front must already be set by step 0.
        return front.offset(0, 0, i - 5); // a fileira corre em Z, a 3 blocos da bruxa
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        // Stops once the verdict is logged, or when ClientSelfTest.runs("v2") is false.
        if (done || !ClientSelfTest.runs("v2")) return;
        Minecraft mc = Minecraft.getInstance();
        // Ticks without a player or level do not advance inWorld, so the delay only counts
        // in-world ticks.
        if (mc.player == null || mc.level == null) return;

        // For example, inWorld values 0 to 344 give negative t and return; the post-increment
        // means t reaches 1 on the tick after step 0 runs.
        int t = inWorld++ - START;
        if (t < 0) return;

        // A cena espera a bruxa viva, parada no chão (ou na água) e sem tela aberta.
        if (t == 0) {
            // Undoing the increment makes the next tick compute t = 0 again, holding the scene
            // until the player has been steady.
            if (!ready(mc)) {
                inWorld--;
                if (++waited > 1200) {
                    FAILURES.add("a bruxa não ficou de pé no chão para a cena (tela: " + mc.screen + ")");
                    finish(mc);
                }
                return;
            }
        }

        try {
            // Only exceptions thrown on the client tick are caught here; work queued through
            // onServer runs later on the server thread, outside this try.
            step(mc, t);
        } catch (RuntimeException e) {
            Privera.LOGGER.error("Autoteste do cliente (v2): exceção no passo {}", t, e);
            FAILURES.add("exceção no passo " + t + ": " + e);
            finish(mc);
        }
    }

    /**
     * A dead player is respawned only while the death screen is showing. Otherwise it needs 20
     * consecutive ticks with no screen open, on the ground or in water, before step 0 may run.
     */
    private static boolean ready(Minecraft mc) {
        if (mc.player.isDeadOrDying()) {
            if (mc.screen instanceof DeathScreen) mc.player.respawn();
            steady = 0;
            return false;
        }
        if (mc.screen != null || (!mc.player.onGround() && !mc.player.isInWater())) {
            steady = 0;
            return false;
        }
        return ++steady >= 20;
    }

    /**
     * Offsets without a case fall through to default and act as waiting time: screenshots come
     * about 20 ticks after a screen is opened, and checks come 2 ticks after the screenshot.
     */
    private static void step(Minecraft mc, int t) {
        switch (t) {
            // O mundinho do teste: um chão de pedra, a fileira da casa de frente para a bruxa,
            // as ornamentadas ao lado e a Luz Fátua no alto.
            case 0 -> onServer(mc, sp -> {
                ServerLevel level = sp.serverLevel();
                BlockPos feet = sp.blockPosition();
                // front is 3 blocks along +X, the direction a yaw of -90 faces, which is why the
                // teleport below and steps 120 and 156 all turn the player to yaw -90.
                front = feet.offset(3, 0, 0);
                sp.fallDistance = 0;
                sp.setHealth(sp.getMaxHealth());
                // Chão de pedra sob os pés e ar livre acima.
                for (int dz = -6; dz <= 6; dz++) for (int dx = 0; dx <= 5; dx++) {
                    // Clears a 6 by 13 column area (dx 0..5, dz -6..6) with stone at y - 1 and air
                    // for y 0..3. This covers the row at dx 3, dz -5..5, the ornaments at dx 5 and
                    // the block at dx 4, dy 2.
                    level.setBlockAndUpdate(feet.offset(dx, -1, dz), Blocks.STONE.defaultBlockState());
                    for (int dy = 0; dy <= 3; dy++)
                        level.setBlockAndUpdate(feet.offset(dx, dy, dz), Blocks.AIR.defaultBlockState());
                }
                List<Block> row = row();
                // Each block is sent to clients without updating the shapes of neighbouring blocks.
                for (int i = 0; i < row.size(); i++)
                    level.setBlock(rowPos(i), row.get(i).defaultBlockState(),
                            Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                // As ornamentadas ao lado da fileira.
                int z = -4;
                // One ornament per block, at z = -4, -3, ... relative to front, in the iteration
                // order of ORNAMENTS.values().
                for (DeferredBlock<OrnamentBlock> ornament : EnchantingRegistry.ORNAMENTS.values())
                    level.setBlock(front.offset(2, 0, z++), ornament.get().defaultBlockState(),
                            Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                // Placed at feet plus (4, 2, 0), inside the cleared air, and checked by the client
                // at step 30.
                level.setBlock(front.offset(1, 2, 0), RelicRegistry.LUZ_FATUA.get().defaultBlockState(),
                        Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                // O conteúdo de cada bloco, que o cliente tem de receber.
                if (level.getBlockEntity(rowPos(0)) instanceof DryingRackBlockEntity rack)
                    rack.hang(0, new ItemStack(Items.KELP));
                if (level.getBlockEntity(rowPos(1)) instanceof HerbJarBlockEntity jar)
                    jar.insert(new ItemStack(Items.WHEAT, 64), false);
                if (level.getBlockEntity(rowPos(2)) instanceof MortarBlockEntity mortar)
                    mortar.put(new ItemStack(Items.BONE));
                // Index 5 is the cauldron's place in row().
                if (level.getBlockEntity(rowPos(5)) instanceof CauldronBlockEntity cauldron)
                    cauldron.fill();
                // Mochila no inventário e anel vestido, para a roda mostrar os atalhos.
                sp.getInventory().add(new ItemStack(
                        BackpackRegistry.backpack(BackpackTier.values()[1])));
                // If the player has no Curios inventory this step silently skips the ring, and
                // step 50 then reports the missing RING shortcut.
                CuriosApi.getCuriosInventory(sp).ifPresent(curios ->
                        curios.setEquippedCurio("ring", 0,
                                new ItemStack(RelicRegistry.ANEL_DE_FUNDA.get())));
                // Vira a bruxa para a fileira, olhando um pouco para baixo.
                sp.connection.teleport(feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5,
                        -90, 25);
            });
            // Thirty ticks after step 0's action was queued, the client's copy of every block and
            // of the synced contents must match what the server set.
            case 30 -> { // o cliente vê cada bloco com o seu conteúdo
                List<Block> row = row();
                for (int i = 0; i < row.size(); i++)
                    if (!mc.level.getBlockState(rowPos(i)).is(row.get(i)))
                        FAILURES.add("casa: o cliente não viu " + row.get(i) + " ("
                                + mc.level.getBlockState(rowPos(i)) + ")");
                // The negated pattern also counts a missing or differently typed block entity as a
                // failure.
                if (!(mc.level.getBlockEntity(rowPos(0)) instanceof DryingRackBlockEntity rack)
                        || rack.item(0).isEmpty())
                    FAILURES.add("varal: a erva não chegou ao cliente");
                if (!(mc.level.getBlockEntity(rowPos(1)) instanceof HerbJarBlockEntity jar)
                        || jar.contents().isEmpty())
                    FAILURES.add("pote: o conteúdo não chegou ao cliente");
                if (!(mc.level.getBlockEntity(rowPos(2)) instanceof MortarBlockEntity mortar)
                        || mortar.item().isEmpty())
                    FAILURES.add("pilão: o osso não chegou ao cliente");
                // Same position as the server placement at step 0: feet plus (4, 2, 0).
                if (!mc.level.getBlockState(front.offset(1, 2, 0)).is(RelicRegistry.LUZ_FATUA.get()))
                    FAILURES.add("Luz Fátua: o cliente não viu o bloco");
            }
            case 40 -> shot(mc, "casa");
            // A roda de atalhos: abre, confere o atalho do anel e fecha.
            case 45 -> WheelOverlay.open();
            // Checked five ticks after the wheel is opened at step 45.
            case 50 -> {
                if (!WheelOverlay.isOpen()) FAILURES.add("roda: não abriu");
                if (!WheelOverlay.utilities().contains(WheelOverlay.Utility.RING))
                    FAILURES.add("roda: o Anel de Funda vestido não virou atalho");
                shot(mc, "roda");
            }
            // After closing, utilities() must have exactly as many entries as Utility has
            // constants, with the backpack and ring set up at step 0.
            case 52 -> {
                WheelOverlay.close();
                if (WheelOverlay.utilities().size() != WheelOverlay.Utility.values().length)
                    FAILURES.add("roda: atalhos " + WheelOverlay.utilities());
                // Um pacote de escrutínio inventado: 32×32 cores e três criaturas.
                byte[] colors = new byte[32 * 32];
                // Fills diagonal bands that repeat every 12 cells. For example, i = 0 gives ((0 +
                // 0) % 12 + 1) * 4 + 0 = 4, and i = 33 (row 1, column 1) gives ((1 + 1) % 12 + 1)
                // * 4 + 0 = 12, so values range from 4 to 50.
                for (int i = 0; i < colors.length; i++)
                    colors[i] = (byte) (((i / 32 + i % 32) % 12 + 1) * 4 + i % 3);
                List<ScryPayload.Dot> dots = List.of(
                        new ScryPayload.Dot(10, 12, 0, "Zumbi"),
                        new ScryPayload.Dot(20, 8, 1, "Vaca"),
                        new ScryPayload.Dot(16, 16, 2, "Bruxa"));
                // The anonymous subclass sets its flag only after super.render returns, so the
                // flag proves a full render of this exact screen.
                mc.setScreen(new ScryScreen(new ScryPayload(1, front,
                        "minecraft:overworld", 32, colors, dots, 15)) {
                    @Override
                    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
                        super.render(g, mouseX, mouseY, partialTick);
                        DRAWN[0] = true;
                    }
                });
            }
            // Taken 20 ticks after the scry screen was set.
            case 72 -> shot(mc, "bola");
            // Both conditions are needed: the screen must still be the scry screen, and it must
            // have rendered at least once.
            case 74 -> {
                if (!(mc.screen instanceof ScryScreen) || !DRAWN[0])
                    FAILURES.add("Bola de Cristal: a tela de escrutínio não foi desenhada: "
                            + mc.screen);
                List<AltarReading.Row> rows = new ArrayList<>();
                // For i = 1, 2, 3 the row values come out as 14/28/42, min(30, …) as 14/28/30, and
                // 7/14/21. The labels read "Afiação 4" to "Afiação 6", and only the third row
                // carries the "falta XP" text.
                for (int i = 1; i <= 3; i++) rows.add(new AltarReading.Row(i, 14 * i, i,
                        Math.min(30, 14 * i), 7 * i,
                        List.of(Component.literal("Afiação " + (i + 3))), i - 1,
                        i == 3 ? Optional.of(Component.literal("falta XP")) : Optional.empty()));
                // Uma leitura inventada: três linhas e uma escolha arcana.
                AltarReading.View view = new AltarReading.View(42f, 60, 12f, 30f, 2f, 50f, 8,
                        List.of(Specialty.DIVINATION, Specialty.PROTECTION), false,
                        new ItemStack(Items.DIAMOND_SWORD), Optional.empty(), rows,
                        mc.player.blockPosition(),
                        List.of(new ArcaneChoice.Option(
                                ResourceLocation.withDefaultNamespace("sharpness"),
                                Component.literal("Afiação"), 5,
                                List.of(1, 3, 5, 7, 9), List.of(2, 4, 6, 8, 10), List.of(1, 1, 2, 2, 3))),
                        Optional.empty());
                // Replaces the scry screen directly; DRAWN[1] works the same way as DRAWN[0].
                mc.setScreen(new AltarReadingScreen(view) {
                    @Override
                    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
                        super.render(g, mouseX, mouseY, partialTick);
                        DRAWN[1] = true;
                    }
                });
            }
            // Taken 20 ticks after the altar reading screen was set.
            case 94 -> shot(mc, "leitura");
            // The reading screen is closed on the client before the server is asked to open the
            // backpack; the backpack screen must then arrive from the server by step 118.
            case 96 -> {
                if (!(mc.screen instanceof AltarReadingScreen) || !DRAWN[1])
                    FAILURES.add("Leitura do Altar: a tela não foi desenhada: " + mc.screen);
                mc.setScreen(null);
                onServer(mc, sp -> {
                    if (!BackpackNetwork.open(sp)) FAILURES.add("mochila: o servidor não abriu");
                });
            }
            // Taken about 20 ticks after the server was asked to open the backpack.
            case 116 -> shot(mc, "mochila");
            // Fails when the server's open did not result in a BackpackScreen on the client.
            case 118 -> {
                if (!(mc.screen instanceof BackpackScreen))
                    FAILURES.add("mochila: a tela não abriu no cliente: " + mc.screen);
                if (mc.player != null) mc.player.closeContainer(); // fecha também no servidor
            }
            // Um zumbi sem IA à frente da bruxa, para a mira da Marca do Destino.
            case 120 -> {
                // Selects the first empty hotbar slot so the main hand is empty; if all nine slots
                // hold items, the selection is left as it was.
                Inventory inv = mc.player.getInventory();
                for (int slot = 0; slot < 9; slot++) if (inv.getItem(slot).isEmpty()) {
                    inv.selected = slot; break;
                }
                // Mão vazia e a bruxa virada de novo para a frente.
                mc.player.setYRot(-90);
                // Turns the client back to yaw -90 and pitch 25, so that the aim preview at step
                // 140 looks along +X.
                mc.player.setXRot(25);
                // Every Mob within 24 blocks of the player's bounding box is discarded, so the
                // zombie is the only candidate for the mark.
                onServer(mc, sp -> {
                    // Tira as criaturas por perto, para o zumbi marcado ser o único.
                    for (Mob e : sp.serverLevel().getEntitiesOfClass(Mob.class,
                            sp.getBoundingBox().inflate(24)))
                        e.discard();
                    Zombie z = EntityType.ZOMBIE.create(sp.serverLevel());
                    // If creation fails, zombie keeps its previous value and the checks at 140 and
                    // 152 report the miss.
                    if (z == null) return;
                    BlockPos at = front.offset(-1, 0, 0);
                    // The zombie stands at feet plus (2, 0, 0), between the player and the row,
                    // facing yaw 90 back toward the player.
                    z.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 90, 0);
                    z.setNoAi(true);
                    z.setSilent(true);
                    z.setPersistenceRequired();
                    sp.serverLevel().addFreshEntity(z);
                    // Published from the server thread through the volatile field.
                    zombie = z.getId();
                });
            }
            case 140 -> {
                // Twenty ticks after the spawn was queued, the client must know the entity by the
                // server's id.
                Entity seen = mc.level.getEntity(zombie);
                if (seen == null) FAILURES.add("marca: o zumbi não chegou ao cliente");
                // A prévia do G tem de marcar o zumbi à frente.
                ResourceLocation marca = Privera.id("marca_do_destino");
                // The marked id is read between start and stop, so the aim mode is active only for
                // this one query.
                AimMode.start(marca);
                int marked = AimMode.markedId(mc.player);
                AimMode.stop();
                // The comparison is skipped when the zombie never arrived, since that case is
                // already recorded above.
                if (seen != null && marked != zombie)
                    FAILURES.add("marca: a prévia do G não marcou o zumbi à frente (marcou "
                            + marked + ")");
                // Copies the volatile field into a local so the lambda captures a fixed value.
                int id = zombie;
                onServer(mc, sp -> {
                    Entity z = sp.serverLevel().getEntity(id);
                    if (z == null) return;
                    // Moves the zombie 3 blocks along Z, out of the line the player faces along
                    // +X.
                    BlockPos side = front.offset(-1, 0, 3); // fora de onde a bruxa olha
                    z.teleportTo(side.getX() + 0.5, side.getY(), side.getZ() + 0.5);
                    // Com o zumbi fora da mira do servidor, só o alvo marcado no pedido pode
                    // acertá-lo.
                    if (Targeting.lookedAtLiving(sp, 32) == z)
                        FAILURES.add("marca: a mira do servidor ainda pegava o zumbi; a cena não prova nada");
                });
                // The cast is sent only after the teleport has been queued. It carries the
                // client's marked id through CastContext.markedArg, and that id is what step 152
                // checks took effect.
                PacketDistributor.sendToServer(new CastAbilityPayload(marca,
                        CastContext.markedArg(marked), false, 6));
            }
            // Taken 15 ticks after the cast was sent.
            case 150 -> shot(mc, "marca");
            // Checks on the server that the zombie carries the effect, then discards it whether or
            // not the check passed.
            case 152 -> {
                int id = zombie;
                onServer(mc, sp -> {
                    Entity z = sp.serverLevel().getEntity(id);
                    if (!(z instanceof LivingEntity l) || !l.hasEffect(ModEffects.MARCA_DO_DESTINO))
                        FAILURES.add("marca: soltar o G com o zumbi marcado não o marcou no servidor");
                    if (z != null) z.discard();
                });
            }
            // A Mesa do Altar num recinto montado à frente: um ritual fixado e sem os componentes,
            // que portanto não pode começar.
            case 156 -> {
                // Faces +X again, slightly less steeply than before, toward the core 4 blocks
                // ahead.
                mc.player.setYRot(-90);
                mc.player.setXRot(20);
                onServer(mc, sp -> {
                    ServerLevel level = sp.serverLevel();
                    // Lays a 3 by 3 stone floor under core and clears a 3 by 3 by 3 air volume
                    // above it before the multiblock is built.
                    BlockPos core = sp.blockPosition().offset(4, 0, 0);
                    for (BlockPos q : BlockPos.betweenClosed(
                            core.offset(-1, -1, -1), core.offset(1, -1, 1)))
                        level.setBlockAndUpdate(q, Blocks.STONE.defaultBlockState());
                    for (BlockPos q : BlockPos.betweenClosed(
                            core.offset(-1, 0, -1), core.offset(1, 2, 1)))
                        level.setBlockAndUpdate(q, Blocks.AIR.defaultBlockState());
                    AltarMultiblock.build(level, core);
                    // Set before the ritual is chosen, so step 192 has a position even if choose
                    // fails.
                    altar = core;
                    // choose returns whether the server fixed the ritual; no components are
                    // supplied here.
                    if (!AltarTable.choose(sp, core,
                            Optional.of(Privera.id("ritual/rank_suprema_divination"))))
                        FAILURES.add("Mesa do Altar: o servidor não fixou o ritual");
                    if (level.getBlockEntity(core) instanceof AltarCoreBlockEntity be) {
                        // With no components supplied, a true result here is the failure.
                        if (be.startRitual(sp))
                            FAILURES.add("Mesa do Altar: o ritual começou sem os componentes");
                    } else FAILURES.add("Mesa do Altar: o núcleo não tem block entity");
                });
            }
            // Taken 20 ticks after step 156's server action was queued.
            case 176 -> shot(mc, "mesa_do_altar");
            case 178 -> {
                // Nothing in this class sets this screen on the client, so it has to arrive as a
                // result of step 156's server actions.
                if (!(mc.screen instanceof AltarTableScreen))
                    FAILURES.add("Mesa do Altar: a tela não abriu no cliente: " + mc.screen);
                // The screen is closed so the label screenshot at 190 shows the world.
                mc.setScreen(null);
            }
            // Taken 12 ticks after the altar table screen is closed.
            case 190 -> shot(mc, "altar_rotulo");
            // O rótulo do altar no cliente: o ritual fixado e o que falta.
            case 192 -> {
                // The client's copy of the core must carry a label with a title and a non-empty
                // list of ghosts.
                BlockPos core = altar;
                if (core == null || !(mc.level.getBlockEntity(core)
                        instanceof AltarCoreBlockEntity be)) {
                    FAILURES.add("rótulo do altar: o cliente não tem o núcleo");
                } else {
                    AltarLabel label = be.label();
                    if (label.title() == null || label.ghosts().isEmpty())
                        FAILURES.add("rótulo do altar: o cliente não vê o ritual fixado nem o que"
                                + " falta: " + label);
                }
                // Desfaz a escolha do ritual e limpa a camada do núcleo.
                onServer(mc, sp -> {
                    // Rechecked on the server thread because step 156's action may never have run.
                    if (altar == null) return;
                    // Passing an empty choice clears the fixed ritual before the core's layer (y
                    // 0, 3 by 3 around the core) is cleared.
                    AltarTable.choose(sp, altar, Optional.empty());
                    for (BlockPos q : BlockPos.betweenClosed(
                            altar.offset(-1, 0, -1), altar.offset(1, 0, 1)))
                        sp.serverLevel().setBlockAndUpdate(q, Blocks.AIR.defaultBlockState());
                });
            }
            // The final step, four ticks after the cleanup was queued.
            case 196 -> finish(mc);
            default -> { }
        }
    }

    /**
     * The first call wins. It logs FAILURES as it stands at that moment, as OK or as a failure
     * with the full list.
     */
    private static void finish(Minecraft mc) {
        if (done) return;
        done = true;
        if (FAILURES.isEmpty()) Privera.LOGGER.info("Autoteste do cliente (v2): OK");
        else Privera.LOGGER.error("Autoteste do cliente (v2) FALHOU: {}", FAILURES);
    }
}
