// Host stand-in, not the real LivingEntity: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.EffectCure;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.EventHooks;

/**
 * A living entity: health and absorption, attributes with modifiers, effects that tick down and
 * end, equipment (whose item modifiers feed the attributes), item use, and damage through
 * NeoForge's pipeline: LivingIncomingDamageEvent, invulnerability frames, armour and resistance as
 * the attributes and effects say, LivingDamageEvent.Pre, absorption, health, LivingDamageEvent.Post,
 * knockback; then death with LivingDeathEvent, drops through LivingDropsEvent, and experience.
 */
public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private final Deque<DamageContainer> damageContainers = new ArrayDeque<>();
    private final Brain<?> brain = new Brain<>();
    public int hurtTime;
    public int hurtDuration;
    public int deathTime;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public float xxa;
    public float yya;
    public float zza;
    protected boolean jumping;
    private int noJumpDelay;
    public boolean swinging;
    public InteractionHand swingingArm;
    public int swingTime;
    protected int noActionTime;
    protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;
    protected boolean dead;
    protected float lastHurt;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    private float speed;
    private float health;
    private float absorptionAmount;
    private float dimensionsScale = 1.0F;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
        setYRot((float) (Math.random() * 360.0));
        this.yHeadRot = getYRot();
        refreshDimensions();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        // This list has fewer attributes than vanilla's; step height, for one, is not registered
        // here.
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.MAX_ABSORPTION)
                .add(Attributes.SCALE).add(Attributes.GRAVITY).add(Attributes.SAFE_FALL_DISTANCE)
                .add(Attributes.FALL_DAMAGE_MULTIPLIER).add(Attributes.JUMP_STRENGTH).add(Attributes.OXYGEN_BONUS);
    }

    /**
     * Nothing is defined here, so health and the other fields are never sent to clients, unlike
     * vanilla, which syncs health, effect particles and the item-use flags through entity data.
     */
    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
    }

    public Brain<?> getBrain() {
        return brain;
    }

    // ---- attributes ----

    public AttributeMap getAttributes() {
        return attributes;
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public float getScale() {
        return attributes == null ? 1.0F : (float) getAttributeValue(Attributes.SCALE);
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return getType().getDimensions().scale(getScale());
    }

    @Override
    public void refreshDimensions() {
        dimensionsScale = getScale();
        super.refreshDimensions();
    }

    public int getArmorValue() {
        return (int) Math.floor(getAttributeValue(Attributes.ARMOR));
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    // ---- health ----

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(getMaxHealth(), health));
    }

    public final float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    /** Heals through LivingHealEvent, whose listeners may change or cancel the amount. */
    public void heal(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) return;
        amount = event.getAmount();
        float current = getHealth();
        if (current > 0.0F && amount > 0.0F) setHealth(current + amount);
    }

    public boolean isHurt() {
        return getHealth() > 0.0F && getHealth() < getMaxHealth();
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    public float getAbsorptionAmount() {
        return absorptionAmount;
    }

    public void setAbsorptionAmount(float amount) {
        absorptionAmount = Math.max(0.0F, Math.min(getMaxAbsorption(), amount));
    }

    public float getMaxAbsorption() {
        return (float) getAttributeValue(Attributes.MAX_ABSORPTION);
    }

    @Override
    public boolean isAttackable() {
        return true;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    @Override
    public boolean isPushable() {
        // Vanilla also refuses pushing while the entity is on a climbable block; this stub never
        // checks onClimbable here.
        return isAlive() && !isSpectator();
    }

    // ---- effects ----

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() {
        Map<Holder<MobEffect>, MobEffectInstance> map = new LinkedHashMap<>();
        for (MobEffectInstance instance : activeEffects.values()) map.put(instance.getEffect(), instance);
        return map;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect.value());
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect.value());
    }

    public final boolean addEffect(MobEffectInstance instance) {
        return addEffect(instance, null);
    }

    /** Adds or upgrades an effect; MobEffectEvent.Applicable decides, MobEffectEvent.Added tells. */
    public boolean addEffect(MobEffectInstance instance, Entity source) {
        if (!canBeAffected(instance, source)) return false;
        MobEffectInstance old = activeEffects.get(instance.getEffect().value());
        NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance, source));
        boolean changed = false;
        if (old == null) {
            activeEffects.put(instance.getEffect().value(), instance);
            onEffectAdded(instance, source);
            changed = true;
        } else if (old.update(instance)) {
            onEffectUpdated(old, true, source);
            changed = true;
        }
        instance.onEffectStarted(this);
        return changed;
    }

    /** Vanilla's rule: the minecraft:ignores_poison_and_regen mobs (the undead) take no poison or regeneration. */
    public boolean canBeAffected(MobEffectInstance instance) {
        return !getType().is(net.minecraft.tags.EntityTypeTags.IGNORES_POISON_AND_REGEN)
                || !instance.is(MobEffects.POISON) && !instance.is(MobEffects.REGENERATION);
    }

    private boolean canBeAffected(MobEffectInstance instance, Entity source) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance, source);
        NeoForge.EVENT_BUS.post(event);
        return event.getApplicationResult();
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        if (NeoForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect)).isCanceled()) return false;
        MobEffectInstance instance = removeEffectNoUpdate(effect);
        if (instance == null) return false;
        onEffectRemoved(instance);
        return true;
    }

    public MobEffectInstance removeEffectNoUpdate(Holder<MobEffect> effect) {
        return activeEffects.remove(effect.value());
    }

    public boolean removeAllEffects() {
        boolean any = false;
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) any |= removeEffect(instance.getEffect());
        return any;
    }

    /** NeoForge: removes every effect the cure (milk, a totem...) cures, asking MobEffectEvent.Remove. */
    public boolean removeEffectsCuredBy(EffectCure cure) {
        boolean any = false;
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (!instance.getCures().contains(cure)) continue;
            if (NeoForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, instance)).isCanceled()) continue;
            activeEffects.remove(instance.getEffect().value());
            onEffectRemoved(instance);
            any = true;
        }
        return any;
    }

    protected void onEffectAdded(MobEffectInstance instance, Entity source) {
        if (!level().isClientSide) instance.getEffect().value().addAttributeModifiers(attributes, instance.getAmplifier());
        if (instance.is(MobEffects.INVISIBILITY)) setInvisible(true);
    }

    protected void onEffectUpdated(MobEffectInstance instance, boolean reapply, Entity source) {
        if (reapply && !level().isClientSide) {
            MobEffect effect = instance.getEffect().value();
            effect.removeAttributeModifiers(attributes);
            effect.addAttributeModifiers(attributes, instance.getAmplifier());
        }
    }

    protected void onEffectRemoved(MobEffectInstance instance) {
        if (!level().isClientSide) instance.getEffect().value().removeAttributeModifiers(attributes);
        if (instance.is(MobEffects.INVISIBILITY)) setInvisible(false);
    }

    @Override
    public boolean isCurrentlyGlowing() {
        return hasEffect(MobEffects.GLOWING) || super.isCurrentlyGlowing();
    }

    /** Ticks every effect once; those that run out post MobEffectEvent.Expired and end. */
    protected void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(instance.getEffect().value()) != instance) continue;
            if (!instance.tick(this, () -> onEffectUpdated(instance, true, null))) {
                if (!level().isClientSide && activeEffects.get(instance.getEffect().value()) == instance
                        && !NeoForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, instance)).isCanceled()) {
                    activeEffects.remove(instance.getEffect().value());
                    onEffectRemoved(instance);
                }
            }
        }
    }

    // ---- damage ----

    /**
     * NeoForge's damage pipeline: LivingIncomingDamageEvent (cancel or change the amount), the
     * invulnerability frames, armour, effects and absorption into the DamageContainer,
     * LivingDamageEvent.Pre and .Post around the health change, then knockback and death.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        if (level().isClientSide) return false;
        if (isDeadOrDying()) return false;
        if (source.is(DamageTypeTags.IS_FIRE) && hasEffect(MobEffects.FIRE_RESISTANCE)) return false;
        DamageContainer container = new DamageContainer(source, amount);
        damageContainers.push(container);
        try {
            if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, container)).isCanceled()) return false;
            // Vanilla tests a raised shield around this point and can block the hit outright; this
            // stub has no shield blocking, so a shield never stops damage.
            noActionTime = 0;
            amount = container.getNewDamage();
            boolean fresh = true;
            if (invulnerableTime > 10.0F && !source.is(DamageTypeTags.BYPASSES_COOLDOWN)) {
                if (amount <= lastHurt) return false;
                container.setReduction(DamageContainer.Reduction.INVULNERABILITY, lastHurt);
                actuallyHurt(source, amount);
                lastHurt = amount;
                fresh = false;
            } else {
                lastHurt = amount;
                invulnerableTime = container.getPostAttackInvulnerabilityTicks();
                actuallyHurt(source, amount);
                hurtDuration = 10;
                hurtTime = hurtDuration;
            }
            Entity attacker = source.getEntity();
            if (attacker != null) {
                if (attacker instanceof LivingEntity living) setLastHurtByMob(living);
                if (attacker instanceof Player player) {
                    lastHurtByPlayerTime = 100;
                    lastHurtByPlayer = player;
                }
            }
            if (fresh) {
                markHurt();
                if (!source.is(DamageTypeTags.NO_KNOCKBACK)) {
                    Vec3 from = source.getSourcePosition();
                    double dx = from == null ? 0.0 : from.x - getX();
                    double dz = from == null ? 0.0 : from.z - getZ();
                    knockback(0.4F, dx, dz);
                }
            }
            // Death comes at once here, unlike vanilla, which first tries a Totem of Undying in
            // either hand.
            if (isDeadOrDying()) die(source);
            return true;
        } finally {
            damageContainers.pop();
        }
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return;
        DamageContainer container = damageContainers.peek();
        container.setReduction(DamageContainer.Reduction.ARMOR,
                container.getNewDamage() - getDamageAfterArmorAbsorb(source, container.getNewDamage()));
        container.setReduction(DamageContainer.Reduction.MOB_EFFECTS,
                container.getNewDamage() - getDamageAfterMagicAbsorb(source, container.getNewDamage()));
        LivingDamageEvent.Pre pre = new LivingDamageEvent.Pre(this, container);
        NeoForge.EVENT_BUS.post(pre);
        float damage = container.getNewDamage();
        container.setReduction(DamageContainer.Reduction.ABSORPTION, Math.min(getAbsorptionAmount(), damage));
        float absorbed = Math.min(damage, container.getReduction(DamageContainer.Reduction.ABSORPTION));
        setAbsorptionAmount(Math.max(0.0F, getAbsorptionAmount() - absorbed));
        float dealt = container.getNewDamage();
        if (dealt != 0.0F) setHealth(getHealth() - dealt);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, container));
    }

    /** Vanilla's armour formula from the ARMOR and ARMOR_TOUGHNESS attributes. */
    protected float getDamageAfterArmorAbsorb(DamageSource source, float damage) {
        // Vanilla also wears down the worn armour items here and lets the attacker's weapon
        // enchantments change armour's effect; this stub only applies the formula and never
        // touches the items.
        if (source.is(DamageTypeTags.BYPASSES_ARMOR)) return damage;
        float armor = getArmorValue();
        float toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        float f = 2.0F + toughness / 4.0F;
        float effective = Math.max(armor * 0.2F, Math.min(20.0F, armor - damage / f));
        return damage * (1.0F - effective / 25.0F);
    }

    /** The Resistance effect's reduction, 20% a level. */
    protected float getDamageAfterMagicAbsorb(DamageSource source, float damage) {
        // Only Resistance reduces damage here; vanilla also returns early for damage tagged to
        // bypass effects and then applies the Protection enchantments, and this stub does neither.
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null && !source.is(DamageTypeTags.BYPASSES_RESISTANCE)) {
            int k = (resistance.getAmplifier() + 1) * 5;
            damage = Math.max(damage * (25 - k) / 25.0F, 0.0F);
        }
        return damage;
    }

    /** Pushes away from (ratioX, ratioZ) after LivingKnockBackEvent, less by knockback resistance. */
    public void knockback(double strength, double ratioX, double ratioZ) {
        LivingKnockBackEvent event = new LivingKnockBackEvent(this, (float) strength, ratioX, ratioZ);
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) return;
        strength = event.getStrength() * (1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
        if (strength <= 0.0) return;
        hasImpulse = true;
        Vec3 motion = getDeltaMovement();
        // Vanilla swaps a near-zero direction for a tiny random one before normalizing; here the
        // ratios are used as given, so a hit from hurt with no source position passes (0, 0)
        // straight in.
        Vec3 push = new Vec3(event.getRatioX(), 0.0, event.getRatioZ()).normalize().scale(strength);
        setDeltaMovement(motion.x / 2.0 - push.x, onGround() ? Math.min(0.4, motion.y / 2.0 + strength) : motion.y,
                motion.z / 2.0 - push.z);
    }

    /** Fall damage after LivingFallEvent, beyond the safe fall distance. */
    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) return false;
        boolean passengers = super.causeFallDamage(event.getDistance(), event.getDamageMultiplier(), source);
        int damage = calculateFallDamage(event.getDistance(), event.getDamageMultiplier());
        if (damage > 0) {
            hurt(source, damage);
            return true;
        }
        return passengers;
    }

    protected int calculateFallDamage(float distance, float multiplier) {
        double over = distance - getAttributeValue(Attributes.SAFE_FALL_DISTANCE);
        // Vanilla returns 0 for entity types tagged as immune to fall damage; this stub has no
        // such check.
        return (int) Math.ceil(over * multiplier * getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = tickCount;
    }

    public LivingEntity getLastHurtMob() {
        return lastHurtMob;
    }

    public void setLastHurtMob(Entity entity) {
        lastHurtMob = entity instanceof LivingEntity living ? living : null;
        lastHurtMobTimestamp = tickCount;
    }

    public LivingEntity getKillCredit() {
        if (lastHurtByPlayer != null) return lastHurtByPlayer;
        return lastHurtByMob;
    }

    @Override
    public void kill() {
        hurt(damageSources().genericKill(), Float.MAX_VALUE);
    }

    /** Death: LivingDeathEvent (cancel to live on), then loot and experience on the server. */
    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        // Vanilla also awards the killer's kill score and asks the killing entity's killedEntity
        // before dropping loot; this stub skips both and goes straight to the drops.
        if (isRemoved() || dead) return;
        dead = true;
        if (level() instanceof ServerLevel serverLevel) {
            dropAllDeathLoot(serverLevel, source);
            level().broadcastEntityEvent(this, (byte) 3);
        }
        setPose(Pose.DYING);
    }

    /** Loot, equipment and experience, captured and handed to LivingDropsEvent before they land. */
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        captureDrops(new ArrayList<>());
        boolean hitByPlayer = lastHurtByPlayerTime > 0;
        // Vanilla also requires the doMobLoot game rule here; this stub ignores game rules, so
        // loot drops regardless.
        if (shouldDropLoot()) {
            dropFromLootTable(source, hitByPlayer);
            dropCustomDeathLoot(level, source, hitByPlayer);
        }
        dropEquipment();
        dropExperience(source.getEntity());
        Collection<ItemEntity> drops = captureDrops(null);
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, hitByPlayer)).isCanceled())
            drops.forEach(level::addFreshEntity);
    }

    protected boolean shouldDropLoot() {
        return true;
    }

    protected void dropEquipment() {
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean hitByPlayer) {
    }

    public ResourceKey<LootTable> getLootTable() {
        return getType().getDefaultLootTable();
    }

    protected void dropFromLootTable(DamageSource source, boolean hitByPlayer) {
        if (!(level() instanceof ServerLevel serverLevel)) return;
        LootTable table = serverLevel.getServer().reloadableRegistries().getLootTable(getLootTable());
        LootParams.Builder params = new LootParams.Builder(serverLevel)
                .withParameter(LootContextParams.THIS_ENTITY, this)
                .withParameter(LootContextParams.ORIGIN, position())
                .withParameter(LootContextParams.DAMAGE_SOURCE, source)
                .withOptionalParameter(LootContextParams.ATTACKING_ENTITY, source.getEntity())
                .withOptionalParameter(LootContextParams.DIRECT_ATTACKING_ENTITY, source.getDirectEntity());
        if (hitByPlayer && lastHurtByPlayer != null)
            params = params.withParameter(LootContextParams.LAST_DAMAGE_PLAYER, lastHurtByPlayer).withLuck(lastHurtByPlayer.getLuck());
        table.getRandomItems(params.create(LootContextParamSets.ENTITY), this::spawnAtLocation);
    }

    protected void dropExperience(Entity killer) {
        // Unlike vanilla, experience here ignores the doMobLoot rule and skips NeoForge's
        // experience-drop event, so listeners cannot change the reward.
        if (level() instanceof ServerLevel serverLevel && (isAlwaysExperienceDropper()
                || lastHurtByPlayerTime > 0 && shouldDropExperience()))
            ExperienceOrb.award(serverLevel, position(), getExperienceReward(serverLevel, killer));
    }

    protected int getExperienceReward(ServerLevel level, Entity killer) {
        return 0;
    }

    protected boolean isAlwaysExperienceDropper() {
        return false;
    }

    public boolean shouldDropExperience() {
        return !isBaby();
    }

    public boolean isBaby() {
        return false;
    }

    /** After death the body stays 20 ticks, then leaves the level. */
    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !level().isClientSide && !isRemoved()) {
            level().broadcastEntityEvent(this, (byte) 60);
            remove(RemovalReason.KILLED);
        }
    }

    /** Clear sight between the eyes, with no non-air block in between and within 128 blocks. */
    public boolean hasLineOfSight(Entity entity) {
        if (entity.level() != level()) return false;
        Vec3 from = getEyePosition();
        Vec3 to = entity.getEyePosition();
        if (to.distanceTo(from) > 128.0) return false;
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    // ---- equipment and hands ----

    public abstract Iterable<ItemStack> getArmorSlots();

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);

    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);

    public abstract HumanoidArm getMainArm();

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public boolean isHolding(Item item) {
        return isHolding(stack -> stack.is(item));
    }

    public boolean isHolding(Predicate<ItemStack> predicate) {
        return predicate.test(getMainHandItem()) || predicate.test(getOffhandItem());
    }

    /** Moves the attribute modifiers of equipment that changed since last tick, as vanilla does. */
    private void detectEquipmentUpdates() {
        // Vanilla posts LivingEquipmentChangeEvent and sends the new equipment to watching clients
        // for each change; this stub only moves the attribute modifiers.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack old = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            ItemStack now = getItemBySlot(slot);
            if (ItemStack.matches(old, now)) continue;
            if (!old.isEmpty()) old.forEachModifier(slot, (attribute, modifier) -> {
                AttributeInstance instance = attributes.getInstance(attribute);
                if (instance != null) instance.removeModifier(modifier.id());
            });
            if (!now.isEmpty()) now.forEachModifier(slot, (attribute, modifier) -> {
                AttributeInstance instance = attributes.getInstance(attribute);
                if (instance != null) instance.addOrUpdateTransientModifier(modifier);
            });
            lastEquipment.put(slot, now.copy());
        }
    }

    public void swing(InteractionHand hand) {
        swing(hand, false);
    }

    /** How far through its arm swing it is (0 to 1; a swing lasts 6 ticks). (Added by the client part.) */
    public float getAttackAnim(float partialTick) {
        return swinging ? Math.min(1.0F, Math.max(0, swingTime + partialTick) / 6.0F) : 0.0F;
    }

    public void swing(InteractionHand hand, boolean updateSelf) {
        // The 3 is half of a fixed 6-tick swing; vanilla's swing length changes with Haste and
        // Mining Fatigue, and vanilla sends the swing to clients, which this stub never does, so
        // updateSelf has no effect.
        if (!swinging || swingTime >= 3 || swingTime < 0) {
            swingTime = -1;
            swinging = true;
            swingingArm = hand;
        }
    }

    private void updateSwingTime() {
        if (swinging) {
            if (++swingTime >= 6) {
                swingTime = 0;
                swinging = false;
            }
        } else {
            swingTime = 0;
        }
    }

    // ---- item use ----

    /** Starts using the held item for its use duration, after LivingEntityUseItemEvent.Start. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        LivingEntityUseItemEvent.Start event = new LivingEntityUseItemEvent.Start(this, stack, stack.getUseDuration(this));
        if (NeoForge.EVENT_BUS.post(event).isCanceled() || event.getDuration() < 0) return;
        useItem = stack;
        useItemRemaining = event.getDuration();
        usedHand = hand;
    }

    private void updatingUsingItem() {
        if (!isUsingItem()) return;
        ItemStack held = getItemInHand(usedHand);
        if (!ItemStack.isSameItem(held, useItem)) {
            stopUsingItem();
            return;
        }
        useItem = held;
        LivingEntityUseItemEvent.Tick event = new LivingEntityUseItemEvent.Tick(this, useItem, useItemRemaining);
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) {
            stopUsingItem();
            return;
        }
        useItemRemaining = event.getDuration();
        if (useItemRemaining > 0) useItem.onUseTick(level(), this, useItemRemaining);
        if (--useItemRemaining <= 0 && !level().isClientSide && !useItem.useOnRelease()) completeUsingItem();
    }

    protected void completeUsingItem() {
        if (useItem.isEmpty()) return;
        ItemStack copy = useItem.copy();
        ItemStack result = EventHooks.onItemUseFinish(this, copy, useItemRemaining, useItem.finishUsingItem(level(), this));
        if (result != useItem) setItemInHand(usedHand, result);
        stopUsingItem();
    }

    public void releaseUsingItem() {
        if (!useItem.isEmpty()) {
            if (!NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(this, useItem, useItemRemaining)).isCanceled())
                useItem.releaseUsing(level(), this, useItemRemaining);
            if (useItem.useOnRelease()) updatingUsingItem();
        }
        stopUsingItem();
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public int getUseItemRemainingTicks() {
        return useItemRemaining;
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public InteractionHand getUsedItemHand() {
        return usedHand;
    }

    public boolean onClimbable() {
        // Only the climbable tag counts here; vanilla also treats an open trapdoor above a ladder
        // as climbable.
        return !isSpectator() && getInBlockState().is(net.minecraft.tags.BlockTags.CLIMBABLE);
    }

    public boolean isFallFlying() {
        return getSharedFlag(7);
    }

    /** Told when it picks an item entity up (the client shows the item flying to it). */
    public void take(Entity entity, int amount) {
    }

    /**
     * Teleports to (x, z) standing on the first block with collision at or below y, if the spot
     * is free of blocks; otherwise stays. True when it moved.
     */
    public boolean randomTeleport(double x, double y, double z, boolean broadcastTeleport) {
        double oldX = getX(), oldY = getY(), oldZ = getZ();
        BlockPos pos = BlockPos.containing(x, y, z);
        boolean ground = false;
        while (!ground && pos.getY() > level().getMinBuildHeight()) {
            BlockPos below = pos.below();
            if (!level().getBlockState(below).getCollisionShape(level(), below).isEmpty()) ground = true;
            else pos = below;
        }
        if (!ground) return false;
        // The entity lands at the whole-block y of pos; vanilla lowers the given y one block at a
        // time and so keeps its fraction.
        teleportTo(x, pos.getY(), z);
        // Vanilla also rejects a spot with liquid in the box; broadcastTeleport, which in vanilla
        // sends the teleport particles, is ignored here.
        if (collidesWithBlocks(getBoundingBox().deflate(1.0E-7))) {
            teleportTo(oldX, oldY, oldZ);
            return false;
        }
        if (this instanceof PathfinderMob mob) mob.getNavigation().stop();
        return true;
    }

    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    public EquipmentSlot getEquipmentSlotForItem(ItemStack stack) {
        // Only an ArmorItem gets its own slot; vanilla also asks the stack and other equipable
        // items (elytra, carved pumpkins, shields), which here all land in MAINHAND.
        return stack.getItem() instanceof net.minecraft.world.item.ArmorItem armor ? armor.getEquipmentSlot() : EquipmentSlot.MAINHAND;
    }

    /** Eating: the food's effects, each by its chance, then one of the stack is used up. */
    public ItemStack eat(Level level, ItemStack stack, net.minecraft.world.food.FoodProperties food) {
        if (!level.isClientSide)
            for (net.minecraft.world.food.FoodProperties.PossibleEffect effect : food.effects())
                if (random.nextFloat() < effect.probability()) addEffect(effect.effect());
        stack.consume(1, this);
        return stack;
    }

    // ---- ticking ----

    @Override
    public void baseTick() {
        // Vanilla's baseTick also applies suffocation inside blocks and drowning from the air
        // supply; this stub has neither.
        super.baseTick();
        if (hurtTime > 0) hurtTime--;
        // A server player's counts down in its own tick (ServerPlayer.tick).
        if (invulnerableTime > 0 && !(this instanceof net.minecraft.server.level.ServerPlayer)) invulnerableTime--;
        if (isDeadOrDying()) tickDeath();
        if (lastHurtByPlayerTime > 0) lastHurtByPlayerTime--;
        else lastHurtByPlayer = null;
        if (lastHurtMob != null && !lastHurtMob.isAlive()) lastHurtMob = null;
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) setLastHurtByMob(null);
        tickEffects();
        yHeadRotO = yHeadRot;
        yBodyRotO = yBodyRot;
    }

    @Override
    public void tick() {
        super.tick();
        updatingUsingItem();
        if (!level().isClientSide) detectEquipmentUpdates();
        if (getScale() != dimensionsScale) refreshDimensions();
        if (getHealth() > getMaxHealth()) setHealth(getMaxHealth());
        // Vanilla turns the body toward its movement and head each tick; nothing here does, so
        // yBodyRot changes only when set from outside.
        if (!isRemoved()) aiStep();
        updateSwingTime();
    }

    /** One tick of movement: the AI step (server), then jumping and travelling by the inputs. */
    public void aiStep() {
        if (noJumpDelay > 0) noJumpDelay--;
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(Math.abs(motion.x) < 0.003 ? 0.0 : motion.x, Math.abs(motion.y) < 0.003 ? 0.0 : motion.y,
                Math.abs(motion.z) < 0.003 ? 0.0 : motion.z);
        if (isImmobile()) {
            jumping = false;
            xxa = 0.0F;
            zza = 0.0F;
        } else if (isEffectiveAi()) {
            serverAiStep();
        }
        // Vanilla swims upward when jumping in water or lava; here a jump works only on the
        // ground.
        if (jumping && onGround() && noJumpDelay == 0) {
            jumpFromGround();
            noJumpDelay = 10;
        } else if (!jumping) {
            noJumpDelay = 0;
        }
        xxa *= 0.98F;
        zza *= 0.98F;
        // Vanilla also pushes nearby entities after travelling; this stub does not.
        if (isAlive() && isControlledByLocalInstance()) travel(new Vec3(xxa, yya, zza));
    }

    public int getNoActionTime() {
        return noActionTime;
    }

    protected boolean isImmobile() {
        return isDeadOrDying();
    }

    protected void serverAiStep() {
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    public void setZza(float zza) {
        this.zza = zza;
    }

    protected float getJumpPower() {
        MobEffectInstance jump = getEffect(MobEffects.JUMP);
        // The block jump factor is left out, so honey does not shorten jumps as it does in
        // vanilla.
        return (float) getAttributeValue(Attributes.JUMP_STRENGTH) + (jump == null ? 0.0F : 0.1F * (jump.getAmplifier() + 1.0F));
    }

    public void jumpFromGround() {
        float power = getJumpPower();
        if (power <= 1.0E-5F) return;
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(motion.x, Math.max(power, motion.y), motion.z);
        if (isSprinting()) {
            float yaw = getYRot() * ((float) Math.PI / 180F);
            addDeltaMovement(new Vec3(-Math.sin(yaw) * 0.2, 0.0, Math.cos(yaw) * 0.2));
        }
        // Vanilla posts NeoForge's LivingJumpEvent after a jump; this stub posts nothing.
        hasImpulse = true;
    }

    @Override
    protected double getDefaultGravity() {
        return getAttributeValue(Attributes.GRAVITY);
    }

    /** Below the world a living entity takes void damage (other entities are discarded). */
    @Override
    protected void onBelowWorld() {
        hurt(damageSources().source(net.minecraft.world.damagesource.DamageTypes.FELL_OUT_OF_WORLD), 4.0F);
    }

    /** Vanilla's walking and falling: input speed by ground friction, gravity, drag. */
    public void travel(Vec3 input) {
        double gravity = getGravity();
        if (getDeltaMovement().y <= 0.0 && hasEffect(MobEffects.SLOW_FALLING)) gravity = Math.min(gravity, 0.01);
        // Ground slipperiness is fixed at 0.6, so ice or slime underfoot changes nothing, unlike
        // vanilla, which reads the block below; water, lava, elytra flight and ladders also have
        // no movement of their own here.
        float friction = onGround() ? 0.6F * 0.91F : 0.91F;
        float inputSpeed = onGround() ? getSpeed() * (0.21600002F / (0.6F * 0.6F * 0.6F)) : getFlyingSpeed();
        moveRelative(inputSpeed, input);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 motion = getDeltaMovement();
        double y = motion.y;
        MobEffectInstance levitation = getEffect(MobEffects.LEVITATION);
        if (levitation != null) y += (0.05 * (levitation.getAmplifier() + 1) - motion.y) * 0.2;
        else y -= gravity;
        setDeltaMovement(motion.x * friction, isNoGravity() ? y : y * 0.98F, motion.z * friction);
    }

    protected float getFlyingSpeed() {
        return getControllingPassenger() instanceof Player ? getSpeed() * 0.1F : 0.02F;
    }

    public void moveRelative(float amount, Vec3 input) {
        double lengthSqr = input.lengthSqr();
        if (lengthSqr < 1.0E-7) return;
        Vec3 v = (lengthSqr > 1.0 ? input.normalize() : input).scale(amount);
        float sin = (float) Math.sin(getYRot() * ((float) Math.PI / 180F));
        float cos = (float) Math.cos(getYRot() * ((float) Math.PI / 180F));
        addDeltaMovement(new Vec3(v.x * cos - v.z * sin, v.y, v.z * cos + v.x * sin));
    }

    @Override
    public float getYHeadRot() {
        return yHeadRot;
    }

    @Override
    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    @Override
    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    @Override
    public void stopRiding() {
        Entity vehicle = getVehicle();
        super.stopRiding();
        if (vehicle != null && vehicle != getVehicle() && !level().isClientSide) {
            Vec3 to = vehicle.getDismountLocationForPassenger(this);
            teleportTo(to.x, to.y, to.z);
        }
    }

    // ---- saving ----

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", getHealth());
        tag.putShort("HurtTime", (short) hurtTime);
        tag.putInt("HurtByTimestamp", lastHurtByMobTimestamp);
        tag.putShort("DeathTime", (short) deathTime);
        tag.putFloat("AbsorptionAmount", getAbsorptionAmount());
        tag.put("attributes", attributes.save());
        if (!activeEffects.isEmpty()) {
            ListTag list = new ListTag();
            for (MobEffectInstance instance : activeEffects.values()) list.add(instance.save());
            tag.put("active_effects", list);
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        setAbsorptionAmount(tag.getFloat("AbsorptionAmount"));
        if (tag.contains("attributes", Tag.TAG_LIST)) attributes.load(tag.getList("attributes", Tag.TAG_COMPOUND));
        if (tag.contains("active_effects", Tag.TAG_LIST)) {
            ListTag list = tag.getList("active_effects", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                MobEffectInstance instance = MobEffectInstance.load(list.getCompound(i));
                if (instance != null) activeEffects.put(instance.getEffect().value(), instance);
            }
        }
        if (tag.contains("Health", Tag.TAG_ANY_NUMERIC)) setHealth(tag.getFloat("Health"));
        hurtTime = tag.getShort("HurtTime");
        deathTime = tag.getShort("DeathTime");
        lastHurtByMobTimestamp = tag.getInt("HurtByTimestamp");
    }
}

