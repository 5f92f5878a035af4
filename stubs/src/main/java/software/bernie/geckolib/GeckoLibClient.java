// Host stand-in, not the real GeckoLibClient: GeckoLib's client hook, run by the client start.
package software.bernie.geckolib;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public final class GeckoLibClient {
    private GeckoLibClient() {
    }

    /** Each GeoItem draws as armor through its render provider (asked when first drawn). */
    public static void registerItemExtensions(RegisterClientExtensionsEvent event) {
        for (Item item : BuiltInRegistries.ITEM) {
            if (!(item instanceof GeoItem) || event.isItemRegistered(item)) continue;
            // Only the armor model is hooked up here; the custom item renderer a GeckoLib render
            // provider can give is never registered in this stub.
            event.registerItem(new IClientItemExtensions() {
                @Override
                @SuppressWarnings({"unchecked", "rawtypes"})
                public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot,
                        HumanoidModel<?> original) {
                    HumanoidModel<?> model = GeoRenderProvider.of(item).getGeoArmorRenderer(entity, stack, slot, (HumanoidModel) original);
                    if (model == null) return original;
                    if (model instanceof GeoArmorRenderer<?> geo) geo.prepForRender(entity, stack, slot, original);
                    return model;
                }
            }, item);
        }
    }
}
