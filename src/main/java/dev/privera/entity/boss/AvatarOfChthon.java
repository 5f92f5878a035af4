/*
 * A melee boss whose server-side aiStep pulses a corruption aura and places runes on tick
 * intervals. It also calls summonDamned once, when health first reaches the phase threshold.
 * inAura supplies the player list for both auraPulse and runes. summonFor spawns the boss near a
 * player and targets that player. setThrone records a block position that die uses to mark the
 * throne block entity as defeated, and the throne position and the summoned flag are saved in NBT.
 */
package dev.privera.entity.boss;

import dev.privera.blockentity.ThroneBlockEntity;
import dev.privera.config.PriveraConfig;
import dev.privera.data.CorruptionLogic;
import dev.privera.entity.ModEntities;
import dev.privera.entity.RuneEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Melee boss of corruption. It pulses an aura that raises the Corruption of nearby
 * players, places runes over them and summons condemned once below the phase
 * threshold. On death it marks its throne's block entity as defeated.
 */
public class AvatarOfChthon extends BossBase {
    /**
     * May stay null when no throne was set; die and the save code both check for that.
     */
    private BlockPos throne;
    /**
     * Set by summonDamned and saved, so the summon wave happens at most once through aiStep, even
     * across reloads.
     */
    private boolean summoned;

