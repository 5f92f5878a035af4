package dev.privera.entity.projectile;

import dev.privera.ability.fx.SpellLook;
import dev.privera.block.ModBlocks;
import dev.privera.config.PriveraConfig;
import dev.privera.effect.ModEffects;
import dev.privera.entity.ModEntities;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModDamageTypes;
import dev.privera.specialty.Specialty;
import dev.privera.witchroad.RoadManager;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

/**
 * A maldição lançada pelas bruxas hostis (Drenada, Errante, residentes, chefes): um orbe que voa
 * reto, fere com dano de maldição e deixa fraqueza, lentidão ou azar. Acertando o pedestal da
 * Provação da Proteção, conta como feitiço no pedestal. A cor é a de quem lança; a escola do
 * desenho sai da cor ({@link SpellLook#nearest}).
 */
public class CurseBolt extends Projectile {
    private static final EntityDataAccessor<Integer> COLOR = SynchedEntityData.defineId(CurseBolt.class, EntityDataSerializers.INT);

    /** Blocks per tick. */
    public static final double SPEED = 0.8;
    public CurseBolt(EntityType<? extends CurseBolt> type, Level level) {
        super(type, level);
    }

    /** Nasce nos olhos de quem lança. */
    public CurseBolt(Level level, LivingEntity owner) {
        this(ModEntities.MALDICAO.get(), level);
        setOwner(owner);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
    }

    public CurseBolt withColor(int color) {
        entityData.set(COLOR, color);
        return this;
    }

    public int getColor() {
        return entityData.get(COLOR);
    }

    /** A escola cujo tom é o mais perto da cor da maldição. */
    public Specialty getSpecialty() {
        return SpellLook.nearest(getColor());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(COLOR, 0x6A2C8A);
    }

    /** Voa reto na direção dada. */
    public void shootAlong(Vec3 dir) {
        setDeltaMovement(dir.normalize().scale(SPEED));
        ProjectileUtil.rotateTowardsMovement(this, 1f);
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide) {
            HitResult result = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
            // Only impacts the event does not cancel land.
            if (result.getType() != HitResult.Type.MISS && !EventHooks.onProjectileImpact(this, result)) {
                hitTargetOrDeflectSelf(result);
            }
            // A curse that hits nothing fades after its lifetime.
            if (tickCount > PriveraConfig.MOB_CURSE_LIFETIME.v()) discard();
        }
        // A straight flight with no gravity or drag, the same on both sides.
        Vec3 m = getDeltaMovement();
        setPos(getX() + m.x, getY() + m.y, getZ() + m.z);
        ProjectileUtil.rotateTowardsMovement(this, 1f);
        if (level().isClientSide) {
            level().addParticle(MagicParticleOptions.of(getColor(), 0.6f), getX(), getY(), getZ(), 0, 0, 0);
        }
    }

    @Override
    protected boolean canHitEntity(Entity target) {
        return super.canHitEntity(target) && target instanceof LivingEntity;
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        if (result.getEntity() instanceof LivingEntity target && level() instanceof ServerLevel sl) {
            target.hurt(ModDamageTypes.source(sl, ModDamageTypes.MALDICAO, getOwner()), PriveraConfig.MOB_CURSE_DAMAGE.v());
            // One of the three curses, at random.
            Holder<MobEffect> curse = switch (random.nextInt(3)) {
                case 0 -> MobEffects.WEAKNESS;
                case 1 -> MobEffects.MOVEMENT_SLOWDOWN;
                default -> ModEffects.AZAR;
            };
            target.addEffect(new MobEffectInstance(curse, PriveraConfig.MOB_CURSE_TICKS.v(), 0),
                    getOwner() instanceof LivingEntity owner ? owner : null);
            burst(sl);
        }
        discard();
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        if (level() instanceof ServerLevel sl) {
            // A curse on the Road's pedestal is a spell hit on it (the Protection trial).
            if (sl.getBlockState(result.getBlockPos()).is(ModBlocks.PEDESTAL_DO_CAMINHO.get())) {
                RoadManager.onPedestalHit(sl, result.getBlockPos());
            }
            burst(sl);
        }
        discard();
    }

    private void burst(ServerLevel level) {
        level.sendParticles(MagicParticleOptions.of(getColor(), 1.0f), getX(), getY(), getZ(), 8, 0.2, 0.2, 0.2, 0.02);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("color", getColor());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("color")) entityData.set(COLOR, tag.getInt("color"));
    }
}
