/*
 * Rideable flying mount steered by the pilot's view. Each tick the side that controls it locally
 * blends the velocity toward desiredMotion, eases the pitch toward targetPitch and banks the roll
 * from the change in yaw. Meanwhile the server runs serverFlight, which refreshes the synced
 * FUELLED flag and charges essence once every 20 airborne ticks. costPerSecond turns the pilot's
 * mastery into a price that canFly, serverFlight and costText all share. The synced SEAT flag
 * decides whether a second rider fits and which item drops or is picked, and on clients lerpTo
 * stores a target that tickLerp walks toward over ten steps.
 */
package dev.privera.entity;

import dev.privera.config.PriveraConfig;
import dev.privera.config.RelicConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.relic.BroomGear;

import java.math.BigDecimal;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Vassoura voadora: acompanha a vista do piloto; o pitch vem da vista. */
public class BroomEntity extends Entity implements GeoEntity {
    /**
     * GeckoLib animation state for this entity, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Written by serverFlight from canFly and read through isFuelled by the local mover, so a
     * client knows whether to glide down.
     */
    private static final EntityDataAccessor<Boolean> FUELLED =
            SynchedEntityData.defineId(BroomEntity.class, EntityDataSerializers.BOOLEAN);
    /** Vassoura biplace: 2 assentos. */
    private static final EntityDataAccessor<Boolean> SEAT =
            SynchedEntityData.defineId(BroomEntity.class, EntityDataSerializers.BOOLEAN);
    public static final float MAX_PITCH = 35.0F;
    public static final float MAX_ROLL = 25.0F;

    /**
     * Counts airborne ticks with a player pilot; it resets to 0 whenever no player controls the
     * broom, and it is saved so the 20-tick billing phase survives a reload.
     */
    private int flightTicks;
    /** Roll visual (bank em curva), interpolado entre ticks. */
    private float roll, rollO;

    // Interpolação das posições recebidas (cliente).
    private int lerpSteps;
    /**
     * Last position and rotation received by lerpTo; they only mean anything while lerpSteps is
     * above zero.
     */
    private double lerpX, lerpY, lerpZ;
    private float lerpYRot, lerpXRot;

    public BroomEntity(EntityType<? extends BroomEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Starts true, so a fresh broom flies normally until serverFlight first writes the real
        // value.
        builder.define(FUELLED, true);
        builder.define(SEAT, false);
    }

    public boolean hasSeat() {
        return entityData.get(SEAT);
    }

    public void setSeat(boolean seat) {
        this.entityData.set(SEAT, seat);
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        // One rider without the seat and two with it; for example, with the seat and one aboard, 1
        // < 2, so a second passenger may join.
        return getPassengers().size() < (hasSeat() ? 2 : 1);
    }

