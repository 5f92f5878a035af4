// Host stand-in, not the real ICuriosItemHandler: only what the mod calls, written from its calls.
package top.theillusivec4.curios.api.type.capability;

import java.util.Map;
import java.util.Optional;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/** An entity's curio slots, by slot type identifier. */
public interface ICuriosItemHandler {
    Map<String, ICurioStacksHandler> getCurios();

    Optional<ICurioStacksHandler> getStacksHandler(String identifier);

    /** Puts the stack in the slot (index) of that slot type, when the entity has it. */
    void setEquippedCurio(String identifier, int index, ItemStack stack);

    LivingEntity getWearer();
}
