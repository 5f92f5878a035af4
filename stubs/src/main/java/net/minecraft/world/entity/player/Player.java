// Host stand-in, not the real Player: only what the mod calls, written from its calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.Optional;
import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * A player on either side: inventory and menus, abilities, XP, food and cooldowns. Its tick posts
 * PlayerTickEvent.Pre/Post around the living tick; ServerPlayer and the client's players extend it.
 */
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;
    private Optional<GlobalPos> lastDeathLocation = Optional.empty();

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide, this);
        this.containerMenu = inventoryMenu;
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
    }

    /** How far the player reaches blocks and entities. (Added by the client part, which picks what the player looks at.) */
    public double blockInteractionRange() {
        return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE);
    }

    public double entityInteractionRange() {
        return getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1F)
                .add(Attributes.ATTACK_SPEED)
                .add(Attributes.LUCK)
                .add(Attributes.BLOCK_INTERACTION_RANGE)
                .add(Attributes.ENTITY_INTERACTION_RANGE);
    }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public FoodData getFoodData() { return foodData; }

    /** Eating fills the food bar, then the stack is used up and the food's effects given. */
    @Override public ItemStack eat(Level level, ItemStack stack, net.minecraft.world.food.FoodProperties food) {
        foodData.eat(food);
        return super.eat(level, stack, food);
    }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public GameProfile getGameProfile() { return gameProfile; }

    public abstract boolean isSpectator();

    public abstract boolean isCreative();

    public boolean isLocalPlayer() {
        return false;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    @Override
    public Component getDisplayName() {
        return getName().copy();
    }

    public String getScoreboardName() {
        return gameProfile.getName();
    }

    /** Shown to this player; the server player sends it over its connection, the client shows it. */
    public void displayClientMessage(Component message, boolean actionBar) {
    }

    /** A system message to this player: the server player's goes over its connection, the local player shows it. */
    public void sendSystemMessage(Component message) {
    }

    /** Whether the player may use the item on that block face: any building player may. */
    public boolean mayUseItemAt(BlockPos pos, net.minecraft.core.Direction face, ItemStack stack) {
        return abilities.mayBuild;
    }

    public void onUpdateAbilities() {
    }

    /** Creative players use up nothing they place or spend. */
    public boolean hasInfiniteMaterials() {
        return abilities.instabuild;
    }

    public boolean canEat(boolean canAlwaysEat) {
        return abilities.invulnerable || canAlwaysEat || foodData.needsFood();
    }

    /** Whether the block's box is within the player's reach (4.5 blocks) plus {@code extra} of its eyes. */
    public boolean canInteractWithBlock(BlockPos pos, double extra) {
        Vec3 eye = getEyePosition();
        double dx = eye.x - Math.max(pos.getX(), Math.min(eye.x, pos.getX() + 1));
        double dy = eye.y - Math.max(pos.getY(), Math.min(eye.y, pos.getY() + 1));
        double dz = eye.z - Math.max(pos.getZ(), Math.min(eye.z, pos.getZ() + 1));
        double r = 4.5 + extra;
        return dx * dx + dy * dy + dz * dz < r * r;
    }

    public boolean mayBuild() {
        return abilities.mayBuild;
    }

    public boolean canUseGameMasterBlocks() {
        return abilities.instabuild;
    }

    public float getLuck() {
        return (float) getAttributeValue(Attributes.LUCK);
    }

    /** No scoreboard teams are modelled: any player may harm another (ServerPlayer adds the PvP switch). */
    public boolean canHarmPlayer(Player other) {
        return true;
    }

    public Optional<GlobalPos> getLastDeathLocation() {
        return lastDeathLocation;
    }

    public void setLastDeathLocation(Optional<GlobalPos> pos) {
        this.lastDeathLocation = pos;
    }

    /** A player may mount again at once: no boarding cooldown after getting off. */
    @Override
    public void removeVehicle() {
        super.removeVehicle();
        boardingCooldown = 0;
    }

    // ---- ticking ----

    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        // As in the game: a spectator passes through blocks and is never on the ground.
        noPhysics = isSpectator();
        if (isSpectator()) setOnGround(false);
        super.tick();
        cooldowns.tick();
        inventory.tick();
        if (!level().isClientSide) {
            foodData.tick(this);
            if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
        }
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    /** A flying player (creative or spectator) does not fall: her vertical motion only slows. */
    @Override
    public void travel(net.minecraft.world.phys.Vec3 input) {
        if (abilities.flying && !isPassenger()) {
            double y = getDeltaMovement().y;
            super.travel(input);
            net.minecraft.world.phys.Vec3 motion = getDeltaMovement();
            setDeltaMovement(motion.x, y * 0.6, motion.z);
            resetFallDistance();
        } else {
            super.travel(input);
        }
    }

    @Override
    protected float getFlyingSpeed() {
        if (abilities.flying && !isPassenger()) return isSprinting() ? abilities.getFlyingSpeed() * 2.0F : abilities.getFlyingSpeed();
        return isSprinting() ? 0.025999999F : 0.02F;
    }

    // ---- equipment, through the inventory ----

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : inventory.offhand.get(0);
            case HUMANOID_ARMOR -> inventory.armor.get(slot.getIndex());
            default -> ItemStack.EMPTY;
        };
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot.getType()) {
            case HAND -> {
                if (slot == EquipmentSlot.MAINHAND) inventory.items.set(inventory.selected, stack);
                else inventory.offhand.set(0, stack);
            }
            case HUMANOID_ARMOR -> inventory.armor.set(slot.getIndex(), stack);
            default -> { }
        }
    }

    public Iterable<ItemStack> getArmorSlots() {
        return inventory.armor;
    }

    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    // ---- damage and death ----

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (abilities.invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
        return super.hurt(source, amount);
    }

    /** The inventory spills on death unless the keepInventory rule holds. */
    protected void dropEquipment() {
        if (!level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) inventory.dropAll();
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (!level().isClientSide) lastDeathLocation = Optional.of(GlobalPos.of(level().dimension(), blockPosition()));
    }

    // ---- items ----

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        return drop(stack, false, includeThrowerName);
    }

    /** Throws the stack from the player's eyes (or all around when dying); the server adds it to the level. */
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (includeThrowerName) item.setThrower(this);
        if (dropAround) {
            float speed = random.nextFloat() * 0.5F;
            float angle = random.nextFloat() * ((float) Math.PI * 2F);
            item.setDeltaMovement(-Math.sin(angle) * speed, 0.2, Math.cos(angle) * speed);
        } else {
            item.setDeltaMovement(getLookAngle().scale(0.3).add(0, 0.1, 0));
        }
        if (captureDrops() != null) captureDrops().add(item);
        else if (!level().isClientSide) level().addFreshEntity(item);
        return item;
    }

    /** Any tool gets drops from a block that needs none; otherwise the held tool must be right for it. */
    public boolean hasCorrectToolForDrops(BlockState state) {
        return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state);
    }

    public float getDestroySpeed(BlockState state) {
        return getDigSpeed(state, null);
    }

    /**
     * NeoForge's break speed: the held tool's speed on the block, with haste and mining fatigue, five
     * times slower off the ground, then as BreakSpeed listeners change it (-1 when one cancels).
     */
    public float getDigSpeed(BlockState state, BlockPos pos) {
        float speed = inventory.getDestroySpeed(state);
        if (hasEffect(MobEffects.DIG_SPEED)) speed *= 1.0F + (getEffect(MobEffects.DIG_SPEED).getAmplifier() + 1) * 0.2F;
        if (hasEffect(MobEffects.DIG_SLOWDOWN)) {
            speed *= switch (getEffect(MobEffects.DIG_SLOWDOWN).getAmplifier()) {
                case 0 -> 0.3F;
                case 1 -> 0.09F;
                case 2 -> 0.0027F;
                default -> 8.1E-4F;
            };
        }
        if (!onGround()) speed /= 5.0F;
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(this, state, speed, pos);
        return NeoForge.EVENT_BUS.post(event).isCanceled() ? -1.0F : event.getNewSpeed();
    }

    public void causeFoodExhaustion(float exhaustion) {
        if (!abilities.invulnerable && !level().isClientSide) foodData.addExhaustion(exhaustion);
    }

    // ---- combat and interaction ----

    /** A melee blow: AttackEntityEvent first, then (unless the target handles the hit itself) it is hurt by the attack damage attribute. */
    public void attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled()) return;
        if (!target.isAttackable() || target.skipAttackInteraction(this)) return;
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        if (target.hurt(damageSources().playerAttack(this), damage) && target instanceof LivingEntity living) {
            setLastHurtMob(living);
        }
        causeFoodExhaustion(0.1F);
    }

    /** Right click on an entity: EntityInteract first, then the entity's own interact. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, target);
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) return event.getCancellationResult();
        if (isSpectator()) return InteractionResult.PASS;
        return target.interact(this, hand);
    }

    // ---- menus ----

    public OptionalInt openMenu(MenuProvider provider) {
        return OptionalInt.empty();
    }

    public void closeContainer() {
        containerMenu = inventoryMenu;
    }

    // ---- experience ----

    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 30) return 112 + (experienceLevel - 30) * 9;
        return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    public void giveExperiencePoints(int points) {
        experienceProgress += (float) points / getXpNeededForNextLevel();
        totalExperience = Math.max(0, Math.min(totalExperience + points, Integer.MAX_VALUE));
        while (experienceProgress < 0.0F) {
            float p = experienceProgress * getXpNeededForNextLevel();
            if (experienceLevel > 0) {
                giveExperienceLevels(-1);
                experienceProgress = 1.0F + p / getXpNeededForNextLevel();
            } else {
                giveExperienceLevels(-1);
                experienceProgress = 0.0F;
            }
        }
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            giveExperienceLevels(1);
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    public void giveExperienceLevels(int levels) {
        experienceLevel += levels;
        if (experienceLevel < 0) {
            experienceLevel = 0;
            experienceProgress = 0.0F;
            totalExperience = 0;
        }
    }

    // ---- stats (counted by ServerPlayer) ----

    public void awardStat(Stat<?> stat, int amount) {
    }

    public void awardStat(Stat<?> stat) {
        awardStat(stat, 1);
    }

    public void awardStat(ResourceLocation custom) {
        awardStat(Stats.CUSTOM.get(custom));
    }

    // ---- saving ----

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("Inventory", inventory.save(new ListTag()));
        tag.putInt("SelectedItemSlot", inventory.selected);
        tag.putFloat("XpP", experienceProgress);
        tag.putInt("XpLevel", experienceLevel);
        tag.putInt("XpTotal", totalExperience);
        foodData.addAdditionalSaveData(tag);
        abilities.addSaveData(tag);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.load(tag.getList("Inventory", 10));
        inventory.selected = tag.getInt("SelectedItemSlot");
        experienceProgress = tag.getFloat("XpP");
        experienceLevel = tag.getInt("XpLevel");
        totalExperience = tag.getInt("XpTotal");
        foodData.readAdditionalSaveData(tag);
        abilities.loadSaveData(tag);
    }
}
