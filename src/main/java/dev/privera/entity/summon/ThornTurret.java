/*
 * Stationary summon that, every 20 server ticks until its lifetime ends, picks a target within its
 * configured range and hits it with a thorn. findTarget uses the owner's combat focus when it
 * qualifies and is in reach; otherwise it takes the nearest valid candidate. shoot then scales
 * damage by the owner's Rajada and by power, deals it through MagicDamage and sends a particle
 * trail. setPower and applyConfig replace the defaults of power 1 and 600 ticks. Owner, lifetime,
 * age and power persist in NBT.
 */
package dev.privera.entity.summon;

import dev.privera.ability.CombatFocus;
import dev.privera.ability.MagicDamage;
import dev.privera.ability.Scaling;
import dev.privera.ability.TargetRules;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.AbilityScalingConfig;
import dev.privera.config.PriveraConfig;
import dev.privera.entity.GeoAnims;
import dev.privera.entity.Summon;
import dev.privera.registry.MagicParticleOptions;
import dev.privera.registry.ModDamageTypes;
import dev.privera.registry.ModParticles;
import dev.privera.specialty.Specialty;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Espinheiro: torre fixa que atira um espinho no alvo a cada segundo. */
public class ThornTurret extends PathfinderMob implements GeoEntity, Summon {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private UUID ownerId;
    /**
     * Replaced by the configured lifetime in applyConfig. Unlike the flower, power does not
     * stretch it.
     */
    private int lifetime = 600;
    /**
     * Saved with the entity so a reloaded turret keeps its damage multiplier.
     */
    private float power = 1f;

    public ThornTurret(EntityType<? extends ThornTurret> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20)
                .add(Attributes.MOVEMENT_SPEED, 0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1)
                .add(Attributes.FOLLOW_RANGE, 16);
    }

    /** Multiplicador do dano de cada espinho. */
    public void setPower(float power) {
        this.power = power;
    }

    public void applyConfig() {
        AttributeInstance hp = getAttribute(Attributes.MAX_HEALTH);
        if (hp != null) hp.setBaseValue(PriveraConfig.MOB_ESPINHEIRO_HP.v());
        // Max health is raised before healing to full, because setHealth clamps to the current
        // maximum.
        setHealth(getMaxHealth());
        lifetime = PriveraConfig.GREEN_ESPINHEIRO_TICKS.v();
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel sl)) return;
        if (tickCount > lifetime) {
            discard();
            return;
        }
        // One shot per 20 ticks means per-shot damage equals damage per second at the standard 20
        // ticks per second.
        if (tickCount % 20 != 0) return;
        LivingEntity target = findTarget(sl);
        // Only a Mob is stored as the entity's target. A Player target is still shot, but
        // getTarget stays null.
        setTarget(target instanceof Mob ? target : null);
        if (target != null) shoot(sl, target);
    }

    /**
     * Alvo dentro do raio da torre. O foco do dono vale só se for jogador, hostil ou um mob
     * mirando um jogador; senão, o inimigo mais próximo à vista.
     */
    public LivingEntity findTarget(ServerLevel sl) {
        double r = PriveraConfig.GREEN_ESPINHEIRO_RANGE.v();

        if (owner(sl) instanceof ServerPlayer sp) {
            LivingEntity focus = CombatFocus.focus(sp);
            // The focus qualifies if it is a player, hostile by TargetRules, or a mob currently
            // targeting a player. A qualifying focus in reach wins even when a nearer enemy
            // exists.
            boolean worthIt = focus != null
                    && (focus instanceof Player
                            || TargetRules.isHostile(focus)
                            || (focus instanceof Mob m && m.getTarget() instanceof Player));
            if (worthIt && inReach(sl, focus, r)) return focus;
        }

        // Fallback: query a box inflated by r, keep enemies, player-targeting mobs and players
        // that pass inReach, then take the smallest squared distance. No candidate gives null, and
        // no shot is fired.
        return sl.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(r),
                e -> e != this
                        && ((e instanceof Enemy)
                        || (e instanceof Mob mob && mob.getTarget() instanceof Player)
                        || e instanceof Player)
                        && inReach(sl, e, r))
                .stream()
                .min(Comparator.comparingDouble(e -> e.distanceToSqr(this)))
                .orElse(null);
    }

    /** Alvo permitido, à vista e dentro do raio da torre. */
    private boolean inReach(ServerLevel sl, LivingEntity e, double r) {
        // Because mayTarget comes first, rejected entities never reach the line-of-sight ray
        // trace.
        return mayTarget(sl, e) && hasLineOfSight(e) && e.distanceToSqr(this) <= r * r; // a torre vê, não atravessa parede
    }

    private void shoot(ServerLevel sl, LivingEntity target) {
        // Maximum turn angles of 360 make the turret face the target at once.
        lookAt(target, 360, 360);
        GeoAnims.attack(this); // lança de espinho
        Player owner = owner(sl);
        // Sem dono, dano base da config; com dono, escala com a Rajada dele.
        float base = owner == null
                ? (float) PriveraConfig.GREEN_ESPINHEIRO_DPS.v()
                : Scaling.byRajada(owner, PriveraConfig.GREEN_ESPINHEIRO_DPS.v(),
                        AbilityScalingConfig.ESPINHEIRO_PER_D.v());
        // The damage source names the turret as the direct cause and the owner, possibly null, as
        // the attacker. With a base of 4 and power 1.5, each thorn deals 6.
        MagicDamage.hurt(target,
                ModDamageTypes.source(sl, ModDamageTypes.ESPINHOS, this, owner),
                base * power);
        // Rastro do espinho do olho da torre até o alvo.
        Vec3 from = getEyePosition();
        Vec3 to = target.getEyePosition();
        // Trail head: one TRILHA particle at the eye, with count 0 and a quarter of the eye-to-eye
        // vector passed as its offset values.
        SpellFx.send(sl, MagicParticleOptions.of(
                ModParticles.TRILHA, Specialty.GREEN.color(), 1.0f),
                from.x, from.y, from.z, 0, (to.x - from.x) * 0.25, (to.y - from.y) * 0.25, (to.z - from.z) * 0.25, 1.0);
        // Nine MAGIA particles sit at fractions 0, 1/8 … 1 of the line, both ends included, so an
        // 8-block shot places one per block.
        for (int i = 0; i <= 8; i++) {
            Vec3 p = from.lerp(to, i / 8.0);
            SpellFx.send(sl, MagicParticleOptions.of(
                    ModParticles.MAGIA, Specialty.GREEN.color(), 0.7f),
                    p.x, p.y, p.z, 1, 0, 0, 0, 0);
        }
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        return false;
    }

    @Override
    public UUID getOwnerId() {
        return ownerId;
    }

    @Override
    public void setOwnerId(UUID id) {
        ownerId = id;
    }

    @Override
    public int getLifetime() {
        return lifetime;
    }

    @Override
    public void setLifetime(int ticks) {
        lifetime = ticks;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (ownerId != null) tag.putUUID("owner", ownerId);
        tag.putInt("lifetime", lifetime);
        // Age is saved from tickCount so expiry and the shot rhythm carry over a reload; a missing
        // key reads back as 0.
        tag.putInt("age", tickCount);
        tag.putFloat("power", power);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.hasUUID("owner")) ownerId = tag.getUUID("owner");
        if (tag.contains("lifetime")) lifetime = tag.getInt("lifetime");
        tickCount = tag.getInt("age");
        // Keys that are missing from the tag leave the field defaults unchanged.
        if (tag.contains("power")) power = tag.getFloat("power");
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        GeoAnims.standard(this, controllers);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

}
