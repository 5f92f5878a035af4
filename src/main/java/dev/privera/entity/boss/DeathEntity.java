/*
 * Implements a boss that hunts one player, whose UUID is kept in huntedId. The UUID is saved to
 * NBT and used by dismissHunter, bargain and die to find that player again. summonHunter spawns
 * the boss near the player and sets both huntedId and the attack target. On each server tick,
 * aiStep emits petals, plants temporary flowers, and counts down a cooldown that moves the boss
 * behind its target. Damage passes through rajadaBlocked and a Green witch bonus before reaching
 * the base class. bargain and die call DeathMarkLogic.endHunt for the hunted player, while
 * dismissHunter and bargain remove the entity through vanish.
 */
package dev.privera.entity.boss;

import dev.privera.ability.spirit.DeathMarkLogic;
import dev.privera.block.DeathFlowersBlock;
import dev.privera.block.ModBlocks;
import dev.privera.block.TemporaryBlock;
import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.effect.ModEffects;
import dev.privera.entity.ModEntities;
import dev.privera.item.ModTags;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModDamageTypes;
import dev.privera.registry.ModParticles;
import dev.privera.registry.ModSounds;
import dev.privera.specialty.Specialty;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/** "A Morte": caça o jogador marcado, semeia {@link DeathFlowersBlock} temporárias e reaparece atrás do alvo.
 *  Pode ser apaziguada com uma oferenda da barganha, o que encerra a caçada. */
public class DeathEntity extends BossBase {

    /**
     * Boolean key that bargain writes to the entity's persistent data; nothing in this class reads
     * it back.
     */
    public static final String BARGAINED_TAG = "privera_barganha";

    /**
     * UUID of the hunted player. It stays null until setHunted or a save holding "hunted" supplies
     * one, and while it is null, die and bargain end no hunt for it.
     */
    private UUID huntedId;
    /**
     * Ticks left before the next teleport attempt. It starts at the config entry's default and is
     * later reset from the current configured value in aiStep.
     */
    private int teleportCooldown = PriveraConfig.BOSS_MORTE_TELEPORT_INTERVAL.getDefault();

