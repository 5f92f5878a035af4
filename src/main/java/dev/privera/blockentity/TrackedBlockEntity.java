package dev.privera.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Entidade de bloco compartilhada pelos blocos rastreados (vela de foco, pedra de
 * guarda): cuida do (des)registro no {@link TrackedBlocks}, com o tipo vindo do
 * próprio bloco.
 */
public class TrackedBlockEntity extends BlockEntity {

    /** Blocos que provêm o tipo da sua tile rastreada. */
    public interface TrackedKind {
        TrackedBlocks.Kind trackedKind(BlockState state);
    }

    /**
     * Fixed at construction; later block state changes do not update it.
     */
    private final TrackedBlocks.Kind kind;

    protected TrackedBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, TrackedBlocks.Kind kind) {
        super((BlockEntityType) type, pos, state);
        this.kind = kind;
    }

    public TrackedBlockEntity(BlockPos pos, BlockState state) {
        // The kind comes from the block state. A block that does not implement TrackedKind makes
        // kindOf throw, and the entity is never created.
        this(ModBlockEntities.TRACKED.get(), pos, state, kindOf(state));
    }

    /** Tipo de rastreio de um blockstate, dado pelo {@link TrackedKind} do bloco. */
    public static TrackedBlocks.Kind kindOf(BlockState state) {
        if (state.getBlock() instanceof TrackedKind k) {
            return k.trackedKind(state);
        }
        throw new IllegalStateException("Bloco sem tipo de rastreio: " + state.getBlock());
    }

    public TrackedBlocks.Kind kind() {
        return kind;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (level != null) {
            // Registered on load and dropped on removal or chunk unload, so the index holds only
            // loaded positions. Removing twice is harmless.
            TrackedBlocks.add(level, kind, worldPosition);
        }
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        if (level != null) {
            TrackedBlocks.remove(level, kind, worldPosition);
        }
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        if (level != null) {
            TrackedBlocks.remove(level, kind, worldPosition);
        }
    }
}
