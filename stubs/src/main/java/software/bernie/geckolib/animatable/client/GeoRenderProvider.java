// Host stand-in, not the real GeoRenderProvider: only what the mod calls, written from its calls.
package software.bernie.geckolib.animatable.client;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.animatable.GeoItem;

/** The client renderers of a GeoItem. */
public interface GeoRenderProvider {
    GeoRenderProvider DEFAULT = new GeoRenderProvider() {
    };

    /** The armor model to draw instead of the vanilla one, or null to keep the original. */
    @Nullable
    default <T extends LivingEntity> HumanoidModel<?> getGeoArmorRenderer(@Nullable T livingEntity, ItemStack itemStack,
            @Nullable EquipmentSlot equipmentSlot, @Nullable HumanoidModel<T> original) {
        return null;
    }

    /** The item's provider: the one it gives through createGeoRenderer, asked when first needed. */
    static GeoRenderProvider of(Item item) {
        synchronized (Providers.BY_ITEM) {
            GeoRenderProvider known = Providers.BY_ITEM.get(item);
            if (known != null) return known;
            GeoRenderProvider[] given = {null};
            if (item instanceof GeoItem geoItem) geoItem.createGeoRenderer(provider -> given[0] = provider);
            if (given[0] == null) return DEFAULT;
            Providers.BY_ITEM.put(item, given[0]);
            return given[0];
        }
    }

    final class Providers {
        private static final Map<Item, GeoRenderProvider> BY_ITEM = new HashMap<>();

        private Providers() {
        }
    }
}
