// Host stand-in, not the real CuriosLayer: draws the curios an entity wears with their registered renderers.
package top.theillusivec4.curios.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

/** Each worn curio (its cosmetic stack first) whose item has a renderer is drawn over the wearer's model. */
public class CuriosLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    private final RenderLayerParent<T, M> parent;

    public CuriosLayer(RenderLayerParent<T, M> parent) {
        super(parent);
        this.parent = parent;
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource bufferSource, int light, T entity, float limbSwing,
            float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        CuriosApi.getCuriosInventory(entity).ifPresent(curios -> curios.getCurios().forEach((id, handler) -> {
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack cosmetic = handler.getCosmeticStacks().getStackInSlot(i);
                // This stub counts every slot as visible. Curios skips a worn non-cosmetic stack
                // when the player has hidden that slot.
                ItemStack stack = cosmetic.isEmpty() ? handler.getStacks().getStackInSlot(i) : cosmetic;
                if (stack.isEmpty()) continue;
                SlotContext slot = new SlotContext(id, entity, i, !cosmetic.isEmpty(), true);
                CuriosRendererRegistry.getRenderer(stack.getItem()).ifPresent(renderer -> {
                    poseStack.pushPose();
                    renderer.render(stack, slot, poseStack, parent, bufferSource, light, limbSwing, limbSwingAmount,
                            partialTicks, ageInTicks, netHeadYaw, headPitch);
                    poseStack.popPose();
                });
            }
        }));
    }
}
