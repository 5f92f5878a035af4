// Host stand-in, not the real EntityRenderDispatcher: the entity renderers by type (players by skin model).
package net.minecraft.client.renderer.entity;

import java.util.Map;

import javax.annotation.Nullable;

import org.joml.Quaternionf;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public class EntityRenderDispatcher {
    private final Minecraft minecraft;
    public Camera camera;
    private Quaternionf cameraOrientation = new Quaternionf();
    private Map<EntityType<?>, EntityRenderer<?>> renderers = Map.of();
    private Map<PlayerSkin.Model, EntityRenderer<? extends net.minecraft.world.entity.player.Player>> playerRenderers = Map.of();

    public EntityRenderDispatcher(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.camera = new Camera();
    }

    /** Installs the renderers built from the registered providers (the client start does this at load). */
    public void setRenderers(Map<EntityType<?>, EntityRenderer<?>> renderers,
            Map<PlayerSkin.Model, EntityRenderer<? extends net.minecraft.world.entity.player.Player>> playerRenderers) {
        this.renderers = Map.copyOf(renderers);
        this.playerRenderers = Map.copyOf(playerRenderers);
    }

    public EntityRendererProvider.Context context() {
        return new EntityRendererProvider.Context(this, minecraft.getItemRenderer(), minecraft.getBlockRenderer(),
                minecraft.getResourceManager(), minecraft.getEntityModels(), minecraft.getModelManager(), minecraft.font);
    }

    public void prepare(Camera camera) {
        this.camera = camera;
        this.cameraOrientation = camera.rotation();
    }

    public Quaternionf cameraOrientation() {
        return cameraOrientation;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (entity instanceof AbstractClientPlayer player) {
            EntityRenderer<?> r = playerRenderers.get(player.getSkin().model());
            return (EntityRenderer<? super T>) (r != null ? r : playerRenderers.get(PlayerSkin.Model.WIDE));
        }
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }

    public <E extends Entity> boolean shouldRender(E entity, Frustum frustum, double camX, double camY, double camZ) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        return renderer != null && renderer.shouldRender(entity, frustum, camX, camY, camZ);
    }

    public <E extends Entity> int getPackedLightCoords(E entity, float partialTicks) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        return renderer == null ? net.minecraft.client.renderer.LightTexture.pack(0, 15)
                : renderer.getPackedLightCoords(entity, partialTicks);
    }

    /** Draws the entity with its renderer at (x, y, z) relative to the camera. */
    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Only translates and calls the renderer; the game's version also draws the entity's
        // shadow and fire, draws its hitbox when that is enabled, and reports crashes.
        EntityRenderer<? super E> renderer = getRenderer(entity);
        if (renderer == null) return;
        Vec3 offset = renderer.getRenderOffset(entity, partialTicks);
        poseStack.pushPose();
        poseStack.translate(x + offset.x(), y + offset.y(), z + offset.z());
        renderer.render(entity, rotationYaw, partialTicks, poseStack, buffer, packedLight);
        poseStack.popPose();
    }
}
