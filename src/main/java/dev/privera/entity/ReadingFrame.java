package dev.privera.entity;

import dev.privera.witchroad.RoadManager;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A fixed item frame used by the reading road. Right-clicks and swings are handed to {@link RoadManager#onReadingFrame};
 * {@link #interact}/attack never reach {@code super}, and the frame can't be hurt, moved, broken or emptied. */
public class ReadingFrame extends ItemFrame {
    public ReadingFrame(EntityType<? extends ReadingFrame> type, Level level) {
        super(type, level);
    }

    /**
     * Placement constructor. The entity type is always MOLDURA_DA_LEITURA.
     */
    public ReadingFrame(Level level, BlockPos pos, Direction facing) {
        super(ModEntities.MOLDURA_DA_LEITURA.get(), level, pos, facing);
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // On the client, or for a player that is not a server player, this returns SUCCESS without
        // calling RoadManager, so the road logic runs only on the server.
        if (!(level() instanceof ServerLevel level) || !(player instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;
        // CONSUME if RoadManager handled the click, PASS otherwise. The item frame's own placing
        // and rotating in super.interact never runs.
        return RoadManager.onReadingFrame(level, this, sp, hand) ? InteractionResult.CONSUME : InteractionResult.PASS;
    }

    @Override
    public boolean skipAttackInteraction(Entity attacker) {
        // A left-click from a server player counts as a main-hand reading. Returning true keeps
        // the frame from breaking whatever RoadManager did.
        if (level() instanceof ServerLevel level && attacker instanceof ServerPlayer sp) RoadManager.onReadingFrame(level, this, sp, InteractionHand.MAIN_HAND);
        return true; // a swing never breaks the frame
    }

    @Override
    public boolean hurt(DamageSource source, float amount) { return false; }

    @Override
    public boolean survives() { return true; } // never pops off

    @Override
    public void move(MoverType type, Vec3 pos) {} // nothing moves it

    @Override
    public void push(double x, double y, double z) {} // entities can't bump it either

    @Override
    public void dropItem(@Nullable Entity brokenEntity) {} // drops nothing

    @Override
    protected ItemStack getFrameItemStack() { return ItemStack.EMPTY; } // the frame has no item form

    // Uses the glow item frame's sounds.
    @Override public SoundEvent getRemoveItemSound() { return SoundEvents.GLOW_ITEM_FRAME_REMOVE_ITEM; }
    @Override public SoundEvent getBreakSound()      { return SoundEvents.GLOW_ITEM_FRAME_BREAK; }
    @Override public SoundEvent getPlaceSound()      { return SoundEvents.GLOW_ITEM_FRAME_PLACE; }
    @Override public SoundEvent getAddItemSound()    { return SoundEvents.GLOW_ITEM_FRAME_ADD_ITEM; }
    @Override public SoundEvent getRotateItemSound() { return SoundEvents.GLOW_ITEM_FRAME_ROTATE_ITEM; }
}
