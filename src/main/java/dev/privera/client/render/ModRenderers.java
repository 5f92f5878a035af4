/*
 * Binds each entity type and block entity type in the mod to a renderer factory when the
 * registration event fires. Each factory is stored by the event and called later with a renderer
 * context. Most living entities share PriveraGeoRenderer, flat markers use DecalRenderer with a
 * texture name, and the projectiles have their own classes. The boss gets an anonymous subclass
 * whose texture follows its current power.
 */
package dev.privera.client.render;

import dev.privera.Privera;
import dev.privera.blockentity.ModBlockEntities;
import dev.privera.entity.ModEntities;
import dev.privera.entity.boss.SalemSeven;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Registro dos renderers de entidades e de block entities.
 */
public final class ModRenderers {

    /**
     * Static registration only; the class is never instantiated.
     */
    private ModRenderers() {}

    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.FRASCO_ARREMESSADO.get(), ThrownItemRenderer::new);
        // The block entity renderers take no context, so the factory ignores it.
        event.registerBlockEntityRenderer(ModBlockEntities.CAULDRON.get(), ctx -> new CauldronRenderer());
        event.registerBlockEntityRenderer(ModBlockEntities.TROPHY.get(), ctx -> new TrophyRenderer());
        event.registerBlockEntityRenderer(ModBlockEntities.ALTAR_CORE.get(), ctx -> new AltarCoreRenderer());
        // An empty slot yields an empty list so that nothing floats; the pedestal and the reading
        // slot differ only in the number passed last.
        event.registerBlockEntityRenderer(ModBlockEntities.PEDESTAL.get(),
            ctx -> new FloatingItemRenderer<>(be -> be.getItem().isEmpty()
                ? List.of() : List.of(be.getItem()), 1.15));
        event.registerBlockEntityRenderer(ModBlockEntities.READING_SLOT.get(),
            ctx -> new FloatingItemRenderer<>(be -> be.getItem().isEmpty()
                ? List.of() : List.of(be.getItem()), 0.95));

        event.registerEntityRenderer(ModEntities.MAGIC_BOLT.get(), MagicBoltRenderer::new);
        // The name given to DecalRenderer picks its texture; some markers below also pass an extra
        // true.
        event.registerEntityRenderer(ModEntities.THORN_PATCH.get(), ctx -> new DecalRenderer<>(ctx, "espinhos"));
        event.registerEntityRenderer(ModEntities.DOMO.get(), DomeRenderer::new);
        event.registerEntityRenderer(ModEntities.A_MORTE.get(),
            ctx -> new PriveraGeoRenderer<>(ctx, ModEntities.A_MORTE.get()));
        event.registerEntityRenderer(ModEntities.ESPINHEIRO.get(),
            ctx -> new PriveraGeoRenderer<>(ctx, ModEntities.ESPINHEIRO.get()));
        event.registerEntityRenderer(ModEntities.FLOR_DA_VIDA.get(),
            ctx -> new PriveraGeoRenderer<>(ctx, ModEntities.FLOR_DA_VIDA.get()));
        event.registerEntityRenderer(ModEntities.VASSOURA.get(), BroomRenderer::new);
        event.registerEntityRenderer(ModEntities.ESPECTRO_DE_SALEM.get(),
            ctx -> new PriveraGeoRenderer<>(ctx, ModEntities.ESPECTRO_DE_SALEM.get(), true));
        event.registerEntityRenderer(ModEntities.BRUXA_DRENADA.get(),
            ctx -> new PriveraGeoRenderer<>(ctx, ModEntities.BRUXA_DRENADA.get()));
        event.registerEntityRenderer(ModEntities.CONDENADO.get(),
            ctx -> new PriveraGeoRenderer<>(ctx, ModEntities.CONDENADO.get()));
        event.registerEntityRenderer(ModEntities.CULTISTA_DE_CHTHON.get(),
            ctx -> new PriveraGeoRenderer<>(ctx, ModEntities.CULTISTA_DE_CHTHON.get()));
        event.registerEntityRenderer(ModEntities.BRUXA_ERRANTE.get(),
            ctx -> new PriveraGeoRenderer<>(ctx, ModEntities.BRUXA_ERRANTE.get()));
        event.registerEntityRenderer(ModEntities.REFLEXO.get(),
            ctx -> new PriveraGeoRenderer<>(ctx, ModEntities.REFLEXO.get()));
        event.registerEntityRenderer(ModEntities.MALDICAO.get(), CurseBoltRenderer::new);
        // A textura muda conforme o poder atual do chefe.
        event.registerEntityRenderer(ModEntities.SALEM_SEVEN.get(),
            ctx -> new PriveraGeoRenderer<SalemSeven>(ctx, ModEntities.SALEM_SEVEN.get()) {
                @Override
                public ResourceLocation getTextureLocation(SalemSeven e) {
                    // Locale.ROOT keeps the lowercase conversion the same on every system locale;
                    // a constant named ABC gives textures/entity/salem_seven_abc.png, so every
                    // power needs a matching texture.
                    return Privera
                        .id("textures/entity/salem_seven_" + e.power().name().toLowerCase(Locale.ROOT) + ".png");
                }
            });
        event.registerEntityRenderer(ModEntities.FANTASMA_DE_AGATHA.get(),
            ctx -> new PriveraGeoRenderer<>(ctx, ModEntities.FANTASMA_DE_AGATHA.get(), true));
        event.registerEntityRenderer(ModEntities.CORO_NUCLEO.get(),
            ctx -> new PriveraGeoRenderer<>(ctx, ModEntities.CORO_NUCLEO.get(), true));
        event.registerEntityRenderer(ModEntities.AVATAR_DE_CHTHON.get(),
            ctx -> new PriveraGeoRenderer<>(ctx, ModEntities.AVATAR_DE_CHTHON.get()));
        event.registerEntityRenderer(ModEntities.CHTHON.get(),
            ctx -> new PriveraGeoRenderer<>(ctx, ModEntities.CHTHON.get()));
        event.registerEntityRenderer(ModEntities.TENTACULO_DE_CHTHON.get(),
            ctx -> new PriveraGeoRenderer<>(ctx, ModEntities.TENTACULO_DE_CHTHON.get()));
        event.registerEntityRenderer(ModEntities.RUNA.get(), ctx -> new DecalRenderer<>(ctx, "runa", true));
        event.registerEntityRenderer(ModEntities.SELO.get(), ctx -> new DecalRenderer<>(ctx, "selo_de_guarda", true));
        event.registerEntityRenderer(ModEntities.CIRCULO_INVERTIDO.get(), ctx -> new DecalRenderer<>(ctx, "circulo_invertido", true));
        event.registerEntityRenderer(ModEntities.LANCA.get(), LanceRenderer::new);

        event.registerEntityRenderer(ModEntities.LOBO_DE_RAIZ.get(),
            ctx -> new PriveraGeoRenderer<>(ctx, ModEntities.LOBO_DE_RAIZ.get()));

        // The reading frame is drawn as an item frame kept at maximum block light.
        event.registerEntityRenderer(ModEntities.MOLDURA_DA_LEITURA.get(), ReadingFrameRenderer::new);

    }
}
