/*
 * Stationary summon that, while its lifetime lasts, heals wounded allies around it every 20 server
 * ticks. applyConfig sets its health, lifetime and heal per pulse from config, the owner's Rajada
 * scaling and power. tick then drives pulse, which passes each nearby entity through heals and,
 * when the owner is a ServerPlayer, reports the health actually gained to MasteryLogic. Owner
 * UUID, lifetime, age, heal and power go into NBT so a reloaded flower carries on where it
 * stopped.
 */
package dev.privera.entity.summon;

import dev.privera.ability.Scaling;
import dev.privera.ability.TargetRules;
import dev.privera.ability.fx.SpellFx;
import dev.privera.config.PriveraConfig;
import dev.privera.data.MasteryLogic;
import dev.privera.entity.GeoAnims;
import dev.privera.entity.Summon;
import dev.privera.specialty.Specialty;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Flor Verde: pulsa cura em área em volta de si. A cura escala com Rajada. */
public class LifeFlower extends PathfinderMob implements GeoEntity, Summon {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private UUID ownerId;
    /**
     * The default of 200 gives ten pulses, at tickCount 20, 40 … 200, before removal at 201;
     * applyConfig replaces it.
     */
    private int lifetime = 200;
    private float heal = 1;
    private float power = 1f;

    public LifeFlower(EntityType<? extends LifeFlower> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 10)
                .add(Attributes.MOVEMENT_SPEED, 0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1);
    }

    /** Aplica vida da config, duração escalada pelo poder e a cura por pulso já com a Rajada do dono. */
    public void applyConfig(Player owner, float power) {
        // Base max health is set before setHealth because setHealth clamps to the current maximum.
        // In the reverse order, a configured HP above 10 would leave the flower at 10.
        AttributeInstance hp = getAttribute(Attributes.MAX_HEALTH);
        if (hp != null) hp.setBaseValue(PriveraConfig.GREEN_FLOR_HP.v());
        setHealth(getMaxHealth());
        this.power = power;
        // Power scales both lifetime and heal. With 200 config ticks and power 1.5 the flower
        // lasts 300 ticks, which is fifteen pulses, each 1.5 times the Rajada-scaled heal.
        this.lifetime = Math.round(PriveraConfig.GREEN_FLOR_TICKS.v() * power);
        this.heal = Scaling.byRajada(owner, PriveraConfig.GREEN_FLOR_HEAL.v(),
                PriveraConfig.GREEN_FLOR_HEAL_PER_D.v()) * power;
    }

    public float healPerPulse() {
        return heal;
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel sl)) return;
        if (tickCount > lifetime) {
            discard();
            return;
        }
        // Pulses fire only when tickCount is a multiple of 20, so the first one comes 20 ticks
        // after spawning.
        if (tickCount % 20 != 0) return;
        pulse(sl);
    }

    /** Cura todos aliados vivos e feridos no raio (incluindo o dono) e devolve quantos curou. */
    public int pulse(ServerLevel sl) {
        Player owner = owner(sl);
        double r = PriveraConfig.GREEN_FLOR_RADIUS.v();
        int healed = 0;
        // The box is inflated by r, then the filter keeps only entities within r of the flower's
        // position, which trims the box corners. The flower itself is excluded.
        for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(r), ref -> ref != this
                        && ref.distanceToSqr(this) <= r * r)) {
            if (!heals(owner, e)) continue;
            if (e.getHealth() >= e.getMaxHealth()) continue;
            float before = e.getHealth();
            e.heal(heal);
            if (owner instanceof ServerPlayer sp) {
                // Mastery gets the health gained, not heal. With heal 4 and a target at 18 of 20
                // health, the heal caps at max and 2 is reported.
                MasteryLogic.onHeal(sp, e.getHealth() - before);
            }
            // Pulso de energia da flor até quem curou.
            SpellFx.drain(sl, position().add(0, 0.6, 0), e, Specialty.GREEN, Specialty.GREEN.color(), 2);
            healed++;
        }
        // The animation plays on every pulse, even when nobody was healed.
        GeoAnims.attack(this);
        return healed;
    }

    /** Cura o dono, as invocações e mascotes dele e quem for amigo do dono. */
    public boolean heals(Player owner, LivingEntity e) {
        // Without an owner UUID nothing is healed, the owner included. A null owner player only
        // disables the final friend test, so the owner's summons and pets still match by UUID.
        if (ownerId == null || !e.isAlive()) return false;
        if (e.getUUID().equals(ownerId)) return true;
        if (Summon.belongsTo(e, ownerId)) return true;
        if (e instanceof OwnableEntity pet
                && ownerId.equals(pet.getOwnerUUID())) return true;
        return owner != null && TargetRules.isFriend(owner, e);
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
        // Age is saved from tickCount and restored on read, so the remaining lifetime and pulse
        // timing survive a reload. A tag without "age" restarts it at 0.
        tag.putInt("age", tickCount);
        tag.putFloat("heal", heal);
        tag.putFloat("power", power);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.hasUUID("owner")) ownerId = tag.getUUID("owner");
        // Keys that are missing from the tag leave the field defaults in place.
        if (tag.contains("lifetime")) lifetime = tag.getInt("lifetime");
        tickCount = tag.getInt("age");
        if (tag.contains("heal")) heal = tag.getFloat("heal");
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

    /** Flores do jogador num raio de 128 blocos em volta dele. */
    public static List<LifeFlower> owned(ServerLevel level, ServerPlayer player) {
        // The box reaches 128 blocks from the player's bounding box on every axis. Flowers with no
        // owner never match, since equals against a null id is false.
        return level.getEntitiesOfClass(LifeFlower.class,
                player.getBoundingBox().inflate(128),
                f -> player.getUUID().equals(f.getOwnerId()));
    }
}
