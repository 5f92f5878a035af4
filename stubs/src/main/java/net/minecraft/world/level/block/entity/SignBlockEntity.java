// Host stand-in, not the real SignBlockEntity: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.level.block.state.BlockState;

/** A sign's front and back texts, and whether it is waxed against editing. */
public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText(), backText = new SignText();
    private boolean isWaxed;

    public SignBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.SIGN, pos, state); }

    public SignText getFrontText() { return frontText; }

    /**
     * The game returns false when the text is the same object and sends a block update to clients;
     * this stub always returns true and only marks the change.
     */
    public boolean setText(SignText text, boolean front) {
        if (front) frontText = text;
        else backText = text;
        setChanged();
        return true;
    }

    public boolean isWaxed() { return isWaxed; }

    /** The sides as front_text and back_text by the text codec, and is_waxed. */
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        var ops = registries.createSerializationContext(NbtOps.INSTANCE);
        SignText.DIRECT_CODEC.encodeStart(ops, frontText).ifSuccess(t -> tag.put("front_text", t));
        SignText.DIRECT_CODEC.encodeStart(ops, backText).ifSuccess(t -> tag.put("back_text", t));
        tag.putBoolean("is_waxed", isWaxed);
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        var ops = registries.createSerializationContext(NbtOps.INSTANCE);
        if (tag.contains("front_text")) SignText.DIRECT_CODEC.parse(ops, tag.getCompound("front_text")).ifSuccess(t -> frontText = t);
        if (tag.contains("back_text")) SignText.DIRECT_CODEC.parse(ops, tag.getCompound("back_text")).ifSuccess(t -> backText = t);
        isWaxed = tag.getBoolean("is_waxed");
    }

    public boolean setWaxed(boolean waxed) {
        if (isWaxed == waxed) return false;
        isWaxed = waxed;
        setChanged();
        return true;
    }
}
