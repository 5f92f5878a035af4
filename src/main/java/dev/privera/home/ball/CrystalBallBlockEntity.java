/*
 * Holds a placed crystal ball's state in plain fields, so CrystalBallLogic drives it through
 * BallSource just as it drives a held stack. Each setter goes through changed(), which marks the
 * entity dirty for saving and sends a block update so clients get the tag from getUpdateTag. Item
 * components flow into the fields when the ball is placed from a stack and back out when it
 * becomes an item, while saveAdditional and loadAdditional keep the same three values in NBT.
 */
package dev.privera.home.ball;

import dev.privera.home.HomeBlockEntities;
import dev.privera.home.HomeComponents;
import dev.privera.item.ModDataComponents;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CrystalBallBlockEntity extends BlockEntity implements BallSource {

    private GlobalPos anchor;
    /**
     * A ball placed without a stored mode starts in SEARCH, which is also ordinal 0 on the item.
     */
    private BallMode mode = BallMode.SEARCH;
    private Item search;

    public CrystalBallBlockEntity(BlockPos pos, BlockState state) {
        super(HomeBlockEntities.CRYSTAL_BALL.get(), pos, state);
    }

    @Override
    public GlobalPos anchor() {
        return anchor;
    }

    @Override
    public void setAnchor(GlobalPos anchor) {
        this.anchor = anchor;
        changed();
    }

    @Override
    public BallMode mode() {
        return mode;
    }

    @Override
    public void setMode(BallMode mode) {
        this.mode = mode;
        changed();
    }

    @Override
    public Item search() {
        return search;
    }

    @Override
    public void setSearch(Item item) {
        this.search = item;
        changed();
    }

    @Override
    public BlockPos center(ServerPlayer user) {
        // Search sweeps are centred on the block itself, so the user argument is ignored here.
        return worldPosition;
    }

    private void changed() {
        setChanged();
        // level is null before the entity is attached to a world, and then only the dirty flag is
        // set.
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    // --- item component ↔ field transfer ---

    @Override
    protected void applyImplicitComponents(DataComponentInput input) {
        super.applyImplicitComponents(input);
        // Every value comes from the placing stack: a missing anchor or search component leaves
        // the field null, and a missing mode reads as 0, SEARCH.
        anchor = input.get(ModDataComponents.ANCHOR.get());
        mode = BallMode.of(input.getOrDefault(HomeComponents.BALL_MODE.get(), 0));
        search = input.get(HomeComponents.BALL_SEARCH.get());
    }

    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder components) {
        super.collectImplicitComponents(components);
        // Null fields are left out, so the item gets no anchor or search component, while mode is
        // always written.
        if (anchor != null) {
            components.set(ModDataComponents.ANCHOR.get(), anchor);
        }
        components.set(HomeComponents.BALL_MODE.get(), mode.ordinal());
        if (search != null) {
            components.set(HomeComponents.BALL_SEARCH.get(), search);
        }
    }

    @Override
    public void removeComponentsFromTag(CompoundTag tag) {
        // Drops the NBT keys that repeat the component values above, so the item does not carry
        // the same state twice.
        tag.remove("anchor");
        tag.remove("mode");
        tag.remove("search");
    }

    // --- save / load + client sync ---

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (anchor != null) {
            GlobalPos.CODEC.encodeStart(NbtOps.INSTANCE, anchor)
                    .result().ifPresent(t -> tag.put("anchor", t));
        }
        // Stored as the ordinal and read back through BallMode.of, so an absent key (read as 0)
        // gives SEARCH and other numbers wrap into range, e.g. 5 becomes REMOTE.
        tag.putInt("mode", mode.ordinal());
        if (search != null) {
            tag.putString("search", BuiltInRegistries.ITEM.getKey(search).toString());
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        anchor = tag.contains("anchor")
                ? GlobalPos.CODEC.parse(NbtOps.INSTANCE, tag.get("anchor"))
                .result().orElse(null)
                : null;
        mode = BallMode.of(tag.getInt("mode"));
        // An id naming no registered item loads as null, so the ball forgets its last search.
        search = tag.contains("search")
                ? BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(tag.getString("search"))).orElse(null)
                : null;
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients receive the full saved state, anchor and search included, through this tag.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
