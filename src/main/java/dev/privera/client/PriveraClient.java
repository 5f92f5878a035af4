/*
 * Registers the mod's client-side pieces through static event subscribers limited to the client
 * distribution. These cover window and network bridge setup, armor and trophy item renderers, key
 * mappings, HUD layers, the flask tint, particle providers, entity renderers and the hand glow
 * layer on player models. Each handler only registers hooks, and the work happens later when the
 * game calls them. The armor and trophy renderers are built on first use and then reused.
 */
package dev.privera.client;

import dev.privera.Privera;
import dev.privera.armor.ArmorRendering;
import dev.privera.block.ModBlocks;
import dev.privera.client.hud.BalladHud;
import dev.privera.client.hud.OverlayHud;
import dev.privera.client.hud.TrialHud;
import dev.privera.client.hud.WitchHud;
import dev.privera.client.render.HandGlowLayer;
import dev.privera.client.render.MagicParticle;
import dev.privera.client.render.ModRenderers;
import dev.privera.client.render.TrophyItemRenderer;
import dev.privera.client.render.WitchArmorRenderer;
import dev.privera.item.FlaskContents;
import dev.privera.item.FlaskItem;
import dev.privera.item.ModItems;
import dev.privera.network.ClientBridge;
import dev.privera.registry.ModParticles;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;

/**
 * Registros do lado do cliente. A janela fica escondida (HiddenWindow) a
 * partir do setup.
 */
@EventBusSubscriber(modid = "privera", value = Dist.CLIENT)
public final class PriveraClient {

    private PriveraClient() {
    }

    @SubscribeEvent
    public static void onSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the hide on the main thread after parallel setup, where window calls
        // are allowed.
        event.enqueueWork(HiddenWindow::hide);
        // Installs the client implementation so code that only knows the ClientBridge interface
        // can reach client classes.
        ClientBridge.Holder.install(new ClientBridgeImpl());
        // One renderer serves every entity, stack and slot; the original model passed in is not
        // used.
        ArmorRendering.install(new GeoRenderProvider() {
            private WitchArmorRenderer renderer;
            @Override
            public <T extends LivingEntity>
            HumanoidModel<?> getGeoArmorRenderer(
                    T entity, ItemStack stack,
                    EquipmentSlot slot,
                    HumanoidModel<T> original) {
                if (renderer == null) renderer = new WitchArmorRenderer();
                return renderer;
            }
        });
    }

    @SubscribeEvent
    public static void onKeys(RegisterKeyMappingsEvent event) {
        // Each of these ten mappings has to be registered here to appear in the controls menu and
        // be saved with the options.
        event.register(KeyBindings.TELECINESE);
        event.register(KeyBindings.MAIN);
        event.register(KeyBindings.DODGE);
        event.register(KeyBindings.WHEEL);
        event.register(KeyBindings.HOOD);
        event.register(KeyBindings.TOGGLE_MAGIC);
        event.register(KeyBindings.LOCK_HAND);
        event.register(KeyBindings.JOURNEY);
        event.register(KeyBindings.FORCE_CAST);
        event.register(KeyBindings.BACKPACK);
    }

    @SubscribeEvent
    public static void onGuiLayers(RegisterGuiLayersEvent event) {
        // Each layer is anchored to a vanilla layer: three sit above the hotbar, three above the
        // crosshair, and the trial layer above the boss bar.
        event.registerAbove(VanillaGuiLayers.HOTBAR, Privera.id("witch_hud"), WitchHud::render);
        event.registerAbove(VanillaGuiLayers.HOTBAR, Privera.id("overlays"), OverlayHud::render);
        event.registerAbove(VanillaGuiLayers.HOTBAR, Privera.id("ballad"), BalladHud::render);
        event.registerAbove(VanillaGuiLayers.BOSS_OVERLAY, Privera.id("trial"), TrialHud::render);
        event.registerAbove(VanillaGuiLayers.CROSSHAIR, Privera.id("rajada_charge"), RajadaChargeFx::render);
        event.registerAbove(VanillaGuiLayers.CROSSHAIR, Privera.id("aim"), AimMode::renderHud);
        event.registerAbove(VanillaGuiLayers.CROSSHAIR, Privera.id("wheel"), WheelOverlay::render);
        // Brilho dos olhos: logo abaixo do crosshair.
        event.registerBelow(VanillaGuiLayers.CROSSHAIR, Privera.id("eyes_glow"), HandGlow::renderEyesOverlay);
    }

    /** Tinge a camada 1 do frasco pela cor do conteúdo. */
    @SubscribeEvent
    public static void onItemColors(RegisterColorHandlersEvent.Item event) {
        event.register((stack, tintIndex) -> {
            // Only tint layer 1 is coloured; white, 0xFFFFFFFF, leaves other layers and flasks
            // without contents unchanged.
            if (tintIndex != 1) {
                return 0xFFFFFFFF;
            }
            FlaskContents contents = FlaskItem.contents(stack);
            // OR-ing in 0xFF000000 makes the colour opaque: contents colour 0x3366CC gives
            // 0xFF3366CC.
            return contents == null ? 0xFFFFFFFF : 0xFF000000 | contents.color();
        }, ModItems.FRASCO.get());
    }

    /** Renderização especial dos troféus (via BEWLR). */
    @SubscribeEvent
    public static void onClientExtensions(RegisterClientExtensionsEvent event) {
        // One extension instance, and so one lazily built renderer, is shared by all trophy items.
        var ext = new IClientItemExtensions() {
            private TrophyItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) renderer = new TrophyItemRenderer();
                return renderer;
            }
        };
        // Each trophy block's item form gets the custom renderer.
        event.registerItem(ext, ModBlocks.TROPHIES.stream().map(b -> b.get().asItem()).toArray(Item[]::new));
    }

    @SubscribeEvent
    public static void onParticles(RegisterParticleProvidersEvent event) {
        // A one-element array lets the lambda advance the counter, so each particle's style comes
        // from its position in ModParticles.ALL, starting at 0, and reordering that list changes
        // the styles.
        int[] idx = {0};
        ModParticles.ALL.forEach(holder -> {
            var style = MagicParticle.styleOf(idx[0]++);
            event.registerSpriteSet(holder.get(), sprites -> new MagicParticle.Provider(sprites, style));
        });
    }

    @SubscribeEvent
    public static void onRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Entity renderer registration lives in ModRenderers.
        ModRenderers.register(event);
    }

    @SubscribeEvent
    public static void onLayers(EntityRenderersEvent.AddLayers event) {
        // Runs over every player skin model, and each one whose renderer is a PlayerRenderer gets
        // its own HandGlowLayer.
        for (PlayerSkin.Model skin : event.getSkins()) {
            if (event.getSkin(skin) instanceof PlayerRenderer r) {
                r.addLayer(new HandGlowLayer(r));
            }
        }
    }
}
