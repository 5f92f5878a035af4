/*
 * Runs a scripted client test that opens the mod's screens, crafts at a table, fires the Rajada in
 * third person and shows the trial panel, one step per client tick, once JadeSelfTest reports
 * done. onTick advances the tick counter t and hands it to step, whose switch acts only on fixed
 * tick numbers. World changes are queued onto the integrated server through server(), and checks a
 * few ticks later read the client's screen, menu or ClientOverlays, adding messages to FAILURES
 * and taking screenshots. finish runs once, at tick 240 or on the first RuntimeException, and logs
 * OK or the failure list.
 */
package dev.privera.client;

import dev.privera.Privera;
import dev.privera.client.screen.CauldronTableScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Autoteste do cliente {@code w}: abre as telas do caldeirão, do Anel de Funda e
 * da leitura do Altar e o Grimório, confere o Alt, a bancada no cliente, a Rajada
 * em terceira pessoa e o painel da provação do VERDE, tirando fotos
 * ({@code privera_w_*.png}).
 */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class WSelfTest {

    /**
     * Synchronized because the lambda at tick 135 adds to it on the server thread while the client
     * thread adds to it and reads it.
     */
    private static final List<String> FAILURES = Collections.synchronizedList(new ArrayList<>());
    /**
     * Stays -1 until the start conditions hold; from then on it is the tick number of the next
     * step.
     */
    private static int t = -1;
    /**
     * Incremented only on ticks where the Jade test is done and the player is alive; it is not
     * reset if the player dies, so the 20 ticks need not be consecutive.
     */
    private static int after = 0;
    /**
     * Set by finish; it turns onTick into a no-op and stops finish from logging twice.
     */
    private static boolean done = false;
    /**
     * Stage origin, set on the client thread at tick 0 and read later by both client steps and
     * server lambdas.
     */
    private static BlockPos base;

    private WSelfTest() {}

    /**
     * True once finish has run, whether the test passed or failed.
     */
    public static boolean isDone() {
        return done;
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        if (done || !ClientSelfTest.runs("w")) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        // Começa depois do teste do Jade, com o jogador vivo por 20 ticks.
        if (t < 0) {
            if (!JadeSelfTest.isDone()) return;
            if (mc.player.isDeadOrDying()) return;
            if (++after < 20) return;
            t = 0;
        }
        try {
            // The post-increment passes the current tick, so t - 1 in the catch block is the step
            // that threw.
            step(mc, t++);
        } catch (RuntimeException e) {
            Privera.LOGGER.error("Autoteste do cliente (w): exceção no passo {}", t - 1, e);
            FAILURES.add("exceção: " + e);
            // An exception ends the whole test at once; the remaining steps never run.
            finish();
        }
    }

    /**
     * The action is queued with execute and runs later on the server thread, so its effects reach
     * the client only on a later tick, which is why each check sits 10 to 15 ticks after its
     * setup. Without an integrated server or a matching server player the action is dropped
     * without a failure entry.
     */
    private static void server(Minecraft mc, java.util.function.Consumer<net.minecraft.server.level.ServerPlayer> action) {
        var server = mc.getSingleplayerServer();
        var sp = server == null ? null : server.getPlayerList().getPlayer(mc.player.getUUID());
        if (sp != null) server.execute(() -> action.accept(sp));
    }

    private static void shot(Minecraft mc, String name) {
        // Saves the current main render target under the game directory with the given name; the
        // result message is ignored.
        Screenshot.grab(mc.gameDirectory, "privera_w_" + name + ".png", mc.getMainRenderTarget(), m -> {});
    }

    /** Registra falha se a tela esperada não estiver aberta. */
    private static void expect(Minecraft mc, Class<? extends net.minecraft.client.gui.screens.Screen> type, String what) {
        // isInstance is false for a null screen, so having no screen open also counts as a
        // failure.
        if (!type.isInstance(mc.screen)) {
            FAILURES.add(what + ": a tela não abriu (" + mc.screen + ")");
        }
    }

    /** Entrega ao cliente um aviso da provação do VERDE, como o servidor faria. */
    private static void feedTrialHud() {
        // Builds a fixed TrialHudPayload and hands it straight to ClientOverlays.accept, so the
        // panel is tested without any server message.
        var title = net.minecraft.network.chat.Component.translatable("road.privera.trial_title.green");
        ClientOverlays.accept(new dev.privera.network.TrialHudPayload(title,
                net.minecraft.network.chat.Component.translatable("road.privera.green.phase_2"),
                net.minecraft.network.chat.Component.translatable("road.privera.green.phase_2_goal"),
                2, 3, 0.45f,
                -1, dev.privera.specialty.Specialty.GREEN.color(),
                net.minecraft.network.chat.Component.translatable(
                        "road.privera.green.plant_line", 3, 7, 62, 1, 2)));
    }

    /**
     * The trial feed runs on every tick from 195 to 232, which covers the check and screenshot at
     * tick 230.
     */
    private static void step(Minecraft mc, int tick) {
        // Mantém o painel da provação alimentado até a foto dele.
        if (tick >= 195 && tick <= 232) feedTrialHud();

        switch (tick) {
            case 0 -> {
                // Closes any open screen so the click at tick 20 reaches the world.
                mc.setScreen(null);
                // Palco 20 blocos acima do jogador.
                base = mc.player.blockPosition().above(20);
                server(mc, sp -> {
                    var level = sp.serverLevel();
                    // Lays a 7 by 7 stone floor one block below base (dx and dz from -3 to 3, 49
                    // columns) and clears four air layers above it, dy 0 to 3.
                    for (int dx = -3; dx <= 3; dx++) {
                        for (int dz = -3; dz <= 3; dz++) {
                            level.setBlockAndUpdate(base.offset(dx, -1, dz), Blocks.STONE.defaultBlockState());
                            for (int dy = 0; dy <= 3; dy++) level.setBlockAndUpdate(base.offset(dx, dy, dz), Blocks.AIR.defaultBlockState());
                        }
                    }
                    // O caldeirão sobre magma, já cheio.
                    level.setBlockAndUpdate(base.offset(2, -1, 0), Blocks.MAGMA_BLOCK.defaultBlockState());
                    // The cauldron sits two blocks east of base, on the magma block placed just
                    // below it.
                    level.setBlockAndUpdate(base.offset(2, 0, 0), dev.privera.block.ModBlocks.CALDEIRAO_DA_BRUXA
                            .get().defaultBlockState());
                    // Filled only when the block entity has the expected type; otherwise it stays
                    // as placed.
                    if (level.getBlockEntity(base.offset(2, 0, 0)) instanceof dev.privera.cauldron.CauldronBlockEntity cb) {
                        cb.fill();
                    }
                    // Yaw -90 faces +X, toward the cauldron at base + (2, 0, 0), with pitch 20
                    // looking slightly down.
                    sp.teleportTo(level, base.getX() + 0.5, base.getY(), base.getZ() + 0.5, -90f, 20f);
                    sp.getInventory().add(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.NETHER_WART));
                });
            }
            // Clica no caldeirão como o jogador faria, em vez de abrir a tela direto.
            case 20 -> {
                BlockPos cauldron = base.offset(2, 0, 0);
                // Selects the last hotbar slot, index 8 of 0 to 8, before clicking.
                mc.player.getInventory().selected = 8;
                mc.player.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES,
                        Vec3.atCenterOf(cauldron));
                // useItemOn sends the click through the client game mode, so the screen opens only
                // after the server answers; tick 35 checks it.
                mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND, new BlockHitResult(
                        Vec3.atCenterOf(cauldron), Direction.UP, cauldron, false));
            }
            case 35 -> {
                expect(mc, CauldronTableScreen.class, "Livro do Caldeirão");
                shot(mc, "caldeirao");
            }
            // O Anel de Funda com dois lugares marcados direto no item.
            case 45 -> {
                mc.setScreen(null);
                server(mc, sp -> {
                    // The two places are marked straight into the ring stack on the server and the
                    // ring screen is opened from there; tick 60 expects RingScreen.
                    var ring = new net.minecraft.world.item.ItemStack(
                            dev.privera.relic.RelicRegistry.ANEL_DE_FUNDA.get());
                    dev.privera.relic.RingPlaces.add(ring, new dev.privera.relic.RingPlaces.Place(
                            "minecraft:plains", net.minecraft.core.GlobalPos.of(
                            sp.level().dimension(), sp.blockPosition().offset(120, 0, -40))));
                    dev.privera.relic.RingPlaces.add(ring, new dev.privera.relic.RingPlaces.Place(
                            "minecraft:dark_forest", net.minecraft.core.GlobalPos.of(
                            sp.level().dimension(), sp.blockPosition().offset(-300, 0, 80))));
                    sp.setItemInHand(InteractionHand.MAIN_HAND, ring);
                    dev.privera.relic.RingPlaces.open(sp, ring);
                });
            }
            case 60 -> {
                expect(mc, dev.privera.relic.client.RingScreen.class, "Anel de Funda");
                shot(mc, "anel");
            }
            // O núcleo do Altar com uma espada e lápis, e a tela da leitura.
            case 70 -> {
                mc.setScreen(null);
                server(mc, sp -> {
                    var level = sp.serverLevel();
                    BlockPos core = base.offset(-2, 0, 0);
                    level.setBlockAndUpdate(core, dev.privera.block.ModBlocks.NUCLEO_DO_ALTAR
                            .get().defaultBlockState());
                    // Items go in and the reading is shown only if the placed block has an
                    // AltarCoreBlockEntity.
                    if (level.getBlockEntity(core) instanceof dev.privera.blockentity.AltarCoreBlockEntity altar) {
                        altar.insert(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.IRON_SWORD));
                        altar.insert(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.LAPIS_LAZULI, 3));
                        dev.privera.enchanting.AltarReading.show(sp, altar);
                    }
                });
            }
            case 85 -> {
                expect(mc, dev.privera.enchanting.client.AltarReadingScreen.class, "Leitura do Altar");
                shot(mc, "leitura");
            }
            // Passa a tela da leitura para a escolha do encanto.
            case 88 -> {
                // Switches to the choice view only if the reading screen is still open; otherwise
                // the tick-92 screenshot shows whatever is on screen.
                if (mc.screen instanceof dev.privera.enchanting.client.AltarReadingScreen reading) {
                    reading.showChoose();
                }
            }
            case 92 -> shot(mc, "leitura_escolha");
            // Abre o Grimório e aponta para cima.
            case 95 -> {
                mc.setScreen(null);
                WheelOverlay.open();
                // A Grimório that fails to open is recorded, but the pointing and screenshot still
                // run.
                if (!WheelOverlay.isOpen()) {
                    FAILURES.add("Grimório: não abriu");
                }
                int w = mc.getWindow().getGuiScaledWidth();
                int h = mc.getWindow().getGuiScaledHeight();
                // With angle -π/2, cos is 0 and sin is -1, so the point is (w / 2, centerY(h) -
                // 60), 60 GUI pixels straight above the wheel centre, since screen y grows
                // downward.
                double up = -Math.PI / 2;
                WheelOverlay.point(
                        w / 2.0 + Math.cos(up) * 60, WheelOverlay.centerY(h)
                                + Math.sin(up) * 60, w, h);
            }
            case 105 -> shot(mc, "grimorio");
            case 110 -> {
                WheelOverlay.close();
                // O Alt apertado por código não pode ficar preso sem a tecla física.
                KeyBindings.FORCE_CAST.setDown(true);
                // Right after setDown(true), the check requires that neither ClientInput.forceHeld
                // nor FORCE_CAST.isDown reports the key as held.
                if (ClientInput.forceHeld(mc) || KeyBindings.FORCE_CAST.isDown()) {
                    FAILURES.add("Alt: continuou preso sem a tecla no teclado");
                }
            }
            // Abre uma bancada no servidor com os tecidos do Capuz na grade.
            case 115 -> {
                server(mc, sp -> {
                    // Emptying the inventory first makes the tick-135 count equal exactly what the
                    // shift-click moved.
                    sp.getInventory().clearContent();
                    BlockPos table = base.offset(0, 0, -2);
                    sp.serverLevel().setBlockAndUpdate(table, Blocks.CRAFTING_TABLE.defaultBlockState());
                    sp.openMenu(new net.minecraft.world.SimpleMenuProvider((id, inv, pl) -> new net.minecraft.world.inventory.CraftingMenu(
                            id, inv, net.minecraft.world.inventory.ContainerLevelAccess.create(sp.level(), table)),
                            net.minecraft.network.chat.Component.literal("bancada")));
                    var menu = sp.containerMenu;
                    Item cloth = BuiltInRegistries.ITEM.get(Privera.id("tecido_simples"));
                    // In a CraftingMenu slot 0 is the result and slots 1 to 9 are the grid row by
                    // row, so 1, 2, 3, 4 and 6 fill the top row plus the left and right of the
                    // middle row.
                    for (int s : new int[]{1, 2, 3, 4, 6}) menu.getSlot(s).set(new net.minecraft.world.item.ItemStack(cloth));
                    // slotsChanged recomputes the result slot; broadcastChanges then sends the
                    // menu contents to the client.
                    menu.slotsChanged(menu.getSlot(1).container);
                    menu.broadcastChanges();
                });
            }
            // O resultado tem de aparecer no cliente; é retirado com shift-clique.
            case 125 -> {
                var menu = mc.player.containerMenu;
                if (!(menu instanceof net.minecraft.world.inventory.CraftingMenu)) {
                    FAILURES.add("bancada: o menu não abriu no cliente (" + menu + ")");
                } else {
                    if (menu.getSlot(0).getItem().isEmpty()) {
                        FAILURES.add("bancada: o Capuz não apareceu no resultado do cliente");
                    }
                    // A QUICK_MOVE click on slot 0 is a shift-click that moves the crafted result
                    // into the inventory.
                    mc.gameMode.handleInventoryMouseClick(menu.containerId, 0, 0,
                            net.minecraft.world.inventory.ClickType.QUICK_MOVE, mc.player);
                }
                shot(mc, "bancada");
            }
            // Confere no servidor se o Capuz foi para o inventário.
            case 135 -> server(mc, sp -> {
                // Counted on the server; anything other than exactly 1 fails. The log notes
                // whether the clientcrafting mod is loaded, since that changes how the client
                // crafting behaves.
                int n = sp.getInventory().countItem(BuiltInRegistries.ITEM.get(Privera.id("capuz_simples")));
                Privera.LOGGER.info("Bancada no cliente: capuz no inventário do servidor = {} (Client Crafting: {})",
                        n, ModList.get().isLoaded("clientcrafting"));
                if (n != 1) FAILURES.add("bancada: o Capuz não saiu para o inventário (servidor tem " + n + ")");
                // Closes the table menu on the server so the Rajada steps run with no container
                // open.
                sp.closeContainer();
            });
            // A Rajada em terceira pessoa, sem a interface na tela.
            case 145 -> {
                mc.gui.getChat().clearMessages(false);
                // Hides the GUI and switches to the camera behind the player; the teleport faces
                // +X with pitch -4, slightly upward.
                mc.options.hideGui = true;
                mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
                server(mc, sp -> sp.teleportTo(sp.serverLevel(), base.getX() + 0.5, base.getY(), base.getZ() + 0.5, -90f, -4f));
            }
            // Two shots, one per camera view; the screenshot names add the offset from the shot
            // tick, so 156, 157 and 159 become _1, _2 and _4.
            case 155, 175 -> server(mc, sp -> dev.privera.ability.base.RajadaLogic.fire(sp, false));
            case 156, 157, 159 -> shot(mc, "rajada_3p_costas_" + (tick - 155));
            case 170 -> mc.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
            case 176, 177, 179 -> shot(mc, "rajada_3p_frente_" + (tick - 175));
            case 190 -> {
                // Sets first person and shows the GUI again, whatever the camera was before the
                // test.
                mc.options.setCameraType(CameraType.FIRST_PERSON);
                mc.options.hideGui = false;
            }
            // O aviso da provação tem de ter ficado guardado no cliente.
            case 230 -> {
                // Fails if ClientOverlays no longer holds a TrialHudPayload for this query at tick
                // 230.
                if (ClientOverlays.get(dev.privera.network.TrialHudPayload.class, 30) == null) {
                    FAILURES.add("painel da provação: o aviso não ficou guardado");
                }
                shot(mc, "painel_provacao");
                Privera.LOGGER.info("Painel da provação: âncora {}, JourneyMap carregado: {}",
                        dev.privera.config.PriveraClientConfig.trialHudAnchor(),
                        ModList.get().isLoaded("journeymap"));
            }
            // Runs after the trial feed stops at tick 232.
            case 240 -> finish();
            default -> {}
        }
    }

    private static void finish() {
        if (done) return;
        done = true;
        // Closes any screen the steps left open before the result is logged.
        Minecraft.getInstance().setScreen(null);
        if (FAILURES.isEmpty()) Privera.LOGGER.info("Autoteste do cliente (w): OK");
        else Privera.LOGGER.error("Autoteste do cliente (w) FALHOU: {}", FAILURES);
    }
}
