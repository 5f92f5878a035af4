// Host stand-in, not the real GeoArmorRenderer: only what the mod calls, written from its calls.
package software.bernie.geckolib.renderer;

public class GeoArmorRenderer<T extends net.minecraft.world.item.Item & software.bernie.geckolib.animatable.GeoItem> extends net.minecraft.client.model.HumanoidModel<net.minecraft.world.entity.LivingEntity> implements GeoRenderer<T> {
}
