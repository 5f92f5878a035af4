/*
 * Registers the client renderer for the resident witch entity on the mod bus, using an anonymous
 * PriveraGeoRenderer whose only change is choosing the texture for each entity.
 */
package dev.privera.site.client;

import dev.privera.Privera;
import dev.privera.client.render.PriveraGeoRenderer;
import dev.privera.site.ResidentWitch;
import dev.privera.site.SiteRegistry;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/** Renderers do client do Addon do Site; a textura segue a especialidade da bruxa residente. */
@EventBusSubscriber(modid = "privera", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SiteClient {
    private SiteClient() {}

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(SiteRegistry.BRUXA_RESIDENTE.get(), ctx ->
                new PriveraGeoRenderer<ResidentWitch>(ctx, SiteRegistry.BRUXA_RESIDENTE.get()) {
                    @Override
                    public ResourceLocation getTextureLocation(ResidentWitch e) {
                        // The path is rebuilt from the witch's current specialty id on every call,
                        // so a POTIONS witch draws textures/entity/bruxa_residente_potions.png and
                        // a change of specialty shows on the next frame.
                        return Privera.id("textures/entity/bruxa_residente_" + e.specialty().id() + ".png");
                    }
                });
    }
}
