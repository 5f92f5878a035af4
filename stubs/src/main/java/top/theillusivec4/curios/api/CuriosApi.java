// Host stand-in, not the real CuriosApi: only what the mod calls, written from its calls.
package top.theillusivec4.curios.api;

import java.util.Optional;
import net.minecraft.world.entity.LivingEntity;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.common.CuriosInventory;

public final class CuriosApi {
    private CuriosApi() {
    }

    /** The entity's curio slots; empty when the data gives its type no slot. */
    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        return CuriosInventory.of(entity);
    }
}
