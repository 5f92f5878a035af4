package dev.privera.relic.client;

import dev.privera.Privera;
import dev.privera.entity.BroomEntity;
import dev.privera.gadget.GadgetItems;
import dev.privera.relic.RelicRegistry;
import dev.privera.relic.WispLightBlock;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Galeria das relíquias: com {@code -Dbruxaria.clientGallery=true} e
 * {@code privera.clientGallery.only} contendo "reliquias", o servidor
 * embutido monta um palco com as vassouras, as luzes fátuas, o gelo de
 * Ikthalon, o manto e a varinha, e o cliente tira quatro fotos
 * ({@code galeria_*.png}).
 */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class RelicScene {

    /**
     * Starts at -1 so the first counted tick is 0. It only advances on ticks where the player
     * exists on both client and server.
     */
    private static int tick = -1;
    private static boolean done;
    /**
     * Written by build on the server thread and read later by the scheduled teleports. It stays
     * zero until build runs at tick 90.
     */
    private static volatile BlockPos origin = BlockPos.ZERO;

    /** Altura do palco. */
    private static final int STAGE_Y = 220;

    private RelicScene() {
    }

    static boolean enabled() {
        return Boolean.getBoolean("privera.clientGallery")
                && System.getProperty("privera.clientGallery.only", "").contains("reliquias");
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        // done makes the gallery run only once per session.
        if (done || !enabled()) return;
        Minecraft mc = Minecraft.getInstance();
        IntegratedServer server = mc.getSingleplayerServer();
        if (mc.player == null || server == null) return;
        // The server-side player matching the client player by UUID. It is absent until the world
        // finishes joining.
        ServerPlayer sp = server.getPlayerList().getPlayer(mc.player.getUUID());
        if (sp == null) return; // o cliente ainda abre o mundo

        tick++;
        // World changes go through server.execute so they run on the server thread. The 40 ticks
        // before the first shot let the stage reach the client.
        if (tick == 90) server.execute(() -> build(sp));
        if (tick == 130) shot(mc, "reliquias_frente");
        // Terceira pessoa por trás, para mostrar o manto.
        if (tick == 131) mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        if (tick == 160) shot(mc, "reliquias_manto");
        if (tick == 161) {
            mc.options.setCameraType(CameraType.FIRST_PERSON);
            // Primeira pessoa, de perto e olhando para baixo, rumo às vassouras.
            server.execute(() -> sp.teleportTo(sp.serverLevel(), origin.getX() - 0.5,
                    origin.getY() + 0.3, origin.getZ() + 2.3, 0.0f, 25.0f));
        }
        if (tick == 190) shot(mc, "reliquias_assento");
        // Noite forçada e volta ao centro do palco.
        if (tick == 191) server.execute(() -> {
            server.overworld().setDayTime(18000L);
            sp.teleportTo(sp.serverLevel(), origin.getX() + 0.5, origin.getY(),
                    origin.getZ() + 0.5, 0.0f, 12.0f);
        });
        if (tick == 220) shot(mc, "reliquias_noite");
        if (tick == 221) {
            mc.options.setCameraType(CameraType.FIRST_PERSON);
            done = true;
            Privera.LOGGER.info("Galeria das relíquias: fim");
        }
    }

    private static void shot(Minecraft mc, String name) {
        // The result message is dropped. The file name follows the pattern galeria_<name>.png.
        Screenshot.grab(mc.gameDirectory, "galeria_" + name + ".png", mc.getMainRenderTarget(), msg -> {});
        Privera.LOGGER.info("Galeria: foto {}", name);
    }

    private static void build(ServerPlayer sp) {
        ServerLevel level = sp.serverLevel();
        sp.setGameMode(GameType.CREATIVE);
        // Palco limpo: remove as entidades que não são jogadores.
        BlockPos c = BlockPos.containing(sp.getX(), STAGE_Y, sp.getZ());
        origin = c;
        // Clears a 30-block margin around c. Players are kept so sp itself is never discarded.
        for (var e : level.getEntities((Entity) null, new AABB(c).inflate(30), e -> !(e instanceof Player))) {
            e.discard();
        }

        // Uma vassoura com assento e outra sem, paradas no ar.
        BroomEntity seated = GadgetItems.Broom.place(level, c.offset(-1, 0, 4), 90f);
        // place may return null, and that broom is then simply skipped.
        if (seated != null) {
            seated.setSeat(true);
            seated.setNoGravity(true);
        }
        BroomEntity plain = GadgetItems.Broom.place(level, c.offset(2, 0, 4), 90f);
        if (plain != null) {
            plain.setNoGravity(true);
        }
        // Uma linha de seis luzes fátuas, cada uma num estado diferente.
        for (int i = 0; i <= 5; i++) {
            // i = 0..5 gives x offsets -5, -3, -1, 1, 3, 5. UPDATE_ALL updates neighbours and sends
            // the change to clients.
            level.setBlock(c.offset(-5 + i * 2, 2, 8), WispLightBlock.state(i, 14), Block.UPDATE_ALL);
        }

        // Uma fiada de gelo de Ikthalon e um bloco de água à frente dela.
        for (int dx = -1; dx <= 1; dx++) {
            level.setBlock(c.offset(dx, -1, 6),
                    dev.privera.relic.RelicRegistry.GELO_DE_IKTHALON.get().defaultBlockState(), Block.UPDATE_ALL);
        }
        level.setBlock(c.offset(0, -1, 7), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);

        // O manto no slot do corpo.
        CuriosApi.getCuriosInventory(sp).ifPresent(inv -> inv.setEquippedCurio(
                "body", 0,
                new ItemStack(RelicRegistry.MANTO_DA_LEVITACAO.get())));

        // A varinha de Watoomb na mão.
        sp.setItemInHand(InteractionHand.MAIN_HAND,
                new ItemStack(dev.privera.relic.RelicRegistry.VARINHA_DE_WATOOMB.get()));

        sp.teleportTo(level, c.getX() + 0.5, c.getY(), c.getZ() + 0.5, 0f, 12f);
    }
}
