/*
 * Draws a worn backpack in two passes over one shared BackpackModel: first the tier's base texture
 * tinted with the stack's color, then the tier's detail texture untinted. Before drawing, each
 * call copies the parent humanoid's torso pose into the model and picks two offsets from the chest
 * armor, passing both to every pass. The model is baked on the first render and reused by that
 * renderer instance afterwards.
 */
package dev.privera.backpack.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.privera.Privera;
import dev.privera.backpack.BackpackTier;
import dev.privera.backpack.Backpacks;
import dev.privera.item.ModTags;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

/**
 * Mochila nas costas (curios:back), via {@code ICurioRenderer}: o
 * {@link BackpackModel} copia o torso do humanoide a cada frame e desenha
 * a base na cor do jogador mais o detalhe do tier. O deslocamento depende
 * da armadura no slot chest.
 */
public final class BackpackCurioRenderer implements ICurioRenderer {

    /**
     * Null until the first render; filled by model() and never reset.
     */
    private BackpackModel model;

    /**
     * Bakes the layer once from the game's entity model set and caches it, so later frames skip
     * baking.
     */
    private BackpackModel model() {
        if (model == null) {
            model = new BackpackModel(Minecraft.getInstance().getEntityModels().bakeLayer(BackpackModel.LAYER));
        }
        return model;
    }

    /**
     * Both texture paths are built from the tier's id under textures/entity/mochila in the Privera
     * namespace; the detail path differs only by the _detalhe suffix before .png.
     */
    public static ResourceLocation base(BackpackTier t) {
        return Privera.id("textures/entity/mochila/" + t.id() + ".png");
    }

    public static ResourceLocation detail(BackpackTier t) {
        return Privera.id("textures/entity/mochila/" + t.id() + "_detalhe.png");
    }

    /** Deslocamentos da mochila conforme a armadura no slot chest. */
    static float[] offsets(LivingEntity e) {
        // Three cases: an empty chest slot gives {0, 0}, a chest item tagged WITCH_ARMOR gives
        // {1.9, 1.1}, and any other chest item gives {1.1, 1.1}. A new array is returned on every
        // call.
        ItemStack chest = e.getItemBySlot(EquipmentSlot.CHEST);
        if (chest.isEmpty()) return new float[] { 0f, 0f };
        if (chest.is(ModTags.WITCH_ARMOR)) return new float[] { 1.9f, 1.1f };
        return new float[] { 1.1f, 1.1f };
    }

    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(
            ItemStack stack, SlotContext slotContext, PoseStack pose,
            RenderLayerParent<T, M> parent, MultiBufferSource buffers, int light,
            float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
            float netHeadYaw, float headPitch) {
        // Only a HumanoidModel has a body part to copy the torso from, so any other parent model
        // draws nothing.
        if (!(parent.getModel() instanceof HumanoidModel<?> hum)) return;
        LivingEntity entity = slotContext.entity();
        BackpackModel m = model();
        m.body.copyFrom(hum.body); // só o torso interessa para as costas
        float[] off = offsets(entity);
        BackpackTier tier = Backpacks.tier(stack);
        // The stored RGB gets full alpha, e.g. 0xD0453A becomes 0xFFD0453A, so the base pass is
        // tinted and opaque.
        int color = 0xFF000000 | Backpacks.color(stack);
        int overlay = OverlayTexture.NO_OVERLAY;
        // Both passes use the same pose, light and offsets so the detail lines up over the base;
        // entityCutoutNoCull cuts out transparent pixels and skips back-face culling.
        m.render(pose, buffers.getBuffer(RenderType.entityCutoutNoCull(base(tier))),
                light, overlay, color, off[0], off[1]);
        // Opaque white leaves the detail texture's own colors unchanged.
        m.render(pose, buffers.getBuffer(RenderType.entityCutoutNoCull(detail(tier))),
                light, overlay, 0xFFFFFFFF, off[0], off[1]);
    }
}
