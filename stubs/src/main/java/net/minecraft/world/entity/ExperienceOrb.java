// Host stand-in, not the real ExperienceOrb: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Experience on the ground: falls, lasts five minutes, and gives its points to the player who touches it. */
public class ExperienceOrb extends Entity {
    private int age;
    private int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        setYRot((float) (random.nextDouble() * 360.0));
        setDeltaMovement((random.nextDouble() * 0.2 - 0.1) * 2.0, random.nextDouble() * 0.2 * 2.0, (random.nextDouble() * 0.2 - 0.1) * 2.0);
        this.value = value;
    }

    /** Drops the amount as orbs of vanilla's sizes. */
    public static void award(ServerLevel level, Vec3 pos, int amount) {
        while (amount > 0) {
            int orb = getExperienceValue(amount);
            amount -= orb;
            // Each piece always becomes a new orb here, unlike vanilla, which first tries to merge
            // the value into a matching orb nearby.
            level.addFreshEntity(new ExperienceOrb(level, pos.x(), pos.y(), pos.z(), orb));
        }
    }

    public static int getExperienceValue(int amount) {
        for (int size : new int[] {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3}) if (amount >= size) return size;
        return 1;
    }

    public int getValue() {
        return value;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected double getDefaultGravity() {
        return 0.03;
    }

    @Override
    public void tick() {
        super.tick();
        applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        float friction = onGround() ? 0.6F * 0.98F : 0.98F;
        setDeltaMovement(getDeltaMovement().multiply(friction, 0.98, friction));
        if (onGround()) setDeltaMovement(getDeltaMovement().multiply(1.0, -0.9, 1.0));
        if (++age >= 6000) discard();
    }

    public void playerTouch(Player player) {
        if (level().isClientSide || isRemoved()) return;
        // The whole value goes straight to the player, unlike vanilla, which first waits out the
        // player's pickup delay and spends points repairing Mending items.
        player.giveExperiencePoints(value);
        discard();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Age", (short) age);
        tag.putShort("Value", (short) value);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getShort("Age");
        value = tag.getShort("Value");
    }
}
