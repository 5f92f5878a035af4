// Host stand-in, not the real SpawnerBlockEntity: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A mob spawner and the entity type it names; spawning mobs from it is not modelled. */
public class SpawnerBlockEntity extends BlockEntity {
    private EntityType<?> entityType;

    public SpawnerBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.MOB_SPAWNER, pos, state); }

    public void setEntityId(EntityType<?> type, RandomSource random) {
        entityType = type;
        setChanged();
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        CompoundTag entity = tag.getCompound("SpawnData").getCompound("entity");
        entityType = entity.contains("id", 8) ? BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(entity.getString("id"))) : null;
    }

    /** The spawn data as the game writes it: SpawnData.entity.id. */
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (entityType == null) return;
        CompoundTag entity = new CompoundTag();
        entity.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(entityType).toString());
        CompoundTag data = new CompoundTag();
        data.put("entity", entity);
        tag.put("SpawnData", data);
    }
}