    public AvatarOfChthon(EntityType<? extends AvatarOfChthon> type, Level level) {
        super(type, level, BossEvent.BossBarColor.RED);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 800)
                .add(Attributes.ATTACK_DAMAGE, 14)
                .add(Attributes.MOVEMENT_SPEED, 0.26)
                .add(Attributes.FOLLOW_RANGE, 40)
                .add(Attributes.ARMOR, 10)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.9);
    }

    @Override
    protected int configHealth() {
        return PriveraConfig.BOSS_AVATAR_HP.v();
    }

    @Override
    protected int configDamage() {
        return PriveraConfig.BOSS_AVATAR_DAMAGE.v();
    }

    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, true));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 24f));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    @Override
    public void applyConfig(double strength) {
        super.applyConfig(strength);
        AttributeInstance speed = getAttribute(Attributes.MOVEMENT_SPEED);
        // Speed comes straight from config and is not multiplied by strength, unlike the health
        // and damage set by the superclass.
        if (speed != null) speed.setBaseValue(PriveraConfig.BOSS_AVATAR_SPEED.v());
    }

    /**
     * Spawns the avatar about six blocks from {@code player} (or at the player if the ground
     * there is too far up or down) and sets the player as its target.
     */
    public static AvatarOfChthon summonFor(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Picks a random angle and a point 6 blocks away, then drops it to the top surface given
        // by the heightmap.
        double a = player.getRandom().nextDouble() * Math.PI * 2;
        BlockPos spawnPos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                BlockPos.containing(player.getX() + Math.cos(a) * 6, player.getY(), player.getZ() + Math.sin(a) * 6));
        // Falls back to the player's own block if the surface is over 6 blocks up or down, e.g.
        // player at y 64 and surface at y 75 differ by 11.
        if (Math.abs(spawnPos.getY() - player.getY()) > 6) spawnPos = player.blockPosition();
        AvatarOfChthon boss = ModEntities.AVATAR_DE_CHTHON.get().spawn(level, spawnPos, MobSpawnType.EVENT);
        // The spawn can fail, and the caller then receives null.
        if (boss == null) return null;
        boss.setTarget(player);
        player.displayClientMessage(Component.translatable("message.privera.avatar_comes"), false);
        return boss;
    }

    public void setThrone(BlockPos pos) {
        // Stores an immutable copy so a mutable position passed in cannot change the throne later.
        this.throne = pos == null ? null : pos.immutable();
    }

    public BlockPos throne() {
        return throne;
    }

    public boolean hasSummoned() {
        return summoned;
    }

    /** Living, non-spectator players within the aura radius. */
    public List<ServerPlayer> inAura(ServerLevel level) {
        int r = PriveraConfig.BOSS_AVATAR_AURA_RADIUS.v();
        // Squared radius as an int, e.g. radius 10 accepts distanceToSqr up to 100.
        return level.getPlayers(p -> p.isAlive() && !p.isSpectator() && p.distanceToSqr(this) <= r * r);
    }

    /** Raises the Corruption of everyone in the aura. Returns how many were hit. */
    public int auraPulse(ServerLevel level) {
        List<ServerPlayer> hit = inAura(level);
        for (ServerPlayer p : hit) {
            // Each pulse adds 1 Corruption to every player in range.
            CorruptionLogic.add(p, 1);
            level.sendParticles(ParticleTypes.SMOKE, p.getX(), p.getY() + 1, p.getZ(), 8, 0.3, 0.5, 0.3, 0.01);
        }
        return hit.size();
    }

    /** Places a rune at each player in the aura, up to the configured maximum. Returns how many were placed. */
    public int runes(ServerLevel level) {
        telegraph();
        int placed = 0;
        for (ServerPlayer p : inAura(level)) {
            // Checked before placing, so a maximum of 0 places nothing; which players get runes
            // follows the order getPlayers returns.
            if (placed >= PriveraConfig.BOSS_AVATAR_MAX_RUNES.v()) break;
            level.addFreshEntity(new RuneEntity(level, this, p.getX(), p.getY(), p.getZ())
                    .withPower((float) (PriveraConfig.MOB_RUNE_POWER.v() * strength())));
            placed++;
        }
        return placed;
    }

    /** Summons condemned in a circle around itself. Returns the configured count. */
    public int summonDamned(ServerLevel level) {
        // Set before anything spawns, so later aiStep calls skip the threshold check even if every
        // spawn fails.
        summoned = true;
        telegraph();
        int count = PriveraConfig.BOSS_AVATAR_SUMMONS.v();
        for (int i = 0; i < count; i++) {
            // Even spacing on a 3-block ring; a count of 0 skips the loop, and the method returns
            // the configured count even when spawns return null.
            double a = (i * Math.PI * 2) / count;
            Mob monster = ModEntities.CONDENADO.get().spawn(level,
                    blockPosition().offset((int) (Math.cos(a) * 3), 0, (int) (Math.sin(a) * 3)),
                    MobSpawnType.MOB_SUMMONED);
            if (monster != null && getTarget() != null) monster.setTarget(getTarget());
        }
        return count;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!(level() instanceof ServerLevel sl) || isDeadOrDying()) return;

        // The aura pulses whether or not the boss has a target or is paralyzed.
        if (tickCount % PriveraConfig.BOSS_AVATAR_AURA_INTERVAL.v() == 0) auraPulse(sl);
        if (getTarget() != null && !isParalyzed()
                && tickCount % PriveraConfig.BOSS_AVATAR_RUNE_INTERVAL.v() == 0)
            runes(sl);
        // Example: 800 max health with a 0.5 threshold summons at 400 health or less.
        if (!summoned && getHealth() <= getMaxHealth() * (float) PriveraConfig.BOSS_PHASE_THRESHOLD.v())
            summonDamned(sl);

        if (tickCount % 10 == 0)
            sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, getX(), getY(1.2), getZ(), 4, 0.6, 0.6, 0.6, 0.01);
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // Runs after the superclass death handling, and only when the block entity at the stored
        // position is a ThroneBlockEntity.
        if (throne != null && level().getBlockEntity(throne) instanceof ThroneBlockEntity te)
            te.markAvatarDefeated();
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (throne != null) tag.put("throne", NbtUtils.writeBlockPos(throne));
        tag.putBoolean("summoned", summoned);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // An absent or unreadable key leaves the throne null.
        throne = NbtUtils.readBlockPos(tag, "throne").orElse(null);
        summoned = tag.getBoolean("summoned");
    }
}
