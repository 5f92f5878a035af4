// Host stand-in, not the real GeoBlockRenderer: only what the mod calls, written from its calls.
package software.bernie.geckolib.renderer;

public class GeoBlockRenderer<T extends net.minecraft.world.level.block.entity.BlockEntity & software.bernie.geckolib.animatable.GeoAnimatable> implements GeoRenderer<T>, net.minecraft.client.renderer.blockentity.BlockEntityRenderer<T> {
}
