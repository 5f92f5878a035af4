package dev.privera.relic.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.privera.Privera;
import dev.privera.config.RelicConfig;
import dev.privera.entity.BroomEntity;
import dev.privera.entity.ModEntities;
import dev.privera.relic.Cloak;
import dev.privera.relic.MedallionItem;
import dev.privera.relic.RelicNetwork;
import dev.privera.relic.RelicRegistry;
import dev.privera.relic.RingPlaces;
import dev.privera.relic.ValtorrBoots;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.network.PacketDistributor;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

/**
 * Cliente das relíquias: a tecla do anel, os renderizadores e a leitura do
 * pulo para as botas e o manto.
 */
public final class RelicClient {

    /** O botão do anel, na categoria do addon. */
    public static final KeyMapping RING = new KeyMapping("key.privera.anel_de_funda",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, InputConstants.UNKNOWN.getValue(),
            "key.categories.privera");

    /**
     * Jump key state from the previous tick. Comparing against it means a held key counts as one
     * press, not one per tick.
     */
    private static boolean jumpWas;
    /** Se o jogador tocava o chão no tick anterior. */
    private static boolean wasOnGround = true;
    /**
     * Cloak hover ticks left for this fall. It is refilled to CLOAK_HOVER_TICKS on ground, in
     * water or on a climbable.
     */
    private static int hoverLeft;
    /** Passadas no ar já dadas pelas botas desta queda — somem ao tocar o
     *  chão. */
    private static int stepsUsed;

    private RelicClient() {
    }

    @EventBusSubscriber(modid = "privera", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static final class Setup {

        private Setup() {
        }

        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent event) {
            event.register(RING);
        }

        /** A luz fátua tem bloco-entidade e precisa do próprio renderizador. */
        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerBlockEntityRenderer(RelicRegistry.LUZ_FATUA_ENTITY.get(), WispLightRenderer::new);
        }

        @SubscribeEvent
        public static void layers(EntityRenderersEvent.AddLayers event) {
            // Acrescenta a camada do assento ao renderizador GeckoLib da vassoura.
            if (event.getRenderer(ModEntities.VASSOURA.get()) instanceof GeoEntityRenderer<?> geo) {
                // The instanceof only checks for a GeoEntityRenderer. The broom type is assumed
                // from the renderer being registered for VASSOURA.
                @SuppressWarnings("unchecked")
                GeoEntityRenderer<BroomEntity> broom = (GeoEntityRenderer<BroomEntity>) geo;
                broom.addRenderLayer(new BroomSeatLayer(broom));
            }
        }

        @SubscribeEvent
        public static void setup(FMLClientSetupEvent event) {
            RingPlaces.installView(menu -> Minecraft.getInstance()
                    .setScreen(new RingScreen(menu)));
            // enqueueWork runs these registrations on the main thread instead of during parallel
            // setup.
            event.enqueueWork(() -> {
                // A propriedade "vazio" escolhe a textura do medalhão sem alma.
                ItemProperties.register((Item) RelicRegistry.MEDALHAO_DE_AGATHA.get(), Privera.id("vazio"),
                        (stack, level, entity, seed) -> MedallionItem.isEmpty(stack) ? 1.0F : 0.0F);
                // Renderizador do manto vestido no slot Curios.
                CuriosRendererRegistry.register((Item) RelicRegistry.MANTO_DA_LEVITACAO.get(), CloakRenderer::new);
            });
        }
    }

    @EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
    public static final class Ticks {

        private Ticks() {
        }

        @SubscribeEvent(priority = EventPriority.LOW)
        public static void tick(ClientTickEvent.Post event) {
            Minecraft mc = Minecraft.getInstance();
            LocalPlayer player = mc.player;
            if (player == null) {
                return;
            }
            // Drains every click queued since the last tick, so each press sends exactly one
            // packet. The sneak state goes along with it.
            while (RING.consumeClick()) {
                PacketDistributor.sendToServer(new RelicNetwork.RingPayload(player.isShiftKeyDown()));
            }

            // With any screen open, jump is ignored, so keys pressed in a menu never trigger the
            // boots or the cloak.
            boolean jump = mc.screen == null && mc.options.keyJump.isDown();
            boolean onGround = player.onGround();
            if (onGround || player.isInWater() || player.onClimbable()) {
                hoverLeft = RelicConfig.CLOAK_HOVER_TICKS.v();
                stepsUsed = 0; // pousou — recarregou as passadas no ar
            }
            // Botas primeiro, manto depois. Só a borda do pulo no ar conta, e
            // só depois de um tick inteiro fora do chão.
            boolean freePress = jump && !jumpWas && !onGround && !wasOnGround;
            boolean boostedJump = false;
            // BOOTS_STEPS caps air steps per fall. With 2, the third press before landing does
            // nothing.
            if (freePress && stepsUsed < RelicConfig.BOOTS_STEPS.v()
                    && Cloak.canHover(player) && ValtorrBoots.wears(player)) {
                stepsUsed++;
                Vec3 m = player.getDeltaMovement();
                // Math.max keeps a faster upward motion instead of slowing it to the step
                // velocity.
                player.setDeltaMovement(m.x, Math.max(m.y, ValtorrBoots.stepVelocity()), m.z);
                player.fallDistance = 0.0F;
                // Sent after the increment, so the first step of a fall sends 1.
                PacketDistributor.sendToServer(new RelicNetwork.AirStepPayload(stepsUsed));
                boostedJump = true;
            }
            // The cloak needs jump held, not a fresh press, and only acts while falling. Each such
            // tick spends one of hoverLeft.
            if (boostedJump) {
                // A passada já é a subida; o manto não atua neste tick.
            } else if (jump && hoverLeft > 0
                    && player.getDeltaMovement().y < 0.0D
                    && Cloak.canHover(player) && Cloak.wears(player)) {
                hoverLeft--;
                player.setDeltaMovement(Cloak.hover(player.getDeltaMovement()));
                player.fallDistance = 0.0F;
            }
            // Saved last, so the next tick compares against this tick's final state.
            jumpWas = jump;
            wasOnGround = onGround;
        }
    }
}
