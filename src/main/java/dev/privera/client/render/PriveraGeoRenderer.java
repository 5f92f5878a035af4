package dev.privera.client.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * Renderer GeckoLib base das entidades genéricas do mod. Adiciona a camada
 * de brilho automática quando existe um `<entity_id>_glowmask.png` ao lado da
 * textura (sem erro se ela não existir). Opcionalmente renderiza translúcido.
 */
public class PriveraGeoRenderer<T extends Entity & GeoAnimatable> extends GeoEntityRenderer<T> {

    /**
     * When true, every frame uses an entityTranslucent render type instead of the GeckoLib
     * default.
     */
    private final boolean translucent;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public PriveraGeoRenderer(EntityRendererProvider.Context ctx, EntityType<? extends T> type,
                               boolean translucent) {
        // Model, animation and texture paths all come from the entity type's registry key. The raw
        // cast is needed because the model's generic type cannot be tied to T here.
        super(ctx, (GeoModel) new DefaultedEntityGeoModel(BuiltInRegistries.ENTITY_TYPE.getKey(type), true));
        this.translucent = translucent;
        // The glowmask lookup runs once, when the renderer is built, not every frame.
        if (hasGlowmask(BuiltInRegistries.ENTITY_TYPE.getKey(type))) {
            addRenderLayer(new AutoGlowingGeoLayer<>(this));
        }
    }

    public PriveraGeoRenderer(EntityRendererProvider.Context ctx, EntityType<? extends T> type) {
        this(ctx, type, false);
    }

    /**
     * Example: id privera:x checks privera:textures/entity/x_glowmask.png. It reads the client
     * resource manager, so call it only on the client.
     */
    public static boolean hasGlowmask(ResourceLocation id) {
        ResourceLocation mask = ResourceLocation.fromNamespaceAndPath(id.getNamespace(),
                "textures/entity/" + id.getPath() + "_glowmask.png");
        return Minecraft.getInstance().getResourceManager().getResource(mask).isPresent();
    }

    @Override
    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource,
            float partialTick) {
        return translucent ? RenderType.entityTranslucent(texture)
                : super.getRenderType(animatable, texture, bufferSource, partialTick);
    }
}