    public DeathEntity(EntityType<? extends DeathEntity> type, Level level) { super(type, level, BossEvent.BossBarColor.GREEN); }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 700.0).add(Attributes.ATTACK_DAMAGE, 12.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30).add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.ARMOR, 8.0).add(Attributes.KNOCKBACK_RESISTANCE, 0.8);
    }

    @Override protected int configHealth() { return PriveraConfig.BOSS_MORTE_HP.v(); }
    @Override protected int configDamage() { return PriveraConfig.BOSS_MORTE_DAMAGE.v(); }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.10D, true));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Targets the nearest player it can see (the true flag), and HurtByTargetGoal at priority
        // 1 takes precedence for retaliation.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public UUID huntedId() { return huntedId; }
    public void setHunted(UUID id) { this.huntedId = id; }

    /** Invoca a Morte a cerca de 8 blocos do jogador e o declara alvo da caçada. */
    public static DeathEntity summonHunter(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        DeathEntity death = ModEntities.A_MORTE.get().create(level);
        // create can return null, in which case nothing is spawned and the caller gets null.
        if (death == null) return null;
        // Picks a random angle in [0, 2π) and a point 8 blocks away on that circle, then moves it
        // to the heightmap top, ignoring leaves.
        double a = player.getRandom().nextDouble() * Math.PI * 2;
        BlockPos at = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                BlockPos.containing(player.getX() + Math.cos(a) * 8, player.getY(), player.getZ() + Math.sin(a) * 8));
        // Falls back to the player's own block when the surface found differs by more than 8
        // blocks in height. A player at Y 64 next to a cliff top at Y 80 gives a difference of 16,
        // so the boss spawns on the player.
        if (Math.abs(at.getY() - player.getY()) > 8) at = player.blockPosition();
        death.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0, 0);
        death.finalizeSpawn(level, level.getCurrentDifficultyAt(at), MobSpawnType.EVENT, null);
        // huntedId and the target are set before addFreshEntity, so the boss enters the world
        // already locked on the player.
        death.setHunted(player.getUUID());
        death.setTarget(player);
        level.addFreshEntity(death);
        level.playSound(null, at, ModSounds.MORTE_PASSOS.get(), SoundSource.HOSTILE, 2.0f, 0.6f);
        return death;
    }

    /** Faz sumir toda Morte próxima que esteja caçando este jogador. */
    public static void dismissHunter(ServerPlayer player) {
        // Searches a box reaching 128 blocks beyond the player's bounding box on each axis, only
        // in the player's own level. Bosses hunting this UUID farther away are left alone.
        for (DeathEntity d : player.serverLevel().getEntitiesOfClass(DeathEntity.class, player.getBoundingBox().inflate(128),
                e -> player.getUUID().equals(e.huntedId()))) d.vanish();
    }

    public void vanish() {
        // Forty soul particles at head height, then discard, which removes the entity without
        // going through die, so no hunt is ended here.
        if (level() instanceof ServerLevel sl) sl.sendParticles(ParticleTypes.SOUL, getX(), getY(1.0), getZ(), 40, 0.5, 1.0, 0.5, 0.05);
        discard();
    }

    /** A Rajada não fere a Morte, salvo sob Hex da Realidade ou quando vem de um bruxo Verde;
     *  o bônus de dano do bruxo Verde fica no {@link #hurt}. */
    public static boolean rajadaBlocked(DeathEntity death, DamageSource source) {
        // Returns true only for Rajada damage when the boss lacks Hex da Realidade and the
        // attacker is not a Green witch player. Any other damage type is never blocked here.
        if (!ModDamageTypes.isRajada(source)) return false;
        if (death.hasEffect(ModEffects.HEX_REALIDADE)) return false;
        return !(source.getEntity() instanceof Player p && Witch.is(p, Specialty.GREEN));
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // A blocked Rajada hit shows smoke and returns false, so no damage is dealt.
        if (rajadaBlocked(this, source)) {
            if (level() instanceof ServerLevel sl) sl.sendParticles(ParticleTypes.SMOKE, getX(), getY(1.0), getZ(), 6, 0.3, 0.5, 0.3, 0.01);
            return false;
        }
        // The 1.5 factor applies to every damage type from a Green witch, not only Rajada. For
        // example, a 10-point hit becomes 15 before the base class handles it.
        if (source.getEntity() instanceof Player p && Witch.is(p, Specialty.GREEN)) amount *= 1.5f;
        return super.hurt(source, amount);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Only the server runs the effects below, and not while the boss is dying.
        if (!(level() instanceof ServerLevel sl) || isDeadOrDying()) return;

        if (tickCount % 6 == 0) {
            sl.sendParticles(MagicParticleOptions.of(ModParticles.PETALA, 0xF2F0E4, 1.2f), getX(),
                    getY() + getBbHeight() * 0.95, getZ(), 1, 0.35, 0.1, 0.35, 0.0);
        }

        // flores da morte temporárias brotam a seus pés.
        if (tickCount % 10 == 0) {
            BlockPos feet = blockPosition();
            // Checked every 10 ticks. A flower is placed only when the feet block is air and the
            // block below has a sturdy top face, with BOSS_MORTE_FLOWER_TICKS passed to
            // TemporaryBlock.place.
            if (sl.getBlockState(feet).isAir() && sl.getBlockState(feet.below()).isFaceSturdy(sl, feet.below(), Direction.UP)) {
                TemporaryBlock.place(sl, feet, ModBlocks.FLORES_DA_MORTE.get().defaultBlockState(),
                        PriveraConfig.BOSS_MORTE_FLOWER_TICKS.v());
            }
        }

        LivingEntity target = getTarget();
        // The cooldown counts down only while there is a target and the boss is not paralyzed.
        if (target == null || isParalyzed()) return;
        if (--teleportCooldown > 0) return;
        // The cooldown is reset before the attempt, so a failed attempt still waits a full
        // interval. With a value of 40, the attempt comes on the 40th qualifying tick.
        teleportCooldown = PriveraConfig.BOSS_MORTE_TELEPORT_INTERVAL.v();
        // reaparece atrás do alvo, no primeiro ponto livre a 3, 2 ou 1 bloco.
        special(() -> {
            // The target is read again inside the callback rather than captured, and nothing
            // happens if it has been cleared.
            LivingEntity t = getTarget();
            if (t == null) return;
            // The target's facing with its vertical part dropped and rescaled to length 1, so
            // "behind" does not depend on pitch.
            Vec3 look = t.getLookAngle().multiply(1, 0, 1).normalize();
            Vec3 to = null;
            // Tries 3, 2, then 1 blocks behind, testing the boss's current-pose box at the
            // target's Y. For a target at x 10 facing +X, the candidates are x 7, 8 and 9.
            for (double d : new double[] {3, 2, 1}) {
                Vec3 behind = t.position().subtract(look.scale(d));
                if (sl.noCollision(this, getDimensions(getPose()).makeBoundingBox(behind.x, t.getY(), behind.z))) {
                    to = new Vec3(behind.x, t.getY(), behind.z);
                    break;
                }
            }
            // If all three spots collide, the teleport is skipped.
            if (to == null) return;
            teleportTo(to.x, to.y, to.z);
            // almas, pétalas e um anel no ponto de chegada.
            sl.sendParticles(ParticleTypes.SOUL, getX(), getY(1.0), getZ(), 20, 0.4, 0.8, 0.4, 0.02);
            sl.sendParticles(dev.privera.registry.MagicParticleOptions.of(ModParticles.PETALA, 0x9CFFB4, 1.3f), getX(), getY(0.6), getZ(), 18, 0.5, 0.8, 0.5, 0.05);
            sl.sendParticles(dev.privera.registry.MagicParticleOptions.of(ModParticles.ANEL, 0x9CFFB4, 1.4f), getX(), getY() + 0.05, getZ(), 1, 0, 0, 0, 0);
        });
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Items outside the DEATH_BARGAIN tag fall through to normal mob interaction.
        if (!stack.is(ModTags.DEATH_BARGAIN)) return super.mobInteract(player, hand);
        if (player instanceof ServerPlayer sp) bargain(sp, stack);
        // Both sides report success for a tagged item, but only the server runs bargain.
        return InteractionResult.sidedSuccess(level().isClientSide);
    }

    // ---------- a barganha ----------

    /** A barganha: consome o oferecido (fora do modo criativo), marca a Morte com {@link #BARGAINED_TAG},
     *  encerra a caçada do jogador marcado e a de quem ofereceu. Ela se vai. */
    public void bargain(ServerPlayer player, ItemStack offering) {
        // Creative players keep their item.
        if (!player.isCreative()) offering.shrink(1);
        getPersistentData().putBoolean(BARGAINED_TAG, true);
        // The hunted player's hunt is ended only if they are online on this server. The offerer's
        // hunt is ended in every case, whether or not the offerer is the hunted player.
        if (huntedId != null) {
            ServerPlayer hunted = player.server.getPlayerList().getPlayer(huntedId);
            if (hunted != null) DeathMarkLogic.endHunt(hunted);
        }
        DeathMarkLogic.endHunt(player);
        player.sendSystemMessage(Component.translatable("message.privera.death_bargain"));
        vanish();
    }

    /** Ao morrer, encerra a caçada do jogador marcado. */
    @Override
    public void die(DamageSource source) {
        // Runs after the base death handling. As in bargain, the hunt ends only if the hunted
        // player is online.
        super.die(source);
        if (huntedId != null && level() instanceof ServerLevel sl) {
            ServerPlayer hunted = sl.getServer().getPlayerList().getPlayer(huntedId);
            if (hunted != null) DeathMarkLogic.endHunt(hunted);
        }
    }

    // ---------- NBT ----------

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // The key is written only when a hunted player is set and read only if present, so a boss
        // saved without it loads with huntedId null.
        if (huntedId != null) tag.putUUID("hunted", huntedId);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.hasUUID("hunted")) this.huntedId = tag.getUUID("hunted");
    }
}