    public boolean isFuelled() { return entityData.get(FUELLED); }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // Missing keys read as 0 and false, so a tag without them loads as a single-seat broom
        // with no flight count.
        this.flightTicks = tag.getInt("flight_ticks");
        setSeat(tag.getBoolean("seat"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("flight_ticks", this.flightTicks);
        tag.putBoolean("seat", hasSeat());
    }

    @Override
    public boolean isPickable() {
        // Keeps the broom targetable by the crosshair until it is removed, which interact and hurt
        // depend on.
        return !this.isRemoved();
    }

    @Override
    public boolean canBeCollidedWith() {
        return true;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    /** Piloto = primeiro passageiro, se for jogador. */
    @Override
    public LivingEntity getControllingPassenger() {
        // Only a player in the first slot steers; any other first passenger leaves tick on the
        // riderless branch.
        return getFirstPassenger() instanceof Player p ? p : null;
    }

    @Override
    public InteractionResult interact(Player player,
                                      InteractionHand hand) {
        // Sneak-use passes through without mounting; the server does the mounting, while the
        // client just reports SUCCESS.
        if (player.isSecondaryUseActive()) return InteractionResult.PASS;
        if (!level().isClientSide) return player.startRiding(this)
                ? InteractionResult.CONSUME : InteractionResult.PASS;
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Client-side and already-removed brooms ignore hits; only a player attacker breaks it,
        // and the dropped item keeps the seat flag; all other damage is refused.
        if (this.isInvulnerableTo(source) || level().isClientSide || isRemoved()) return false;
        if (source.getEntity() instanceof Player) {
            spawnAtLocation(BroomGear.broomItem(hasSeat()));
            discard();
            return true;
        }
        return false;
    }

    // Custo por segundo: começa no base da config e a Maestria barateia até o
    // mínimo. Se o mínimo da config não for menor que o base, o preço é flat.

    /** Custo/seg num dado nível de Maestria. */
    public static float costPerSecond(int mastery) {
        float base = (float) PriveraConfig.GADGET_BROOM_COST_PER_SECOND.v();
        // The minimum is capped at base, so a configured minimum above base leaves the price flat
        // at base.
        float min = Math.min(base, (float) PriveraConfig.GADGET_BROOM_MIN_COST_PER_SECOND.v());
        int full = PriveraConfig.GADGET_BROOM_OBSOLETE_MASTERY.v();
        // With base 0.1, min 0.02, full 50 and mastery 25, t = 0.5 and the price is 0.06; mastery
        // of 50 or more gives 0.02, and full <= 0 jumps straight to min.
        float t = full <= 0 ? 1f : Mth.clamp(mastery / (float) full, 0f, 1f);   // dá 0..1 da curva
        return Mth.lerp(t, base, min);                                        // interpola o preço
    }

    /** Texto de preço pra UI: no máximo 2 casas decimais, sem zeros à direita
     *  ("0.04", "0.3", "0") — nunca "0.04000". */
    public static String costText(float perSecond) {
        // Rounds to hundredths first: 0.045 becomes 4.5, rounds to 5 and gives "0.05";
        // toPlainString keeps 10.0 as "10" instead of the exponent form that stripTrailingZeros
        // alone would produce.
        BigDecimal bd = BigDecimal.valueOf(Math.round(perSecond * 100f) / 100.0);
        return bd.stripTrailingZeros().toPlainString();
    }

    public static float costPerSecond(Player pilot) {
        return costPerSecond(Witch.get(pilot).getMasteryLevel());
    }

    /** Pode decolar = criativo OU essência pra segurar o custo/seg ao menos 1s. */
    public static boolean canFly(ServerPlayer player) {
        // Creative skips the cost; otherwise the pilot needs at least one second's price
        // available, and serverFlight uses this for the FUELLED flag.
        return player.isCreative() || EssenceLogic.available(player) >= costPerSecond(player);
    }

    /** Pitch (visual): olhar clampado em ±35°; parado = nivelado. */
    public static float targetPitch(Player pilot, boolean moving) {
        // A broom that is stopped or grounded levels out no matter where the pilot looks.
        return moving ? Mth.clamp(pilot.getXRot(), -35f, 35f) : 0f;
    }

    /** Roll de bank proporcional à curva. */
    public static float targetRoll(float yawDeltaPerTick) {
        // 2.5 degrees of roll per degree of yaw change per tick, so a turn of 10 degrees per tick
        // reaches the 25-degree cap.
        return Mth.clamp(yawDeltaPerTick * 2.5f, -25f, 25f);
    }

    public float getRoll(float partialTick) {
        // rollO holds the previous tick's roll, copied at the start of tick, so rendering blends
        // smoothly between ticks.
        return Mth.lerp(partialTick, rollO, roll);
    }

    @Override
    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
        this.lerpX = x; this.lerpY = y; this.lerpZ = z;
        this.lerpYRot = yRot; this.lerpXRot = xRot;
        // The requested step count is ignored; every update is spread over 10 ticks.
        this.lerpSteps = 10;
    }

    /**
     * These give the pending target while interpolating, or the current pose once it is done.
     */
    public double lerpTargetX() { return lerpSteps > 0 ? lerpX : getX(); }
    public double lerpTargetY() { return lerpSteps > 0 ? lerpY : getY(); }
    public double lerpTargetZ() { return lerpSteps > 0 ? lerpZ : getZ(); }
    public float lerpTargetXRot() { return lerpSteps > 0 ? lerpXRot : getXRot(); }
    public float lerpTargetYRot() { return lerpSteps > 0 ? lerpYRot : getYRot(); }

    private void tickLerp() {
        // When this side drives the broom, any pending server position is dropped and the packet
        // codec base is reset to the local position.
        if (this.isControlledByLocalInstance()) {
            this.lerpSteps = 0;
            syncPacketPositionCodec(getX(), getY(), getZ());
        }
        if (this.lerpSteps > 0) {
            // The remaining step count is passed along so each step covers its share of the gap,
            // arriving when the count reaches zero.
            lerpPositionAndRotationStep(this.lerpSteps, this.lerpX, this.lerpY, this.lerpZ,
                    this.lerpYRot, this.lerpXRot);
            this.lerpSteps--;
        }
    }

    /** Voo na vista. W avança; S recua mais devagar.
     *  Sem combustível: planeia e desce. */
    public static Vec3 desiredMotion(Player pilot, boolean fuelled) {
        double speed = PriveraConfig.GADGET_BROOM_SPEED.v();
        Vec3 look = pilot.getLookAngle();
        double forward = pilot.zza;   // -1 trás, 0 parado, +1 W
        // With speed 0.8, W moves 0.8 along the look vector and S moves 0.32 backwards along it;
        // looking up or down climbs or dives.
        Vec3 v = forward > 0 ? look.scale(speed)
                : forward < 0 ? look.scale(-speed * 0.4) // recuo mais lento
                : Vec3.ZERO;
        // Without fuel, horizontal speed halves and vertical speed is capped at -0.08, so the
        // broom sinks even while hovering or looking up.
        if (!fuelled) v = new Vec3(v.x * 0.5, Math.min(v.y, -0.08), v.z * 0.5);
        return v;
    }

    @Override
    public void tick() {
        super.tick();
        // Client interpolation runs before any local movement can overwrite the position.
        if (this.level().isClientSide) tickLerp();
        rollO = roll;
        LivingEntity lc = getControllingPassenger();
        if (lc instanceof Player pilot) {
            if (this.isControlledByLocalInstance()) {
                // Quem controla localmente integra a velocidade e move a vassoura.
                this.setYRot(pilot.getYRot());
                Vec3 target = desiredMotion(pilot, isFuelled());
                // Velocity covers a quarter of the remaining gap each tick, so from rest toward
                // 1.0 it goes 0.25, 0.4375, 0.578, giving inertia.
                this.setDeltaMovement(getDeltaMovement().lerp(target, 0.25));
                this.move(MoverType.SELF, getDeltaMovement());
                float pitch = targetPitch(pilot,
                        getDeltaMovement().lengthSqr() > 0.0025 && !this.onGround());
                // Pitch closes 30% of its gap each tick.
                this.setXRot(this.getXRot() + (pitch - this.getXRot()) * 0.3f);
            } else if (!this.level().isClientSide) {
                this.setYRot(pilot.getYRot()); // servidor acompanha o piloto
            }
            // Servidor: sincroniza o estado de combustível e cobra a sustentação.
            if (pilot instanceof ServerPlayer sp) serverFlight(sp);
        } else {
            flightTicks = 0;
            // Sem piloto: desacelera e cai devagar.
            this.setXRot(this.getXRot() * 0.7f);
            // Without a pilot, only the server or a local controller moves the broom: speed damps
            // by 0.8 per tick, with -0.04 gravity while airborne.
            if (!this.level().isClientSide || this.isControlledByLocalInstance()) {
                this.setDeltaMovement(getDeltaMovement().multiply(0.8, 0.8, 0.8)
                        .add(0, onGround() ? 0 : -0.04, 0));
                this.move(MoverType.SELF, getDeltaMovement());
            }
        }
        // Bank proporcional à curva (nivelado no chão); ninguém a bordo sofre dano de queda.
        float turn = Mth.wrapDegrees(getYRot() - yRotO);
        roll += (targetRoll(onGround() ? 0f : turn) - roll) * 0.25f;
        // Clearing fall distance every tick, for the broom and every passenger, means landing
        // never deals fall damage.
        this.resetFallDistance();
        for (Entity p : getPassengers()) p.resetFallDistance();
    }

    private void serverFlight(ServerPlayer player) {
        player.resetFallDistance();
        // Refreshed every tick, even on the ground, so the flag follows the pilot's essence before
        // takeoff.
        this.entityData.set(FUELLED, canFly(player));
        if (this.onGround()) return;
        flightTicks++;
        // Sustentação cobrada a cada segundo de voo.
        if (flightTicks % 20 != 0 || player.isCreative()) return;
        // A failed charge shows an action-bar message; a paid charge syncs the essence HUD.
        if (!EssenceLogic.tryConsumeSustained(player, costPerSecond(player))) {
            player.displayClientMessage(Component
                    .translatable("message.privera.broom_no_essence"), true);
        } else {
            Witch.sync(player); // HUD de essência refresca no voo
        }
        // Particles mark every billed second, whether it was paid or not.
        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.WITCH,
                    getX(), getY(), getZ(), 3, 0.3, 0.1, 0.3, 0.0);
        }
    }

    // Assentos (biplace): piloto na frente (+), carona atrás (−).

    @Override
    protected void positionRider(Entity passenger,
                                 Entity.MoveFunction callback) {
        Vec3 seat = riderOffset(getPassengers().indexOf(passenger), getPassengers().size(), getYRot());
        // Riders sit 0.35 above the broom's origin, shifted horizontally by their seat offset.
        callback.accept(passenger, getX() + seat.x, getY() + 0.35, getZ() + seat.z);
    }

    /** +z é a frente do corpo. Carona recua. */
    public static Vec3 riderOffset(int index, int passengerCount, float yaw) {
        // A lone rider, or an entity not found among the passengers (index -1), sits at the
        // centre.
        if (passengerCount < 2 || index < 0) return Vec3.ZERO;
        double back = RelicConfig.BROOM_SEAT_BACK.v();
        // With back = 1.0, the pilot sits 0.3 forward and the passenger 0.7 behind; rotating by
        // negative yaw turns the offset toward the broom's facing.
        double z = (index == 0 ? back * 0.3 : -back * 0.7);
        return new Vec3(0, 0, z).yRot(-yaw * Mth.DEG_TO_RAD);
    }

    @Override
    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        // Riders step off half a block above the broom's origin.
        return this.position().add(0, 0.5, 0);
    }

    @Override
    public ItemStack getPickResult() {
        return BroomGear.broomItem(hasSeat());
    }

    // Animação enquanto voa: IDLE parada, WALK voando.
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Blends over 4 ticks, playing WALK while it carries anyone in the air and IDLE otherwise.
        controllers.add(new AnimationController<>(this, "main", 4,
                event -> event.setAndContinue(
                        isVehicle() && !this.onGround() ? GeoAnims.WALK : GeoAnims.IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
