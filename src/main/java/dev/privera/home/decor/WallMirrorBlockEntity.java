package dev.privera.home.decor;

import dev.privera.home.HomeBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** O espelho de parede: a quem ele leva (o seu par) e se o par é profundo (cruza dimensões). */
public class WallMirrorBlockEntity extends BlockEntity {

    /** The twin mirror; null while unpaired. */
    private GlobalPos link;
    private boolean deep;

    public WallMirrorBlockEntity(BlockPos pos, BlockState state) {
        super(HomeBlockEntities.WALL_MIRROR.get(), pos, state);
    }

    public GlobalPos link() {
        return link;
    }

    public void setLink(GlobalPos link) {
        this.link = link;
        setChanged();
    }

    public boolean deep() {
        return deep;
    }

    public void setDeep(boolean deep) {
        this.deep = deep;
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (link != null) {
            GlobalPos.CODEC.encodeStart(NbtOps.INSTANCE, link).result().ifPresent(t -> tag.put("link", t));
        }
        tag.putBoolean("deep", deep);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A link that fails to parse loads as unpaired.
        link = tag.contains("link") ? GlobalPos.CODEC.parse(NbtOps.INSTANCE, tag.get("link")).result().orElse(null) : null;
        deep = tag.getBoolean("deep");
    }
}
