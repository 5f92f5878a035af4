// Host stand-in, not the real Mob: only what the mod calls, written from its calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

/**
 * A mob: goals (target and behaviour selectors ticking as vanilla's do), a target set through
 * LivingChangeTargetEvent, straight-line navigation, move/look/jump controls, its own equipment
 * with drop chances, persistence, a home restriction, and finalizeSpawn after FinalizeSpawnEvent.
 */
public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected int xpReward;
    protected LookControl lookControl;
    protected MoveControl moveControl;
    protected JumpControl jumpControl;
    protected PathNavigation navigation;
    private LivingEntity target;
    private final ItemStack[] handItems = {ItemStack.EMPTY, ItemStack.EMPTY};
    private final ItemStack[] armorItems = {ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY};
    private ItemStack bodyArmorItem = ItemStack.EMPTY;
    protected final float[] handDropChances = {0.085F, 0.085F};
    protected final float[] armorDropChances = {0.085F, 0.085F, 0.085F, 0.085F};
    private boolean persistenceRequired;
    private boolean noAi;
    private boolean leftHanded;
    private boolean aggressive;
    private boolean spawnCancelled;
    private ResourceKey<LootTable> lootTable;
    private BlockPos restrictCenter = BlockPos.ZERO;
    private float restrictRadius = -1.0F;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.jumpControl = new JumpControl(this);
        this.navigation = createNavigation(level);
        if (level != null && !level.isClientSide) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK);
    }

    protected void registerGoals() {
    }

    protected PathNavigation createNavigation(Level level) {
        return new PathNavigation(this, level);
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public MoveControl getMoveControl() {
        return moveControl;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public JumpControl getJumpControl() {
        return jumpControl;
    }

    // ---- AI ----

    /** Vanilla's order: selectors (all goals on alternate ticks), navigation, hook, controls. */
    @Override
    protected final void serverAiStep() {
        noActionTime++;
        if ((tickCount + getId()) % 2 != 0 && tickCount > 1) {
            targetSelector.tickRunningGoals(false);
            goalSelector.tickRunningGoals(false);
        } else {
            targetSelector.tick();
            goalSelector.tick();
        }
        navigation.tick();
        customServerAiStep();
        moveControl.tick();
        lookControl.tick();
        jumpControl.tick();
    }

    protected void customServerAiStep() {
    }

    @Override
    public boolean isEffectiveAi() {
        return super.isEffectiveAi() && !isNoAi();
    }

    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);
        setZza(speed);
    }

    public boolean isNoAi() {
        return noAi;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    public void setLeftHanded(boolean leftHanded) {
        this.leftHanded = leftHanded;
    }

    @Override
    public HumanoidArm getMainArm() {
        return leftHanded ? HumanoidArm.LEFT : HumanoidArm.RIGHT;
    }

    public void setAggressive(boolean aggressive) {
        this.aggressive = aggressive;
    }

    public int getMaxHeadXRot() {
        return 40;
    }

    public int getHeadRotSpeed() {
        return 10;
    }

    /** Turns at most the given degrees towards the entity's eyes (or middle). */
    public void lookAt(Entity entity, float maxYRotIncrease, float maxXRotIncrease) {
        double dx = entity.getX() - getX();
        double dz = entity.getZ() - getZ();
        double dy = entity instanceof LivingEntity living ? living.getEyeY() - getEyeY()
                : (entity.getBoundingBox().minY + entity.getBoundingBox().maxY) / 2.0 - getEyeY();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
        float pitch = (float) (-(Math.atan2(dy, horizontal) * 180.0 / Math.PI));
        setXRot(rotlerp(getXRot(), pitch, maxXRotIncrease));
        setYRot(rotlerp(getYRot(), yaw, maxYRotIncrease));
    }

    private static float rotlerp(float from, float to, float max) {
        float delta = wrapDegrees(to - from);
        return from + Math.max(-max, Math.min(max, delta));
    }

    // ---- target ----

    public LivingEntity getTarget() {
        return target;
    }

    /** Sets the target after LivingChangeTargetEvent, which may change or refuse it. */
    public void setTarget(LivingEntity target) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target, LivingChangeTargetEvent.LivingTargetType.MOB_TARGET);
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) return;
        this.target = event.getNewAboutToBeSetTarget();
    }

    public boolean canAttack(LivingEntity target) {
        return !(target instanceof Player player && (player.isCreative() || player.isSpectator())) && target.isAlive();
    }

    public boolean isWithinMeleeAttackRange(LivingEntity entity) {
        return getAttackBoundingBox().intersects(entity.getBoundingBox());
    }

    protected AABB getAttackBoundingBox() {
        // This stub always inflates only the mob's own box, unlike vanilla, which first widens it
        // horizontally to also cover the box of any vehicle being ridden.
        return getBoundingBox().inflate(Math.sqrt(2.04F) - 0.6F, 0.0, Math.sqrt(2.04F) - 0.6F);
    }

    /** A melee blow with the ATTACK_DAMAGE attribute, knocking back by ATTACK_KNOCKBACK. */
    public boolean doHurtTarget(Entity target) {
        // Damage and knockback here come from the attributes alone, unlike vanilla, which also
        // applies enchantment damage and knockback changes and post-attack enchantment effects.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        DamageSource source = damageSources().mobAttack(this);
        boolean hurt = target.hurt(source, damage);
        if (hurt) {
            float knockback = getAttributes().hasAttribute(Attributes.ATTACK_KNOCKBACK)
                    ? (float) getAttributeValue(Attributes.ATTACK_KNOCKBACK) : 0.0F;
            if (knockback > 0.0F && target instanceof LivingEntity living) {
                float yaw = getYRot() * ((float) Math.PI / 180F);
                living.knockback(knockback * 0.5F, Math.sin(yaw), -Math.cos(yaw));
                setDeltaMovement(getDeltaMovement().multiply(0.6, 1.0, 0.6));
            }
            setLastHurtMob(target);
        }
        return hurt;
    }

    // ---- spawning ----

    /** NeoForge's spawn hook: FinalizeSpawnEvent, then finalizeSpawn unless the event was cancelled. */
    static SpawnGroupData finalizeSpawnThroughEvent(Mob mob, ServerLevelAccessor level, DifficultyInstance difficulty,
                                                    MobSpawnType spawnType, SpawnGroupData data) {
        FinalizeSpawnEvent event = new FinalizeSpawnEvent(mob, level, mob.getX(), mob.getY(), mob.getZ(), difficulty, spawnType, data);
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) return event.getSpawnData();
        return mob.finalizeSpawn(level, event.getDifficulty(), event.getSpawnType(), event.getSpawnData());
    }

    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData data) {
        // Vanilla also gives FOLLOW_RANGE a random permanent spawn bonus modifier here; this stub
        // only rolls handedness.
        setLeftHanded(level.getRandom().nextFloat() < 0.05F);
        return data;
    }

    public boolean isSpawnCancelled() {
        return spawnCancelled;
    }

    public void setSpawnCancelled(boolean cancelled) {
        this.spawnCancelled = cancelled;
    }

    public static boolean checkMobSpawnRules(EntityType<? extends Mob> type, LevelAccessor level, MobSpawnType spawnType,
                                             BlockPos pos, RandomSource random) {
        // Any non-air block below passes in this stub, unlike vanilla, which asks that block
        // whether it is a valid spawn for the given type.
        return spawnType == MobSpawnType.SPAWNER || !level.getBlockState(pos.below()).isAir();
    }

    public void setPersistenceRequired() {
        persistenceRequired = true;
    }

    public boolean isPersistenceRequired() {
        return persistenceRequired;
    }

    public boolean requiresCustomPersistence() {
        return isPassenger();
    }

    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return true;
    }

    protected SoundEvent getAmbientSound() {
        return null;
    }

    // ---- home restriction ----

    public boolean isWithinRestriction() {
        return isWithinRestriction(blockPosition());
    }

    public boolean isWithinRestriction(BlockPos pos) {
        return restrictRadius == -1.0F || restrictCenter.distSqr(pos) < (double) (restrictRadius * restrictRadius);
    }

    public void restrictTo(BlockPos pos, int distance) {
        restrictCenter = pos;
        restrictRadius = distance;
    }

    public BlockPos getRestrictCenter() {
        return restrictCenter;
    }

    // ---- interaction ----

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (!isAlive()) return InteractionResult.PASS;
        // Vanilla first handles leash, name tag and spawn egg use before mobInteract; this stub
        // skips those.
        InteractionResult result = mobInteract(player, hand);
        return result.consumesAction() ? result : super.interact(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // ---- equipment ----

    @Override
    public Iterable<ItemStack> getArmorSlots() {
        return java.util.Arrays.asList(armorItems);
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> handItems[slot.getIndex()];
            case HUMANOID_ARMOR -> armorItems[slot.getIndex()];
            case ANIMAL_ARMOR -> bodyArmorItem;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot.getType()) {
            case HAND -> handItems[slot.getIndex()] = stack;
            case HUMANOID_ARMOR -> armorItems[slot.getIndex()] = stack;
            case ANIMAL_ARMOR -> bodyArmorItem = stack;
        }
    }

    protected float getEquipmentDropChance(EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> handDropChances[slot.getIndex()];
            case HUMANOID_ARMOR -> armorDropChances[slot.getIndex()];
            // Body armour (ANIMAL_ARMOR) always gets 0 here, unlike vanilla, which returns its own
            // body armour drop chance.
            default -> 0.0F;
        };
    }

    /** Each piece drops by its drop chance (above 1: always, even unhurt by a player). */
    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean hitByPlayer) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            float chance = getEquipmentDropChance(slot);
            // Unlike vanilla, the stub does not let the killer's enchantments change the chance,
            // ignores prevent-drop enchantments, and drops damageable items without random wear.
            if (!stack.isEmpty() && (hitByPlayer || chance > 1.0F) && random.nextFloat() < chance) {
                spawnAtLocation(stack);
                setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    @Override
    protected int getExperienceReward(ServerLevel level, Entity killer) {
        return xpReward;
    }

    @Override
    public ResourceKey<LootTable> getLootTable() {
        return lootTable == null ? super.getLootTable() : lootTable;
    }

    // ---- saving ----

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Equipment, drop chances and pickup settings are neither saved nor read by this stub,
        // unlike vanilla.
        tag.putBoolean("PersistenceRequired", persistenceRequired);
        tag.putBoolean("LeftHanded", leftHanded);
        if (noAi) tag.putBoolean("NoAI", true);
        if (lootTable != null) tag.putString("DeathLootTable", lootTable.location().toString());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        persistenceRequired = tag.getBoolean("PersistenceRequired");
        leftHanded = tag.getBoolean("LeftHanded");
        noAi = tag.getBoolean("NoAI");
        if (tag.contains("DeathLootTable"))
            lootTable = ResourceKey.create(net.minecraft.core.registries.Registries.LOOT_TABLE, ResourceLocation.parse(tag.getString("DeathLootTable")));
    }
}
