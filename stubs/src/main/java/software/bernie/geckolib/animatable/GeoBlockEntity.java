// Host stand-in, not the real GeoBlockEntity: only what the mod calls, written from its calls.
package software.bernie.geckolib.animatable;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface GeoBlockEntity extends GeoAnimatable {
    @Override
    default double getTick(Object blockEntity) {
        BlockEntity self = (BlockEntity) this;
        return self.getLevel() == null ? 0 : self.getLevel().getGameTime();
    }
}
