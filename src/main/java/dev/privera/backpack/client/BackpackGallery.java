/*
 * Runs a scripted capture session from the client tick, and only while the system property named
 * by PROPERTY is true. From the title screen it opens the world "mochila" once and presses through
 * the backup prompt; then, once the integrated server and player exist, a static tick counter
 * drives a fixed schedule. World and inventory changes are posted to the server thread with
 * server.execute, while menu clicks, camera changes and screenshots run on the client. Both the
 * opening flag and the counter are static and never reset, so the script runs at most once per
 * game launch.
 */
package dev.privera.backpack.client;

import dev.privera.Privera;
import dev.privera.data.Witch;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.BackupConfirmScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Galeria de capturas da mochila (SÓ com {@code -Dbruxaria.backpackGallery=true};
 * jogador comum: não-op). Abre o mundo "mochila", monta o palco e captura:
 * a tela da mochila, as abas dos 3 patuás (coleta, bancada, alquimia), vista
 * de costas (3ª pessoa), vista de frente, o traje lunar e a mochila lunar
 * equipada nas costas. Depois fecha o jogo.
 */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class BackpackGallery {

    /**
     * Read with Boolean.getBoolean, so only the value "true" (any case) enables the script; if the
     * property is absent, onTick returns at once.
     */
    public static final String PROPERTY = "privera.backpackGallery";

    /**
     * Absolute height of the stage: the player stands at this Y and the floor is placed one block
     * below.
     */
    private static final int STAGE_Y = 200;
    /**
     * Makes sure openWorld is requested only once; if loading fails and the callback shows a new
     * TitleScreen, this flag prevents a retry loop.
     */
    private static boolean opening;
    /**
     * Starts at -1 so the first counted tick is 0; it only advances once both the player and the
     * integrated server exist.
     */
    private static int tick = -1;

    private BackpackGallery() {}

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        if (!Boolean.getBoolean(PROPERTY)) return;
        final var mc = Minecraft.getInstance();
        if (mc.screen instanceof TitleScreen && !opening) {
            opening = true;
            // The callback shows a fresh title screen; opening stays true, so the script then
            // waits without retrying.
            mc.createWorldOpenFlows().openWorld("mochila", () -> mc.setScreen(new TitleScreen()));
            return;
        }
        if (mc.screen instanceof BackupConfirmScreen bcs) {
            // The label is translated with the current language, so the match works whatever
            // language the client uses.
            String skip = Component.translatable("selectWorld.backupJoinSkipButton").getString();
            for (var child : bcs.children()) {
                if (child instanceof Button b && b.getMessage().getString().equals(skip)) b.onPress();
            }
            return;
        }
        // Until both the client player and the integrated server are present, the method returns
        // before tick++, so the schedule does not start early.
        if (mc.player == null || mc.getSingleplayerServer() == null) return;
        final var server = mc.getSingleplayerServer();
        // Server-side changes must act on the ServerPlayer, so it is looked up by the client
        // player's UUID; if it is not yet in the list, the tick is skipped.
        ServerPlayer sp = server.getPlayerList().getPlayer(mc.player.getUUID());
        if (sp == null) return;
        tick++;
        // Each case fires exactly once because tick only grows; the gaps between a button press or
        // camera change and the next shot (23 to 38 ticks) give the screen time to redraw before
        // capture.
        switch (tick) {
            case 40 -> server.execute(() -> setup(sp));
            // Relies on setup having selected slot 0, which holds the lunar backpack; if the main
            // hand holds no backpack, orElseThrow throws on the server thread.
            case 80 -> server.execute(() -> dev.privera.backpack.BackpackMenu.open(sp,
                    dev.privera.backpack.BackpackFinder.inHand(sp, net.minecraft.world.InteractionHand.MAIN_HAND).orElseThrow()));
            case 110 -> shot(mc, "tela");
            case 112 -> press(mc, 0);
            case 135 -> shot(mc, "aba_coleta");
            case 137 -> press(mc, 1);
            case 160 -> shot(mc, "aba_bancada");
            case 162 -> press(mc, 2);
            case 185 -> shot(mc, "aba_alquimia");
            case 187 -> {
                mc.player.closeContainer();
                // Hiding the GUI keeps the HUD out of the world shots that follow.
                mc.options.hideGui = true;
                mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            }
            case 220 -> shot(mc, "costas");
            case 222 -> mc.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
            case 250 -> shot(mc, "frente");
            case 252 -> {
                mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
                // The chestplate is set on the server thread and synced to the client well before
                // the shot at tick 290; the witch-armor tag changes the renderer's offsets.
                server.execute(() -> sp.setItemSlot(EquipmentSlot.CHEST,
                        new ItemStack(dev.privera.item.ModItems.armor(
                                dev.privera.armor.Fabric.LUNAR, net.minecraft.world.item.ArmorItem.Type.CHESTPLATE))));
            }
            case 290 -> shot(mc, "traje");
            // Copies the stack before clearing slot 0, so the equipped curio is independent of the
            // emptied slot; this replaces the road backpack that setup put in back slot 0.
            case 292 -> server.execute(() -> {
                // a mochila lunar sai do slot 0 para o curio das costas e o traje sai do peito.
                ItemStack lunar = sp.getInventory().getItem(0).copy();
                sp.getInventory().setItem(0, ItemStack.EMPTY);
                top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(sp)
                        .ifPresent(inv -> inv.setEquippedCurio("back", 0, lunar));
                sp.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
            });
            case 330 -> shot(mc, "lunar_costas");
            case 335 -> {
                Privera.LOGGER.info("Mochila: fim");
                // Ends the client after the last shot; there is no later case.
                mc.stop();
            }
            default -> {}
        }
    }

    /**
     * Clica um botão do menu da mochila como a tela faria: aplica no cliente
     * e, se aceito, envia o clique ao servidor.
     */
    private static void press(Minecraft mc, int id) {
        // Does nothing when there is no player or game mode, or when the open menu is not a
        // BackpackMenu.
        if (mc.player == null || mc.gameMode == null) return;
        if (!(mc.player.containerMenu instanceof dev.privera.backpack.BackpackMenu m)) return;
        if (m.clickMenuButton(mc.player, id)) {
            // Sends the menu's containerId with the button id, so the server applies the same
            // button to the same open menu.
            mc.gameMode.handleInventoryButtonClick(m.containerId, id);
        }
    }

    private static void shot(Minecraft mc, String name) {
        // Screenshot.grab saves under the game directory's screenshots folder as
        // mochila_<name>.png; the result message is discarded.
        Screenshot.grab(mc.gameDirectory, "mochila_" + name + ".png", mc.getMainRenderTarget(), msg -> {});
        Privera.LOGGER.info("Mochila: foto {}", name);
    }

    private static void setup(ServerPlayer sp) {
        ServerLevel level = sp.serverLevel();
        // Keeps the player's X and Z but fixes Y at STAGE_Y.
        BlockPos c = BlockPos.containing(sp.getX(), STAGE_Y, sp.getZ());
        // plataforma de musgo em dois tons, com ar livre acima.
        for (int dx = -8; dx <= 8; dx++) {
            for (int dz = -8; dz <= 8; dz++) {
                // Java's % keeps the sign, so mossy cobblestone lands wherever dx+dz is a multiple
                // of 5, e.g. -3 and -2 give -5. UPDATE_CLIENTS sends the change to clients without
                // neighbour updates.
                level.setBlock(c.offset(dx, -1, dz),
                        ((dx + dz) % 5 == 0) ? Blocks.MOSSY_COBBLESTONE.defaultBlockState() : Blocks.MOSS_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
                // Clears six blocks of air (dy 0 to 5) above every floor block, so the 17×17 stage
                // is open above.
                for (int dy = 0; dy < 6; dy++) {
                    level.setBlock(c.offset(dx, dy, dz), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
        // meio-dia de céu limpo; ciclo do dia e spawn de mobs desligados.
        level.setDayTime(6000L);
        // Clear weather for 20000 ticks, with no rain and no thunder.
        level.setWeatherParameters(20000, 0, false, false);
        // Turning off the daylight rule freezes time at the 6000 set above; passing the server
        // lets the rule change reach clients.
        level.getGameRules()
                .getRule(net.minecraft.world.level.GameRules.RULE_DAYLIGHT)
                .set(false, level.getServer());
        level.getGameRules()
                .getRule(net.minecraft.world.level.GameRules.RULE_DOMOBSPAWNING)
                .set(false, level.getServer());

        sp.setGameMode(net.minecraft.world.level.GameType.SURVIVAL);

        sp.teleportTo(level, c.getX() + 0.5, STAGE_Y, c.getZ() + 0.5, 0f, 10f);
        // The inventory is cleared so that slots 0, 1, 9 and 10 hold only the stacks placed below.
        sp.getInventory().clearContent();

        // mochila lunar no slot 0, com patuás, grade de crafting e itens guardados.
        ItemStack lunar = new ItemStack(dev.privera.backpack.BackpackTier.LUNAR.item());
        dev.privera.backpack.Backpacks.ensureId(lunar);
        ItemStack coleta = new ItemStack(dev.privera.backpack.PatuaType.COLETA.item());
        // filtro da coleta: pedregulho, terra, um slot vazio e cascalho.
        dev.privera.backpack.CharmOptions.setFilter(coleta,
                java.util.List.of(new ItemStack(Items.COBBLESTONE), new ItemStack(Items.DIRT),
                        ItemStack.EMPTY, new ItemStack(Items.GRAVEL)));
        // Three charm slots, filled in order with collection, bench and alchemy.
        net.minecraft.core.NonNullList<ItemStack> charms =
                net.minecraft.core.NonNullList.withSize(3, ItemStack.EMPTY);
        charms.set(0, coleta);
        charms.set(1, new ItemStack(dev.privera.backpack.PatuaType.BANCADA.item()));
        charms.set(2, new ItemStack(dev.privera.backpack.PatuaType.ALQUIMIA.item()));
        dev.privera.backpack.Backpacks.save(lunar,
                dev.privera.backpack.BackpackRegistry.CHARMS.get(), charms);
        // grade de crafting salva: 2×2 de tábuas.
        net.minecraft.core.NonNullList<ItemStack> grid =
                net.minecraft.core.NonNullList.withSize(9, ItemStack.EMPTY);
        // Indices 0, 1, 3 and 4, read as rows three wide, form the top-left 2×2 square.
        grid.set(0, new ItemStack(Items.OAK_PLANKS));
        grid.set(1, new ItemStack(Items.OAK_PLANKS));
        grid.set(3, new ItemStack(Items.OAK_PLANKS));
        grid.set(4, new ItemStack(Items.OAK_PLANKS));
        dev.privera.backpack.Backpacks.save(lunar,
                dev.privera.backpack.BackpackRegistry.CRAFTING.get(), grid);
        // itens de exemplo no armazenamento da mochila.
        dev.privera.backpack.BackpackContainer lunarCat = dev.privera.backpack.BackpackContainer.storage(lunar);
        for (ItemStack s : java.util.List.of(
                new ItemStack(Items.COBBLESTONE, 64), new ItemStack(Items.COBBLESTONE, 40),
                new ItemStack(Items.TORCH, 32), new ItemStack(Items.BREAD, 12),
                new ItemStack(Items.IRON_INGOT, 23),
                new ItemStack(dev.privera.item.ModItems.TECIDO_LUNAR.get(), 3),
                new ItemStack(dev.privera.item.ModItems.OLHO_DE_AMETISTA.get(), 5),
                new ItemStack(Items.DIAMOND_PICKAXE), new ItemStack(Items.ENDER_PEARL, 7))) {
            lunarCat.insert(s, false);
        }
        sp.getInventory().setItem(0, lunar);
        // Selecting slot 0 makes the lunar backpack the main-hand item, which the menu opening at
        // tick 80 depends on.
        sp.getInventory().selected = 0;
        sp.getInventory().setItem(1, new ItemStack(dev.privera.item.ModItems.DIARIO_DA_BRUXA.get()));
        // Slots 9 and 10 are the first two of the main inventory, just past the nine hotbar slots.
        sp.getInventory().setItem(9, new ItemStack(dev.privera.backpack.PatuaType.ESSENCIA.item()));
        sp.getInventory().setItem(10, new ItemStack(dev.privera.backpack.BackpackRegistry.PATUA_VAZIO.get(), 4));
        // mochila do caminho no curio (renderiza nas costas).
        ItemStack road = new ItemStack(dev.privera.backpack.BackpackTier.CAMINHO.item());
        dev.privera.backpack.Backpacks.ensureId(road);
        // Equips the road backpack in the first back curio slot; it stays there until tick 292
        // replaces it with the lunar backpack.
        top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(sp)
                .ifPresent(inv -> inv.setEquippedCurio("back", 0, road));

        Witch.get(sp).setAwakened(true);
        // Sends the awakened state to the client after it is set on the server.
        Witch.sync(sp);
    }
}
